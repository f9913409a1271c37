// Stand-in for the BI server client's session token (the NQID of a BI logon).
package oracle.bi.presentation.soap.connection;

public class LogonToken
{
  private final String token;

  public LogonToken(String token)
  {
    this.token = token;
  }

  public String getStringToken()
  {
    return token;
  }
}
