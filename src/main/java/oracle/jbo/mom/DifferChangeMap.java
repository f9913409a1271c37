package oracle.jbo.mom;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The changes found between two definitions, by name: for a value, {new value, old value}; for a
 * kind of child, its DifferChildren.
 */
public class DifferChangeMap
{
  /**
   * Linked map: names iterate in the order first recorded; putting a name again replaces its value
   * in place.
   */
  private final Map<String, Object> mValues = new LinkedHashMap<String, Object>();

  public Object getValue(String name)
  {
    return mValues.get(name);
  }

  public void putValue(String name, Object value)
  {
    mValues.put(name, value);
  }

  public boolean isEmpty()
  {
    return mValues.isEmpty();
  }

  public java.util.Set<String> getNames()
  {
    // A live view of the names, not a copy.
    return mValues.keySet();
  }
}
