package oracle.adfinternal.view.faces.context;

import oracle.adf.view.rich.monitoring.EndUserMonitoringService;

/**
 * The monitoring service when none is configured: it reports nothing.
 */
public final class NullEndUserMonitoringService implements EndUserMonitoringService
{
  public static EndUserMonitoringService getInstance()
  {
    return _INSTANCE;
  }

  private NullEndUserMonitoringService()
  {
  }

  /**
   * One shared instance serves every caller: the class has no state, so separate instances could
   * not differ.
   */
  private static final EndUserMonitoringService _INSTANCE = new NullEndUserMonitoringService();
}
