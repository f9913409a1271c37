package oracle.jbo;

/**
 * Told of changes of a transaction's state.
 */
public interface TransactionStateListener extends java.util.EventListener
{
}
