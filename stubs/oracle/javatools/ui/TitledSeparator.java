// Stands in for the IDE's separator with a title.
package oracle.javatools.ui;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class TitledSeparator extends JPanel
{
  public TitledSeparator(String title)
  {
    super(new BorderLayout(6, 0));
    add(new JLabel(title), BorderLayout.WEST);
    add(new JSeparator(), BorderLayout.CENTER);
  }
}
