// Stand-in for the design-time bind variables of an object: the variables, and those removed since
// the object was last saved.
package oracle.jbo.dt.objects;

import java.util.ArrayList;
import java.util.List;

import oracle.jbo.Variable;

public class JboVariableManager
{
  protected final List<JboVariableHelper> mVariables = new ArrayList<JboVariableHelper>();
  protected final List<JboVariableHelper> mDeleted = new ArrayList<JboVariableHelper>();

  public List<JboVariableHelper> getJboVariables()
  {
    return mVariables;
  }

  public List getDeletedVariablesList()
  {
    return mDeleted;
  }

  /** Adds the variable (replacing one of its name); bNotify marks it as a change. */
  public void addVariable(Variable var, boolean bNotify)
  {
    mVariables.removeIf(v -> v.getName().equals(var.getName()));
    mVariables.add(new JboVariableHelper(var));
  }

  public void clearVariables()
  {
    mDeleted.addAll(mVariables);
    mVariables.clear();
  }
}
