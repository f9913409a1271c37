package oracle.jbo.server;

/**
 * Holds the state of a row set iterator as it is passivated: the current row's key string, the
 * range start and size (a size of 1 and a start of -1 are the defaults), the iteration mode and
 * the master row's key string.
 */
public class IteratorStateHolder
{
  /**
   * Public fields, filled in directly as the iterator state is passivated or activated.
   */
  public String mCurrentRowKeyStr;
  public int mRangeSize = 1;
  public int mRangeStart = -1;
  public int mIterMode;
  public String mMasterKey;
}
