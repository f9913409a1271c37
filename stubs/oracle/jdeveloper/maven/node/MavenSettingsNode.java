// Stands in for the IDE's node of a Maven settings file, read and written with the served Maven settings model.
package oracle.jdeveloper.maven.node;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import oracle.ide.model.Node;
import oracle.ide.net.URLFileSystem;
import oracle.ide.webbrowser.ProxyOptions;

import org.apache.maven.settings.Proxy;
import org.apache.maven.settings.Settings;
import org.apache.maven.settings.io.xpp3.SettingsXpp3Reader;
import org.apache.maven.settings.io.xpp3.SettingsXpp3Writer;
import org.codehaus.plexus.util.xml.pull.XmlPullParserException;

public class MavenSettingsNode extends Node
{
  public static final String PROXY_ID = "ide-proxy";

  /** The settings in the file, or null when it cannot be read. */
  public static Settings getMavenSettings(URL url)
  {
    try (InputStream in = URLFileSystem.openInputStream(url))
    {
      return new SettingsXpp3Reader().read(in);
    }
    catch (IOException | XmlPullParserException e)
    {
      return null;
    }
  }

  /**
   * Makes the IDE's proxy the active proxy of the settings (the other proxies are made inactive);
   * with no IDE proxy, the proxy it wrote before is removed. The file is written only on a change.
   */
  public void overwriteProxy(ProxyOptions options)
  {
    Settings s = getMavenSettings(getURL());
    if (s == null)
      return;
    Proxy old = null;
    for (Proxy p : s.getProxies())
      if (PROXY_ID.equals(p.getId()))
        old = p;
    if (options == null)
    {
      if (old == null)
        return;
      s.removeProxy(old);
    }
    else
    {
      if (old != null && old.isActive() && options.getHost().equals(old.getHost()) && options.getPort() == old.getPort())
        return;
      if (old != null)
        s.removeProxy(old);
      for (Proxy p : s.getProxies())
        p.setActive(false);
      Proxy p = new Proxy();
      p.setId(PROXY_ID);
      p.setActive(true);
      p.setProtocol("http");
      p.setHost(options.getHost());
      p.setPort(options.getPort());
      p.setNonProxyHosts(options.getExceptions());
      s.addProxy(p);
    }
    try (OutputStream out = URLFileSystem.openOutputStream(getURL()))
    {
      new SettingsXpp3Writer().write(out, s);
    }
    catch (IOException e)
    {
      throw new IllegalStateException("Cannot write " + getURL(), e);
    }
  }
}
