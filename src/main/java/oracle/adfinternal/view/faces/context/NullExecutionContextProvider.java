/*
 * A single shared instance stands in for an execution context provider that is switched off: it
 * reports itself disabled and gives no execution context.
 */
package oracle.adfinternal.view.faces.context;

import oracle.adf.view.rich.monitoring.ExecutionContextProvider;

/**
 * The execution context provider when none is configured: it is disabled.
 */
public final class NullExecutionContextProvider implements ExecutionContextProvider
{
  public static ExecutionContextProvider getInstance()
  {
    return _INSTANCE;
  }

  public boolean isProviderEnabled()
  {
    return false;
  }

  public ExecutionContext getExecutionContext()
  {
    // A disabled provider has no context to offer, so the answer is null.
    return null;
  }

  private NullExecutionContextProvider()
  {
  }

  private static final ExecutionContextProvider _INSTANCE = new NullExecutionContextProvider();
}
