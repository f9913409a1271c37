/*
 * Turns a database context into a connection manager, accepting only JDBCContextImpl. The returned
 * manager keeps nothing but the captured context, so each getConnection opens a new connection
 * through DriverManager.
 */
package oracle.mds.internal.persistence.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import oracle.mds.exception.MDSExceptionKey;
import oracle.mds.exception.MDSRuntimeException;

/**
 * Makes the connection manager of a database context: for a JDBC context, each connection is
 * opened from the URL and closed when handed back.
 */
public final class ConnectionManagerFactory
{
  private ConnectionManagerFactory()
  {
  }

  public static ConnectionManager createConnectionManager(DatabaseContext dbContext)
  {
    // A null context also fails here, since instanceof is false for null.
    if (!(dbContext instanceof JDBCContextImpl))
    {
      throw new MDSRuntimeException(MDSExceptionKey.INVALID_DBCONTEXT,
                                    new Object[] { dbContext });
    }
    final JDBCContextImpl jdbc = (JDBCContextImpl)dbContext;
    return new ConnectionManager()
    {
      public Connection getConnection()
      {
        try
        {
          return DriverManager.getConnection(jdbc.getJdbcURL(), jdbc.getUser(),
                                             jdbc.getPassword());
        }
        catch (SQLException e)
        {
          // toString(true) names the URL and user but leaves out the password.
          throw new MDSRuntimeException(e, MDSExceptionKey.DB_CONNECTION_FAILED,
                                        new Object[] { jdbc.toString(true), e.getMessage() });
        }
      }

      public void closeConnection(Connection connection)
      {
        DBStoreUtils.closeConnection(connection);
      }

      public void commit(Connection connection)
        throws SQLException
      {
        // Unlike getConnection, a failed commit is not wrapped: the SQLException reaches the
        // caller.
        connection.commit();
      }

      public void rollback(Connection connection)
      {
        DBStoreUtils.rollbackConnection(connection);
      }
    };
  }
}
