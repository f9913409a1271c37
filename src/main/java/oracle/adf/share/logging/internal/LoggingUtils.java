package oracle.adf.share.logging.internal;

import java.util.UUID;

/**
 * Logging helpers of the framework's internals.
 */
public final class LoggingUtils
{
  /**
   * Each thread gets a random id on first use and keeps it; pooled threads keep it across
   * requests.
   */
  private static final ThreadLocal<String> ECID = ThreadLocal.withInitial(() -> UUID.randomUUID().toString());

  private LoggingUtils()
  {
  }

  /**
   * @return the execution context id under which the current thread runs, for log messages
   */
  public static String getECID()
  {
    return ECID.get();
  }
}
