// Stand-in for the texts of the package wizards' pages, by number.
package oracle.jbo.dt.ui.pkg;

import java.text.MessageFormat;

public class Res
{
  public static String getString(int id)
  {
    return "#" + id;
  }

  public static String format(int id, Object[] args)
  {
    return MessageFormat.format(getString(id) + " {0} {1}", args);
  }
}
