// Stand-in for the dialog that shows one wizard page on its own; without a window system it is
// never confirmed.
package oracle.jbo.dt.ui.main.dlg;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;

import javax.swing.JDialog;

public class DtuWizardPanelDialog
{
  private final JDialog mDialog;
  private DtuWizardPanel mPanel;

  public DtuWizardPanelDialog(Dialog parentDialog, Frame frame, String title, String helpId, boolean bModal, boolean bResizable)
  {
    mDialog = GraphicsEnvironment.isHeadless() ? null :
              (parentDialog != null ? new JDialog(parentDialog, title, bModal) : new JDialog(frame, title, bModal));
  }

  private boolean bApply;
  private boolean bSaveObject = true;

  /** A dialog over the object, in the frame. */
  public DtuWizardPanelDialog(Frame frame, String title, Object object)
  {
    this(null, frame, title, null, true, true);
  }

  /** The object is not saved when the dialog is applied. */
  public void doNotSaveObject()
  {
    bSaveObject = false;
  }

  /** Whether the dialog was closed by applying its page. */
  public boolean getApply()
  {
    return bApply;
  }

  public void setWizardPanel(DtuWizardPanel panel)
  {
    mPanel = panel;
    if (mDialog != null)
      mDialog.setContentPane(panel);
  }

  public void setWizardSize(int width, int height)
  {
    if (mDialog != null)
      mDialog.setSize(width, height);
  }

  /** Shows the page; true when the page could be left once the dialog closed. */
  public boolean showSubDialog()
  {
    if (mDialog == null)
      return false;
    mDialog.setVisible(true);
    bApply = mPanel.leave(1);
    return bApply;
  }
}
