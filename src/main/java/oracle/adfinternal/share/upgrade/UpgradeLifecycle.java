package oracle.adfinternal.share.upgrade;

import oracle.adf.share.logging.ADFLogger;

/**
 * The life cycle of upgrading stored definitions to the running version.
 */
public class UpgradeLifecycle
{
  /** The logger that upgrade steps write to. */
  public static class LogHelper
  {
    /**
     * One logger serves every upgrade step, and it is named after the outer class rather than this
     * helper.
     */
    private static final ADFLogger sLogger = ADFLogger.createADFLogger(UpgradeLifecycle.class);

    public static ADFLogger getLogger()
    {
      return sLogger;
    }
  }
}
