// Stands in for the IDE database API's id of an object by its database identifier (object id),
// with its type, schema and name.
package oracle.javatools.db;

public class IdentifierBasedID extends NameBasedID
{
  private final Object _identifier;

  public IdentifierBasedID(String type, String schemaName, String name, Object identifier)
  {
    super(type, schemaName, name);
    _identifier = identifier;
  }

  public Object getIdentifier()
  {
    return _identifier;
  }
}
