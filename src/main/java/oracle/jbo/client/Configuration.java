package oracle.jbo.client;

import java.util.Hashtable;

import oracle.jbo.common.PropertyMetadata;

/**
 * The configurations that application modules are created with.
 */
public class Configuration
{
  /**
   * @param config the properties of one configuration
   * @return true when the configuration runs the application module in the client's own VM: its
   *         deploy platform is LOCAL, the default
   */
  public static boolean isEmbeddedConfig(Hashtable config)
  {
    // A null config or a missing platform property counts as LOCAL.
    Object platform = (config != null) ? config.get(PropertyMetadata.DEPLOY_PLATFORM.getName()) : null;
    // The platform name is compared ignoring case, so "local" also counts.
    return platform == null || "LOCAL".equalsIgnoreCase(platform.toString());
  }
}
