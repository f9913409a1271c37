// Stand-in for the monitoring service's execution context: the id (ECID) that ties together the
// work done for one request, one a thread until it is unset.
package oracle.dms.context;

import java.util.UUID;

public final class ExecutionContext
{
  public static ExecutionContext get()
  {
    ExecutionContext context = _CURRENT.get();
    if (context == null)
    {
      context = new ExecutionContext(UUID.randomUUID().toString());
      _CURRENT.set(context);
    }
    return context;
  }

  public static void unset()
  {
    _CURRENT.remove();
  }

  public String getECID()
  {
    return _ecid;
  }

  /**
   * The context as the header value that hands it on to another server.
   */
  public String wrap()
  {
    return _ecid;
  }

  private ExecutionContext(String ecid)
  {
    _ecid = ecid;
  }

  private final String _ecid;
  private static final ThreadLocal<ExecutionContext> _CURRENT = new ThreadLocal<ExecutionContext>();
}
