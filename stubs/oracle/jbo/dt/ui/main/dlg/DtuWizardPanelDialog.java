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

  /** A dialog with the title, or of the page given in its place. */
  public DtuWizardPanelDialog(Dialog parentDialog, Frame frame, Object title, String helpId, boolean bModal, boolean bResizable)
  {
    String text = title instanceof String ? (String) title : null;
    mDialog = GraphicsEnvironment.isHeadless() ? null :
              (parentDialog != null ? new JDialog(parentDialog, text, bModal) : new JDialog(frame, text, bModal));
    if (title instanceof DtuWizardPanel)
      setWizardPanel((DtuWizardPanel) title);
  }

  private boolean bApply;
  private boolean bSaveObject = true;

  /** A dialog in the frame. */
  public DtuWizardPanelDialog(Frame frame, String title, String helpId, boolean bModal, boolean bResizable)
  {
    this(null, frame, (Object) title, helpId, bModal, bResizable);
  }

  /** A dialog over the object, in the frame. */
  public DtuWizardPanelDialog(Frame frame, String title, Object object)
  {
    this(null, frame, (Object) title, null, true, true);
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
