// Stands in for the IDE visual editor's keyboard and mouse input handling: input methods and tool tips.
package oracle.jdevimpl.webapp.editor;

import java.awt.event.MouseEvent;
import java.awt.im.InputMethodRequests;

public class InputManager
{
  /** The editor's input-method requests (none: text is typed straight into the page). */
  public InputMethodRequests getInputMethodRequests()
  {
    return null;
  }

  /** The tool tip of the point (none). */
  public String getToolTipText(MouseEvent event)
  {
    return null;
  }
}
