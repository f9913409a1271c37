// Stand-in for the design time's menu manager: the dialogs its menus open are the host's; the
// explain plan dialog is not rebuilt, the statement is put in the host's message log.
package oracle.jbo.dt.ui.main;

import java.awt.Component;

import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.system.SysIde;

public class DtuMenuManager
{
  private static final DtuMenuManager sInstance = new DtuMenuManager();

  public static DtuMenuManager getInstance()
  {
    return sInstance;
  }

  public void invokeExplainPlanDialog(Component parent, JboApplication app, String statement)
  {
    SysIde.getInstance().messageBox("EXPLAIN PLAN FOR " + statement, 4, 3);
  }
}
