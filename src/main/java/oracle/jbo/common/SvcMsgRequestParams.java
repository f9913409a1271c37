package oracle.jbo.common;

/**
 * The parameters of a service message request: the operation asked for and its int, boolean and
 * object arguments.
 */
public class SvcMsgRequestParams
{
  private final int mOperation;
  private final int[] mIntParams;
  private final boolean[] mBooleanParams;
  private final Object[] mObjectParams;

  public SvcMsgRequestParams(int operation, int[] intParams, boolean[] booleanParams, Object[] objectParams)
  {
    mOperation = operation;
    // The arrays are kept as passed and the getters return them as they are, so a change by either
    // side is seen by the other.
    mIntParams = intParams;
    mBooleanParams = booleanParams;
    mObjectParams = objectParams;
  }

  public int getOperation()
  {
    return mOperation;
  }

  public int[] getIntParams()
  {
    return mIntParams;
  }

  public boolean[] getBooleanParams()
  {
    return mBooleanParams;
  }

  public Object[] getObjectParams()
  {
    return mObjectParams;
  }
}
