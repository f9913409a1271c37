package oracle.jbo.client;

import java.util.Hashtable;

import oracle.jbo.common.PropertyMetadata;

/**
 * The named configurations of an application module (its package's configuration file).
 */
public class Configuration
{
  /**
   * Whether the configuration runs the application module embedded in the client's own VM: its
   * deploy platform, or the default one when it names none, is LOCAL.
   */
  public static boolean isEmbeddedConfig(Hashtable config)
  {
    return "LOCAL".equals(PropertyMetadata.DEPLOY_PLATFORM.getProperty(config, true));
  }
}
