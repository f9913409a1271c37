package oracle.jbo.server;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import oracle.jbo.CSMessageBundle;
import oracle.jbo.DMLException;

/**
 * Gets and releases the JDBC connections of a transaction that connects by URL.
 */
public class URLConnectionHelper
{
  /**
   * A new connection to the URL, as the user given (or as the properties say when the user is
   * null). Returns the connection at [0] and the key it is released under at [1].
   */
  public static Object[] getConnection(DBTransactionImpl txn, String url, String user, String password,
                                       Properties info, boolean isInternal, boolean definesInternal)
  {
    try
    {
      // A new Properties is filled so the caller's info is not changed by the user and password
      // set below. putAll copies only the entries held directly in info, not its defaults.
      Properties props = new Properties();
      if (info != null)
        props.putAll(info);
      // An explicit user or password overrides the one in info.
      if (user != null)
        props.setProperty("user", user);
      if (password != null)
        props.setProperty("password", password);
      Connection conn = DriverManager.getConnection(url, props);
      // The release key is url|user, taken from the properties when the user is null. Without any
      // user the key ends with "|".
      return new Object[] { conn, url + "|" + ((user != null) ? user : props.getProperty("user", "")) };
    }
    catch (SQLException ex)
    {
      // The unchecked exception names only the URL, never the password.
      throw new DMLException(CSMessageBundle.class, "26061", new Object[] { url }, ex);
    }
  }

  /**
   * Closes the connection; connections got by URL are not pooled.
   */
  public static void releaseConnection(DBTransactionImpl txn, Connection conn, String poolKey,
                                       Properties info, boolean isInternal, boolean force)
  {
    try
    {
      // A null or already closed connection is left alone. A failing close is reported with the
      // pool key.
      if (conn != null && !conn.isClosed())
        conn.close();
    }
    catch (SQLException ex)
    {
      throw new DMLException(CSMessageBundle.class, "26061", new Object[] { poolKey }, ex);
    }
  }
}
