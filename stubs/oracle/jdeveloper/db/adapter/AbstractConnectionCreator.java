// Stands in for the IDE's database adapter: the creators' common base, which loads the driver and connects.
package oracle.jdeveloper.db.adapter;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Properties;

public abstract class AbstractConnectionCreator implements ConnectionCreator
{
  protected AbstractConnectionCreator()
  {
  }

  /** The driver class used when the provider names none. */
  protected abstract String getDefaultDriverClassName();

  /** The URL built from the provider's host, port, SID, service or data source name. */
  protected abstract String buildURL(Properties props);

  protected static boolean hasLength(String s)
  {
    return s != null && s.length() > 0;
  }

  /** Hook for subclasses to add driver properties; the base adds none. */
  protected void setCustomProperties(Properties connProps, Properties jdbcProps)
  {
  }

  /** The provider properties this creator reads. */
  public Collection<String> listAllowedProperties()
  {
    return new ArrayList<String>(Arrays.asList(DatabaseProvider.SUBTYPE_CLASS_REFTYPE,
      DatabaseProvider.DRIVER_CLASS_REFTYPE, DatabaseProvider.CUSTOM_URL_CLASS_REFTYPE,
      DatabaseProvider.USERNAME_CLASS_REFTYPE, DatabaseProvider.PASSWORD_CLASS_REFTYPE,
      DatabaseProvider.SAVE_PASSWORD_CLASS_REFTYPE));
  }

  /** A custom URL (set by the user or by an SSH tunnel) wins over the built one. */
  public String getConnectionURL(Properties props) throws SQLException
  {
    String custom = props.getProperty(DatabaseProvider.CUSTOM_URL_CLASS_REFTYPE);
    return hasLength(custom) ? custom : buildURL(props);
  }

  public String getDriverClassName(Properties props) throws SQLException
  {
    String driver = props.getProperty(DatabaseProvider.DRIVER_CLASS_REFTYPE);
    return hasLength(driver) ? driver : getDefaultDriverClassName();
  }

  public Properties getJDBCProperties(Properties props) throws SQLException
  {
    Properties jdbcProps = new Properties();
    String user = props.getProperty(DatabaseProvider.USERNAME_CLASS_REFTYPE);
    String password = props.getProperty(DatabaseProvider.PASSWORD_CLASS_REFTYPE);
    if (user != null)
      jdbcProps.setProperty("user", user);
    if (password != null)
      jdbcProps.setProperty("password", password);
    setCustomProperties(props, jdbcProps);
    return jdbcProps;
  }

  public Connection getConnection(Properties props) throws SQLException
  {
    String driverClass = getDriverClassName(props);
    ClassLoader cl = DatabaseProvider.getClassLoader(driverClass, getClass().getClassLoader());
    if (cl == null)
      throw new SQLException("JDBC driver not found: " + driverClass);
    Driver driver;
    try
    {
      driver = (Driver)Class.forName(driverClass, true, cl).getDeclaredConstructor().newInstance();
    }
    catch (ReflectiveOperationException e)
    {
      throw new SQLException("Cannot load JDBC driver " + driverClass, e);
    }
    String url = getConnectionURL(props);
    Connection conn = driver.connect(url, getJDBCProperties(props));
    if (conn == null)
      throw new SQLException("The driver " + driverClass + " does not accept " + url);
    return conn;
  }

  public boolean shouldEncrypt(String name)
  {
    return DatabaseProvider.PASSWORD_CLASS_REFTYPE.equals(name);
  }

  /** Secrets are saved only when the provider's SavePassword property is true. */
  public boolean shouldSave(String name, DatabaseProvider dp)
  {
    return !shouldEncrypt(name) ||
      Boolean.parseBoolean(dp.getProperty(DatabaseProvider.SAVE_PASSWORD_CLASS_REFTYPE));
  }

  public boolean shouldPromptForPassword(Properties props)
  {
    return !hasLength(props.getProperty(DatabaseProvider.PASSWORD_CLASS_REFTYPE));
  }

  /** prefix//host:port/database, the form most drivers use. */
  protected static String hostURL(String prefix, Properties props, String database)
  {
    String port = props.getProperty(DatabaseProvider.PORT_CLASS_REFTYPE);
    return prefix + "//" + props.getProperty(DatabaseProvider.HOSTNAME_CLASS_REFTYPE, "localhost") +
      (hasLength(port) ? ":" + port : "") + "/" + (database == null ? "" : database);
  }
}
