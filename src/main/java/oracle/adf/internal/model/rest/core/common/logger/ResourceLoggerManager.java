package oracle.adf.internal.model.rest.core.common.logger;

import oracle.adf.share.logging.ADFLogger;
import oracle.adfinternal.model.logging.contextual.logger.ContextualLogger;
import oracle.adfinternal.model.logging.contextual.logger.functional.FunctionalLogger;

/**
 * The loggers of the REST layer. Code that runs for a provider (an operation, for example) logs
 * through that provider's logger: setCurrentLogger makes it current for the thread until
 * removeCurrentLogger.
 */
public final class ResourceLoggerManager
{
  public static final String REST_PROVIDER = "oracle.adf.model.rest";
  public static final String OPERATION_PROVIDER = "oracle.adf.model.rest.operation";

  private static final String DIAGNOSTIC_PROVIDER = "oracle.adf.model.rest.diagnostic";

  /**
   * Per thread, so each request thread logs through its own provider; removeCurrentLogger must
   * follow, or a pooled thread keeps the provider for later work.
   */
  private static final ThreadLocal<String> CURRENT = new ThreadLocal<String>();

  private ResourceLoggerManager()
  {
  }

  public static ADFLogger getRESTLogger()
  {
    return ADFLogger.createADFLogger(REST_PROVIDER);
  }

  /**
   * @return the logger of the lifecycle's activities
   */
  public static FunctionalLogger getDiagnosticLogger()
  {
    return FunctionalLogger.getLogger(DIAGNOSTIC_PROVIDER);
  }

  /**
   * @return the logger of the provider current for the thread, else the REST logger
   */
  public static ContextualLogger getCurrentLogger()
  {
    String provider = CURRENT.get();
    return ContextualLogger.getLogger(provider == null ? REST_PROVIDER : provider);
  }

  public static void setCurrentLogger(String provider)
  {
    CURRENT.set(provider);
  }

  public static void removeCurrentLogger()
  {
    // remove, not set(null), so the thread's entry is cleared.
    CURRENT.remove();
  }
}
