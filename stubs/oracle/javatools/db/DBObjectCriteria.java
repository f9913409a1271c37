// Stands in for the IDE database API's criteria of an object listing.
package oracle.javatools.db;

public class DBObjectCriteria
{
  private final String _schemaName;
  private final String _nameLike;
  private String _databaseName;
  private boolean _userOnly;

  public DBObjectCriteria(String schemaName, String nameLike)
  {
    _schemaName = schemaName;
    _nameLike = nameLike;
  }

  public String getSchemaName()
  {
    return _schemaName;
  }

  /** The name pattern (SQL LIKE), or null for all. */
  public String getNameLike()
  {
    return _nameLike;
  }

  public String getDatabaseName()
  {
    return _databaseName;
  }

  public void setDatabaseName(String name)
  {
    _databaseName = name;
  }

  public boolean isUserOnly()
  {
    return _userOnly;
  }

  public void setUserOnly(boolean userOnly)
  {
    _userOnly = userOnly;
  }
}
