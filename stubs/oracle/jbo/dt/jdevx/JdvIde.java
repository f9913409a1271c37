// Stand-in for the design time's IDE helpers: file names of URLs, the customization mode.
package oracle.jbo.dt.jdevx;

import java.net.URL;

import oracle.ide.net.URLFileSystem;

public class JdvIde
{
  public static String getFileNameFromURL(URL url)
  {
    return url == null ? "" : URLFileSystem.getFileName(url);
  }

  /** Whether the IDE edits customizations rather than base definitions. */
  public static boolean isCustomizationMode()
  {
    return oracle.jbo.dt.system.SysIde.getInstance().isMDSCustomizationMode();
  }
}
