package oracle.jbo.server;

/**
 * Told before and after its transaction commits or rolls back.
 */
public interface TransactionListener extends TransactionPostListener
{
  public void beforeCommit(TransactionEvent event);

  public void afterCommit(TransactionEvent event);

  public void beforeRollback(TransactionEvent event);

  public void afterRollback(TransactionEvent event);
}
