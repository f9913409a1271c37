// Stand-in for the metadata transfer machinery's list of documents to delete: the documents of
// database stores whose path rows match the metadata object patterns (SQL LIKE patterns), with
// the customization documents (pkg/mdssys/cust/<layer>/<value>/<name>.xml) and extended
// metadata documents (<name>.rdf) the options ask for.
package oracle.mds.internal.transfer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import oracle.mds.core.MDSInstance;
import oracle.mds.exception.MDSException;
import oracle.mds.exception.MDSExceptionKey;
import oracle.mds.internal.persistence.PManagerImpl;
import oracle.mds.internal.persistence.db.ConnectionManager;
import oracle.mds.internal.persistence.db.DBStoreUtils;
import oracle.mds.internal.util.StringUtil;
import oracle.mds.naming.DocumentName;
import oracle.mds.naming.PackageName;
import oracle.mds.persistence.DelegatingMetadataStore;
import oracle.mds.persistence.MetadataStore;
import oracle.mds.query.CustLayerFilter;
import oracle.mds.transfer.CustOption;
import oracle.mds.transfer.ExtendedMetadataOption;
import oracle.mds.transfer.TransferException;
import oracle.mds.transfer.TransferOptions;
import oracle.mds.transfer.TransferUnit;
import oracle.mds.transfer.TransferUnitList;
import oracle.mds.persistence.stores.db.DBMetadataStore;

public class DeleteTransferUnitList
  extends TransferUnitList
{
  private DeleteTransferUnitList(List<TransferUnit> units)
  {
    super(units);
  }

  /**
   * @param includeBase true to delete the base documents too
   */
  public static TransferUnitList create(MDSInstance mds, List<String> moPatternList,
                                        TransferOptions options, boolean includeBase)
    throws MDSException
  {
    PManagerImpl pm = (PManagerImpl)mds.getPersistenceManager();
    CustOption cust = options.getOption(CustOption.class);
    boolean mdx = options.getOption(ExtendedMetadataOption.class) != null;
    Set<String> names = new LinkedHashSet<String>();
    for (String pattern : moPatternList)
    {
      DBMetadataStore store = dbStore(pm, pattern);
      for (String base : query(store, pattern, "%/mdssys/%"))
      {
        if (includeBase)
          names.add(base);
        if (mdx)
          names.addAll(query(store, StringUtil.escapeLike(base + ".rdf", true), null));
        if (cust != null && cust.includeCustomizations())
        {
          int slash = base.lastIndexOf('/');
          String pkg = StringUtil.escapeLike(base.substring(0, slash), true);
          String file = StringUtil.escapeLike(base.substring(slash + 1) + ".xml", true);
          List<CustLayerFilter> filters = cust.getLayerFilters();
          if (filters == null)
            names.addAll(query(store, pkg + "/mdssys/cust/%/%/" + file, null));
          else
            for (CustLayerFilter f : filters)
              names.addAll(query(store, pkg + "/mdssys/cust/" + f.getLayerName() + "/"
                                 + (f.getLayerValue() == null ? "%" :
                                    StringUtil.escapeLike(f.getLayerValue(), true))
                                 + "/" + file, null));
        }
      }
    }
    List<TransferUnit> units = new ArrayList<TransferUnit>();
    for (String name : names)
      units.add(new TransferUnit(DocumentName.create(name)));
    return new DeleteTransferUnitList(units);
  }

  /**
   * @return the database store holding the unit's document
   */
  public static DBMetadataStore dbStoreOf(PManagerImpl pm, TransferUnit unit)
    throws MDSException
  {
    return dbStore(pm, unit.getDocumentName().getAbsoluteName());
  }

  static DBMetadataStore dbStore(PManagerImpl pm, String name)
    throws MDSException
  {
    String pkg = name.substring(0, Math.max(1, name.lastIndexOf('/')));
    MetadataStore store = pm.getStore(PackageName.createPackageName(pkg));
    if (store instanceof DelegatingMetadataStore)
      store = ((DelegatingMetadataStore)store).getDelegatee();
    if (!(store instanceof DBMetadataStore))
      throw new TransferException(null, MDSExceptionKey.PM_DELETE_UNSUPPORTED_RDST,
                                  new Object[] { name, String.valueOf(store) });
    return (DBMetadataStore)store;
  }

  /**
   * @return the full names of the store's documents matching the LIKE pattern and not the
   *         excluded pattern
   */
  private static List<String> query(DBMetadataStore store, String pattern, String excluded)
    throws MDSException
  {
    ConnectionManager manager = DBStoreUtils.getConnectionManager(store.getDatabaseContext());
    Connection connection = manager.getConnection();
    List<String> names = new ArrayList<String>();
    PreparedStatement ps = null;
    ResultSet rs = null;
    try
    {
      ps = connection.prepareStatement(
        "SELECT PATH_FULLNAME FROM MDS_PATHS WHERE PATH_TYPE = 'DOCUMENT' AND "
        + "PATH_FULLNAME LIKE ? ESCAPE '\\' AND PATH_PARTITION_ID = ?"
        + (excluded == null ? "" : " AND PATH_FULLNAME NOT LIKE ?") + " ORDER BY PATH_FULLNAME");
      ps.setString(1, pattern);
      ps.setInt(2, store.getPartitionID());
      if (excluded != null)
        ps.setString(3, excluded);
      rs = ps.executeQuery();
      while (rs.next())
        names.add(rs.getString(1));
      return names;
    }
    catch (SQLException e)
    {
      throw new TransferException(e, MDSExceptionKey.PM_READ_REPOS_ERROR,
                                  new Object[] { e.getMessage() });
    }
    finally
    {
      DBStoreUtils.closeStatement(ps, rs);
      manager.closeConnection(connection);
    }
  }
}
