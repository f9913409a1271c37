// Stand-in for the runtime's view criteria implementation: the rows of criteria items, their conjunction and modes, the variables.
package oracle.jbo.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java.util.Collection;

import oracle.jbo.AttributeDef;
import oracle.jbo.CriteriaClauses;
import oracle.jbo.LocaleContext;
import oracle.jbo.PropertyManager;
import oracle.jbo.Variable;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.mom.xml.DefElement;
import oracle.xml.parser.v2.XMLElement;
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

  /** Criteria of the view object, made through the definition manager. */
  public ViewCriteriaImpl(oracle.jbo.server.MetaObjectManager mgr, ViewObject viewObject)
  {
    this((String) null, viewObject);
  }

  /** Criteria read from a definition, for the structure definition of the given full name. */
  public ViewCriteriaImpl(oracle.jbo.server.MetaObjectManager mgr, String name, String structureDefFullName)
  {
    mName = name;
    mStructureDefFullName = structureDefFullName;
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

  /**
   * Brings back the rows last saved (saveState), keeping the name, modes and properties; rows
   * never saved are those the criteria was made with, and stay.
   */
  public void resetCriteria()
  {
    if (mSavedRows != null)
    {
      mRows.clear();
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
    return new ViewCriteriaRowImpl(this);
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

  public String[] getUsedAttributeNames()
  {
    AttributeDef[] used = getUsedViewAttributes();
    String[] names = new String[used == null ? 0 : used.length];
    for (int i = 0; i < names.length; i++)
    {
      names[i] = used[i].getName();
    }
    return names;
  }

  public AttributeDef[] getUsedViewAttributes()
  {
    List<AttributeDef> used = new ArrayList<>();
    StructureDef def = getStructureDef();
    if (def != null)
    {
      for (AttributeDef ad : def.getAttributeDefs())
      {
        for (ViewCriteriaRow row : mRows)
        {
          if (row.getCriteriaItem(ad.getName()) != null)
          {
            used.add(ad);
            break;
          }
        }
      }
    }
    return used.isEmpty() ? null : used.toArray(new AttributeDef[used.size()]);
  }

  public AttributeDef getAnyViewAttribute()
  {
    AttributeDef[] used = getUsedViewAttributes();
    return used == null ? null : used[0];
  }

  public Collection<Variable> getAllBindVariables()
  {
    List<Variable> vars = new ArrayList<>();
    VariableValueManager vm = getVariableManager();
    AttributeDef[] used = getUsedViewAttributes();
    if (vm == null || used == null)
    {
      return vars;
    }
    for (ViewCriteriaRow row : mRows)
    {
      for (AttributeDef ad : used)
      {
        ViewCriteriaItem item = row.getCriteriaItem(ad.getName());
        if (item != null && item.isBindVarValue())
        {
          Variable v = vm.lookupVariable(item.getBindVarNameFromValue(item.getValue()));
          if (v != null && !vars.contains(v))
          {
            vars.add(v);
          }
        }
      }
    }
    return vars;
  }

  public boolean isTemporaryVariableBelongs(Variable var)
  {
    return ViewCriteria.isTemporaryVariable(var)
      && java.util.Objects.equals(var.getProperty("VIEW_CRITERIA_TEMP_VARIABLE"),
                                  getVOQualifiedVCNameForTempBindVarProperty(null));
  }

  public String getVOQualifiedVCNameForTempBindVarProperty(String voName)
  {
    if (voName == null && mViewObject != null)
    {
      voName = mViewObject.getName();
    }
    return voName == null ? mName : voName + "." + mName;
  }

  private Map<ViewCriteria, String> mAliases;

  private Map<ViewCriteria, String> aliases()
  {
    ViewCriteriaImpl root = (ViewCriteriaImpl) getRootViewCriteria();
    if (root.mAliases == null)
    {
      root.mAliases = new HashMap<>();
    }
    return root.mAliases;
  }

  public String getCriteriaAlias(ViewCriteria vc)
  {
    return aliases().get(vc);
  }

  public void putCriteriaAlias(ViewCriteria vc, String alias)
  {
    aliases().put(vc, alias);
  }

  public String putDefaultCriteriaAlias(ViewCriteria vc, boolean makeNew)
  {
    Map<ViewCriteria, String> aliases = aliases();
    String alias = aliases.get(vc);
    if (alias == null || makeNew)
    {
      alias = "VC" + (aliases.size() + 1);
      aliases.put(vc, alias);
    }
    return alias;
  }

  public void clearCriteriaAlias()
  {
    aliases().clear();
  }

  public PropertyManager getRootVOPropertyManager()
  {
    ViewObject vo = getRootViewCriteria().getViewObject();
    return (vo instanceof PropertyManager) ? (PropertyManager) vo : null;
  }

  public Object getRawPropertyValue(String name, LocaleContext locale)
  {
    return mProperties.get(name);
  }

  public void activate(XMLElement elem)
  {
    String name = elem.getAttribute("Name");
    if (name != null && name.length() > 0)
    {
      mName = name;
    }
    String conj = elem.getAttribute("Conj");
    if (conj != null && conj.length() > 0)
    {
      mConjunction = Integer.parseInt(conj);
    }
    String mode = elem.getAttribute("Mode");
    if (mode != null && mode.length() > 0)
    {
      mCriteriaMode = Integer.parseInt(mode);
    }
  }

  /** Uses the variable manager of the criteria given (or none) for the temporary bind variables. */
  public void setTempVariableManagerVC(ViewCriteria vc)
  {
    mTempVariableManagerVC = vc == null ? null : vc.getVariableManager();
  }

  /** Marks the criteria, and their rows, new (to be written as a whole). */
  public void setNewRecurse(boolean isNew)
  {
    setDirty(isNew);
  }

  public void setSubQueryAliasEnabled(boolean enabled)
  {
    setProperty("subQueryAliasEnabled", Boolean.valueOf(enabled));
  }

  /** Reads the criteria's name, conjunction, mode and properties from its definition element. */
  public void loadXMLContents(DefElement elem)
  {
    String name = elem.getAttribute("Name");
    if (name != null)
    {
      mName = name;
    }
    String conj = elem.getAttribute("Conjunction");
    if ("OR".equalsIgnoreCase(conj))
    {
      mConjunction = VC_CONJ_OR;
    }
    mProperties.putAll(elem.loadPropertiesMap());
    mElement = elem;
  }

  private DefElement mElement;

  /** Takes the name and properties of criteria read from a definition, and makes its rows and items over these. */
  public void loadRows(ViewCriteriaImpl def)
  {
    mName = def.mName;
    mProperties.putAll(def.mProperties);
    for (Object r : def.mElement.getChildrenList("ViewCriteriaRow"))
    {
      ViewCriteriaRow row = createViewCriteriaRow();
      for (Object i : ((DefElement) r).getChildrenList("ViewCriteriaItem"))
      {
        DefElement item = (DefElement) i;
        ViewCriteriaItem vci = row.ensureCriteriaItem(item.getAttribute("ViewAttribute"));
        vci.setOperator(item.getAttribute("Operator"));
        vci.setValue(item.getAttribute("Value"));
      }
      addElement(row);
    }
  }

  void criteriaChanged()
  {
    if (mManager != null)
    {
      mManager.criteriaChanged(this);
    }
  }
}
