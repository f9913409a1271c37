package oracle.jbo.server;

import java.util.Properties;

import javax.sql.DataSource;

/**
 * What a transaction connects with: a JDBC URL with user, password and connection properties, or
 * a data source; whether the connection is taken in a JTA transaction, whether it serves the
 * internal connection, and whether it connected with them.
 */
public class ConnectionCredentials implements Cloneable
{
  public String mjdbcURL;
  public String mjdbcUser;
  public String mjdbcPassword;
  public Properties mjdbcInfo;
  public DataSource mDataSource;
  public boolean mIsJTABased;
  public boolean mDefinesInternalConnection;
  public boolean mCredentialsOK;

  @Override
  public Object clone()
  {
    try
    {
      ConnectionCredentials c = (ConnectionCredentials) super.clone();
      if (mjdbcInfo != null)
      {
        // The properties are cloned so that the copy's properties can change without touching
        // these. The data source and strings are shared.
        c.mjdbcInfo = (Properties) mjdbcInfo.clone();
      }
      return c;
    }
    catch (CloneNotSupportedException ex)
    {
      // This cannot happen, as the class implements Cloneable.
      throw new IllegalStateException(ex);
    }
  }
}
