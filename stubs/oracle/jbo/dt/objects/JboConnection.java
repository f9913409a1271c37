// Stand-in for the design-time database connection of an application.
package oracle.jbo.dt.objects;

import java.sql.Connection;

public class JboConnection
{
  public JboConnection()
  {
  }

  // ---- added from callers
  protected Connection mConnection;
  protected String mQuoteString;

  public Connection connect(JboApplication arg0)
  {
    return null;
  }  // JboView.java:773

  public Connection getConnection()
  {
    return mConnection;
  }  // JboView.java:11643

  public String getQuoteString()
  {
    return mQuoteString;
  }  // JboFileUtil.java:1312

}
