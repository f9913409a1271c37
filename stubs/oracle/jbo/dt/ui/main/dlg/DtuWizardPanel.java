// Stand-in for a page of the design time's wizards: a panel entered and left as the user moves
// through the pages.
package oracle.jbo.dt.ui.main.dlg;

import java.awt.Component;
import java.awt.Container;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;

import oracle.jbo.dt.objects.JboNamedObject;

public class DtuWizardPanel extends JPanel
{
  protected DtiWizard mWizard;
  protected boolean bEntered;

  public DtuWizardPanel(DtiWizard wizard)
  {
    mWizard = wizard;
  }

  public void enter(JboNamedObject obj)
  {
    bEntered = true;
  }

  /** Leaves the page in the direction given; false keeps the user on it. */
  public boolean leave(int iDir)
  {
    return true;
  }

  public boolean isEntered()
  {
    return bEntered;
  }

  protected Border createComponentBorder(String title)
  {
    return BorderFactory.createTitledBorder(title);
  }

  /** Enables or disables the container and everything in it. */
  public static void enableContainer(Container c, boolean enable)
  {
    c.setEnabled(enable);
    for (Component child : c.getComponents())
    {
      if (child instanceof Container)
        enableContainer((Container) child, enable);
      else
        child.setEnabled(enable);
    }
  }

  /** When the wizard finishes; false keeps it open. */
  public boolean onFinish(JboNamedObject obj)
  {
    return true;
  }

  /** When the wizard closes, finished or cancelled. */
  public void onClose()
  {
  }
}
