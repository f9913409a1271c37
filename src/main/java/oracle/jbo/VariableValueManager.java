package oracle.jbo;

/**
 * Holds variables and their values.
 */
public interface VariableValueManager extends VariableManager
{
  public Object getVariableValue(String name);
  public void setVariableValue(String name, Object value);
  public void clearVariables();
}
