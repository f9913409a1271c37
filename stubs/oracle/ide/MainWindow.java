// Stands in for the IDE's main window frame.
package oracle.ide;

import javax.swing.JFrame;

import oracle.ide.view.View;

public class MainWindow extends JFrame
{
  private View _lastActive = new View();

  public MainWindow(String title)
  {
    super(title);
  }

  public View getLastActiveView()
  {
    return _lastActive;
  }

  public void setLastActiveView(View view)
  {
    _lastActive = view;
  }
}
