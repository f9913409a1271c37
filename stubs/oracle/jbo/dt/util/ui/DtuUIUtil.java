// Stand-in for the design time's dialog helpers; messages go to the host's message box.
package oracle.jbo.dt.util.ui;

import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.objects.JboBaseObject;
import oracle.jbo.dt.system.SysIde;

public class DtuUIUtil
{
  /** Tells why a change was refused, naming the object that refused it. */
  public static void vetoExceptionMessageDialog(String message, JboBaseObject obj, Object parent)
  {
    SysIde.getInstance().messageBox(obj == null ? message : obj.getFullName() + ": " + message, 1, 1);
  }

  /** A file name as the dialogs show it. */
  public static String getUIFileNameString(String fileName)
  {
    return fileName;
  }

  /** Brings the object's files up to the design time's version; files written here already are. */
  public static void fixUpVersion(JboBaseObject obj)
  {
  }

  /** Gives the application a UI listener when it has none. */
  public static void addJboAppUIListener(JboApplication app)
  {
    if (app.getUIListener() == null)
      app.setUIListener(new DtuUIListener(SysIde.getIdeFrame()));
  }
}
