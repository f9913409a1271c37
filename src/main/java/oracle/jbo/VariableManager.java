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
}
