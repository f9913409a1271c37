// Stands in for the IDE's SSH tunnel manager: opens tunnels with the system's ssh client (ssh -N -L).
package oracle.jdeveloper.db.ssh;

import java.io.IOException;
import java.net.ServerSocket;
import java.sql.SQLException;

import oracle.jdeveloper.db.adapter.DatabaseProvider;

public final class SSHTunnelManager
{
  private static final SSHTunnelManager INSTANCE = new SSHTunnelManager();

  private SSHTunnelManager()
  {
  }

  public static SSHTunnelManager getInstance()
  {
    return INSTANCE;
  }

  public SSHTunnel openTunnel(DatabaseProvider dp) throws SQLException
  {
    try
    {
      int localPort;
      try (ServerSocket s = new ServerSocket(0))
      {
        localPort = s.getLocalPort();
      }
      String target = dp.getProperty(DatabaseProvider.HOSTNAME_CLASS_REFTYPE) + ":" +
        dp.getProperty(DatabaseProvider.PORT_CLASS_REFTYPE);
      Process p = new ProcessBuilder("ssh", "-N", "-L", localPort + ":" + target,
        dp.getProperty(SSHTunnelConfiguration.SSH_HOST)).inheritIO().start();
      return new SSHTunnel(p, localPort);
    }
    catch (IOException e)
    {
      throw new SQLException("Cannot open the SSH tunnel", e);
    }
  }
}
