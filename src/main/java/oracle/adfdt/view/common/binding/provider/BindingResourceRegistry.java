package oracle.adfdt.view.common.binding.provider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The texts that binding creation puts into pages (titles, labels), by key; extensions may register
 * their own, and a caller gives the text to use when none is registered.
 */
public class BindingResourceRegistry
{
  /**
   * A concurrent map, because registration and lookup may run on different threads. It rejects
   * null keys and null values.
   */
  private static final Map<String, String> _RESOURCES = new ConcurrentHashMap<String, String>();

  public static void registerBindingResource(String key, String value)
  {
    // Registering the same key again replaces the earlier text.
    _RESOURCES.put(key, value);
  }

  public static String getBindingResource(String key, String defaultValue)
  {
    String value = _RESOURCES.get(key);
    return value != null ? value : defaultValue;
  }
}
