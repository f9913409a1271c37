// Stands in for the IDE's panel with a header above a hosted component.
package oracle.javatools.ui;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class HeaderPanel extends JPanel
{
  private final Container _hosted;

  public HeaderPanel(String title, Container hosted)
  {
    super(new BorderLayout());
    _hosted = hosted;
    add(new JLabel(title), BorderLayout.NORTH);
    add(hosted, BorderLayout.CENTER);
  }

  public Container getHostedComponent()
  {
    return _hosted;
  }
}
