package oracle.jbo;

/**
 * Told of changes of a transaction's state.
 */
public interface TransactionStateListener extends java.util.EventListener
{
  /** The transaction was committed. */
  public default void doneCommit(TransactionStateEvent event)
  {
  }

  /** The transaction was rolled back. */
  public default void doneRollback(TransactionStateEvent event)
  {
  }
}
