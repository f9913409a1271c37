package oracle.adf.view.rich.monitoring;

/**
 * Reports what end users do to a monitoring system.
 */
public interface EndUserMonitoringService
{
}
