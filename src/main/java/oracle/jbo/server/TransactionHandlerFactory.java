package oracle.jbo.server;

/**
 * Makes the transaction handlers of a session.
 */
public interface TransactionHandlerFactory
{
  public TransactionHandler createTransactionHandler();

  public JTATransactionHandler createJTATransactionHandler();
}
