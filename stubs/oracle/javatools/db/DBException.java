// Stands in for the IDE database API's failure of an operation on a database object.
package oracle.javatools.db;

public class DBException extends Exception
{
  private final transient DBObject _object;

  public DBException(DBObject object, String message)
  {
    super(message);
    _object = object;
  }

  public DBException(DBObject object, String message, Throwable cause)
  {
    super(message, cause);
    _object = object;
  }

  public DBObject getDBObject()
  {
    return _object;
  }
}
