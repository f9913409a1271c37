// Stands in for the IDE's SSH tunnel: a local port forwarded by the system's ssh client to the database's host and port.
package oracle.jdeveloper.db.ssh;

import java.sql.Connection;

import oracle.jdeveloper.db.adapter.DatabaseProvider;

public class SSHTunnel
{
  private final Process _process;
  private final int _localPort;

  SSHTunnel(Process process, int localPort)
  {
    _process = process;
    _localPort = localPort;
  }

  /** The provider's URL with its host and port replaced by the tunnel's local end. */
  public String getLocalConnectionURL(DatabaseProvider dp) throws java.sql.SQLException
  {
    String host = dp.getProperty(DatabaseProvider.HOSTNAME_CLASS_REFTYPE);
    String port = dp.getProperty(DatabaseProvider.PORT_CLASS_REFTYPE);
    return dp.getConnectionURL().replace(host + ":" + port, "localhost:" + _localPort);
  }

  /** The connection as it is: the tunnel stays open until the manager closes it. */
  public Connection wrapConnection(Connection conn)
  {
    return conn;
  }

  public void close()
  {
    _process.destroy();
  }
}
