package oracle.jbo.server;

/**
 * A transaction handler over a JTA transaction.
 */
public interface JTATransactionHandler extends TransactionHandler
{
}
