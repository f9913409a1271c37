package oracle.adfinternal.view.faces.util.rich;

import oracle.adf.share.logging.ADFLogger;

/**
 * Loggers of the rich client's implementation classes, with their messages in the rich client's
 * log bundle.
 */
public final class LoggerUtils
{
  private LoggerUtils()
  {
  }

  /**
   * Both methods hand straight on to the same-named methods of
   * oracle.adf.view.rich.util.LoggerUtils.
   */
  public static ADFLogger createADFLogger(Class<?> clazz)
  {
    return oracle.adf.view.rich.util.LoggerUtils.createADFLogger(clazz);
  }

  public static String getMessage(ADFLogger logger, String key, Object... params)
  {
    return oracle.adf.view.rich.util.LoggerUtils.getMessage(logger, key, params);
  }
}
