package oracle.jbo;

/**
 * A named variable, for instance a bind variable of a query.
 */
public interface Variable extends AttributeDef
{
  public VariableManager getVariableManager();
  /**
   * The kinds "viewcriteria" and "viewcriteria_cache" mark temporary view criteria variables; see
   * ViewCriteria.isTemporaryVariable.
   */
  public String getVariableKind();
  public void setVariableKind(String kind);
  public Object getDefaultValue();
  public Object getExtendedData();
  public void setExtendedData(Object data);
  public String getTransientExpression();
  public void setTransientExpression(String expr);

  public void setJavaType(Class javaType);

  /** A copy of the variable (with its own value and properties). */
  public Object clone();

  public void setName(String name);
}
