// Stands in for the IDE database API's data type (VARCHAR2, NUMBER, ...) and its attributes.
package oracle.javatools.db.datatypes;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class DataType
{
  private final String _name;
  private final List<String> _attributes;

  /** attributes: the names the type takes ("size", "precision", "scale", "unit"). */
  public DataType(String name, String... attributes)
  {
    _name = name;
    _attributes = Arrays.asList(attributes);
  }

  public String getName()
  {
    return _name;
  }

  public boolean hasAttribute(String attribute)
  {
    return _attributes.contains(attribute);
  }

  /** A usage of this type with the given attribute values (those the type does not take are left out). */
  public DataTypeUsage createUsage(Map<String, Object> values)
  {
    DataTypeUsage u = new DataTypeUsage();
    u.setTypeName(_name);
    Map<String, Object> kept = new java.util.LinkedHashMap<String, Object>();
    for (Map.Entry<String, Object> e : values.entrySet())
      if (e.getValue() != null && (e.getKey().equals("name") || hasAttribute(e.getKey())))
        kept.put(e.getKey(), e.getValue());
    u.setAttributeValues(kept);
    return u;
  }
}
