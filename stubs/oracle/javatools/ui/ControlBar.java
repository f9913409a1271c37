// Stands in for the IDE's bar of small tool buttons.
package oracle.javatools.ui;

import javax.swing.JToolBar;

public class ControlBar extends JToolBar
{
  public static final int LEFT = 0;
  public static final int RIGHT = 1;

  public ControlBar()
  {
    this(true);
  }

  public ControlBar(boolean horizontal)
  {
    super(horizontal ? HORIZONTAL : VERTICAL);
    setFloatable(false);
  }

  /** LEFT or RIGHT: where the buttons gather. */
  public void setAlignment(int alignment)
  {
    setComponentOrientation(alignment == RIGHT ? java.awt.ComponentOrientation.RIGHT_TO_LEFT
      : java.awt.ComponentOrientation.LEFT_TO_RIGHT);
  }
}
