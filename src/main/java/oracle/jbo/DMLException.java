package oracle.jbo;

/**
 * A database operation failed; the SQL exception is its detail.
 */
public class DMLException extends JboException
{
  private static final long serialVersionUID = 1L;

  public DMLException(Class resBundleClass, String errorCode, Object[] params, Exception cause)
  {
    super(resBundleClass, errorCode, params);
    if (cause != null)
    {
      // The cause is kept both as the Throwable cause and as a detail exception.
      initCause(cause);
      addToExceptions(cause);
    }
  }

  /**
   * A savepoint operation (6 set, 7 roll back to, 8 release) on the savepoint failed.
   */
  private transient Row mEntityRow;
  /**
   * -1 means no handle has been set. Unlike the transient row, the handle survives serialization.
   */
  private int mEntityRowHandle = -1;

  /** The row whose post failed. */
  public Row getEntityRow()
  {
    return mEntityRow;
  }

  public void setEntityRow(Row row)
  {
    mEntityRow = row;
  }

  /** The transaction's handle of the row whose post failed. */
  public int getEntityRowHandle()
  {
    return mEntityRowHandle;
  }

  public void setEntityRowHandle(int handle)
  {
    mEntityRowHandle = handle;
  }

  public DMLException(int operation, String savepointId, Exception cause)
  {
    // Only operation 7 gives the roll-back message 26061; any other operation gives 26060.
    this(CSMessageBundle.class, operation == 7 ? "26061" : "26060", new Object[] { savepointId }, cause);
  }
}
