/*
 * Carries a transaction outcome as an int code, plus a cache-cleared flag, to transaction state
 * listeners; both values are fixed at construction.
 */
package oracle.jbo;

import java.util.EventObject;

/**
 * A transaction was committed or rolled back; tells whether the caches were cleared.
 */
public class TransactionStateEvent extends EventObject
{
  private static final long serialVersionUID = 1L;

  public static final int TRANSACTION_COMMITTED = 1;
  public static final int TRANSACTION_ROLLEDBACK = 2;

  /**
   * The constructor stores any int here unchecked, so a value may match neither constant.
   */
  private final int mEventType;
  private final boolean mClearCache;

  public TransactionStateEvent(Object source, int eventType, boolean clearCache)
  {
    super(source);
    mEventType = eventType;
    mClearCache = clearCache;
  }

  public int getEventType()
  {
    return mEventType;
  }

  public boolean isClearCache()
  {
    return mClearCache;
  }
}
