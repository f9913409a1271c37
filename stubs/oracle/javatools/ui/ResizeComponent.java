// Stands in for the IDE's container whose first child is a resize grip for the component it holds.
package oracle.javatools.ui;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JSeparator;

public class ResizeComponent extends JPanel
{
  public ResizeComponent(Component content)
  {
    super(new BorderLayout());
    add(new JSeparator(), BorderLayout.SOUTH);
    add(content, BorderLayout.CENTER);
  }
}
