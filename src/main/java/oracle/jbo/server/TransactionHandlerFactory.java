package oracle.jbo.server;

/**
 * Makes the transaction handler of a session.
 */
public interface TransactionHandlerFactory
{
}
