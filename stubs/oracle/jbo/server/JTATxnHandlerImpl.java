// Stand-in for the runtime's transaction handler over a JTA transaction.
package oracle.jbo.server;

import java.sql.Connection;

/**
 * The container begins, commits and rolls back the transaction: the handler leaves the JDBC
 * connection's own commit and rollback alone.
 */
public class JTATxnHandlerImpl implements JTATransactionHandler
{
  private final java.util.List<DBTransaction> mSynchronized = new java.util.ArrayList<DBTransaction>();

  /** Notes the transaction, to be told when the container's transaction completes. */
  public void registerSynchronization(DBTransaction transaction)
  {
    if (!mSynchronized.contains(transaction))
    {
      mSynchronized.add(transaction);
    }
  }

  public void begin()
  {
  }

  public void handleOpen(Connection conn)
  {
  }

  public void handleCommit(Connection conn, boolean isPrepared)
  {
  }

  public void handleRollback(Connection conn, boolean isPrepared)
  {
  }

  public void beginPassivation()
  {
  }

  public void endPassivation()
  {
  }

  public void beginActivation()
  {
  }

  public void endActivation()
  {
  }
}
