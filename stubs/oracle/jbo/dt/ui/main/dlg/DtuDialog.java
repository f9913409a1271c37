// Stand-in for the design time's dialog base: the dialog shown last and its focus.
package oracle.jbo.dt.ui.main.dlg;

import java.awt.Component;

import javax.swing.JDialog;

public class DtuDialog
{
  private static JDialog sActive;
  private static Component sFocusOwner;

  /** The dialog that has the focus; null when none does. */
  public static JDialog getActiveDialog()
  {
    java.awt.Window w = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
    return (w instanceof JDialog) ? (JDialog) w : null;
  }

  public static void saveActiveDialogFocusOwner()
  {
    sActive = getActiveDialog();
    sFocusOwner = sActive != null ? sActive.getFocusOwner() : null;
  }

  public static void activateActiveDialog()
  {
    if (sActive != null && sActive.isVisible())
    {
      sActive.toFront();
      if (sFocusOwner != null)
        sFocusOwner.requestFocusInWindow();
    }
  }
}
