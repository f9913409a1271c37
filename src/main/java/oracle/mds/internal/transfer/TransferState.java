package oracle.mds.internal.transfer;

/**
 * The state of a running transfer: whether it deletes the documents of its list.
 */
public final class TransferState
{
  public TransferState(boolean delete)
  {
    // Fixed for the whole transfer, as the class has no setter.
    mDelete = delete;
  }

  public boolean isDelete()
  {
    return mDelete;
  }

  private final boolean mDelete;
}
