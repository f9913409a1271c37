package oracle.jbo.server;

import java.util.EventObject;

/**
 * The transaction of a business-components session is posting, committing or rolling back.
 */
public class TransactionEvent extends EventObject
{
  private static final long serialVersionUID = 1L;

  /**
   * Transient: a deserialized event returns null from getTransaction.
   */
  private final transient DBTransaction mTransaction;

  public TransactionEvent(Object source, DBTransaction transaction)
  {
    super(source);
    mTransaction = transaction;
  }

  public DBTransaction getTransaction()
  {
    return mTransaction;
  }
}
