// Stands in for the IDE's message dialogs: shown when there is a screen, else written to the log.
package oracle.javatools.dialogs;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public final class MessageDialog
{
  private MessageDialog()
  {
  }

  /** helpTopic: the help page of the dialog, or null. */
  public static void error(Component parent, String message, String title, String helpTopic)
  {
    if (GraphicsEnvironment.isHeadless() || parent == null)
      Logger.getLogger(MessageDialog.class.getName()).severe(title + ": " + message);
    else
      JOptionPane.showMessageDialog(parent, message, title, JOptionPane.ERROR_MESSAGE);
  }
}
