// Stands in for the IDE visual editor's event thread helper.
package oracle.jdevimpl.webapp.editor.gui;

import javax.swing.SwingUtilities;

public final class GuiEventManager
{
  private GuiEventManager()
  {
  }

  /** Runs the task on the Swing event thread: now when already on it, else later. */
  public static void invokeOnGuiEventThread(Runnable task)
  {
    if (SwingUtilities.isEventDispatchThread())
      task.run();
    else
      SwingUtilities.invokeLater(task);
  }
}
