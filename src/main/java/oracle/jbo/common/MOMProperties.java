package oracle.jbo.common;

import java.util.Properties;

/**
 * Settings of the runtime that are set in the running application (rather than as system
 * properties); they are looked up before the system properties.
 */
public class MOMProperties
{
  /**
   * One table per class loader, shared by every thread that loaded this class.
   */
  private static final Properties sProperties = new Properties();

  public static Properties getProperties()
  {
    return sProperties;
  }

  /**
   * The value set for the name, or null when none is: the default is left to the caller, which
   * looks in the system properties before falling back to it.
   */
  public static String getProperty(String name, String defaultValue)
  {
    return sProperties.getProperty(name);
  }

  public static void setProperty(String name, String value)
  {
    if (value == null)
    {
      // Properties rejects null values, so null removes the setting.
      sProperties.remove(name);
    }
    else
    {
      sProperties.setProperty(name, value);
    }
  }
}
