// Stand-in for the BI server client's endpoint location: host, port and context root.
package oracle.bi.presentation.soap.connection.impl;

public class Location
{
  private final String host;
  private final int port;
  private final String context;

  public Location(String host, int port, String context)
  {
    this.host = host;
    this.port = port;
    this.context = context;
  }

  public String getHost()
  {
    return host;
  }

  public int getPort()
  {
    return port;
  }

  public String getContext()
  {
    return context;
  }
}
