// Stands in for the IDE's SSH tunnel settings of a database connection.
package oracle.jdeveloper.db.ssh;

import oracle.jdeveloper.db.adapter.DatabaseProvider;

public final class SSHTunnelConfiguration
{
  /** The provider property naming the SSH host (user@host) to tunnel through. */
  public static final String SSH_HOST = "sshHost";

  private SSHTunnelConfiguration()
  {
  }

  public static boolean requiresTunnel(DatabaseProvider dp)
  {
    String host = dp.getProperty(SSH_HOST);
    return host != null && host.length() > 0;
  }
}
