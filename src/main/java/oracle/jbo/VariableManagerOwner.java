package oracle.jbo;

/**
 * An object that owns variables, made on first use.
 */
public interface VariableManagerOwner
{
  public String getName();

  public boolean hasVariables();
  public VariableValueManager getVariableManager();
  /**
   * Unlike getVariableManager, this makes the manager when there is none yet.
   */
  public VariableValueManager ensureVariableManager();
}
