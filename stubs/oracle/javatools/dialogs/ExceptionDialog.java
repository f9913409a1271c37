// Stands in for the IDE's exception dialog: shown when there is a screen, else written to the log.
package oracle.javatools.dialogs;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public final class ExceptionDialog
{
  private ExceptionDialog()
  {
  }

  /** helpTopic: the help page of the dialog, or null. */
  public static void showExceptionDialog(Component parent, Throwable t, String title, String message, String helpTopic)
  {
    if (GraphicsEnvironment.isHeadless() || parent == null)
      Logger.getLogger(ExceptionDialog.class.getName()).log(Level.SEVERE, title + ": " + message, t);
    else
      JOptionPane.showMessageDialog(parent, message + "\n" + t, title, JOptionPane.ERROR_MESSAGE);
  }
}
