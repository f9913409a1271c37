// Stand-in for the design time's dialog helpers; messages go to the host's message box.
package oracle.jbo.dt.util.ui;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.objects.JboAttribute;
import oracle.jbo.dt.objects.JboPackage;
import oracle.jbo.dt.objects.JboBaseObject;
import oracle.jbo.dt.objects.JboNamedObject;
import oracle.jbo.dt.system.SysIde;

public class DtuUIUtil
{
  /** Tells why a change was refused, naming the object that refused it. */
  public static void vetoExceptionMessageDialog(String message, JboNamedObject obj, JboNamedObject attr)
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

  public static void CenterToScreen(Window w)
  {
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    w.setLocation((screen.width - w.getWidth()) / 2, (screen.height - w.getHeight()) / 2);
  }

  public static void centerToParent(Window w)
  {
    w.setLocationRelativeTo(w.getOwner());
  }

  public static Window getParentWindow(Component comp)
  {
    return comp == null ? null : SwingUtilities.getWindowAncestor(comp);
  }

  public static Frame getParentFrame(Component comp)
  {
    Window w = comp instanceof Window ? (Window) comp : getParentWindow(comp);
    while (w != null && !(w instanceof Frame))
      w = w.getOwner();
    return w != null ? (Frame) w : SysIde.getIdeFrame();
  }

  public static Dialog getParentDialog(Component comp)
  {
    Window w = comp instanceof Window ? (Window) comp : getParentWindow(comp);
    return w instanceof Dialog ? (Dialog) w : null;
  }

  public static int messageBox(Component comp, String message, int buttonType, int iconType)
  {
    return SysIde.getInstance().messageBox(message, iconType, buttonType);
  }

  public static int messageBox(Component comp, String title, String message, int buttonType, int iconType)
  {
    return SysIde.getInstance().messageBox(comp, title, message, iconType, buttonType);
  }

  public static int longMessageBox(String message, int style, int buttons, JComponent comp, int charLength)
  {
    return SysIde.getInstance().messageBox(message, style, buttons);
  }

  public static void errorMessageDialog(Component comp, String title, String message, Throwable ex, int msgMode)
  {
    SysIde.getInstance().exceptionMessageBox(comp, title == null ? message : title + ": " + message, ex);
  }

  public static void errorMessageDialog2(Component comp, String message, Throwable ex)
  {
    errorMessageDialog(comp, null, message, ex, 0);
  }

  /** Lists the objects that use the object (the dialog of the host is not rebuilt: the message log gets it). */
  public static void dependentObjectsDialog(JboBaseObject obj)
  {
    SysIde.getInstance().addStatusLogMessage(obj.getFullName());
  }

  public static void dependentObjectsDialog(JboAttribute attr)
  {
    SysIde.getInstance().addStatusLogMessage(attr.getFullName());
  }

  public static void doFixUpVersion(JboPackage pkg, boolean bNoDlg)
  {
    fixUpVersion(pkg);
  }

  public static boolean isSolaris()
  {
    return System.getProperty("os.name", "").toLowerCase().startsWith("sunos");
  }

  public static boolean saveObject(Component comp, JboBaseObject object, boolean bChildren, boolean bRelated, boolean bSaveNodes,
                                   boolean bWaitDlg)
  {
    return saveObject(comp, object, bChildren, bRelated, bSaveNodes, bWaitDlg, null);
  }

  /** Saves the object (and its file nodes when asked); a failure is shown and gives false. */
  public static boolean saveObject(Component comp, JboBaseObject object, boolean bChildren, boolean bRelated, boolean bSaveNodes,
                                   boolean bWaitDlg, String undoText)
  {
    try
    {
      object.saveObject(bChildren, bRelated);
      if (bSaveNodes)
        object.saveFileNodes();
      return true;
    }
    catch (Exception ex)
    {
      SysIde.getInstance().exceptionMessageBox(comp, object.getFullName(), ex);
      return false;
    }
  }
}
