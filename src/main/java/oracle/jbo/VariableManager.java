/*
 * Declares looking variables up by name or kind, adding them by name or as objects, removing them
 * by name, and reaching their owner.
 */
package oracle.jbo;

/**
 * Holds variables by name.
 */
public interface VariableManager
{
  public Variable[] getVariables();
  public Variable[] getVariablesOfKind(String kind);
  public Variable lookupVariable(String name);
  public Variable findVariable(String name);
  public VariableManagerOwnerBase getVarMgrOwnerBase();
  public Variable[] getDeclaredVariables();
  public Variable addVariable(String name);
  public Variable addVariable(Variable var);
  public void removeVariable(String name);
}
