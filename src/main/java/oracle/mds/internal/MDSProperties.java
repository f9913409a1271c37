package oracle.mds.internal;

/**
 * MDS settings read from system properties.
 */
public final class MDSProperties
{
  private MDSProperties()
  {
  }

  /**
   * @return seconds to wait for the lock of a cache root node (oracle.mds.coreCacheLockTimeout,
   *         default 300); zero or less waits without limit
   */
  public static int getCoreCacheLockTimeout()
  {
    // Read on each call, so a changed property takes effect; a value that is not a number gives
    // the default.
    return Integer.getInteger("oracle.mds.coreCacheLockTimeout", 300);
  }

  /**
   * @return true when metadata object contents are handed out through proxies
   *         (oracle.mds.useProxyMOContent, default true)
   */
  public static boolean getUseProxyMOContent()
  {
    // parseBoolean ignores case; any value but "true" turns proxies off.
    return Boolean.parseBoolean(System.getProperty("oracle.mds.useProxyMOContent", "true"));
  }
}
