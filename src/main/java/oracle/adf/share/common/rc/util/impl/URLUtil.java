package oracle.adf.share.common.rc.util.impl;

import java.net.URISyntaxException;
import java.net.URL;
import java.net.MalformedURLException;
import java.nio.file.Paths;

/**
 * Converts URLs of library entries.
 */
public final class URLUtil
{
  private URLUtil()
  {
  }

  /**
   * The URL of the file a URL names: a jar: URL gives the URL of its jar, a file: URL its
   * normalized form; other URLs are kept.
   */
  public static URL getURLForPath(URL url) throws MalformedURLException, URISyntaxException
  {
    String spec = url.toExternalForm();
    int bang = spec.indexOf("!/");
    if ("jar".equals(url.getProtocol()) && bang > 0)
    {
      // For example, jar:file:/a/b/x.jar!/e becomes file:/a/b/x.jar.
      url = new URL(spec.substring("jar:".length(), bang));
    }
    if ("file".equals(url.getProtocol()))
    {
      // Resolves "." and "..", so file:/a/b/../x.jar gives file:/a/x.jar. Paths.get needs an
      // absolute, hierarchical file URI.
      return Paths.get(url.toURI()).normalize().toUri().toURL();
    }
    return url;
  }
}
