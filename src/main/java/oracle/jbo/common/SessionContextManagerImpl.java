package oracle.jbo.common;

import oracle.jbo.SessionContext;

/**
 * Keeps the session context of each thread.
 */
public class SessionContextManagerImpl
{
  private static final SessionContextManagerImpl sInstance = new SessionContextManagerImpl();

  /**
   * Each thread sees only its own context, and a new thread starts with none until one is set.
   */
  private final ThreadLocal<SessionContext> mCurrent = new ThreadLocal<>();

  public static SessionContextManagerImpl getInstance()
  {
    return sInstance;
  }

  public SessionContext getCurrentSession()
  {
    return mCurrent.get();
  }

  /** Makes the context the thread's current one; null clears it. */
  public void setCurrentSession(SessionContext context)
  {
    if (context == null)
    {
      // Removed rather than set to null, so the thread's ThreadLocal entry is dropped; get then
      // returns null.
      mCurrent.remove();
    }
    else
    {
      mCurrent.set(context);
    }
  }
}
