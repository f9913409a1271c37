// Stands in for the IDE database API's object: a named, typed object with an id, a parent and properties.
package oracle.javatools.db;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class DBObject
{
  private String _name;
  private DBObjectID _id;
  private DBObject _parent;
  private final Map<String, Object> _properties = new LinkedHashMap<String, Object>();

  protected DBObject()
  {
  }

  protected DBObject(String name)
  {
    _name = name;
  }

  /** The object's type, e.g. "TABLE", "COLUMN", "CONSTRAINT". */
  public abstract String getType();

  public String getName()
  {
    return _name;
  }

  public void setName(String name)
  {
    _name = name;
  }

  public DBObjectID getID()
  {
    return _id;
  }

  public void setID(DBObjectID id)
  {
    _id = id;
  }

  /** The object this one belongs to (a column's relation, ...), or null. */
  public DBObject getParent()
  {
    return _parent;
  }

  public void setParent(DBObject parent)
  {
    _parent = parent;
  }

  public Object getProperty(String name)
  {
    return _properties.get(name);
  }

  public void setProperty(String name, Object value)
  {
    if (value == null)
      _properties.remove(name);
    else
      _properties.put(name, value);
  }

  @Override
  public String toString()
  {
    return getType() + " " + _name;
  }
}
