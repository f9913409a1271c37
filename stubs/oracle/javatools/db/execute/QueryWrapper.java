// Stands in for the IDE database API's query runner: binds the values (names of database objects) to a
// query, runs it on the provider's connection and hands the result set on.
package oracle.javatools.db.execute;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;

public class QueryWrapper
{
  /** Reads the result set of a query. */
  public interface QueryRunnable
  {
    void processResultSet(ResultSet rs) throws DBException;
  }

  private final Connection _connection;
  private final DBObject _object;
  private final String _query;
  private final Object[] _params;

  public QueryWrapper(Connection connection, DBObject object, String query, Object[] params)
  {
    _connection = connection;
    _object = object;
    _query = query;
    _params = params == null ? new Object[0] : params.clone();
  }

  public String getQuery()
  {
    return _query;
  }

  public void executeQuery(QueryRunnable runnable) throws DBException
  {
    executeQuery(0, runnable);
  }

  /** Runs the query; database objects are bound by their names. */
  public void executeQuery(int fetchSize, QueryRunnable runnable) throws DBException
  {
    try (PreparedStatement ps = _connection.prepareStatement(_query))
    {
      if (fetchSize > 0)
        ps.setFetchSize(fetchSize);
      for (int i = 0; i < _params.length; i++)
      {
        Object p = _params[i];
        ps.setObject(i + 1, p instanceof DBObject ? ((DBObject) p).getName() : p);
      }
      try (ResultSet rs = ps.executeQuery())
      {
        runnable.processResultSet(rs);
      }
    }
    catch (SQLException e)
    {
      throwDBException(e);
    }
  }

  public void throwDBException(SQLException e) throws DBException
  {
    throwDBException(_object, e);
  }

  public void throwDBException(DBObject object, SQLException e) throws DBException
  {
    throw new DBException(object, e.getMessage(), e);
  }
}
