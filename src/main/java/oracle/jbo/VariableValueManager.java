package oracle.jbo;

/**
 * Holds variables and their values.
 */
public interface VariableValueManager extends VariableManager
{
  public Object getVariableValue(String name);
  public void setVariableValue(String name, Object value);
  public void clearVariables();

  /**
   * These forms take the Variable itself, beside the forms that take its name.
   */
  public Object getVariableValue(Variable var);

  public void setVariableValue(Variable var, Object value);

  public void addVariables(Variable[] vars);

  /** Sets the values of the variables, position by position. */
  public void overrideVariableValues(Variable[] vars, Object[] values);

  /** Reads the variables (and their values) from the passivated element. */
  public void readVarsFromXML(org.w3c.dom.Element elem);

  /** Writes the variables under the parent element; with all, also those that hold no value. */
  /** Writes the variables under parent; true when something was written. */
  public boolean writeVarsToXML(oracle.xml.parser.v2.XMLDocument doc, org.w3c.dom.Element parent, boolean all);
}
