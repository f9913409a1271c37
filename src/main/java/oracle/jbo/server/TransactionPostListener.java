package oracle.jbo.server;

/**
 * Takes part in posting a transaction's changes to the database: it posts its own changes, and
 * keeps the handle under which the transaction lists it.
 */
public interface TransactionPostListener
{
  public void postChanges(TransactionEvent event);

  public void afterRemove(TransactionEvent event);

  public void setPostedToDB(boolean posted);

  public int getTransPostHandle();

  public void setTransPostHandle(int handle);

  /** A transient listener is dropped from the transaction once the changes are posted. */
  public boolean isTransientTransactionPostListener();

  public boolean isTransientTransactionListener();
}
