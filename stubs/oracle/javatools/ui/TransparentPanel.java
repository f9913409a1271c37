// Stands in for the IDE's panel that does not paint its background.
package oracle.javatools.ui;

import javax.swing.JPanel;

public class TransparentPanel extends JPanel
{
  public TransparentPanel()
  {
    setOpaque(false);
  }
}
