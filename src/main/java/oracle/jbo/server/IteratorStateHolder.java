package oracle.jbo.server;

/**
 * Holds the state of a row set iterator.
 */
public class IteratorStateHolder
{

  public boolean mCurrentRowKeyStr;

  public int mRangeSize;

  public boolean mRangeStart;

  public Object mIterMode;

  public boolean mMasterKey;
}
