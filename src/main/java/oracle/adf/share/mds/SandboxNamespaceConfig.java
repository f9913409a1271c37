package oracle.adf.share.mds;

/**
 * Whether the factory of sandbox namespaces has been set up for the metadata service.
 */
public class SandboxNamespaceConfig
{
  /**
   * volatile so readers without the lock see the flag once it is set.
   */
  private static volatile boolean sFactorySet;

  public static boolean isSandboxFactorySet()
  {
    return sFactorySet;
  }

  public static synchronized void setSandboxFactory()
  {
    sFactorySet = true;
  }
}
