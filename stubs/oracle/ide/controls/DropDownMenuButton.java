// Stands in for the IDE's button with a drop-down menu.
package oracle.ide.controls;

import javax.swing.JButton;
import javax.swing.JPopupMenu;

public class DropDownMenuButton extends JButton
{
  private final JPopupMenu _menu = new JPopupMenu();

  public DropDownMenuButton()
  {
    addActionListener(e -> _menu.show(this, 0, getHeight()));
  }

  public JPopupMenu getPopupMenu()
  {
    return _menu;
  }
}
