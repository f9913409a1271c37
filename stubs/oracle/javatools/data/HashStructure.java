// Stands in for the IDE's hierarchical property map: named values kept in insertion order.
package oracle.javatools.data;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class HashStructure
{
  private final Map<String, Object> _map = new LinkedHashMap<String, Object>();

  protected HashStructure()
  {
  }

  public static HashStructure newInstance()
  {
    return new HashStructure();
  }

  public synchronized Object get(String key)
  {
    return _map.get(key);
  }

  public synchronized Object put(String key, Object value)
  {
    return value == null ? _map.remove(key) : _map.put(key, value);
  }

  public synchronized Object remove(String key)
  {
    return _map.remove(key);
  }

  public synchronized boolean containsKey(String key)
  {
    return _map.containsKey(key);
  }

  public String getString(String key)
  {
    Object v = get(key);
    return v == null ? null : v.toString();
  }

  public String getString(String key, String defaultValue)
  {
    String v = getString(key);
    return v == null ? defaultValue : v;
  }

  public void putString(String key, String value)
  {
    put(key, value);
  }

  public boolean getBoolean(String key, boolean defaultValue)
  {
    String v = getString(key);
    return v == null ? defaultValue : Boolean.parseBoolean(v);
  }

  public void putBoolean(String key, boolean value)
  {
    put(key, String.valueOf(value));
  }

  public synchronized Set<String> keySet()
  {
    return new LinkedHashSet<String>(_map.keySet());
  }
}
