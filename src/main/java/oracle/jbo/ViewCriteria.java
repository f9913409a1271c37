package oracle.jbo;

/**
 * Criteria for a query: rows of items, each an attribute with an operator and values, for the
 * view object it belongs to.
 */
public interface ViewCriteria extends VariableManagerOwner
{
  /** Where criteria are applied, to be combined. */
  public static final int CRITERIA_MODE_QUERY = 1;
  /**
   * Modes are bit values, so query and cache can be combined: 1 | 2 = 3 for both.
   */
  public static final int CRITERIA_MODE_CACHE = 2;

  /** Conjunctions. */
  public static final int VC_CONJ_AND = 1;
  public static final int VC_CONJ_OR = 2;
  public static final int VC_CONJ_NOT = 4;

  /** Required flags. */
  public static final int VC_OPTIONAL = 0;
  public static final int VC_REQUIRED = 1;
  /**
   * These are plain values 0, 1 and 2, not bits.
   */
  public static final int VC_SELECTIVELY_REQUIRED = 2;

  public String getName();
  public void setName(String name);
  public ViewObject getViewObject();
  public Row first();
  public Object getProperty(String name);

  /** A property of the criteria in the locale (properties are not translated here). */
  public default Object getProperty(String name, LocaleContext locale)
  {
    return getProperty(name);
  }

  public int size();
  public Object elementAt(int index);
  public void addElement(ViewCriteriaRow row);
  public void clear();
  public void copyFrom(ViewCriteria vc);
  public ViewCriteriaRow createViewCriteriaRow();
  public int getConjunction();
  public int getCriteriaMode();
  public void setCriteriaMode(int mode);
  /**
   * getParent returns an Object. getParentViewCriteria is the parent that getViewObject(true)
   * walks.
   */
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

  /** The names of the attributes that items of the criteria search on. */
  public String[] getUsedAttributeNames();

  /** The attributes that items of the criteria search on; null when there are none. */
  public AttributeDef[] getUsedViewAttributes();

  /** One of the attributes the criteria search on, or null. */
  public AttributeDef getAnyViewAttribute();

  /** The bind variables whose values items of the criteria use. */
  public java.util.Collection<Variable> getAllBindVariables();

  /** Whether the variable is one of these criteria's temporary bind variables. */
  public boolean isTemporaryVariableBelongs(Variable var);

  /**
   * The name that temporary bind variables of these criteria carry as their owner: the view
   * object's name (voName, or the criteria's own view object's when null) and the criteria's.
   */
  public String getVOQualifiedVCNameForTempBindVarProperty(String voName);

  /** The alias of the criteria (nested criteria are joined in as subqueries under aliases). */
  public String getCriteriaAlias(ViewCriteria vc);

  public void putCriteriaAlias(ViewCriteria vc, String alias);

  /** The criteria's alias, making one (VC1, VC2, ...) when it has none or a new one is asked for. */
  public String putDefaultCriteriaAlias(ViewCriteria vc, boolean makeNew);

  public void clearCriteriaAlias();

  /** The property manager of the view object of the outermost criteria. */
  public PropertyManager getRootVOPropertyManager();

  /** The property stored on the criteria itself. */
  public Object getRawPropertyValue(String name, LocaleContext locale);

  /** Reads the criteria's name and modes back from their passivated element. */
  public void activate(oracle.xml.parser.v2.XMLElement elem);

  /** Whether the variable is a temporary bind variable of some view criteria. */
  public static boolean isTemporaryVariable(Variable var)
  {
    // A null kind is not temporary, because the constant comes first in each equals. var itself
    // must not be null.
    String kind = var.getVariableKind();
    return "viewcriteria".equals(kind) || "viewcriteria_cache".equals(kind);
  }

  /** The view object of the criteria; with fromParent, that of the criteria they are nested in when they have none. */
  public default ViewObject getViewObject(boolean fromParent)
  {
    ViewObject vo = getViewObject();
    // With fromParent, this walks up the nesting until some criteria have a view object. The
    // result is null when none has one.
    if (vo == null && fromParent && getParentViewCriteria() != null)
    {
      // Passing true keeps the search going past the immediate parent.
      vo = getParentViewCriteria().getViewObject(true);
    }
    return vo;
  }
}
