// Stands in for the IDE database API's id of a referenced object: type, schema, name, database link and
// the provider that can resolve it.
package oracle.javatools.db;

public class ReferenceID implements DBObjectID
{
  private final String _type;
  private final Schema _schema;
  private final String _name;
  private final String _dbLink;
  private DBObjectProvider _provider;

  public ReferenceID(String type, Schema schema, String name, String dbLink)
  {
    _type = type;
    _schema = schema;
    _name = name;
    _dbLink = dbLink;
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
    return null;
  }

  public String getSchemaName()
  {
    return _schema == null ? null : _schema.getName();
  }

  public String getDatabaseLink()
  {
    return _dbLink;
  }

  public DBObjectProvider getProvider()
  {
    return _provider;
  }

  public void setProvider(DBObjectProvider provider)
  {
    _provider = provider;
  }

  @Override
  public String toString()
  {
    return (getSchemaName() == null ? "" : getSchemaName() + ".") + _name + (_dbLink == null ? "" : "@" + _dbLink);
  }
}
