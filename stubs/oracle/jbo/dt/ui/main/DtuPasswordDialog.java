// Stand-in for the dialog that asks for a database user's password; without a window system it is
// never confirmed.
package oracle.jbo.dt.ui.main;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;

public class DtuPasswordDialog
{
  private String mUserName;
  private String mPassword;
  private boolean bSubDlg;

  public DtuPasswordDialog(Dialog parent)
  {
  }

  public DtuPasswordDialog(Frame parent)
  {
  }

  public void setUserName(String userName)
  {
    mUserName = userName;
  }

  public void setPassword(String password)
  {
    mPassword = password;
  }

  public void setSubDlg(boolean b)
  {
    bSubDlg = b;
  }

  public boolean showDialog()
  {
    return !GraphicsEnvironment.isHeadless() && mPassword != null;
  }
}
