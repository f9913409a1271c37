package oracle.jbo;

/**
 * A row of view criteria: items joined by a conjunction.
 */
public interface ViewCriteriaRow extends Row
{
  /**
   * The item of the named attribute; the int overload takes the attribute's index instead.
   */
  public ViewCriteriaItem getCriteriaItem(String attrName);

  /** The item of the attribute at the given index of the row's attributes. */
  public ViewCriteriaItem getCriteriaItem(int index);
  public ViewCriteriaItem ensureCriteriaItem(String attrName);
  public ViewCriteria getViewCriteria();
  public Object getExprVarVal(String name);
  public void setExprVarVal(String name, Object value);
  public int getConjunction();
  public void setConjunction(int conjunction);
}
