// Stands in for the IDE's jar URL helpers.
package oracle.ide.net;

import java.net.URL;

public final class JarUtil
{
  private JarUtil()
  {
  }

  public static boolean isJarURL(URL url)
  {
    return url != null && "jar".equals(url.getProtocol());
  }
}
