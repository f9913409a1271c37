// Stand-in for the metadata transfer machinery: deletes the documents of a transfer list from
// their database stores (their path rows), one result per document.
package oracle.mds.transfer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import oracle.mds.core.MDSInstance;
import oracle.mds.core.MetadataNotFoundException;
import oracle.mds.exception.MDSException;
import oracle.mds.exception.MDSExceptionKey;
import oracle.mds.internal.persistence.PManagerImpl;
import oracle.mds.internal.persistence.db.ConnectionManager;
import oracle.mds.internal.persistence.db.DBStoreUtils;
import oracle.mds.internal.transfer.DeleteTransferUnitList;
import oracle.mds.persistence.stores.db.DBMetadataStore;

public class MDSTransfer
{
  private MDSTransfer(MDSInstance mds)
  {
    mMDS = mds;
  }

  public static synchronized MDSTransfer getInstance(MDSInstance mds)
  {
    MDSTransfer transfer = INSTANCES.get(mds);
    if (transfer == null)
    {
      transfer = new MDSTransfer(mds);
      INSTANCES.put(mds, transfer);
    }
    return transfer;
  }

  public static synchronized void release(MDSInstance mds)
  {
    INSTANCES.remove(mds);
  }

  /**
   * @param continueOnError true to go on with the other documents when one fails, false to stop
   *                        with a TransferException
   */
  public List<TransferUnitResult> delete(TransferUnitList list, boolean continueOnError)
    throws TransferException
  {
    PManagerImpl pm = (PManagerImpl)mMDS.getPersistenceManager();
    List<TransferUnitResult> results = new ArrayList<TransferUnitResult>();
    for (Iterator<TransferUnit> it = list.iterator(); it.hasNext(); )
    {
      TransferUnit unit = it.next();
      Exception failure = null;
      try
      {
        deleteDocument(DeleteTransferUnitList.dbStoreOf(pm, unit), unit);
      }
      catch (MDSException e)
      {
        failure = e;
      }
      if (failure != null && !continueOnError)
        throw new TransferException(failure, MDSExceptionKey.PM_REPOS_DEL_ERROR,
                                    new Object[] { unit.getDocumentName() });
      results.add(new TransferUnitResult(unit.getDocumentName(), failure));
    }
    return results;
  }

  private static void deleteDocument(DBMetadataStore store, TransferUnit unit)
    throws MDSException
  {
    ConnectionManager manager = DBStoreUtils.getConnectionManager(store.getDatabaseContext());
    Connection connection = manager.getConnection();
    PreparedStatement ps = null;
    try
    {
      connection.setAutoCommit(false);
      ps = connection.prepareStatement("DELETE FROM MDS_PATHS WHERE PATH_FULLNAME = ? AND "
                                       + "PATH_TYPE = 'DOCUMENT' AND PATH_PARTITION_ID = ?");
      ps.setString(1, unit.getDocumentName().getAbsoluteName());
      ps.setInt(2, store.getPartitionID());
      if (ps.executeUpdate() == 0)
      {
        manager.rollback(connection);
        throw new MetadataNotFoundException(unit.getDocumentName().getAbsoluteName());
      }
      manager.commit(connection);
    }
    catch (SQLException e)
    {
      manager.rollback(connection);
      throw new TransferException(e, MDSExceptionKey.PM_REPOS_DEL_ERROR,
                                  new Object[] { unit.getDocumentName() });
    }
    finally
    {
      DBStoreUtils.closeStatement(ps);
      manager.closeConnection(connection);
    }
  }

  private static final Map<MDSInstance, MDSTransfer> INSTANCES =
    new WeakHashMap<MDSInstance, MDSTransfer>();

  private final MDSInstance mMDS;
}
