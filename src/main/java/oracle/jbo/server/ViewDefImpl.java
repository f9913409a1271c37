package oracle.jbo.server;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.adf.share.logging.ADFLogger;
import oracle.jbo.AttributeDef;
import oracle.jbo.CategoryManager;
import oracle.jbo.CategoryManagerOwner;
import oracle.jbo.InvalidDefNameException;
import oracle.jbo.NoDefException;
import oracle.jbo.SortCriteria;
import oracle.jbo.StructureDef;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaManager;
import oracle.jbo.ViewCriteriaResolver;
import oracle.jbo.ViewDef;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.PropertyMetadata;
import oracle.jbo.common.ViewCriteriaClauseBuilder;
import oracle.jbo.common.ViewCriteriaManagerOwner;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.server.security.DataSecurityProviderManager;

@CodeSharingSafe("StaticInitializer")
public class ViewDefImpl extends RowDef implements StructureDef, ViewCriteriaResolver, ViewDef, ViewCriteriaManagerOwner,
                                                   CategoryManagerOwner, ViewCriteriaClauseBuilder, CustomizableViewDef {

  /**
   * Indices here start at 11 and run without gaps up to SI_ServiceWarnings (45).
   */
  public static final int SI_DupBaseDef = 11;
  public static final int SI_BindingStyle = SI_DupBaseDef + 1;
  public static final int SI_MaxRowsPerNode = SI_BindingStyle + 1;
  public static final int SI_MaxActiveNodes = SI_MaxRowsPerNode + 1;
  public static final int SI_SelectList = SI_MaxActiveNodes + 1;
  public static final int SI_SelectListFlags = SI_SelectList + 1;
  public static final int SI_FromList = SI_SelectListFlags + 1;
  public static final int SI_FromListFlags = SI_FromList + 1;
  public static final int SI_Where = SI_FromListFlags + 1;
  public static final int SI_WhereFlags = SI_Where + 1;
  public static final int SI_OrderBy = SI_WhereFlags + 1;
  public static final int SI_QueryHint = SI_OrderBy + 1;
  public static final int SI_RowMatch = SI_QueryHint + 1;
  public static final int SI_RowClass = SI_RowMatch + 1;
  public static final int SI_ClientRowProxyName = SI_RowClass + 1;
  public static final int SI_RowInterface = SI_ClientRowProxyName + 1;
  public static final int SI_StoredProcedure = SI_RowInterface + 1;
  public static final int SI_FetchMode = SI_StoredProcedure + 1;
  public static final int SI_FetchSize = SI_FetchMode + 1;
  public static final int SI_MaxFetchSize = SI_FetchSize + 1;
  public static final int SI_RangeSize = SI_MaxFetchSize + 1;
  public static final int SI_AccessMode = SI_RangeSize + 1;
  public static final int SI_RangePagingCacheFactor = SI_AccessMode + 1;
  public static final int SI_PageIterMode = SI_RangePagingCacheFactor + 1;
  public static final int SI_ViewLinkAccessorRetained = SI_PageIterMode + 1;
  public static final int SI_SelectAllAttributes = SI_ViewLinkAccessorRetained + 1;
  public static final int SI_AutoRefresh = SI_SelectAllAttributes + 1;
  public static final int SI_AutoRefreshMode = SI_AutoRefresh + 1;
  public static final int SI_IsEffectiveDated = SI_AutoRefreshMode + 1;
  /** 0-default, 1-transients too, 2-disabled. */
  public static final int SI_Passivate = SI_IsEffectiveDated + 1;
  public static final int SI_UseGlueCode = SI_Passivate + 1;
  public static final int SI_SdoGen = SI_UseGlueCode + 1;
  public static final int SI_SdoName = SI_SdoGen + 1;
  public static final int SI_SdoNameSpace = SI_SdoName + 1;
  public static final int SI_ServiceWarnings = SI_SdoNameSpace + 1;

  /**
   * One past the last scalar index, so 46 here; getScalarDirtyCount reports it. Each SI_ value is
   * the previous one plus 1, so inserting an index in the middle shifts every later one and this
   * count.
   */
  public static final int SMAX_ViewDefImpl = SI_ServiceWarnings + 1;

  static final byte FETCH_MODE_DEFAULT = -1;
  static final byte FETCH_AS_NEEDED = 0;
  static final byte FETCH_ALL = 1;
  static final String XML_FETCH_AS_NEEDED = "FETCH_AS_NEEDED";
  static final String XML_FETCH_ALL = "FETCH_ALL";
  static final String XML_FETCH_DEFAULT = "FETCH_DEFAULT";
  static final int MAX_FETCH_UNLIMITED = -1;
  /**
   * Unlimited (-1) and not set (-2) must stay distinct negative values so that an explicit "no
   * limit" can be told apart from a value that was never configured.
   */
  static final int MAX_FETCH_DEFAULT = -2;
  static final short FETCH_SIZE_DEFAULT = -1;
  static final String XML_MAX_FETCH_UNLIMITED = "MAX_FETCH_UNLIMITED";
  static final String XML_MAX_FETCH_DEFAULT = "MAX_FETCH_DEFAULT";
  static final String XML_SCROLLABLE = "SCROLLABLE";
  static final String XML_FORWARD_ONLY = "FORWARD_ONLY";
  static final String XML_RANGE_PAGING =  "RANGE_PAGING";
  static final String XML_RANGE_PAGING_AUTO_POST = "RANGE_PAGING_AUTO_POST";
  static final String XML_RANGE_PAGING_INCR = "RANGE_PAGING_INCR";
  static final String XML_ACCESS_MODE_DEFAULT = "DEFAULT";
  
  // only applicable to range paging
  static final String SUPPORTS_RANGE_PAGING = "SUPPORTS_RANGE_PAGING";

  static final String INLINE_SELECT_ADD_COLUMNS = "INLINE_SELECT_ADD_COLUMNS";

  public static final String COMPVO_BASE_VIEW_QUERIES_INLINED = "_adf_compvo_base_view_queries_inlined";

  static final String EFFDT_CLAUSE_GENERATED_IN_VIEW_DEF = "EFFDT_CLAUSE_GEN_IN_VIEW_DEF";

  static final int RANGE_PAGING_CACHE_FACTOR_DEFAULT = -1;
  /**
   * Not-set marker for the range size; it differs from RANGE_PAGING_CACHE_FACTOR_DEFAULT (-1).
   */
  static final int RANGE_SIZE_DEFAULT = -2;

  
  public static enum AutoRefreshMode {
    OnNextQuery,
    ToEntityCache,
    None
  }
  
  //Lookup tables
  static final HashMap XML_FETCH_MODE_TABLE = new HashMap (5);
  static final HashMap XML_MAX_FETCH_SIZE_TABLE;
  static final HashMap XML_ACCESS_MODE_TABLE;

  static public final int CLAUSE_GENERATE_RT  = 1;
  static public final int CLAUSE_ADDITIVE     = 2;

  private static final int CLAUSE_PUBLIC_MASK = 0xFFFF;
  private static final String XML_ENUM_PASSIVATE_NO_TRANSIENT = "NoTransient";
  private static final String XML_ENUM_PASSIVATE_ALL = "All";
  private static final String XML_ENUM_PASSIVATE_NONE = "None";
  public static final byte PASSIVATE_DEFAULT = 0; //Default (For UI support)
  public static final byte PASSIVATE_TRANISENTS_TOO = 1;  //include transients
  public static final byte PASSIVATE_DISABLED = 2;  //passivation turned off

  // For Composite VO View Definitions 
  public static final String COMPOSITE_VIEW_OBJECT = "_adf_composite_view_object";

  public static final int MAP_SOURCE_ROW = -1;
  public static final int MAP_SOURCE_COLLECTION = -2;
  private static final int DUPBASEDEF_TRUE = 1;
  private static final int DUPBASEDEF_FULLSQL = 16;
  private static final int DUPBASEDEF_VALUE_MASK = 4095;
  private static int mViewLinkAccessorRetainProp;
  private static byte mDefaultFetchMode;
  private static DataSecurityProviderManager mDataSecurityMgr;
  private static final ADFLogger mLogger;
  private static final ADFLogger mVOLogger;
  private static final ADFLogger mProgVOLogger;
  private static final ADFLogger mUpgLogger;
  private static final String ACCESSOR_LOAD_PROBLEM = "__Accessor_Load_Problem__";
  
  private boolean mIsComposite = false;
  private boolean mIsCompVOBaseViewQueriesInlined = false;
  
  private boolean mIsPullCustomizationsFromPrimaryVOs = false;
  
  boolean             mHasAllEOPKs                          = true;
  private boolean     mHasCustomizableEORefs                = false;
  private EntityReference[] mEOInfoRefs;
  private EntityReference[] mEORefsParentOrder;

  ViewAttributeDefImpl[] mEORefAttrs                = null;
  boolean                mEOHasDiscrColumns         = false;
  private AttributeDefImpl[]    mEntityDiscrColumns        = null;
  private HashMap<EntityDefImpl, Object>       mEDefToVOAttrsMap                      = null;
  private HashMap<AttributeDefImpl, Object>       mEAttrToVOAttrsMap                  = null;
  private int         mDupBaseDef                      = 0;
  private ArrayList   mKeyAttrs                = null;   // user key attributes
  boolean             mIsKeyCustom; // indicates if the view defs key attributs are different than their defining entities
  ArrayList           mAttrRefs                = new ArrayList (20); // The reference to all the ViewAttributeDefs in the view as a list
  private HashMap<String, AttributeDef> mEntAttrMap;                                  // entityAttrName --> ViewAttributeDef mapping
  private HashMap     mViewLinkAccessors       =  new HashMap (4); // viewlink accessor name --> ViewLinkAccessor object mapping
  ArrayList           mViewLinkAccessorList    =  new ArrayList (4); // viewlink accessor object list ordered per vl order
  private HashMap     mPDefViewCriteriaMap     =  new HashMap(4);
  private ViewCriteria mDefaultCriteria;
  private DeclarativeWhereClauseDef mReqdVC = null;

  private ViewCriteriaManager mCriteriaManager;

  AssociationReference[] mEOAssocRefs = null;
  private String mQueryStr = null;
  private boolean mFullSql = false;
  private boolean mQueryThruEntity = false;
  Class mRowClass;

  MapInfo mMapInfo[] = null;
  private int mCalcAttrCount = 0;
  private int mCollStorageAttrCount = 0;
  private AttributeDef[] mCollStorageAttrDefs = null;
  int mSelectFlags = 0;
  int mFromFlags = 0;
  int mWhereFlags = 0;
  String mSelect;
  String mFrom;
  String mWhere;
  private String mOrderBy;
  private SortCriteria[] mDBSortCriteria;
  private String mOptimizerHint;
  private String mRowMatch;
  byte mPassivate = PASSIVATE_DEFAULT;
  private boolean mFetchAhead = true;
  private boolean mCallOut = true;
  private boolean mReadOnly = true;
  private boolean mDefaultVO = false;
  private boolean mViewLinksResolved = false;
  private HashMap mTempEOInfoRefsVTable = null;
  private HashMap mTempAttrRefsVTable = null;
  private int mTempAttrIndex = 0;
  private int mNumInheritedAttrs = 0;
  private short mRefIndex = 0;
  private short mNumInheritedERefs = 0;
  private boolean mSelectAllAttributes = false;
  private byte    mFetchMode = FETCH_MODE_DEFAULT;
  private short   mFetchSize = FETCH_SIZE_DEFAULT;
  private int     mMaxFetchSize = MAX_FETCH_DEFAULT;
  private boolean mUseGlueCode = false;
  private int     mIterMode = 1;
  private int     mViewLinkAccessorRetained = -1;
  private boolean mIsEffectiveDated = false;
  private int     mMaxRowsPerNode = -1;
  private int     mMaxActiveNodes = -1;
  private String       mEJBHomeJNDIName = null;
  private String       mEJBAppProviderURL= null;
  private Object       mEJBHome = null;
  private boolean      mIsFinderView = false;
  // Indicator for SDO  support 
  private boolean mSdoGen = false;
  private String mSdoName = null;
  private String mSdoNameSpace = null;
  private boolean       mServiceWarnings = false;
  
  private String mSdoPackageName;
  private String mRowClientProxyClassName;
  private String mRowInterfaceName;
  private int mRows = 0;
  private int mColumns = 0;
  private String mStoredProcedureName = null;
  //For dataSecurity.
  ArrayList mPermissionDefs = new ArrayList(4);
  boolean mHasDataSecurity = false;
  String mDataSecuritySelectClause = null;
  ArrayList mSecurityAttrs = new ArrayList(4);
  boolean mSecurityResolved = false;

  private ArrayList<String> mSelectedInQueryAttrs = new ArrayList<String>();
  
  private AttributeDefImpl    mEffDtAttr = null;
  
  private boolean mHasLongDataType = false;
  private AutoRefreshMode mAutoRefreshMode = AutoRefreshMode.None;

  private int mRangeSize = RANGE_SIZE_DEFAULT;
  private byte mAccessMode = -1;
  private int mRangePagingCacheFactor = RANGE_PAGING_CACHE_FACTOR_DEFAULT;

  private boolean mSdoDirty;
  private Boolean mFindViewDefOnActivation = null;

  class TempEntityAssoc
  {
    RowReference mDstERef;
    String       mSrcERefName;
    String       mAssocName;
    AssociationReference mAssocRef;
    String mAssocEndName;
    String[] mSrcAttrAliases;
    String[] mDstAttrAliases;
  }

  private ArrayList<TempEntityAssoc> mTempEntityAssocs = null;

  private Map<EntityReference, EntityRefInfo> mEntityRefInfoMap = new HashMap<EntityReference, EntityRefInfo>();

  private class EntityRefInfo {
    List<String> mKeyViewAttrNames;
    List<String> mAltKeyViewAttrNames;
    List<String> mDiscrViewAttrNames;
    List<String> mEffDateAttrName;
    List<String> mChangeIndicatorNames;

    /**
     * Each list is created only on its first add, with capacity 5; a null list means no names were
     * added. Duplicate names are not checked.
     */
    private void ensureKeyViewAttrNamesAndAdd(String name) {
      if (mKeyViewAttrNames == null) {
        mKeyViewAttrNames = new ArrayList<String>(5);
      }
      mKeyViewAttrNames.add(name);
    }

    private void ensureAltKeyViewAttrNamesAndAdd(String name) {
      if (mAltKeyViewAttrNames == null) {
        mAltKeyViewAttrNames = new ArrayList<String>(5);
      }
      mAltKeyViewAttrNames.add(name);
    }

    private void ensureDiscrViewAttrNamesAndAdd(String name) {
      if (mDiscrViewAttrNames == null) {
        mDiscrViewAttrNames = new ArrayList<String>(5);
      }
      mDiscrViewAttrNames.add(name);
    }

    private void ensureEffDateAttrNamesAndAdd(String name) {
      if (mEffDateAttrName == null) {
        mEffDateAttrName = new ArrayList<String>(5);
      }
      mEffDateAttrName.add(name);
    }

    private void ensureChangeIndicatorNamesAndAdd(String name) {
      if (mChangeIndicatorNames == null) {
        mChangeIndicatorNames = new ArrayList<String>(5);
      }
      mChangeIndicatorNames.add(name);
    }
  }

  private boolean mEOSecurityOverride = false;
  
  private CategoryManager mCategoryManager;
  private RowFinderManagerImpl mRowFinderManager;

  public ViewDefImpl() {
    this(1, null);
  }

  /**
   * Constructs a ViewDefImpl in the given defScope and with the given name
   * @param defScope Definition Scope
   * @param name Name of the view defn
   */
  public ViewDefImpl (int defScope, String name) {
    super (defScope);
    setAliasName("");
    // A null name leaves the name unset; the alias is always reset.
    if(name != null)
      setName (name);
  }

  /**
   * Constructs a ViewDefImpl with the given name in definition scope 1
   * @param name Name of the view defn
   */
  public ViewDefImpl (String name) {
    this(1, name);
  }

  public ViewDefImpl(int defScope, String name, String baseViewDefName) {
    this(defScope, name, baseViewDefName, null, null);
  }

  public ViewDefImpl(int defScope, String name, String baseViewDefName, String inheritPolicyStr,
                     String defaultDiscriminatorValue) {
    this(defScope, name);
    initializeFromBaseViewDef(defScope, name, baseViewDefName, inheritPolicyStr, defaultDiscriminatorValue, null, null);
  }

  public void initializeFromBaseViewDef(int defScope, String name, String baseViewDefName, String inheritPolicyStr,
                                        String defaultDiscriminatorValue, String eoUsageName, String eoFullName) {
    ViewDefImpl baseViewDef = ViewDefImpl.findDefObjectNoSub(baseViewDefName);
    // A "DefCustomizer" policy marks this def as a customizer and is then handled exactly like
    // "strict" for the rest of the load.
    if ("DefCustomizer".equals(inheritPolicyStr)) {
      setDefCustomizer(true);
      inheritPolicyStr = "strict";
    }

    DefElement baseElement = MetaObjectManager.loadBaseElement(baseViewDefName, defScope);
    doLoadFromXML(baseElement, this, baseViewDef, name, BaseDefLoadType.FROM_CONSTRUCTOR, false, inheritPolicyStr);
    // The reload fills mAttrRefs and mEOInfoRefs from the base element; they are cleared here so
    // prepareEditable has nothing to move and starts the index counter from the temp vtable size,
    // or 0 if there is none.
    mAttrRefs = new ArrayList (20);
    mEOInfoRefs = null;
    prepareEditable();

    // make sure SdoGen, SdoName, SdoNameSpace have the right setting/value
    if (isInheritPolicyStrict()) {
      setSdoGen(false);
      setSdoName(null);
      setSdoNameSpace(null);
    }
    setBaseDefObject(baseViewDef, false);

    // Dirty flags are cleared here, after the base element is loaded, so the entity usage and
    // discriminator default added below are the only changes left marked dirty;
    // overrideDiscriminatorAttribute sets the dirty flag again itself.
    setWholeDefDirty(false); // force isDirty to return false

    // The primary entity usage is added only when both the usage name and the full name are given.
    if (eoUsageName != null && eoFullName != null) {
      // add the primary entity usage
      addEntityUsage(eoUsageName, eoFullName, false);
    }

    if (defaultDiscriminatorValue != null) {
      // set the new default-value to the discriminator attribute definition
      overrideDiscriminatorAttribute(baseViewDef, defaultDiscriminatorValue);
    }
  }

  void overrideDiscriminatorAttribute(ViewDefImpl baseViewDef, String defaultDiscriminatorValue) {
    AttributeDefImpl[] attrdefs = baseViewDef.getAttributeDefImpls();
    // Only the first discriminator attribute of the base gets the new default. The matching
    // attribute is looked up by name in this def, so the base attribute itself is left unchanged.
    for (int i = 0; i < attrdefs.length; i++) {
      AttributeDefImpl attrDef = attrdefs[i];
      if (attrDef.isDiscrColumn()) {
        AttributeDefImpl attrDefDerived =
          (AttributeDefImpl) findAttributeDef(attrDef.getName());
        attrDefDerived.setDefaultValue(defaultDiscriminatorValue);
        setDirty(true);
        break;
      }
    }
  }

  public static byte getDefaultFetchMode() {
    // The environment property is read only while the cached value is still FETCH_MODE_DEFAULT. A
    // missing or unrecognized value falls back to FETCH_AS_NEEDED.
    if (mDefaultFetchMode == FETCH_MODE_DEFAULT) {
      String sFetchMode = PropertyMetadata.ENV_FETCH_MODE.getProperty();
      if (sFetchMode == null) {
        mDefaultFetchMode = FETCH_AS_NEEDED;
      } else {
        // Matching is case-insensitive: "all" becomes FETCH_ALL, and "as.needed" or "default"
        // become FETCH_AS_NEEDED.
        sFetchMode = sFetchMode.toUpperCase();
        if (sFetchMode.equals("AS.NEEDED") || sFetchMode.equals("DEFAULT")) {
          mDefaultFetchMode = FETCH_AS_NEEDED;
        } else if (sFetchMode.equals("ALL")) {
          mDefaultFetchMode = FETCH_ALL;
        } else {
          if (Diagnostic.isOn()) {
            Diagnostic.println("Fetch mode environment value [" + sFetchMode
          + "] is not recognized");
          }
          mDefaultFetchMode = FETCH_AS_NEEDED;
        }
      }
      if (Diagnostic.isOn()) {
        Diagnostic.println("ViewObjectImpl's default fetch mode = " +
            mDefaultFetchMode);
      }
    }
    return mDefaultFetchMode;
  }

  public static String[] getAllDefNames() {
    return MetaObjectManager.getAllMetaNames(ViewDefImpl.class);
  }

  public static ViewDefImpl findDefObjectNoSub(String viewDefName) {
    // Same lookup as findDefObject except that the final flag is false.
    return (ViewDefImpl) MetaObjectManager.findMetaObject(viewDefName,
        11, ViewDefImpl.class, false);
  }

  public static ViewDefImpl findDefObject(String viewDefName) {
    return (ViewDefImpl) MetaObjectManager.findMetaObject(viewDefName,
        11, ViewDefImpl.class, true);
  }

  public static CustomizableViewDef findCustomizableDefObject(String viewDefName){
    ViewDefImpl viewDef = null;
    ViewDefImpl defCustomizer = null;
    try {
      viewDef = ViewDefImpl.findDefObject(viewDefName);
      defCustomizer = (ViewDefImpl)viewDef.lookupDefCustomizer();
    } catch (InvalidDefNameException e) {}
    catch (NoDefException e) {}
    // Lookup order is the def customizer, then a PDefViewObject of the same name, then the plain
    // view def. If every lookup fails, null is returned, because both exception types are
    // swallowed.
    if(defCustomizer == null) {
      try {
      	PDefViewObject pDefVO = PDefViewObject.findDefObject(viewDefName);
      	if (pDefVO != null) {
      	  return pDefVO;
      	}        
      } catch (InvalidDefNameException e) {}
    }
    return (defCustomizer == null ? viewDef : defCustomizer);
  }
  
  public static ViewDefImpl findDefObjectWithCustomizer(String viewDefName){
    ViewDefImpl viewDef = null;
    ViewDefImpl defCustomizer = null;
    try {
      viewDef = ViewDefImpl.findDefObject(viewDefName);
      defCustomizer = (ViewDefImpl)viewDef.lookupDefCustomizer();
    } catch (InvalidDefNameException e) {}
    return (defCustomizer == null ? viewDef : defCustomizer);
  }

  /**
   * Creates a composite view definition.
   * @param defScope A definition scope.
   * @param name The view definition name.
   * @return A new, instantiated view definition.
   */
  public static ViewDefImpl createCompositeViewDef(int defScope, String name) {
    ViewDefImpl viewDef = new ViewDefImpl(defScope, name);
    viewDef.mIsComposite = true;
    // A composite def generates all three clauses at run time.
    viewDef.setSelectClauseFlags(CLAUSE_GENERATE_RT);
    viewDef.setFromClauseFlags(CLAUSE_GENERATE_RT);
    viewDef.setWhereClauseFlags(CLAUSE_GENERATE_RT);
    return viewDef;
  }
  
  protected MetaObject createDefCustomizer(String baseDefFullName) {
    // A def scope of 0 or 4 gives the customizer scope 4; any other scope gives 1.
    int defScope = ((getDefScope() == 0) || (getDefScope() == 4)) ? 4 : 1;
    String defCustomizerName     = getDefCustomizerName(); // short name
    String defCustomizerFullName = getDefCustomizerFullName(); // fully qualified name
    ViewDefImpl viewDef = ViewDefImpl.createViewDef(defScope, this.getClass().getName());
    // Passing "DefCustomizer" makes initializeFromBaseViewDef mark the new def as a customizer and
    // load it under the strict policy. The full name is set afterwards because initialization only
    // sets the short name. The def is resolved before it is registered.
    viewDef.initializeFromBaseViewDef(defScope, defCustomizerName, baseDefFullName, "DefCustomizer", null, null, null);
    viewDef.setFullName(defCustomizerFullName);
    viewDef.resolveDefObject();
    viewDef.registerDefObject();
    return viewDef;
  }

  protected void prepareEditable() {
    // Runs only for a new def, or for an editable copy that has an original. Existing entity and
    // attribute refs are moved into the temp vtables and the lists are emptied, so they are
    // rebuilt when the def is resolved again.
    if(isNew() || (isEditable() && (getOrigObject() != null))) {
      int attrCount = getAttributeCount();
      if(mEOInfoRefs != null) {
        for(int j=0; j<mEOInfoRefs.length; j++) {
          putRowRefInVTable(mEOInfoRefs[j]);
        }
        mEOInfoRefs = null;
      }
      if(mAttrRefs != null) {
        for(int j=0; j<mAttrRefs.size(); j++) {
          ViewAttributeDefImpl attrDef = (ViewAttributeDefImpl)mAttrRefs.get(j) ;
          putAttrDefInVTable(attrDef);
        }
        mAttrRefs = new ArrayList (20);
        // attrCount keeps getAttributeCount() only when mAttrRefs is null; otherwise it becomes
        // the vtable size.
        attrCount = (mTempAttrRefsVTable == null ? 0 : mTempAttrRefsVTable.size());
      }
      resetDefResolved();
      mKeyAttrs = null;
      mIsKeyCustom = false;
      // Attributes added next continue numbering after those already in the vtable; with 3 entries
      // the next index is 3.
      mTempAttrIndex = attrCount;
    }
  }

  //Sync the list & temp & edit status with built in entity info when transitioning to editable state
  @Override
  public void setEditable(boolean b) {
    boolean origEditable = this.isEditable();
    super.setEditable(b);
    // Acts only on an existing def and only when the flag really changes. Turning editing off
    // clears it on every attribute. Turning it on prepares the edit object, not this one, and only
    // when this def has no original.
    if((isNew() == false) && (b != origEditable)) {
      if(b == false) {
        setAttributeDefsEditable(false);
      } else if(getOrigObject() == null) {
        ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
        pEdit.prepareEditable();
      }
    }
  }

  void setAttributeDefsEditable(boolean b) {
    AttributeDef[] attrArray;
    // A new def that is not yet resolved (bit 2 of mDefResolved unset) has an empty mAttrRefs, so
    // the raw attribute defs are used instead.
    if(isNew() && ((mDefResolved & 2) != 2)) {
      attrArray = getRawAttributeDefs(false);
    } else {
      attrArray = (AttributeDef[]) mAttrRefs.toArray(new AttributeDef[mAttrRefs.size()]);
    }
    if (attrArray != null) {
      for (int j = 0; j < attrArray.length; j++) {
        ((ViewAttributeDefImpl) attrArray[j]).setEditable(b);
      }
    }
  }

  /**
   * Sets the dirty status of the ViewDefImpl and its modified and inherited objects
   * @param b Indicates if the dirty status should be set or cleared
   */
  @Override
  public void setWholeDefDirty(boolean b) {
    // Children are updated before the def's own flag.
    setEntityUsagesDirty(b);
    setAttributeDefsDirty(b);
    super.setWholeDefDirty(b);
  }

  public void setEntityUsagesDirty(boolean b) {
    EntityReference[] erArray = getEntityUsages();
    if (erArray != null) {
      if (erArray.length > 0) {
        for (int j = 0; j < erArray.length; j++) {
          erArray[j].setDirty(b);
        }
      }
    }
    // If it is a "mark as clean operation" this will simply not occur.
    // If it is "mark as dirty" this will be marked dirty.
    if (b)
      super.setDirty(b);
  }

  public void setAttributeDefsDirty(boolean b) {
    AttributeDef[] attrArray;
    // Same choice of attribute source as setAttributeDefsEditable.
    if (isNew() && ((mDefResolved & 2) != 2)) {
      attrArray = getRawAttributeDefs(false);
    } else {
      attrArray = (AttributeDef[]) mAttrRefs.toArray(new AttributeDef[mAttrRefs.size()]);
    }
    if (attrArray != null) {
      for (int j = 0; j < attrArray.length; j++) {
        ((ViewAttributeDefImpl) attrArray[j]).setDirty(b);
      }
    }
    if (b)
      super.setDirty(b);
  }

  protected int getScalarDirtyCount() {
    return SMAX_ViewDefImpl;
  }
}
