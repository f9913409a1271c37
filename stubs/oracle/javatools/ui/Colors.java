// Stands in for the IDE's named colors.
package oracle.javatools.ui;

import java.awt.Color;
import java.awt.SystemColor;

public final class Colors
{
  /** The color of hint texts: the look and feel's disabled text color. */
  public static final Color HINT_TEXT = javax.swing.UIManager.getColor("Label.disabledForeground") != null
    ? javax.swing.UIManager.getColor("Label.disabledForeground") : SystemColor.textInactiveText;

  private Colors()
  {
  }
}
