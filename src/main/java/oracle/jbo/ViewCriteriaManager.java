package oracle.jbo;

/**
 * Holds the named and applied view criteria of a view object.
 */
public interface ViewCriteriaManager
{
  public ViewCriteria getViewCriteria(String name);
  public void putViewCriteria(String name, ViewCriteria criteria);
  public ViewCriteria removeViewCriteria(String name);
  public String[] getAvailableViewCriteriaNames();
  public void applyViewCriteria(ViewCriteria criteria);
  public ViewCriteria[] getApplyViewCriterias(int criteriaMode);
  public void clearViewCriterias();
  public void removeApplyViewCriteriaName(String name);
}
