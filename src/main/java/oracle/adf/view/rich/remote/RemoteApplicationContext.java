/*
 * Keeps one context per thread: subclasses publish it through setCurrentInstance, and code on that
 * thread reads it back through getCurrentInstance.
 */
package oracle.adf.view.rich.remote;

/**
 * The remote application request being served on the current thread.
 */
public abstract class RemoteApplicationContext
{
  public static RemoteApplicationContext getCurrentInstance()
  {
    return _CURRENT.get();
  }

  public abstract RemoteApplicationRequest getApplicationRequest();

  protected static void setCurrentInstance(RemoteApplicationContext context)
  {
    // Null removes the thread's entry instead of storing null, so the thread keeps no stale
    // context.
    if (context == null)
      _CURRENT.remove();
    else
      _CURRENT.set(context);
  }

  private static final ThreadLocal<RemoteApplicationContext> _CURRENT =
    new ThreadLocal<RemoteApplicationContext>();
}
