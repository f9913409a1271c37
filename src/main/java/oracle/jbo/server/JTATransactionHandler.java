package oracle.jbo.server;

/**
 * A transaction handler over a JTA transaction: the transaction is told when the container's
 * transaction completes.
 */
public interface JTATransactionHandler extends TransactionHandler
{
  /**
   * Ties the given transaction to the container's JTA transaction.
   */
  public void registerSynchronization(DBTransaction transaction);
}
