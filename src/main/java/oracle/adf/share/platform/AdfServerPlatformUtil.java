package oracle.adf.share.platform;

import oracle.adf.share.ADFContext;

/**
 * What the server platform offers the application.
 */
public class AdfServerPlatformUtil
{
  /** True when the application has a metadata service instance. */
  public static boolean isMDSAvailable()
  {
    // Without a current context the answer is false.
    return ADFContext.hasCurrent() && ADFContext.getCurrent().getMDSInstanceAsObject() != null;
  }
}
