// Stands in for the IDE's icon library: icons by file name, read from the class path under
// oracle/javatools/icons/ (an empty icon when the file is not there).
package oracle.javatools.icons;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class OracleIcons
{
  private OracleIcons()
  {
  }

  public static Icon getIcon(String name)
  {
    URL url = OracleIcons.class.getResource(name);
    return url != null ? new ImageIcon(url) : new ImageIcon();
  }
}
