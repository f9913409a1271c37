// Stands in for the IDE's panel with a header above a hosted component.
package oracle.javatools.ui;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class HeaderPanel extends JPanel
{
  private final Component _hosted;

  public HeaderPanel(String title, Component hosted)
  {
    super(new BorderLayout());
    _hosted = hosted;
    add(new JLabel(title), BorderLayout.NORTH);
    add(hosted, BorderLayout.CENTER);
  }

  public Component getHostedComponent()
  {
    return _hosted;
  }
}
