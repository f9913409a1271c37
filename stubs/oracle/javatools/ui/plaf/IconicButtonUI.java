// Stands in for the IDE's look of icon-only buttons: no border or background until rolled over.
package oracle.javatools.ui.plaf;

import javax.swing.JButton;

public final class IconicButtonUI
{
  private IconicButtonUI()
  {
  }

  public static void install(JButton button)
  {
    button.setBorderPainted(false);
    button.setContentAreaFilled(false);
    button.setRolloverEnabled(true);
    button.setFocusPainted(false);
  }
}
