package oracle.mds.internal.persistence.db;

/**
 * A database reached through a JDBC URL with a user and password.
 */
public class JDBCContextImpl
  extends DatabaseContext
{
  public JDBCContextImpl(String user, String password, String jdbcURL)
  {
    mUser = user;
    mPassword = password;
    mJdbcURL = jdbcURL;
  }

  public String getUser()
  {
    return mUser;
  }

  public String getPassword()
  {
    return mPassword;
  }

  public String getJdbcURL()
  {
    return mJdbcURL;
  }

  /**
   * The password is never shown.
   */
  @Override
  public String toString(boolean details)
  {
    // Without details only the URL is shown; with details the user is added.
    return details ? "JDBC " + mJdbcURL + ", user " + mUser : "JDBC " + mJdbcURL;
  }

  private final String mUser;
  private final String mPassword;
  private final String mJdbcURL;
}
