package oracle.jbo;

/**
 * Commits and rolls back the changes of an application module.
 */
public interface Transaction
{
  public void commit();
  public void rollback();
  public void postChanges();
  /** With the mode on, errors of posting are gathered and thrown together. */
  public void setBundledExceptionMode(boolean flag);
  public boolean isDirty();
  public ConnectionMetadata getConnectionMetadata();
  /**
   * Listeners are told of commit and rollback by a TransactionStateEvent.
   */
  public void addTransactionStateListener(TransactionStateListener target);
  /** Closes the connection to the database. */
  public void disconnect();
}
