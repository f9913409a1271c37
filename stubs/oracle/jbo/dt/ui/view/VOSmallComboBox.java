// Stand-in for the view pages' narrow combo box: no wider than a text field of its items.
package oracle.jbo.dt.ui.view;

import java.awt.Dimension;

import javax.swing.JComboBox;

public class VOSmallComboBox extends JComboBox
{
  public Dimension getPreferredSize()
  {
    Dimension d = super.getPreferredSize();
    return new Dimension(Math.min(d.width, 150), d.height);
  }
}
