// Stands in for the IDE's list of file names it ignores everywhere (version-control folders, backups).
package oracle.ide.config;

import java.net.URL;
import java.util.Arrays;
import java.util.List;

import oracle.ide.net.URLFileSystem;

public final class GlobalIgnoreList
{
  private static final List<String> NAMES = Arrays.asList(".git", ".svn", "CVS", ".hg", ".DS_Store");

  private GlobalIgnoreList()
  {
  }

  public static boolean isGloballyIgnored(URL url)
  {
    String name = URLFileSystem.getFileName(url);
    return NAMES.contains(name) || name.endsWith("~");
  }
}
