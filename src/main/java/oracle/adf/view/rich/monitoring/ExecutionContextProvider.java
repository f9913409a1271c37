package oracle.adf.view.rich.monitoring;

/**
 * Provides the execution context that monitoring ties its reports to.
 */
public interface ExecutionContextProvider
{
  /**
   * The context of the work done for one request, by its id.
   */
  public interface ExecutionContext
  {
    /**
     * The id that monitoring reports of one request share.
     */
    public String getExecutionContextId();
  }

  /**
   * When false, the provider gives no contexts.
   */
  public boolean isProviderEnabled();

  /**
   * The context of the current request, or null.
   */
  public ExecutionContext getExecutionContext();
}
