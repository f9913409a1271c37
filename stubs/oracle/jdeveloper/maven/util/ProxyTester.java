// Stands in for the IDE's proxy detection: the proxy of the system properties http.proxyHost/Port.
package oracle.jdeveloper.maven.util;

import oracle.ide.webbrowser.ProxyOptions;

public final class ProxyTester
{
  private static volatile ProxyOptions _active;

  private ProxyTester()
  {
  }

  /** Reads the proxy settings again (refresh) or once; returns the active proxy or null. */
  public static synchronized ProxyOptions getProxyInfo(boolean refresh)
  {
    if (refresh || _active == null)
    {
      String host = System.getProperty("http.proxyHost");
      _active = host == null || host.isEmpty() ? null
        : new ProxyOptions(host, Integer.getInteger("http.proxyPort", 80), System.getProperty("http.nonProxyHosts"));
    }
    return _active;
  }

  public static ProxyOptions getActiveProxy()
  {
    return _active;
  }
}
