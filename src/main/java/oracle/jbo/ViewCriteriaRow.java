package oracle.jbo;

/**
 * A row of view criteria: items joined by a conjunction.
 */
public interface ViewCriteriaRow extends Row
{
  public ViewCriteriaItem getCriteriaItem(String attrName);
  public ViewCriteriaItem ensureCriteriaItem(String attrName);
  public ViewCriteria getViewCriteria();
  public Object getExprVarVal(String name);
  public void setExprVarVal(String name, Object value);
  public int getConjunction();
  public void setConjunction(int conjunction);
}
