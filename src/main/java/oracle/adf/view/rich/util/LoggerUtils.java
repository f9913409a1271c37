package oracle.adf.view.rich.util;

import oracle.adf.share.logging.ADFLogger;

/**
 * Loggers of the rich client, with their messages in the rich client's log bundle.
 */
public final class LoggerUtils
{
  private LoggerUtils()
  {
  }

  public static ADFLogger createADFLogger(Class<?> clazz)
  {
    // The logger is named by the class's full name, and its messages come from BUNDLE.
    return ADFLogger.createADFLogger(clazz.getName(), BUNDLE);
  }

  /**
   * The message of a key in the logger's bundle, with its parameters put in.
   */
  public static String getMessage(ADFLogger logger, String key, Object... params)
  {
    return logger.getFormattedMessage(key, params);
  }

  public static final String BUNDLE = "oracle.adf.view.rich.resource.LoggerBundle";
}
