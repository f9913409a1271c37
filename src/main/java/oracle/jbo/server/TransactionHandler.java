package oracle.jbo.server;

/**
 * Begins, commits and rolls back the database transaction of a DBTransactionImpl.
 */
public interface TransactionHandler
{
}
