// Stand-in for the runtime's view criteria implementation: the rows of criteria items, their conjunction and modes, the variables.
package oracle.jbo.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.jbo.CriteriaClauses;
import oracle.jbo.Row;
import oracle.jbo.StructureDef;
import oracle.jbo.VariableValueManager;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaManager;
import oracle.jbo.ViewCriteriaResolver;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.ViewObject;

/**
 * View criteria: a list of criteria rows (each a row of items) for a view object.
 */
public class ViewCriteriaImpl implements ViewCriteria
{
  private String mName;
  private ViewObject mViewObject;
  private StructureDef mStructureDef;
  private final List<ViewCriteriaRow> mRows = new ArrayList<>();
  private int mConjunction = VC_CONJ_AND;
  private int mCriteriaMode = CRITERIA_MODE_QUERY;
  private int mRequired = VC_OPTIONAL;
  private Object mParent;
  private ViewCriteriaManager mManager;
  private CriteriaClauses mClauses;
  private VariableValueManager mVariableManager;
  private VariableValueManager mTempVariableManagerVC;
  private final Map<String, Object> mProperties = new HashMap<>();
  private List<ViewCriteriaRow> mSavedRows;
  private boolean mDirty;
  private String mStructureDefFullName;

  public ViewCriteriaImpl(String name, ViewObject viewObject)
  {
    mName = name;
    mViewObject = viewObject;
    mStructureDef = viewObject;
  }

  public String getName() { return mName; }
  public void setName(String name) { mName = name; }
  public ViewObject getViewObject() { return mViewObject; }
  public StructureDef getStructureDef() { return mStructureDef; }
  public int size() { return mRows.size(); }
  public Object elementAt(int index) { return mRows.get(index); }
  public void addElement(ViewCriteriaRow row) { mRows.add(row); criteriaChanged(); }
  public void clear() { mRows.clear(); criteriaChanged(); }
  public Row first() { return mRows.isEmpty() ? null : mRows.get(0); }
  public int getConjunction() { return mConjunction; }
  public void setConjunction(int conjunction) { mConjunction = conjunction; }
  public int getCriteriaMode() { return mCriteriaMode; }
  public void setCriteriaMode(int mode) { mCriteriaMode = mode; }
  public Object getParent() { return mParent; }
  public void setParent(Object parent) { mParent = parent; }

  public ViewCriteria getParentViewCriteria()
  {
    return (mParent instanceof ViewCriteria) ? (ViewCriteria) mParent : null;
  }

  public int getRequiredInternal() { return mRequired; }
  public void setRequiredInternal(int required) { mRequired = required; }
  public boolean isRequired() { return mRequired == VC_REQUIRED; }
  public boolean hasData() { return !mRows.isEmpty(); }
  public boolean isAppliedIfJoinSatisfied() { return Boolean.TRUE.equals(getProperty("appliedIfJoinSatisfied")); }
  public void setAppliedIfJoinSatisfied(boolean b) { setProperty("appliedIfJoinSatisfied", Boolean.valueOf(b)); }
  public Object get(int index) { return elementAt(index); }
  public boolean isCriteriaForQuery() { return (mCriteriaMode & CRITERIA_MODE_QUERY) != 0; }
  public boolean isCriteriaForRowMatch() { return (mCriteriaMode & CRITERIA_MODE_CACHE) != 0; }
  public boolean isDirty() { return mDirty; }
  public void setDirty(boolean dirty) { mDirty = dirty; }
  public boolean isInternal() { return Boolean.TRUE.equals(getProperty("internal")); }

  /** The full name of the structure (view definition) the criteria were defined for. */
  public String getStructureDefFullName()
  {
    if (mStructureDefFullName != null)
    {
      return mStructureDefFullName;
    }
    return mStructureDef != null ? mStructureDef.getFullName() : null;
  }

  public void setStructureDefFullName(String name) { mStructureDefFullName = name; }
  public boolean isItemHolder() { return Boolean.TRUE.equals(getProperty("itemHolder")); }
  public Object getProperty(String name) { return mProperties.get(name); }
  public void setProperty(String name, Object value) { mProperties.put(name, value); }
  public void setViewCriteriaManager(ViewCriteriaManager mgr) { mManager = mgr; }
  public void setClauses(CriteriaClauses clauses) { mClauses = clauses; }
  public CriteriaClauses getClauses() { return mClauses; }
  public void setExtendedDataOffset(int offset, boolean b) { }

  /** Drops the rows and keeps the name, modes and properties. */
  public void resetCriteria()
  {
    mRows.clear();
    if (mSavedRows != null)
    {
      mRows.addAll(mSavedRows);
    }
    criteriaChanged();
  }

  /** Remembers the rows, which resetCriteria brings back. */
  public void saveState()
  {
    mSavedRows = new ArrayList<>(mRows);
  }

  public void copyFrom(ViewCriteria vc)
  {
    mRows.clear();
    for (int i = 0; i < vc.size(); i++)
    {
      mRows.add((ViewCriteriaRow) vc.elementAt(i));
    }
    mConjunction = vc.getConjunction();
    mCriteriaMode = vc.getCriteriaMode();
    criteriaChanged();
  }

  public ViewCriteriaRow createViewCriteriaRow()
  {
    throw new UnsupportedOperationException("criteria rows are made by the view object's runtime");
  }

  public void resolve(ViewCriteriaResolver resolver)
  {
    if (mStructureDef == null && mViewObject == null && resolver instanceof StructureDef)
    {
      mStructureDef = (StructureDef) resolver;
    }
  }

  /** The outermost criteria that these are nested in, or these themselves. */
  public ViewCriteria getRootViewCriteria()
  {
    ViewCriteria root = this;
    while (root.getParentViewCriteria() != null)
    {
      root = root.getParentViewCriteria();
    }
    return root;
  }

  /** From now on, item values are given through bind variables only, not as literals. */
  public void useBindVarsOnly()
  {
    setProperty("useBindVarsOnly", Boolean.TRUE);
  }

  public boolean hasVariables() { return mVariableManager != null; }
  public VariableValueManager getVariableManager()
  {
    return mTempVariableManagerVC != null ? mTempVariableManagerVC : mVariableManager;
  }
  public VariableValueManager ensureVariableManager() { return getVariableManager(); }

  public void setVariableManager(VariableValueManager mgr) { mVariableManager = mgr; }

  /** Forgets the bind variables that were cloned for a use of these criteria. */
  public void cleanUpClonedBindVariables()
  {
    mTempVariableManagerVC = null;
  }

  private void criteriaChanged()
  {
    if (mManager != null)
    {
      mManager.criteriaChanged(this);
    }
  }
}
