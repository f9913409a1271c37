// Stands in for the IDE visual editor's autoscroll of its view while dragging.
package oracle.jdevimpl.webapp.editor.view;

import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;

public class Scroller
{
  private static final int MARGIN = 16;
  private final JComponent _view;

  public Scroller(JComponent view)
  {
    _view = view;
  }

  public boolean getAutoscrolls()
  {
    return true;
  }

  public Insets getAutoscrollInsets()
  {
    return new Insets(MARGIN, MARGIN, MARGIN, MARGIN);
  }

  /** Scrolls so the area around the point is visible. */
  public void autoscroll(Point cursor)
  {
    _view.scrollRectToVisible(new Rectangle(cursor.x - MARGIN, cursor.y - MARGIN, 2 * MARGIN, 2 * MARGIN));
  }
}
