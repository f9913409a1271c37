// Stands in for the IDE database API's id by type, name and parent id (or schema name).
package oracle.javatools.db;

import java.util.Objects;

public class NameBasedID implements DBObjectID
{
  private final String _type;
  private final String _name;
  private final DBObjectID _parent;
  private final String _schemaName;

  public NameBasedID(DBObject object, DBObjectID parent)
  {
    this(object.getType(), object.getName(), parent);
  }

  public NameBasedID(String type, String name, DBObjectID parent)
  {
    _type = type;
    _name = name;
    _parent = parent;
    _schemaName = parent == null ? null : parent.getSchemaName();
  }

  /** The id of a schema object by its schema's name. */
  public NameBasedID(String type, String schemaName, String name)
  {
    _type = type;
    _name = name;
    _parent = null;
    _schemaName = schemaName;
  }

  public String getType()
  {
    return _type;
  }

  public String getName()
  {
    return _name;
  }

  public DBObjectID getParent()
  {
    return _parent;
  }

  public String getSchemaName()
  {
    return _schemaName;
  }

  @Override
  public boolean equals(Object o)
  {
    if (!(o instanceof NameBasedID))
      return false;
    NameBasedID id = (NameBasedID) o;
    return Objects.equals(_type, id._type) && Objects.equals(_name, id._name)
      && Objects.equals(_parent, id._parent) && Objects.equals(_schemaName, id._schemaName);
  }

  @Override
  public int hashCode()
  {
    return Objects.hash(_type, _name, _schemaName);
  }

  @Override
  public String toString()
  {
    return (_parent != null ? _parent + "." : _schemaName != null ? _schemaName + "." : "") + _name;
  }
}
