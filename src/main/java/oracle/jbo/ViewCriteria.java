package oracle.jbo;

/**
 * Criteria for a query: rows of items, each an attribute with an operator and values, for the
 * view object it belongs to.
 */
public interface ViewCriteria extends VariableManagerOwner
{
  /** Where criteria are applied, to be combined. */
  public static final int CRITERIA_MODE_QUERY = 1;
  public static final int CRITERIA_MODE_CACHE = 2;

  /** Conjunctions. */
  public static final int VC_CONJ_AND = 1;
  public static final int VC_CONJ_OR = 2;
  public static final int VC_CONJ_NOT = 4;

  /** Required flags. */
  public static final int VC_OPTIONAL = 0;
  public static final int VC_REQUIRED = 1;
  public static final int VC_SELECTIVELY_REQUIRED = 2;

  public String getName();
  public void setName(String name);
  public ViewObject getViewObject();
  public Row first();
  public Object getProperty(String name);
  public int size();
  public Object elementAt(int index);
  public void addElement(ViewCriteriaRow row);
  public void clear();
  public void copyFrom(ViewCriteria vc);
  public ViewCriteriaRow createViewCriteriaRow();
  public int getConjunction();
  public int getCriteriaMode();
  public void setCriteriaMode(int mode);
  public Object getParent();
  public ViewCriteria getParentViewCriteria();
  public int getRequiredInternal();
  public void setRequiredInternal(int required);
  public StructureDef getStructureDef();
  public boolean hasData();
  public boolean isAppliedIfJoinSatisfied();
  public boolean isItemHolder();
  public boolean isRequired();
  public void resetCriteria();
  public void resolve(ViewCriteriaResolver resolver);
  public void saveState();
  public void setClauses(CriteriaClauses clauses);
  public void setExtendedDataOffset(int offset, boolean b);
  public void setProperty(String name, Object value);
  public void setViewCriteriaManager(ViewCriteriaManager mgr);
  public ViewCriteria getRootViewCriteria();
  public void useBindVarsOnly();
  public Object get(int index);
  public boolean isCriteriaForQuery();
  public boolean isCriteriaForRowMatch();
  public CriteriaClauses getClauses();
  public void setDirty(boolean dirty);
  public boolean isInternal();
  public void setAppliedIfJoinSatisfied(boolean b);
  public String getStructureDefFullName();
  public void setStructureDefFullName(String name);
}
