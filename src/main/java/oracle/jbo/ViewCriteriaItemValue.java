package oracle.jbo;

/**
 * One value of a view criteria item: a literal or a bind variable.
 */
public interface ViewCriteriaItemValue
{
  public Object getValue();
  public void setValue(Object value);
  /**
   * True when the value names a bind variable rather than holding a literal.
   */
  public boolean getIsBindVar();
  public void setIsBindVar(boolean b);
  public ViewCriteriaItem getViewCriteriaItem();
  public void setSearchValue(Object value);
}
