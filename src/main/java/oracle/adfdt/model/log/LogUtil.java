package oracle.adfdt.model.log;

import oracle.adf.share.logging.ADFLogger;

/**
 * The logger of the data-binding design time.
 */
public class LogUtil
{
  /**
   * One logger serves the whole design time and is created when the class loads.
   */
  private static final ADFLogger _LOGGER = ADFLogger.createADFLogger("oracle.adfdt.model");

  public static ADFLogger getLogger()
  {
    return _LOGGER;
  }
}
