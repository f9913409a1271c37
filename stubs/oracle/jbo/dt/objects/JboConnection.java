// Stand-in for the design-time database connection of an application: the JDBC connection the
// design time reads the database through, when it is connected.
package oracle.jbo.dt.objects;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

public class JboConnection
{
  private Connection mConnection;

  public JboConnection()
  {
  }

  public JboConnection(Connection connection)
  {
    mConnection = connection;
  }

  /** The JDBC connection; null when not connected. */
  public Connection getConnection()
  {
    return mConnection;
  }

  /** The connection's metadata; null when not connected. */
  public DatabaseMetaData getMetaData() throws SQLException
  {
    return mConnection == null ? null : mConnection.getMetaData();
  }

  /** The string that quotes identifiers: the database's, else the SQL standard's double quote. */
  public String getQuoteString()
  {
    try
    {
      DatabaseMetaData md = getMetaData();
      String q = md == null ? null : md.getIdentifierQuoteString();
      return q == null || q.trim().length() == 0 ? "\"" : q;
    }
    catch (SQLException ex)
    {
      return "\"";
    }
  }

  /** Becomes the application's connection; gives its JDBC connection, null when not connected. */
  public Connection connect(JboApplication app)
  {
    app.connection = this;
    return mConnection;
  }

  /** Connects for the application; bPrompt asks for a password when one is needed. */
  public Connection connect(JboApplication app, boolean bPrompt)
  {
    return connect(app);
  }

  public String getUserName()
  {
    try
    {
      return mConnection == null ? null : mConnection.getMetaData().getUserName();
    }
    catch (SQLException ex)
    {
      return null;
    }
  }

  public boolean hasValidConnection()
  {
    try
    {
      return mConnection != null && mConnection.isValid(5);
    }
    catch (SQLException ex)
    {
      return false;
    }
  }

  /** Whether the connection is an offline database model: the stand-in's connections are JDBC connections. */
  public boolean isOfflineConnection()
  {
    return false;
  }
}
