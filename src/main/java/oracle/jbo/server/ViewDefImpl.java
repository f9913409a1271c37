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
import java.util.Iterator;
import oracle.adf.share.security.binding.BindingPermissionDef;
import oracle.jbo.DataSecurityProvider;
import java.util.Arrays;
import java.util.HashSet;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.ValidationException;
import oracle.jbo.mom.DefinitionObject;
import java.sql.ResultSet;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.AttributeList;
import oracle.jbo.PersistenceException;
import oracle.jbo.RowCreateException;
import oracle.jbo.common.BaseViewCriteriaManagerImpl;
import oracle.adfinternal.share.upgrade.UpgradeLifecycle;
import oracle.jbo.CriteriaClauses;
import oracle.jbo.InvalidAttrKindException;
import oracle.jbo.PropertyManager;
import oracle.jbo.common.JboEnvUtil;
import oracle.jbo.common.ViewCriteriaImpl;
import java.util.StringTokenizer;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.ViewCriteriaUsage;
import oracle.jbo.common.JBOClass;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.JboException;
import oracle.jbo.datasource.DataSourceDef;
import oracle.jbo.mom.DiffMergeable;
import oracle.jbo.mom.DifferBase;
import oracle.jbo.mom.DifferChildren;
import oracle.jbo.mom.DifferDetails;
import oracle.jbo.mom.PersistableDefObject;
import oracle.jbo.mom.xml.DefPersistable;
import oracle.jbo.mom.xml.DefWriter;
import oracle.jbo.mom.DiffChildrenMerge;
import oracle.jbo.mom.DiffResolver;
import oracle.jbo.mom.DifferChangeMap;
import oracle.jbo.common.JboStringUtil;
import oracle.jbo.mom.PersDefBase;
import oracle.jbo.AttributeDependency;
import oracle.jbo.Variable;
import oracle.jbo.VariableValueManager;
import java.io.Serializable;
import oracle.jbo.InvalidObjNameException;
import oracle.jbo.NameClashException;
import oracle.jbo.NoObjException;
import oracle.jbo.RowSet;
import oracle.jbo.common.ExpressionDef;
import oracle.jbo.common.JboTypeMap;
import oracle.jbo.InvalidParamException;
import oracle.jbo.ViewObject;
import oracle.jbo.InvalidObjAccessException;
import oracle.jbo.RowIterator;
import oracle.jbo.common.CategoryManagerImpl;
import oracle.jbo.common.DefaultVOCategoryImpl;
import org.w3c.dom.Node;
import oracle.jbo.InvalidOperException;
import oracle.jbo.rules.JboValidatorInterface;
import java.util.Collections;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import oracle.adf.share.ADFContext;
import oracle.jbo.LocaleContext;
import oracle.jbo.client.JboUtil;
import oracle.jbo.common.ListBindingDef;
import oracle.jbo.common.NamedObjectImpl;
import oracle.jbo.server.security.XSPermissionHelper;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import oracle.jbo.NameValuePairs;
import oracle.jbo.Row;
import oracle.jbo.SortCriteriaImpl;
import oracle.jbo.common.DefLocaleContext;
import oracle.jbo.common.StringManager;
import oracle.jbo.domain.DomainAttributeDef;
import oracle.jbo.rules.JboMethodValidator;
import oracle.jbo.rules.RulesBeanUtils;
import oracle.mds.core.MDSSession;
import oracle.mds.xml.MergedXML;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import java.util.Collection;
import oracle.jbo.BaseFilter;
import oracle.jbo.DataFilter;
import oracle.jbo.ExprEval;
import oracle.jbo.RangePagingDataFilter;
import oracle.jbo.RetrieveByKeyDataFilter;
import oracle.jbo.WarningContainer;
import oracle.jbo.common.VariableImpl;
import oracle.jbo.rules.JboAbstractValidator;
import oracle.jbo.rules.JboValidatorContext;
import oracle.jbo.script.ExprValueSupplier;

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
  private static int mViewLinkAccessorRetainProp = -1;
  private static byte mDefaultFetchMode = -1;
  private static DataSecurityProviderManager mDataSecurityMgr               = null;
  private static final ADFLogger mLogger = ADFLogger.createADFLogger(ViewDefImpl.class);
  private static final ADFLogger mVOLogger = ADFLogger.createADFLogger("oracle.adf.model.log.ViewObject");
  private static final ADFLogger mProgVOLogger = ADFLogger.createADFLogger("oracle.adf.model.log.customdata.programmatic.ViewObject");
  private final static ADFLogger mUpgLogger = UpgradeLifecycle.LogHelper.getLogger();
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
  private ViewCriteria mDefaultCriteria = null;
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

  @Override
  void setInheritPolicyValue(InheritPolicy v) {
    super.setInheritPolicyValue(v);
    // if we revert to a strict policy, undo dirty flag so this base does
    // not affect the save of the subclass
    if (v == InheritPolicy.Strict) setDirty(false);
  }

  @Override
  boolean useDefCustomizer() {
    // A customizer is also used when the entity usages of this definition
    // are customizable, so that their custom classes can be found from here.
    return (super.useDefCustomizer() || (getDefScope() == 0 &&
                                         !isNew() && mHasCustomizableEORefs));
  }

  /**
   * return the defined API customizers up the inheritance hierarchy
   */
  @Override
  public MetaObject lookupDefCustomizer() {
    MetaObject defCustomizer = super.lookupDefCustomizer();
    // Entity usages are searched only when nothing up the hierarchy supplies a customizer. The
    // first entity def with a customizer is enough to create one here.
    if (defCustomizer == null && mHasCustomizableEORefs && mEOInfoRefs != null) {
      // check if entity def has a customized class and if so force the viewdef
      // to participate in customization as well.
      for (int j=0; j < mEOInfoRefs.length; j++) {
        EntityReference entRef = mEOInfoRefs[j];
        EntityDefImpl entDef = entRef.getEntityDef();
        if (entDef.lookupDefCustomizer() != null) {
          defCustomizer = createDefCustomizer(getFullName());
          break;
        }
      }
    }

    return defCustomizer;
  }

  /**
   * Given a view def name, find the viewdef then return the max attr const
   * associated with that viewdef. Remember the view def can be a subdef so it
   * is important to use the constants associated with the latest high water 
   * mark for the entire subdef tree.
   */
  public static int getMaxAttrConst(String viewDefName) {
    if (viewDefName != null) {
      ViewDefImpl voDef = (viewDefName != null) ? findDefObjectNoSub(viewDefName) : null;
      if (voDef != null) {
        // High water mark is the attr count
        return voDef.doGetAttributeCount();
      }
    }
    return 0;
  }

  public boolean isComposite() {
    // When an edit object exists, reads and writes go to it instead of this instance. The same
    // pattern is used throughout this class.
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.isComposite();
    }
    return mIsComposite;
  }

  /**
  * Indicates that this view object definition is marked as a duplicate of
  * its base definition.
  */
  public boolean isDupBaseDef() {
    ViewDefImpl pEdit = (ViewDefImpl) getEditObject();

    if (pEdit != null) {
      return pEdit.isDupBaseDef();
    }
    // if there is a value for mDupBaseDef
    return (mDupBaseDef & 0xFFF) != 0;
  }

  public void setDupBaseDef(boolean val) {
    // Editability is checked before delegating, so a non-editable definition throws even if it has
    // an edit object.
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
    if (pEdit != null) {
      pEdit.setDupBaseDef(val);
      return;
    }
    setScalarDirty(11, true);
    // Only bit 0 is changed, and only when it differs from val. Because bit 0 is known to be set
    // in the else branch, the XOR clears it. The dirty mark is set even when nothing changes.
    if (val == true && ((mDupBaseDef&1) == 0)) {
      mDupBaseDef |= 1;
    } else if (val == false && ((mDupBaseDef&1) != 0)) {
      mDupBaseDef ^= 1;
    }
  }

  protected AttributeDefImpl[] getAttributeDefImpls() {
    resolveDefObject();

    // Process Accessors
    processAccessors();
    
    return(ViewAttributeDefImpl[])mAttrRefs.toArray(new ViewAttributeDefImpl[mAttrRefs.size()]);
  }

  @Override
  public AttributeDef[] getAttributeDefs() {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) return pEdit.getAttributeDefs();
    // Until bit 2 of mDefResolved is set, raw definitions are returned without processing
    // accessors.
    return ((mDefResolved & 2) != 2) ? getRawAttributeDefs(false) : getAttributeDefImpls(); 
  }

  AttributeDef[] getAttributeDefsIncludingPDefAttrs() {       
    AttributeDef[] attrs = getAttributeDefs();
    AttributeDef[] attrsWithPDefAttrs = attrs;
    PDefRow pdef = (PDefRow) (Object) getPersDefNoUpdateCheck();
    if (pdef != null) {
      AttributeDef[] pDefAttrs = pdef.getAttributeDefs2();
      if (pDefAttrs != null && pDefAttrs.length > 0) {
        // View attributes come first and persistent definition attributes follow. For example, 5
        // plus 2 gives 7, with the extra two at indices 5 and 6. When there are none, the original
        // array is returned unchanged.
        attrsWithPDefAttrs = new AttributeDef[attrs.length + pDefAttrs.length];
        System.arraycopy(attrs, 0, attrsWithPDefAttrs, 0, attrs.length);
        System.arraycopy(pDefAttrs, 0, attrsWithPDefAttrs, attrs.length, pDefAttrs.length);
      }
    }
    return attrsWithPDefAttrs;
  }

  @Override
  public AttributeDef[] getRawAttributeDefs(boolean procAccessors) {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) return pEdit.getRawAttributeDefs(procAccessors);

    // Raw definitions come from the temporary table while attribute refs are not yet held, or
    // whenever bit 2 of mDefResolved is unset. If the definition is unresolved and there is no
    // table, an empty array is returned.
    if (((mAttrRefs == null || mAttrRefs.size() == 0) &&
         (mTempAttrRefsVTable != null && mTempAttrRefsVTable.size() > 0)) ||
        (mDefResolved & 2) != 2) {
        AttributeDefImpl[] adArray = null;                        
        if (mTempAttrRefsVTable != null) {
            adArray = new AttributeDefImpl[mTempAttrRefsVTable.size()];
            for (Iterator e = mTempAttrRefsVTable.keySet().iterator(); e.hasNext(); ) {
                    String attrName = (String)e.next();    
                    AttributeDefImpl ad  = getAttrDefFromVTable(attrName);
                    // Each definition is stored at its own index. The indices must run from 0 to
                    // size-1 with no gaps or repeats. A larger index throws, and a gap leaves a
                    // null slot.
                    adArray[ad.getIndex()] = ad;
                }
            return adArray;
        }        
        return new AttributeDefImpl[0];    
    }    
    if (procAccessors) processAccessors();
    return(ViewAttributeDefImpl[])mAttrRefs.toArray(new ViewAttributeDefImpl[mAttrRefs.size()]);
  }

  public void checkStructWithOld() {
    getPersDef();
  }

  @Override
  public AttributeDef findAttributeDef(String attrName) {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) return pEdit.findAttributeDef(attrName);

    AttributeDef attrDef = lookupAttributeDef(attrName);
    if (attrDef != null) {
      return attrDef;
    }

    // Unlike lookupAttributeDef, which returns null, this throws when the name is unknown.
    NoDefException nde = new NoDefException(131, attrName, getName());
    nde.setSource(this);
    throw nde;
  }

  public AttributeDef findAttrDefByEntAttrDef(AttributeDef entAttrDef) {

    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) return pEdit.findAttrDefByEntAttrDef(entAttrDef);

    // Lookup is by the full name of the root base entity attribute;
    // the lookup map is preloaded on first use
    if (mEntAttrMap == null) {
      int attrCount = getAttributeCount();
      HashMap<String,AttributeDef> entAttrMap =
        new HashMap<String, AttributeDef>(attrCount*3);
      for (int i=0; i<attrCount; i++) {
        ViewAttributeDefImpl viewAttrDef =
          (ViewAttributeDefImpl)getAttributeDef(i);
        AttributeDefImpl eAttrDef =
          viewAttrDef.getEntityAttributeDef();
        if (eAttrDef != null) {
          while (eAttrDef.getBaseDefObject()!=null) {
            eAttrDef = (AttributeDefImpl)
              eAttrDef.getBaseDefObject();
          }
          // The key is the root base attribute's full name, so several view attributes mapped to
          // one entity attribute collapse into one entry and the last one wins. Nothing shown here
          // resets the map, so it reflects the attributes present on first use.
          entAttrMap.put(eAttrDef.getFullName(), viewAttrDef);
        }
      }
      mEntAttrMap = entAttrMap;
    }

    // The argument must be an AttributeDefImpl. Walking to its root lets an attribute of a derived
    // entity find the view attribute that was keyed by the base attribute.
    AttributeDefImpl qAttrDef = (AttributeDefImpl)entAttrDef;
    while (qAttrDef.getBaseDefObject()!=null) {
      qAttrDef = (AttributeDefImpl) qAttrDef.getBaseDefObject();
    }

    // Lookup using full name
    return mEntAttrMap.get(qAttrDef.getFullName());
  }

  /**
   * Converts a string name to an enum instance representing a view object
   * trigger type.
   */
    Enum lookupTriggerType(String tr) {
        // Enum.valueOf throws IllegalArgumentException for an unknown name and
        // NullPointerException for null.
        return VOTriggerType.valueOf(tr);
    }

  @Override
  public AttributeDef lookupAttributeDef(String attrName) {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.lookupAttributeDef(attrName);
    }

    // checkForFailedAccessor will throw an exception if there is a failed accessor that
    // corresponds to attrName
    return checkForFailedAccessor(lookupRawAttributeDef(attrName, true));
  }

  public AttributeDef lookupRawAttributeDef(String attrName, boolean procAccessors) {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) return pEdit.lookupRawAttributeDef(attrName, procAccessors);

    if (((mAttrRefs == null || mAttrRefs.size() == 0) &&
         (mTempAttrRefsVTable != null && mTempAttrRefsVTable.size() > 0))) {
        return getAttrDefFromVTable(attrName);
    }
    // Accessors are processed only when requested and once bit 2 of mDefResolved is set.
    if (procAccessors && (mDefResolved & 2) == 2) {
      processAccessors();
    }
    // The identity comparison below only matches because this argument is interned. Removing the
    // intern makes lookups fail for names built at runtime.
    attrName = attrName.intern();

    // attribute names are interned, so compare by identity
    for (int i=0; i < mAttrRefs.size(); i++) {
      if (((ViewAttributeDefImpl)mAttrRefs.get(i)).getName() == (attrName)) {
        return (AttributeDef)mAttrRefs.get(i);
      }
    }
    return null;
  }

  @Override
  public int getAttributeIndexOf(String name) {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) return pEdit.getAttributeIndexOf(name);

    int retVal = super.getAttributeIndexOf(name);
    // The failed-accessor check runs only once bit 4 of mDefResolved is set and the name is found.
    // It throws rather than returning the index.
    if ((mDefResolved & 4) == 4 && retVal >=0) {
      // now check if there is a failed accessor that matches this attribute index
      checkForFailedAccessor(lookupAttributeDef(name));
    }
    return retVal;

  }

  void setViewAttributeDefImpls(ViewAttributeDefImpl[] attrRefs) {
    // Existing refs are dropped before the new ones are copied in, and then the definition is
    // resolved again.
    mAttrRefs.clear();
    for (int i=0; i < attrRefs.length; i++) {
      mAttrRefs.add(attrRefs[i]);
    }
    resolveDefObject();
  }

  void setViewAttributeDefImpls(ArrayList attrRefs) {
    // The list is kept by reference, not copied, so later changes by the caller change this
    // definition's attributes.
    mAttrRefs = attrRefs;
    resolveDefObject();
  }

  /**
   * Returns the array of entity usages participating in this view object
   * definition
   *
   * @return array of EntityReference objects
   */
  public EntityReference[] getEntityUsages() {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) return pEdit.getEntityUsages();
    // While the temporary table exists, it takes precedence over the stored usages.
    if (mTempEOInfoRefsVTable != null) return getEntityReferencesFromVTable();
    return mEOInfoRefs;
  }

  /**
   * Returns the array of entity references for this view object definition.
   *
   * @return array of EntityReference objects
   */
  protected EntityReference[] getEntityReferences() {
    return getEntityUsages();
  }

  /**
   * Returns the list of entity usages that contribute to the construction of
   * the dependent attributes.  If the attrDefs array is null
   * then this method will return the full list of entity usages.
   *
   * @param attrDefs array of attribute defs potentially containing entity usage attributes
   * @return array of EntityReference objects for the passed in attributes
   */
  protected EntityReference[] getEntityReferences(AttributeDef[] attrDefs) {
    if (attrDefs == null)
      return getEntityReferences();

    return QueryUtil.getEntityReferencesForAttrs(attrDefs, null, null, this, this);
  }

  public EntityReference[] getEntityRefsParentOrder() {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) return pEdit.getEntityRefsParentOrder();
    processEntityAssociations();
    return mEORefsParentOrder;
  }

  /**
   * Indicates if this viewobject definition will manage rows by key. The
   * algorithm for determination of manual row key management being to first
   * determine if there are entity usages. If there are no entity usages, then
   * whether or not the view object has key attributes.
   * @return true if the view needs a keyed rowset to manage row identity,
   *         otherwise false.
   */
  public boolean isManageRowsByKey() {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) return pEdit.isManageRowsByKey();

    // Any entity usage is enough, because setEntityReferences never stores an empty array. Without
    // usages, at least one key attribute is required.
    return (mEOInfoRefs != null || (mKeyAttrs != null && mKeyAttrs.size() > 0));
  }

  /**
   * Convenience for getting an EntityUsage using its name attribute.
   * @param name rowref alias for the usage to return
   * @return matching EntityUsage object or null if not found
   */
  public EntityReference getEntityUsage(String name) {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) return pEdit.getEntityUsage(name);
    return getEntityReference(name);
  }

  public EntityReference getEntityReference(String name) {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) return pEdit.getEntityReference(name);

    if (mTempEOInfoRefsVTable != null) return (EntityReference)getRowRefFromVTable(name);

    if (mEOInfoRefs != null) {
      for (int i = 0; i < mEOInfoRefs.length; i++) {
        EntityReference er = mEOInfoRefs[i];
        // Names are matched ignoring case, and the first match wins.
        if (er.getName().equalsIgnoreCase(name)) {
          return er;
        }
      }
    }
    
    return null;
  }

  protected EntityReference getEntityReference(int index) {
    if (index >= 0 && mEOInfoRefs != null &&
        index < mEOInfoRefs.length) {
      // An out-of-range index returns null instead of throwing.
      return mEOInfoRefs[index];
    }

    // -ve index means entity is not in View Object's Usage Array
    return null;
  }

  void setEntityReferences(EntityReference[] eoInfoRefs) {
    // Null or empty input leaves the usages null. This is why a non-null array always has at least
    // one entry.
    mEOInfoRefs = null;
    if (eoInfoRefs!=null && eoInfoRefs.length>0) {
      mEOInfoRefs = new EntityReference[eoInfoRefs.length];
      for (int i=0; i < eoInfoRefs.length; i++) {
        EntityReference eRef = eoInfoRefs[i];
        // An unset order index, which is negative, becomes the declared position. An index that is
        // already set is kept.
        if (eRef.getOrderIndex() < 0) eRef.setOrderIndex(i);
        mEOInfoRefs[i] = eRef;
        eRef.setParent(this);
        if (eRef.hasDiscrColumns()) {
          // This flag is only ever raised here, never cleared, so a true value from an earlier
          // call survives.
          mEOHasDiscrColumns = true;
        }
      }
    }

    // Parent order starts out as the same array as declared order.
    mEORefsParentOrder = mEOInfoRefs;
  }

  ViewAttributeDefImpl[] getEntityReferenceAttributes() {
    processEntityAssociations();
    return mEORefAttrs;
  }

  AssociationReference[] getAssociationReferences() {
    processEntityAssociations();
    return mEOAssocRefs;
  }

  /**
   * Returns the collection of association references whose referenced row
   * references are included in the provided set.
   */
  AssociationReference[] getAssociationReferences(List eRefs) {
    // With no filter, or no association refs yet, the full list is returned. That path processes
    // entity associations first. Otherwise an association is kept only when both of its row
    // references are in eRefs.
    if (eRefs==null || eRefs.size()==0 || mEOAssocRefs==null) {
      return getAssociationReferences();
    }
    else {
      ArrayList result = new ArrayList();
      result.ensureCapacity(mEOAssocRefs.length);
      for (int i=0; i<mEOAssocRefs.length; i++) {
        AssociationReference eAssoc = mEOAssocRefs[i];
        if (eAssoc!=null &&
            eRefs.contains(eAssoc.getOtherRowReference()) &&
            eRefs.contains(eAssoc.getRowReference())) {
          result.add(eAssoc);
        }
      }
      return (AssociationReference[]) result.toArray(new AssociationReference[result.size()]);
    }
  }

  void setAssociationReferences(AssociationReference[] assocRefs) {
    mEOAssocRefs = assocRefs;
  }

  protected AttributeDefImpl[] getEntityDiscrColumns() {
    return mEntityDiscrColumns;
  }

  protected void setEntityDiscrColumns(AttributeDefImpl[] entityDiscrCols) {
    mEntityDiscrColumns = entityDiscrCols;
  }

  DataSecurityProvider getDataSecurityProvider(){
    if(mDataSecurityMgr == null){
      // One manager is shared by every view definition and created on first use.
      mDataSecurityMgr=new DataSecurityProviderManager(null);
    }
    return mDataSecurityMgr.getDataSecurityProvider();
  }

  String getSecurityWhereClauses(DBTransactionImpl xtn,
                                 AttributeDef[] attrDefs, AttributeDef[] forcedSelectAttrs,
                                 StructureDef sDef) {

    if (mIsCompVOBaseViewQueriesInlined) {
      // if base view queries are inlined then we don't need to do any
      // security checking for the composite because all security clauses
      // are included in the base query.
      return null;
    }
    if (isEOSecurityOverride()) {
      mLogger.finest("EO security override enabled for " + getFullName());
      return null;
    }

    DataSecurityProvider provider =
      // a transaction level data security provider overrides the default one
      (xtn != null ? xtn.getDataSecurityProvider(): getDataSecurityProvider());
    if (provider == null) {
      return null;
    }

    EntityReference[] eoRefs;
    if (attrDefs == null && forcedSelectAttrs == null) {
      eoRefs = getEntityReferences();
    }
    else {
      eoRefs = QueryUtil.getEntityReferencesForAttrs(attrDefs, forcedSelectAttrs, null, this, sDef);
    }

    if (eoRefs == null) {
      return null;
    }

    StringBuffer buffer = null;
    boolean appendAnd = false;
    // Entities with no attributes in the query, no permission def, no read privilege or an empty
    // clause add nothing. Each clause is preceded by a space and later ones by AND, so clauses A
    // and B give " A AND B". If no clause is found, null is returned.
    for (int i=0; i<eoRefs.length; i++) {
      // Consider only entities which have attributes included in query
      if (eoRefs[i].getAttributeCount() != 0) {
        BindingPermissionDef permDef = eoRefs[i].getEntityDef().getPermissionDef();
        if (permDef != null) {
          String privRequiredToView = permDef.findPrivilege("read");
          if (privRequiredToView != null) {
            String securityClause =
            provider.getPrivilegeFilterWhereClause(privRequiredToView, this, eoRefs[i].getName());
            if (securityClause != null && securityClause.length() > 0) {
              if (buffer == null) {
                buffer = new StringBuffer(30);
              }

              buffer.append(appendAnd ? " AND " : " ");
              buffer.append(securityClause);
              appendAnd = true;
            }
          }
        }
      }
    }

    return buffer != null ? buffer.toString() : null;
  }

  StmtWithBindVars getQueryStmt(int noBindVars, SQLBuilder builder, boolean forSubselect, boolean inclReqdVC,
                                ViewAttributeDefImpl[] forcedSelectAttrs, String addClause, StructureDef sDef) {
    if (!isFullSql() && mQueryStr == null) {
      StmtWithBindVars stmt =
        buildQueryStmt(null, noBindVars, builder, forSubselect, inclReqdVC,
                       false, forcedSelectAttrs, null, addClause, false, false, sDef);
      // Only the SQL text is cached. Later calls reuse the text built from the first call's
      // builder, forced attributes, added clause and structure def, ignoring their own arguments.
      // Only the bind variable count is taken fresh each time.
      mQueryStr = stmt.mStmt; // cache the query string but not the bind vars
      return stmt;
    }

    return new StmtWithBindVars(mQueryStr, noBindVars);
  }

    StmtWithBindVars buildQueryStmt(ViewReference viewRef, int noBindVars, SQLBuilder builder, boolean forSubselect,
                                    boolean inclReqdVC, boolean forInlineSelect, ViewAttributeDefImpl[] forcedSelectAttrs, HashSet<String> vcAttrs,
                                    String addClause, boolean bGenerateEffDtClauses, boolean addEODataSecurityClauses,
                                    StructureDef sDef) {
        StringBuilder sqlBuffer = new StringBuilder(100);
        if (isFullSql()) {
            /*
             * With a full SQL query, an additional clause wraps the query in an outer select; without one the
             * query is returned as is.
             */
            if ((addClause == null) || (addClause.length() == 0)) {
                // The query text is returned unchanged, so no hint, ORDER BY or security clause is
                // added for full SQL.
                return new StmtWithBindVars(mQueryStr, noBindVars);
            }
            // The user query becomes an inline view aliased QRSLT, so the extra clause can only
            // refer to its output columns.
            sqlBuffer.append("SELECT * FROM (").append(mQueryStr).append(") QRSLT WHERE ").append(addClause);
        } else {
            sqlBuffer.append("SELECT ");
            // optimizer hint
            if (mOptimizerHint != null) {
                sqlBuffer.append("/*+ ").append(mOptimizerHint).append(" */ ");
            }
            String selectClause = getSelectClauseForAttrs(forcedSelectAttrs, sDef);
            if (selectClause != null && selectClause.length() > 0) {
                sqlBuffer.append(selectClause);
            }
            // Add additional columns to support inline selects, if any.
            if (forInlineSelect) {
                String inlineSelectAddCols = (String) getProperty("INLINE_SELECT_ADD_COLUMNS");
                if (inlineSelectAddCols != null && inlineSelectAddCols.length() > 0) {
                    sqlBuffer.append(", ").append(inlineSelectAddCols);
                }
            }
            sqlBuffer.append(" FROM ");
            ViewAttributeDefImpl[] augSelectAttrs = forcedSelectAttrs;
            // Attributes appearing in the VC clause are added to the forced select attributes
            if (vcAttrs != null && vcAttrs.size() > 0) {
                // The attributes used by the view criteria go after the forced ones; e.g. 2 forced
                // and 3 criteria attributes give an array of 5, with the criteria attributes at
                // indexes 2 to 4.
                int forcedSelectAttrLen = (forcedSelectAttrs != null) ? forcedSelectAttrs.length : 0;
                augSelectAttrs = new ViewAttributeDefImpl[forcedSelectAttrLen + vcAttrs.size()];
                if (forcedSelectAttrLen > 0) {
                    System.arraycopy(forcedSelectAttrs, 0, augSelectAttrs, 0, forcedSelectAttrLen);
                }
                Iterator iter = vcAttrs.iterator();
                while (iter.hasNext()) {
                    ViewAttributeDefImpl viewAttr = (ViewAttributeDefImpl) findAttributeDef((String) iter.next());
                    // The length variable serves as the write index from here on, so it no longer
                    // holds the forced-attribute count.
                    augSelectAttrs[forcedSelectAttrLen++] = viewAttr;
                }
            }
            String fromClause =
                getFromClauseForAttrs(null, augSelectAttrs, null, builder, null, sDef);
            if (fromClause != null && fromClause.length() > 0) {
                sqlBuffer.append(fromClause);
            }
            StmtWithBindVars boundStmt =
                getWhereClauseForAttrs(viewRef, null, augSelectAttrs, noBindVars, builder, bGenerateEffDtClauses, sDef);
            // An empty where clause is treated as null so that the joins below do not produce an
            // empty "() AND (...)" clause.
            String whereClause = (boundStmt.mStmt == null || boundStmt.mStmt.length() <= 0) ? null : boundStmt.mStmt;
            // Later clauses continue from the bind-variable count left by the where clause, and
            // that count is returned with the statement.
            noBindVars = boundStmt.mNoBindVars;
            if (inclReqdVC) {
                ViewCriteria reqdVC = getReqdVC();
                if (reqdVC != null && reqdVC.hasData()) {
                    ViewCriteriaManager vcMgr = getViewCriteriaManager();
                    // This applies the required criteria on the definition's shared criteria
                    // manager, not on a copy.
                    vcMgr.applyViewCriteria(reqdVC);
                    String stmtFromReqdVC = vcMgr.getViewCriteriaClause(true);
                    if (whereClause == null) {
                        whereClause = stmtFromReqdVC;
                    } else if (stmtFromReqdVC != null && stmtFromReqdVC.length() > 0) {
                        // create a compound clause
                        whereClause =
                                new StringBuilder("(").append(whereClause).append(") AND (").append(stmtFromReqdVC).append(")").toString();
                    }
                }
            }
            // add any clause
            if (addEODataSecurityClauses) {
                // Get where clauses for data security.
                String secWhereClause = (getSecurityWhereClauses(null, null, augSelectAttrs, sDef));
                if (whereClause == null) {
                    whereClause = secWhereClause;
                } else if ((secWhereClause != null) && (secWhereClause.length() > 0)) {
                    whereClause =
                            new StringBuilder("(").append(whereClause).append(") AND (").append(secWhereClause).append(")").toString();
                }
            }
            if (addClause != null && addClause.length() > 0) {
                if (whereClause == null || whereClause.length() == 0) {
                    whereClause = addClause;
                } else {
                    // create compound clause
                    whereClause =
                            new StringBuilder("(").append(whereClause).append(") AND (").append(addClause).append(")").toString();
                }
            }
            if (whereClause != null && whereClause.length() > 0) {
                sqlBuffer.append(" WHERE ").append(whereClause);
            }
            // Subselects never get an ORDER BY; it is only added to top-level statements.
            if (!(forSubselect) && mOrderBy != null && mOrderBy.length() > 0) {
                sqlBuffer.append(" ORDER BY ").append(mOrderBy);
            }
        }
        return new StmtWithBindVars(sqlBuffer.toString(), noBindVars);
    }

    /*
     * Builds a subquery statement from the given select, from and where clauses. A missing from clause is built
     * from the view definition; a subquery level greater than 0 gives the table references a level-specific suffix.
     * @param selClause - select clause
     * @param fromClause - from clause, or null to build it from the view definition
     * @param whereClause - where clause
     * @param subQueryLevel - if greater than 0, the level used to suffix table references
     */
    @Override
    public String buildSubqueryFromClauses(String selClause, String fromClause, String whereClause,
                                           int subQueryLevel, Object oSqlBuilder) {
        // When an edit copy exists, reads and writes go to that copy instead of this object; the
        // other accessors below follow the same rule.
        ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
        if (pEdit != null) {
            return pEdit.buildSubqueryFromClauses(selClause, fromClause, whereClause, subQueryLevel, oSqlBuilder);
        }
        StringBuilder sqlBuffer = new StringBuilder(100);
        boolean appendedQuery = false;
        SQLBuilder sqlBuilder = (SQLBuilder) oSqlBuilder;
        if (fromClause == null) {
            fromClause = getFromClauseForAttrs(null, null, null, sqlBuilder, null, this);
        }
        // replace any references with specific subquery prefix
        if (subQueryLevel > 0) {
            boolean[] isModified = new boolean[1];
            // E.g. level 2 gives the suffix "NQ2", which keeps table references distinct from
            // those of the enclosing query.
            String suffix = "NQ" + subQueryLevel;
            fromClause =
                    sqlBuilder.processClauseForSubQuery(fromClause, getEntityReferences(), suffix, false, isModified);
            selClause =
                    sqlBuilder.processClauseForSubQuery(selClause, getEntityReferences(), suffix, false, isModified);
            appendedQuery |= isModified[0];
        }
        // GENERATE SUBQUERY SQL
        sqlBuffer.append("SELECT ").append(selClause).append(" FROM ").append(fromClause).append(" WHERE ").append(whereClause);
        return sqlBuffer.toString();
    }

    // ------ Query management methods.
    public String getQuery() {
        ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
        if (pEdit != null) {
            return pEdit.getQuery();
        }
        return mQueryStr;
    }

    public void setQuery(String query) {
        checkEditable();
        ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
        if (pEdit != null) {
            pEdit.setQuery(query);
            return;
        }

        /*
         * When setting a query, the select, from and where clauses are cleared.
         */
        setSelectClause(null);
        setFromClause(null);
        setWhereClause(null);
        // A null, empty or whitespace-only query turns full-SQL mode off, but the string is still
        // stored as given.
        if (query == null || query.trim().length() == 0) {
            setFullSql(false);
        } else {
            setFullSql(true);
        }
        mQueryStr = query;
    }

    public void setQueryHint(String queryHint) {
        checkEditable();
        ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
        if (pEdit != null) {
            pEdit.setQueryHint(queryHint);
            return;
        }
        setScalarDirty(22, true);
        mOptimizerHint = queryHint;
    }

    public String getQueryHint() {
        ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
        if (pEdit != null) {
            return pEdit.getQueryHint();
        }
        return mOptimizerHint;
    }

    public void setRowMatch(String rowMatch) {
        checkEditable();
        ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
        if (pEdit != null) {
            pEdit.setRowMatch(rowMatch);
            return;
        }
        setScalarDirty(23, true);
        mRowMatch = rowMatch;
    }

    public String getRowMatch() {
        ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
        if (pEdit != null) {
            return pEdit.getRowMatch();
        }
        return mRowMatch;
    }

    @Override
    public StructureDef findStructureDefByName(String structDefFullName) {
        return findDefObject(structDefFullName);
    }

    public ViewDef findViewDefByName(String viewDefFullName) {
        return findDefObject(viewDefFullName);
    }

    @Override
    public boolean shouldPutJoinConstraintInWhereClause() {
        // The answer is the inverse of the builder's from-clause setting, read from a new builder
        // on each call.
        SQLBuilder builder = SQLBuilderFactory.create();
        return !builder.shouldPutJoinConstraintInFromClause();
    }

    //-----------------View Criteria management methods
    @Override
    public ViewCriteriaManager getViewCriteriaManager() {
        ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
        if (pEdit != null) {
            return pEdit.getViewCriteriaManager();
        }
        // Created lazily on first use and then kept for the life of this definition.
        if (mCriteriaManager == null) {
            mCriteriaManager = new ViewCriteriaManagerImpl(this);
        }
        return mCriteriaManager;
    }

    public void criteriaChanged(ViewCriteria vc) {
    }

    // Methods to manage named view criteria
    public ViewCriteria getDefaultViewCriteria() {
        ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
        if (pEdit != null) {
            return pEdit.getDefaultViewCriteria();
        }
        return mDefaultCriteria;
    }

    public String[] getAllViewCriteriaNames() {
        ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
        if (pEdit != null) {
            return pEdit.getAllViewCriteriaNames();
        }
        String[] allNames = getViewCriteriaManager().getAllViewCriteriaNames();
        if (allNames == null) {
            allNames = new String[0];
        } else {
            // Names are returned sorted; an absent result becomes an empty array, so callers never
            // see null.
            Arrays.sort(allNames);
        }
        return allNames;
    }

    public ViewCriteria[] getAllViewCriterias() {
        ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
        if (pEdit != null) {
            return pEdit.getAllViewCriterias();
        }
        ViewCriteria[] ret = getViewCriteriaManager().getAllViewCriterias();
        // Never returns null; an absent result becomes an empty array.
        return ret != null ? ret : new ViewCriteria[0];
    }

    public ViewCriteria getViewCriteria(String name) {
        ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
        if (pEdit != null) {
            return pEdit.getViewCriteria(name);
        }
        ViewCriteria vc = getViewCriteriaManager().getViewCriteria(name);
        if (vc == null) {
            return null;
        }
        // A new definition whose second resolution bit is not yet set gets its criteria back
        // unresolved; resolving the definition and its accessors here would run before the
        // definition is complete.
        if (isNew() && (mDefResolved & 2) != 2) {
            return vc;
        }
        resolveDefObject();
        processAccessors();
        if (vc.getStructureDef() == null) {
            // The definition-context lock is always taken before this object's monitor; keep that
            // order in any other code taking both.
            lockDefinitionContext();
            try {
                synchronized (this) {
                    vc.resolve(this);
                }
            } finally {
                unlockDefinitionContext();
            }
        }
        return vc;
    }

    public void putViewCriteria(String name, ViewCriteria criteria) {
        checkEditable();
        ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
        if (pEdit != null) {
            pEdit.putViewCriteria(name, criteria);
            return;
        }
        getViewCriteriaManager().putViewCriteria(name, criteria);
        setDirty(true);
    }

    public void putPDefViewCriteria(String name, PDefViewCriteria pdvcriteria) {
        checkEditable();
        ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
        if (pEdit != null) {
            pEdit.putPDefViewCriteria(name, pdvcriteria);
            return;
        }
        // Prevent definitions from being shared across definition objects
        if (pdvcriteria != null && pdvcriteria.getParent() != null) {
            PDefViewCriteria newPVC = new PDefViewCriteria();
            newPVC.copyFrom(pdvcriteria);
            newPVC.setParent(this);
            pdvcriteria = newPVC;
        }
        mPDefViewCriteriaMap.put(name, pdvcriteria);
        setDirty(true);
    }

    private void verifyViewCriteria() {
        ViewCriteria[] vcs = getAllViewCriterias();
        if (vcs != null) {
            // Every criteria is validated before any names are rewritten, so a failure leaves the
            // names untouched.
            for (int j = 0; j < vcs.length; j++) {
                validateViewCriteria(vcs[j]);
            }
        }
        // view criteria still pointing to the base definition's name are moved to this definition's name
        fixCriteriaMap();
    }

    /**
     * fixCriteriaMap Updates the structure definition full name of view criteria that still refer to the base
     * definition so that they refer to this definition.
     */
    private void fixCriteriaMap() {
        DefinitionObject baseDefObject = getBaseDefObject();
        if (baseDefObject != null) {
            String baseFullName = baseDefObject.getFullName();
            String derivedFullName = getFullName();
            ViewCriteria[] vcs = getAllViewCriterias();
            if (vcs != null) {
                for (int j = 0; j < vcs.length; j++) {
                    // Only an exact, case-sensitive match on the base definition's full name is
                    // rewritten.
                    if (vcs[j].getStructureDefFullName().equals(baseFullName)) {
                        vcs[j].setStructureDefFullName(derivedFullName);
                    }
                }
            }
        }
    }

    //belong to only one Entity other than the primary entity, otherwise throw an exception.
    void validateViewCriteria(ViewCriteria vc) {
        if (vc.isAppliedIfJoinSatisfied()) {
            EntityReference primaryEORef = (mEOInfoRefs != null) ? mEOInfoRefs[0] : null;
            if (primaryEORef == null) {
                throw new ValidationException(CSMessageBundle.class, "29107",
                                              new String[] { getName(), vc.getName() });
            }
            //Get the attributes used in this vc
            String[] attrNames = vc.getUsedAttributeNames();
            if (attrNames != null && attrNames.length > 0) {
                EntityReference eoRef = null;
                for (int i = 0; i < attrNames.length; i++) {
                    ViewAttributeDefImpl attrDef = (ViewAttributeDefImpl) findAttributeDef(attrNames[i]);
                    EntityReference attrEntRef = attrDef.getEntityReference();
                    //Skip attributes without an entity reference
                    if (attrEntRef != null) {
                        // The first attribute with an entity reference fixes the entity that all
                        // later ones must match.
                        if (eoRef == null) {
                            eoRef = attrEntRef;
                        } else if (!RowReference.isSame(attrDef.getEntityReference(), eoRef)) {
                            throw new ValidationException(CSMessageBundle.class, "29105",
                                                          new String[] { getName(), vc.getName() });
                        }
                    }
                }
                // The single entity used must differ from the primary entity.
                if (RowReference.isSame(eoRef, primaryEORef)) {
                    throw new ValidationException(CSMessageBundle.class, "29106",
                                                  new String[] { getName(), vc.getName() });
                }
            }
        }
    }

    // Helper methods.
    public int getEntityIndex(EntityReference entityRef) {
        ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
        if (pEdit != null) {
            return pEdit.getEntityIndex(entityRef);
        }
        if (mEOInfoRefs != null) {
            for (int i = 0; i < mEOInfoRefs.length; i++) {
                if (EntityReference.isSame(mEOInfoRefs[i], entityRef)) {
                    return i;
                }
            }
        }
        // Returns -1 both when there are no entity references and when none matches.
        return -1;
    }

    int getEntityDefCount() {
        return (mEOInfoRefs == null) ? 0 : mEOInfoRefs.length;
    }

    EntityDefImpl getEntityDef(int index) {
        return mEOInfoRefs[index].getEntityDef();
    }

    EntityDefImpl[] getEntityDefs() {
        int size = getEntityDefCount();
        // Returns null rather than an empty array when there are no entity references.
        if (size == 0) {
            return null;
        }
        EntityDefImpl[] sources = new EntityDefImpl[size];
        for (int i = 0; i < size; i++) {
            sources[i] = getEntityDef(i);
        }
        return sources;
    }

    EntityDefImpl getEntityDef(String fullName) {
        int size = getEntityDefCount();
        for (int i = 0; i < size; i++) {
            EntityDefImpl eDef = getEntityDef(i);
            // The name match ignores case and the first matching entity wins.
            if (eDef.getFullName().equalsIgnoreCase(fullName)) {
                return eDef;
            }
        }
        return null;
    }

    MapInfo[] getMapInfo() {
        return getMapInfo(true);
    }

    /**
     * With bCreate false the result can be null when the map has not been built yet.
     */
    MapInfo[] getMapInfo(boolean bCreate) {
        if (mMapInfo == null && bCreate) {
            createMap();
        }
        return mMapInfo;
    }

    public int getCalculatedAttributeCount() {
        ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
        if (pEdit != null) {
            return pEdit.getCalculatedAttributeCount();
        }
        // The count is only valid after the map has been built, so it is built on demand.
        if (mMapInfo == null) {
            createMap();
        }
        return mCalcAttrCount;
    }

    public int getCollectionStorageAttributeCount() {
        ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
        if (pEdit != null) {
            return pEdit.getCollectionStorageAttributeCount();
        }
        if (mMapInfo == null) {
            createMap();
        }
        return mCollStorageAttrCount;
    }

    public AttributeDef[] getCollectionStorageAttributeDefs() {
        ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
        if (pEdit != null) {
            return pEdit.getCollectionStorageAttributeDefs();
        }
        // The array is cached only when the count is positive; with a count of zero the result is
        // null and is recomputed on every call.
        if (mCollStorageAttrDefs == null) {
            int noCollStorageAttrCount = getCollectionStorageAttributeCount();
            if (noCollStorageAttrCount > 0) {
                mCollStorageAttrDefs =
                        computeCollectionStorageAttributeDefs(noCollStorageAttrCount, getAttributeDefs());
            }
        }
        return mCollStorageAttrDefs;
    }

    static AttributeDef[] computeCollectionStorageAttributeDefs(int noCollStorageAttrCount, AttributeDef[] attrDefs) {
        List arr = new ArrayList(noCollStorageAttrCount);
        for (int j = 0; j < attrDefs.length; j++) {
            AttributeDef attrDef = (AttributeDef) attrDefs[j];
            if (attrDef.getAttributeStorage() == AttributeDef.AttributeStorageEnum.collection) {
                arr.add(attrDef);
                // Stops once the expected count is reached, so any further collection-storage
                // attributes are not included.
                if (arr.size() >= noCollStorageAttrCount) {
                    break;
                }
            }
        }
        // When fewer collection-storage attributes are found than the count, the trailing slots
        // stay null; e.g. a count of 3 with only two such attributes gives [a, b, null].
        return (AttributeDef[]) ((AttributeDef[]) arr.toArray(new AttributeDef[noCollStorageAttrCount]));
    }

    boolean isKeyCustom() {
        return mIsKeyCustom;
    }

    protected AttributeDefImpl[] getPrimaryKeys() {
        // Without a cached key list the keys are recomputed from the raw attributes on every call
        // and not cached.
        if (mKeyAttrs == null) {
            AttributeDef[] attrDefs = getRawAttributeDefs(false);
            List<AttributeDefImpl> primaryKeys = new ArrayList<AttributeDefImpl>(4);
            if (attrDefs != null) {
                for (int j = 0; j < attrDefs.length; j++) {
                    AttributeDefImpl attrDef = (AttributeDefImpl) attrDefs[j];
                    if (attrDef.isPrimaryKey()) {
                        primaryKeys.add(attrDef);
                    }
                }
            }
            return (AttributeDefImpl[]) primaryKeys.toArray(new AttributeDefImpl[primaryKeys.size()]);
        }
        // A new array is built on each call, so callers may change it without affecting the cached
        // list.
        return (AttributeDefImpl[]) mKeyAttrs.toArray(new AttributeDefImpl[mKeyAttrs.size()]);
    }

    /**
     * Names are appended in the order keys, alternate keys, discriminators, effective date, change
     * indicators; duplicates are not removed, and an unknown reference adds nothing.
     */
    void addRequiredSelectAttributes(EntityReference eRef, List al) {
        if (mEntityRefInfoMap != null) {
            EntityRefInfo eInfo = (EntityRefInfo) mEntityRefInfoMap.get(eRef);
            if (eInfo != null) {
                if (eInfo.mKeyViewAttrNames != null) {
                    al.addAll(eInfo.mKeyViewAttrNames);
                }
                if (eInfo.mAltKeyViewAttrNames != null) {
                    al.addAll(eInfo.mAltKeyViewAttrNames);
                }
                if (eInfo.mDiscrViewAttrNames != null) {
                    al.addAll(eInfo.mDiscrViewAttrNames);
                }
                if (eInfo.mEffDateAttrName != null) {
                    al.addAll(eInfo.mEffDateAttrName);
                }
                if (eInfo.mChangeIndicatorNames != null) {
                    al.addAll(eInfo.mChangeIndicatorNames);
                }
            }
        }
    }

    public String getKeyNameForPK() {
        // E.g. a definition named "Emp" gives "EmpPrimaryKey".
        return getName() + "PrimaryKey";
    }

    public boolean isKeyNameForPK(String name) {
        // A null name counts as the primary-key name.
        if ((name == null) || ((name != null) && name.equals(getKeyNameForPK()))) {
            return true;
        }
        return false;
    }

  @Override
  public AttributeDefImpl[] getAltKeyAttrDefs(String name)
  {
    // While an edit object exists, reads and writes go to it, and this object's own fields stay
    // unchanged.
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
      return pEdit.getAltKeyAttrDefs(name);
      
    if (isKeyNameForPK(name))
      return getPrimaryKeys();

    ViewKeyDef info = (ViewKeyDef)findAltKeyDef(name);
    AttributeDefImpl[] attrDefs = info.getKeyAttrDefs();
    if (attrDefs == null)
    {
      KeyDef[] eoKeyDefs = info.getEntityKeyDefs();
      int[] startAttrIndices = new int[eoKeyDefs.length];

      ArrayList attrDefList = new ArrayList(8);

      // Running offset into attrDefList, advanced by the number of attributes of each non-null
      // entity key.
      int nextAttrIndex = 0;
      for (int j = 0; j < eoKeyDefs.length; j++)
      {
        KeyDef eoKeyDef = eoKeyDefs[j];
        if (eoKeyDef != null)
        {
          AttributeDefImpl[] eoKeyAttrs = eoKeyDef.getKeyAttrDefs();
          for (int k = 0; k < eoKeyAttrs.length; k++)
          {
            int[] voAttrIndices = viewAttrsForEntityAttr(eoKeyAttrs[k]);
            if (voAttrIndices != null && voAttrIndices.length > 0)
            {
              // Only the first view attribute mapped to the entity attribute is used, even when
              // several views of it exist.
              attrDefList.add(mAttrRefs.get(voAttrIndices[0]));
            }
            else
            {
              // Every entity key attribute must appear in this view; one unmapped attribute fails
              // the whole key.
              throw new PersistenceException("26028", new String[]
                { getName(), getEntityDef(j).getName(), eoKeyAttrs[k].getName(), eoKeyDef.getName() });
            }
          }
          // Each non-null entity key records where its attributes begin in the flattened list. For
          // entity keys of 2, none and 1 attributes this gives start indices [0, 2, 2] and three
          // resolved attributes.
          startAttrIndices[j] = nextAttrIndex;
          nextAttrIndex += eoKeyAttrs.length;
        }
        else
          startAttrIndices[j] = nextAttrIndex;
      }
      attrDefs = (AttributeDefImpl[])attrDefList.toArray(new AttributeDefImpl[attrDefList.size()]);
      // The resolved attributes and offsets are stored on the key so later calls skip this loop.
      info.setKeyAttrDefs(attrDefs);
      info.setStartAttrIndices(startAttrIndices);          
    }
    return attrDefs;
  }

  @Override
  public AttributeDefImpl[] getAltKeyAttrDefs(int keyIndex)
  {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
      return pEdit.getAltKeyAttrDefs(keyIndex);

    // Index 0 always stands for the primary key; alternate keys start at 1.
    if (keyIndex == 0)
      return getPrimaryKeys();
    else
    {
      KeyDef info = getAltKeyDef(keyIndex);
      AttributeDefImpl[] attrDefs = info.getKeyAttrDefs();
      if (attrDefs == null)
        attrDefs = getAltKeyAttrDefs(info.getName()); // force lazy resolution
      return attrDefs;
    }
  }

  @Override
  public int getAttributeCount()
  {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
      return pEdit.getAttributeCount();

    return doGetAttributeCount();
  }

  int doGetAttributeCount()
  {
    // When the accessor list is null, the size of mAttrRefs is the full count and no locking is
    // done.
    if (mViewLinkAccessorList == null)
      return mAttrRefs.size();
    // The definition context lock is taken before this object's monitor and released in finally,
    // so preparing accessors is guarded by both.
    lockDefinitionContext();
    int count;
    try
    {
      synchronized(this)
      {
        int countUnresolvedAccs = prepareViewLinkAccessors();
        int countUnresolvedViewAccessors = prepareViewAccessors();
        // The count includes accessors not yet resolved into mAttrRefs, so it can exceed
        // mAttrRefs.size().
        count = mAttrRefs.size() + countUnresolvedAccs + countUnresolvedViewAccessors;
      }
    }
    finally
    {
      unlockDefinitionContext();
    }
    return count;
  }

  @Override
  public AttributeDef getAttributeDef(int index)
  {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
      return pEdit.getAttributeDef(index);

    // Definitions and accessors are resolved first so that the index can reach accessor
    // attributes.
    resolveDefObject();
    processAccessors();
    return checkForFailedAccessor((AttributeDef)mAttrRefs.get(index));
  }

  @Override
  public String getColumnNameForQuery(int index)
  {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
      return pEdit.getColumnNameForQuery(index);
    else
      return getAttributeDef(index).getColumnNameForQuery();
  }

  public void setRowClass(Class rowClass)
  {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
    {
      pEdit.setRowClass(rowClass);
    }
    else
    {
      setScalarDirty(24, true);
      mRowClass = rowClass;
    }
  }

  public Class getRowClass()
  {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
      return pEdit.getRowClass();

    // With no row class set, rows are plain ViewRowImpl.
    return (mRowClass != null) ? mRowClass : ViewRowImpl.class;
  }

  @Override
  @Concealed
  protected ViewRowImpl newRowClassInstance() throws InstantiationException, IllegalAccessException
  {
    Class cls = getRowClass();
    // The plain row class is created directly; a custom class needs an accessible no-argument
    // constructor, and its failures reach createBlankInstance.
    return (ViewRowImpl.class.equals(cls))
           ? new ViewRowImpl()
           : (ViewRowImpl)cls.newInstance();
  }

  public String getRowClientProxyClassName()
  {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
      return pEdit.getRowClientProxyClassName();

    return mRowClientProxyClassName;
  }

  protected void setRowClientProxyClassName(String name)
  {
    setScalarDirty(25, true);
    mRowClientProxyClassName = name;
  }

  public String getRowInterfaceName()
  {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
      return pEdit.getRowInterfaceName();

    return mRowInterfaceName;
  }

  protected void setRowInterfaceName(String name)
  {
    setScalarDirty(26, true);
    mRowInterfaceName = name;  
  }

  public String getStoredProcedureName()
  {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
      return pEdit.getStoredProcedureName();

    return mStoredProcedureName;
  }

  protected void setStoredProcedureName(String name)
  {
    setScalarDirty(27, true);
    mStoredProcedureName = name;  
  }

  protected String getEffectiveRowClientProxyClassName()
  {
    // A name set here wins; otherwise the base definition chain is searched, and null means none
    // set.
    if (mRowClientProxyClassName != null)
      return mRowClientProxyClassName;

    ViewDefImpl base = (ViewDefImpl)getBaseDefObject();
    return (base != null)? base.getEffectiveRowClientProxyClassName() : null;
  }

  /**
   * Creates a new ViewRowImpl and initializes it's attributes.
   * @param eoIndices index of EO in ViewRowImpl
   * @param entities EO to use in ViewRowImpl
   * @param viewObj view object
   * @param viewRowSet row set whose query collection is used
   * @param initVals initialization values
   * @return new ViewRowImpl
   */
  ViewRowImpl newInstance(int[] eoIndices, EntityImpl[] entities, ViewObjectImpl viewObj, ViewRowSetImpl viewRowSet, 
                          AttributeList initVals)
  {
    ViewRowImpl row = createBlankInstance(eoIndices, entities, viewObj, viewRowSet.getQueryCollection(), null, initVals, true);
    for (int i = 0; i < row.getEntityCount(); i++)
    {
      // Defaults are applied only to entities the caller did not supply.
      boolean dfltVals = true;
      // entity is not created for secondary non insert participants
      if (i > 0 && !getEntityReference(i).isInsertParticipant())
      {
        // A secondary entity that does not take part in inserts is cleared unless the caller
        // supplied one for its position.
        if (entities == null || i >= entities.length || entities[i] == null)
          row.updateReference(i, null);
      }
      else
      {
        if (eoIndices != null)
        {
          // eoIndices maps each position in entities to an entity usage index, so a match means
          // that usage was supplied.
          for (int j = 0; j < eoIndices.length; j++)
          {
            if (eoIndices[j] == i && entities[j] != null)
            {
              dfltVals = false;
              break;
            }
          }
        }
        else if (entities != null && entities.length > i && entities[i] != null)
        {
          dfltVals = false;
        }
        if (dfltVals)
        {
          EntityImpl entity = row.getEntity(i);
          if (entity != null)
            entity.initDefaults();
        }
      }
    }
    // Row level defaults run after all entity defaults.
    row.initDefaults();
    return row;
  }

  /**
   * Initializes a new ViewRowImpl from values in the given resultSet.
   * @param viewObj
   * @param resultSet
   * @return row
   */
  ViewRowImpl createInstanceFromResultSet(ViewObjectImpl viewObj, QueryCollection qc, ResultSet resultSet)
  {
    // The result set goes to row init only when an entity has discriminator columns; rows are
    // always populated from it afterwards.
    ViewRowImpl viewRow = createBlankInstance(null, null, viewObj, qc, mEOHasDiscrColumns? resultSet : null, null, false);
    if (viewRow != null)
    {
      viewRow.populate(resultSet);
    }
    return viewRow;
  }

  /**
   * Creates an blank and initialized ViewRowImpl. Attributes of the row will be in the
   * un-initialized state.
   * @param eoIndices
   * @param entities
   * @return new row
   */
  ViewRowImpl createBlankInstance(int[] eoIndices, EntityImpl[] entities, ViewObjectImpl viewObj, 
                                  QueryCollection qc, ResultSet resultSet, AttributeList initVals, boolean newRow)
  {
    try
    {
      // Every begin log is paired with an end log, true on success and false before the failure is
      // wrapped.
      LoggerUtil.logCreateViewRowBegin(this);
      ViewRowImpl viewRow = newRowClassInstance();
      viewRow = viewRow.init(eoIndices, entities, this, qc, resultSet, initVals, newRow);
      LoggerUtil.logCreateViewRowEnd(true);
      return viewRow;
    }
    catch (InstantiationException iae)
    {
      LoggerUtil.logCreateViewRowEnd(false);
      throw new RowCreateException(false, viewObj.getName(), iae );
    }
    catch(IllegalAccessException iae)
    {
      LoggerUtil.logCreateViewRowEnd(false);
      throw new RowCreateException(false, viewObj.getName(), iae );
    }  
  }

  /**
   * Gets the base component class related to this definition object.
   * @return base component class
   */
  public Class getBaseComponentClass()
  {
    return ViewObjectImpl.class;
  }

  String getFullAttributeDefImplName(int index)
  {
    return getFullAttributeDefImplName((ViewAttributeDefImpl)mAttrRefs.get(index));
  }

  String getFullAttributeDefImplName(ViewAttributeDefImpl attrRef)
  {
    // The result has the form usageName.attributeName.
    return attrRef.getEntityReference().getName()+"."+attrRef.getAttributeDefImpl().getName();
  }

  /**
   * Returns the select clause options flags.
   * @return flags
   */
  public int getSelectClauseFlags()
  {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
      return pEdit.getSelectClauseFlags();
    else
      return (mSelectFlags & 0xffff);
  }

  /**
   * Sets the select clause flags.
   * @param flags
   */
  public void setSelectClauseFlags(int flags)
  { 
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
    {
      pEdit.setSelectClauseFlags(flags);
    }
    else
    {
      // Only the low 16 bits are compared, so a change limited to the upper bits marks nothing
      // dirty.
      if ((mSelectFlags & 0xffff) != (flags & 0xffff))
      {
        setScalarDirty(16, true);
        boolean oldRTGen = (mSelectFlags & 1) != 0;
        boolean newRTGen = (flags & 1) != 0;
        // Only the low 16 bits are replaced and the upper bits are kept. With mSelectFlags 0x10001
        // and flags 0, the result is 0x10000 and the getter returns 0.
        mSelectFlags = (flags & 0xffff) | (mSelectFlags & ~0xffff);
    
        /* If we are not full sql and we are switching to runtime SQL */
        if (!isFullSql() && !oldRTGen && newRTGen)
        {
          // Dropping the stored select clause makes the next read rebuild it from the attributes.
          mSelect = null;
        }
      }
    }
  }

  /**
   * Return the from clause flags.
   * @return flags
   */
  public int getFromClauseFlags()
  {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
      return pEdit.getFromClauseFlags();
    else
      return mFromFlags;
  }

  /**
   * Set from clause flags
   * @param flags
   */
  public void setFromClauseFlags(int flags)
  {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
    {
      pEdit.setFromClauseFlags(flags);
    }
    else
    {
      // Unlike the select flags, all bits of the from flags are compared and stored.
      if (mFromFlags != flags)
      {
        setScalarDirty(18, true);
        boolean oldRTGen = (mFromFlags & 1) != 0;
        boolean newRTGen = (flags & 1) != 0;
        mFromFlags = flags;
    
        /* If we are not full sql and we are switching to runtime SQL */
        if (!isFullSql() && !oldRTGen && newRTGen)
        {
          mFrom = null;
        }
      }
    }
  }

  /**
   * Return the where clause flags.
   * @return flags
   */
  public int getWhereClauseFlags()
  {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
      return pEdit.getWhereClauseFlags();
    else
      return mWhereFlags & 0xffff;
  }

  /**
   * Sets the where clause flags.
   * @param flags
   */
  public void setWhereClauseFlags(int flags)
  {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
    {
      pEdit.setWhereClauseFlags(flags);
    }
    else
    {
      // All bits are compared and stored here, while the getter returns only the low 16.
      if (mWhereFlags != flags)
      {
        setScalarDirty(20, true);
        boolean oldRTGen = (mWhereFlags & 1) != 0;
        boolean newRTGen = (flags & 1) != 0;
        mWhereFlags = flags;
        /* If we are not full sql and we are switching to runtime SQL */
        if (!isFullSql() && !oldRTGen && newRTGen)
        {
          mWhere = null;
        }
      }
    }
  }

  /**
   * Return the select clause for a given set of attributes.
   * @param forcedSelectAttrs attributes that must be selected
   * @return select clause
   */
  String getSelectClauseForAttrs(AttributeDef[] forcedSelectAttrs, StructureDef sDef)
  {
    if (forcedSelectAttrs == null || forcedSelectAttrs.length == 0)
      return getSelectClauseForStructureDef(sDef);
     else
    {
      // For a static select clause the stored text is returned as is, which may be null.
      if (isFullSql() || ((mSelectFlags & 1) == 0))
      {
    	if (mSelect != null && mSelect.length() > 0)
          return mSelect;
    	else
    	  return mSelect;
      }
      else 
      {
        // With forced attributes the clause is built on every call and never cached in mSelect.
        String selectClause =
          buildDefaultSelect(this.getAttributeDefsIncludingPDefAttrs(), forcedSelectAttrs);
        return  selectClause;
      }
    }
  }

  // Return the SELECT clause without the SELECT keyword
  public String getSelectClause()
  {
    return getSelectClauseForStructureDef(this);
  }

  // Return the SELECT clause without the SELECT keyword
  @Concealed
  public String getSelectClauseForStructureDef(StructureDef sDef)
  {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
      return pEdit.getSelectClauseForStructureDef(sDef);
    else
    {
      // The clause is built once and cached. The sDef of the first call decides the cached text,
      // and later calls with another sDef get the same text.
      if (mSelect == null)
      {
        if (isFullSql() || ((mSelectFlags & 1) == 0))
          mSelect = "";
        else 
          mSelect = buildDefaultSelectForStructureDef(getAttributeDefs(), null, sDef);
      }
      return mSelect;
    }
  }

  public void setSelectClause(String selectClause)
  {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
    {
      pEdit.setSelectClause(selectClause);
    }
    else
    {
      setScalarDirty(15, true);
      mSelect = selectClause;
    }
  }

  /**
   * Gets the from clause without the from keyword.
   * @return from clause
   */
  public String getFromClause()
  {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
      return pEdit.getFromClause();
    else
      return getFromClause(null);
  }

  /**
   * Gets the from clause without the from keyword.
   * @param builder
   */
  public String getFromClause(SQLBuilder builder)
  {
    return getFromClauseForStructureDef(builder, this);
  }

  /**
   * Gets the from clause without the from keyword.
   * @param builder
   * @param sDef
   */
  @Concealed
  public String getFromClauseForStructureDef(SQLBuilder builder, StructureDef sDef)
  {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
      return pEdit.getFromClauseForStructureDef(builder, sDef);
    else
    {
      // Cached on first read just like the select clause, so a later sDef or builder has no
      // effect.
      if (mFrom == null)
        mFrom = getFromClauseForAttrs(null, null, null, builder, null, sDef);
      return mFrom;
    }
  }

  /**
   * Gets the from clause for a specific set of attributes.
   * @param attrDefs attributes to select
   * @param forcedAttrDefs attributes that must be selected
   * @param addEntRefs
   * @param builder
   * @param vcManager
   * @param sDef
   * @return from clause
   */
  String getFromClauseForAttrs(AttributeDef[] attrDefs, 
                               AttributeDef[] forcedAttrDefs, 
                               List addEntRefs,
                               SQLBuilder builder,
                               BaseViewCriteriaManagerImpl vcManager, 
                               StructureDef sDef)
  {
    // A static from clause that is already set is returned as is
    if ((mFromFlags & 1) != 0x0 || mFrom == null)
    {
      String fromClause;
      // No from clause is built for full SQL, a static from clause or a definition without
      // entities.
      if (isFullSql() ||
          ((mFromFlags & 1) == 0x00) || getEntityDefCount() <= 0)
      {
        fromClause = "";
      }
      else
      {
        fromClause = buildDefaultFromAttrsForStructureDef(attrDefs, forcedAttrDefs, addEntRefs, builder, vcManager, sDef);
      }
      return fromClause;
    }
    else
      return mFrom;
  }

  public ViewCriteria getReqdVC()
  {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
      return pEdit.getReqdVC();

    if (mReqdVC != null)
    {
      // A view criteria is returned only when one has been set; otherwise null.
      return mReqdVC.getViewCriteria(true);
    }
    return null;
  }

  public void setReqdVC(ViewCriteria vc)
  {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
    {
      pEdit.setReqdVC(vc);
      return;
    }
    // The holder is created once and reused for later criteria.
    if (mReqdVC == null)
    {
      mReqdVC = new DeclarativeWhereClauseDef(this);
    }
    mReqdVC.setViewCriteria(vc);
    // Unnamed criteria take the holder's name so the criteria manager can find them.
    if (vc.getName() == null)
    {
      vc.setName(mReqdVC.getName());
    }
 
    ((ViewCriteriaManagerImpl)getViewCriteriaManager()).setViewObjectRequiredViewCriteria(vc);
    
    // Now set the dirty flag
    setDirty(true);
  }

  public void setFromClause(String fromClause)
  {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
    {
      pEdit.setFromClause(fromClause);
    }
    else
    {
      setScalarDirty(17, true);
      mFrom = fromClause;
    }
  }

  public String getWhereClause()
  {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
      return pEdit.getWhereClause();
    else
      return getWhereClause(null);
  }

  public String getWhereClause(SQLBuilder builder)
  {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
      return pEdit.getWhereClause(builder);

    // Only the text is returned; the bind variable count is dropped.
    return getWhereClause(null, 0, builder).mStmt;
  }

  protected StmtWithBindVars getWhereClause(AttributeDef[] attrDefs, int noBindVars, SQLBuilder builder)
  {
    return getWhereClauseForStructureDef(attrDefs, noBindVars, builder, this);
  }

  @Concealed
  protected StmtWithBindVars getWhereClauseForStructureDef(AttributeDef[] attrDefs, int noBindVars, SQLBuilder builder, 
                               StructureDef sDef)
  {
    return getWhereClauseForAttrs(null, attrDefs, null,
                                  noBindVars, builder, false, sDef);
  }

  /**
   * Gets the where clause for a specific set of attributes.
   * @param viewRef
   * @param attrDefs attributes to select
   * @param forcedSelectAttrs attributes that must be selected
   * @param noBindVars
   * @param builder
   * @param bGenerateEffDtClauses whether effective date clauses are appended
   * @param sDef
   * @return where clause statement with bind variables
   */
  StmtWithBindVars getWhereClauseForAttrs(ViewReference viewRef,
                                          AttributeDef[] attrDefs, 
                                          AttributeDef[] forcedSelectAttrs, 
                                          int noBindVars,
                                          SQLBuilder builder, boolean bGenerateEffDtClauses,
                                          StructureDef sDef)
  {
    // Rebuild the where clause when it is unset or generated at runtime
    if (mWhere == null || isRuntimeSQLGeneration())
    {
      // With runtime generation mWhere is overwritten on every call, so a clause set through
      // setWhereClause does not survive here.
      if (isFullSql() || ((mWhereFlags & 1) == 0x00) || 
           getEntityDefCount() <= 1 
         ) //empty where clause with only one entity
        mWhere = "";
      else 
        mWhere = buildDefaultWhere(attrDefs, forcedSelectAttrs, builder, sDef);
    }
    StmtWithBindVars boundStmt = null; 
    if (bGenerateEffDtClauses && isEffectiveDated())
    {
      StringBuffer effDtBuffer = new StringBuffer(71+mWhere.length());
      effDtBuffer.append(mWhere);
      // The returned count includes the bind variables added by the effective date fragment.
      noBindVars = buildEffectiveDateWhereClauseFragment(viewRef, effDtBuffer, noBindVars,
                                                         this, builder,
                                                         QueryUtil.getEntityReferencesForAttrs(attrDefs, forcedSelectAttrs, null, 
                                                                                               this, sDef),
                                                         getBindingStyle());
      boundStmt = new StmtWithBindVars(effDtBuffer.toString(), noBindVars);
    }
    else
      boundStmt = new StmtWithBindVars(mWhere, noBindVars);
                                          
    return boundStmt;
  }

  public void setWhereClause(String whereClause)
  {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
    {
      pEdit.setWhereClause(whereClause);
    }
    else
    {
      setScalarDirty(19, true);
      mWhere = whereClause;
    }
  }

  // OrderBy Clause Methods
  public String getOrderByClause()
  {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
      return pEdit.getOrderByClause();
    else
      return mOrderBy;
  }

  /**
   * Sets the order by clause.
   * @param orderByClause
   */
  public void setOrderByClause(String orderByClause)
  {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
    {
      pEdit.setOrderByClause(orderByClause);
    }
    else
    {
      setScalarDirty(21, true);
      mOrderBy = orderByClause;
    }
  }

  private int mSubqueryLevel = 0;

  private static final String[] DIFF_STRING_ELEMS;

  private static final String[] DIFF_INT_ELEMS;

  private static final String[] DIFF_BOOL_ELEMS;

  static {
    XML_FETCH_MODE_TABLE.put("FETCH_AS_NEEDED", new Byte((byte) 0));
    XML_FETCH_MODE_TABLE.put("FETCH_ALL", new Byte((byte) 1));
    XML_FETCH_MODE_TABLE.put("FETCH_DEFAULT", new Byte((byte) -1));
    // Maps the keywords to sentinels: -1 means unlimited and -2 means use the default, so real
    // sizes stay non-negative.
    XML_MAX_FETCH_SIZE_TABLE = new HashMap(5);
    XML_MAX_FETCH_SIZE_TABLE.put("MAX_FETCH_UNLIMITED", new Integer(-1));
    XML_MAX_FETCH_SIZE_TABLE.put("MAX_FETCH_DEFAULT", new Integer(-2));
    XML_ACCESS_MODE_TABLE = new HashMap(5);
    XML_ACCESS_MODE_TABLE.put("SCROLLABLE", (byte) 0);
    XML_ACCESS_MODE_TABLE.put("FORWARD_ONLY", (byte) 1);
    XML_ACCESS_MODE_TABLE.put("RANGE_PAGING", (byte) 2);
    XML_ACCESS_MODE_TABLE.put("RANGE_PAGING_AUTO_POST", (byte) 3);
    XML_ACCESS_MODE_TABLE.put("RANGE_PAGING_INCR", (byte) 4);
    DIFF_STRING_ELEMS = new String[] { "DefClass", "SelectList", "FromList", "Where", "OrderBy", "QueryHint",
                                       "RowMatch", "RowClass", "ClientRowProxyName", "RowInterface", "StoredProcedure", "FetchMode",
                                       "AccessMode", "PageIterMode", "AutoRefreshMode", "Passivate", "SdoName", "SdoNameSpace" };
    DIFF_INT_ELEMS = new String[] { "BindingStyle", "MaxRowsPerNode", "MaxActiveNodes", "SelectListFlags",
                                    "FromListFlags", "WhereFlags", "FetchSize", "MaxFetchSize", "RangeSize", "RangePagingCacheFactor" };
    DIFF_BOOL_ELEMS = new String[] { "DupBaseDef", "CustomQuery", "ViewLinkAccessorRetained", "SelectAllAttributes",
                                     "UseGlueCode", "SdoGen", "ServiceWarnings" };
  }

  @Override
  public int getSubqueryLevel() {
      // Reads the level from the edit object when there is one, so both objects report the same
      // nesting depth.
      ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
        if (pEdit != null) { 
             return pEdit.getSubqueryLevel(); 
        } 
      return mSubqueryLevel;
  }

  @Override
  public void setSubqueryLevel(int subqueryLevel) {
      ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
        if (pEdit != null) { 
             pEdit.setSubqueryLevel(subqueryLevel); 
        } else {
            mSubqueryLevel = subqueryLevel;
        }
  }

  /**
     * {@inheritDoc} 
     */
    @Override
    public void setClauseGenForRowMatch(boolean isForRowMatch) {        
    }

  /**
   * Builds the clauses (subquery, order by, select list, where clause) for the given view criteria.
   */
  public CriteriaClauses buildViewCriteriaClauses(ViewCriteria vc) {
      // A top-level criteria starts at -1 so that the increment below makes it 0. A nested
      // criteria starts from its parent view object's level, for example parent level 1 gives 2
      // while building.
      ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
      if (pEdit != null) { 
           return pEdit.buildViewCriteriaClauses(vc); 
      } 
      ViewCriteria parentVC = vc.getParentViewCriteria();
      if (parentVC != null) {
         StructureDef parentVCStructDef = parentVC.getStructureDef();
         if (parentVCStructDef instanceof ViewObjectImpl) {
            this.setSubqueryLevel(((ViewCriteriaClauseBuilder)parentVCStructDef).getSubqueryLevel());
         }
      } else {
         this.setSubqueryLevel(-1);
      }
      // The finally block undoes the increment, for example 2 goes back to 1. A top-level level of
      // 0 is left at 0, not -1.
      try {
        this.setSubqueryLevel(this.getSubqueryLevel() + 1);
        return getViewCriteriaManager().buildViewCriteriaClauses(vc);
      } finally {
        if (this.getSubqueryLevel() > 0)
          this.setSubqueryLevel(this.getSubqueryLevel() - 1);
      }
  }

  public String buildSubquery(AttributeDef[] attrsToSelect, String whereClause,
      AttributeDef accessor, ViewCriteria nestedVC){
      ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
      if (pEdit != null) { 
           return pEdit.buildSubquery(attrsToSelect, whereClause, accessor, nestedVC); 
      } 
      return staticBuildSubquery(attrsToSelect, whereClause, accessor, nestedVC, isFullSql(),
                                 true, null, this, this);
  }

  /**
   * Builds a correlated subquery for a nested criteria. nestedVC must not be null because it is
   * read right away. With no accessor the given whereClause is used without a join condition. The
   * subquery level is raised during the build and restored in finally.
   */
  static String staticBuildSubquery(AttributeDef[] attrsToSelect, String whereClause,
                                          AttributeDef accessor, ViewCriteria nestedVC, boolean isFullSql,
                                          boolean nestedSelectForFullSql,
                                          SQLBuilder sqlBuilder, ViewCriteriaClauseBuilder clauseBuilder,
                                          ViewDefImpl viewDef) {
    String selClause = null;
    String fromClause = null;
    // In row-match mode the aliases come from the criteria objects and the FROM clause comes from
    // the accessor.
    boolean isForRowMatch = nestedVC.isCriteriaForRowMatch();

    ViewCriteriaManagerImpl vcMgr =
      (ViewCriteriaManagerImpl)((ViewCriteriaManagerOwner)clauseBuilder).getViewCriteriaManager();
    boolean noSelectAttrs =
      "true".equals(nestedVC.getRawPropertyValue("__NESTED_VC_SUBQUERY_GEN__",
                                                 null));

    // Select a constant when there are no attributes to select
    if ((attrsToSelect == null) || noSelectAttrs) {
      // When attrsToSelect is given and the flag is not set, selClause stays null and the select
      // list is left to buildSubqueryFromClauses.
      selClause = "1";
    }

    // create list of vcs which are required
    boolean processReqdVCs = false;
    List<ViewCriteria> reqdVCList = null;

    if (accessor != null) {
      String parentAlias = null;
      String childAlias = null;
      if (isForRowMatch) {
        ViewCriteria parentVC = nestedVC.getParentViewCriteria();
        if (parentVC != null)
          parentAlias = parentVC.putDefaultCriteriaAlias(parentVC, false);
        childAlias = nestedVC.putDefaultCriteriaAlias(nestedVC, true);
      } else {
        Object[] joinClauseAttrs = ((ViewAttributeDefImpl)accessor).getJoinClauseAttrs();
        AttributeDefImpl[] srcEndAttrs =
          (AttributeDefImpl[])(joinClauseAttrs[0]);

        String srcColName = null;
        if (srcEndAttrs != null) {
          for (int i = 0; ((srcColName == null) && (i < srcEndAttrs.length));
               srcColName = srcEndAttrs[i++].getColumnNameForQuery()) {
          } // this slightly obscure looking for loop makes sure that we use the first non-null cols. name
        }
        // A source column name with a dot is already qualified, so the parent criteria's alias is
        // used. Otherwise aliases follow the level. At level 0 they are "QRSLT" and "QRSLTSQ1",
        // and at level 2 they are "QRSLTSQ2" and "QRSLTSQ3".
        if (isFullSql && nestedSelectForFullSql) {
          if ((srcColName != null) && (srcColName.indexOf('.') > 0)) { //e.g. "VO1.NAME"
            ViewCriteria parentVC = nestedVC.getParentViewCriteria();
            if (parentVC != null)
              parentAlias = parentVC.getCriteriaAlias(parentVC);
          } else
            parentAlias =
                "QRSLT" + (clauseBuilder.getSubqueryLevel() > 0 ? "SQ" + clauseBuilder.getSubqueryLevel() :
                               "");
          childAlias = "QRSLTSQ" + (clauseBuilder.getSubqueryLevel() + 1);
        } else {
          if ((srcColName != null) && (srcColName.indexOf('.') < 0)) //pick alias of current vo
            parentAlias =
                "QRSLT" + (clauseBuilder.getSubqueryLevel() > 0 ? "SQ" + clauseBuilder.getSubqueryLevel() :
                               "");
          else {
            ViewCriteria parentVC = nestedVC.getParentViewCriteria();
            if (parentVC != null) {
              parentAlias = parentVC.getCriteriaAlias(parentVC);
              // Align the subquery level with the level encoded in the parent alias
              if (parentAlias!=null && parentAlias.indexOf("NQ")>= 0) {
                String levelString = parentAlias.substring("NQ".length());
                Integer level = new Integer(levelString);
                clauseBuilder.setSubqueryLevel(level);
              } else {
                clauseBuilder.setSubqueryLevel(0);   
              }
            }
          }
          childAlias = nestedVC.putDefaultCriteriaAlias(nestedVC, true);
        }
      }
      if (sqlBuilder == null)
        sqlBuilder = SQLBuilderFactory.create();
      String joinClause =
        ((ViewAttributeDefImpl)accessor).buildJoinClause(isForRowMatch,
                                                         parentAlias,
                                                         childAlias);
      String decWhereClause = null;
      if (isForRowMatch) {
        fromClause = ((ViewAttributeDefImpl)accessor).buildFromClause(childAlias);
      } else {
        ViewObjectImpl vo = null;
        if (clauseBuilder instanceof ViewObjectImpl) {
          vo = (ViewObjectImpl)clauseBuilder;
        }
        StmtWithBindVars stmtWithBindVars = viewDef.getWhereClauseForStructureDef(attrsToSelect, 0, sqlBuilder, vo);
        decWhereClause = stmtWithBindVars.mStmt;
        // Required criteria and the view-link criteria are applied only if at least one of them
        // has data. This avoids resetting their clauses and the clause cache when it is not
        // needed.
        reqdVCList = vcMgr.getViewCriterias(4);

        //Only one VL required vc, which is either present or not present
        ViewCriteria vlReqdVC = vcMgr.getViewLinkReqdVC();
        if(vlReqdVC != null){
          PropertyManager rootVOPropMgr = nestedVC.getRootVOPropertyManager();
          // The view-link criteria joins the list only when the root view object's compatibility
          // flag is on.
          if(rootVOPropMgr!=null && JboEnvUtil.Compatibility.ViewObject_ApplyViewLinkCriteriaInSubQuery.isOn(rootVOPropMgr)){
            if(reqdVCList == null){
              reqdVCList = new ArrayList<ViewCriteria>(1);
            }
            reqdVCList.add(vlReqdVC);
          }
        }
        if (reqdVCList != null && reqdVCList.size() > 0) {
          for (ViewCriteria reqdVC : reqdVCList) {
            if (reqdVC.hasData()) {
              processReqdVCs = true;
              break;
            }
          }
        }
        if (processReqdVCs) {
          String stmtFromReqdVC;
          try {
            if (nestedVC != null) {
              ViewCriteria rootVC = nestedVC.getRootViewCriteria();
              // Each required criteria is aliased to the child alias so its conditions refer to
              // the inner table.
              for (ViewCriteria reqdVC : reqdVCList) {
                // Reset clauses left over from an earlier use of this criteria
                vcMgr.resetClauses(reqdVC);
                ((ViewCriteriaImpl)reqdVC).setTempVariableManagerVC(rootVC);
                reqdVC.putCriteriaAlias(reqdVC, childAlias);
              }
            }
            stmtFromReqdVC =
                vcMgr.getViewCriteriaClause(true);
          } finally { // clear values set on the vcs
            for (ViewCriteria reqdVC : reqdVCList) {                                
              ((ViewCriteriaImpl)reqdVC).setTempVariableManagerVC(null);
              reqdVC.clearCriteriaAlias();
            }
          }
          if (stmtFromReqdVC != null && stmtFromReqdVC.length() > 0) {
            if ((decWhereClause == null) || (decWhereClause.length() == 0)) {
              decWhereClause = stmtFromReqdVC;
            } else {
              // Both parts are wrapped in parentheses so an OR inside one of them cannot bind
              // across the AND.
              decWhereClause =
                  "(" + decWhereClause + ") AND (" + stmtFromReqdVC + ")";
            }
          }
        }
        if (decWhereClause != null) {
          // Put in new alias for nested select
          boolean[] isModified = new boolean[1];
          // Re-aliases entity references for the nested select with the next level, for example
          // "NQ1" at level 0.
          String suffix = "NQ" + (clauseBuilder.getSubqueryLevel() + 1);
          decWhereClause =
              sqlBuilder.processClauseForSubQuery(decWhereClause, viewDef.getEntityReferences(), suffix, true, isModified);
        }
      }
      // With no caller clause, the result is the declared where clause AND (join), or the join
      // alone. With a caller clause, the result is declared AND (caller) AND (join), skipping any
      // empty part.
      if ((whereClause == null) || (whereClause.length() == 0)) {
        whereClause = joinClause;
        if (decWhereClause != null && decWhereClause.length()!=0){
          whereClause = decWhereClause;
          if (joinClause != null)
            whereClause += " AND (" + joinClause + ")";
        }
      } else {
        if ((decWhereClause != null) && (decWhereClause.length() > 0))
          whereClause =
              decWhereClause + " AND (" + whereClause + ")";
        if (joinClause != null)
          whereClause += " AND (" + joinClause + ")";
      }
    }
    // The finally block restores the level and the row-match flag. It also discards clauses the
    // required criteria built with the child alias, so later top-level queries do not reuse them
    // from the cache.
    try {
      clauseBuilder.setSubqueryLevel(clauseBuilder.getSubqueryLevel() + 1);
      if (isForRowMatch)
        clauseBuilder.setClauseGenForRowMatch(true);
      return clauseBuilder.buildSubqueryFromClauses(selClause, fromClause,
                                              whereClause, clauseBuilder.getSubqueryLevel(),
                                              sqlBuilder);
    } finally {
      clauseBuilder.setSubqueryLevel(clauseBuilder.getSubqueryLevel() - 1);
      clauseBuilder.setClauseGenForRowMatch(false);
      if (processReqdVCs) {
        for (ViewCriteria reqdVC : reqdVCList) {
          vcMgr.resetClauses(reqdVC);
        }
        vcMgr.clearClausesCache();
      }
    }
  }

  /**
   * Builds one MapInfo per attribute in mAttrRefs order. sourceIndex is an entity-reference
   * position (0 or more), -1 for a calculated slot or -2 for a collection-storage slot. The two
   * slot kinds are counted separately, each starting at 0.
   */
  private void createMap() {
    // Accessors are processed before mAttrRefs is sized and read.
    processAccessors();
    MapInfo[] mapInfo = new MapInfo[mAttrRefs.size()];

    int calcAttrCount = 0;
    int collStorageAttrCount = 0;

    int attrCount = mAttrRefs.size();

    for (int i = 0; i < attrCount; i++) {

      ViewAttributeDefImpl attrRef = (ViewAttributeDefImpl)mAttrRefs.get(i);
      AttributeDefImpl entAttr = attrRef.getAttributeDefImpl();
      AttributeDef.AttributeStorageEnum storage = attrRef.getAttributeStorage();
      int index, sourceIndex;
      // Kind of the underlying entity attribute, or -1 when there is none
      int kind = entAttr != null && !(entAttr instanceof ViewAttributeDefImpl) ? entAttr.getAttributeKind() : -1;

      // Handle accessor attribute that is queried as one attribute
      if (attrRef.getAttributeKind() == 5 && ((kind == 2) || (kind == 6) || (kind == 7))) {
        kind = 5;
      }

      // Any attribute kind not listed here throws InvalidAttrKindException.
      switch (kind) {

        case -1:
        case 2:
        case 6:
        case 7:
          // For example, two calculated attributes and one collection attribute get calculated
          // indexes 0 and 1 and collection index 0.
          if (storage == AttributeDef.AttributeStorageEnum.collection) {
            index = collStorageAttrCount++;
            sourceIndex = -2;
          } else  {
            index = calcAttrCount++;
            sourceIndex = -1;
          }
          break;
        case 0:
        case 1:
        case 5: {

            int size = (mEOInfoRefs == null)? 0 : mEOInfoRefs.length;

            // Locate the entity reference this attribute maps to
            int j = 0;
            for (; j < size; j++) {
                if (EntityReference.isSame(mEOInfoRefs[j], attrRef.getEntityReference()))
                    break;
            }

            // If no entity reference matches, j equals size, so sourceIndex is one past the last
            // reference.
            index = entAttr.getIndex();
            sourceIndex = j;
            break;
          }
        case 3: {

            int size = (mEOInfoRefs == null)? 0 : mEOInfoRefs.length;

            int j = 0;
            for (; j < size; j++) {
                if (EntityReference.isSame(mEOInfoRefs[j], attrRef.getEntityReference()))
                    break;
            }

            // An attribute of this kind falls back to a calculated or collection slot when it has
            // no matching entity reference.
            if (j < size) {
              index = entAttr.getIndex();
              sourceIndex = j;
            } else if (storage == AttributeDef.AttributeStorageEnum.collection) {
              index = collStorageAttrCount++;
              sourceIndex = -2;
            } else {
              index = calcAttrCount++;
              sourceIndex = -1;
            }
            break;
          }

        default:
                  throw new InvalidAttrKindException(attrRef.getName());
      }

      mapInfo[i] = new MapInfo(index, sourceIndex);
    }
    // The counts are published only after the loop, so an exception leaves the previous map in
    // place.
    mCalcAttrCount = calcAttrCount;
    mCollStorageAttrCount = collStorageAttrCount;
    mMapInfo = mapInfo;
  }

  /**
   * Builds SQL condition based on the entity associations that have in this Entity List.
   */
  private String entityAssociationsToSQL() {
    String assocCond = "";
    if (mEOAssocRefs == null || mEOAssocRefs.length == 0) {
      return assocCond;
    }

    int count = 0;
    assocCond = "";
    AssociationDefBase eoAssoc;
    String entityName;
    String otherEntityName;
    for (int i = 0; i < mEOAssocRefs.length; i++) {
      eoAssoc = mEOAssocRefs[i].getAssociationDef();

      entityName = mEOAssocRefs[i].getRowReference().getName() + ".";
      otherEntityName = mEOAssocRefs[i].getOtherRowReference().getName() + ".";

      AttributeDefImpl[] attrs = eoAssoc.getAttributeDefImpls();
      AttributeDefImpl[] otherAttrs = eoAssoc.getOtherAttributeDefImpls();
      for (int j = 0; j < attrs.length; j++) {
        if (count++ > 0)
          assocCond += " AND ";
        // Attributes of this kind put the parenthesized column name without the entity prefix.
        if (attrs[j].getAttributeKind() == 1) {
          assocCond += ("(" + attrs[j].getColumnName() + ")");
        } else {
          assocCond += (entityName + attrs[j].getColumnName());
        }
        assocCond += " = ";
        if (otherAttrs[j].getAttributeKind() == 1) {
          assocCond += ("(" + otherAttrs[j].getColumnName() + ")");
        } else {          
          assocCond += (otherEntityName + otherAttrs[j].getColumnName());
        }
      }
    }
    
    return assocCond;
  }

  /**
   * Builds the default from clause for this view object.
   */
  public String buildDefaultFrom() {
      ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
        if (pEdit != null) { 
             return pEdit.buildDefaultFrom(); 
        } 
      return buildDefaultFrom(null);
  }

  /**
   * Builds the default from clause with the given SQL builder.
   * @param builder - the SQLBuilder to use; a default one is created when null
   */
  public String buildDefaultFrom(SQLBuilder builder) {
      ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
        if (pEdit != null) { 
             return pEdit.buildDefaultFrom(builder); 
        } 
    // Entity associations are processed before the entity references are read. An empty reference
    // list returns "" without creating a builder.
    processEntityAssociations();
    EntityReference[] entityRefs = getEntityRefsParentOrder();
     StringBuffer sFrom = new StringBuffer();
     if (entityRefs == null || entityRefs.length == 0)
        return "";
      if (builder == null) {
        builder = SQLBuilderFactory.create();        
      }
      builder.buildDefaultViewObjectFromClause(sFrom, Arrays.asList(entityRefs), null);
     return sFrom.toString();
  }

  public String buildDefaultFrom(AttributeDef[] attrDefs,
                                 SQLBuilder builder,
                                 BaseViewCriteriaManagerImpl vcManager) {
    return buildDefaultFromForStructureDef(attrDefs, builder, vcManager, this);
  }

  @Concealed
  // Intended to be used internally
  public String buildDefaultFromForStructureDef(AttributeDef[] attrDefs,
                                 SQLBuilder builder,
                                 BaseViewCriteriaManagerImpl vcManager,
                                 StructureDef sDef) {
      ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
        if (pEdit != null) { 
             return pEdit.buildDefaultFromForStructureDef(attrDefs, builder, vcManager, sDef); 
        } 
    return buildDefaultFromAttrsForStructureDef(attrDefs, null, null, builder,
                                    vcManager, sDef);
  }

  public String buildDefaultFromAttrs(AttributeDef[] attrDefs,
                                      AttributeDef[] forcedAttrDefs,
                                      List addEntRefs,
                                      SQLBuilder builder,
                                      BaseViewCriteriaManagerImpl vcManager){
      return buildDefaultFromAttrsForStructureDef( attrDefs, forcedAttrDefs, addEntRefs, builder, vcManager, this);
  }

  @Concealed    // Intended to be used internally
  public String buildDefaultFromAttrsForStructureDef(AttributeDef[] attrDefs,
                                      AttributeDef[] forcedAttrDefs,
                                      List addEntRefs,
                                      SQLBuilder builder,
                                      BaseViewCriteriaManagerImpl vcManager,
                                      StructureDef sDef){
      ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
        if (pEdit != null) { 
             return pEdit.buildDefaultFromAttrsForStructureDef(attrDefs,
                                        forcedAttrDefs,
                                        addEntRefs,
                                        builder, vcManager, sDef); 
        }  
    // The entity references are narrowed to those the given, forced and extra attributes need. If
    // none are needed the FROM clause is "".
    processEntityAssociations();
    
    EntityReference[] entityRefs =
      QueryUtil.getEntityReferencesForAttrs(attrDefs, forcedAttrDefs, addEntRefs, this, sDef);
    
    
    StringBuffer sFrom = new StringBuffer();
    if (entityRefs == null || entityRefs.length == 0)
      return "";

    if (builder == null)
      builder = SQLBuilderFactory.create();
    builder.buildDefaultViewObjectFromClause(sFrom, Arrays.asList(entityRefs), vcManager);
    return sFrom.toString();
  }

 /**
  * Returns the transitive backward dependencies of attrName, without attrName itself. If A depends
  * on B and B depends on C, the result is {B, C}. The recursion has no visited set, so it relies
  * on the dependency graph being acyclic.
  */
 static HashSet<String> getBackwardDependencies(StructureDef strDef, String attrName) {
    HashSet<String> attrSet = new HashSet();
    ViewAttributeDefImpl attrDef = (ViewAttributeDefImpl)strDef.findAttributeDef(attrName);
    List backwardDep = attrDef.getBackwardDependencies();
    int size;
    if(backwardDep != null && (size = backwardDep.size()) > 0){
        for (Object dep : backwardDep) {
            attrSet.add(dep.toString());
        }
      // Recursion runs only after all direct dependencies are added. The result is the same either
      // way, since the sets are merged.
      for(int i = 0; i < size; i++){
        attrSet.addAll(getBackwardDependencies(strDef, backwardDep.get(i).toString()));
      }
    }
    return attrSet;
  }

  /**
   * includeEntityReferences is a space-separated list of entity usage names. An unknown name
   * throws NoDefException.
   */
  static void addAttrsForInclEntityRefs(StructureDef strDef, ViewDefImpl viewDef, ViewCriteria vc, HashSet<String> attrs) {
    String inclEntityRefs = (String) vc.getProperty("includeEntityReferences");
    if (inclEntityRefs != null && !inclEntityRefs.isEmpty()) {

      StringTokenizer tok = new StringTokenizer(inclEntityRefs, " ");
      while (tok.hasMoreTokens()) {
        String entRefName = tok.nextToken();
        EntityReference entRef = viewDef.getEntityUsage(entRefName);
        if (entRef == null) {
          throw new NoDefException(126, entRefName);
        }

        AttributeDef[] attrDefs = strDef.getAttributeDefs();
        if (attrDefs != null) {
          for (int j = 0; j < attrDefs.length; j++) {
            ViewAttributeDefImpl vad = (ViewAttributeDefImpl) attrDefs[j];
            // Only the first matching attribute of kind 0 is added for each entity reference,
            // which is enough to pull that reference into the query.
            if (vad.getAttributeKind() == 0 && RowReference.isSame(vad.getEntityReference(), entRef)) {
              attrs.add(vad.getName());
              break; // attribute has been added so break;
            }
          }
        }
      }
    }
  }

  /**
   * Collects attributes whose criteria items produce a where clause. Cache-mode criteria feed
   * selectAttrNameSet, but only when it is non-null. Query-mode criteria feed attrs together with
   * their backward dependencies. A criteria with both mode bits contributes to both sets.
   */
  static void traverseViewCriteria(StructureDef strDef, ViewCriteria vc,
    HashSet<String> attrs, HashSet<String> selectAttrNameSet) {
 
    if (vc == null) {
      return;
    }

    for (int j = 0; j < vc.size(); j++) {
      Object elem = vc.get(j);
      if (elem instanceof ViewCriteriaRow) {
        ViewCriteriaRow vcRow = (ViewCriteriaRow) elem;
        if (vcRow != null) {
          String[] attrNames = vcRow.getAttributeNames();
          for (int k = 0; k < attrNames.length; k++) {
            ViewCriteriaItem item = vcRow.getCriteriaItem(k);
            if (item != null && item.hasWhereClause(false)) {
              String curAttrName = attrNames[k];
              if ((vc.getCriteriaMode() & ViewCriteria.CRITERIA_MODE_CACHE) != 0
                  && selectAttrNameSet != null) {
                selectAttrNameSet.add(curAttrName);
              }
              if ((vc.getCriteriaMode() & ViewCriteria.CRITERIA_MODE_QUERY) != 0) {
                attrs.add(curAttrName);
                HashSet<String> bset = getBackwardDependencies(strDef, curAttrName);
                attrs.addAll(bset);
              }
            }
          }
        }
      } else if (elem instanceof ViewCriteria) {
        traverseViewCriteria(strDef, (ViewCriteria) elem, attrs, selectAttrNameSet);
      } else if (elem instanceof ViewCriteriaUsage) {
        ViewCriteriaUsage vcUsage = (ViewCriteriaUsage) elem;
        ViewCriteria nestedVC = vcUsage.getReferencedViewCriteria(vc);
        traverseViewCriteria(strDef, nestedVC, attrs, selectAttrNameSet);
      }
    }
    // strDef must be a ViewDefImpl here, or this cast fails. It runs once per criteria, nested
    // ones included.
    addAttrsForInclEntityRefs(strDef, (ViewDefImpl) strDef, vc, attrs);
  }

  /**
   * Builds the default where clause from the entity references of the
   * attributes that participate in the view object.
   */
  private String buildDefaultWhere(AttributeDef [] attrDefs, AttributeDef [] forcedSelectAttrs,
                                   SQLBuilder builder, StructureDef sDef) 
  {
    // Entity associations must be processed before the references are resolved, otherwise join
    // references may be missing from the where clause.
    processEntityAssociations();
    EntityReference[] entityRefs = QueryUtil.getEntityReferencesForAttrs(attrDefs,
                                                                         forcedSelectAttrs, null,
                                                                         this,
                                                                         sDef);
    StringBuffer sWhere = new StringBuffer();
    // With no participating entity references there is nothing to join, so the where clause is
    // empty.
    if (entityRefs == null || entityRefs.length == 0)  {
      return "";
    }
    else {
      if (builder == null) {builder = SQLBuilderFactory.create();}
      builder.buildDefaultViewObjectWhereClause(sWhere,
                                                Arrays.asList(entityRefs),
                                                null,
                                                (EntityReference [][]) null,
                                                false);
    }
    return sWhere.toString();
  }

    public byte getFetchMode() {

      // While an edit object exists, every property getter and setter reads or writes that object
      // instead of this one.
      ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
      if ( pEdit != null ) {
        return( pEdit.getFetchMode() );
      }

    return mFetchMode == -1 ? getDefaultFetchMode() : mFetchMode;
    }

    public void setFetchMode( byte fetchMode ) {
      checkEditable();
      ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
      if ( pEdit != null ) {
        pEdit.setFetchMode( fetchMode );
        return;
      }
      if ((fetchMode != -1)&&(fetchMode != 0) &&
          (fetchMode != 1)) {
        throw new IllegalArgumentException();
      }
      setScalarDirty(28, true);
      mFetchMode = fetchMode;
    }

    public short getFetchSize() {

      ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
      if ( pEdit != null ) {
        return( pEdit.getFetchSize() );
      }

    return mFetchSize == -1 ? (short) 1 : mFetchSize;
    }

    public void setFetchSize(short size) {
      checkEditable();
      ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
      if ( pEdit != null ) {
        pEdit.setFetchSize( size );
        return;
      }
      // Accepts -1, meaning unset and read as 1, or any positive size. Unlike the other setters,
      // this one marks no scalar dirty flag.
      if ((size <= 0)&&(size != -1)) {
        throw new IllegalArgumentException();
      }
        
      mFetchSize = size;
    }

    public int getMaxFetchSize() {
      ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
      if (pEdit != null) {
        return (pEdit.getMaxFetchSize());
      }

      // -2 is the internal unset marker and reads back as -1. The setter accepts -2, -1 and any
      // value of 0 or more.
      return mMaxFetchSize == -2 ? -1 : mMaxFetchSize;
    }

    public void setMaxFetchSize(int size) {
      checkEditable();
      ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
      if (pEdit != null) {
        pEdit.setMaxFetchSize(size);
        return;
      }
      if (size < -1 && size != -2) {
        throw new IllegalArgumentException();
      }
      setScalarDirty(30, true);
      mMaxFetchSize = size;
    }

  public boolean isUseGlueCode() {
    ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
    if (pEdit != null) {
      return(pEdit.isUseGlueCode());
    }
    return mUseGlueCode;
  }

  public void setUseGlueCode(boolean b) {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
    if (pEdit != null) {
      pEdit.setUseGlueCode(b);
      return;
    }
    setScalarDirty(41, true);
    mUseGlueCode = b;
  }

  public void setMaxRowsPerNode(int maxRowsPerNode) {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
    if (pEdit != null) {
      pEdit.setMaxRowsPerNode(maxRowsPerNode);
      return;
    }
    setScalarDirty(13, true);
    mMaxRowsPerNode = maxRowsPerNode;
  }

  public int getMaxRowsPerNode() {
    ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
    if (pEdit != null) {
      return (pEdit.getMaxRowsPerNode());
    }
    // Negative means unset and uses the global default. Values 0 to 4 are raised to 5, so a
    // setting of 3 reads back as 5.
    if (mMaxRowsPerNode < 0) {
      return (ViewObjectImpl.mDefaultMaxRowsPerNode);
    }
    else if (mMaxRowsPerNode < 5) {
      return (5);
    }
    return (mMaxRowsPerNode);
  }

  public void setMaxActiveNodes(int maxActiveNodes) {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
    if (pEdit != null) {
      pEdit.setMaxActiveNodes(maxActiveNodes);
      return;
    }
    setScalarDirty(14, true);
    mMaxActiveNodes = maxActiveNodes;
  }

  public int getMaxActiveNodes() {
    ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
    if (pEdit != null) {
      return (pEdit.getMaxActiveNodes());
    }

    // Unset reads as -1 unless persistent collections are on. Values 0 and 1 are raised to 2.
    if (mMaxActiveNodes < 0) {
      return ( !ViewObjectImpl.mUsePersColl ? -1 :
               ViewObjectImpl.mDefaultMaxActiveNodes);
    }
    else if (mMaxActiveNodes < 2) {
      return (2);
    }
    return (mMaxActiveNodes);
  }

  public int getRangeSize() {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.getRangeSize();
    }
    // No range check is made on set. Only -2, the unset marker, is translated, to 1.
    return mRangeSize == -2 ? 1 : mRangeSize;
  }

  public void setRangeSize(int r) {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      pEdit.setRangeSize(r);
      return;
    }
    setScalarDirty(31, true);
    mRangeSize = r;
  }

  public byte getAccessMode() {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
    {
      return pEdit.getAccessMode();
    }
    return mAccessMode == -1 ? (byte) 0 : mAccessMode;
  }

  public void setAccessMode(byte accessMode) {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      pEdit.setAccessMode(accessMode);
      return;
    }
    // Only 0 through 4 are accepted. The -1 unset marker cannot be restored through this setter.
    if ((accessMode != 0)&&
        (accessMode != 1)&&
        (accessMode != 2)&&
        (accessMode != 3)&&
        (accessMode != 4)) {
      throw new IllegalArgumentException();
    }
    setScalarDirty(32, true);
    mAccessMode = accessMode;
  }

  public int getRangePagingCacheFactor() {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.getRangePagingCacheFactor();
    }
    return mRangePagingCacheFactor == -1 ? 
      1 : mRangePagingCacheFactor;
  }

  public void setRangePagingCacheFactor(int factor) {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      pEdit.setRangePagingCacheFactor(factor);
      return;
    }
    // Accepts -1, meaning unset and read as 1, or any positive factor.
    if (factor <= 0 && factor != -1) {
      throw new IllegalArgumentException();
    }
    setScalarDirty(33, true);
    mRangePagingCacheFactor = factor;    
  }

  void setCallOut(boolean callout) {
    this.mCallOut = callout;
  }

  boolean getCallOut() {
    return this.mCallOut;
  }

  /**
   * True whenever the references array is set, even if it is empty.
   */
  protected boolean hasPrimaryEntity() {
    return mEOInfoRefs != null;
  }

  @Override
  protected void finishedLoading() {
    // The glue class is generated before getReqdVC and super.finishedLoading, so those steps
    // already see the swapped row class.
    if ( mUseGlueCode || getConfigGlueCodeFlag()) {
      if( Diagnostic.isOn() )
        Diagnostic.println( "ViewDef: " + getFullName() + " using glue class" );
      generateGlueClass();

    }
    getReqdVC();
    super.finishedLoading();
  }

  @Concealed
  public void doneLoadingInternal() {
   if (mAttrRefs != null)  {
      for(int i=0; i<mAttrRefs.size(); i++)   {
        AttributeDefImpl ad = (AttributeDefImpl) mAttrRefs.get(i);
        ad.setDirty(false);
      }
    }
  }

  /**
   * A custom class needs a public no-argument constructor. Any instantiation failure is rethrown
   * as a PersistenceException carrying the cause. The scope is set afterwards, so custom classes
   * get it too.
   */
  public static ViewDefImpl createViewDef(int defScope, String defClassName) {
    ViewDefImpl voDef = null;
    if (defClassName != null)    {
      Class cls = JBOClass.findCustomClass(defClassName, ViewDefImpl.class);
      try     {
        voDef = (ViewDefImpl) cls.newInstance();
      }
      catch (Exception ex)      {
        PersistenceException pe = new PersistenceException("26000", null);
        pe.addToDetails(ex);
        throw pe;
      }
    }
    else   {
      voDef = new ViewDefImpl(defScope, null);
    }
    voDef.setDefScope(defScope);
    return voDef;
  }

  static ViewDefImpl loadFromXML(DefElement xmlElement, String fullName) {
    return loadFromXML(xmlElement, fullName, false);
  }

  static ViewDefImpl loadFromXML(DefElement xmlElement, String fullName, boolean isViewLogicUnit) {
    ViewDefImpl voDef = null;
    String defClassName = xmlElement.readString("DefClass");
    String baseObjectName = xmlElement.readString("Extends");

    // Without an explicit DefClass, an extending definition uses the same implementation class as
    // its base.
    if ((defClassName == null || defClassName.length() == 0) && (baseObjectName != null && baseObjectName.length() > 0))  {
      ViewDefImpl baseViewDef = ViewDefImpl.findDefObjectNoSub(baseObjectName);
      defClassName = baseViewDef.getClass().getName();
    }
    voDef = createViewDef(0, defClassName);
    voDef.setFullName(fullName);
    doLoadFromXML(xmlElement, voDef, null, null, BaseDefLoadType.NO_BASE_DEF, isViewLogicUnit, null);
    // The definition is resolved before the dirty state is cleared, so nothing done during loading
    // is reported as a change.
    voDef.resolveDefObject();
    voDef.setWholeDefDirty(false);

    return voDef;
  }

  void mergeLogicUnitDef(DefElement luDefElem, RowDef baseDef) {
    ArrayList attrs = luDefElem.getSimilarChildrenList("ViewAttribute");
    for (int i = 0; i < attrs.size(); i++) {
      DefElement attrXmlDef = (DefElement) attrs.get(i);

      String name = attrXmlDef.getAttribute("Name");
      // Every attribute named in the logic unit must already exist on this definition. A LOVName
      // replaces the current one only when present.
      ViewAttributeDefImpl attrDef = (ViewAttributeDefImpl) this.lookupAttributeDef(name);
      String lovName = attrXmlDef.readString("LOVName");
      if (lovName != null) {
        attrDef.setLOVName(lovName);
      }

      // The attribute's base def is the matching attribute of the base RowDef.
      ViewAttributeDefImpl baseAttrDef = (ViewAttributeDefImpl) baseDef.findAttributeDef(name);
      attrDef.setBaseDefObject(baseAttrDef);

    }

    //Load the where Clause, if any.
    this.loadViewCriteria(luDefElem);
    
    mergeViewAccessors(luDefElem);
  
    //Load the listBinding, if any.
    loadListBindings(luDefElem);
  }

  private void mergeViewAccessors(DefElement xmlElement)
  {
    ArrayList dynChildren = xmlElement.getSimilarChildrenList("ViewAccessor");
    int size;
    if (dynChildren != null && (size = dynChildren.size()) > 0)
    {
      ViewAccessorDef va;  
      // Accessors are loaded and processed in document order. A missing or empty list is a no-op.
      for (int i = 0; i < size ; i++)
      {
        va = loadViewAccessor((DefElement)dynChildren.get(i));
        processViewAccessor(va);            
      }
    }
  }

    @Override
    public void resolveReferences() {
        // This checks only the definition flag, not the configured glue-code flag. A glue class
        // generated because of the config flag still gets its accessors initialised here.
        if (!mUseGlueCode) 
        {
          Class rowClass = mRowClass;
          if (rowClass != null)
          {
            for (int i = 0; i < mAttrRefs.size(); i++)
            {
              ViewAttributeDefImpl attrDef = (ViewAttributeDefImpl) mAttrRefs.get(i);              
              attrDef.initAccessors(rowClass);            
            }
          }
        }        
    }

    private void generateGlueClass() 
    {      
      if (mRowClass != null && mRowClass != ViewRowImpl.class)
      {        
        String glueClassName = mRowClass.getName() + "__Glue__";
        Class glueClass = GlueCodeGen.loadClass(glueClassName, mRowClass.getClassLoader());
        // A glue class already loadable from the row class's loader is reused, so generation
        // happens at most once per loader for a given row class.
        if (glueClass == null)
        {
          ArrayList getFuncArr = new ArrayList(10);
          ArrayList getAttrIndxArr =  new ArrayList(10);
          ArrayList getJavaTypeArr = new ArrayList(10);
          ArrayList setFuncArr = new ArrayList(10);
          ArrayList setAttrIndxArr = new ArrayList(10);
          ArrayList setJavaTypeArr = new ArrayList(10);
          for (int i = 0; i < mAttrRefs.size(); i++)
          {
            ViewAttributeDefImpl attrDef = (ViewAttributeDefImpl)mAttrRefs.get(i);
            String getAccFuncName = "get" + attrDef.getName();
            Class attrJavaType = attrDef.getJavaType();
            // Only a no-argument getter, and a setter whose single parameter is exactly the
            // attribute's Java type, are wired in. An accessor with any other signature falls back
            // to the generic attribute path.
            if (JboNameUtil.findMethod(mRowClass, getAccFuncName, new Class[] {}, ViewRowImpl.class) != null)
            {
              getFuncArr.add(getAccFuncName);              
              getAttrIndxArr.add(new Integer(attrDef.getIndex()));
              getJavaTypeArr.add(attrJavaType);
            }
            String setAccFuncName = "set" + attrDef.getName();
            if (JboNameUtil.findMethod(mRowClass, setAccFuncName, new Class[] {attrJavaType}, ViewRowImpl.class) != null)
            {
              setFuncArr.add(setAccFuncName);              
              setAttrIndxArr.add(new Integer(attrDef.getIndex()));
              setJavaTypeArr.add(attrJavaType);
            }            
          }
          String[] getFuncNames = new String[getFuncArr.size()];
          int[] getAttrIndices = new int[getAttrIndxArr.size()];
          Class[] getJavaTypes = new Class[getJavaTypeArr.size()];

          String[] setFuncNames = new String[setFuncArr.size()];
          int[] setAttrIndices = new int[setAttrIndxArr.size()];
          Class[] setJavaTypes = new Class[setJavaTypeArr.size()];

          getFuncArr.toArray(getFuncNames);
          for (int i = 0; i < getAttrIndxArr.size(); i++)
              getAttrIndices[i] =  ((Integer)getAttrIndxArr.get(i)).intValue();          
          getJavaTypeArr.toArray(getJavaTypes);

          setFuncArr.toArray(setFuncNames);
          for (int i = 0; i < setAttrIndxArr.size(); i++)
              setAttrIndices[i] =  ((Integer)setAttrIndxArr.get(i)).intValue();          
          setJavaTypeArr.toArray(setJavaTypes);         

              
          // The get and set arrays are parallel: entry k of the names, indices and types describes
          // one accessor. For example, attribute Name at index 2, typed String, with a getName
          // method gives getFuncNames[k] "getName", getAttrIndices[k] 2 and getJavaTypes[k]
          // String.class.
          glueClass = GlueCodeGen.generateClass(glueClassName,
                                                mRowClass.getName(),
                                                "getAttrInvokeAccessor",
                                                getFuncNames,
                                                getAttrIndices,
                                                getJavaTypes,
                                                "getAttributeInternal",
                                                "setAttrInvokeAccessor",
                                                setFuncNames,
                                                setAttrIndices,
                                                setJavaTypes,
                                                "setAttributeInternal",
                                                 mRowClass.getClassLoader());          
        }
        // From here on the row class is the glue class, so anything that instantiates or inspects
        // mRowClass afterwards sees the glue class, not the declared row class.
        mRowClass = glueClass;
        
      }      
    }

   /**
    * Loads one view definition element into viewDef and returns the definition to use afterwards.
    * An Extends base is loaded first into the same object, so every setting read later at this
    * level overrides the inherited one. Base-def customizers are layered on last. JboException
    * passes through unchanged; any other exception is wrapped in PersistenceException 26049.
    */
   static ViewDefImpl doLoadFromXML (DefElement xmlElement, ViewDefImpl viewDef, ViewDefImpl baseViewDef, 
                                     String voName, BaseDefLoadType loadingBaseDef, boolean isViewLogicUnit, 
                                     String inheritPolicyStr) {
      try {
         String strVal;


         if (voName == null) {
            voName = xmlElement.readString("Name");
         }
         verifyVersion(xmlElement, voName);


         String baseViewDefName = xmlElement.readString("Extends");

         ViewDefImpl nextBaseViewDef = null;
         boolean isDefCustomizer = false;
         List<String> baseDefCustomizerNames = null;
         if (loadingBaseDef == BaseDefLoadType.NO_BASE_DEF) {
           strVal = xmlElement.readString("DupBaseDef");
           if (strVal != null) {
             viewDef.setDupBaseDef(Boolean.valueOf(strVal));
           }
         }
         if (loadingBaseDef == BaseDefLoadType.FROM_CONSTRUCTOR) {
           isDefCustomizer = viewDef.isDefCustomizer();
           if (isDefCustomizer && baseViewDef != null) {
             baseDefCustomizerNames = baseViewDef.getBaseDefCustomizerNames();
           }
         } else {
           isDefCustomizer = xmlElement.readBoolean("DefCustomizer");
           if (isDefCustomizer) {
             viewDef.setDefCustomizer(true);
             if (loadingBaseDef == BaseDefLoadType.FROM_CONS_BASE_DEF) {
               // A customizer loaded as part of a constructor's base chain does not follow its own
               // Extends.
               baseViewDefName = null;
             }
           }
         }
         
         strVal = null;
         // An inherit policy passed from the derived level takes precedence over this element's
         // own. Only a non-Default value is stored.
         if (inheritPolicyStr != null) {
           strVal = inheritPolicyStr;
         } else {
           strVal = xmlElement.readString("InheritPolicy");
         }
         if (strVal != null && InheritPolicy.getEnumValue(strVal) != InheritPolicy.Default) {
           viewDef.setInheritPolicyStrValue(strVal);
         }
         
         boolean isFullSql = xmlElement.readBoolean("CustomQuery");

         if (baseViewDefName != null && baseViewDefName.length() > 0) {
            nextBaseViewDef = findDefObjectNoSub(baseViewDefName);
            // Bit 0x10 of mDupBaseDef records that the base and this level disagree on
            // CustomQuery.
            if (loadingBaseDef == BaseDefLoadType.NO_BASE_DEF && nextBaseViewDef != null &&
                nextBaseViewDef.isFullSql() != isFullSql) {
               // base def differs in its custom query setting
               viewDef.mDupBaseDef |= 0x10;
            }
            DefElement baseElement =
               MetaObjectManager.loadBaseElement(baseViewDefName,
                                                 viewDef != null ?
                                                 viewDef.getDefScope() :
                                                 0);
             
            // Recursion loads the whole base chain before this element. A load that started from
            // the constructor keeps FROM_CONS_BASE_DEF all the way down; any other start becomes
            // BASE_DEF. Base levels are never logic units, and they receive this level's inherit
            // policy so the chain reads settings the same way.
            viewDef = doLoadFromXML (baseElement, viewDef, nextBaseViewDef, voName, 
                                     loadingBaseDef == BaseDefLoadType.FROM_CONSTRUCTOR || loadingBaseDef == BaseDefLoadType.FROM_CONS_BASE_DEF ? BaseDefLoadType.FROM_CONS_BASE_DEF : BaseDefLoadType.BASE_DEF,
                                     false, viewDef.getInheritPolicyStrValue());
             
            // The base load left its own state behind. Non-custom key attributes are dropped so
            // they are rebuilt. The definition is marked unresolved. Attributes declared at this
            // level are numbered after the base's, e.g. 5 base attributes means the next index is
            // 5.
            if (!viewDef.mIsKeyCustom)
               viewDef.mKeyAttrs = null;
            viewDef.mDefResolved = 0;
            viewDef.mTempAttrIndex = viewDef.getAttributeCount();
            // Keeps the name of the view being loaded, not that of its base.
            if (voName != null)
               viewDef.setName(voName);
            viewDef.setBaseDefObject(nextBaseViewDef,
                                     loadingBaseDef == BaseDefLoadType.NO_BASE_DEF &&
                                     viewDef.isLoadBase());
         } else if (voName != null) {
            viewDef.setName(voName);
         }
         viewDef.loadDefVersions(xmlElement);
         
         strVal = xmlElement.readString("InheritPersonalization");
         // Under the legacy inherit policy, each setting read from this element is applied even
         // when absent, so a missing attribute resets the inherited value. Under other policies an
         // absent or "default" value keeps what the base set.
         if (viewDef.isInheritPolicyLegacy() ||
             (strVal != null && InheritPersonalization.getEnumValue(strVal) != InheritPersonalization.Default)) {
           viewDef.setInheritPersonalizationStrValue(strVal);
         }
         
         RemotableCompDef.loadFromXML(xmlElement, viewDef);
         
         // Set after the base load so this level's CustomQuery setting wins.
         viewDef.setFullSql(isFullSql);
         viewDef.setIsLogicUnit(isViewLogicUnit);
         viewDef.loadLogicGroups(xmlElement);
         boolean isPublishToBusinessEditor = viewDef.isPublishToBusinessEditor();
         ArrayList newEntityAssocs = null;
         ArrayList dynER = xmlElement.getChildrenList("EntityUsage");
         int size = dynER == null ? 0 : dynER.size();
         EntityReference[] erArray = new EntityReference[size];
         DefElement elem = null;
         // Counted before this element's entity usages and associations load, so later code can
         // tell inherited associations from new ones.
         int numEntAssocsFromBase =
            viewDef.mTempEntityAssocs == null? 0 :
                    viewDef.mTempEntityAssocs.size();
         for (int i = 0; i < size; i++) {
            elem = (DefElement)dynER.get(i);
            erArray[i] = viewDef.loadEntityReference(elem, loadingBaseDef);
            if (i == 0 && isPublishToBusinessEditor)
               erArray[i].getEntityDef().setPublishToBusinessEditor(true);
         }
         viewDef.loadAssociationReferences(xmlElement);

         strVal = xmlElement.readString("BindingStyle");
         if (viewDef.isInheritPolicyLegacy() || (strVal != null && !strVal.equals("default")))
           viewDef.setBindingStyle(BaseSQLBuilderImpl.getBindingStyleValue(strVal));
         viewDef.setPropertySetName(xmlElement.readString("PropertySet"));

         strVal = xmlElement.readString("MaxRowsPerNode");
         if (strVal != null)
                 viewDef.setMaxRowsPerNode(Integer.valueOf(strVal));

         strVal = xmlElement.readString("MaxActiveNodes");
         if (strVal != null)
                 viewDef.setMaxActiveNodes(Integer.valueOf(strVal));
         if (!viewDef.isFullSql()) {
            // Query text inherited from a custom-query base is dropped when this level builds its
            // SQL from clauses.
            viewDef.mQueryStr = null;
            strVal = xmlElement.readString("SelectAllAttributes");
            if (viewDef.isInheritPolicyLegacy() || (strVal != null && !strVal.equals("default")))
              viewDef.setSelectAllAttributes(Boolean.valueOf(strVal));
            strVal = xmlElement.readString("SelectListFlags");
            if (viewDef.isInheritPolicyLegacy() || strVal != null)
              viewDef.setSelectClauseFlags(strVal == null ? 0 :
                                           Integer.valueOf(strVal));
            strVal = xmlElement.readString("FromListFlags");
            if (viewDef.isInheritPolicyLegacy() || strVal != null)
              viewDef.setFromClauseFlags(strVal == null ? 0 : Integer.valueOf(strVal));
            strVal = xmlElement.readString("WhereFlags");
            if (viewDef.isInheritPolicyLegacy() || strVal != null)
              viewDef.setWhereClauseFlags(strVal == null ? 0 : Integer.valueOf(strVal));
            strVal = xmlElement.readString("SelectList");
            // Bit 1 of the clause flags set means the clause text from XML is not applied.
            if (strVal != null && ((viewDef.getSelectClauseFlags() &
                               1) == 0))
               viewDef.setSelectClause(strVal);
            strVal = xmlElement.readString("FromList");
            if (strVal != null && ((viewDef.getFromClauseFlags() &
                               1) == 0))
               viewDef.setFromClause(strVal);

            strVal = xmlElement.readString("Where");
            if (strVal != null && ((viewDef.getWhereClauseFlags() &
                               1) == 0))
               viewDef.setWhereClause(strVal);

         } else {
            strVal = xmlElement.readUserObject("SQLQuery");
            if (strVal != null) {
               int j;
               // Leading CR/LF characters are stripped, and then the text is trimmed. For example,
               // "\n\r SELECT a " becomes "SELECT a". Text with no leading line break is kept as
               // is, including surrounding spaces.
               for (j = 0; j < strVal.length(); j++) {
                  char ch = strVal.charAt(j);
                  if (ch != '\n' && ch != '\r')
                     break;
               }
               if (j > 0)
                  strVal = strVal.substring(j).trim();
               viewDef.setQuery(strVal);
            }
         }
         strVal = xmlElement.readString("OrderBy");
         if (strVal != null)
            viewDef.setOrderByClause(strVal);
         strVal = xmlElement.readString("QueryHint");
         if (strVal != null)
           viewDef.setQueryHint(strVal);
         strVal = xmlElement.readString("RowMatch");
         if (strVal != null)
            viewDef.setRowMatch(strVal);

         viewDef.loadProperties(xmlElement);

         strVal = xmlElement.readString("RowClass");
         if (strVal != null)
            viewDef.setRowClass (JBOClass.findCustomClass (strVal, ViewRowImpl.class));

         strVal = xmlElement.readString("ClientRowProxyName");
         if (viewDef.isInheritPolicyLegacy() || strVal != null)
            viewDef.setRowClientProxyClassName(strVal);

         strVal = xmlElement.readString("RowInterface");
         if (viewDef.isInheritPolicyLegacy() || strVal != null)
            viewDef.setRowInterfaceName(strVal);

         strVal = xmlElement.readString("StoredProcedure");
         if (viewDef.isInheritPolicyLegacy() || strVal != null)
            viewDef.setStoredProcedureName(strVal);

         if ((strVal = xmlElement.readString("FetchMode")) != null) {
            try {
               // An unknown mode makes the lookup return null. The cast and unboxing then fail and
               // are reported as 26005.
               viewDef.setFetchMode(((Byte)XML_FETCH_MODE_TABLE.get(strVal)).byteValue());
            } catch (Exception ex) {
               throw new PersistenceException("26005",
                                              new Object[] { viewDef.getName() });
            }
         }
         if ((strVal = xmlElement.readString("FetchSize")) != null) {
            try {
               viewDef.setFetchSize (Short.parseShort (strVal));
            } catch (Exception ex) {
               throw new PersistenceException("26006",
                                              new Object[] { viewDef.getName() });
            }
         }
         if ((strVal = xmlElement.readString("MaxFetchSize")) != null) {
            try {
               // Symbolic sizes come from the table; anything else must parse as an int, or 26007
               // is thrown.
               Integer sz = (Integer)XML_MAX_FETCH_SIZE_TABLE.get(strVal);
               if (sz == null)
                  viewDef.setMaxFetchSize(Integer.parseInt(strVal));
               else
                  viewDef.setMaxFetchSize(sz.intValue());
            } catch (Exception ex) {
               throw new PersistenceException("26007",
                                              new Object[] { viewDef.getName() });
            }
         }

         strVal = xmlElement.readString("PageIterMode");
         if (viewDef.isInheritPolicyLegacy() || (strVal != null && !strVal.equals("default"))) {
           // "Partial" gives 0. Any other value gives 1, including an absent one under the legacy
           // policy.
           int iterMode = ("Partial".equals(xmlElement.readString("PageIterMode")) ? 
                 0 : 1);
             viewDef.setIterMode(iterMode);
         }

         strVal = xmlElement.readString("ViewLinkAccessorRetained");
         if (strVal != null)
            viewDef.setViewLinkAccessorRetained(Boolean.valueOf(strVal));

         strVal = xmlElement.readString("AutoRefresh");
         if (viewDef.isInheritPolicyLegacy() || (strVal != null && !strVal.equals("default"))) {
            // An absent or non-"true" value turns auto refresh off. AutoRefreshMode defaults to
            // OnNextQuery, and an unknown name fails with IllegalArgumentException, which ends as
            // 26049.
            if (Boolean.valueOf(strVal))
              viewDef.setAutoRefreshMode(AutoRefreshMode.valueOf(xmlElement.readString("AutoRefreshMode", "OnNextQuery")));
            else
              viewDef.setAutoRefreshMode(AutoRefreshMode.None);
         }
         
         strVal = xmlElement.readString("EJBHomeJNDIName");
         if (viewDef.isInheritPolicyLegacy() || strVal != null)
             viewDef.mEJBHomeJNDIName = strVal;

         strVal = xmlElement.readString("EJBAppProviderURL");
         if (viewDef.isInheritPolicyLegacy() || strVal != null)
             viewDef.mEJBAppProviderURL = strVal;

         strVal = xmlElement.readString("IsFinderView");
         if (viewDef.isInheritPolicyLegacy() || (strVal != null && !strVal.equals("default")))
            viewDef.mIsFinderView = Boolean.valueOf(strVal);

         // Interface Elements
         strVal = xmlElement.readString("SdoGen");
         if (viewDef.isInheritPolicyLegacy() || (strVal != null &&
                                                 !strVal.equals("default")))
            viewDef.mSdoGen = Boolean.valueOf(strVal);

         strVal = xmlElement.readString("SdoName");
         if (viewDef.isInheritPolicyLegacy() || strVal != null)
            viewDef.mSdoName = strVal;
         
         // Splits a qualified SDO name: "a.b.Dept" becomes package "a.b" and name "Dept". A name
         // with no dot, or with the dot only at index 0, is left whole.
         if (viewDef.mSdoName != null) {
           int index = viewDef.mSdoName.lastIndexOf('.');
           if (index > 0) {
             viewDef.mSdoPackageName = viewDef.mSdoName.substring(0, index);
             viewDef.mSdoName = viewDef.mSdoName.substring(index + 1);
           }
         }
         
         strVal = xmlElement.readString("SdoNameSpace");
         if (viewDef.isInheritPolicyLegacy() || strVal != null)
            viewDef.mSdoNameSpace = strVal;

         strVal = xmlElement.readString("ServiceWarnings");
         if (viewDef.isInheritPolicyLegacy() || (strVal != null && !strVal.equals("default")))
            viewDef.mServiceWarnings = Boolean.valueOf(strVal);

         strVal = xmlElement.readString("UseGlueCode");
         if (viewDef.isInheritPolicyLegacy() || (strVal != null && !strVal.equals("default")))
            viewDef.setUseGlueCode(Boolean.valueOf(strVal));

         // Passivate is reset at every level, so it is not inherited. Any value other than "All"
         // or "None" leaves 0.
         viewDef.mPassivate = 0;
         strVal = xmlElement.readString("Passivate");
         if (strVal != null){
            if("All".equals(strVal))
               viewDef.mPassivate = 1;
            else if("None".equals(strVal))
               viewDef.mPassivate = 2;
         }

         viewDef.loadResourceBundle(xmlElement);

         HashSet<String> attrsForRedecl = null;
         List<ViewAttributeDefImpl> fromCustAttrs = null;
         List<TempViewLinkAccr> fromCustVLAccs = null;
         List<ViewAccessorDef> fromCustVAs = null;
         
         // In global duplicate-base mode, attributes are loaded in full and no redeclaration set
         // is collected.
         if (MetaObjectManager.getSingleton().isDupBaseDef()){
            fromCustAttrs = viewDef.loadAttributes(xmlElement, loadingBaseDef, viewDef.isLoadBase());
         }else if ((loadingBaseDef == BaseDefLoadType.NO_BASE_DEF) ||
                   (loadingBaseDef == BaseDefLoadType.FROM_CONSTRUCTOR) ||
                   (loadingBaseDef == BaseDefLoadType.FROM_CONS_BASE_DEF) ||
                   viewDef.isDupBaseDef() ||
                   !viewDef.isLoadBase() ) {
            // Collect attributes joined through entity associations added by this
            // definition so they get redeclared after loading.
            if (nextBaseViewDef != null && (!viewDef.isDupBaseDef() || loadingBaseDef == BaseDefLoadType.NO_BASE_DEF)) {
                if (viewDef.mTempEntityAssocs != null) {
                    for (int j = numEntAssocsFromBase; j < viewDef.mTempEntityAssocs.size(); j++) {
                        TempEntityAssoc entAssocInfo =
                            viewDef.mTempEntityAssocs.get(j);
                        EntityReference entRef =
                            viewDef.mTempEOInfoRefsVTable != null ?
                                (EntityReference)viewDef.mTempEOInfoRefsVTable.get(JboNameUtil.getLastPartOfName(entAssocInfo.mSrcERefName)) :
                                null;
                        if (entAssocInfo.mAssocName != null && entRef != null) {
                          EntityAssociation assoc = EntityAssociation.findEntityAssociation(entAssocInfo.mAssocName);
                          String assocEndName = JboNameUtil.getLastPartOfName(entAssocInfo.mAssocEndName);
                          ViewAttributeDefImpl[] entRefAttrs = entRef.getViewAttributeDefImpls();
                          AssociationEnd assocEnd;
                          if (assoc.getSourceEnd().getName().equals(assocEndName)) {
                              assocEnd = assoc.getDestinationEnd();
                          } else {
                              if (!assoc.getDestinationEnd().getName().equals(assocEndName) && Diagnostic.isOn()) {
                                  Diagnostic.println("Error: Assoc end name " + assocEndName + " not equals to source or destination name of assoc " + assoc.getName());
                              }
                              assocEnd = assoc.getSourceEnd();
                          }
                          if (assocEnd != null) {
                              AttributeDefImpl[] assocAttrDefs =
                                  assocEnd.getAttributeDefImpls();
                              if (assocAttrDefs != null) {
                                  for (AttributeDefImpl assocAttrDef: assocAttrDefs) {
                                      if (attrsForRedecl == null) {
                                          attrsForRedecl =
                                                  new HashSet<String>(20);
                                      }
                                      for (ViewAttributeDefImpl entRefAttr: entRefAttrs) {
                                          if (entRefAttr.getAttributeDefImpl() == assocAttrDef) {
                                              attrsForRedecl.add(entRefAttr.getName());
                                          }
                                      }
                                  }
                              }
                          }
                      } 
                    }
                }
            }
            fromCustAttrs = viewDef.loadAttributes(xmlElement, loadingBaseDef, viewDef.isLoadBase());
         } else {
            viewDef.mAttrRefs = 
                    (ArrayList)baseViewDef.mAttrRefs.clone();
            if (viewDef.mAttrRefs != null) {
               viewDef.mTempAttrIndex = viewDef.mAttrRefs.size();
               for (int j = 0; j < viewDef.mAttrRefs.size(); j++) {
                  ViewAttributeDefImpl vAttr =
                     ((ViewAttributeDefImpl)viewDef.mAttrRefs.get(j));
                  int kind = vAttr.getAttributeKind();
                  boolean isTransient =
                     kind == 2 ||
                     kind == 6 ||
                     kind == 7;
                  if (!isTransient)
                     viewDef.putAttrDefInVTable(vAttr);
                  else {
                     if (viewDef.mTempAttrRefsVTable != null &&
                         viewDef.mTempAttrRefsVTable.containsKey(vAttr.getName())) {
                        if (Diagnostic.isOn())
                           Diagnostic.println("Attribute already loaded in VTable:" +
                                              vAttr.getName());

                        continue;
                     }

                     viewDef.putAttrDefInVTable(vAttr);
                  }
               }
            }
         }
         viewDef.loadViewFilterUsages(xmlElement);


         viewDef.loadEntityImports(xmlElement);
         viewDef.loadDefImports(xmlElement);
         viewDef.loadKey(xmlElement);
         viewDef.loadAltKeys(xmlElement);
         fromCustVLAccs = viewDef.loadViewLinkAccessors(xmlElement);
         viewDef.loadTriggers(xmlElement);

         // View Object authorization.
         viewDef.loadPermission (xmlElement, voName);
         // Redeclaration runs after attributes, keys and accessors exist, and before the
         // definition resolves.
         if (attrsForRedecl != null) {
             viewDef.resolveAttrsForRedecl(attrsForRedecl);
         }
         viewDef.resolveDefInternal();
         strVal = xmlElement.readString("IsEffectiveDated");
         if (viewDef.isInheritPolicyLegacy() || (strVal != null && !strVal.equals("default")))
            viewDef.setEffectiveDated(Boolean.valueOf(strVal));

         viewDef.loadRequiredViewCriteria(xmlElement);

         viewDef.loadViewCriteria(xmlElement);

         viewDef.loadPDefViewCriteria(xmlElement);

         viewDef.loadCustomDef(xmlElement);

         viewDef.loadSortCriteria(xmlElement);

         viewDef.lookupEJBHome();

         viewDef.loadVariables(xmlElement);

         fromCustVAs = viewDef.loadViewAccessorsInternal(xmlElement, true);

         viewDef.loadListBindings(xmlElement);

         viewDef.loadMethodPermission(xmlElement);

         viewDef.loadStaticList(xmlElement);

         viewDef.loadCategories(xmlElement);

         viewDef.loadDataSource(xmlElement);

         viewDef.initDataSource();


         // A definition that owns its attributes loads all row finders. A shared base's finders
         // are wrapped for this definition first, and this element's finders are then loaded on
         // top.
         if ((loadingBaseDef == BaseDefLoadType.NO_BASE_DEF)            ||
             (loadingBaseDef == BaseDefLoadType.FROM_CONSTRUCTOR)       ||
             (loadingBaseDef == BaseDefLoadType.FROM_CONS_BASE_DEF)     ||
             viewDef.isDupBaseDef())          
         viewDef.loadRowFinders(xmlElement, false);
         else {
             if (baseViewDef.mRowFinderManager != null)
                 viewDef.mRowFinderManager =
                         new RowFinderManagerImpl(viewDef, baseViewDef.getRowFinderManager());
             viewDef.loadRowFinders(xmlElement, true);
         }

         if (viewDef.isRuntimeSQLGeneration())
           viewDef.setRuntimeSQLGeneration(viewDef.isRuntimeSQLGeneration());

         strVal = xmlElement.readString("RangeSize");
         if (strVal != null)
            viewDef.setRangeSize(Integer.parseInt(strVal));
         strVal = xmlElement.readString("AccessMode");
         // A missing AccessMode is treated as "DEFAULT" and leaves the current access mode
         // untouched. An unknown value fails with 26071.
         if (strVal == null)
            strVal = "DEFAULT";
         else if (!strVal.equals("DEFAULT")) {
             Byte val = (Byte)XML_ACCESS_MODE_TABLE.get(strVal);
            if (val == null)
                throw new PersistenceException("26071", new Object[]{viewDef.getName(), strVal});
            viewDef.setAccessMode(val.byteValue());
         }

         // The cache factor is read only for incremental range paging.
         if ("RANGE_PAGING_INCR".equals(strVal)) {
            strVal = xmlElement.readString("RangePagingCacheFactor");
            if (strVal != null) {
               viewDef.setRangePagingCacheFactor(Integer.parseInt(strVal));
            }
         }
       
         strVal = xmlElement.readString("EOSecurityOverride");
         if (viewDef.isInheritPolicyLegacy() || (strVal != null && !strVal.equals("default")))
           viewDef.setEOSecurityOverride(Boolean.valueOf(strVal));
         
         // Attributes, accessors and view accessors returned from customizations are applied after
         // the rest of the load. The definition is reset and re-indexed only once, before the
         // first of them. Attribute indexes are recomputed by name. A single resolve follows at
         // the end.
         boolean procCustDefs = false;
         if (fromCustAttrs != null && fromCustAttrs.size() > 0) {
            if (!procCustDefs) {
               viewDef.mDefResolved = 0;
               viewDef.mTempAttrIndex = viewDef.getAttributeCount();
            }

            for (int j = 0; j < fromCustAttrs.size(); j++) {
                ViewAttributeDefImpl attrDef = fromCustAttrs.get(j);
                int attrIndex = viewDef.calcAttrIndex(attrDef.getName());
                attrDef.setIndex(attrIndex);
                  viewDef.putAttrDefInVTable(fromCustAttrs.get(j));
              }
            procCustDefs = true;
         }
       
         if (fromCustVLAccs != null && fromCustVLAccs.size() > 0) {
            if (!procCustDefs) {
                viewDef.mDefResolved = 0;
                viewDef.mTempAttrIndex = viewDef.getAttributeCount();
              }
            for (int j = 0; j < fromCustVLAccs.size(); j++) {
                TempViewLinkAccr tempAccr = fromCustVLAccs.get(j); 
                viewDef.mViewLinkAccessors.put(tempAccr.mName, tempAccr);
                viewDef.mViewLinkAccessorList.add(tempAccr.mName);
             }
              procCustDefs = true;
        }
         
         if (fromCustVAs != null && fromCustVAs.size() > 0) {
            if (!procCustDefs) {
               viewDef.mDefResolved = 0;
               viewDef.mTempAttrIndex = viewDef.getAttributeCount();
            }
         
            for (int j = 0; j < fromCustVAs.size(); j++) {
               ViewAccessorDef va = fromCustVAs.get(j);
               viewDef.doAddViewAccessorDef(-1, va, null);
            }
            procCustDefs = true;
         }   
         if (procCustDefs) {
             viewDef.resolveDefInternal();
         }
         
         // Each base-def customizer is layered on in list order as a constructor base load with no
         // base of its own. State is reset before the first and after each one, and a single
         // resolve follows the last.
         if (baseDefCustomizerNames != null && baseDefCustomizerNames.size() > 0) {
            if (!viewDef.mIsKeyCustom)
               viewDef.mKeyAttrs = null;
            viewDef.mDefResolved = 0;
            viewDef.mTempAttrIndex = viewDef.getAttributeCount();
            MetaObjectManager mom = MetaObjectManager.getSingleton();
            for(int j=0; j < baseDefCustomizerNames.size(); j++){
                String baseDefCustomizerName = baseDefCustomizerNames.get(j);
                MetaObject baseDefCustomizer = (MetaObject)mom.lookupAnyDefObject(baseDefCustomizerName);
                DefElement baseDefCustomizerElement =
                   MetaObjectManager.loadBaseElement(baseDefCustomizerName,
                                                     baseDefCustomizer.getDefScope());
                // A customizer whose element cannot be loaded is skipped.
                if (baseDefCustomizerElement != null) {
                    viewDef = doLoadFromXML (baseDefCustomizerElement, viewDef, null, voName, 
                                             BaseDefLoadType.FROM_CONS_BASE_DEF,
                                             false, viewDef.getInheritPolicyStrValue());
                    if (!viewDef.mIsKeyCustom)
                      viewDef.mKeyAttrs = null;
                    viewDef.mDefResolved = 0;
                    viewDef.mTempAttrIndex = viewDef.getAttributeCount();
                }
            }
            viewDef.resolveDefInternal();
         }

         return viewDef;
      } catch (JboException je) {
         throw je;
      } catch (Exception jbe) {
         PersistenceException pe =
            new PersistenceException("26049",
                                     new String[] { viewDef.getName() });
         pe.addToDetails(jbe);
         throw pe;
      }
   }

    void initDataSource()
    {
        // if the view doesn't produce its own DS then
        // automatically create one pointing to the first (primary) entity if it is of service provider type
        if (getDataSourceDef() == null && hasPrimaryEntity()) {
            DataSourceDef entityDSDef = getEntityDef(0).getDataSourceDef();
            if (entityDSDef != null && entityDSDef.getType() == DataSourceDef.Type.ServiceInterface) {
                DataSourceDef viewDSDef = new DataSourceDef(entityDSDef);
                viewDSDef.setFullClassName("oracle.jbo.datasource.svc.SIVODataSourceImpl");
                setDataSourceDef(viewDSDef);
            }
        }
        
        // if there's a data source set and the component class wasn't redefined,
        // set the component class for DSVO
        if (getDataSourceDef() != null &&
            (getComponentClass() == getBaseComponentClass())) {
            setComponentClass(JBOClass.findCustomClass("oracle.jbo.server.DSViewObjectImpl", ViewObjectImpl.class));
        }            
    }

  public void loadXMLContentsNoResolve(DefElement xmlElement, String fullName) {
    // Loads without resolving against a base definition. The name is set afterwards, and the
    // object is marked clean and unresolved, so the load itself counts as no edit.
    doLoadFromXML(xmlElement, this, null, null, BaseDefLoadType.NO_BASE_DEF, false, null);
    setFullName(fullName);
    setWholeDefDirty(false);
    resetDefResolved();
  }

    @Concealed
    protected void setPassivationMode(byte passivationMode) {
      setPassivation(passivationMode);
    }

    public void setPassivation(byte passivationMode) {
        checkEditable();
        ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
        // While an edit copy exists, the change goes to that copy and this object stays untouched.
        if (pEdit != null) {
            pEdit.setPassivation(passivationMode);
            return;
        }

        // Only 0, 1 and 2 are accepted. Any other value throws before the dirty flag or field
        // changes.
        if (passivationMode != 0 &&
            passivationMode != 1 &&
            passivationMode != 2)
            throw new IllegalArgumentException();

        setScalarDirty(40, true);
        mPassivate = passivationMode;
    }

  public void writeChildren(DefWriter jos) {
    checkEditableWithDefWriter(jos);
    
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    // As with the setters, writing is routed to the edit copy when one exists.
    if (pEdit != null) {
      pEdit.writeChildren(jos);
      return;
    }
    
    super.writeChildren(jos);

    boolean origEditable = true;
    boolean baseEditable = true;
    boolean writeDelta = false;
  
    // Write out the child objects that is different from the
    // base definition.
    ViewDefImpl origObject = (ViewDefImpl)getOrigObject();
    // baseObjectStored keeps the real base definition so the finally block can restore its
    // editable flag even after baseObject is pointed at the original object below.
    ViewDefImpl baseObject = (ViewDefImpl)getBaseDefObject();
    ViewDefImpl baseObjectStored = baseObject;
    // Base and original are made read-only while children are written, and their previous editable
    // flags are put back in the finally block, even when writing throws.
    try {
      // Turn off the editable state of the base and original objects.
      if (baseObject != null) {
        baseEditable = baseObject.isEditable();
        baseObject.setEditable(false);
      }
      if (origObject != null) {
        origEditable = origObject.isEditable();
        origObject.setEditable(false);
        // When an original object exists, it becomes the reference for every diff below and only
        // the delta against it is written, not the delta against the base definition.
        baseObject = origObject;
        writeDelta = true;
      }

      processEntityAssociations();

      // write the SQL query if instructed
      if (isFullSql()) {        
        String strVal = getQuery();
        if (strVal != null && strVal.length()>0) {
           jos.writeUserObject("SQLQuery", strVal);
        }
      }
      
      // Write out entity references
      EntityReference[] eRefs = getEntityReferences();
      EntityReference[] baseERefs = baseObject != null ? baseObject.getEntityReferences() : null;
      updateChildrenList(jos,
                         (eRefs != null ? Arrays.asList(eRefs) : null),
                         (baseERefs != null ? Arrays.asList(baseERefs) : null),
                         false, writeDelta, false);      

      // Write out the private associations
      AssociationReference[] assocRefs = getAssociationReferences();
      if (assocRefs != null) {
        for (int j = 0; j < assocRefs.length; j++) {
          if (assocRefs[j].isPrivate()) {
            jos.writeObject(assocRefs[j]);
          }
        }
      }
      
      // Write out attributes 
      AttributeDef[] attrDefs = getRawAttributeDefs(false);
      AttributeDef[] baseAttrDefs = baseObject != null ? baseObject.getRawAttributeDefs(false) : null;      
      List baseAttrDefList = null; 
      
      // if copying an override custom definition then skip over the inherited attributes
      if (origObject != null && baseObjectStored != null) {

        // This indexes attrDefs by positions in baseAttrDefs, so the two arrays must line up and
        // attrDefs must be at least as long. Only positions whose own attribute is not inherited
        // are kept for the diff.
        for (int j = 0; j < baseAttrDefs.length; j++) {
          AttributeDefImpl attrDef = (AttributeDefImpl) attrDefs[j];
          if (!attrDef.isInherited()) {
            if (baseAttrDefList == null) {
              baseAttrDefList = new ArrayList(baseAttrDefs.length);
            }
            baseAttrDefList.add(baseAttrDefs[j]);          
          }
        }
        
        // If every attribute is inherited, there is nothing to diff against. baseAttrDefs is then
        // also passed as null to checkAndSetSdoDirty.
        if (baseAttrDefList == null) {
          baseAttrDefs = null;
        }          
      }
      else {
        if (baseAttrDefs != null) {
          baseAttrDefList = Arrays.asList(baseAttrDefs);        
        }
      }
      updateChildrenList(jos,
                         Arrays.asList(attrDefs),
                         baseAttrDefList, false, writeDelta, 
                         false);     
      
      // Write out the view criteria
      List vcArr = null;
      // View criterias not depending on the inherit policy
      ViewCriteria[] vcs = (mCriteriaManager == null ? 
                            null : 
                            mCriteriaManager.getAllViewCriterias());
      if (vcs != null) {
        // create a new ViewCriteria[] by excluding the required VC from 
        // this VO so use the base VO ViewCriteria[] later.
          vcArr = new ArrayList(vcs.length); 
          // The required criteria (mReqdVC) is matched by name and left out of the criteria list
          // because it is written separately as a DeclarativeWhereClause below. A null reqVCCrit
          // keeps every criteria.
          ViewCriteria reqVCCrit = null;
          if (mReqdVC != null) {
            reqVCCrit = mReqdVC.getViewCriteria(false);
          }
          for (int j = 0; j < vcs.length; j++) {
            ViewCriteria vc = vcs[j];
            if ((reqVCCrit == null) || (!reqVCCrit.getName().equals(vc.getName()))) {
              vcArr.add(vc);
            }
          }
      }
      List baseVCArr = null;
      // View criterias not depending on the inherit policy
      vcs = (baseObject == null || baseObject.mCriteriaManager == null ?
             null :
             baseObject.mCriteriaManager.getAllViewCriterias());
      if (vcs != null) {
                
          baseVCArr = new ArrayList(vcs.length); 
          ViewCriteria reqVCCrit = null;
          if (baseObject.mReqdVC != null)
            reqVCCrit = baseObject.mReqdVC.getViewCriteria(false);
          for (int j = 0; j < vcs.length; j++) {
            // exclude the required VC from this VO so use the base DefObj version.
            ViewCriteria vc = vcs[j];
            if ((reqVCCrit == null) || (!reqVCCrit.getName().equals(vc.getName()))) {
              baseVCArr.add(vc);
            }
          }
      }
      updateChildrenList(jos,
                         vcArr,
                         baseVCArr, false, writeDelta, false);
        
      // Under a non-strict inherit policy, any DeclarativeWhereClause already in the writer is
      // removed and the current one is written whole. Under a strict policy it is diffed against
      // the reference like other children.
      if (!isInheritPolicyStrict()) {
        jos.removeElements("DeclarativeWhereClause");
       if (mReqdVC != null && mReqdVC.getViewCriteria(false) != null) {
           mReqdVC.writeObject(jos);
       }
      }
      else {
        List reqVCList = new ArrayList(1);
        List baseReqVCList = new ArrayList(1);
        if (mReqdVC != null && mReqdVC.getViewCriteria(false) != null) {
          reqVCList.add(mReqdVC);
        }
        
        if (baseObject != null && baseObject.mReqdVC != null &&
            baseObject.mReqdVC.getViewCriteria(false) != null) {
          baseReqVCList.add(baseObject.mReqdVC);
        }
       
        updateChildrenList(jos, reqVCList, baseReqVCList, false, writeDelta, false);
      }
  

      if (isStatic()) {
        (new StaticList(this, mRows, mColumns)).writeObject(jos);
      }
            
      // check whether the view attributes define a key other than
      // the primary key of the entity
      boolean isKeyCustom= false;
      // The key is custom if an entity primary key attribute is missing from mKeyAttrs, or if a
      // view attribute with no entity attribute behind it is marked primary key. The first hit is
      // enough.
      for(int j=0;j<attrDefs.length;j++){
        ViewAttributeDefImpl viewAttrDef = (ViewAttributeDefImpl) attrDefs[j];
        AttributeDefImpl eoAttrDef = viewAttrDef.getAttributeDefImpl();
        
        if (eoAttrDef != null && eoAttrDef.isPrimaryKey()) {
          if ((mKeyAttrs != null) && !mKeyAttrs.contains(viewAttrDef)) {
            isKeyCustom = true;
            break;
          }
        }
        else if (viewAttrDef.isPrimaryKey()) {  //nonEO-backed version of primary key
          isKeyCustom = true;
          break;
        }
      }

      // An earlier KeyAttributes array is always removed first, so a stale one cannot remain when
      // the key is no longer custom.
      jos.removeElementByAttribute("AttrArray", "Name", "KeyAttributes");
      // check to see if the keys are overriden
      if (mKeyAttrs!=null && isKeyCustom) {
        KeyAttrList kyList = new KeyAttrList(this);
        kyList.writeStringArray(jos);
      }

      // The entry at index 0 of mAltKeyNames is never written here. With a single name, no ViewKey
      // children are written.
      if (mAltKeyNames!=null && mAltKeyNames.length > 1) {
        ArrayList viewKeyDefs = new ArrayList(mAltKeyNames.length);
        for(int j=1; j<mAltKeyNames.length; j++) {
          String viewKeyName = mAltKeyNames[j];
          ViewKeyDef kDef = (ViewKeyDef)findAltKeyDef(viewKeyName);
          viewKeyDefs.add(kDef);
        }
        
        updateChildrenList(jos, viewKeyDefs, null, false, writeDelta, false);
      }
          
      // write or remove the RowFinderManager
      if (mRowFinderManager == null) {
        // Without a finder manager, any RowFinders element left in the writer is removed.
        jos.removeElements("RowFinders");
      }
      // only if there are custom finders to write
      else if (mRowFinderManager.getChangedRowFinderCount() > 0) {
        // point to the base version
        mRowFinderManager.setOrigObject(baseObject == null ?
                                        null :
                                        (DefPersistable)baseObject.mRowFinderManager);
        mRowFinderManager.writeObject(jos);
      }

      checkAndSetSdoDirty(baseObject,
                          attrDefs,
                          baseAttrDefs);
     
    }
    finally {
      if (origObject != null) 
        origObject.setEditable(origEditable);
      if (baseObjectStored != null) 
        baseObjectStored.setEditable(baseEditable);
    }
  }

  /**
   * Adds entity usages, association usages, attributes, criteria and the required where clause to
   * the map, keyed by buildChildName. A null cls adds all of them. The map is created only when
   * the first entry is added, so a null map can come back.
   */
  public Map addChildren(Map m, boolean recurse, Class cls) {
    m = super.addChildren(m, recurse, cls);

    //Add entityRefs
    EntityReference[] entRefs = getEntityReferences();
    if (entRefs != null && entRefs.length > 0) {
      for (int j = 0; j < entRefs.length; j++) {
        EntityReference entRef = entRefs[j];
        
        if (cls == null || cls.isInstance(entRef)) {
          if (m == null) m = new HashMap(100);
          m.put(buildChildName("EntityUsage", entRef.getName(), entRef), entRef);
        }
      }
    }
    
    //Add assocRefs
    AssociationReference[] assocRefs = getAssociationReferences();
    if (assocRefs != null && assocRefs.length > 0) {
      for (int j = 0; j < assocRefs.length; j++) {
        AssociationReference assocRef = assocRefs[j];
        
        if (cls == null || cls.isInstance(assocRef)) {
          if (m == null) m = new HashMap(100);
          m.put(buildChildName("AssociationUsage", assocRef.getName(), assocRef), assocRef);
        }
      }
    }

    //Attributes
    AttributeDef[] attrDefs = getAttributeDefs();
    if (attrDefs != null && attrDefs.length > 0) {
      for (int j = 0; j < attrDefs.length; j++) {
        AttributeDef attrDef = attrDefs[j];
        
        if (cls == null || cls.isInstance(attrDef)) {
          if (m == null) m = new HashMap(100);
          m.put(buildChildName("Attribute", attrDef.getName(), attrDef), attrDef);
        }
      }
    }

    //ViewCriteria
    ViewCriteriaManager vcMgr = getViewCriteriaManager();
    ViewCriteria[] vcs = (vcMgr != null ? vcMgr.getAllViewCriterias() : null);
    if (vcs != null && vcs.length > 0) {
      for (int j = 0; j < vcs.length; j++) {
        ViewCriteria vc = vcs[j];
        
        if (cls == null || cls.isInstance(vc)) {
          if (m == null) m = new HashMap(100);
          m.put(buildChildName("ViewCriteria", vc.getName(), vc), vc);
        }
      }
    }    

    //Do where clause
    DeclarativeWhereClauseDef declWhere = mReqdVC;
    
    // The required where clause goes in under its own tag, separate from the ViewCriteria entries.
    if ((declWhere != null) && (cls == null || cls.isInstance(declWhere))) {
      if (m == null) m = new HashMap(100);
      m.put(buildChildName("DeclarativeWhereClause", declWhere.getName(), declWhere), declWhere);     
    }
    
    return m;
  }

  public DifferDetails diffContents(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails) {
    difDetails = super.diffContents(docDef, orgDef, difDetails);

    ViewDefImpl orgViewDef = (ViewDefImpl)orgDef;
    
    // The order must match DIFF_STRING_ELEMS. Iteration mode 1 is reported as "Full" and any
    // other value as "Partial", as loading and applying read them. Auto refresh is reported as
    // None whenever it is disabled, whatever mAutoRefreshMode holds.
    String editStringValues[] = {
      getClass().getName(),
      this.mSelect,
      this.mFrom,
      this.mWhere,
      this.mOrderBy,
      this.mOptimizerHint,
      this.mRowMatch,
      getRowClass().getName(),
      this.mRowClientProxyClassName,
      this.mRowInterfaceName,
      this.mStoredProcedureName,
      getFetchModeString(mFetchMode),
      getAccessModeString(mAccessMode),
      mIterMode == 1 ? "Full" : "Partial",
      isAutoRefreshEnabled() ? mAutoRefreshMode.toString() : 
                               AutoRefreshMode.None.toString(),
                               passivateFlagString(mPassivate),
      this.mSdoName,   
      this.mSdoNameSpace
    };
    
    // With no original, a null array is passed, which differs from the int and boolean arrays
    // below that fall back to -1 and false.
    String orgStringValues[] = null;
    if (orgDef != null) {
      String orgStringArray[] = {
          orgViewDef.getClass().getName(),
          orgViewDef.mSelect,
          orgViewDef.mFrom,
          orgViewDef.mWhere,
          orgViewDef.mOrderBy,
          orgViewDef.mOptimizerHint,
          orgViewDef.mRowMatch,
          orgViewDef.getRowClass().getName(),
          orgViewDef.mRowClientProxyClassName,
          orgViewDef.mRowInterfaceName,
          orgViewDef.mStoredProcedureName,
          getFetchModeString(orgViewDef.mFetchMode),
          getAccessModeString(orgViewDef.mAccessMode),
          orgViewDef.mIterMode == 1 ? "Full" : "Partial",
          orgViewDef.isAutoRefreshEnabled() ? orgViewDef.mAutoRefreshMode.toString() :
                               AutoRefreshMode.None.toString(),
          passivateFlagString(orgViewDef.mPassivate),
          orgViewDef.mSdoName,
          orgViewDef.mSdoNameSpace
      };
      orgStringValues = orgStringArray;
    }
    difDetails =
        DifferBase.diffStringArray(this, DIFF_STRING_ELEMS, editStringValues, orgStringValues, difDetails);

    // The order must match DIFF_INT_ELEMS. mFetchSize is a short and is widened to int here.
    int[] editIntValues = {getBindingStyle(),
                          this.mMaxRowsPerNode,
                          this.mMaxActiveNodes,
                          this.mSelectFlags,
                          this.mFromFlags,
                          this.mWhereFlags,
                          this.mFetchSize,
                          this.mMaxFetchSize,
                          this.mRangeSize,
                          this.mRangePagingCacheFactor
    };
    int[] orgIntValues = null;
    // A missing original compares as -1 in every slot.
    int[] orgIntArray = {orgDef != null ? orgViewDef.getBindingStyle() : -1,
                          orgDef != null ? orgViewDef.mMaxRowsPerNode : -1,
                          orgDef != null ? orgViewDef.mMaxActiveNodes : -1,
                          orgDef != null ? orgViewDef.mSelectFlags : -1,
                          orgDef != null ? orgViewDef.mFromFlags : -1,
                          orgDef != null ? orgViewDef.mWhereFlags : -1,      
                          orgDef != null ? (int)orgViewDef.mFetchSize : -1,
                          orgDef != null ? orgViewDef.mMaxFetchSize : -1,
                          orgDef != null ? orgViewDef.mRangeSize : -1,
                          orgDef != null ? orgViewDef.mRangePagingCacheFactor : -1
    };
    orgIntValues = orgIntArray;
    difDetails =
        DifferBase.diffIntArray(this, DIFF_INT_ELEMS, editIntValues, orgIntValues, difDetails);

    // The order must match DIFF_BOOL_ELEMS. A missing original compares as false in every slot.
    boolean[] editBoolValues = {isDupBaseDef(),
                                isFullSql(),
                                isViewLinkAccessorRetained(),
                                isSelectAllAttributes(),
                                isUseGlueCode(),
                                mSdoGen,
                                mServiceWarnings
    };
    boolean[] orgBoolValues = null;
    boolean orgBoolArray[] = {orgDef != null ? orgViewDef.isDupBaseDef() : false,
                                orgDef != null ? orgViewDef.isFullSql() : false,
                                orgDef != null ? orgViewDef.isViewLinkAccessorRetained() : false,                              
                                orgDef != null ? orgViewDef.isSelectAllAttributes() : false,
                                orgDef != null ? orgViewDef.isUseGlueCode() : false,
                                orgDef != null ? orgViewDef.mSdoGen : false,
                                orgDef != null ? orgViewDef.mServiceWarnings : false,
    };
    orgBoolValues = orgBoolArray;
    difDetails =
        DifferBase.diffBoolArray(this, DIFF_BOOL_ELEMS, editBoolValues, orgBoolValues, difDetails);
    return difDetails;
  }

  DifferDetails diffChildrenEntityReferences(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails) {
    ViewDefImpl orgViewDef = (ViewDefImpl)orgDef;

    List editEntRefs = Arrays.asList(getEntityReferences());
    List orgEntRefs = orgViewDef == null ? null : Arrays.asList(orgViewDef.getEntityReferences());
    difDetails =
        DifferChildren.diffChildrenList(docDef, this, "EntityUsage", editEntRefs, orgEntRefs,
                                        difDetails);
    return difDetails;
  }

  DifferDetails diffChildrenAssociationReferences(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails) {
    ViewDefImpl orgViewDef = (ViewDefImpl)orgDef;

    /* Only deal with the private ones */
    AssociationReference[] editAssocRefs = getAssociationReferences();
    AssociationReference[] orgAssocRefs = orgViewDef == null ? null : orgViewDef.getAssociationReferences();
    
    List<AssociationReference> editAssocRefList = null;
    // An original with zero usages gives an empty list rather than null, while no original at all
    // gives null.
    List orgAssocRefList = orgAssocRefs == null ? null : new ArrayList(orgAssocRefs.length);
    if (editAssocRefs != null && editAssocRefs.length > 0) {
      editAssocRefList = new ArrayList(editAssocRefs.length);
      for (int j = 0; j < editAssocRefs.length; j++) {
        if (editAssocRefs[j].isPrivate()) {
          editAssocRefList.add(editAssocRefs[j]);
        }
      }
    }

    if (orgAssocRefs != null && orgAssocRefs.length > 0) {
      orgAssocRefList = new ArrayList(orgAssocRefs.length);
      for (int j = 0; j < orgAssocRefs.length; j++) {
        if (orgAssocRefs[j].isPrivate()) {
          orgAssocRefList.add(orgAssocRefs[j]);
        }
      }      
    }
    difDetails =
        DifferChildren.diffChildrenList(docDef, this, "AssociationUsage", editAssocRefList,
                                        orgAssocRefList, difDetails);
    return difDetails;
  }

  DifferDetails diffChildrenAttrDefs(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails) {
    RowDef orgViewDef = (RowDef)orgDef;
    
    List editAttrDefs = Arrays.asList(getAttributeDefs());
    List orgAttrDefs = orgViewDef == null ? null : Arrays.asList(orgViewDef.getAttributeDefs());
    difDetails =
        DifferChildren.diffChildrenList(docDef, this, "Attribute", editAttrDefs, orgAttrDefs,
                                        difDetails);
    return difDetails;
  }

  DifferDetails diffChildrenViewCriterias(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails)
  {
    List orgVCs = null;
    List editVCs = null;
    ViewCriteriaManager orgMgr = orgDef == null ? null : ((ViewDefImpl)orgDef).getViewCriteriaManager();
    ViewCriteriaManager editMgr = getViewCriteriaManager();
    if (orgMgr != null)
    {
      ViewCriteria[] vcArr = orgMgr.getAllViewCriterias();
      if (vcArr != null)
        orgVCs = Arrays.asList(vcArr);
    }
    if (editMgr != null)
    {
      ViewCriteria[] vcArr = editMgr.getAllViewCriterias();
      if (vcArr != null)
        editVCs = Arrays.asList(vcArr);
    }
    // Unlike the other children, this diff runs even when both lists are null, which happens when
    // a manager or its array is absent.
    difDetails = DifferChildren.diffChildrenList(docDef, this, "ViewCriteria", editVCs, orgVCs, difDetails);
    return difDetails;
  }

  DifferDetails diffChildDeclWhere(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails)
  {
    ViewDefImpl orgViewDef = (ViewDefImpl)orgDef;
    // Diffed only when at least one side has a declarative where clause.
    if ((mReqdVC != null) || ((orgViewDef != null) && (orgViewDef.mReqdVC != null)))
      difDetails = DifferChildren.diffChild(docDef, this, "DeclarativeWhereClause", mReqdVC, orgViewDef == null ? null : orgViewDef.mReqdVC, difDetails);
    return difDetails;
  }

  DifferDetails diffChildStaticList(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails)
  {
    ViewDefImpl orgViewDef = (ViewDefImpl)orgDef;
    // Zero rows means no static list. Each side is wrapped in a StaticList so the rows and columns
    // diff as one child element.
    StaticList editStaticList = mRows == 0 ? null : new StaticList(this, mRows, mColumns);
    
    StaticList orgStaticList = (orgViewDef == null) || (orgViewDef.mRows == 0) ? null : new StaticList(orgViewDef, orgViewDef.mRows, orgViewDef.mColumns);
    
    if ((editStaticList != null) || (orgStaticList != null))
      difDetails = DifferChildren.diffChild(docDef, this, "StaticList", editStaticList, orgStaticList, difDetails);
    return difDetails;
  }

  DifferDetails diffChildKeyAttrList(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails)
  {
    ViewDefImpl orgViewDef = (ViewDefImpl)orgDef;
    KeyAttrList editKeyAttrList = mKeyAttrs == null ? null : new KeyAttrList(this);
    
    KeyAttrList orgKeyAttrList = (orgViewDef == null) || (orgViewDef.mKeyAttrs == null) ? null : new KeyAttrList(orgViewDef);
    
    if ((editKeyAttrList != null) || (orgKeyAttrList != null))
      difDetails = DifferChildren.diffChild(docDef, this, "KeyAttributes", editKeyAttrList, orgKeyAttrList, difDetails);
    return difDetails;
  }

  DifferDetails diffChildrenAltKeys(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails)
  {
    RowDef orgViewDef = (RowDef)orgDef;
    List editAltKeys = null;
    List orgAltKeys = null;
    if (mAltKeyNames != null)
    {
      List altList = editAltKeys = new ArrayList(mAltKeyNames.length);
      // Index 0 of mAltKeyNames is never included; only entries from index 1 on are diffed.
      for (int j = 1; j < mAltKeyNames.length; j++)
      {
        String viewKeyName = mAltKeyNames[j];
        ViewKeyDef kDef = (ViewKeyDef)findAltKeyDef(viewKeyName);
        altList.add(kDef);
      }
    }
    if ((orgViewDef != null) && (orgViewDef.mAltKeyNames != null))
    {
      List altList = orgAltKeys = new ArrayList(orgViewDef.mAltKeyNames.length);
      for (int j = 1; j < orgViewDef.mAltKeyNames.length; j++)
      {
        String viewKeyName = orgViewDef.mAltKeyNames[j];
        ViewKeyDef kDef = (ViewKeyDef)orgViewDef.findAltKeyDef(viewKeyName);
        altList.add(kDef);
      }
    }
    if ((editAltKeys != null) || (orgAltKeys != null))
      difDetails = DifferChildren.diffChildrenList(docDef, this, "ViewKey", editAltKeys, orgAltKeys, difDetails);
    return difDetails;
  }

  DifferDetails diffChildRowFinderManager(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails)
  {
    ViewDefImpl orgViewDef = (ViewDefImpl)orgDef;
    // Checks orgDef before dereferencing the cast value, so a null original means no finder
    // manager.
    RowFinderManagerImpl orgRowFinderManager = orgDef == null ? null : orgViewDef.mRowFinderManager;
    
    if ((mRowFinderManager != null) || (orgRowFinderManager != null))
      difDetails = DifferChildren.diffChild(docDef, this, "RowFinders", mRowFinderManager, orgRowFinderManager, difDetails);
    return difDetails;
  }

  @Override
  public DifferDetails diffChildren(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails)
  {
    // Called only for its side effect, and before any child diff; the result is discarded.
    getAttributeDefImpls();
    difDetails = super.diffChildren(docDef, orgDef, difDetails);
    difDetails = diffChildrenEntityReferences(docDef, orgDef, difDetails);
    difDetails = diffChildrenAssociationReferences(docDef, orgDef, difDetails);
    difDetails = diffChildrenAttrDefs(docDef, orgDef, difDetails);
    difDetails = diffChildrenViewCriterias(docDef, orgDef, difDetails);
    difDetails = diffChildDeclWhere(docDef, orgDef, difDetails);
    difDetails = diffChildStaticList(docDef, orgDef, difDetails);
    difDetails = diffChildKeyAttrList(docDef, orgDef, difDetails);
    difDetails = diffChildrenAltKeys(docDef, orgDef, difDetails);
    difDetails = diffChildRowFinderManager(docDef, orgDef, difDetails);
    return difDetails;
  }

  @Override
  public void applyDiffContents(DifferDetails dif, DiffResolver resolver)
  {
    super.applyDiffContents(dif, resolver);
    DifferChangeMap detailMap = dif.getDetailMap();
    for (int j = 0; j < DIFF_STRING_ELEMS.length; j++)
    {
      // Each case index is a position in DIFF_STRING_ELEMS, so that array's order must match these
      // cases or values go to the wrong setter. updValues[0] holds the new value.
      Object[] updValues;
      if ((updValues = (Object[])detailMap.getValue(DIFF_STRING_ELEMS[j])) != null)
      {
        String strVal = (String)updValues[0];
        switch (j)
        {
        case 0: 
          // Any change to the definition class aborts the whole apply, leaving string settings
          // from earlier elements already set.
          throw new UnsupportedOperationException("Changing DefClass is not allowed");
        case 1: 
          setSelectClause(strVal);
          break;
        case 2: 
          setFromClause(strVal);
          break;
        case 3: 
          setWhereClause(strVal);
          break;
        case 4: 
          setOrderByClause(strVal);
          break;
        case 5: 
          setQueryHint(strVal);
          break;
        case 6: 
          setRowMatch(strVal);
          break;
        case 7: 
          setRowClass(JBOClass.findCustomClass(strVal, ViewRowImpl.class));
          
          break;
        case 8: 
          setRowClientProxyClassName(strVal);
          break;
        case 9: 
          setRowInterfaceName(strVal);
          break;
        case 10: 
          setStoredProcedureName(strVal);
          break;
        case 11: 
          // strVal must be a key of XML_FETCH_MODE_TABLE; any other value, including null, unboxes
          // null and throws NullPointerException.
          setFetchMode(((Byte)XML_FETCH_MODE_TABLE.get(strVal)).byteValue());
          
          break;
        case 12: 
          // strVal must be a key of XML_ACCESS_MODE_TABLE, as for the fetch mode.
          setAccessMode(((Byte)XML_ACCESS_MODE_TABLE.get(strVal)).byteValue());
          
          break;
        case 13: 
          // Only "Partial" yields 0; every other value, including null, yields 1.
          int iterMode = "Partial".equals(strVal) ? 0 : 1;
          
          setIterMode(iterMode);
          break;
        case 14: 
          // valueOf throws IllegalArgumentException for a name outside AutoRefreshMode and
          // NullPointerException for null.
          AutoRefreshMode mode = AutoRefreshMode.valueOf(strVal);
          setAutoRefreshMode(mode);
          
          break;
        case 15: 
          // "All" gives 1 and "None" gives 2; any other value leaves mPassivate unchanged but
          // still marks scalar 40 dirty.
          if ("All".equals(strVal))
          {
            mPassivate = 1;
          }
          else if ("None".equals(strVal)) {
            mPassivate = 2;
          }
          setScalarDirty(40, true);
          break;
        case 16: 
          setSdoName(strVal);
          break;
        case 17: 
          setSdoNameSpace(strVal);
          break;
        }
        
      }
      
    }
    
    for (int j = 0; j < DIFF_INT_ELEMS.length; j++)
    {
      // Each case index is a position in DIFF_INT_ELEMS, so that array's order must match these
      // cases.
      Object[] updValues;
      if ((updValues = (Object[])detailMap.getValue(DIFF_INT_ELEMS[j])) != null)
      {
        int intVal = ((Integer)updValues[0]).intValue();
        
        switch (j)
        {
        case 0: 
          setBindingStyle(intVal);
          break;
        case 1: 
          setMaxRowsPerNode(intVal);
          break;
        case 2: 
          setMaxActiveNodes(intVal);
          break;
        case 3: 
          setSelectClauseFlags(intVal);
          break;
        case 4: 
          setFromClauseFlags(intVal);
          break;
        case 5: 
          setWhereClauseFlags(intVal);
          break;
        case 6: 
          // The cast keeps only the low 16 bits: 40000 becomes -25536.
          setFetchSize((short)intVal);
          break;
        case 7: 
          setMaxFetchSize(intVal);
          break;
        case 8: 
          setRangeSize(intVal);
          break;
        case 9: 
          setRangePagingCacheFactor(intVal);
        }
        
      }
      
    }
    
    for (int j = 0; j < DIFF_BOOL_ELEMS.length; j++)
    {
      // Each case index is a position in DIFF_BOOL_ELEMS, so that array's order must match these
      // cases.
      Object[] updValues;
      if ((updValues = (Object[])detailMap.getValue(DIFF_BOOL_ELEMS[j])) != null)
      {
        boolean boolVal = ((Boolean)updValues[0]).booleanValue();
        
        switch (j)
        {
        case 0: 
          setDupBaseDef(boolVal);
          break;
        case 1: 
          setFullSql(boolVal);
          break;
        case 2: 
          setViewLinkAccessorRetained(boolVal);
          break;
        case 3: 
          setSelectAllAttributes(boolVal);
          break;
        case 4: 
          setUseGlueCode(boolVal);
          break;
        case 5: 
          setSdoGen(boolVal);
          break;
        case 6: 
          setServiceWarnings(boolVal);
        }
        
      }
      
    }
    
  }

  @Override
  public void applyDiffChildren(DifferDetails dif, DiffResolver resolver)
  {
    super.applyDiffChildren(dif, resolver);
    DifferChangeMap detailMap = dif.getDetailMap();
    // With no detail map there are no child changes to merge.
    if (detailMap == null) {
      return;
    }
    
    DifferChildren difRowRefs = (DifferChildren)detailMap.getValue("EntityUsage");
    DiffChildrenMerge dm; if (difRowRefs != null)
    {
      dm = new DiffChildrenMerge()
      {
        public void insertChild(Object id, Object value)
        {
          RowReference rowRef = (RowReference)value;
          // New references are flagged new down through their children, updated ones dirty, so
          // both are picked up when the definition is written.
          rowRef.setNewRecurse(true);
          addRowReference(rowRef);
        }
        
        public void updateChild(Object id, Object value, Object oldValue)
        {
          RowReference rowRef = (RowReference)value;
          rowRef.setDirty(true);
          addRowReference(rowRef);
        }
        
        public void removeChild(Object id)
        {
          removeRowReference((String)id);
        }
        
        public void applyDiffChanges(Object id, DifferDetails difDetails, DiffResolver res)
        {
          // When the usage exists, the nested changes are retargeted onto it; otherwise they apply
          // to whatever definition the details already hold.
          RowReference rowRef = getEntityUsage((String)id);
          if (rowRef != null)
            difDetails.setDef((DiffMergeable)rowRef);
          difDetails.applyDiffChanges(res);
        }
      };
      difRowRefs.applyDiffChanges(dm, resolver);
    }
    
    DifferChildren difAttrDefs = (DifferChildren)detailMap.getValue("Attribute");
    if (difAttrDefs != null)
    {
      dm = new DiffChildrenMerge()
      {
        public void insertChild(Object id, Object value)
        {
          // The result of makeClone is added, not the incoming instance.
          ViewAttributeDefImpl attrDef = (ViewAttributeDefImpl)((ViewAttributeDefImpl)value).makeClone();
          
          attrDef.setNewRecurse(true);
          addAttributeDef(attrDef);
        }
        
        public void updateChild(Object id, Object value, Object oldValue)
        {
          ViewAttributeDefImpl attrDef = (ViewAttributeDefImpl)((ViewAttributeDefImpl)value).makeClone();
          
          attrDef.setDirty(true);
          addAttributeDef(attrDef);
        }
        
        public void removeChild(Object id)
        {
          removeAttribute((String)id);
        }
        

        public void applyDiffChanges(Object id, DifferDetails difDetails, DiffResolver res)
        {
          // Nested changes go to the current attribute of that name when one exists.
          AttributeDefImpl attrDef = (AttributeDefImpl)lookupAttributeDef((String)id);
          
          if (attrDef != null)
            difDetails.setDef(attrDef);
          difDetails.applyDiffChanges(res);
        }
      };
      difAttrDefs.applyDiffChanges(dm, resolver);
    }
    
    DifferChildren difVCs = (DifferChildren)detailMap.getValue("ViewCriteria");
    if (difVCs != null)
    {
      dm = new DiffChildrenMerge()
      {
        public void insertChild(Object id, Object value)
        {
          ViewCriteriaImpl vc = (ViewCriteriaImpl)value;
          vc.setNewRecurse(true);
          getViewCriteriaManager().putViewCriteria((String)id, vc);
        }
        
        public void updateChild(Object id, Object value, Object oldValue)
        {
          ViewCriteriaImpl vc = (ViewCriteriaImpl)value;
          vc.setDirty(true);
          getViewCriteriaManager().putViewCriteria((String)id, vc);
        }
        
        public void removeChild(Object id)
        {
          getViewCriteriaManager().removeViewCriteria((String)id);
        }
        
        public void applyDiffChanges(Object id, DifferDetails difDetails, DiffResolver res)
        {
          ViewCriteriaImpl vc = (ViewCriteriaImpl)getViewCriteriaManager().getViewCriteria((String)id);
          
          if (vc != null)
            difDetails.setDef(vc);
          difDetails.applyDiffChanges(res);
        }
      };
      difVCs.applyDiffChanges(dm, resolver);
    }
    
    DifferChildren difDeclWC = (DifferChildren)detailMap.getValue("DeclarativeWhereClause");
    if (difDeclWC != null)
    {
      dm = new DiffChildrenMerge()
      {
        public void insertChild(Object id, Object value)
        {
          // Insert and update also mark this view definition dirty.
          mReqdVC = ((DeclarativeWhereClauseDef)value);
          mReqdVC.setNewRecurse(true);
          setDirty(true);
        }
        
        public void updateChild(Object id, Object value, Object oldValue)
        {
          mReqdVC = ((DeclarativeWhereClauseDef)value);
          mReqdVC.setDirty(true);
          setDirty(true);
        }
        
        public void removeChild(Object id)
        {
          mReqdVC = null;
        }
        
        public void applyDiffChanges(Object id, DifferDetails difDetails, DiffResolver res)
        {
          // Details aimed at any view definition are redirected to this instance, which owns the
          // declarative where clause.
          if ((difDetails.getDef() instanceof ViewDefImpl))
          {
            difDetails.setDef(ViewDefImpl.this);
          }
          
          difDetails.applyDiffChanges(res);
        }
      };
      difDeclWC.applyDiffChanges(dm, resolver);
    }
  }

  /**
   * Marks the SDO definition dirty when the definition state or any attribute relevant
   * to the SDO shape differs from the original.
   */
  private void checkAndSetSdoDirty(ViewDefImpl oldState, AttributeDef[] newAttrs, AttributeDef[] oldAttrs)
  {
    // Nothing to do when SDO generation is off, or when the SDO definition is already marked
    // dirty.
    if ((!isSdoGen()) || (isSdoDirty()))
    {
      return;
    }
    

    // Any change in definition state alone marks the SDO definition dirty.
    if ((oldState != null) && (getDefinitionState(null) != oldState.getDefinitionState(null)))
    {

      setSdoDirty(true);
      return;
    }
    

    // With no current attributes, every original attribute has been removed, so the first one that
    // counts for SDO marks it dirty.
    if ((newAttrs == null) || (newAttrs.length <= 0))
    {
      if (oldAttrs == null) {
        return;
      }
      
      int size = oldAttrs.length;
      for (int j = 0; j < size; j++)
      {
        ViewAttributeDefImpl oldAttr = (ViewAttributeDefImpl)oldAttrs[j];
        if (checkAndSetSdoDirty(oldAttr)) {
          return;
        }
      }
      
      return;
    }
    
    Map<String, ViewAttributeDefImpl> origAttrsMap = null;
    if ((oldAttrs != null) && (oldAttrs.length > 0))
    {
      // Originals are keyed by name; each match is removed from the map, so the entries left
      // afterwards are the attributes that were removed.
      origAttrsMap = new HashMap<>(oldAttrs.length);
      
      int size = oldAttrs.length;
      for (int j = 0; j < size; j++)
      {
        ViewAttributeDefImpl oldAttr = (ViewAttributeDefImpl)oldAttrs[j];
        origAttrsMap.put(oldAttr.getName(), oldAttr);
      }
    }
    
    for (int j = 0; j < newAttrs.length; j++)
    {
      ViewAttributeDefImpl newAttr = (ViewAttributeDefImpl)newAttrs[j];
      ViewAttributeDefImpl oldAttr = origAttrsMap != null ? origAttrsMap.remove(newAttr.getName()) : null;
      

      // Only new or dirty attributes are compared; unchanged ones cannot alter the SDO shape.
      if (((newAttr.isNew()) || (newAttr.isDirty())) && 
        (checkAndSetSdoDirty(newAttr, oldAttr))) {
        return;
      }
      
    }
    
    if (origAttrsMap == null) {
      return;
    }
    
    // Original attributes left in the map were removed from the definition
    for (ViewAttributeDefImpl oldAttr : origAttrsMap.values())
    {
      if (checkAndSetSdoDirty(oldAttr)) {
        return;
      }
    }
  }

  private boolean checkAndSetSdoDirty(ViewAttributeDefImpl newAttr, ViewAttributeDefImpl oldAttr)
  {
    // No original of that name means the attribute was added, so it counts if it would count
    // alone.
    if (oldAttr == null) {
      return checkAndSetSdoDirty(newAttr);
    }
    if (newAttr.isSDOHidden() != oldAttr.isSDOHidden())
    {
      setSdoDirty(true);
      return true;
    }
    

    // Java types are compared by identity. Default value and XSD type may be null on either side.
    // When all of these match, only a change in definition state marks dirty.
    if ((newAttr.isSDOHidden() == oldAttr.isSDOHidden()) && (newAttr.getJavaType() == oldAttr.getJavaType()) && (newAttr.getScale() == oldAttr.getScale()) && (newAttr.getPrecision() == oldAttr.getPrecision()) && (objectEquals(newAttr.getDefaultValue(), oldAttr.getDefaultValue())) && (objectEquals(newAttr.getXSDType(), oldAttr.getXSDType())))
    {
      if (newAttr.getDefinitionState(null) != oldAttr.getDefinitionState(null))
      {
        setSdoDirty(true);
        return true;
      }
      
    }
    else
    {
      setSdoDirty(true);
      return true;
    }
    
    return false;
  }

  private boolean checkAndSetSdoDirty(ViewAttributeDefImpl attrDef)
  {
    // Returns true only after setting the SDO dirty flag, which lets callers stop at the first
    // hit.
    byte attrKind = attrDef.getAttributeKind();
    
    // View link accessor attributes matter only when the destination view generates SDO
    if ((attrKind == 2) || (attrKind == 6)) {
      // Reverse accessors never affect the SDO shape.
      if (attrDef.isReverseAccessor()) {
        return false;
      }
      ViewLinkDefImpl link;
      try {
        link = findViewLinkDefImpl(attrDef);
      }
      catch (Exception e)
      {
        // A link that cannot be resolved is treated as absent, so it never marks dirty.
        link = null;
      }
      
      if ((link == null) || (link.isSDOHidden()))
      {
        return false;
      }
      
      ViewDefImpl view = (ViewDefImpl)link.getDestinationOwner();
      if ((view == null) || (!view.isSdoGen())) {
        return false;
      }
      setSdoDirty(true);
      return true;
    }
    
    // Kind 7 never counts. Every other attribute counts unless hidden from SDO.
    if ((attrKind != 7) && (!attrDef.isSDOHidden()))
    {

      setSdoDirty(true);
      return true;
    }
    return false;
  }

  /**
   * Null-safe equality: two nulls are equal, and one null is unequal to anything else.
   */
  private boolean objectEquals(Object o1, Object o2)
  {
    if (o1 == o2) {
      return true;
    }
    if ((o1 == null) || (o2 == null)) {
      return false;
    }
    return o1.equals(o2);
  }

    /**
     * Reverse lookup of the table. -1 gives null, as does a value with no entry. If two keys share
     * a value, HashMap iteration order decides which key is returned.
     */
    static String getFetchModeString(byte fetchMode) {
        String retVal = null;
        String strVal;
        if (fetchMode != -1) {
            for (Iterator iter = XML_FETCH_MODE_TABLE.keySet().iterator(); iter.hasNext(); ) {
                strVal = (String) iter.next();
                if (((Byte) XML_FETCH_MODE_TABLE.get(strVal)).byteValue() == fetchMode) {
                    retVal = strVal;
                    break;
                }

            }
        }
        return retVal;
    }

    /**
     * A null or empty mode string removes the attribute from an existing def's XML; for a new base
     * def nothing is written.
     */
    static void writeFetchMode(final DefWriter jos, final byte fetchMode, final boolean isDefNewBase) {
        final String strVal = getFetchModeString(fetchMode);
        if (strVal != null && strVal.length() > 0) {
            jos.writeString("FetchMode", strVal);
        }
        else {
            if (!isDefNewBase) {
                jos.removeAttribute("FetchMode");
            }
        }

    }

    static String getAccessModeString(byte accessMode) {
        String retVal = null;
        String strVal;
        if (accessMode != -1) {
            for (Iterator iter = XML_ACCESS_MODE_TABLE.keySet().iterator(); iter.hasNext(); ) {
                strVal = (String) iter.next();
                if (((Byte) XML_ACCESS_MODE_TABLE.get(strVal)).byteValue() == accessMode) {
                    retVal = strVal;
                    break;
                }
            }
        }
        return retVal;
    }

    static void writeAccessMode(final DefWriter jos, final byte accessMode, 
                                final boolean cacheFactorChanged, 
                                final int rangePagingCacheFactor, boolean isDefNewBase) {
        final String strVal = getAccessModeString(accessMode);
        if (strVal != null && strVal.length() > 0) {
            jos.writeString("AccessMode", strVal);
            // The cache factor is written only for access mode 4, only when the factor is set (not
            // -1), and only when its own dirty flag is on. The factor is never removed on its own.
            if (accessMode == 4 && rangePagingCacheFactor != -1 && 
                cacheFactorChanged) {
                jos.writeInt("RangePagingCacheFactor", 
                             rangePagingCacheFactor);
            }
        }
        else {
            if (!isDefNewBase) {
                jos.removeAttribute("AccessMode");
            }
        }

    }

    /**
     * Returns the table key whose value matches, else the decimal string, e.g. 500 with no
     * matching entry gives "500". -2 gives null.
     */
    static String getMaxFetchSizeString(int intVal) {
        String retVal = null;

        if (intVal != -2) {
            Iterator iter = XML_MAX_FETCH_SIZE_TABLE.keySet().iterator();
            boolean written = false;
            String strVal;
            while (iter.hasNext()) {
                strVal = (String) iter.next();
                if (((Integer) XML_MAX_FETCH_SIZE_TABLE.get(strVal)).intValue() == intVal) {
                    return strVal;
                }

            }
            retVal = String.valueOf(intVal);
        }
        return retVal;
    }

    /**
     * -2 means unset. Any other value is written as a number, whether or not it matches a table
     * entry.
     */
    static void writeMaxFetchSize(final DefWriter jos, final int intVal, boolean isDefNewBase) {
        String strVal;
        if (intVal != -2) {
            Iterator iter = XML_MAX_FETCH_SIZE_TABLE.keySet().iterator();
            boolean written = false;
        
            while (iter.hasNext()) {
                strVal = (String) iter.next();
                if (((Integer) XML_MAX_FETCH_SIZE_TABLE.get(strVal)).intValue() == intVal) {
                    jos.writeInt("MaxFetchSize", intVal);
                    written = true;
                    break;
                }
            }

            if (!written) {
                jos.writeInt("MaxFetchSize", intVal);
            }

        }
        else {
            if (!isDefNewBase) {
                jos.removeAttribute("MaxFetchSize");
            }
        }
    }

    /**
     * -1 with skipUnknown writes nothing. Any unmapped value, including -1 without skipUnknown, is
     * written as "default".
     */
    static void writeBindingStyle(DefWriter jos, int bindingStyle, boolean skipUnknown) {
      if ((bindingStyle != -1) || !skipUnknown) {
        String strVal;
        if (bindingStyle == 1) {
          strVal = "Oracle";
        } else if (bindingStyle == 2) {
          strVal = "OracleName";
        } else if (bindingStyle == 0) {
          strVal = "JDBC";
        } else { // unknown binding style
          strVal = "default";
        }
        jos.writeString("BindingStyle", strVal);      
      }
    }

    @Override
    public void writeXMLContents() {
        super.writeXMLContents();
    }

    @Override
    public void writeContents(DefWriter jos) {
        // An edit object, when present, writes in place of this def.
        checkEditableWithDefWriter(jos);
        final ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
        if (pEdit != null) {
            pEdit.writeContents(jos);
            return;
        }

        // Throughout this method, a property at its default is removed from an existing def's XML,
        // while a new base def simply omits it.
        boolean isDefNewBase = isDefNewBase(); // info whether this def is a new base def
        String strVal;
        byte byteVal;
        int intVal;

        // refresh the view link related info of the view attributes before writing

        AttributeDef[] attrDefs = getRawAttributeDefs(false);

        if (attrDefs != null) {
            for (int i = 0; i < attrDefs.length; i++) {
                if (attrDefs[i] instanceof ViewAttributeDefImpl) {
                    ((ViewAttributeDefImpl) attrDefs[i]).getVLRelatedInfo(false);
                }
            }
        }
        super.writeContents(jos);
        // Only bit 1 of mDupBaseDef is stored.
        if (isScalarDirty(11)) {
            // write the property if it has a non-zero value
            if ((mDupBaseDef & 1) != 0) {
                jos.writeBoolean("DupBaseDef", (mDupBaseDef & 1) != 0);
            } else {
                if (!isDefNewBase) {
                    jos.removeAttribute("DupBaseDef");
                }
            }
        }
        ViewDefImpl baseDef = (ViewDefImpl)getBaseDefObject();
        // DefClass is written only for a subclass, and only when its class differs from the base
        // def's class.
        if (getClass() != ViewDefImpl.class &&
            (baseDef == null || getClass() != baseDef.getClass())) {
            jos.writeString("DefClass", getClass().getName());
        }

        if (isFullSql()) {
            jos.writeBoolean("CustomQuery", true);
        }
        if (isScalarDirty(12)) {
          writeBindingStyle(jos, mBindingStyle, true);
        }
        else {
          // When the binding style is not dirty but a base def exists, "default" is written
          // explicitly.
          if (getBaseDefObject() != null) {
            writeBindingStyle(jos, -1, false);
          }
        }

        if (isScalarDirty(13)) {
                intVal = getMaxRowsPerNode();
                if (intVal != -1) {
                    jos.writeInt("MaxRowsPerNode", intVal);
                }
                else {
                    if (!isDefNewBase) {
                        jos.removeAttribute("MaxRowsPerNode");
                    }
                }
            }
            if (isScalarDirty(14)) {
                intVal = getMaxActiveNodes();
                if (intVal != -1) {
                    jos.writeInt("MaxActiveNodes", intVal);
                }
                else {
                    if (!isDefNewBase) {
                        jos.removeAttribute("MaxActiveNodes");
                    }
                }
            
            }

        // With a custom query, the select, from and where clauses and their flags are neither
        // written nor removed.
        if (!isFullSql()) {
            intVal = getSelectClauseFlags();
            // When bit 1 of a clause's flags is set, the clause text is not written, but the flags
            // themselves still are.
            if ((intVal & 1) == 0) {
                if (isScalarDirty(15)) {
                    strVal = getSelectClause();
                    if (strVal == null || strVal.length() <= 0) {
                        if (!isDefNewBase) {
                            jos.removeAttribute("SelectList");
                        }
                    }
                    else {
                        jos.writeString("SelectList", strVal);
                    }
                }
            }
            if (isScalarDirty(16)) {
                if (intVal != 0) {
                    jos.writeInt("SelectListFlags", intVal);
                }
                else {
                    if (!isDefNewBase) {
                        jos.removeAttribute("SelectListFlags");
                    }
                }
            }
            // intVal is reused for each clause's flags, so each flags block must stay after its
            // own getter; moving one would write the wrong clause's flags.
            intVal = getFromClauseFlags();
            if ((intVal & 1) == 0) {
                if (isScalarDirty(17)) {
                    strVal = getFromClause();
                    if (strVal == null || strVal.length() <= 0) {
                        if (!isDefNewBase) {
                            jos.removeAttribute("FromList");
                        }
                    }
                    else {
                        jos.writeString("FromList", strVal);
                    }
                }
            }

            if (isScalarDirty(18)) {
                if (intVal != 0) {
                    jos.writeInt("FromListFlags", intVal);
                }
                else {
                    if (!isDefNewBase) {
                        jos.removeAttribute("FromListFlags");
                    }
                }
            }
            intVal = getWhereClauseFlags();
            if ((intVal & 1) == 0) {
                if (isScalarDirty(19)) {
                    // Only the statement text is written; bind variables returned alongside it are
                    // not.
                    StmtWithBindVars pStmtWithBindVars = getWhereClause(null, 0,
                        null);
                    if (pStmtWithBindVars == null ||
                        pStmtWithBindVars.mStmt == null ||
                        pStmtWithBindVars.mStmt.length() <= 0) {
                        if (!isDefNewBase) {
                            jos.removeAttribute("Where");
                        }
                    }
                    else {
                        jos.writeString("Where", pStmtWithBindVars.mStmt);
                    }

                }
            }
            if (isScalarDirty(20)) {
                if (intVal != 0) {
                    jos.writeInt("WhereFlags", intVal);
                }
                else {
                    if (!isDefNewBase) {
                        jos.removeAttribute("WhereFlags");
                    }
                }
            }
        }
        if (isScalarDirty(21)) {
            strVal = getOrderByClause();
            if (strVal == null || strVal.length() <= 0) {
                if (!isDefNewBase) {
                    jos.removeAttribute("OrderBy");
                }
            }
            else {
                jos.writeString("OrderBy", strVal);
            }
        }
        if (isScalarDirty(22)) {
            strVal = getQueryHint();
            if (strVal == null || strVal.length() <= 0) {
                if (!isDefNewBase) {
                    jos.removeAttribute("QueryHint");
                }
            }
            else {
                jos.writeString("QueryHint", strVal);
            }
        }

        if (isScalarDirty(23)) {
            strVal = getRowMatch();
            if (strVal == null || strVal.length() <= 0) {
                if (!isDefNewBase) {
                    jos.removeAttribute("RowMatch");
                }
            }
            else {
                jos.writeString("RowMatch", strVal);
            }
        }

        Class cls = getRowClass();
        if (cls != null && !ViewRowImpl.class.equals(cls)) {
            if (isScalarDirty(24)) {
                jos.writeString("RowClass", cls.getName());
            }
        }
        if (isScalarDirty(25)) {
            strVal = getRowClientProxyClassName();
            if (strVal == null || strVal.length() <= 0) {
                if (!isDefNewBase) {
                    jos.removeAttribute("ClientRowProxyName");
                }
            }
            else {
                jos.writeString("ClientRowProxyName", strVal);
            }
        }

        if (isScalarDirty(26)) {
            strVal = getRowInterfaceName();
            if (strVal == null || strVal.length() <= 0) {
                if (!isDefNewBase) {
                    jos.removeAttribute("RowInterface");
                }
            }
            else {
                jos.writeString("RowInterface", strVal);
            }
        }

        if (isScalarDirty(27)) {
            strVal = getStoredProcedureName();
            if (strVal == null || strVal.length() <= 0) {
                if (!isDefNewBase) {
                    jos.removeAttribute("StoredProcedure");
                }
            }
            else {
                jos.writeString("StoredProcedure", strVal);
            }
        }

        if (isScalarDirty(28)) {

            writeFetchMode(jos, mFetchMode, isDefNewBase);

        }
        if (isScalarDirty(29)) {

            if (mFetchSize != -1) {
                jos.writeInt("FetchSize", mFetchSize);
            }
            else {
                if (!isDefNewBase) {
                    jos.removeAttribute("FetchSize");
                }
            }
        }

        if (isScalarDirty(30)) {
            writeMaxFetchSize(jos, mMaxFetchSize, isDefNewBase);
        }
        if (isScalarDirty(31)) {
            intVal = mRangeSize;
            if (intVal != -2) {
                jos.writeInt("RangeSize", intVal);
            }
            else {
                if (!isDefNewBase) {
                    jos.removeAttribute("RangeSize");
                }
            }
        }
        if (isScalarDirty(32)) {
           byteVal = mAccessMode;
           writeAccessMode(jos, byteVal, isScalarDirty(33),
                           mRangePagingCacheFactor, isDefNewBase);
        }
        if (isScalarDirty(34)) {
            intVal = getIterMode();
            // Any mode other than 1 is written as "Partial"; 1 removes the attribute.
            if (intVal != 1) {
                jos.writeString("PageIterMode", "Partial");
            }
            else {
                if (!isDefNewBase) {
                    jos.removeAttribute("PageIterMode");
                }
            }
        }
        if (isScalarDirty(35)) {

            boolean b = isViewLinkAccessorRetained();

            if (b) {
                jos.writeBoolean("ViewLinkAccessorRetained", b);
            }
            else {
                if (!isDefNewBase) {
                    jos.removeAttribute("ViewLinkAccessorRetained");
                }
            }
        }
        if (isScalarDirty(36)) {
            boolean b = isSelectAllAttributes();

            if (b) {
                jos.writeBoolean("SelectAllAttributes", b);
            }
            else {
                if (!isDefNewBase) {
                    jos.removeAttribute("SelectAllAttributes");
                }
            }
        }

        // Read even when not dirty, because it also gates AutoRefreshMode below.
        final boolean boolVal = isAutoRefreshEnabled();
        if (isScalarDirty(37)) {
            if (boolVal) {
                jos.writeBoolean("AutoRefresh", boolVal);
            }
            else {
                if (!isDefNewBase) {
                    jos.removeAttribute("AutoRefresh");
                }
            }
        }
        if (boolVal && isScalarDirty(38)) {
            // OnNextQuery is left out of the XML, while None and ToEntityCache are written by
            // name, even though the field starts as None.
            if (mAutoRefreshMode != AutoRefreshMode.OnNextQuery) {
                jos.writeString("AutoRefreshMode",
                                mAutoRefreshMode.toString());
            }
            else { 
                if (!isDefNewBase)
                  jos.removeAttribute("AutoRefreshMode");
            }
        }
        if (isScalarDirty(39)) {
            final boolean boolVal1 = isEffectiveDated();

            if (boolVal1) {
                jos.writeBoolean("IsEffectiveDated", boolVal1);
            }
            else { 
                if (!isDefNewBase)
                  jos.removeAttribute("IsEffectiveDated");
            }
        }

        if (isScalarDirty(40)) {

            // 1 is written as "All", 2 as "None", and 0 removes the attribute. Any other value
            // writes nothing.
            if (mPassivate != 0) {
                if (mPassivate == 1) {
                    jos.writeString("Passivate", "All");
                }
                else {
                    if (mPassivate == 2) {
                        jos.writeString("Passivate", "None");
                    }
                }
            }
            else { 
                if (!isDefNewBase)
                  jos.removeAttribute("Passivate");
            }
        }

        if (isScalarDirty(41)) {
            final boolean boolVal1 = isUseGlueCode();
            if (boolVal1) {
                jos.writeBoolean("UseGlueCode", true);
            }
            else { 
                if (!isDefNewBase)
                  jos.removeAttribute("UseGlueCode");
            }
        }

        if (isScalarDirty(42)) {
            final boolean boolVal1 = mSdoGen;
            if (boolVal1) {
                jos.writeBoolean("SdoGen", boolVal1);
            }
            else {
                if (!isDefNewBase)
                    jos.removeAttribute("SdoGen");
            }
        }

        // The SDO attributes are touched only while mSdoGen is set; turning it off leaves them in
        // place. With package "a.b" and name "Emp", the value written is "a.b.Emp".
        if (mSdoGen && isScalarDirty(43)) {
            if (mSdoName != null && mSdoName.length() > 0) {
                if (mSdoPackageName!=null && mSdoPackageName.length() > 0) {
                    String sdoFullName = mSdoPackageName + '.' + mSdoName;
                    jos.writeString("SdoName", sdoFullName);
                } else {
                    jos.writeString("SdoName", mSdoName);
                }
            }
            else { 
                if (!isDefNewBase)
                  jos.removeAttribute("SdoName");
            }
        }

        if (mSdoGen && isScalarDirty(44)) {
            if (mSdoNameSpace != null && mSdoNameSpace.length() > 0) {
                jos.writeString("SdoNameSpace", mSdoNameSpace);
            }
            else { 
                if (!isDefNewBase)
                  jos.removeAttribute("SdoNameSpace");
            }
        }

        if (mSdoGen && isScalarDirty(45)) {
            if (mServiceWarnings) {
                jos.writeBoolean("ServiceWarnings", mServiceWarnings);
            }
            else { 
                if (!isDefNewBase)
                  jos.removeAttribute("ServiceWarnings");
            }
        }

    }

    private RowReference getRowRefFromVTable(String entityUsageName) {
        return mTempEOInfoRefsVTable != null ? (RowReference)mTempEOInfoRefsVTable.get(entityUsageName) : null;
    }

    /**
     * An entry with the same name replaces the earlier one. The def is always marked dirty.
     */
    void addRowReference(RowReference rowRef) {
            putRowRefInVTable(rowRef);
            setDirty(true);
    }

    /**
     * The def is marked dirty only when an entry was actually removed; with no table, false is
     * returned.
     */
    boolean removeRowReference(String id) {
        boolean isRemoved = false;
        if (mTempEOInfoRefsVTable != null && 
            mTempEOInfoRefsVTable.remove(id) != null) {
                setDirty(true);
                isRemoved = true;
        }
          
            return isRemoved;
    }

    private void putRowRefInVTable(RowReference rowRef) {
        if (mTempEOInfoRefsVTable == null) {
            mTempEOInfoRefsVTable = new HashMap(4);
        }
        mTempEOInfoRefsVTable.put(rowRef.getName(), rowRef);
    }

    /**
     * The lookup casts to ViewAttributeDefImpl, so entries put here must be of that type.
     */
    protected AttributeDefImpl getAttrDefFromVTable(String attrName) {
        return mTempAttrRefsVTable != null ? (ViewAttributeDefImpl)mTempAttrRefsVTable.get(attrName) : null;
    }

    protected void putAttrDefInVTable(AttributeDefImpl attrDef) {
        if (mTempAttrRefsVTable == null) {
            // assume 20 attributes (may grow!)
            mTempAttrRefsVTable = new HashMap(20);
        }
        mTempAttrRefsVTable.put(attrDef.getName(), attrDef);
    }

    public PersDefBase allocatePDef() {
        return new PDefViewObject();
    }

    /**
     * A custom query with no attribute references counts as ready even though resolveDefObject
     * leaves it unresolved.
     */
    boolean isDefReady() {
        return isDefResolved() ||
               mFullSql && mAttrRefs.size() == 0;
    }

    @Override
    public void resolveDefObject() {
        // An edit object, when present, resolves in place of this def.
        final ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
        if (pEdit != null) {
            pEdit.resolveDefObject(); return;
        }

        // first resolve the base just like any other def (takes care of inheritance
        // anyway).
        super.resolveDefObject();
        // then resolve the view stuff.
        if ((mDefResolved & 2) != 2) {
            Object propVal = null;
            // The property marks the def as composite when read. When the flag was already set but
            // the property was not, the property is stored first and the base queries are
            // flattened.
            if ((propVal =
                    getProperty("_adf_composite_view_object", null)) != null &&
                Boolean.TRUE.toString().equals(propVal)) {
                mIsComposite = true;
                // check whether the base view queries are inlined
                if ((propVal = 
                    getProperty("_adf_compvo_base_view_queries_inlined", null)) != 
                    null && 
                    Boolean.TRUE.toString().equals(propVal))
                    mIsCompVOBaseViewQueriesInlined = true;
                
            }
            else
            // flatten the base queries
            if (mIsComposite) {
                setProperty("_adf_composite_view_object",
                            Boolean.TRUE.toString(), null);
                flattenCompositeViewDef();
            }
            resolveDefInternal();
            verifyViewCriteria();
            // Effective dating is applied again after the attributes are resolved.
            if (mIsEffectiveDated)
                this.setEffectiveDated(true);     
            mDefResolved = 2;
            // The temporary entity-usage table is only used while resolving and is dropped here.
            mTempEOInfoRefsVTable = null;
            mAltKeyNameList = null;
            // a custom query without any attribute defs leaves the def unresolved
            if (mFullSql && mAttrRefs.size() == 0)
                mDefResolved = 0;
            // createDef runs only when resolution completed. The attributes are resolved in either
            // case.
            if (mDefResolved == 2) {
                createDef();
            }

            for (Object ad : mAttrRefs) {
                ((AttributeDefImpl)ad).resolve();
            }

        }
    }

    String genCompVOUniqueName(String prefix, String viewAttrName, 
                               Map mapToCheck) {
        String attrNameBase =
            prefix != null ? JboStringUtil.concat(prefix, 
                                                  viewAttrName).toString() 
                           : viewAttrName;
        String attrName = attrNameBase;
        String indexStr = null;

        // append an index, truncating the base to keep the name within 30 characters
        for (int index = 0;; ++index) {
            indexStr = String.valueOf(index);
            String base = attrNameBase;
            if (attrNameBase.length() > (30 - indexStr.length())) {
                base = attrNameBase.substring(0, (30 - indexStr.length()));
            }

            attrName = base + indexStr;
            if (mapToCheck == null || mapToCheck.get(attrName) == null) {
                break;
            }
        }

        return attrName;
    }

    /**
     * For one view reference, adds the attributes that its attributes depend on and the key
     * attributes of each entity usage it touches, so that each can be found within the reference.
     */
    void flattenAddPKs( ViewReference viewRef ) 
    {
        ViewDefImpl viewDef = viewRef.getViewDef();
        // Check backward dependency attributes
        ViewAttributeDefImpl[] attrRefs = viewRef.getViewAttributeDefImpls();
        for ( int j = 0; j < attrRefs.length; j++ ) 
        {
            ViewAttributeDefImpl attrRef = (ViewAttributeDefImpl)attrRefs[j];
            ViewAttributeDefImpl ad      = (ViewAttributeDefImpl)attrRef.getAttributeDefImpl();
            ArrayList backwardDep = ad.mBackwardDep;
            if ( backwardDep != null ) 
            {
                if ( backwardDep.size() > 0 ) 
                {
                    ArrayList backwardMappedViewAttrNames = new ArrayList(backwardDep.size());
                    for ( int k = 0; k < backwardDep.size(); k++ ) 
                    {
                        Object dep = backwardDep.get(k);
                        // Notify-only dependencies need no attribute of their own and get no
                        // mapping.
                        if ( dep instanceof AttributeDependency && ((AttributeDependency)dep).isNotifyOnly() ) 
                           continue;

                        String depAttrName = dep.toString();

                        // Find the mapped viewAttrDef in the view reference.
                        ViewAttributeDefImpl mappedDepAttrDef = null;
                        for ( int l = 0; l < attrRefs.length; l++ ) 
                        {
                            if ( ( (ViewAttributeDefImpl)attrRefs[l] ).getAttributeDefImpl().getName().equals(depAttrName) ) 
                            {
                                mappedDepAttrDef = attrRefs[l];
                                break;
                            }
                        }
                        // Add in the mapped attribute def, if necessary.
                        if ( mappedDepAttrDef == null ) 
                        {
                            // The prefix plus the table of names already used keeps the generated
                            // name unique among the attributes being added.
                            String attrName = genCompVOUniqueName("BDep_", depAttrName, mTempAttrRefsVTable);
                            mappedDepAttrDef = (ViewAttributeDefImpl)addRowAttribute(attrName, viewRef.getName(), depAttrName);
                            
                            // An attribute added for an unselected dependent is left unselected
                            // too.
                            if ( attrRef.isSelected() == false ) 
                            {
                                mappedDepAttrDef.setSelected(false);
                            }

                            // The view reference's attributes have changed. We need to get a
                            // fresh copy
                            attrRefs = viewRef.getViewAttributeDefImpls();
                        }
                        // Add the dependency.
                        attrRef.addBackwardDependency(mappedDepAttrDef.getName());
                    }

                }
            }
        }
        
        // Check Primary Keys
        EntityReference entRefs[] = viewDef.getEntityUsages();
        
        if (entRefs !=null)
        for ( int j = 0; j < entRefs.length; j++ ) 
        {
            EntityReference orgRef = entRefs[j];
            // Keys are only added for entity usages that have attributes in the
            // view reference; they are selected if any of those attributes is selected.
            boolean attrInOrgRef = false;
            boolean attrSelectedInOrgRef = false;
            for ( int k = 0; k < attrRefs.length; k++ )  
            {
                ViewAttributeDefImpl attrRef = (ViewAttributeDefImpl)attrRefs[k];
                ViewAttributeDefImpl ad      = (ViewAttributeDefImpl)attrRef.getAttributeDefImpl();
                EntityReference adEntRef = ad.getEntityReference();
                if ( RowReference.isSame(adEntRef, orgRef) ) 
                {
                    attrInOrgRef = true;
                    if ( attrRef.isSelected()) 
                    {
                        attrSelectedInOrgRef = true;
                    }
                    // Once one selected attribute is found, both flags are final for this usage.
                    if ( attrSelectedInOrgRef ) 
                    {
                        break;
                    }
                }
            }
            // Usages that none of the reference's attributes map to get no key attributes.
            if ( attrInOrgRef ) 
            {
                EntityDefImpl entDef = orgRef.getEntityDef();
                AttributeDefImpl[] ekeys = entDef.getPrimaryKeys();
                // add the discriminator attributes as well.
                AttributeDefImpl[] eDiscrCols = entDef.getDiscrColumns();
                // Discriminator columns are appended after the primary keys; for example, 2 keys
                // and 1 discriminator give an array of 3.
                if (eDiscrCols !=null && eDiscrCols.length>0)
                {
                    int orgArrSize = (ekeys !=null) ? ekeys.length : 0 ;
                    AttributeDefImpl[] newEKeys = new AttributeDefImpl[orgArrSize + eDiscrCols.length];
                    if (orgArrSize>0)
                        System.arraycopy(ekeys, 0, newEKeys, 0, orgArrSize);
                    System.arraycopy(eDiscrCols, 0, newEKeys, orgArrSize, eDiscrCols.length);
                    // switch to the new array
                    ekeys = newEKeys;                    
                }                
                
                // In case of Effective Dates, add effectiveStart,EndDate as primary Keys
                if (entDef.isEffectiveDated())
                {
                    AttributeDefImpl startDate = entDef.getEffectiveStartDateAttr();
                    AttributeDefImpl endDate = entDef.getEffectiveEndDateAttr();    
                    int orgArrSize = (ekeys !=null)  ?ekeys.length : 0 ;
                    int arrSize = orgArrSize;
                    if (startDate !=null)
                        arrSize++;
                    if (endDate !=null)
                        arrSize++;
                    // A new array is built only when at least one date attribute exists; for
                    // example, 3 keys plus both dates give 5, start date before end date.
                    if (arrSize != orgArrSize )   
                    {
                        AttributeDefImpl[] newEKeys = new AttributeDefImpl[arrSize];
                        if (orgArrSize>0)
                            System.arraycopy(ekeys, 0, newEKeys, 0, orgArrSize);
                        if (startDate !=null)
                            newEKeys[orgArrSize ++] = startDate;
                        if (endDate !=null)
                            newEKeys[orgArrSize ++] = endDate;
                        // switch to the new array
                        ekeys = newEKeys;
                    }
                }
                
                
                // The null check covers an entity with no keys, no discriminators and no effective
                // dates.
                for ( int k = 0; ekeys !=null && k < ekeys.length; k++ ) 
                {
                    int l;
                    for ( l = 0; l < attrRefs.length; l++ )
                    {
                        ViewAttributeDefImpl attrRef = (ViewAttributeDefImpl)attrRefs[l];
                        ViewAttributeDefImpl ad      = (ViewAttributeDefImpl)attrRef.getAttributeDefImpl();
                        EntityReference adEntRef = ad.getEntityReference();
                        if ( RowReference.isSame(adEntRef, orgRef) ) 
                        {
                            // Matches by identity of the underlying entity attribute, not by name,
                            // and only within the same entity usage.
                            if ( ad.getAttributeDefImpl() == ekeys[k] ) 
                            {
                                // We have found the member attribute in view reference
                                break;
                            }
                        }
                    }
                    // The loop ran to the end without a break, so the key is not yet in the
                    // reference.
                    if ( l >= attrRefs.length ) 
                    {
                        // We still did not find it, so add it in.
                        // but first locate the view attribute name!!
                        AttributeDef[] viewAttrs = viewDef.getAttributeDefs();
                        String viewAttrName = null;
                        for ( int m = 0; m < viewAttrs.length; m++ ) 
                        {
                            if ( RowReference.isSame(((ViewAttributeDefImpl)viewAttrs[m]).getEntityReference(), orgRef) && 
                                 ((ViewAttributeDefImpl)viewAttrs[m]).getAttributeDefImpl() == ekeys[k] ) 
                            {
                                viewAttrName = viewAttrs[m].getName();
                                break;
                            }
                        }
                        if ( viewAttrName == null ) 
                        {
                            // Every key of an entity usage that the reference uses must be exposed
                            // as an attribute of the referenced view definition, or the whole
                            // flattening fails.
                            throw new PersistenceException("26028",
                              new String[]{viewDef.getName(), orgRef.getName(), ekeys[k].getName()});
                        } else 
                        {
                            String attrName = genCompVOUniqueName("PKA_", viewAttrName, mTempAttrRefsVTable);
                            AttributeDefImpl newAttrDef = (AttributeDefImpl)addRowAttribute(attrName, viewRef.getName(), viewAttrName);
                            // Added key attributes are selected only if some attribute of this
                            // usage in the reference is selected.
                            newAttrDef.setSelected(attrSelectedInOrgRef);
                            // Refreshing here lets the search for later keys find the attribute
                            // just added, so a key listed twice is not added twice.
                            attrRefs = viewRef.getViewAttributeDefImpls();
                        }
                    }
                }                
            }
        }
    }

  /**
   * Flattens a composite view definition: each child view reference becomes one or more entity
   * references on this view definition, each child attribute becomes a top-level attribute, and
   * view links and entity associations are rebuilt against the new references. At the end, the
   * three temp tables are replaced by the flattened ones.
   */
  void flattenCompositeViewDef() {
    int size = (mTempEOInfoRefsVTable != null) ? mTempEOInfoRefsVTable.size() :
               0;
    // With no view references recorded, there is nothing to flatten and the temp tables are left
    // as they are.
    if (size == 0) return;
    HashMap newVTable = new HashMap(size*4);
    HashMap newAttrRefsVTable = new HashMap(40);
    ArrayList newEntityAssocs = null;
    Iterator en = mTempEOInfoRefsVTable.keySet().iterator();
    ViewReference vrArray[] = new ViewReference[size];
    EntityReference newEntRefsArr[][] = new EntityReference[size][];
    int orderIndex = 0;
    boolean genSelect = false;

    boolean hasImplicitERefs = false;
    // Captured before the default select can be regenerated. Line 718 clears it when this method
    // rebuilds the select itself.
    boolean isRTGenBefore = isRuntimeSQLGeneration();
    //
    SQLBuilder builder = SQLBuilderFactory.create();

    // Cleared when a child has more than one entity usage, when a view link yields no entity
    // association reference, or when a destination is already joined. Any of these forces the
    // default WHERE, SELECT and FROM to be rebuilt.
    boolean allConvertedToAssocRefs = true;
    boolean assocJoinContainsRefName = false;

    // Once set, the inline FROM clause is never built again. Its inner loop already covers every
    // view reference.
    boolean isInlineViewForFroms = false;
    // set the ordering of the view references
    while(en.hasNext()) {
      ViewReference temp = (ViewReference)getRowRefFromVTable(( String )en.next());
      // Order indexes must be distinct and lie in 0..size-1. A repeated index leaves a null slot,
      // and the loops below dereference every slot.
      vrArray[temp.getOrderIndex()] = temp;
    }
    // add the primary keys from originating entity usages
    for (int viewRefIndx = 0; viewRefIndx < vrArray.length; viewRefIndx++) {
      ViewReference viewRef = vrArray[viewRefIndx];
      flattenAddPKs(viewRef);
    }
    // go thru all child view defs and process their original def objects
    for (int viewRefIndx = 0; viewRefIndx < vrArray.length; viewRefIndx++) {
      ViewReference viewRef = vrArray[viewRefIndx];
      ViewDefImpl viewDef = (ViewDefImpl)viewRef.getViewDef();
      viewDef.processEntityAssociations();
      EntityReference entRefs[] = viewDef.getEntityUsages();
      ViewAttributeDefImpl attrRefs[] = viewRef.getViewAttributeDefImpls();
      String   whereClause = viewRef.getWhereClause();
      ViewCriteria reqVC = viewRef.getReqdVC();
      boolean hasApplyVCs = viewRef.hasApplyViewCriteriaNames();
      // First check if we need to use inline views for the multiple EOs under the
      // outer join. If yes then set it here.
      int joinType = viewRef.getJoinType();
      boolean hasMultiEOOuter = false;
      // Any join type other than 0 or 1 over more than one entity usage forces inline views.
      if (joinType != 0 && joinType != 1 &&
          (entRefs != null) && (entRefs.length > 1)) {
        // set the inline view flag to true here.
        hasMultiEOOuter = true;
        if (Diagnostic.isOn()) {
          Diagnostic.println("Uisng inline views because of viewRef " +
                             viewRef.getName() +
                             " has multiple EOs and an outer join, type = " +
                             joinType);
        }
      }
      // The first view reference that has multiple entity usages under such a join, full SQL, a
      // WHERE clause, a required criteria with data, or applied criteria names switches the whole
      // FROM clause to inline views.
      if( (!isInlineViewForFroms) && (hasMultiEOOuter || viewRef.isFullSql() || (whereClause != null && whereClause.length() > 0)
          || (reqVC != null && reqVC.hasData()) || hasApplyVCs) ) {
        StringBuilder sFrom = new StringBuilder();
        boolean firstFlag = true;

        HashSet<String> vcAttrs = new HashSet<String>(40);

        // Scan all View References and add an inline view query for each
        // of them to the from clause.
        for (int j = 0; j < vrArray.length; j++) {
          ViewReference fromViewRef = vrArray[j];

          ViewDefImpl fromViewDef = (ViewDefImpl)fromViewRef.getViewDef();
          ViewAttributeDefImpl ads[] = null;
          HashMap innerAttrsMap = null;
          ViewAttributeDefImpl[] innerAttrs = null;

          boolean isEffectiveDatedUsage = true;
          // set the attribute reference types
          ViewAttributeDefImpl[] viewRefAttrs = fromViewRef.getViewAttributeDefImpls();
          if( viewRefAttrs != null && viewRefAttrs.length > 0 ) {
            if (innerAttrsMap == null)
              innerAttrsMap = new HashMap(fromViewRef.getAttributeCount() *2);
            for(int k = 0; k < viewRefAttrs.length; k++) {
              ViewAttributeDefImpl innerAttr = (ViewAttributeDefImpl)viewRefAttrs[k].getAttributeDefImpl();
              // Also get the corresponding top level variables from the newAttrRefsVTable
              ViewAttributeDefImpl newAttrDef = (ViewAttributeDefImpl)newAttrRefsVTable.get(viewRefAttrs[k].getName());
              if (viewRefAttrs[k].isSelected()) {
                innerAttrsMap.put(innerAttr.getName(), innerAttr);
              }
              // Change the column name in the inner view def attr to use the inline
              // view reference name as prefix.
              // Just use the alias name
              viewRefAttrs[k].setColumnName(fromViewRef.getName()+"."+innerAttr.getAliasName());
              // change the col name in the new view def as well
              if (newAttrDef!= null) {
                newAttrDef.setColumnName(fromViewRef.getName()+"."+innerAttr.getAliasName());
              }
            }
          }
          
          // Add the view link end columns to innerAttrsMap. Their aliases use
          // the inline view name as prefix.
          if(mTempEntityAssocs != null){
            for(int k=0; k<mTempEntityAssocs.size(); k++ ){
              TempEntityAssoc tempAssoc = (TempEntityAssoc)mTempEntityAssocs.get(k);
              ViewLinkDefImpl vlDef = ViewLinkDefImpl.findDefObject(tempAssoc.mAssocName);
              final boolean isDest;
              // isDest means this reference is the link's destination. References that are on
              // neither side are skipped.
              if(RowReference.isSame(fromViewRef, tempAssoc.mDstERef)){
                isDest = true;
              }else if(fromViewRef.getName().equals(tempAssoc.mSrcERefName)){
                isDest = false;
              }else{
                continue;
              }
              final AssociationEnd assocEnd;
              // mAssocEndName names the destination's end, so the source reference takes the
              // opposite end.
              if(vlDef.getSourceEnd().getName().equals(tempAssoc.mAssocEndName)){
                assocEnd = isDest ? vlDef.getSourceEnd() : vlDef.getDestinationEnd();
              }else{
                assocEnd = isDest ? vlDef.getDestinationEnd() : vlDef.getSourceEnd();
              }
             // The check only reports through the assertion facility and does not stop processing.
             if(assocEnd.getOwner() != fromViewDef){
               Diagnostic.ASSERT(false, "flattenCompositeViewDef: VL info integ issue, " +
                   "VL=" + vlDef.getName() +
                   " Src=" + tempAssoc.mSrcERefName + " Dst=" + tempAssoc.mDstERef.getName());
             }
              // A single link end that is not effective dated during the join turns off
              // effective-dated clauses for this inner query.
              if(!assocEnd.isEffectiveDatedDuringJoin()){
                isEffectiveDatedUsage = false;
              }
              AttributeDefImpl[] vlEndAttrs = assocEnd.getAttributeDefImpls();
              boolean needAliases = false;
              if(vlEndAttrs != null && (vlEndAttrs.length > 0)){
                String[] vlEndAttrAliases = new String[vlEndAttrs.length];
                if( innerAttrsMap == null ) {
                  innerAttrsMap = new HashMap(vlEndAttrs.length * 2);
                }
                for(int k2 = 0; k2 < vlEndAttrs.length; k2++) {
                  ViewAttributeDefImpl vlEndAttr = (ViewAttributeDefImpl)vlEndAttrs[k2];
                  // Every link end attribute needs a column name; otherwise error 26094 is thrown.
                  if(vlEndAttr.getColumnName() == null){
                    throw new PersistenceException("26094",
                                                   new Object[]{vlEndAttr.getName(),
                                                   vlDef.getName(), assocEnd.getName(), assocEnd.getOwner().getName()});
                  }
                  // New aliases are stored only when some column differs from its alias. Otherwise
                  // the aliases already on tempAssoc stay.
                  if(!vlEndAttr.getColumnName().equals(vlEndAttr.getAliasName())){
                    needAliases = true;
                  }
                  // For example, alias "DEPTNO" on reference "Dept" gives "Dept.DEPTNO".
                  vlEndAttrAliases[k2] = fromViewRef.getName() + "."+vlEndAttr.getAliasName();
                  innerAttrsMap.put(vlEndAttr.getName(), vlEndAttr);
                }
                if(needAliases){
                  if(isDest){
                    tempAssoc.mDstAttrAliases = vlEndAttrAliases;
                  }else{
                    tempAssoc.mSrcAttrAliases = vlEndAttrAliases;
                  }
                }
              }
            }
          }
          // Adds every remaining selected attribute of the reference that is not already present.
          AttributeDef[] fromViewAttrs = fromViewRef.getAttributeDefs();
          for(int j2=0; j2<fromViewAttrs.length; j2++){
            if(fromViewAttrs[j2].isSelected() &&
                (innerAttrsMap == null || innerAttrsMap.get(fromViewAttrs[j2].getName()) == null)){
              if( innerAttrsMap == null ) {
                innerAttrsMap = new HashMap(30);
              }
              innerAttrsMap.put(fromViewAttrs[j2].getName(), fromViewAttrs[j2]);
            }
          }
          // Add backward dependent attrs to innerAttrsMap
          // (used for generating inline view queries).
          if(innerAttrsMap != null){
            // arr grows while it is scanned, so dependencies of dependencies are added too. The
            // map stops duplicates and cycles.
            ArrayList arr = new ArrayList(innerAttrsMap.size());
            arr.addAll(innerAttrsMap.values());
            for (int j2 = 0; j2<arr.size(); j2++) {
              ViewAttributeDefImpl innerAttr = (ViewAttributeDefImpl)arr.get(j2);
              ArrayList backwardDep = innerAttr.mBackwardDep;
              if (backwardDep != null && backwardDep.size() > 0) {
                for (int k = 0; k < backwardDep.size(); k++) {
                  String depAttrName = backwardDep.get(k).toString();
                  if (innerAttrsMap.get(depAttrName) == null) {
                    AttributeDef depAttr = fromViewRef.findAttributeDef(depAttrName);
                    arr.add(depAttr);
                    innerAttrsMap.put(depAttrName, depAttr);
                  }
                }
              }
            }
            // Every entry in arr was put into the map once, so the map size equals the array
            // length.
            innerAttrs = (ViewAttributeDefImpl[])arr.toArray(new ViewAttributeDefImpl[innerAttrsMap.size()]);
          }

          // Reused per reference; filled by the criteria clause call with the attributes it needs.
          vcAttrs.clear();
          String vcClause = fromViewRef.getVCClauseProcAttrs(builder, true, true, vcAttrs);
          // Effective-dated clauses are generated only if this view is effective dated and no link
          // end turned them off.
          boolean bGenerateEffDtClauses = isEffectiveDatedUsage && isEffectiveDated();
          String innerQuery = fromViewRef.buildQueryStmt(innerAttrs, vcAttrs, vcClause, bGenerateEffDtClauses);

          if( !firstFlag )
            sFrom.append(", ");
          // Produces "(inner query) RefName", with entries separated by commas.
          sFrom.append("(").append(innerQuery).append(") ")
              .append(fromViewRef.getName());
          firstFlag = false;
          // Propagate an effective dated usage of 2 on the child view reference
          // to the matching new entity references.
          EntityReference[] fromEntRefs = fromViewDef.getEntityUsages();
          // Any child with several entity usages rules out converting links to entity
          // associations.
          if (fromEntRefs != null && (fromEntRefs.length > 1)) {
            allConvertedToAssocRefs = false;
          }
          // newVTable only holds references from earlier outer passes. For the current and later
          // ones, line 319 applies usage 2 instead.
          if (fromViewRef.getEffectiveDatedUsage() == 2) {
            for (int i = 0; i < fromEntRefs.length; i++) {
              if (fromEntRefs[i].isEffectiveDated()) {
                String refName = (i == 0) ? fromViewRef.getName() : fromEntRefs[i].getName();
                RowReference newRowRef = (RowReference)newVTable.get(refName);
                if ( newRowRef != null) {
                   newRowRef.setEffectiveDatedUsage((byte)2);
                }
              }
            }
          }
          // Now process the Variables
          VariableValueManager varMgr = fromViewDef.getVariableManager();
          if (varMgr != null) {
            Variable[] vars = varMgr.getVariables();
            if (vars != null && (vars.length > 0)) {
              // Add the variables of the child view def to this one
              ensureVariableManager().addVariables(vars);
            }
          }
        } // end scan top level child view def references
        // Flag 0 and the property below mark the FROM clause as holding the inlined base view
        // queries.
        setFromClauseFlags(0);
        setFromClause(sFrom.toString());
        setProperty("_adf_compvo_base_view_queries_inlined", Boolean.TRUE.toString(), null);
        mIsCompVOBaseViewQueriesInlined = true;
        isInlineViewForFroms = true;
      }
      // now process the EOs of this inner view def
      // for each of them create entity def refs for the top level view def
      EntityReference newEntRefs[] = null;
      if( entRefs != null && entRefs.length > 0) {
        HashMap orgVTable = new HashMap(entRefs.length * 4);
        newEntRefs = new EntityReference[entRefs.length];
        newEntRefsArr[viewRefIndx] = newEntRefs;
        // first create entity refs
        for(int j = 0; j < entRefs.length; j++) {
          EntityReference orgRef = (EntityReference)entRefs[j];
          String orgRefName = orgRef.getName();
          // The first usage takes the view reference name, so columns already qualified with that
          // name still resolve. Other usages keep their own names unless those clash.
          String entRefName = (j == 0) ? viewRef.getName() : orgRefName;
          String nameBase = entRefName;
          // Names must be unique across all view references, not only within this one.
          if (newVTable.get(entRefName) != null) {
            // We have to change the name to be unique
            entRefName = genCompVOUniqueName(null, nameBase, newVTable);
          }
          // then add the refs to this view def
          EntityReference entRef = (EntityReference)ComponentObjectImpl.createRef(entRefName,
                                     orgRef.getEntityDef());
          entRef.setReference(orgRef.isReference());
          entRef.setReadOnly(orgRef.isReadOnly());
          entRef.setDeleteParticipant(orgRef.isDeleteParticipant());
          entRef.setParent(this);
          // A nonzero join type on the view reference overrides the usage's own join type.
          if(viewRef.getJoinType() != 0)
            entRef.setJoinType(viewRef.getJoinType());
          else
            entRef.setJoinType(orgRef.getJoinType());
          // The view reference's usage 2 wins. Usage 1 is set when the view reference itself is
          // not effective dated. Otherwise the default is kept.
          if (orgRef.isEffectiveDated()) {
             if (viewRef.getEffectiveDatedUsage() == 2)
               entRef.setEffectiveDatedUsage((byte)2);
             else if (!viewRef.isEffectiveDated())
               entRef.setEffectiveDatedUsage((byte)1);
          }
          // Numbering runs across view references. For example, two usages under the first
          // reference take 0 and 1, and the next reference starts at 2.
          entRef.setOrderIndex(orderIndex++);
          newEntRefs[j] = entRef;
          newVTable.put(entRef.getName(), entRef);
          // to be able to add associations we need to build a table
          // with old and new entity references
          orgVTable.put(orgRefName, new EntityReference[]{orgRef,entRef});
          //

          // Then add the view attributes from the entity def
          // for the associated view ref
          for(int k = 0; k < attrRefs.length; k++ ) {
            ViewAttributeDefImpl attrRef = attrRefs[k]; // Attr ref in the View Def
            ViewAttributeDefImpl ad = (ViewAttributeDefImpl)attrRef.getAttributeDefImpl();
            String alias = attrRef.getName();
            String colName = attrRef.getColumnName();
            // Only attributes based on this usage are copied under it.
            if (RowReference.isSame(ad.getEntityReference(),orgRef) ) {
              // we found matching usage, now create a new view attr for the top level
              ViewAttributeDefImpl newAttrRef = (ViewAttributeDefImpl)
                entRef.createAndRegViewAttribute(attrRef.getName(),
                                                 alias, ad.getAttributeDefImpl(),
                                                 attrRef.getIndex(),
                                                 ad.getAttrLoad(),
                                                 ad.getJavaType(),
                                                 ad.isDiscrColumn(),
                                                 ad.getDefaultValue(),
                                                 ad.mTransientExpressionDef,
                                                 ad.mRecalcExpressionDef,
                                                 this);
              // keep a link to the base view attr if it has properties
              Map props = ad.getPropertyMap();
              // The base attribute is linked only when it carries properties.
              if( props != null && props.size() > 0 ) {
                newAttrRef.setProperty("_adf_base_view_attr_", ad);
              }
              attrRef.setAliasName(alias);
              // set the pk flag
              newAttrRef.setPrimaryKey(attrRef.isPrimaryKey());
              newAttrRef.setUpdateableFlag(attrRef.getUpdateableFlag());
              // set the selected flag
              newAttrRef.setSelected(attrRef.isSelected());
              newAttrRef.setInWhereOrderGroup(attrRef.isInWhereOrderGroup());
              newAttrRef.setBackwardDependencies(attrRef.mBackwardDep);
              newAttrRefsVTable.put(newAttrRef.getName(), newAttrRef);
              // now take care of alias translation for the column name
              if ((j == 0) && !attrRef.isColumnNameSimple() &&
                  !entRefName.equals(orgRef.getName())) {
                boolean[] isModified = new boolean[1];
                colName = builder.processClauseReplaceTableAliases(colName,
                                                                   new EntityReference[] {orgRef},
                                                                   new EntityReference[] {entRef},
                                                                   true,
                                                                   isModified);
              }
              newAttrRef.setColumnName(colName);
              newAttrRef.setBackwardDependencies(attrRef.mBackwardDep);
              // With a generated FROM clause, attribute kinds 0 and 1 of secondary usages are read
              // through the view reference alias.
              if ((getFromClauseFlags() == 0) &&
                  !entRefName.equals(viewRef.getName())) {
                // Now change the column Name to use the viewRef Name as a prefix
                byte attrKind = newAttrRef.getAttributeKind();
                if (attrKind == 0 ||
                    attrKind == 1) {
                  newAttrRef.setColumnName( JboStringUtil.concat(viewRef.getName(), ".",ad.getAliasName()).toString() );
                  attrRef.setColumnName(newAttrRef.getColumnName());
                }
              }
            } // end if
          } // end for each view attribute
        } // end for each entity reference

        hasImplicitERefs = (entRefs.length > 1);
        // Now try and flatten the associations too
        AssociationReference[] assocRefs = viewDef.getAssociationReferences();
        if(assocRefs!= null && assocRefs.length > 0) {
          if(newEntityAssocs == null)
            newEntityAssocs = new ArrayList(assocRefs.length + 10);
          for(int j = 0; j < assocRefs.length; j++) {
            AssociationReference assocRef = (AssociationReference)assocRefs[j];
            EntityAssociation entAssoc = (EntityAssociation)(Object)(assocRef.getAssociationDef());
            // Both ends of each association must be usages of this same child; otherwise the
            // lookup result is null.
            EntityReference oldSrcERef = ((EntityReference[])orgVTable.get(((AssociationReference)assocRef).getRowReference().getName()))[0];
            EntityReference newSrcERef = ((EntityReference[])orgVTable.get(((AssociationReference)assocRef).getRowReference().getName()))[1];
            EntityReference oldDstERef = ((EntityReference[])orgVTable.get(((AssociationReference)assocRef).getOtherRowReference().getName()))[0];
            EntityReference newDstERef = ((EntityReference[])orgVTable.get(((AssociationReference)assocRef).getOtherRowReference().getName()))[1];
            // now create a new entity assoc info for top level
            TempEntityAssoc newInfo=new TempEntityAssoc();
            // Private associations are rebuilt on the new references here. Public ones keep only
            // their full name and are rebuilt at line 644.
            if(((AssociationReference)assocRef).isPrivate()){
              EntityAssociationReference newAssociationRef = new EntityAssociationReference(entAssoc,newSrcERef,newDstERef,
                                                         null, assocRef.getOtherEndName(),null,null);
              newAssociationRef.setName(assocRef.getName());
              newAssociationRef.setPrivate(true);
              newInfo.mAssocRef=newAssociationRef;
            } else
              newInfo.mAssocName = entAssoc.getFullName();
            newInfo.mAssocEndName = ((AssociationReference)assocRef).getOtherEndName();
            newInfo.mSrcERefName = newSrcERef.getName();
            newInfo.mDstERef = newDstERef;
            newInfo.mSrcAttrAliases = assocRef.getAttributeAliases();
            newInfo.mDstAttrAliases = assocRef.getOtherAttributeAliases();
            AssociationEnd srcEnd = assocRef.getAssociationEnd();
              AssociationEnd dstEnd = assocRef.getOtherAssociationEnd();
              AttributeDefImpl[] srcAttrDefs = srcEnd.getAttributeDefImpls();
              AttributeDefImpl[] dstAttrDefs = dstEnd.getAttributeDefImpls();
            // If a kind-1 attribute on either end is an expression that mentions the original
            // usage alias, the default WHERE clause must be rebuilt. Once the flag is set it stays
            // set, and the destination scan is skipped.
            if(srcAttrDefs != null) {
                // find out if we have to use the join clause instead.
                String tableAlias = oldSrcERef.getName();
                for (int k = 0; k < srcAttrDefs.length; k++) {
                    AttributeDefImpl attrDef = srcAttrDefs[k];
                                if (attrDef.getAttributeKind() == 1) {
                                    String expr = attrDef.getColumnNameForQuery();
                    if (builder.containsTableAliasInSQLExpr(expr,tableAlias)) {
                        assocJoinContainsRefName = true;
                        break;
                      }//end if
                    }//end if
                }
            }
            if (!assocJoinContainsRefName && dstAttrDefs != null) {
                // find out if we have to use the join clause instead.
                String tableAlias = oldDstERef.getName();
                for (int k = 0; k < dstAttrDefs.length; k++) {
                    AttributeDefImpl attrDef = dstAttrDefs[k];
                                if (attrDef.getAttributeKind() == 1) {
                                    String expr = attrDef.getColumnNameForQuery();
                    if (builder.containsTableAliasInSQLExpr(expr,tableAlias)) {
                        assocJoinContainsRefName = true;
                        break;
                      }//end if
                    }//end if
                }
            }
          newEntityAssocs.add(newInfo);
          } // end for each view def assoc ref
        } // if assocRefs
      } // if entRefs

      // now we have to add the attributes that have no entity reference
      for(int k = 0; k < attrRefs.length; k++ ) {
          ViewAttributeDefImpl attrRef = attrRefs[k]; // Attr ref in the View Def
          ViewAttributeDefImpl ad = (ViewAttributeDefImpl)attrRef.getAttributeDefImpl();
          if (ad.getEntityReference() == null) {
            // We have to add it to the viewdef
                        ViewAttributeDefImpl newAttrRef = new ViewAttributeDefImpl();
            newAttrRef.cloneAttribute(ad);
            newAttrRef.setName(attrRef.getName());
            newAttrRef.setAliasName(attrRef.getName());
            newAttrRef.setDef(this);
            newAttrRef.setParent(this);
            newAttrRef.setIndex(attrRef.getIndex());
            // set the pk flag
            newAttrRef.setPrimaryKey(attrRef.isPrimaryKey());
            newAttrRef.setUpdateableFlag(attrRef.getUpdateableFlag());
            // set the selected flag
            newAttrRef.setSelected(attrRef.isSelected());
            newAttrRef.setInWhereOrderGroup(attrRef.isInWhereOrderGroup());
            newAttrRef.setBackwardDependencies(attrRef.mBackwardDep);
            // Inline mode reads the column from the inline view, for example "Emp.TOTAL".
            if(isInlineViewForFroms){// col has been processed to use inline view
              newAttrRef.setColumnName(viewRef.getName()+"."+ad.getAliasName());
            } else if (ad.isColumnNameSimple()) {
              String colName = ad.getColumnNameForQuery();
              if (colName != null) {
                // For example, "EMP.SAL" under parent reference "Emp" becomes "Emp.SAL".
                colName = ((RowReference)attrRef.getParent()).getName() + "." +JboNameUtil.getLastPartOfName(colName);
                newAttrRef.setColumnName(colName);
              }
            } else {
              String colName = ad.getColumnNameForQuery();
              boolean[] isModified = new boolean[1];
              // Else we need to process the columnName for translations
              colName = builder.processClauseReplaceTableAliases(colName,
                                                                 entRefs,
                                                                 newEntRefs,
                                                                 true,
                                                                 isModified);
              newAttrRef.setColumnName(colName);
            }
            newAttrRefsVTable.put(newAttrRef.getName(), newAttrRef);
          } // end if ref attr def
      } // for
    }//for viewRefIndx

    // Effective-dated clauses were generated inside the inline views.
    if(isInlineViewForFroms && isEffectiveDated()){
      setProperty("EFFDT_CLAUSE_GEN_IN_VIEW_DEF","true");
    }

    AssociationReference[] viewAssocRefs = null;
    // - go thru all the temp EO associations.
    if( mTempEntityAssocs != null ) {
      // Temp storage for association refs
      EntityAssociationReference assocRefs[] = new EntityAssociationReference[mTempEntityAssocs.size()];
      viewAssocRefs = new AssociationReference[mTempEntityAssocs.size()];
      if(newEntityAssocs == null)
         newEntityAssocs = new ArrayList(mTempEntityAssocs.size() + 4);
      for(int j = 0; j < mTempEntityAssocs.size(); j++ ) {
        TempEntityAssoc tempAssoc = (TempEntityAssoc)mTempEntityAssocs.get(j);
        ViewLinkDefImpl vlDef = ViewLinkDefImpl.findDefObject(tempAssoc.mAssocName);
        EntityAssociationReference assocRef = vlDef.getEntityAssociationReference();
        // All three parts are required to build the reference.
        if(tempAssoc.mAssocEndName  == null ||
           tempAssoc.mSrcERefName == null || tempAssoc.mDstERef == null)
            throw new PersistenceException("26035",
                                             new Object[]{tempAssoc.mDstERef.getName()});
        String sourceSideName;
        // The source side takes the end opposite the destination's end. An end name matching
        // neither end raises NoDefException.
        if(tempAssoc.mAssocEndName.equals(vlDef.getSourceEnd().getName())) {
          sourceSideName = vlDef.getDestinationEnd().getName();
        } else if( tempAssoc.mAssocEndName.equals(vlDef.getDestinationEnd().getName())) {
          sourceSideName = vlDef.getSourceEnd().getName();
        } else {
         throw new NoDefException(25, tempAssoc.mAssocEndName);
        }
        AssociationReference viewAssocRef = new AssociationReference(vlDef,
                                (RowReference)mTempEOInfoRefsVTable.get(tempAssoc.mSrcERefName),
                                tempAssoc.mDstERef,
                                sourceSideName,
                                tempAssoc.mAssocEndName,
                                tempAssoc.mSrcAttrAliases, tempAssoc.mDstAttrAliases);
                viewAssocRefs[j] = viewAssocRef;
        // Building is attempted only while every earlier link has converted.
        if( assocRef == null  && allConvertedToAssocRefs) {
           assocRef = vlDef.buildEntityAssociationReference(newVTable,
                                                            tempAssoc.mSrcERefName,
                                                            tempAssoc.mDstERef.getName(),
                                                            tempAssoc.mAssocEndName,
                                                            isInlineViewForFroms);
         }

        if (assocRef == null) {
          allConvertedToAssocRefs = false;
        } else {
          // A view link created in both directions with the same source ends
          // would join the same destination twice and return duplicate rows,
          // so stop converting when the destination is already joined.
          if(newEntityAssocs!=null){
            for(int assocIdx=0; assocIdx<newEntityAssocs.size(); assocIdx++){
              TempEntityAssoc assocInfo = (TempEntityAssoc)newEntityAssocs.get(assocIdx);
              if(assocRef.getOtherRowReference().getName().equals(assocInfo.mDstERef.getName())){
                allConvertedToAssocRefs = false; //turn off
                assocRef = null;
                break; //done
              }
            }
          }
          assocRefs[j] = assocRef;
        }
      }
      // Only when every link converted are they replaced by entity associations on the new
      // references.
      if (allConvertedToAssocRefs) {
        for (int j = 0; j < mTempEntityAssocs.size(); j++) {
          TempEntityAssoc tempAssoc = (TempEntityAssoc)mTempEntityAssocs.get(j);
          ViewLinkDefImpl vlDef = (ViewLinkDefImpl)viewAssocRefs[j].getAssociationDef();
          EntityAssociationReference assocRef = assocRefs[j];
          EntityAssociation assocDef = (EntityAssociation)(Object)assocRef.getAssociationDef();

          String endName = JboNameUtil.getLastPartOfName(tempAssoc.mAssocEndName);
          String srcERefName = tempAssoc.mSrcERefName;
          String dstERefName = tempAssoc.mDstERef.getName();
          AssociationEnd eoAssocEnd = null;
          AssociationEnd vlEnd, vlOtherEnd;
          // When the view link has no entity association, the destination end and the reference
          // names are taken from the built reference.
          if (vlDef.getEntityAssociation() == null) {
            // No entity association on the view link, use the one in the assocDef
            eoAssocEnd = assocDef.getDestinationEnd();
            srcERefName = assocRef.getRowReference().getName();
            dstERefName = assocRef.getOtherRowReference().getName();
          } else {
            // A reversed entity association swaps which end matches the view link end.
            if (endName.equals(vlDef.getSourceName())) {
              eoAssocEnd = vlDef.isEntityAssociationReversed() ?
                           assocDef.getDestinationEnd() :
                           assocDef.getSourceEnd();
            } else {
              eoAssocEnd = vlDef.isEntityAssociationReversed() ?
                           assocDef.getSourceEnd() :
                           assocDef.getDestinationEnd();
            }
          }
          if (assocDef.getSourceEnd() == eoAssocEnd) {
            vlEnd = vlDef.getSourceEnd();
            vlOtherEnd = vlDef.getDestinationEnd();
          } else {
            vlEnd = vlDef.getDestinationEnd();
            vlOtherEnd = assocDef.getSourceEnd();
          }
          // Ends that are not effective dated during the join set the
          // effective dated usage of the joined reference to 1
          if (!vlEnd.isEffectiveDatedDuringJoin()) {
            ((RowReference)newVTable.get(tempAssoc.mDstERef.getName())).setEffectiveDatedUsage((byte)1);
          }
          if (!vlOtherEnd.isEffectiveDatedDuringJoin()) {
            ((RowReference)newVTable.get(tempAssoc.mSrcERefName)).setEffectiveDatedUsage((byte)1);
          }
          TempEntityAssoc newInfo = new TempEntityAssoc();
          newInfo.mAssocName = assocDef.getFullName();
          newInfo.mAssocEndName = eoAssocEnd.getName();
          newInfo.mSrcERefName = srcERefName;
          newInfo.mDstERef = (RowReference)newVTable.get(dstERefName);
          newInfo.mSrcAttrAliases = tempAssoc.mSrcAttrAliases;
          newInfo.mDstAttrAliases = tempAssoc.mDstAttrAliases;
          if (assocRef.isPrivate()) {
            newInfo.mAssocRef = assocRef;
          }
          newEntityAssocs.add(newInfo);
        }

      }
    } //if(mTempEntityAssocs != null )

    //only process default query where clause and default select/from clause when:
    //1.from can't be generated, may contain join condition which Select has aliased
    // OR
    //2.from fully generated, but implicit EntUsage Refs exists.
    if (!allConvertedToAssocRefs || assocJoinContainsRefName ||
        (getFromClauseFlags() == 0 && hasImplicitERefs)) {
      try {
        StringBuffer sWhere = new StringBuffer();
        int newEntityAssocsSize = newEntityAssocs != null ? newEntityAssocs.size() :0;
        // First add the eo assoc refs to the cumulative. Otherwise the build
        // default where clause will not have them available
        if(viewAssocRefs == null) {
          mEOAssocRefs = null;
        } else {
          // View links come first; entity associations follow, starting at index
          // viewAssocRefs.length. With no view links, mEOAssocRefs stays null and the entity
          // associations are not passed.
          mEOAssocRefs = new AssociationReference[
                                        (viewAssocRefs.length + newEntityAssocsSize)];
          System.arraycopy(viewAssocRefs, 0, mEOAssocRefs, 0,
                           viewAssocRefs.length);
        for (int j = 0; j < newEntityAssocsSize; j++) {
          TempEntityAssoc info = (TempEntityAssoc)newEntityAssocs.get(j);
          AssociationReference eAssocRef = info.mAssocRef;
          if (eAssocRef == null) {
            EntityAssociation assoc = EntityAssociation.findEntityAssociation(info.mAssocName);
            EntityReference srcERef = (EntityReference)newVTable.get(info.mSrcERefName);
            String endName = info.mAssocEndName;
            // The recorded end is the destination's, so the source takes the other one.
            String theOtherEndName = (assoc.getSourceName().equals(endName)) ?
                                      assoc.getDestinationName() :
                                      assoc.getSourceName();
            eAssocRef = new EntityAssociationReference(assoc, srcERef,
                      (EntityReference)info.mDstERef, theOtherEndName,
                      endName, info.mSrcAttrAliases, info.mDstAttrAliases);
          }
          mEOAssocRefs[viewAssocRefs.length + j] = eAssocRef;
        }
        }
        // Now scan over all attrs in parent view to see if add any to inner view attrs
        // No processing needed for inline view mode
        ViewAttributeDefImpl[][] innerAttrsArr = null;
        List secEntityReferences = null;
        ViewAttributeDefImpl[] allNewAttrDefs = null;
        // Inline mode keeps the per-reference queries, so attribute selection is not recomputed.
        if (!isInlineViewForFroms) {
          AttributeDef[] allAttrDefs = getAttributeDefs();
          List<EntityReference> newEntRefList = null;
          allNewAttrDefs = new ViewAttributeDefImpl[allAttrDefs.length];
          for (int k = 0; k < allAttrDefs.length; k++) {
            ViewAttributeDefImpl attrDef = (ViewAttributeDefImpl)allAttrDefs[k];
            ViewAttributeDefImpl newAttrDef = (ViewAttributeDefImpl)newAttrRefsVTable.get(attrDef.getName());
            allNewAttrDefs[k]=newAttrDef;
            // Key attributes are always selected, both on this view definition and on the
            // flattened copy.
            if (attrDef.isPrimaryKey() &&
                (!attrDef.isSelected() || !newAttrDef.isSelected())) {
              attrDef.setSelected(true);
              newAttrDef.setSelected(true);
            }
            // Select backward dependent attrs and collect their entity refs.
            if (attrDef.isSelected()) {
              // Selecting an attribute also selects the attributes it depends on, and their usages
              // are collected.
              HashSet depSet = getBackwardDependencies(attrDef.getName());
              if (depSet != null) {
                Iterator iter = depSet.iterator();
                while (iter.hasNext()) {
                  String depAttrName = (String)iter.next();
                  ViewAttributeDefImpl depAttrDef =
                    (ViewAttributeDefImpl)findAttributeDef(depAttrName);
                  ViewAttributeDefImpl newDepAttrDef =
                    (ViewAttributeDefImpl)newAttrRefsVTable.get(depAttrName);
                  if (depAttrDef.isSelected() && newDepAttrDef.isSelected())
                    continue;
                  depAttrDef.setSelected(true);
                  newDepAttrDef.setSelected(true);
                  EntityReference newDepEntRef =
                    newDepAttrDef.getEntityReference();
                  if (newDepEntRef != null) {
                    if (newEntRefList == null)
                      newEntRefList = new ArrayList(10);
                    newEntRefList.add(newDepEntRef);
                  }
                }
              }
            } //end if
          }
          // For each listed entity reference, include key
          if (newEntRefList != null) {
            for (int k = 0; k < newEntRefList.size(); k++) {
              EntityReference entRef = newEntRefList.get(k);
              EntityDefImpl entDef = (EntityDefImpl)entRef.getEntityDef();
              AttributeDefImpl[] ekeys = entDef.getPrimaryKeys();
              for (int k2 = 0; k2 < ekeys.length; k2++) {
                for (int k3 = 0; k3 < allNewAttrDefs.length; k3++) {
                  ViewAttributeDefImpl newAttrDef = (ViewAttributeDefImpl)allNewAttrDefs[k3];
                  if (newAttrDef.getAttributeDefImpl() == ekeys[k2]) {
                    ((ViewAttributeDefImpl)findAttributeDef(newAttrDef.getName())).setSelected(true);
                    newAttrDef.setSelected(true);
                  }
                }
              }
            }
          }
          // The select clause is rebuilt below, so the key pass at line 869 must not run.
          isRTGenBefore = false;
          // Collect the selected inner attrs per viewRef
          innerAttrsArr = new ViewAttributeDefImpl[vrArray.length][];
          for (int k = 0; k < vrArray.length; k++) {
            ViewReference fromViewRef = vrArray[k];
            ViewDefImpl fromViewDef = (ViewDefImpl)fromViewRef.getViewDef();
            ViewAttributeDefImpl[] viewRefAttrs = fromViewRef.getViewAttributeDefImpls();
            HashMap innerAttrsMap = null;
            ViewAttributeDefImpl[] innerAttrs = null;
            if(viewRefAttrs != null && viewRefAttrs.length > 0) {
              if (innerAttrsMap == null)
                innerAttrsMap = new HashMap(fromViewDef.getAttributeCount() * 2);
              for (int k2 = 0; k2 < viewRefAttrs.length; k2++) {
                  ViewAttributeDefImpl innerAttr = (ViewAttributeDefImpl)viewRefAttrs[k2].getAttributeDefImpl();
                  if (viewRefAttrs[k2].isSelected()) {
                    // Record attrs that come from a secondary entity usage
                    EntityReference orgERef = innerAttr.getEntityReference();
                    int eRefIndex =  orgERef != null ? orgERef.getOrderIndex() : -1;
                    // Index 0 is the primary usage. Pairs {view reference, secondary usage} are
                    // passed on to the where clause builder.
                    if (eRefIndex > 0) {
                        if (secEntityReferences == null)
                            secEntityReferences = new ArrayList(10);
                        secEntityReferences.add(
                            new RowReference[] { fromViewRef, fromViewDef.getEntityReference(eRefIndex) });
                    }
                    innerAttrsMap.put(innerAttr.getName(), innerAttr);
                  }
              }
            }
            if(innerAttrsMap != null) {
              innerAttrs = (ViewAttributeDefImpl[])innerAttrsMap.values().toArray(new ViewAttributeDefImpl[innerAttrsMap.size()]);
            }
            innerAttrsArr[k] = innerAttrs;
          } // end for
        } // end if

        // Returns the extra usages each original usage needs in the FROM clause, or nothing.
        HashMap addEntRefs =
          builder.buildDefaultViewObjectWhereClause(sWhere,
                                                    Arrays.asList(vrArray),
                                                    secEntityReferences, newEntRefsArr,
                                                    isInlineViewForFroms);


        // Set the whereClause Flags for default.
        setWhereClauseFlags(0);
        //
        // The where clause
        if (mWhere != null && mWhere.length() > 0) {
            // The stored WHERE text is joined to the generated one with AND.
            if (sWhere.length() == 0)
                sWhere.append(mWhere);
            else
                sWhere.append(" AND ").append(mWhere);
        }
        setWhereClause(sWhere.toString());

        if (!isInlineViewForFroms) {
            StringBuffer sFrom = new StringBuffer();
            boolean firstFlag = true;
            boolean[] isTabNameOnly = new boolean[1];
            List[] addERefsForVRefs = null;
            // Assigns each extra usage to the view reference whose new usages contain it.
            if (addEntRefs != null && (addEntRefs.size() > 0)) {
                Iterator iter = addEntRefs.keySet().iterator();
                addERefsForVRefs = new ArrayList[vrArray.length];
                while (iter.hasNext()) {
                    EntityReference orgEntRef = (EntityReference)iter.next();
                    List<EntityReference> newEntRefList = ((TempNewEntRefInfo)addEntRefs.get(orgEntRef)).getNewEntRefList();
                    for (int entRefIndx = 0; entRefIndx < newEntRefList.size(); entRefIndx++) {
                        EntityReference newEntRef = (EntityReference)newEntRefList.get(entRefIndx);
                        // Find the match
                        boolean found = false;
                        for(int j = 0; j < vrArray.length; j++) {
                            EntityReference newEntRefs[] = newEntRefsArr[j];
                            for (int k = 0; newEntRefs != null && k < newEntRefs.length; k++) {
                                if (newEntRefs[k] == newEntRef) {
                                    // add the found new
                                    if (addERefsForVRefs[j] == null)
                                        addERefsForVRefs[j] = new ArrayList(10);
                                    addERefsForVRefs[j].add(orgEntRef);
                                    found = true;
                                    break;
                                }
                            }
                            if (found)
                                break;
                        }
                    }
                }
            }

            // Build the from clause for each view ref
            for (int k = 0; k < vrArray.length; k++) {
                ViewReference fromViewRef = vrArray[k];
                ViewDefImpl fromViewDef = (ViewDefImpl)fromViewRef.getViewDef();

                HashMap innerAttrsMap = null;
                ViewAttributeDefImpl[] viewRefAttrs = fromViewRef.getViewAttributeDefImpls();
                if (viewRefAttrs != null && viewRefAttrs.length > 0) {
                    for (int k2 = 0; k2 < viewRefAttrs.length; k2++) {
                        ViewAttributeDefImpl innerAttr = (ViewAttributeDefImpl)viewRefAttrs[k2].getAttributeDefImpl();
                        if (viewRefAttrs[k2].isSelected()) {
                            if (innerAttrsMap == null)
                                innerAttrsMap = new HashMap(fromViewDef.getAttributeCount() *
                                                            2);
                            innerAttrsMap.put(innerAttr.getName(), innerAttr);
                        }
                    }
                }
                ViewAttributeDefImpl[] innerAttrs = null;
                if (innerAttrsMap != null) {
                    innerAttrs = (ViewAttributeDefImpl[])innerAttrsMap.values().toArray(new ViewAttributeDefImpl[innerAttrsMap.size()]);
                } else if (addERefsForVRefs != null && addERefsForVRefs[k] == null) {
                    // No selected attrs: the from clause uses the first entity reference
                    addERefsForVRefs[k] = new ArrayList(2);
                    addERefsForVRefs[k].add(fromViewDef.getEntityReference(0));
                }

                String fromClause =
                    fromViewDef.getFromClauseForAttrs((ViewAttributeDefImpl[])innerAttrs,
                                                      innerAttrsArr[k],
                                                      addERefsForVRefs != null ?
                                                      addERefsForVRefs[k] : null, 
                                                      builder,
                                                      null,
                                                      null);
                EntityReference[] entRefs = fromViewDef.getEntityUsages();
                isTabNameOnly[0] = true;
                // A single token means a bare table name, which gets the view reference name as
                // its alias, for example "EMP Emp". Longer clauses have their aliases replaced
                // instead.
                if( fromClause.split("\\s+").length > 1) {
                  isTabNameOnly[0] = false;
                }
                if( !firstFlag )
                  sFrom.append(", ");
                if (isTabNameOnly[0]) {
                  sFrom.append(fromClause).append(" ").append(vrArray[k].getName());
                } else {
                    fromClause = builder.processClauseReplaceTableAliases(fromClause,
                                                                        entRefs,
                                                                        newEntRefsArr[k],
                                                                        false, isTabNameOnly);
                    sFrom.append(fromClause);
                }
                firstFlag = false;
            }
            String selectClause = buildDefaultSelect(allNewAttrDefs,null);
            setSelectClauseFlags(0);
            setSelectClause(selectClause);
            setFromClauseFlags(0);
            setFromClause(sFrom.toString());
        }
      } finally {
        // Cleared even on failure, because the field is only valid while the where clause is
        // built.
        mEOAssocRefs = null;
      }
    }
    // Runtime SQL generation was switched off here without this method rebuilding the select, so
    // key attributes are selected explicitly.
    if (isRTGenBefore && !isRuntimeSQLGeneration()) {
        Iterator iter = newAttrRefsVTable.values().iterator();
        while (iter.hasNext()) {
            ViewAttributeDefImpl attrDef =
                (ViewAttributeDefImpl)iter.next();
            if (attrDef.isPrimaryKey())
                attrDef.setSelected(true);
        }
    }
    // Remember the flattened tables
    mTempEOInfoRefsVTable = newVTable;
    mTempAttrRefsVTable = newAttrRefsVTable;
    mTempEntityAssocs = newEntityAssocs;

  }

  protected KeyDef createAltKey(String keyName, int keyIndex, String[] components) {
    return new ViewKeyDef(getDefScope(), this, keyName, keyIndex, components);
  }

  void resolveAttrsForRedecl(HashSet<String> attrsForRedecl) {
    // Attributes in the set are cloned when they belong to another def, or when their usage
    // belongs to another def. The clone is owned by this def and bound to this def's usage of the
    // same name, so a redeclaration never changes the shared original. Does nothing before the
    // attribute vtable exists.
    if (mTempAttrRefsVTable != null) {
      String[] attrNames = attrsForRedecl.toArray(new String[attrsForRedecl.size()]);
      for (String attrName : attrNames) {
        ViewAttributeDefImpl ad = (ViewAttributeDefImpl) getAttrDefFromVTable(attrName);
        if (ad.getDef() != this || ad.getEntityReference() != null && ad.getEntityReference().getParent() != this) {
          ViewAttributeDefImpl newAttr = new ViewAttributeDefImpl();
          newAttr.cloneAttribute(ad);
          newAttr.setParent((EntityReference) mTempEOInfoRefsVTable.get(ad.getEntityReference().getName()));
          newAttr.setDef(this);
          putAttrDefInVTable(newAttr);
        }
      }
    }
  }

  /** Called by <code>resolveDef</code> to complete the ViewDef's definition.
   */
  void resolveDefInternal() {
    // Bit 1 marks the def as resolved, so a second call does nothing. Bit 8 is held only while
    // this method runs and is cleared again at the end.
    if ((mDefResolved&1) == 1) {
      return;
    }
    mDefResolved |= 8;
    int size  = (mTempEOInfoRefsVTable!=null) ? 
                   mTempEOInfoRefsVTable.size() : 0;
    if(size > 0) {
      setEntityReferences(getEntityReferencesFromVTable());
    }
    size = (mTempAttrRefsVTable!=null) ? 
                   mTempAttrRefsVTable.size() : 0;

    // this is to make sure that mAttrRefs have the right ordering for qry result set.
    if(size > 0) {
      // mAttrRefs is rebuilt from the vtable so that each position matches the attribute's index,
      // which is the column order of the query result. Every index must be below the number of
      // vtable entries, because the list is sized to that count.
      mAttrRefs.clear();
      JboEnvUtil.setSizeInArrayList(mAttrRefs, mTempAttrRefsVTable.size());
      Iterator en = mTempAttrRefsVTable.keySet().iterator();
      EntityReference eRef=null, eRefPrimary = getEntityReference(0);
      while(en.hasNext()) {
        ViewAttributeDefImpl ad = (ViewAttributeDefImpl)getAttrDefFromVTable((String)en.next());
        eRef = ad.getEntityReference();
        // Key attributes of the primary entity usage (usage 0) are always forced into the select
        // list.
        if (eRef != null && eRef == eRefPrimary && ad.isPrimaryKey()) {
          ad.setSelected(true);
        }
        // must make sure that attributes have a proper eoRef allocated.
        if(eRef != null) {
          // tolerate broken defs by fixing up invalid eRef links as needed.
          RowReference eRef1 = getRowRefFromVTable(eRef.getName());
          // The attribute points at a usage object other than the one registered under the same
          // name in this def. It is re-registered with the registered usage.
          if(eRef != eRef1) {
            if(MetaObjectManager.getSingleton().isDupBaseDef()) {
              // In dup-base-def mode a fresh attribute is created on the registered usage, and
              // that new attribute is the one stored in mAttrRefs below.
              ad = eRef1.createAndRegViewAttribute(ad.getName(), ad.getAliasName(), ad.getAttributeDefImpl(), ad.getIndex(), 
                                                   ad.getAttrLoad(), ad.getJavaType(), ad.isDiscrColumn(), ad.getDefaultValue(),
                                                   ad.mTransientExpressionDef, ad.mRecalcExpressionDef, this);
            } else {
              eRef1.registerViewAttribute(ad, this);
            }
          }
        }
        // Attributes with collection storage must have a Serializable Java type. Otherwise
        // resolution fails with error 25105.
        if (AttributeDef.AttributeStorageEnum.collection ==
            ad.getAttributeStorage() &&
            ! Serializable.class.isAssignableFrom(ad.getJavaType())) {
            throw new PersistenceException("25105", 
                                           new Object[] { ad.getName(), getName(), ad.getJavaType()});
          }
       
        // each attribute goes into the position given by its index.
        mAttrRefs.set((int) ad.getIndex(), ad);
      }    
    }

    resolveAttrs();
    resolveKeys();

    // The primary entity is switched on for the business editor only while its own setting is
    // unset (-1). An explicit setting on the entity is left alone.
    if(isPublishToBusinessEditor()) {
      EntityReference eRefPrimary = getEntityReference(0);
      if (eRefPrimary != null) {
        EntityDefImpl eDefPrimary = eRefPrimary.getEntityDef();
        if (eDefPrimary.getPublishToBusinessEditorValue() == -1) {
          eDefPrimary.setPublishToBusinessEditor(true);
        }
      }
    }
    
    mDefResolved &= ~8;
    mDefResolved |= 1;  
    // remember the index settings reached so far as the inherited ones.
    mNumInheritedAttrs = mTempAttrIndex;
    mNumInheritedERefs = mRefIndex;
    resolveKeyAttrsForSIMode();
  }

  private EntityReference[] getEntityReferencesFromVTable() {
    int numEoRefs = mTempEOInfoRefsVTable != null ? mTempEOInfoRefsVTable.size() : 0;
    // A view with no entity usages has no reference array, and null is returned.
    if (numEoRefs == 0) {
      // If this is not an ER View then return null
      return null;
    }
    // Each usage goes into the slot given by its order index. Order indexes must therefore be
    // unique and run from 0 to size-1, or slots stay null or the store goes out of bounds.
    EntityReference erArray[] = new EntityReference[numEoRefs];
    
    Iterator en = mTempEOInfoRefsVTable.keySet().iterator();
    EntityReference temp = null;
    while (en.hasNext()) {
      temp = (EntityReference)getRowRefFromVTable((String) en.next());
      erArray[temp.getOrderIndex()] = temp;
    }
    return erArray;
  }

  private List<ViewAttributeDefImpl> loadAttributes(DefElement xmlElement, BaseDefLoadType loadingBaseDef, boolean viewDefIsLoadBase) {
    ArrayList adRefStrs = xmlElement.getChildrenList("ViewAttribute");
    List<ViewAttributeDefImpl> fromCustAttrs = null;
    for (int i = 0; i < adRefStrs.size(); i++) {
      DefElement elem = (DefElement) adRefStrs.get(i);
      ViewAttributeDefImpl attrDef = ViewAttributeDefImpl.loadFromXML(elem,this);

      // Any attribute loaded from a base def, by any load type, is marked as inherited.
      if (loadingBaseDef != BaseDefLoadType.NO_BASE_DEF ) {
        attrDef.setInherited(true);
        
      }
      // The property map is set again so that it is re-read now that the inherited flag is set.
      if (loadingBaseDef == BaseDefLoadType.FROM_CONSTRUCTOR || loadingBaseDef == BaseDefLoadType.FROM_CONS_BASE_DEF) {
        // force re-load as we have just set the inherited flag.
        attrDef.setPropertyMap(attrDef.getPropertyMap());
      }
      // Attributes that come from a customization are kept out of the vtable and handed back to
      // the caller. The result is null when there are none. The list capacity is the number of
      // elements still left, for example 3 when i is 7 of 10.
      if (attrDef.isFromCustomization()) {
        if (fromCustAttrs == null) {
          fromCustAttrs = new ArrayList<ViewAttributeDefImpl>(adRefStrs.size() - i);
        }
        fromCustAttrs.add(attrDef);
      } else {
        putAttrDefInVTable(attrDef);
      }
    }
    loadPDefAttributes(xmlElement);
    return fromCustAttrs;
  }

  /** Returns a unique integer index for the attribute to be used 
   * as its location in the attribute list of this view def.
   * If an attributeName is redeclared then it re-uses the same index. 
   * @return Returns the allocated free index
   * @param attrName the name of the attribute being added.
   */
  int calcAttrIndex(String attrName) {
    AttributeDefImpl superAttr = getAttrDefFromVTable(attrName);
    int index;
    // A name already in the vtable keeps its index. For example, with 5 inherited attributes,
    // redeclaring one at index 2 reuses 2. A new name takes mTempAttrIndex, say 7, and advances it
    // to 8.
    if (superAttr != null) {
      // only attributes added to this def after the inherited ones clash.
      RowDef superOwner = superAttr.getDef();
      if(superOwner == this) {
          // Re-adding a name this def itself added after resolution (index 6 when 5 are inherited)
          // throws 131, unless 323 compatibility is on. Attributes owned by another def are never
          // rejected here.
          if(superAttr.getIndex() >= mNumInheritedAttrs && !MetaObjectManager.getSingleton().is323Compatible()) {
            throw new NameClashException(131, attrName);
          }
      }
      index = superAttr.getIndex();
    } else {
      index = mTempAttrIndex++;
    }
    return index;
  }

   /**
    * Adds all attributes of the given entity usage to this view def.
    * @param entityUsageName 
    */   
  public void addAllEntityAttributes(String entityUsageName) 
  {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    // When an edit object exists, the change is forwarded to it and this def is left unchanged.
    // The same pattern is used in the other add methods.
    if(pEdit != null) {
      pEdit.addAllEntityAttributes(entityUsageName);
      return;
    }
    
    addAllRowAttributes(entityUsageName);
  }

  /**
   * Adds a view link accessor for the many-to-many end of the view link.
   * @param accName         the name of the attribute
   * @param viewLinkName    the name of the ViewLink that defines the rowset accessor
   * @param javaType        the java type of the accessor
   * @return Returns the view attribute def/reference allocated for the view link accessor
   */
  public ViewAttributeDefImpl addViewLinkAccessor(String accName, String viewLinkName,Class javaType, AssociationDefBase.IntersectExpandEnd iEEnd) 
  {
    // The many-to-many end name derived from the view link and end is used as the view link name.
    return addViewLinkAccessor(accName, AssociationDefBase.getManyToManyEndName(viewLinkName, iEEnd), javaType);
  }

  public ViewAttributeDefImpl addViewLinkAccessor(String accName, String viewLinkName, Class javaType) 
  {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if(pEdit != null) {
      return pEdit.addViewLinkAccessor(accName,viewLinkName,javaType);
    }
    return addViewLinkAccessor(accName,viewLinkName,javaType,false);
  }

  public ViewAttributeDefImpl addViewLinkAccessor(String accName, String viewLinkName, Class javaType, boolean isReversed, AssociationDefBase.IntersectExpandEnd iEEnd) 
  {
    return addViewLinkAccessor(accName, AssociationDefBase.getManyToManyEndName(viewLinkName, iEEnd), javaType, isReversed);
  }

  public ViewAttributeDefImpl addViewLinkAccessor(String accName, String viewLinkName, Class javaType, boolean isReversed) 
  {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if(pEdit != null) {
      return pEdit.addViewLinkAccessor(accName,viewLinkName,javaType,isReversed);
    }
    TempViewLinkAccr accessorInfo = new TempViewLinkAccr();
    accessorInfo.mName = accName.intern();
    accessorInfo.mViewLinkName = viewLinkName;
    accessorInfo.mType = javaType.getName();
    accessorInfo.mReversed = isReversed;
    // The map is keyed by accessor name. The list keeps the order in which accessors were added.
    mViewLinkAccessors.put(accName, accessorInfo);
    mViewLinkAccessorList.add(accName);
    // Indexing happens after registration, and the accessor becomes an ordinary view attribute
    // with no alias, entity usage or default.
    int index = calcAttrIndex(accName); 
      
    // Create view attribute for this view link accessor name
    ViewAttributeDefImpl attrDef =
      new ViewAttributeDefImpl(accName, null /* alias name */, null, index, (byte)0,
                               javaType, false /* discriminatorCol */, null /* defaultValue */,this, null);
    putAttrDefInVTable(attrDef);

    // The attribute set has changed, so the def must be resolved again.
    resetDefResolved();
    return attrDef;
  }

   /**
    * Adds an attribute to the view def based on an entity attribute.
    * @param attrName The name of the attribute
    * @param entityUsageName the name of the entity usage (entity reference)
    * @param entityAttrName the name of the attribute within the entity def.
    * @return Returns the view attribute def allocated.
    */
  public AttributeDefImpl addCustomEntityAttribute(String attrName, String entityUsageName, 
                                                   String entityAttrName, boolean isPersistent) 
  {
     return addEntityAttribute(attrName, entityUsageName, entityAttrName, isPersistent);
  }

   /**
    * Adds an attribute to the view def based on an entity attribute.
    * @param attrName The name of the attribute
    * @param entityUsageName the name of the entity usage (entity reference)
    * @param entityAttrName the name of the attribute within the entity def.
    * @return Returns the view attribute def allocated.
    */
  public AttributeDefImpl addEntityAttribute(String attrName, String entityUsageName, 
                                             String entityAttrName, boolean isPersistent) 
  {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if(pEdit != null) {
      return pEdit.addEntityAttribute(attrName, entityUsageName, entityAttrName, isPersistent);
    }
    // An updateable flag of -1 means the entity attribute's own flag is used later.
    return addEntityAttribute(attrName, entityUsageName, entityAttrName, (byte)-1, true, isPersistent);
  }

  @Concealed
  public AttributeDefImpl addEntityAttribute(String attrName, String entityUsageName, 
                                             String entityAttrName, byte updateable, 
                                             boolean isQueriable, boolean isPersistent) 
  { 
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if(pEdit != null) {
      return pEdit.addEntityAttribute(attrName, entityUsageName, entityAttrName, updateable,
                                      isQueriable, isPersistent);
    }

    if (!JboNameUtil.isNameValid(attrName)) {
      throw new InvalidObjNameException(31, attrName);
    }

    return doAddEntityAttribute(attrName, entityUsageName, entityAttrName, 
                                null, false, (byte)0, updateable, isPersistent ? 1 : 0,
                                -1, isQueriable, false, null, null, null, 
                                null, null, null);
  }

  ViewAttributeDefImpl doAddEntityAttribute(String attrName, 
                                          String entityUsageName, 
                                          String entityAttrName, String attrAlias,
                                          boolean isFromCustomization, 
                                          byte attrLoad, byte updateable, 
                                          int isPersistentFlag, int isSelectedFlag, 
                                          boolean isQueriable, boolean isDiscriminator, 
                                          Object defaultValue, 
                                          String columnName, 
                                          String lovName, String lovFinder,
                                          ExpressionDef transExprDef, ExpressionDef recalcExprDef) 
  {
    int index;
    if (isFromCustomization) {
      // Customization attributes get index -1 and are never put in the vtable below.
      index = -1; // customization attributes get no index here
    } else {
      index = calcAttrIndex(attrName);
    }

    if (entityUsageName == null || entityUsageName.length() == 0) {
      throw new InvalidObjNameException(126, entityUsageName);
    }

    if (entityAttrName == null || entityAttrName.length() == 0) {
      throw new PersistenceException("26010", 
                                     new String[] { getName(), entityAttrName });
    }

     RowReference eRef = getRowRefFromVTable(entityUsageName);    
     if (eRef == null) {
       throw new NoObjException(126, entityUsageName);
     }

     // The entity attribute is looked up first among the regular attributes, then among the raw
     // attribute defs, and last in the entity's persistence def. The persistence def is read only
     // when the def scope is non-zero. If none of these finds it, error 26010 is thrown.
     AttributeDefImpl ad  = (AttributeDefImpl)eRef.getRowDef().lookupAttributeDef(entityAttrName);
     // search through raw attributes too.
     if (ad == null) {
       AttributeDef[] rawAttrDefs = eRef.getRowDef().getRawAttributeDefs(false);
       if (rawAttrDefs != null){
         for (int j = 0; j < rawAttrDefs.length; j++) {
           if(entityAttrName.equals(rawAttrDefs[j].getName())){
             ad = (AttributeDefImpl)rawAttrDefs[j];
             break;
           }
         }
       }
     }
     PDefRow pDefRow = null;
     if(ad == null) {
       // fetch entity's pers def on demand
       if(getDefScope() != 0 && pDefRow == null) {
         pDefRow = (PDefRow)eRef.getRowDef().getPersDefNoUpdateCheck();        
       }
       if(pDefRow != null) {
         // This is a view attribute based on a runtime entity attribute.
         ad = (AttributeDefImpl)pDefRow.lookupAttributeDef(entityAttrName);
       }
       if(ad == null) {
         throw new PersistenceException("26010", 
                                        new String[] { getName(), entityAttrName });
       }      
     }
     // if isSelected not set, base this off the entity attr's setting.     
     boolean isSelected = true;     
     // isSelectedFlag -1 takes the entity attribute's setting, 0 means not selected, and any other
     // value means selected.
     if (isSelectedFlag == -1) {       
       isSelected = ad.isSelected();     
     } else if (isSelectedFlag == 0) {       
       isSelected = false;     
     }     
     
     if(updateable == -1) {
       updateable = ad.getUpdateableFlag();
     } 
     
     // Kind 1 is the SQL expression kind that addViewAttribute assigns. Such attributes are always
     // non-persistent, whatever flag was passed.
     if(ad != null && ad.getAttributeKind() == 1) {
       isPersistentFlag = 0;
     }
     ViewAttributeDefImpl adRef = eRef.createAndRegViewAttribute(attrName, attrAlias, ad, index, attrLoad, 
                                                                 ad.getJavaType(), isDiscriminator, defaultValue, 
                                                                 null, null, this);
     adRef.setFromCustomization(isFromCustomization);
     adRef.finishInit(updateable, transExprDef, recalcExprDef, isPersistentFlag, 
                      isSelected, isQueriable, columnName, lovName, lovFinder);
     // if the underlying EO attribute is a pk make this attribute as pk as well.
     adRef.setPrimaryKey(ad.isPrimaryKey());
     // Only non-customization attributes enter the vtable, which matches the -1 index given above.
     if(!isFromCustomization) {
       putAttrDefInVTable(adRef);
     }
     
     resetDefResolved();
     return adRef;
  }

  public AttributeDefImpl addRowSetViewAttribute(String attrName, String expression, Class javaType) 
  {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if(pEdit != null) {
      return pEdit.addRowSetViewAttribute(attrName,expression,javaType);
    }
    
    AttributeDefImpl newAttr = addViewAttribute(attrName,expression,javaType);
    // A type that cannot be assigned to RowSet only produces a warning, and only with diagnostics
    // on. The attribute is still added as kind 7.
    if(Diagnostic.isOn() && !RowSet.class.isAssignableFrom(javaType)) {
      Diagnostic.println("Warning! Adding RowSet attribute:"+attrName+", with type not compatible with RowSet.");
    }
    newAttr.setAttributeKind((byte)7);
    return newAttr;
  }

  /**
   * Adds an attribute to the view. If an expression is given, the attribute
   * is based on that SQL expression.
   * @param attrName The name of the attribute to define
   * @param expression The expression that defines the SQL attribute. If
   *     this is Non-SQL attribute, expression is null
   * @param javaType    the java type of the attribute to add.  
   * @return Returns the view attribute def allocated.
   */
  public AttributeDefImpl addViewAttribute(String attrName, String expression, Class javaType) 
  {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if(pEdit != null) {
      return pEdit.addViewAttribute(attrName,expression,javaType);
    }

    int index     = calcAttrIndex(attrName);
    
    // The index is computed before interning. Lookup is by name value, so interning does not
    // change the result.
    attrName = attrName.intern();
    ViewAttributeDefImpl adRef = createAttributeDef();
                          
    adRef.setName(attrName);
    adRef.setAliasName(attrName);
    adRef.setDef(this);
    adRef.setParent(this);
    adRef.setJavaType(javaType);
    adRef.setIndex(index);
    adRef.setSQLType(JboTypeMap.javaTypeToSQLTypeId(javaType.getName()));
    adRef.setUpdateableFlag((byte)2);
    // With an expression the attribute is SQL-based (kind 1), and the expression is stored as its
    // column name. Without one it gets kind 3.
    if(expression != null) {
       adRef.setAttributeKind((byte)1);
       adRef.setColumnName(expression);
    }
    else        
      adRef.setAttributeKind((byte)3);
    
    putAttrDefInVTable(adRef);
    
    resetDefResolved();
    return adRef;
  }

   /**
    * Adds an entity usage referencing an entity definition to the view definition.
    * @param ent the entity definition to reference.
    * @param id the name of the entity usage.
    */
  public void addEntityUsage(String id, String ent, boolean reference_only,
                             String forAssocName, String forViewLinkName, String srcEntityUsageName) 
  {
     checkEditable();
     ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
     if(pEdit != null) {
      pEdit.addEntityUsage(id, ent, reference_only,forAssocName,forViewLinkName,srcEntityUsageName);
      return;
     }

     addEntityUsage(id,ent,reference_only,false,forAssocName,forViewLinkName,srcEntityUsageName);
  }

   /**
    * Adds an entity usage referencing an entity definition to the view definition.
    * A usage that is not read-only takes part in deletes.
    * @param ent the entity definition to reference.
    * @param id the name of the entity usage.
    */
  public void addEntityUsage(String id, String ent, boolean reference_only,
                               boolean readOnly, String forAssocName, 
                               String forViewLinkName, String srcEntityUsageName) 
  {
     checkEditable();
     ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
     if(pEdit != null) {
      pEdit.addEntityUsage(id, ent, reference_only, readOnly, forAssocName,
                           forViewLinkName,srcEntityUsageName);
      return;
     }

     // Non-read-only usages take part in deletes. The join type is 0, and the usage is not loaded
     // from a base def.
     doAddRowReference(id,ent,null,reference_only,readOnly,!readOnly,forAssocName, forViewLinkName, srcEntityUsageName,0,false,null,null,BaseDefLoadType.NO_BASE_DEF); 
  }

   /**
    * Adds an entity usage referencing an entity definition to the view definition,
    * with the given join type.
    * @param ent the entity definition to reference.
    * @param id the name of the entity usage.
    */
  public void addEntityUsage(String id, String ent, boolean reference_only,
                             boolean readOnly, boolean deleteParticipant, 
                             String forAssocName, String forViewLinkName, 
                             String srcEntityUsageName, String viewLinkJoinType) 
  {
     checkEditable();
     ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
     if(pEdit != null) {
       pEdit.addEntityUsage(id, ent, reference_only, readOnly, deleteParticipant,
                            forAssocName, forViewLinkName, srcEntityUsageName, 
                            viewLinkJoinType);
      return;
     }

     // The view link join type string is converted by RowReference.getJoinType before the usage is
     // added.
     doAddRowReference(id,ent,null,reference_only,readOnly,deleteParticipant,forAssocName, forViewLinkName, srcEntityUsageName,RowReference.getJoinType(viewLinkJoinType),false,null,null,BaseDefLoadType.NO_BASE_DEF); 
  }

  /**
   * This creates or redefines the usage named usageName and registers it. When mIsComposite is
   * set, rowDefName must name a view def; otherwise it must name an entity def. The def must
   * exist, or NoObjException is thrown.
   */
  RowReference doAddRowReference(String usageName,
                                 String rowDefName,
                                 ViewObject vo,
                                 boolean referenceOnly,
                                 boolean readOnly,
                                 boolean deleteParticipant,
                                 String assocName,
                                 String assocEndName,
                                 String srcUsageName,
                                 int joinType,
                                 boolean isAssocPrivate,
                                 String[] srcAttrAliases,
                                 String[] dstAttrAliases,
                                 BaseDefLoadType loadingBaseDef) {
    if (!JboNameUtil.isNameValid(usageName))
      throw new InvalidObjNameException(!mIsComposite?126:127, usageName);

    RowDef eInfo;
    if (!mIsComposite)
      eInfo = EntityDefImpl.findDefObject(rowDefName);
    else
      eInfo = ViewDefImpl.findDefObject(rowDefName);

    if (eInfo == null) {
      throw new NoObjException(!mIsComposite?21:11, rowDefName);
    }

    // This is set from the def as found, before any customizer replaces it.
    if (eInfo.useDefCustomizer()) mHasCustomizableEORefs = true;

    // This step is skipped while loading a base def, so the base keeps the published def rather
    // than a customized one.
    if (isDefCustomizer() && loadingBaseDef != BaseDefLoadType.BASE_DEF) {
      // See if there is a specialized version for this row def.
      MetaObject defCustomizer  = eInfo.lookupPublishedDefCustomizer();
      if (defCustomizer != null)
        eInfo = (RowDef)defCustomizer;
    }

    // A non-null result means this call redefines an existing usage rather than adding one.
    RowReference oldERef = getRowRefFromVTable(usageName);
    int entityUsageIndex;

    // An existing usage keeps its order index. Only a usage whose index is at or above
    // mNumInheritedERefs was added at this level, so redefining it is a clash. A usage below that
    // index is inherited and may be overridden in place.
    if (oldERef != null) {
      entityUsageIndex = oldERef.getOrderIndex();
      // only errors if the clash is with a usage that is not inherited.
      if ( entityUsageIndex >= mNumInheritedERefs )
        throw new NameClashException(126, usageName);
    } else
      entityUsageIndex = mRefIndex++;

    RowReference eRef;
    if (!mIsComposite) {
      eRef = (RowReference)ComponentObjectImpl.createRef(usageName, eInfo);
    } else {
      eRef = new ViewReference();
      eRef.setName(usageName);
      eRef.setDef(eInfo);
      // vo is optional. When it is null, no view object is attached to the reference.
      if (vo != null) (((ViewReference)eRef)).setViewObjectAug(vo);
    }

    eRef.setParent(this);
    eRef.setReference(referenceOnly);
    eRef.setReadOnly(readOnly);
    eRef.setDeleteParticipant(deleteParticipant);
    eRef.setJoinType(joinType);


    // A null or empty association name records no association link.
    if (assocName != null && assocName.length() > 0) {
      TempEntityAssoc tmpAssoc = new TempEntityAssoc();
      tmpAssoc.mAssocName = assocName;
      tmpAssoc.mAssocEndName = assocEndName;
      tmpAssoc.mSrcERefName = srcUsageName;
      tmpAssoc.mDstERef = eRef;
      tmpAssoc.mSrcAttrAliases = srcAttrAliases;
      tmpAssoc.mDstAttrAliases = dstAttrAliases;

      /* add to assocation list */
      if (mTempEntityAssocs == null) mTempEntityAssocs = new ArrayList<TempEntityAssoc>(5);
      if (oldERef != null) {
        // replace an existing entry
        int j;
        for (j = 0; j < mTempEntityAssocs.size(); j++) {
          TempEntityAssoc ea = mTempEntityAssocs.get(j);
          // Only the last part of each source usage name is compared, so a qualified name and a
          // plain name for the same source count as the same link.
          if (ea.mDstERef == oldERef &&
              JboNameUtil.getLastPartOfName(ea.mSrcERefName).equals(JboNameUtil.getLastPartOfName(srcUsageName))) {
            mTempEntityAssocs.set(j, tmpAssoc);
            break;
          }
        }
        // add a new entry
        if (j >= mTempEntityAssocs.size()) mTempEntityAssocs.add(tmpAssoc);
      } else
        mTempEntityAssocs.add(tmpAssoc);
    }

    boolean entRefOverriddenForSubclassEO = false;

    if (oldERef != null) {
      ViewAttributeDefImpl eRefAttrs[] = oldERef.getViewAttributeDefImpls();
      if (eRefAttrs != null) {
        // Recreate the attributes against the new row def when the def
        // changed or base defs are duplicated.
        if (MetaObjectManager.getSingleton().isDupBaseDef() || oldERef.getDef() != eInfo) {
          entRefOverriddenForSubclassEO = true;

          for (int j = 0; j<eRefAttrs.length; j++) {
            ViewAttributeDefImpl ad = eRefAttrs[j];
            ViewAttributeDefImpl oldAttrDef = ad;
            AttributeDefImpl entAttr = (AttributeDefImpl) eInfo.findAttributeDef(ad.getAttributeDefImpl().getName());

            ad = eRef.createAndRegViewAttribute(ad.getName(), ad.getAliasName(), entAttr, ad.getIndex(), ad.getAttrLoad(),
                                                ad.getJavaType(), ad.isDiscrColumn(), ad.getDefaultValue(),
                                                ad.mTransientExpressionDef, ad.mRecalcExpressionDef, this);

            eRefAttrs[j] = ad;

            // The selected and where/order/group flags are read from the attribute now registered
            // under this name. This must happen before putAttrDefInVTable replaces that entry.
            ViewAttributeDefImpl oldAttr = (ViewAttributeDefImpl) lookupRawAttributeDef(ad.getName(), false);
            if (oldAttr != null) {
              ad.setSelected(oldAttr.isSelected());
              ad.setInWhereOrderGroup(oldAttr.isInWhereOrderGroup());
            }
            putAttrDefInVTable(ad);

            // Propagate new flag
            if (!oldAttrDef.isNew()) ad.setNew(false);

            // Propagate dirty flag
            if (!oldAttrDef.isDirty()) ad.setDirty(false);
          }
        }
        eRef.setViewAttributeDefImpls(eRefAttrs);
      }
    }

    // The order index is the kept index of an overridden usage, or the fresh one.
    putRowRefInVTable(eRef);
    eRef.setOrderIndex(entityUsageIndex);
    if (oldERef == null) {
      eRef.setNew (true); // Added dynamically
    } else {
      // An overridden usage counts as new only when its attributes were rebuilt. Its dirty flag is
      // always cleared.
      if (entRefOverriddenForSubclassEO) eRef.setNew(true);
      eRef.setDirty(false);
    }
    // Any change to the usages invalidates the resolved state of the def.
    resetDefResolved();
    return eRef;
  }

  /**
   * Set the join type for one usage.
   */
  public void setJoinType(String usageName, int joinType) {
    checkEditable();
    // When an edit copy exists, the change goes to it and this def is left unchanged.
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      pEdit.setJoinType(usageName, joinType);
    } else {
      // Only the join type changes. An unknown usage name throws NoObjException.
      RowReference rowRef = getRowRefFromVTable(usageName);
      if (rowRef == null) throw new NoObjException(126, usageName);

      rowRef.setJoinType(joinType);
    }
  }

  /**
   * Add a reference to an EntityDef used in this composite object.
   *
   * @param usageName The usage name of the EntityDef in this composite object
   * @param entityDefName The name of the EntityDef to add
   * @param referenceOnly If true, the EntityDef is used for reference only
   * @throws InvalidObjNameException if the usageName is invalid
   */
  public void addEntityUsage(String usageName, String entityDefName, boolean referenceOnly) {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      pEdit.addEntityUsage(usageName, entityDefName, referenceOnly);
    } else {
      addEntityUsage(usageName, entityDefName, referenceOnly, false, null, null, null);
    }
  }

  /**
   * Add a reference to an EntityDef, with a read-only flag.
   */
  public void addEntityUsage(String usageName, String entityDefName, boolean referenceOnly, boolean readOnly) {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      pEdit.addEntityUsage(usageName, entityDefName, referenceOnly, readOnly);
    } else {
      addEntityUsage(usageName, entityDefName, referenceOnly, readOnly, null, null, null);
    }
  }

  /**
   * Add a reference to an ViewDef used in this composite object.
   *
   * @param usageName The usage name of the ViewDef in this composite object
   * @param vo The view object to add
   * @throws InvalidObjNameException if the usageName is invalid
   */
  public void addViewObjectUsage(String usageName, ViewObject vo) {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      pEdit.addViewObjectUsage(usageName, vo);
    } else {
      addViewObjectUsage(usageName, vo, null, null, null);
    }
  }

  /**
   * Add a reference to an ViewDef used in this composite object.
   *
   * @param usageName The usage name of the ViewDef in this composite object
   * @param vo The view object to add
   * @param viewLinkName The name of the view link
   * @param viewLinkEndName Name of the end that this VO uses
   * @param srcUsageName Name of the source VO if this is Detail VO
   * @throws InvalidObjNameException if the usageName is invalid
   */
  public void addViewObjectUsage(String usageName, ViewObject vo, String viewLinkName, String viewLinkEndName, String srcUsageName) {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      pEdit.addViewObjectUsage(usageName, vo, viewLinkName, viewLinkEndName, srcUsageName);
    } else {
      // The def name is taken from the view object, which must therefore be non-null.
      doAddViewUsage(usageName, vo.getDefFullName(), vo, viewLinkName, viewLinkEndName, srcUsageName);
    }
  }

  /**
   * Add a reference to an ViewDef used in this composite object.
   *
   * @param usageName The usage name of the ViewDef in this composite object
   * @param viewDefName The name of the ViewDef to add
   * @throws InvalidObjNameException if the usageName is invalid
   */
  public void addViewUsage(String usageName, String viewDefName) {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      pEdit.addViewUsage(usageName, viewDefName);
    } else {
      addViewUsage(usageName, viewDefName, null, null, null);
    }
  }

  /**
   * Add a reference to an ViewDef used in this composite object.
   *
   * @param usageName The usage name of the ViewDef in this composite object
   * @param viewDefName The name of the ViewDef to add
   * @param viewLinkName The name of the view link
   * @param viewLinkEndName Name of the end that this VO uses
   * @param srcUsageName Name of the source VO if this is Detail VO
   * @throws InvalidObjNameException if the usageName is invalid
   */
  public void addViewUsage(String usageName, String viewDefName, String viewLinkName, String viewLinkEndName, String srcUsageName) {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      pEdit.addViewUsage(usageName, viewDefName, viewLinkName, viewLinkEndName, srcUsageName);
    } else {
      doAddViewUsage(usageName, viewDefName, null, viewLinkName, viewLinkEndName, srcUsageName);
    }
  }

  /**
   * Add a reference to an ViewDef used in this composite object.
   *
   * @param usageName The usage name of the ViewDef in this composite object
   * @param viewDefName The name of the ViewDef to add
   * @param vo The view object instance if known
   * @param viewLinkName The name of the view link
   * @param viewLinkEndName Name of the end that this VO uses
   * @param srcUsageName Name of the source VO if this is Detail VO
   * @throws InvalidObjNameException if the usageName is invalid
   */
  public void doAddViewUsage(String usageName, String viewDefName, ViewObject vo, String viewLinkName, String viewLinkEndName, String srcUsageName) {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      pEdit.doAddViewUsage(usageName, viewDefName, vo, viewLinkName, viewLinkEndName, srcUsageName);
    } else {
      if (viewLinkName != null) {
        // Without an end name, the end is chosen by which side the view def owns.
        if (viewLinkEndName == null) {
          // figure out if we want the source or target end
          ViewDefImpl newViewDef = ViewDefImpl.findDefObject(viewDefName);
          ViewLinkDefImpl viewLinkDef = ViewLinkDefImpl.findDefObject(viewLinkName);

          // An exact owner match wins over a base-def match. If both ends are owned by the def,
          // the destination end is chosen.
          if (viewLinkDef.getDestinationEnd().getOwner() == newViewDef) {
            viewLinkEndName = viewLinkDef.getDestinationEnd().getName();
          } else if (viewLinkDef.getSourceEnd().getOwner() == newViewDef) {
            viewLinkEndName = viewLinkDef.getSourceEnd().getName();
          } else if (viewLinkDef.getDestinationEnd().getOwner().isBaseDefFor(newViewDef)) {
            viewLinkEndName = viewLinkDef.getDestinationEnd().getName();
          } else if (viewLinkDef.getSourceEnd().getOwner().isBaseDefFor(newViewDef)) {
            viewLinkEndName = viewLinkDef.getSourceEnd().getName();
          } else {
            // No end of the link is owned by the def or by one of its base defs, so the usage
            // cannot be joined.
            throw new InvalidParamException("addViewUsage", "viewLinkEndName", "null", "view link " + viewLinkName + " has no end owned by the view def " + viewDefName);
          }
        }
      }
      // View usages are always added as reference-only, updatable and delete participants, with
      // join type 0. NO_BASE_DEF lets the customizer swap in doAddRowReference apply.
      doAddRowReference(usageName, viewDefName, vo, true, false, true, viewLinkName, viewLinkEndName, srcUsageName, 0, false, null, null, BaseDefLoadType.NO_BASE_DEF);
    }
  }

  //
  void addAttributeDef(ViewAttributeDefImpl attrDef) {
    // Attributes get indices in the order they are added.
    attrDef.setIndex(mTempAttrIndex);
    ++mTempAttrIndex;

    putAttrDefInVTable(attrDef);

    EntityReference entRef = attrDef.getEntityReference();
    if (entRef != null) {
      // Need to find the entRef's version for the current level since it may be a
      // base version.  We just need to match it by name.
      if (entRef.getParent() != this)
        entRef = getEntityReference(entRef.getName());
      entRef.registerViewAttribute(attrDef, this);
      attrDef.setParent(entRef);
    }

    resetDefResolved();
    setDirty(true);
  }

  /**
   * Add a row attribute for the ViewDef.
   *
   * @param attrName The name of the attribute to add.
   * @param rowRefName The name of the usage containing the base attribute
   * @param baseAttrName The name of the base attribute to add
   */
  public AttributeDef addRowAttribute(String attrName,
                        String rowRefName,
                        String baseAttrName
                        ) {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) return pEdit.addRowAttribute(attrName, rowRefName, baseAttrName);

    // make sure we were passed a valid name for the new attribute
    if (!JboNameUtil.isNameValid(attrName))
      throw new InvalidObjNameException(31, attrName);

    return doAddEntityAttribute(attrName, rowRefName, baseAttrName,
                                null, false, (byte)0, (byte)-1, -1, -1, true, false, null,
                                null, null,
                                null, null, null);
  }

  /**
   * Add all attributes from a usage in a view definition.
   */
  public void addAllRowAttributes(String rowRefName) {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      pEdit.addAllRowAttributes(rowRefName);
      return;
    }

    // A null or empty usage name throws before any lookup.
    if (rowRefName == null || rowRefName.length() == 0)
        throw new InvalidObjNameException(126, rowRefName);

    RowReference eRef = getRowRefFromVTable(rowRefName);

    if (eRef == null)
      throw new NoObjException(126, rowRefName);

    RowDef rowDef = eRef.getRowDef();
    AttributeDef[] attrDefs = rowDef.getRawAttributeDefs(false);
    for ( int j=0; j < attrDefs.length; j++ ) {
      AttributeDef attrDef = attrDefs[j];
      //
      // skip attributes of kinds 2, 6 and 7 and the effective date transient attribute
      //
      int attrKind = attrDef.getAttributeKind();
      // Each attribute added keeps its base attribute's name.
      if (attrKind != 2 &&
          attrKind != 6 &&
          attrKind != 7 &&
          attrDef != rowDef.getEffectiveDateTransientAttr()
         )
        addRowAttribute(attrDef.getName(), rowRefName, attrDef.getName());
    }
  }

  /**
   * Remove the specified attribute from the VO def
   * @param attrName Simple name (not path) of the attr to remove
   */
  public void removeAttribute (String attrName) {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      pEdit.removeAttribute(attrName);
      return;
    }

    ViewAttributeDefImpl vAttr = null;
    // Only attributes in mTempAttrRefsVTable can be removed. An unknown name, or an empty table,
    // throws NoDefException.
    if (mTempAttrRefsVTable == null ||
        (vAttr = (ViewAttributeDefImpl) mTempAttrRefsVTable.get(attrName)) == null)
      throw new NoDefException(31, attrName, getName());

    // vAttr is non-null here, because the check above throws otherwise.
    if (vAttr != null) {
      int indxRemoved = vAttr.getIndex();
      EntityReference entRef = vAttr.getEntityReference();
      // The attribute is also dropped from its entity usage, not only from the table.
      if (entRef != null) entRef.removeViewAttrDef(attrName);
      mTempAttrRefsVTable.remove(attrName);

      Iterator iter = mTempAttrRefsVTable.values().iterator();
      int indx;

      while (iter.hasNext()) {
        ViewAttributeDefImpl vAttrAdjust = (ViewAttributeDefImpl) iter.next();
        // This keeps the indices contiguous. With attributes at 0, 1, 2 and 3, removing index 1
        // moves 2 to 1 and 3 to 2.
        if ((indx = vAttrAdjust.getIndex()) > indxRemoved)
          vAttrAdjust.setIndex(indx - 1);
      }

      setDirty(true);
      resetDefResolved();
    }
  }

  /**
   * Set the names of the ViewCriteria to apply to a view usage.
   *
   * @param rowRefName The name of the view usage
   * @param applyVCNames The names of the ViewCriteria to apply
   */
  public void addApplyViewCriteriaNames(String rowRefName, String[] applyVCNames) {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      pEdit.addApplyViewCriteriaNames(rowRefName, applyVCNames);
    } else {
      if (rowRefName == null || rowRefName.length() == 0)
        throw new InvalidObjNameException(126, rowRefName);

      // The usage must be a view usage, because the cast fails on an entity usage.
      ViewReference vRef = (ViewReference) getRowRefFromVTable(rowRefName);

      if (vRef == null)
        throw new NoObjException(126, rowRefName);

      vRef.setApplyViewCriteriaNames(applyVCNames);
    }
  }

  //
  private EntityReference loadEntityReference(DefElement xmlElement, BaseDefLoadType loadingBaseDef) {
    String[] srcAttrAliases = null;
    String[] dstAttrAliases = null;
    ArrayList attrAliases   = xmlElement.readStringArrayList("AttributeAliases");
    // An absent or empty alias list leaves the aliases null.
    if (attrAliases != null && attrAliases.size() > 0)
      srcAttrAliases = (String[]) attrAliases.toArray(new String[attrAliases.size()]);

    attrAliases = xmlElement.readStringArrayList("OtherAttributeAliases");
    if (attrAliases != null && attrAliases.size() > 0)
      dstAttrAliases = (String[]) attrAliases.toArray(new String[attrAliases.size()]);

    EntityReference eRef = (EntityReference)
    doAddRowReference(
          xmlElement.readString("Name"),
          xmlElement.readString("Entity"),
          null,
          xmlElement.readBoolean("Reference"),
          xmlElement.readBoolean("ReadOnly"),
          xmlElement.readBoolean("DeleteParticipant", true),
          xmlElement.readString("Association"),
          xmlElement.readString("AssociationEnd"),
          xmlElement.readString("SourceUsage"),
          RowReference.getJoinType(xmlElement.readString("JoinType")),
          xmlElement.readBoolean("IsAssocPrivate"),
          srcAttrAliases,
          dstAttrAliases,
          loadingBaseDef);

     // A usage loaded from XML is not new.
     eRef.setNew (false);

    // Look for pull customization relationship info
    String primaryViewDef = xmlElement.readString("PrimaryViewDef");
    // The first usage naming a primary view def turns pull customizations on for the whole def.
    // Later usages do not turn it off.
    if (primaryViewDef != null && !mIsPullCustomizationsFromPrimaryVOs) {
      setPullCustomizationsFromPrimaryVOs(true);
    }
    eRef.setPrimaryViewDefName(primaryViewDef);

    eRef.setEntireObjectTable(xmlElement.readBoolean("EntireObjectTable"));

    // Setting effective dated usage
    eRef.setEffectiveDatedUsageStr(xmlElement.readString("EffectiveDatedUsage"));

    // expression value supplier override
    eRef.setExprValueOverride(xmlElement.readBoolean("ExprValueSupplierOverride"));

    return eRef;
  }

  /**
   * All association usages read here are marked private to this view.
   */
  private void loadAssociationReferences(DefElement xmlElement) {
    // Load associations used locally
    ArrayList dynAR = xmlElement.getChildrenList("AssociationUsage");
    if (dynAR != null && dynAR.size() > 0) {
      for (int i=0; i < dynAR.size(); i++) {
        // all the association references in the view are private to this view
        DefElement elem = (DefElement) dynAR.get(i);
        EntityAssociationReference assocRef = new EntityAssociationReference();
        assocRef.loadXMLContents(elem);
        assocRef.setPrivate(true);
        // This depends on the entity usages having been loaded first, because that fills
        // mTempEntityAssocs. An association usage with no matching temp entry is loaded but left
        // unlinked.
        if (mTempEntityAssocs != null) {
          for (int j = 0; j < mTempEntityAssocs.size(); j++) {
            TempEntityAssoc tmpAssoc = mTempEntityAssocs.get(j);
            // The first temp association with the same name gets this reference. mAssocName is
            // never null, because entries are only added for non-empty names.
            if (tmpAssoc.mAssocName.equals(assocRef.getName())) {
              assocRef.setRowReference(
                  getEntityReference(JboNameUtil.getLastPartOfName(tmpAssoc.mSrcERefName)));
              assocRef.setOtherRowReference(tmpAssoc.mDstERef);
              tmpAssoc.mAssocRef = assocRef; // save the new reference
              break;
            }
          }
        }
      }
    }
  }

  /**
   * @return The flag indicating if this DefObject is read-only
   */
  public boolean isReadOnly() {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) return pEdit.isReadOnly();
    return mReadOnly;
  }

  /**
   * @return true if this view is a static view (has columns)
   */
  public boolean isStatic() {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) return pEdit.isStatic();
    // Any positive column count makes the view static.
    return (mColumns > 0);
  }

  /**
   * Static and PL/SQL views always turn generation off, whatever val is. Bit 1 is set or cleared
   * in all three flag sets together. For example, select flags 6 become 7 when on, and 7 becomes 6
   * when off.
   */
  private void setRuntimeSQLGeneration(boolean val) {
    // allow runtime SQL generation to be set but ensure SQL generation is off
    // if the view is static or if it is PLSQL.
    if (val && (isStatic() || isPLSQLView()))
      val = false;

    if (val) {
      setSelectClauseFlags(getSelectClauseFlags() | 1);
      setFromClauseFlags(getFromClauseFlags() | 1);
      setWhereClauseFlags(getWhereClauseFlags() | 1);
    } else {
      setSelectClauseFlags(getSelectClauseFlags() & ~1);
      setFromClauseFlags(getFromClauseFlags() & ~1);
      setWhereClauseFlags(getWhereClauseFlags() & ~1);
    }
  }

  public boolean isRuntimeSQLGeneration() {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) return pEdit.isRuntimeSQLGeneration();
    // Runtime SQL generation is reported only when bit 1 is set in all three flag sets. One
    // cleared bit makes this false.
    return ((mSelectFlags & 1) != 0 &&
            (mFromFlags & 1) != 0 &&
            (mWhereFlags & 1) != 0
           );
  }

  /**
   * Sets, dynamically, whether or not the application should select all of the attributes.
   */
  public void setSelectAllAttributes(boolean val) {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
    if (pEdit != null) {
      pEdit.setSelectAllAttributes(val);
    } else {
      // The scalar is marked dirty before the new value is stored.
      setScalarDirty(36, true);
      mSelectAllAttributes = val;
    }
  }

  /**
   * Gets, dynamically, whether or not the application should select all of the attributes.
   * @see #setSelectAllAttributes(boolean)
   */
  public boolean isSelectAllAttributes() {
    ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
    if (pEdit != null) {
      return pEdit.isSelectAllAttributes();
    } else {
      return mSelectAllAttributes;
    }
  }

  /**
   * @return true if this view contains a stored procedure name
   */
  public boolean isPLSQLView() {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) return pEdit.isPLSQLView();
    // Any stored procedure name, even an empty one, makes this a PL/SQL view.
    return mStoredProcedureName != null;
  }

  /**
   * Determine whether a view has "long" data types
   */
  boolean hasLongData() {
    return mHasLongDataType;
  }

  /**
   * Determine whether a view is a polymorphic view.
   * A polymorphic view has discriminator columns and extended def objects.
   */
  boolean isPolymorphicCollection() {

    // Both are required: at least one discriminator column and extended def objects.
    AttributeDefImpl[] discAttrs = getDiscrColumns();
    if (discAttrs != null && discAttrs.length > 0 &&
        hasExtendedDefObjects())
      return true;
    return false;
  }

  void setHasLongData(boolean data) {
    mHasLongDataType = data;
  }

  /**
   * Is this viewDefImpl a default view def
   */
  boolean isDefaultVO() {
    return mDefaultVO;
  }

  void setDefaultVO(boolean val) {
    mDefaultVO = val;
  }

    private void initEDefToVOAttrsList(ViewAttributeDefImpl vAttr, EntityDefImpl eDef) {
        List vAttrs = null;
        if ((vAttrs = (List)mEDefToVOAttrsMap.get(eDef)) == null) {
            vAttrs = new ArrayList(1);
            mEDefToVOAttrsMap.put(eDef, vAttrs);
        }
        // The same def can be reached twice through the base chain, so duplicates are skipped.
        if (!vAttrs.contains(vAttr))
            vAttrs.add(vAttr);
        //get all base eDefs
        List baseEDefs = eDef.getExtendedDefObjectsInternal();
        if (baseEDefs != null) {
            for (int j = 0; j < baseEDefs.size(); j++)
                initEDefToVOAttrsList(vAttr, (EntityDefImpl)baseEDefs.get(j));
        }
    }

    private void initEAttrToVOAttrsList(ViewAttributeDefImpl vAttr,
                                        AttributeDefImpl eAttr) {
        List vAttrs = null;
        if ((vAttrs = (List)mEAttrToVOAttrsMap.get(eAttr)) == null) {
            vAttrs = new ArrayList(1);
            mEAttrToVOAttrsMap.put(eAttr, vAttrs);
        }
        if (!vAttrs.contains(vAttr))
            vAttrs.add(vAttr);
    }

    private Map<EntityReference, EntityRefInfo> ensureEntityRefInfoMap() {
        if (mEntityRefInfoMap == null)
            mEntityRefInfoMap = new HashMap<EntityReference, EntityRefInfo>(10);

        return mEntityRefInfoMap;

    }

    private void resolveAttrs() {
        boolean updTransientAttrs = false;
        java.util.ArrayList discrCols = new java.util.ArrayList(4);
        java.util.ArrayList entityDiscrCols = new java.util.ArrayList(4);

        ViewDefImpl baseDef = (ViewDefImpl)getBaseDefObject();

        // identify key attributes
        ArrayList primaryKeys = new ArrayList(4);

        // Initialize the view and entity attribute maps
        mEDefToVOAttrsMap = new HashMap<EntityDefImpl, Object>(8);
        mEAttrToVOAttrsMap = new HashMap<AttributeDefImpl, Object>(20);
        mSelectedInQueryAttrs.clear();

        SQLBuilder builder = SQLBuilderFactory.create();

        for (int i = 0; i < mAttrRefs.size(); i++) {
            ViewAttributeDefImpl ad =
                (ViewAttributeDefImpl)mAttrRefs.get(i);

            //collect selected attr list if we need to dynamically generate SQL at runtime.
            if(isRuntimeSQLGeneration() &&  ad.isSelected()){
                mSelectedInQueryAttrs.add(ad.getName());
            }

            if (baseDef != null) {
                ViewAttributeDefImpl superAttr =
                    (ViewAttributeDefImpl)baseDef.lookupRawAttributeDef(ad.getName(),
                                                                        false);
                // Links to the base def's attribute of the same name only when this def owns the
                // attribute and it is a different object, so a shared inherited attribute is never
                // made its own base.
                if (superAttr != null && ad != superAttr &&
                    ad.getDef() == this)
                    ad.setBaseDefObject(superAttr);
            }

            if(ad.isDiscrColumn()){
              discrCols.add(ad);
            }
            if(ad.isEntityDiscrColumn()){
              entityDiscrCols.add(ad);
            }
            EntityDefImpl eDef = null;
            AttributeDefImpl eAttr = null;

            if (ad.getEntityReference() != null) {
                eDef = ad.getEntityReference().getEntityDef();
                eAttr = ad.getAttributeDefImpl();

                // Build the entity def and entity attribute to view attribute
                // lookup maps, skipping data security attributes
                if (eDef != null && !ad.isDataSecurity()) {
                    initEDefToVOAttrsList(ad, eDef);
                    initEAttrToVOAttrsList(ad, eAttr);
                }

                // For attribute kind 1 the column name is an expression, and it is rewritten using
                // only this attribute's entity reference.
                if (eAttr.getAttributeKind() == 1) {
                    // Replace table alias references in the column expression
                    // with the entity usage alias names
                    String expression = ad.getColumnName();
                    EntityReference entRefs[] =
                        { ad.getEntityReference() };
                    boolean isModified[] = new boolean[1];

                    expression =
                            builder.processClauseReplaceTableAliases(expression,
                                                                     null,
                                                                     entRefs,
                                                                     true,
                                                                     isModified);
                    ad.setColumnName(expression);

                }
            }
            // Resolve the attribute bound to ACLId on view, if applicable.
            resolveACLIdAttribute(ad);

            AttributeDefImpl attr = ad.getAttributeDefImpl();
            EntityReference entityRef = ad.getEntityReference();
            
            if (attr != null && entityRef != null) {
                // The EntityRefInfo entry is keyed by the usage getEntityUsage returns for this
                // name, so all attributes of one usage name share one entry.
                entityRef = getEntityUsage(entityRef.getName());
                // Only attributes whose entity attribute is a key, discriminator, effective date
                // or change indicator reach the key collection here. A view attribute flagged as
                // key but mapped to any other entity attribute is not added to primaryKeys.
                if (attr.isPrimaryKey() || attr.isDiscrColumn() ||
                    attr.isEffectiveStartDate() ||
                    attr.isEffectiveEndDate() ||
                    attr.isChangeIndicatorColumn()) {

                    EntityRefInfo eInfo = null;
                    if (mEntityRefInfoMap != null )
                        eInfo = mEntityRefInfoMap.get(entityRef);
                    if (eInfo == null) {
                        eInfo = new EntityRefInfo();
                        ensureEntityRefInfoMap().put(entityRef, eInfo);
                    }

                    //in runtime mode, view key should be picked upped eo pks, otherwise, view key should be eo pks.
                      if (isRuntimeSQLGeneration()) {
                        if (ad.isPrimaryKey()) {
                          primaryKeys.add(ad);
                        }
                        if (attr.isPrimaryKey()) {
                          eInfo.ensureKeyViewAttrNamesAndAdd(ad.getName());
                        }
                      } else {
                        if (ad.isPrimaryKey()) {
                          primaryKeys.add(ad);
                        }
                      }
                    
                    if (attr.isDiscrColumn()) {
                        eInfo.ensureDiscrViewAttrNamesAndAdd(ad.getName());
                    }

                    if (attr.isEffectiveStartDate() ||
                        attr.isEffectiveEndDate()) {
                        eInfo.ensureEffDateAttrNamesAndAdd(ad.getName());
                    }

                    if (attr.isChangeIndicatorColumn()) {
                        eInfo.ensureChangeIndicatorNamesAndAdd(ad.getName());
                    }
                }
            } else {
                if (ad.isPrimaryKey()) {
                    primaryKeys.add(ad);
                }

                // Once true it stays true. It becomes true for any attribute of kind 1 or 3 with a
                // nonzero mUpdateable that lacks an entity attribute or entity reference.
                if (!updTransientAttrs)
                    updTransientAttrs =
                            (ad.mKind == 1 ||
                             ad.mKind == 3) &&
                            ad.mUpdateable != 0;
            }
        } //end of for loop

        resolveRowReferences();

        // With no updatable transient attribute and at least one attribute, the view is read-only
        // when it has no key. Otherwise it becomes writable if any entity reference is writable.
        // If none is writable, or there are no references, mReadOnly keeps its prior value. An
        // empty attribute list or an updatable transient attribute makes it writable.
        if (!updTransientAttrs && mAttrRefs.size() != 0) {
            if (primaryKeys.size() == 0) {
                mReadOnly = true;
            } else if (mEOInfoRefs != null) {

                for (int i = 0; i < mEOInfoRefs.length; i++) {
                    if (!mEOInfoRefs[i].isReadOnly()) {
                        mReadOnly = false;
                    }
                }
            }
        } else {
            mReadOnly = false;
        }

        // Until here both maps hold Lists of ViewAttributeDefImpl. From here on each value becomes
        // an int[] of the attributes' indexes, and entries with no attributes are dropped. Code
        // reading these maps after resolveAttrs must expect int[], not List.
        Iterator iter = mEDefToVOAttrsMap.keySet().iterator();
        HashMap<EntityDefImpl, Object> tmpEDefToVOAttrsMap = new HashMap<EntityDefImpl, Object>(8);
        Object key = null;
        List val = null;
        while (iter.hasNext()) {
            key = iter.next();
            val = (List)mEDefToVOAttrsMap.get(key);
            if (val != null && val.size() > 0) {
                int attrLst[] = new int[val.size()];
                for (int j = 0; j < val.size(); j++) {
                    attrLst[j] =
                            ((ViewAttributeDefImpl)val.get(j)).getIndex();
                }
                tmpEDefToVOAttrsMap.put((EntityDefImpl)key, attrLst);
            }
        }
        mEDefToVOAttrsMap = tmpEDefToVOAttrsMap;

        HashMap<AttributeDefImpl, Object> tmpEAttrToVOAttrsMap = new HashMap<AttributeDefImpl, Object>(20);
        iter = mEAttrToVOAttrsMap.keySet().iterator();
        while (iter.hasNext()) {
            key = iter.next();
            val = (List)mEAttrToVOAttrsMap.get(key);
            if (val != null && val.size() > 0) {
                int attrLst[] = new int[val.size()];
                for (int j = 0; j < val.size(); j++) {
                    attrLst[j] =
                            ((ViewAttributeDefImpl)val.get(j)).getIndex();
                }
                tmpEAttrToVOAttrsMap.put((AttributeDefImpl)key, attrLst);
            }
        }
        mEAttrToVOAttrsMap = tmpEAttrToVOAttrsMap;

        if (mKeyAttrs != null) {
            int size = mKeyAttrs.size();
            if (size > 0) {
                ArrayList newAttrs = null;
                Object keyAttr;
                for (int i = 0; i < size; i++) {
                    keyAttr = mKeyAttrs.get(i);
                    if (newAttrs == null)
                        newAttrs = new ArrayList(mKeyAttrs.size());
                    // mKeyAttrs can mix attribute names (appended by loadKey from XML) with
                    // AttributeDef objects. Names are resolved to defs here, and newAttrs collects
                    // every key by name for the pass below.
                    if (keyAttr instanceof String) {
                        newAttrs.add(keyAttr);
                        mKeyAttrs.set(i,
                                      findAttributeDef((String)keyAttr));
                    } else {
                        newAttrs.add(((AttributeDef)keyAttr).getName());
                    }
                }

                // Go through all the attributes again if key has been customized
                if (newAttrs != null) {
                    for (int i = 0; i < mAttrRefs.size(); i++) {
                        ViewAttributeDefImpl ad =
                            (ViewAttributeDefImpl)mAttrRefs.get(i);
                        if (newAttrs.size() == mKeyAttrs.size() ||
                            newAttrs.contains(ad.getName())) {
                            boolean isPK = newAttrs.contains(ad.getName());
                            // An attribute owned by this def is changed in place. An inherited one
                            // (getDef() != this) is cloned so the base def's attribute keeps its
                            // own key flag.
                            if (ad.isPrimaryKey() != isPK) {
                                if (ad.getDef() == this)
                                    ad.setPrimaryKey(isPK);
                                else {
                                    ViewAttributeDefImpl newAttr =
                                        new ViewAttributeDefImpl();
                                    newAttr.cloneAttribute(ad);
                                    newAttr.setPrimaryKey(isPK);
                                    if (ad.getEntityReference() != null) {
                                        EntityReference newEntRef =
                                            getEntityReference(ad.getEntityReference().getName());
                                        newAttr.setParent(newEntRef);
                                        newEntRef.registerViewAttribute(newAttr,
                                                                        this);
                                    } else if (ad.getParent() instanceof
                                               ViewDefImpl)
                                        newAttr.setParent(this);
                                    newAttr.setDef(this);
                                    mAttrRefs.set(i, newAttr);
                                    // Replace the key column in list
                                    int indx = mKeyAttrs.indexOf(ad);
                                    if (indx >= 0)
                                        mKeyAttrs.set(indx, newAttr);

                                }
                            }

                        }
                    }
                }

            }
            // A key list that existed before resolve, from XML or set earlier, counts as custom.
            // Otherwise the key comes from the attribute flags collected above.
            mIsKeyCustom = true;
        } else {
            mKeyAttrs = primaryKeys;
            mIsKeyCustom = false;
        }
        
        // Discriminator columns are set only when some exist, so earlier settings stay when the
        // list is empty.
        if(discrCols.size() > 0){
          setDiscrColumns((AttributeDefImpl[])(AttributeDefImpl[])
          discrCols.toArray(new AttributeDefImpl[discrCols.size()]));
        }
        if(entityDiscrCols.size() > 0){
          setEntityDiscrColumns((AttributeDefImpl[])(AttributeDefImpl[])
          entityDiscrCols.toArray(new AttributeDefImpl[entityDiscrCols.size()]));
        }
    }

    @Override
    @Concealed
    protected ViewObjectImpl newComponentClassInstance() throws
            InstantiationException, IllegalAccessException {
        Class cls = getComponentClass();
        // The exact ViewObjectImpl class is built directly. Subclasses go through reflection and
        // need an accessible no-argument constructor.
        if (ViewObjectImpl.class.equals(cls)) {
            return new ViewObjectImpl();
        }
        return (ViewObjectImpl)cls.newInstance();
    }

    private void resolveKeys() {
        String pkName = null;
        if (mAltKeyNameList == null || mAltKeyNameList.size() == 0)
            return;

        if (mAltKeyNameList != null) {
            pkName = (String)mAltKeyNameList.get(0);
        }
        // Slot 0 is for the primary key. If the first listed name is not a registered key, a
        // primary-key entry is inserted at index 0 under getKeyNameForPK().
        if (pkName == null || mAltKeys.get(pkName) == null) {
            pkName = getKeyNameForPK();
            addAltKey(0, pkName, null);
        }
        // The array is taken after that insertion so it includes the primary-key name.
        mAltKeyNames =
                (String[])mAltKeyNameList.toArray(new String[mAltKeyNameList.size()]);

        for (int j = 0; j < mAltKeyNames.length; j++) {
            KeyDef[] entityKeyDefs = null;
            String keyName = mAltKeyNames[j];
            ViewKeyDef keyInfo = (ViewKeyDef)mAltKeys.get(keyName);
            // Already resolved keys re-fetch each entity KeyDef by name, so they point at the
            // entity defs' current key objects.
            if (keyInfo != null && keyInfo.isResolved()) {
                entityKeyDefs = keyInfo.getEntityKeyDefs();
                // Refresh the resolved entity key defs from the entity defs
                if (entityKeyDefs != null) {
                    for (int k = 0; k < entityKeyDefs.length; k++) {
                        if (entityKeyDefs[k] != null) {
                            KeyDef entityKeyDef =
                                getEntityDef(k).findAltKeyDef(entityKeyDefs[k].getName());
                            entityKeyDefs[k] = entityKeyDef;
                        }
                    }
                }
            } else if (keyInfo != null) {
                String[] entityKeyNames = keyInfo.getEntityKeyNames();
                entityKeyDefs = new KeyDef[entityKeyNames.length];
                // Position k in the entity key names matches entity usage k. A null or empty name
                // leaves that slot null.
                for (int k = 0; k < entityKeyDefs.length; k++) {
                    KeyDef entityKeyDef = null;
                    if (entityKeyNames[k] != null &&
                        !"".equals(entityKeyNames[k])) {
                        entityKeyDef =
                                getEntityDef(k).findAltKeyDef(entityKeyNames[k]);
                    }
                    entityKeyDefs[k] = entityKeyDef;
                }
                keyInfo.resolve(j, entityKeyDefs);
            }
        }
    }

    private void resolveKeyAttrsForSIMode() {
        // Runs only with runtime SQL generation. Alt key attributes are marked selected so
        // generated queries include them.
        if(!isRuntimeSQLGeneration())
        return;
        

        //for alt-key
        if (this.mAltKeyNames != null) {
         for(String altKeyName : mAltKeyNames){
          AttributeDefImpl[] altKeyAttrDefs = getAltKeyAttrDefs(altKeyName);
           for(AttributeDefImpl altKeyAttrDef : altKeyAttrDefs){
            altKeyAttrDef.setSelected(true);
           }
         }
            
        }
        
        //for pks
        if (this.mEOInfoRefs != null) {
         for(EntityReference entityRef : this.mEOInfoRefs){
           EntityRefInfo eInfo = null;
           if (this.mEntityRefInfoMap != null )
               eInfo = this.mEntityRefInfoMap.get(entityRef);
           if (eInfo == null) {
               eInfo = new EntityRefInfo();
               ensureEntityRefInfoMap().put(entityRef, eInfo);
           }
           
           EntityDefImpl eDef = entityRef.getEntityDef();
           if(eDef.mAltKeyNames != null){
            for(String altKeyName : eDef.mAltKeyNames){
              KeyDef altKeyDef = eDef.lookupAltKeyDef(altKeyName);
              AttributeDefImpl[] altKeyAttrDefs = altKeyDef.getKeyAttrDefs();
              for(AttributeDefImpl altKeyAttrDef : altKeyAttrDefs){
                // Entity alt key attributes with no matching view attribute are skipped.
                ViewAttributeDefImpl viewAttr = viewAttrForEntityAttr(entityRef, altKeyAttrDef);
                 if(viewAttr != null)
                  eInfo.ensureAltKeyViewAttrNamesAndAdd(viewAttr.getName());
              }
            }
           }
         }
       }
        
    }

    private void resolveRowReferences() {
        if (mEOInfoRefs == null) {
            return;
        }

        for (int i = 0; i < mEOInfoRefs.length; i++) {
            EntityReference eRef = mEOInfoRefs[i];

            eRef.verifyReference();

            // One reference without primary keys is enough, and this method never sets the flag
            // back to true.
            if (!eRef.hasPrimaryKeys()) {
                mHasAllEOPKs = false;
            }

            // Only the first entity reference decides whether rows are queried through an entity
            // row set.
            if (i == 0 && eRef.getRowDef() instanceof EntityDefOverRowSet) {
                mQueryThruEntity = true;
            }
        }
    }

    private void loadEntityImports(DefElement xmlElement) {
        java.util.ArrayList vec =
            xmlElement.readStringArrayList("EntityImports");
        if (vec != null) {
            for (int j = 0; j < vec.size(); j++)
                addDefImport((String)vec.get(j), true);
        }
    }

    private void loadKey(DefElement xmlElement) {
        java.util.ArrayList vec;
        java.util.HashMap keyMap = null;
        // Read key attributes from View Object definition,
        // but create or append to the key attributes list we
        // have already created
        vec = xmlElement.readStringArrayList("KeyAttributes");
        if (vec.size() == 0) {
            return;
        }

        if (mKeyAttrs == null) {
            mKeyAttrs = new ArrayList(vec.size());
        } else {
            // Names already present as resolved attributes are not appended again. The appended
            // entries stay Strings until resolveAttrs turns them into attribute defs.
            keyMap = new HashMap(mKeyAttrs.size());
            for (int i = 0; i < mKeyAttrs.size(); i++) {
                if (mKeyAttrs.get(i) instanceof ViewAttributeDefImpl)
                    keyMap.put(((ViewAttributeDefImpl)mKeyAttrs.get(i)).getName(),
                               null);
            }
        }
        for (int i = 0; i < vec.size(); i++) {
            if (keyMap == null ||
                !keyMap.containsKey((String)vec.get(i)))
                mKeyAttrs.add(vec.get(i));
        }
    }

    private void loadAltKeys(DefElement xmlElement) {
        ArrayList v = xmlElement.getSimilarChildrenList("ViewKey");
        if (v == null)
            return;
        for (int i = 0; i < v.size(); i++) {
            DefElement elem = (DefElement)v.get(i);
            String keyName = elem.readString("Name");
            java.util.ArrayList vec;
            String[] eoKeyNames = null;

            vec = elem.readStringArrayList("EntityKeys");
            eoKeyNames = new String[vec.size()];
            for (int j = 0; j < vec.size(); j++)
                eoKeyNames[j] = (String)vec.get(j);

            KeyDef kyDef = addAltKey(-1, keyName, eoKeyNames);
            // Keys read from XML are flagged neither new nor dirty.
            kyDef.setDirty(false);
            kyDef.setNew(false);
        }
    }

    private List<TempViewLinkAccr> loadViewLinkAccessors(DefElement xmlElement) {
        ArrayList accessors = xmlElement.getChildrenList("ViewLinkAccessor");

        List<TempViewLinkAccr> fromCustVLAccs = null;

        for (int i = 0; i < accessors.size(); i++) {
            DefElement elem = (DefElement)accessors.get(i);

            TempViewLinkAccr tempAccr = loadViewLinkAccessor(elem);

            // Accessors marked FromCustomization are not registered here but returned to the
            // caller. The result is null when there are none.
            if (tempAccr.mFromCustomization) {
                if (fromCustVLAccs == null) {
                    // accessors.size() - i is the most that can still be added.
                    fromCustVLAccs =
                            new ArrayList<TempViewLinkAccr>(accessors.size() -
                                                            i);
                }
                fromCustVLAccs.add(tempAccr);
            } else {
                mViewLinkAccessors.put(tempAccr.mName, tempAccr);
                mViewLinkAccessorList.add(tempAccr.mName);
            }
        }
        return fromCustVLAccs;
    }

    static TempViewLinkAccr loadViewLinkAccessor(DefElement elem) {
        TempViewLinkAccr tempAccr = new TempViewLinkAccr();
        tempAccr.mName = elem.readString("Name");
        if (tempAccr.mName != null) {
            // Interned so equal accessor names share one String instance.
            tempAccr.mName = tempAccr.mName.intern();
        }
        tempAccr.mViewLinkName = elem.readString("ViewLink");
        tempAccr.mReversed = elem.readBoolean("Reversed");
        tempAccr.mRetain = elem.readBoolean("Retained");
        tempAccr.mType = elem.readString("Type");
        tempAccr.mFromCustomization =
                elem.readBoolean("FromCustomization");

        // Read custom properties map
        Map map = elem.loadPropertiesMap();
        tempAccr.mProps =
                DefinitionObject.staticLoadCustomProperties(elem, map);
        return tempAccr;
    }

    /**
     * Created once under the definition context lock. The second null check keeps a manager that
     * another thread created while this one waited.
     */
    RowFinderManagerImpl getRowFinderManager() {
        if (mRowFinderManager == null) {
            lockDefinitionContext();
            try {
                if (mRowFinderManager == null)
                    mRowFinderManager = new RowFinderManagerImpl(this);
            } finally {
                unlockDefinitionContext();
            }
        }
        return mRowFinderManager;
    }

    public void addRowFinder(RowFinder finder) {
        checkEditable();

        // When an edit object exists, all finder changes and lookups go to it rather than to this
        // def.
        ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
        if (pEdit != null) {
            pEdit.addRowFinder(finder);
        } else {
            getRowFinderManager().addRowFinder(finder);
            finder.setParent(this);
            RowFinderParameters params = finder.getRowFinderParameters();
            if (params != null)
                params.resolve(this);
        }
    }

    public RowFinder removeRowFinder(String name) {
        checkEditable();

        ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
        if (pEdit != null) {
            return pEdit.removeRowFinder(name);
        }
        return getRowFinderManager().removeRowFinder(name);
    }

    public RowFinder lookupRowFinder(String name) {
        ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
        if (pEdit != null) {
            return pEdit.lookupRowFinder(name);
        }
        return getRowFinderManager().lookupRowFinder(name);
    }

    public RowFinder findRowFinder(String name) {
        ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
        if (pEdit != null) {
            return pEdit.findRowFinder(name);
        }
        return getRowFinderManager().findRowFinder(name);
    }

    public List<RowFinder> getRowFinderList() {
        ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
        if (pEdit != null) {
            return pEdit.getRowFinderList();
        }
        return getRowFinderManager().getRowFinderList();
    }

    private void loadRowFinders(DefElement xmlElement, boolean isSubDef) {
        DefElement findersElem = xmlElement.findChildElement("RowFinders");
        if (findersElem == null) {
            return;
        }

        ArrayList elemList = findersElem.getChildrenList();
        int size;
        if (elemList != null && (size = elemList.size()) > 0) {
            for (int i = 0; i < size; i++) {
                DefElement fElem = (DefElement)elemList.get(i);
                RowFinder fdef = RowFinder.loadFromXML(fElem, this);
                String fname = fdef.getName();

                // In a subdef, remove any existing finder with the same name before adding the new one.
                if (isSubDef) {
                    removeRowFinder(fname);
                }

                // "PrimaryKey" and alt key names are reserved, so a finder with such a name is
                // rejected.
                if (fname.equals("PrimaryKey") ||
                    lookupAltKeyDef(fname) != null) {
                    throw new NameClashException(93, fname);
                }

                // Finders loaded from XML are added as neither new nor dirty.
                fdef.setNew(false);
                fdef.setDirty(false);
                addRowFinder(fdef);
            }
        }
    }

  public ViewCriteria createViewCriteria() {
    // When an editable copy exists, criteria are created through it.
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject(); // Get the editable copy
    if (pEdit != null) {
      return pEdit.createViewCriteria();
    }
    else {
      ViewCriteriaImpl vc =
        new ViewCriteriaImpl(MetaObjectManager.getSingleton(), null, getFullName());
      vc.setSubQueryAliasEnabled(true);
      return vc;
    }
  }

  private void loadViewCriteria(DefElement xmlElement) {
    ViewCriteriaImpl vc;
    String viewObjectName;
    String vcName;


    // Load in ViewCriteria.

    ArrayList elemList = xmlElement.getChildrenList("ViewCriteria");
    DefElement elem = null;
    if (elemList != null && elemList.size() > 0) {
      for (int i = 0; i < elemList.size(); i++) {
        elem = (DefElement)elemList.get(i);
        viewObjectName = elem.readString("ViewObjectName");
        vc = new ViewCriteriaImpl(MetaObjectManager.getSingleton(), null, viewObjectName);
        vc.loadXMLContents(elem);
        vc.setSubQueryAliasEnabled(true);

        // Register the criteria with this view definition.
        vcName = vc.getName();
        putViewCriteria(vcName, vc);
        // Every criteria is registered. The default is the one named __DefaultViewCriteria__ in
        // any letter case, and with duplicates the last one wins.
        if ("__DefaultViewCriteria__".equalsIgnoreCase(vcName)) {
          mDefaultCriteria = vc;
        }
      }
    }
  }

  /**
   * A personalization is applied only when a criteria with the override's name is already
   * registered. Otherwise the usage is dropped without notice.
   */
  private void loadPDefViewCriteria(DefElement xmlElement) {
    PDefViewCriteria pdvc;
    ViewCriteria vcOverride;
    ViewCriteria baseVC;

    ArrayList elemList = xmlElement.getChildrenList("ViewCriteriaUsage");
    DefElement elem = null;
    if (elemList != null && elemList.size() > 0) {
      for (int i = 0; i < elemList.size(); i++) {
        elem = (DefElement)elemList.get(i);
        pdvc = new PDefViewCriteria();
        pdvc.loadXMLContents(elem);
        pdvc.setParent(this);

        vcOverride = pdvc.getVCOverride();
        if(null != vcOverride) {
          baseVC = getViewCriteria(vcOverride.getName());
          if (null != baseVC)
            pdvc.applyPersonalization(baseVC);
        }
      }
    }
  }

  private void loadRequiredViewCriteria(DefElement xmlElement) {
    DefElement elem = xmlElement.findChildElement("DeclarativeWhereClause");
    if (elem != null) {
      mReqdVC = new DeclarativeWhereClauseDef(this);
      mReqdVC.loadXMLContents(elem);
      ViewCriteria vc = mReqdVC.getViewCriteria(false);
      if (vc != null) {
        // An unnamed required criteria takes the name of its declarative where clause.
        if(vc.getName() == null) {
          vc.setName(mReqdVC.getName());
        }
        ((ViewCriteriaManagerImpl)getViewCriteriaManager()).setViewObjectRequiredViewCriteria(vc);
        // Under a strict inherit policy, the required criteria starts out not dirty.
        if (isInheritPolicyStrict()) {
          vc.setDirty(false);
        }
      }
    }
  }

  private void loadMethodPermission(DefElement xmlElement) {
    String[] elemNames = {"ClientInterface", "ClientRowInterface"};
    ArrayList elemList = null;
    DefElement elem = null;
    for (int j = 0; j < elemNames.length; j++) {
      elemList = xmlElement.getChildrenList(elemNames[j]);
      if (elemList != null && elemList.size() > 0) {
        // Only the first ClientInterface and the first ClientRowInterface are read. Each Method's
        // Name becomes the default permission target.
        elem = (DefElement)elemList.get(0); // in case of multiple ClientInterface take the first one
        ArrayList methodList = elem.getChildrenList("Method");
        if (methodList != null && methodList.size() > 0) {
          for (int i = 0; i < methodList.size(); i++) {
            elem = (DefElement)methodList.get(i);
            String name = elem.readString("Name");
            loadPermission(elem, name);
          }
        }
      }
    }
  }

  private void loadCategories(DefElement xmlElement) {

    ArrayList dynChildren = xmlElement.getSimilarChildrenList("Category");
    if (dynChildren != null && dynChildren.size() > 0) {
      // hold one slot for default category:
      CategoryManagerImpl categoryMgr = (CategoryManagerImpl)ensureCategoryManager(dynChildren.size() + 1);
      categoryMgr.loadFromXML((DefElement[])((DefElement[])dynChildren.toArray(new DefElement[dynChildren.size()])));
    }
  }

  public CategoryManager getCategoryManager() {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.getCategoryManager();
    }
    return mCategoryManager;
  }

  @Override
  public CategoryManager ensureCategoryManager() {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.ensureCategoryManager();
    }
    return ensureCategoryManager(1);
  }

  /**
   * The second null check under the lock lets only one concurrent caller create the manager. The
   * default category is always added first.
   */
  private CategoryManager ensureCategoryManager(int categoriesSize) {
    if (mCategoryManager == null) {
      lockDefinitionContext();
      try {
        if (mCategoryManager == null) {
          mCategoryManager = new CategoryManagerImpl(this, null, categoriesSize);
          DefaultVOCategoryImpl defaultCategory = new DefaultVOCategoryImpl(this.getName());
          defaultCategory.setCategoryManager(mCategoryManager);
          mCategoryManager.addCategory(defaultCategory);
        }
      } finally {
        unlockDefinitionContext();
      }
    }
    return mCategoryManager;
  }

  private void loadPermission(DefElement xmlElement, String target) {
    ArrayList elemList = xmlElement.getChildrenList("Permission");
    DefElement elem = null;
    BindingPermissionDef permissionDef = null;
    if (elemList != null && elemList.size() > 0) {
      for (int i = 0; i < elemList.size(); i++) {
        elem = (DefElement)elemList.get(0); // taking the first permission into account only.
        permissionDef = new BindingPermissionDef();
        permissionDef.retrieveFromXML((Node)elem);
        if ((permissionDef.getTarget() == null) && (target != null)) {
          permissionDef.getPermissionProperties().put("target", target);
        }
        mPermissionDefs.add(permissionDef);
      }
    }
  }

  /**
   * The capacity adds 20 characters for the suffix. Example: "pkg.EmpVO", row 2, col 3 gives
   * "pkg.EmpVO.SL_2_3".
   */
  protected String getStaticListCellId(String voClassPath, int row, int col) {
    StringBuilder buf = new StringBuilder(voClassPath.length() + 20);
    buf.append(voClassPath).append(".SL_").append(row).append("_").append(col);
    return buf.toString();
  }

  private void loadStaticList(DefElement xmlElement) {
    ArrayList elemList = xmlElement.getChildrenList("StaticList");
    DefElement elem = null;
    // Read only when there is exactly one StaticList element. With none or several, rows and
    // columns stay 0.
    if (elemList != null && elemList.size() == 1) {
      elem = (DefElement)elemList.get(0);
      mRows = elem.readInt("Rows");
      mColumns = elem.readInt("Columns");
      mReadOnly = true;
    }
  }

  void processAccessors() {
    processViewLinkAccessors();
    processSecurityHintsAttribute();
  }

  /**
   * Session-scoped map keyed by view definition full name, then by accessor name. Each value is
   * {failing accessor name, throwable}.
   */
  Map<String, Map<String, Object[]>> getAccessorLoadProblemMap(boolean create) {
    Map<String, Map<String, Object[]>> m =
      (Map<String, Map<String, Object[]>>)MetaObjectManager.getSingleton().findLoadedSessionObject("__Accessor_Load_Problem__");
    if (m == null && create) {
      m = new HashMap<String, Map<String, Object[]>>(20);
      MetaObjectManager.insertSessionMetaObject("__Accessor_Load_Problem__", m);
    }
    return m;
  }

  Map<String, Object[]> getAccessorLoadProblemForViewDef(boolean create) {
    Map<String, Map<String, Object[]>> m = getAccessorLoadProblemMap(create);
    if (m != null) {
      Map<String, Object[]> v = m.get(getFullName());
      if (v == null && create) {
        v = new HashMap<String, Object[]>(20);
        m.put(getFullName(), v);
      }
      return v;
    }
    return null;
  }

  Object[] getAccessorLoadProblemForAccessor(String accName) {
    Map<String, Object[]> v = getAccessorLoadProblemForViewDef(false);
    Object[] info = null;
    if (v != null) {
      info = v.get(accName);
    }
    return info;
  }

  AttributeDef checkForFailedAccessor(AttributeDef attrDef) {
    JboException ex = getAttributeException(attrDef);
    if (ex != null) {
      throw ex;
    }
    return attrDef;
  }

  /**
   * Returns an exception only for a definition flagged with bit 4 that has a recorded cause for
   * this attribute. Error 25096 names the accessor that failed first and this definition, with the
   * cause attached.
   */
  public JboException getAttributeException(AttributeDef attrDef) {
    // flag 4 marks a definition recovered after an accessor failed to load
    if ((attrDef != null) && ((mDefResolved & 4) == 4)) {
      Object[] info = getAccessorLoadProblemForAccessor(attrDef.getName());
      if (info != null) {
        Throwable e = (Throwable)info[1];
        if (e != null) {
          String problemAccessorName = (String)info[0];
          InvalidObjAccessException ioae =
            new InvalidObjAccessException(CSMessageBundle.class, "25096",
                                          new Object[] { problemAccessorName, getName() });
          ioae.addToDetails(e);
          return ioae;
        }
      }
    }
    return null;
  }

  private AttributeDef resolveViewLinkAccessorAttribute(TempViewLinkAccr tempAccr) {
    // Get the Relation object.
    ViewLinkDefImpl viewLinkDef = ViewLinkDefImpl.findDefObject(tempAccr.mViewLinkName);
    // The resolved ViewLinkDefImpl is stored only when this definition has scope 1 or the view
    // link has scope 0. Otherwise only its name is kept.
    if (getDefScope() == 1 || viewLinkDef.getDefScope() == 0) {
      mViewLinkAccessors.put(tempAccr.mName, viewLinkDef);
    }
    else {
      mViewLinkAccessors.put(tempAccr.mName, tempAccr.mViewLinkName);
    }

    // Create an internal Association.
    boolean reversed = tempAccr.mReversed;
    String endName;
    String destEndName;
    // A reversed accessor swaps the source and destination ends of the view link.
    if (!reversed) {
      endName = viewLinkDef.getSourceName();
      destEndName = viewLinkDef.getDestinationName();
    }
    else {
      endName = viewLinkDef.getDestinationName();
      destEndName = viewLinkDef.getSourceName();
    }
    AssociationDefImpl assocDesc = viewLinkDef.findEndAccessorByName(endName);
    if (assocDesc == null) {
      Class javaClassForAssoc = JBOClass.findCustomClass(tempAccr.mType, null);
      try {
        assocDesc = new AssociationDefImpl(tempAccr.mName, this, javaClassForAssoc, true);
        assocDesc.setAssociation(viewLinkDef);
        assocDesc.setEndName(endName);
        assocDesc.setOtherEndName(destEndName);
      }
      catch (JboException ex) {
        throw ex;
      }
      catch (Exception jbe) {
        PersistenceException pe =
          new PersistenceException("26049",
                                   new Object[] { tempAccr.mName });
        pe.addToDetails(jbe);
        throw pe;
      }
    }
    if (tempAccr.mRetain) {
      assocDesc.setRetainedAccessor(true);
    }
    // Index choice: an existing VTable entry keeps its index. Otherwise an entry in mAttrRefs with
    // the same name is reused. Otherwise the attribute is appended at the end.
    ViewAttributeDefImpl attrRef = (ViewAttributeDefImpl)getAttrDefFromVTable(tempAccr.mName); // attrName->AttributeDef map
    int attrIndx = -1;
    if (attrRef != null) {
      attrIndx = attrRef.getIndex();
    }
    else {
      if (mAttrRefs != null) {
        for (int j = 0; j < mAttrRefs.size(); j++) {
          ViewAttributeDefImpl e = (ViewAttributeDefImpl)mAttrRefs.get(j);
          if (e.getName().equals(tempAccr.mName)) {
            attrIndx = e.getIndex();
            break;
          }
        }
      }
      if (attrIndx < 0) {
        attrIndx = mAttrRefs.size();
      }
    }

    if (attrRef == null) {
      attrRef =
          new ViewAttributeDefImpl(tempAccr.mName, null, assocDesc, attrIndx, assocDesc.getAttrLoad(),
                                   JBOClass.findDataClass(tempAccr.mType), false,
                                   null, this, null);
    }
    else {
      ViewDefImpl attrViewDef;
      // An attribute owned by this definition is updated in place. An inherited one belongs to
      // another definition, so that definition resolves its own accessors instead.
      if ((attrViewDef = (ViewDefImpl)attrRef.getDef()) == this) {
        attrRef.setName(tempAccr.mName);
        attrRef.setJavaType(JBOClass.findDataClass(tempAccr.mType));
        attrRef.setAttributeDefImpl(assocDesc); // Override the previous Association
        attrRef.setIndex(attrIndx);
        attrRef.setAttrLoad(assocDesc.getAttrLoad()); // Update the attrLoad
      }
      else {
        attrViewDef.processAccessors();
      }
    }
    if (attrRef.getDef() == this) {
      attrRef.setReverseAccessor(reversed);
    }
    setAttributeDefForRuntime(attrRef);

    // Appending assumes attrIndx equals the current size, which holds when the index came from the
    // fallback above.
    if (attrIndx < mAttrRefs.size()) {
      mAttrRefs.set(attrIndx, attrRef);
    }
    else {
      mAttrRefs.add(attrRef);
    }
    putAttrDefInVTable(attrRef);
    return attrRef;
  }

  private void processViewLinkAccessors() {
    // process viewlinks only when there are view accessors to be resolved..
    if (mViewLinkAccessorList == null) {
      // Nothing to do here.
      return;
    }

    lockDefinitionContext();
    try {
      synchronized (this) {
        if (!mViewLinksResolved) {
          // accessor load problems were already recorded for this definition
          if(((mDefResolved & 4) != 0) && (getAccessorLoadProblemForViewDef(false) != null)) {
            return;
          }
          mViewLinksResolved = true;
          // Iterate over the mViewLinkAccessors and update corresponding attributes.
          TempViewLinkAccr accInfo = null;
          // Each entry is removed from the head only after it resolves. On failure, the failing
          // accessor is still at index 0, so the placeholder loop below covers it and every
          // accessor after it.
          while (mViewLinkAccessorList.size() > 0) {
            String accName = (String)mViewLinkAccessorList.get(0);
            Object o = mViewLinkAccessors.get(accName);
            accInfo = null;
            try {
              if (o instanceof TempViewLinkAccr) {
                accInfo = (TempViewLinkAccr)o;
                resolveViewLinkAccessorAttribute(accInfo);
              }
            }
            catch (Throwable e) {
              /*
               * Failed to resolve the ViewLinkAccessor. Log exceptions and errors;
               * any other throwable is wrapped and rethrown at once.
               */
              if ((e instanceof Exception) || (e instanceof Error)) {
                mLogger.severe("SEVERE Warning! Failed in resolving ViewLinkAccessor: " +
                               accName + " for ViewDef: " + getName());
                mLogger.severe(e);
              } else {          
                throw new JboException(e);
              }
              /*
               * Substitute each remaining accessor with a placeholder attribute and
               * record the failure so it is reported when the accessor is used.
               */
              for (int j = 0; j < mViewLinkAccessorList.size(); j++) {
                String nextAccName = (String)mViewLinkAccessorList.get(j);
                ViewAttributeDefImpl accDef = (ViewAttributeDefImpl)lookupRawAttributeDef(nextAccName, false);
                if (accDef == null) {
                  /*
                   * create a dummy attribute def
                   */
                  Object vlao = mViewLinkAccessors.get(nextAccName);
                  String accType = null;
                  if (vlao instanceof TempViewLinkAccr) {
                    accType = ((TempViewLinkAccr)vlao).mType;
                  }
                  // Placeholder with no association. It uses the declared type if known, else
                  // RowIterator, and is appended at the end of mAttrRefs.
                  accDef =
                      new ViewAttributeDefImpl(nextAccName, null, null, mAttrRefs.size(), (byte)0,
                                               (accType != null ? JBOClass.findDataClass(accType) :
                                                RowIterator.class), false, null, this, null);
                  setAttributeDefForRuntime(accDef);
                  // Put the attributeDef within the Vo AttributeList.
                  mAttrRefs.add(accDef);
                  // Put the attributeDefImpl in the Attribute Table Hashmap.
                  putAttrDefInVTable(accDef);
                }
                // accInfo is non-null only when the failure came from resolving a
                // TempViewLinkAccr. Each remaining accessor then maps to {failing accessor name,
                // cause}, which getAttributeException reports later.
                if (null != accInfo) {
                  Map v = getAccessorLoadProblemForViewDef(true);
                  v.put(nextAccName, new Object[] { accName, e });
                }
              }

              // Bit 4 switches on the lookup in getAttributeException and the early return in
              // processViewLinkAccessors.
              mDefResolved |= 4;
              RuntimeException e1;
              if (e instanceof NoDefException) {
                // Clearing the flag allows a retry only while no failures are recorded for this
                // definition. Otherwise the early-return check still applies.
                mViewLinksResolved = false;
                e1 = (NoDefException)e;
              }
              else if (e instanceof JboException) {
                e1 = (JboException)e;
              }
              else {
                // Wrap any other throwable in a JboException
                e1 = new JboException(e);
              }
              throw e1;
            }
            mViewLinkAccessorList.remove(0);
          }

          // Resolve view accessors
          ArrayList viewAccessors = getViewAccessorDefs();
          if (viewAccessors != null && viewAccessors.size() > 0) {
            for (int i = 0; i < viewAccessors.size(); i++) {
              ViewAccessorDef vaDef = (ViewAccessorDef)viewAccessors.get(i);
              processViewAccessor(vaDef);
            }
          }

          // release the temporary memory to save some memory.
          mViewLinkAccessorList = null;
          mTempAttrRefsVTable = null;
        }
      }
    }
    finally {
      unlockDefinitionContext();
    }
  }

  /**
   * Adds a VTable placeholder, without an mAttrRefs entry, for each view link accessor not yet
   * known. Returns how many accessors are still missing from mAttrRefs. Returns 0 once resolution
   * has finished.
   */
  private int prepareViewLinkAccessors() {
    // process viewlinks only when there are view accessors to be resolved..
    if (mViewLinkAccessorList == null) {
      // Nothing to do here.
      return 0;
    }

    lockDefinitionContext();
    try {
      synchronized (this) {
        int countUnresolvedAccs = 0;

        if (mViewLinkAccessorList != null) {
          for (int i = 0; i < mViewLinkAccessorList.size(); i++) {
            String attrName = (String)mViewLinkAccessorList.get(i);
            Object o = mViewLinkAccessors.get(attrName);
            if (o instanceof TempViewLinkAccr) {
              TempViewLinkAccr accInfo = (TempViewLinkAccr)o;
              String accType = accInfo.mType;
              AttributeDefImpl attrDef = getAttrDefFromVTable(attrName);
              if (attrDef != null) {
                int j = 0;
                if (mAttrRefs != null) {
                  // The match uses ==, so it finds only names that are stored interned in
                  // mAttrRefs.
                  attrName = attrName.intern();
                  for (; j < mAttrRefs.size(); j++) {
                    ViewAttributeDefImpl e = (ViewAttributeDefImpl)mAttrRefs.get(j);
                    if (e.getName() == attrName) {
                      break;
                    }
                  }
                }
                if (mAttrRefs == null || j >= mAttrRefs.size()) {
                  // attribute not yet placed in the attribute list
                  countUnresolvedAccs++;
                }
              }
              else {
                int attrIndx = calcAttrIndex(attrName);
                ViewAttributeDefImpl viewAttr =
                  new ViewAttributeDefImpl(attrName, null,
                                           null, attrIndx,
                                           (byte)0, JBOClass.findDataClass(accType), false,
                                           null, this, null);
                setAttributeDefForRuntime(viewAttr);
                putAttrDefInVTable(viewAttr);
                countUnresolvedAccs++;
              }
              // Overwritten on every accessor, so the last assignment wins.
              mNumInheritedAttrs = mTempAttrIndex;
            }
          }
        }
        return countUnresolvedAccs;
      }
    }
    finally {
      unlockDefinitionContext();
    }
  }

  /**
   * Gated on the view link accessor list, so it returns 0 once processViewLinkAccessors has
   * completed, even though it handles view accessors.
   */
  private int prepareViewAccessors() {
    // process viewlinks only when there are view accessors to be resolved..
    if (mViewLinkAccessorList == null) {
      // Nothing to do here.
      return 0;
    }

    lockDefinitionContext();
    try {
      synchronized (this) {
        int countUnresolvedAccs = 0;
        if (mViewLinkAccessorList != null) {
          // Resolve view accessors
          ArrayList viewAccessors = getViewAccessorDefs();
          for (int i = 0; (null != viewAccessors) && (i < viewAccessors.size()); i++) {
            String accessorName = ((ViewAccessorDef)viewAccessors.get(i)).getName();
            AttributeDefImpl attrDef = getAttrDefFromVTable(accessorName);
            int attrIndx;
            if (attrDef != null) {
              attrIndx = attrDef.getIndex();
              int j = 0;
              if (mAttrRefs != null) {
                accessorName = accessorName.intern();
                for (; j < mAttrRefs.size(); j++) {
                  ViewAttributeDefImpl e = (ViewAttributeDefImpl)mAttrRefs.get(j);
                  if (e.getName() == accessorName) {
                    break;
                  }
                }
              }

              if (mAttrRefs == null || j >= mAttrRefs.size()) {
                countUnresolvedAccs++;
              }
            }
            else {
              attrIndx = calcAttrIndex(accessorName);
              ViewAttributeDefImpl viewAttr =
                new ViewAttributeDefImpl(accessorName, null, null, attrIndx, (byte)4,
                                         JBOClass.findDataClass("oracle.jbo.RowSet"), false, null, this, null);
              viewAttr.setUpdateableFlag((byte)2);
              viewAttr.setAttributeKind((byte)7);
              setAttributeDefForRuntime(viewAttr);
              putAttrDefInVTable(viewAttr);
              countUnresolvedAccs++;
            }
            mNumInheritedAttrs = mTempAttrIndex;
            // store the resultIndex for later use to mapping rowset to attributeDef.
            ((ViewAccessorDef)viewAccessors.get(i)).setResultIndex(attrIndx);
          }
          if (countUnresolvedAccs > 0) {
            // Placeholders shift the attribute indexes, so the cached mapping is rebuilt later.
            mMapInfo = null; // calculate predefined attribute indexes again later.
          }
        }
        return countUnresolvedAccs;
      }
    }
    finally {
      unlockDefinitionContext();
    }
  }

  private void processViewAccessor(ViewAccessorDef vaDef) {
    String accessorName = vaDef.getName();
    ViewAttributeDefImpl attrRef =
      (ViewAttributeDefImpl)getAttrDefFromVTable(accessorName);
    // An accessor without an existing attribute is appended after all current attributes.
    int attrIndx = attrRef != null ? attrRef.getIndex() : mAttrRefs.size();

    if (attrRef == null) {
      attrRef =
          new ViewAttributeDefImpl(accessorName, null, null, attrIndx,
                                   (byte)4,
                                   JBOClass.findDataClass("oracle.jbo.RowSet"), false, null,
                                   this, null);
      attrRef.setUpdateableFlag((byte)2);
      attrRef.setAttributeKind((byte)7);

      setAttributeDefForRuntime(attrRef);
    }
    // Put the attributeDef within the Vo AttributeList.
    if (attrIndx < mAttrRefs.size()) {
      mAttrRefs.set(attrIndx, attrRef);
    }
    else {
      mAttrRefs.add(attrRef);
    }

    // store the resultIndex for later use to mapping rowset to attributeDef.
    vaDef.setResultIndex(attrIndx);
  }

    /**
     * Turns the pending TempEntityAssoc entries into association references, once per definition.
     * It also fills mEORefAttrs and, when the join order differs from mEOInfoRefs,
     * mEORefsParentOrder.
     */
    void processEntityAssociations() {
        if (mTempEntityAssocs == null) return; // we're done for the day
        lockDefinitionContext();
        try {
            synchronized (this) {
                // Checked again under the lock because another thread may have finished the work
                // while this one waited.
                if (mTempEntityAssocs == null) return; // nothing to do
                ViewCriteria[] vcList = getAllViewCriterias();
                EntityReference[] vcMappedEntityRefs = null;
                // vcMappedEntityRefs runs parallel to vcList. A slot stays null unless that
                // criteria is applied only when its join is satisfied and has a view attribute
                // with an entity reference.
                if(vcList != null && vcList.length > 0) {
                    vcMappedEntityRefs = new EntityReference[vcList.length];
                    for (int vcIndx = 0; vcIndx < vcList.length; vcIndx++) {
                        ViewCriteria vc  = vcList[vcIndx];
                        if (vc.isAppliedIfJoinSatisfied()){
                            ViewAttributeDefImpl attrDef = (ViewAttributeDefImpl)vc.getAnyViewAttribute();
                            if(attrDef != null) {
                                EntityReference eRef = attrDef.getEntityReference();
                                vcMappedEntityRefs[vcIndx] = eRef;
                            }
                        }
                    }
                }

                ArrayList vEORefAttrs = new ArrayList(mTempEntityAssocs.size()*2);
                ArrayList eAssocRefArr = new ArrayList(mTempEntityAssocs.size());
                for (int i = 0; i < mTempEntityAssocs.size(); i++) {
                    TempEntityAssoc tempAssoc = mTempEntityAssocs.get(i);
                    String srcERefName = tempAssoc.mSrcERefName;
                    AssociationReference eAssocRef = tempAssoc.mAssocRef;
                  if (srcERefName == null) {
                      // throw an exception for null source ER()
                      throw new PersistenceException("26035",
                                                     new Object[] {tempAssoc.mDstERef.getName()});
                  }
                  EntityReference srcERef = getEntityReference(JboNameUtil.getLastPartOfName(srcERefName));
                  // In 3.2.3-compatible mode a missing source reference is tolerated, and the
                  // entry is skipped by the check on line 173.
                  if (!MetaObjectManager.getSingleton().is323Compatible() && srcERef == null) throw new NoObjException(126, srcERefName);
                    // if there's an association predefined here, resolve references and use it instead
                    EntityAssociation assoc;
                    if (eAssocRef != null) {
                        assoc = (EntityAssociation)eAssocRef.getAssociationDef();
                        assoc.resolveReferences();
                    } else {
                        assoc = EntityAssociation.findEntityAssociation(tempAssoc.mAssocName);
                        // Same tolerance as above for an association that cannot be found by name.
                        if (!MetaObjectManager.getSingleton().is323Compatible() && assoc == null) throw new NoObjException(125, srcERefName);
                    }

                    if (srcERef != null && assoc != null) {
                        if (tempAssoc.mAssocEndName == null) {
                            // throw an exception - missing end information
                            throw new PersistenceException("26035",
                                                           new Object[] {tempAssoc.mDstERef.getName()});
                        }
                        String endName = JboNameUtil.getLastPartOfName(tempAssoc.mAssocEndName);
                        AssociationEnd assocEnd = assoc.findEndByName(endName);

                        RowReference dstERef = tempAssoc.mDstERef;
                        // The named end must belong to the destination's row definition or to a
                        // base definition of it. Otherwise 26031 reports the end, association,
                        // destination and this view.
                        if ( !MetaObjectManager.getSingleton().is323Compatible() &&
                           (assocEnd.getOwner() != dstERef.getRowDef()) && !assocEnd.getOwner().isBaseDefFor(dstERef.getRowDef())) {
                            throw new PersistenceException("26031",
                                                           new Object[] {endName, assoc.getName(),
                                                                         dstERef.getName(),
                                                                         getName()});
                        }
                        // Whichever end was named, the other end is the opposite one. Naming the
                        // destination end makes the source end the other end, and the reverse.
                        AssociationEnd theOtherAssocEnd = (assoc.getDestinationEnd() == assocEnd) ?
                                                                assoc.getSourceEnd() :
                                                                assoc.getDestinationEnd();
                        // A new reference is built only when none was predefined. The other end's
                        // name goes before the named end's name.
                        if (eAssocRef == null) {
                            eAssocRef = new EntityAssociationReference(assoc,
                                                                       srcERef,
                                                                       (EntityReference) dstERef,
                                                                       theOtherAssocEnd.getName(),
                                                                       endName,
                                                                       tempAssoc.mSrcAttrAliases,
                                                                       tempAssoc.mDstAttrAliases);
                        }

                        // The end named in the entry controls the source reference's usage, and
                        // the other end controls the destination's. Each reference is set to 1
                        // when its controlling end is not effective dated during the join.
                        if (assocEnd != null && !assocEnd.isEffectiveDatedDuringJoin()) {
                            srcERef.setEffectiveDatedUsage((byte) 1);
                        }
                        if (theOtherAssocEnd != null && !theOtherAssocEnd.isEffectiveDatedDuringJoin()) {
                            dstERef.setEffectiveDatedUsage((byte) 1);
                        }
                        // we will ensure that the EOs reference the assoc
                        srcERef.addAssociationReference(eAssocRef);
                        dstERef.addAssociationReference(eAssocRef);
                        // Attach the join-constraint view criteria mapped to the destination entity
                        if(vcMappedEntityRefs != null) {
                            for(int vcIndx=0; vcIndx<vcMappedEntityRefs.length;vcIndx++) {
                                EntityReference eRef = vcMappedEntityRefs[vcIndx];
                                // Only criteria whose mapped entity is the destination of this
                                // association become its join constraints.
                                if(eRef != null && RowReference.isSame(eRef, dstERef)) {
                                    eAssocRef.addJoinConstraintViewCriteria(vcList[vcIndx]);
                                }
                            }
                        }
                        eAssocRefArr.add(eAssocRef);

                        // collect the view attributes that map to the association accessor's attributes
                        AssociationDefImpl eoAssocAccessor = eAssocRef.getAccessor();
                        if (eoAssocAccessor != null) {
                            AttributeDefImpl[] assocAttrs = eoAssocAccessor.getAttributeDefImpls();
                            ViewAttributeDefImpl vAttr;
                            for (int k = 0; k < assocAttrs.length; k++) {
                                vAttr =  srcERef.findViewAttrDefByBaseAttrName(assocAttrs[k].getName(),assocAttrs[k]);
                                // The contains() check keeps each view attribute in mEORefAttrs
                                // once, even when several associations share it.
                                if (vAttr != null && !vEORefAttrs.contains(vAttr)) {
                                    vEORefAttrs.add(vAttr);
                                }
                            }
                        }
                    }
                }
                // Orders the entity references parent-first. Visiting starts from mEOInfoRefs[0],
                // which therefore always stays first.
                if (mEOInfoRefs != null) {
                    class AddParents {
                        final ArrayList<AssociationReference> eAssocRefArr;

                        ArrayList<RowReference> processedRowRefs = new ArrayList<RowReference>();
                        public AddParents(ArrayList<AssociationReference> eAssocRefArr) {
                            this.eAssocRefArr = eAssocRefArr;
                            RowReference mainRowReference = mEOInfoRefs[0];
                            processedRowRefs.add(mainRowReference);
                        }

                        public void action() {
                            int size = eAssocRefArr.size();
                            for (int i=0; i < size; i++) {
                                AssociationReference eAssocRef = eAssocRefArr.get(i);
                                processAssocRef(eAssocRef, null);
                            }
                            setOrder();
                        }

                        private void processAssocRef(AssociationReference eAssocRef,
                                                     ArrayList childRefs)
                        {
                            RowReference sourceRef = eAssocRef.getRowReference();
                            RowReference joinedRef = eAssocRef.getOtherRowReference();
                            // A joined reference already placed keeps its first position and
                            // parents.
                            if (processedRowRefs.contains(joinedRef)) {
                                return;
                            }
                            // childRefs is the chain of joined references whose parents are being
                            // resolved. Meeting one of them again means a parent cycle. For a
                            // chain "A B" that reaches A again, the message text is "A B A".
                            if (childRefs != null && childRefs.contains(joinedRef)) {
                                // there is cyclical parent referencing.
                                StringBuffer chainStr = new StringBuffer();
                                for (int j = 0; j < childRefs.size(); j++) {
                                    String eRefName = ((RowReference)childRefs.get(j)).getName();
                                    if (j > 0) chainStr.append(" ");
                                    chainStr.append(eRefName);
                                }
                                chainStr.append(" ").append(joinedRef.getName());
                                throw new InvalidOperException(CSMessageBundle.class,
                                                               "26057",
                                                               new Object[] {getName(),chainStr.toString()});
                            }
                            // The source's own parents are placed first so that its parent set is
                            // complete before the joined reference copies it below.
                            if (!processedRowRefs.contains(sourceRef)) {
                                // process sourceRef's parents first
                                ArrayList<AssociationReference> eParentAssocRefs = getParentAssocRef(sourceRef);
                                ArrayList newChildRefs = new ArrayList(10);
                                int size = eParentAssocRefs.size();
                                if (childRefs != null)
                                    newChildRefs.addAll(childRefs);
                                newChildRefs.add(joinedRef);
                                for (int i=0; i < size; i++) {
                                    AssociationReference eParentAssocRef = eParentAssocRefs.get(i);
                                    processAssocRef(eParentAssocRef, newChildRefs);
                                }
                            }
                                // The joined reference inherits the source and all of the source's
                                // parents.
                                joinedRef.addParentRowReference(sourceRef);
                                HashSet<String> prefs = sourceRef.getParentRowReferences();
                                if(prefs != null) {
                                    joinedRef.addAllParentRowReferences(prefs);
                                }


                            this.processedRowRefs.add(joinedRef);
                        }

                        /**
                         * Returns the associations whose joined end is this exact object
                         * (identity, not equality).
                         */
                        private ArrayList<AssociationReference> getParentAssocRef(RowReference childRef) {
                            ArrayList<AssociationReference> out = new ArrayList<AssociationReference>();
                            int size = eAssocRefArr.size();
                            for (int i=0; i < size; i++) {
                                AssociationReference eAssocRef = eAssocRefArr.get(i);
                                RowReference iterRef = eAssocRef.getOtherRowReference();
                                if (iterRef == childRef) {
                                    out.add(eAssocRef);
                                }
                            }
                            return out;
                        }

                        /**
                         * Appends every reference no association placed, in its original order.
                         * mEORefsParentOrder is assigned only when some position differs from
                         * mEOInfoRefs, and is otherwise left as it was. Example: with mEOInfoRefs
                         * [EMP, LOC, DEPT] and one association EMP to DEPT, the order becomes
                         * [EMP, DEPT, LOC]. That differs at index 1, so it is stored.
                         */
                        private void setOrder() {
                            if (processedRowRefs.size() == 0) {
                                mEORefsParentOrder = null;
                            } else {
                                if (mEOInfoRefs.length > processedRowRefs.size()) {
                                    for (int j=0; j < mEOInfoRefs.length; j++) {
                                        if (!processedRowRefs.contains(mEOInfoRefs[j])) {
                                            processedRowRefs.add(mEOInfoRefs[j]);
                                        }
                                    }
                                }
                                EntityReference[] eoRefsParentOrder = new EntityReference[processedRowRefs.size()];
                                for (int j=0; j < processedRowRefs.size(); j++) {
                                    eoRefsParentOrder[j] = (EntityReference)processedRowRefs.get(j);
                                    if (eoRefsParentOrder[j] != mEOInfoRefs[j]) {
                                        mEORefsParentOrder = eoRefsParentOrder;
                                    }
                                }
                            }
                        }
                    }
                    AddParents addParents = new AddParents(eAssocRefArr);
                    addParents.action();
                }

                // Results are published before the pending list is dropped. Later calls then
                // return at the first check.
                mEORefAttrs = (ViewAttributeDefImpl[])vEORefAttrs.toArray(new ViewAttributeDefImpl[vEORefAttrs.size()]);
                setAssociationReferences((EntityAssociationReference[])eAssocRefArr.toArray(new EntityAssociationReference[eAssocRefArr.size()]));
                mTempEntityAssocs.clear();
                mTempEntityAssocs = null;
            }
        }
        finally {
            // Released in finally so a failed resolution does not leave the definition context
            // locked.
            unlockDefinitionContext();
        }
    }

    public boolean isFullSql() {
        ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
        if (pEdit != null) return pEdit.isFullSql();
        return mFullSql;
    }

    public void setFullSql(boolean b) {
        checkEditable();
        ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
        if (pEdit != null) {
            pEdit.setFullSql( b);
            return;
        }
        mFullSql = b;
    }

    public boolean isQueryThruEntity() {
        ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
        if (pEdit != null) return pEdit.isQueryThruEntity();
        return mQueryThruEntity;
    }

    /**
     * Returns a definition-type IDs to be used while generating hash values for instances of
     * this class.
     */
    @Override
    public int getDefTypeId() {
        // Fixed type id mixed into hash values. Changing it changes every hash computed for view
        // definitions.
        return 11;
    }

    /**
     * Adds a trigger of the given type to this VO definition.
     * @param type The trigger type
     * @param val The validator class that will handle this event
     */
    @Concealed
    public synchronized void addTrigger(VOTriggerType type, JboValidatorInterface val) {
        checkEditable();
        ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
        if (pEdit != null) { pEdit.addTrigger(type, val); return; }
        // Triggers are stored at definition level and copied to each view object in
        // setDefForComponent().
        mTrgMgr.internalAddToTriggers(this, this, type, val, null, getTriggerTypesCount());
    }

    @Concealed
    public synchronized void removeTrigger(VOTriggerType trig, String valName) {
        checkEditable();
        ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
        if (pEdit != null) { pEdit.removeTrigger(trig, valName); return; }
        // A null name, or one that matches no trigger, leaves the triggers unchanged.
        if (valName != null) {
            JboValidatorInterface validator = lookupTrigger(trig, valName);
            if (validator != null) mTrgMgr.internalReplaceTrigger(this, this, trig, validator, null, null, getTriggerTypesCount());
        }
    }

    @Override
    protected void setDefForComponent(ComponentObjectImpl comp) {
        // A view object gets a trigger manager only when this definition has triggers. Each one is
        // copied in VOTriggerType order.
        if (mTrgMgr.hasTriggers(null)) {
            ViewObjectImpl vo = (ViewObjectImpl)comp;
            TriggersListManager voTrgs = vo.ensureTriggerManager();
            for (VOTriggerType trg : VOTriggerType.values()) {
                @SuppressWarnings("unchecked")
                ArrayList<JboValidatorInterface> trgs = (ArrayList<JboValidatorInterface>)mTrgMgr.internalGetTriggersByType(trg);
                if (trgs != null) {
                    for (JboValidatorInterface trgObj : trgs)
                        voTrgs.internalAddToTriggers(this, this, trg, trgObj, null, getTriggerTypesCount());
                }
            }
        }
    }

    /**
     * Removes this VO definition from its package when it is a dynamic definition.
     * @param comp The component object to use as the reference.
     */
    @Override
    protected void unsetDefForComponent(ComponentObjectImpl comp) {
        // Only dynamic definitions are removed from their package when a component lets go of
        // them.
        if (isDynamic())
            getPackageDef().removeChild(this, "ViewObject");
    }

    Map getViewLinkAccessorsMap() {
        return mViewLinkAccessors;
    }

    public ViewLinkDefImpl findViewLinkDefImpl(ViewAttributeDefImpl attr) {
        ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
        if (pEdit != null) return pEdit.findViewLinkDefImpl(attr);
            // Definitions and accessors are resolved before the lookup. A map value may be a view
            // link name (looked up on each call, not cached), a TempViewLinkAccr that is still
            // unresolved, or the view link definition itself.
            resolveDefObject();
            processAccessors();
            Object o = mViewLinkAccessors.get(attr.getName());
            if (o instanceof String)
                return (ViewLinkDefImpl)ViewLinkDefImpl.findDefObject((String)o);
            if (o instanceof TempViewLinkAccr)
                checkForFailedAccessor(attr);
            return (ViewLinkDefImpl)mViewLinkAccessors.get(attr.getName());
    }

    /**
     * Returns the view attribute indexes, given an entity definition.
     * Note that the EDef has to match EXACTLY to an EDef stored in the VO.
     * @param eDef The entity definition.
     * @return The view attribute indexes, or null if the EDef does not
     * participate in this ViewDef.
     */
    int[] viewAttrsForEntityDef(EntityDefImpl eDef) {
        return (int[])mEDefToVOAttrsMap.get(eDef);
    }

    /**
     * Returns the view attribute indexes, given an entity attribute def.
     * @param eAttr The entity attribute def
     * @return The view attribute indexes, or null if none are found
     */
    int[] viewAttrsForEntityAttr(AttributeDefImpl eAttr) {
        // A polymorphic attribute is swapped for the attribute at the same index in its entity
        // definition, because the map is keyed by base attributes.
        if (eAttr == null) return null;
        // ensure we are working with the BASE attribute and not some polymorphic descendant.
        if (eAttr.getPDefObject() != null) {
             eAttr = (AttributeDefImpl)eAttr.getEntityDef().getAttributeDefImpl(eAttr.getIndex());
        }

        // Walks up the base-definition chain. The first ancestor with a mapping wins, and null is
        // returned when none has one.
        while (eAttr != null) {
            int[] viewAttrIndices = (int[])mEAttrToVOAttrsMap.get(eAttr);
            if (viewAttrIndices != null) return viewAttrIndices;
            eAttr = (AttributeDefImpl)eAttr.getBaseDefObject();
        }
        return null;
    }

    /**
     * Several view attributes can map the same entity attribute through different entity
     * references. The first one using eRef is returned, or null.
     */
    private ViewAttributeDefImpl viewAttrForEntityAttr(EntityReference eRef, AttributeDefImpl eAttr) {
        int[] vAttrs = viewAttrsForEntityAttr(eAttr);
        if (vAttrs != null) {
            for (int i=0; i < vAttrs.length; i++) {
                ViewAttributeDefImpl vAttr = (ViewAttributeDefImpl)mAttrRefs.get(vAttrs[i]);
                if (RowReference.isSame(vAttr.getEntityReference(), eRef)) {
                    return vAttr;
                }
            }
        }
        return null;
    }

    /**
     * Returns true unless passivation is turned off for this definition.
     */
    public final boolean isPassivationEnabled() {
        ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
        if (pEdit != null) return pEdit.isPassivationEnabled();
        // Only mode 2 (None) disables passivation. Modes 0 and 1 both keep it on.
        return (mPassivate != 2);
    }

    /**
     * Returns true if transient attributes must be forced to be passivated
     */
    final boolean isPassivateTransients() {
        return (mPassivate == 1);
    }

    /**
     * Return a displayable String for a passivation flag.
     * @param flag The passivation flag.
    */
    public static String passivateFlagString(byte flag) {
        switch (flag) {
            case 0: return "NoTransient";
            case 1: return "All";
            case 2: return "None";
            // Any value outside 0 to 2 yields null rather than an error.
            default: return null;
        }
    }

    // Dynamic View support, tell the view to not check for updates on activation
    public final boolean isFindViewDefOnActivation() {
        ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
        if (pEdit != null) return pEdit.isFindViewDefOnActivation();
        // With no explicit setting, dynamic definitions skip the check on activation and all
        // others do it.
        if (mFindViewDefOnActivation == null)
            return !isDynamic();
        return mFindViewDefOnActivation;
    }

    // Dynamic View support, tell the view to not check for updates on activation
    public final void setFindViewDefOnActivation(boolean findViewDefOnActivation) {
        ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
        if (pEdit != null) { pEdit.setFindViewDefOnActivation(findViewDefOnActivation); return; }
        mFindViewDefOnActivation = findViewDefOnActivation;
    }

    /**
     * Returns true if the fetches should try to fecth ahead of the current
     * fetch limit.
     */
    boolean isFetchAhead(){
        return  mFetchAhead;
    }

    /**
     * Settor method for the fetch ahead attribute.
     * @param isFetchAhead a bool value indicating whether ahead should run.
     */
    void setFetchAhead(boolean isFetchAhead){
        mFetchAhead = isFetchAhead;
    }

    @Override
    protected void loadCustomDef(DefElement xmlElement) throws PersistenceException{}

    public int getRows() {
        ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
        if (pEdit != null) return pEdit.getRows();
        return mRows;
    }

    public void setRows(int i) {
        checkEditable();
        ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
        if (pEdit != null) { pEdit.setRows(i); return; }
        mRows = i;
    }

    public int getColumns() {
        ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
        if (pEdit != null) return pEdit.getColumns();
        return mColumns;
    }

    public void setColumns(int i) {
        checkEditable();
        ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
        if (pEdit != null) { pEdit.setColumns(i); return; }
        mColumns = i;
    }

    public boolean hasQuery() {
        ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
        if (pEdit != null) return pEdit.hasQuery();
        String select = getSelectClause();
        // A non-empty query string or a non-empty select clause is enough. Null and empty strings
        // count as no query.
        if ((mQueryStr != null && mQueryStr.length() > 0) || (select != null && select.length() > 0)) {
            return true;
        }
        return false;
    }

    public String getXMLRowElementTag() {
        ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
        if (pEdit != null) return pEdit.getXMLRowElementTag();
        String theName = (String)getProperty("XML_ROW_ELEMENT");
        // Falls back to the definition name plus "Row", e.g. "EmpView" gives "EmpViewRow".
        return (theName != null)? theName : getName() + "Row";
    }

    public String getXMLElementTag() {
        ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
        if (pEdit != null) return pEdit.getXMLElementTag();
        String theName = (String)getProperty("XML_ELEMENT");
        // Falls back to the plain definition name when the XML_ELEMENT property is absent.
        return (theName != null)? theName : getName();
    }

    @Override
    public String getDefXMLElementTag() { return "ViewObject";}

    /**
     * Returns the default iterator mode.
     * @return The iterator mode
     */
    public int getIterMode() {
        ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
        if (pEdit != null) return pEdit.getIterMode();
        return mIterMode;
    }

    /**
     * Sets the default iterator mode.
     */
    public void setIterMode(int iterMode) {
        checkEditable();
        ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
        if (pEdit != null) { pEdit.setIterMode(iterMode); return; }
        // Marked dirty before the value changes so the new iterator mode is recorded as a change.
        setScalarDirty(34, true);
        mIterMode = iterMode;
    }

    /**
     * Determines whether or not child VO objects that are retrieved through ViewLinkAccessor attributes
     * will retain fetched state when their parent VO is refreshed.
     * @return true if the state is to be retained, false otherwise
     */
    public boolean isViewLinkAccessorRetained() {
        ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
        if (pEdit != null) return pEdit.isViewLinkAccessorRetained();
        // A value set on this definition (0 or 1) wins over the shared property.
        if ( mViewLinkAccessorRetained >= 0 ) {
            return ( mViewLinkAccessorRetained == 1 ? true : false );
        }
        // The property is read only while the shared cache holds -1. After that every definition
        // without its own setting reuses the cached answer.
        if ( mViewLinkAccessorRetainProp == -1 ) {
            String str = PropertyMetadata.JBO_SERVER_RETAIN_ASSOC_ACCESSOR.getProperty();
            if ( str != null ) {
                // Boolean.valueOf accepts "true" in any letter case. Any other text caches 0, and
                // an absent property also caches 0.
                mViewLinkAccessorRetainProp = (Boolean.valueOf(str).booleanValue() ? 1 : 0);
            } else {
                mViewLinkAccessorRetainProp = 0;
            }
        }
        return ( mViewLinkAccessorRetainProp == 1 );
    }

    /**
     * Requests that instances of this view definition should or should not retain the fetched state
     * of their relationship accessors when they are refreshed.
     * @param b new value for flag
     */
    public void setViewLinkAccessorRetained(boolean b) {
        checkEditable();
        ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
        if (pEdit != null) { pEdit.setViewLinkAccessorRetained(b); return; }
        // Marked dirty before the value changes so the new setting is recorded as a change.
        setScalarDirty(35, true);
        mViewLinkAccessorRetained = b ? 1 : 0;
    }

    public boolean isEffectiveDated() {
        ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
        if (pEdit != null) return pEdit.isEffectiveDated();

        return mIsEffectiveDated;
    }

  public synchronized void setEffectiveDated(boolean b) {
    checkEditable();
    // When an edit object exists, reads and writes go to it instead of this instance.
    // checkEditable runs before the delegation.
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      pEdit.setEffectiveDated(b);
      return;
    }
    setScalarDirty(39, true);
    // Before the definition is resolved, only the flag is stored. After resolution the flag is
    // checked against the entity references and the transient attribute is added.
    if  (mDefResolved == 0) {
      mIsEffectiveDated = b;      
    } else { // If we are effective dated, then we need to add a start date attribute.
      //Lets now see if there are any effected dated attrs in here.
      if (b) {
        EntityReference[]refs = getEntityReferences();
        boolean foundEffERefs= false;
        if ( refs != null) {
          for (int i=0; i<refs.length; i++) {
            if (refs[i].isEffectiveDated()) {
              foundEffERefs = true;
              break;
            }
          }
        }
        // Effective dating needs at least one effective-dated entity reference. Without one the
        // flag is forced to false.
        if  (!foundEffERefs) {
          if (Diagnostic.isOn()) {
            Diagnostic.println("Warning: ViewDef "+getName()+
            " is marked for effective dated, but none of the ViewDef's entity refs are effected dated.  Thus, turning off the flag");
          }
          b = false;
        }        
      }
      if (b && ( lookupRawAttributeDef( getEffectiveDateTransientAttrName(), false) == null)) {
        Class effDtTransientAttrJavaType = null;
        //take the java type from the start date attribute of the first effective dated entity.
        if (mEOInfoRefs != null) {
          for (int i = 0; i < mEOInfoRefs.length; i++) {
            EntityDefImpl eDef = mEOInfoRefs[i].getEntityDef();
            if (eDef.isEffectiveDated()) {
              effDtTransientAttrJavaType = 
                  (eDef.getEffectiveStartDateAttr()).getJavaType();
              break;
            }
          }
        }
        // The transient attribute takes the Java type of the start date attribute of the first
        // effective-dated entity. If no such type is found, the flag is turned off.
        if (effDtTransientAttrJavaType != null) {
          // mDefResolved is saved before addViewAttribute and restored after it, so adding the
          // transient attribute leaves the resolution state as it was.
          int origDefResolved = mDefResolved;
          mEffDtAttr = addViewAttribute(getEffectiveDateTransientAttrName(), null, effDtTransientAttrJavaType);
          mDefResolved = origDefResolved;
          
          mEffDtAttr.mUpdateable = 2;
      
          // The attribute is taken out of the temporary name map and appended by hand. Its index
          // is set to the list size before the add, so it matches its position; with 5 attributes
          // it gets index 5.
          mTempAttrRefsVTable.remove( mEffDtAttr.getName() );
          mEffDtAttr.setIndex(mAttrRefs.size());
          mAttrRefs.add(mEffDtAttr);
        } else {
          b = false;
        }
      }
    }
    mIsEffectiveDated = b;
  }

  public String getEJBHomeJNDIName() {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.getEJBHomeJNDIName();
    }
    return mEJBHomeJNDIName;
  }

  public String getEJBAppProviderURL() {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.getEJBAppProviderURL();
    }
    return mEJBAppProviderURL;
  }

  public boolean isFinderView() {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.isFinderView();
    }
    return mIsFinderView;
  }

  void lookupEJBHome() {
    // Without a JNDI name, mEJBHome is left unchanged. A naming failure is rethrown as
    // JboException.
    if (mEJBHomeJNDIName != null) {
      try {
        mEJBHome = new InitialContext().lookup("java:comp/env/ejb/"+mEJBHomeJNDIName);
      } catch (NamingException ex) {
        throw new JboException(ex);
      }
    }
  }

  public Object getEJBHome() {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.getEJBHome();
    }
    return mEJBHome;
  }

  /**
   * Sets an indicator that this view object is to be exposed as SDO Service
   */
  public void setSdoGen(boolean value) {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      pEdit.setSdoGen(value);
      return;
    }
    // The dirty marks change only on a real change. mSdoDirty follows the new value, so switching
    // generation off clears it.
    if (value != mSdoGen) {
      setScalarDirty(42, true);
      mSdoGen = value;
      mSdoDirty = value;
    }
  }

  /**
   * Returns a flag indicating that this view object is exposed as SDO Service.
   */
  public boolean isSdoGen() {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.isSdoGen();
    }
    return mSdoGen;
  }

  /**
   * Sets the SDO name for this view object
   */
  public void setSdoName(String value) {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      pEdit.setSdoName(value);
      return;
    }
    // This is a null-safe comparison, and setting the same value does nothing.
    if (value == null && mSdoName != null ||
        value != null && !value.equals(mSdoName)) {
      setScalarDirty(43, true);
      // A name with a dot past position 0 is split at the last dot: "a.b.Emp" gives package "a.b"
      // and name "Emp". A name without a dot, or with only a leading dot, is kept whole and gets
      // the default package.
      int index = (value != null ? value.lastIndexOf('.') : -1);
      if (index > 0) {
        mSdoPackageName = value.substring(0, index);
        mSdoName = value.substring(index+1);
      } else {
        mSdoName = value;
        mSdoPackageName = getSDOPackageNameDefault(null);
      }
      mSdoDirty = true;
    }
  }

  /**
   * Gets the SDO name from the service definition.
   * @see #getSdoNameSpace
   */
  public String getSdoName() {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.getSdoName();
    }
    return mSdoName;
  }

  /**
   * Sets the SDO namespace for this view object
   */
  public void setSdoNameSpace(String value) {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      pEdit.setSdoNameSpace(value);
      return;
    }
    if (value == null && mSdoNameSpace != null ||
        value != null && !value.equals(mSdoNameSpace)) {
      setScalarDirty(44, true);
      mSdoNameSpace = value;
      mSdoDirty = true;
    }
  }

  /**
   * Gets the SDO namespace from the service definition.
   * @see #getSdoName
   */
  public String getSdoNameSpace() {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.getSdoNameSpace();
    }
    return mSdoNameSpace;
  }

  /**
   * Sets the setting for generating default warning messages
   */
  public void setServiceWarnings(boolean value) {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      pEdit.setServiceWarnings(value);
      return;
    }
    // Unlike the SDO setters, this marks the definition dirty even when the value is unchanged.
    setScalarDirty(45, true);
    mServiceWarnings = value;
  }

  /**
   * Returns the setting for the service parameter to generate default warning messages.
   * @return boolean indicator for enabling warning messages.
   * @see #setServiceWarnings(boolean)
   */
  public boolean isServiceWarningsEnabled() {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.isServiceWarningsEnabled();
    }
    return mServiceWarnings;
  }

  /**
   * If this view has a discriminator column, it returns true.
   * @return true if discriminator columns are defined
   */
  public boolean isSDOGeneric() {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.isSDOGeneric();
    }
    AttributeDefImpl [] discrCols = getDiscrColumns();
    if (discrCols == null || discrCols.length == 0) {
      return false;
    }
    return true;
  }

  /**
   * This can be called in VO or ETl for resolveDef.
   * @param sDef This could be mRowDef or mHeaderObj
   */
  @Concealed
  public static String buildDefaultSelectForStructureDef(AttributeDef[] attrDefs, StructureDef sDef) {
    return buildDefaultSelectForStructureDef(attrDefs, null,sDef);
  }

  public static String buildDefaultSelect(AttributeDef[] attrDefs) {
    return buildDefaultSelectForStructureDef(attrDefs, null);
  }

  /**
   * This can be called in VO or ETl for resolveDef.
   * @param sDef This could be mRowDef or mHeaderObj
   */
  @Concealed
  public static String buildDefaultSelectForStructureDef(AttributeDef[] attrDefs, 
                                                         AttributeDef[] forcedSelectAttrs, 
                                                         StructureDef sDef) {
    String selectClause;
    StringBuilder selectList = new StringBuilder();
    boolean firstElement = true;
    // Forced attributes are matched by name. Attributes whose select clause is null are skipped
    // without adding a separator.
    for (int j = 0; j < attrDefs.length; j++) {
      boolean forcedSelect = false;
      if (forcedSelectAttrs != null) {
        for (int k = 0; k < forcedSelectAttrs.length; k++) {
          if (attrDefs[j].getName().equals(forcedSelectAttrs[k].getName())) {
            forcedSelect = true;
            break;
          }
        }
      }
      selectClause = QueryUtil.buildSelectForAttr ((ViewAttributeDefImpl) attrDefs[j], forcedSelect, null, sDef);
      if (selectClause != null) {
        //add comma if not first element
        if (!firstElement) {
          selectList.append(",         ");
        }
        firstElement = false;
        selectList.append(selectClause);
      }
    }
    // With no selectable attribute the result is null, not an empty string. For A, B, C where B
    // yields null, the result is A's clause, the separator, then C's clause.
    if (selectList.length() ==  0)
      return null;
    return selectList.toString();
  }

  public static String buildDefaultSelect (AttributeDef[] attrDefs, 
                                           AttributeDef[] forcedSelectAttrs) {
    return buildDefaultSelectForStructureDef (attrDefs, forcedSelectAttrs, null);
  }

  protected VariableValueManager[] getVarMgrParents() {
    // parent's variable manager first, then one per entity reference
    NamedObjectImpl parent = getParent();
    VariableValueManager parentVarMgr = null;
    if (parent instanceof DefObject) {
      parentVarMgr = ((DefObject) parent).ensureVariableManager();
    }
    // Slot 0 holds the parent's variable manager and is null when the parent is not a DefObject.
    // Slots 1..n follow the entity reference order.
    VariableValueManager[] parentVarMgrs = new VariableValueManager[1 + 
        (mEOInfoRefs == null ? 0 : mEOInfoRefs.length)];
    parentVarMgrs[0] = parentVarMgr;
    if (mEOInfoRefs != null) {
      for (int j = 0; j < mEOInfoRefs.length; j++) {
        parentVarMgrs[j + 1] = mEOInfoRefs[j].getEntityDef().ensureVariableManager();
      }
    }
    return parentVarMgrs;
  }

  public boolean hasVariables() {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.hasVariables();
    }
    // Variables on this definition are checked first, then variables on any referenced entity
    // definition.
    if (super.hasVariables()) {
      return true;
    }
    if (mEOInfoRefs != null) {
      for (int j = 0; j < mEOInfoRefs.length; j++) {
        if (mEOInfoRefs[j].getEntityDef().hasVariables()) {
          return true;
        }
      }
    }
    return false;
  }

  protected String getEffectiveDateTransientAttrName() {
    return "SysEffectiveDate";
  }

  public AttributeDefImpl getEffectiveDateTransientAttr() {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.getEffectiveDateTransientAttr();
    }
    // The lookup result is cached. If the attribute is absent, the field stays null and the lookup
    // repeats on the next call.
    if (mEffDtAttr == null) {
      mEffDtAttr = 
          (AttributeDefImpl)lookupRawAttributeDef(getEffectiveDateTransientAttrName(), 
                                                  false);
    }
    return mEffDtAttr;
  }

  protected AttributeDefImpl getEffectiveDateTransientAttrInternal() {
    return mEffDtAttr;
  }

  public boolean hasDataSecurity() {
    ViewDefImpl pEdit =  (ViewDefImpl) getEditObject();
    if (pEdit!= null) {
       return pEdit.hasDataSecurity();
    }
    return mHasDataSecurity;
  }

  String getACLIdSelectClause() { 
    
    // The clause is built once and cached, an empty string included. Security attributes added
    // later do not change it.
    if (mDataSecuritySelectClause!=null) {
      return mDataSecuritySelectClause;
    } 
    
    StringBuffer buffer = new StringBuffer(50);
    int count =0;
    if (mEOInfoRefs!= null) {
      for (int i=0; i< mEOInfoRefs.length; i++) {
        EntityReference eRef = mEOInfoRefs[i];
        String aclIdColName = eRef.generateACLIdColumnName();
        AttributeDefImpl secAttr = findSecurityAttributeByEntityReference(eRef);
        
        // Only references that have both an ACL id column name and a matching security attribute
        // contribute. Two of them give "colA AS idA, colB AS idB".
        if (aclIdColName!= null && secAttr!=null) {
          if (count++ >0) {
            buffer.append(", ");
          }
          buffer.append(secAttr.getColumnName()).append(" AS ").append(aclIdColName);                                      
        }
      }
    }
    mDataSecuritySelectClause = buffer.toString();
    return mDataSecuritySelectClause;
  }

  private void generateACLIdAttributes(EntityReference[] eRefs) {
    
    // Full SQL views and views without entity references get no ACL id attributes.
    if (isFullSql() || eRefs == null) {
      return;
    }
    
    //
    //If we have XS security in the view, we add a hidden acl id attribute
    //for each of the entity references.
    //
    if (ADFContext.getCurrent().hasSecurityContext() && 
        ADFContext.getCurrent().getSecurityContext().isXSMode()) {
      for (int i=0; i< eRefs.length; i++) {
        if (eRefs[i].getEntityDef().hasDataSecurity()) {
          mHasDataSecurity = true;
          break;
        }
      }  
    }
    
    if (!mHasDataSecurity) {
      return;
    }

    for (int i=0; i< eRefs.length; i++) {
      String expression; 
      EntityReference eRef = eRefs[i];
      String attrName = eRef.generateACLIdColumnName();
      if ( attrName!=null) {
        expression = XSPermissionHelper.generateACLIdExpression(eRef.getName(), eRef.getEntityDef().getPermissionDef());
        // The new attribute's index is the attribute count before it is registered, so it lands at
        // the end.
        int index = getAttributeCount();
        AttributeDefImpl ad = eRef.getEntityDef().getDataSecurityAttribute();
        ViewAttributeDefImpl adRef;
        // The entity's own data security attribute is reused when it exists. Otherwise a
        // standalone attribute is built with the JboXSDomain type.
        if (ad != null) { 
          adRef = eRef.createAndRegViewAttribute(attrName, attrName, ad, index,
                        (byte) 0, ad.getJavaType(), false, null, null,
                        null, this);
        } else {
          adRef = new ViewAttributeDefImpl();
          adRef.setName(attrName.intern());
          adRef.setDef(this);
          adRef.setParent(eRef);
          adRef.setUpdateableFlag((byte) 0);
          adRef.setIndex(index);
          String javaType = "oracle.jbo.server.security.JboXSDomain";
          Class javaClass = javaType == null ? null : JBOClass.findDataClass(javaType);
          adRef.setJavaType(javaClass);
          adRef.setElemType(javaClass);
          adRef.setAttrLoad((byte) 0);
        }
        adRef.setSQLType(2007);
        adRef.setAttributeKind((byte) 1);
        adRef.setColumnName(expression);
        adRef.setSelected(true);
        adRef.setQueriable(true);
        adRef.setAliasName(attrName);
        adRef.setIsDataSecurity(true);
        JboUtil.setAttributeDisplayHintToHide(adRef); 
        // Each ACL id attribute goes into both lists, so findSecurityAttributeByEntityReference
        // can find it later.
        setAttributeDefForRuntime(adRef);
        mAttrRefs.add(adRef);
        mSecurityAttrs.add(adRef);
      }
    }
  }

  private void generateSecurityHintsAttribute() {
    boolean addSecurityHints = false;
    //First of all, if we already building a ACLId for XS, then
    //we need to add security hints based on any of the column having a permission def.
    for (int i=0; i<mAttrRefs.size();i++) {
      ViewAttributeDefImpl ad = (ViewAttributeDefImpl) mAttrRefs.get(i);
      if (ad.isDataSecurity() || ad.getPermissionDef()!= null) {
        addSecurityHints = true;
        if (!mSecurityAttrs.contains(ad)) {
          mSecurityAttrs.add(ad);
        }
        break;
      }
    }
   
   // View-level permission definitions alone are enough to add the hints attribute.
   if (mPermissionDefs.size()>0) {
     addSecurityHints = true;
   }
   
   if (!addSecurityHints) {
     return;
   }
   
    String attrName = "XS_HINTS$";
    // An XS_HINTS$ attribute already in the name table means hints exist, so a second one is not
    // added.
    AttributeDefImpl superAttr = getAttrDefFromVTable(attrName);
    if (superAttr != null) {
      return;
    }
    ViewAttributeDefImpl adRef = new ViewAttributeDefImpl();
    adRef.setName(attrName);
    adRef.setDef(this);
    adRef.setParent(this);
    adRef.setUpdateableFlag((byte) 0);
    // The hints attribute is neither selected nor queriable, so it never becomes part of the
    // query.
    adRef.setSelected(false);
    adRef.setQueriable(false);
    adRef.setAliasName(attrName);
    int index = getAttributeCount();
    adRef.setIndex(index);
    String javaType = "oracle.jbo.AttributeList";
    Class javaClass = javaType == null ? null : JBOClass.findDataClass(javaType);
    adRef.setJavaType(javaClass);
    adRef.setElemType(javaClass);
    adRef.setAttrLoad((byte) 2);
    adRef.setSQLType(2007);
    adRef.setAttributeKind((byte) 3);
    adRef.setColumnName(attrName); 
    adRef.setIsSecurityHints(true);
    JboUtil.setAttributeDisplayHintToHide(adRef); 
    setAttributeDefForRuntime(adRef);
    mAttrRefs.add(adRef);
  }

  private void resolveACLIdAttribute(ViewAttributeDefImpl ad) {
    String colName = ad.getColumnName();
    // Only columns starting with the ACL id function are changed. All other attributes are left
    // untouched.
    if (colName!=null&& colName.startsWith(AttributeDefImpl.SYS_GET_ACLIDS_FUNC)) {
      String javaType = "oracle.jbo.server.security.JboXSDomain";
      Class javaClass = javaType == null ? null : JBOClass.findDataClass(javaType);
      ad.setJavaType(javaClass);
      ad.setIsDataSecurity(true);
      if (ad.getParent() == null && mTempEOInfoRefsVTable != null) {
       // The entity usage name is the text between the first "(" and the first ")" of the column
       // expression. It is matched case-insensitively against the temporary entity reference map,
       // and the last match wins.
       String name = ad.getColumnName().substring(ad.getColumnName().indexOf("(")+1, ad.getColumnName().indexOf(")"));
        Iterator e = mTempEOInfoRefsVTable.keySet().iterator();
        while (e.hasNext()) {
          String eName = (String) e.next();
          if (eName.equalsIgnoreCase(name)) {
            EntityReference eRef = (EntityReference)mTempEOInfoRefsVTable.get(eName);
            ad.setParent(eRef);
          }
        }
      }
      JboUtil.setAttributeDisplayHintToHide(ad); 
      mSecurityAttrs.add(ad);
      return;
    }
  }

  AttributeDefImpl[] getSecurityAttributeDefImpls() {
    return((AttributeDefImpl[])
           (AttributeDefImpl[]) mSecurityAttrs.toArray(new AttributeDefImpl[mSecurityAttrs.size()]));
  }

  AttributeDefImpl findSecurityAttributeByEntityReference(EntityReference eRef) {
    for (int i=0; i<mSecurityAttrs.size();i++) {
      AttributeDefImpl ad = (AttributeDefImpl)mSecurityAttrs.get(i);
      // The match ignores case, and the first matching attribute is returned.
      if (ad.getName().equalsIgnoreCase(eRef.generateACLIdColumnName())) {
        return ad;
      }
    }
    return null;
  }

  List<String> getSelectedInQueryAttributeNames() {
    return Collections.unmodifiableList(mSelectedInQueryAttrs);
  }

  BindingPermissionDef []getPermissionDefs() { 
    // The list is cloned so entity permission definitions are not added to the view's own list.
    // The view's own definitions come first, then one per entity that has one.
    ArrayList permDefs = (ArrayList) mPermissionDefs.clone();
    EntityDefImpl []eDefs = getEntityDefs();
    for (int i=0; i< eDefs.length; i++) {
      BindingPermissionDef permDef = eDefs[i].getPermissionDef();
      if (permDef!=null) {
        permDefs.add(permDef);
      }
    }
    return ((BindingPermissionDef[])(BindingPermissionDef[])permDefs.toArray(new BindingPermissionDef[permDefs.size()]));  
  }

  public ViewAccessorDef lookupViewAccessorDef(String name) {
    ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
    if (pEdit != null) {
      return pEdit.lookupViewAccessorDef(name);
    }

    // A dotted name refers to an accessor on an entity usage and is resolved by that entity
    // definition. A name whose only dot is leading falls through to the default lookup.
    if (name.lastIndexOf('.') > 0) {
      String usageName = JboNameUtil.getContainerPartOfName(name);
      String vaName = JboNameUtil.getLastPartOfName(name);
      return getEntityReference(usageName).getEntityDef().lookupViewAccessorDef(vaName);
    }

    return super.lookupViewAccessorDef(name);
  }

  public ViewDefImpl getListBindingViewDef() {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.getListBindingViewDef();
    }
    return this;
  }

  public void addListBindingDef(ListBindingDef cld) {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      pEdit.addListBindingDef(cld);
      return;
    }
    super.addListBindingDef(cld);
    if (cld instanceof ListBindingDefImpl) {
      ListBindingDefImpl lbDef = (ListBindingDefImpl) cld;
      String voname = lbDef.getListVOName();
      if (lbDef.getPreferredCriteriaName() != null) {
        // A dotted list VO name is an entity-based accessor, which only gets a diagnostic. Other
        // names get a preferred accessor built for the criteria.
        if (voname.lastIndexOf('.') > 0) {
          if (Diagnostic.isOn()) {
            Diagnostic.println("Using entity based accessor in lov:" + 
                               cld.getName());
            Diagnostic.println("App will need to ensure that any critiera on this entity accessor does not refer to any data not pulled in by this VO's rows.");
          }
        } else {
          lbDef.findOrCreatePreferredAccessorDef (this, findViewAccessorDef (voname), lbDef.getPreferredCriteriaName());
        }
      }
    }
  }

  public void setupForLov(ViewObjectImpl vo) { }

  /**
   * Returns given hint name attached to this view definition for custom components.
   */
  public String getHintValue(LocaleContext locale, String sHintName) 
  {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.getHintValue(locale, sHintName);
    }
    return (String)getProperty(sHintName, locale);
  }

  /**
   * Returns the object property that is attached to this view def for custom components.
   * @param hintName the name of a hint to look up
   * @return an object identified by the hint name
   * @see NamedObject#getProperty(String)
   */
  public Object getProperty(String hintName) 
  {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.getProperty(hintName);
    }
    // A null locale is passed on.
    return getProperty(hintName, null);
  }

  final Enum convertStringToTriggerOrdinal(String tt) { return VOTriggerType.valueOf(tt); }

  final int getTriggerTypesCount() { return VOTriggerType.values().length; }

  ArrayList loadTrigger(DefElement xmlElement, Enum trig) {
    ArrayList vals = new ArrayList(10);
    RulesBeanUtils.loadTriggers(MetaObjectManager.getSingleton(), xmlElement, vals, null,
                                trig);
    if (vals.size() > 0)
      for (int j = 0; j < vals.size(); j++) {
        Object aValidator = vals.get(j);
        // Method validators are bound to mRowClass, so the row class must be resolved before
        // triggers are loaded.
        if (aValidator instanceof JboMethodValidator) {
          JboMethodValidator methodVal = (JboMethodValidator)aValidator;
          methodVal.setObjectMethod(mRowClass, null);
        }
      }
    return vals;
  }

  private void loadSortCriteria(DefElement xmlElement) {
    DefElement elem = null;
    DefElement itemElem = null;
    ArrayList dbSort = null;

    ArrayList elemList = xmlElement.getChildrenList("SortCriteria");

    if (elemList != null && elemList.size() > 0) {
      // Only the first SortCriteria element is read.
      elem = (DefElement)elemList.get(0);
      dbSort = elem.getChildrenList("Sort");

      for (int j = 0; dbSort != null && j < dbSort.size(); j++) {
        boolean isDesc = false;
        itemElem = (DefElement)dbSort.get(j);
        String attrName = itemElem.readString("Attribute");
        String ascend = itemElem.readString("Ascending");
        // A missing Ascending value, or "true" in any case, means ascending; any other value means
        // descending.
        if (ascend == null || (ascend != null && ascend.toUpperCase().equals("TRUE")))
          isDesc = false;
        else
          isDesc = true;
        SortCriteriaImpl impl = new SortCriteriaImpl(attrName, isDesc);
        if (mDBSortCriteria == null) {
          // The array is sized from the Sort count of that element and filled in document order.
          mDBSortCriteria = new SortCriteria[dbSort.size()];
        }
        mDBSortCriteria[j] = impl;
      }
    }
  }

  public SortCriteria[] getDBSortCriteria() {
    // When an edit object exists, every getter and setter here delegates to it and leaves this
    // instance's fields unused.
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
    return pEdit.getDBSortCriteria();
    return mDBSortCriteria;
  }

  public void setDBSortCriteria(SortCriteria[] sortCriteria) {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      pEdit.setDBSortCriteria(sortCriteria);
    return;
    }
    // The cached order-by text is dropped so it cannot disagree with the new sort criteria.
    mOrderBy = null;
    mDBSortCriteria = sortCriteria;
  }

  public AttributeDefImpl[] getViewKeyAttrDefs(ViewKeyDef viewKeyDef) {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
      return pEdit.getViewKeyAttrDefs(viewKeyDef);

    ArrayList attrArray = new ArrayList();

    KeyDef[] entKeyDefs = viewKeyDef.getEntityKeyDefs();
    for (int i = 0; i < entKeyDefs.length; i++) {
      KeyDef entKeyDef = entKeyDefs[i];
      // Null entity key definitions are skipped. Key attributes are returned in entity order, then
      // key attribute order.
      if (entKeyDef != null) {
        AttributeDefImpl[] entAttrDefs = entKeyDef.getKeyAttrDefs();
        for (int j = 0; j < entAttrDefs.length; j++) {
          attrArray.add(findAttrDefByEntAttrDef(entAttrDefs[j]));
        }
      }
    }

    AttributeDefImpl[] viewKeyAttrDefs = new AttributeDefImpl[attrArray.size()];
    for (int i = 0; i < attrArray.size(); i++)
      viewKeyAttrDefs[i] = (AttributeDefImpl)attrArray.get(i);

    return viewKeyAttrDefs;
  }

  /**
   * Runs at most once per instance: the flag is set only after both generation steps complete, so
   * an exception leaves it false and the next call retries.
   */
  private synchronized void processSecurityHintsAttribute() {
        if (mSecurityResolved) {
            return;
        }
    
      generateACLIdAttributes(getEntityReferences());
      generateSecurityHintsAttribute();
      mSecurityResolved = true;
  }

  /**
   * sets the onNextQuery mode of view object auto refresh
   * for entity cache refresh, use setAutoRefreshMode()
   */
  public void setAutoRefresh(boolean flag) {
    checkEditable();
    
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
        pEdit.setAutoRefresh(flag);
        return;
    }
    
    // Marks this flag dirty in addition to the mode flag that setAutoRefreshMode marks.
    setScalarDirty(37, true);

    // True selects only OnNextQuery, never ToEntityCache. False switches off whatever mode is set,
    // including ToEntityCache.
    AutoRefreshMode mode =
        flag ? AutoRefreshMode.OnNextQuery : AutoRefreshMode.None;
    setAutoRefreshMode(mode);
  }

  /**
   * sets the auto refresh mode
   */
  public void setAutoRefreshMode(AutoRefreshMode mode) {
    checkEditable();
    
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
        pEdit.setAutoRefreshMode(mode);
        return;
    }
    
    setScalarDirty(38, true);
    mAutoRefreshMode = mode;
  }

  /**
   * returns true if auto-refresh is enabled
   */
  public boolean isAutoRefreshEnabled() {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
        return pEdit.isAutoRefreshEnabled();
    return mAutoRefreshMode != AutoRefreshMode.None;
  }

  /**
   * returns the auto refresh mode
   */
  public AutoRefreshMode getAutoRefreshMode() {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
        return pEdit.getAutoRefreshMode();
    return mAutoRefreshMode;
  }

  /**
   * Returns attribute control hints for the specified attribute names
   * @param attrNames      The list of attribute names for which to get the hints
   * @param language       The name of the language to use for internationalization
   * @return               Map whose key is the attribute name and whose value is another map
   *                       containing the attribute's hints, or null if no attribute names are given
   */
  public HashMap<String, HashMap> getDfltCtrlHints(List<String> attrNames, String language) {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
        return pEdit.getDfltCtrlHints(attrNames, language);
    return getCtrlHints(attrNames, language, null);
  }

    /**
     * Returns attribute control hints for the specified attribute names
     * @param attrNames   The list of attribute names for which to get the hints
     * @param language    The name of the language to use for internationalization
     * @param viewRow     View row for view attributes with changed control hints
     * @return            Map whose key is the attribute name and whose value is
     *                    another map containing the attribute's hints, or null
     *                    if no attribute names are given
     */
    public HashMap<String, HashMap> getCtrlHints(List<String> attrNames, String language, ViewRowImpl viewRow) {
      ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
      if (pEdit != null)
          return pEdit.getCtrlHints(attrNames, language, viewRow);
      
      DefLocaleContext locale = null;
      HashMap<String, HashMap> retMap = new HashMap<String, HashMap>();

      // Null or empty names yield null, not an empty map.
      if(null == attrNames || 0 == attrNames.size()) {
          return null;
      }
      
      // A null or empty language leaves the locale null.
      if (language != null && language.length() > 0) {
          locale = new DefLocaleContext(new Locale(language));
      }
      
      for (int i=0; i<attrNames.size(); i++) {
          HashMap propMap = null;
          String attrName = attrNames.get(i);
          
          // With a view row, the row's own attribute hints are used, so per-row hint changes are
          // reflected. Otherwise the hints come from the attribute definition.
          if (viewRow != null) {
              ViewRowAttrHintsImpl attrHints = (ViewRowAttrHintsImpl)viewRow.getAttributeHints(attrName);
              propMap = attrHints.getAllHints(locale);
          } else {
          AttributeDefImpl attrDef = 
              (AttributeDefImpl)getAttributeDef(getAttributeIndexOf(attrName));
          propMap = attrDef.getAllProperties(null, locale);
          }
          retMap.put(attrName, propMap);
      }

      return retMap;
  }

public List<String> getSIFContextKey() {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
        return pEdit.getSIFContextKey();
    // Stays null when no discriminator maps to a view attribute. Names are collected by entity,
    // then by logic group, and are not de-duplicated.
    ArrayList<String> retList = null;
    for (int i = 0; i < getEntityDefCount(); i++) {
      EntityDefImpl entDef = getEntityDef(i);

      List blgs = entDef.getLogicGroups();
      if (blgs == null || blgs.size() == 0)
        continue;

      for (int j = 0; j < blgs.size(); j++) {
        Integer discrAttrIndex =
          entDef.getLogicGroupDiscr((String)blgs.get(j));
        AttributeDefImpl discrEntAttr =
          entDef.getAttributeDefImpl(discrAttrIndex.intValue());

        AttributeDef discrViewAttr = findAttrDefByEntAttrDef(discrEntAttr);
        if (discrViewAttr != null) {
          if (retList == null) {
            retList = new ArrayList<String>();
          }
          retList.add(discrViewAttr.getName());
        }
      }
    }

    return retList;
  }

  String getLogicGroupTag() {
    return "ViewLogicGroup";
  }

 void passivateDiscrVals(Row row, Document doc, Element rowElem) {
   AttributeDefImpl[] dcs = getDiscrColumns();

   if (dcs == null || dcs.length <= 0)
     return;

   Element dcsTag = null;
   for(AttributeDefImpl ad: dcs) {
     Object attrVal = row.getAttribute(ad.getName());
     if(attrVal == null)
       continue;

     Node content =
       DomainAttributeDef.getXMLContentNode(doc, attrVal, ad.getProperty("XML_CDATA") != null, true, ad.getValueSerializer());

     if(content == null)
       continue;

     // "Dx" is created only once a value is actually written, so its absence means no
     // discriminator value was stored.
     if(dcsTag == null) {
       dcsTag = doc.createElement("Dx");
       rowElem.appendChild(dcsTag);
     }

     Element e = doc.createElement(ad.getXMLElementTag());
     e.appendChild(content);
     dcsTag.appendChild(e);
   }
 }

  AttributeList activateDiscrVals(Element rowElem) {
    AttributeList al = null;
   AttributeDefImpl[] dcs = getDiscrColumns();
   if(dcs == null || dcs.length <= 0)
     return al;

   NodeList nl = rowElem.getElementsByTagName("Dx");
    if(nl == null || nl.getLength() == 0)
      return al;

    // Only the first "Dx" element is read. Its children are matched positionally against
    // getDiscrColumns(), in the same order that passivateDiscrVals wrote them.
    Element parent = (Element)nl.item(0);
    Element attrElem = (Element)parent.getFirstChild();

   for(AttributeDefImpl ad: dcs) {
      // Fewer stored children than columns simply ends the scan with what was collected so far.
      if(attrElem == null)
        return al;
     // A column whose tag does not match is treated as skipped during passivation (null value or
     // no content), so the cursor stays on the current child for the next column.
     if(attrElem.getNodeName().equals(ad.getXMLElementTag())) {
       Object val = ad.getXMLContentValue(attrElem, true);
        if(val != null) {
         if(al == null)
           al = new NameValuePairs();

         al.setAttribute(ad.getName(),val);
        }
       attrElem = (Element)attrElem.getNextSibling();
      }
    }
    return al;
  }

  @Concealed
  protected ViewAttributeDefImpl createAttributeDef() {
    return new ViewAttributeDefImpl();
  }

  @Concealed
  protected ViewAttributeDefImpl createAttributeDef(String className) {
    ViewAttributeDefImpl attrDef = null;
    // A null name or the default class name gives the default definition. Any other name must
    // resolve to a subclass of ViewAttributeDefImpl.
    if (className != null &&
        !className.equals(ViewAttributeDefImpl.class.getName())) {
      Class attrDefClass =
        JBOClass.findCustomClass(className, ViewAttributeDefImpl.class);
      attrDef = (ViewAttributeDefImpl)JBOClass.newInstance(attrDefClass);
    } else {
      attrDef = createAttributeDef();
    }

    return attrDef;
  }

  void removeResourceBundle(Locale loc) {
    if (getMessageBundleClass() != null) {
      StringManager.getSingleton().removeMessageBundle(getMessageBundleClass().getName(), loc);
    }
  }

  static int buildEffectiveDateWhereClauseFragment (ViewReference viewRef, 
                                                    StringBuffer effDtClause, 
                                                    int noUserParams, 
                                                    ViewDefImpl viewdef, 
                                                    SQLBuilder builder,
                                                    EntityReference[] selectedRefs, 
                                                    int bindingStyle) {
      int bindIndex = noUserParams;
      boolean isAnsiJoins = viewdef.isAnsiJoinSyntaxUsed();
      String effDtBindVarName = "SysEffectiveDateBindVar";
      for (int i = 0; i < selectedRefs.length; i++) {
          boolean isOuterParticipant = isEntityOuterJoinParticipant(selectedRefs, i);
          
          //the effective date bind parameters are numbered after the user parameters;
          //outer join participants are skipped here when ANSI joins are used
          if (selectedRefs[i].isEffectiveDated() && 
              (!isOuterParticipant || !isAnsiJoins)) {
            bindIndex =  buildEffectiveDateClauseFragment(effDtClause, 
                                                          selectedRefs[i], 
                                                          effDtBindVarName, 
                                                          bindIndex, 
                                                          isOuterParticipant, 
                                                          bindingStyle, 
                                                          builder);
            // The usage is marked only when a fragment was actually appended for at least one
            // reference.
            if (viewRef != null) {
              viewRef.setEffectiveDatedUsage((byte)2);
            }
        }
      }
      return bindIndex;
  }

  static int buildEffectiveDateClauseFragment(StringBuffer clause, 
                                              EntityReference eRef, 
                                              String effDtBindVarName, 
                                              int bindIndex, 
                                              boolean addOracleOuterJoinSyntax, 
                                              int bindingStyle,
                                              SQLBuilder builder) {
      EntityDefImpl entityDef = eRef.getEntityDef();
      boolean isEntityDated = 
          entityDef.getEffectiveDateType() == 1;
      if (clause.length() > 0)
          clause.append(" AND ");

      clause.append("(");
      //the effective date is bound as the first operand of BETWEEN
      if (bindingStyle == 2) {
          clause.append(":");
          clause.append(effDtBindVarName);
      } else if (bindingStyle == 1) {
          clause.append(":");
          bindIndex++;
          clause.append(bindIndex);
      } else if (bindingStyle == 0) {
          clause.append("?");
          bindIndex++;
      }
      
      clause.append(" BETWEEN ");
      if (isEntityDated) { 
           // for entity dated rows, even when one of the start/end dates are null
           // return the right set of rows based on null handling
          clause.append("COALESCE(");
      }
      ViewAttributeDefImpl[] viewAttrDefs = 
          eRef.getViewAttributeDefImpls(entityDef.getEffectiveStartDateAttr());
      if (viewAttrDefs != null && viewAttrDefs.length != 0) {
          clause.append(viewAttrDefs[0].getColumnNameForQuery());
      } else {
          clause.append(eRef.getName() + "." + 
                        entityDef.getEffectiveStartDateAttr().getColumnName());
      }

      // An outer join participant gets "(+)" after each compared column, here and for the end date
      // and sequence flag below.
      if (addOracleOuterJoinSyntax) {
          clause.append("(+)");
      }
      if (isEntityDated) {
          // for entity dated rows
          // generate JAN-01-0001 for null start date
          Calendar cal = Calendar.getInstance();
          // Clearing first zeroes the time-of-day fields, so the literal is midnight of that day
          // rather than carrying over the current time.
          cal.clear();
          cal.set(Calendar.DATE, 1);
          cal.set(Calendar.MONTH, Calendar.JANUARY);
          cal.set(Calendar.YEAR, 1);
          clause.append(", ");
          clause.append(builder.getClauseForDateLiteral(new Date(cal.getTimeInMillis())));
          clause.append(")");
      }
      clause.append(" AND ");
      if (isEntityDated) {
          // for entity dated rows, even when one of the start/end dates are null
          // return the right set of rows based on null handling
          clause.append("COALESCE(");
      }
      viewAttrDefs = eRef.getViewAttributeDefImpls(entityDef.getEffectiveEndDateAttr());
      if (viewAttrDefs != null && viewAttrDefs.length != 0) {
          clause.append(viewAttrDefs[0].getColumnNameForQuery());
      } else {
          clause.append(eRef.getName() + "." + 
                  entityDef.getEffectiveEndDateAttr().getColumnName());
      }

      if (addOracleOuterJoinSyntax) {
          clause.append("(+)");
      }
      if (isEntityDated) {
          // for entity dated table
          // generate DEC-31-4712 for null end date
          Calendar cal = Calendar.getInstance();
          cal.clear();
          cal.set(Calendar.DATE, 31);
          cal.set(Calendar.MONTH, Calendar.DECEMBER);
          cal.set(Calendar.YEAR, 4712);
          clause.append(", ");
          clause.append(builder.getClauseForDateLiteral(new Date(cal.getTimeInMillis())));
          clause.append(")");
      }
      clause.append(")");

      // The sequence flag is compared to a quoted single-character literal, so only rows carrying
      // the current sequence marker pass.
      if (entityDef.hasEffectiveDateSequence()) {
        clause.append(" AND ("); 
        viewAttrDefs =
            eRef.getViewAttributeDefImpls(entityDef.getEffectiveDateSequenceFlagAttr());
        if (viewAttrDefs != null && viewAttrDefs.length != 0) {
            clause.append(viewAttrDefs[0].getColumnNameForQuery());
        } else {
            clause.append(eRef.getName() + "." +
                    entityDef.getEffectiveDateSequenceFlagAttr().getColumnName());
        }
        if (addOracleOuterJoinSyntax) {
            clause.append("(+)");
        }
        //select only the most recent sequenced rows
        clause.append(" = ");
        clause.append("\'");
        clause.append(EntityDefImpl.getCurrentSequencedRowChar());
        clause.append("\'");
        clause.append(")");
      }
      return bindIndex;
  }

  static boolean isEntityOuterJoinParticipant(EntityReference[] eoRefs,int entityIndex) {
      // An index past the end of the array, or a null array, counts as not participating.
      if (eoRefs == null || entityIndex >= eoRefs.length) {
          return false;
      }
      EntityReference eRef = eoRefs[entityIndex];
      int joinType = eRef.getJoinType();
      // An entity participates when its own join type is 2 or 4, or when the row reference at the
      // other end of any of its associations has join type 3 or 4.
      if (joinType == 2 || joinType == 4) {
          return true;
      }
      
      AssociationReference[] assocRefs = eRef.getAssociationReferences();
      if (assocRefs == null) {
          return false; // no associations, cant be a partipant
      }
      for (int i=0;i<assocRefs.length; i++) {
          RowReference otherEntityRef = null;
          if (assocRefs[i].getRowReference() == eRef) {
              otherEntityRef =  assocRefs[i].getOtherRowReference();              
          } else {
              otherEntityRef = assocRefs[i].getRowReference();              
          }
          if (otherEntityRef != null && 
              (otherEntityRef.getJoinType() == 3 || 
               otherEntityRef.getJoinType() == 4)) {
              return true;
          }
      }
      return false;
  }

  boolean isAnsiJoinSyntaxUsed() {
      EntityReference[] eoRefs = getEntityReferences();
      String fromClause = getFromClauseForAttrs(null, null, null, null, null, null);
      // ANSI syntax counts only with more than one entity reference and a join keyword found after
      // the first character of the from clause.
      if (eoRefs != null && eoRefs.length > 1 && fromClause != null && 
          (fromClause.indexOf("OUTER JOIN") > 0 || fromClause.indexOf("INNER JOIN") > 0)) {
          // ansi join syntax with more that one entity (join)
           return true;
      }
      return false;
  }

/**
 * Returns the package name where the SDO is located.
 * @return The package name where the SDO is located
 */
  public String getSDOPackageName() {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
      return pEdit.getSDOPackageName();
    // The package is resolved once and cached. If no package holds the schema, guessSDOPackageName
    // throws and nothing is cached, so the search repeats on the next call.
    if (mSdoPackageName != null) {
      mLogger.finest("Returning SDO package "+mSdoPackageName+" for "+this+"-"+mObjName);
      return mSdoPackageName; // previously set
    }
    
    mSdoPackageName = guessSDOPackageName();
    mUpgLogger.finest("Storing SDO package "+mSdoPackageName+" for "+this+"-"+mObjName);
    return mSdoPackageName;
  }

    private String getSDOPackageNameDefault(String packageName) {
        if (packageName == null) {
            packageName = JboNameUtil.getContainerPartOfName(getFullName());
        }
        return addSubPackage(packageName, "common");
    }

    private String guessSDOPackageName() {
        String packageName = JboNameUtil.getContainerPartOfName(getFullName());
        List<String> commonPkgs = 
            MetaObjectManager.getSingleton().getExportIntfSubPackageNames();
        // "common" is always tried, and comes last when the configured list lacks it. The list is
        // copied before adding so the manager's list is not modified.
        if (commonPkgs == null) {
            commonPkgs = Collections.singletonList("common");
        } else if (!commonPkgs.contains("common")) {
            commonPkgs = new ArrayList<String>(commonPkgs);
            commonPkgs.add("common");
        }
        for (String commonPkg : commonPkgs) {
            String sdoPackageName = addSubPackage(packageName, commonPkg);
            mUpgLogger.finer("Trying SDO package "+sdoPackageName+" for "+getFullName());
            if (findInputStream(sdoPackageName, getSdoName()) != null) {
                mUpgLogger.finer("Found SDO package "+sdoPackageName+" for "+getFullName());
                return sdoPackageName;
            }
        }
        throw new NoDefException("SDO", getSdoName());
    }

    private String addSubPackage(String basePackage, String subPackage) {
        // A leading '.' makes the sub-package relative: "." returns the base itself, and any
        // longer dotted value returns the base's parent. For example, "a.b" with ".." gives "a",
        // and a base without a dot gives "". Otherwise the sub-package is appended: "a.b" with
        // "common" gives "a.b.common".
        if (subPackage.charAt(0) == '.') {
            if (subPackage.length() == 1) {
                return basePackage;
            }
            if (basePackage.indexOf('.') < 0) {
                return "";
            }
            return JboNameUtil.getContainerPartOfName(basePackage);
        }
        String value = basePackage+'.'+subPackage;
        return value;
    }

    private InputStream findInputStream(String packageName, String name) {
        if ((packageName == null) || (name == null)) {
            return null;
        }

        // build package resource path as a key for locating file from MDS or cp.
        StringBuilder sb = new StringBuilder(6+packageName.length() + name.length());
        sb.append('/');
        sb.append(packageName);
        int length = sb.length();
        // Starts at 1 to leave the leading slash alone and converts package dots into path
        // separators.
        for (int i = 1; i <length; i++) {
            if (sb.charAt(i) == '.') {
                sb.setCharAt(i, '/');
            }
        }
        sb.append('/');
        sb.append(name);
        sb.append(".xsd");
        String documentName = sb.toString();

        try {
            mUpgLogger.finer("Loading "+documentName+" from MDS");
            MDSSession mdsSession = (MDSSession) ADFContext.getCurrent().getBaseMDSSessionAsObject();
            // MDS is tried first. Its result is returned even when null, and only an exception
            // falls through to the classpath.
            InputStream is = MergedXML.getXMLInputStream(documentName, mdsSession);
            mUpgLogger.finer("Loaded "+documentName+" from MDS: "+is);
            return is;
        }
        catch (Exception e) {
            mUpgLogger.finer("Failed to load "+documentName+" from MDS: "+e);
        }
        // fall through
        InputStream is = JBOClass.getResourceAsStream(documentName);
        mUpgLogger.finer("Loaded "+documentName+" from CP: "+is);
        return is;
    }

    public boolean isSdoDirty() {
        ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
        if (pEdit != null)
            return pEdit.isSdoDirty();
        return mSdoDirty;     
    }

    /**
     * When an edit object exists, reads come from it, so this instance's own flag is only reported
     * when there is no edit object.
     */
    public boolean isPullCustomizationsFromPrimaryVOs() {
        ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
        if (pEdit != null) {
            return pEdit.isPullCustomizationsFromPrimaryVOs();
        }
        return mIsPullCustomizationsFromPrimaryVOs;
    }

    /**
     * Writes this instance's field only; it does not forward to the edit object as the getter
     * does.
     */
    void setPullCustomizationsFromPrimaryVOs(boolean b) {
        mIsPullCustomizationsFromPrimaryVOs = b;
    }

    /**
     * When an edit object exists the value is stored there and this instance's flag is left
     * unchanged.
     */
    public void setSdoDirty(boolean b) {
    
        ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
        if (pEdit != null) {
            pEdit.setSdoDirty(b);
            return;
        }
        if (b != mSdoDirty) {
            mSdoDirty = b;
        }
    }

    private void setEOSecurityOverride(boolean isOverride) {
        mEOSecurityOverride = isOverride;
    }

    boolean isEOSecurityOverride() {
        return mEOSecurityOverride;
    }

    /**
     * Removing the token after filling it marks it as handled, so the same entry is not supplied
     * twice for one log record.
     */
    void getLogInfo(HashSet<String> tokens, HashMap<String, String>   logMap) {
        if (tokens.contains("View definition name")) {
            logMap.put("View definition name", mObjName);
            tokens.remove("View definition name");
        }
    }

    /**
     * Returns whether criteria triggers are to be invoked for the given ViewCriteria.
     * Triggers are invoked unless the INVOKE_TRIGGERS property is set on the
     * ViewCriteria to a value other than "true".
     * 
     * Note, for VCIs the caller passes the root VC, not the VCI.
     */
    private boolean invokeCriteriaTriggers(ViewCriteria vc) {
        // Boolean.valueOf is true only for "true", ignoring case. Any other non-null value, such
        // as "yes" or "1", turns triggers off. A missing property leaves them on.
        Object invokeTriggers =  vc.getProperty("__INVOKE_TRIGGERS__");
        if (invokeTriggers != null) {          
           return Boolean.valueOf(invokeTriggers.toString());
        }
        return true;        
    }

    /**
     * Invokes the FetchData trigger on the VO. Only the first FetchData trigger is invoked.
     * @param vo The VO for which data is needed
     * @param dataFilter DataFilter containing the execution context for the fetch operation
     * @return Collection containing the data returned from the fetch trigger, or null if 
     * there is no fetch trigger
     */
    Collection invokeFetchDataTrigger(ViewObjectImpl vo, DataFilter dataFilter) {
        //Get the trigger from the VO trigger manager
        List trgs =
            vo.ensureTriggerManager().internalGetTriggersByType(VOTriggerType.FetchData);
        // A null list and an empty list both fall through to return null. Otherwise the loop body
        // returns on its first pass, so only the trigger at index 0 is ever validated.
        if (trgs != null) {
            int trgSize = trgs.size();
            //Invoke the first trigger
            for (int i = 0; i < trgSize; i++) {
                // A fresh context per call means returnList starts as an empty list that only this
                // trigger can fill or replace.
                JboValidatorInterface trgObj = (JboValidatorInterface)trgs.get(i);
                //Create a trigger context to pass contextual data to the trigger
                DataTriggerContext ctx =
                    new DataTriggerContext(vo, dataFilter, VOTriggerType.FetchData);
                //Invoke the trigger
                trgObj.validate(ctx);
                //Log
                try {
                    // Logging runs after validate, so the reported returnList size reflects what
                    // the trigger produced. Any exception while building the message is caught
                    // below and never stops the data from being returned.
                    if (mProgVOLogger.isFinest()) {
                        StringBuffer sb = new StringBuffer("Invoking FetchData trigger for VO:");
                        sb.append(vo.getName());
                        // Fetch start and size are only reported for range-paging filters; other
                        // filters do not carry a paging window.
                        if (dataFilter instanceof RangePagingDataFilter) {
                            sb.append(". FetchStart:");
                            sb.append(dataFilter.getFetchStart());
                            sb.append(". FetchSize:");
                            sb.append(dataFilter.getFetchSize());                            
                        }
                        
                        if (!dataFilter.getBindParameterValues().isEmpty()) {
                            sb.append(". BindParameterValues:");
                            sb.append(dataFilter.getBindParameterValues().toString());
                        }
                        
                        List<ViewCriteria> vcList = dataFilter.getSearchCriteria();
                        if ((vcList != null) && (vcList.size() > 0)) {
                            sb.append(". Applied ViewCriterias:[");
                            boolean first = true;
                            for (ViewCriteria vc : vcList) {
                                if (first == false) {
                                    sb.append(", ");                            
                                }
                                sb.append(vc.getName());
                                first = false;
                            }
                            sb.append("]");
                        }
                        
                        List<SortCriteria> scList = dataFilter.getSortCriteria();
                        if ((scList != null) && (scList.size() > 0)) {
                            sb.append(". Applied SortCriterias:[");
                            boolean first = true;
                            for (SortCriteria sc : scList) {
                                if (first == false) {
                                    sb.append(", ");                            
                                }
                                sb.append(sc.getAttributeName());
                                if (sc.isDescending()) {
                                    sb.append("|Desc");
                                }
                                
                                if (!sc.isCaseSensitive()) {
                                    sb.append("|CaseInsensitive");
                                }  
                                first = false;
                            }
                            sb.append("]");
                        }
                        
                        
                        sb.append(". returnList size:");
                        // mReturnList is never null here: the constructor allocates it and
                        // setExpressionReturn only replaces it with a non-null Collection.
                        sb.append(ctx.mReturnList.size());
                        
                        mProgVOLogger.finest( sb.toString());
                    }
                    
                    //Log a Severe error for the triggers that could not be processed.
                    if ((i < (trgSize - 1)) && mProgVOLogger.isSevere()) {
                        StringBuilder sb =
                            new StringBuilder("One or more FechData triggers could not be run for VO:");
                        sb.append(vo.getName());
                        sb.append(" since another FetchData trigger returned non-null data");
                        mProgVOLogger.severe(sb.toString());
                    }
                } catch (Exception e) {
                    //dont do anything, just log this
                    mProgVOLogger.finest("Error building log message for FetchData trigger:" +
                                 e.getMessage());
                } 
                //Collection containing the data returned by the fetch trigger
                return ctx.mReturnList;
            }
        }
        //by default, return null if there is no trigger
        return null;
    }

    /**
     * Invokes the RetrieveDataByKey trigger on the VO. Only the first RetrieveDataByKey
     * trigger is invoked.
     * @param vo The VO for which data is needed
     * @param dataFilter DataFilter containing the execution context for the fetch operation
     * @return Collection containing the data returned from the RetrieveDataByKey trigger
     * or null if there is no RetrieveDataByKey trigger
     */
    Collection invokeRetrieveDataByKeyTrigger(ViewObjectImpl vo, RetrieveByKeyDataFilter dataFilter) {
        //Get the trigger from the VO trigger manager
        List trgs =
            vo.ensureTriggerManager().internalGetTriggersByType(VOTriggerType.RetrieveDataByKey);
        // Same rule as FetchData: null for a null or empty trigger list, otherwise only the
        // trigger at index 0 runs.
        if (trgs != null) {
            int trgSize = trgs.size();
            //Invoke the first trigger
            for (int i = 0; i < trgSize; i++) {
                JboValidatorInterface trgObj = (JboValidatorInterface)trgs.get(i);
                //Create a trigger context to pass contextual data to the trigger
                DataTriggerContext ctx =
                    new DataTriggerContext(vo, dataFilter, VOTriggerType.RetrieveDataByKey);
                //Invoke the trigger
                trgObj.validate(ctx);
                //Log
                try {
                    // A null key makes toString throw; the catch below turns that into a finest
                    // message and the result is still returned.
                    if (mProgVOLogger.isFinest()) {
                        StringBuilder sb = new StringBuilder("Invoking RetrieveDataByKey trigger for VO:");
                        sb.append(vo.getName());
                        sb.append(". Key:");
                        sb.append(dataFilter.getKey().toString());
                        sb.append(". FetchSize:");
                        sb.append(dataFilter.getFetchSize());
                        mProgVOLogger.finest(  sb.toString());                        
                    }
                    //Log a Severe error for the fetch triggers that could not be processed.
                    if ((i < (trgSize - 1)) && mProgVOLogger.isSevere()) {
                        StringBuilder sb =
                            new StringBuilder("One or more RetrieveDataByKey triggers could not be run for VO:");
                        sb.append(vo.getName());
                        sb.append(" since another RetrieveDataByKey trigger returned non-null data for Key:");
                        sb.append(dataFilter.getKey().toString());
                        mProgVOLogger.severe(sb.toString());
                    }
                } catch (Exception e) {
                    //dont do anything, just log this
                    mProgVOLogger.finest("Error building log message for RetrieveDataByKey trigger:" +
                                 e.getMessage());                    
                }                   
                ;
                
                //Collection containing the data returned by the fetch trigger
                return ctx.mReturnList;
            }
        }
        //by default, return null if there is no trigger
        return null;
    }

    /**
     * Invokes all BeforeExecute triggers of the VO of the given VRS.
     * @param vrs VRS context for the trigger invocation
     * @param masterRows master rows, parentRows param value
     * @param forERC forEstimatedRowCount param value
     * @param cap cap param value
     */
    void invokePrepareRowSetTrigger(ViewRowSetImpl vrs, Row[] masterRows, boolean forERC, long cap) {
        //Get the triggers on the VO
        List trgs =
            vrs.getViewObjectImpl().ensureTriggerManager().internalGetTriggersByType(VOTriggerType.BeforeExecute);
        // Unlike the data triggers, every BeforeExecute trigger runs, in list order, against one
        // shared context. A variable written by an earlier trigger is therefore visible to later
        // ones.
        if (null != trgs) {
            class PrepareRowSetTriggerContext extends JboValidatorContext implements ExprValueSupplier {

                static final String STR_FOR_ERC = "forEstimatedRowCount";
                static final String STR_CAP = "cap";
                static final String STR_PARENTROW = "parentRow";
                static final String STR_PARENTROWS = "parentRows";

                ViewRowSetImpl mVRS;
                Row[] mMasters;
                boolean mERC;
                long mCap;

                PrepareRowSetTriggerContext(ViewRowSetImpl vrs, Row[] masterRows, boolean forERC, long cap) {
                    super(111, vrs.getViewObjectImpl(), vrs.getFullName(), null, null, null);
                    mVRS = vrs;
                    mMasters = masterRows;
                    mERC = forERC;
                    mCap = cap;
                }

                @Override
                protected ExprValueSupplier getExprValueSupplierForExpression() {
                    return this;
                }

                /**
                 * Warnings raised by the triggers are collected on the root application module,
                 * not on the row set.
                 */
                public WarningContainer getWarningContainer() {
                    return mVRS.getViewObjectImpl().getRootApplicationModule();
                }

                @Override
                protected boolean delegateToExprValForUpdate(String varName) {
                    // Names known to the row set's variable manager are written back through
                    // setExprVarVal instead of the default update path.
                    if (mVRS.ensureVariableManager().lookupVariable(varName) != null) {
                        return true;
                    }
                    return super.delegateToExprValForUpdate(varName);
                }

                @Override
                public Object getExprVarVal(String varName) {
                    // The four reserved names are checked before any row-set or VO variable, so a
                    // bind variable with the same name is shadowed on read.
                    if (varName.equals(STR_FOR_ERC)) {
                        // forERC and cap are autoboxed, so expressions see a Boolean and a Long.
                        return mERC;
                    }
                    if (varName.equals(STR_CAP)) {
                        return mCap;
                    }
                    // Null when masterRows is null or empty; otherwise the first master, e.g. the
                    // row at index 0 of a two-row array.
                    if (varName.equals(STR_PARENTROW)) {
                        //The first master row, if any
                        if (mMasters != null && mMasters.length > 0) {
                            return mMasters[0];
                        }
                        return null;
                    }
                    if (varName.equals(STR_PARENTROWS)) {
                        return mMasters;
                    }
                    // Any other name falls back to row-set and VO variable resolution.
                    return VariableImpl.internalGetExprVarVal(varName, mVRS, mVRS.getViewObjectImpl());
                }

                /**
                 * Writes go to the row set's variable manager even for a reserved name such as
                 * cap. Reads of that name still return the context's own value.
                 */
                public void setExprVarVal(String varName, Object val) {
                    mVRS.ensureVariableManager().setVariableValue(varName, val);
                }

                @Override
                public boolean hasExprVarVal(String varName) {
                    // The reserved names always report present, even when parentRow resolves to
                    // null.
                    if (!varName.equals(STR_FOR_ERC) && !varName.equals(STR_CAP)
                            && !varName.equals(STR_PARENTROW) && !varName.equals(STR_PARENTROWS)) {
                        return VariableImpl.internalHasExprVarVal(varName, mVRS, mVRS.getViewObjectImpl());
                    }
                    return true;
                }
            }
            PrepareRowSetTriggerContext ctx =
                new PrepareRowSetTriggerContext(vrs, masterRows, forERC, cap);
            //Invoke the triggers
            for (Object trgObj : trgs) {
                JboValidatorInterface vio = (JboValidatorInterface)trgObj; 
                vio.validate(ctx);
            }                  
        }
    }

    /**
     * Invokes the CriteriaItem triggers on the VO when rendering a ViewCriteriaItem.
     * Only triggers whose validating attribute name matches the attribute of the VCI
     * are invoked, in order, until one returns a non-empty clause; subsequent triggers
     * are then not invoked.
     * @param vo The VO being queried
     * @param item The VCI for which the trigger is being invoked
     * @return String Return string used as a custom clause to replace a VCI, or null
     */    
    String invokeCriteriaItemTrigger(ViewObjectImpl vo, ViewCriteriaItem item) {
        // The INVOKE_TRIGGERS check reads only the root criteria, so the property set on a nested
        // criteria has no effect.
        ViewCriteria rootVC = item.getViewCriteria().getRootViewCriteria();
        
        if (invokeCriteriaTriggers(rootVC)) {
            //Get the trigger from the VO trigger manager
            List trgs =
                vo.ensureTriggerManager().internalGetTriggersByType(VOTriggerType.CriteriaItem);
            if (null != trgs) {
                int trgSize = trgs.size();
                //Invoke the trigger
                for (int i =0; i < trgSize; i++) {
                    JboValidatorInterface val = (JboValidatorInterface)trgs.get(i);   
                    //Check if the trigger is to be invoked for its validating attribute which is the VCI's attribute name
                    if (((JboAbstractValidator)val).getValidatingAttributeName().equals(item.getAttributeDef().getName())) {
                    //Create a trigger context to pass contextual data to the trigger
                        CriteriaItemTriggerContext ctx =
                            new CriteriaItemTriggerContext(vo, item);

                        val.validate(ctx);
                        // A null or empty clause moves on to the next trigger. Each trigger gets
                        // its own context, so one trigger's clause never carries over to the next.
                        if (!JboEnvUtil.isEmptyString(ctx.mReturnClause)) {

                            //Log info messages
                            if (mVOLogger.isFinest()) {
                                StringBuilder sb = new StringBuilder("Returning a custom ");
                                if (rootVC.isCriteriaForQuery()) {
                                    sb.append("sql clause for the VCI ");
                                } else {
                                    sb.append("rowmatch clause for the VCI ");
                                }
                                sb.append(item.getName());
                                sb.append(" in VC ");
                                sb.append(rootVC.getName());
                                sb.append(" applied on the VO ");
                                sb.append(vo.getName());
                                mVOLogger.finest( sb.toString());
                            }
                            //Log a warning for the triggers that could not be processed.
                            if ((i < (trgSize - 1)) && mVOLogger.isWarning()) {
                                StringBuilder sb =
                                    new StringBuilder("One or more Criteria triggers could not be run for the VCI ");
                                sb.append(item.getName());
                                sb.append(" in VC ");
                                sb.append(rootVC.getName());
                                sb.append(" applied on the VO ");
                                sb.append(vo.getName());
                                sb.append(" since another Criteria Item trigger defined on the VO returned a non-null item clause");
                                mVOLogger.warning(sb.toString());
                            }     

                            //There is a trigger and it returned a non-null clause
                            return ctx.mReturnClause;                        
                        } 
                    } 
                }
            }
        } else {
            if (mVOLogger.isFinest()) {
                StringBuilder sb =
                    new StringBuilder("Skipping CriteriaItem triggers(if any) for VCI ");
                sb.append(item.getName());
                sb.append(" in VC ");
                sb.append(rootVC.getName());
                sb.append(" applied on the VO ");
                sb.append(vo.getName());
                sb.append(" since the INVOKE_TRIGGERS property on the VC is set to false");
                mVOLogger.finest( sb.toString());
            }
        }
        // Null when triggers are disabled, none are registered, none match the attribute, or every
        // matching one returned an empty clause.
        return null;
    }

    /**
     * Invokes the Criteria triggers on the VO when rendering a ViewCriteria.
     * The triggers are invoked in order until one returns a non-empty clause;
     * subsequent triggers are then not invoked.
     * @param vo The VO being queried
     * @param vc The VC for which the trigger is being invoked
     * @return String Return string used as a custom clause to replace the VC, or null
     */    
    String invokeCriteriaTrigger(ViewObjectImpl vo, ViewCriteria vc) {
        // Each Criteria trigger runs with a fresh context until one yields a non-empty clause;
        // later triggers are not validated.
        if (invokeCriteriaTriggers(vc)) {        
            //Get the trigger from the VO trigger manager
            List trgs =
                vo.ensureTriggerManager().internalGetTriggersByType(VOTriggerType.Criteria);
            if (null != trgs) {
                int trgSize = trgs.size();
                //Invoke the trigger
                for (int i =0; i < trgSize; i++) {
                    JboValidatorInterface val = (JboValidatorInterface)trgs.get(i);   
                    //Create a trigger context to pass contextual data to the trigger
                    CriteriaTriggerContext ctx =
                        new CriteriaTriggerContext(vo, vc);

                    val.validate(ctx);
                    if (!JboEnvUtil.isEmptyString(ctx.mReturnClause)) {

                        //Log info messages
                        if (mVOLogger.isFinest()) {
                            StringBuilder sb = new StringBuilder("Returning a custom ");
                            if (vc.isCriteriaForQuery()) {
                                sb.append("sql clause for the VC ");
                            } else {
                                sb.append("rowmatch clause for the VC ");
                            }
                            sb.append(vc.getName());
                            sb.append(" applied on the VO ");
                            sb.append(vo.getName());
                            mVOLogger.finest( sb.toString());
                        }
                        //Log a warning for the triggers that could not be processed.
                        if ((i < (trgSize - 1)) && mVOLogger.isWarning()) {
                            StringBuilder sb =
                                new StringBuilder("One or more Criteria triggers could not be run for the VC ");
                            sb.append(vc.getName());
                            sb.append(" applied on the VO ");
                            sb.append(vo.getName());
                            sb.append(" since another Criteria trigger defined on the VO returned a non-null criteria clause");
                            mVOLogger.warning(sb.toString());
                        }     

                        //There is a trigger and it returned a non-null clause
                        return ctx.mReturnClause;                        
                    } 
                }
            }
        } else {
            if (mVOLogger.isFinest()) {
                StringBuilder sb =
                    new StringBuilder("Skipping Criteria triggers(if any) for VC ");
                sb.append(vc.getName());
                sb.append(" applied on the VO ");
                sb.append(vo.getName());
                sb.append(" since the INVOKE_TRIGGERS property on the VC is set to false");
                mVOLogger.finest( sb.toString());
            }
        }
        // Null when triggers are disabled, none are registered, or all returned an empty clause.
        return null;
    }

   @Override
    @Concealed
    protected ViewAnnotations fetchAnnotationDef()                                                
    {
        return super.fetchAnnotationDef();
    }

  /**
   * Helper that only writes the Rows and Columns counts under a StaticList tag. It has no name of
   * its own.
   */
  class StaticList extends PersistableDefObject {
    private int mRows, mColumns;

    StaticList(ViewDefImpl viewDef, int r, int c) {
      super(viewDef.getDefManager(), viewDef.getDefScope());
      mRows = r;
      mColumns = c;
    }

    public String getFullName() {
      return null;
    }
    
    public String getName() {
      return null;
    }

    public String getDefXMLElementTag() {
      return "StaticList";
    }
    
    public void writeContents(DefWriter jos) {
      jos.writeInt("Rows", mRows);
      jos.writeInt("Columns", mColumns);
    }
  }

  class KeyAttrList extends PersistableDefObject {
    private List mKeyAttrNameList;

    KeyAttrList(ViewDefImpl viewDef) {
      super(viewDef.getDefManager(), viewDef.getDefScope());
      // Built only when mKeyAttrs is non-null. AttributeDef entries are reduced to their names,
      // and any other entry is copied as it is.
      if (mKeyAttrs != null) {
        mKeyAttrNameList = new ArrayList(mKeyAttrs.size());
        for (int j = 0; j < mKeyAttrs.size(); j++) {
          Object elem = mKeyAttrs.get(j);
          if (elem instanceof AttributeDef) {
            elem = ((AttributeDef)elem).getName();
          }
          mKeyAttrNameList.add(elem);
        }
      }
    }

    public String getFullName() {
      return null;
    }
    
    public String getName() {
      return null;
    }
    
    public String getDefXMLElementTag() {
      return "KeyAttributes";
    }
    
    public void writeStringArray(DefWriter jos) {
      jos.writeStringArray(getDefXMLElementTag(), mKeyAttrNameList.iterator());
    }
  }

    /**
     * Shared context for Criteria and CriteriaItem triggers. It exposes criteria, criteriaName,
     * isCriteriaForQuery and isCriteriaForRowMatch from the root criteria. Other names resolve
     * against the VO, using mPropertyBase: the criteria itself, or the criteria item.
     */
    class BaseCriteriaTriggerContext extends JboValidatorContext implements ExprValueSupplier {

        static final String STR_CRITERIA = "criteria";
        static final String STR_CRITERIA_NAME = "criteriaName";
        static final String STR_IS_CRITERIA_FOR_QUERY = "isCriteriaForQuery";
        static final String STR_IS_CRITERIA_FOR_ROWMATCH = "isCriteriaForRowMatch";

        ViewObjectImpl mVO;
        ViewCriteria mRootVC;        
        Object mPropertyBase;
        VariableValueManager mVarMgr;
        String mReturnClause;

        BaseCriteriaTriggerContext(ViewObjectImpl source, 
                                   ViewCriteria vc, 
                                   Object propertyBase) {
            super(111, source, source.getFullName(), null, null, null);
            mVO = source;
            mRootVC = vc; 
            mPropertyBase = propertyBase;
            // The variable manager of the VO's SQL-generation row set is captured once here. All
            // trigger writes land in that manager, not in the row set being executed.
            mVarMgr = mVO.getRowSetForSqlGen().ensureVariableManager();
        }     

        @Override
        protected ExprValueSupplier getExprValueSupplierForExpression() {
            return this;
        }
        @Override
        protected boolean delegateToExprValForUpdate(String varName) {
            if (mVarMgr.lookupVariable(varName) != null) {
                return true;
            }
            return super.delegateToExprValForUpdate(varName);
        }
        @Override
        public Object getExprVarVal(String varName) {
            //View specific variables 
            if (STR_CRITERIA.equals(varName)) {
                return mRootVC;
            } else if (STR_CRITERIA_NAME.equals(varName)) {
                return mRootVC.getName();
            } else if (STR_IS_CRITERIA_FOR_QUERY.equals(varName)) {
                return mRootVC.isCriteriaForQuery();
            } else if (STR_IS_CRITERIA_FOR_ROWMATCH.equals(varName)) {
                return mRootVC.isCriteriaForRowMatch();
            }
            return VariableImpl.internalGetExprVarVal(varName, mVO, mPropertyBase);
        }
        public void setExprVarVal(String varName, Object val) {
            mVarMgr.setVariableValue(varName, val);
        }
        @Override
        public boolean hasExprVarVal(String varName) {
            //View specific variables 
            if (STR_CRITERIA.equals(varName)) {
                return true;
            } else if (STR_CRITERIA_NAME.equals(varName)) {
                return true;
            } else if (STR_IS_CRITERIA_FOR_QUERY.equals(varName)) {
                return true;
            }  else if (STR_IS_CRITERIA_FOR_ROWMATCH.equals(varName)) {
                return true;
            } 
            return VariableImpl.internalHasExprVarVal(varName, mVO, mPropertyBase);
        }
      
        /**
         * The expression result must be a String or null; any other type makes this cast throw.
         * Null leaves mReturnClause null, which callers treat as "no clause".
         */
        protected boolean setExpressionReturn(Object retObj) {
            mReturnClause = (String)retObj;
            return true;
        }       

        public WarningContainer getWarningContainer() {
            return mVO.getRootApplicationModule();
        }
    }

    /**
     * Adds the item's criteria row attributes and the item itself to the names a CriteriaItem
     * trigger can read.
     */
    class CriteriaItemTriggerContext extends BaseCriteriaTriggerContext {

        public static final String STR_ITEM = "item";  

        ViewCriteriaItem mVCI;
        
        CriteriaItemTriggerContext(ViewObjectImpl source, 
                                   ViewCriteriaItem vci) {
                                   super(source, 
                                         vci.getViewCriteria().getRootViewCriteria(), 
                                         vci);
                                   mVCI = vci;
        }  

        @Override
        public Object getExprVarVal(String varName) {
            //First see if the value name is an attr name of VO
            int index = mVCI.getViewCriteria().getViewObject().getAttributeIndexOf(varName);
            // VO attribute names are checked first, so an attribute named item or criteria shadows
            // the built-in names. The value is read from the item's criteria row, not from a data
            // row.
            if (index > -1) {
                return mVCI.getViewCriteriaRow().getAttribute(index);
            }
            
            //The next check is to see if the VCI itself is asked for
            if (STR_ITEM.equals(varName)) {
                return mVCI;    
            }
            
            return super.getExprVarVal(varName);
        }
        
        @Override
        public boolean hasExprVarVal(String varName) {
          //First see if the value name is an attr name of VO
          int index = mVCI.getViewCriteria().getViewObject().getAttributeIndexOf(varName);
          if (index > -1) {
              return true;
          }
          
          //The next check is to see if the VCI itself is asked for
          if (STR_ITEM.equals(varName)) {
              return true;    
          }
          
          return super.hasExprVarVal(varName);
        }
    }

    class CriteriaTriggerContext extends BaseCriteriaTriggerContext {

        CriteriaTriggerContext(ViewObjectImpl source, 
                                   ViewCriteria vc) {
                                   super(source, 
                                         vc, 
                                         vc);
        }  
    }

    /**
     * A concrete implementation of the JboValidatorContext used by the FetchData and
     * RetrieveDataByKey triggers. It supplies the properties dataFilter and returnList;
     * writing a property is not allowed.
     */
    class DataTriggerContext extends JboValidatorContext implements ExprValueSupplier {
        ViewObjectImpl mVO = null;
        BaseFilter mBaseFilter = null;
        Collection mReturnList = null;
        VOTriggerType mTriggerType = null;

        DataTriggerContext(ViewObjectImpl vo, BaseFilter baseFilter, VOTriggerType triggerType) {
            super(111, vo, null, null, null, null);
            mVO = vo;
            mBaseFilter = baseFilter;
            // Pre-allocated so returnList is never null. A trigger can fill this list through the
            // returnList property without returning anything.
            mReturnList = new ArrayList(1);
            mTriggerType = triggerType;
        }
        
        /*==================================================*/
        /* ExprValueSupplier specific implementation        */   
        /*==================================================*/
        @Override
        protected ExprValueSupplier getExprValueSupplierForExpression() {
            return this;
        }         

        protected boolean setExpressionReturn(Object retObj) {
            // Only a Collection replaces the list. A null or non-Collection return keeps the
            // pre-allocated list and whatever the trigger added to it.
            if ((retObj != null) && (retObj instanceof Collection)) {
                mReturnList = (Collection)retObj;
            } 
            return true;
        }       

        public WarningContainer getWarningContainer() {
            return mVO.getRootApplicationModule();
        }

        /**
         *  get all resolved property names
         */
        @Override
        public java.util.List<String> getResolvedPropertyNames(ExprEval.TrustMode trustMode) {
            // Adds the two context properties to the names supplied by the superclass.
            java.util.List<String> list = 
                super.getResolvedPropertyNames(trustMode); 

            //Common properties
            list.add("dataFilter");
            list.add("returnList");
            
            return list;
        }
        
        @Override
        public Object getExprVarVal(final String varName) {  
            //Common properties
            //dataFilter
            if (varName.equals("dataFilter")) {
                return this.mBaseFilter;
            }
            
            
            //returnList
            if (varName.equals("returnList")) {
                return this.mReturnList;
            }
            // Unlike the criteria contexts, there is no fallback to VO or row-set variables; any
            // other name reads as null.
            return null;
        }
        
        public void setExprVarVal(final String varName, Object val) {  
            // Data triggers may not assign any property. Every write fails with message 56015,
            // naming the variable, the trigger type and the VO.
            throw new InvalidOperException(CSMessageBundle.class,
                                           "56015",
                                           new Object[] { varName, mTriggerType, mVO.getName() });                    
        }
        
          @Override
          public boolean hasExprVarVal(String varName) {
              //Common properties
              //dataFilter
              if (varName.equals("dataFilter")) {
                  return true;
              }
              
              //returnList
              if (varName.equals("returnList")) {
                  return true;
              }

              //For properties not found, return false
              return false;
          }
        
    }

  public HashSet<String> getBackwardDependencies(String attrName) {
    return getBackwardDependencies(this, attrName);
  }
}
