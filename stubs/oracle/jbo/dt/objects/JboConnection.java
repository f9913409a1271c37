// Stand-in for the design-time database connection of an application.
package oracle.jbo.dt.objects;

public class JboConnection
{
  public JboConnection()
  {
  }
}
