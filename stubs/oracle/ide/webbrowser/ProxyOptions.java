// Stands in for the IDE's web proxy settings.
package oracle.ide.webbrowser;

public class ProxyOptions
{
  private final String _host;
  private final int _port;
  private final String _exceptions;

  public ProxyOptions(String host, int port, String exceptions)
  {
    _host = host;
    _port = port;
    _exceptions = exceptions;
  }

  public String getHost()
  {
    return _host;
  }

  public int getPort()
  {
    return _port;
  }

  /** The hosts reached without the proxy, separated by "|". */
  public String getExceptions()
  {
    return _exceptions;
  }
}
