/*
 * Declares a store of named view criteria: lookup by name, adding and removing them, choosing
 * which are applied (by object or by name, alone or appended), and building where-clause text and
 * CriteriaClauses from them. It holds no code. The two-argument applyViewCriteria of ViewObject
 * forwards to the manager that getViewCriteriaManager returns.
 */
package oracle.jbo;


/**
 * Holds the named view criteria of a view object or definition, which of them are applied, and
 * the clauses made from them.
 */
public interface ViewCriteriaManager
{
  public ViewCriteria getViewCriteria(String criteriaName);
  public ViewCriteria getViewCriteria();
  public ViewCriteria[] getAllViewCriterias();
  public String[] getAllViewCriteriaNames();
  public String[] getAvailableViewCriteriaNames();
  public void putViewCriteria(String name, ViewCriteria vc);
  public void clearViewCriterias();
  public ViewCriteria removeViewCriteria(String name);
  public void setCurrentUnionViewCriteriaName(String vcName);
  public boolean removeApplyViewCriteriaName(String name);
  public void applyViewCriteria(ViewCriteria vc);
  /**
   * ViewObject.applyViewCriteria(criteria, bAppend) calls this method, passing both arguments
   * unchanged.
   */
  public void applyViewCriteria(ViewCriteria vc, boolean bAppend);
  public void setApplyViewCriteriaName(String name);
  public void setApplyViewCriteriaName(String name, boolean bAppend);
  public void setApplyViewCriteriaNames(String[] names);
  public ViewCriteria[] getApplyViewCriterias(int criteriaMode);
  public String[] getApplyViewCriteriaNames();
  public String getViewCriteriaClause(boolean forQuery);
  public void resetCriteria(ViewCriteria vc);
  public CriteriaClauses buildViewCriteriaClauses(ViewCriteria vc);
  public void criteriaChanged(ViewCriteria vc);
  public String [] getApplyJoinedViewCriteriaNames();
  public void setApplyJoinedViewCriteriaNames(String [] names);
}
