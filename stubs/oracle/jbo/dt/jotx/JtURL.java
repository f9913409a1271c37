// Stand-in for the design time's file URL helpers: whether a file is kept under source control
// (a folder of a version control system holds it).
package oracle.jbo.dt.jotx;

import java.io.File;
import java.net.URL;

public class JtURL
{
  private static final String[] VCS_FOLDERS = { ".git", ".svn", ".hg" };

  /** Whether a folder of the file's path holds a version control system's folder. */
  public static boolean isSourceControlled(URL url)
  {
    if (url == null || !"file".equals(url.getProtocol()))
      return false;
    for (File dir = new File(url.getPath()).getParentFile(); dir != null; dir = dir.getParentFile())
    {
      for (String vcs : VCS_FOLDERS)
      {
        if (new File(dir, vcs).exists())
          return true;
      }
    }
    return false;
  }

  /** The file's extension (without the dot); null when its name has none. */
  public static String getURLSuffix(URL url)
  {
    String path = url.getPath();
    int slash = path.lastIndexOf('/');
    int dot = path.lastIndexOf('.');
    return dot > slash ? path.substring(dot + 1) : null;
  }
}
