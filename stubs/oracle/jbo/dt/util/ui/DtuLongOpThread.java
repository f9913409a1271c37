// Stand-in for the design time's long operation run under a wait dialog: its messages go to the
// host's status log and message box.
package oracle.jbo.dt.util.ui;

import java.awt.Component;

import oracle.jbo.dt.system.SysIde;

public class DtuLongOpThread extends Thread
{
  private String mWaitText = "";

  public DtuLongOpThread(Runnable work)
  {
    super(work, "JboLongOp");
  }

  public void setWaitDialogText(String text, int line)
  {
    mWaitText = text;
  }

  public void addStatusLogMessage(String message)
  {
    SysIde.getInstance().addStatusLogMessage(message);
  }

  public void errorMessageDialog(Component comp, String message, Throwable ex)
  {
    SysIde.getInstance().exceptionMessageBox(comp, message, ex);
  }
}
