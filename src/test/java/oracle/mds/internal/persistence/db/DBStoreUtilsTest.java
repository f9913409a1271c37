/*
 * Builds an in-memory H2 database in Oracle mode as an MDS repository. It holds an MDS_PARTITIONS
 * table with one partition and, when asked, a GETREPOSITORYVERSION function in the
 * MDS_INTERNAL_SHREDDED schema that calls repositoryVersion. The tests check that a
 * DBMetadataStore finds the partition id, and that DBStoreUtils reads the repository version,
 * validates the schema and gives one connection manager per database context. They also check that
 * a schema without the function is rejected and that connections are handed back after the
 * failure.
 */
package oracle.mds.internal.persistence.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import oracle.mds.exception.MDSException;
import oracle.mds.exception.MDSExceptionKey;
import oracle.mds.persistence.stores.db.DBMetadataStore;

import org.junit.jupiter.api.Test;

public class DBStoreUtilsTest
{
  /** The repository version the test schema reports. */
  public static String repositoryVersion()
  {
    // H2 calls this public static method when the SQL function is used, so the version the test
    // expects must equal this text.
    return "11.1.1.64.63";
  }

  private static String createRepository(String name, boolean withVersionFunction)
    throws SQLException
  {
    // Each name gives a separate database, and DB_CLOSE_DELAY=-1 keeps it alive after the setup
    // connection closes, so the returned URL still reaches the tables.
    String url = "jdbc:h2:mem:" + name + ";MODE=Oracle;DB_CLOSE_DELAY=-1";
    try (Connection c = DriverManager.getConnection(url, "mds", "");
         Statement s = c.createStatement())
    {
      s.execute("CREATE TABLE MDS_PARTITIONS (PARTITION_ID NUMBER PRIMARY KEY, "
                + "PARTITION_NAME VARCHAR2(200) UNIQUE)");
      s.execute("INSERT INTO MDS_PARTITIONS VALUES (7, 'soa-infra')");
      if (withVersionFunction)
      {
        s.execute("CREATE SCHEMA MDS_INTERNAL_SHREDDED");
        // CREATE ALIAS binds the SQL function to the Java method given by its class name and
        // method name.
        s.execute("CREATE ALIAS MDS_INTERNAL_SHREDDED.GETREPOSITORYVERSION FOR '"
                  + DBStoreUtilsTest.class.getName() + ".repositoryVersion'");
      }
    }
    return url;
  }

  @Test
  void findsPartitionIdAndRepositoryVersion() throws Exception
  {
    String url = createRepository("repos", true);
    DBMetadataStore store = new DBMetadataStore(new JDBCContextImpl("mds", "", url), "soa-infra");
    // The store looks up its partition by the name soa-infra, which was inserted with id 7.
    assertEquals(7, store.getPartitionID());
    assertEquals("11.1.1.64.63", DBStoreUtils.getRepositoryVersion(store));
    DBStoreUtils.validateMDSSchema("mds", "", url);

    // the connection manager is made once per database context
    assertSame(DBStoreUtils.getConnectionManager(store.getDatabaseContext()),
               DBStoreUtils.getConnectionManager(store.getDatabaseContext()));
  }

  @Test
  void schemaWithoutRepositoryPackageIsInvalid() throws Exception
  {
    String url = createRepository("norepos", false);
    MDSException e = assertThrows(MDSException.class,
                                  () -> DBStoreUtils.validateMDSSchema("mds", "", url));
    assertEquals(MDSExceptionKey.INVALID_MDS_DBSCHEMA, e.getErrorMsgKey());
    // the failed lookup hands its connections back: only the one counting remains open
    try (Connection c = DriverManager.getConnection(url, "mds", "");
         ResultSet rs = c.createStatement().executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS"))
    {
      rs.next();
      assertEquals(1, rs.getInt(1));
    }
    // A null database context is refused with its own key before any connection is tried.
    assertEquals(MDSExceptionKey.NULL_DBCONTEXT,
                 assertThrows(MDSException.class,
                              () -> DBStoreUtils.getConnectionManager(null)).getErrorMsgKey());
    assertEquals("The database context gives no connection to the repository.",
                 new MDSException(MDSExceptionKey.INVALID_DBCONTEXT, null).getMessage());
  }
}
