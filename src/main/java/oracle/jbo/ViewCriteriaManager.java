package oracle.jbo;

import java.util.ArrayList;
import java.util.List;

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
  public void clearClausesCache();
  public ViewCriteria removeViewCriteria(String name);
  public void setCurrentUnionViewCriteriaName(String vcName);
  public List<ViewCriteria> getUnionViewCriterias(int criteriaMode);
  public boolean removeApplyViewCriteriaName(String name);
  public void applyViewCriteria(ViewCriteria vc);
  public void applyViewCriteria(ViewCriteria vc, boolean bAppend);
  public void setApplyViewCriteriaName(String name);
  public void setApplyViewCriterias(ViewCriteria[] vcs, boolean bAppend);
  public void setApplyViewCriterias(String[] names, boolean bAppend);
  public void setApplyViewCriteriaName(String name, boolean bAppend);
  public void setApplyViewCriteriaNames(String[] names);
  public void setApplyViewCriteriaNamesInternal(String[] names, boolean resetUnappliedCriteria);
  public ViewCriteria[] getApplyViewCriterias(int criteriaMode);
  public String[] getApplyViewCriteriaNames();
  public String[] getApplyViewCriteriaNames(boolean includeRequiredVC);
  public String getViewCriteriaClause(boolean forQuery);
  public void resetCriteria(ViewCriteria vc);
  public CriteriaClauses buildViewCriteriaClauses(ViewCriteria vc);
  public void criteriaChanged(ViewCriteria vc);
  public void applyCriteriaNamesChanged(String[] oldApplyNames, String[] newApplyNames, boolean forJoin);
  public boolean isViewCriteriaNameApplied(String name);
  public boolean isViewCriteriaApplied(ViewCriteria vc);
  public String [] getApplyJoinedViewCriteriaNames();
  public void setApplyJoinedViewCriteriaNames(String [] names);
  public ArrayList getJoinedViewCriteriaList();
  public void setViewObjectRequiredViewCriteria(ViewCriteria vc);
  public void setViewLinkReqdVC(ViewCriteria vc);
  public ViewCriteria getViewObjectRequiredViewCriteria();
  public ViewCriteria getViewLinkReqdVC();
  public ViewCriteria[] getApplyJoinedViewCriterias(int criteriaMode);
  public ArrayList<ViewCriteria> getApplyAllViewCriterias(int criteriaMode);
  public ViewCriteria getViewObjectReqdVC();
  public void setViewObjectReqdVC(ViewCriteria value);
  public boolean isResolvedInternal();
  public boolean isPartiallyResolvedInternal();
  public List<ViewCriteria> getViewCriterias(int vcType);
}
