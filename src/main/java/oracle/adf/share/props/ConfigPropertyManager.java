package oracle.adf.share.props;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Properties that the application's configuration sets (as opposed to system properties).
 */
public class ConfigPropertyManager
{
  private static final ConfigPropertyManager sInstance = new ConfigPropertyManager();

  /**
   * The map takes no null keys or values: getProperty answers null for a null name, while
   * setProperty with a null name throws NullPointerException.
   */
  private final Map<String, Object> mProperties = new ConcurrentHashMap<>();

  public static ConfigPropertyManager getConfigPropertyManager()
  {
    return sInstance;
  }

  /** The configured value, or null. */
  public String getProperty(String name)
  {
    Object value = name == null ? null : mProperties.get(name);
    // Values of any type come back through toString, e.g. Integer 5 as "5".
    return value == null ? null : value.toString();
  }

  /** Configures the value; null removes it. */
  public void setProperty(String name, Object value)
  {
    if (value == null)
    {
      mProperties.remove(name);
    }
    else
    {
      mProperties.put(name, value);
    }
  }
}
