// Stand-in for the design time's IDE helpers: file names of URLs.
package oracle.jbo.dt.jdevx;

import java.net.URL;

import oracle.ide.net.URLFileSystem;

public class JdvIde
{
  public static String getFileNameFromURL(URL url)
  {
    return url == null ? "" : URLFileSystem.getFileName(url);
  }
}
