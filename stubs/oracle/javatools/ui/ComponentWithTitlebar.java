// Stands in for the IDE's component with a title bar (a label and a control bar) above it.
package oracle.javatools.ui;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

public class ComponentWithTitlebar extends JPanel
{
  public ComponentWithTitlebar(Component content, Component title, Component controls)
  {
    super(new BorderLayout());
    JPanel bar = new JPanel(new BorderLayout());
    bar.add(title, BorderLayout.WEST);
    if (controls != null)
      bar.add(controls, BorderLayout.EAST);
    add(bar, BorderLayout.NORTH);
    add(content, BorderLayout.CENTER);
  }
}
