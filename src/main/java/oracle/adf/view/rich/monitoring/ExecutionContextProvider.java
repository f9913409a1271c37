package oracle.adf.view.rich.monitoring;

/**
 * Provides the execution context that monitoring ties its reports to.
 */
public interface ExecutionContextProvider
{
  public boolean isProviderEnabled();
}
