package oracle.jbo.server;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.security.AllowUntrustedScriptAccess;
import oracle.javatools.annotations.Concealed;
import oracle.javatools.annotations.Restricted;
import oracle.jbo.ApplicationModule;
import oracle.jbo.AttributeDef;
import oracle.jbo.CategoryManager;
import oracle.jbo.CategoryManagerOwner;
import oracle.jbo.InvalidObjAccessException;
import oracle.jbo.RowComparator;
import oracle.jbo.RowMatch;
import oracle.jbo.RowMatchBindValueSupplier;
import oracle.jbo.RowSetListener;
import oracle.jbo.SortCriteria;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaManager;
import oracle.jbo.ViewObject;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.common.ListBindingDef;
import oracle.jbo.common.NamedObjectImpl;
import oracle.jbo.common.ViewCriteriaClauseBuilder;
import oracle.jbo.common.ViewCriteriaManagerOwner;
import oracle.jbo.common.ViewObjectDynAttr;
import oracle.jbo.common.WeakHashtable;
import oracle.jbo.common.WeakVector;
import oracle.jbo.common.ws.WSRowSetIteratorMarshaller;
import oracle.jbo.common.ws.WSRowSetMarshaller;
import oracle.jbo.script.ExprScriptRunner;
import oracle.jbo.script.ExprValueSupplier;
import oracle.jbo.script.OperationsSupplier;
import oracle.jbo.script.RowOperationsSupplier;

/**
 * ViewObject is generic object to encapsulate data collections. ViewObjects
 * carry any number of view rows each of which can contain a number of
 * view attributes.
 * @see ViewRow
 * @see Row
 * @see Entity 
 * @see ViewLink
 * @see Association
 */
@AllowUntrustedScriptAccess(methodNames={"findByKey", "setSortBy"})           
public class ViewObjectImpl 
  extends ComponentObjectImpl    
  implements ViewObject, EntityListener, RowSetListener, TransactionListener, TransactionPostListener,
             WSRowSetMarshaller, WSRowSetIteratorMarshaller, ViewObjectDynAttr, 
             ViewCriteriaManager, ViewCriteriaManagerOwner, RowMatchBindValueSupplier, ViewCriteriaClauseBuilder,
             CategoryManagerOwner, AttributeDependencyManager, 
             RowOperationsSupplier, ExprScriptRunner, ExprValueSupplier, OperationsSupplier
{
  // Groups the state that is only needed for customized data transform, forward dependencies and
  // view accessor attributes; mCustInfo stays null until something fills it.
  class CustInfo {
  // for data transform
    private ArrayList mChangedAttrDefs = null;
    private MapInfo[] mMapInfo = null;
    /**
     * Maps each entity attribute to the indices of the view attributes built on it; one entity
     * attribute can feed several view attributes.
     */
    private HashMap<AttributeDefImpl, int[]> mEAttrToVOAttrsMap = null;
    private HashMap mSubclassDefs = null;
    private int mTotalSubclassTransAttrs = 0;
    private boolean mHasSubclassTransAttrsFromPass = false;
    private int mCustomCalcAttrCount = 0;
   
    private int mCustomCollStorageAttrCount = 0;
    private int mTotalSubclassCollStorageAttrCount = 0;
    private AttributeDef[] mCollStorageAttrDefs = null;

  // for LOVVA in transient EO
    private boolean  mForwardDepsResolved = true;
    private HashMap<String, List> mAddedForwardDeps = null;
    private HashMap<String, List> mForwardDeps = null;

  // for view accessor attrs on EO
    private Map<String, int[]> mDiscrColLoadIndicesByERef = null;
  }

  private CustInfo mCustInfo = null;

  protected ViewDefImpl mViewDef;
  // Starts at -1 to mean not yet read; see getViewDefAttributeCount().
  private int mViewDefAttributeCount = -1;   // avoid multiple call to viewDef.getAttrCount()
  private boolean mIsNameGenerated = false;  // framework generated the name of this object
  private boolean mIsInternal = false;       // the ViewObject is internally generated e.g. VAs
  private int mViewObjectKind = VIEW_OBJECT_KIND_USER;
  private int mSelectFlags = 0;
  private int mFromFlags = 0;
  private int mWhereFlags = 0;
  protected ArrayList mAssocRefs = new ArrayList(4); // association reference

  protected String mOptimizerHint;         // query hint
  protected String mAssocFromClause;       // association signature
  protected String mAssocClause;           // association clause
  protected String mUserDefinedQuery;      // query set on view
  protected String mOrderBy;               // query orderby clause set on the view
  private String mSortBy;
  private SortCriteria[] mSortCriteria;
  private SortCriteria[] mDBSortCriteria;
  private boolean mDBSortCriteriaRemoved = false;
  private String mSelect;                  // the current query select clause
  private String mFrom;                    // the current query from clause
  protected String mWhere;                 // the current query where clause
  private boolean mNestedSelectForFullSql = true;
  private int mSubqueryLevel = 0;          // depth count of nested expansion
  private boolean mIsClauseGenForRowMatch = false; // Used in genration of select and order-by clause during RowMatch evaluation

  private int mViewLinkAccessorRetained = -1;

  private HashMap mFKToAccessors;          // fk columns -> row accessors attrs
// --- Row comparison or tests to emulate executing the query.
  private RowMatch mRowQualifier; // Cache RowMatch object to avoid repeated creation cost.
  private RowMatch mRowMatchFromViewCriteria; // RowMatch generated from the ViewCriteria to validate row changes.

  // Section related to QueryCollections.
  protected ViewRowSetImpl mViewRowSet; // The default rowset
  protected volatile Map mDefaultRowSetMap; // Map: rowSetName -> rowSet.
 
  // --- Attribute management.
  protected ViewAttributeDefImpl[] mAttrDefs = null;           // the view attributes for this view
  private ViewAttributeDefImpl[] mAttrDefsWithTransExpr = null;// attrs that have a transient expression

  private ListBindingDef[] mListBindingDefs = null;

  protected int mChgAttrIndUseCount = 0;
  protected int mChangedAttrIndices[] = null;         // indices of the attribute changed or refreshed.

  protected HashMap mAttrDefsTab = null;         // attrname->attrdef
  protected ViewAttributeDefImpl[] mKeyAttrRefs = null;       // key attrs for this view

  protected boolean mAutoPostChanges = false;

  private HashSet<String> mLOVFinderAttrs;

  // Integer.MIN_VALUE marks that no default range size has been set, which keeps it apart from any
  // real size including -1.
  private int mDefaultRangeSize = Integer.MIN_VALUE;            // default range size
  private byte mDefaultAccessMode = -1;                 // default access mode
  private int mDefaultRangePagingCacheFactor = -1;

  private HashSet<String> mNewSelectAttrNameSet = null;
  private Set<String> mNewSelectERefSet = null;
  private Set<String> mSelectERefSet = null;

  private HashSet<String> mNestedCriteriaAttrSelectSet = null;

  private boolean mQueryChangedForRuntimeSQLGeneration = false;

  private SparseArray mAttrSelectionFlags = null;

  private boolean mThrowOnLBMismatch;  // Throw error if List Binding Mismatch is found

  private int mSelectAttrTxn = 0;      // Current select attrs txn number.

  private long mRowLimit = -1;

  private Boolean mHasPersonalizedComponentOperations = null;

  private ScopeCachedSoftReference<ComponentOperations> mComponentOperations = null;
  private ComponentOperations mModifiedComponentOperations = null;

  private java.util.List<String> mSelectedInQueryAttrs;

  boolean mKeyModified = false;
  boolean bPassivate = true;           // if rows enable passivation. Default True.

  private int mMaxFetchSize = -1;

  // Overwritten with 0 in initFromDef, so this value only holds before a definition is set.
  private int mQueryMode = 4;

  // Field used to cache the source view attributes used by view link accessor attributes.
  private ArrayList mSrcAttributes = null;

  // Field used to cache the view links that this view object is the source in.
  private ArrayList mSrcViewLinks = null;
  // Field used to cache destination view attributes used by VLAs on this view object
  private ArrayList mDstAttributes = null;

  protected int mDynAttrOffset = -1;

  private ArrayList mViewAccessorDefs = null;

//  Lookup of cached QueryCollections on this view object. 
//  Offers a weak reference for release purposes.

  private Map<Object,WeakReference> mQCs = new ConcurrentHashMap<Object,WeakReference>(4);
  private QCList mQCList = new QCList(); // Ordered set of concurrent QCs.

  final Map<QueryCollection.Phantomizer, Object> mQCPhantomizers = new ConcurrentHashMap();

  private ViewCriteriaManagerImpl mCriteriaManager = null;
  private int mQueryChanged = 0;                  // QUERY_CHANGED* flags

// Manage the transient rowSets
  private WeakVector mRowSets = new WeakVector(4); // weak
  private int mReceiveAllInsertEventRSs = 0;

  private WeakHashtable mRowSetMap = new WeakHashtable(4);   // map object to rowset

// Manage the user rowsets -
  private ArrayList mUserRowSets = new ArrayList(4);   // the list of user's rowset instances
  private int mRowSetId = 0;               // current rowset's id
  private byte mFetchMode = 0;      // default mode
  // A short, so fetch sizes above 32767 cannot be held here.
  short mFetchSize = 1;             // fetch size

// Reference information

  private long mSignature = 0;                       // signature of this instance
  // the both hash map is used to hold row object proxy generated locally.
  // the key is the interface name, the value is the generated class name.
  private HashMap mProxyClassNames = new HashMap(3);
  private HashMap mRowProxyClassNames = new HashMap(3);

  private boolean mPrepareRollback = false;           // Indicates we have prepared the view for rollback
  private boolean mListenToEntityEvents = true; // by default the view rows listen to the entity events
  private int mEventPropagation = 0;

  private HashMap mDirtyQCs = new HashMap(4);

  private int mBindingStyle = -1;

  // some flags to indicate whether the view object should have certain minimum
  // information to be able to retrieve a full, executable (and hence coherent)
  // SQL statement after the view object has been detached
  private int mFullSqlMode = FULLSQL_MODE_NO_AUGMENTATION;

  private int mInitSQLStmtBufLen = -1;               // initial size for the sql string buffer
  private ViewLinkAccessorInfo mViewLinkAccessorInfo = null;
  private int[] mFKeyMap = null;
  // Kept so that repeated findByKey calls reuse one finder instance.
  private ViewObjectImpl mByKeyFinderVO = null; // reusable finder VO instance for efficient findByKey()
  private boolean mManageRowsByKey = false; // use entity rows map to manage rows for the rowset
  private boolean mAllWhereFragments = true;
  private boolean mDefaultAssocConsistent = true;
  private int mNonEquiJoinVLCount = 0;
  private int[] mDiscrColLoadIndices = null;
  private boolean mIsForScan = false;
  private AttributeDef[] mScanRowFilterAttributeDefs = null; // VADI[] for the scan serverside RowFilter.
  private ArrayList mScanVOs;
  private PDefViewObject mPersonalizer = null;
  boolean mCreatingEntities = false;
  private RowComparator mRowComparator;
  private int mQueryTimeOut = -1;

  private long mRowCountCap = -1; // -1 means no cap
  private byte mIsShared = -1;
  private String mRecentQueryStmt = null;              // For debugging.
  private String mRowSetNameForSqlGen = null;
  private HashMap mSelReqBindVarStateMap = null;
  private HashMap mBindValsForSqlGen = null;
  private boolean mIsEffectiveDated = false;
  private TriggersListManager mTrgMgr;

  private Map<String,AttributeDefImpl> mViewAttrsWithCustomEntAttrs = null;

  StatementCache mStatementCache = null;
  /** Logger for this class */
  static final ADFLogger mLogger =
      ADFLogger.createADFLogger("oracle.adf.model.log.ViewObject");
  static final ADFLogger mXmlLogger =
      ADFLogger.createADFLogger("oracle.adf.model.log.XMLInteraction");
  static final ADFLogger mSparseArrayLogger =
      ADFLogger.createADFLogger("oracle.adf.model.log.SparseArrayException");

  protected static final String QC_TAG = "QC";        // Tag name for rows based on query collection
  protected static final String DISC_TAG = "Dx";      // Tag for discriminated row information
  protected static final String NEW_ROW_TRACKER = "NR"; // Tag for new rows
  protected static final String NEW_ROW_INDEX = "Idx"; // The attr for the new row index
  protected static final String TRANSIENT_DATA_ROWTAG = "Tr"; // The data row tag used to track data rows that hasSQLTransients
  protected static final String DATA_ROWKEYTAG = "Ke"; // The data row tag containing vector of key attr values
  protected static final String NEW_ROW_HANDLE = "Hdl"; // The attr for the row entity handle
  protected static final String ENT_HDL_TRACKER = "Ent"; // Tag for rows managed using entity handles
  protected static final String  ENT_REF_INDEX = "Idx"; // The attr for the entity def index.
  protected static final String DYN_ATTRS = "Dyn";
  protected static final String DYN_ATTRS_ENTRY = "da";
  protected static final String DYN_ATTRS_NAME = "n";
  protected static final String DYN_ATTRS_TYPE = "t";
  protected static final String DYN_ATTRS_EXPR = "x";
  protected static final String EFFDT_MODE = "Effm";

  // Both are built with new Boolean, so they are distinct instances from Boolean.TRUE and
  // Boolean.FALSE. An identity check against them matches only values taken from these fields.
  private static final Boolean BIND_VAL_SET_FOR_EXEC_RS_TRUE = new Boolean(true);
  private static final Boolean BIND_VAL_SET_FOR_EXEC_RS_FALSE = new Boolean(false);
  // The threshold on the number of attributes for creating an attribute name map
  static final int ATTR_TAB_CREATE_THRESHOLD = 15;

  static public boolean mUsePersColl = true;
  // These are static and public, so changing them affects every view object in the JVM.
  static public int mDefaultMaxRowsPerNode = 70;
  static public int mDefaultMaxActiveNodes = 30;

  // This is shared by all instances and read by the constructor to assign mSignature.
  static public int mSignatureCounter = 1;

  public static final int MIN_ROWS_PER_NODE = 5;
  public static final int MIN_ACTIVE_NODES = 2;

  static final int EVENT_PROPAGATION_UPDATE = 1;
  static final int EVENT_PROPAGATION_REMOVE = 2;

  // Flags describing the nature of a query change
  static final int QUERY_CHANGED = 1;
  // The query-change flags are distinct powers of two, so they can be combined with OR in
  // mQueryChanged. For example, WHERE plus ORDER_BY gives 2 | 8 = 10.
  static final int QUERY_CHANGED_WHERE = 2;
  static final int QUERY_CHANGED_VIEW_CRITERIA = 4;
  static final int QUERY_CHANGED_ORDER_BY = 8;
  static final int QUERY_CHANGED_VC_SEL_REQ_BVS = 16;
  static final int QUERY_CHANGED_RECALC_DFLT_ASSOC_CONS = 4096;
  // 32768 is bit 15, which keeps it clear of every change flag above.
  static final int QUERY_FAILED = 32768;

  // The following mode constants are used internally to the ViewObjectImpl
  // to specify the particular mode for fetching rows.
  public static final byte FETCH_AS_NEEDED = 0;

  public static final byte FETCH_ALL = 1;

  public static final byte FETCH_DEFAULT = 2;

  // Full sql generation modes
  public static final int FULLSQL_MODE_NO_AUGMENTATION = 0;
  public static final int FULLSQL_MODE_AUGMENTATION = 1;

  // Constants for the property settings
  public static final String PROPERTY_CREATE_CRITERIA_MODE_BOTH =
    "CreateCriteriaQueryAndCache";
  public static final String PROPERTY_DEFERRED_ESTIMATED_ROWCOUNT = 
    "DeferEstimatedRowCountProperty";
  public static final String PROPERTY_BUG_COMPATIBLE_SKIP_NO_VAR_WHERE_CLAUSE =
      "SkipNoVarWhereClause";
  public static final String PROPERTY_CREATE_SET_OUTER_JOIN_EO_TO_INITIALIZED =
    "SetOuterJoinEntityToInitializedAfterCreate";
  public static final String PROPERTY_FINDER_MODE = "FinderMode";

  public static final String ATTR_VALUES_STORAGE_MAP = "__ATTR_VALUES_STORAGE_MAP__";
  public static final String FINDER_FOR_FINDBYKEY = "findByKey";
  public static final String FINDER_FOR_FINDBYVIEWCRITERIA = "findByViewCriteria";
  public static final String FINDER_FOR_GETALLROWSITERATOR = "getAllRowsIterator";
  public static final String PROPERTY_FINDER_SKIP_WHERE = "FinderSkipWhere";
  public static final String PROPERTY_FINDER_ORIGINAL_VO = "FinderOriginalVO";
  
  @Restricted
  public static final String INTERNAL_EXPR_VALUE_OVERRIDES = "__INTERNAL_EXPR_VALUE_OVERRIDES__";

  // the reserved view link name; used mainly for keeping track of
  // paren VO of a view used as LOV finder; could be extended if needed
  @Concealed
  static final String INTERNAL_LOV_VO = "__INTERNAL_LOV_FINDER_VO__";

  // Token for holding VLA dstViewDef reference when self-equijoin VLA
  // is detected when creating the DstViewlInitInfo
  @Concealed
  static final String INTERNAL_SELF_EQUIJOIN_VLA = "__INTERNAL_SELF_EQUIJOIN_VLA__";
  
  // use the allRowsIterator for writeXML and getAllRecords (i.e., use all the entity rows)
  @Concealed
  public static final String PROPERTY_BUG_COMPATIBLE_USE_ALL_ROWS_ITERATOR_FOR_WRITEXML =
    "UseAllRowsIteratorForWriteXML";
  
  // bug compatibility property name for preserving association consistency
  // for execute of empty row set
  public static final String PROPERTY_BUG_COMPATIBLE_LEAVE_ASSOC_CONS_FOR_EXECUTE_EMPTY_ROWSET =
    "LeaveAssocConsForExecuteEmptyRowSet";

  // compatibility property to restore throwing of exception on duplicate
  // sysEffectiveDate bind variable
  public static final String PROPERTY_BUG_COMPATIBLE_THROW_ON_DUPE_SYSEFFECTIVEDATEBINDVAR =
    "ThrowOnDuplicateSysEffectiveDateBindVar";
  
  public static final String PROPERTY_BUG_COMPATIBLE_OPTIMIZE_FINDBYKEY_QUERY =
    "OptimizeFindByKeyQuery";

  public static final String PROPERTY_BUG_COMPATIBLE_SKIP_PREPARE_FOR_EXECUTE_EMPTY_ROWSET = 
    "SkipPrepareForExecuteEmptyRowSet";

  // In case UI Passivation is enabled, save the full name of VODef or PDefViewObject
  @Concealed
  static final String INTERNAL_UI_PASSIVATE_DEF_FULL_NAME = "__INTERNAL_ UI_PASSIVATE_DEF_FULL_NAME__";
  
  static final String INTERNAL_RS_NULL_KEY_VALS = "__$$internal_nullkey$$__";
  static final String INTERNAL_FBK_SUFFIX = "_findByKey_";
  // Used to access all rows iterators
  @Concealed
  public final static String INTERNAL_ALL_ROWS_FINDER_NAME = "__AllRows__Finder__internal__";
  @Concealed
  public final static String INTERNAL_FINDER_RANGE_PAGING_MODE = "__Finder__RangePagingMode__internal__";

  public static final int VIEW_OBJECT_KIND_USER = 0;
  public static final int VIEW_OBJECT_KIND_FINDER = 1;

  public static final int VIEW_OBJECT_KIND_ASSOC_ACCESSOR = 10;
  public static final int VIEW_OBJECT_KIND_VIEW_LINK_ACCESSOR = 11;
  // This evaluates to 12.
  public static final int VIEW_OBJECT_KIND_VL_ACCESSOR_FOR_EO = 
                           VIEW_OBJECT_KIND_VIEW_LINK_ACCESSOR + 1;
  public static final int VIEW_OBJECT_KIND_VIEW_ACCESSOR_FOR_VROW = 20;
  // This is the same value as VIEW_OBJECT_KIND_VIEW_ACCESSOR_FOR_VROW (20), so a kind test cannot
  // tell the two apart.
  public static final int VIEW_OBJECT_KIND_VIEW_ACCESSOR_FOR_EO = 
                          VIEW_OBJECT_KIND_VIEW_ACCESSOR_FOR_VROW;
  public static final int VIEW_OBJECT_KIND_VALIDATOR = 30;

  public static final int VIEW_OBJECT_KIND_ECACHE_OVER_RS_BASE = 40;
  /** This kind is used for ViewRowSets representing EntityCache for columns that
      need to be re-selected via JiExpr SQL query. */
  public static final int VIEW_OBJECT_KIND_JIEXPR_SQL = 
                            VIEW_OBJECT_KIND_ECACHE_OVER_RS_BASE + 1;

  private CategoryManager mCategoryManager;
  private RowFinderManagerImpl mRowFinderManager;
  private boolean mReadOnly;

  /**
   * Default constructor for a view object.
   */
  public ViewObjectImpl()
  {
    // Creates an unnamed view object with no definition; a definition is attached later through
    // setDef.
    this(null, null);
  }

  /**
   * Use this constructor to create a named view object.
   * @param name name of the view object, may be null
   * @param voDef view definition optional
   */
  public ViewObjectImpl(String name, ViewDefImpl voDef)
  {
    // Each instance takes the next value of the shared static counter. The counter starts at 1, so
    // a constructed instance never keeps the field default of 0.
    mSignature = mSignatureCounter++;
    // A null name skips setName, leaving the name unset.
    if (name != null)
      setName(name);
  }

  /**
   * Obtain an icon bitmap image file name for this component instance
   * @param bOpen open image if applicable (implemntation dependent)
   * @return String
   */
  public String getImageLoc(boolean bOpen)
  {
    return "viewObjectInstance.png";
  }
  
  /**
   * Obtains the synchronization lock for this object.
   * @return Object
   */
  public final Object getSyncLock()
  {
    // The lock belongs to the application module, so every view object under the same module
    // shares one lock. Without a parent module this throws instead of returning null.
    ApplicationModule am = getApplicationModule();
    if (am == null)
      throw new InvalidObjAccessException(111, getName());
    return am.getSyncLock();
  }

  /**
   * Indicate whether the name of this ViewObject was generated
   * @return boolean
   */
  public final boolean isNameGenerated()
  {
    return mIsNameGenerated;
  }

  // Internal api to mark the object as name generated
  final void setNameGenerated(boolean b)
  {
    mIsNameGenerated = b;
  }

  /**
   * Indicate whether this ViewObject is created internally
   * Internal usages include (but not limited to) LOV finder VO
   * @return boolean
   */
  public final boolean isInternal()
  {
    return mIsInternal;
  }

  /**
   * Marks whether this ViewObject is created internally
   */
  final void setInternal(boolean b)
  {
    mIsInternal = b;
  }

  /**
   * Returns the view object kind
   * @return kind
   */
  public int getViewObjectKind()
  {
    return mViewObjectKind;
  }

  /**
   * Sets the view object kind
   * @param voKind
   */
  void setViewObjectKind(int voKind)
  {
    mViewObjectKind = voKind;
  }

  /**
   * Get the ApplicationModule associated with this ViewObject instance.
   * @return ApplicationModule
   */
  public final ApplicationModule getApplicationModule()
  {
    NamedObjectImpl parent = getParent();
    // Returns null whenever the parent is anything other than an ApplicationModuleImpl, including
    // when there is no parent.
    if (parent instanceof ApplicationModuleImpl)
      return (ApplicationModuleImpl)parent;
    return null;
  }

  /**
   * Obtain the name of the ViewDef of this View
   * @return String
   */
  public String getDefName()
  {
    // With no definition, this falls back to the simple class name of ViewDefImpl rather than
    // returning null.
    ViewDefImpl def = (ViewDefImpl)getDef();
    return (def == null) ?
        JboNameUtil.getLastPartOfName(ViewDefImpl.class.getName()) :
        def.getName();
  }
  
  /**
   * Obtain the full name of the definition associated with this component
   * @return String
   */
  public String getDefFullName()
  {
    ViewDefImpl def = (ViewDefImpl)getDef();
    // With no definition, this falls back to the fully qualified ViewDefImpl class name.
    return (def == null) ? ViewDefImpl.class.getName() : def.getFullName();
  }
  
  /**
   * Returns the substituted names of the definition of this view object
   * @return String[]
   */
  public String[] getSubstitutedDefNames() 
  {
    return getDef().getSubstitutedNames(true);
  }

  /**
   * Returns the private properties of the given attribute.
   * Current implementation returns empty set.
   * @param properties
   * @param attrName
   * @return
   */
  public Set<String> getAttributePrivateProperties(Set<String> properties, String attrName)
  {
    // The arguments are ignored. The returned set is the shared immutable empty set, so callers
    // must not add to it.
    return Collections.emptySet();
  }
  
  /**
   * Returns the set of public property names of the specified extended view.
   * Current implementation returns empty set.
   * @param extendedViewDefFullName
   * @return
   */
  public Set<String> getVOPublicPropertyNames(String extendedViewDefFullName)
  {
    // The argument is ignored and the shared immutable empty set is returned.
    return Collections.emptySet();
  }
  
  /**
   * Get the ViewDef associated with this ViewObject instance.
   * @return ViewDefImpl
   */
  protected ViewDefImpl getViewDef()
  {
    return mViewDef;
  }
  
  /**
   * Get the ViewDef associated with this ViewObject instance.
   * @return ViewDef
   */
  public DefObject getDef()
  {
    return getViewDef();
  }

  /**
   * Returns the number of attributes defined in the corresponding ViewDef.
   */
  int getViewDefAttributeCount()
  {
    // call getViewDef().getAttributeCount() only the first time
    // after that, we will reuse the value from the cache

    if (mViewDefAttributeCount < 0)
       mViewDefAttributeCount = getViewDef().getAttributeCount();

    return mViewDefAttributeCount;
  }
  
  /**
   * Override the def object originally set on this view object.
   * @param def
   */
  void setDef(DefObject def)
  {
    if (mViewDef == def)
      return; // If there is no change in view def, nothing to do
    // mViewDef still holds the old definition at this point, so after the early return above this
    // test always calls resetState() before the new definition is installed.
    super.setDef(def);
    if (mViewDef != def)
      resetState();

    // Clearing to a null definition drops every cached reference into the old definition's
    // attributes, links and query collections; mQCs and mQCList stay null until something rebuilds
    // them.
    if (def == null)
    {
      // detach any references to internal definition objects
      mAssocRefs.clear();
      mAttrDefs = null;
      mSelectedInQueryAttrs = null;
      mChangedAttrIndices = null;
      mAttrDefsTab = null;
      mSrcAttributes = null;
      mSrcViewLinks = null;
      mDstAttributes = null;
      mQCs = null;
      mQCList = null;
      mTrgMgr = null;

      // remove any shared QC pool owned by this vo instance
      removeSharedQCPool();

      // remove the resource bundle for this view definition
      Locale loc = getApplicationModule().getSession().getLocale();
      // This still reads the outgoing definition, because mViewDef is only replaced further down;
      // moving the reassignment above this block would leave mViewDef null here.
      mViewDef.removeResourceBundle(loc);
    }

    mViewDef = (ViewDefImpl)def;

    if (def != null)
      initFromDef();
    else
    {
      // With no definition, criteria that depended on it are cleared, and the manager is marked
      // unresolved so it resolves again against whatever definition comes next.
      resetDefaultAssocConsistent();
      // Unset any view criteria that were dependent on this def
      clearViewCriterias();
      if ( mCriteriaManager != null )
        mCriteriaManager.setUnResolved();
    }
  }

  /**
   * method to get view def attr data from viewDef and set in view object
   * - custom VO class can rewrite this method for its specific use case
   */
  protected void initFromDef()
  {
    // Every per-definition setting is re-read here, so values set on the instance before a
    // definition change are overwritten by the new definition.
    mFetchMode = mViewDef.getFetchMode();
    mFetchSize = mViewDef.getFetchSize();
    mOptimizerHint = mViewDef.getQueryHint(); // the query hint
    mManageRowsByKey = mViewDef.isManageRowsByKey();
    bPassivate = mViewDef.isPassivationEnabled();
    mSelectFlags = mViewDef.getSelectClauseFlags();
    mFromFlags = mViewDef.getFromClauseFlags();
    mWhereFlags = mViewDef.getWhereClauseFlags();
    mIsEffectiveDated =  mViewDef.isEffectiveDated();
    mThrowOnLBMismatch = mViewDef.throwOnListBindingMismatch();
    mMaxFetchSize = mViewDef.getMaxFetchSize();
    // The row limit is fetched through the getter after the other definition settings are copied,
    // so the getter sees the new definition.
    mRowLimit = getRowLimit();
    // Select and from text are cleared without flagging a change; only a cleared where or order-by
    // clause, or applied criteria, marks the query as changed.
    if ( mSelect != null )
      mSelect = null;
    boolean queryChanged = false;
    if ( mFrom != null )
      mFrom = null;
    if ( mWhere != null )
    {
      mWhere = null;
      queryChanged = true;
    }
    if ( mOrderBy != null )
    {
      mOrderBy = null;
      queryChanged = true;
    }
    ViewCriteria vlReqdVC = null;
    if (mCriteriaManager != null)
    {
      // The view-link required criteria must be captured before mCriteriaManager is nulled below;
      // otherwise it would be lost along with the old manager.
      vlReqdVC = mCriteriaManager.getViewLinkReqdVC();
      String[] applyNames;
      // The resolved check comes first, so the apply names are only fetched from a manager that is
      // already resolved. The query counts as changed only when at least one criteria name was
      // applied.
      if ( mCriteriaManager.isResolvedInternal()  &&
           (applyNames = getApplyViewCriteriaNames()) != null &&
           applyNames.length > 0 )
      {
        queryChanged = true;
      }
    }
    // Dropping the manager discards all criteria built against the previous definition; only the
    // view-link required criteria is carried over below.
    mCriteriaManager = null;
    // The query mode is reset to 0 for every new definition, so the field's initial value of 4
    // only applies before a definition is set.
    setQueryMode(0);
    // The query is only marked changed when state was actually dropped, so a first-time
    // initialization with no clauses and no criteria stays unchanged.
    if ( queryChanged )
      setQueryAsChanged(true);
    if ( vlReqdVC != null )
    {
      ViewCriteriaManagerImpl vcMgr =
        (ViewCriteriaManagerImpl)getViewCriteriaManager();
      // The criteria is copied into a fresh manager rather than reused, because the old manager
      // belonged to the previous definition. Clearing the dirty flag means the copy starts clean
      // instead of inheriting the source's state.
      ViewCriteria vc = createViewCriteria();
      vc.copyFrom(vlReqdVC);
      vc.setDirty(false);
      vcMgr.putViewCriteria(vc.getName(), vc);
      vcMgr.setViewLinkReqdVC(vc);
    }
    // A definition without a row match leaves the current row match untouched here.
    String rowMatchStmt = mViewDef.getRowMatch();
    if ( rowMatchStmt != null )
      setRowMatch( new RowMatch(rowMatchStmt) );
    // This runs last, after the clauses and criteria for the new definition are in place.
    resetDefaultAssocConsistent();
   }

  void setPersonalizer(PDefViewObject personalizer)
  {
    mPersonalizer = personalizer;
  }
}
