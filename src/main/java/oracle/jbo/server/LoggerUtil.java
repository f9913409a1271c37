package oracle.jbo.server;

/**
 * Logs the timing of runtime operations.
 */
public class LoggerUtil
{
}
