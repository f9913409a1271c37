// Stand-in for the design-time bind variables of an object: the variables, and those removed since
// the object was last saved.
package oracle.jbo.dt.objects;

import java.util.ArrayList;
import java.util.List;

import oracle.jbo.Variable;

public class JboVariableManager implements oracle.jbo.VariableManager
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

  public Variable[] getVariables()
  {
    Variable[] vars = new Variable[mVariables.size()];
    for (int i = 0; i < vars.length; i++)
      vars[i] = mVariables.get(i).getVariable();
    return vars;
  }

  public Variable[] getDeclaredVariables()
  {
    return getVariables();
  }

  public Variable[] getVariablesOfKind(String kind)
  {
    List<Variable> list = new ArrayList<Variable>();
    for (JboVariableHelper v : mVariables)
    {
      if (kind == null || kind.equals(v.getVariable().getVariableKind()))
        list.add(v.getVariable());
    }
    return list.toArray(new Variable[0]);
  }

  public Variable lookupVariable(String name)
  {
    for (JboVariableHelper v : mVariables)
    {
      if (v.getName().equals(name))
        return v.getVariable();
    }
    return null;
  }

  /** As lookupVariable, failing when there is no variable of the name. */
  public Variable findVariable(String name)
  {
    Variable v = lookupVariable(name);
    if (v == null)
      throw new JboException("Variable " + name + " not found");
    return v;
  }

  /** The design time's variables have no runtime owner. */
  public oracle.jbo.VariableManagerOwnerBase getVarMgrOwnerBase()
  {
    return null;
  }

  /**
   * The design time adds variables with their definition (addVariable(Variable)); by name alone it
   * gives the variable it has, and fails for a name it has none of.
   */
  public Variable addVariable(String name)
  {
    return findVariable(name);
  }

  public Variable addVariable(Variable var)
  {
    addVariable(var, true);
    return var;
  }

  public void removeVariable(String name)
  {
    for (int i = mVariables.size() - 1; i >= 0; i--)
    {
      if (mVariables.get(i).getName().equals(name))
        mDeleted.add(mVariables.remove(i));
    }
  }

  /** Adds the variable of the helper (replacing one of its name). */
  public void addJboVariable(JboVariableHelper helper, boolean bNotify)
  {
    mVariables.removeIf(v -> v.getName().equals(helper.getName()));
    mVariables.add(helper);
  }

  public void renameVariable(String oldName, String newName)
  {
    for (JboVariableHelper v : mVariables)
    {
      if (v.getName().equals(oldName))
        v.setName(newName);
    }
  }
}
