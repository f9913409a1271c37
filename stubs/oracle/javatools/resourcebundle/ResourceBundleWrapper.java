// Stands in for the IDE's editable view of one resource bundle file.
package oracle.javatools.resourcebundle;

import java.util.LinkedHashMap;
import java.util.Map;

public class ResourceBundleWrapper
{
  private final Map<String, String> _entries = new LinkedHashMap<String, String>();

  public String getString(String key)
  {
    return _entries.get(key);
  }

  public void putString(String key, String value)
  {
    _entries.put(key, value);
  }
}
