package oracle.adf.share;

/**
 * Holds, per thread, the metadata session that definitions being merged are read through.
 */
public final class MergeSupportUtil
{
  private MergeSupportUtil()
  {
  }

  /**
   * Makes the session the current merge session of this thread (null: none).
   */
  public static void pushMergeSession(Object mdsSession)
  {
    // A push replaces any earlier session; nothing is stacked. Null clears the thread's entry
    // rather than holding a null.
    if (mdsSession == null)
      _SESSION.remove();
    else
      _SESSION.set(mdsSession);
  }

  private static final ThreadLocal<Object> _SESSION = new ThreadLocal<Object>();
}
