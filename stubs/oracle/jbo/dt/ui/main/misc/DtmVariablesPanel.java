// Stand-in for the design time's bind variables page: the page is not rebuilt; its list of an
// object's variables of a kind is.
package oracle.jbo.dt.ui.main.misc;

import java.util.ArrayList;

import oracle.jbo.Variable;
import oracle.jbo.VariableManager;
import oracle.jbo.dt.objects.JboVariableHelper;
import oracle.jbo.dt.objects.JboVariableManager;
import oracle.jbo.dt.ui.main.dlg.DtuWizardPanel;

public class DtmVariablesPanel extends DtuWizardPanel
{
  public DtmVariablesPanel()
  {
    super(null);
  }

  /** The helpers of the manager's variables of the kind (all kinds when null), sorted by name when bSort. */
  public static ArrayList getVariableHelperList(VariableManager varMgr, String kind, boolean bSort)
  {
    ArrayList list = new ArrayList();
    if (varMgr instanceof JboVariableManager)
    {
      for (JboVariableHelper v : ((JboVariableManager) varMgr).getJboVariables())
      {
        if (kind == null || kind.equals(v.getVariable().getVariableKind()))
          list.add(v);
      }
    }
    else if (varMgr != null)
    {
      for (Variable v : varMgr.getVariables())
      {
        if (kind == null || kind.equals(v.getVariableKind()))
          list.add(new JboVariableHelper(v));
      }
    }
    if (bSort)
      list.sort((a, b) -> ((JboVariableHelper) a).getName().compareTo(((JboVariableHelper) b).getName()));
    return list;
  }
}
