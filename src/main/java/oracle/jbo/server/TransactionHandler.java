package oracle.jbo.server;

import java.sql.Connection;

/**
 * Begins, commits and rolls back the database transaction of a DBTransactionImpl: locally on its
 * JDBC connection, or through a container's transaction.
 */
public interface TransactionHandler
{
  public void begin();

  /** Takes the connection that the transaction has just opened. */
  public void handleOpen(Connection conn);

  public void handleCommit(Connection conn, boolean isPrepared);

  public void handleRollback(Connection conn, boolean isPrepared);

  public void beginPassivation();

  public void endPassivation();

  public void beginActivation();

  public void endActivation();
}
