/*
 * Checks the delete helper against an in-memory H2 database that is rebuilt before every test and
 * mounted at /oracle, beside a second store that is not a database, mounted at /files. Each test
 * calls the helper. It then compares both the names its DeleteResult reports (names) and the rows
 * left in MDS_PATHS (paths), so it checks what the helper says it deleted and what it really
 * deleted.
 */
package oracle.mds.internal.refactor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.mds.core.MDSInstance;
import oracle.mds.exception.DeleteNotSupportedException;
import oracle.mds.exception.MDSExceptionKey;
import oracle.mds.exception.MDSRuntimeException;
import oracle.mds.internal.persistence.PManagerImpl;
import oracle.mds.internal.persistence.db.JDBCContextImpl;
import oracle.mds.naming.DocumentName;
import oracle.mds.naming.PackageName;
import oracle.mds.persistence.MetadataStore;
import oracle.mds.persistence.MetadataStoreFeature;
import oracle.mds.persistence.stores.db.DBMetadataStore;
import oracle.mds.query.CustLayerFilter;
import oracle.mds.refactor.DeleteResult;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class InternalDeleteHelperTest
{
  /**
   * DB_CLOSE_DELAY=-1 keeps the in-memory database after its last connection closes. Without it,
   * the rows written in createRepository would be gone before the store or paths() opens its own
   * connection.
   */
  private static final String URL = "jdbc:h2:mem:delete;MODE=Oracle;DB_CLOSE_DELAY=-1";

  private InternalDeleteHelper mHelper;
  // The helper holds its instance weakly, as the instance's owner keeps it.
  private MDSInstance mInstance;

  @BeforeEach
  void createRepository() throws Exception
  {
    try (Connection c = DriverManager.getConnection(URL, "mds", "");
         Statement s = c.createStatement())
    {
      // The database outlives each test, so the old tables are dropped first. Every test then
      // starts from the same seven rows, whatever the previous test deleted.
      s.execute("DROP ALL OBJECTS");
      s.execute("CREATE TABLE MDS_PARTITIONS (PARTITION_ID NUMBER, PARTITION_NAME VARCHAR2(200))");
      // Partition 1 is named app, the partition the database store below is opened with. Every
      // MDS_PATHS row is placed in it.
      s.execute("INSERT INTO MDS_PARTITIONS VALUES (1, 'app')");
      s.execute("CREATE TABLE MDS_PATHS (PATH_FULLNAME VARCHAR2(400), PATH_TYPE VARCHAR2(30), "
                + "PATH_HIGH_CN NUMBER, PATH_PARTITION_ID NUMBER)");
      String[][] rows = {
        { "/oracle/apps", "PACKAGE", null },
        { "/oracle/apps/Page.jspx", "DOCUMENT", null },
        { "/oracle/apps/mdssys/cust/site/global/Page.jspx.xml", "DOCUMENT", null },
        { "/oracle/apps/mdssys/cust/user/bob/Page.jspx.xml", "DOCUMENT", null },
        { "/oracle/apps/Other.jspx", "DOCUMENT", null },
        { "/oracle/old", "PACKAGE", "12" },
        { "/oracle/old/sub", "PACKAGE", "12" } };
      for (String[] r : rows)
        s.execute("INSERT INTO MDS_PATHS VALUES ('" + r[0] + "', '" + r[1] + "', " + r[2] + ", 1)");
    }
    // This store claims every feature. Its toString gives the store type text that the
    // DELETE_NOT_SUPPORTED_FOR_STORE message expects below.
    MetadataStore fileStore = new MetadataStore()
    {
      public boolean hasFeature(MetadataStoreFeature feature)
      {
        return true;
      }

      public String toString()
      {
        return "FileMetadataStore";
      }
    };
    DBMetadataStore dbStore = new DBMetadataStore(new JDBCContextImpl("mds", "", URL), "app");
    // Paths under /oracle go to the database store and paths under /files go to the anonymous one,
    // which is how /files/x reaches the unsupported-store case.
    mInstance = new MDSInstance(new PManagerImpl(Map.of("/oracle", dbStore, "/files", fileStore)));
    mHelper = new InternalDeleteHelper(mInstance);
  }

  /**
   * Keeps the iterator's order. The assertions compare ordered lists, so the helper must report
   * documents in the expected order.
   */
  private static List<String> names(DeleteResult result)
  {
    List<String> names = new ArrayList<String>();
    for (Iterator<DocumentName> it = result.getSucceededDocuments(); it.hasNext(); )
      names.add(it.next().getAbsoluteName());
    return names;
  }

  private static List<String> paths() throws Exception
  {
    List<String> paths = new ArrayList<String>();
    // Opens its own connection and sorts by name, so the result does not depend on the order of
    // inserts or deletes.
    try (Connection c = DriverManager.getConnection(URL, "mds", "");
         ResultSet rs = c.createStatement().executeQuery(
           "SELECT PATH_FULLNAME FROM MDS_PATHS ORDER BY PATH_FULLNAME"))
    {
      while (rs.next())
        paths.add(rs.getString(1));
    }
    return paths;
  }

  @Test
  void deletesCustomizationsOfALayerThenTheObjectWithTheRest() throws Exception
  {
    // Only the user-layer customization of Page.jspx is removed. The site-layer one stays for the
    // next step.
    assertEquals(List.of("/oracle/apps/mdssys/cust/user/bob/Page.jspx.xml"),
                 names(mHelper.deleteCustomizations(List.of("/oracle/apps/Page.jspx"),
                                                    List.of(new CustLayerFilter("user", null)))));
    // Deleting the base object also deletes its remaining customization, which is reported after
    // the object itself. The user-layer one is already gone and is not listed again.
    assertEquals(List.of("/oracle/apps/Page.jspx", "/oracle/apps/mdssys/cust/site/global/Page.jspx.xml"),
                 names(mHelper.deleteMetadataObjects(List.of("/oracle/apps/Page.jspx"))));
    // The package row, the untouched Other.jspx and both /oracle/old packages remain.
    assertEquals(List.of("/oracle/apps", "/oracle/apps/Other.jspx", "/oracle/old", "/oracle/old/sub"),
                 paths());

    // A layer name containing % is refused with its own error key and message.
    MDSRuntimeException e = assertThrows(MDSRuntimeException.class, () ->
      mHelper.deleteCustomizations(List.of("/oracle/apps/Other.jspx"),
                                   List.of(new CustLayerFilter("us%", null))));
    assertEquals(MDSExceptionKey.LAYER_NAME_PATTERN_NOT_SUPPORTED, e.getErrorMsgKey());
    assertEquals("The customization layer name us% is a pattern (% or _); a delete takes exact layer names only.",
                 e.getMessage());
    assertEquals("The list of metadata object patterns is empty or null.",
                 assertThrows(MDSRuntimeException.class, () -> mHelper.deleteMetadataObjects(List.of())).getMessage());
  }

  @Test
  void deletesOnlyEmptyNonTipPackagesOfDatabaseStores() throws Exception
  {
    // In a fresh repository /oracle/apps still holds documents, so it is refused as not empty.
    DeleteNotSupportedException notEmpty = assertThrows(DeleteNotSupportedException.class,
      () -> mHelper.deletePackage(PackageName.createPackageName("/oracle/apps")));
    assertEquals(MDSExceptionKey.PM_DELPKG_FAILED_NOT_EMPTY, notEmpty.getErrorMsgKey());
    assertEquals("The package /oracle/apps cannot be deleted because it is not empty.", notEmpty.getMessage());

    DeleteNotSupportedException fileStore = assertThrows(DeleteNotSupportedException.class,
      () -> mHelper.deletePackage(PackageName.createPackageName("/files/x")));
    assertEquals(MDSExceptionKey.DELETE_NOT_SUPPORTED_FOR_STORE, fileStore.getErrorMsgKey());
    assertEquals("MDS-02748: Package /files/x cannot be deleted from store type FileMetadataStore.",
                 fileStore.getMessage());

    // Deleting /oracle/old also removes its subpackage /oracle/old/sub, as the remaining rows
    // show, while the /oracle/apps rows are untouched.
    mHelper.deletePackage(PackageName.createPackageName("/oracle/old"));
    assertEquals(List.of("/oracle/apps", "/oracle/apps/Other.jspx",
                         "/oracle/apps/Page.jspx", "/oracle/apps/mdssys/cust/site/global/Page.jspx.xml",
                         "/oracle/apps/mdssys/cust/user/bob/Page.jspx.xml"), paths());
  }
}
