// Stand-in for the runtime's transaction handler over an EJB container transaction.
package oracle.jbo.server.ejb;

import java.sql.Connection;

/**
 * The container begins, commits and rolls back the transaction: the handler leaves the JDBC
 * connection's own commit and rollback alone.
 */
public class EJBTxnHandlerImpl implements oracle.jbo.server.TransactionHandler
{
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
