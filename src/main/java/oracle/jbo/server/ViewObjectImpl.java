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
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import oracle.jbo.Category;
import oracle.jbo.LocaleContext;
import oracle.jbo.common.CategoryManagerImpl;
import oracle.jbo.common.DefaultVOCategoryImpl;
import oracle.jbo.common.JboEnvUtil;
import oracle.jbo.common.policy.PolicyUtil;
import oracle.jbo.ViewLink;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.NoDefException;
import oracle.jbo.SortCriteriaImpl;
import oracle.jbo.common.BaseViewCriteriaManagerImpl;
import oracle.jbo.common.ListBindingDefSerializer;
import oracle.jbo.AttributeList;
import oracle.jbo.client.JboUtil;
import java.sql.PreparedStatement;
import oracle.jbo.Row;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaItemCompound;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.ViewCriteriaUsage;
import oracle.jbo.ViewObjectNotPreparedException;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.DMLException;
import oracle.jbo.InvalidOperException;
import oracle.jbo.ReadOnlyViewObjectException;
import oracle.jdbc.OracleClob;
import oracle.jbo.DeadEntityAccessException;
import oracle.jbo.RowLimitExceededWarning;
import oracle.jbo.common.JBOClass;
import oracle.adf.share.ADFContext;
import oracle.jbo.Key;
import oracle.jbo.RowSet;
import oracle.jbo.VariableManager;
import oracle.jbo.common.ExprDefUtils;
import oracle.jbo.common.OwnerType;
import oracle.jbo.common.VariableImpl;
import oracle.jbo.mom.PersDefBase;
import oracle.jbo.script.ExprCodeSource;
import oracle.jbo.script.ExprDef;
import oracle.jbo.script.OperationSupplier;
import java.util.Comparator;
import oracle.jbo.InvalidDefNameException;
import oracle.jbo.JboException;
import oracle.jbo.NameClashException;
import oracle.jbo.ValidationException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Vector;
import oracle.jbo.InvalidParamException;
import oracle.jbo.common.ViewCriteriaImpl;
import oracle.jbo.domain.TypeFactory;
import oracle.jbo.AttributeHints;
import oracle.jbo.CriteriaAdapter;
import oracle.jbo.CriteriaClauses;
import oracle.jbo.StructureDef;
import oracle.jbo.Variable;
import oracle.jbo.ViewCriteriaItemVariable;
import oracle.jbo.RowIterator;
import oracle.jbo.RowSetIterator;
import oracle.jbo.RowSetManagementListener;
import oracle.jbo.common.RowSetIteratorHelper;
import oracle.jbo.common.SvcMsgIteratorState;
import oracle.jbo.common.ViewCriteriaBuilder;
import oracle.jbo.domain.NullValue;
import oracle.jbo.InvalidObjNameException;
import oracle.jbo.UpdateEvent;
import java.io.PrintWriter;
import java.io.Writer;
import java.sql.CallableStatement;
import java.sql.Statement;
import oracle.jbo.SQLStmtException;
import oracle.jbo.RowAlreadyDeletedException;
import oracle.jbo.DeleteEvent;
import oracle.jbo.InsertEvent;
import oracle.jbo.NavigationEvent;
import oracle.jbo.RangeRefreshEvent;
import oracle.jbo.ScrollEvent;
import oracle.jbo.VariableManagerOwnerBase;
import oracle.jbo.VariableValueManager;
import java.io.StringWriter;
import oracle.jbo.NoObjException;
import oracle.jbo.common.DependencyGraph;
import oracle.jbo.common.JboStringUtil;
import oracle.jbo.common.JboXMLUtil;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XSLStylesheet;
import org.w3c.dom.Node;
import oracle.jbo.ReadXMLException;
import oracle.jbo.RowReadXMLException;
import oracle.jbo.TooManyObjectsException;
import oracle.xml.parser.v2.XMLElement;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.traversal.DocumentTraversal;
import org.w3c.dom.traversal.NodeFilter;
import org.w3c.dom.traversal.NodeIterator;
import org.w3c.dom.NodeList;
import oracle.jbo.common.PropertiesHelper;
import org.w3c.dom.NamedNodeMap;
import java.sql.Connection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import oracle.jbo.InvalidSortCriteriaAttrException;
import oracle.jbo.Transaction;
import oracle.jbo.common.DefLocaleContext;
import oracle.jbo.domain.ClobDomain;
import java.util.EventObject;
import java.util.logging.Level;
import oracle.adf.model.config.AdfmConfig;
import oracle.jbo.common.PDefViewObjectInterface;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import oracle.jbo.DataSecurityProvider;
import oracle.jbo.common.CategoryImpl;
import oracle.jbo.common.JboBeanUtils;
import oracle.jbo.script.ExprMethodReturn;
import oracle.jbo.script.ExprScriptContext;
import oracle.jbo.script.ScriptHelper;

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

  void reparentEntityMappedAttribute(String viewAttrName) {
    if (mViewAttrsWithCustomEntAttrs != null && 
        mViewAttrsWithCustomEntAttrs.size() > 0) {
      ViewAttributeDefImpl viewAttrWithCustomEntAttrs = (ViewAttributeDefImpl)lookupAttributeDef(viewAttrName);
      // obtain the entity attr in the cache
      AttributeDefImpl entCacheAttrDef = (AttributeDefImpl)mViewAttrsWithCustomEntAttrs.get(viewAttrName);
      AttributeDefImpl entDefAttrDef;
      // only when the view attr points to another entity attr instance whose
      // precision, scale, mandatory flag or validators differ
      if ((entDefAttrDef = viewAttrWithCustomEntAttrs.getEntityAttributeDef()) != 
             entCacheAttrDef &&
          ((entDefAttrDef.getPrecision() != entCacheAttrDef.getPrecision()) ||
          (entDefAttrDef.getScale() != entCacheAttrDef.getScale()) ||
          (entDefAttrDef.isMandatory() != entCacheAttrDef.isMandatory()) ||
          !(entDefAttrDef.getValidatorsInternal().equals(entCacheAttrDef.getValidatorsInternal())))) {
        // clone the view attr to avoid affecting other users of the shared definition
        viewAttrWithCustomEntAttrs = ensureCloned(viewAttrWithCustomEntAttrs);
        // The clone is re-pointed to the cached entity attribute and takes over its precision,
        // scale and mandatory flag. The shared definition keeps the old values.
        viewAttrWithCustomEntAttrs.setAttributeDefImplInternal(entCacheAttrDef);
        viewAttrWithCustomEntAttrs.setPrecisionScale(entCacheAttrDef.getPrecision(),
                                                                    entCacheAttrDef.getScale());
        viewAttrWithCustomEntAttrs.setMandatory(entCacheAttrDef.isMandatory());
        viewAttrWithCustomEntAttrs.setDirty(false);
      }
      // must remove it from the list so that it isn't looked up later
      mViewAttrsWithCustomEntAttrs.remove(viewAttrName);
    }
  }

  // or not. 
  void processViewAttrsWithCustomEntAttrs() {
    if (mViewAttrsWithCustomEntAttrs != null) {
      // The keys are copied into an array first because reparentEntityMappedAttribute removes
      // entries from the map, and removing while iterating the key set directly would throw
      // ConcurrentModificationException.
      String[] viewAttrNames = 
        (String[])mViewAttrsWithCustomEntAttrs.keySet().toArray(new String[mViewAttrsWithCustomEntAttrs.size()]);
      for (int j = 0; j < viewAttrNames.length; ++j) {
        reparentEntityMappedAttribute(viewAttrNames[j]);
      }
      // Clearing the map means later calls skip this work entirely.
      mViewAttrsWithCustomEntAttrs = null;
    }
  }

  public void applyPersonalization(int mode) {
    // Secondary customizations are applied before the inherited personalization. The personalizer
    // runs once and is then dropped.
    SecondaryViewDefCustomizations.applyTo(this);
    super.applyPersonalization(mode);
    if (mPersonalizer != null) {
      mPersonalizer.applyPersonalization(mode, this);
      mPersonalizer = null;
    }
    // Attributes are reprocessed after all personalizations so they reflect the final definitions.
    processAttributesForPersonalization();
    PolicyUtil.applyContextPersonalization(this);
  }

  void processAttributesForPersonalization() {
    // Attributes are processed only if their definitions were already built, and no build is
    // triggered here.
    if (mAttrDefs != null) {
      processAttributes(getAttributeDefs(),true);
    }
  }

  TriggersListManager ensureTriggerManager() {
    if (mTrgMgr == null) {
      mTrgMgr = new TriggersListManager();
    }
    return mTrgMgr;
  }

  /**
   * The CategoryManager handles a set of categories containing hints and validation rules.
   * Lazily instantiates the CategoryManager if necessary.
   */
  public CategoryManager ensureCategoryManager() {
      // The manager is created on first use and chained to the view definition's manager as its
      // parent.
      if (mCategoryManager == null) {
          mCategoryManager =
              new ViewObjectCategoryManagerImpl(this,
                                                mViewDef.ensureCategoryManager());
      }
      return mCategoryManager;
  }

  /**
  * Use to obtain the CategoryManager without instantiating if none is set up.
  * @return the CategoryManager for the VewObject
  */
 public CategoryManager getCategoryManager() {
     // Returns null if ensureCategoryManager has never been called.
     return mCategoryManager;
 }

  /**
    * Obtain a list of Categories that are defined for the current ViewObject.
    * @return the list of Category objects the ViewObject knows about.
    */
   protected List<Category> getOrderedCategories(boolean includeDefaultCategory, Category.CategoryType categoryType, LocaleContext locale) {                                  
       CategoryManagerImpl categoryMgr = (CategoryManagerImpl)ensureCategoryManager();
       // get the list of Categories known by the ViewObject from the CategoryManager
       ArrayList<Category> categoriesList = (ArrayList)categoryMgr.getAllCategories();
       boolean reorderFilter = false;
       boolean includeAllCategories = false;
       ArrayList<Category> returnList = new ArrayList<Category>();
       // if the default VO Category needs to be included, we first obtain it also
       if (includeDefaultCategory) {
           Category defaultCategory = null;
           // find out if the user has declared his own DefaultVOCategoryImpl category
           Iterator<Category> iterator1 = categoryMgr.getDeclaredCategories().iterator();
           while (iterator1.hasNext()) {
               Category category = iterator1.next();
               if (category instanceof DefaultVOCategoryImpl) {
                   defaultCategory = category;
                   break;
               }
           }
           if (defaultCategory == null) {
               // none found on the ViewObject, go check the parent CategoryManager
               CategoryManager parentCategoryManager = categoryMgr.getParentCategoryManager();
               defaultCategory = parentCategoryManager != null ? parentCategoryManager.getDefaultCategory(): null;
           }
           // Added even when no default was found, so index 0 is reserved for it whenever
           // includeDefaultCategory is true.
           returnList.add(defaultCategory);
       }
       // prepare to know if we're also interested in other Category types from the CategoryManager 
       // if null, assume we need all categories of any type
       if (categoryType == null) {
           includeAllCategories = true;
       }
       // iterate on the actual categories
       for (int i = 0; i < categoriesList.size(); i++) {
           Category category = categoriesList.get(i);
          // exclude default category that we may have already gathered as separate (first) element
          if (!(category instanceof DefaultVOCategoryImpl)) {
             // if configured, filter out some of the categories: match those coming in via the categoryType argument
             if (includeAllCategories || categoryType.equals(category.getType())) {
               returnList.add(category);
              // determine if any of the categories has the FIELDORDER hint
              String order = category.getHintValue(locale, "FIELDORDER");
                if (order != null) {
                  reorderFilter = true;
                }
             }
          }
       }
       // Sorting happens only if some included category has a FIELDORDER hint. Otherwise the
       // manager's order is kept.
       if (reorderFilter) {
           // we have at least one category with "order" hint: Sort the list
           Collections.sort(returnList, new CategoryComparator(locale));
       }
       return returnList;
   }

  void resetState() {
    // close the rowsets from the list returned for iteration
    WeakVector rowSets = getRowSetsForIteration();
    // Rowsets, caches and statements are torn down only when rowsets exist.
    if (rowSets.size() > 0) {
      // remove any rowsets created
      for (int j = 0; j < rowSets.size(); ++j) {
        ViewRowSetImpl vrs = (ViewRowSetImpl)rowSets.elementAt(j);
        if (vrs != null) {
          vrs.close(false);
        }
      }
      ViewRowSetImpl rs = getDefaultRowSetInternal();
      if (rs != null) {
        rs.setDefaultRS(false);
        // A shared view object keeps its default rowset in a map keyed by name. Otherwise it is
        // held in a single field.
        if (isShared()) {
          mDefaultRowSetMap.remove(rs.getName());
        }
        else {
          mViewRowSet = null;
        }
      }
      mDirtyQCs.clear();
      mRowSets.removeAllElements();
      synchronized (mRowSetMap) {
        mRowSetMap.clear();
      }
      mUserRowSets.clear();
      clearQueryCollectionCache();
      closeStatements();
    }
    // Listeners are detached only once no rowsets remain. A NullDBTransactionImpl is skipped.
    if (mViewDef != null && mRowSets.size() == 0) {
      DBTransaction trans = getDBTransaction();
      if (trans != null && !(trans instanceof NullDBTransactionImpl)) {
        trans.removeTransactionListener(this);
        trans.removeTransactionPostListener(this);
        removeEntityListeners(true);
      }
    }
    // The row limit is refreshed from getRowLimit() after every reset.
    mRowLimit = getRowLimit();
  }

  /**
  * Get EntityReference names for the attributes selected for the next query. Returns
  * <code>null</code> when <code>isRuntimeSelectFromGeneration()</code> returns
  * <code>false</code>
  */
  public String[] getSelectedEntityReferenceNames() {
   if (!isRuntimeSelectFromGeneration())
      return null;

    // When no new select set has been calculated, the names used by the last execution are
    // returned.
    if (mNewSelectERefSet == null)
      return getExecutedSelectedEntityReferenceNames();

    // don't cache result to reflect changes in control select lists
    ArrayList arr = new ArrayList(mNewSelectERefSet.size());        
    // A fresh array is built on each call so later changes to the select set show up on the next
    // call.
    arr.addAll(mNewSelectERefSet); 
    return (String[])arr.toArray(new String[0]);
  }

  /**
  * Get EntityReference names used for executing most recent query/fetch. Returns <code>null</code>
  * when <code>isRuntimeSelectFromGeneration()</code> returns <code>false</code>
  */
  public String[] getExecutedSelectedEntityReferenceNames() {
    if (!isRuntimeSelectFromGeneration() || 
        mSelectERefSet == null)
      return null;
    
    // don't cache result to reflect changes in control select lists
    ArrayList arr = new ArrayList(mSelectERefSet.size());        
    arr.addAll(mSelectERefSet); 
    return (String[])arr.toArray(new String[0]);  
  }

  /**
   * Get list of attribute names in the Select list. Returns the executed selection when 
   * <code>isRuntimeSelectFromGeneration()</code> returns <code>false</code>
   */
  public String[] getSelectedAttributeNames() {
    synchronized (getSyncLock()) {
    // Without runtime select generation, or before any new select set exists, the result is the
    // selection used by the last execution.
    if (!isRuntimeSelectFromGeneration() ||
        mNewSelectAttrNameSet == null)
      return getExecutedSelectedAttributeNames();
    
    // don't cache result to reflect changes in control select lists
    ArrayList arr = new ArrayList(mNewSelectAttrNameSet.size());         // just list view object names
    arr.addAll(mNewSelectAttrNameSet); 
    return (String[])arr.toArray(new String[0]);  
  }
  }

  public String[] getExecutedSelectedAttributeNames() {
    AttributeDef[] attrDefs = getAttributeDefs();
    ArrayList arr = new ArrayList(attrDefs.length);           // just list view object names
    for (int j = 0; j < attrDefs.length; ++j) {
      if (isAttributeSelected(attrDefs[j]))
        arr.add(attrDefs[j].getName());
    }
    return (String[])arr.toArray(new String[0]);
  }

  public void resetSelectedAttributeDefs(boolean forceSelectAllAttributes) {
    synchronized (getSyncLock()) {
      mNewSelectAttrNameSet = new HashSet<String>();
      // Starts empty unless all attributes are to be selected, in which case every view attribute
      // name is added.
      if (isSelectAllAttributes() || forceSelectAllAttributes) {
        // Initialize with all the view object defined attributes.
        if (mAttrDefs == null) {
          initViewAttributeDefImpls();
        }
        for (int i = 0; i < mAttrDefs.length; ++i) {
          mNewSelectAttrNameSet.add(mAttrDefs[i].getName());
        }
      }
      // The counter only moves from 0 to 1 here. This marks the selection as user-driven so
      // processNewSelectSet does not reset it again.
      if (mSelectAttrTxn  == 0) {
        ++mSelectAttrTxn;
      }
    }
  }

  public void resetSelectedAttributeDefs() {
    resetSelectedAttributeDefs(false);
  }

   public void selectAttributeDefs(String[] attrNameArray) {
    if (attrNameArray != null) {
      // no select set yet: start from a reset selection
      if (mNewSelectAttrNameSet == null) 
        resetSelectedAttributeDefs(false);
      synchronized (getSyncLock()) {
        mNewSelectAttrNameSet.addAll(Arrays.asList(attrNameArray));
      }
    }
  }

  private void selectAttributeDefs(int[] attrIndices) {
    int length = attrIndices.length;
    String[] attrNames = new String[length];
    if (mAttrDefs == null) {
        initViewAttributeDefImpls();
      }
    for (int i=0; i<length; i++) {
      attrNames[i] = mAttrDefs[attrIndices[i]].getName();
    }
    selectAttributeDefs(attrNames);
  }

  /**
   * Unselects provided attribute names, no attribute dependency processing made
   */ 
  public void unselectAttributeDefs(String[] attrNameArray) {
    synchronized (getSyncLock()) {
      if (attrNameArray != null)
        mNewSelectAttrNameSet.removeAll(Arrays.asList(attrNameArray));
    }
  }

  /*
   * Selects or unselects recursively attributes from provided lists based on @select argument
   * @param forceSelectNow true to record the selection flag on the attribute immediately
   */
  private void selectAttributeDefsInternal(String[] attrNameArray, boolean select, 
                                           boolean forceSelectNow,
                                           Collection collectBackwardDeps,
                                           boolean skipBackwardDeps) {
    if (attrNameArray == null) 
      return;
   
    // Forward dependencies are resolved only when backward dependencies are going to be followed.
    if (!skipBackwardDeps)
      resolveForwardDependencies();

    boolean isVOManagedAttrSelection = JboEnvUtil.Compatibility.ViewObject_AttributeSelectionType.isOn(this); 
    for (int i = 0; i < attrNameArray.length; i++) {
      String attrName = attrNameArray[i];
      ViewAttributeDefImpl vAttrDefInstance = 
        (ViewAttributeDefImpl)findAttributeDef(attrName);
      boolean isVAttrSelected = isAttributeSelected(vAttrDefInstance);
      // Work is done only when the requested state differs from the current one. Selecting an
      // already selected attribute does not invalidate the runtime SQL.
      if ((select && !isVAttrSelected) || (!select && isVAttrSelected)) {
        // Unless the view object manages attribute selection itself, the attribute is cloned
        // before it is touched so the shared definition is left alone.
        if (!isVOManagedAttrSelection)
          vAttrDefInstance = ensureCloned(vAttrDefInstance); 
        // Without forceSelectNow the flags stay unchanged, and the attribute is only collected and
        // the SQL invalidated.
        if (forceSelectNow) { 
          performAttributeSelection(vAttrDefInstance, 
                                    2,
                                    select);
        }
        invalidateRuntimeSQL();
      }
      if (select) {
        // when selecting, also select the list attributes and backward dependencies
        HashSet<String> selectRelatedAttrs = new HashSet<String>(5);
        HashSet<String> listAttrNamesForQuery = 
          vAttrDefInstance.getListAttrNamesForQuery();
        if (listAttrNamesForQuery != null) {
          // exclude own name
          if (listAttrNamesForQuery.contains(attrName))
              listAttrNamesForQuery.remove(attrName);
          // collect the list attribute names, cloning their instances when needed
          if (collectBackwardDeps != null) {
            for (String lovAttrName: listAttrNamesForQuery) {
              if (!collectBackwardDeps.contains(lovAttrName)) {
                ViewAttributeDefImpl lovAttrDefInstance = 
                  (ViewAttributeDefImpl)findAttributeDef(lovAttrName);
                if (!isVOManagedAttrSelection) {
                  lovAttrDefInstance = ensureCloned(lovAttrDefInstance);
                }
                collectBackwardDeps.add(lovAttrName);                  
              }
            }
          }            
        }
        if (collectBackwardDeps != null) {
          collectBackwardDeps.add(attrName);
        }          
        if (!skipBackwardDeps) {
          List<String> backwardDeps = vAttrDefInstance.getBackwardDependenciesNames();
          if (backwardDeps != null) {
            if (collectBackwardDeps != null) {
              collectBackwardDeps.addAll(backwardDeps);
            }
            selectRelatedAttrs.addAll(backwardDeps); 
          }          
        }

        // Recursion covers only the backward dependencies. List attributes are collected but not
        // recursed into.
        if (selectRelatedAttrs.size() > 0) {
          String[] relatedAttrArray = 
            (String[])selectRelatedAttrs.toArray(new String[0]);
          selectAttributeDefsInternal(relatedAttrArray, select, forceSelectNow, 
                                      collectBackwardDeps, skipBackwardDeps);
        }
      }
    }
  }

  private void performAttributeSelection(ViewAttributeDefImpl attr,
                                         int flag, boolean b) {
    int attrIndex = attr.getIndex();
    if (mAttrSelectionFlags == null) {
      mAttrSelectionFlags = new SparseArray(this.getAttributeCount());
    }

    int oldVal = 0;
    if (mAttrSelectionFlags.isPopulated(attrIndex)) {
      oldVal = ((Integer)mAttrSelectionFlags.get(attrIndex)).intValue();
    } else {
      // With no override stored yet, the attribute's own flags are the starting value, so setting
      // one bit keeps the bits the definition already had. For example, own flags 1 with flag 2
      // set gives 3, and clearing flag 2 from 3 gives 1.
      oldVal = attr.getSelectedInternal();
    }

    int newVal = 0;
    if (b) {
      newVal = oldVal | flag;
    } else {
      newVal = oldVal & ~flag;
    }
    // The override is stored only when the value changes, so an attribute whose flags stay the
    // same stays unpopulated and keeps following its definition.
    if (oldVal != newVal) {
      mAttrSelectionFlags.set(attrIndex, newVal);
    }
  }

  boolean isSelectFlagPopulatedForAttribute(AttributeDef attr) {
    ViewAttributeDefImpl vAttr = (ViewAttributeDefImpl)attr;
    int attrIndex = vAttr.getIndex();
    // The sparse array is sized from getAttributeCount(), so an index at or beyond that count is
    // treated as having no override.
    if ((attrIndex < getAttributeCount()) &&
        mAttrSelectionFlags != null &&
        mAttrSelectionFlags.isPopulated(attrIndex)) {
      return true;
    }
    return false;
  }

  /*
   * Centralizes where to put attributes participating in Where or Order By clause in select SQL list
   */
  boolean isAttributeInWhereOrderGroup(AttributeDef attr) {
    boolean isInWhereOrderGroup = false;
    if (isSelectFlagPopulatedForAttribute(attr)) {
      int attrIndex = attr.getIndex();
      int selectedFlag = ((Integer)mAttrSelectionFlags.get(attrIndex)).intValue();
      // Bit 4 of the override marks membership in the where/order group. Without an override the
      // attribute definition decides.
      isInWhereOrderGroup = ((selectedFlag & 4) != 0);
    } else {
      isInWhereOrderGroup = ((ViewAttributeDefImpl)attr).isInWhereOrderGroup();
    }
    return isInWhereOrderGroup;
  }

  /** 
   * Is attr selected?
   */
  public boolean isAttributeSelected(AttributeDef attr) {
    boolean isSelected = true;
    if (isSelectFlagPopulatedForAttribute(attr)) {
      int attrIndex = attr.getIndex();
      // An override counts as selected when bit 1 or bit 2 is set. Bit 2 is the one
      // performAttributeSelection sets when a selection is forced, so a forced select makes the
      // attribute selected whatever bit 1 holds.
      int selectedFlag = ((Integer)mAttrSelectionFlags.get(attrIndex)).intValue();
      isSelected = ((selectedFlag & 1) != 0) ||
        ((selectedFlag & 2) != 0);
    } else {
      isSelected = attr.isSelected();
    }
    return isSelected;
  }

  private HashSet<String> getOrCreateNestedCriteriaAttrsSelectSet() {
    if (mNestedCriteriaAttrSelectSet == null) {
      mNestedCriteriaAttrSelectSet = new HashSet<String>();
    } 
    return mNestedCriteriaAttrSelectSet;
  }

  /**
   * Calculates Select List of attributes used as the basis for runtime sql gen
   */
  protected void processNewSelectSet() {
    synchronized (getSyncLock()) {
  
    // step # 0 - get out if not applicable
  
    if (!isRuntimeSelectFromGeneration()) 
      return;
  
    // A zero counter means the select list was never touched through the API, so selection starts
    // from the defaults. resetSelectedAttributeDefs moves the counter off zero, so this happens at
    // most once.
    if (mSelectAttrTxn  == 0) {
      // user hasn't used API to modify select - initialize all
      resetSelectedAttributeDefs(false);
    }

    // if user has called resetSelecctedAttributeDefs() but has not subsequently
    // changed the select list or query.
    if (mNewSelectAttrNameSet == null && !mQueryChangedForRuntimeSQLGeneration) {
      return;
    }

    initViewAttributeDefImpls();
     
    Set<String> newSelectERefSet = new HashSet<String>();
    Set<String> newERefForFromClauseOnlySet = new HashSet<String>(); 

    // step # 1. remember the key attributes and the currently selected attributes
    ArrayList oldPrimaryKeyNames = getKeyAttributeNames();
    
    HashSet<String> oldSelectAttrNameSet = new HashSet(); 
    for (int i = 0; i < mAttrDefs.length; i++) 
      if (isAttributeSelected(mAttrDefs[i]))
        oldSelectAttrNameSet.add(mAttrDefs[i].getName());
  
    if (mNewSelectAttrNameSet == null) 
      mNewSelectAttrNameSet = (HashSet<String>)oldSelectAttrNameSet.clone();
    else
      mNewSelectAttrNameSet.addAll(getSelectedInQueryAttributeNames()); // must be done before executing processAttrsForQuery()!
      
    // step # 2. handle attributes used by the query & related stuff
    processAttrsForQuery(newERefForFromClauseOnlySet); 
    // The array is a snapshot, and the same set is passed as the collector. The set can therefore
    // grow with list attributes and backward dependencies while the call runs, without disturbing
    // the iteration.
    selectAttributeDefsInternal((String[])mNewSelectAttrNameSet.toArray(new String[0]), true, false, mNewSelectAttrNameSet, false);
    
    Iterator iter = mNewSelectAttrNameSet.iterator();
    while (iter.hasNext()) {
      String attrName = (String)iter.next();
      ViewAttributeDefImpl vAttrDefInstance = (ViewAttributeDefImpl)findAttributeDef(attrName);
      EntityReference eRef;
      // Only attributes backed by an entity reference add that reference's name to the new set.
      if ((eRef = vAttrDefInstance.getEntityReference()) != null)
        newSelectERefSet.add(eRef.getName());
    }
    
    // step # 3. handle VCI
    // collect extra VC attr select in separate array, union with primary VO selection after it done 
    // with @processVCIfJoinSatisfied.
    ArrayList<String> cacheVCAttrArray = new ArrayList<String>();    
    processVCIfJoinSatisfied(newSelectERefSet, newERefForFromClauseOnlySet, 
                         cacheVCAttrArray);
    selectAttributeDefsInternal((String[])cacheVCAttrArray.toArray(new String[0]), true, false, 
                                mNewSelectAttrNameSet, false);      
    // accumulate all the VC based attributes and their entity references
    for (String attrName: cacheVCAttrArray) {
      mNewSelectAttrNameSet.add(attrName);
      ViewAttributeDefImpl vAttrDefInstance = (ViewAttributeDefImpl)findAttributeDef(attrName);
      if (vAttrDefInstance.getEntityReference() != null) 
        newSelectERefSet.add(vAttrDefInstance.getEntityReference().getName());
    }

    // step # 4. process selection entity's implicit attributes forced by runtime
    ArrayList<String> entityForceActiveAttrArray = new ArrayList<String>();
    Iterator<String> iter1 = newSelectERefSet.iterator();
    while (iter1.hasNext())  {
      // Names that do not resolve to an entity usage are skipped.
      EntityReference eRef = getViewDef().getEntityUsage(iter1.next());
      if (eRef != null) {
        mViewDef.addRequiredSelectAttributes(eRef, entityForceActiveAttrArray);
      }
    }
    selectAttributeDefsInternal((String[])entityForceActiveAttrArray.toArray(new String[0]),true,false, 
                                mNewSelectAttrNameSet, false);
    // step # 5. based on calculation of 1-4 unselect the attributes not needed anymore

    boolean doUnselect = false;

    // The counter advances only when the selection actually changed, so repeated calls with the
    // same result leave it alone.
    if (!mNewSelectAttrNameSet.equals(oldSelectAttrNameSet)) {
      // count a new select txn if old list isn't equal to new one
      ++mSelectAttrTxn;    
    }

    if (isQueryChanged()) {
      // always process unselect when the query has changed
      doUnselect = true;
    } else {
      // Example: keys [Id, Code] and a new set holding Id leave [Code], so the unselect pass runs.
      // This modifies the list returned by getKeyAttributeNames.
      oldPrimaryKeyNames.removeAll(mNewSelectAttrNameSet);
      oldPrimaryKeyNames.removeAll(entityForceActiveAttrArray);
      if (!oldPrimaryKeyNames.isEmpty()) {
        // some old key attributes are no longer selected
        doUnselect = true;
      }
    }
    // Only attributes that are no longer needed are unselected. Those still selected in the view
    // definition are moved back into the new set instead.
    if (doUnselect) {
      oldSelectAttrNameSet.removeAll(mNewSelectAttrNameSet);
      oldSelectAttrNameSet.removeAll(entityForceActiveAttrArray);
      // keep those that are selected in the view definition
      Iterator<String> itr = oldSelectAttrNameSet.iterator();
      String attrName;
      ViewAttributeDefImpl vAttrDefUniversal;
      while (itr.hasNext()) {
        attrName = itr.next(); 
          // Looks up the view definition's own attribute, not the possibly cloned instance.
          vAttrDefUniversal = (ViewAttributeDefImpl)mViewDef.lookupAttributeDef(attrName);
        if (vAttrDefUniversal != null &&
           vAttrDefUniversal.isSelected() ) {
          mNewSelectAttrNameSet.add(attrName); // add it to new selection list if original AttrDef from the ViewDef is selected 
          itr.remove(); 
        }
      }
      // No collector is passed and forceSelectNow is false, so this pass only invalidates the
      // runtime SQL for attributes whose selection state differs.
      selectAttributeDefsInternal((String[])oldSelectAttrNameSet.toArray(new String[0]),false,false,
                                          null, false);
    }
    // The new entity reference set is published only after all steps finish. Readers of
    // getSelectedEntityReferenceNames see either the old set or the complete new one.
    mNewSelectERefSet = newSelectERefSet;
    
    mQueryChangedForRuntimeSQLGeneration = false;
    // Discriminator load indices depend on the selection and are cleared so they are recomputed
    // for the new set.
    mDiscrColLoadIndices = null;
    getCustInfo().mDiscrColLoadIndicesByERef  = null;
  }
}

  // Returns the field itself, not a copy, and it may be null.
  Collection<String> getSelectedInQueryAttributeNames()
  {
    return mSelectedInQueryAttrs;
  }

  /**
   * In simple situations, we can :
   *  1. Resolve selected attrs immediately
   *  2. Avoid caching it and doing complex set based evaluations.
   *
   * The following conditions are assumed to be true :
   *  1. self-join VO to access primary keys not allowed.
   *  2. Ref. attr selects requires the associated EO to be selected.
   */
  private void processNewSelectSetSimple()
  {
    /*
     * If there are any transient atributes they need to be initialized
     * before we do any lookups on the attributes.
     */
    initViewAttributeDefImpls();

    /*
     * Check for any attr names that cannot be resolved
     */
    String selAttrName = null;
    // Names that lookupAttributeDef cannot resolve are dropped through the iterator, which avoids
    // a ConcurrentModificationException. The cast and getEntityReference call further down rely on
    // every remaining name resolving.
    Iterator<String> itr = mNewSelectAttrNameSet.iterator();
    while(itr.hasNext())
    {
      selAttrName = itr.next();
      if (lookupAttributeDef(selAttrName) == null)
      {
        if(Diagnostic.isOn())
        {
          Diagnostic.println("Activation Warning: Failed to activate selected attribute " +
            selAttrName + " in ViewObject " + this.getFullName() +
            ". Ensure that the attribute is marked for passivation when selecting it for inclusion in the VO's selected attributes list.");
        }
        itr.remove();
      }
    }

    // The query-changed state is saved here and put back in the finally block, so selecting
    // attributes below does not leave the query marked changed, even if an exception is thrown.
    int queryChanged = getQueryChanged();

    try
    {
      Set<String>        newSelectERefSet        = new HashSet<String>();

      //
      // Select all the attribute defs programatically,but
      // Do not pull in any other attributes that might be selected
      // indirectly by this view object.
      //
      selectAttributeDefsInternal
         ((String[])mNewSelectAttrNameSet.toArray(new String[0]), true, true, null,
          true);

      // Determine selected Entity references
      Iterator iter  = mNewSelectAttrNameSet.iterator();

      while(iter.hasNext())
      {
        String  attrName         = (String)iter.next();
        ViewAttributeDefImpl vAttrDefInstance = (ViewAttributeDefImpl)findAttributeDef(attrName);
        EntityReference eRef                  = vAttrDefInstance.getEntityReference();

        if ( eRef != null )
        {
          newSelectERefSet.add(eRef.getName());
        }
      }

      // Both fields end up pointing at the same set, so isEntityReferenceSelected and
      // isEntityReferenceSelectedForExecute give the same answer after a simple select.
      // mQueryChangedForRuntimeSQLGeneration is cleared because the selection is now final.
      mNewSelectERefSet               = newSelectERefSet;
      mSelectERefSet                  = mNewSelectERefSet;
      mQueryChangedForRuntimeSQLGeneration = false;
    }
    finally
    {
      setQueryChangedInternal(queryChanged);
    }
  }

  /**
   * @return integer representing the select attribute transaction
   * count
   */
  int getSelectAttrTxn()
  {
    return mSelectAttrTxn;
  }

  /**
   * Check if the specified entity reference is selected in the query.
   * @param eRef entity reference to be checked.
   * @return boolean value.
   */
  protected boolean isEntityReferenceSelected(EntityReference eRef)
  {
    // A null reference always counts as selected.
    if (eRef == null) 
      return true; //We assume it's not a self-join or self-join's EO is not bound, so return true;

    //call the method below if mSelectERefSet is null(only at prepareForQuery stage)
    if ( mSelectERefSet == null )
    {
      // mSelectERefSet is null only before preparation. After the implicit prepare, the answer
      // comes from mNewSelectERefSet; when that set is also null, every reference counts as
      // selected.
      implicitPrepareVOForQuery();
      
      //return true, if there is no EO selected(ie mNewSelectERefSet is null).
      if ( mNewSelectERefSet == null )
        return true;
      if (mNewSelectERefSet != null && mNewSelectERefSet.contains(eRef.getName()))
        return true;
      return false;
    }

    if ( mSelectERefSet.contains(eRef.getName()) )
    {
      return true;
    }

    return false;
  }

  /**
   * Method that checks if an entity reference is selected.
   * We need this for checking self join vo is selected.
   * If eref is null, we assume the Vo is not involved in a self join
   * and return true.
   */
  private boolean isEntityReferenceSelectedForExecute(EntityReference eRef)
  {
    //We assume it's not a self-join or self-join EO is not bound, so return true;
    if (eRef == null) 
      return true;

    //no selected entity reference sets yet
    if ( mSelectERefSet == null && mNewSelectERefSet == null)
      return true;

    //selected only if the eRef is in the new selected set
    if ( mNewSelectERefSet != null && mNewSelectERefSet.contains(eRef.getName()) )
      return true;

    // Reached when mNewSelectERefSet is null but mSelectERefSet is set, or when the name is not in
    // the new set. In both cases the reference is treated as not selected for execute.
    return false;
  }

  /**
   * Iterates through all the VC(MasterDetail and SlaveDetail) applied to this VO.
   * If those VC is satisfiedJoin, add to criteriaToApply.
   * If those VC is satisfiedJoin and in anyway the cachedResult flag is set, build up 
   * the VA set(cacheVCAttrArray) based on  those VC
   */
  private void processVCIfJoinSatisfied(Set<String> entityRefSet, Set<String> entityRefForFromClauseOnlySet, 
                                        ArrayList<String> cacheVCAttrArray)
  {
    ViewCriteria[]                   vcList         = getAllViewCriterias(true);
    //get all the applied vc, including reqd VC
    List<String> applyNames = Arrays.asList(getApplyViewCriteriaNames(true));

    // With no view criteria at all, setApplyJoinedViewCriteriaNames is not called, so the joined
    // names applied earlier stay in place.
    if ( vcList != null && vcList.length > 0)
    {
      ArrayList  criteriaToApply = new ArrayList();
      // With runtime select/from generation, a join-satisfied criteria is applied only if at least
      // one of its used attributes belongs to an entity reference in either set passed in. Without
      // it, every join-satisfied criteria is applied unconditionally.
      if (isRuntimeSelectFromGeneration())
      {
        for (ViewCriteria vc : vcList)
        {
          // internal view criteria are skipped here
          if(!vc.isInternal())
          {
            // attrDefs is kept across both checks, so the used attributes are fetched at most once
            // per criteria when the join test already loaded them.
            AttributeDef[] attrDefs = null;
            boolean bApply = false;
            if(vc.isAppliedIfJoinSatisfied())
            {
              attrDefs = vc.getUsedViewAttributes();
              if (attrDefs == null)
                continue;
              for(int i = 0; i < attrDefs.length; i++)
              {
                ViewAttributeDefImpl attrDef = (ViewAttributeDefImpl)attrDefs[i];
                EntityReference               eRef    = attrDef.getEntityReference();
                if (eRef != null && (entityRefSet.contains(eRef.getName()) 
                                     || entityRefForFromClauseOnlySet.contains(eRef.getName()))
                   )
                {
                  //vc is satistiedJoin here, so put the vc name into this array
                  criteriaToApply.add(vc.getName());
                  bApply = true;
                  break;
                }
              }
            }
            // Attributes are collected for caching only when the criteria is applied, by join or
            // by name, and its mode has the CRITERIA_MODE_CACHE bit set. cacheVCAttrArray is a
            // list, so the same name can appear more than once.
            if (   //either satisfiedJoin or applied
                (bApply ||applyNames.contains(vc.getName()))
                 //only need to cache result if CRITERIA_MODE_CACHE set                                                                            
                 && (vc.getCriteriaMode() & oracle.jbo.ViewCriteria.CRITERIA_MODE_CACHE) != 0
                 )
            {
              if (attrDefs == null)
                attrDefs = vc.getUsedViewAttributes();
              if (attrDefs == null)
                continue;
              for(int i = 0; i < attrDefs.length; i++)
              {
                cacheVCAttrArray.add(attrDefs[i].getName());
              }
            }
          }
        }
      }
      else
      {
        for (ViewCriteria vc : vcList)
        {
          if ( vc.isAppliedIfJoinSatisfied() )
          {
            criteriaToApply.add(vc.getName());
          }
        }
      }
      //set the satisfiedJoinedVC as the applied joined view criteria names
      setApplyJoinedViewCriteriaNames((String[])criteriaToApply.toArray(new String[criteriaToApply.size()]));
    }
  }

  /**
   * {@inheritDoc}
   *
   * @return array of attributedifinitions
   */
  @Override
  public ViewAttributeDefImpl[] getViewAttributeDefImpls()
  {
    //
    // transient vo attributes need init here
    //
    initViewAttributeDefImpls();

    return mAttrDefs;
  }

  /**
   * Returns the attribute definitions that have transient expressions,
   * initializing the view attribute definitions first.
   * 
   * @return array of AttributeDefImpl
   */
  AttributeDefImpl[] getAttributeDefsWithTransExpr()
  {
    // The array is read only after initialization, so it reflects the current transient
    // attributes.
    initViewAttributeDefImpls();
    return mAttrDefsWithTransExpr;
  }

  /** @return array of ViewLink */
  public ViewLink[] getViewLinks()
  {
    // Returns a snapshot array; changing it does not change mAssocRefs.
    return (ViewLink[])mAssocRefs.toArray(new ViewLink[mAssocRefs.size()]);
  }

  /** @return array of ViewLink names */
  @Override
  public String[] getViewLinkNames()
  {
    ViewLink[] vlu = getViewLinks();
    String[]   vluNames = new String[vlu.length];
    for (int j = 0; j < vlu.length; j++)
    {
      vluNames[j] = vlu[j].getName();
    }
    return vluNames;
  }

  /**
   * Adds the view attributes mapped to the association's attributes
   * to the source and destination attribute lists.
   * 
   * @param assocDesc  association defininiton
   * @param isReversed boolean is the the association reversed
   */
  void addEntityAssocAttrs(AssociationDefImpl assocDesc, boolean isReversed)
  {
    ViewAttributeDefImpl[] viewAttrs = getViewAttributeDefImpls();
    AttributeDefImpl[]   srcAttrs = (!isReversed?  assocDesc.getAttributeDefImpls(): assocDesc.getOtherAttributeDefImpls());
    boolean[] srcUnboundAttrFlags = null;

    if (srcAttrs != null)
    {
      for (int j = 0; j < srcAttrs.length; j++)
        for (int i = 0; i < viewAttrs.length; i++)
        {
          // Matching is by identity of the entity attribute. The break means only the first view
          // attribute mapped to each association attribute is added.
          if (viewAttrs[i].getAttributeDefImpl() == srcAttrs[j])
          {
            if (srcUnboundAttrFlags == null)
            {
              AssociationEnd assocEnd = (!isReversed? (AssociationEnd)assocDesc.getAssociationEnd(): (AssociationEnd)assocDesc.getOtherAssociationEnd());
              srcUnboundAttrFlags = assocEnd.getUnboundAttributeFlags();
            }

            // An attribute is added unless its unbound flag is set. A flag array that is null or
            // shorter than the attribute list treats the remaining attributes as bound. For
            // example, with 3 attributes and flags {false, true}, attributes 0 and 2 are added.
            if (srcUnboundAttrFlags == null || srcUnboundAttrFlags.length <= j || !srcUnboundAttrFlags[j])
            {
              if (mSrcAttributes == null)
              {
                mSrcAttributes = new ArrayList<AttributeDef>(3);
                // mSrcViewLinks is created together with mSrcAttributes and receives one entry per
                // attribute, so index n in both lists describes the same source. removeViewLink
                // removes by index and relies on this.
                mSrcViewLinks  = new ArrayList(3);
              }

              mSrcAttributes.add(viewAttrs[i]);
              // no view link for entity association attributes
              mSrcViewLinks.add(null);
            }
            break;
          }
        }
    }

    AttributeDefImpl[] dstAttrs = (!isReversed?  assocDesc.getOtherAttributeDefImpls():assocDesc.getAttributeDefImpls());
    boolean[] dstUnboundAttrFlags = null;

    if (dstAttrs != null)
    {
      for (int j = 0; j < dstAttrs.length; j++)
        for (int i = 0; i < viewAttrs.length; i++)
        {
          if (viewAttrs[i].getAttributeDefImpl() == dstAttrs[j])
          {
            if (dstUnboundAttrFlags == null)
            {
              AssociationEnd assocEnd = (!isReversed? assocDesc.getOtherAssociationEnd() : assocDesc.getAssociationEnd());
              dstUnboundAttrFlags = assocEnd.getUnboundAttributeFlags();
            }

            if (dstUnboundAttrFlags == null || dstUnboundAttrFlags.length <= j || !dstUnboundAttrFlags[j])
            {
              if (mDstAttributes == null)
              {
                mDstAttributes = new ArrayList<AttributeDef>(3);
              }

              mDstAttributes.add(viewAttrs[i]);
            }
            break;
          }
        }
    }

  }

  /**
   * Adds the view link's bound attributes to the source and destination
   * attribute lists.
   * @param vl the view link
   * @param vlDef the view link definition
   * @param isReversed whether the view link is used reversed
   */
  void addViewLinkAttrs(ViewLinkImpl vl, ViewLinkDefImpl vlDef, boolean isReversed)
  {
    //
    // try to include in the source Attributes the sources of the view link
    // that you found on the ViewObject
    //
    AttributeDefImpl[]   srcAttrs = !isReversed? ((ViewLinkDefImpl)vlDef).getAttributeDefImpls() : vlDef.getOtherAttributeDefImpls();
    boolean[] srcUnboundAttrFlags = null;

    if (srcAttrs != null)
      for (int j = 0; j < srcAttrs.length; j++)
      {
        if (srcUnboundAttrFlags == null)
        {
          AssociationEnd assocEnd = !isReversed ? (AssociationEnd)vlDef.getSourceEnd() : (AssociationEnd)vlDef.getDestinationEnd();
          srcUnboundAttrFlags = assocEnd.getUnboundAttributeFlags();
        }

        if (srcUnboundAttrFlags == null || srcUnboundAttrFlags.length <= j || !srcUnboundAttrFlags[j])
        {

          if (mSrcAttributes == null)
          {
            mSrcAttributes = new ArrayList<AttributeDef>(3);
            mSrcViewLinks  = new ArrayList(3);
          }

          mSrcAttributes.add(srcAttrs[j]);
          mSrcViewLinks.add(vl);

        }
      }

    AttributeDefImpl[] dstAttrs = !isReversed? (AttributeDefImpl[])((ViewLinkDefImpl)vlDef).getOtherAttributeDefImpls() : vlDef.getAttributeDefImpls();
    boolean[] dstUnboundAttrFlags = null;

    if (dstAttrs != null)
      for (int j = 0; j < dstAttrs.length; j++)
      {
        if (dstUnboundAttrFlags == null)
        {
          AssociationEnd assocEnd = !isReversed ? (AssociationEnd)vlDef.getDestinationEnd() : (AssociationEnd)vlDef.getSourceEnd();
          dstUnboundAttrFlags = assocEnd.getUnboundAttributeFlags();
        }

        if (dstUnboundAttrFlags == null || dstUnboundAttrFlags.length <= j || !dstUnboundAttrFlags[j])
        {

          if (mDstAttributes == null)
          {
            mDstAttributes = new ArrayList<AttributeDef>(3);
          }

          mDstAttributes.add(dstAttrs[j]);
        }
      }
    // For effective-dated view objects, the start and end date attributes must lead the
    // destination list.
    if (isEffectiveDated())
      addEffectiveDateDstAttributes();
  }

  /**
   * When this ViewObject links to an effective dated entityobject, dstAttributes should include
   * the effective start date and effective end date attributes at its front.
   */
  void addEffectiveDateDstAttributes()
  {
    // The first element is checked so that repeated calls do not insert the date attributes twice.
    if( mDstAttributes != null && mDstAttributes.size() > 0)
    {
      AttributeDefImpl attrDef = (AttributeDefImpl)mDstAttributes.get(0);
      if(attrDef.isEffectiveStartDate()||attrDef.isEffectiveEndDate())
        return;
    }
    ViewObjectImpl vo = this;
    EntityReference[] eoRefs = vo.getViewDef().getEntityReferences();
    for( int i = 0 ; i< eoRefs.length ; i++)
    {
      if(vo.isEntityReferenceSelected(eoRefs[i]))
      {
        if (eoRefs[i].isEffectiveDated())
        {
          EntityDefImpl eoDef = (EntityDefImpl) eoRefs[i].getEntityDef();
          AttributeDefImpl eoStartEffDt = eoDef.getEffectiveStartDateAttr();
          AttributeDefImpl eoEndEffDt = eoDef.getEffectiveEndDateAttr();
          AttributeDefImpl vStartEffDt = eoRefs[i].findViewAttrDefByBaseAttrName(eoStartEffDt.getName(), eoStartEffDt);
          AttributeDefImpl vEndEffDt = eoRefs[i].findViewAttrDefByBaseAttrName(eoEndEffDt.getName(), eoEndEffDt);

          if(vStartEffDt != null && vEndEffDt != null)
          {
            if (mDstAttributes == null)
              mDstAttributes = new ArrayList<AttributeDef>(3);

            // End is inserted at 0 and then start at 0, which gives [start, end, ...]. For
            // example, [A, B] becomes [End, A, B] and then [Start, End, A, B]. With several
            // effective-dated references, the last one processed ends up in front.
            mDstAttributes.add(0,vEndEffDt);
            mDstAttributes.add(0,vStartEffDt);
          }
        }
      }
    }
  }

  /**
   * When this ViewObject links to an effective dated entityobject, removes the
   * effective start date and effective end date attributes from dstAttributes
   * (see addEffectiveDateDstAttributes() for details).
   */
  private void removeEffectiveDateDstAttributes()
  {
    if(mDstAttributes != null && mDstAttributes.size() != 0)
    {
      ViewObjectImpl vo = this;
      EntityReference[] eoRefs = vo.getViewDef().getEntityReferences();
      for( int i = 0 ; i< eoRefs.length ; i++)
      {
        if(vo.isEntityReferenceSelected(eoRefs[i]))
        {
          if (eoRefs[i].isEffectiveDated())
          {
            EntityDefImpl eoDef = (EntityDefImpl) eoRefs[i].getEntityDef();
            AttributeDefImpl eoStartEffDt = eoDef.getEffectiveStartDateAttr();
            AttributeDefImpl eoEndEffDt = eoDef.getEffectiveEndDateAttr();
            AttributeDefImpl vStartEffDt = eoRefs[i].findViewAttrDefByBaseAttrName(eoStartEffDt.getName(), eoStartEffDt);
            AttributeDefImpl vEndEffDt = eoRefs[i].findViewAttrDefByBaseAttrName(eoEndEffDt.getName(), eoEndEffDt);
          
            if(vStartEffDt != null)
              this.mDstAttributes.remove(vStartEffDt);
            if(vEndEffDt != null)
              this.mDstAttributes.remove(vEndEffDt);
          }
        }
      }
      mFKeyMap = null;
    }
  }

  /**
   * process Reqd VC applied to this viewlink and register it with the view criteria manager
   */
  void processViewLinkReqdVC( ViewLinkDefImpl vlDef, boolean isReversed)
  {
    //processing for RequiredVC
    String appliedVCName = null;
    // When the usage is reversed, the criteria name comes from the source end instead of the
    // destination end.
    if(!isReversed)
        appliedVCName = ((AssociationEnd)vlDef.getDestinationEnd()).getViewCriteriaName();
    else
        appliedVCName = ((AssociationEnd)vlDef.getSourceEnd()).getViewCriteriaName();
    if(appliedVCName != null)
    {
      ViewCriteria vc = getViewCriteriaManager().getViewCriteria(appliedVCName);
      if ( vc != null )
        ((ViewCriteriaManagerImpl)getViewCriteriaManager()).setViewLinkReqdVC(vc);
    }
  }

  /**
   * add the ViewLink into the vo
   * @param viewLink
   */
  protected void addViewLink(ViewLinkImpl viewLink, boolean isReversed)
  {
    // Adding the same view link again does nothing.
    if (!mAssocRefs.contains(viewLink))
    {
      mAssocRefs.add(viewLink);

      // Source and destination attribute lists are kept only for links where this view object is
      // the destination.
      if (viewLink.getDestination() == this)
      {
        ViewObjectImpl source = (ViewObjectImpl)viewLink.getSource();
        ViewLinkDefImpl vlDef = viewLink.getViewLinkDef();
        
        //
        // add source attributes of viewlink into the vo , mSrcAttributes,
        // mSrcViewLinks, mDstAttributes
        //
        addViewLinkAttrs(viewLink, vlDef, isReversed);

        // need to reprepare query
        setQueryChanged (true);
        // The cached association clause is cleared along with the query-changed flag, so the
        // clause built for the old set of links is not reused.
        mAssocClause                   = null;

        //
        // Update consistent status of default rowset iterator
        //
        if (source != null && getDefaultRowSetInternal() != null)
        {
          getDefaultRowSetInternal().setMasterRSI(source.getDefaultRowSet().getDefaultRowSetIterator(),false);
        }

        /*
         * set the default assoc consistent flag
         */
        boolean vlEquiJoin = vlDef.isEquiJoin();
        if(!vlEquiJoin)
        {
          // Counts non-equijoin links; removeViewLink decrements it.
          mNonEquiJoinVLCount++;
        }
        else if(vlDef.getDestinationEnd().getCardinality() == 1 &&
                vlDef.getSourceEnd().getCardinality() == 1)
        {
          //check for self-equijoin
          Object[] srcAttrs = vlDef.getAttributeDefImpls();
          Object[] dstAttrs = vlDef.getOtherAttributeDefImpls();
          boolean equijoin = true;
          //
          for(int i = 0; i < srcAttrs.length; i++)
          {
            ViewAttributeDefImpl srcVAttr = (ViewAttributeDefImpl)srcAttrs[i];
            ViewAttributeDefImpl dstVAttr = (ViewAttributeDefImpl)dstAttrs[i];
            //skip disjointness check for calculated attribute
            if(srcVAttr == null ||
               dstVAttr == null ||
               srcVAttr.getAttributeDefImpl() == null
               || srcVAttr.getAttributeDefImpl() == dstVAttr.getAttributeDefImpl()
            )
              continue;
            if(srcVAttr.getAttributeDefImpl().isPrimaryKey())
            {
              equijoin = false;
            }
          }
          if(equijoin)
          {
            setProperty("__INTERNAL_SELF_EQUIJOIN_VLA__","__INTERNAL_SELF_EQUIJOIN_VLA__");            
          }
        }
        // Once false, the flag stays false on later adds; only resetDefaultAssocConsistent in
        // removeViewLink recomputes it.
        setDefaultAssocConsistent(mDefaultAssocConsistent && vlEquiJoin);
        // End of set the default assoc consistent flag

        //process Reqd VC applied to this viewlink
        processViewLinkReqdVC(vlDef, viewLink.isReversedUsage());
      }
    }
  }

  /**
   * remove the ViewLink from the vo
   * @param viewLink
   * @param cleanAttrs
   */
  void removeViewLink(ViewLinkImpl viewLink, boolean cleanAttrs)
  {
    if (viewLink.getDestination() == this)
    {
      //
      // remove source attributes of viewlink from the vo , mSrcAttributes,
      // mSrcViewLinks, mDstAttributes if we are removing the view link
      //
      if (cleanAttrs)
      {
        AttributeDefImpl[]   srcAttrs = viewLink.getViewLinkDef().getAttributeDefImpls();

        if (srcAttrs != null)
          for (int j = 0; j < srcAttrs.length; j++)
          {
            if (mSrcAttributes != null && mSrcAttributes.contains(srcAttrs[j]))
            {
              // Removal is by index so that mSrcAttributes and mSrcViewLinks stay aligned. Only
              // the first matching entry is removed.
              int indx = mSrcAttributes.indexOf(srcAttrs[j]);
              if (indx >= 0)
              {
                mSrcAttributes.remove(indx);
                mSrcViewLinks.remove(indx);
              }
            }
          }

        AttributeDefImpl[] dstAttrs = viewLink.getViewLinkDef().getOtherAttributeDefImpls();

        if (dstAttrs != null)
          for (int j = 0; j < dstAttrs.length; j++)
            if (mDstAttributes != null && mDstAttributes.contains(dstAttrs[j]))
            {
              // remove(Object) drops only the first equal entry.
              mDstAttributes.remove(dstAttrs[j]);
            }

        // need to reprepare query
        setQueryChanged (true);
        mAssocClause                   = null;

        // If the view link is being removed, clean up all
        // the unused master row set iterators of all the rowsets of this vo.
        // To do that we need to pass in the view link itself.
        WeakVector rowSets = getRowSetsForIteration();
        // Null entries are skipped because the weak vector can hold cleared references.
        for (int j = 0; j < rowSets.size(); j++)
        {
          ViewRowSetImpl vrs = (ViewRowSetImpl)rowSets.elementAt(j);

          if (vrs != null)
            vrs.removeUnusedMasterRowSetIterators(viewLink);
        }
      }
    }

    if (cleanAttrs)
    {
      ViewAttributeDefImpl accr = (ViewAttributeDefImpl)viewLink.getSourceAccessor();
      // The accessor attribute is removed only when this view object owns it.
      if (accr != null && accr.getParent() == this)
      {
        removeAttrDef(accr);
      }
    }

    if (mAssocRefs != null)
    {
      mAssocRefs.remove(viewLink);
      if(!viewLink.getViewLinkDef().isEquiJoin())
        mNonEquiJoinVLCount--;
      resetDefaultAssocConsistent();
    }

  }

  @Override
  public boolean isReadOnly()
  {
    // && binds tighter than ||, so this reads (definition read-only and no dynamic attributes) or
    // mReadOnly. For example, a read-only definition with one dynamic attribute and mReadOnly
    // false gives false.
    return mViewDef.isReadOnly() && this.getDynamicAttributeCount() == 0 || mReadOnly;
  }

  CustInfo getCustInfo()
  {
    // CustInfo is created lazily, on first use.
    if(mCustInfo == null)
    {
      mCustInfo = new CustInfo();
    }
    return mCustInfo;
  }

  int getCustTransAttrCount()
  {
     // Without a CustInfo there are no custom transient attributes, and checking for zero does not
     // allocate one.
     if (mCustInfo == null)
     {
       return 0;
     }
     else
     {
       // The count is custom calculated attributes plus custom collection-storage attributes. For
       // example, 2 + 1 gives 3.
       return mCustInfo.mCustomCalcAttrCount + mCustInfo.mCustomCollStorageAttrCount;
     }          
  }

  /**
   * Given an EntityAttrDef this method returns an array of ViewAttributeIndexes
   *   within the view object that are derived from this EntityAttrDef.
   */
  int[] viewAttrsForEntityAttr(AttributeDefImpl eAttr)
  {
    // An attribute that has a PDef object is swapped for the entity def's own attribute at the
    // same index, so lookups and the cache key use the entity-level definition.
    if (eAttr.getPDefObject() != null)
        eAttr = eAttr.getEntityDef().getAttributeDefImpl(eAttr.getIndex());
    int [] baseAttrIndices = this.getViewDef().viewAttrsForEntityAttr(eAttr);
    //we short circuit the extra lookups if we know we aren't extended,
    //or at least extended in a relevant way

    if(mCustInfo ==null || mCustInfo.mChangedAttrDefs==null)
      return baseAttrIndices;

    int [] custAttrIndices = null;
    int baseAttrLength =(baseAttrIndices!=null)?baseAttrIndices.length:0;
    //check the cached lookup first
    if(mCustInfo.mEAttrToVOAttrsMap!=null)
    {
      // possible for the key to be a base attr, walk the base attrs as well as the top
      AttributeDefImpl luAttr = eAttr;
      // A cached entry may be stored under a base attribute, so the base def chain is walked up to
      // its root before computing anything.
      while (luAttr != null)
      {
        custAttrIndices = (int[])mCustInfo.mEAttrToVOAttrsMap.get(luAttr);
        if (custAttrIndices != null)
          return custAttrIndices;
        luAttr = (AttributeDefImpl)luAttr.getBaseDefObject();
      }
    }

    //does this VO have any relevant additions?
    int[] changedAttrIndices = new int[mCustInfo.mChangedAttrDefs.size()];  // conservative size
    int noChangedAttrs = 0;
    int numBaseAttrs = getViewDef().getAttributeCount();
    for (int j=0; j<mCustInfo.mChangedAttrDefs.size(); j++)
    {
      ViewAttributeDefImpl viewAttrDef = (ViewAttributeDefImpl)mCustInfo.mChangedAttrDefs.get(j);
      if (viewAttrDef.getEntityReference() != null)
      {
        if((viewAttrDef.getEntityReference().getEntityDef()==eAttr.getEntityDef()) &&
           (viewAttrDef.getAttributeDefImpl() == eAttr))
        {
          int index = viewAttrDef.getIndex();
          // Only indices at or past the view def's attribute count are appended, so indices
          // covered by the base lookup are not added twice.
          if (index >= numBaseAttrs)
          {
            changedAttrIndices[noChangedAttrs] = index;
            noChangedAttrs++;
          }
        }
      }
    }
    if (noChangedAttrs == 0)
    {
      // The base array itself is reused and may be null. Otherwise the result is base plus
      // additions, e.g. base [2,5] and an added attribute at 12 give [2,5,12].
      custAttrIndices = baseAttrIndices;  // use array if not changed, else allocate new array
    }
    else
    {
      custAttrIndices = new int[baseAttrLength + noChangedAttrs];
      if (baseAttrLength > 0)
        System.arraycopy(baseAttrIndices, 0, custAttrIndices, 0, baseAttrLength);
      System.arraycopy(changedAttrIndices, 0, custAttrIndices, baseAttrLength, noChangedAttrs);
    }

    //update the look up
    if(mCustInfo.mEAttrToVOAttrsMap==null)
      mCustInfo.mEAttrToVOAttrsMap=new HashMap(40);
    // Cached under the remapped eAttr, so later calls with either form of the attribute hit the
    // same entry.
    mCustInfo.mEAttrToVOAttrsMap.put(eAttr,custAttrIndices);
    return custAttrIndices;
  }

  /**
   * Transforms an array of entity attribute names into view attribute names.
   * One entity attribute may map to several view attributes.
   */
  String[] transformEntityAttrNames(EntityDefImpl ed, String[] attrNames)
  {
    if (attrNames == null)
      return null;
    ViewDefImpl viewDef = getViewDef();
    int size = attrNames.length;
    // Capacity is doubled because one entity attribute may map to several view attributes.
    ArrayList viewAttrs = new ArrayList(size * 2);

    for (int i=0; i < size; i++)
    {
      AttributeDefImpl entAttr = (AttributeDefImpl)ed.lookupAttributeDef(attrNames[i]);
      // Each entity attribute expands to every view attribute derived from it, in the order
      // returned.
      int[] attrIndices = viewAttrsForEntityAttr(entAttr);
      for (int j=0; j < attrIndices.length; j++)
      {
        viewAttrs.add((viewDef.getAttributeDef(attrIndices[j])).getName());
      }
    }

    return (String[])viewAttrs.toArray(new String[viewAttrs.size()]);
  }

  public void setThrowOnListBindingMismatch(boolean b) { mThrowOnLBMismatch = b; }

  public boolean throwOnListBindingMismatch() { return mThrowOnLBMismatch; }

  // entry is added.
  private HashMap addUniqueLBInstances(HashMap map, ArrayList curList, EntityDefImpl ed)
  {
    for (int i=0; i<curList.size() ; i++)
    {
      ListBindingDef lbdef = (ListBindingDef)curList.get(i);
      // The first binding with a given name wins. Later duplicates from other defs are ignored.
      if (map==null || !map.containsKey(lbdef.getName()))
      {
        // With ed null the binding is only cloned, with its attribute names unchanged.
        ListBindingDefSerializer ldSerializer = new ListBindingDefSerializer(transformEntityListBinding(ed, lbdef));

        if (map==null)
          map = new HashMap(20);
        map.put(lbdef.getName(), ldSerializer);
      }
    }
    return map;
  }

  /**
   * Transforms attributes from EntityDef based ListBindingDef[] into ViewDef based ListBindingDef[].
   *   The new attribute list may have more items than the original since each attribute in the
   *   original may be associated with multiple items from the ViewObject it is derived from.
   */
  ListBindingDef transformEntityListBinding(EntityDefImpl ed, ListBindingDef lbdef)
  {
    // The clone is changed, not lbdef, so the entity def's own binding keeps its entity attribute
    // names.
    ListBindingDef cloneDef = new ListBindingDef(lbdef);  // Clone the lbdef first
    if (ed != null)
    {
      String [] attrNames = transformEntityAttrNames(ed, cloneDef.getAttrNames());
      String [] derAttrNames =transformEntityAttrNames(ed, cloneDef.getDerivedAttrNames());
      HashMap lbDefInitMap = new HashMap(3);
      lbDefInitMap.put("AttrNames", attrNames);
      lbDefInitMap.put("DerivedAttrNames", derAttrNames);
      // Only the attribute name lists are re-initialized. Other settings keep the cloned values.
      cloneDef.init(lbDefInitMap);
    }
    return cloneDef;
  }

  public Object marshalListBindingDefs(String subTypeName)
  {
    HashMap map = null;
    ViewDefImpl def = getViewDef();
    // A subtype name replaces this instance's view def as the source of bindings.
    if (subTypeName != null)
      // lookup to find the viewdef
      def = ViewDefImpl.findDefObject(subTypeName);

    // viewdef attributes first
    ArrayList lbal = def.getListBindingDefs();
    if (lbal != null)
    {
      map=addUniqueLBInstances(map, lbal, null);
    }
    // now any attributes for the related entity defs
    EntityDefImpl[] eos = def.getEntityDefs();
    if (eos != null)
    {
      for (int i=0; i<eos.length; i++)
      {
        lbal = eos[i].getListBindingDefs();
        if (lbal != null)
          map=addUniqueLBInstances(map, lbal, eos[i]);
      }
    }
    // Null when neither the view def nor any entity def has list bindings.
    return map;
  }

  @Override
  public oracle.jbo.common.ListBindingDef lookupListBindingDef(String lbName)
  {
    ListBindingDef lb = null;
    // Lookup order is instance bindings, then the view def, then each entity def in order. The
    // first match wins.
    if(mListBindingDefs!=null)
    {
      for (int j = 0; j < mListBindingDefs.length; j++)
      {
        if(mListBindingDefs[j].getName().equals(lbName))
        {
          lb = mListBindingDefs[j];
          break;
        }
      }
    }
    if(lb == null)
    {
      ViewDefImpl def = getViewDef();
      lb = def.lookupListBindingDef(lbName);
    }
    if(lb == null)
    {
      // try the entitydef attributes
      EntityDefImpl[] eos = getViewDef().getEntityDefs();
      if (eos != null)
      {
        for (int i=0; i<eos.length; i++)
        {
          lb = eos[i].lookupListBindingDef(lbName);
          if (lb != null)
          {
            // Entity bindings are returned as a new transformed clone on every call, never as the
            // entity def's own object.
            lb = transformEntityListBinding(eos[i], lb);
            return lb;
          }
        }
      }
    }
    return lb;
  }

  @Override
  public oracle.jbo.common.ListBindingDef findListBindingDef(String lbName)
  {
    ListBindingDef lbDef = lookupListBindingDef(lbName);
    if (lbDef == null)
      throw new NoDefException(33,lbName, getName());
    return lbDef;
  }

  String getLocalViewInstanceName(String usageName) 
  {
    // 19 is the 18 characters of "_LOCAL_VIEW_USAGE_" plus the separating "_".
    StringBuilder sb =
      new StringBuilder(19 + getDefFullName().length() + usageName.length());
    String instName =
      sb.append("_LOCAL_VIEW_USAGE_").append(getDefFullName()).append("_").
      append(usageName.replace(':', '_')).toString();
      // Dots are replaced as well, e.g. def "a.b.V" with usage "x:y" gives
      // "_LOCAL_VIEW_USAGE_a_b_V_x_y".
      instName = instName.replace('.', '_'); 
    return instName;
  }

  protected ApplicationModule getApplicationModuleForLocalViewObject() 
  {
    return getRootApplicationModule();
  }

  /**
   * Try to locate a LocalViewUsageAccessor named usageName. Returns null if not found.
   */
  protected ViewObject findOrCreateLocalViewObject(String usageName)
  {
    return findOrCreateLocalViewObject(usageName, null);
  }

  protected ViewObject findOrCreateLocalViewObject(String usageName,
                                                   String voName)
  {
    // Look up the local view to see if we've created this already.
    if (voName == null)
      voName = getLocalViewInstanceName(usageName);
    ApplicationModule am = getApplicationModuleForLocalViewObject();
    // An instance already created under this name is reused rather than created again.
    ViewObject vo = am.findViewObject(voName);
    if (vo == null)
    {
      ViewAccessorDef vaDef = ViewAccessorDef.lookupViewAccessorDef(usageName, this);
      if (vaDef != null)
      {
        vo = vaDef.createViewObject((ApplicationModuleImpl)am, voName);
        ((ViewObjectImpl)vo).setViewObjectKind(20);
      }
    }
    // Null when no instance exists and no view accessor matches usageName.
    return vo;
  }

  /**
   * Returns the QueryCollection of the default RowSet.
   */
  public QueryCollection getQueryCollection()
  {
    return getDefaultRowSet().getQueryCollection();
  }

  public boolean hasDefaultRowSet() { return getDefaultRowSetInternal() !=null; }

  /**
   * The RowSet for this ViewObject that is used to cache rows from any query of this Object.
   * Returns the RowSet in ViewRowSetImpl.
   */
  public ViewRowSetImpl getDefaultRowSet()
  {
     ViewRowSetImpl rs = getDefaultRowSetInternal();
    if (rs == null)
    {
      // Double-checked under the sync lock, so concurrent callers create at most one default row
      // set.
      synchronized (getSyncLock())
      {
          rs = getDefaultRowSetInternal();
          if (rs == null)
          {
            rs = createViewRowSet(getName(), true);
            if (isShared())
            {
              // mDefaultRowSetMap is volatile and concurrent, so unlocked readers in
              // getDefaultRowSetInternal see a fully built map.
              if (mDefaultRowSetMap == null)
                mDefaultRowSetMap = new ConcurrentHashMap(4);
              // Lookups use the session-suffixed name from generateSharedRSName, so the row set's
              // name must match it for later calls to find it.
              mDefaultRowSetMap.put(rs.getName(), rs);
            }
            else
            {
              mViewRowSet = rs;
            }
          }
      }
    }
    return rs;
  }

  protected ViewRowSetImpl getDefaultRowSetInternal() 
  {
    ViewRowSetImpl rs = null;
    // Shared instances keep one default row set per session. Unshared ones keep a single field.
    if (isShared())
    {
      if (mDefaultRowSetMap != null)
      {
        String rsName = generateSharedRSName(this.getName());
        rs = (ViewRowSetImpl) mDefaultRowSetMap.get(rsName);        
      }
    }
    else
    {
      rs = mViewRowSet;
    }    
    return rs;
  }

  /**
   * Builds the default RowSet name for a shared VO by appending the
   * current session id to the given name.
   */
  private final String generateSharedRSName(String rsName)
  {
    String sessionId = SessionImpl.getId();
    sessionId = JboNameUtil.stripToValidName(sessionId);
    // e.g. rsName "Emp" with a stripped session id "s1" gives "Emp_s1".
    StringBuilder sb = new StringBuilder(rsName.length() + sessionId.length()+ 1);
    return sb.append(rsName).append('_').append(sessionId).toString();        
  }

  /**
   * Returns whether the owning ApplicationModuleImpl is shared. Once known,
   * the value is cached in mIsShared.
   */
  @Concealed
  public final boolean isShared()
  {
    byte isShared = mIsShared;
    // The answer is cached only once an application module is known. Without one, false is
    // returned uncached and checked again next time.
    if (isShared < 0)
    {
      ApplicationModuleImpl am = (ApplicationModuleImpl) getApplicationModule();
      if (am != null)
      {
        isShared = am.isApplicationModuleShared() ? (byte)1 : (byte)0;
        mIsShared = isShared;
      }
      else
      {
        isShared = 0;
      }
    }

    return (isShared == 1) ? true : false;
  }

  public int getQueryTimeOut()
  {
    return mQueryTimeOut;
  }

  @Override
  public void setQueryTimeOut(int queryTimeOut)
  {
    mQueryTimeOut = queryTimeOut;
  }

  @Override
  public boolean cancelQuery()
  {
    return getDefaultRowSet().cancelQuery();
  }

  /**
   * Get Select flags to indicate which parts of the Select are dynamic
   */
  public int getSelectClauseFlags()
  {
    // Zero means no instance override, so the view def's flags apply. The same holds for the From
    // and Where flags.
    return (mSelectFlags == 0) ? getViewDef().getSelectClauseFlags() : mSelectFlags;
  }

  /**
   * Indicate which parts of the Select are dynamic
   */
  public void setSelectClauseFlags(int flags)
  {
    if (mSelectFlags != flags)
    {
      mSelectFlags = flags;
      // Cleared so that getSelectClause rebuilds the default select under the new flags.
      mSelect = null;
      this.setQueryChanged(true);
    }
  }

  /**
   * Get From flags to indicate which parts of the From are dynamic
   */
  public int getFromClauseFlags()
  {
    return (mFromFlags == 0) ? getViewDef().getFromClauseFlags() : mFromFlags;
  }

  /**
   * Indicate which parts of the From are dynamic
   */
  public void setFromClauseFlags(int flags)
  {
    if (mFromFlags != flags)
    {
      mFromFlags = flags;
      // Cleared so that getFromClause rebuilds the default from clause under the new flags.
      mFrom = null;
      this.setQueryChanged(true);
    }
  }

  /**
   * Get Where flags to indicate which parts of the Where are dynamic
   */
  public int getWhereClauseFlags()
  {
    return (mWhereFlags == 0) ? getViewDef().getWhereClauseFlags() : mWhereFlags;
  }

  /**
   * Indicate which parts of the Where are dynamic
   */
  public void setWhereClauseFlags(int flags)
  {
    if (mWhereFlags != flags)
    {
      mWhereFlags = flags;
      this.setQueryChanged(true);
    }
  }

  /**
   * Get the Select Clause
   */
  public String getSelectClause()
  {
    // Bit 1 of the select flags makes the default select be built lazily on first read.
    if (mSelect == null && ((mSelectFlags & 1) != 0))
    {
      AttributeDef[] attrDefs = getAttributeDefs();
      String selClause = ViewDefImpl.buildDefaultSelectForStructureDef(attrDefs,this);
      setSelectClause(selClause);
    }
    return mSelect;
  }

  /**
   * Set the Select Clause
   */
  public void setSelectClause(String selClause)
  {
    if (selClause != null)
    {
      mSelect = selClause.intern();
    }
    else
    {
      mSelect = null;
    }
    this.setQueryAsChanged(true);
  }

  /**
   * Get the From Clause
   */
  public String getFromClause()
  {
    if (mFrom == null && ((mFromFlags & 1) != 0))
    {
      String fromClause = null;
      ViewObjectImpl origVO = null;
      boolean optimizeFindByKeyQuery = false;
      String finderMode = (String)getRawPropertyValue("FinderMode");
      boolean getAllRS = false;
      if ("findByKey".equals(finderMode)) 
      {
        origVO = (ViewObjectImpl)getRawPropertyValue("FinderOriginalVO");
        optimizeFindByKeyQuery = origVO.getBooleanAdfmConfigProperty("OptimizeFindByKeyQuery");
      }
      else if ("getAllRowsIterator".equals(finderMode))
      {
        getAllRS = true;
        origVO = (ViewObjectImpl)getRawPropertyValue("FinderOriginalVO");
      }
      // The original VO's from clause is reused only when FinderSkipWhere is explicitly FALSE. A
      // missing property falls through to the default build.
      if ((optimizeFindByKeyQuery || getAllRS) && (Boolean.FALSE.equals(getRawPropertyValue("FinderSkipWhere")))) 
      {
          // Runs first so the original VO's attribute selection is settled before its from clause
          // is read.
          origVO.processAttrSelection();
          fromClause = origVO.getFromClause();
      }
      else 
      {
          fromClause = mViewDef.buildDefaultFromForStructureDef(getAttributeDefs(),getSQLBuilder(),(BaseViewCriteriaManagerImpl)getViewCriteriaManager(),this);
      }
      setFromClause(fromClause);
    }
    return mFrom;
  }

  /**
   * Set the From Clause
   */
  public void setFromClause(String fromClause)
  {
    mFrom = fromClause;
    this.setQueryAsChanged(true);
  }

  /**
   * Get the Where Clause
   */
  public String getWhereClause()
  {
    return mWhere;
  }

  /**
   * Add a clause to the Where
   */
  public void addWhereClause(String expr)
  {
    expr = JboNameUtil.fastTrim(expr);
    if (expr == null || expr.length() == 0)
      return;

    if (mWhere != null)
    {
      // Joined with a single space and no connective, so expr must carry its own "AND"/"OR", e.g.
      // "A=1" and "AND B=2" give "A=1 AND B=2".
      setWhereClause(mWhere + " " + expr);
    }
    else
    {
      setWhereClause(expr);
    }
  }

  /**
   * Set the Where Clause
   */
  @Override
  public void setWhereClause(String whereClause)
  {
    whereClause = JboNameUtil.fastTrim(whereClause);
    // Empty to empty is a no-op. Null clears an existing clause.
    if ((mWhere == null || mWhere.length() == 0) && (whereClause == null || whereClause.length() == 0))
      return;

    //set query as changed only if where clause actually changed
    if (whereClause == null || !whereClause.equals(mWhere))
    {
      mWhere = whereClause;
      resetNoAugFullSqlMode();
      this.setQueryAsChanged(4098);
    }
  }

  /**
   * Methods for QBE and Filtering
   * @return RowQualifier
   */
  public RowQualifier getRowQualifier()
  {
    return (RowQualifier)getRowMatch();
  }

  /**
   * sets the Row Qualifier
   * @param rowQualifier
   */
  public void setRowQualifier(RowQualifier rowQualifier)
  {
    setRowMatch(rowQualifier);
  }

  /**
   * Get the Row    Match used to filter rows into the RowSet
   * This is combined with View Criteria.
   */
  public RowMatch getRowMatch()
  {
    return mRowQualifier;
  }

  /**
   * Sets the RowMatch used to filter rows into the RowSet
   */
  @Override
  public void setRowMatch(RowMatch rowMatch)
  {
    //comparing the old & new criteria
    if (rowMatch == null)
    {
      if (mRowQualifier == null)
      {
        return;
      }
    }
    else if (rowMatch.equals(mRowQualifier))
    {
      return;
    }

    mRowQualifier = rowMatch;
    this.setQueryAsChanged(true);
  }

  /**
   * View Criteria Row Match
   */
  public RowMatch getRowMatchFromViewCriteria()
  {
    return mRowMatchFromViewCriteria;
  }

  protected void setRowMatchFromViewCriteria(RowMatch rowMatch)
  {
    this.mRowMatchFromViewCriteria = rowMatch;
  }

  /**
  * Function to filter rows based on QueryAttribute QBE
  */
  protected boolean qualifiesRowFilter(QueryCollection qc, Object[] values,int filterOffset)
  {
    RowFilter rowFilter = qc.getRowFilter();
    // With no row filter every row qualifies.
    if (rowFilter != null)
    {
      return rowFilter.paramQualifiesWithOffset(values, filterOffset);
    }
    else
      return true;
  }

  /**
  * Function to filter rows based on the RowMatch and, unless only the usage
  * where is used, the RowMatch from View Criteria
  */
  protected boolean rowQualifies(ViewRowImpl vr)
  {
    RowMatch rowQual = getRowMatch();
    if (rowQual != null)
    {
      // A row must pass the RowMatch and, unless only the usage where is used, the view criteria
      // match too.
      if (!rowQual.rowQualifies(vr))
        return false;
    }
    if (getUseOnlyUsageWhere() == false)
    {
      rowQual = getRowMatchFromViewCriteria();
      if (rowQual != null)
      {
        if (!rowQual.rowQualifies(vr))
          return false;
      }
    }
    return true;
  }

  /**
   * Get the OrderBy Clause
   */
  @Override
  public String getOrderByClause()
  {
    return mOrderBy;
  }

  /**
   * Add a sort to the OrderBy
   */
  public void addOrderByClause(String expr)
  {
    expr = JboNameUtil.fastTrim(expr);
    if (expr == null || expr.length() == 0)
      return;

    if (mOrderBy != null)
    {
      // Terms are joined with ", ", e.g. "ENAME" then "SAL DESC" gives "ENAME, SAL DESC".
      setOrderByClause(mOrderBy + ", " + expr);
    }
    else
    {
      setOrderByClause(expr);
    }
  }

  /**
   * Set the OrderByClause
   */
  @Override
  public void setOrderByClause(String orderByClause)
  {
    orderByClause = JboNameUtil.fastTrim(orderByClause);
    // Cleared before the early return, so DB sort criteria are dropped even when the clause is
    // unchanged.
    mDBSortCriteria = null;
    if ((mOrderBy == null || mOrderBy.length() == 0) && (orderByClause == null || orderByClause.length() == 0))
      return;

    //set query as changed only if orderby clause actually changed
    if (orderByClause != null && orderByClause.length() == 0)
      orderByClause = null;
    if (orderByClause == null || !orderByClause.equals(mOrderBy))
    {
      mOrderBy = orderByClause;
      resetNoAugFullSqlMode();
      this.setQueryAsChanged(8);
    }
  }

  /**
   * Get the sort expression applied by the user, or null if none is set.
   */
  public String getSortBy()
  {
    return mSortBy;
  }

  /**
   * Apply a runtime sort expression to this rowset.
   */
  @Override
  public void setSortBy(String sortBy)
  {
    sortBy = JboNameUtil.fastTrim(sortBy);
    if ((mSortBy == null || mSortBy.length() == 0) && (sortBy == null || sortBy.length() == 0))
      return;

    if (sortBy != null && sortBy.length() == 0)
      sortBy = null;

    if (sortBy == null || !sortBy.equals(mSortBy))
    {
      mSortBy = sortBy;
      // Cleared so that processSortCriteria parses the new expression.
      mSortCriteria = null;
      this.setQueryAsChanged(true);
    }
  }

  protected void processSortCriteria()
  {
    // Parses only when no criteria are cached. An expression yielding no criteria leaves
    // mSortCriteria null.
    if (mSortCriteria == null)
    {
      if (mSortBy != null && mSortBy.length() > 0)
      {
        mSortCriteria = JboEnvUtil.parseSortBy(mSortBy);
        if (mSortCriteria.length == 0)
          mSortCriteria = null;
        else
        {
          mDBSortCriteria =SortCriteriaImpl.updateDBSort(this,mSortCriteria,mDBSortCriteria);
        }
      }
      // Reset whenever criteria are rebuilt, even if mSortBy is empty.
      mRowComparator = null;
    }
  }

  @Override
  public SortCriteria[] getAppliedSortCriteria()
  {
    // Precedence is runtime sort, then DB sort, then the parsed OrderBy, then the view def's DB
    // sort criteria.
    SortCriteria[] appliedSortCriteria = null;
    if (mSortCriteria != null)
      appliedSortCriteria = mSortCriteria;
    else if (mDBSortCriteria != null)
      appliedSortCriteria = mDBSortCriteria;
    else if (mOrderBy != null)
    {
      try
      {
        appliedSortCriteria =
            JboEnvUtil.parseOrderByIntoSortCriteria(mOrderBy, mAttrDefs,
                                                    getViewDef().getEntityReferences(),
                                                    getViewDef().getFullName());
        if (appliedSortCriteria == null &&
            mLogger.isWarning())
          mLogger.warning("Failed to parse sort criteria from OrderBy: "+mOrderBy+" for ViewObject: "+getName()+" . Using SortCriteria from View Definition");
      }
      catch (Exception e)
      {
        // A parse failure is logged and falls through to the view def's sort criteria.
        if (mLogger.isWarning())
          mLogger.warning(JboEnvUtil.buildExceptionStack(e,
                                                         "The stack is: "));
        //fall back to the View Definition's sort criteria
        appliedSortCriteria = null;
      }
    }
    
    if (appliedSortCriteria == null &&  this.mViewDef.getDBSortCriteria() != null)
    {
      appliedSortCriteria = this.mViewDef.getDBSortCriteria();
    }
    
    return appliedSortCriteria;
  }

  /**
   * Gets the default runtime sort criteria. The order of precedence is as follows
   * (highest to lowest).
   * <ul>
   * <li>personalized DB sortCriteria</li>
   * <li>personalized sortBy</li>
   * <li>personalized OrderByClause</li>
   * <li>ViewDef DB sortCriteria</li>
   * <li>ViewDef OrderByClause</li>
   * </ul>
   * @return the default sort criteria
   */
  public SortCriteria[] getDefaultSortCriteria()
  {
    SortCriteria[] defaultSortCriteria = null;

    // PERSONALIZATION
    //-----------------------------------------------------------
    if ((mPersonalizer != null) &&
        (mPersonalizer.getDBSortCriteria() != null))
      defaultSortCriteria = mPersonalizer.getDBSortCriteria();
    else if ((mPersonalizer != null) &&
             (mPersonalizer.getSortBy() != null))
    {
      defaultSortCriteria =
          JboEnvUtil.parseSortBy(mPersonalizer.getSortBy());
    }
    else if ((mPersonalizer != null) &&
             (mPersonalizer.getOrderByClause() != null))
    {
      // Parse the orderByClause into the sortCriteria Array
      defaultSortCriteria = JboEnvUtil.parseOrderByIntoSortCriteria(mPersonalizer.getOrderByClause(),
                                                                    mAttrDefs,
                                                                    getViewDef().getEntityReferences(),
                                                                    getViewDef().getFullName());
      // A failed parse of the personalized OrderBy clause leaves the result null. It does not fall
      // through to the ViewDef sort criteria or OrderBy clause below.
      if ((defaultSortCriteria == null) && mLogger.isWarning())           
        mLogger.warning("Failed to parse sortCriteria from mPersonalizer OrderBy clause.");
    }
    //-----------------------------------------------------------
    else if (getViewDef().getDBSortCriteria() != null)
      defaultSortCriteria = getViewDef().getDBSortCriteria();
    else if (getViewDef().getOrderByClause() != null)
    {
      // Parse the orderByClause into the sortCriteria Array
      defaultSortCriteria = JboEnvUtil.parseOrderByIntoSortCriteria(getViewDef().getOrderByClause(),
                                                                    mAttrDefs,
                                                                    getViewDef().getEntityReferences(),
                                                                    getViewDef().getFullName());
      if ((defaultSortCriteria == null) &&
          mLogger.isWarning())           
        mLogger.warning("Failed to parse sortCriteria from ViewDefinition OrderBy clause.");
    }
    return defaultSortCriteria;
  }

  @Override
  public SortCriteria[] getSortCriteria()
  {
    return mSortCriteria;
  }

  @Override
  public void setSortCriteria(SortCriteria[] sortCriteria)
  {
    // Setting criteria drops the sortBy string and the cached comparator, so both are rebuilt from
    // the new criteria. The query is also marked changed.
    mSortCriteria = sortCriteria;
    mSortBy = null;
    mRowComparator = null; //to reset it
    setQueryAsChanged(true);
  }

  /**
   * If passed SortCriteria in the input can be mapped to SQL expressions, then we'll
   * set an ORDER BY clause to the read sorting.  Otherwise, we will resort to
   * memory sorting (similar to Java sorting).
   * NOTE: If the value returned is not null, then the ViewObject did set the 
   * SortCriteria into an OrderBy clause.
   */
  @Override
  public String setOrderByOrSortBy(SortCriteria[] sortCriteria)
  {
    String sortStr = null;

    // Boolean.valueOf ignores case, so "TRUE" or "true" forces memory sorting. Any other value, or
    // no property, tries the ORDER BY path.
    String propVal = (String)getProperty("PROP_ALWAYS_USE_SORT");
    if (propVal != null && Boolean.valueOf(propVal))
    {
      // Make sure any OrderBy clause is cleared
      setOrderByClause(null);
      setSortCriteria(sortCriteria);
      return null;
    }

    // A null or empty array yields a null sortStr, so both the memory sort and the OrderBy clause
    // end up cleared and null is returned.
    if (sortCriteria != null && sortCriteria.length > 0)
    {
      StringBuffer buf = new StringBuffer();
      // Builds one ORDER BY item per criterion. For example, a case-insensitive ENAME followed by
      // a descending, case-sensitive SAL gives "UPPER(ENAME), SAL DESC".
      for (int i = 0; i < sortCriteria.length; ++i)
      {
        if (i > 0)
          buf.append(", ");
        String colName = null;
        AttributeDef ad =
          findAttributeDef(sortCriteria[i].getAttributeName());
        // Only attribute kinds 0 and 1 can supply a column. One criterion with any other kind, or
        // with a null column, sends the whole array to memory sorting, even if earlier entries
        // were already translated.
        int kind = ad.getAttributeKind();
        if (kind == 0 ||
            kind == 1)
          colName = ad.getColumnNameForQuery();
        if (colName == null)
        {
          // need to do the sorting in memory - can't translate to SQL
          setSortCriteria(sortCriteria);
          return null;
        }
        if (sortCriteria[i].isCaseSensitive())
          buf.append(colName);
        else
          buf.append("UPPER(").append(colName).append(')');
        if (sortCriteria[i].isDescending())
          buf.append(" DESC");
      }
      sortStr = buf.toString();
    }
    // Make sure any memory sort is cleared; we are using an OrderBy clause
    setSortCriteria(null);
    setOrderByClause(sortStr);
    return sortStr;
  }

  @Override
  public Object[] getWhereClauseParams()
  {
    return getDefaultRowSet().getWhereClauseParams();
  }

  @Override
  public boolean isExecutedEmpty()
  {
    return getDefaultRowSet().isExecutedEmpty();
  }

  @Override
  public boolean isExecuted()
  {
    return getDefaultRowSet().isExecuted();
  }

  @Override
  public void setWhereClauseParams(Object[] values)
  {
    getDefaultRowSet().setWhereClauseParams(values);
  }

  public void setReqdVC(ViewCriteria vc)
  {
    setRequiredViewCriteria(vc);
  }

  @Override
  public void setRequiredViewCriteria(ViewCriteria vc)
  {
    ((ViewCriteriaManagerImpl)getViewCriteriaManager()).setViewObjectRequiredViewCriteria(vc);
  }

  public ViewCriteria getReqdVC()
  {
    return getRequiredViewCriteria();
  }

  @Override
  public ViewCriteria getRequiredViewCriteria()
  {
    return ((ViewCriteriaManagerImpl)getViewCriteriaManager()).getViewObjectRequiredViewCriteria();
  }

  /**
   * Returns the view link required view criteria held by the view criteria manager.
   */
  private ViewCriteria getViewLinkReqdVC()
  {
    return ((ViewCriteriaManagerImpl)getViewCriteriaManager()).getViewLinkReqdVC();
  }

  @Override
  public void refreshWhereClauseParams()
  {
    getDefaultRowSet().refreshWhereClauseParams();
  }

  @Override
  public void defineNamedWhereClauseParam(String name, Object defaultValue,
                                          int[] indices)
  {
    getDefaultRowSet().defineNamedWhereClauseParam(name, defaultValue, indices);
  }

  @Override
  public void removeNamedWhereClauseParam(String name)
  {
    getDefaultRowSet().removeNamedWhereClauseParam(name);
  }

  @Override
  public Object getNamedWhereClauseParam(String name)
  {
    return getDefaultRowSet().getNamedWhereClauseParam(name);
  }

  @Override
  public void setNamedWhereClauseParam(String name, Object value)
  {
    getDefaultRowSet().setNamedWhereClauseParam(name, value);
  }

  @Override
  public void skipNamedWhereClauseParam(String name)
  {
    getDefaultRowSet().skipNamedWhereClauseParam(name);
  }

  @Override
  public void setWhereClauseParam(int index, Object value)
  {
    getDefaultRowSet().setWhereClauseParam(index, value);
  }

  @Override
  public void setNamedWhereClauseParams(AttributeList attrlist)
  {
    getDefaultRowSet().setNamedWhereClauseParams(attrlist);
  }

  @Override
  public AttributeList getNamedWhereClauseParams()
  {
    return getDefaultRowSet().getNamedWhereClauseParams();
  }

  String getFullAttributeDefImplName(int index)
  {
    return (getViewDef() == null) ? null :
           getViewDef().getFullAttributeDefImplName(index);
  }

  String getFullAttributeDefImplName(ViewAttributeDefImpl attrRef)
  {
    return (getViewDef() == null) ? null :
           getViewDef().getFullAttributeDefImplName(attrRef);
  }

  public DBTransaction getDBTransaction()
  {
    return getRootApplicationModule().getDBTransaction();
  }

  DBTransactionImpl getDBTransactionImpl()
  {
    return getRootApplicationModule().getDBTransactionImpl();
  }

  SQLBuilder getSQLBuilder()
  {
    return getDBTransactionImpl().getSQLBuilder();
  }

  @Override
  public boolean shouldPutJoinConstraintInWhereClause()
  {
    if (getDBTransaction() == null)
    {
      // No transaction available: keep the join constraint in the WHERE clause.
      return true;
    }
    else
    {
      return !getSQLBuilder().shouldPutJoinConstraintInFromClause();
    }
  }

  public int getFullSqlMode()
  {
    return mFullSqlMode;
  }

  public void setFullSqlMode(int fullSqlMode)
  {
    setFullSqlModeInternal(fullSqlMode);
  }

  // Clears the user defined query when the full SQL mode is 0
  void resetNoAugFullSqlMode()
  {
    // Only mode 0 discards the user-defined query. Other modes keep it.
    if (mFullSqlMode == 0)
    {
      mUserDefinedQuery = null;
    }
  }

  final void setFullSqlModeInternal(int fullSqlMode)
  {
    // Every mode change marks the query as changed, even when the value is the same.
    mFullSqlMode = fullSqlMode;
    setQueryAsChanged(true);
  }

  // A user-defined query takes effect only in full SQL mode 1. Otherwise the ViewDef decides.
  boolean isFullSql()
  {
    if (mUserDefinedQuery != null && mFullSqlMode == 1)
    {
      return true;
    }

    return mViewDef.isFullSql();
  }

  // the statement.
  StmtWithBindVars getQueryStmt(int noBindVars)
  {
    if (mUserDefinedQuery != null && mFullSqlMode == 1)
    {
      return new StmtWithBindVars(mUserDefinedQuery, noBindVars);
    }
    return mViewDef.getQueryStmt(noBindVars, getSQLBuilder(), false, false,
                                 null, null, this);
  }

  public String getUserDefinedQuery()
  {
    if (mUserDefinedQuery != null)
    {
      return mUserDefinedQuery;
    }

    return null;
  }

  public void setNestedSelectForFullSql(boolean b)
  {
    mNestedSelectForFullSql = b;
  }

  void processViewLinkAccessor(ViewAttributeDefImpl viewAttrDef)
  {
    AttributeDefImpl ad = viewAttrDef.getAttributeDefImpl();
    // Retention applies if either the association is marked retained or the view object as a whole
    // retains accessor results.
    boolean bRetained =
      (ad instanceof AssociationDefImpl &&
       ((AssociationDefImpl)ad).isRetainedAccessor()) ||
      isViewLinkAccessorRetained();

    if (bRetained)
    {
      String dynAttrName = vlAccResultAttrName(viewAttrDef);

      ViewAttributeDefImpl vlAccResultAttr =
        (ViewAttributeDefImpl)lookupAttributeDef(dynAttrName);
      // The result attribute is added only on the first call. Later calls reuse it, so repeated
      // processing does not add duplicates. It is hidden, typed RetainAccessorDomain and
      // passivated although transient.
      if (vlAccResultAttr == null)
      {
        vlAccResultAttr = (ViewAttributeDefImpl)addDynamicAttribute(dynAttrName);
        vlAccResultAttr.mJavaType = RetainAccessorDomain.class;
        JboUtil.setAttributeDisplayHintToHide(vlAccResultAttr);
        setPassivatableTransientAttribute(vlAccResultAttr, true);
      }
    }
  }

  // possibly null, is returned unchanged when there is no view link or the end has no attributes.
  HashMap processFKToAccessors(ViewAttributeDefImpl viewAttrDef,
                               HashMap fkToAccessors)
  {
    ViewLinkDefImpl viewLinkDef = viewAttrDef.findViewLinkDefImpl();
    if (viewLinkDef != null)
    {
      AttributeDefImpl[] srcEndAttrs = null;
      if (viewAttrDef.isReverseAccessor())
        srcEndAttrs = viewLinkDef.getOtherAttributeDefImpls();
      else
        srcEndAttrs = viewLinkDef.getAttributeDefImpls();

      if (srcEndAttrs != null && srcEndAttrs.length > 0)
      {
        if (fkToAccessors == null)
        {
          fkToAccessors = new HashMap(20);
        }

        for (int j = 0; j < srcEndAttrs.length; ++j)
        {
          ArrayList accessors = (ArrayList)fkToAccessors.get(srcEndAttrs[j]);
          if (accessors == null)
          {
            accessors = new ArrayList(4);
            fkToAccessors.put(srcEndAttrs[j], accessors);
            accessors.add(viewAttrDef);
          }
          else
          {
            // The same accessor is listed only once per attribute, however many times the
            // accessors are processed.
            if (!accessors.contains(viewAttrDef))
            {
              accessors.add(viewAttrDef);
            }
          }
        }
      }
    }
    return fkToAccessors;
  }

  private void processViewLinkAccessors()
  {
    processViewLinkAccessors(null);
  }

  // leaves the existing map as it was.
  private void processViewLinkAccessors(AttributeDef[] attrDefs)
  {
    ViewDefImpl viewDef = getViewDef();
    if (viewDef.isDefResolveAccessorError())
      return;

    boolean isOnBaseVO = false;
    int baseIndex = 0;

    if (attrDefs == null)
    {
      attrDefs = getViewAttributeDefImpls();
      isOnBaseVO = true;

    }
    HashMap fkToAccessors = null;

    for (int i = 0; i < attrDefs.length; i++)
    {
      ViewAttributeDefImpl viewAttrDef = (ViewAttributeDefImpl)attrDefs[i];
      int attrKind = viewAttrDef.getAttributeKind();
      if (attrKind == 2 ||
          attrKind == 6)
      {
        processViewLinkAccessor(viewAttrDef);

        if (isOnBaseVO)
        {
          fkToAccessors = processFKToAccessors(viewAttrDef, fkToAccessors);
        }

        // Values -1 and 0 may be raised to 2 here, so a retained association overrides an earlier
        // setViewLinkAccessorRetained(false). An explicit 1 is never lowered. The cast assumes
        // attribute kinds 2 and 6 are backed by an AssociationDefImpl.
        if (mViewLinkAccessorRetained < 1)
        {
          AssociationDefImpl assoc =
            (AssociationDefImpl)viewAttrDef.getAttributeDefImpl();
          if (assoc.isRetainedAccessor())
          {
            mViewLinkAccessorRetained = 2;
          }
        }
      }
    }
    if (isOnBaseVO)
    {
      mFKToAccessors = fkToAccessors;
    }
  }

  Map getAttrToFKAttrNameMap()
  {
    return mFKToAccessors;
  }

  boolean isAnyViewLinkAccessorRetainable()
  {
    return mViewLinkAccessorRetained > 0 ? true :
           getViewDef().isViewLinkAccessorRetained();
  }

  /**
   * returns true if the view link accessor results should be "retained".
   *
   * The default is the ViewDef.isViewLinkAccessorRetained.
   */
  public boolean isViewLinkAccessorRetained()
  {
    // Only the value 1 reports true here. A value of 2, set when an association accessor is
    // retained, reports false, while isAnyViewLinkAccessorRetainable counts every value above 0.
    // Only -1 defers to the ViewDef.
    return mViewLinkAccessorRetained == -1 ?
           getViewDef().isViewLinkAccessorRetained() :
           mViewLinkAccessorRetained == 1;
  }

  /**
   * Turns retaining of view link accessor results on or off, adding the
   * transient attributes that hold the retained results as needed.
   */
  public void setViewLinkAccessorRetained(boolean b)
  {
    // set the retained flag on/off
    mViewLinkAccessorRetained = b ? 1 : 0;
    // add the cache transient attributes, as appropriate
    processViewLinkAccessors();

    // flush any existing SubclassDefs
    if (mCustInfo != null && mCustInfo.mSubclassDefs != null)
    {
      // The count fields are reset along with the list so they stay consistent with an empty list.
      mCustInfo.mSubclassDefs.clear();
      mCustInfo.mTotalSubclassTransAttrs =
          mCustInfo.mTotalSubclassCollStorageAttrCount = 0;
    }
  }

  @Override
  public String getQuery()
  {
    // When getQuery() is called the VC / required VC state may not be set up
    // yet, so set up the bind variable state map before building the query.
    if (mSelReqBindVarStateMap == null)
    {
      resetAffectedVCs(true);
    }    
    // The number of positional parameters comes from the default row set, so the built query
    // matches its parameter array.
    int noBindVars = getDefaultRowSet().getWhereClauseParams().length;
    String query = buildQuery(noBindVars, false);
    return query;
  }

  public String getQueryHint()
  {
    return mOptimizerHint;
  }

  public void setQueryHint(String queryHint)
  {
    mOptimizerHint = queryHint;
  }

  // clauses give 150 + 40 = 190. A 30-char where clause adds 40 more.
  private int computeInitSQLStmtBufLen(int noUserParams, String selClause,
                                       String fromClause,
                                       StmtWithBindVars boundStmt)
  {
    ViewDefImpl viewDef = getViewDef();
    // When a bound statement is given, its length replaces the select and from lengths.
    int initBufLen = boundStmt != null ? boundStmt.mStmt.length() :
                     selClause.length() + fromClause.length();

    initBufLen += 40; //some slack

    if (mOptimizerHint != null)
      initBufLen += mOptimizerHint.length();

    StmtWithBindVars clauseWithBindVars = null;
    if (isRuntimeSelectFromGeneration())
    {
      clauseWithBindVars =
          viewDef.getWhereClauseForStructureDef(getAttributeDefs(),
                                                noUserParams,
                                                getSQLBuilder(), this);
    }
    else
    {
      clauseWithBindVars = viewDef.getWhereClause(null, noUserParams,
                                                  getSQLBuilder());
    }

    String clauseStr = clauseWithBindVars.mStmt;
    int clauseLen;
    if (clauseStr != null && (clauseLen = clauseStr.length()) > 0)
    {
      initBufLen += 10 + clauseLen;
    }
    clauseStr = getWhereClause();
    int clauseLen1;
    if (clauseStr != null && (clauseLen1 = clauseStr.length()) > 0)
    {
      initBufLen += 10 + clauseLen1;
    }

    String[] applyVCNames = getApplyViewCriteriaNames();
    // The view criteria clause is measured only when criteria are applied, and gets a 20-char
    // allowance.
    if (applyVCNames != null && applyVCNames.length > 0)
    {
      clauseStr = getViewCriteriaClause(true);
      if (clauseStr != null)
      {
        initBufLen += 20 + clauseStr.length();
      }
    }

    if (isEffectiveDated())
    {
      // The effective-date fragment is built into a scratch buffer solely to measure its length.
      StringBuffer effDtClause = new StringBuffer(30);

      buildEffectiveDateWhereClauseFragment(effDtClause, noUserParams);
      initBufLen += effDtClause.length();
    }

    if (mAssocRefs != null)
    {
      initBufLen += mAssocRefs.size() * 60; // reserve 60 characters per association reference
    }
    //calculate the buffer size for the view link accessor
    if (!AssociationDefImpl.isAssocWhereEarlySet() &&
        mViewLinkAccessorInfo != null && !mIsForScan)
    {
      AssociationEnd assocEnd =
        (mViewLinkAccessorInfo.getViewLinkDef() != null) ?
        mViewLinkAccessorInfo.getViewLinkDef().getDestinationEnd() :
        mViewLinkAccessorInfo.getAccessorDef().getOtherAssociationEnd();
      if (assocEnd != null)
      {
        AttributeDef[] assocEndAttrDefs = assocEnd.getAttributeDefImpls();
        if (assocEndAttrDefs != null)
        {
          initBufLen += assocEndAttrDefs.length * 60; // reserve 60 characters per association end attribute
        }
      }
    }

    // The instance OrderBy clause is counted if non-empty. The ViewDef clause is counted only
    // otherwise.
    clauseStr = getOrderByClause();
    int clauseLen2;
    if (clauseStr != null && (clauseLen2 = clauseStr.length()) > 0)
    {
      initBufLen += 10 + clauseLen2;
    }
    else
    {
      clauseStr = viewDef.getOrderByClause();
      int clauseLen3;
      if (clauseStr != null && (clauseLen3 = clauseStr.length()) > 0)
        initBufLen += 10 + clauseLen3;
    }

    return initBufLen;
  }

  private void processAttrsForQuery(Set<String> newERefForFromClauseOnlySet)
  {

    // Attribute selection is adjusted only when the select and from clauses are generated at
    // runtime.
    if (!isRuntimeSelectFromGeneration())
    {
      return;
    }

    initViewAttributeDefImpls();
    // Collects names of attributes referenced by nested criteria, applied and view-link-required
    // view criteria, DB sort criteria and, for kind 11 with accessor info, accessor attributes.
    HashSet criteriaList = new HashSet();

    if (mNestedCriteriaAttrSelectSet != null)
    {
      criteriaList.addAll(mNestedCriteriaAttrSelectSet);
    }

    if (getViewCriteriaManager() != null)
    {
      // The returned array is iterated without a null check.
      ViewCriteria[] applyViewCriteria = getApplyViewCriterias(0);
      for (int i = 0; i < applyViewCriteria.length; i++)
      {
        traverseViewCriteria(applyViewCriteria[i], criteriaList, false);
      }

      traverseViewCriteria(((ViewCriteriaManagerImpl)getViewCriteriaManager()).getViewLinkReqdVC(),
                           criteriaList, false);
    }

    // Instance DB sort criteria take precedence over the ViewDef's. The two are never combined.
    if (mDBSortCriteria != null)
      traverseSortCriteria(mDBSortCriteria, criteriaList);
    else if (getViewDef().getDBSortCriteria() != null)
      traverseSortCriteria(getViewDef().getDBSortCriteria(), criteriaList);

    if (mViewObjectKind == 11 &&
        mViewLinkAccessorInfo != null)
    {
      traverseViewLinkAccessorAttributes(criteriaList);
    }

    boolean isVOManagedAttrSelection =
      JboEnvUtil.Compatibility.ViewObject_AttributeSelectionType.isOn(this);

    // select attributes used in the where, order by or group by parts of the query
    for (int i = 0; i < mAttrDefs.length; i++)
    {
      ViewAttributeDefImpl vAttrDefInstance = mAttrDefs[i];
      boolean isInWhereOrderGroup =
        criteriaList.contains(vAttrDefInstance.getName());

      // Selection is changed only when the current flag differs from the computed one, so
      // unchanged attributes are not touched.
      if (isAttributeInWhereOrderGroup(vAttrDefInstance) !=
          isInWhereOrderGroup)
      {
        // With the compatibility flag off, the change goes to the instance returned by
        // ensureCloned rather than to the array entry as read.
        if (!isVOManagedAttrSelection)
          vAttrDefInstance = ensureCloned(vAttrDefInstance);
        performAttributeSelection(vAttrDefInstance,
                                  4,
                                  isInWhereOrderGroup);
      }
      // The entity reference is recorded whenever the attribute is referenced, even if its
      // selection did not change. The caller's set must be non-null.
      if (isInWhereOrderGroup &&
          vAttrDefInstance.getEntityReference() != null)
      {
        newERefForFromClauseOnlySet.add(vAttrDefInstance.getEntityReference().getName());
      }
    }
  }

  void traverseViewCriteria(ViewCriteria vc, HashSet attrs, boolean isNestedVC) {
    if (vc == null)
      return;

    for (int j = 0; j < vc.size(); j++) {
      Object elem = vc.get(j);

      if (elem instanceof ViewCriteriaRow) {
        ViewCriteriaRow vcRow = (ViewCriteriaRow) elem;

        if (vcRow != null) {
          String[] attrNames = vcRow.getAttributeNames();

          for (int k = 0; k < attrNames.length; k++) {
            ViewCriteriaItem item = vcRow.getCriteriaItem(k);

            if (item != null) {
              ViewCriteria nestedCriteria = item.getNestedViewCriteria();
              // Nested criteria on compound items are skipped; other nested criteria collect
              // attributes into their own view object's set, and only when that object generates
              // SQL at runtime.
              if (nestedCriteria != null && !(item instanceof ViewCriteriaItemCompound)) {
                ViewObjectImpl vlVO = (ViewObjectImpl) nestedCriteria.getViewObject();
                if (vlVO.isRuntimeSQLGeneration()) {
                  HashSet<String> vlVOAttrs = vlVO.getOrCreateNestedCriteriaAttrsSelectSet();
                  vlVO.traverseViewCriteria(nestedCriteria, vlVOAttrs, true);
                }
              } else if (item.hasWhereClause(true)) {
                String curAttrName = attrNames[k];
                // For top-level criteria in cache mode, the attribute goes to
                // mNewSelectAttrNameSet, which must then be non-null, instead of attrs.
                if (!isNestedVC && (vc.getCriteriaMode() & ViewCriteria.CRITERIA_MODE_CACHE) != 0)
                  mNewSelectAttrNameSet.add(curAttrName);
                else {
                  attrs.add(curAttrName);
                  // Backward dependencies are added so that the attributes a criteria attribute
                  // depends on are selected too.
                  HashSet<String> backwardDeps = getBackwardDependencies(curAttrName);
                  if (backwardDeps != null)
                    attrs.addAll(backwardDeps);
                }
              }
            }
          }
        }
      } else if (elem instanceof ViewCriteria) {
        traverseViewCriteria((ViewCriteria) elem, attrs, isNestedVC);
      } else if (elem instanceof ViewCriteriaUsage) {
        ViewCriteriaUsage vcUsage = (ViewCriteriaUsage) elem;
        ViewCriteria refVC = vcUsage.getReferencedViewCriteria(vc);
        if (refVC != null)
          traverseViewCriteria(refVC, attrs, isNestedVC);
      }
    }
    // Entity-reference attributes are added only for the top-level criteria, not for nested ones.
    if(!isNestedVC){
    ViewDefImpl.addAttrsForInclEntityRefs(this, getViewDef(), vc, attrs);
    }
  }

  private void traverseSortCriteria(SortCriteria[] sortCriteria, HashSet attrs) {
    if (sortCriteria != null && sortCriteria.length > 0) {
      for (int i = 0; i < sortCriteria.length; i++) {
        String strAttrName = sortCriteria[i].getAttributeName();
        
        // The name must resolve; a null definition throws. Only attributes of kind 0 are added.
        AttributeDef vAttrDefUniversal = findAttributeDef(strAttrName);

        if (vAttrDefUniversal.getAttributeKind() == 0) {
          attrs.add(strAttrName);
          HashSet <String>backwardDeps = getBackwardDependencies(strAttrName); 
          if(backwardDeps != null)
            attrs.addAll(backwardDeps);
        }
      }
    }
  }

  private void traverseViewLinkAccessorAttributes(HashSet attrList) {
    AttributeDefImpl[] attrs =
      mViewLinkAccessorInfo.getViewLinkDef().
                            getOtherAttributeDefImpls(
        mViewLinkAccessorInfo.isReverseAccessor());
    for (AttributeDefImpl attr : attrs) {
      attrList.add(attr.getName());
    }
  }

  private void processViewLinkAttrs() {
      
    // Nothing to add when select-list generation is off or all three clauses are already fixed.
    if (!isRuntimeSelectFromGeneration()
        || ((mSelect != null) && (mFrom != null) && (mWhere != null))) 
      return;
    
    initViewAttributeDefImpls();
    for (int i = 0; i < mAssocRefs.size(); i++) {
      ViewLinkImpl vl = (ViewLinkImpl) mAssocRefs.get(i);
      boolean selectParentAttrs = vl.getSource() == this;
      ViewLinkDefImpl vlDef = vl.getViewLinkDef();
      // XOR picks the side: a non-reversed link where this object is the source takes
      // getAttributeDefImpls(); the same link seen from the destination takes the other side.
      boolean isReversedUsage = vl.isReversedUsage() ^ selectParentAttrs;

      AttributeDefImpl[] attrs = isReversedUsage ? vlDef.getAttributeDefImpls() : vlDef.getOtherAttributeDefImpls();
      String[] attrNames = new String[attrs.length];

      for(int j=0; j<attrs.length; j++)
        attrNames[j] = attrs[j].getName();
      
      selectAttributeDefsInternal(attrNames, true, true, null, false);
    }
  }

  private void processEffectiveDatedAttrs() {
    boolean isEffectiveDated = false;
    ViewDefImpl viewDef = getViewDef();
    if (viewDef.isEffectiveDated()) {
      EntityReference[] refs = viewDef.getEntityReferences();
      if (refs != null) {
        for (int i = 0; i < refs.length; i++) {

     // effective dated only if the reference's usage requires it or the entity reference is selected for execute
          if (refs[i].isEffectiveDated() &&
              ((refs[i].getEffectiveDatedUsage() == 2) ||
               isEntityReferenceSelectedForExecute(refs[i]))) {
            isEffectiveDated = true;
            break;
          }
        }
      }
    }

    // Always set, so a false result clears an earlier true.
    setEffectiveDated(isEffectiveDated);
  }

  public int getSubqueryLevel() {
    return mSubqueryLevel;
  }

  public void setSubqueryLevel( int level ) {
    mSubqueryLevel = level;
  }

  public void setClauseGenForRowMatch(boolean isForRowMatch) {
    mIsClauseGenForRowMatch = isForRowMatch;
  }

  public String buildSubquery(AttributeDef[] attrsToSelect, String whereClause, AttributeDef accessor, ViewCriteria nestedVC) {
    // nestedVC must be non-null. When the subquery flag is set and nested attributes were
    // collected, the object is re-prepared and every attribute definition is selected.
    boolean isNestedVCSubqueryGen = "true".equals(nestedVC.getRawPropertyValue("__NESTED_VC_SUBQUERY_GEN__", null)); 
    if( isNestedVCSubqueryGen && isRuntimeSQLGeneration() && mNestedCriteriaAttrSelectSet != null && mNestedCriteriaAttrSelectSet.size() > 0) {
      prepareVOForQuery();
      attrsToSelect = getAttributeDefs();
    }

    String subQuery = ViewDefImpl.staticBuildSubquery(attrsToSelect, whereClause, accessor, nestedVC, isFullSql(), mNestedSelectForFullSql, getSQLBuilder(),
                                                      this, getViewDef());
   
    // Reset after use so the next nested subquery starts from an empty collection.
    if( isNestedVCSubqueryGen )
      mNestedCriteriaAttrSelectSet = null;
   
    return subQuery;
  }

  public String buildSubqueryFromClauses(String selClause, String fromClause, String whereClause, int subQueryLevel, Object sqlBuilder) {
     // The level comes from setSubqueryLevel, not from the subQueryLevel argument.
     return buildQuery(0, true, selClause, fromClause, whereClause, getSubqueryLevel());
  }

  protected String buildQuery(int noUserParams, boolean forRowCount) {
    return buildQuery(noUserParams, forRowCount, null, null, null, 0);
  }

  // union, paging or buffer-size logic below applies to it.
  protected String buildQuery(int noUserParams, boolean forRowCount, String selClause, String fromClause, String whereClause, int subQueryLevel) {
    if ((mUserDefinedQuery != null) && (mFullSqlMode == 0)) {
      if (Diagnostic.isOn()) {
        Diagnostic.println(new StringBuffer("ViewObject: ").append(getFullLoggingName()).append(" UserDefined Query: ").append(mUserDefinedQuery).toString());
      }
      return mUserDefinedQuery;
    }
    List<ViewCriteria> unionVCList = null;
    getViewDef();
    
    if (mCriteriaManager != null) {
      unionVCList = mCriteriaManager.getUnionViewCriterias(ViewCriteria.CRITERIA_MODE_QUERY);
    }
    // we do this first before we start checking if we can use clause parts, or construct full SQL query
    prepareVOForQuery();
    
    if( selClause == null) {
       selClause = buildSelectClause(forRowCount);
    }
    
    if( fromClause == null) {
       fromClause = buildFromClause();
    }
    
    boolean useClauseParts = true;
    StmtWithBindVars boundStmt = null;
    if((isFullSql() && !mIsClauseGenForRowMatch) || selClause == null || selClause.length() == 0 ||
       fromClause == null || fromClause.length() == 0) {
       useClauseParts = false;
       boundStmt = getQueryStmt(noUserParams);
       // An empty bound statement yields a null query.
       if (boundStmt.mStmt == null ||  boundStmt.mStmt.length() == 0) return null;
    }

    int initBufLen = mInitSQLStmtBufLen;
    boolean isInitBufLenComputed = false;
    // Zero or negative means no earlier build to size from, so the length is estimated.
    if (initBufLen <= 0) {
      initBufLen = computeInitSQLStmtBufLen(noUserParams, selClause, fromClause, boundStmt);
      isInitBufLenComputed = true;
    } 
    StringBuffer sqlBuffer = new StringBuffer(initBufLen);
    
    String qry = null;

    if ((unionVCList != null) && (unionVCList.size() != 0)) {
      for (int j = 0; j < unionVCList.size(); j++) {
        ViewCriteria unionVC = unionVCList.get(j);
        Object compQry = null;
        if (j > 0) {
          // Branches after the first are joined with UNION.
          sqlBuffer.append(" UNION ");
        }
        Object qryObj;
        try {
          mCriteriaManager.setCurrentUnionViewCriteriaName(unionVC.getName());
          
          // Only the last union branch gets the ORDER BY, so the sort applies once to the whole
          // UNION rather than to each branch.
          qryObj = buildQueryForUnionCriteria( sqlBuffer,
                          noUserParams,
                          useClauseParts,
                          forRowCount,
                          (j == (unionVCList.size() - 1)), 
                          boundStmt,
                          selClause, 
                          fromClause,  
                          whereClause, 
                          subQueryLevel, 
                          unionVC );
        } finally {
          // Cleared in finally so a failing branch cannot leave a stale union criteria name on the
          // manager.
          mCriteriaManager.setCurrentUnionViewCriteriaName(null);
        }
        if (qryObj instanceof StmtWithBindVars)
        {
          sqlBuffer.append(((StmtWithBindVars)qryObj).mStmt);
        }          
      }
      qry = sqlBuffer.toString();    
    } else {
      Object qryObj = buildQueryForUnionCriteria( sqlBuffer,
                      noUserParams,
                      useClauseParts,
                      forRowCount,
                      true, 
                      boundStmt,
                      selClause, 
                      fromClause,  
                      whereClause, 
                      subQueryLevel, 
                      null );

      // A bound statement comes back only when nothing was added to the full SQL, so its raw text
      // is used and the buffered SELECT * FROM ( wrapper is dropped.
      if (qryObj instanceof StmtWithBindVars)
      {
        qry = ((StmtWithBindVars)qryObj).mStmt;
      } else {
        qry = sqlBuffer.toString(); 
      }
    }

    // remember the current query length plus some slack as the initial buffer size for the next build
    int bufLen = qry.length();
    // Sizes the next build's buffer from this result; a 200-char query stores 230, and a count
    // query with a 10-char hint under full SQL stores 230 + 10 + 30 = 270.
    mInitSQLStmtBufLen = bufLen + 30;

    if (forRowCount) {
      if (mOptimizerHint != null) {
        mInitSQLStmtBufLen += mOptimizerHint.length();
      }
      // predict subquery growth
      if (isFullSql() && !mIsClauseGenForRowMatch){
        mInitSQLStmtBufLen += 30;
      }
    }                  

    if (Diagnostic.isOn()) {
      Diagnostic.println(getName() + ">#q " + (isInitBufLenComputed?"computed":"old") + " SQLStmtBufLen: " + initBufLen + ", actual=" + bufLen + ", storing=" + mInitSQLStmtBufLen + (bufLen > initBufLen? " ACT > COMP (QRY)!!!" : ""));
    }

    // Paging wraps the query after the size bookkeeping, so the stored length never includes the
    // paging wrapper, and count queries are never paged.
    if (!forRowCount && isAccessModeRangePaging(getDefaultAccessMode())) {
      qry = buildRangePagingQuery(qry, noUserParams);
    }

    if (Diagnostic.isOn()) {
      Diagnostic.println(qry);
    }

    return qry;
  }

  Object buildQueryForUnionCriteria(StringBuffer sqlBuffer, int noUserParams, boolean useClauseParts, boolean forRowCount, boolean inclOrderBy, 
                                    StmtWithBindVars boundStmt, String selClause, String fromClause, String whereClause, int subQueryLevel, ViewCriteria unionCrit) {

    ViewDefImpl viewDef = getViewDef();
    boolean appendedQuery = false;
    SQLBuilder sqlBuilder = getSQLBuilder();
    
    if ((isFullSql() && !mIsClauseGenForRowMatch)) {
      if (this.mNestedSelectForFullSql) {
        if (mOptimizerHint != null && !forRowCount) {
          appendedQuery = true;
          sqlBuffer.append("SELECT ").append("/*+ ").append(mOptimizerHint).
                    append(" */ * FROM (");
        } else
          sqlBuffer.append("SELECT * FROM (");
      }
      // Full SQL is wrapped as SELECT * FROM (...) QRSLT so later WHERE and ORDER BY apply to the
      // outer alias; at level 2 the alias becomes QRSLTSQ2 so nested levels do not clash.
      sqlBuffer.append(boundStmt.mStmt); 
      if (this.mNestedSelectForFullSql) {
        sqlBuffer.append(") QRSLT");
        if( subQueryLevel > 0) {
          sqlBuffer.append("SQ" + subQueryLevel );
        }
        sqlBuffer.append(" ");
      }

      // Later bind placeholders must be numbered after those already in the statement, so the
      // statement's own bind count replaces the caller's.
      noUserParams = boundStmt.mNoBindVars;
    } else  if( !useClauseParts ) {
        sqlBuffer.append(boundStmt.mStmt);

        noUserParams = boundStmt.mNoBindVars;
    } else {          
      sqlBuffer.append("SELECT ");

      // we don't add hints to subqueries, ONLY to main queries.
      if( subQueryLevel == 0) {
         String optHint = mOptimizerHint;
   
         // A default hint is taken from the SQL builder only for range-paged, non-count queries
         // that have no hint of their own.
         if (  (optHint == null || optHint.length() == 0) && !forRowCount &&
              isAccessModeRangePaging(getDefaultAccessMode())) {
            optHint = getSQLBuilder().getDefaultOptimizerHint();
          }
    
          if (optHint != null) {
            sqlBuffer.append("/*+ ").append(optHint).append(" */ ");
          }
       }

      if( subQueryLevel > 0 ) {
        boolean[] isalteredFrom = new boolean[1];
        String suffix = "NQ" + subQueryLevel;

        // At subquery level 1, entity aliases in FROM and SELECT get the suffix NQ1, keeping them
        // distinct from the outer query's aliases.
        fromClause =  sqlBuilder.processClauseForSubQuery(fromClause, getViewDef().getEntityReferences(), suffix, false, isalteredFrom);
        selClause =  sqlBuilder.processClauseForSubQuery(selClause, getViewDef().getEntityReferences(), suffix, false, isalteredFrom);
        // A rewritten FROM clause counts as appended, so the buffer is returned instead of the raw
        // bound statement.
        appendedQuery |= isalteredFrom[0];
      }
      
      sqlBuffer.append(selClause)
               .append(" FROM ")
               .append(fromClause);
    }
    if (whereClause == null) {


      appendedQuery |= buildWhereClause(sqlBuffer, noUserParams);
    
      // count 
      if (forRowCount) {
        // The association clause and the row count cap are added only for count queries when no
        // explicit whereClause was passed; a passed whereClause skips both.
        if (!AssociationDefImpl.isAssocWhereEarlySet() && (mViewLinkAccessorInfo != null) && mIsForScan) {
          String assocClause = mViewLinkAccessorInfo.getAccessorDef().getAssociationClause(mViewLinkAccessorInfo.getViewLinkDef(), mViewLinkAccessorInfo.isReverseAccessor(), noUserParams);
          if (assocClause != null && assocClause.length() > 0) {
            sqlBuffer.append(!appendedQuery? " WHERE " : " AND ").append(assocClause);
            appendedQuery = true;
          }
        }
        // A cap of -1 means no cap; a cap of 500 appends ROWNUM <= 500, after WHERE or AND
        // depending on appendedQuery.
        if (mRowCountCap > -1 && canInlineRowNumForCappedCountQuery()) {
          sqlBuffer.append(!appendedQuery? " WHERE ":" AND ")
                .append("ROWNUM <= ").append(mRowCountCap);
          appendedQuery = true;
        }
      }
    } else {
      sqlBuffer.append(" WHERE ").append(whereClause);
      appendedQuery = true;
    }
    

    if (!forRowCount && inclOrderBy) {
      // Order precedence is the instance sort criteria, then the definition's ORDER BY text, then
      // the definition's sort criteria unless they were removed; a non-null getOrderByClause()
      // replaces all of them.
      String orderByClause = "";
      if (mDBSortCriteria != null)
        orderByClause = SortCriteriaImpl.convertSortCriteriaToOrderByString(this, mDBSortCriteria, false, true);
      else if (viewDef.getOrderByClause() != null)
        orderByClause = viewDef.getOrderByClause();
      else if (!mDBSortCriteriaRemoved && viewDef.getDBSortCriteria() != null)
        orderByClause = SortCriteriaImpl.convertSortCriteriaToOrderByString(this, viewDef.getDBSortCriteria(), false, true);
      
      appendedQuery |= buildOrderByClause(sqlBuffer, getOrderByClause() == null? orderByClause : null);
      processSortCriteria();
   
    }

    // A bound statement is returned only for full SQL to which nothing was added.
    if (!appendedQuery && isFullSql())
      return boundStmt;
    return sqlBuffer;
  }

  public void prepareRowSetForQuery(ViewRowSetImpl vrs, Row[] masterRows) 
  {
    prepareRowSetForQuery(vrs);
  }

  public void prepareRowSetForQuery(ViewRowSetImpl vrs) {
    prepareVOForQuery();
   }

  public void prepareVOForQuery() { 
    // Preparation is skipped when select-list generation is off, or when the configuration allows
    // skipping and the row set is executing empty.
    if (!isRuntimeSelectFromGeneration() || skipPrepareRowSet())
      return;
    processNewSelectSet();
    processEffectiveDatedAttrs();
  }

  private boolean skipPrepareRowSet() {
    boolean skipPrepareForExecuteEmpty =
      getBooleanAdfmConfigProperty("SkipPrepareForExecuteEmptyRowSet");
    if (skipPrepareForExecuteEmpty && getRowSetForSqlGen().isExecutingEmpty())
      return true;
    return false;
  }

  private void implicitPrepareVOForQuery() {
    if (!isRuntimeSelectFromGeneration())
      return;
    if( mNewSelectERefSet == null) {
      if (Diagnostic.isOn()) {
        Diagnostic.println("Implicitly preparing VO");
      }
      prepareVOForQuery();
      // Preparing must create mNewSelectERefSet; if it is still null the object cannot be queried.
      if (mNewSelectERefSet == null)
        throw new ViewObjectNotPreparedException(getName());
    }
  }

  void processAttrSelection() {
    // Runs under the sync lock because it rewrites the selection sets and attribute selection
    // together.
    synchronized(getSyncLock())
    {
      boolean selectListChanged = false;
      if (isRuntimeSelectFromGeneration() && mNewSelectAttrNameSet != null) {
        AttributeDef[] attrDefs = getAttributeDefs();
        boolean queryChanged = isQueryChanged();
        // Copied so entity references added below do not leak into mNewSelectERefSet.
        mSelectERefSet = mNewSelectERefSet == null ? null : (Set)((HashSet)mNewSelectERefSet).clone();
        for (int j = 0; j < attrDefs.length; j++) {
          ViewAttributeDefImpl attrDef = (ViewAttributeDefImpl)attrDefs[j];
          String attrName = attrDef.getName();
          if (!isAttributeSelected(attrDef)) {
            if (mNewSelectAttrNameSet.contains(attrName)) {
              performAttributeSelection(attrDef, 2, true);
              selectListChanged = true;
            }
          } else {
            if (!mNewSelectAttrNameSet.contains(attrName)) {
              // Unneeded attributes are deselected only when the query changed; otherwise they
              // stay selected and their entity reference is kept joined.
              if (queryChanged) {
                performAttributeSelection(attrDef, 2, false);
                selectListChanged = true;
              } else {
                EntityReference entRef;
                if ((entRef = attrDef.getEntityReference()) != null) {
                  if (mSelectERefSet == null)
                    mSelectERefSet = new HashSet();
                  mSelectERefSet.add(entRef.getName());
                }
              }
            }
          }   
        }
        // Run after the loop so link attributes are reselected even if the loop deselected them.
        processViewLinkAttrs();

        // Cleared to mark the new selection as applied; later calls skip the work until a new set
        // is built.
        mNewSelectAttrNameSet = null;
        setProperty("__INTERNAL__ACC_ITER_SELECT_CHANGED__",null);
      }
    }
  }

  protected String buildRangePagingQuery(String qry, int noUserParams) {
    return getSQLBuilder().buildRangePagingQuery(this, qry, noUserParams);
  }

  protected void bindRangePagingParams(PreparedStatement stmt, int nextParamIndex, int rangeStart, int rangeSize) {
    // Without a statement there is nothing to bind.
    if (stmt != null) {
      getSQLBuilder().bindRangePagingParams(stmt, this, nextParamIndex, rangeStart, rangeSize);
    }
  }

  public long getQueryHitCount(ViewRowSetImpl viewRowSet) {
    return getQueryHitCount(viewRowSet, null);
  }

    /**
     * Returns the row count of the given row set as computed by a count query.
     * If the max fetch size is 0, the row count of an already executed query
     * collection is returned (or 0 if none has been executed).
     */
    public long getQueryHitCount(ViewRowSetImpl viewRowSet, Row[] masterRows) {
        // A max fetch size of 0 means no count query is run. The answer comes from the executed
        // query collection, or is 0 if none has run.
        if (getMaxFetchSize() == 0) {
            //Optimization for cases when the query is already executed.
            QueryCollection qc = viewRowSet.getQueryCollection();
            if (qc != null && qc.isExecuted())
                return qc.getRowCount();
            else
                return 0;
        }
        viewRowSet.invokePrepareRowSet(masterRows, true, 0);
        viewRowSet.refreshWhereClauseParams(); 

        LoggerUtil.logQueryHitCountBegin(viewRowSet, -1);        
        int evid = 0;
        boolean bSuccess = true;
        String query = getSQLBuilder().getQueryHitCountSQL(viewRowSet);
        // A null count SQL means nothing can be counted; the method reports 0 and logs the end as
        // successful.
        if (query == null) {
            LoggerUtil.logQueryHitCountEnd(0,true);        
            return 0;
        }
        PreparedStatement stmt = null;
        ResultSet result = null;
        long rowCount = 0;
        ArrayList tmpCLOBs = null;
        try {
            if (Diagnostic.isOn()) {
                Diagnostic.println(new StringBuffer("Estimated Row Count for ViewObject: ").append(getFullLoggingName()).append(", Query Statement:"));
                Diagnostic.println(new StringBuffer("\"").append(query).append("\""));
            }
            stmt = getDBTransaction().createPreparedStatement(query, 1);
            setBindingStyleForStmt(stmt);
            // Column 1 of the count query is defined as BIGINT so it can be read with getLong.
            getSQLBuilder().doPreparedStatementDefineColumnType(stmt, 1, Types.BIGINT);
            if (Diagnostic.isOn()) {
                Diagnostic.println("Bind params for ViewObject.getQueryHitCount: " + getName());
            }
            Object[] params = viewRowSet.getParametersAsStorageTypes(masterRows);
            viewRowSet.getWhereClauseParamsFromVcVars(false);
            params = resolveClobDomainParams(params, null, getBindingStyle());
            LoggerUtil.logQueryHitCountUpdate(query,params);
            //Record any temp CLOBS to be freed later.
            if (params != null) {
                for (int i = 0; i < params.length; i++) {
                    // With binding style 2 each parameter is an Object[] pair whose value sits at
                    // index 1, so the CLOB check must unwrap it first; any other style holds the
                    // bare value.
                    Object param = (getBindingStyle() == 2) ? ((Object[])params[i])[1] : params[i];
                    if (param instanceof OracleClob && ((OracleClob)param).isTemporary()) {
                        if (tmpCLOBs == null)
                            tmpCLOBs = new ArrayList();
                        tmpCLOBs.add(param);
                    }
                }
            }
            bindParametersForCollection(null, params, stmt);
            result = stmt.executeQuery();
            // A count query is expected to return exactly one row, so the result of next() is not
            // checked.
            result.next();
            rowCount = result.getLong(1);
        } catch (SQLException sqlex) {
            bSuccess = false;
            if (Diagnostic.isOn()) {
                Diagnostic.println("ViewObjectImpl.getQueryHitCount failed...");
                Diagnostic.printStackTrace(sqlex);
            }
            DMLException dmlEx = new DMLException(CSMessageBundle.class, "26044",
                                                  new Object[] { getName(), query }, sqlex);
            // If the handler returns instead of throwing, rowCount stays 0 and the end is logged
            // as failed.
            getSQLBuilder().handleSQLException(dmlEx);
        } finally {
            if (result != null) {
                try {
                    result.close();
                } catch (SQLException sqe) {
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException sqe) {
                }
            }
            // Temporary CLOBs are freed only after the statement is closed. A failure to free one
            // is logged and does not stop the rest.
            if (tmpCLOBs != null) {
                for (int i = 0; i < tmpCLOBs.size(); i++) {
                    try {
                        ((Clob)tmpCLOBs.get(i)).free();
                    } catch (SQLException e) {
                        Diagnostic.println("ViewObject: " + getFullLoggingName() + ": Error freeing temp CLOB: " + e.getMessage());
                    }
                }
            }
        }
        if (Diagnostic.isOn()) {
            Diagnostic.println("ViewObject: " + getFullLoggingName() + " Estimated Row Count: " + rowCount);
        }
        // Unless 9.0.3 compatibility is on, a positive max fetch size caps the count. For example,
        // a max fetch size of 100 and a count of 250 return 100. A negative max fetch size leaves
        // the count uncapped.
        if (!MetaObjectManager.getSingleton().is903Compatible()) {
            int maxFetchSize = getMaxFetchSize();
            if (maxFetchSize > 0 && maxFetchSize < rowCount)
                rowCount = maxFetchSize;
        }
        LoggerUtil.logQueryHitCountEnd(rowCount,bSuccess);        
        return rowCount;
    }

   /**
    * Returns the row count of the given row set as computed by a count query
    * capped at the given cap. If the max fetch size is 0, the row count of an
    * already executed query collection is returned (or 0 if none has been executed).
    */
    public long getCappedQueryHitCount(ViewRowSetImpl viewRowSet, Row[] masterRows, long oldCap, long cap) {
        if (getMaxFetchSize() == 0) {
            //Optimization for cases when the query is already executed.
            QueryCollection qc = viewRowSet.getQueryCollection();
            if (qc != null && qc.isExecuted())
                return qc.getRowCount();
            else
                return 0;
        }
        // The row set is prepared with the cap so the generated SQL can limit the count. The
        // result is not capped again by the max fetch size here.
        viewRowSet.invokePrepareRowSet(masterRows, false, cap);
        viewRowSet.refreshWhereClauseParams(); 
        LoggerUtil.logQueryHitCountBegin(viewRowSet, cap);
        int noUserParams = viewRowSet.getWhereClauseParams().length;
        boolean bSuccess = true;
        String query = getSQLBuilder().getCappedQueryHitCountSQL(viewRowSet, cap);
        if (query == null) {
            LoggerUtil.logQueryHitCountEnd(0,true);            
            return 0;
        }
        PreparedStatement stmt = null;
        ResultSet result = null;
        long rowCount = 0;
        ArrayList tmpCLOBs = null;
        try {
            if (Diagnostic.isOn()) {
                Diagnostic.println(new StringBuffer("ViewObject: ").append(getFullLoggingName()).append(" Capped Row Count Query Statement:"));
                Diagnostic.println(new StringBuffer("\"").append(query).append("\""));
            }
            stmt = getDBTransaction().createPreparedStatement(query, 1);
            setBindingStyleForStmt(stmt);
            getSQLBuilder().doPreparedStatementDefineColumnType(stmt, 1, Types.BIGINT);
            if (Diagnostic.isOn()) {
              Diagnostic.println("Bind params for ViewObject.getCappedQueryHitCount: " + getName());
            }
            Object[] params = viewRowSet.getParametersAsStorageTypes(masterRows);
            viewRowSet.getWhereClauseParamsFromVcVars(false);
            params = resolveClobDomainParams(params, null, getBindingStyle());
            LoggerUtil.logQueryHitCountUpdate(query,params);
            //Record any temp CLOBS to be freed later.
            if (params != null) {
                for (int i = 0; i < params.length; i++) {
                    Object param = (getBindingStyle() == 2) ? ((Object[])params[i])[1] : params[i];
                    if (param instanceof OracleClob && ((OracleClob)param).isTemporary()) {
                        if (tmpCLOBs == null)
                            tmpCLOBs = new ArrayList();
                        tmpCLOBs.add(param);
                    }
                }
            }
            bindParametersForCollection(null, params, stmt);
            result = stmt.executeQuery();
            result.next();
            rowCount = result.getLong(1);
        } catch (SQLException sqlex) {
            bSuccess = false;
            if (Diagnostic.isOn()) {
                Diagnostic.println("ViewObjectImpl.getCappedQueryHitCount failed...");
                Diagnostic.printStackTrace(sqlex);
            }
            DMLException dmlEx = new DMLException(CSMessageBundle.class, "26044",
                                                  new Object[] { getName(), query }, sqlex);
            getSQLBuilder().handleSQLException(dmlEx);
        } finally {
            if (result != null) {
                try {
                    result.close();
                } catch (SQLException sqe) {
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException sqe) {
                }
            }
            if (tmpCLOBs != null) {
                for (int i = 0; i < tmpCLOBs.size(); i++) {
                    try {
                        ((Clob)tmpCLOBs.get(i)).free();
                    } catch (SQLException e) {
                        Diagnostic.println("ViewObject: " + getFullLoggingName() + ": Error freeing temp CLOB: " + e.getMessage());
                    }
                }
            }
        }
        if (Diagnostic.isOn()) {
            Diagnostic.println("ViewObject: " + getFullLoggingName() + " Capped Row Count (" +cap +  "): " + rowCount);
        }
        LoggerUtil.logQueryHitCountEnd(rowCount,bSuccess);
        return rowCount;
    }

    String buildSelectClause(boolean forRowCount) {
        // Attribute selection is processed only for a row query; a count query reuses the current
        // select list.
        if (!forRowCount)
            processAttrSelection();
        return buildSelectClause();
    }

    protected String buildSelectClause() {
        // Select-flag bit 1 means the runtime select clause replaces the definition's entirely.
        if ((mSelectFlags & 1) != 0) {
            return getSelectClause();
        }
        String defSelClause = getViewDef().getSelectClause();
        String selClause = getSelectClause();
        // Append the ACL id select columns to the definition's select clause.
        String aclIdSelClause = getViewDef().getACLIdSelectClause();
        // ACL id columns are appended only when both the ACL clause and the definition's clause
        // are non-empty.
        if (aclIdSelClause != null && aclIdSelClause.length() > 0 && defSelClause != null && defSelClause.length() > 0) {
            defSelClause = new StringBuffer().append(defSelClause).append(", ").append(aclIdSelClause).toString();
        }
        if (defSelClause == null || defSelClause.length() == 0) {
            return selClause;
        }
        if (selClause == null || selClause.length() == 0) {
            return defSelClause;
        }
        // For example, "A.X" with ACL "A.ACL" and runtime "B.Y" gives "A.X, A.ACL, B.Y".
        return defSelClause + ", " + selClause;
    }

    void buildFromClause(AssociationEnd end) {
        if (mAssocFromClause == null) {
            String fromClause = buildFromClause();
            String assocIntersectName = end.getDBObjectName();
            String aliasName = end.getAliasName();
            SQLBuilder sqlBuilder = getSQLBuilder();
            if (aliasName != null) {
                if (!sqlBuilder.containsTableAlias(fromClause, aliasName)) {
                    StringBuffer assocClause = new StringBuffer(mAssocFromClause);
                    if (assocClause.length() > 0)
                        assocClause.append(", ");
                    assocClause.append(assocIntersectName).append(" ").append(aliasName);
                    mAssocFromClause = assocClause.toString();
                }
            }
        }
    }

    protected String buildFromClause() {
        String fromClause;
        // From-flag bit 1 means the runtime from clause replaces the definition's.
        if ((mFromFlags & 1) != 0) {
            fromClause = getFromClause();
        } else {
            fromClause = mViewDef.getFromClause(getSQLBuilder());
        }
        if (isEffectiveDated() && mViewDef.isAnsiJoinSyntaxUsed()) {
          StringBuffer fromClauseBuffer = new StringBuffer(fromClause);
          buildEffectiveDateFromClauseFragment(fromClauseBuffer, 0);
          // The buffer is used only if the effective-date fragment actually added text.
          if (fromClauseBuffer.length() > fromClause.length())
            fromClause = fromClauseBuffer.toString();
        }

        if (mAssocRefs == null) {
            mAssocFromClause = "";
        }
        // A non-empty association from-clause built earlier is reused as is. An empty one is
        // rebuilt on every call.
        if (mAssocFromClause != null && mAssocFromClause.length() > 0) {
            fromClause += (", " + mAssocFromClause);
            return fromClause;
        }
        // Add the intersection tables of links for which this VO is the destination.
        StringBuffer assocClause = new StringBuffer("");
        for (int i = 0; i < mAssocRefs.size(); i++) {
            ViewLinkImpl qAssocRef = (ViewLinkImpl)mAssocRefs.get(i);
            // Only links where this view object is the destination contribute intersection tables.
            if (qAssocRef.getDestination() == this) {
                AssociationEnd end = qAssocRef.getViewLinkDef().getSourceEnd();
                SQLBuilder sqlBuilder = getSQLBuilder();
                String assocIntersectName = end.getDBObjectName();
                String aliasName = end.getAliasName();
                if (aliasName != null) {
                    // An alias already present in the from clause, or already added in this loop,
                    // is skipped so no table alias appears twice.
                    if (!sqlBuilder.containsTableAlias(fromClause, aliasName) &&
                        !sqlBuilder.containsTableAlias(assocClause.toString(), aliasName)) {
                        if (assocClause.length() > 0)
                            assocClause.append(", ");
                        assocClause.append(assocIntersectName).append(" ").append(aliasName);
                    }
                }
            }
        }
        mAssocFromClause = assocClause.toString();
        if (mAssocFromClause.length() > 0) {
            fromClause += (", " + mAssocFromClause);
        }
        return fromClause;
    }

    /**
     * Builds the where clause into the given buffer. The method
     * returns true if the where clause generated is not empty
     */
    protected boolean buildWhereClause(StringBuffer sqlBuffer, int noUserParams) {
        // A one-element array serves as an out-parameter. addWhereClausePart sets it once any
        // fragment has been written, and its final value is the return value.
        boolean[] bAppend = new boolean[1];
        String defWhereClause = null;
        String whereClause = null;
        String vcClause = null;
        String effDtClause = null;
        String assocClause = null;
        String secClause = null;

        bAppend[0] = false;

        if (mAllWhereFragments) {
          StmtWithBindVars stmtWithBindVars = null;
            if (isRuntimeSelectFromGeneration()) {
                stmtWithBindVars = mViewDef.getWhereClauseForStructureDef(getAttributeDefs(), noUserParams, getSQLBuilder(), this);
            } else {
                stmtWithBindVars = mViewDef.getWhereClause(null, noUserParams, getSQLBuilder());
            }    
            defWhereClause = stmtWithBindVars.mStmt;
            // The returned count replaces noUserParams, so bind variables in later fragments are
            // numbered after those the definition's where clause used.
            noUserParams = stmtWithBindVars.mNoBindVars;
        }

        whereClause = getWhereClause();


        if (mAllWhereFragments) {
            vcClause = getViewCriteriaClause(true);
            processViewCriteriaForRowMatch();

            if (isEffectiveDated() && !isFullSql()) {
                StringBuffer effDtClauseBuf =  new StringBuffer(50);
                // The effective-date fragment can add bind variables, so the association clause
                // below is built with the updated count.
                noUserParams = buildEffectiveDateWhereClauseFragment(effDtClauseBuf, noUserParams);
                if (effDtClauseBuf.length() > 0)
                  effDtClause = effDtClauseBuf.toString();
            }

            assocClause = getAssociationClause(noUserParams);
        }

        secClause = getSecurityWhereClauses();


        // The definition's where clause is parenthesized only when where-clause flag bit 1 is
        // clear and at least one later fragment is non-empty, so that the AND cannot bind into it.
        addWhereClausePart(sqlBuffer, defWhereClause, bAppend,
                           (mViewDef.getWhereClauseFlags() & 1) == 0 &&
                           ((whereClause != null && whereClause.length() > 0) || (vcClause != null &&
                                                                                  vcClause.length() > 0) ||
                            (effDtClause != null && effDtClause.length() > 0) ||
                            (assocClause != null && assocClause.length() > 0) || (secClause != null &&
                            secClause.length() > 0)));
        addWhereClausePart(sqlBuffer, whereClause, bAppend, true);
        addWhereClausePart(sqlBuffer, vcClause, bAppend, true);
        // The effective-date and association fragments are appended without parentheses.
        addWhereClausePart(sqlBuffer, effDtClause, bAppend, false);
        addWhereClausePart(sqlBuffer, assocClause, bAppend, false);
        addWhereClausePart(sqlBuffer, secClause, bAppend, true);
        recalcDefaultAssocConsistent();
        return bAppend[0];
    }

    private void addWhereClausePart(StringBuffer whereClause, String clausePart, boolean[] bAppend,
                                    boolean bAddParens) {
        if (clausePart == null || clausePart.length() == 0)
            return;
        // The first non-empty fragment opens with WHERE and the rest join with AND. For example,
        // "A=1" then "B=2" with parens give " WHERE (A=1) AND (B=2)".
        whereClause.append(bAppend[0] ? " AND" : " WHERE");
        whereClause.append(bAddParens ? " (" : " ").append(clausePart);
        if (bAddParens)
            whereClause.append(")");
        bAppend[0] = true;
    }

    void processCacheFilters() {
        processViewCriteriaForRowMatch();
        processSortCriteria();
    }

    void processViewCriteriaForRowMatch() {
        String clause = getViewCriteriaClause(false);
        if (clause != null && clause.length() > 0) {
            if (Diagnostic.isOn())
                Diagnostic.println("VCs converted to RowMatch: " + clause);
            RowMatch rowMatch = new RowMatch(clause, new ServerParserHelper());
            setRowMatchFromViewCriteria(rowMatch);
        } else
            setRowMatchFromViewCriteria(null);
    }

    /**
     * Builds the order by clause into the given buffer. The method
     * returns true if the order by clause generated is not empty
     */
    protected boolean buildOrderByClause(StringBuffer sqlBuffer, String defOrderByClause) {
      boolean appendOrderBy = true;
      if (defOrderByClause != null && defOrderByClause.length() > 0) {
          sqlBuffer.append(" ORDER BY ").append(defOrderByClause);
          appendOrderBy = false;
      }
      String orderByClause = getOrderByClause();
      if (orderByClause != null && orderByClause.length() > 0) {
          // For example, definition order "X" and runtime order "Y" give " ORDER BY X, Y".
          sqlBuffer.append(appendOrderBy ? " ORDER BY " : ", ").append(orderByClause);
          appendOrderBy = false;
      }
      return !appendOrderBy;
    }

    /**
     * This method should be used internally from the framework ONLY.
     * @param query
     */
    void setQuery(String query, boolean bForce) {
        //Unless forced, refuse to set a query while this VO is the destination
        //of an association consistent master-detail link.
        if (!bForce) {
            // Unless forced, a query cannot be set while this view object is the destination of
            // any view link.
            for (int j = 0; j<mAssocRefs.size(); j++) {
                ViewLinkImpl vl = (ViewLinkImpl)mAssocRefs.get(j);
                if (vl.getDestination() == this) {
                    throw new InvalidOperException(CSMessageBundle.class, "26016", new Object[]{getName()});
                }
            }
        }
        
        // An empty string is stored as null, so both mean the same thing.
        if (query != null && query.length() == 0) query = null;
        mUserDefinedQuery = query;
        //Mark the query as changed so that it is re-executed.
        setQueryAsChanged(true);
        // The query is flagged as changed and the runtime SQL invalidated, so the next execution
        // rebuilds and reruns it.
        invalidateRuntimeSQL();
    }

    public void setQuery(String query) {
        setQuery(query, false);
    }

    public Object[] getParametersAsStorageTypes() {
        return getDefaultRowSet().getParametersAsStorageTypes();
    }

    public Class getRowClass() {
        if (getViewDef() == null)
            return ViewRowImpl.class;
        return getViewDef().getRowClass();
    }

    public ViewDefImpl findViewDefFromDiscrVals(ResultSet resultSet, AttributeList initValues) {
        return findViewDefFromDiscrVals(resultSet, initValues, null);
    }

    public ViewDefImpl findViewDefFromDiscrVals(ResultSet resultSet, AttributeList initValues, EntityImpl[] entities) {
        ViewDefImpl viewDef = getViewDef();
        AttributeDefImpl vDiscrCols[] = viewDef.getDiscrColumns();
        // With no discriminator columns, or no result set and no init values, the base definition
        // is returned unchanged.
        if (vDiscrCols == null || (resultSet == null && initValues == null)) {
            return viewDef;
        }
        Object discrColVals[] = new Object[vDiscrCols.length];
        DBTransactionImpl trans = getDBTransactionImpl();
        int[] discrColLoadIndices = getDiscrColLoadIndices();
        Object discrVal;
        //check to see if we took non-null discr values
        boolean isDiscrColsEmpty = true;
        for (int k = 0; k < vDiscrCols.length; k++) {
            ViewAttributeDefImpl viewAttr = (ViewAttributeDefImpl)vDiscrCols[k];
            EntityImpl entity = null;
            // Entity attribute values take precedence over the result set, and the result set over
            // initValues. When resultSet is null, initValues is non-null here because of the check
            // above.
            if (entities != null && viewAttr.getAttributeDefImpl() != null) {
                int entIndex = viewAttr.getEntityReference().getOrderIndex();
                if ((entIndex >= 0) && (entIndex < entities.length)) {
                    entity = entities[entIndex];
                }
            }
            if (entity != null) {
                int attrIndex = viewAttr.getAttributeDefImpl().getIndex();
                discrColVals[k] = entity.getAttribute(attrIndex);
            } else if (resultSet != null) {
                int loadIndex = discrColLoadIndices[k];
                if (loadIndex >= 0) {
                    // Load indices are zero-based, while JDBC columns start at 1. A negative index
                    // means the column is not fetched, and the value stays null.
                    discrColVals[k] = viewAttr.loadFromResultSet(resultSet, loadIndex + 1, trans);
                }
            } else if ((discrVal = initValues.getAttribute(viewAttr.getName())) != null) {
                discrColVals[k] = discrVal;
            }
            if (discrColVals[k] != null) {
                isDiscrColsEmpty = false;
            }
        }

        ViewDefImpl discrVDef = (ViewDefImpl)viewDef.findDefForDiscrValues(discrColVals, true);
        if (discrVDef == null) {
            // A miss is tolerated only when the values came from initValues and none was set; then
            // the base definition is used. A miss on a fetched row, or on non-null values, returns
            // null.
            if (resultSet == null && isDiscrColsEmpty) {
                discrVDef = viewDef;
            } else {
                String discrStr = null;
                if (Diagnostic.isOn()) {
                    discrStr = "Discr values: ";
                    for (int k = 0; k < discrColVals.length; k++) {
                        if (k > 0)
                            discrStr += ",";
                        discrStr += discrColVals[k];
                    }
                    Diagnostic.println("ViewObjectImpl.findViewDefFromDiscrVals: returning null, no matching discrVals for " +
                                       getName());
                    Diagnostic.println("  " + discrStr);
                }
                return null;
            }
        }
        return discrVDef;
    }

    public ViewRowImpl createInstance(ViewRowSetImpl viewRowSet, AttributeList attrValList) {
        // Read-only view objects cannot create rows.
        if (isReadOnly()) {
            throw new ReadOnlyViewObjectException(getName());
        }
        ViewRowImpl row = null;
        ViewDefImpl viewDef = findViewDefFromDiscrVals(null, attrValList);
        // If no subtype matches the discriminator values, the row is created from the base
        // definition.
        if (viewDef == null) {
            viewDef = getViewDef();
        }
        row = viewDef.newInstance(null, null, this, viewRowSet, attrValList);

        // Finder views do not get foreign key values from the row set.
        if (!viewDef.isFinderView()) {
              // init foreign keys from the row set
              viewRowSet.initForeignKeyValues(row);
        }

        // Foreign key values from the row set are set before callCreate runs.
        row.callCreate(attrValList, null, null);
        return row;
    }

    int getPrimaryEntityReferenceIndex() {
        int retIndex = 0;
        EntityReference[] eRefs = mViewDef.getEntityReferences();
        if (eRefs != null)
          for (int i = 0; i < eRefs.length; i++) {
            // Outer-join participants are skipped, so the result is the first inner-joined entity
            // reference. It is 0 when none qualifies or there are no references.
            if (ViewDefImpl.isEntityOuterJoinParticipant(eRefs, i))
              continue;
            retIndex = i;
            break;
          }
        return retIndex;
    }

    EntityImpl getPrimaryEntity(ViewRowImpl row) {
        EntityImpl[] entities = row.getEntities();
        EntityImpl firstCandidate = null;
        if (entities != null) {
          int index = getPrimaryEntityReferenceIndex();
          // If the row holds fewer entities than the primary index needs, null is returned.
          if (entities.length > index) {
            firstCandidate = entities[index];
          }
        }
        return firstCandidate;
    }

  protected ViewRowImpl createInstanceWithEntities(int[] eoIndices,
                                                   EntityImpl[]  entities,
                                                   ViewRowSetImpl viewRowSet,
                                                   AttributeList attrValList) {
    // Use the view definition matching the discriminator values, if any;
    // otherwise fall back to this view object's definition.

    ViewDefImpl viewDef = findViewDefFromDiscrVals(null, attrValList, entities);
    ViewRowImpl row = null;

    // No matching discriminator values: the default view row class of this view object is used.
    if (viewDef == null) viewDef = getViewDef(); // use default viewRowClass
    row = viewDef.newInstance(eoIndices, entities, this, viewRowSet, attrValList);
    
    // Run create handling only when the primary entity is in post state 0 or -1.
    EntityImpl primaryEntity = this.getPrimaryEntity(row);
    // Create handling runs only for a primary entity in post state 0 or -1; rows without a primary
    // entity skip it.
    if ((primaryEntity != null)  && (primaryEntity.getPostState() == 0 ||
        primaryEntity.getPostState() == -1)){    
        row.callCreate(attrValList, eoIndices,entities);
    }
        
    return row;
  }

  public ViewRowImpl createInstanceFromResultSet(QueryCollection qc,
                                                 ResultSet resultSet) {
    ViewRowImpl viewRow = createRowFromResultSet(qc, resultSet);
    if (viewRow != null) {
      try {
        viewRow.entityCacheAdd();
      } catch (DeadEntityAccessException ex) {
        //This error could happen when range paging if rows deleted by another session
        //in a lower range. So ignore this error and skip the row.
        if (Diagnostic.isOn() && qc.isRangePaging()) {
          Diagnostic.println("*** Ignore deleted row error for range query.");
        }
        // A null result means this row is skipped; callers must not treat it as the end of the
        // result set.
        return null;
      }
    }
    return viewRow;
  }

  protected ViewRowImpl createNewRowForCollection(Object qc) {
    ViewDefImpl viewDef = getViewDef();
    return viewDef.createBlankInstance(null, null, this,
                                       (QueryCollection)qc, null, null, false);
  }

  protected ViewRowImpl createAndInitRowForCollection(Object qc, AttributeList initVals) {
    ViewDefImpl viewDef = findViewDefFromDiscrVals(null,initVals);
    return viewDef.createBlankInstance(null, null, this,
                                       (QueryCollection)qc, null, initVals, false);
   
  }

  protected void populateAttributeForRow(ViewRowImpl row, int index,
                                         Object value) {
     row.populateAttribute(index, value);
  }

  // fetched attribute list; computed once and cached.
  protected int[] getDiscrColLoadIndices() {

    AttributeDefImpl[] discrColumns = getViewDef().getDiscrColumns();

    // Cached after the first computation; when the view definition has no discriminator columns,
    // nothing is computed.
    if (discrColumns != null && mDiscrColLoadIndices == null) {
      mDiscrColLoadIndices = calcDiscrColLoadIndices(discrColumns, getAttributeDefs(), this);
    }
    return mDiscrColLoadIndices;
  }

  /**
   * Different from the ViewDef, the list of ERefs and their attributes used by a VO may 
   * change dynamically because of select list changes.  This method calculates the discriminator 
   * column indices by entity reference.
   * 
   * @param eRef The entityReference whose discriminator info is requested.
   * @return the discriminator column indices by entity reference for ERefs involved with this VO.
   */
  int[] getDiscrColLoadIndicesByERef(EntityReference eRef) {
    // Without runtime select list generation the reference's own precomputed indices apply.
    if (!isRuntimeSelectFromGenerationInternal()) {
        return eRef.getDiscrColLoadIndices(null);
    }
    
    // Built once, keyed by entity reference name. Only selected references that have discriminator
    // columns get an entry, so the lookup below returns null for any other reference.
    if (getCustInfo().mDiscrColLoadIndicesByERef == null) {
      mCustInfo.mDiscrColLoadIndicesByERef = new HashMap<>();
      
      // Build the list of ERefs that have discriminators
      EntityReference[] eRefs = getViewDef().getEntityReferences();
      
      for (EntityReference discrERef : eRefs) {
        // Build a local list of discriminator attributes for the ERef
        if (isEntityReferenceSelected(discrERef)) {
          AttributeDefImpl[] discrColumns = discrERef.getDiscrColumns();
          if (discrColumns != null) {
            int[] eRefDiscrIndices = calcDiscrColLoadIndices(discrColumns, getAttributeDefs(), this);

            // Add the discriminator attributes to the indices for this VO
            mCustInfo.mDiscrColLoadIndicesByERef.put(discrERef.getName(),eRefDiscrIndices);
          }
        }
      }
    }
    
    return (int[]) getCustInfo().mDiscrColLoadIndicesByERef.get(eRef.getName());
  }

  // that is unselected or of another kind gets -1.
  static int[] calcDiscrColLoadIndices(AttributeDefImpl[] discrColumns, AttributeDef[] attrDefs, ViewObjectImpl vo) {
    
    // Get a list of the discriminator column indices. Only selected attributes
    // of kind 0 or 1 take a slot in the load list; any other attribute gets -1.
    int[] discrColLoadIndices = new int[discrColumns.length];
    
    for (int j = 0; j < discrColumns.length; j++) {
      int indx = 0;
      boolean found = false;
      discrColLoadIndices[j] = -1;          
      for (int j2 = 0; j2 < attrDefs.length; j2++) {
        // Count attributes.
        AttributeDefImpl attrDef = (AttributeDefImpl)attrDefs[j2];
        byte kind = attrDef.getAttributeKind();
        boolean isAttrSelected = false;              
        if (vo != null) {
          isAttrSelected = vo.isAttributeSelected(attrDef);
        } else {
          isAttrSelected = attrDef.isSelected();
        }
        // Parsed as (kind not 0 and not 1) or not selected; either way the attribute takes no load
        // slot.
        if (kind != 0 && kind != 1 || !isAttrSelected) {
          if (attrDef.getName().equals(discrColumns[j].getName())) {
            // we arrived to the required attribute definition, which takes no slot
            // in the load list, therefore the index stays -1
            found = true;
            break;
          }
        } else {
          // attrDef takes a slot in the load list, increase indx
          if (attrDef.getName().equals(discrColumns[j].getName())) {
            // we arrived to the required attribute definition;
            // indx calculated till here is its load index
            found = true;
            discrColLoadIndices[j] = indx;       
            break;
          } else {
            indx++;
          }
        }
      }
      if (!found) {        
        Diagnostic.ASSERT(false, "Discr attr " + discrColumns[j].getName() + " not found in the attr list");
      }
    }
    return discrColLoadIndices;
  }

  protected ViewRowImpl createRowFromResultSet(Object iqc, ResultSet resultSet) {
    // A null result set yields no row.
    if (resultSet == null) {
      return null;
    }
    ViewRowImpl row = null;
    QueryCollection qc = (QueryCollection)iqc;
    if (checkRowLimit(qc.getCollectionSize(), qc)) {
      ViewDefImpl viewDef = findViewDefFromDiscrVals(resultSet,null);
      if (viewDef == null) viewDef = getViewDef(); // use default viewRowClass
    
      LoggerUtil.logFetchResultSetBegin(viewDef, qc);
      row = viewDef.createInstanceFromResultSet(this, qc, resultSet);
      LoggerUtil.logFetchResultSetEnd(row);
    }
    
    return row;
  }

    // returns false, so no 501st row is built.
    boolean checkRowLimit(int fetchedRowCount, QueryCollection qc){
    if (mRowLimit >= 0 && mMaxFetchSize == -1 && fetchedRowCount >= mRowLimit) {
      qc.setFetchComplete(true);
      qc.markMaxFetchSizeExceeded(true);
      RowLimitExceededWarning warn =
          new RowLimitExceededWarning(getFullName());
      ViewRowSetImpl vrs = findRowSetForQueryCollection(qc, false , false);
       
      warn.setSource(vrs == null ? this : vrs);
      StringBuilder msg = new StringBuilder();
      msg.append("View object ").append(getName()).
        append(" attempted to fetch rows beyond the configured row limit of ").
        append(mRowLimit);
      if (getViewDef() != null) {
         msg.append(". ViewDef: ").append(getViewDef().getFullName());
      }

      mLogger.config(msg.toString());
      getApplicationModule().addWarning(warn);
      return false;
    }

    return true;
  }

  protected int getEntityDefCount() {
    return (getViewDef() == null ? 0 : getViewDef().getEntityDefCount());
  }

  protected EntityDefImpl getEntityDef(int index) {
    return (getViewDef() == null ? null : getViewDef().getEntityDef(index));
  }

  protected EntityDefImpl[] getEntityDefs() {
    return (getViewDef() == null ? null : getViewDef().getEntityDefs());
  }

  protected int[] getLockParticipants() {
    int size = 0;
    EntityReference[] refs = getViewDef().getEntityReferences();
    if (refs != null) {
      for (int i = 0; i < refs.length; i++) {
        if (refs[i].isLockParticipant()) {
          size++;
        }
      }
    }
    int[] result = new int[size];
    // Filled from the end, so the indices come out in descending order: if references 0 and 2 take
    // part, the result is {2, 0}. The size > 0 guard also keeps a null refs array from being read.
    for (int i = 0; (size > 0) && i < refs.length; i++) {
      if (refs[i].isLockParticipant()) {
        size--;
        result[size] = i;
      }
    }
    return result;
      
  }

  protected int[] getDeleteParticipants() {
    int size = 0;
    EntityReference[] refs = getViewDef().getEntityReferences();
    if (refs != null) {
      for (int i = 0; i < refs.length; i++) {
        if (refs[i].isDeleteParticipant()) {
          size++;
        }
      }
    }
    int[] result = new int[size];
    // Filled from the end like getLockParticipants, giving descending reference indices; size > 0
    // also protects against a null refs array.
    for (int i = 0; (size > 0) && i < refs.length; i++) {
      if (refs[i].isDeleteParticipant()) {
        size--;
        result[size] = i;
      }
    }
    return result;
      
  }

  protected int[] getInsertParticipants() {
    int size = 0;
    EntityReference[] refs = getViewDef().getEntityReferences();
    if (refs != null) {
      for (int i = 0; i < refs.length; i++) {
        if (refs[i].isInsertParticipant()) {
          size++;
        }
      }
    }
    int[] result = new int[size];
    // Filled from the end like getLockParticipants, giving descending reference indices; size > 0
    // also protects against a null refs array.
    for (int i = 0; (size > 0) && i < refs.length; i++) {
      if (refs[i].isInsertParticipant()) {
        size--;
        result[size] = i;
      }
    }
    return result;
      
  }

  @Concealed
  public Collection<RowFinder> getAllRowFinders(){
      RowFinderManagerImpl rowFinderManager = getRowFinderManager();
      HashMap<String,RowFinder> allRowFinders = rowFinderManager.getRowFinders();
      // Returns null, not an empty collection, when there are no row finders.
      if (allRowFinders != null)
          return allRowFinders.values();
      return null;
  }

  @Concealed
  public boolean isRowFinderAttribute(AttributeDefImpl ad) {
      Collection<RowFinder> finders = getAllRowFinders();
      if(finders !=null){
          for(RowFinder f:finders){
              // Only finders whose variables are all mapped to attributes count.
              if(f.areAllVariablesMappedToAttributes() &&
                  f.getAttributeNames()!=null &&
                  f.getAttributeNames().contains(ad.getName()))
              return true;
          }
      }
      return false;
  }

  RowFinderManagerImpl getRowFinderManager(){
      // Created lazily on first use, layered over the view definition's row finder manager.
      if(mRowFinderManager == null)
        mRowFinderManager = new RowFinderManagerImpl(this,getViewDef().getRowFinderManager());
      return mRowFinderManager;
  }

  void addRowFinder(RowFinder finder){
      getRowFinderManager().addRowFinder(finder);
      finder.setParent(this);
  }

  RowFinder removeRowFinder(String name){
      return getRowFinderManager().removeRowFinder(name);
  }

  public Map<String,RowFinder> getRowFinders(boolean includeDefaultRowFinders){
      return getRowFinderManager().getRowFinders(includeDefaultRowFinders);          
  }

  public RowFinder lookupRowFinder(String name){
      return getRowFinderManager().lookupRowFinder(name);
  }

  public RowFinder findRowFinder(String name){
      RowFinder rdef = lookupRowFinder(name);
      if( rdef != null)
          return rdef;
      // Unlike lookupRowFinder, a missing name raises NoDefException rather than returning null.
      throw new NoDefException(93, name,getName());
  }

  public ViewAccessorDef lookupViewAccessorDef(String vaName) {
    // Accessors added to this instance are searched first, so they shadow view definition
    // accessors of the same name.
    if (mViewAccessorDefs != null) {
      for (int j = 0; j < mViewAccessorDefs.size(); j++) {
          ViewAccessorDef vaDef =(ViewAccessorDef) mViewAccessorDefs.get(j);
          if (vaDef.getName().equals(vaName)) {
             return vaDef;
          }
      }
    }
    return getViewDef().lookupViewAccessorDef(vaName);
  }

 public ViewAccessorDef findViewAccessorDef(String name) {
     ViewAccessorDef va = lookupViewAccessorDef(name);
     if (va != null) {
         return va;
     }
     // Unlike lookupViewAccessorDef, a missing name raises NoDefException rather than returning
     // null.
     throw new NoDefException(32, name,getName());
 }

  public ArrayList getViewAccessorDefsInternal() {
      return (ArrayList)getViewAccessorDefs();
  }

  public List getViewAccessorDefs() {
      ArrayList vaDefsFromDef = getViewDef().getViewAccessorDefs();
      if (mViewAccessorDefs == null) {
        return vaDefsFromDef;
      } else {
        // With accessors on both levels the two named lists are merged; otherwise whichever list
        // exists is returned as is.
        if (vaDefsFromDef == null) {
          return mViewAccessorDefs;
        } else {
           return JboEnvUtil.mergeNamedObjectLists(new List[] { vaDefsFromDef,
                                                                mViewAccessorDefs });
        }
      }
  }

  List getVOViewAccessorDefs() {
    return mViewAccessorDefs;
  }

  @Concealed
  protected AttributeDefImpl addViewAccessorDef(ViewAccessorDef vaDef) {
    initViewAttributeDefImpls();
    if (mViewAccessorDefs == null) {
       mViewAccessorDefs = new ArrayList(4);
    }
    int vaAttrIndex = mAttrDefs.length;

    // A personalized accessor replaces the one with the same name and reuses its attribute index
    if (vaDef.isForPersonalization()) {
        for (int i = 0; i < mViewAccessorDefs.size(); i++) {
            if (((ViewAccessorDef)mViewAccessorDefs.get(i)).getName().equals(vaDef.getName())) {
                mViewAccessorDefs.remove(i);
                break;
            }
        }
        // A personalized accessor keeps the index of the existing attribute of the same name, so
        // findAttributeDef must succeed here.
        vaAttrIndex = findAttributeDef(vaDef.getName()).getIndex();
    }
    mViewAccessorDefs.add(vaDef);
    vaDef.getBoundParameters().resolve(this);
    ViewAttributeDefImpl attrRef =
        new ViewAttributeDefImpl(vaDef.getName(), null,
                                null,vaAttrIndex, 
                                (byte) 4, 
                                JBOClass.findDataClass("java.lang.Object"),
                                false, null, null, this );
    attrRef.setUpdateableFlag((byte) 2);
    attrRef.setAttributeKind((byte) 7);
    if (vaDef.isForPersonalization()) {
        // The existing slot is overwritten in place, so other indices and the dynamic block offset
        // do not move.
        mAttrDefs[attrRef.getIndex()] = attrRef;
    } else {
        addViewAttrDef(attrRef);
    }
    // Taken from attrRef after it is added because addAttrDef may insert it before the dynamic
    // attributes, giving it an index other than vaAttrIndex.
    vaDef.setResultIndex(attrRef.getIndex());
    return attrRef;
  }

 /**
  * Adds the attribute definition and records it among the changed attribute definitions.
  */
  void addViewAttrDef(ViewAttributeDefImpl attr) {
    initViewAttributeDefImpls();
    addAttrDef(attr);
    if( getCustInfo().mChangedAttrDefs == null){
        mCustInfo.mChangedAttrDefs = new ArrayList(10);
    }
    mCustInfo.mChangedAttrDefs.add(attr);
    // Cleared so the entity-to-view attribute mapping is rebuilt with the new attribute.
    mCustInfo.mEAttrToVOAttrsMap = null;
    AttributeDefImpl eoAttr = attr.getAttributeDefImpl();
    // Forward dependencies are re-resolved only when the attribute or its entity attribute has
    // backward dependencies.
    if ((attr.mBackwardDep != null && attr.mBackwardDep.size() > 0) ||
        (eoAttr != null && eoAttr.mBackwardDep != null && eoAttr.mBackwardDep.size() > 0)) {
        // Only invalidate if there are backward deps
       mCustInfo.mForwardDepsResolved = false;
    } 
  }

    protected void checkAddAttrDef(ViewAttributeDefImpl attr){
        if(!isInternal()){
            // Only logged, never thrown, and only once a query collection exists for a
            // non-internal view object; dynamic (kind 4) attributes are exempt.
            if(mQCs.size()>0){
                if(attr.getAttributeKind() == 4)
                    return;
                ADFLogger logger = ADFLogger.createADFLogger(this.getClass().getName());
                if(logger.isSevere()){
                    StringBuilder sb = new StringBuilder();
                    sb.append("Illegal addition of attribute to VO:  [").append(getFullName());
                    sb.append(", ").append(attr.getName()).append("]\n");
                    sb.append(JboEnvUtil.buildExceptionStack(null,"Non-dynamic attributes may not be added after a VO is executed."));
                 logger.severe(sb.toString());
                }
            }
        }
    }

  protected void remapAttrIndex(ViewAttributeDefImpl attr, int newIdx){
      ;
  }

  // Dynamic attributes (kind 4) are kept in one block after the other attributes.
  void addAttrDef(ViewAttributeDefImpl attr) {
    synchronized (getSyncLock()) {
          checkAddAttrDef(attr);
      
      byte kind = attr.getAttributeKind();
      int idx = mAttrDefs.length;
      // non-dynamic attributes are inserted before the dynamic ones
      if (kind != 4 && mDynAttrOffset >= 0) {
          idx = mDynAttrOffset;
          mDynAttrOffset++;
      } else if (kind == 4 && mDynAttrOffset < 0) {
          // if the first dyn attr is added set the mDynAttrOffset
          mDynAttrOffset = idx;
      }        
      mAttrDefs = insertAttribute(attr, mAttrDefs, idx);
      
      // adjust attrSelectionFlags size after the attribute has been added
      if (mAttrSelectionFlags != null && !mAttrSelectionFlags.isEmpty()) {                
        int newSize = mAttrDefs.length;
        SparseArray oldAttrSelectionFlags = mAttrSelectionFlags;
        mAttrSelectionFlags = new SparseArray(newSize);
        for (int i = 0; i < newSize; i++) {
          if (oldAttrSelectionFlags.isPopulated(i)) {
            mAttrSelectionFlags.set(i, oldAttrSelectionFlags.get(i));
          }          
        }
      }

      // recalculate the attribute indices from the insertion point on
      for (int j = idx; j < mAttrDefs.length; j++) { 
          // The hook runs before setIndex, so an override still sees the old index through
          // getIndex().
          remapAttrIndex(mAttrDefs[j],j);
          mAttrDefs[j].setIndex(j);
      }

      if (mAttrDefsTab != null) {
        mAttrDefsTab.put(attr.getName(), attr);
      } else {
        // Lookup by name switches to a hash table once there are more than 15 attributes; it is
        // sized to twice the attribute count and then kept up to date on every addition.
        if (mAttrDefs.length > 15) {
          // when #attrs exceeds 15, set up the attrs hashtab
          mAttrDefsTab = new HashMap(mAttrDefs.length * 2);
          for (int j = 0; j < mAttrDefs.length; j++) {
            mAttrDefsTab.put(mAttrDefs[j].getName(), mAttrDefs[j]);
          }
        }
      }
      if (mSelectedInQueryAttrs != null && attr.isSelectedStatic()) {
        mSelectedInQueryAttrs.add(attr.getName());
      }
      
      // set up the list of attributes with transient expressions
      if (attr.hasTransientExpression()){
          int noAttrDefsWithTransExpr = (mAttrDefsWithTransExpr == null ? 0 : mAttrDefsWithTransExpr.length);
          int transDynamicIdx = noAttrDefsWithTransExpr;
          
          // The new entry goes in front of the first kind 4 entry, or at the end if there is none,
          // so non-dynamic entries stay ahead of dynamic ones.
          if (noAttrDefsWithTransExpr > 0){
            // insert before the first dynamic attribute in the list
              transDynamicIdx = 0;
              for (ViewAttributeDefImpl attrDef : mAttrDefsWithTransExpr) {
                  if (attrDef.getAttributeKind() == 4) break;
                  transDynamicIdx++;                
              }
          }
          mAttrDefsWithTransExpr = insertAttribute(attr, mAttrDefsWithTransExpr, transDynamicIdx);
      }
      
      // adjust changed attr indices to the new size
      mChangedAttrIndices = new int[mAttrDefs.length];

      // Extend the map info for attribute kinds 0, 5, 1, 3 and 7; slots between the
      // old end and the new attribute get empty entries.
      if (((kind == 0) || (kind == 5)) ||
          (kind == 1) || (kind == 3) || (kind == 7))
      {
        MapInfo [] mi = getMapInfo();
        if (mi != null){
            // Sized to reach the new attribute's slot. With 4 entries and idx 6, slots 4 and 5 get
            // MapInfo(-1, -1) and slot 6 gets the new mapping.
            getCustInfo().mMapInfo = new MapInfo [idx + 1];
            System.arraycopy(mi, 0, mCustInfo.mMapInfo, 0, mi.length);   
            boolean isEmptyMapInfoInserted = false;
            for (int j = mi.length; j < mCustInfo.mMapInfo.length; j++){
                mCustInfo.mMapInfo[j] = new MapInfo(-1, -1);
                isEmptyMapInfoInserted = true;
            }
            int attrIndex = -1, entIndex = -1;
            if ((kind == 0) ||
                (kind == 5) ||
                ((kind == 1) && (attr.getAttributeDefImpl() != null))) {
                entIndex = attr.getEntityReference().getOrderIndex();
                attrIndex = attr.getAttributeDefImpl().getIndex();
            }
            else if (attr.getAttributeStorage() == AttributeDef.AttributeStorageEnum.collection) {
                // The current count is the new attribute's slot, and the counter is bumped
                // afterwards, so a first custom collection attribute maps to the current
                // collection count.
                attrIndex = getCollectionStorageAttributeCount();
                ++mCustInfo.mCustomCollStorageAttrCount;
            }
            else {
                // The current calculated count is the new attribute's slot, and the counter is
                // bumped afterwards.
                attrIndex = getCalculatedAttributeCount();
                ++mCustInfo.mCustomCalcAttrCount;
            }
            mCustInfo.mMapInfo[idx] = new MapInfo(attrIndex, entIndex);
            
            if (isEmptyMapInfoInserted && mSparseArrayLogger.isFinest()) {
                // Logging failures are caught here so they never abort the attribute addition.
                try {
                    StringBuilder buf = new StringBuilder();
                    buf.append("ViewObjectImpl#addAttrDef (Empty mapInfo inserted) -> ").append("VO name: "+getFullName()).append("; Def: "+mViewDef.getFullName()+"\n");
                    buf.append("MapInfo:\n");
                    for (MapInfo mapInfo :mCustInfo.mMapInfo) {
                        buf.append(mapInfo.getIndex()+"/"+mapInfo.getSourceIndex()+"\n");
                    }
                    buf.append("Attributes:\n");
                    for (ViewAttributeDefImpl vAttr :mAttrDefs) {
                        buf.append(vAttr.getName()+"/"+vAttr.getIndex()+"/"+vAttr.getAttributeKind()+"\n");
                    }
                    mSparseArrayLogger.finest(JboEnvUtil.buildExceptionStack(null,buf.toString()));
                }
                catch (Exception e) {
                    mSparseArrayLogger.finest("ViewObjectImpl#addAttrDef (Exception while logging)");
                    mSparseArrayLogger.finest(e);
                }
            }
        }               
      }
    }       
  }

  /**
   * Insert Attribute Def into the Attribute Def array at the specified index
   * Size of the Attribute def array changes
   *
   *@param attr - Attribute Def to insert
   *@param source - existing Attribute Def array into which to insert
   *@param idx index at which to insert
   * @return new Attribute Def arry with the insert
   */
  private static ViewAttributeDefImpl[] insertAttribute(ViewAttributeDefImpl attr, ViewAttributeDefImpl[] source,
                                                        int idx) {
    // A null source is treated as empty and gives a one-element array, so idx must then be 0.
    // Example: source of length 3 and idx 1 gives length 4: source[0] goes to slot 0, attr to slot
    // 1, and source[1..2] to slots 2..3.
    ViewAttributeDefImpl[] target = new ViewAttributeDefImpl[source == null ? 1 : source.length + 1];

    // For idx 0 nothing precedes the new entry, so the copy is skipped.
    if (idx > 0) {
      System.arraycopy(source, 0, target, 0, idx);
    }
    // set the new inserted Def
    target[idx] = attr;

    // When idx equals source.length the entry is appended and there is no tail to shift.
    if (source != null && idx < source.length) {
      System.arraycopy(source, idx, target, idx + 1, source.length - idx);
    }
    return target;
  }

  @Concealed
  public OperationSupplier getGlobalOperations() {
    return getViewDef().getGlobalOperations();
  }

  public OperationSupplier getScriptRowOperations() {
    return getScriptRowOperationDefinitions();
  }

  public OperationDefinitionsImpl getOperationDefinitions() {
    ComponentOperations co = fetchComponentOperations();
    if (co == null)
      return null;
    return co.getOperations();
  }

  public OperationDefinitionsImpl getRowOperationDefinitions() {
    ComponentOperations co = fetchComponentOperations();
    if (co == null)
      return null;
    return co.getRowOperations();
  }

  public OperationDefinitionsImpl getScriptOperations() {
    ComponentOperations co = fetchComponentOperations();
    if (co == null)
      return null;
    return co.ensureScriptOps();
  }

  public OperationDefinitionsImpl getScriptRowOperationDefinitions() {
    ComponentOperations co = fetchComponentOperations();
    if (co == null)
      return null;
    return co.ensureScriptRowOps();
  }

  // A null exprDef or an unnamed exprDef resolves to the "DynamicCodeSource" code source.
  public ExprCodeSource ensureCodeSource(ExprDef exprDef) {
    String name = exprDef != null ? exprDef.getCodeSourceName() : null;
    if (name == null) {
      name = "DynamicCodeSource";
    }
    CodeSourceImpl codeSource = null;

    ComponentOperations ops = fetchComponentOperations();
    if (ops != null) {
      codeSource = ops.getCodeSource(name);
    }
    if (codeSource == null) {
      // A missing code source is created as a Dynamic type and registered with the operations,
      // creating those operations if none exist.
      codeSource = new CodeSourceImpl(name, ExprCodeSource.Type.Dynamic, exprDef.getContentType());
      if (ops == null) {
        ops = createComponentOperations();
      }
      ops.addCodeSource(codeSource);
    }
    return codeSource;
  }

  // and returned.
  public ExprCodeSource editCodeSource(ExprCodeSource codeSource) {
    // Only CodeSourceImpl instances are edited here; others are returned as is
    if (!(codeSource instanceof CodeSourceImpl)) {
      return codeSource;
    }
    ComponentOperations ops = fetchComponentOperations();
    if (ops == null) {
      ops = createComponentOperations();
    }
    // Pinning the operations here makes every later fetch see this edit.
    mModifiedComponentOperations = ops;
    ops.updateCodeSource((CodeSourceImpl)codeSource);
    return ops.getCodeSource(codeSource.getName());
  }

  /**
   * Finds an expr def object by its owner path
   * @param type kind of the expressions
   * @param path a path derived from the type
   * @return specified expr def object or null if not found
   */
  public ExprDef lookupExprDef(OwnerType type, String path) {
    switch (type) {
    // Expression and DefaultValue both resolve to the attribute's transient expression. Only
    // RecalcExpression uses the recalc expression.
    case Expression:
    case DefaultValue:
    case RecalcExpression: {
      AttributeDefImpl attrDef = (AttributeDefImpl)lookupAttributeDef(path);
      if (attrDef != null) {
        if (type == OwnerType.RecalcExpression) {
          return attrDef.mRecalcExpressionDef;
        }
        return attrDef.mTransientExpressionDef;
      }
      // When no attribute matches, lookup falls through to the definition.
      break;
    }
    case Variable: {
      // Here we allow variable names to be prefixed with the view accessor name that owned that variable
      // Otherwise we assume the variable belong to the main data set
      String[] pathTokens = path.split("\\.");
      VariableManager varMgr = null;
      String varName = null;
      // "Acc.Var" looks up Var in rowset Acc's variables. Tokens beyond the second are ignored,
      // and an unknown rowset yields no variable manager and falls through to the definition
      // lookup.
      if (pathTokens.length > 1) {
        // We have a qualified variable which includes a rowset in the first token
        RowSet rowSet = findRowSet(pathTokens[0]);
        if (rowSet != null) {
          varMgr = rowSet.getVariableManager();
        }
        varName = pathTokens[1];
      } else {
        varMgr = getVariableManager();
        varName = pathTokens[0];
      }

      if (varMgr != null) {
        VariableImpl var = (VariableImpl)varMgr.lookupVariable(varName);
        if (var != null) {
          return var.getTransientExpressionDef();
        }
      }
      break;
    }
    case BoundParameter: {
      String[] pathTokens = path.split("\\.");
      // A bound parameter path must be exactly "accessor.parameter". Unlike the other cases,
      // failure returns null without consulting the definition.
      if (pathTokens.length != 2) {
        ExprDefUtils.logInvalidExprPath(type, path);
        return null;
      }
      ViewAccessorDef acc = lookupViewAccessorDef(pathTokens[0]);
      BoundParameter param = null;
      if (acc != null) {
        BoundParameters params = acc.getBoundParameters();
        if (params != null) {
          param = params.getBoundParameter(pathTokens[1]);
        }
      }
      if (param != null) {
        return param.getTransientExpressionDef();
      }
      ExprDefUtils.logInvalidExprPath(type, path);

      return null;
    }
    }
    // resort to definition objects for all other types
    return ((RemotableCompDef)getDef()).lookupExprDef(type, path);
  }

  // the definition's operations. The copy is built again on each call and is not cached.
  ComponentOperations fetchComponentOperations() {
    // A modified instance is returned as is
    if (mModifiedComponentOperations != null) {
      return mModifiedComponentOperations;
    }
    if (mComponentOperations != null) {
      // A personalized instance is cached only by
      // loadOrCreateComponentOperationsForPersonalization.
      return (ComponentOperations)mComponentOperations.get();
    }
    RemotableCompDef def = (RemotableCompDef)getDef();
    PDefComponentOperations pdefCO = getPDefComponentOperations();
    // Simply return the definition one if not personalization applied
    if (pdefCO == null) {
      ComponentOperations defCO = def.getComponentOperations();
      if (defCO != null) {
        defCO = new ComponentOperations(defCO);
        defCO.setOwner(this);
        defCO.setOwnerName(this.getFullNameForPersDef());
        defCO.resolveDefObject();
      }
      return defCO;
    }
    // Now apply the personalization layer on top on the clone instance
    ComponentOperations modCO =  loadOrCreateComponentOperationsForPersonalization();
    pdefCO.personalize(modCO);
    return modCO;
  }

  // While true, it is repeated on every call.
  private PDefComponentOperations getPDefComponentOperations() {
    if ((mHasPersonalizedComponentOperations == null || mHasPersonalizedComponentOperations)) {
      if (mHasPersonalizedComponentOperations == null) {
        mHasPersonalizedComponentOperations = false;
      }
      RemotableCompDef def = (RemotableCompDef)getDef();
      if (def != null && (def.isCustomizationEnabled() || def.isPersonalizationEnabled())) {
        PersDefBase pdefView = findPersDefObject();
        PDefComponentOperations pdefCO = null;
        if ((Object)pdefView instanceof PDefComponentObjectBase) {
          pdefCO = ((PDefComponentObjectBase)(Object)pdefView).getComponentOperations();
        }
        if (pdefCO == null) {
          String fullName = this.getFullNameForPersDef() + "Operations";
          pdefCO = (PDefComponentOperations)getDefinitionManager().findPersDefObject(fullName, 291, PDefComponentOperations.class, true);
        }
        if (pdefCO != null) {
          mHasPersonalizedComponentOperations = true;
          // The found object is deregistered before it is handed back to be applied.
          pdefCO.deregisterPDefCO();
          return pdefCO;
        }
      }
    }
    return null;
  }

  ComponentOperations loadOrCreateComponentOperationsForPersonalization() {
    RemotableCompDef def = (RemotableCompDef)getDef();
    // Create the operations from scratch if the definition has none
    ComponentOperations modCO = def.getComponentOperations();
    if (modCO == null) {
      modCO =  createComponentOperations();
    } else {
      // Clone the base definition instance so that
      // the customization layers are kept separately
      modCO = new ComponentOperations(modCO);
      modCO.setOwner(this);
      modCO.setOwnerName(this.getFullNameForPersDef());
      modCO.resolveDefObject();
    }
    // The cache holds the instance before personalization is applied to it, and
    // fetchComponentOperations then personalizes that same instance.
    mComponentOperations = new ScopeCachedSoftReference(modCO, getFullName());
    return modCO;
  }

  private ComponentOperations createComponentOperations() {
    ComponentOperations ops = new ComponentOperations();
    ops.setFullName(this.getFullNameForPersDef() + "Operations");
    ops.setOwner(this);
    ops.setOwnerName(this.getFullNameForPersDef());
    ops.setGlobal(false);
    ops.resolveDefObject();
    return ops;
  }

  /**
   * Personalize the ViewObject's transient view attribute Definition objects.
   *
   * @param pAttr personalized attribute
   * @param vAttr attribute personalization is applied to
   */
  @Concealed
  protected void personalizeViewAttributeDef(PDefAttribute pAttr, ViewAttributeDefImpl vAttr) {
    String attrName = vAttr.getName();
    // If the name of the attribute may be changed then then mapping to entity may also change
    // Need to do this before the attribute is refered through the EO using the old name, and rename
    reparentEntityMappedAttribute(attrName);

    pAttr.applyAttributePersonalization(vAttr);
  }

  @Concealed
   protected void personalizeTransientExprAndDefValForBeans(ViewAttributeDefImpl vAttr, String pExpr, Object pDefVal) {
    vAttr.initTransExprAndDefVal(pExpr, pDefVal);
   }

  protected void personalizeAttributeDef(PDefAttribute pAttr) {
    ViewAttributeDefImpl attrDef = (ViewAttributeDefImpl)findAttributeDef(pAttr.getName());
    ViewAttributeDefImpl attrDefCopy = ensureCloned(attrDef);
    // save the current backward dependencies to see for
    // changes as a result of personalization
    List backwardDep = attrDef.mBackwardDep;
    personalizeViewAttributeDef(pAttr, attrDefCopy);
    //Set the attribute for runtime again since personalization can change this.
    attrDefCopy.setForRuntime();
    if (attrDefCopy.mBackwardDep != backwardDep) {
      resetForwardDependencies();
    }

  }

  public void hideAttributeDef(String attrName) {
    initViewAttributeDefImpls();
    ViewAttributeDefImpl vAttrDefInstance = (ViewAttributeDefImpl)findAttributeDef(attrName);
    // Mark a cloned instance with the hidden attribute kind
    if (vAttrDefInstance.getAttributeKind() != 99) {
      vAttrDefInstance = ensureCloned(vAttrDefInstance);
      vAttrDefInstance.setAttributeKind((byte) 99);
    }
  }

  // list unchanged.
  void removeAttrDef(AttributeDef attr) {
    synchronized (getSyncLock()) {
      int j;
      for (j = 0; j < mAttrDefs.length; j++) {
        if (attr == mAttrDefs[j]) {
          ViewAttributeDefImpl[] newAttrDefs = new ViewAttributeDefImpl[mAttrDefs.length - 1];
          int j3 = 0;
          for (int j2 = 0; j2 < mAttrDefs.length; j2++) {
            if (j2 != j) { // skip ones that are being removed
              if (j2 > j) {
                // The removed attr itself is skipped here, so its getIndex() below still reports
                // its old position.
                mAttrDefs[j2].mIndex--;
              }
              newAttrDefs[j3++] = mAttrDefs[j2];
            }
          }
          mAttrDefs = newAttrDefs;
          // Only a positive offset is lowered, and only when the removed attribute sat before it.
          if ((mDynAttrOffset < 0 || attr.getIndex() < mDynAttrOffset) && mDynAttrOffset > 0) {
            mDynAttrOffset--;
          }
          // remove from HashMap
          if (mAttrDefsTab != null) {
            mAttrDefsTab.remove(attr.getName());
          }
          // remove from the selected-in-query attribute names
          if (mSelectedInQueryAttrs != null) {
            mSelectedInQueryAttrs.remove(attr.getName());
          }
          break;
        }
      }
      // This list is pruned separately because an attribute may appear here without being found in
      // mAttrDefs, or the reverse.
      if (mAttrDefsWithTransExpr != null) {
        for (int j1 = 0; j1 < mAttrDefsWithTransExpr.length; j1++) {
          if (attr == mAttrDefsWithTransExpr[j1]) {
            ViewAttributeDefImpl[] newAttrDefsWithTransExpr = new ViewAttributeDefImpl[mAttrDefsWithTransExpr.length - 1];
            int j3 = 0;
            for (int j2 = 0; j2 < mAttrDefsWithTransExpr.length; j2++) {
              if (j2 != j1) { // skip ones that are being removed
                newAttrDefsWithTransExpr[j3++] = mAttrDefsWithTransExpr[j2];
              }
            }
            mAttrDefsWithTransExpr = newAttrDefsWithTransExpr;
            break;
          }
        }
      }
    }
  }

  @Override
  public AttributeDef[] getAttributeDefs() {
    initViewAttributeDefImpls();
    return mAttrDefs;
  }

  // Matching is by identity, so an equal definition from another instance is not treated as a key.
  public boolean isAttributeKey(AttributeDef attrDef) {
    if (mKeyAttrRefs != null) {
      for (int j = 0; j < mKeyAttrRefs.length; j++)
        if (attrDef == mKeyAttrRefs[j]) {
          return true;
        }
    }
    return false;
  }

  /**
   * see ViewObject.getKeyAttributeDefs().
   */
  @Override
  public AttributeDef[] getKeyAttributeDefs() {
    // Without runtime SELECT generation, the internal key array itself is returned.
    initViewAttributeDefImpls();
    ViewAttributeDefImpl[] staticResult = mKeyAttrRefs;
    if (!isRuntimeSelectFromGeneration()) {
      return staticResult;
    }
    ArrayList runtimeResult = new ArrayList();
    // Refresh each key attribute definition and keep the selected ones
    for (int i = 0; i < staticResult.length; i++) {
      // This writes the refreshed definition back into mKeyAttrRefs, so the shared key array is
      // updated in place.
      staticResult[i] = (ViewAttributeDefImpl)findAttributeDef(staticResult[i].getName());
      // Key attributes that are not selected are left out, so the result may be shorter than the
      // static key.
      if (isAttributeSelected(staticResult[i])) {
        runtimeResult.add(staticResult[i]);
      }
    }
    return (ViewAttributeDefImpl[])(ViewAttributeDefImpl[])runtimeResult.toArray(new ViewAttributeDefImpl[]{});
  }

  public String getKeyNameForPK() {
    return getViewDef().getKeyNameForPK();
  }

  public boolean isKeyNameForPK(String name) {
    return getViewDef().isKeyNameForPK(name);
  }

  private void invalidateRuntimeSQL() {
    // In case this is runtime, reset the SQL so that it is regenerated
    if (isRuntimeSelectFromGeneration()) {
      mSelect = null;
      mFrom = null;
      setQueryAsChanged(true);
      mQueryChangedForRuntimeSQLGeneration = true;
    }
  }

  public KeyDef lookupAltKeyDef(String keyName) {
    return getViewDef().lookupAltKeyDef(keyName);
  }

  public KeyDef findAltKeyDef(String keyName) {
    return getViewDef().findAltKeyDef(keyName);
  }

  public AttributeDef[] getAltKeyAttrDefs(String keyName) {
    // A null key name means the primary key.
    if (keyName == null) {
      return getKeyAttributeDefs();
    }
    return getViewDef().getAltKeyAttrDefs(keyName);
  }

  /**
   * Returns zero, one, or more view attributes that are bound to the indicated underlying entity object attribute.
   * @param eoName The ENTITY_OBJECT definition name associated with the object
   * @param eoAttrName The name of an attribute declared in the ENTITY_OBJECT
   * @return Array of view attribute definitions.
   */
  public AttributeDef[] getAttrDefsForEntityAttr(String eoName, String eoAttrName) {
    int[] attrIndices = getAttrIndicesForEntityAttr(eoName, eoAttrName);
    AttributeDef[] viewAttrs = new AttributeDef[attrIndices.length];
    for (int j = 0; j < attrIndices.length; j++) {
      viewAttrs[j] = getAttributeDef(attrIndices[j]);
    }
    return viewAttrs;
  }

  /**
   * Returns the indices of the view attributes that are bound to the indicated
   * underlying entity object attribute.
   */
  public int[] getAttrIndicesForEntityAttr(String eoName, String eoAttrName) {
    // First, find and separate out all the "relevant" EntityDefs
    EntityDefImpl entDef = EntityDefImpl.findDefObject(eoName);
    EntityDefImpl[] eoBases = getEntityDefs();
    // A view with no entity bases maps no view attribute to any entity attribute.
    if (eoBases == null || eoBases.length == 0) {
      return new int[0];
    }
    // Map used to accumulate the indexes, when there are multiple entity
    // objects bases
    HashMap attrIndMap = null;

    for (int j = 0; j < eoBases.length; j++) {
      // Only bases for which eoName's definition is a base definition are considered, so one
      // entity attribute can map through several bases.
      if (entDef.isBaseDefFor(eoBases[j])) {
        // The view definition may have a mapping for this entity...
        AttributeDefImpl entAttr = null;
        try {
          entAttr = (AttributeDefImpl)eoBases[j].findAttrDefIncludingPDef(eoAttrName);
        } catch (NoDefException nde) {
          // If The attribute is not found in the entity (due to renaming)
          // Then we dont have an attribute for it in the view
          return new int[0];
        }
        int[] attrIndices = viewAttrsForEntityAttr(entAttr);
        // With a single base, no merging is needed and the indices are returned as given.
        if (eoBases.length == 1) {
          if (attrIndices == null) {
            attrIndices = new int[0];
          }
          return attrIndices;
        } else if (attrIndices != null) {
          if (attrIndMap == null) {
            attrIndMap = new HashMap(4);
          }
          // Accumulate the indexes
          for (int j2 = 0; j2 < attrIndices.length; j2++) {
            // The map is keyed by index, so an index reached through several bases is kept once.
            attrIndMap.put(new Integer(attrIndices[j2]), entAttr);
          }
        }
      }
    }
    if (attrIndMap != null) {
      int[] attrIndices = new int[attrIndMap.size()];
      int attrCount = getAttributeCount();
      int attrIndx = 0;
      // Placing the indexes in sorted order in the array
      for (int j = 0; j < attrCount; j++) {
        if (attrIndMap.get(new Integer(j)) != null) {
          attrIndices[attrIndx++] = j;
        }
      }
      return attrIndices;
    }
    return new int[0];
  }

  /**
   * Returns the count of Calculated Attributes in a ViewObject
   */
  public int getCalculatedAttributeCount() {
    int calcAttrCount = getViewDef().getCalculatedAttributeCount();
    if (mCustInfo != null) {
      calcAttrCount += mCustInfo.mCustomCalcAttrCount;
    }
    return calcAttrCount;
  }

  /**
   * @return number of view attributes which should be reported in collection attrs storage
   */
  public int getCollectionStorageAttributeCount() {
    int collStorageAttrCount = getViewDef().getCollectionStorageAttributeCount();
    if (mCustInfo != null) {
      collStorageAttrCount += mCustInfo.mCustomCollStorageAttrCount;
    }
    return collStorageAttrCount;
  }

  /**
   * @return attribute definitions which should be reported in collection attrs storage
   */
  public AttributeDef[] getCollectionStorageAttributeDefs() {
    int noCollStorageAttrCount = getCollectionStorageAttributeCount();
    // A zero count returns null rather than an empty array.
    if (noCollStorageAttrCount > 0) {
      if (mCustInfo != null && mCustInfo.mCustomCollStorageAttrCount > 0) {
        // With custom attributes, the array is recomputed on every call and stored in the
        // customization info.
        mCustInfo.mCollStorageAttrDefs =
            ViewDefImpl.computeCollectionStorageAttributeDefs(noCollStorageAttrCount, getAttributeDefs());
        return mCustInfo.mCollStorageAttrDefs;
      } else {
        return getViewDef().getCollectionStorageAttributeDefs();
      }
    } else {
      return null;
    }
  }

  /**
   * Returns the session-scoped storage for collection type attr values of this VO.
   * The session map holds, per VO signature, a map from row key to the
   * SparseArray of that row's attribute values.
   */
  Map<Key, SparseArray> getAttrValuesStorage(boolean create) {
    // Storage lives in the session, keyed first by this view's signature and then by row key. With
    // create false, nothing is added and null can be returned.
    Map sessScope = ADFContext.getCurrent().getSessionScope();
    Map<Long, Map<Key, SparseArray>> voMap = (Map)sessScope.get("__ATTR_VALUES_STORAGE_MAP__");
    if (voMap == null && create) {
      voMap = new HashMap(10);
      sessScope.put("__ATTR_VALUES_STORAGE_MAP__", voMap);
    }
    if (voMap == null) {
      return null;
    }
    // get VO storage
    Long sig = new Long(getSignature());
    Map<Key, SparseArray> attrValuesStorage = voMap.get(sig);
    if (attrValuesStorage == null && create) {
      attrValuesStorage = new HashMap(20);
      voMap.put(sig, attrValuesStorage);
    }
    return attrValuesStorage;
  }

  /**
   * Removes the session's Map that contains
   * the attribute storage for every view object.
   */
  void removeAttrValuesStorage() {
    Map sessScope = ADFContext.getCurrent().getSessionScope();
    sessScope.remove("__ATTR_VALUES_STORAGE_MAP__");
  }

  SparseArray getCollStorageAttrValues(ViewRowImpl viewRow) {
    Key ky = viewRow.getKey();
    Map<Key, SparseArray> attrValuesStorage = getAttrValuesStorage(false);
    if (attrValuesStorage == null) {
      return null;
    }
    return attrValuesStorage.get(ky);
  }

  /**
   * checks whether certain view attribute is populated for certain viewRow
   */
  boolean isCollectionAttributePopulated(ViewRowImpl viewRow, int index) {
    SparseArray values = getCollStorageAttrValues(viewRow);
    return values == null?false:values.isPopulated(index);
  }

  /**
   * @return value of certain view attribute for certain viewRow
   */
  Object getCollectionAttributeValue(ViewRowImpl viewRow, int index) {
    SparseArray values = getCollStorageAttrValues(viewRow);
    return values == null?null:values.get(index);
  }

  /**
   * sets value of certain view attribute for certain viewRow
   */
  void setCollectionAttributeValue(ViewRowImpl viewRow, int index, Object value) {
    Key ky = viewRow.getKey();
    // create attr value map for the whole VO
    Map<Key, SparseArray> attrValuesStorage = getAttrValuesStorage(true);
    // get attr value array for certain viewRow
    SparseArray values = attrValuesStorage.get(ky);
    if (values == null) {
      int collStorageAttrCount = viewRow.getCollStorageAttrCount();
      // The per-row array is sized from the row's own collection storage count.
      values = new SparseArray(collStorageAttrCount);
      attrValuesStorage.put(ky, values);
    }
    // set collection value for index
    values.set(index, value);
  }

  /**
   * Moves the collection attr values stored under the old key to the new key
   */
  void moveCollectionAttributeValues(Key oldKey, Key newKey) {
    // A null new key drops the values stored under the old key instead of moving them.
    if (newKey == null) {
      if (oldKey != null) {
        // No new key: drop the values stored under the old key
        Map<Key, SparseArray> attrValuesStorage = getAttrValuesStorage(false);
        if (attrValuesStorage != null) {
          attrValuesStorage.remove(oldKey);
        }
      }
    } else {
      SparseArray values = null;
      // get the hashmap holding key->value pairs
      Map<Key, SparseArray> attrValuesStorage = getAttrValuesStorage(false);
      if (oldKey != null && attrValuesStorage != null) {
        values = attrValuesStorage.get(oldKey);
        attrValuesStorage.remove(oldKey);
      }
      // When nothing was stored under the old key, nothing is stored under the new key.
      if (values != null) {
        // store the values under the new key
        attrValuesStorage.put(newKey, values);
      }
    }
  }

  /**
   * clears value of certain view attribute for certain viewRow
   */
  void clearCollectionAttributeValue(ViewRowImpl viewRow, int index) {
    SparseArray values = getCollStorageAttrValues(viewRow);
    if (!(values==null)) {
      values.clear(index);
    }
  }

  // getKeyAttributeDefs.
  @Override
  public AttributeDefImpl[] getPrimaryKeys() {
    initViewAttributeDefImpls();
    return mKeyAttrRefs;
  }

    private ArrayList getKeyAttributeNames () {
        AttributeDef[] primaryKeys = getKeyAttributeDefs ();
        ArrayList nameArray = new ArrayList(primaryKeys.length);
        for (int i=0; i< primaryKeys.length; i++) {
           nameArray.add(primaryKeys[i].getName());
        }
        return nameArray;
    }

    final MapInfo[] getMapInfo() {
        return getMapInfo(true);
    }

    MapInfo[] getMapInfo(boolean bCreate) {
        // Map info from the customization overrides the view definition's.
        if (mCustInfo != null && mCustInfo.mMapInfo != null) {
            return mCustInfo.mMapInfo;
        }

        if (getViewDef() == null) {
            return null;
        }

        return mViewDef.getMapInfo(bCreate);
    }

    /**
     * Returns the association (master) where clause of this view object, built from the
     * view links whose destination is this view object and from the view link accessor
     * info when one is set. The result is cached in mAssocClause.
     */
    protected String getAssociationClause(int noUserParams) {
        if (mAssocRefs == null)
            mAssocClause = "";

        // A non-empty clause is cached and returned as is. An empty result is rebuilt on every
        // call.
        if (mAssocClause != null && mAssocClause.length() > 0)
            return mAssocClause;

        // If there are associations, add in the entity association where clause
        if (mAssocRefs.size() > 0 && getViewDef().isFinderView() == false) {
            StringBuffer assocClause = new StringBuffer();
            for (int i = 0; i < mAssocRefs.size(); i++) {
                ViewLinkImpl qAssocRef = (ViewLinkImpl)mAssocRefs.get(i);

                // Only links whose destination is this view object contribute; links where it is
                // the source are skipped.
                if (qAssocRef.getDestination() != this)
                    // Include this association clause only if this VO is the destination of view link
                    continue;

                StmtWithBindVars boundStmt = qAssocRef.getViewLinkDef().getAssociationClause(this, noUserParams, qAssocRef.mReversedUsage);
                String qAssocClause = boundStmt.mStmt;
                // The bind variable count returned by each link feeds the next one, so
                // placeholders keep counting up across the joined clauses.
                noUserParams = boundStmt.mNoBindVars;

                if (qAssocClause != null) {
                    if (assocClause.length() > 0)
                        assocClause.append(" AND ");
                        
                    assocClause.append(qAssocClause);
                }
            }
            mAssocClause = assocClause.toString();
        }
        
        // The accessor clause is added only when the association where clause is not set early and
        // this instance is not used for a scan. It is joined to any link clause with AND.
        if (!AssociationDefImpl.isAssocWhereEarlySet() && mViewLinkAccessorInfo != null && !mIsForScan) {
            String assocClause = mViewLinkAccessorInfo.getAccessorDef().getAssociationClause(mViewLinkAccessorInfo.getViewLinkDef(),
                                                                                            mViewLinkAccessorInfo.isReverseAccessor(), noUserParams);

            if (mAssocClause != null && mAssocClause.length() > 0)
                mAssocClause = new StringBuffer(mAssocClause).append(" AND ").append(assocClause).toString();
            else mAssocClause = assocClause;
        }
        return mAssocClause;
    }

    @Override
    public void executeQuery() {
        getDefaultRowSet().executeQuery();
    }

    public void forceExecuteQueryOfSharedVO() {
      getDefaultRowSet().forceExecuteQueryOfSharedVO();
    }

    @Override
    public void executeEmptyRowSet() {
        getDefaultRowSet().executeEmptyRowSet();
    }

    /**
     * execute a detail query based on the master rows passed.
     * @param masterRows array of currently qualifying master rows
     * @return Array of all the rowFilterVals computed (one for each masterRow)
     */
    @Override
    public Object[] executeDetailQuery(Row[] masterRows) {
        ViewRowSetImpl rs = getDefaultRowSet();
        Object[] rowFilterVals = rs.executeDetailQuery(masterRows);
        return (rowFilterVals);
    }

    /**
     * @return the row comparator for this view object relative to the viewobject sortCriteria
     */
    public Comparator getRowComparator() {
        // The comparator is built from the sort criteria current at the first call and is reused
        // afterwards.
        if (mRowComparator == null) {
            mRowComparator = new RowComparator(getSortCriteria());
        }
        return mRowComparator;
    }

    /**
     * Sorts an array of row objects (pointers) according to the sort criteria.
     * @param rows array of row pointers which will be sorted in place
     */
    public void sortRows(Row[] rows) {
        if (rows == null)
            return;

        // Arrays.sort on objects is stable, so rows that compare equal keep their relative order.
        Arrays.sort(rows, getRowComparator());
    }

    /**
     * Disconnect the underlying ResultSet of a Row Collection
     * @param qc
     */
    protected void disconnectCollection(Object /* QueryCollection */qc) {
        ((QueryCollection)qc).disconnectCollection();
    }

    /**
     * Reconnect the ResultSet of a disconnected Row Collection
     * @param qc
     */
    protected void reconnectCollection(Object /* QueryCollection */qc) {
    	reconnectCollection(qc, 1);
    }

    void reconnectCollection(Object qc, int flags) {
      ((QueryCollection)qc).processDisconnectedParamValues();
      ((QueryCollection)qc).buildResultSet(this, flags);
    }

    /**
     * Execute the underlying database query of a Row Collection. May be
     * overridden by sub-classes.
     */
    protected void executeQueryForCollection(Object /* QueryCollection */qc, Object[] params, int noUserParams) {
        // The query runs under the sync lock shared by this view object's work, so two executions
        // on the same collection do not interleave.
        synchronized (getSyncLock()) {
            try {
                LoggerUtil.logExecuteQueryCollectionBegin((QueryCollection)qc);
                ((QueryCollection)qc).executeQuery(params, noUserParams);
                LoggerUtil.logExecuteQueryCollectionEnd(true);
            } catch (Exception e) {
                LoggerUtil.logExecuteQueryCollectionEnd(false);
                // if an exception occurred, raise the queryChanged bit to mark this VO dirty
                mQueryChanged |= 0x8000;
                if (!(e instanceof JboException))
                    e = new JboException(e);
                
                throw (JboException)e;
            }
        }
    }

    /**
     * Store the ResultSet of a QueryCollection.
     * @param rs ResultSet object being stored.
     */
    protected void setResultSetForCollection(Object Orqc, ResultSet rs) {
        QueryCollection qc = (QueryCollection)Orqc;
        qc.setResultSet(rs);
    }

    /**
     * Returns whether the underlying ResultSet has a next row.
     */
    protected boolean hasNextForCollection(Object qc) {
        return ((QueryCollection)qc).hasNextInResultSet();
    }

    protected void setFetchCompleteForCollection(Object qc, boolean val) {
        ((QueryCollection)qc).setFetchComplete(val);
    }

    protected Object getUserDataForCollection(Object handle) {
        // Accepts either a collection or its user data handle.
        if (handle instanceof QueryCollection) {
            handle = ((QueryCollection)handle).getUserDataHandle();
        }
        return ((QueryCollection.UserDataHandle)handle).getUserData();
    }

    protected void setUserDataForCollection(Object handle, Object data) {
        if (handle instanceof QueryCollection) {
            ((QueryCollection)handle).initEstimatedRowCount(-1L);

            handle = ((QueryCollection)handle).getUserDataHandle();
        }

        ((QueryCollection.UserDataHandle)handle).setUserData(data);
    }

    protected void releaseUserDataForCollection(Object handle, Object data) {
    }

    /* A utility function to return the current rangePagingStart of query collection.
    */
    final protected int getRangePageStartForCollection(Object qc) { 
      return ((QueryCollection)qc).getRangePagingStartIndex();
    }

    /**
     * @return the number of attributes in the view object.
     */
    @Override
    public int getAttributeCount() {
        initViewAttributeDefImpls();
        if (mAttrDefs == null)
            return 0;

        return mAttrDefs.length;
    }

    /**
     * Lookup and return the AttributeDef with the specified name. Throws
     * NoDefException if no such attribute exists.
     */
    @Override
    public AttributeDef findAttributeDef(String name) {
        AttributeDef a = lookupAttributeDef(name);
        if (a != null)
            return a;

        NoDefException nde = new NoDefException(131, name, getName());
        nde.setSource(getViewDef());
        throw nde;
    }

    /**
     * @param name name of the attribute to be looked up
     * @param procAccessors not used by this implementation
     * @return AttributeDef of the attribute; null otherwise
     */
    public AttributeDef lookupRawAttributeDef(String name, boolean procAccessors) {
        return lookupAttributeDef(name);
    }

    AttributeDef checkForFailedAccessor(AttributeDef attrDef) { 
      ViewDefImpl viewDef = getViewDef();
      if (viewDef !=null)
        viewDef.checkForFailedAccessor(attrDef);
      return attrDef;
    }

    /**
     * Lookup and return the AttributeDef using its identifier (name).
     * Search is case sensitive.
     */
    @Override
    public AttributeDef lookupAttributeDef(String name) {
        if (name == null)
            throw new InvalidDefNameException(131, name);

        initViewAttributeDefImpls();
        getViewDef();

        if (mAttrDefsTab != null) {
            AttributeDef attr = (AttributeDef)mAttrDefsTab.get(name);
            return attr == null ? null : checkForFailedAccessor(attr);
        } else {
            // Without the lookup table, names are compared by reference, so both the argument and
            // the stored names must be interned strings.
            name = name.intern();

            if (mAttrDefs != null) {
                for (int i = 0; i < mAttrDefs.length; i++) {
                    if (mAttrDefs[i] != null && mAttrDefs[i].getName() == name) {
                      return checkForFailedAccessor(mAttrDefs[i]);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns attribute definition at specified the zero-based index
     */
    @Override
    public AttributeDef getAttributeDef(int index) {
        initViewAttributeDefImpls();
        // An index out of range, or a view object without attributes, yields null rather than an
        // exception.
        AttributeDef attrDef = index >= 0 && mAttrDefs != null && index < mAttrDefs.length ? mAttrDefs[index] : null; 
        return checkForFailedAccessor(attrDef);
    }

    @Override
    public String getColumnNameForQuery(int index) {        
        ViewAttributeDefImpl attrDef = (ViewAttributeDefImpl)getAttributeDef(index);
        String colName = null;
        if (attrDef != null) {
          // For full SQL the alias name is used instead of the column name.
          if (isFullSql())
            colName =  attrDef.getAliasName();
          else colName =  attrDef.getColumnNameForQuery();
        }
        return colName;
    }

    /**
        * Returns number of dynamic attributes added to view object
        */
    public int getDynamicAttributeCount() {
        // For example, 10 attributes with offset 7 give 3 dynamic attributes. Without an offset
        // the count is 0.
        return mDynAttrOffset >= 0 && mAttrDefs != null ? mAttrDefs.length - mDynAttrOffset : 0;
    }

    /**
     * Returns this ViewObject's dynamic attribute offset. This method returns -1
     * when ViewObject does not have a dynamic attributes.
     * @return dynamic attribute offset
     */
    public int getDynamicAttributeOffset() {
        return mDynAttrOffset;
    }

    /**
        * Add a dynamic attribute to view object.
        * 
        * @param attrName attribute name
        * @return the new AttributeDef
        * @throw oracle.jbo.NameClashException if this attribute name is already defined.
        */
    public AttributeDef addDynamicAttribute(String attrName) {
        return addDynamicAttributeWithType(attrName, null, null);
    }

    @Override
    public AttributeDef addDynamicAttributeWithType(String attrName, String javaTypeName, String transientExpression) {
      return addDynamicAttributeWithTypeInternal(attrName, javaTypeName, transientExpression, null);
    }

    /**
     * Adds a dynamic attribute of the given type and transient expression.
     *
     * @param attrName
     * @param javaTypeName
     * @param transientExpression
     * @param attrDefClassName class name of the attribute definition to create; may be null
     */
    @Concealed
    protected AttributeDef addDynamicAttributeWithTypeInternal(String attrName, String javaTypeName, String transientExpression, String attrDefClassName) {
        // An empty name is turned into null, so the checks below treat it the same as a missing
        // name.
        if (attrName != null && attrName.length() == 0) {
            attrName = null;
        }

        initViewAttributeDefImpls();

        if (mAttrDefs == null)
            return null;

        if (getAttributeIndexOf(attrName) >= 0) {
            throw new NameClashException(131, attrName);
        }

        if (!JboNameUtil.isNameValid(attrName)) {
            throw new InvalidDefNameException(131, attrName);
        }

        Class javaType = javaTypeName == null ? null : JBOClass.findDataClass(javaTypeName);

        // Create an attribute with the specified name
        ViewAttributeDefImpl attrRef = getViewDef().createAttributeDef(attrDefClassName);
        attrRef.setName(attrName);
        attrRef.mJavaType = javaType != null ? javaType : Object.class;
        // The new attribute takes the next free index, so dynamic attributes always follow the
        // existing ones. Kind 4 is the value isDynamicAttribute tests for.
        attrRef.mIndex = mAttrDefs.length;
        attrRef.mAttrLoad = 0;
        attrRef.mKind = 4;
        attrRef.setViewObject(this);
        attrRef.mUpdateable = 2;
        attrRef.setTransientExpression(transientExpression);
        addViewAttrDef(attrRef);
        
        // The subclass definitions and their counts depend on the attribute list, so they are
        // cleared once it grows.
        if (mCustInfo !=null && mCustInfo.mSubclassDefs != null) {
          mCustInfo.mSubclassDefs.clear();
          mCustInfo.mTotalSubclassTransAttrs = 0;
          mCustInfo.mTotalSubclassCollStorageAttrCount = 0;
        }

        return attrRef;
    }

    /**
     * Finds the index of a named attribute in this view object. The search is
     * case-sensitive.
     * @param attrName Name of the attribute to search for.
     * @return Zero-based index of the named attribute; -1 if the attribute is not found.
     * @see #getAttributeDef(int)
     */
    @Override
    public int getAttributeIndexOf(String attrName) {  
        if (mAttrDefs == null) {
           initViewAttributeDefImpls();
        }

        if (mAttrDefsTab != null) {
            AttributeDef attr = (AttributeDef)mAttrDefsTab.get(attrName);
            if (attr != null) {
              checkForFailedAccessor(attr);
              return attr.getIndex();
            }
        } else if (attrName != null) {
            // Same reference comparison as in lookupAttributeDef; a null name skips the search and
            // yields -1.
            attrName = attrName.intern();

            if (mAttrDefs != null) {
                for (int i = 0; i < mAttrDefs.length; i++) {
                    if (mAttrDefs[i].mName == attrName) {
                      checkForFailedAccessor(mAttrDefs[i]);
                      return i;
                    }
                }
            }
        }
        return -1;
    }

    boolean isSourceAttribute(int[] attrIndices) {
       // Returns true as soon as any given index belongs to a source attribute. A null or empty
       // index array, or no source attributes, gives false.
       if (attrIndices==null || attrIndices.length==0 || mSrcAttributes == null) 
         return false;
       
       for (int i=0;i<attrIndices.length;i++) {
         for (int j = 0; j < mSrcAttributes.size(); j++) {
           if (((ViewAttributeDefImpl)mSrcAttributes.get(j)).getIndex() == attrIndices[i]) {
              return true;
           }
         }
       }
       return false;
    }

    /**
       Find the view link of this view object whose definition uses the given entity
       association and entity reference. Returns null if none is found.

       @param eRef     One end of the entity association
       @param eAssoc   The EntityAssociation to which this ref belongs to
   */
    ViewLinkImpl findViewLink(EntityReference eRef, EntityAssociation eAssoc) {
        for (int i = 0; i < mAssocRefs.size(); i++) {
            ViewLinkDefImpl assoc = ((ViewLinkImpl)mAssocRefs.get(i)).getViewLinkDef();
            // Matches when the reference is either end of the association.
            if (assoc.getEntityAssociation() == eAssoc &&
                (assoc.getEntityAssociationReference().getRowReference() == eRef ||
                 assoc.getEntityAssociationReference().getOtherRowReference() == eRef)) {
                return (ViewLinkImpl)mAssocRefs.get(i);
            }
        }
        return null;
    }

    /**
     * Find the ViewLink within this view object using its definition.
     * @param vlDef - define the viewLinkDef to check for.
     * @return the ViewLinkImpl which has the viewlinkDef or null
     */
    ViewLinkImpl findViewLink(ViewLinkDefImpl vlDef) {
        for (int i = 0; i < mAssocRefs.size(); i++) {
            if (((ViewLinkImpl)mAssocRefs.get(i)).getViewLinkDef() == vlDef) {
                return (ViewLinkImpl)mAssocRefs.get(i);
            }
        }
        return null;
    }

    /**
    * Check if the attribute at specific index is dynamic attribute or not.
    *
    * @param index index of the attribute
    * @return true if the attribute is a dynamic attribute
    */
    public boolean isDynamicAttribute(int index) {
        initViewAttributeDefImpls();
        // The index must lie within the attribute array, otherwise the array access throws.
        if (mAttrDefs != null && mAttrDefs[index].getAttributeKind() == 4) {
            return true;
        }
        return false;
    }

    /**
    * Check if the named attribute is dynamic attribute or not.
    *
    * @param name name of the attribute
    * @return true if the attribute is a dynamic attribute
    */
    public boolean isDynamicAttribute(String name) {
        int indx = this.getAttributeIndexOf(name);
        if (indx < 0)
            throw new NoDefException(131, name, this.getName());
        return isDynamicAttribute(indx);
    }

    public List getBackwardDependencyAttributes(String attrName) {
        return ((AttributeDefImpl)findAttributeDef(attrName)).getBackwardDependencies();
    }

    @Override
    public List getForwardDependencyAttributes(String attrName) {
        // Customized dependencies take precedence; the view definition is consulted when no
        // customization exists.
        if (mCustInfo != null) {
          resolveForwardDependencies();
          if (mCustInfo.mForwardDeps != null)
            return (List)mCustInfo.mForwardDeps.get(attrName);
        }
        
        return getViewDef().getForwardDependencyAttributes(attrName);
   }

    void resetForwardDependencyAttributes(String attrName) {
        if (mCustInfo != null && mCustInfo.mForwardDeps != null)
            mCustInfo.mForwardDeps.remove(attrName);
    }

    void resetForwardDependencies() {
      if (mCustInfo !=null) {
        mCustInfo.mForwardDepsResolved = false;
        mCustInfo.mForwardDeps = null;
      }
    }

    void resolveForwardDependencies() {
        if (mCustInfo != null && !mCustInfo.mForwardDepsResolved) {
            // Checked once without the lock and again inside it, so the dependencies are computed
            // only once. The flag is set before computing, so a nested call from the computation
            // does not start it again.
            synchronized (this) {
                if (!mCustInfo.mForwardDepsResolved) {
                    mCustInfo.mForwardDepsResolved = true;
                    mCustInfo.mForwardDeps = RowDef.computeForwardDependencies(mCustInfo.mAddedForwardDeps, 
                                                                               getAttributeDefs(), this);
                }
            }
        }
    }

    public HashSet<String> getBackwardDependencies(String attrName) {
        resolveForwardDependencies();
        return RowDef.getBackwardOrForwardDependencies(this, attrName, true);
    }

    public HashSet<String> getForwardDependencies(String attrName) {
        resolveForwardDependencies();
        return RowDef.getBackwardOrForwardDependencies(this, attrName, false);
    }

    public void addForwardDependency(String attrName, String depName) {
        // mCustInfo is dereferenced on the next line, so this call must leave it set.
        getCustInfo();
        mCustInfo.mAddedForwardDeps = RowDef.doAddForwardDependency(mCustInfo.mAddedForwardDeps, null, attrName, depName, false);
        // clear the computed dependencies of attrName so they are recomputed next time.
        resetForwardDependencyAttributes(attrName);
    }

    /**
    * Perform any necessary validation of the current rows in the QueryCollection.
    * @see oracle.jbo.Row#validate
    */
    public void validate() {
        if (!hasDefaultRowSet())
            return;
        
        activateIteratorState(null, true);
        
        QueryCollection qc = getQueryCollection();
        ArrayList vec = new ArrayList(5);
        // The collection is fetched after activateIteratorState, because that call may set it;
        // with none there is nothing to validate.
        if (qc == null)
            return;

        // Rows are walked from the end because removeRowAt shifts every later index down by one.
        // Validation failures are collected so that all rows are checked before one bundled
        // exception is raised.
        for (int i = qc.size() - 1; i >= 0; i--) {
            try {
                ViewRowImpl row = (ViewRowImpl)qc.get(i);
                switch (row.getPostState()) {
                case 0:
                case 2:
                    row.validate();
                    break;
                case 3:
                    getDefaultRowSetInternal().removeRowAt(i);
                    break;
                default:
                    break;
                }
            } catch (JboException e) {
                vec.add(e);
            }
        }

        if (vec.size() > 0) {
            ValidationException.raise(CSMessageBundle.class, "27003", new Object[] { getName() }, vec, 
                (getDBTransactionImpl()).isBundledExceptionMode(), false);
        }
    }

    void saveBuffer() {
    }

    public boolean isAutoPostChanges() {
        return mAutoPostChanges;
    }

    public void setAutoPostChanges(boolean bAutoPostChanges) {
        mAutoPostChanges = bAutoPostChanges;
    }

    /**
     * Updates the QC Cache with the specified QC based on the rowFilter value.
     * @param newQC     The new QueryCollection to be stored in the cache
     * @param rowFilter A RowFilter which serves as the key; a RowFilterKey is used when null
     * @param notify    Whether row sets using the replaced QC are notified of the change
     */
    void updateQueryCollectionCache(QueryCollection newQC, RowFilter rowFilter, boolean notify) {
        
        boolean skipClose;
        
        // A null row filter maps to a RowFilterKey for this view object, so the unfiltered
        // collection has its own cache slot.
        RowFilter hashKey = rowFilter==null?new RowFilterKey(this):rowFilter;
        
        
        // A forward-only collection is cached under its own row filter, falling back to the
        // default key, and returns early: the old collection under that key is neither closed nor
        // notified, and its filter is left unchanged.
        if(newQC != null && newQC.isForwardOnly()) {
            RowFilter qcRowFilter = newQC.getRowFilter();
            if(qcRowFilter == null)
                qcRowFilter = hashKey;
            WeakReference qcRef = new WeakReference(newQC);
            // The map and mQCList are changed together under the lock on mQCs, so a replaced weak
            // reference never stays in the list once the map holds the new one.
            synchronized(mQCs) {
                WeakReference oldRef = this.mQCs.put(qcRowFilter, qcRef);
                if(oldRef != null) {
                    mQCList.remove(oldRef);
                }
                mQCList.add(qcRef);
            }
            addQCToStrongList(newQC);
            return;
        } 
            
        QueryCollection oldQC = getCachedQueryCollection(hashKey);
        // -1 when nothing was cached under this key; the value is handed to the new collection
        // through setRowFilter below.
        int numUserParams = oldQC == null ? -1 : oldQC.getNumUserParams();         
        
        if (oldQC != null && oldQC != newQC) {
            // A pinned or dirty collection is kept open. For a shared view object it is also kept
            // open when a row set whose name does not contain the current session id still uses
            // it.
            skipClose = oldQC.isPinned() || oldQC.isDirty();
            if(isShared()) {
                WeakVector rowsets = getRowSetsForIteration();
                String sessionId = null;
                for(int i = 0;i < rowsets.size();i++) {
                    ViewRowSetImpl vrs = (ViewRowSetImpl)rowsets.elementAt(i);
                    if(vrs != null && vrs.getQueryCollection() == oldQC) {
                        if(sessionId == null) {
                            // The session id is looked up once, on the first matching row set, and
                            // reduced to a valid name so it can be found inside row set names.
                            sessionId = SessionImpl.getId();
                            sessionId = JboNameUtil.stripToValidName(sessionId);
                        }
                        String vrsName = vrs.getName();
                        if(vrsName != null && !vrsName.contains(sessionId)) {
                            skipClose = true;
                            break;
                        }
                            
                    }
                }
            }
            if (skipClose) {
                // Do not close old query collection; detach it from the cache instead
                removeQueryCollectionFromCache(oldQC, hashKey);
                // The kept collection leaves the cache but stays usable. It gets a RowFilterQC (or
                // an effective-dated one) that refers to itself, so it no longer occupies hashKey.
                RowFilter rowFilterQC = isEffectiveDated() ?new EffectiveDateFilterRangeQC(this, oldQC, null, getBindingStyle()):
                                                            new RowFilterQC(this, oldQC, null, getBindingStyle());
                oldQC.setRowFilter(rowFilterQC, 0);
            } else {
                oldQC.closeCollection();
            }            
        }

        if (newQC != null) {
            // Carry the old QC's numUserParams over to the new QC.
            WeakReference qcRef = new WeakReference(newQC);
            synchronized(mQCs) {
                // Putting a new reference under an existing key replaces it, and the old reference
                // is dropped from mQCList so the list and the map hold the same entries.
                WeakReference oldRef = this.mQCs.put(hashKey, qcRef);
                if(oldRef != null) {
                    mQCList.remove(oldRef);
                }
                mQCList.add(qcRef);
            }
            addQCToStrongList(newQC);
            newQC.setRowFilter(rowFilter, numUserParams);
        }
                
        // Notify the VRSs that used the old QC; for a shared VO only those of the current session
        if (oldQC != null && oldQC != newQC && notify) {
            
            // Row sets are notified only after the new collection is in the cache, so a row set
            // that reacts by looking up the cache finds the new one.
            WeakVector rowsets = getRowSetsForIteration();
            String sessionId = null;
            for (int i = 0; i < rowsets.size(); i++) {
                ViewRowSetImpl vrs = (ViewRowSetImpl)rowsets.elementAt(i);
                if (vrs != null && vrs.getQueryCollection() == oldQC) {
                    if(isShared()) {
                        if(sessionId == null) {
                            sessionId = SessionImpl.getId();
                            sessionId = JboNameUtil.stripToValidName(sessionId);
                        }
                        String vrsName = vrs.getName();
                        if(vrsName != null && vrsName.contains(sessionId)) {
                            vrs.notifyQueryCollectionChanged(newQC);
                        }
                    }
                    else {
                        vrs.notifyQueryCollectionChanged(newQC);
                    }
                        
                }
            }
        }

    }

    void adjustQueryCollectionCache(QueryCollection qc, RowFilter newRowFilter, int numUserParams) {
        // The collection must be taken out under its current filter before being stored under the
        // new one, otherwise a stale entry would remain. Storing it with notify false leaves row
        // sets unaware of the change, and marking it not executed makes the next use run the query
        // again.
        removeQueryCollectionFromCache(qc, qc.getRowFilter());
        updateQueryCollectionCache(qc, newRowFilter, false);
        qc.setNumUserParams(numUserParams);
        qc.setExecuted(false);
    }

  void removeQCFromStrongList(QueryCollection qc)
  {
    if(isShared() && !isInternal())
    {
      // SharedQCPool does not need to be created here.
      QCPoolMgr poolMgr = QCPoolMgr.getInstance(false);
      if(poolMgr != null)
      {
        // The pool for this view object may not exist.
        QueryCollectionPool qcPool = (QueryCollectionPool)poolMgr.getResourcePool(getFullName());
        if(qcPool!=null)
        {
          qcPool.removeResource(qc);
        }
      }
    }    
  }

  // Keeps the shared QC information up to date for this collection.
  private void addQCToStrongList(QueryCollection qc)
  {
    updateSharedQCInfo(qc);
  }

  // entity row sets and row sets that are not executed
  ViewRowSetImpl findRowSetForQueryCollection(QueryCollection qc, boolean vrsOnly, boolean executedOnly) 
  {
      WeakVector rowSets = getRowSetsForIteration();        
      for (int i = 0; i < rowSets.size(); i++) 
      {
          ViewRowSetImpl vrs = (ViewRowSetImpl)rowSets.elementAt(i);
          if (vrs != null &&
              vrs.getQueryCollection() == qc &&
              (!vrsOnly || (vrsOnly && !((Object) vrs instanceof EntityRowSetImpl))) &&
              (!executedOnly || (executedOnly && vrs.isExecuted()))
             ) 
          {
                  return vrs;
          }
      }
      return null;  
  }

  /**
   * Return the QueryCollection associated with the RowFilter, falling back to the pinned
   * collections. A temporarily pinned collection found in the cache is unpinned.
   */
  protected QueryCollection getCachedQueryCollection(RowFilter rowFilter)
  {
    // if rowFilter is null, treat it as a RowFilterKey with no where-clause params.
    RowFilter hashKey = (rowFilter == null) ? new RowFilterKey(this) : rowFilter;
    WeakReference qcRef = mQCs.get(hashKey);
    QueryCollection qc = null;
    if (qcRef != null)
    {
      qc = (QueryCollection) qcRef.get();
    }

    // A cleared or missing weak reference falls back to the pinned map, which holds collections
    // strongly. Dirty and pinned collections are therefore still found after garbage collection.
    if(qc == null)
    {
      qc = (QueryCollection) mDirtyQCs.get(hashKey);
    } 
    else if(qc.isPinnedTemporarily())
    {
      unpinQC(qc);
      qc.setPinnedTemporarily(false);
    }
    
    updateSharedQCInfo(qc);

    return qc;
  }

  private Collection<WeakReference> qcs()
  {
    return mQCs.values();
  }

  /**
   * Returns the enumeration of all the cached QueryCollection associated with this VO
   */
  protected Enumeration getAllCachedQueryCollections()
  {
    if(mQCs == null) 
    {
      return null;
    }
    
    return new Enumeration()
    {
      QueryCollection next = null;
      private Iterator<WeakReference> values = qcs().iterator();

      @Override
      public boolean hasMoreElements()
      {
        // Each call advances the underlying iterator and skips cleared references. Callers must
        // alternate it with nextElement, or a live collection is passed over.
        while(values.hasNext())
        {
          next = (QueryCollection) (values.next()).get();
          if(next != null)
          {
            return true;
          }
        }

        return false;
      }

      @Override
      public Object nextElement()
      {
        // If hasMoreElements was not called first, this fetches the next live collection itself.
        // It throws NoSuchElementException once none remain.
        if(next == null)
        {
          boolean hasMore = hasMoreElements();

          if(!hasMore)
          {
            throw new NoSuchElementException("QCEnumeration");
          }
        }

        QueryCollection rtn = next;
        next = null;

        return rtn;
      }
    };
  }

  /**
   * Unpins a detail query collection.
   */
  @Concealed
  protected void unpinDetailQC(QueryCollection qc)
  {
    qc.setPinned(false);
  }

  /**
   * remove a qc that should no longer be in the cache.
   */
  @Concealed
  protected void removeQueryCollectionFromCache(QueryCollection qc, RowFilter rowFilter)
  {
    removeQueryCollectionFromCache(qc, rowFilter, true);
  }

  // Removes the qc from the cache and the pinned map, and optionally from the shared pool.
  void removeQueryCollectionFromCache(QueryCollection qc, RowFilter rowFilter, 
                                      boolean removeFromStrongList)
  {
    // A null filter maps to a key-less RowFilterKey, so all filter-less collections share one
    // cache slot.
    RowFilter hashKey = (rowFilter == null) ? new RowFilterKey(this) : rowFilter;
    if(mQCs != null)
    {
      removeQC(hashKey, qc);
    }
    if(mDirtyQCs != null)
    {
      mDirtyQCs.remove(hashKey);
    }
    if(qc != null && removeFromStrongList)
    {
      removeQCFromStrongList(qc);
    }

  }

  // equal filter is left in place.
  private void removeQC(Object key, QueryCollection qc)
  {
    // Use mQCs as the lock for both mQCs and mQCList.
    synchronized(mQCs)
    {
      WeakReference qcRef = mQCs.get(key);
      if(qcRef != null && qcRef.get() == qc)
      {
        mQCs.remove(key);
        mQCList.remove(qcRef);
      }
    }
  }

  /**
   * Build a RowFilter for the given parameter values. Values starting with the "___qc___" marker
   * produce a QC based filter; effective dated view objects use effective date filters; otherwise
   * a RowFilterKey is used.
   *
   * @param paramValues
   */
  protected RowFilter buildRowFilter(Object[] paramValues)
  {
    // For scan view objects, master key values are dropped, so such row sets resolve to the
    // key-less filter.
    if (isForScan() && isMasterKeyValues(paramValues, getBindingStyle()))
    {
        paramValues = null;
    }
        
    // A leading "___qc___" marker is stripped from the values. For example, {"___qc___", a, b}
    // becomes {a, b}; a marker alone leaves valuesOnly null.
    if (paramValues != null && paramValues.length > 0 && paramValues[0] != null && paramValues[0].equals("___qc___"))
    {
      Object[] valuesOnly = null;
      if (paramValues.length > 1)
      {
        valuesOnly = new Object[paramValues.length - 1];
        System.arraycopy(paramValues, 1, valuesOnly, 0, paramValues.length - 1);
      }

      if (isEffectiveDated())
      {
        return new EffectiveDateFilterRangeQC(this, null, valuesOnly, getBindingStyle());
      }
      else
      {
        return new RowFilterQC(this, null, valuesOnly, getBindingStyle());
      }
    }
    else
    {
      if (isEffectiveDated())
      {
          return buildEffectiveDateFilter(paramValues);
      }
    }

    return new RowFilterKey(this, paramValues, getBindingStyle());
  }

  // Returns the row filters of both the cached and the pinned query collections.
  protected Enumeration getRowFilters()
  {
    // The Hashtable removes duplicates between the two maps, since a pinned collection is usually
    // also in mQCs.
    Hashtable rowFilters = new Hashtable(4);

    for (Iterator itr = mQCs.keySet().iterator(); itr.hasNext();)
    {
      Object filter = itr.next();
      rowFilters.put(filter, filter);
    }

    for (Iterator itr = mDirtyQCs.keySet().iterator(); itr.hasNext();)
    {
      Object filter = itr.next();
      rowFilters.put(filter, filter);
    }

    return rowFilters.keys();
  }

  /**
   * Was this collection already built
   */
  protected boolean isCollectionPresent(RowFilter rowFilter)
  {
    return getCachedQueryCollection(rowFilter) != null;
  }

  /**
   * This method is used to get the RowFilters that qualify the rowParamValues by comparing the
   * value supplied with the usage specific where-clause params for each RowFilter.
   *
   * @param rowParamValues Object[]. The parameter containing the where-clause value against which
   *        the filtered where-clause params of each row filter is tested.
   * @return RowFilter[]. set of row filters that qualify.
   */
  protected RowFilter[] getQualifyingRowFilters(Object[] rowParamValues) {
    //process effectivedated vos if enabled.
    if(isEffectiveDated())
    {
      return getEffDtQualifyingRowFilters(rowParamValues);
    }
    
    //for other cases return only one qualifying rowFilter
    RowFilter rowFilter = buildRowFilter(rowParamValues);
    if (isCollectionPresent(rowFilter))
    {
      return new RowFilter[]{rowFilter};
    }
    else
    {
      return null;
    }
  }

  //method to process effectivedated vos
  private RowFilter[] getEffDtQualifyingRowFilters(Object[] rowParamValues)
  {
    // Effective dated view objects test every cached and pinned filter against the values, so more
    // than one filter can qualify.
    Enumeration rowFilters = getRowFilters();
    Vector qualFilterVec = new Vector();
    while(rowFilters.hasMoreElements())
    {
      RowFilter rowFilter = (RowFilter)rowFilters.nextElement();
      if(rowFilter.whereClauseParamQualifies(rowParamValues))
      {
        qualFilterVec.addElement(rowFilter);
      }
    }

    RowFilter[] retVal = null;
    if(qualFilterVec.size()>0)
    {
      retVal = new RowFilter[qualFilterVec.size()];
      qualFilterVec.copyInto(retVal);
    }
    
    // Returns null, not an empty array, when nothing qualifies.
    return retVal;
  }

  /**
   * Creates a new QueryCollection for the parameter values, caches it under its new row filter
   * and pins it temporarily.
   *
   * @param newParamValues
   */
  protected RowFilter buildNewCollection(Object[] newParamValues)
  {
    QueryCollection aQC = new QueryCollection(this);
    aQC.createColumnList();
    RowFilter newRowFilter = buildRowFilter(newParamValues);
    if (newRowFilter instanceof RowFilterQC) 
    {
      ((RowFilterQC)newRowFilter).setQueryCollection(aQC);      
    }
    else if (newRowFilter instanceof EffectiveDateFilterRangeQC)
    {
      ((EffectiveDateFilterRangeQC)newRowFilter).setQueryCollection(aQC);      
    }
    
    // The collection is cached before it is pinned because pinQC keys mDirtyQCs by the
    // collection's own row filter. The pin keeps a strong reference, so the weakly held entry
    // cannot be collected before its first lookup.
    updateQueryCollectionCache(aQC, newRowFilter, false);
    pinQC(aQC);
    // The temporary flag lets getCachedQueryCollection drop this pin on the first cache hit.
    // markQueryCollectionDirty turns it off when the collection becomes dirty.
    aQC.setPinnedTemporarily(true);
    return newRowFilter;
  }

  /**
   * This method builds a new Collection for specified parameter values and returns its filter.
   * Returns null for EffectiveDated view objects.
   */
  protected RowFilter[] buildQualifyingRowFilters(Object[] newParamValues) {
    //this method is a no-op for effective dated vos
    if(isEffectiveDated())
    {
      return null;
    }
    
    RowFilter filter = buildNewCollection(newParamValues);
    if(filter == null)
    {
      return null;
    }
    else
    {
      return new RowFilter[] { filter };
    }
  }

  void clearQueryCollectionCache()
  {
    clearQueryCollectionCache(true);
  }

  /**
   * clears the query collection cache. If doClose is true then closeCollection() is called on qc
   * object
   * @param doClose if true then closeCollection() is called on qc
   */
  void clearQueryCollectionCache(boolean doClose)
  {
    if (Diagnostic.isOn())
    {
      Diagnostic.println("Clear QueryCollection in cache for VO " + getName());
    }    
    // Only collections still strongly reachable are closed. Both maps are cleared regardless of
    // doClose.
    if (doClose && (mQCs != null) && (mQCs.size() > 0))
    {
      // Clean up only query collections referenced from cache.
      for(WeakReference qcRef : qcs())
      {      
        QueryCollection qc = (QueryCollection) qcRef.get();
        if (qc == null)
        {
          continue;
        }
        qc.closeCollection();
      }
    }
    if (mQCs != null)
    {
      mQCs.clear();
      mQCList.clear();
    }
    if (mDirtyQCs != null)
    {
      mDirtyQCs.clear();
    }

    removeSharedQCPool();
  }

  RowFilter getQCRowFilter(QueryCollection qc)
  {
    RowFilter rowFilter = qc.getRowFilter();

    return rowFilter == null ? new RowFilterKey(this) : rowFilter;
  }

  /**
   * pin a QC into the hashTable so it won't be considered for cleanup.
   * @param qc the query collection
   */
  void pinQC(QueryCollection qc)
  {
    // Keyed by row filter, so pinning a second collection with an equal filter replaces the first.
    mDirtyQCs.put(getQCRowFilter(qc), qc);
  }

  void unpinQC(QueryCollection qc)
  {
    mDirtyQCs.remove(getQCRowFilter(qc));
  }

  /**
   * Marks the query collection dirty or clean, pinning dirty collections.
   *
   * @param qc
   * @param isDirty
   */
  protected void markQueryCollectionDirty(QueryCollection qc, boolean isDirty)
  {
    if(qc!=null && !qc.isForwardOnly())
    {
      qc.setDirty(isDirty);
      
      if(isDirty)
      {
        //turn off temporary pinning as we are in uncommitted state, otherwise clearQueryCollectionCache will not 
        //be able to clear this based on isPinnedTemporarily flag
        qc.setPinnedTemporarily(false);
        pinQC(qc);
      }
      else if(getMaxFetchSize()!=0)
      {
        unpinQC(qc);
      }
    }
  }

  /**
   * Clear a query collection from the cache if it is not in use, not pinned and, unless
   * bCloseDirty is set, not dirty.
   *
   * @return boolean true if this qc has been closed and removed from cache
   */
  boolean clearQueryCollectionCache(QueryCollection qc, boolean bCloseDirty)
  {
    // A shared view object always counts as in use, so this method never closes its collections.
    boolean bInUsed = isShared() || findRowSetForQueryCollection(qc, false, false)!=null;
    if(!bInUsed && (bCloseDirty || !qc.isDirty()) && !qc.isPinned())
    {
      RowFilter rowFilter = getQCRowFilter(qc);
      qc.closeCollection();
      removeQC(rowFilter, qc);
      mDirtyQCs.remove(rowFilter);
      return true;
    }
    return false;
  }

  void clearQueryCollectionCache(ViewRowSetImpl viewRowSet)
  {
    // Collections still used by other row sets are collected first so they are not closed below.
    ArrayList rQCs = new ArrayList(5);
    WeakVector rowSets = getRowSetsForIteration();
    int j = 0;
    // Save qcs for all remaining ViewRowSets
    for (j = 0; j < rowSets.size(); j++)
    {
      ViewRowSetImpl vrs = (ViewRowSetImpl)rowSets.elementAt(j);
      if (vrs != viewRowSet && vrs != null)
      {
        rQCs.add(vrs.getQueryCollection());
      }
    }

    if (Diagnostic.isOn())
    {
      Diagnostic.println("Clear QueryCollection in cache for RowSet " + viewRowSet.getName());
    }

    QueryCollection qc;
    // Close cached qcs not used by the remaining row sets, unless dirty or pinned.
    for(WeakReference qcRef : qcs())
    {
      qc = (QueryCollection)qcRef.get();
      // Dirty or pinned collections survive even when no remaining row set uses them.
      if(qc != null && !rQCs.contains(qc) && !qc.isDirty() && !qc.isPinned())
      {
        RowFilter rowFilter = getQCRowFilter(qc);
        qc.closeCollection();
        removeQC(rowFilter, qc);
      }
    }
  }

  /**
   * Clear the WeakReference to query collection 
   *
   */  
  void clearQueryCollectionWeakReference(QueryCollection qc)
  {
    RowFilter rowFilter = qc.getRowFilter();
    RowFilter hashKey = (rowFilter == null) ? new RowFilterKey(this) : rowFilter;

    WeakReference qcRef = mQCs.get(hashKey);
    // Only the reference is cleared; the map entry stays. Later lookups see null and fall back to
    // the pinned map.
    if(qcRef != null && (qcRef.get()!=null) && (qcRef.get().equals(qc)))
    {
      qcRef.clear();
    }
  }

  /**
   * Close all rowsets and qc's that have the specified value as a key prefix
   *
   * @param rowFilterKeyPrefix
   */
  @Concealed
  protected void clearRowSetDataByRowFilterKeyInternal(String rowFilterKeyPrefix)
  {
    List<ViewRowSetImpl> vrsList = getRowSetsInternal();
    for(ViewRowSetImpl vrs : vrsList)
    {
      if(!vrs.isDefaultRS())
      {
        // The first row filter value of a non-default row set is cast to String, and the match is
        // a prefix test.
        String rowFilterKey = (String)(vrs.getRowFilterValues()[0]);
        if(rowFilterKey != null && rowFilterKey.startsWith(rowFilterKeyPrefix))
        {
          vrs.closeRowSet();
        }
      }
    }

    Enumeration qcEnum = getAllCachedQueryCollections();
    while(qcEnum.hasMoreElements())
    {
      QueryCollection qc = (QueryCollection)qcEnum.nextElement();
      // The same String prefix test is applied to every cached collection.
      String rowFilterKey = (String)(qc.getRowFilter().getParamValues()[0]);
      if(rowFilterKey != null && rowFilterKey.startsWith(rowFilterKeyPrefix))
      {
        qc.closeCollection();
      }
    }
  }

  public byte getFetchMode()
  {
    return mFetchMode;
  }

  protected void setFetchMode(byte fetchMode)
  {
    switch(fetchMode)
    {
    // Fetch mode 2 is stored as 0. Any value other than 0, 1 or 2 throws.
    case 0:
    case 1:
      mFetchMode = fetchMode;
      break;
    case 2:
      mFetchMode = 0;
      break;
    default:
      throw new IllegalArgumentException();
    }
  }

  /**
   * Returns the binding style set on this view object, or the view definition's binding style
   * when none is set.
   */
  public int getBindingStyle()
  {
    // A value of -1 means inherit the binding style from the view definition.
    return (mBindingStyle == -1) ? getViewDef().getBindingStyle() : mBindingStyle;
  }

  public void setBindingStyle(int bindingStyle)
  {
    mBindingStyle = bindingStyle;
  }

  AssociationDefImpl getAssocAccessorDef()
  {
    return mViewLinkAccessorInfo == null ? null : mViewLinkAccessorInfo.getAccessorDef();
  }

  protected ViewLinkAccessorInfo getViewLinkAccessorInfo()
  {
    return mViewLinkAccessorInfo;
  }

  public ViewLinkAccessorInfo getViewLinkAccessorInfo2()
  {
    return mViewLinkAccessorInfo;
  }

  void setViewLinkAccessorInfo(ViewLinkAccessorInfo viewLinkAccessorInfo)
  {
    // The info is stored before processViewLinkReqdVC runs. setViewLinkAccessorInfoInternal stores
    // it without processing required criteria.
    mViewLinkAccessorInfo = viewLinkAccessorInfo;
    // Process the required view criteria of the view link
    ViewLinkDefImpl vlDef = mViewLinkAccessorInfo.getViewLinkDef();
    if(vlDef != null)
    {
      boolean isReversed = mViewLinkAccessorInfo.isReverseAccessor();
      processViewLinkReqdVC(vlDef, isReversed);
    }
  }

  void setViewLinkAccessorInfoInternal(ViewLinkAccessorInfo viewLinkAccessorInfo)
  {
    mViewLinkAccessorInfo = viewLinkAccessorInfo;
  }

  public short getFetchSize()
  {
    // Personalization values override the object's own fetch settings.
    return mPersonalizer != null ? mPersonalizer.getFetchSize() : mFetchSize;
  }

  public int getMaxFetchSize()
  {
    return mPersonalizer != null ? mPersonalizer.getMaxFetchSize() : mMaxFetchSize;
  }

  public void setFetchSize(short size)
  {
    // The fetch size must be at least 1.
    if (size < 1)
    {
      throw new IllegalArgumentException("Invalid fetch size " + size + ".  Must be >= 1");
    }
    // The query is marked changed only when the size actually differs.
    if(mFetchSize != size)
    {
      mFetchSize = size;
      
      setQueryAsChanged(true);
    }
  }

  @Override
  public void setMaxFetchSize(int size)
  {
    // -1 is the lowest value accepted; 0 and any positive size pass.
    if (size < -1)
    {
      throw new IllegalArgumentException();
    }
    mMaxFetchSize = size;
  }

  /**
   * @return whether fetch ahead should happen on this base view object.
   */
  boolean isFetchAhead()
  {
    // Fetch ahead requires the query mode to equal exactly 4; 4 combined with other bits does not
    // qualify.
    return getViewDef().isFetchAhead() && getQueryMode() == 4;
  }

  public int getQueryMode()
  {
    return mQueryMode;
  }

  @Override
  public void setQueryMode(int queryMode)
  {
    boolean isQueryThruEntity = false;
    
    // View objects that query through entities reject any mode with bit 4 set.
    if ( (isQueryThruEntity = (getViewDef().isQueryThruEntity()) )  && ((queryMode & 4) != 0) )
    {
      throw new InvalidParamException(CSMessageBundle.class, "25066", new Object[] {getName()});
    }
    // Mode 0 selects the default: 4, or 2 when querying through entities.
    if (queryMode == 0)
    {
      queryMode = !isQueryThruEntity  ? 4 : 2;
    }
    
    if(mQueryMode != queryMode)
    {
      mQueryMode = queryMode;
      setQueryAsChanged(true);
    }
  }

  public  void addQueryMode(int queryMode)
  {
    // The bits are OR-ed in directly. Unlike setQueryMode, this does not mark the query changed.
    mQueryMode |= queryMode;
  }

  @Override
  public ViewCriteria createViewCriteria()
  {
    ViewCriteriaImpl vc = new ViewCriteriaImpl(MetaObjectManager.getSingleton(), this);
    vc.setSubQueryAliasEnabled(true);
    // honor CreateCriteriaQueryAndCache property if defined on VO or inherits from ViewDef.
    Object bool = getRawPropertyValue("CreateCriteriaQueryAndCache");        
    if (bool == null)
    {
      bool = getViewDef().getRawPropertyValue("CreateCriteriaQueryAndCache");
    }
    if (bool != null)
    {
      // Only a value that converts to true enables both cache and query modes; false keeps the
      // default mode.
      Boolean boolObj = ((Boolean)TypeFactory.getInstance(Boolean.class,bool)).booleanValue();
      if (boolObj)
      {
        vc.setCriteriaMode(ViewCriteria.CRITERIA_MODE_CACHE | ViewCriteria.CRITERIA_MODE_QUERY);
      }      
    }
    return vc;
  }

  /**
   * Whether the viewCritieria will be applied to the sql query, i/o in memory filtering
   */
  protected boolean addViewCriteriaToWhereClause()
  {
    ViewCriteria vc = getViewCriteria();
    // Without criteria, the where clause is built as for SQL.
    return vc == null ? true : vc.isCriteriaForQuery();
  }

  protected ViewCriteriaManagerImpl createViewCriteriaManagerImpl()
  {
    if (Diagnostic.isOn())
       Diagnostic.println("ViewObject:" + getName() + " creating ViewCriteriaManager instance.");
    return new ViewCriteriaManagerImpl(this);
  }

  @Override
  public ViewCriteriaManager getViewCriteriaManager()
  {
    // Created lazily. getViewCriteriaManagerInternal returns null until this has run.
    if (mCriteriaManager == null)
      mCriteriaManager = createViewCriteriaManagerImpl();
    return mCriteriaManager;
  }

  @Restricted
  public ViewCriteriaManager getViewCriteriaManagerInternal()
  {
    return mCriteriaManager;
  }

  public final void appendViewCriteria(ViewCriteria criteria)
  {
    applyViewCriteria(criteria, true);
  }

  public final void appendViewCriteria(String criteriaExpression)
  {
    appendViewCriteria(criteriaExpression, false);
  }

  public final void appendViewCriteria(String criteriaExpression, boolean ignoreNullBindVarValues)
  {
    appendViewCriteria(buildViewCriteria(null, criteriaExpression, ignoreNullBindVarValues));
  }

  @Override
  public void applyViewCriteria(ViewCriteria criteria)
  {
    applyViewCriteria(criteria, false);  
  }

  @Override
  public void applyViewCriteria(ViewCriteria criteria, boolean bAppend)
  {
    // A null criteria is a no-op only when no criteria names are applied; otherwise it is passed
    // on to the manager.
    if (criteria == null)
    {
      String[] appVCNames = getApplyViewCriteriaNames();
      if(appVCNames == null || appVCNames.length == 0)
      {
        return;
      }
    }
    
    ViewCriteriaManagerImpl vcManager = (ViewCriteriaManagerImpl)getViewCriteriaManager();
    // The warning is logged only once the manager has been resolved.
    if(isShared() && mLogger.isWarning())
    {
        if(vcManager.isResolvedInternal())
        {
          mLogger.warning("Shared view object " + getName() +
              " should not apply view criteria programmatically. The view criteria may be applied on the view usage in the application module definition.");
        }
    }
    
    getViewCriteriaManager().applyViewCriteria(criteria, bAppend);
  }

  public void appendViewCriteriaName(String criteriaName)
  {
    if(criteriaName!= null)
      setApplyViewCriteriaName(criteriaName, true);
  }

  public void appendViewCriteriaName(String[] criteriaNames)
  {
    if(criteriaNames!= null)
      ((BaseViewCriteriaManagerImpl)getViewCriteriaManager()).setApplyViewCriterias(criteriaNames, true);
  }

  public void appendViewCriteriaObject(ViewCriteria criteria)
  {
    if(criteria!= null)
      applyViewCriteria(criteria, true);
  }

  public void appendViewCriteriaObject(ViewCriteria[] criterias)
  {
    if(criterias!= null)
      ((BaseViewCriteriaManagerImpl)getViewCriteriaManager()).setApplyViewCriterias(criterias, true);
  }

  public void appendViewCriteriaExpression(String expr)
  {
    appendViewCriteriaObject(buildViewCriteria(null, expr, false));
  }

  public void clearViewCriterias()
  {
    if (mCriteriaManager != null)
      mCriteriaManager.clearViewCriterias();
  }

  @Override
  public ViewCriteria getViewCriteria()
  {
    return getViewCriteriaManager().getViewCriteria();
  }

  @Override
  public ViewCriteria getViewCriteria(String name)
  {
    return getViewCriteriaManager().getViewCriteria(name);
  }

  @Override
  public void putViewCriteria(String name, ViewCriteria vc)
  {
    try
    {
      // Invalid criteria are skipped without error; the message appears only in diagnostics.
      getViewDef().validateViewCriteria(vc);
    }
    catch(ValidationException e)
    {
      if(Diagnostic.isOn()) Diagnostic.println(e.getMessage());
      return;
    }
    
    getViewCriteriaManager().putViewCriteria(name, vc);
  }

  @Override
  public ViewCriteria removeViewCriteria(String name)
  {
    // The name is removed from the applied criteria before the criteria itself is removed.
    removeApplyViewCriteriaName(name);
    return getViewCriteriaManager().removeViewCriteria(name);
  }

  @Override
  public String[] getApplyViewCriteriaNames()
  {
    // Returns an empty array without creating a manager.
    return mCriteriaManager != null ? mCriteriaManager.getApplyViewCriteriaNames() : new String[0];
  }

  /**
   * Set the applied view criteria names associated with this
   * view object.
   * @param names String array of ViewCriteria names 
   */
  @Override
  public void setApplyViewCriteriaNames(String[] names)
  {
    getViewCriteriaManager().setApplyViewCriteriaNames(names);
  }

  /**
   * Set the name of the ViewCriteria to be applied.
   * @param name name of ViewCriteria
   */
  @Override
  public void setApplyViewCriteriaName(String name)
  {
    getViewCriteriaManager().setApplyViewCriteriaName(name);
  }

  @Override
  public void setApplyViewCriteriaName(String name, boolean bAppend)
  {
    getViewCriteriaManager().setApplyViewCriteriaName(name, bAppend);
  }

  /**
   * Get the applied joined view criteria names associated with this view object.
   * @return resultArray value
   */
  public String[] getApplyJoinedViewCriteriaNames() {
    // The field is read directly so that reading does not create a criteria manager. The result is
    // empty when none exists.
    return mCriteriaManager != null ? mCriteriaManager.getApplyJoinedViewCriteriaNames() : new String[0];
  }

  public void setApplyJoinedViewCriteriaNames(String[] names) {
    ((ViewCriteriaManagerImpl)getViewCriteriaManager()).setApplyJoinedViewCriteriaNames(names);
  }

  /**
   * Get the applied view criteria names associated with this view object.
   * @return resultArray value
   */
  private String[] getApplyViewCriteriaNames(boolean getAllReqdVC) {
      // Reads the field directly and returns an empty array when no criteria manager exists.
      if( mCriteriaManager == null )
        return new String[0];

      String[] result = mCriteriaManager.getApplyViewCriteriaNames();

      if( result == null ) {
        result = new String[0];
      }

      /* If we need to get all the required view criteria including viewlink requirement view criteria
       * then do the processing.
       */
      if( getAllReqdVC )
      {
          // The view-link required criteria name is appended last. For example, ["A","B"] with
          // required criteria "L" gives ["A","B","L"].
          ViewCriteria reqVL = mCriteriaManager.getViewLinkReqdVC();
          if( reqVL != null )
          {
              String[] newArr = new String[result.length + 1];
              System.arraycopy(result, 0, newArr, 0, (result.length));
              newArr[result.length] = reqVL.getName();
              result = newArr;
          }
      }
        
      return(result);
  }

  /**
   * Remove a particular named view criteria from the list of applied
   * view criteria names associated with this view object.
   * @return true if named view criteria was removed from the list of applied criteria.
   */
  @Override
  public boolean removeApplyViewCriteriaName(String name)
  {
    return getViewCriteriaManager().removeApplyViewCriteriaName(name);
  }

  /**
   * Get a list of all the applied view criterias.
   * @param criteriaMode Based on criteriaMode only normal or bind variable based ViewCriteria
   * will be obtained
   * @param getAllReqdVC If it is true then the list of View Criteria will also include
   * the required view criteria defined with the view link.
   * @return list of applied view criterias
   */
  public ViewCriteria[] getApplyAllViewCriterias(int criteriaMode, boolean getAllReqdVC)
  {
    // Unlike the other getters, this one returns null, not an empty array, when no criteria
    // manager exists.
    if( mCriteriaManager == null )
        return null;

    ArrayList result = mCriteriaManager.getApplyAllViewCriterias(criteriaMode);

      ViewCriteria vc;
    
      if(getAllReqdVC && ((vc = getViewLinkReqdVC()) != null))
      {
          // The manager may return no list, so one is created to hold the view-link required
          // criteria.
          if(result == null)
              result = new ArrayList(1);
          
          result.add(vc);
      }
    
    return (result != null) ? (ViewCriteria[]) result.toArray(new ViewCriteria[0]) : BaseViewCriteriaManagerImpl.EMPTY_VC_LIST;
  }

  /**
   * Get a list of applied view criterias.
   * @param criteriaMode criteria mode
   * @return list of applied view criterias
   */
  @Override
  public ViewCriteria[] getApplyViewCriterias(int criteriaMode)
  {
    return mCriteriaManager != null ? mCriteriaManager.getApplyViewCriterias(criteriaMode)  :
                                        BaseViewCriteriaManagerImpl.EMPTY_VC_LIST;
  }

  /**
   * Set the applied Union Criteria.
   * @param vcName Union View Criteria
   */
  @Override
  public void setCurrentUnionViewCriteriaName(String vcName) {
    getViewCriteriaManager().setCurrentUnionViewCriteriaName(vcName);
  }

  /**
   * Return a list of view criteria names associated with this view object.
   * @return resultArray value
   */
  @Override
  public String[] getAllViewCriteriaNames()
  {
    return getViewCriteriaManager().getAllViewCriteriaNames();
  }

  /**
   * Return a list of available view criteria names associated with this view object.
   * @return resultArray value
   */
  @Override
  public String[] getAvailableViewCriteriaNames()
  {
    return getViewCriteriaManager().getAvailableViewCriteriaNames();
  }

  /**
   * Get a list of view criterias associated with this view object.
   * @return List of view criterias
   */
  @Override
  public ViewCriteria[] getAllViewCriterias()
  {
    return mCriteriaManager != null ? mCriteriaManager.getAllViewCriterias() : BaseViewCriteriaManagerImpl.EMPTY_VC_LIST;
  }

  /**
   * Get a list of view criterias associated with this view object.
   * @param getAllReqdVC If it is true then the list of View Criteria will also include
   * the required view criteria defined with the view link.
   * @return List of view criterias
   */
  private ViewCriteria[] getAllViewCriterias(boolean getAllReqdVC)
  {
    // Reads the field directly and returns the shared empty list when no criteria manager exists.
    if( mCriteriaManager == null )
    {
      return BaseViewCriteriaManagerImpl.EMPTY_VC_LIST;
    }
    
    ViewCriteria[] result = mCriteriaManager.getAllViewCriteriasInternal();
    
    if(result == null)
      result = BaseViewCriteriaManagerImpl.EMPTY_VC_LIST;

    if(getAllReqdVC)
    {
        ViewCriteria reqVL = mCriteriaManager.getViewLinkReqdVC();
        if( reqVL != null )
        {
            // The view-link required criteria is appended after the manager's criteria, so the
            // array grows by one.
            int siz = result.length;
            ViewCriteria[] newArr = new ViewCriteria[siz+1];
            System.arraycopy(result, 0, newArr, 0, siz);
            newArr[siz] = reqVL;

            result = newArr;
        }
    }

    return(result);
  }

  /**
   * Set the ViewCriteriaAdapter of the view criteria manager.
   * @param adapter ViewCriteria adapter
   */
  public void setViewCriteriaAdapter(ViewCriteriaAdapter adapter)
  {
    ((ViewCriteriaManagerImpl)getViewCriteriaManager()).setCriteriaAdapter(adapter);
  }

  /**
   * Build view criteria sql clauses based on the specified ViewCriteria.
   * @param vc ViewCriteria for which to build the sql clause
   * @return CriteriaClauses
   */
  @Override
  public CriteriaClauses buildViewCriteriaClauses(ViewCriteria vc)
  {
    // guard against concurrent access while building the clauses
    synchronized (getSyncLock()) {
      // set the sub query level before building criteria clauses. The subquery level is 0 if
      // view criteria is being built for view object else it is incremented by 1 if it is for
      // nested view object.
      ViewCriteria parentVC = vc.getParentViewCriteria();
      // The subquery level is taken from the parent criteria's view object, so a nested criteria
      // is built one level deeper than its parent. A parent whose structure definition is not a
      // ViewObjectImpl leaves the current level unchanged.
      if (parentVC != null) {
        StructureDef parentVCStructDef = parentVC.getStructureDef();
        if (parentVCStructDef instanceof ViewObjectImpl) {
          setSubqueryLevel(((ViewCriteriaClauseBuilder)parentVCStructDef).getSubqueryLevel());
        }
      } else {
        // With no parent the level starts at -1, so the increment below makes a top-level criteria
        // build at level 0.
        setSubqueryLevel(-1);
      }
  
      try {
        setSubqueryLevel(getSubqueryLevel() + 1);
  
        return getViewCriteriaManager().buildViewCriteriaClauses(vc);
      } finally {
        // The level is decremented only above 0, so a top-level build leaves the level at 0 rather
        // than dropping back to -1.
        if (getSubqueryLevel() > 0) {
          setSubqueryLevel(getSubqueryLevel() - 1);
        }
      }
    }
  }

  /**
   * Build view criteria clauses from ViewCriteria using the given bind variables and 
   * their given values ignoring the existing bind variable values on the view object.
   */
  CriteriaClauses buildViewCriteriaClausesWithBindVars(ViewCriteria vc,
                                                       Variable[] bindVars,
                                                       Object[] bindValues) {
    // bindValues is read in step with bindVars, so it must hold at least as many entries as
    // bindVars. Names are map keys, so a duplicate variable name keeps only its last value.
    if( bindVars != null && bindVars.length > 0) {
      mBindValsForSqlGen = new HashMap();
      for(int i=0;i<bindVars.length;i++)
        mBindValsForSqlGen.put(bindVars[i].getName(),bindValues[i]);
    }
    // reset the view criteria clause cache
    if(vc != null)
      vc.setClauses(null);
    CriteriaClauses f= buildViewCriteriaClauses(vc);
    // The override map is cleared only if it was set, so later builds use the view object's own
    // bind values again.
    if(mBindValsForSqlGen != null) {
      mBindValsForSqlGen = null;
      if( vc != null)
        vc.setClauses(null);
    }
    return f;
  }

  /**
   * Return the where clause for the view criterias applied to the view object.
   * @return viewCriteriaClause String
   */
  public String getViewCriteriaClause() 
  {
    ViewCriteria vc = getViewCriteria();
    
    if (vc != null) 
    {
      // The criteria's own query flag picks whether the clause is built for the query or for the
      // in-memory case.
      return getViewCriteriaManager().getViewCriteriaClause(vc.isCriteriaForQuery());
    } 
    else 
    {
      return null;
    }
  }

  /**
   * Return the where clause for the list of view criterias
   * associated with a ViewObject.
   * @param forQuery whether to return the clause for the query.
   * @return clause for the ViewCriteria, or null if the view object has no attributes
   */
  @Override
  public String getViewCriteriaClause(boolean forQuery)
  {
    // Attribute defs are initialized lazily here. The result is null if there is still no view
    // definition to build them from.
    if( mAttrDefs == null )
        initViewAttributeDefImpls();
    
    return (mAttrDefs != null) ? getViewCriteriaManager().getViewCriteriaClause(forQuery) :
                                                          null;
  }

    public CriteriaAdapter getCriteriaAdapter() {
        return null;
    }

  /**
   * Invokes the criteria item trigger of the view definition.
   * @param vci view criteria item
   * @return the clause for the item
   */
  public String getCriteriaItemClause(ViewCriteriaItem vci)
  {
    return mViewDef.invokeCriteriaItemTrigger(this, vci);
  }

  /**
   * Apply a bind variable with a ViewCriteria. The apply status is necessary
   * for determining if the ViewCriteria needs to be recomputed when the bind
   * values is changed.
   */
  protected boolean applyBindVariableForCriteria(ViewCriteria criteria, Variable variable, Object variableValue)
  {
    return true;
  }

  /**
   * Checks the view criteria items bound to the variable. Returns false if there are none,
   * true if any of them has an attribute kind other than 3, and otherwise the result of
   * applyBindVariableForCriteria.
   */
  boolean checkForTransientAttrBindVar(ViewCriteria criteria, Variable variable, Object variableValue)
  {
    ViewCriteriaItem[] vcis = ViewCriteriaItemVariable.getVcItemsFromVar(variable);
    
    if(vcis == null || vcis.length == 0)
    {
      return false;
    }

    // The subclass hook decides only when every bound item has attribute kind 3. Any other kind
    // returns true at once.
    for(int i=0; i<vcis.length; i++)
    {
      if(vcis[i].getAttributeKind() != 3)
      {
        return true;
      }
    }

    return applyBindVariableForCriteria(criteria, variable, variableValue);
  }

  /**
   * Get the attributeHints of the view criteria item attribute 
   */
  @Override
  public AttributeHints getCriteriaItemAttributeHints(ViewCriteriaItem vci)
  {
    return null;
  }

  /**
   * This method tells whether VO implementation can skip the filtering of attribute specific
   * LOV (or) KeyValue LOV for the given row.
   */
  public boolean skipFilterListOnKeyAttributesForRow(Row row, ListBinding lb, Map valuesMap)
  {
    return false;
  }

  /**
   * Create the AttributeHints information for an attribute of the ViewCriteriaRow.
   * @return AttributeHints instance
   */
  @Override
  @Concealed
  public final AttributeHints getViewCriteriaRowAttributeHints(AttributeDef attr, ViewCriteriaRow vcr, ViewCriteria vc)
  {
    return createViewCriteriaRowAttributeHints(attr, vcr, vc);
  }

  protected ViewCriteriaRowAttrHintsImpl createViewCriteriaRowAttributeHints(AttributeDef attr,
                                                                             ViewCriteriaRow vcr,
                                                                             ViewCriteria vc) {
    return new ViewCriteriaRowAttrHintsImpl(attr, vcr, vc);
  }

  @Override
  public void processCriteriaItemOperators(ViewCriteriaItem vci, List compOperList)
  {
    
  }

  @Override
  public void criteriaChanged(ViewCriteria vc)
  {
    if(mFullSqlMode == 0 && getViewObjectKind() != 1)
    {
      resetNoAugFullSqlMode();
    }
    
    // A null criteria, or one currently applied, marks the query as changed. Changes to unapplied
    // criteria leave the SQL alone.
    if (vc == null || ((BaseViewCriteriaManagerImpl)getViewCriteriaManager()).isViewCriteriaApplied(vc))
    {
      setQueryAsChanged(4100);
      invalidateRuntimeSQL();  // reset the parsed sql to be regenerated
    }
  }

  public void criteriaSelReqBindVarsChanged(ViewCriteria vc)
  {
     BaseViewCriteriaManagerImpl vcMgr = (BaseViewCriteriaManagerImpl)getViewCriteriaManager();
    if(mFullSqlMode == 0 && (getViewObjectKind() != 1))
    {
      resetNoAugFullSqlMode();
    }
    
    // In addition to what criteriaChanged does, this path clears the cached criteria clauses.
    if (vc == null || vcMgr.isViewCriteriaApplied(vc))
    {
      setQueryAsChanged(16);
      invalidateRuntimeSQL();  // reset the parsed sql to be regenerated
      
      // the where clauses change, so drop the cached query clauses
      vcMgr.clearClausesCache();
    }
  }

  @Override
  public void resetCriteria(ViewCriteria vc) {
    if (mCriteriaManager != null) {
      mCriteriaManager.resetCriteria(vc);
    }
  }

  static String vlAccResultAttrName(AttributeDef attrDef) {
    // For example, an attribute named "Dept" gives "Dept__viewlink_result__".
    return attrDef.getName() + "__viewlink_result__"; // NOI18N
  }

  private void initViewAttributeDefImpls() {
    // The check is repeated under the sync lock, so only one thread processes the attributes.
    if (mViewDef == null || mAttrDefs != null)
      return;

    synchronized(getSyncLock()) {
      if (mViewDef == null || mAttrDefs != null)
        return;

      // The empty array is assigned before the attribute defs are created. Any call made while
      // they are being created therefore sees a non-null mAttrDefs and returns early.
      if (!mViewDef.isDefResolved()) {
        mAttrDefs = new ViewAttributeDefImpl[0];
        ViewUsageHelper.createViewAttributeDefImpls(this);
      }
      processAttributes(mViewDef.getAttributeDefImpls(), false);
    }
  }

    boolean isApplyEntityCachePers() {
        return JboEnvUtil.Compatibility.ViewObject_ApplyEntityCachePers.isOn(getDef());
    }

    /**
       * Process view attributes.
       * @param attrArr - the attribute definitions to process
       * @param afterPers - indicates if post persist processing is happening
       */
  private void processAttributes(AttributeDef[] attrArr, boolean afterPers) {
    ArrayList keyAttrRefs = new ArrayList(4);
    ArrayList attrWithTransExpr = null;
    
    mAttrDefs = new ViewAttributeDefImpl[attrArr.length];

    // The finder name set is reset so that reprocessing rebuilds it from the current attributes
    // only.
    mLOVFinderAttrs = null;
    // A name lookup table is built only for more than 15 attributes. For example, 20 attributes
    // give a map with capacity 40; smaller sets are found through the array.
    if (attrArr.length > 15)
      mAttrDefsTab = new HashMap(attrArr.length * 2);
    boolean isRuntimeSelectFromGeneration = isRuntimeSelectFromGeneration();
    boolean isSelectAllAttributes = isSelectAllAttributes();
    ArrayList forceActiveAttributes = new ArrayList(attrArr.length);
    // The list of statically selected names is recreated only in runtime select-list mode.
    if (isRuntimeSelectFromGeneration)
      mSelectedInQueryAttrs = new ArrayList();
    DBTransaction dbTxn = getDBTransaction();
    boolean isApplyECPers = isApplyEntityCachePers();
    for (int i = 0; i < attrArr.length; i++) {
      ViewAttributeDefImpl viewAttrDef = (ViewAttributeDefImpl)attrArr[i];
      AttributeDefImpl entityAttrDef = viewAttrDef.getAttributeDefImpl();
      if (isRuntimeSelectFromGeneration) {
        // in this mode we have isSelected flag indicating user's intent to select attribute and
        // isSelectedStatic indicating what is currently selected in SQL. In case 'select all' mode is specified
        // we should consider all attributes as selected and include all of them during runtime attribute selection.
        if (viewAttrDef.isSelected() || isSelectAllAttributes) {
          forceActiveAttributes.add(viewAttrDef.getName());
        }
        if (viewAttrDef.isSelectedStatic())
          mSelectedInQueryAttrs.add(viewAttrDef.getName());
      }

      mAttrDefs[i] = viewAttrDef;
      if (mAttrDefsTab != null)
        mAttrDefsTab.put(mAttrDefs[i].getName(), mAttrDefs[i]);

      if (viewAttrDef.isPrimaryKey()) {
        // An attribute with collection storage cannot be part of the key, so it fails with message
        // 25101.
        if (viewAttrDef.getAttributeStorage() == AttributeDef.AttributeStorageEnum.collection)
          throw new InvalidParamException(CSMessageBundle.class,"25101",
                                                  new Object[]{getName(),viewAttrDef.getName()});
        keyAttrRefs.add(viewAttrDef);
      }
      
      if(viewAttrDef.hasTransientExpression())
      {
        if(attrWithTransExpr == null)
        {
          attrWithTransExpr = new ArrayList(4);
        }
        attrWithTransExpr.add(viewAttrDef);
      }

      if (viewAttrDef.getLOVFinder() != null) {
        if (mLOVFinderAttrs == null)
          mLOVFinderAttrs = new HashSet();
        String finder = viewAttrDef.getLOVFinder();
        if( !mLOVFinderAttrs.contains(finder)) {
          mLOVFinderAttrs.add(finder);
        }
      }

      if (entityAttrDef != null && dbTxn instanceof DBTransactionImpl) {
        EntityReference entRef = viewAttrDef.getEntityReference();
        if (entRef != null) {
          EntityCache entCache = null;

          // With the compatibility flag on, findEntityCache is used and its result may be null,
          // hence the null check below.
          if (entRef.isExprValueOverride()) {
            if (isApplyECPers)
              entCache = ((DBTransactionImpl)dbTxn).findEntityCache((EntityDefImpl)entRef.getRowDef());
            else
              entCache = ((DBTransactionImpl)dbTxn).getEntityCache((EntityDefImpl)entRef.getRowDef());

            if (entCache != null) { 
              entCache.setExprValueOverride(this);
            }
          }          
          // This runs only before persistence and only when the entity-cache compatibility flag is
          // on. It records view attributes whose entity-cache attribute def is not the entity
          // definition's own def at the same index.
          if (!afterPers && isApplyECPers) {
            if (entCache == null) {
              entCache = ((DBTransactionImpl)dbTxn).findEntityCache((EntityDefImpl)entRef.getRowDef());
            }
            if (entCache != null) {
              AttributeDefImpl entCacheAttrDef = (AttributeDefImpl)entCache.getAttributeDef(entityAttrDef.getIndex());
              if (entCacheAttrDef != entCache.getEntityDef().getAttributeDefImpl(entityAttrDef.getIndex())) {
                if (mViewAttrsWithCustomEntAttrs == null) {
                  mViewAttrsWithCustomEntAttrs = new HashMap(20);
                }
                mViewAttrsWithCustomEntAttrs.put(viewAttrDef.getName(), entCacheAttrDef);
              }
            }
          }
        }
      }
      
    }
    
    // The attributes marked selected, or all attributes in select-all mode, are activated only
    // after every attribute def has been registered.
    selectAttributeDefsInternal((String[])forceActiveAttributes.toArray(new String[0]), true, true, null,false);

    // This array has one slot per attribute, so it must be reallocated whenever mAttrDefs is
    // rebuilt.
    mChangedAttrIndices = new int[mAttrDefs.length];
    mKeyAttrRefs = (ViewAttributeDefImpl[])keyAttrRefs.toArray(new ViewAttributeDefImpl[keyAttrRefs.size()]);

    if(attrWithTransExpr != null)
    {
      mAttrDefsWithTransExpr = (ViewAttributeDefImpl[])attrWithTransExpr.toArray(new ViewAttributeDefImpl[attrWithTransExpr.size()]);
    }

    processViewLinkAccessors();
    processViewAttrsWithCustomEntAttrs();
  }

  // declares a finder.
  final boolean isLOVFinderAttribute(String name) {
    return mLOVFinderAttrs != null ? mLOVFinderAttrs.contains(name) : false;
  }

   /**
   * If the attribute definition is the shared one of the view definition,
   * clone it for this view object and register the local copy.
   */
  private ViewAttributeDefImpl ensureCloned(ViewAttributeDefImpl vAttrDefInstance) {
    // An attribute already bound to a view object is already a local copy and is returned
    // unchanged.
    if (vAttrDefInstance.getViewObject() != null)
      return vAttrDefInstance;

    // - LOOKUP UNIVERSAL VIEW ATTRIBUTE
    ViewAttributeDefImpl vAttrDefUniversal = (ViewAttributeDefImpl)mViewDef.findAttributeDef(vAttrDefInstance.getName());

    // Only the shared instance held by the view definition is cloned. Any other instance is
    // returned as is.
    if (vAttrDefInstance == vAttrDefUniversal) {

      vAttrDefInstance = new ViewAttributeDefImpl();
      
      // - CLONE VIEW ATTRIBUTE FROM THE UNIVERSAL ATTRIBUTE
      vAttrDefInstance.cloneAttribute(vAttrDefUniversal);
      vAttrDefInstance.setViewObject(this);
      if (vAttrDefInstance.getDef() != null)
        vAttrDefInstance.setParent(vAttrDefUniversal.getParent());

      vAttrDefInstance.setForRuntime();
    
      // - RESET THE ATTRIBUTE TO THE LOCAL COPY
      mAttrDefs[vAttrDefInstance.getIndex()] = vAttrDefInstance;
      if (mDstAttributes != null) {
        int dstIndex = mDstAttributes.indexOf(vAttrDefUniversal);
        if (dstIndex >= 0)
          mDstAttributes.set(dstIndex, vAttrDefInstance);
      }
      if (mAttrDefsTab != null)
        mAttrDefsTab.put(vAttrDefInstance.getName(), vAttrDefInstance);

      // mCustInfo is read directly after this call, so getCustInfo() must leave it non-null.
      if (getCustInfo().mChangedAttrDefs == null)
        mCustInfo.mChangedAttrDefs = new java.util.ArrayList(10);
      mCustInfo.mChangedAttrDefs.add(vAttrDefInstance);
      // The cached entity-to-view attribute map is dropped so it is rebuilt with the cloned
      // attribute.
      mCustInfo.mEAttrToVOAttrsMap = null;
    }

    return vAttrDefInstance;
  }

  boolean isBatchAttributeEnabled() {
    return JboEnvUtil.Compatibility.Binding_BatchAttributeSet.isOn(null);
  }

  public boolean isForScan()
  {
    return mIsForScan;
  }

  void setForScan(boolean b)
  {
    mIsForScan = b;
  }

  public AttributeDef[] getScanRowFilterAttributeDefs() {
    return mScanRowFilterAttributeDefs;
  }

  void setScanRowFilterAttributeDefs(AttributeDef[] attrDefs) {
    mScanRowFilterAttributeDefs = attrDefs;
  }

  /**
   * Sets the attributes defs that participate in the primary
   * key.
   * @param keyIndices list of Attribute indexes indicating which
   * attributes are the primary keys.
   */
  public void setKeyAttributeDefs(int[] keyIndices) {
    // A null index array clears the key, the same as an empty one.
    if(keyIndices == null) {
      keyIndices = new int[0];
    }
    int length = keyIndices.length;
    int orgLength = getKeyAttributeDefs().length;
    int curIndex = 0;
    // The new indices must follow the same order as the current key attributes. Each current key
    // attribute that does not match the next index is treated as removed. For example, current
    // keys at indices [0,2] with a new key [0] check attribute 2.
    for(int i=0;i<orgLength;i++) {
       if( curIndex < length && mKeyAttrRefs[i].getIndex() == keyIndices[curIndex]) {
         curIndex++;
       }
       else { // verify key attribute constituents
         EntityReference ref = mKeyAttrRefs[i].getEntityReference();
         // A removed key attribute that is a primary key of a delete-participant entity reference
         // cannot be dropped, and removing it throws.
         if (ref != null && ref.isDeleteParticipant() && mKeyAttrRefs[i].mAttrDesc.mPrimaryKey)
           throw new JboException("Required attribute '" + mKeyAttrRefs[i].getName() + "' as a key constituent");
       }
    }
    // The new key is set first, then the stored values and state are reset, so the reset already
    // works with the new key.
    innerSetKeyAttributeDefs(keyIndices);
    removeAttrValuesStorage();
    resetState();
  }

  /*
   * Sets the key attributes by index and invalidates the runtime SQL.
   */
  void innerSetKeyAttributeDefs(int[] keyIndices) {
    int length = keyIndices.length;
    ViewAttributeDefImpl[] keyAttrs = new ViewAttributeDefImpl[length];
    
    // Each index must lie within mAttrDefs, or the lookup below throws.
    if (mAttrDefs == null)
      initViewAttributeDefImpls();    

    for (int i = 0; i < length; i++) {
      ViewAttributeDefImpl attrDef = mAttrDefs[keyIndices[i]];
      if (attrDef.getAttributeStorage() == AttributeDef.AttributeStorageEnum.collection)
        throw new InvalidParamException(CSMessageBundle.class,"25101",
                                                new Object[]{getName(),attrDef.getName()});
          
      keyAttrs[i] = attrDef;
    }

    mKeyAttrRefs = keyAttrs;
    mKeyModified = true; // indicates that existing parsed SQL stmts should be replaced.
    invalidateRuntimeSQL();  // reset the parsed sql to be regenerated
    // The by-key finder view object shares the same key array and is invalidated with this one, so
    // both build SQL from the same key.
    if (mByKeyFinderVO != null) {
        mByKeyFinderVO.mKeyAttrRefs = mKeyAttrRefs;
        mByKeyFinderVO.invalidateRuntimeSQL();
    }
  }

  public boolean isManageRowsByKey() {
    return mManageRowsByKey;
  }

    /**
     * Sets the manage rows by key flag.
     */
    public void setManageRowsByKey(boolean flag) 
    {
        mManageRowsByKey = flag;
    }

    /**
     * Returns this view object as its RowSet.
     */
    public RowSet getRowSet() 
    {
        return this;
    }

    /**
     * Returns this view object as its RowSetIterator.
     */
    public RowSetIterator getRowSetIterator() 
    {
        return this;
    }

    /**
     * Get the next row from the default rowset.
     * @see #getRowCount
     * @see #getCurrentRow
     * @return the next row of the default rowset
     */
    public Row next() {
        return getDefaultRowSet().next();
    }

    /**
     * Get the previous row from the default rowset.
     * @return the previous row of the default rowset
     */
    public Row previous() {
        return getDefaultRowSet().previous();
    }

    /**
     * Get the first row from the default rowset.
     * @see #getRowCount
     * @see #last
     * @return the first row of the default rowset
     */
    public Row first() {
        return getDefaultRowSet().first();
    }

    /**
     * Get the last row from the default rowset.
     * @see #getRowCount
     * @see #first
     * @return the last row of the default rowset
     */
    public Row last() {
        return getDefaultRowSet().last();
    }

    public boolean doesRowFilterMatch(Row[] masterRows, Object[] rowFilterValues) {
        return getDefaultRowSet().doesRowFilterMatch(masterRows, rowFilterValues);
    }

    public Object[] refreshCollection(Row[] masterRows, boolean resetIter, boolean fillUpRange) {
        return getDefaultRowSet().refreshCollection(masterRows, resetIter, fillUpRange);
    }

    /**
     * Reset the collection associated with the default rowset.
     */
    public void reset() {
        getDefaultRowSet().reset();
    }

    /**
     * Returns true if the default rowset has a next row.
     * @see #next
     * @return true if there is a next row, otherwise false
     */
    public boolean hasNext() {
        return getDefaultRowSet().hasNext();
    }

    /**
     * Returns true if the default rowset has a previous row.
     * @see #previous
     * @return true if there is a previous row, otherwise false
     */
    public boolean hasPrevious() {
        return getDefaultRowSet().hasPrevious();
    }

    /**
     * Returns true if the range of the default rowset is at the bottom.
     */
    public boolean isRangeAtBottom() {
        return getDefaultRowSet().isRangeAtBottom();
    }

    /**
     * Returns true if the range of the default rowset is at the top.
     */
    public boolean isRangeAtTop() {
        return getDefaultRowSet().isRangeAtTop();
    }

    /**
     * Returns the number of fetched rows of the default rowset.
     * @return the number of fetched rows
     */
    public int getFetchedRowCount() {
        return getDefaultRowSet().getFetchedRowCount();
    }

    /**
     * Returns the number of rows in the default rowset.
     * @return the row count of the default rowset
     */
    public int getRowCount() {
        return getDefaultRowSet().getRowCount();
    }

    /**
     * Tells whether changed rows are to be added to the estimated row count.
     * @return true
     */
    public boolean adjustERCWithChangedRows() {
        // Always true for this class.
        return true;
    }

    /**
     * Get the estimated row count of the default rowset.
     * @see oracle.jbo.RowIterator#getRowCount()
     * @return An estimate of how many records are in this collection.
     */
    public long getEstimatedRowCount() {
        return getDefaultRowSet().getEstimatedRowCount();
    }

    /**
     * Returns the deferred estimated row count of the default rowset.
     * @see #getEstimatedRowCount()
     * @return row count
     */
    public long getDeferredEstimatedRowCount() {
        return getDefaultRowSet().getDeferredEstimatedRowCount();
    }

    /**
     * Get the estimated row count for a detail collection given the master rows.
     *
     * @param masterRows the master rows to use for counting the detail rows.
     * @see #getEstimatedRowCount()
     * @return An estimate of how many records are in the detail collection.
     */
    public long getDetailEstimatedRowCount(Row[] masterRows) {
        return getDefaultRowSet().getDetailEstimatedRowCount(masterRows);
    }

    /**
     * Returns the row count of the default rowset, capped at the given value.
     *
     * @param cap the cap for the row count
     * @return capped row count
     */
    public long getCappedRowCount(long cap) {
        return getDefaultRowSet().getCappedRowCount(cap);
    }

    /**
     * Returns the defer row count property.
     */
    protected Boolean getDeferEstimatedRowCountProperty() {
        // The property is read with the session's locale context and converted to Boolean. Null is
        // returned when it is not set, so callers can tell unset apart from false.
        Object obj = getProperty("DeferEstimatedRowCountProperty", 
                                 getApplicationModule().getSession().getLocaleContext());
        if (obj != null) 
          return (Boolean)TypeFactory.getInstance(Boolean.class, obj);

        return null;
     }

    /**
     * Returns the row filter values of the default ViewRowSet, or null if there is no default rowset.
     * @see #setRowFilterValues
     */
    public Object[] getRowFilterValues() {
        // Null when there is no default rowset. setRowFilterValues does nothing in the same case.
        if (getDefaultRowSetInternal() == null)
          return null;
        
        return getDefaultRowSet().getRowFilterValues();
    }

    /**
     * Sets the row filter values of the default ViewRowSet, if there is one.
     * @param values row filter values
     * @see #getRowFilterValues
     */
    public void setRowFilterValues(Object[] values) {
        if (getDefaultRowSetInternal() != null)
          getDefaultRowSet().setRowFilterValues(values);
    }

    /**
     * Get a handle to the SvcMsgIteratorState object for this ViewObject.
     * @return null
     * @see oracle.jbo.common.SvcMsgIteratorState
     */
    public SvcMsgIteratorState getCliIteratorState() {
        return null;
    }

    /**
     * Prepares the default rowset for batch mode, if there is one.
     * @param state
     * @param rowsFetched
     */
    public void prepareForBatchMode(SvcMsgIteratorState state, boolean rowsFetched) {
        if (getDefaultRowSetInternal() != null)
          getDefaultRowSet().prepareForBatchMode(state, rowsFetched);
    }

    /**
     * Returns the default range size; if none is set, the range size of the view definition.
     *
     * @see #setDefaultRangeSize
     * @see #getRangeSize
     * @return Range Page size
     */
    public int getDefaultRangeSize() {
        if (mDefaultRangeSize == Integer.MIN_VALUE)
          return getViewDef().getRangeSize();
        return mDefaultRangeSize;
    }

    /**
     * Sets the default range size.
     *
     * @see #getDefaultRangeSize
     * @param size default range size
     */
    public void setDefaultRangeSize(int size) {
        mDefaultRangeSize = size;
    }

    /**
     * Sets the range size of the default rowset.
     *
     * @param size the new range size
     * @see #getDefaultRangeSize
     */
    public int setRangeSize(int size) {
        return getDefaultRowSet().setRangeSize(size);
    }

    /**
     * Returns the range size of the default rowset, or 1 if there is no default rowset.
     *
     * @see #setRangeSize
     */
    public int getRangeSize() {
        // Checked through getDefaultRowSetInternal, so a view object without a default rowset
        // answers 1 here rather than calling getDefaultRowSet.
        if (getDefaultRowSetInternal() == null)
          return 1;
        return getDefaultRowSet().getRangeSize();
    }

    /**
     * Returns the range start of the default rowset, or -1 if there is no default rowset.
     * @see #setRangeStart
     * @see #scrollRange
     */
    public int getRangeStart() {
        // In the same way, answers -1 when there is no default rowset.
        if (getDefaultRowSetInternal() == null)
          return -1;
        return getDefaultRowSet().getRangeStart();
    }

    /**
     * Sets the range start of the default rowset.
     * @see #getRangeStart
     * @see #scrollRange
     * @param rangeStart the new range start
     */
    public int setRangeStart(int rangeStart) {
        return getDefaultRowSet().setRangeStart(rangeStart);
    }

    /**
     * Scrolls the range of the default rowset.
     * @see #getRangeStart
     * @see #setRangeStart
     */
    public int scrollRange(int newRowIndex) {
        return getDefaultRowSet().scrollRange(newRowIndex);
    }

    /**
     * @see RowSet#scrollToRangePage
     */
    public int scrollToRangePage(int pageNum) {
        return getDefaultRowSet().scrollToRangePage(pageNum);
    }

    /**
     * Gets the estimated range page count of the collection.
     * @return Estimated page count
     */
    public int getEstimatedRangePageCount() {
        return getDefaultRowSet().getEstimatedRangePageCount();
    }

    /**
     * @param rowTo Row to scroll to
     * @param rowOffset position of the row in the range.
     */
    public int scrollRangeTo(Row rowTo, int rowOffset) {
      return getDefaultRowSet().scrollRangeTo(rowTo, rowOffset);
    }

    /**
     * Returns the Row associated with the given key from the default ViewRowSet.
     * @param key Key that is used to fetch the row
     */
    public Row getRow(Key key) {
        return getDefaultRowSet().getRow(key);
    }

    /**
     * Returns the row at the given range index of the default rowset.
     * @param idx The index within the range of the record to retrieve
     * @see #getRangeIndexOf
     * @see #getCurrentRow
     */
    public Row getRowAtRangeIndex(int idx) {
        return getDefaultRowSet().getRowAtRangeIndex(idx);
    }

    /**
     * Returns the row of the default rowset with the given handle.
     *
     * @param handle handle of the row
     * @return Row instance
     */
    public Row getRowFromHandle(Object handle) {
        return getDefaultRowSet().getRowFromHandle(handle);
    }

    /**
     * @param handle handle of the row
     */
    public void removeRowHandle(Object handle) {
        getDefaultRowSet().removeRowHandle(handle);
    }

    /**
     * Gets the current row of the default rowset.
     * @see  #next
     * @see  #previous
     * @see  #getRowAtRangeIndex
     */
    public Row getCurrentRow() {
        return getDefaultRowSet().getCurrentRow();
    }

    /**
     * Returns the current row index of the default rowset.
     * @see #getCurrentRow
     * @see #getRowAtRangeIndex
     * @see #getRangeStart
     */
    public int getCurrentRowIndex() {
        return getDefaultRowSet().getCurrentRowIndex();
    }

    /**
     * Returns the slot(position) in the range that has been setup with the currentRow.
     *
     * @return the slot(position) in the range that has been setup with the currentRow
     */
    public int getCurrentRowSlot() {
        return getDefaultRowSet().getCurrentRowSlot();
    }

    /**
     * Returns the iteration mode of the default rowset.
     * @see #RANGE_PAGING_TRANSIENT
     * @see #RANGE_PAGING
     */
    public int getIterMode() {
        return getDefaultRowSet().getIterMode();
    }

    /**
     * Sets the iteration mode of the default rowset.
     *
     * @see #RANGE_PAGING_TRANSIENT
     * @see #RANGE_PAGING
     * @see #NO_RANGE_PAGING
     */
    public void setIterMode(int iterMode) {
        getDefaultRowSet().setIterMode(iterMode);
    }

    /**
     * Tests if row validation is enabled for the default rowset.
     *
     * @see #setRowValidation
     * @return boolean indicating if row validation is enabled.
     */
    public boolean isRowValidation() {
        return getDefaultRowSet().isRowValidation();
    }

    /**
     * Enables/disables row validation for the default rowset.
     *
     * @see #isRowValidation
     */
    public void setRowValidation(boolean b) {
        getDefaultRowSet().setRowValidation(b);
    }

    // sets the current row of the default rowset
    public boolean setCurrentRow(Row currentRow) {
        return getDefaultRowSet().setCurrentRow(currentRow);
    }

    /**
     * Sets the row at the given range index as the current row of the default rowset.
     *
     * @param rangeIndex Relative position within the range.
     * @see #getRowAtRangeIndex
     * @see #getRangeIndexOf
     * @see #getCurrentRow
     */
    public boolean setCurrentRowAtRangeIndex(int rangeIndex) {
        return getDefaultRowSet().setCurrentRowAtRangeIndex(rangeIndex);
    }

    public Row createAndInitRow(AttributeList initAttrs) {
        return getDefaultRowSet().createAndInitRow(initAttrs);
    }

    /**
     * Creates a row in the default rowset.
     *
     * @return Row instance 
     */
    public Row createRow() {
        return getDefaultRowSet().createRow();
    }

    /**
     * Inserts the row into the default rowset.
     *
     * @param row The Row to insert into this rowset
     * @see #insertRowAtRangeIndex
     */
    public void insertRow(Row row) {
        getDefaultRowSet().insertRow(row);
    }

    /**
     * Inserts the row into the default rowset at the given range index. 
     *
     * @param index The index within the range to insert the row.
     * @param row The Row to insert into this rowset
     * @see #getRowAtRangeIndex
     * @see #insertRow
     */
    public void insertRowAtRangeIndex(int index, Row row) {
        getDefaultRowSet().insertRowAtRangeIndex(index, row);
    }

    /**
     * Removes the current row of the default rowset.
     */
    public void removeCurrentRow() {
        getDefaultRowSet().removeCurrentRow();
    }

    /**
     * Remove the current row from the default rowset. 
     * @see #removeCurrentRow
     */
    public void removeCurrentRowFromCollection() {
        getDefaultRowSet().removeCurrentRowFromCollection();
    }

    /**
     * Removes the current row of the default rowset and returns it.
     * 
     * @see #removeCurrentRow
     */
    public Row removeCurrentRowAndRetain() {
        return getDefaultRowSet().removeCurrentRowAndRetain();
    }

    /**
     * Returns the relative position in the range the specified row is.
     *
     * @param row Row instance to look for.
     * @return the relative position in the range the specified row is.
     */
    public int getRangeIndexOf(Row row) {
        return getDefaultRowSet().getRangeIndexOf(row);
    }

    /**
     * Enumerate over all of the rows in the current Range
     *
     * @return an enumeration of all the current rows in the current range of the default rowset
     */
    public Enumeration enumerateRowsInRange() {
        return getDefaultRowSet().enumerateRowsInRange();
    }

    /**
     * Returns all rows in the range of the default rowset.
     * @see #getNextRangeSet
     * @see #enumerateRowsInRange
     * @return Array of Rows.
     */
    public Row[] getAllRowsInRange() {
        return getDefaultRowSet().getAllRowsInRange();
    }

    /**
     * Returns the rows of the next range set of the default rowset.
     * @see #getAllRowsInRange
     * @see #getRangeSize
     * @see #enumerateRowsInRange
     */
    public Row[] getNextRangeSet() {
        return getDefaultRowSet().getNextRangeSet();
    }

    /**
     * Returns the rows of the previous range set of the default rowset.
     *
     * @see #getNextRangeSet
     */
    public Row[] getPreviousRangeSet() {
        return getDefaultRowSet().getPreviousRangeSet();
    }

    @SuppressWarnings("deprecation")
    public ViewObject getViewObject() {
        return this;
    }

    // return this.
    public boolean isDefaultRowSet() {
        return true;
    }

    /**
     * @param masterRSI master rowset iterator 
     */
    public boolean setMasterRowSetIterator(RowSetIterator masterRSI) {
        return getDefaultRowSet().setMasterRowSetIterator(masterRSI);
    }

    /**
     * @param masterRSI master rowset iterator 
     */
    public boolean removeMasterRowSetIterator(RowSetIterator masterRSI) {
        return getDefaultRowSet().removeMasterRowSetIterator(masterRSI);
    }

    /**
     * Return array of master row set iterators of the default rowset.
     * @return Master rowset iterators
     */
    public RowSetIterator[] getMasterRowSetIterators() {
        return getDefaultRowSet().getMasterRowSetIterators();
    }

    /**
     * Returns the detail rowsets of the default rowset, or an empty array if there is no default rowset.
     * @return detail rowsets
     */
    public RowSet[] getDetailRowSets() {
        // A missing definition throws InvalidObjAccessException (111) even when there is no
        // default rowset. With a definition but no default rowset, an empty array is returned
        // instead of null.
        if (getDef() == null)
          throw new InvalidObjAccessException(111, this.getName());
        return getDefaultRowSetInternal() != null ? getDefaultRowSet().getDetailRowSets() : new RowSet[0];
    }

    /**
     * Create a detail RowSet of the default rowset.
     * @param rsName the name to give to the RowSet.
     * @param linkDefNameOfMasterAndDetailRS full name of a link definition that defines the
     * master detail relationship
     */
    public RowSet createDetailRowSet(String rsName, String linkDefNameOfMasterAndDetailRS) {
        return getDefaultRowSet().createDetailRowSet(rsName, linkDefNameOfMasterAndDetailRS);
    }

    /** 
     * Add a listener to the default rowset iterator of the default rowset.
     * @see oracle.jbo.RowListener
     */
    public void addListener(Object listener) {
        // Listeners are added to the default rowset's default iterator. Unlike removeListener,
        // this does not first check for a missing default rowset.
        getDefaultRowSet().getDefaultRowSetIterator().addListener(listener);
    }

    /** 
     * Remove a listener from the default rowset, if there is one. 
     * @see oracle.jbo.RowListener
     */
    public void removeListener(Object listener) {
        if (getDefaultRowSetInternal() != null)
          getDefaultRowSet().removeListener(listener);
    }

    /** 
     * Add a RowSetManagementListener to the default rowset iterator of the default rowset. 
     * @see oracle.jbo.RowSetManagementListener
     */
    public void addManagementListener(RowSetManagementListener listener) {
        getDefaultRowSet().getDefaultRowSetIterator().addManagementListener(listener);
    }

    /** 
     * Remove a RowSetManagementListener from the default rowset, if there is one. 
     * @see oracle.jbo.RowSetManagementListener
     */
    public void removeManagementListener(RowSetManagementListener listener) {
        if (getDefaultRowSetInternal() != null)
          getDefaultRowSet().removeManagementListener(listener);
    }

    /**
     * Create a rowset from this view object. The scan view objects are added
     * as listeners of the new rowset.
     *
     * @return the new RowSet
     */
    public RowSet createRowSet(String name) {
        RowSet rs = createViewRowSet(name, false);
        // The scan view objects are registered before the row set is recorded and returned, so a
        // caller never sees a user row set without them as listeners.
        if (mScanVOs != null)
          for (int i = 0, s = mScanVOs.size(); i < s; i++)
            rs.addListener(mScanVOs.get(i));
        mUserRowSets.add(rs);
        return rs;
    }

    /**
     * Creates a RowSetIterator for this view object's default rowset.
     * @param name name of the iterator
     */
    public RowSetIterator createRowSetIterator(String name) {
        return getDefaultRowSet().createRowSetIterator(name);
    }

    /**
     * Returns the row set iterators of the default rowset.
     */
    public RowSetIterator[] getRowSetIterators() {
        return getDefaultRowSet().getRowSetIterators();
    }

    /**
     * Returns the RowSetIterator with the given name from the default rowset.
     */
    public RowSetIterator findRowSetIterator(String name) {
        return getDefaultRowSet().findRowSetIterator(name);
    }

    /**
     * Returns the number of rows in the range of the default rowset.
     * @see #getRowCount
     * @see #getRangeSize
     */
    public int getRowCountInRange() {
        return getDefaultRowSet().getRowCountInRange();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public Key buildKey(Object[] values) {
        // A null array gives a null key, not an empty one.
        if (values == null)
          return null;
        Object convVals[] = new Object[values.length];
        AttributeDef[] keyAttrDefs = getKeyAttributeDefs();
        for (int i=0; i < values.length; i++) 
        {
          Object tmpV = values[i];
          // Null and NullValue entries are kept unchanged. Only other values that are not already
          // of the attribute's Java type go through convertToJava, which needs the definition to
          // be an AttributeDefImpl.
          if (tmpV != null && !(tmpV instanceof NullValue))
          {
              // Values are matched to key attributes by position, so the array may not be longer
              // than the key attribute definitions. A shorter array gives a key with fewer parts.
              Class jClass = keyAttrDefs[i].getJavaType();
              if (!jClass.isInstance(tmpV))
                  tmpV = ((AttributeDefImpl)keyAttrDefs[i]).convertToJava(tmpV);
          }
          convVals[i]=tmpV;
        }
        return new Key(convVals);
    }

    /** 
      * Searches the cached rows of the default rowset for rows matching the given key.
      *
      * @param key Key instance
      * @param maxNumOfRows Max number of rows to return.
      * @see #buildKey
      * @see #findByKey
     */
    public Row[] findInCacheByKey(Key key, int maxNumOfRows) {
        return getDefaultRowSet().findInCacheByKey(key, maxNumOfRows);
    }

    /**
     * Searches the cached rows of the default rowset on the alternate key.
     * @see #findByAltKey
     */
    public RowIterator findInCacheByAltKey(String altKeyName, Key key, int maxNumOfRows) {
        return getDefaultRowSet().findInCacheByAltKey(altKeyName, key, maxNumOfRows);
    }

    /** 
     * Searches the default rowset for rows with matching key value.
     *
     * @param key Key instance to search for
     * @param maxNumOfRows max number of rows to return.
     * @see #buildKey
     */
    public Row[] findByKey(Key key, int maxNumOfRows) {
        return getDefaultRowSet().findByKey(key, maxNumOfRows);
    }

    /** 
     * Searches the default rowset for the row with matching key value and makes it the current row.
     * @see #findByKey
     *
     * @param key Key instance to search for
     * @param rangeIndex range index of row target
     */
    public void findAndSetCurrentRowByKey(Key key, int rangeIndex){
        getDefaultRowSet().findAndSetCurrentRowByKey(key, rangeIndex);
    }

    /** 
     * Tests if the default rowset needs to be refreshed.
     * @return true if rowset needs to be refreshed
     */
    public boolean needsRefresh() {
        return getDefaultRowSet().needsRefresh();
    }

    /**
     * @param skipCriteria
     * @see #findByKey
     * @return an array of Row objects
     */
    public Row[] findByKey(Key key, int exactFetchSize, boolean skipCriteria) {
        return getDefaultRowSet().findByKey(key, exactFetchSize, skipCriteria);
    }

    /**
     * Searches the default rowset for rows matching the given alternate key.
     *
     * @param alternateKeyDef alternate key name to search on
     * @param key Key instance to search for
     * @see #findInCacheByAltKey
     * @see #findByKey
     */
    public RowIterator findByAltKey(String alternateKeyDef, Key key, int fetchSize, boolean forceQueryOnDB) {
        return getDefaultRowSet().findByAltKey(alternateKeyDef, key, fetchSize, forceQueryOnDB);
    }

    /**
     * Searches the given rowset, or the default rowset if it is null, for rows matching
     * the given alternate key.
     *
     * @param rowset which RowSet instance to search
     * @param alternateKeyDef alternate key name to search on
     * @param key Key instance to search for
     * @see #findInCacheByAltKey
     * @see #findByKey
     */
    public RowIterator findByAltKey(RowSet rowset, String alternateKeyDef, Key key, int fetchSize, boolean forceQueryOnDB) {
        // A null rowset falls back to the default rowset, which makes this act like the
        // four-argument overload.
        if (rowset != null)
          return rowset.findByAltKey(alternateKeyDef, key, fetchSize, forceQueryOnDB);
        else
          return getDefaultRowSet().findByAltKey(alternateKeyDef, key, fetchSize, forceQueryOnDB);
    }

    /** 
     * Create a key for this view object from a list of attribute names and values.
     *
     * @param nvps attribute names and their values
     *
     * @see #buildKey
     * @return Key object for row
     */
    public Key createKey(AttributeList nvps) {
        return RowSetIteratorHelper.createKey(nvps, getKeyAttributeDefs());
    }

    /** 
     * Searches the default rowset for rows that use the entity with the given handle.
     *
     * @param entityRowHandle  The entity row handle
     * @param fetchSize  max number of rows to return
     *
     * @see #findByKey
     */
    public Row[] findByEntity(int entityRowHandle, int fetchSize) {
        return getDefaultRowSet().findByEntity(entityRowHandle, fetchSize);
    }

    /** 
     * Create a View Criteria given a where clause expression.
     *
     * @param criteriaName Name for the Criteria
     * @param whereClause String contains view criteria clause.
     * @see #findByViewCriteria
     * @see #findByViewCriteriaWithBindVars
     * @return ViewCriteria object defined with given expression.
     */
    public ViewCriteria buildViewCriteria(String criteriaName, String whereClause) {
        return buildViewCriteria(criteriaName, whereClause, false);
    }

    /** 
     * Create a View Criteria given a where clause expression.
     *
     * @param criteriaName Name for the Criteria
     * @param whereClause String contains view criteria clause.
     * @param ignoreNullBindVarValues passed to the ViewCriteriaBuilder
     * @see #findByViewCriteria
     * @see #findByViewCriteriaWithBindVars
     * @return ViewCriteria object defined with given expression.
     */
    public ViewCriteria buildViewCriteria(String criteriaName, String whereClause, 
                                          boolean ignoreNullBindVarValues) {
        ViewCriteriaBuilder cb = new ViewCriteriaBuilder(this, ignoreNullBindVarValues);
         
        return cb.buildViewCriteria(criteriaName, whereClause);
    }

    /**
     * @param criteria ViewCriteria which describes where clause
     * @param fetchSize max number of rows
     * @return RowIterator of resulting rows, or null if criteria is null.
     */
    public final RowIterator findRowsMatchingCriteria(ViewCriteria criteria, int fetchSize) {
        // A null criteria returns null rather than throwing, and the warning is printed only when
        // diagnostics are on. Callers have to check the result.
        if (criteria != null)  
          return getDefaultRowSet().findRowsMatchingCriteria(criteria, fetchSize);
        if (Diagnostic.isOn())
          Diagnostic.println("Warning null criteria ends up in null RowIterator from findRowsMatchingCriteria.");
        return null;
    }

    /**
     * Searches the default rowset with the given view criteria.
     * @param criteria  view criteria to apply
     * @param fetchSize  max number of rows
     * @param viewCriteriaMode Use one of the ViewCriteriaMode.VC_* constants
     * @see ViewCriteria
     */
    public RowIterator findByViewCriteria(ViewCriteria criteria, int fetchSize, int viewCriteriaMode) {
        return getDefaultRowSet().findByViewCriteria(criteria, fetchSize, viewCriteriaMode);
    }

    /**
     * Searches the default rowset with the given view criteria and bind variables.
     *
     * @param criteria  view criteria to apply
     * @param fetchSize  max number of rows
     * @param mode Use one of the ViewCriteriaMode.VC_* constants
     * @param bindVars	bind variables
     * @param bindVarValues values of the bind variables
     *
     * @see ViewCriteria
     */
    public RowIterator findByViewCriteriaWithBindVars(ViewCriteria criteria, int fetchSize, int mode, 
                                                      Variable[] bindVars, Object[] bindVarValues) {
         return getDefaultRowSet().doFindByViewCriteriaWithBindVars(criteria, fetchSize, mode, bindVars, 
                                                                    bindVarValues);
    }

    /**
     * Searches the default rowset with the given array of view criteria and bind variables.
     *
     * @param criterias  view criteria to apply
     * @param fetchSize  max number of rows
     * @param mode Use one of the ViewCriteriaMode.VC_* constants
     * @param bindVars	bind variables
     * @param bindVarValues values of the bind variables
     *		
     * @see ViewCriteria
     */
    public RowIterator findByViewCriteriaWithBindVars(ViewCriteria[] criterias, int fetchSize, int mode, 
                                                      Variable[] bindVars, Object[] bindVarValues) {
       return getDefaultRowSet().doFindByViewCriteriaWithBindVars(criterias, fetchSize, mode, bindVars, bindVarValues);        
    }

    // Runs the search on the given row set instead of on the default one.
    protected RowIterator findByViewCriteriaForViewRowSet(ViewRowSetImpl vrs, ViewCriteria criteria, int fetchSize, int mode, 
                                                          Variable[] bindVars, Object[] bindVarValues) {
       return vrs.doFindByViewCriteriaWithBindVars(criteria, fetchSize, mode, bindVars, bindVarValues);        
    }

    // refresh and no reset of the statement buffer length.
    int getQueryChanged() {
        return mQueryChanged;
    }

    void setQueryChangedInternal(int changed) {
        mQueryChanged = changed;
    }

    protected void setQueryChanged(boolean isChanged) {
        // When mMaxFetchSize is 0 and isChanged is false, the flags are left as they are rather
        // than cleared, so an earlier change stays recorded.
        if (mMaxFetchSize != 0 || isChanged) {
            if (isChanged) {
                // clear the internal-change bit and mark as changed by user
                mQueryChanged  &= ~0x8000;
                mQueryChanged |= 1;
            }
            else 
              mQueryChanged = 0;
        }
          
        ViewRowSetImpl vrs;
        if (isChanged) 
        {
           //setting it to fetch from db as the sql changed.
            WeakVector rowSets = getRowSetsForIteration(); 
            // The WeakVector from getRowSetsForIteration can hold null slots, and those are
            // skipped. Every live row set is marked not executed and refreshed.
            for (int ii=0;ii<rowSets.size(); ii++) 
            {
                vrs = (ViewRowSetImpl)rowSets.elementAt(ii);
                if(vrs == null)
                  continue;
                vrs.resetExecuted();
                vrs.refresh(false, true, false);
            }
            
            // Set back to its initial -1 whenever the query is marked changed, so a length taken
            // from the earlier statement is not carried over.
            mInitSQLStmtBufLen = -1;
        }
        
    }

    void setQueryAsChanged(int changedType) {
        boolean isChanged = (changedType != 0);
        if (isChanged) {
            mQueryChanged &= ~0x8000;
            // changedType is ORed in before the boolean overload adds bit 1. So a changedType of
            // 16 on otherwise clear flags leaves 17, the value isOnlySelReqBindVarsChanged tests
            // for.
            mQueryChanged |= changedType;
        }
        // Unlike setQueryChanged, this path does not reset or refresh the row sets; it only
        // updates the flags and the buffer length. A changedType of 0 clears the flags unless the
        // max fetch size is 0.
        setQueryAsChanged(isChanged);
    }

    protected void setQueryAsChanged(boolean isChanged) 
    {
        if (mMaxFetchSize != 0 || isChanged) {
            if (isChanged) {
                mQueryChanged  &= ~0x8000;
                mQueryChanged |= 1;
            }
            else
              mQueryChanged = 0;

            if (isChanged) {
                mInitSQLStmtBufLen = -1;
            }
        }
    }

    protected boolean isQueryChanged() {
        // Any set bit counts as changed, including 0x8000 on its own.
        return (mQueryChanged != 0);
    }

    // only the select-required bind variables (16) were changed by the user (1)
    private boolean isOnlySelReqBindVarsChanged() {
        // Requires exactly 17, which is bit 16 plus the bit 1 that every change sets. Any other
        // bit makes this false, including 0x8000. For example, bits 16, 2 and 1 give 19.
        return (mQueryChanged == 17);
    }

    // returns true if any of the row sets is dirty
    boolean isRowSetDirty() {
        // Null slots of the WeakVector are skipped. The first dirty row set ends the scan.
        WeakVector rowSets = getRowSetsForIteration();
        for  (int ii=0;ii<rowSets.size(); ii++) {
            ViewRowSetImpl vrs = (ViewRowSetImpl)rowSets.elementAt(ii);
            if(vrs != null && vrs.isDirty()) { 
                return true;
            }
        }
        return false;
    }

    protected void notifyRowInserted(ViewRowSetImpl vrs, Row row, int index) {
        vrs.notifyRowInserted(row, index, false, true);
    }

    /**
     * Adds a tracker for the new row to the query collection, creating the tracker list if
     * not already created. With check set, a row already tracked with an index other than
     * Integer.MIN_VALUE is not added again.
     */
    void addNewRowTracker(QueryCollection qc, ViewRowImpl row, int index, boolean check) {
        ArrayList al = qc.getNewRowTracker();
        // With check set, the trackers are searched from the newest entry backwards. A tracker
        // matches if it holds the same row object or a row with an equal handle.
        if (check && al != null && al.size() != 0) {

            int lastIdx = al.size(), lastIdxM1 = lastIdx-1;

            Object rowKey = row.getHandle();  

            for (int i = lastIdxM1; i >= 0; --i) {
                NewRowTracker ny = (NewRowTracker)al.get(i);
                if (ny.mRow == row || ny.mRow.getHandle().equals(rowKey)) {
                    // A matching tracker with a real index means the row is already tracked, so
                    // nothing is added. A matching tracker holding Integer.MIN_VALUE is removed
                    // and then replaced by one carrying the new index.
                    if (ny.mIndex != Integer.MIN_VALUE)
                      return;
                    NewRowTracker_removeAndAdjust(qc, row, Integer.MIN_VALUE);
                    // The list is read again from the collection after the removal call, which is
                    // given qc rather than the local list. A null result is handled by the
                    // creation step below.
                    al = qc.getNewRowTracker();
                    break;
                }
            }
        }
        if (al  == null) {
          int rssz = getRangeSize();
          // The capacity is the range size, but never less than 4. A range size of 25 gives 25. A
          // size of 1 (what getRangeSize answers with no default rowset) or a negative size gives
          // 4.
          al = new ArrayList(rssz < 4 ? 4 : rssz);
          qc.setNewRowTracker(al);
        }
        // Without check, or when no matching tracker was found, the row is appended even if
        // another tracker already holds it.
        al.add(new NewRowTracker(index, row));
    }

   // seen the event.
   void notifyRowInserted(QueryCollection qc, Row row, int rowIndex)
   { 
     markQueryCollectionDirty(qc, true);
       
     // Internal view objects do not track new rows.
     if ( !isInternal())
     {
       addNewRowTracker(qc, (ViewRowImpl) row, rowIndex, true);
     }
     
     Object rowSetRefs = qc.getRowSetRefs();
     // When any row set asks for all insert events, every row set is scanned. Otherwise only the
     // row sets registered on this query collection are notified. Those are held as a single
     // WeakReference or as a WeakVector.
     if (mReceiveAllInsertEventRSs > 0)
     {
       WeakVector rowSets = getRowSetsForIteration();
       int i;
       ViewRowSetImpl vrs;
       //First pass - Add entity events
       for (i = 0; i < rowSets.size(); i++)
       {
         vrs = (ViewRowSetImpl)rowSets.elementAt(i);
         if (vrs != null && (vrs.isReceiveAllInsertEvents() ||
                             vrs.getQueryCollection() == qc))
         vrs.notifyRowInserted(row, rowIndex, true, vrs.getQueryCollection() == qc);
       }
       //Second pass - Add rows
       rowSets = getRowSetsForIteration();
       for (i = 0; i < rowSets.size(); i++)
       {
         vrs = (ViewRowSetImpl)rowSets.elementAt(i);
         boolean forThisVRS = (vrs != null && vrs.getQueryCollection() == qc);
         if (vrs != null && (vrs.isReceiveAllInsertEvents() || forThisVRS))
           if (forThisVRS) notifyRowInserted(vrs, row, rowIndex);
           else vrs.notifyRowInserted(row, rowIndex, false, forThisVRS);
       }
     }
     else if (rowSetRefs instanceof WeakReference)
     {
       ViewRowSetImpl vrs = (ViewRowSetImpl)((WeakReference)rowSetRefs).get();
       if (vrs != null)
       {
         vrs.notifyRowInserted(row, rowIndex, true, true);
         notifyRowInserted(vrs, row, rowIndex);
       }
     }
     else if (rowSetRefs instanceof WeakVector)
     {
       int i;
       WeakVector lst = (WeakVector) rowSetRefs;
       ViewRowSetImpl vrs;
       //First pass - Add entity events
       for (i = 0; i < lst.size(); i++)
       {

         vrs = (ViewRowSetImpl) lst.elementAt(i);
         if (vrs != null)
         vrs.notifyRowInserted(row, rowIndex, true, true);
       }
       //Second pass - Add rows
       for (i = 0; i < lst.size(); i++)
       {
         vrs = (ViewRowSetImpl) lst.elementAt(i);
         if (vrs != null) notifyRowInserted(vrs, row, rowIndex);
       }
     }

   }

   protected void notifyRowDeleted(ViewRowSetImpl vrs, Row viewRow, int rowIndex)
   {
     vrs.notifyRowDeleted(viewRow, rowIndex, false, true);
   }

   void notifyRowDeleted(QueryCollection qc, Row row, int rowIndex, boolean isRemoveFromTable)
   {
     ViewRowImpl vr = (ViewRowImpl) row;
     
     markQueryCollectionDirty(qc, true);

     // Adjust the new-row tracker for the removed row.
     if (qc.getNewRowTracker() != null)
       NewRowTracker_removeAndAdjust(qc, vr, rowIndex);
     
     // if not removing it from the table, and the row is regular row,
     // it should have been marked as new in the tracker
     if (!isRemoveFromTable && 
         ((ViewRowImpl)vr).getPostState()== -1)
      {
       // Identity index not important, so use MIN_INT
       addNewRowTracker(qc, vr, Integer.MIN_VALUE, false);
       if (!qc.isDirty()) markQueryCollectionDirty(qc, true);
      }
      
     Object rowSetRefs = qc.getRowSetRefs();
     if (rowSetRefs instanceof WeakReference)
     {
       ViewRowSetImpl vrs = (ViewRowSetImpl)((WeakReference)rowSetRefs).get();
       if (vrs != null)
       {
         vrs.notifyRowDeleted(vr, rowIndex, true, isRemoveFromTable);
         notifyRowDeleted(vrs, row, rowIndex);
       }
     }
     else if (rowSetRefs instanceof WeakVector)
     {
       int i;
       WeakVector lst = (WeakVector) rowSetRefs;
       ViewRowSetImpl vrs;
       //First pass - Add entity events
       for (i = 0; i < lst.size(); i++)
       {
         vrs = (ViewRowSetImpl) lst.elementAt(i);
         if (vrs != null) vrs.notifyRowDeleted(vr, rowIndex, true, isRemoveFromTable);
       }
       //Second pass - Add rows
       for (i = 0; i < lst.size(); i++)
       {
         vrs = (ViewRowSetImpl) lst.elementAt(i);
         if (vrs != null) notifyRowDeleted(vrs, row, rowIndex);
       }
     }
   }

   void notifyRowUpdated(QueryCollection qc, Row row, EntityImpl entity, EntityEvent entityEvent)
   {
     if (entityEvent != null && entityEvent.isMarkQCDirty()) 
       markQueryCollectionDirty(qc, true);
     
     // An entity that maps to no attribute of this view produces no update event.
     int[] attrs = mViewDef.viewAttrsForEntityDef(entity.mEbi);
     if (attrs != null && attrs.length > 0)
     {
         ViewRowUpdateEvent ev = new ViewRowUpdateEvent(this, row,true);
         ev.setHintsChanged(entityEvent != null && entityEvent.isBlgChanged());
       notifyRowUpdated(qc, row, attrs, ev);
     }
   }

   protected void notifyRowUpdated(QueryCollection qc, Row row, int[] attrIndices, boolean markQCDirty)
   {
     notifyRowUpdated(qc, row, attrIndices, new ViewRowUpdateEvent(this, row, markQCDirty));
   }

   protected void notifyRowUpdated(QueryCollection qc, Row row, int[] attrIndices, UpdateEvent rowUpdateEvent)
   {
     if (rowUpdateEvent instanceof ViewRowUpdateEvent)
      markQueryCollectionDirty(qc, ((ViewRowUpdateEvent) rowUpdateEvent).isMarkQCDirty());
       
	   // For an entity row, the matching view rows are looked up in the query collection for each
	   // row set. A plain view row is sent as a one-element array.
	   boolean entityRow = (row instanceof EntityImpl);
	   Row viewRows[] = null;
     if (!entityRow) {
	     viewRows = new Row[1];
	     viewRows[0]=row;
		 }
      
     Object rowSetRefs = qc.getRowSetRefs();
     if (mReceiveAllInsertEventRSs > 0)
     {
       WeakVector rowSets = getRowSetsForIteration();
       for (int i = 0; i < rowSets.size(); i++)
       {
         ViewRowSetImpl vrs = (ViewRowSetImpl)rowSets.elementAt(i);
         if (vrs != null && (vrs.isReceiveAllInsertEvents() ||
                             vrs.getQueryCollection() == qc))
         {
           if (entityRow)
           {
             viewRows = qc.getRows((EntityImpl)row);
             // Row sets with no view row for the entity are skipped.
             if (viewRows == null || viewRows.length == 0) continue;
           }
           notifyRowUpdated(vrs, viewRows, attrIndices, rowUpdateEvent);
         }
       } 
     }
     else if (rowSetRefs instanceof WeakReference)
     {
       ViewRowSetImpl vrs = (ViewRowSetImpl)((WeakReference)rowSetRefs).get();
       if (vrs != null)
       {
			  if (entityRow)
         {
           viewRows = qc.getRows((EntityImpl)row);
           if (viewRows != null && viewRows.length > 0)
           {
             notifyRowUpdated(vrs, viewRows, attrIndices, rowUpdateEvent);
           }
         }
         else notifyRowUpdated(vrs, viewRows, attrIndices, rowUpdateEvent);
       }
     }
     else if (rowSetRefs instanceof WeakVector)
     {
       WeakVector lst = (WeakVector) rowSetRefs;
       for (int i = 0; i < lst.size(); i++)
       {
         ViewRowSetImpl vrs = (ViewRowSetImpl) lst.elementAt(i);
         if (vrs != null)
         {
           if (entityRow)
           {
				// The rows for the entity are looked up for each row set;
				// row sets without any matching row are skipped.
             viewRows = qc.getRows((EntityImpl)row);
             if (viewRows == null || viewRows.length == 0) continue;
           }
           notifyRowUpdated(vrs, viewRows, attrIndices, rowUpdateEvent);
         }
       }
     }
   }

   protected void notifyRowUpdated(ViewRowSetImpl vrs, Row[] viewRows, int[] attrIndices, UpdateEvent updateEvent)
   {
     vrs.notifyRowUpdated(viewRows, attrIndices, updateEvent);
   }

   protected void notifyRowUpdated(ViewRowSetImpl vrs, Row[] viewRows, int[] attrIndices)
   {
     notifyRowUpdated(vrs, viewRows, attrIndices, (UpdateEvent)null);
   }

  public RowSet[] getRowSets()
  {
    WeakVector rowSets = getRowSetsForIteration();
    ArrayList vec = new ArrayList(rowSets.size());
    int j;
    for (j = 0; j < rowSets.size(); j++)
    {
      ViewRowSetImpl vrs = (ViewRowSetImpl)rowSets.elementAt(j);
      if (vrs != null)
      vec.add(vrs.getRowSet());
    }
    return (RowSet[])(RowSet[])vec.toArray(new RowSet[vec.size()]);
  }

  public List<ViewRowSetImpl> getRowSetsInternal()
  {
    WeakVector rowSets = getRowSetsForIteration();
    ArrayList<ViewRowSetImpl> vec = new ArrayList<ViewRowSetImpl>(rowSets.size());
    int j;
    for (j = 0; j < rowSets.size(); j++)
    {
      ViewRowSetImpl vrs = (ViewRowSetImpl)rowSets.elementAt(j);
      if (vrs != null)
      vec.add(vrs);
    }
    return vec;
  }

  public ViewRowSetImpl getRowSetForSqlGen() 
  {
    if (mRowSetNameForSqlGen != null)  
        return getRowSetImpl(mRowSetNameForSqlGen);
    else
        return getDefaultRowSet();	
  }

   	public HashMap getBindValsForSqlGen() 
	{
     return mBindValsForSqlGen;
  }

   void setRowSetForSqlGen(ViewRowSetImpl rs) 
   {
     setRowSetForSqlGen(rs, true);
   }

   void setRowSetForSqlGen(ViewRowSetImpl rs, boolean resetVCs) 
   {
    // The default row set is stored as null, so getRowSetForSqlGen falls back to getDefaultRowSet.
    mRowSetNameForSqlGen=  (rs.isDefaultRowSet()  ? 
                                null : rs.getName());
    if (resetVCs)
    resetAffectedVCs(false);
   }

    // are recorded but no clause is reset.
    private void resetAffectedVCs(boolean setupStateMapOnly) {
      ViewCriteria[] vcs = getApplyAllViewCriterias(0, true); 
      if (vcs != null)
      {
         HashMap newSelReqBindVarStateMap = null; 
         ViewRowSetImpl rsForSqlGen = getRowSetForSqlGen();  
         if (rsForSqlGen == null)
         rsForSqlGen = getDefaultRowSet();
          for (int i = 0; i < vcs.length; i++)
          {
              boolean bResetVC = false;   
              ArrayList<ViewCriteriaItem> multiValueItems = new ArrayList<ViewCriteriaItem>();
              ViewCriteria vc = vcs[i];
              Collection<Variable> vars = vc.getAllBindVariables();   
              for (Variable var : vars) {
                  Boolean newState = null;   
                  Boolean oldState = null;   
                  // Ignore those param bind vars which are irrelevant
                  if (ViewCriteriaItem.useBindVariableInWhereClauseIfNullValue(var, multiValueItems))
                       continue;
                  // The new map is shared across all criteria, so a variable used by several
                  // criteria is evaluated only once per call.
                  if (newSelReqBindVarStateMap != null)  
                  {
                      newState =  (Boolean) newSelReqBindVarStateMap.get(var.getName());
                  }   
                  else 
                  {
                      newSelReqBindVarStateMap = new HashMap();
                  }
                  if (newState == null)  
                  {
                      Object val =  rsForSqlGen.getVariableValue(var);
                      // States are always one of the two shared Boolean constants, never a new
                      // Boolean. That is why the identity comparison of old and new state below is
                      // reliable. A null or empty-string value counts as not set.
                      newState = ((val == null) || ("".equals(val)) ? BIND_VAL_SET_FOR_EXEC_RS_FALSE: BIND_VAL_SET_FOR_EXEC_RS_TRUE);
                      newSelReqBindVarStateMap.put(var.getName(), newState);   
                  }
                  
                  if (mSelReqBindVarStateMap != null)      
                  {              
                      oldState = (Boolean) mSelReqBindVarStateMap.
                    get(var.getName());   
                  }
                  if ((oldState == null) &&  (!rsForSqlGen.isExecuted()))         
                    continue;
                  // A missing old state differs from any new state. So once the row set has
                  // executed, a variable seen for the first time also forces a reset.
                  if (oldState != newState) 
                  {
                      // Since the bind var has not been initialized. 
                      // or has moved from having val to no val, 
                      // we have to reset the affected view criteria clauses.  
                      bResetVC = true;
                  }
              }

              if (bResetVC)
              {
                if (!setupStateMapOnly)
                {
                ((ViewCriteriaManagerImpl)getViewCriteriaManager()).resetClauses(vc); 
                criteriaSelReqBindVarsChanged(vc);
                }
              }
          }
         // Merging keeps the recorded state of variables not seen in this call.
         if (mSelReqBindVarStateMap == null)  
         {
          mSelReqBindVarStateMap = newSelReqBindVarStateMap;
         }
         else 
         {
          if (newSelReqBindVarStateMap != null)
          mSelReqBindVarStateMap.putAll(newSelReqBindVarStateMap);
         }
      }
    }

  public void resetAllViewCriteria() 
  {
    ((ViewCriteriaManagerImpl)getViewCriteriaManager()).resetAllViewCriteria();  
  }

  public void resetViewCriteriaName(java.lang.String criteriaName)
  {
    ((ViewCriteriaManagerImpl)getViewCriteriaManager()).resetViewCriteriaName(criteriaName);     
  }

   int getNumRowSets() { return mRowSets.size(); }

   @Override
   public RowSet findRowSet(String rsName)
   {
     // A null or empty name returns the default row set.
     if (rsName == null || rsName.length() == 0) return getRowSet();
     
     if (!JboNameUtil.isNameValid(rsName))
       throw new InvalidObjNameException(112, rsName);
       
     ViewRowSetImpl vrs = null;
     // Row sets of a shared view are stored under the name from generateSharedRSName, so the
     // lookup must use the same transformation.
     if (isShared())
     {
       synchronized(mRowSetMap)
       {
         vrs = (ViewRowSetImpl)mRowSetMap.get(generateSharedRSName(rsName));
       }
     }
     else vrs = getRowSetImpl(rsName);
     if (vrs == null) return null;
     
     return vrs.getRowSet();
   }

   ViewRowSetImpl getRowSetImpl(String name)
   {
     synchronized(mRowSetMap)
     {
       return (ViewRowSetImpl)mRowSetMap.get(name);
     }
   }

   public ViewRowSetImpl getRowSetImpl(String name, Object accessKey)
   {    
      
     return getRowSetImpl(name);
   }

   // advances on every try, so the loop ends at the first free name.
   String getRowSetName(String rsName, boolean isDefaultRS, boolean[] nameGenerated)
   {
     boolean genRSName = (rsName == null || rsName.equals(""));

     while (true)
     {
       if (genRSName)
       {
         String tmpName = getName();   
         rsName = new StringBuffer(tmpName.length() + 4).append(tmpName).append('_').append(mRowSetId++).toString();
       }
       else if (!MetaObjectManager.getSingleton().is323Compatible())
       {
         if (!JboNameUtil.isNameValid(rsName))
           throw new InvalidObjNameException(112, rsName);
       }

       if (isShared()) rsName = generateSharedRSName(rsName);
       if (getRowSetImpl(rsName) == null) // Name not used        
       {
         nameGenerated[0] = genRSName;
         return rsName;
       }

       // A clash on a default row set name is resolved by switching to a generated name on the
       // next pass.
       if ( !genRSName && !isDefaultRS) // DefaultRS can have name clash because other rowsetiterators may be attached to it.
         throw new NameClashException(112, rsName);

       // Handle the default rowset case.
       if(isDefaultRS)
         genRSName=true;
     }
   }

   ViewRowSetImpl createViewRowSet(String rsName, boolean isDefaultRS)
   {
     return createViewRowSet(rsName, isDefaultRS, false, true);
   }

   @Restricted
   protected ViewRowSetImpl createViewRowSet(String rsName, boolean isDefaultRS, boolean isAccessorRS, boolean passivateRS)
   {
     // One-element array used as an out parameter for getRowSetName.
     boolean[] isRSNameGenerated = new boolean[1];
     ViewRowSetImpl newRS = new ViewRowSetImpl(this, getRowSetName(rsName, isDefaultRS, isRSNameGenerated), null, isDefaultRS, isAccessorRS); 
     newRS.setNameGenerated(isRSNameGenerated[0]);
     newRS.setStateToPassivate(passivateRS);
     return newRS;
   }

   // Shared views iterate over a copy of the row set list
   private WeakVector getRowSetsForIteration()
   {
     if (!isShared()) return mRowSets;

     WeakVector rowSets = null;
     if (mRowSets != null)
     {
       synchronized (mRowSets)
       {
         rowSets = new WeakVector(mRowSets.size());
         for (int i=0; i < mRowSets.size(); i++)
           rowSets.addElement(mRowSets.elementAt(i));
       }
     }
     return rowSets;
   }

   protected void addRowSet(ViewRowSetImpl rs)
   {
     // Transaction and entity listeners are registered when the first row set is added.
     if (mRowSets.size() == 0)
       addTxnAndEntityListeners(getDBTransaction());
       
     mRowSets.addElement(rs);
     synchronized(mRowSetMap) { mRowSetMap.put(rs.getName(), rs); }
     
     refreshEventPropagation();
   }

   protected void removeRowSet(ViewRowSetImpl rs)
   {
     // A shared view drops the row set from the default row set map. A non-shared view clears it
     // only if it is the current default row set.
     if (isShared())
     {
       if (mDefaultRowSetMap != null)
         mDefaultRowSetMap.remove(rs.getName());
     }
     else if (rs == mViewRowSet)
     {
       rs.setDefaultRS(false);
       mViewRowSet = null;
     }
     mRowSets.removeElement(rs);
     synchronized(mRowSetMap) { mRowSetMap.remove(rs.getName()); }
     mUserRowSets.remove(rs); // Rowsets created by user
   }

   // checked when diagnostics are on.
   void adjustReceiveAllInsertEventRSs(int adj)
   {
     mReceiveAllInsertEventRSs += adj;
     if (Diagnostic.isOn())
      Diagnostic.ASSERT(mReceiveAllInsertEventRSs >= 0, "ReceiveAllInsertEventRSs is negative");
   }

   ArrayList getViewLinkSourceAttributes() { return mSrcAttributes; }

   ArrayList getViewLinksForSourceAttributes() { return mSrcViewLinks; }

   protected ArrayList getViewLinkDestinationAttributes() { return mDstAttributes; }

   // are none. Once built, the map is reused without reading mDstAttributes again.
   int[] getFKeyMap()
   {
     if (mFKeyMap == null)
     {
       if (mDstAttributes == null || mDstAttributes.size() == 0) return null;

       int size = mDstAttributes.size();
       mFKeyMap = new int[size];
       for (int i=0; i < size; i++)
         mFKeyMap[i] = ((ViewAttributeDefImpl)((ViewAttributeDefImpl)mDstAttributes.get(i))).getIndex();
     }
     return mFKeyMap;
   }

   protected boolean isForeignKey(ViewAttributeDefImpl attr)
   {
     return (mDstAttributes == null) ? false: mDstAttributes.contains(attr);
   }

   /**
      Returns the signature for client-server version matching
      */
   public long getSignature() { return mSignature; }

   /**
      Returns the name of the ViewObjectClientImpl proxy class name for this View.
    */
   public String getProxyClassName()
   {
     return getViewDef().getEffectiveClientProxyClassName();
   }

   public String getProxyInterfaceName()
   {
     return getViewDef().getComponentInterfaceName();
   }

   protected void setProxyClassName(String platform, String proxyClassName)
   {
     mProxyClassNames.put(platform, proxyClassName);
   }

   /**
      Returns the name of the RowImpl proxy class name for this View.
    */
   public String getRowProxyClassName()
   {
     return getViewDef().getEffectiveRowClientProxyClassName();
   }

   String getRowProxyClassName(String platform)
   {
     // A null platform yields null.
     if (platform != null) return (String)mRowProxyClassNames.get(platform);
     return null;
   }

   void setRowProxyClassName(String platform, String rowProxyClassName)
   {
     mRowProxyClassNames.put(platform, rowProxyClassName);
   }

   @Override
   public void remove()
   {
     // When attached to an application module, removal runs under its sync lock.
     if (getApplicationModule() == null)
       removeInternal();
     else
     {
       synchronized(getSyncLock())
       {
         removeInternal();
       }
     }
   }

    // removed.
    private void removeInternal()
    {
        if (mStatementCache != null)
            mStatementCache.close();
        if(mByKeyFinderVO != null)
            mByKeyFinderVO.remove();

        if (mAssocRefs.size() != 0)
        {
            String vlName = ((ViewLinkImpl)mAssocRefs.get(0)).getName();
            throw new InvalidOperException(CSMessageBundle.class, 
                                           "25008", 
                                            new Object[] { getName(), vlName });
        }

        doCloseRowSets();
        if (getParent() != null)
          ((ApplicationModuleImpl) getParent()).removePassivatableRowSets(this);

        // phantomize all QCs
        for(QueryCollection.Phantomizer phantomizer : mQCPhantomizers.keySet())
        {
            phantomizer.phantomize();
            // Safe while iterating, because the map is concurrent.
            mQCPhantomizers.remove(phantomizer);
        }

        closeStatements();

        super.remove();
    }

    // Closes the default row set first, then every row set returned by getRowSets.
    void doCloseRowSets()
    {
        closeRowSet();
        RowSet rs[] = getRowSets();
        for (int i = 0; i < rs.length; i++)
        {
            rs[i].closeRowSet();
        }
    }

    /**
     * Close the default rowset, if there is one.
     */
    public void closeRowSet()
    {
        ViewRowSetImpl rs = getDefaultRowSetInternal();
        if (rs != null)
        {        
          rs.closeRowSet();
        }
    }

    /**
     * Close the default rowset iterator, if there is a default rowset.
     */
    public void closeRowSetIterator()
    {
        ViewRowSetImpl rs = getDefaultRowSetInternal();
        if (rs != null)
        {        
          rs.closeRowSetIterator();
        }
    }

  // Only modes 2, 3 and 4 count as range paging. The unset marker -1 does not.
  static boolean isAccessModeRangePaging(byte accMode) {
      return  (accMode == 2 ||
               accMode == 3 ||
               accMode == 4);
  }

    /**
     * Get the default start access mode.
     */
    public byte getDefaultAccessMode () 
    {
        // -1 means no instance value, so the view definition's access mode applies.
        return (mDefaultAccessMode == -1 ? getViewDef().getAccessMode() : mDefaultAccessMode);
    }

    /**
     * Not part of the public interface for this class.
     * @exclude
     */
    public void setDefaultAccessMode (byte b) 
    {
        mDefaultAccessMode = b;
    }

    // from the current default in its range-paging kind.
    void checkDefaultAccessMode (byte flag) 
    {
        // Only a change between range paging and non-range paging updates the default. For
        // example, default 2 and flag 3 leave the default at 2. Default -1 and flag 3 set it to 3.
        // Default -1 with a non-range-paging flag leaves it unset.
        if (mDefaultAccessMode != flag) 
        {
            boolean isOldRangePaging = isAccessModeRangePaging(mDefaultAccessMode);
            boolean isNewRangePaging = isAccessModeRangePaging(flag);
            // no default access mode set so far and the new one is range paging
            if (mDefaultAccessMode == -1 && isNewRangePaging)
                mDefaultAccessMode = flag;
            // from range paging to non_range paging, or
            // from non_range paging to range paging
            else if ((isOldRangePaging && !isNewRangePaging) || (isNewRangePaging && !isOldRangePaging)) 
            {
                // Switching paging kind is refused with error 25082 once any row set besides the
                // default exists.
                if (getRowSets().length > 1)  // more then master... will not allow
                 throw new InvalidOperException(CSMessageBundle.class, 
                                                "25082", 
                                                new Object[] { getName()});
                mDefaultAccessMode = flag;
            }
        }
    }

    /**
     * Get the current start access mode.
     */
    public byte getAccessMode () 
    {
        // Falls back to the default mode when no default row set exists yet.
        ViewRowSetImpl rs = (ViewRowSetImpl) getDefaultRowSetInternal();
        if (rs == null)
            return getDefaultAccessMode();
        else
            return rs.getAccessMode();
    }

    /** Set the current start access mode
     */
    public void setAccessMode(byte flag) 
    {
        getDefaultRowSet().setAccessMode(flag);
    }

    /**
     * Get the default range paging cache factor.
     */
    public int getDefaultRangePagingCacheFactor()
    {
        // -1 means no instance value, so the view definition's factor applies.
        return  (mDefaultRangePagingCacheFactor == -1 ? 
                 getViewDef().getRangePagingCacheFactor() : mDefaultRangePagingCacheFactor); 
    }

    /**
     * Not a public interface for this class.
     * @exclude
     */
    public void setDefaultRangePagingCacheFactor(int i)
    {
        mDefaultRangePagingCacheFactor = i;
    }

    public int getRangePagingCacheFactor() 
    {
        return getDefaultRowSet().getRangePagingCacheFactor();
    }

    public void setRangePagingCacheFactor(int f) 
    {
        getDefaultRowSet().setRangePagingCacheFactor(f);
    }

  public void setForwardOnly(boolean isForwardOnly)
  {
      getDefaultRowSet().setForwardOnly(isForwardOnly);
  }

  /**
   * Returns the forwardOnly property of the default row set.
   */
  public boolean isForwardOnly()
  {
    return getDefaultRowSet().isForwardOnly();
  }

  /**
   * Set the assoc-consistency of the default row set.
   * 
   * @param isConsistent      the new assoc-consistency value.
   */
  public void setAssociationConsistent(boolean isConsistent)
  {
      getDefaultRowSet().setAssociationConsistent(isConsistent);
  }

  /**
   * Recalculates whether or not this vo should be association consistent
   * by default, based on its where clause, its applied view criteria and
   * the number of entity and association references of its view definition.
   */
  void recalcDefaultAssocConsistent()
  {
      ApplicationModuleImpl amImpl = (ApplicationModuleImpl) getApplicationModule();
      // Returns early without clearing 0x1000, so the recalculation still happens on a later call
      // after the reset.
      if (amImpl != null && amImpl.isAMResetInProg()) // won't calculate during reset...
          return;
      // only recalculate when requested (0x1000)
      if((mQueryChanged & 0x1000) == 0)
          return;
      boolean recalcVC = false;
      boolean hasWhere = false;

      // check whether there is a where fragment (0x02: where/from changed, 0x04: view criteria changed)
      if((mQueryChanged & 0x02) != 0 || 
          (mAllWhereFragments && (mQueryChanged & 0x04) != 0)
        )
      {
          String clause = getWhereClause();
          if(clause != null && clause.length() != 0)
          {
              setDefaultAssocConsistent(false);
              hasWhere = true;
          }
          else
          {
              resetDefaultAssocConsistent();
              recalcVC = true;
          }
              
      }

      if(mAllWhereFragments && ((mQueryChanged & 0x04) != 0 || recalcVC))
      {
          // When only the criteria changed, the where clause was not checked above, so the value
          // starts from the default before the criteria are tested.
          if((mQueryChanged & 0x02) == 0 && !hasWhere)
              resetDefaultAssocConsistent();

          // check all active view criteria
          ViewCriteria[] vcs = getApplyViewCriterias(ViewCriteria.CRITERIA_MODE_QUERY);
          if(vcs != null && vcs.length > 0)
          {
              for (int i = 0; i < vcs.length; i++)
              {
                  ViewCriteria vc = vcs[i];
                  CriteriaClauses cls = buildViewCriteriaClauses(vc);
                  if(cls != null && cls.getClauseForQuery() != null)    // view criteria exists
                  {
                      // Only criteria that are not row-match criteria make the object
                      // non-consistent. Row-match criteria are skipped.
                      if (vc.isCriteriaForRowMatch() == false)
                      {
                              setDefaultAssocConsistent(false);
                          break;        // no need to check further
                      }
                  }
              }
          }
      }
      
      EntityReference[] eoRefs = getViewDef().getEntityReferences();
      AssociationReference[] assocRefs = getViewDef().getAssociationReferences();
      // with several entities, n entities need exactly n-1 association references
      if (eoRefs != null && eoRefs.length > 1)
      {        
          // For example, 3 entity references need exactly 2 association references. Any other
          // count, or none, makes the object non-consistent.
          if (assocRefs == null || (eoRefs.length - assocRefs.length != 1))
          {
              setDefaultAssocConsistent(false);
          }                    
      }
      
      // Cleared on every completed pass, whether or not the value changed.
      resetRecalcDfltAssocConsFlag();
  }

  void resetRecalcDfltAssocConsFlag()
  {
      mQueryChanged &= ~0x1000;
  }

  private void resetDefaultAssocConsistent() 
  {
      ApplicationModuleImpl amImpl = (ApplicationModuleImpl) getApplicationModule();
      if (amImpl != null && amImpl.isAMResetInProg()) // won't calculate during reset...
          return;

      // With any non-equi-join view link, the value stays true and the entity checks below are
      // skipped.
      mDefaultAssocConsistent = true; // reset, its always true unless otherwise stated
      if (mNonEquiJoinVLCount > 0)
          return;                             // non-equijoin
      if (getEntityDefCount() == 0)
          mDefaultAssocConsistent = false;       // no entities
      else if (ViewRowSetImpl.getDefaultViewLinkMode() != 2)       
          mDefaultAssocConsistent = false;
      else if (mViewDef != null)
          mDefaultAssocConsistent = hasSingleUpdateParticipant();
  }

  protected void setDefaultAssocConsistent(boolean isEquiJoin) 
  {     
      // With no entity definitions, the result is always false, whatever isEquiJoin says.
      mDefaultAssocConsistent = ((getEntityDefCount() == 0) ? false : isEquiJoin);
  }

  protected boolean isDefaultAssocConsistent() 
  {
      return mDefaultAssocConsistent;
  }

  /**
   * Indicates the rows appearing in the result of the query have all been fetched or not.
   */
  public boolean isFetchComplete()
  {
    return getDefaultRowSet().isFetchComplete();
  }

  /**
   * Returns whether the default row set exceeded its max fetch size.
   */
  public final boolean isMaxFetchSizeExceeded()
  {
    return getDefaultRowSet().isMaxFetchSizeExceeded();
  }

  /**
   * Returns whether the default row set is association consistent.
   */
  public boolean isAssociationConsistent()
  {
    return getDefaultRowSet().isAssociationConsistent();
  }

  // name used in diagnostic messages: view definition name plus instance name
  public String getFullLoggingName()
  {
    ViewDefImpl vdf = getViewDef();
    // For example "[ViewDefFullName]InstanceFullName". Without a view definition the brackets are
    // empty.
    return "[" + (vdf==null?"":vdf.getFullName()) + "]"+getFullName();
  }

    /**
     * Gets the prepared statement for the query.
     */
    protected PreparedStatement getPreparedStatement(int noUserParams, boolean[] barr) 
    {
        String queryStr = null;
        
        boolean checkCache = false;
        if (isQueryChanged()) 
        {
            if(isOnlySelReqBindVarsChanged()) 
            {
                markStatementsOutOfDate();
                // check cache for match
                checkCache = true;
            }
            else 
            {
                closeStatementsResetRowSet(true);
            }
        }
        else
        {
            checkCache = true;        
        }
        
        if(checkCache)
            queryStr = buildQuery(noUserParams,false);
        
        return getPreparedStatement(noUserParams, barr, checkCache, queryStr);
    }

    // Created lazily, at most once, under a lock on this object.
    StatementCache ensureStatementCache()
    {
        // for synchronized double-checking
        if(mStatementCache == null)
        {
            synchronized(this)
            {
                if(mStatementCache == null)
                    mStatementCache = new StatementCache(getDBTransactionImpl().mJDBCResourceManager, getFullLoggingName());
            }
        }
        return mStatementCache;
    }

    PreparedStatement getPreparedStatement(int noUserParams, 
                                           boolean[] barr,
                                           boolean checkCache, 
                                           String queryStr) 
    {
        PreparedStatement stmt = null;
        if(checkCache)
        {
            // find existing statement for the given query
            stmt = getStatementFromCache(queryStr, barr);
        }
        if(stmt == null)
        {
            if (Diagnostic.isOn()) 
                Diagnostic.println("ViewObject: "+getFullLoggingName()+" Created new QUERY statement");

            if (queryStr == null)
                queryStr = buildQuery(noUserParams, false);
        
            stmt = ensureStatementCache().createStatement(getDBTransactionImpl(), queryStr, getFetchSize());
            if (stmt != null)
                getSQLBuilder().doStatementSetBindingStyle(stmt, getBindingStyle());
            // A newly created statement always needs its defines.
            barr[0] = true;
        }  

        // The interned text is what markStatementsOutOfDate passes to each query collection.
        if (queryStr != null)
            mRecentQueryStmt = queryStr.intern();

        return stmt;
    }

    // cached needs-defines flag.
    private PreparedStatement getStatementFromCache(String query, boolean[] barr)
    {
        CacheStatement cacheStmt = 
            (mStatementCache != null)?mStatementCache.findStatement(query):null;
        if(cacheStmt != null)
        {
            PreparedStatement stmt = cacheStmt.mStmt;
            barr[0] = cacheStmt.mNeedsDefines;
            if (barr[0]) 
            {
                if (Diagnostic.isOn()) 
                    Diagnostic.println("ViewObject: "+getFullLoggingName()+" Redefining and reusing prepared Statement");
            }
            else
            {
                if (Diagnostic.isOn()) 
                    Diagnostic.println("ViewObject: "+getFullLoggingName()+" Reusing defined prepared Statement");
            }
            return stmt;
        }
        else
        {
            return null;
        }
    }

  /**
   * Not part of the public interface for this class.
   * @exclude
   */
    protected CallableStatement getCallableStatement() 
    {
        CallableStatement stmt = null;
        DBTransactionImpl trans = getDBTransactionImpl();
        // A fixed PL/SQL block. Parameter 2 is bound to 10 and parameter 1 is the output.
        String plsqlStr = "Begin\n ? := GetDeptFunc(?);\nEnd;";
    
        try 
        {
            stmt = trans.createCallableStatement(plsqlStr, getFetchSize());
            stmt.setInt(2, 10);
            stmt.registerOutParameter(1, -10);
            return stmt;
        } 
        catch (SQLException sqlex) 
        {
            // The partly prepared statement is closed before the failure is rethrown with the
            // query text. A close failure is ignored so the original error is the one reported.
            try 
            {
                if (stmt != null) 
                {
                    stmt.close();
                    stmt = null;
                }
            } 
            catch (SQLException e) 
            {
                
            }
            
            if (Diagnostic.isOn()) 
            {
                Diagnostic.println("ViewObjectImpl.getCallableStatement failed...");
                Diagnostic.printStackTrace(sqlex);
            }
            
            throw new SQLStmtException(CSMessageBundle.class, 
                                       "27122", 
                                       getQuery(), sqlex);
        }
    }

    void setBindingStyleForStmt(Statement stmt) 
    {
        getSQLBuilder().doStatementSetBindingStyle(stmt, getBindingStyle());
    }

    /**
     * Release the given PreparedStatement back to the statement cache and
     * close the statements released there.
     */
    void freeStatement(PreparedStatement stmt, boolean needsDefines, boolean isForError, String query) 
    {
        // A null statement is ignored. mStatementCache is used without a null check, so a non-null
        // statement must have come through ensureStatementCache.
        if (stmt == null)
            return;

        mStatementCache.releaseStatement(stmt, query, needsDefines, isForError);
        mStatementCache.closeReleasedStatements();
    }

    void closeStatements() 
    {
        closeStatementsResetRowSet(false);
    }

    // collections that are not done fetching are closed and their row sets reset.
    void closeStatementsResetRowSet(boolean syncRS) 
    {
        if (Diagnostic.isOn()) 
            Diagnostic.println("ViewObject: "+getFullLoggingName()+" close prepared statements...");

        // Errors from one collection are swallowed so the remaining collections are still closed.
        Iterator<WeakReference> qcs = mQCList.restrictedIterator();
        while (qcs.hasNext()) 
        {
            QueryCollection qc = (QueryCollection) qcs.next().get();
            try
            {
            if (qc != null && qc.getStatement() != null) 
            {
                // Only with syncRS, and only for collections still fetching. The row sets sharing
                // the collection and its row filter are captured before closeCollection, then
                // those row sets are reset with that filter.
                if (syncRS && !qc.isFetchComplete())
                {
                    RowFilter rf = qc.getRowFilter();
                    // get the set of rowsets needed to reset state    
                    ArrayList<ViewRowSetImpl> al = new ArrayList<ViewRowSetImpl>(5);
                    WeakVector rowSets = getRowSetsForIteration();
                    for(int i =0;i < rowSets.size(); i++)
                    {
                        ViewRowSetImpl vrs = (ViewRowSetImpl)rowSets.elementAt(i);
                        if(vrs != null && vrs.getQueryCollection() == qc)
                            al.add(vrs);
                    }
                    // close the collection
                    qc.closeCollection();
                    // reset state of rowsets
                    for (ViewRowSetImpl vrs : al)
                    {
                        vrs.initQCResetExecutedState(1, rf);
                    }
                }

                if(mStatementCache != null)
                    mStatementCache.closeStatement(qc.getStatement());
                // The collection no longer holds a statement, so showCursorUsage stops counting it
                // as in use.
                qc.setStatement(null);
            }
            }
            catch(Exception ex)
            {
            }
        }

        closeFreedStatements();
    }

    // mark the prepared statement held by each query collection as out of date
    private void markStatementsOutOfDate() 
    {
        if (Diagnostic.isOn()) 
            Diagnostic.println("ViewObject: "+getFullLoggingName()+" mark prepared statements for closing...");

        for (WeakReference ref : mQCList) 
        {
            QueryCollection qc = (QueryCollection) ref.get();
            if (qc != null && qc.getStatement() != null) 
                qc.markStatementOutOfDate(mRecentQueryStmt);
        }
        
        if(mStatementCache != null)
            mStatementCache.closeStatements(false);
    }

    // close any freed statements.
    public void closeFreedStatements() 
    {
        if(mStatementCache != null)
            mStatementCache.closeStatements(true);
    }

    /**
     * see what statements are currently being used, or freed.
     */
    public void showCursorUsage(Writer out) 
    {
        
        PrintWriter pw = new PrintWriter(out, true);
        pw.println("ViewObject " + getName());

        int ct = 0;

        // In-use means a live collection still holding a statement. Freed counts come from the
        // statement cache.
        for (WeakReference ref : qcs()) 
        {
            QueryCollection qc = (QueryCollection) ref.get();
            if (qc != null && qc.getStatement() != null) 
            ct++;
        }

        pw.println("\tNumber of prepared statements in-use: " + ct);
        pw.println("\tNumber of prepared statements freed: " + getStatementCacheSize());
        int statementsByKeySize = mStatementCache!=null?mStatementCache.statementsByKeySize():0;
        if(statementsByKeySize > 0)
            pw.println("\tNumber of cached sel req statements freed: " + statementsByKeySize);
    }

  protected void beforeEntityRemove(Entity entity)
  {
  }

  protected void afterEntityRemove(Entity srow)
  {
  }

    /* Adjust the collection storage attributes of the QC rows of the given
     * entity when key attributes of this VO are changed.
     */
    void adjustCollStorageAttrs(EntityImpl srow, int columns, int[] indices, EntityEvent event) 
    {
        if (getCollectionStorageAttributeCount() != 0 ||
            (mCustInfo != null && mCustInfo != null && mCustInfo.mTotalSubclassCollStorageAttrCount != 0)) 
        {
            // PART-1: determine if the VO keyattr is being updated.
            
            if (columns == 0) 
            {
                return;
            }
            
            AttributeDef keyAttrs[] = getKeyAttributeDefs();
            if (keyAttrs == null || keyAttrs.length == 0) 
            {
                return;
            }
            
            // if no key attributes are being changed then return.
            int noChgKeyAttrs = 0;
            int chgKeyAttrIndices[] = null;
            for (int j = 0; j < keyAttrs.length; j++) 
            {
                AttributeDef keyAttr = keyAttrs[j];
                int keyAttrIndx = keyAttr.getIndex();
                for (int k = 0; k < columns; k++)
                {
                    if (keyAttrIndx == indices[k]) 
                    {
                        if (chgKeyAttrIndices == null) 
                        {
                            // Allocated only once a changed key attribute is found. -1 marks key
                            // attributes that did not change.
                            chgKeyAttrIndices = new int[keyAttrs.length];
                            for (int l = 0; l < chgKeyAttrIndices.length; l++) 
                            {
                                chgKeyAttrIndices[l] = -1;
                            }
                        }
                        // Records the position in indices where key attribute j changed.
                        chgKeyAttrIndices[j] = k;
                        noChgKeyAttrs ++;
                        break;
                    }
                }
            }
            
            // PART-2: now get the constituent VO Rows and key data values
            if (noChgKeyAttrs == 0) 
            {
                return;
            }
            
            Iterator<WeakReference> qcs = mQCList.restrictedIterator();
            while (qcs.hasNext()) 
            {
                QueryCollection qc = (QueryCollection) qcs.next().get();
                if (qc == null) 
                {
                    continue;
                }
                
                // the VO rows of this entity in the collection
                Row rows[] = qc.getRows(srow);
                if (rows != null) 
                {
                    for (int j = 0; j < rows.length; j++)
                    {
                        ((ViewRowImpl) rows[j]).getRowStorage().adjustCollStorageAttrs(noChgKeyAttrs,
                                                                                      chgKeyAttrIndices,
                                                                                      columns,
                                                                                      indices,
                                                                                      event.getOldValues());
                    }
                }
            }
        }
    }

  /** Called after an entity row has been updated, to bring the query collections
    * of this view object and their rows in line with the change.
    */
  void afterRowUpdate(EntityImpl srow, int columns, int[] indices, EntityEvent event, boolean joinFKChanged, boolean fkChanged, boolean accessorFKChanged)
  {
    // With no changed columns there is nothing to propagate, so no query collection is touched,
    // not even the creation pass for new rows at the end.
    if (columns == 0)
      return;

    // make local cache for more efficient reference
    QCList voqcs = mQCList;

    if (voqcs == null)
    {
      return;
    }
    // The post state is read once, before any query collection is updated, and the creation pass
    // after the loop uses this value, not whatever state the entity has after the updates.
    int rowPostState = srow.getPostState();
    boolean bRetained = isAnyViewLinkAccessorRetainable();
    for (java.util.Iterator<WeakReference> qcs = voqcs.restrictedIterator(); qcs.hasNext();)
    {
      // Query collections are held weakly; a collected one reads back as null and is skipped.
      QueryCollection qc = (QueryCollection) qcs.next().get();

      // Reset for every query collection, because updateReferenceEntities can push the count past
      // columns by appending join key indices after the real changes. Example: 2 changed columns
      // plus 1 join key gives indexCount 3 for this collection only.
      int indexCount = columns;
      // Reset for every query collection so that a join-key accessor hit in one collection does
      // not force accessor resets in the next.
      boolean accFKChanged = accessorFKChanged;
      Row[] rows = null;

      if (qc == null)
      {
        continue;
      }
      // for some special cases, we need to update the in-memory reference entities here to
      // keep the in-memory rows consistent in the collection
      if (joinFKChanged)
      {
        // need to fetch rows from db, so that can update entity reference
        qc.fetchUnpostedRows();
        // attr index 'after' 'columns' is for join key above
        // need 'indexCount' here to collect accessors based on the real fk changes, and
        // not the additional join fk changes
        indexCount = updateReferenceEntities(qc, srow, indexCount, indices, null, (rows=qc.getRows(srow)), true);
        // Only worth checking when accessors are retained, no accessor key has changed yet, and
        // the foreign key to accessor map exists.
        if (bRetained && !accFKChanged && mFKToAccessors != null)
        {
          // check whether any of the added join key attributes has accessors
          for (int k = columns; k < indexCount; k++)
          {
            // Scans only the join key indices appended past columns; the real changes were already
            // checked in sourceChanged.
            if (mFKToAccessors.get(getAttributeDef(indices[k])) != null)
            {
              accFKChanged = true;
            }
          }
        }
      }
      // for view link accessors, we want to clear all the cached accessors for the view rows
      if (accFKChanged)
      {
        if (rows == null)
        {
          rows = qc.getRows(srow);
        }

        // Uses indexCount, so accessors hanging off the appended join keys are reset as well as
        // those of the real changes.
        resetAccessors(qc, srow, indexCount, indices, rows);
      }

      // check the list bindings associated with the updated columns, unless
      // RAMP_Perf_BP26 is on and the entity row is still valid
      if (null != getViewDef().getListBindingDefs() && 
          getViewDef().getListBindingDefs().size() > 0 && 
          ((srow.isInvalid() || !JboEnvUtil.Compatibility.RAMP_Perf_BP26.isOn(this))))
      {
        if (rows == null)
        {
          rows = qc.getRows(srow);
        }
        // collect the changed view attributes and their names
        String[] attrNames = new String[indexCount];
        ViewAttributeDefImpl[] vAttrs = new ViewAttributeDefImpl[indexCount];
        for (int ai = 0; ai < indexCount; ai++)
        {
          vAttrs[ai] = (ViewAttributeDefImpl)getAttributeDef(indices[ai]);
          attrNames[ai] = vAttrs[ai].getName();
        }
        // for each destination row, check if the change in source should affect this VO
        for (int vri = 0; null != rows && vri < rows.length; vri++)
        {
          // A row is skipped when its single changed attribute is the one it is setting right now,
          // so its own list binding is not applied again. With two or more changes, or nothing
          // being set, the bindings are checked.
          ViewRowImpl vr = (ViewRowImpl)rows[vri];
          // skip rows whose only changed attribute is the one being set on them right now
          if (null != vr.getListBindings() && vr.getListBindings().size() > 0 && vr.isNotInMultiSetter() &&
              (vr.mAttrBeingSet==null || 
               (attrNames.length > 1 || 
               (attrNames.length == 1 && !vr.mAttrBeingSet.equals(attrNames[0])))) )
          {
            // check for and fire listBinding that may exist
            if (!ifInternalLOVViewObject()) {
              vr.checkAndApplyListBindings(attrNames);
            }
            // this view object may have been removed while the list bindings were applied
            if (isDead())  return;
            // Runs after the dead check, so a view object removed while its list bindings were
            // applied leaves this method at once, skipping all later collections and the creation
            // pass.
            vr.resetForwardAttributes(vAttrs, new ArrayList<>(4));
          }
        }
      }

      boolean moved = false;
      // A moved row suppresses the update event below.
      if (fkChanged)
      {
        // catch up other query collections
        moved = moveRows(qc, srow, event);
      }
      // fire off the change only when the row was not moved and change events are propagated
      if (!moved &&
          (mEventPropagation & 1) !=0)
      {
        // indices may be the shared buffer sized to the attribute count, so only the first
        // indexCount entries are copied into an exact-size array for the event. Example: 10
        // attributes, 3 changed gives a 3-element copy; 0 changed gives an empty array.
        int[] attrIndices = new int[indexCount];
        if (indexCount > 0)
        {
          System.arraycopy(indices, 0, attrIndices, 0, indexCount);
        }
        ViewRowUpdateEvent ev = new ViewRowUpdateEvent(this, srow, event.isMarkQCDirty());
        ev.setHintsChanged(event.isBlgChanged());
        notifyRowUpdated(qc, srow, attrIndices, ev);
      }
    }

    // for entities in post state 0 or -1 that are in the row list, create the
    // matching rows in the association-consistent query collections
    if ((rowPostState == 0 || rowPostState == -1) && srow.isInRowList())
    {
      for (java.util.Iterator<WeakReference> qcs = voqcs.restrictedIterator(); qcs.hasNext();)
      {
        QueryCollection qc = (QueryCollection) qcs.next().get();
        // Only association-consistent collections get new rows for unposted entities.
        if (qc == null || !qc.isAssociationConsistent())
        {
          continue;
        }
        // added fetch statement
        qc.fetchUnpostedRows();

        // Fetching unposted rows first means the row list is complete before the new row is added.
        createNewRowInQC(qc, srow, event);
      }
    }
  }

    private boolean ifInternalLOVViewObject(){
        boolean isLovVO = false;
        if(isInternal()){
            // Only internal view objects are checked; without the property the answer is false.
            Object bool = getProperty("__INTERNAL_LOV_FINDER_VO__");
            if(bool!=null){
                isLovVO = ((Boolean)bool);
            }        
        }
        return isLovVO;
    }

  /** Handles the events of the entities this view object is based on. */
  public void sourceChanged(EntityEvent event)
  {
        // Checked before taking the lock. Between beforeRollback and afterRollback events are
        // ignored, since afterRollback clears the whole cache anyway.
        if(mPrepareRollback||isDead() ){
        return;
        }
    synchronized(getSyncLock())
    {
            // mChgAttrIndUseCount guards the shared mChangedAttrIndices buffer. The lock is
            // reentrant, so a nested call on the same thread can get here while the buffer is in
            // use; saving the count lets the finally block release the buffer even on an
            // exception.
            int oldChgAttrIndUseCount = mChgAttrIndUseCount;
        try
        {
            // Get the entity for the EntityEvent
        EntityImpl srow = event.getEntity();

        int eventType = event.getEventType();
        byte srowPostState = srow.getPostState();

        switch (eventType)
        {
            // Attribute update event; other post states cannot affect the rows of this view
            // object.
            case 0:
                // performance optimization
                if (!(srowPostState==2 ||
                    srowPostState==1 ||
                    srowPostState==0 ||
                    srowPostState==-1))
          {
            break;
          }
                int[] columns = event.getChangedColumns();
                int[] indices = null;
                getAttributeCount();
                AttributeDefImpl eAttr;
                int[] attrIndices = null;
                boolean fkChanged = false;
                int indexCount=0;
                Object[] orgValues = event.getOldValues();
                boolean hasMoreThanOneEntity = (mViewDef.getEntityDefCount() > 1);
                boolean joinFKChanged = false;
                boolean bRetained = isAnyViewLinkAccessorRetainable();
                boolean accessorFKChanged = false;

                // orgValues is indexed in step with columns, so orgValues[i] is the old value of
                // columns[i].
                for (int i = 0; i < columns.length; i++)
                {
                    eAttr = (AttributeDefImpl) srow.getAttributeDefImpl(columns[i]);
                    attrIndices = viewAttrsForEntityAttr(eAttr);
                    if (attrIndices != null)
                    {
            boolean newEntity = false;
                        // there may be more than one view attr for each Entity attr
                        for (int j = 0; j < attrIndices.length; j++)
                        {
                            int attrIdx = attrIndices[j];
                            ViewAttributeDefImpl vAttr =(ViewAttributeDefImpl) mAttrDefs[attrIdx];

              // mDstAttributes stays null when no foreign keys are involved, so no attribute
              // counts as a foreign key.
              boolean isFKAttr = mDstAttributes != null && isForeignKey(vAttr);
              boolean isRetainedAcc = ( bRetained && mFKToAccessors != null && mFKToAccessors.get(vAttr) != null );
              // Only foreign key attributes and attributes with retained accessors are compared by
              // value. Every other mapped attribute is recorded as changed whether or not its
              // value differs.
              if ( isFKAttr || isRetainedAcc )
              {
                // reinitialized newEntity to false with each new attribute
                boolean isChanged     = newEntity;

                // get current value of the attribute
                Object newValue = srow.getAttribute(eAttr.mIndex);
                // get changed entity attr value (old value);
                Object oldValue = orgValues[i];
                //
                // If original value or new value is null, then need object reference comparison
                if (oldValue != null && newValue != null)
                {
                    // reset if value changed
                    if (! newValue.equals(oldValue))
                    {
                        isChanged = true;
                    }
                }
                else
                {
                    // reference comparison for null value
                    if (oldValue != null || newValue != null)
                    {
                        isChanged = true;
                    }
                }
                // skip this attribute if its value did not change
                if (!isChanged)
                {
                    // An unchanged key attribute is not recorded in indices at all and is not
                    // tested as a join key or an effective date.
                    continue;
                }
                // if fk changed
                if ( isFKAttr )
                {
                    fkChanged = true;
                }
                if ( isRetainedAcc )
                {
                    accessorFKChanged = true;
                }
              }
                            // if there were join dst attributes still havent found match ..
                            if (hasMoreThanOneEntity && !joinFKChanged)
                            {
                                // if there were, then check if this attribute is a join fk
                                // cause that will affect which row in join table matches
                                // after update
                                joinFKChanged = vAttr.isJoinFK();
                                if (Diagnostic.isOn() && joinFKChanged)
                                {
                                    Diagnostic.println("VO: " + getName() + "Join key '" + vAttr.mName + "' value changed");
                                }
                            }
                            // if effective dated and eff date attr has changed, need to perform refresh
                            if ( mIsEffectiveDated &&
                                (eAttr.isEffectiveStartDate() || eAttr.isEffectiveEndDate()))
                            {
                                // An effective start or end date change is treated like a foreign
                                // key change, so afterRowUpdate moves the row between query
                                // collections.
                                fkChanged = true;
                            }
                            if (indices == null)
                            {
                                // The first user takes the shared buffer. A nested call that finds
                                // it taken gets its own array sized to the attribute count.
                                if (mChgAttrIndUseCount == 0)
                                {
                                    mChgAttrIndUseCount++;
                                    indices = mChangedAttrIndices;
                                }
                                else
                                {
                                    indices = new int[getAttributeCount()];
                                }
                            }
                            indices[indexCount++] = attrIdx;
                        }
                    }
                }
                // if join key changed or primary fk is changed then
                // need to update query collection that that row is in
                if (((mEventPropagation & 1) != 0) ||
                    joinFKChanged ||
                    fkChanged ||
                    accessorFKChanged ||
                    srowPostState==0 ||
                    srowPostState==-1)
                {
                    afterRowUpdate(srow, indexCount, indices, event, joinFKChanged, fkChanged, accessorFKChanged);
                }
                // check if any derived attributes exists for the vars that changed
                adjustCollStorageAttrs(srow, indexCount, indices, event);
                break;
            // Removal event; only post states 3 and 4 take rows out of the query collections.
            case 1:
                // performance optimization
                if (srowPostState != 3 && srowPostState != 4)
                {
                    break;
                }
                // Remove the row in all affected query collections that are associated with this view object
                for (Iterator<WeakReference> qcs = mQCList.restrictedIterator(); qcs.hasNext();)
                {
                    // Every live query collection drops the row before afterEntityRemove runs.
                    QueryCollection qc = (QueryCollection) qcs.next().get();
                    if (qc == null)
                    {
                        continue;
                    }
                    qc.afterRemove(srow);
                }
                afterEntityRemove(srow);
                break;
            case 2:
                beforeEntityRemove(srow);
                break;
            // Key change event: each view row built on the entity is told the entity's new key, in
            // every live collection.
            case 3:
                Key newKey = event.getNewKey();

                // Set changed pk for VORow(s) corresponding to this EntityImpl in
                // all query collections
                for (Iterator<WeakReference> qcs = mQCList.restrictedIterator(); qcs.hasNext();)
                {
                    QueryCollection qc = (QueryCollection) qcs.next().get();
                    if (qc == null)
                    {
                        continue;
                    }
                    Row[] rows = qc.getRows(srow);
                    if (rows != null)
                    {
                        for (int j = 0; j < rows.length; j++)
                        {
                            ((ViewRowImpl) rows[j]).getRowStorage().setChangedPK(srow, newKey);
                        }
                    }
                }
                break;
        default:
                // Do Nothing
                break;
        }// switch
        }
        finally
        {
            // always reset the derived attr logic, in case of exception
            mChgAttrIndUseCount = oldChgAttrIndUseCount;
        }
     } // synchronized
  }

        /**
        * After commit, refreshes the row sets if the application module requeries on commit
        * and clears the NRT state of the query collections.
        */
        public void afterCommit(TransactionEvent event)
        {
                // The parent is assumed to be an ApplicationModuleImpl; its definition decides
                // whether row sets are requeried.
                ApplicationModuleImpl am = (ApplicationModuleImpl)getParent();
                if (Diagnostic.isOn())
                {
                    Diagnostic.println(mObjName + " notify COMMIT ... ");
                }
        // Internal expression finder view objects close their row sets and drop their cache on
        // every commit.
        if (isInternal() && getName().startsWith("exprValueFinder_"))
        {
            doCloseRowSets();
            doClearCache(false);
        }
        if (((ApplicationModuleDefImpl)am.getDef()).isRequeryOnCommit())
        {
            notifyRefresh(true);
        }

        // A maximum fetch size of 0 disables NRT; any other value, including -1, clears NRT state.
        if (getMaxFetchSize() != 0) // NRT enabled
        {
            for (WeakReference qcRef : qcs())
            {
                QueryCollection qc = (QueryCollection) qcRef.get();
                if (qc == null)
                    continue;

                qc.clearNRT();
            }
        }
        }

        /**
         * Remove all cache of this VO.
         */
        public void clearCache()
        {
           // The cache is cleared under the sync lock; the transaction is notified only after the
           // clear has finished.
           synchronized(getSyncLock())
         {
           doClearCache(false);
             notifyViewClearCache();
           }
        }

        // re-executes row sets that were executed empty.
        void doClearCache(boolean execEmpty)
        {
            if (Diagnostic.isOn())
            {
                Diagnostic.println("Clearing VO cache for " + mObjName);
            }

            clearQueryCollectionCache();
            mDirtyQCs.clear();
            // need to drop any internal ViewObject if it exists
            if (mByKeyFinderVO != null)
            {
                // The finder view object is removed and its reference dropped, so it is not kept
                // across a cache clear.
                mByKeyFinderVO.remove();
                mByKeyFinderVO = null;
            }
            notifyRefresh(execEmpty);
        }

        /** Clears the cache of this VO after a rollback. */
        public void afterRollback(TransactionEvent event)
        {
            if (Diagnostic.isOn())
            {
                Diagnostic.println(mObjName + " notify ROLLBACK ... ");
            }
            // Cleared first, so entity events are handled again once the rollback has finished.
            mPrepareRollback = false;
            if (isInternal() && getName().startsWith("exprValueFinder_"))
            {
                doCloseRowSets();
            }
            // Passing true re-executes row sets that were executed empty, if the transaction is
            // connected.
            doClearCache(true);
        }

        public void afterRemove(TransactionEvent event){}

        public void beforeCommit(TransactionEvent e)
        {
        }

        /** Marks that a rollback is about to happen.
          */
        public void beforeRollback(TransactionEvent e)
        {
            // While set, sourceChanged ignores every entity event.
            mPrepareRollback = true;
        }

        public boolean isTransientTransactionListener()
        {
            return false;
        }

        public void postChanges(TransactionEvent e)
        {
        }

        void afterPost(TransactionEvent e)
        {
            if (mQCs != null)
            {
                // mark all query collections for reset and drop them from the cache
                for (WeakReference qcRef : qcs())
                {
                    QueryCollection qc = (QueryCollection) qcRef.get();
                    if (qc == null)
                        continue;
                    // Each live collection is marked for reset and then dropped from the cache.
                    qc.markForReset();
                    this.clearQueryCollectionCache(qc, false);
                }
            }
            // Reads the field, not getMaxFetchSize(), so the initial -1 also clears the dirty
            // collections here.
            if (mMaxFetchSize != 0)
            {
                if (mDirtyQCs != null)
                {
                    mDirtyQCs.clear();
                }
            }
        }

        void resetIterators(QueryCollection qc)
        {
            WeakVector rowSets = getRowSetsForIteration();
            for (int j = 0; j < rowSets.size(); j++)
            {
                ViewRowSetImpl vrs = (ViewRowSetImpl)rowSets.elementAt(j);
                // Only row sets that share the given query collection reset their iterators.
                if (vrs != null && qc == vrs.getQueryCollection())
                {
                    vrs.resetIterators();
                }
            }
        }

        public boolean isPostedToDB()
        {
            return false;
        }

        // transaction post listener method
        public void setPostedToDB(boolean b){}

        // transaction post listener method
        public int getTransPostHandle()
        {
            return -1;
        }

        // transaction post listener method
        public void setTransPostHandle(int hdl){}

        // transaction post listener method
        void beforePost(TransactionEvent e)
        {
            return;
        }

        public boolean isTransientTransactionPostListener()
        {
            return false;
        }

        private void notifyViewClearCache()
        {
            this.getDBTransactionImpl().fireViewClearCacheEvent(new ViewObject[] { this });
        }

        private void notifyRefresh(boolean execEmpty)
        {
            ArrayList<ViewRowSetImpl> al = null;
            DBTransactionImpl trans = getDBTransactionImpl();
            WeakVector rowSets = getRowSetsForIteration();
            for (int j = 0; j < rowSets.size(); j++)
            {
                // for each row set on this view object
                ViewRowSetImpl vrs = (ViewRowSetImpl)rowSets.elementAt(j);
                if (vrs != null)
                {
                    // Empty-executed row sets are collected only while the transaction is
                    // connected, and each row set resets its query collection either way.
                    if (execEmpty && vrs.getExecutedState() == ViewRowSetImpl.ExecuteState.empty
                        && trans != null && trans.isConnected())
                    {
                        if (al == null)
                        {
                            al = new ArrayList<ViewRowSetImpl>(5);
                        }
                        al.add(vrs);
                    }
                    vrs.resetQC();
                }
            }
            // Empty executions run only after every row set has been reset.
            if (execEmpty && al != null)
            {
                for (int j = 0; j < al.size(); j++)
                {
                    al.get(j).executeEmptyRowSet();
                }
            }

            // The row set list is fetched again, so the refresh goes to the row sets present after
            // the empty executions.
            rowSets = getRowSetsForIteration();
            for (int j = 0; j < rowSets.size(); j++)
            {
                // for each row set on this view object
                ViewRowSetImpl vrs = (ViewRowSetImpl)rowSets.elementAt(j);
                if (vrs != null)
                {
                    vrs.notifyRefresh(false, true, false, false, false, null);
                }
            }
        }

        /**
         * Set the listen EntityEvent property for this ViewObject
         * On false, the ViewObject will not listen to EntityEvents on the EntityImpl
         * objects it based on. On true, the default behavior is in place that the
         * ViewObject will listen to EntityEvents on the EntityImpl object it based on.
         *
         * @param b
         *    flag to enable/disable event listening (default is true)
         */
        public void setListenToEntityEvents(boolean b)
        {
            // no change, just return
            if (mListenToEntityEvents == b)
            {
                return;
            }
            mListenToEntityEvents = b;
            if (b)
            {
                // only add entity listener if no other rowset is already connecting
                if (mRowSets.size() == 0)
                {
                  // With row sets already present, turning listening back on adds no listeners
                  // here, while turning it off always removes them.
                  addEntityListeners();
                }
            }
            else
            {
                removeEntityListeners();
            }
        }

        void addEntityListeners()
        {
            // While listening is off no listeners are ever added, whatever the caller.
            if (!mListenToEntityEvents)
            {
                return;
            }
            DBTransaction trans = getDBTransaction();
            // dont listen to Entity events when this is a transient view
            if (trans != null && !(trans instanceof NullDBTransactionImpl))
            {
                EntityDefImpl[] sources = getEntityDefs();
                if (sources == null)
                {
                    return;
                }
                for (int i = 0; i < sources.length; i++)
                {
                    ((DBTransactionImpl)trans).findEntityCache(sources[i]).addEntityListener(this);
                }
            }
        }

        void removeEntityListeners()
        {
            removeEntityListeners(false);
        }

        private void removeEntityListeners(boolean isForAllContexts)
        {
            DBTransaction trans = getDBTransaction();
            if (trans != null && !(trans instanceof NullDBTransactionImpl))
            {
                EntityDefImpl[] sources = getEntityDefs();
                if (sources == null)
                {
                    return;
                }
                for (int i = 0; i < sources.length; i++)
                {
                    // Entity defs with no cache in this transaction are skipped during removal.
                    EntityCache entityCache = ((DBTransactionImpl)trans).getEntityCache(sources[i]);
                    if (entityCache != null)
                    {
                        entityCache.removeEntityListener(this, isForAllContexts);
                    }
                }
            }
        }

        void addTxnAndEntityListeners(DBTransaction txn)
        {
          if (txn == null)
          {
            // A null transaction throws before any listener is added, so nothing is
            // half-registered.
            throw new InvalidObjAccessException(111, this.getName());
          }
            txn.addTransactionListener(this);
            txn.addTransactionPostListener(this);

            addEntityListeners();
        }

        void propagateEvent(int eventPropagation)
        {
            // Bits are OR-ed in and never cleared here; bit 1 makes entity updates fire row update
            // events.
            this.mEventPropagation |= eventPropagation;
        }

        int getEventPropagation()
        {
            return mEventPropagation;
        }

        boolean refreshEventPropagation()
        {
            WeakVector rowSets = getRowSetsForIteration();
            for (int j = 0; j < rowSets.size(); j++)
            {
                ViewRowSetImpl rs = (ViewRowSetImpl)rowSets.elementAt(j);
                // Stops at the first row set that reports true; the remaining row sets are not
                // asked.
                if (rs != null && rs.refreshEventPropagation())
                {
                    return true;
                }
            }
            return false;
        }

  /**
    * Reset the view link accessors of the rows that depend on the modified attributes.
    */
  void resetAccessors(QueryCollection qc, EntityImpl entity, int attrCount, int[] attrIndices, Row[] rows)
  {
    // no rows, nothing to reset
    if (rows == null) return;
    // mFKToAccessors is assumed non-null here; both shown paths that lead here only set the
    // accessor flag when that map exists.
    for (int j = 0; j < rows.length; j++)
    {
      ViewRowImpl viewRow = (ViewRowImpl)rows[j];
      viewRow.getPostState();

      for (int j2 = 0; j2 < attrCount; j2++)
      {
        int attrIndx = attrIndices[j2];
        // accessors depending on this attribute
        ArrayList accessors = (ArrayList)mFKToAccessors.get(mAttrDefs[attrIndx]);
        if (accessors != null)
        {
          // loop and reset all accessor results
          for (int k = 0; k < accessors.size(); k++)
          {
            ViewAttributeDefImpl accessorAttrDef = (ViewAttributeDefImpl)accessors.get(k);
            viewRow.resetViewLinkAccessorResult(accessorAttrDef);
          }
        }
      }
    }
  }

  /**
   * Find the entity associated with the source entity at srcEntityIndex, through the
   * accessor, a primary key lookup or a view criteria query.
   * @param entities contains an array of EntityImpl objects for each Entity source
   * @return EntityImpl retrieved from cache or fetched from DB
   */
  EntityImpl findAssociatedEntityForExecute(QueryCollection qc, EntityImpl[] entities, int srcEntityIndex, AssociationReference assocRef, Object[] values)
  {
    // get source fk EntityImpl
    EntityImpl srcEntity = entities[srcEntityIndex];
    // Lookup order: accessor with a view object or custom where clause, then primary key lookup,
    // then view criteria query.
    EntityDefImpl otherEntityDef = (EntityDefImpl)assocRef.getOtherRowReference().getDef();
    AssociationEnd assocEnd = assocRef.getOtherAssociationEnd();

    boolean isPrimaryKey = assocEnd.isPrimaryKeys();

    // if accessor based association, call the Entity implementation method
    if (assocRef.getAccessor() != null && assocRef.getAccessor().getIndex() != -1 &&
        (assocEnd.getUsesViewObject() != null || assocEnd.isCustomWhere()) )
    {
      return qc.findAssociatedEntityByAccessor(srcEntity, assocRef);
    }

    // primary key findByKey on destination Entity
    if (isPrimaryKey)
    {
      // The association values are put in key order, so the Key matches the destination primary
      // key.
      return otherEntityDef.findByPrimaryKey(getDBTransaction(), new Key(assocEnd.getAssocValuesInKeyOrder(values)));
    }
    // otherwise look the associated entity up by view criteria
    return qc.findAssociatedEntityByViewCritieria(srcEntity, assocRef, values);
  }

  EntityImpl findAssociatedEntityForUpdate(QueryCollection qc, ViewRowImpl viewRow, EntityImpl[] entities, int srcEntityIndex, AssociationReference assocRef, Object[] values)
  {
    EntityImpl srcEntity = entities[srcEntityIndex];
    EntityImpl refEO = null;
    RowReference srcERef = assocRef.getRowReference();
    RowReference eRef    = assocRef.getOtherRowReference();
    eRef.getOrderIndex();
    AssociationEnd assocEnd = assocRef.getAssociationDef().findEndByName(assocRef.getOtherEndName());
    EntityDefImpl eRefEntityDef = ((EntityReference)eRef).getEntityDef();
    // When the other end is its primary key, the reference is looked up by key, and a null or
    // all-null key skips the lookup.
    if (assocEnd.isPrimaryKeys())
    {
      Key  key = (values != null ? new Key(values) : null);
      // FK attributes is nonnull key
      if (key != null && !key.isNull())
      {
        refEO = eRefEntityDef.findByPKExtended(getDBTransactionImpl(), key, true);
      }
    }
    else
    {
      // get from the Entity if entity exists & has one to many assoc accessor
      if (srcEntity != null)
      {
        //  have one to many accessor, test if can get list of entities
        AssociationDefImpl asd = assocRef.getAccessor();
        // The internal accessor is built once and registered on this end, so later calls reuse it.
        if (asd == null)
        {
          AssociationDefImpl  newAssocDef = new AssociationDefImpl(assocEnd.getName()+"_internal_accessor", ((EntityReference)srcERef).getEntityDef(),
                                                assocRef.getAssociationDef().getFullName(), assocRef.getEndName(), oracle.jbo.Row.class, -1, (byte) 2, false);
          newAssocDef.resolveEntityAssociation();
          assocRef.getAssociationDef().findEndByName(assocRef.getEndName()).setAccessor(newAssocDef);
          asd = newAssocDef;
        }
        // The accessor may yield a single entity or an iterator. Only entities whose definition is
        // exactly the referenced one are accepted, and for an iterator the first such entity wins.
        Object o = asd.get(srcEntity);
        if (o instanceof EntityImpl)
        {
          refEO = (EntityImpl)o;
          if (refEO.getEntityDef() != eRefEntityDef)
          {
            refEO = null;
          }
        }
        else if (o instanceof RowIterator)
        {
          RowIterator iter = (RowIterator)o;
          while (refEO == null && iter.hasNext())
          {
            EntityImpl tmpRefEO = (EntityImpl)iter.next();
            if (tmpRefEO.getEntityDef() == eRefEntityDef)
            {
              refEO = tmpRefEO;
            }
          }
        }
      }
    }
    return refEO;
  }

  protected EntityImpl findAssociatedEntity(QueryCollection qc, ViewRowImpl viewRow, EntityImpl[] entities, int srcEntityIndex, AssociationReference assocRef, Object[] values)
  {
    EntityImpl refEO;

    // A non-null viewRow takes the update path, otherwise the execute path.
    if (viewRow != null)
    {
      refEO = findAssociatedEntityForUpdate(qc, viewRow, entities, srcEntityIndex, assocRef, values);
    }
    else
    {
      refEO = findAssociatedEntityForExecute(qc, entities, srcEntityIndex, assocRef, values);
    }
    return refEO;
  }

   /*
    *  Update the reference entities for each row listed in rows[] that are based on entity.
    *  @param qc QueryCollection the qc that owns rows[]
    *  @param entity EntityImpl the entity that should be used as the reference instead of the ones from the ViewRow
    *  @param attrCount int the number of elements in attrIndices
    *  @param attrIndices att the indices of the affected attributes
    *  @param rows Row the rows to update
    *  @param adjustAttrIndices boolean true if attrIndices should grow in length as columns are changed
    *  @return int the number of changed columns
    */
   int updateReferenceEntities(QueryCollection qc, EntityImpl entity, int attrCount, int[] attrIndices, ViewAttributeDefImpl[] vAttrArr, Row[] rows,
                               boolean adjustAttrIndices)
   {
     // changedColumns starts at attrCount and grows as reference attributes are appended, and the
     // loop bound is re-read each pass, so appended entries are visited too. For example,
     // attrCount 2 with 3 appended returns 5 and also visits entries 2 to 4. When
     // adjustAttrIndices is true, the caller must size attrIndices or vAttrArr with room for the
     // appended entries.
     int   changedColumns = attrCount;
     EntityImpl startEntity = entity;
     ViewRowImpl viewRow;

     // Only rows[0] is type-checked, so a non-null rows must hold at least one element.
     if (rows != null && rows[0] instanceof ViewRowImpl)
     {
       for (int indx=0; indx<changedColumns; indx++)
       {
         ViewAttributeDefImpl vAttr = null;
         if (vAttrArr != null)
         {
          vAttr = vAttrArr[indx];
         }
         else
         {
          int vAttrIndx = attrIndices[indx];
          if (vAttrIndx < 0)
            continue;
          vAttr = mAttrDefs[vAttrIndx];
         }

         // past the last changed attribute, rows are matched for any entity.
         if (!vAttr.isJoinFK())
           {
           // A non-join attribute in the last original position still clears entity, so appended
           // entries match rows for any entity.
           if (indx+1 >= attrCount)
           {
             entity = null;
           }
           continue;
         }
         List<AssociationReference> refs = vAttr.getEntityAssociationReferences();
         for (int eAssocIndx=0; refs != null && eAssocIndx < refs.size(); eAssocIndx++)
         {
           int   matchRowIndex = -1;
           EntityImpl refEO, orgRefEO;
           EntityAssociationReference assocRef = (EntityAssociationReference)refs.get(eAssocIndx);
 
           // skip associations whose other end is not a reference
           RowReference eRef    = assocRef.getOtherRowReference();
           if (!eRef.isReference())
           {
             continue;
           }
           RowReference srcERef = assocRef.getRowReference();
           EntityImpl srcEntity;
           int   srcEntityIndex = srcERef.getOrderIndex();
           viewRow = null;
           srcEntity = null;
 
           // Takes the first row whose source entity is the given entity. When entity is null, the
           // first row matches.
           for (int j=0; j<rows.length; j++)
           {
             srcEntity = ((ViewRowImpl)rows[j]).getEntity(srcEntityIndex);
             if (entity == null || srcEntity == entity)
             {
               viewRow = (ViewRowImpl)rows[j];
               matchRowIndex = j;
               break;
             }
           }
           if (viewRow != null)
           {
             Object[] values = getForeignKeyValues(srcEntity, assocRef);
             // Null values mean a key attribute is null and unchanged. The association is skipped
             // only while still matching the starting entity, and in later passes the reference is
             // looked up with null values.
             if (values == null )
               {
                  // had not set the referenced entity in the view row, but
                  // the entity was not changed either so we must not want
                  // to set the referece to be null, as well as not want to look for it.
                  if (entity == startEntity)
                  {
                    continue;
                  }
                }
             refEO = findAssociatedEntity(qc, viewRow, viewRow.getEntitiesInternal(), srcEntityIndex, assocRef, values);
             int entityIndex = eRef.getOrderIndex();
             orgRefEO = viewRow.getEntity(entityIndex);

             if (refEO == null)
             {
               Key key = (values != null ? new Key(values) : null);
               // A reference entity is filled in only when the changed entity has post state 0 or
               // -1, the reference participates in inserts, and the key has a non-null part.
               if ((entity != null) &&
                   (entity.getPostState() == 0 ||
                     entity.getPostState() == -1) &&
                       eRef.isInsertParticipant() &&
                     (key != null && !key.isNull()))
               {
                 refEO = (EntityImpl)viewRow.getEntity((EntityReference)eRef);
               
                 // fill in the reference entity keys
                 // and add to cache so that it can be used later when
                 // child entity changes.
                 initReferenceEntity(refEO, key, assocRef);
                 // Cached so that a later change to the child entity finds this reference instead
                 // of building another.
                 refEO.getEntityCache().add(refEO);
                 
                 // populate all attributes on other entities
                 ViewAttributeDefImpl[] attrs = eRef.getViewAttributeDefImpls();
                 // The new reference's changed attributes are appended so callers report them as
                 // changed columns.
                 if (adjustAttrIndices)
                 {
                   for (int j=0; j<attrs.length; j++)
                   {
                     int eoAttrIndex = attrs[j].getAttributeDefImpl().getIndex();
                     if (refEO.isAttributeChanged(eoAttrIndex))
                     {
                       if (vAttrArr == null)
                         attrIndices[changedColumns++] = attrs[j].getIndex();
                       else
                         vAttrArr[changedColumns++] = attrs[j];
                     }
                   }
                 }
               }
               else if (Diagnostic.isOn())
               {
                 Diagnostic.println("Referenced row not found in VO: "+getName()+", EO base: "+eRef.getName()+", key: "+key);
               }
             }
             else 
             {
               // A found reference in either of these post states raises
               // DeadEntityAccessException.
               if (refEO.getPostState() == 3)
               {
                 throw new DeadEntityAccessException(refEO.getEntityDef().getName(), refEO.getPrimaryKey());
               }
               else if (refEO.getPostState() == 4)
               {
                 throw new DeadEntityAccessException(refEO.getEntityDef().getName(), refEO.getPrimaryKey());
               }
             }

             // no change
             if (orgRefEO == refEO)
               continue;

             // force rows in qc to maintain reference to any new entity that
             // may have been added to the entity cache
             if (qc != null)
             {
               // Rows before matchRowIndex were not matched and are skipped. Later rows are
               // updated only when they share the same source entity.
               for (int j=matchRowIndex; j<rows.length; j++)
               {
                 // always do for rows[][matchRowIndex] as may have to update
                 // with a outer joined entity instance
                 if (j > matchRowIndex)
                 {
                   srcEntity = ((ViewRowImpl)rows[j]).getEntity(srcEntityIndex);
                   if (srcEntity != entity)
                   {
                     continue;
                   }
                 }
                 qc.updateReference(((ViewRowImpl)rows[j]), refEO, entityIndex);
               }
             }
             else
             {
               // Without a query collection only the matched row is updated.
               viewRow.updateReference(entityIndex, refEO);
             }
             ViewAttributeDefImpl[] attrs = eRef.getViewAttributeDefImpls();
             for (int j=0; j<attrs.length; j++)
             {
               ViewAttributeDefImpl viewAttr = attrs[j];
               AttributeDefImpl eoAttr = viewAttr.getAttributeDefImpl();
               // Values are compared only when both the old and new references exist. Otherwise
               // every attribute of the reference counts as changed.
               if ((orgRefEO != null) && (refEO != null))
               {
                 int eoAttrIndex = eoAttr.mIndex;
                 Object orgValue;
                 try
                 {
                  // Under runtime select generation an unpopulated attribute counts as null
                  // instead of being read. A deleted original reference also counts as null.
                  orgValue = ((isRuntimeSelectFromGeneration() && !orgRefEO.isAttributePopulated(eoAttrIndex) ? null : orgRefEO.getAttribute(eoAttrIndex)));
                 }
                 catch(RowAlreadyDeletedException rade)
                 {
                  orgValue = null;
                 }
                 Object newValue = refEO.getAttribute(eoAttrIndex);
                 // Null-safe equality: two nulls are equal, and one null against a value is a
                 // change.
                 if (orgValue != null && newValue != null ?
                     newValue.equals(orgValue) : orgValue == null && newValue == null)
                 {
                   continue;
                 }
               }
               if (adjustAttrIndices)
               {
                if (vAttrArr == null)
                  attrIndices[changedColumns++] = viewAttr.mIndex;
                else
                  vAttrArr[changedColumns++] = viewAttr;
               }
             }
           }
         }
         // past the last changed attribute, rows are matched for any entity.
         if (indx+1 >= attrCount)
         {
           entity = null;
         }
       }
     }
     return changedColumns;
   }

   // null) gives null if the second attribute is unchanged, and {10, null} if it was changed.
   public Object[] getForeignKeyValues(EntityImpl entity, EntityAssociationReference assocRef)
   {
     if (entity != null)
     {
       AttributeDefImpl[] keyAttrs = getForeignKeyAttrs(assocRef);
       if (keyAttrs != null)
       {
         Object[] keyValues = new Object[keyAttrs.length];
         for (int i=0; i < keyAttrs.length; i++) {
           keyValues[i] = entity.getAttribute(keyAttrs[i].getIndex());
           if (keyValues[i] == null &&
               !entity.isAttributeChanged(keyAttrs[i].getIndex()))
           {
             return null;
           }
         }
         return keyValues;
       }
     }
     return null;
   }

   private AttributeDefImpl[] getForeignKeyAttrs(EntityAssociationReference assocRef)
   {
     // if the attrdefs on this end are keys then map to key attrs on other end
     // otherwise simply return the attrDefs of this end.
     AssociationDefBase assocDef = assocRef.getAssociationDef();
     AttributeDefImpl[] keyAttrs = assocDef.getAttributeDefImplsByEndName(assocRef.getEndName());
     // A single-attribute key is returned as is. A multi-attribute key is reordered to the other
     // end's key definition order. For example, this end (A,B) joined to (Y,X) with key order
     // (X,Y) returns (B,A). Slots with no name match stay null.
     if ((keyAttrs != null) && (keyAttrs.length != 1))
     {
       AssociationEnd otherEnd = assocRef.getOtherAssociationEnd();
       DefObject otherEndDef = otherEnd.getOwner();

       // if not an entity don't care about key attrs
       if (otherEndDef instanceof EntityDefImpl)
       {
           EntityDefImpl otherEndEntDef = (EntityDefImpl)otherEndDef;
           // get attributes that make up this foreign key
           AttributeDefImpl[] otherEndKeyAttrs = assocDef.getAttributeDefImplsByEndName(assocRef.getOtherEndName());
           // lookup key attributes on other end of assocation
           AttributeDefImpl[] keyDefAttrs = otherEndEntDef.lookupKeyDefAttrDefs(otherEndKeyAttrs);
           if (keyDefAttrs != null)
           {
             AttributeDefImpl[] retAttrDefs = new AttributeDefImpl[keyAttrs.length];
             // map attrdefs of this ends to key definition attributes of other ends attributes
             for (int i=0; i < otherEndKeyAttrs.length; i++)
             {
               for (int j=0; j < keyDefAttrs.length; j++)
               {
                 if (otherEndKeyAttrs[i].getName().equals(keyDefAttrs[j].getName()))
                 {
                   retAttrDefs[j] = keyAttrs[i];
                   break;
                 }
               }
             }
             return retAttrDefs;
           }
       }
     }
     return keyAttrs;
   }

 /**
  * Will attempt to create a new row with the entity, at the eoRefIndex entity reference,
  * if the row qualifies to be in the View Row Set.
  * @param entity EntityImpl the entity to add
  */
  private boolean createRowWithEntity(int eoRefIndex, EntityImpl entity, QueryCollection qc)
  {
    boolean retVal = false;
    //only if this entity is in a row list and we are not creating entities
    if (entity.isInRowList() && !mCreatingEntities)
    {
      if (eoRefIndex >= 0)
      {
        Row[] rows = qc.getRows(entity);
        // A row is created only when no row in the collection already holds the entity, so the
        // same entity is not listed twice.
        if(rows == null || rows.length == 0)
        {
          ViewRowSetImpl vrs = qc.getRowSetImpl();
          ViewRowImpl vr = (ViewRowImpl)vrs.createRowWithEntities(new int[]{eoRefIndex}, new EntityImpl[]{entity}, qc.getRowInitValues(), false);
          if (rowQualifies(vr))
          {
            //add the qualifying row to the query collection
            qc.add(-1, vr);
            retVal = true;
          }
          else
          {
            // A rejected row must not leave its expression override registered on the entity.
            entity.deregisterExprValueOverride(vr);
          }
        }
      }
    }
    return retVal;
  }

  private int bldKeysForMovingRows(QueryCollection qc, EntityImpl entity, EntityEvent event, Object[] newParamValues, Object[] origParamValues)
  {
    // Returns the index of the entity reference that the changed entity feeds, or -1 when there is
    // no key map, no where-clause params, or a key comes from an unrelated entity.
    int[]          keyMap      = getFKeyMap();
    if (keyMap == null)
    {
      return -1;
    }

    RowFilter      rowFilter   = qc.getRowFilter();
    Object[]       paramValues = rowFilter.getWhereClauseParams();
    int            eoRefIndex = -1;
    int            bindingStyle = getBindingStyle();

    if (paramValues == null)
    {
      return -1;
    }
    int      effDtFilterOffset = 0;
    int      effDtNewParamOffset = 0;
    ViewDefImpl viewDef = getViewDef();

    // Effective-date keys fill the first effDtEntityCount*2 slots of newParamValues, as a
    // begin/end pair per entity. In the filter's params they take one slot under binding style 2,
    // otherwise one slot per entity. For example, 2 entities give a new-param offset of 4, and if
    // newParamValues.length is 4 every slot is already filled.
    if (isEffectiveDated())
    {
      eoRefIndex =
        bldEffectiveDateKeys(entity, event, newParamValues, origParamValues);
      int effDtEntityCount = getEffectiveDateEntityCountForFilter();
      if (bindingStyle == 2)
      {
        effDtFilterOffset = 1;
      }
      else
      {
        effDtFilterOffset = effDtEntityCount;
      }
      // multiply by 2 as beg,end adjacent to one another => att1Beg,
      // att1End,att2Beg, att2End
      effDtNewParamOffset = (effDtEntityCount * 2);
      // If This is an effective dated object all params have
      // been filled.
      if (newParamValues.length == effDtNewParamOffset)
      {
        return eoRefIndex;
      }
    }
    // Under binding style 2 each param is a {name, value} array. Fresh arrays are built so the
    // later writes to [1] leave the filter's own params unchanged.
    if (bindingStyle == 2)
    {
      for (int i = 0; i < paramValues.length - effDtFilterOffset; i++)
      {
        newParamValues[i + effDtNewParamOffset] =
          new Object[] { ((Object[])paramValues[i + effDtFilterOffset])[0],
                         ((Object[])paramValues[i + effDtFilterOffset])[1] };
      }
    }
    else
    {
      System.arraycopy(paramValues, effDtFilterOffset, newParamValues,
                       effDtNewParamOffset,
                       paramValues.length - effDtFilterOffset);
    }
    if (origParamValues != null)
    {
      if (bindingStyle == 2)
      {
        for (int i = 0; i < paramValues.length - effDtFilterOffset; i++)
        {
          origParamValues[i + effDtNewParamOffset] =
            new Object[] { ((Object[])paramValues[i + effDtFilterOffset])[0],
                           ((Object[])paramValues[i + effDtFilterOffset])[1] };
        }
      }
      else
      {
        System.arraycopy(paramValues, effDtFilterOffset, origParamValues,
                         effDtNewParamOffset,
                         paramValues.length - effDtFilterOffset);
      }
    }
    Object[]       origValues  = event.getOldValues();
    int[]          columns     = event.getChangedColumns();
    qc.getNumUserParams();
    MapInfo[]      mapInfo     = getMapInfo();
    // k is aligned so the key map lines up with the trailing params. For example, paramLength 5
    // and a key map of 3 give k = 2, 3, 4. A negative k means that key has no param slot and is
    // only used to find eoRefIndex.
    for (int i = effDtNewParamOffset, k = rowFilter.getParamLength() - keyMap.length;
         i < keyMap.length;
         i++, k++)
    {
      int viewAttrIndex = keyMap[i];
      if (viewAttrIndex < 0)
      {
        continue;
      }
      // A key whose source is not a base definition of this entity's definition aborts the whole
      // build with -1.
      int entIndex =
        mapInfo[viewAttrIndex].getSourceIndex();
      // if entity not anchored at entity in effected bind variable
      // do not check
     if (entIndex < 0 ||
         !viewDef.getEntityReference(entIndex).getEntityDef().isBaseDefFor(entity.getEntityDef()))
     {
        return -1;
      }
      int entityAttrIndex = mapInfo[viewAttrIndex].getIndex();
      // Is the current attribute changed and part of a where clause param
      if (k >= 0)
      {
        if (bindingStyle == 2)
        {
          ((Object[])newParamValues[k + effDtNewParamOffset])[1] =
            entity.getAttribute(entityAttrIndex);
        }
        else
        {
          newParamValues[k + effDtNewParamOffset] = entity.getAttribute(entityAttrIndex);
        }
        if (origParamValues != null)
        {
          if (bindingStyle == 2)
          {
            ((Object[])origParamValues[k + effDtNewParamOffset])[1] =
              ((Object[])newParamValues[k + effDtNewParamOffset])[1];
          }
          else
          {
            origParamValues[k + effDtNewParamOffset] = newParamValues[k + effDtNewParamOffset];
          }
          // If the key column is among the event's changed columns, the original param takes the
          // old value, so origParamValues describes the row before the change.
          for (int j = 0; j < columns.length; j++)
          {
            // if attribute reset changed value back to orginal.
            if (columns[j] == entityAttrIndex)
            {
              if (bindingStyle == 2)
              {
                ((Object[])origParamValues[k + effDtNewParamOffset])[1] = origValues[j];
              }
              else
              {
                origParamValues[k + effDtNewParamOffset] = origValues[j];
              }
              break;
            }
          }
        }
      }
      // The first entity reference whose definition is a base of the entity's definition becomes
      // the result.
      if (eoRefIndex < 0 &&
          entIndex >= 0 &&
          getEntityDef(entIndex).isBaseDefFor(entity.getEntityDef()))
      {
        eoRefIndex = entIndex;
      }
    }
    return eoRefIndex;
  }

  // the last matching entity reference index, or -1.
  private int
    bldEffectiveDateKeys(EntityImpl entity, EntityEvent event, Object[] newParamValues, Object[] origParamValues)
  {
    int            bindingStyle = getBindingStyle();
    int[]          keyMap = getFKeyMap();
    MapInfo[]      mapInfo = getMapInfo();
    ViewDefImpl    viewDef     = getViewDef();
    int            retEORefIndex = -1;
    if (keyMap == null)
    {
      return -1;
    }
    int      effectiveDateKeyCount =
      getEffectiveDateEntityCountForFilter() * 2;
    Object[] origValues = event.getOldValues();
    int[]    columns    = event.getChangedColumns();
    for (int i = 0; i < effectiveDateKeyCount; i++)
    {
      int viewAttrIndex = keyMap[i];
      int entIndex =
        mapInfo[viewAttrIndex].getSourceIndex();
      if (bindingStyle == 2)
      {
        // Under binding style 2 every slot is rebuilt as {default binding name, value} before the
        // value is set.
        newParamValues[i] =
          new Object[] { JboNameUtil.getDefaultBindingName(viewDef.getAttributeDef(viewAttrIndex).getName()), null };
        if (origParamValues != null)
        {
          origParamValues[i] = new Object[] { ((Object[])newParamValues[i])[0], null };
        }
      }
      if (entIndex >= 0 && viewDef.getEntityReference(entIndex).getEntityDef().isBaseDefFor(entity.getEntityDef()))
      {
        retEORefIndex = entIndex;
        int entityAttrIndex =
          mapInfo[viewAttrIndex].getIndex();
        if (bindingStyle == 2)
        {
          ((Object[])newParamValues[i])[1] = entity.getAttribute(entityAttrIndex);
        }
        else
        {
          newParamValues[i] = entity.getAttribute(entityAttrIndex);
        }
        if (origParamValues != null)
        {
          if (bindingStyle == 2)
          {
            ((Object[])origParamValues[i])[1] = ((Object[])newParamValues[i])[1];
          }
          else
          {
            origParamValues[i] = newParamValues[i];
          }
          for (int j = 0; j < columns.length; j++)
          {
            if (columns[j] == entityAttrIndex)
            {
              if (bindingStyle == 2)
              {
                ((Object[])origParamValues[i])[1] = origValues[j];
              }
              else
              {
                origParamValues[i] = origValues[j];
              }
              break;
            }
          }
        }
      }
      else
      {
        if (bindingStyle == 2)
        {
          ((Object[])newParamValues[i])[1] = null;
          if (origParamValues != null)
          {
            ((Object[])origParamValues[i])[1] = ((Object[])newParamValues[i])[1];
          }
        }
        else
        {
          newParamValues[i] = null;
          if (origParamValues != null)
          {
            origParamValues[i] = null;
          }
        }
      }
    }
    return retEORefIndex;
  }

          /**
          * Creates a new row in the Query Collection if a new entity is created and if it would
          * qualify for the row set and view criteria.
          * @param qc QueryCollection The query collection to add the new row to.
          * @param entity EntityImpl The new entity created, that may qualify for the view collection.
          * @param event EntityEvent The event that reported the change.
          */
          void createNewRowInQC(QueryCollection qc, EntityImpl entity, EntityEvent event)
          {
            RowFilter rowFilter = qc.getRowFilter();
            ViewDefImpl viewDef = getViewDef();
            
            // With no filter or key map, or when the filter holds only effective-date params and
            // the entity is not effective dated, only entity reference 0 is tried.
            if (rowFilter == null ||
                (getFKeyMap() == null) ||
                (isEffectiveDated() &&
                 (getEffectiveDateEntityCountForFilter() * 2) == rowFilter.getParamLength() &&
                 !entity.getEntityDef().isEffectiveDated()))
            {
              int eDefCount = getEntityDefCount();
              
              // only the first entity reference is considered
              if (eDefCount > 0 && getEntityDef(0).isBaseDefFor(entity.getEntityDef()))
              {
                createRowWithEntity(0, entity, qc);
              }
            }
            else
            {
              Object[] newParamValues = new Object[rowFilter.getParamLength()];
              int eoRefIndex = bldKeysForMovingRows(qc, entity, event, newParamValues, null /*origParamValues*/);
              // A row is created only for an insert-participant reference whose rebuilt params
              // still satisfy the filter.
              if (eoRefIndex >= 0 && viewDef.getEntityReference(eoRefIndex).isInsertParticipant())
              {
                try
                {
                  if (rowFilter.whereClauseParamQualifies(newParamValues))
                  {
                    createRowWithEntity(eoRefIndex, entity, qc);
                  }
                }
                catch (RuntimeException rex)
                {
                  // The state is dumped and the same exception is rethrown, so callers still see
                  // the failure.
                  ErrorDump.dumpExceptionForCreateNewRowInQC(this, eoRefIndex, newParamValues, entity, qc, rex);
                  throw rex;
                }
              }
            }
          }

  /**
   * Indicates if the entity has changed enough to cause the move of a row in the entity cache.
   * @param qc QueryCollection current QueryCollection.
   * @param eRow EntityImpl the entity for that row.
   */
    private boolean performMove(QueryCollection qc, EntityImpl eRow)
    {
      // First check if entity cache has been initialized to store the last
      // added row during the event.
      EntityImpl eRowAdded = qc.getEntityCacheAdd();
      // Returns true (move) when no entity was recorded as added during the event.
      if (eRowAdded == null)
      {
        // error condition should not have come here.
        return true;
      }
      else if (eRowAdded == eRow)
      {
        // Only the last added entity gets a chance for move.
        // Other intermediate changes are skipped.
        return false;
      }
      else
      {
        // added row and current row are different.
        // Compare alt keys to see if they represent the same row.

        Key origKey1 = eRowAdded.getOrigAltKey(0);
        Key origKey2 = eRow.getOrigAltKey(0);
        // A null original alternate key on the added entity always counts as a move.
        if (origKey1 != null && origKey1.equals(origKey2))
        {
          // same row: no move
          return false;
        }
        // Keys are different, meaning move.
        return true;
      }
    }

  /**
    * Moves the entity's rows between this QC and the cached QCs whose filters
    * qualify the changed row param values.
    * @return false if the QC has no row filter or there is no foreign key map,
    * or if an effective dated VO still qualifies both old and new values; true otherwise
    */
  private boolean moveRows(QueryCollection qc, EntityImpl entity, EntityEvent event) {
    RowFilter rowFilter = qc.getRowFilter();
    if ((rowFilter == null) || getFKeyMap() == null) return false;
    int filterParamLen = rowFilter.getParamLength();
    Object[] newParamValues = new Object[filterParamLen];
    Object[] origParamValues = new Object[filterParamLen];
    // The old and new filter param values are filled in here. A negative index skips both branches
    // below, yet the method still returns true.
    int eoRefIndex = bldKeysForMovingRows(qc, entity, event, newParamValues, origParamValues);
    if (isEffectiveDated()) {
      //if both before and after values match the where clause, nothing moves
      if ((eoRefIndex >= 0) && (rowFilter.whereClauseParamQualifies(origParamValues) && 
                                rowFilter.whereClauseParamQualifies(newParamValues)) ) {
        return false;
      }
    }

    // The leaving branch is checked first. If the old and new values both qualify on a VO that is
    // not effective dated, the rows are still moved out of this QC.
    if ((eoRefIndex >= 0) && rowFilter.whereClauseParamQualifies(origParamValues)) {

      // The rows leave this QC: remove them here and add them to the
      // qualifying cached QCs.

      if (Diagnostic.isOn())
        Diagnostic.println(mObjName + ": Move rows from this QC");
      // get data from old qc for moving. don't fault in anything here.
      Row[] rows = qc.getRows(entity);
      if (rows != null) {
        int numUserParams = qc.getNumUserParams();        
        // May have to now create or find new query collection for moving to:
        RowFilter[] qualFilters = getQualifyingRowFilters(newParamValues);
        boolean newFiltersFlag = false;
        if (qualFilters == null) {
          qualFilters = buildQualifyingRowFilters(newParamValues);
          // QCs for newly built RFs need the numUserParams of this QC.
          newFiltersFlag = true;
        }
        // The rows are removed from this QC once, before any target is known to accept them. If no
        // filter qualifies, or performMove refuses, the rows end up in no QC.
        qc.afterRemove(entity);
        for (int i = 0; i < rows.length; i++) {
          if (qualFilters != null) {
            // may be qualifying to multiple query collections.
            for (int j=0; j<qualFilters.length; j++) {
              QueryCollection aQC = 
                      getCachedQueryCollection(qualFilters[j]);
              if (aQC != null) {
                if (newFiltersFlag) {
                 aQC.setNumUserParams(numUserParams);
                }
                // Each target QC takes the view link mode of the QC the rows come from.
                aQC.setViewLinkMode(qc.getViewLinkMode());
                if (performMove(aQC, entity)) {
                  boolean addFlag=true;
                  // skip adding if the QC already holds rows for this entity
                  if (aQC.fetchUnpostedRows()) {
                    if (aQC.getRows(entity) != null) addFlag=false;
                  }
                  if (addFlag) aQC.add(-1, rows[i]);
                }
              }
            }
          }
        }
      }

    } else if ((eoRefIndex >= 0) &&
      rowFilter.whereClauseParamQualifies(newParamValues)) {
      if (Diagnostic.isOn())
        Diagnostic.println(mObjName + ": Move rows into this QC");

      // The rows enter this QC: move them out of each cached QC that
      // qualified the original values.
      RowFilter[] qualFilters = getQualifyingRowFilters(origParamValues);
      if (qualFilters != null) {
        for (int j=0; j<qualFilters.length; j++) {
            QueryCollection aQC = 
                    getCachedQueryCollection(qualFilters[j]);
            if (aQC != null) {
            Row[] rows = aQC.getRows(entity);
            if (rows != null) {
              // Removal happens before the loop, whatever performMove decides for each row.
              aQC.afterRemove(entity);
              for (int i = 0; i < rows.length; i++) {
                if (performMove(aQC, entity)) {
                  qc.add(-1, rows[i]);
                }
              }
            }
          }
        }
      }
    }
    // True is also returned when nothing qualified or no rows were moved.
    return true;
  }

  /**
   * Adds the view row to every cached query collection whose filter
   * qualifies the given row param values.
   */
  void moveRow(ViewRowImpl viewRow, Object[] rowParamValues) {
    int numUserParams = viewRow.getQueryCollection().getNumUserParams();
    RowFilter[] qualFilters =
                getQualifyingRowFilters(rowParamValues);
    boolean newFiltersFlag = false;
    if (qualFilters == null) {
      qualFilters = buildQualifyingRowFilters(rowParamValues);
      // QCs for newly built RFs need the numUserParams of the row's QC.
      newFiltersFlag = true;
    }
    if (qualFilters != null) {
      for (int j=0; j<qualFilters.length; j++) {
        QueryCollection aQC = 
                getCachedQueryCollection(qualFilters[j]);
        if (aQC != null) {
          if (newFiltersFlag) {
           aQC.setNumUserParams(numUserParams);
          }
          aQC.setViewLinkMode(viewRow.getQueryCollection().getViewLinkMode());
          // The result is ignored here. The duplicate check below runs for every QC found under an
          // existing filter.
          aQC.fetchUnpostedRows();
          boolean addFlag=true;
          // skip rows the QC already contains
          if (!newFiltersFlag) {
            // At most one match is asked for, because only its presence matters.
            ArrayList found = aQC.findByKey(null, viewRow.getKey(), 1, null);
            if (found.size()>0) addFlag=false;
          }
          if (addFlag) aQC.add(-1, viewRow);
        }
      }
    }
  }

  /**
    * Populates the key attributes of the referenced entity row from the key.
    */
   private void initReferenceEntity(EntityImpl row, Key key, EntityAssociationReference assocRef) {
    // Key values are matched to the other end's attributes by position, so the key needs at least
    // as many values as keyAttrs.
    AttributeDefImpl[] keyAttrs = assocRef.getAccessor().getOtherAttributeDefImpls();
    Object[] keyValues = key.getKeyValues();
     // initialize the reference entity 
     for (int i = keyAttrs.length - 1; i >= 0; i--) {
         row.populateAttributeAsChanged(keyAttrs[i].getIndex(), keyValues[i]);
     }
   }

  protected ViewObjectImpl findViewLinkAccessorVO(AssociationDefImpl assocDef,
                             final String voName,
                             final ViewDefImpl def,
                             final ViewLinkDefImpl viewLinkDef) {
    return (ViewObjectImpl) 
      getRootApplicationModule().findViewObject(voName);
  }

  protected ViewObjectImpl createViewLinkAccessorVO(AssociationDefImpl assocDef,
                           final String voName,
                           final ViewDefImpl def,
                           final ViewLinkDefImpl viewLinkDef) {
    ViewObjectImpl vo = null;
    ViewDefImpl vDef = def;
    // A published customizer definition, when present, takes the place of the given definition.
    ViewDefImpl defCustViewDef = 
            (ViewDefImpl) def.lookupPublishedDefCustomizer();
    if (defCustViewDef != null)  vDef = defCustViewDef;
    vo = (ViewObjectImpl) 
      getRootApplicationModule().createViewObject(voName, vDef);
    AssociationEnd assocEnd = assocDef.getOtherAssociationEnd();
    vo.setViewObjectKind(11);
    if (vo != null &&
        assocEnd.getCardinality() == 1) {
      // When the other end has cardinality 1, fetching stops after one row.
      vo.setMaxFetchSize(1);
    }
    vo.createAndInitViewLinkAccessorAdapter(this, assocDef, viewLinkDef);
    return vo;
  }

  /**
   * Hook for subclasses to create the adapter on a view link accessor VO.
   * Does nothing by default.
   */
  @Concealed
  protected void createAndInitViewLinkAccessorAdapter(ViewObjectImpl viewObjectImpl, 
                                                      AssociationDefImpl assocDef, 
                                                      ViewLinkDefImpl viewLinkDefImpl) {}

  protected  void validateRangeSizeForRangePaging(ViewRowSetImpl vrs, int rangeSize) {
    // Zero and -1, the all-rows size, are both rejected, with the row set's name in the error.
    if (rangeSize < 1)
      throw new InvalidOperException(CSMessageBundle.class, 
                                     "25011", 
                                     new Object[]{vrs.getName()});
  }

  static ViewRowSetImpl doCreateViewLinkAccessorRS(AssociationDefImpl assocDef,
                             ViewObjectImpl accessorVO,
                             Row masterRow,
                             Object[] values) {
    LoggerUtil.logCreateViewLinkAccessorBegin(assocDef, accessorVO, masterRow, values);
    ViewRowSetImpl rowSet = 
        accessorVO.createViewRowSet(null, false, true, true);
    // Range size -1 puts all rows in the range. Range-paging and forward-only row sets keep their
    // own range size.
    if (!rowSet.isRangePaging() && !rowSet.isForwardOnly()) {
      rowSet.setRangeSize(-1);
    }
    rowSet.setParamValues(assocDef.getParamValues(
                             accessorVO.getViewDef(),  
                             accessorVO.getBindingStyle(),
                             masterRow,
                             values));      
    // For an effective dated accessor VO the first (0th) value is the effective date.
    if (accessorVO.isEffectiveDated() && values != null && values.length > 0) {
      rowSet.setEffectiveDateValue(values[0]);
    }
    // Accessor row sets are not passivated.
    rowSet.setStateToPassivate(false);
    // The accessor is retained if the association says so, or else if the
    // master row's VO or entity cache retains its accessors.
    boolean isAccessorRetained = assocDef.isRetainedAccessor();
    if (!isAccessorRetained) {
      if (masterRow instanceof ViewRowImpl) {
        ViewRowImpl viewRow = ((ViewRowImpl)masterRow);
        ViewObjectImpl vo = (ViewObjectImpl)viewRow.getViewObject();
        if (vo !=null) {
          isAccessorRetained = vo.isViewLinkAccessorRetained();
        }
      } else if (masterRow instanceof EntityImpl) {
        isAccessorRetained= ((EntityImpl)masterRow).getEntityCache().isAssociationAccessorRetained();
      }
    }
    // Only reached for a retained accessor whose association attribute on the master row is null.
    if (isAccessorRetained && assocDef.isAssocAttrNull(masterRow)) {
      // Give the accessor its own QC under a new filter so its rows are
      // freshly computed. Effective dated VOs are left alone.
      if (!accessorVO.isEffectiveDated()) {
        QueryCollection qc = rowSet.getQueryCollection();
        if (qc != null) {
          
          // The QC is dropped from the cache under its current filter, so it can be registered
          // again under the new filter below.
          accessorVO.removeQueryCollectionFromCache(qc, accessorVO.getQCRowFilter(qc));   
        } else {
          
          // With no QC yet, one is created and registered first, so the same removal applies to
          // it.
          rowSet.initAndRegisterQC(true, false, null);
          qc = rowSet.getQueryCollection();
          accessorVO.removeQueryCollectionFromCache(qc, accessorVO.getQCRowFilter(qc));   
        }
        RowFilter newFilter = new RowFilterQC(accessorVO, qc, null, accessorVO.getBindingStyle());
        qc.setRowFilter(newFilter, 0);
        // the QC is reset after it is registered under the new filter.
        accessorVO.updateQueryCollectionCache(qc, newFilter, false);
        qc.resetCollection(true);
      }
    } 
    LoggerUtil.logCreateViewLinkAccessorEnd(rowSet, isAccessorRetained);    

    return rowSet;
  }

  /**
    * Creates and initializes a new view row set for a view link accessor.
    */
  protected ViewRowSetImpl createViewLinkAccessorRS(AssociationDefImpl assocDef,
                             ViewObjectImpl accessorVO,
                             Row masterRow,
                             Object[] values) {
    return doCreateViewLinkAccessorRS(assocDef, accessorVO, masterRow, values);
  }

  final protected VariableValueManager createVariableValueManager(
                                     VariableManagerOwnerBase owner, 
                                     VariableManager[] varMgrParents) {
    return createVariableValueManagerForRS(this, varMgrParents);
  }

  protected VariableValueManager createVariableValueManagerForRS(RowSet owner, 
                                     VariableManager[] varMgrParents) {
    return ViewRowSetImpl.createVariableValueManagerForRS(this, owner, varMgrParents);
  }

  /**
    * Creates and initializes a view row set for a view accessor, optionally
    * storing a weak reference to it on the master row.
    */
  protected ViewRowSetImpl createViewAccessorRS(final ViewAccessorDef accessorDef,
    Row masterRow, Object[] values, boolean addRSToMasterRow) {
    LoggerUtil.logCreateViewAccessorBegin(this, accessorDef,masterRow, values);
    // The order-by is set on this VO, not only on the returned row set.
    if (accessorDef.getOrderBy() != null)
      setOrderByClause(accessorDef.getOrderBy());
    // now compute values
    ArrayList bvs=accessorDef.getBoundParameterList();
    Variable[] vars = null;
    // Bound parameters from the accessor definition replace any values passed in, one value per
    // variable, evaluated against the master row.
    if ((bvs!=null) && (bvs.size()>0)) {
      vars=(Variable[]) bvs.toArray(new Variable[bvs.size()]);
      values = new Object[vars.length];
      for (int i=0; i<vars.length; i++) {
        VariableImpl var = (VariableImpl) vars[i];
        Row exprRow = masterRow;
        // A RowImpl master can supply a different row for evaluating this variable.
        if (masterRow instanceof RowImpl) 
          exprRow = ((RowImpl)masterRow).getRowForBindVarExprEvalInternal(accessorDef, var);
         values[i] = var.getExprEval().evaluateForRow(exprRow);        
      }
    }
    // For accessors with an AM usage and view criteria, find the row set
    // through the view criteria and the bound variables.
    ViewRowSetImpl rowSet = null;
    if (accessorDef.getAMUsageName() != null) {
      ViewCriteria[] vcs = accessorDef.getViewAccessorVCs(this);
      if (vcs!=null && vcs.length > 0) {
        int queryMode;
        if (accessorDef.isSharedInstance()) {
          if (!isFetchComplete()) {
            // a shared instance needs all rows fetched first.
            this.setRangeSize(-1);
            this.getAllRowsInRange();
          }
          queryMode = 1;
        } else {
          queryMode = 5;
        }

        int max;
        // For these access modes fetch three rows more than the range size.
        switch (getAccessMode()) {
          case 2:
          case 3:
          case 4:
            // For example, a range size of 10 gives a max of 13.
            max = getRangeSize() + 3;
            break;
          default:
            max = -1;
            break;
        }
        
        rowSet=(ViewRowSetImpl)findByViewCriteriaWithBindVars(vcs,max,queryMode,vars,values);
      }
    }
    // Reached when there is no AM usage, no view criteria, or the criteria search returned no row
    // set.
    if (rowSet==null) {
      if (!accessorDef.getRowLevelBinds()) {
        // Without row-level binds every call shares the default row set, so the variable overrides
        // below change it for all users.
        rowSet=getDefaultRowSet();
      } else {
        rowSet=createViewRowSet(null,false);
        rowSet.setStateToPassivate(false);
        if (this.isEffectiveDated() &&
            (masterRow instanceof RowImpl)) {
          rowSet.setEffectiveDateValue(((RowImpl)masterRow).getEffectiveDate());
        }
      }
      if (vars!=null)
        rowSet.ensureVariableManager().overrideVariableValues(vars,values);
    }
    // The master row must then be a RowImpl. Only a weak reference is kept, so the row does not
    // keep the row set from being collected.
    if (addRSToMasterRow) {
      ((RowImpl)masterRow).populateAttribute(((RowImpl)masterRow).getViewAccessorResultIndex(accessorDef), new WeakReference<>(rowSet));
    }
    // cache the expression-eval entity usage name on this accessor's RS.
    Object exprVSEntUsage = accessorDef.getExprEvalEntityUsageName();
    if (exprVSEntUsage != null) {
      accessorDef.cacheExprEvalEntityUsageNameOnRowSet(rowSet);
    } 
    LoggerUtil.logCreateViewAccessorEnd(rowSet);    
    return rowSet;
  }

  protected ViewRowSetImpl createViewLinkScanBaseRS(AssociationDefImpl assocDef,
                             ViewObjectImpl accessorBaseVO,
                             Row masterRow) {
    if (mScanVOs == null) {
      mScanVOs = new ArrayList();
    }
    // Each call appends the VO and registers it as a listener again. No duplicate check is made.
    mScanVOs.add(accessorBaseVO);
    this.addListener(accessorBaseVO);
    return accessorBaseVO.getDefaultRowSet();
  }

  // keys (1,"A"), (2,"B") and again (1,"A") give [1,"A",2,"B"]. Null keys are skipped.
  protected ArrayList getMasterKeyValues(AssociationDefImpl assocDef) {
    ArrayList values = new ArrayList();
    HashSet keySet = new HashSet();
    int bindingStyle = getBindingStyle();
    ViewDefImpl viewDef = getViewDef();
    // Collect the distinct master keys of the rows in all cached QCs.
    Enumeration qcs = getAllCachedQueryCollections();
    while (qcs.hasMoreElements())  {
        QueryCollection qc = (QueryCollection)qcs.nextElement();
        RowSetIterator masterRSI = qc.getRowSetImpl().createRowSetIterator(null);
        while(masterRSI.hasNext()) {
            Row masterRow = masterRSI.next();
                
            Object[] key = assocDef.getParamValues(
                             viewDef,
                             bindingStyle,
                             masterRow,
                             null);
            if(key != null && isNewKey(keySet,key,bindingStyle)) {                 
              for(Object obj: key) {                 
                values.add(obj);                  
              }   
            }
            
        }
        // Each iterator is closed before the next QC is read, so none is left open on the master
        // row sets.
        masterRSI.closeRowSetIterator();    
    }    
    return values;
  }

  protected boolean isMasterKeyValues(Object[] paramValues, int bindingStyle) {
    // Null or empty params count as master key values.
    if(paramValues == null || paramValues.length ==0) return true;
    // With binding style 2 each param is a pair array, so the nesting test looks at the first
    // element of the first pair.
    if(bindingStyle == 2) {
      Object[] paramValue = (Object[])paramValues[0];      
      return (paramValue[0] instanceof Object[]) ?  true : false;
    } else {
      return (paramValues[0] instanceof Object[]) ?  true : false;
    }


  }

  // an empty string both encode as "0*" and count as the same key.
  private boolean isNewKey(HashSet keySet, Object[] values, int bindingStyle) {
    StringBuilder sb = new StringBuilder();
    Object value;
    for(int i=0;i<values.length;i++) {
      
      // With binding style 2 each value is a pair array, and only its second element is part of
      // the key.
      if(bindingStyle ==  2) {
        value = ((Object[])values[i])[1];      
      } else {
        value = values[i];
      }
      String s = value == null ? "" : value.toString();
      sb.append(s.length()).append('*').append(s);
    }
    String encoded = sb.toString();
    if(keySet.contains(encoded))
    return false;
    keySet.add(encoded);
    return  true;
  }

  // Row set events are received but ignored by this class.
  @Override
  public void rangeRefreshed(final RangeRefreshEvent refreshEvent) {
  }

  @Override
  public void rangeScrolled(final ScrollEvent scrollEvent) {
  }

  @Override
  public void rowInserted(final InsertEvent insertEvent) {    
  }

  @Override
  public void rowDeleted(final DeleteEvent deleteEvent) {    
  }

  @Override
  public void rowUpdated(final UpdateEvent updateEvent) {    
  }

  @Override
  public void navigated(final NavigationEvent event) {
  }

  protected void createViewLinkAccessor(String accrName, String voName,
                                        ViewLink vl,    ViewLinkDefImpl vlDef,
                                        ViewObject master, ViewObject detail,
                                        Class javaType) {
    initViewAttributeDefImpls();                                        
    // Nothing is created when this VO has no attribute definitions.
    if (mAttrDefs == null) return;
    ViewLinkImpl vlImpl = (ViewLinkImpl)vl;   
    int attrIndex = -1;
    boolean reversed = false;
    
    // The link's own definition takes precedence over the vlDef argument.
    if (vlImpl != null)
      vlDef = vlImpl.getViewLinkDef();
    if (javaType == null)
      javaType = RowIterator.class;
    AssociationDefImpl assocDesc =
      new AssociationDefImpl(accrName, // accessor def name
                             null,
                             javaType,
                             true
                             );
    assocDesc.setAssociation(vlDef);
  
    // tell which end is the master
    if (master != null) {
      assocDesc.setEndName(((ViewObjectImpl)master).getViewDef().getName());
      attrIndex= master.getAttributeCount();
    } else {
      reversed = accrName.equals(vlDef.getSourceName());
      assocDesc.setEndName(reversed?vlDef.getDestinationName():vlDef.getSourceName());
    }
  
    if (detail != null) {
      assocDesc.setOtherEndName(((ViewObjectImpl)detail).getViewDef().getName());
    }
    else {
      assocDesc.setOtherEndName(reversed?vlDef.getSourceName():vlDef.getDestinationName());
    }
    assocDesc.setAssociationVOName(voName);
    
    ViewAttributeDefImpl accrRef = 
      new ViewAttributeDefImpl(accrName,
                           null,
                           assocDesc,
                           attrIndex,     // Zero-based 
                           assocDesc.getAttributeKind(), 
                           javaType,
                           false,               // is updateable
                           null,                       // type map string
                           null,                        // converter class
                           null,                        // ref attr
                           null,
                           this);
    // The accessor attribute is registered on the link before it is added to this VO.
    if (vlImpl != null)                       
      vlImpl.setSourceAccessor(accrRef);                           
    accrRef.setReverseAccessor(reversed);
    accrRef.setForRuntime();
    
    addAttrDef(accrRef);
  }

  /*
   * Finds the accessor attribute of this VO for the given view link, taking
   * into account whether this VO is the link's source or destination and
   * whether the link usage and the accessor are reversed.
   */
  @Override
  public AttributeDef findViewLinkAccessor(final ViewLink vl) {
    
    initViewAttributeDefImpls(); 
    if (mAttrDefs == null) return null;
    ViewLinkImpl vlImpl = (ViewLinkImpl)vl;   
    ViewLinkDefImpl vlDef = vlImpl.getViewLinkDef();
    if (vlDef == null) {
      Diagnostic.ASSERT(false,"View link definition is null for view link: " + 
                        vlImpl.getName());
    }
    for (int i=0; i< mAttrDefs.length ; i++) {
      ViewAttributeDefImpl vad = (ViewAttributeDefImpl)mAttrDefs[i];
      boolean isVLReversed = vlImpl.isReversedUsage();
      boolean isAccReversed = vad.isReverseAccessor();
      
      // Definitions are compared by identity.
      if (vad.findViewLinkDefImpl() == vlDef) {
        // As the source, an accessor matches when the link usage and the accessor are reversed
        // alike. As the destination, it matches when they differ. The first match is returned.
        if (vlImpl.getSource() == (this)) {
          if ((!isVLReversed && !isAccReversed) || 
              (isVLReversed && isAccReversed))
            return vad;
          } else if (vlImpl.getDestination() == (this)) {
          if ((!isVLReversed && isAccReversed) || 
                (isVLReversed && !isAccReversed))
            return vad;
          } else
            continue;
      }
    }
    return null;
  }

  public ListBindingDef[] getListBindingDefsInternal() { return mListBindingDefs;}

  void setListBindingDefs(ListBindingDef[] lbDefs) {mListBindingDefs = lbDefs; }

  /**
    * Determines if the <code>ViewObjectImpl</code> has a query statement.
    * @return true if it has a query, false if not
    */
  public boolean hasQuery() {
    // Runtime SQL generation always counts as having a query, even with no query in the definition
    // and no user query.
    if (isRuntimeSQLGeneration())
        return true;
    return mViewDef.hasQuery() || (mUserDefinedQuery != null);
  }

   /**
   * Gets the ByKey finder RowSet from the ByKeyFinder VO, or if not 
   * found then the ByKeyFinder VO's def RowSet.
   * @return byKeyfinder RS rowset
   */
  public ViewRowSetImpl getByKeyFinderRS() {
    return getByKeyFinderRS(false);
  }

  /**
   * Gets the ByKeyFinder rowset from the byKeyfinder VO, or if not found
   * the byKeyFinder's default rowset.
   * @param bForceNew if true, an existing rowset is closed and the variables
   * copied from the base VO are removed before a new default rowset is taken
   * @return byKeyfinder RS rowset
   */
  private ViewRowSetImpl getByKeyFinderRS(boolean bForceNew) {
    ViewRowSetImpl byKeyFinderRS=null;
    if (mByKeyFinderVO != null) {
      byKeyFinderRS = mByKeyFinderVO.getDefaultRowSetInternal();
      // The declared variables are read before the row set is closed. Only variables whose
      // "finderRS_CopiedFromBaseVO" property is "true" are removed.
      if (byKeyFinderRS!= null && bForceNew) {
        VariableValueManager varMgr = mByKeyFinderVO.ensureVariableManager();
        Variable[] vars = varMgr.getDeclaredVariables();
        byKeyFinderRS.close(true);
        byKeyFinderRS = null;
        
        for (int i = 0; i < vars.length; i++)
        {
          Variable var = vars[i];
          Object tempVarProp = var.getProperty("finderRS_CopiedFromBaseVO"); 
          // remove variables copied from base VO
          if (tempVarProp != null && "true".equals(tempVarProp))
          {
            varMgr.removeVariable(vars[i].getName());
          }
        }
        }
      
      // Also reached after a forced close, so a fresh default row set is returned. Null is
      // returned when no finder VO exists.
      if (byKeyFinderRS == null) {
        byKeyFinderRS = mByKeyFinderVO.getDefaultRowSet();
      }
    }
    return byKeyFinderRS;
  }

  void setUseOnlyUsageWhere(boolean flag){
    // Equal values mean a real change. For example, a flag of true while all fragments are in use
    // clears mAllWhereFragments and marks the query changed. Repeating the call then does nothing.
    if(flag == mAllWhereFragments) { //note not changing should be a no-op
      mAllWhereFragments = !flag;
      setQueryAsChanged(true);
    }
  }

    void forceUseOnlyUsageWhere(boolean val){
       mAllWhereFragments = val;
       // Marks the query as changed so the next execution picks up the new where-fragment setting.
       setQueryAsChanged(true);
    }

    boolean getUseOnlyUsageWhere(){
       // Returns the inverse of the stored flag, so the initial value of true reads as false here.
       return !mAllWhereFragments;
    }

    protected ViewObjectImpl createFinderVO(String voNameSuffix) {
        String findKeyVOName;
        // A suffix with this ending is used as the whole instance name. Any other suffix is
        // appended to the instance name derived from the view definition.
        if  (voNameSuffix.endsWith("_lov__filterlist__vcr___")) {
            findKeyVOName = voNameSuffix;
        } else {
            findKeyVOName=JboNameUtil.getInstNameFromDefName(getViewDef().getName())+ voNameSuffix;
        }
        ViewObjectImpl finderVO = (ViewObjectImpl)((ApplicationModuleImpl)getApplicationModule()).createViewObject(findKeyVOName, getViewDef());
        finderVO.setInternal(true);
        finderVO.setViewObjectKind(1);
        // Finder view objects are excluded from passivation.
        finderVO.bPassivate = false;
        finderVO.mViewLinkAccessorRetained = mViewLinkAccessorRetained;
        finderVO.mAssocFromClause = mAssocFromClause;
        // This runs before mAttrDefs is read below.
        initViewAttributeDefImpls();
        if (isRuntimeSelectFromGeneration()) {
            String[] attrNames = null;
            // An explicit selected-attribute set wins. Otherwise the currently selected attributes
            // are collected, but only if mSelectAttrTxn is above zero.
            if (mNewSelectAttrNameSet != null) {
                attrNames = (String[])mNewSelectAttrNameSet.toArray(new String[mNewSelectAttrNameSet.size()]);
            } else if (mSelectAttrTxn > 0) {
                ArrayList selectList = new ArrayList();
                for (ViewAttributeDefImpl attrDef : mAttrDefs) {
                    if (isAttributeSelected(attrDef)) {
                        selectList.add(attrDef.getName());
                    }
                }
                attrNames = (String[])selectList.toArray(new String[selectList.size()]);
            }

            if (attrNames != null) {
                finderVO.resetSelectedAttributeDefs();
                finderVO.selectAttributeDefs(attrNames);
            }
        }
        if (mUserDefinedQuery != null) {
            finderVO.setQuery(mUserDefinedQuery);
        }

        finderVO.setDefaultAccessMode(getDefaultAccessMode());
        finderVO.setDefaultRangeSize(getDefaultRangeSize());
        finderVO.setDefaultRangePagingCacheFactor(getDefaultRangePagingCacheFactor());

        finderVO.setFetchMode(getFetchMode());
        finderVO.setFetchSize(getFetchSize());
        finderVO.setMaxFetchSize(getMaxFetchSize());

        finderVO.setFullSqlMode(1);

        // This comes after setQuery and the other setters, so the finder starts with its query
        // marked unchanged.
        finderVO.setQueryAsChanged(false);

        // The return value is discarded. The key attribute refs and effective-dated flag are
        // copied after this call.
        finderVO.getAttributeCount();
        finderVO.mKeyAttrRefs = mKeyAttrRefs;
        finderVO.mIsEffectiveDated = mIsEffectiveDated;
        return finderVO;
    }

    // {variable name, value}; any other style binds by position j.
    protected void bindFinderRS(Object[] oParams, ViewRowSetImpl finderRS, boolean inclEffDateVals, boolean forceWhereVars) {
        if(oParams == null) return;

        int bindingStyle = getBindingStyle();
        boolean isEffectiveDated = isEffectiveDated();
        String effDtVarName = isEffectiveDated ? "SysEffectiveDateBindVar" : null;

        for(int j= 0; j < oParams.length; j++) {
            if (bindingStyle != 2) {
                //don't  bind effDt bindVar if inclEffDateVals is false
                if(!(j == oParams.length-1 && isEffectiveDated && !inclEffDateVals)) {
                    finderRS.setWhereClauseParam(j, oParams[j]);
                }
            } else {
                VariableValueManager baseVarMgr = ensureVariableManager();
                String varName = (String)((Object[])oParams[j])[0];

                VariableValueManager varMgr = finderRS.ensureVariableManager();
                Variable var = null;

                // skip variables that are temporary in the base view object
                if (baseVarMgr != null && !forceWhereVars) {
                    // A variable that is temporary in the base view object is skipped unless
                    // forceWhereVars is set.
                    Variable origVar = baseVarMgr.lookupVariable(varName);
                    if (origVar != null && ViewCriteria.isTemporaryVariable(origVar)) {
                        continue;
                    }
                }

                if (varMgr != null) {
                    var = varMgr.lookupVariable(varName);
                    if (var != null) {
                        // skip temporary variables
                        if (ViewCriteria.isTemporaryVariable(var)) {
                            continue;
                        }

                        // for non-updatable variables,
                        //   redefine it
                        //   but keep any override transient expression
                        if (var.getUpdateableFlag() == 0) {
                            finderRS.defineNamedWhereClauseParam(varName, var.getDefaultValue(), null);
                            String expr = var.getTransientExpression();
                            var = finderRS.ensureVariableManager().lookupVariable(varName);
                            if (expr != null) {
                                var.setTransientExpression(expr);
                            }
                            ((VariableImpl)var).setProperty("finderRS_CopiedFromBaseVO", "true");
                            continue;
                        }

                        // only where variables (and view criteria variables unless forced) are reused
                        String varKind = var.getVariableKind();
                        // A finder variable is reused only if its kind is "where", or
                        // "viewcriteria" when forceWhereVars is false. Any other kind, including
                        // null, falls through to cloning from the base.
                        if (varKind == null ||
                            !(varKind.equals("where") ||
                             (!forceWhereVars && varKind.equals("viewcriteria")))) {
                            var = null;
                        }
                    }
                }

                if (var == null) {
                    // not found in finder, or it is not of proper kind
                    // so clone a copy of original variable if available
                    VariableImpl cloneVar = null;
                    Variable baseVar = baseVarMgr.lookupVariable(varName);
                    if (baseVar != null) {
                        cloneVar = (VariableImpl)baseVar.clone();
                        String cloneVarKind = cloneVar.getVariableKind();
                        // When forceWhereVars is set, a clone of kind null or "viewcriteria"
                        // becomes a "where" variable.
                        if ((cloneVarKind == null ||
                             cloneVarKind.equals("viewcriteria")) &&
                            forceWhereVars)
                            cloneVar.internalSetVariableKind("where");
                        varMgr.addVariable(cloneVar);
                    }
                    else {
                        // if bind does not exist in orig base vo,
                        // then just redefine it in finderRS
                        finderRS.defineNamedWhereClauseParam(varName, null, null);
                    }

                    // The variable is looked up again so that the marker property lands on the
                    // instance now held by the finder's manager.
                    var = finderRS.ensureVariableManager().lookupVariable(varName);
                    ((VariableImpl)var).setProperty("finderRS_CopiedFromBaseVO", "true");
                }
                else if (isEffectiveDated && varName.equals(effDtVarName)) {
                    if (!inclEffDateVals) {
                        continue;
                    }
                    // redefine the effective date bind variable before its value is set
                    finderRS.doSetWhereClauseParam(-1, effDtVarName, null);
                }

                finderRS.setNamedWhereClauseParam((String)((Object[])oParams[j])[0],
                                                  ((Object[])oParams[j])[1]);
            }
        }
    }

    //
    @Override
    public RowSetIterator getAllRowsIterator(RowSet rs) {
        ViewRowSetImpl vrs;
        // When the view object itself is passed, its default rowset is used.
        if (rs instanceof ViewObjectImpl) {
            vrs = ((ViewObjectImpl)rs).getDefaultRowSet();
        } else {
            vrs = (ViewRowSetImpl)rs;
        }

        // A separate finder is used unless the main rowset can serve all rows. That means
        // scrollable mode (0), fetch complete and max fetch size not exceeded, or a query
        // collection that carries user data.
        boolean createAllRowsIter = true;
        // for scrollable access mode, when the rowset
        //   is already fetched complete, use main for all rows
        if (vrs.getAccessMode() == 0 &&
            vrs.isFetchComplete()) {
            //
            // but if max fetch size has been already exceeded
            //     we must use a genuine "finder" to query all rows from the database
            if (!vrs.isMaxFetchSizeExceeded()) 
                createAllRowsIter = false;
        }
        // if query collection has user data, then don't create
        //    internal finder
        if (vrs.getQueryCollection() != null) {
            if (vrs.getQueryCollection().getUserDataHandle().getUserData() != null) {
                createAllRowsIter = false;
            }
        }

        if (createAllRowsIter) {
            return getFinderRS(vrs, null, null, -1, false);
        }
        else {
            // use single named finder iterator off main RS
            String allrowsFinderName = getName()+"_"+"__AllRows__Finder__internal__";
            RowSetIterator rsi = vrs.findRowSetIterator(allrowsFinderName);
            if (rsi == null) {
                if (Diagnostic.isOn())
                    Diagnostic.println("Creating new allrows iterator for :"+vrs.getName());
                rsi = vrs.createRowSetIterator(allrowsFinderName);
                // A new all-rows iterator starts with a range size of 1.
                rsi.setRangeSize(1);
            }
            return rsi;
        }
    }

    protected Row[] retrieveByKey(ViewRowSetImpl rs, Key key, int maxNumOfRows) {
      return retrieveByKey(rs, key, maxNumOfRows, false);
    }

    protected Row[] retrieveByKey(ViewRowSetImpl rs, Key key, int maxNumOfRows, boolean skipWhere) {
      // A null keyName means the lookup is not tied to a named key.
      return retrieveByKey(rs, null, key, maxNumOfRows, skipWhere);
    }

    protected Row[] retrieveByKey(ViewRowSetImpl rs, String keyName, Key key, int maxNumOfRows, boolean skipWhere) {
        ViewRowSetImpl byKeyFinderRS = getFinderRS(rs, keyName, key, maxNumOfRows, skipWhere);
        Row[] foundRows = byKeyFinderRS.getAllRowsInRange();

        // for entity based view objects without null key parts,
        // find the rows again using the named key
        if (!(mByKeyFinderVO instanceof DSViewObjectImpl) && getViewDef().getEntityReferences() != null) {
            boolean isNullIncluded =((Boolean)byKeyFinderRS.getProperty("__$$internal_nullkey$$__")).booleanValue();
            if (!isNullIncluded) {
                if (keyName != null && key != null) {
                    foundRows = byKeyFinderRS.findByKey(keyName, key, maxNumOfRows, skipWhere, true); 
                }
            }
        }

        // The query collection is disconnected after the rows are copied into foundRows, so the
        // returned array stays usable.
        QueryCollection qc = byKeyFinderRS.getQueryCollection();
        if (qc != null)
            qc.disconnect();
        return foundRows;
    }

    // or for iterating over all rows; skipWhere uses only the usage's where clause.
    ViewRowSetImpl getFinderRS(ViewRowSetImpl rs, String keyName, Key key, int maxNumOfRows, boolean skipWhere) {
        // The finder works in key mode when either a key name or a key is given. Otherwise it
        // returns an iterator over all rows.
        boolean retKeyFinder = ((keyName != null) || (key != null));
        ViewObjectImpl curFinderVO = null;

        if (retKeyFinder) {
            // Only the key finder is cached between calls. The all-rows finder is rebuilt on every
            // call, after any earlier one with the same instance name is removed.
            curFinderVO = mByKeyFinderVO; //Use the cache
        }
        ViewRowSetImpl byKeyFinderRS = null;

        int bindingStyle = getBindingStyle();
        boolean optimizeFindByKeyQuery = (getBooleanAdfmConfigProperty("OptimizeFindByKeyQuery"));

        // collect the where-kind variables of this view object
        VariableValueManager varMgr = getVariableManager();
        int numWhereVars = 0;
        Variable vars[] = null;
        if (varMgr != null) {
            vars = varMgr.getVariablesOfKind("where");
            if (vars != null) {
                numWhereVars = vars.length;
            }
        }
        if (curFinderVO == null) {
            if (retKeyFinder) {
                curFinderVO = createFinderVO("_findByKey_");
                curFinderVO.setProperty("FinderMode", "findByKey");
                curFinderVO.setProperty("FinderSkipWhere", skipWhere);
                curFinderVO.setProperty("FinderOriginalVO",this);
            }
            else {
                // remove an all-rows finder that already exists under the same name
                String allrowsFinderName = getName() + "__AllRows__Finder__internal__";
                try {
                    ViewObject vo =
                        getApplicationModule().findViewObject(JboNameUtil.getInstNameFromDefName(getViewDef().getName()) +
                                                              allrowsFinderName);
                    if (vo != null) {
                        vo.remove();
                    }
                } catch (NoObjException e) {
                    // ok
                }
                if (Diagnostic.isOn()) {
                    Diagnostic.println("Creating All Rows Finder for :" + getName());
                }
                curFinderVO = createFinderVO(allrowsFinderName);
                curFinderVO.setProperty("FinderMode", "getAllRowsIterator");
                curFinderVO.setProperty("FinderSkipWhere", skipWhere);
                curFinderVO.setProperty("FinderOriginalVO",this);
                                
                // create the finder in the same full SQL mode
                if (mUserDefinedQuery != null) {
                    if (mFullSqlMode != curFinderVO.mFullSqlMode) {
                        curFinderVO.setFullSqlModeInternal(mFullSqlMode);
                    }
                }
            }
            curFinderVO.setQueryMode(4);
            ViewCriteriaManagerImpl curFinderVOCritMgr = (ViewCriteriaManagerImpl) curFinderVO.getViewCriteriaManager();
            if (optimizeFindByKeyQuery) {
                // turn off requiredness of the finder's required view criterias
                List<ViewCriteria> requiredCriterias = curFinderVOCritMgr.getViewCriterias(4);
                if (requiredCriterias != null && requiredCriterias.size() > 0) {
                    for (ViewCriteria reqdVC : requiredCriterias) {
                        reqdVC.setRequiredInternal(0);
                    }
                }
            } else {
                // the finder's where clause is rebuilt below, so drop its required view criteria
                curFinderVO.setRequiredViewCriteria(null);
            }                   
            
            // joined view criterias are applied to the finder regardless of the join
            List joinVCs = curFinderVOCritMgr.getJoinedViewCriteriaList();
            if (joinVCs != null && joinVCs.size() > 0) {
                ViewCriteria joinVC = null;
                for (int i = 0; i < joinVCs.size(); i++) {
                    joinVC = (ViewCriteria) joinVCs.get(i);
                    joinVC.setAppliedIfJoinSatisfied(false);
                }
            }
            
        }
        // The cached finder keeps its bind values from the previous call, so they are cleared
        // before the where clause is rebuilt.
        curFinderVO.setWhereClauseParams(null);
        curFinderVO.setUseOnlyUsageWhere(skipWhere);
        EntityReference[] eRefs = getViewDef().getEntityReferences();
        StringBuffer buf = new StringBuffer(100);
        rs.setExecuteMaster(true);
        // The row set is prepared before its parameters and where clause params are read further
        // down.
        rs.invokePrepareRowSet(null, false, 0L);
        boolean appendAND = false;
        Object[] oParams = null;
        List inMemVCVars = null;

        int noBindVars = 0;
        // With skipWhere outside full SQL mode, only the declared where clause, the effective date
        // fragment and the required view criteria are used. The runtime where clause, the view
        // criteria clause and the association clause are used only in the other branch.
        if (skipWhere && !isFullSql()) {
            boolean skipNoVarWhereClause = getBooleanAdfmConfigProperty("SkipNoVarWhereClause");
            // with SkipNoVarWhereClause the declared where clause is left out when nothing needs it
            if (!skipNoVarWhereClause || (skipNoVarWhereClause &&
                                          ((numWhereVars > 0) || (eRefs != null && eRefs.length > 1) ||
                                           isEffectiveDated()))) {
                String declWhere = null;
                StringBuffer effDtClause = null;
                ArrayList<Variable> reqdVCCriteriaTypeVars =null;
                int numReqdVCCriteriaTypeVars = 0;
                if (isEffectiveDated()) {
                    effDtClause = new StringBuffer();
                    // build the effective date clause and append it to the buffer
                    noBindVars = buildEffectiveDateWhereClauseFragment(effDtClause, noBindVars);
                    if (effDtClause != null && effDtClause.length() > 0) {
                        buf.append(effDtClause);
                        appendAND = true;
                    }
                }
                ViewDefImpl viewDef = getViewDef();
                if (viewDef != null) {
                    declWhere = viewDef.getWhereClause();
                }
                ViewCriteria reqdVC = getRequiredViewCriteria();

                if (reqdVC != null && reqdVC.hasData()) {
                    String reqVCClause = null;
                    setRowSetForSqlGen(rs);
                    // Called for its effect before reqdVC.getClauses() is read; the returned text
                    // is not used.
                    getViewCriteriaManager().getViewCriteriaClause(true);
                    CriteriaClauses clauses = reqdVC.getClauses();
                    if (clauses != null) {
                        reqVCClause = clauses.getClauseForQuery();
                    }
                    if (reqVCClause != null && reqVCClause.length() > 0) {
                        if ((declWhere != null) && (declWhere.length() > 0)) {
                            declWhere = "(" + declWhere + ") AND (" + reqVCClause + ")";
                        } else {
                            declWhere = reqVCClause;
                        }
                        
                        if (reqdVC.hasVariables()) {
                            Collection<Variable> reqdVCVarList = reqdVC.getAllBindVariables();
                            if (reqdVCVarList != null && reqdVCVarList.size() > 0) {
                                for(Variable reqdVCVar: reqdVCVarList){
                                    if("viewcriteria".equals(reqdVCVar.getVariableKind())){
                                        if(reqdVCCriteriaTypeVars == null){
                                            reqdVCCriteriaTypeVars = new ArrayList<Variable>(reqdVCVarList.size());    
                                        }
                                        reqdVCCriteriaTypeVars.add(reqdVCVar);
                                        numReqdVCCriteriaTypeVars++;
                                    }
                                }
                            }
                            
                            // add the temporary variables that belong to the required view criteria
                            Variable[] varArr = reqdVC.getVariableManager().getVariablesOfKind("viewcriteria");
                            for(Variable var: varArr){
                                if(reqdVC.isTemporaryVariableBelongs(var)){
                                    if(reqdVCCriteriaTypeVars == null){
                                        reqdVCCriteriaTypeVars = new ArrayList<Variable>(varArr.length);
                                    }
                                    reqdVCCriteriaTypeVars.add(var);
                                    numReqdVCCriteriaTypeVars++;
                                }
                            }
                        }
                       
                    }
                }
                if (declWhere != null && declWhere.length() > 0) {
                    if (appendAND) {
                        // The existing text is wrapped in parentheses before AND, so an OR inside
                        // it cannot bind with the new term. For example, "a OR b" followed by c
                        // becomes "(a OR b) AND c".
                        buf.insert(0, "(");
                        buf.append(")");
                        buf.append(" AND ");
                    }
                    buf.append(declWhere);
                    appendAND = true;
                    if ((numWhereVars > 0) && useBindValuesInFindByKey()) {
                        // Each entry is a {name, value} pair. Such entries are built only when
                        // useBindValuesInFindByKey is set.
                        oParams = new Object[numWhereVars];
                        for (int i = 0; i < numWhereVars; i++) {
                            oParams[i] = new Object[] { vars[i].getName(), rs.ensureVariableManager().getVariableValue(vars[i]) };
                        }
                    }
                    if((numReqdVCCriteriaTypeVars > 0) && useBindValuesInFindByKey()){
                        // numWhereVars is used as the write index and grows inside the loop, so
                        // afterwards it holds the total. With 2 where variables and 1 criteria
                        // variable, the criteria value lands at index 2 and the array length is 3.
                        Object[] allParams = new Object[numWhereVars + numReqdVCCriteriaTypeVars];
                        if(oParams != null){
                            System.arraycopy(oParams, 0, allParams, 0, numWhereVars);
                        }
                        for(Variable var: reqdVCCriteriaTypeVars){
                            allParams[numWhereVars] = new Object[] { var.getName(), rs.ensureVariableManager().getVariableValue(var) };
                            numWhereVars++;
                        }
                        //reset oParams 
                        oParams = allParams;
                    }
                }
            }
        } else {
            setRowSetForSqlGen(rs);
            String userWhere = getWhereClause();
            if (userWhere != null && userWhere.length() > 0) {
                buf.append(userWhere);
                appendAND = true;
            }

            String clause = getViewCriteriaClause(true);
            if (clause != null && clause.length() > 0) {
                if (appendAND) {
                    buf.insert(0, "(");
                    buf.append(")");
                    buf.append(" AND ");
                    buf.append(clause);
                } else {
                    buf.append(clause);
                }
                appendAND = true;
            }
            oParams = rs.getParameters(false);
            // record # binds, oParams length can be different
            noBindVars = rs.getWhereClauseParams().length;

            clause = getAssociationClause(noBindVars);
            // reset the count; it is taken from oParams below
            noBindVars = 0;
            if (clause != null && clause.length() > 0) {
                if (appendAND) {
                    buf.insert(0, "(");
                    buf.append(")");
                    buf.append(" AND ");
                    buf.append(clause);
                } else {
                    buf.append(clause);
                }
                appendAND = true;
            }
        }
        // With binding style 2 the finder needs every where variable defined by name, with its
        // default value, before it executes.
        if (bindingStyle == 2 &&
            vars != null) {
            for (int j = 0; j < vars.length; j++) {
                Variable v = vars[j];
                curFinderVO.defineNamedWhereClauseParam(v.getName(), v.getDefaultValue(),
                                                        (int[]) v.getExtendedData());
            }
        }

        AttributeDefImpl[] keyAttrs = null;
        // A nonzero count from the effective date fragment is kept. Otherwise the count is the
        // number of collected params, and positional key binds continue after it. With 2 params,
        // the first key value is bound as ":3".
        if (oParams != null && noBindVars == 0) {
            noBindVars = oParams.length;
        }
        ArrayList eKeyValues = null;
        boolean isNullIncluded = false;
        if (retKeyFinder) {
            mByKeyFinderVO = curFinderVO;
            Object[] keyValues = key.getKeyValues();
            keyAttrs = (AttributeDefImpl[])getAltKeyAttrDefs(keyName);
            eKeyValues = new ArrayList(keyValues.length);

            // The whole preceding filter is parenthesized so that the key conditions are ANDed
            // with all of it.
            if (appendAND) {
                buf.insert(0, "(");
                buf.append(")");
            }
            for (int j = 0; j < keyValues.length; j++) {
                if (keyValues[j] != null) {
                    // Key values past the number of key attributes are rejected only when they are
                    // non-null; trailing null values are skipped.
                    if (j >= keyAttrs.length) {
                        throw new InvalidParamException(CSMessageBundle.class, "25043",
                                                        new Object[] { keyValues[j], new Integer(j), getName() });
                    }
                    String colName = curFinderVO.getColumnNameForQuery(keyAttrs[j].getIndex());
                    if (colName != null) {
                        ViewAttributeDefImpl keyAttr = (ViewAttributeDefImpl) keyAttrs[j];

                        if (appendAND)
                            buf.append(" AND ");
                        
                        // quote the column name to preserve its case, except for qualified names,
                        // aliases in full SQL mode and attributes of kind 1 outside full SQL mode
                        if ((colName.indexOf('.') > 0) ||
                            (isFullSql() && colName.equals(keyAttr.getAliasName())) ||
                            (!isFullSql() && (keyAttr.getAttributeKind() == 1))) { 
                            // leave as is
                            buf.append(colName); 
                        } else {
                            buf.append("\"").append(colName).append("\"");
                        }
                    }
                    appendAND = true;
                    // A NullValue becomes "IS NULL" and takes no bind. Under binding style 2, a
                    // null placeholder keeps eKeyValues index j matched to the variable named
                    // fbkKy__j.
                    if (keyValues[j] instanceof NullValue) {
                        buf.append(" IS NULL");
                        isNullIncluded = true;
                        if (bindingStyle == 2) {
                            eKeyValues.add(null);
                        }
                    } else {
                        // Style 1 uses numbered binds, style 2 named binds and any other style
                        // JDBC "?" markers. For positional styles only non-null values are added,
                        // so values line up with the markers in order.
                        if (bindingStyle == 1)
                            buf.append(" = :").append(++noBindVars);
                        else if (bindingStyle == 2) {
                            // The name carries the key position. The first key attribute binds as
                            // ":fbkKy__0".
                            String varName = JboStringUtil.concat("fbkKy__", String.valueOf(j)).toString();
                            buf.append(" = :").append(varName);
                        } else
                            buf.append(" = ?");

                        eKeyValues.add(keyValues[j]);
                    }
                } else {
                    // A plain null key value adds no condition for that attribute, so it does not
                    // filter on it.
                    isNullIncluded = true;
                    if (bindingStyle == 2) {
                        eKeyValues.add(null);
                    }
                }
            }
        }
        curFinderVO.setWhereClause(buf.toString());
        if (retKeyFinder) {
            byKeyFinderRS = getByKeyFinderRS(true);
        } else {
            byKeyFinderRS = curFinderVO.getDefaultRowSet(); // Already created
        }
        byKeyFinderRS.setAssociationConsistent(false);
        byKeyFinderRS.setWhereClauseParams(null);
        applyRowMatchForFindByKeyRS(byKeyFinderRS, curFinderVO, rs, skipWhere);
        bindFinderRS(oParams, byKeyFinderRS, true, true);
        // Key values are bound after the params bound by bindFinderRS.
        int paramIndex = (oParams == null) ? 0 : oParams.length;
        if (bindingStyle == 2) {
            String oldKeyName = (String) curFinderVO.getProperty("fbkKy__KeyName");
            String keyNameLookup = keyName;
            if (keyName == null) {
                keyNameLookup = "$none$";
            }
            // Remove the old named bind variables if a null key value is included or the key changed
            if (isNullIncluded || (oldKeyName != null && !oldKeyName.equals(keyNameLookup))) {
                String varName;
                if (oldKeyName != null && oldKeyName.equals("$none$")) {
                    oldKeyName = null;
                }
                AttributeDefImpl[] oldKeyAttrs = (AttributeDefImpl[])getAltKeyAttrDefs(oldKeyName);
                for (int j = 0; j < oldKeyAttrs.length; j++) {
                    varName = JboStringUtil.concat("fbkKy__", String.valueOf(j)).toString();
                    byKeyFinderRS.doRemoveNamedWhereClauseParam(varName, false);
                }
            }
        }
        if (eKeyValues != null) {
            for (int j = 0; j < eKeyValues.size(); j++) {

                // Positional binds are set by index, starting right after the params bound
                // earlier.
                if (bindingStyle != 2) {
                    byKeyFinderRS.setWhereClauseParam(paramIndex++, eKeyValues.get(j));
                } else {
                    Object value = eKeyValues.get(j);
                    if (value != null) {
                        String varName = JboStringUtil.concat("fbkKy__", String.valueOf(j)).toString();

                        // Ensure to add the parameter to the row set if not present!
                        if (byKeyFinderRS.ensureVariableManager().lookupVariable(varName) == null) {
                            byKeyFinderRS.defineNamedWhereClauseParam(varName, null, null);
                        }
                        byKeyFinderRS.setNamedWhereClauseParam(varName, value);
                    }
                }
            }
        }
        if (bindingStyle == 2) {
            // The key name is stored so the next call can tell whether the previous named key
            // binds still apply.
            curFinderVO.setProperty("fbkKy__KeyName", (keyName == null ? "$none$" : keyName)); // caching the last used key name
        }
        curFinderVO.setOrderByClause(getOrderByClause());
        if (retKeyFinder)
        {
            curFinderVO.setMaxFetchSize(-1);
            
            // fetch one row more than the maximum number of rows
            curFinderVO.setFetchSize((short) Math.min(Short.MAX_VALUE, Math.max(0, maxNumOfRows) + 1));
            if (byKeyFinderRS.isRangePaging() || byKeyFinderRS.isForwardOnly()) {
                // Range paging and forward-only access are switched to access mode 0 before the
                // range and fetch limits are set.
                byKeyFinderRS.setAccessMode((byte) 0);
            }
            byKeyFinderRS.setRangeSize(maxNumOfRows);
            byKeyFinderRS.setMaxFetchSize(maxNumOfRows);
        }
        else
        {
          // the all-rows finder is read forward only
            byKeyFinderRS.setAccessMode((byte) 1);
            curFinderVO.setMaxFetchSize(Integer.MAX_VALUE);
          // set the range size to 1
            curFinderVO.setRangeSize(1);
          // Set the fetch size to 2
            curFinderVO.setFetchSize((short) 2);
        }
        byKeyFinderRS.executeQuery();
        // The flag tells users of the returned row set whether any key value was null or
        // NullValue.
        byKeyFinderRS.setProperty("__$$internal_nullkey$$__", isNullIncluded);
        return byKeyFinderRS;
    }

    private boolean useBindValuesInFindByKey() {
        return getBooleanAdfmConfigProperty("useBindValuesInFindByKey");
    }

    boolean isExecuteEmptyOnException() {
        return getBooleanAdfmConfigProperty("executeEmptyOnException");
    }

    boolean isExecuteEmptyEvaluateVarExpression() {
        Object val = getAdfmConfigStartupProperty("executeEmptyEvaluateVariableExpression");
        // The property defaults to true when absent. Any value whose string form is not "true",
        // ignoring case, gives false.
        return val != null ? Boolean.parseBoolean(String.valueOf(val)) : true;
    }

    /**
       * incoming object may be a ViewRowSetIterator, in which case we need to cast
       * down to a concrete impl
       */
    public static ViewRowSetIteratorImpl getImplObject(Object rsi) {
        ViewRowSetIteratorImpl rvrsi;
        // The view object is checked first and resolves to its default row set's iterator. Any
        // other object is cast directly. A null input returns null, and an object of another type
        // throws ClassCastException.
        if (rsi instanceof ViewObjectImpl) {
            rvrsi = ((ViewObjectImpl) rsi).getDefaultRowSet().getDefaultRowSetIterator();
        } else
            if (rsi instanceof ViewRowSetImpl) {
                rvrsi = ((ViewRowSetImpl) rsi).getDefaultRowSetIterator();
            } else {
                rvrsi = (ViewRowSetIteratorImpl) rsi;
            }
        return rvrsi;
    }

    @Concealed
    public List reorderAttributes(Iterator attrNameIterator, ViewRowImpl row) {
        return reorderAttributes(attrNameIterator, (row != null) ? row.getStructureDef() : null);
    }

    @Concealed
    public List reorderAttributes(Iterator attrNameIterator, StructureDef structureDef) {
        // The returned list puts each attribute after the attributes it depends on.
        DependencyGraph depGraph = new DependencyGraph();
        while (attrNameIterator.hasNext()) {
            String name = (String) attrNameIterator.next();
            ViewAttributeDefImpl attrDef = null;
            if (structureDef != null) {
                // A name is looked up in the given structure first, then in this view object's own
                // attribute definitions.
                attrDef = (ViewAttributeDefImpl) structureDef.findAttributeDef(name);
            }
            if (attrDef == null) {
                attrDef = (ViewAttributeDefImpl) findAttributeDef(name);
            }
            List dependencies = attrDef.getBackwardDependenciesNames();
            if (!depGraph.hasNode(name)) {
                if (dependencies != null) {
                    depGraph.addDependenciesList(name, dependencies);
                } else {
                    depGraph.addNode(name);
                }
            } else if (dependencies != null && dependencies.size() != depGraph.getNumberOfDependencies(name)) {
                depGraph.addDependenciesList(name, dependencies);
            }
        }
        return depGraph.getOrderedList();
    }

    /**
       * See ViewObject.
       */
    public final String createXMLDefinition(int depthCount) {
        StringWriter s = new StringWriter();
        PrintWriter p = new PrintWriter(s);
        // The result has the form "<!ELEMENT tag (children+)>", followed by a line separator from
        // println. The table is sized to the attribute count plus 2.
        StringBuffer dtdStr =
            new StringBuffer("<!ELEMENT ").append(getXMLElementTag()).append(" (").append(printXMLDefinition(createViewRowSet(null,
                                                                                                                              false),
                                                                                                            new Hashtable(getAttributeDefs().length +
                                                                                                                          2),
                                                                                                            p,
                                                                                                            depthCount)).append("+)>");
        p.println(dtdStr);
        s.flush();
        return s.toString();
    }

    ViewRowSetImpl createSecondaryRowSetForWriteXML(ViewRowSetImpl vrs) {
        ViewRowSetImpl newRs = createViewRowSet(null, // where
                                                false); // do not bind execute

        // Sync the two rowSet states
        QueryCollection qc = vrs.getQueryCollection(); // may be null
        // The rows are captured before executeQuery, because after it newRs may hold the same
        // collection as vrs.
        ArrayList vec = new ArrayList(5);
        if (qc != null && qc.getRowCount() > 0) {
            for (int i = 0; i < qc.getRowCount(); i++) {
                vec.add(qc.get(i));
            }
        }
        // Create a query collection before inserting rows
        newRs.executeQuery();
        boolean notSharedColl = newRs.getQueryCollection() != qc;
        // copy the rows when the collection is shared
        for (int i = 0; i < vec.size(); i++) {
            // When the collections differ the same row objects are inserted; when they are shared,
            // each row is inserted as a copy.
            newRs.insertRow(notSharedColl ? (Row) vec.get(i) : newRs.makeRowCopy((ViewRowImpl) vec.get(i)));
        }
        // make this new RowSet forward only
        newRs.setForwardOnly(true);
        return newRs;

    }

    @Override
    public Node writeXML(long options, HashMap voAttrRules) {
        XMLDocument xmlDoc = new XMLDocument();
        // The attribute rules are validated against this view definition before any row is
        // written.
        voAttrRules = ViewRowImpl.validateVOAttrXMLRules(getViewDef().getFullName(), voAttrRules);
        ViewRowSetImpl vrs = getDefaultRowSet();
        Node voNode = xmlDoc.createElement(getXMLElementTag());
        xmlDoc.appendChild(voNode);
        appendXMLElementNodes(vrs, xmlDoc, voNode, -2, options, voAttrRules);
        Node retNode = xmlDoc.getDocumentElement();
        // The returned element is removed from its document, so it has no parent.
        retNode.getParentNode().removeChild(retNode);
        return retNode;
    }

    @Override
    public Node writeXML(int depthCount, long options, XSLStylesheet xslt) {
        return JboXMLUtil.writeAndProcessXML(this, depthCount, options, xslt);
    }

    @Override
    public Node writeXML(long options, HashMap voAttrMap, XSLStylesheet xslt) {
        return JboXMLUtil.writeAndProcessXML(this, options, voAttrMap, xslt);
    }

    @Override
    public final Node writeXML(int depthCount, long options) {
        XMLDocument xmlDoc = new XMLDocument();

        ViewRowSetImpl vrs = getDefaultRowSet();
        Node voNode = xmlDoc.createElement(getXMLElementTag());
        xmlDoc.appendChild(voNode);
        appendXMLElementNodes(vrs, xmlDoc, voNode, depthCount, options);

        Node retNode = xmlDoc.getDocumentElement();
        // The returned element is removed from its document, so it has no parent.
        retNode.getParentNode().removeChild(retNode);
        return retNode;
    }

    protected
    String printXMLDefinition(RowSetImpl rs, Hashtable allDefs, PrintWriter pw, int depthCount) {
        return rs.printXMLDefinition(allDefs, pw, depthCount);
    }

  // This overload passes voAttrMap through, while the one below passes null.
  protected void appendXMLElementNodes(RowSetImpl rs, Document xmlDoc,
                                       Node voNode, int depthCount,
                                       long options, HashMap voAttrMap)
  {
    rs.getXMLElementNode( xmlDoc, voNode, depthCount, options, voAttrMap);
  }

  protected void appendXMLElementNodes(RowSetImpl rs, Document xmlDoc,
                                       Node voNode, int depthCount,
                                       long options)
  {
    rs.getXMLElementNode( xmlDoc, voNode, depthCount, options, null);
  }

  /**
   * @see oracle.jbo.RowIterator#readXML
   */
  public final void readXML(Element elem, int depthCount, XSLStylesheet xslt)
  {
    JboXMLUtil.processAndReadXML(this, elem, depthCount, xslt);
  }

  /**
   * @see oracle.jbo.RowIterator#readXML
   */
  public final void readXML(Element elem, int depthCount)
  {
    ViewRowSetImpl vrs = getDefaultRowSet();
    // The default rowset is executed first so that rows in the XML can be matched by key against
    // queried rows.
    if (!vrs.isExecuted())
      vrs.executeQuery();
    updateRowSetFromXML(elem, depthCount, vrs);
  }

  /**
    * Reads rows and deleted rows of this view object from an XML document.
    * @param reader the document reader
    * @param el the element holding the rows
    */
  public void readFromXml(XmlDocumentReader reader, Element el)
  {
      ViewRowSetImpl vrs = getDefaultRowSet();
      if (!vrs.isExecuted())
        vrs.executeQuery();
      // The reader decides which elements under el are treated as rows.
      NodeIterator rowNodeIterator = reader.createRowNodeIterator(this, el);
      // process rows
      ArrayList exceptions = updateRowSetFromXML(el, -2, vrs, reader, rowNodeIterator, false);
      //process deleted rows
      NodeIterator deletedRowIter = reader.createDeletedRowNodeIterator(this, el);
      // set report action to remove on each row element.
      Element row;
      // Each deleted row element is marked with bc4j-action="remove", then the iterator is stepped
      // back to its start. Without the rewind, the second updateRowSetFromXML pass would get null
      // from nextNode and remove nothing.
      while( (row = (Element)deletedRowIter.nextNode())!=null) {
        row.setAttribute("bc4j-action", "remove");
      }
      // backup the iterator to process again
      while(deletedRowIter.previousNode()!=null)
      {}
      // Deleted rows are applied after the ordinary rows. Failures from both passes are gathered
      // into one ReadXMLException, so a failing row does not stop the remaining ones.
      ArrayList deleteExceptions = updateRowSetFromXML(el, -2, vrs, reader, deletedRowIter, false);
      if (deleteExceptions.size() > 0)
        exceptions.addAll(deleteExceptions);
      if (exceptions.size() > 0)
      {
        throw new ReadXMLException(el.getTagName(), exceptions);
      }

  }

  public String getXMLElementTag() {
    String theName = (String)getProperty("XML_ELEMENT");     // property overrides the definition's tag
    return theName != null ? theName : mViewDef.getXMLElementTag();
  }

  public String getXMLRowElementTag() {
    return mViewDef.getXMLRowElementTag();
  }

  // Update an existing rowset or view link from XML node
  protected void updateRowSetFromXML(Element node, int depthCount, RowSetImpl rs)
  {
    updateRowSetFromXML(node, depthCount, rs, false);
  }

  // Update an existing rowset or view link from XML node
  void updateRowSetFromXML(Element node, int depthCount, RowSetImpl rs, boolean bIsCopy)
  {
    // The owner document must implement DOM Traversal, otherwise the cast throws
    // ClassCastException.
    DocumentTraversal doc = (DocumentTraversal) node.getOwnerDocument();
    RowNodeFilter filter = new RowNodeFilter(node,getViewDef().getXMLRowElementTag());
    // The root node is visited too but skipped, since it is not its own parent. Entity references
    // are not expanded.
    NodeIterator rowNodes = doc.createNodeIterator(node, NodeFilter.SHOW_ELEMENT,
                                                   filter,false);
    ArrayList jboExceptions = updateRowSetFromXML(node, depthCount, rs, null,
                                                  rowNodes, bIsCopy);
    // Thrown only after all rows were processed, carrying every row failure.
    if  (jboExceptions.size() > 0)
    {
      throw new ReadXMLException( node.getTagName(), jboExceptions);
    }
  }

  // is detached before returning.
  ArrayList updateRowSetFromXML(Element node, int depthCount, RowSetImpl rs,
                                XmlDocumentReader documentReader,
                                NodeIterator rowNodes, boolean bIsCopy)
  {
    // find attrs that are in the key info
    AttributeDefImpl[] keyAttrDefs =
      (AttributeDefImpl[])getKeyAttributeDefs();
    Object[] defKeyVals = null;
    Element rowElt = (Element)rowNodes.nextNode();
    AttributeDefImpl[] allAttrs = getViewAttributeDefImpls();
    //
    // Process Rows from XML
    //
    ArrayList jboExceptions = new ArrayList(1);
    Key k = null;
    boolean isPolymorphicVO = isPolymorphicDefinition();
    String readXmlHeader =
        "Processing rows from XML for ViewObject : %s, rowset = %s";
    String readXmlRowKey = "Processing %s : key {%s}";
    String readXmlSkipped =
        "Attributes skipped during xml=read for all rows: %s";
    String nullValue = "null";    
    // Output format is <AttrName, attrvalue>;...<AttrNameN,attrValueN>;
    char semi = ';';
    char equalTo = '=';
    // The skipped-attribute list is built only when finer logging is on, since it walks all
    // attributes.
    if (mXmlLogger.isFiner())
    {
      mXmlLogger.finer(String.format(readXmlHeader, this.getFullName(), rs.getName()));
      StringBuilder attrsSkipped = new StringBuilder();
      for (AttributeDefImpl attr: allAttrs)
      {
        // Attributes whose updateable flag is 0 are listed as skipped for all rows.
        if (attr.getUpdateableFlag() == (byte)0)
          attrsSkipped.append(attr.getName()).append(semi);
      }
      if (attrsSkipped.length() > 0)
        mXmlLogger.finer(String.format(readXmlSkipped, attrsSkipped.toString()));
    }    
    while (rowElt != null)
    {
      Row[] rows = null;
    //
    // Determine Primary Key
    //
      Object[] keyVals = new Object[keyAttrDefs.length];
      // readKeyAttributes fills keyVals in keyAttrDefs order. Its result is passed on to
      // updateRowFromXML as oldKey.
      boolean oldKey = readKeyAttributes(documentReader, rowElt, keyAttrDefs,
                                         keyVals);
    //
    // Fill missing key values from row init values or defaults
    //    
      if (!bIsCopy && new Key(keyVals).isAnyNull()){
        // Missing key values are filled in this order: the rowset's row init values, then the view
        // attribute default, then the entity attribute default. Once one attribute has none of
        // these, later attributes skip the default lookup, and every key still null is taken from
        // getDefaultKeyValues.
        boolean createTmpRow = false;
        AttributeList vlValues =  ((ViewRowSetImpl)rs).getRowInitValues(null);
        for (int i=0;i<keyAttrDefs.length;i++){
          if (keyVals[i] == null){
            AttributeDefImpl voAttr = keyAttrDefs[i];
            if (vlValues!= null && vlValues.getAttributeIndexOf(voAttr.getName()) >= 0){
              keyVals[i] = vlValues.getAttribute(voAttr.getName());
            }
            else {
              if (!createTmpRow){
                Object defValue = voAttr.getDefaultValue();
                if (defValue == null){
                  AttributeDefImpl attr = ((ViewAttributeDefImpl)voAttr).getEntityAttributeDef();
                  if (attr != null)
                    defValue = attr.getDefaultValue();
                }
                if (defValue != null)
                  keyVals[i] = defValue;
                else
                  createTmpRow = true;
              }
            }
          }
        }
        if (createTmpRow ){
            // Computed at most once per call and reused for every later row of the same document.
            if (defKeyVals==null)
              defKeyVals = getDefaultKeyValues(rs);
            for (int i=0;i<keyAttrDefs.length;i++){
              if (keyVals[i] == null){
                keyVals[i] = defKeyVals[i];
              }
            }
        }    
      }
      // Key values are formatted only at finer level, and null values print as "null".
      if (mXmlLogger.isFiner())
      {
        StringBuilder keys = new StringBuilder();
        for (int i=0; i < keyAttrDefs.length; i++)
        {
          String val = keyVals[i] != null ? keyVals[i].toString() : nullValue;
          keys.append(keyAttrDefs[i].getName()).append(equalTo).append(val).append(semi);
        }
        mXmlLogger.finer(String.format(readXmlRowKey, rowElt.getNodeName(),keys.toString()));
      }
      k = new Key(keyVals);
      // A key with no values skips the lookup, so rows stays null and updateRowFromXML gets no
      // existing row. Asking for at most two matches is enough to tell a unique key from a
      // duplicate one.
      if (!k.isNull())
        rows = rs.findByKey(k, 2);

      // Two matches mean the key is not unique. The row is reported with TooManyObjectsException
      // and left unchanged, and the loop goes on.
      if (rows != null && rows.length > 1)
      {
        ArrayList vec = new ArrayList(1);
        vec.add(new TooManyObjectsException(getViewDef().getFullName(),k));
        jboExceptions.add(new RowReadXMLException(k, rowElt.getTagName(), vec));
      }
      else
      {
        Object ret;
        // for polymorphic viewobjects, get the definitions from the actual row found
        if (isPolymorphicVO) {
          // For polymorphic view objects the attribute list comes from the matched row, since it
          // may differ per row. With no match, null is passed.
          AttributeDef[] polyAttrsList = null;
          if (rows != null && rows.length > 0)
            polyAttrsList = ((ViewRowImpl)rows[0]).getViewAttributeDefsForXMLFilter(null);
          ret = ViewRowImpl.updateRowFromXML(rs, depthCount, rowElt, polyAttrsList, oldKey, (ViewRowImpl)(rows != null && rows.length > 0 ? (ViewRowImpl)rows[0] : null), true, documentReader, bIsCopy);
            } else {
        // update the row or create a new row
        ret = ViewRowImpl.updateRowFromXML(rs, depthCount, rowElt, allAttrs, oldKey, (ViewRowImpl)(rows != null && rows.length > 0 ? (ViewRowImpl)rows[0] : null), true, documentReader, bIsCopy);
        }
        // A non-null result is the row's RowReadXMLException. It gets a fresh Key built from this
        // row's key values.
        if (ret != null)
        {
          RowReadXMLException rex = (RowReadXMLException)ret;
          rex.setRowKey(new Key(k.getKeyValues()));
          jboExceptions.add(ret);
        }
      }
      // get next node
      rowElt = (Element)rowNodes.nextNode();
    }

    // The iterator must not be used after detach.
    rowNodes.detach();
    return jboExceptions ;
  }

  protected boolean checkPassivateViewAttributes()
  {
    return getViewDef().isPassivateTransients();
  }

  /**
   * Returns true if this attribute def is passivatable at the VO level.
   * @param voAttr the attribute def on VO to check
   * @return true if this is a validated transient to passivate
   */
  protected final boolean isPassivatableTransientAttribute(ViewAttributeDefImpl voAttr)
  {
    return voAttr.isPassivatableTransientAttribute(this);
  }

  /**
   * Sets the class level passivate/activate flag - will only set if attr exists on VO
   * @param voAttr the attribute def on VO
   * @param flag the passivate flag to set
   */
  protected final void setPassivatableTransientAttribute(ViewAttributeDefImpl voAttr, boolean flag)
  {
    // The flag is set only when the def is the same instance this view object finds under that
    // name. A def from another view object with the same name is ignored.
    if (voAttr != null && findAttributeDef(voAttr.getName()) == voAttr)    // sanity check vs existing attr
      voAttr.mPassivate = flag;
  }

  /**
   * @param dal the attributedefimpls used to create the data
   * @param doc the document to append to
   * @param parent the parent element
   */
  @Concealed
  protected void passivateDynamicAttributeDef(ArrayList dal, Document doc, Element parent)
  {
    // write out the attr name and type
    // example of Dynamic def element
    // <da n="Comment" t="String"><![CDATA[Bonus.Comm.append("jo")]]></da>
      XMLElement dynElement = (XMLElement)doc.createElement("Dyn");
      // Writes one da element per attribute with its name and Java type name. The transient
      // expression is added as CDATA only when present.
      for (int i = 0; i < dal.size(); i++)
      {
        ViewAttributeDefImpl ad = (ViewAttributeDefImpl)dal.get(i);
        XMLElement dynAttrElement = (XMLElement)doc.createElement("da");
        dynAttrElement.setAttribute("n", ad.getName());
        dynAttrElement.setAttribute("t", ad.getJavaType().getName());
        String str = ad.getTransientExpression();
        if (str != null)
          dynAttrElement.appendChild(doc.createCDATASection(str));
        dynElement.appendChild(dynAttrElement);
      }
    parent.appendChild(dynElement);
  }

  /**
   * Write out any new vo checkpoint information to element node.
   * @param doc the document to append to
   * @param parent the parent element
   */
  protected void passivateState(Document doc, Element parent)
  {
  }

  /**
   * Write out any new row level checkpoint information to element node.
   * @param currentRow the current row - passed in for speed
   * @param doc the document to append to
   * @param parent the parent element
   */
  protected void passivateState(ViewRowImpl currentRow, Document doc, Element parent)
  {
    // only passivate if a default rowset exists, so that none is created lazily here
    if (getDefaultRowSetInternal() != null)
      passivateState(getDefaultRowSet(), currentRow, doc, parent);
  }

  /**
   * convenience method to figure out which of the vo managed attrs are transient - used for either transient state or key state
   * @return the passivatable transient attribute defs, or null if there are none
   */
  AttributeDefImpl[] getTransientAttrDefs()
  {
    // Returns null, not an empty array, when no attribute qualifies. Callers test for null.
    ViewAttributeDefImpl [] attrs = mAttrDefs;
    AttributeDefImpl[] attrArr = null;
    if (attrs != null)
    {
      int size = attrs.length;
      ArrayList al = null;
      for (int i = 0; i < size; i++)
      {
        if (isPassivatableTransientAttribute(attrs[i]))    // handles calculated && checkPassivate
        {
          byte attrKind = attrs[i].getAttributeKind();
          // Kinds 4 and 3 always count. Kind 1 counts only when it has no backing attribute def.
          if (attrKind == 4 ||
              attrKind == 3 ||
                  // include select transients if they are unbound
                  (attrKind == 1 && attrs[i].getAttributeDefImpl()==null))
          {
            if (al == null)
              al = new ArrayList<ViewAttributeDefImpl>(size);
            al.add(attrs[i]);
          }
        }
      }
      if (al != null)
        attrArr = (AttributeDefImpl[])al.toArray(new ViewAttributeDefImpl[al.size()]);
    }
    return attrArr;
  }

  /**
   * Write out any new checkpoint information (for rowset and vo ) to element node.
   * @param vrs the rowset
   * @param currentRow the current row
   * @param doc the document to append to
   * @param parent the parent element
   */
  protected void passivateState(ViewRowSetImpl vrs, ViewRowImpl currentRow, Document doc, Element parent)
  {
      AttributeDefImpl[] attrArr;

      // Only a cheap pre-check. The transient list is looked up only when this is true.
      boolean baseVOPassivateTrans = getCalculatedAttributeCount() > 0
                                     || getDynamicAttributeCount() > 0 // both table & function (vs calculated) are created at run time
                                     || isViewLinkAccessorRetained();

      boolean subclassHasTrans = (mCustInfo != null && mCustInfo.mTotalSubclassTransAttrs > 0);

      if (baseVOPassivateTrans || subclassHasTrans)
      {
        //
        // passivate transient VO state
        //
          attrArr = null;

          if (baseVOPassivateTrans) {
            attrArr = getTransientAttrDefs();    // only check for trans if we have evidence it may exist
            if (attrArr == null)
            {
              // No passivatable transients were found, so only subclass transients can still cause
              // passivation.
              baseVOPassivateTrans = false;         // if there are no transients managed by the VO, override to false
            }
          }

          // Nothing is written without a rowset. attrArr may still be null here when only subclass
          // transients exist.
          if ((baseVOPassivateTrans || subclassHasTrans) && vrs != null)
          {
              // A null mKeyAttrRefs skips the check. An empty one only produces a diagnostic, and
              // passivation still goes ahead.
              if (mKeyAttrRefs != null && mKeyAttrRefs.length == 0)
              {
                  // Report as a diagnostic only: the activation of persisted view rows
                  // cannot work properly if the view object has no key attributes.
                  if (Diagnostic.isOn())
                    Diagnostic.println("*** ViewObject:" + getName() + " with no Key Attribute will fail on activation! ***");
              }
              
              // The default rowset uses the row-level form of passivateTransients, while any other
              // rowset passes itself.
              if (vrs.isDefaultRS())
                passivateTransients(null, attrArr, doc, parent);    // keep ViewRowStateImpl def passivation
              else
                passivateTransients(vrs, null, attrArr, doc, parent);       // use new ViewRowSetStateImpl passivation
          }
      }
  }

  /**
   * Writes out the definitions of the passivatable dynamic attributes.
   * @param doc the document to append to
   * @param parent the parent element
   */
  protected void passivateDynamicAttributes(Document doc, Element parent)
  {
    int dynAttrCount = -1;
    if ((dynAttrCount = getDynamicAttributeCount()) > 0) {
      ViewAttributeDefImpl[] attrs = mAttrDefs;
      if (attrs != null) {
        ArrayList dal = new ArrayList(dynAttrCount);
        // Only attributes from the dynamic offset onward are scanned.
        for (int i = getDynamicAttributeOffset(); i < attrs.length; i++) {
          if (attrs[i].getAttributeKind() == 4) {
            if (isPassivatableTransientAttribute(attrs[i])) {
              dal.add(attrs[i]);
            } else {
              // Passivation WARNING: Attribute is selected (attr.value is cached) but cannot be restored post activation
              if (isAttributeSelected(attrs[i]) && Diagnostic.isOn())
              Diagnostic.println("Passivation Warning: Failed to passivate selected dynamic attribute " + attrs[i].getName() + " in ViewObject " + getFullName() + " since the attribute is not marked for passivation");
            }
          }
        }
        // The Dyn element is written only when at least one attribute qualifies.
        if( dal.size() > 0 )
          passivateDynamicAttributeDef(dal, doc, parent);
      }
    }
  }

  // never null but may be empty.
  AttributeDefImpl[] getVOManagedAttributes()
  {
    AttributeDefImpl[] allAttrs = getViewAttributeDefImpls();
    ArrayList al = new ArrayList();
    for (int i = 0; i < allAttrs.length;i++)
    {
      switch (allAttrs[i].getAttributeKind())
      {
        case  1:
        case  3:
        case  4:
          al.add(allAttrs[i]);
      }
    }
    return (AttributeDefImpl[])al.toArray(new AttributeDefImpl[al.size()]);
  }

  /**
   * passivate new row state for view rows
   * @param qc the queryCollection that owns the vrs
   * @param rf RowFilterKey of qc
   * @param doc the document to append to
   * @param parent the parent element
   */
  protected void passivateNewRowTracker(QueryCollection qc, RowFilterKey rf, Document doc, Element parent)
  {
    // passivate only new entity bound view rows - db tx has already filled up the correct row positions and entity ids
    XMLElement qcTag = (XMLElement)doc.createElement("QC");

    if ( qc.isExecuted()) qcTag.setAttribute("Ex","1");


    Element keyElt = doc.createElement("Ke");
    keyElt.appendChild(doc.createTextNode(rf.streamToString()));
    qcTag.appendChild(keyElt);

    // Trackers are sorted and adjusted first when the collection asks for it, so they are written
    // in that order.
    if ( qc.IsNeedToSortNRTs() )
      NewRowTracker_sortAndAdjust(qc);

    // A null tracker list is treated as empty.
    ArrayList al = qc.getNewRowTracker();
    int size = al != null ? al.size() : 0;
    int [] insertIdxs = getInsertParticipants();
    AttributeDefImpl[] voAttrs = getVOManagedAttributes();

    // Trackers whose row has entities, but none of them NEW or INITIALIZED, are removed from the
    // list. i and size are stepped back so the next tracker is not skipped. Rows without entities
    // are always written.
    for ( int i=0 ; i<size ; i++ )
    {
      NewRowTracker newRowTracker = (NewRowTracker)al.get(i);
      ViewRowImpl vr = newRowTracker.mRow;
      byte postState = vr.getPostState();
      EntityImpl[] ents = vr.getEntities();
      
      // If no vr entity is new or initialized, we don't need to passivate a NewRowTracker
      // for this row.
      if (ents != null && ents.length > 0)
      {
        boolean hasNewEO = false;
        for (int j=0; j<ents.length; j++)
        {
          if (ents[j] != null)
          {
            byte eoState = ents[j].getEntityState();
            if ((eoState == EntityImpl.STATUS_NEW) ||
                (eoState == EntityImpl.STATUS_INITIALIZED))
            {
              hasNewEO = true;
              break;
            }
          }
        }
        if (!hasNewEO)
        { // We can remove this NewRowTracker from the list safely
          al.remove(i);
          --i;
          --size;
          continue;
        }
      }
      XMLElement transRowElt = (XMLElement)doc.createElement("NR");
      // passivate keys as strings
      keyElt = doc.createElement("Ke");
      keyElt.appendChild(doc.createTextNode(newRowTracker.mRow.getKey().toStringFormat(false))); // key data is not normalized
      transRowElt.appendChild(keyElt);

      // passivate the discriminator value if view row supports it
      getViewDef().passivateDiscrVals(newRowTracker.mRow, doc, transRowElt);

      // passivate the EntityImpl in a proper order
      if (ents!=null && ents.length>0) {
        for (int j=0; j<ents.length; j++)
        {
          // save the handle of each entity that has no key yet
          if (ents[j]!=null && ents[j].getKey() == null){
            XMLElement entHandleElt = (XMLElement)doc.createElement("Ent");
            entHandleElt.appendChild(doc.createTextNode(ents[j].getRowHandle().toString()));
            entHandleElt.setAttribute("Idx",Integer.toString(j));
            transRowElt.appendChild(entHandleElt);
          }
        }
      } else {
        // Add to log if the VO has no key attrs defined
        if (getKeyAttributeDefs().length == 0)
        {
          // Logged only: the activation of persisted view rows cannot work properly
          // if the view object has no key attributes.
          mLogger.severe("Passivating transient view row with no key will lead to activation failure: " + this.getFullName());
        }
      }

      XMLElement rowElt = null;
 //   Checking that no entity has been initialized
      boolean hasInitEntity = false;
      for (int eIdx = 0 ; eIdx < insertIdxs.length; ++ eIdx) {
          if (ents[insertIdxs[eIdx]]!= null && ents[insertIdxs[eIdx]].getPostState()==EntityImpl.STATUS_INITIALIZED) {
              hasInitEntity = true;
              break;
          }
      }
      // When neither the row nor any insert participant is INITIALIZED, entities are referenced by
      // primary key, and only when there is more than one insert participant. Otherwise no Row
      // element is written.
      if ( postState != EntityImpl.STATUS_INITIALIZED
           && !hasInitEntity
              )
        {

          // Reference existing Entities by their PK, not by handle.  
          // QC's created in the txn will not have any knowledge of the newRowTracker.
          // Use existing key if already assigned.
          
          if (insertIdxs.length > 1 ) {
              rowElt = (XMLElement)doc.createElement("Row");
              for (int j=0; j<ents.length;j++) {
                  XMLElement eNode = (XMLElement)doc.createElement("EO");
                  Element eoKeyElt = doc.createElement("Ke");
                  Key key = ents[j] != null ? ents[j].getPrimaryKey() : null;
                  if(key != null) 
                      eoKeyElt.appendChild(doc.createTextNode(key.toStringFormat(false)));
                  else {
                      // Placeholder for an entity without a primary key, keeping one EO element
                      // per entity position.
                      eoKeyElt.appendChild(doc.createTextNode("%null%")); //entity never had key
                  }
                  eNode.appendChild(eoKeyElt);
                  rowElt.appendChild(eNode);
              }
          } // e-o-multi-joined-eos
      } else {
        //
        // attach view row attributes, they were not mapped to an entity attribute
        // This could be a new view direct attr or an add'l sql one
        // ** We do not require that these are transient as they are possibly only populated but not mapped vs a 'write back attr'
        //
        rowElt = !hasInitEntity &&  voAttrs.length <= 0 ? null
                : (XMLElement)doc.createElement("Row");
      for ( int eIdx = 0 ; eIdx < insertIdxs.length; ++ eIdx )
      {
        if (ents[insertIdxs[eIdx]]==null)
        {
          XMLElement eNode =(XMLElement)doc.createElement("EO");
          eNode.setAttribute("eoid", "%null%");
          rowElt.appendChild(eNode);
        }
        else if (ents[insertIdxs[eIdx]].getPostState()==EntityImpl.STATUS_INITIALIZED) {
          XMLElement eNode =(XMLElement)doc.createElement("EO");
          // this a initialized EO.  We need to persist it for later use in the
          // activation phase.
          EntityImpl ent = ents[insertIdxs[eIdx]];
          // An initialized entity is registered with the transaction and referenced by the
          // returned id, so activation can find it again.
          Integer initEoId = getDBTransactionImpl().addInitializedEntity(ent,null);
          eNode.setAttribute("eoid",initEoId.toString());
          rowElt.appendChild(eNode);
        } else {

            // An entity that is neither null nor INITIALIZED only produces a diagnostic, and no EO
            // element is written for it.
            if (Diagnostic.isOn())
              Diagnostic.println("NewRowTracker Warning: '" + this.getFullName()+ "'" +
                                "\r" +
                                "Above view object is passivating a NewRowTracker " +
                                "that contains both NEW and INITIALIZED entities. " +
                                "This can lead to undesirable side effects during " +
                                "activation such as transient attributes not restoring values.");
        }
     }

        // View-managed attribute values are written only for INITIALIZED rows. The Attrs element
        // is kept only if something was written into it.
        if ( voAttrs.length > 0 && postState == EntityImpl.STATUS_INITIALIZED )
          {
            XMLElement eNode = (XMLElement)doc.createElement("Attrs");
            vr.appendXMLElementNodes( doc, eNode, 0, (long)0, voAttrs );
            if (eNode.getChildNodes().getLength() > 0)
              rowElt.appendChild( eNode );
          }

      // flag initialized view rows that hold initialized entities or have no insert participants
      if ( ( hasInitEntity
        || insertIdxs.length == 0
          ) && postState == EntityImpl.STATUS_INITIALIZED )
        {
          transRowElt.setAttribute("New","1");
        }
        if (hasInitEntity ){
           transRowElt.setAttribute("InitEOs","1");
        }
       
      } // EO process if no data or data capture if named via inserts
      if (rowElt!= null)
        transRowElt.appendChild(rowElt);


      // record the row handle
      transRowElt.setAttribute("Hdl", vr.getHandle().toString());


      // Idx here is the tracker's stored index, separate from the per-entity Idx written above.
      transRowElt.setAttribute("Idx", new Integer(newRowTracker.mIndex).toString());
      qcTag.appendChild(transRowElt);
    } // for each NewRowTracker

    // The QC element is appended only if at least one tracker was written, even when the
    // collection is executed.
    if ( size > 0 ) parent.appendChild(qcTag);


  }

    /**
     * Renders the transient attributes into XML element in the Txn DOM.
     *
     * @param currentRow   row that needs to be saved.
     * @param attrs        list of transient attributes
     * @param doc          the DOM for the Txn info.
     * @param parent       the parent element
     */
    protected void passivateTransients(ViewRowImpl currentRow, AttributeDefImpl[] attrs,
                                       Document doc, Element parent) {
        if (getDefaultRowSetInternal() != null) {
            passivateTransients(getDefaultRowSet(), currentRow, attrs, doc, parent);
        }
    }

    protected void passivateTransients(ViewRowSetImpl vrs, ViewRowImpl currentRow, AttributeDefImpl[] attrs,
                                       Document doc, Element parent) 
                                       {
        RowSetIterator rs = null;
        boolean bAllFetchedRows = false;
        QueryCollection qc = vrs.getQueryCollection();
        // With no query collection or no fetched rows, nothing is written.
        int fc = qc !=null?qc.getFetchedRowCount():0;
        if(fc>0) {
            int rowIndex = 0;
            ViewRowImpl vr;
            // A null current row means every fetched row of the row set is passivated.
            if (currentRow == null) {
                bAllFetchedRows = true;
                vr = (ViewRowImpl)vrs.getRow(rowIndex++);
            } else {
                vr = currentRow;
            }
            if (vr == null) return;
            do{
                Element transRowElt = null;
                transRowElt = doc.createElement("Tr");
                Element keyElt = doc.createElement("Ke");
                keyElt.appendChild(doc.createTextNode(vr.getKey().toStringFormat(false)));
                transRowElt.appendChild(keyElt);
                vr.renderTransientAttrs(this, attrs, doc, transRowElt, false);
                if (isEffectiveDated() && vr.getEffectiveDateMode() != -1) {
                    Element effDtMode = doc.createElement("Effm");
                    effDtMode.appendChild(doc.createTextNode(Integer.toString(vr.getEffectiveDateMode())));
                    transRowElt.appendChild(effDtMode);
                }
                // The row element always starts with its key element, so if the first and last
                // child are the same node, no transient value or date mode was written and the row
                // is left out of the output.
                if(!transRowElt.getFirstChild().equals(transRowElt.getLastChild())) {
                    parent.appendChild(transRowElt);
                }
                // With a given current row only that row is written. Otherwise rows are walked
                // from index 0 until the fetched count is reached or getRow returns null.
                if(!bAllFetchedRows||rowIndex>=fc) {
                    return;
                } else {
                    vr = (ViewRowImpl)vrs.getRow(rowIndex++);
                }
            }while(vr!=null);
        }
    }

    protected void activateNewRowTracker(Element parent) {
        activateNewRowTracker(getDefaultRowSet(), parent);
    }

    protected void activateNewRowTracker(ViewRowSetImpl vrs, Element parent) {
        try {
            ArrayList usedNullEOs = null;
            NodeList qcNodes = parent.getElementsByTagName("QC");
            int qcCount = qcNodes.getLength();
            if (qcCount == 0) return;
            
            AttributeDef[] keyAttrs = getKeyAttributeDefs();
            int keyAttrLength = keyAttrs.length;
            ViewDefImpl def = getViewDef(); // Constant across all collections
            EntityReference[] eRefs = def.getEntityReferences();
            int eRefSize =  eRefs!=null?eRefs.length:0;
            int[] eoIndices =  new int[eRefSize];
            EntityImpl[] eos = new EntityImpl[eRefSize];
            Key keyPartForEntity = null;
            boolean[] unMappedKeyAttrs = null;
            
            for (int i = 0; i < keyAttrLength; i++) {
                if  (((ViewAttributeDefImpl)keyAttrs[i]).mAttrDesc == null)  {
                    if (unMappedKeyAttrs == null) {
                        unMappedKeyAttrs = new boolean[keyAttrLength];
                    }
                    unMappedKeyAttrs[i] = true;
                }
            }
            
            // Parameters from this index onward are not user binds. They are the view-link values
            // later used to fill the foreign keys of new rows.
            int filterParamsSize = (vrs.mExecuteFilterParams == null)? 0 : vrs.mExecuteFilterParams.size();
            int noUserParams = vrs.getWhereClauseParams().length + filterParamsSize;
            String attr = parent.getAttribute("Ex");
            // The set is re-executed if the saved state marked it executed (any non-empty Ex
            // value) or it is already executed. Either "empty" in the XML or an empty execution on
            // the live set makes this an empty execution.
            if (attr.length() > 0 || vrs.isExecuted()) {
                boolean emptyExec = "empty".equals(attr) || vrs.isExecutedEmpty();
                byte oldAssocConsistent = vrs.getViewLinkMode();
                try {
                    // View link mode is forced to 0 for the activation query and restored in the
                    // finally block even if the query fails.
                    vrs.setViewLinkMode((byte)0);
                    executeQueryForActivation(vrs, emptyExec);
                } finally {
                    vrs.setViewLinkMode(oldAssocConsistent);
                    // Every query collection still reachable from mQCList takes the row set's
                    // association-consistent flag. Cleared weak references are skipped.
                    for (WeakReference qcRef : mQCList) {
                        QueryCollection qc = (QueryCollection)qcRef.get();
                        if (qc == null)
                            continue;
                        qc.setAssociationConsistent(vrs.isAssociationConsistent());
                    }                    
                }
            } else {
                vrs.ensureStorage();
            }
            QueryCollection qc = null;
            Object[] defParams = vrs.mParamValues;
            QueryCollection defQC = vrs.getQueryCollection();
        
            // The modified rows of each entity cache are cloned, so the removals below only narrow
            // this snapshot and never change the cache's own list.
            ArrayList[] modTxnEOs =  new ArrayList[eRefSize];
            DBTransactionImpl dbTxn = getDBTransactionImpl();
            int j;
            for (j = 0; j < eRefSize; j++) {
                EntityDefImpl eDef = eRefs[j].getEntityDef();
                EntityCache cache = dbTxn.getEntityCache(eDef);
                ArrayList al = cache.getModifiedRows();
                if  (al != null) {
                    modTxnEOs[j] = (ArrayList)al.clone();
                }
                // The identity mapping passes entity reference j to entity slot j of each new row.
                eoIndices[j] = j;
            }
            ArrayList viewLinkDstAttrs = null;
            boolean isDefVRS = vrs.isDefaultRS();
            for (int qcIdx = 0; qcIdx < qcCount; qcIdx++) {
                Element qcParent = (Element)qcNodes.item(qcIdx);
                Object[] params;
                /* Find the query collection associated with QC element */
                if (isDefVRS) {
                    // For the default row set, the first child of each QC element holds the
                    // streamed filter values that pick the collection the saved rows belong to.
                    Node keyNode = qcParent.getFirstChild();
                    params = RowFilterKey.streamStringToValues(keyNode.getFirstChild().getNodeValue());
                    RowFilter rowFilter = buildRowFilter(params);
                   
                    // A null filter means the rows belong to the default collection. Otherwise a
                    // cached collection is looked up, and a new one is built if none exists.
                    if (rowFilter.isNull()) {
                        qc = defQC;
                    } else {
                        qc = getCachedQueryCollection(rowFilter);
                    }
                    
                    if (qc == null) {
                        qc = getCachedQueryCollection(buildNewCollection(params));
                        qc.setAssociationConsistent(vrs.isAssociationConsistent());
                    }
                    
                    params = rowFilter.getWhereClauseParams();
                    
                    // The row set is pointed at this collection and its parameters only while its
                    // rows are activated. The defaults are restored at the end of each pass.
                    vrs.setParamValuesForActivation(params);
                    vrs.setQueryCollection(qc);
                    
                    attr = qcParent.getAttribute("Ex");
                    // Only a collection saved with Ex="1" is queried now. All others are marked so
                    // their query runs later.
                    if ("1".equals(attr)) {
                        byte oldAssocConsistent = qc.getViewLinkMode();
                        try {
                            qc.setViewLinkMode((byte)0);
                            qc.executeQuery(params, noUserParams);
                        } finally {
                            qc.setViewLinkMode(oldAssocConsistent);
                        }
                    } else {
                        // defer the query execution for this collection
                        qc.setNRTExecuteDeferred(true);
                    }
                } else {
                    qc = vrs.getQueryCollection();
                    params = defParams;
                }
            
                // Pending unposted rows are fetched before saved new rows are inserted.
                if (qc.getUnpostedRowCount() > 0) {
                    qc.fetchUnpostedRows();
                }            
                NodeList nl = qcParent.getElementsByTagName("NR");
                int size = nl.getLength();
                AttributeDefImpl[] voAttrs = getVOManagedAttributes();           
                boolean bInitState = false;                    
                for (int i = 0; i < size; i++) {
                    Element transRow = (Element)nl.item(i);
                    bInitState = "1".equals(transRow.getAttribute("New"));
                    boolean hasInitEntity = "1".equals(transRow.getAttribute("InitEOs"));

                    // The first child of each NR element carries the view row key in string form.
                    Key keyObj = new Key(transRow.getFirstChild().getFirstChild().getNodeValue(),keyAttrs);

                    NodeList entHdlList = transRow.getElementsByTagName("Ent");
                    Object[] entHdlRefs = null;
                    if (entHdlList.getLength() > 0) {
                        entHdlRefs = new Object[eRefSize];
                        for (int k = 0; k < entHdlList.getLength(); k++) {
                            Object handleValue = new Integer(entHdlList.item(k).getFirstChild().getNodeValue());
                            // find the referencing entity index
                            attr = ((XMLElement)entHdlList.item(k)).getAttribute("Idx");
                            // An Ent element without an Idx attribute is ignored. Idx names the
                            // entity reference slot its handle belongs to.
                            if (attr != null && attr.length() > 0) {
                                int entIndex = Integer.parseInt(attr);
                                entHdlRefs[entIndex] = handleValue;
                            }
                        }
                    }
                    boolean entityNotInCache = false;
                    Node rowNode = ((XMLElement)transRow).getChildrenByTagName("Row").item(0);
                    NodeList eoList = null;
                    Element attrsElem = null;
                    if ((rowNode != null) && (rowNode.getChildNodes().getLength() > 0)) {
                        eoList = rowNode.getChildNodes();
                        Element lastElem = (Element)eoList.item(eoList.getLength() - 1);
                        // A trailing Attrs element holds attribute values, not an entity key. If
                        // it is the only child, no entity keys are stored.
                        if ("Attrs".equals(lastElem.getTagName())) {
                            attrsElem = lastElem;
                            if (eoList.getLength() == 1) {
                                eoList = null;
                            }
                        }
                    }
                    for (j = 0; j < eRefSize; j++) {
                        // Initialized rows, rows with init entities and rows with no stored keys
                        // derive each entity key from the view row key. Otherwise the stored key
                        // text is used, and "%null%" means no key.
                        if (bInitState || eoList == null || hasInitEntity) {
                            // Initialized state or key is not in the NR element
                            keyPartForEntity = ViewRowImpl.getEntityKeyFromViewRowKey(null, keyObj, j, this);
                        } else {
                            if (eoList != null && eoList.item(j) != null) {
                                String keyStr = eoList.item(j).getFirstChild().getTextContent();
                                if ("%null%".equals(keyStr)) {
                                    keyPartForEntity = null;
                                } else {
                                    keyPartForEntity = new Key(keyStr, eRefs[j].getEntityDef().getPrimaryKeys());
                                }
                            }
                        }

                        try {
                            eos[j] = null;
                            // Without a key, the entity is taken from the snapshot of modified
                            // entities. With a saved handle, the entity with the same row handle
                            // is taken. Without one, each entity checked is dropped from the
                            // snapshot and the first one with a null key not yet given to another
                            // row is used.
                            if (keyPartForEntity == null) {
                                ArrayList al = modTxnEOs[j];
                                if  (al != null) {
                                    for (int x = 0; x < al.size(); x++) {
                                        EntityImpl eo = (EntityImpl)al.get(x);                                        
                                        if (entHdlRefs == null || entHdlRefs[j] == null) {
                                          // no entity handle, clean the mod EOs and assign the EO without key value
                                          al.remove(x);
                                          x--;
                                          // usedNullEOs spans all rows and collections of this
                                          // call, so one keyless entity is never given to two
                                          // rows.
                                          if (eo.getKey() == null && (usedNullEOs == null || !usedNullEOs.contains(eo))) {
                                            // pick the eo if not used and assign to the return row
                                            eos[j] = eo;
                                            if (usedNullEOs == null) {
                                                usedNullEOs = new ArrayList();
                                            }
                                            usedNullEOs.add(eo);
                                            break;
                                          }
                                        } else if (entHdlRefs[j].equals(eo.getRowHandle())) {                                            
                                          eos[j] = eo;
                                          al.remove(x);
                                          break;
                                        }
                                    }
                                    if (al.size() == 0) {
                                      modTxnEOs[j] = null;
                                    }
                                }
                            } else {
                                eos[j] = eRefs[j].getEntityDef().findByPKExtended(dbTxn, keyPartForEntity, true);
                            }
                        } catch (Exception e) {
                            if (Diagnostic.isOn()) {
                                Diagnostic.printStackTrace(e);
                            }
                            eos[j] = null;
                        }
                        // Set if any insert-participant entity could not be found.
                        if (eRefs[j].isInsertParticipant()) {
                            entityNotInCache = (entityNotInCache) ? true : eos[j] == null;
                        }
                        
                    }
                    // Stored discriminator values may select a different view definition for the
                    // row. If none matches, the base definition is used.
                    AttributeList nvp = def.activateDiscrVals(transRow);
                    ViewDefImpl vdForCreate = def;
                    if (nvp != null) {
                        vdForCreate = findViewDefFromDiscrVals(null, nvp);
                        if (vdForCreate == null)
                            vdForCreate = def;
                    }
                    if (Diagnostic.isOn()) {
                        Diagnostic.println("ActivateNewRowTracker: activating new row with:" + vdForCreate.getName());
                    }
                    ViewRowImpl row = activateNewRow(vdForCreate, eoIndices, eos, vrs, nvp, keyObj);                    
                    if( row != null) {
                        // The saved Hdl value becomes the row's persistent id.
                        row.usePersistentId(new Long(transRow.getAttribute("Hdl")));
                        int[] insertIdxs = getInsertParticipants();
                        // Key attributes not mapped to an entity get their values straight from
                        // the saved key.
                        if  (unMappedKeyAttrs != null) {
                            Object[] keyValues = keyObj.getKeyValues();
                            for (int index = 0; index < keyAttrs.length; index++) {
                                if (unMappedKeyAttrs[index]) {
                                    //  For unmapped transient attribute that are part of key, set the attribute as part of row creation.
                                    row.setAttribute(keyAttrs[index].getIndex(), keyValues[index]);
                                }
                            }
                        } else if (entityNotInCache) {                        
                            Object[] keyValues = keyObj.getKeyValues();
                            MapInfo[] maps = getMapInfo();
                            for (int index = 0; index < keyAttrs.length; index++) {
                                boolean populate = true;
                                MapInfo mapInfo = maps[keyAttrs[index].getIndex()];
                                // An attribute taken from entity slot above 0 is only populated
                                // when the row has that entity.
                                if  (mapInfo.getSourceIndex() > 0)  {
                                    populate = row.getEntity(mapInfo.getSourceIndex()) != null;
                                }
                                if  (populate)   {
                                    row.populateAttributeAsChanged(keyAttrs[index].getIndex(), keyValues[index]);
                                }
                            }
                        
                            EntityImpl[] ents = row.getEntities();
                            for (int eIdx = 0; eIdx < insertIdxs.length; eIdx++) {
                                if (ents[insertIdxs[eIdx]] != null) {
                                    // Found insert-participant entities are put in the cache as
                                    // initialized and marked invalid.
                                    ents[insertIdxs[eIdx]].addInitializedEntityToCache();
                                    ents[insertIdxs[eIdx]].setInvalid();
                                }
                            }
                        
                            // collect the bind variable values beyond the user parameters
                            // to initialize the view link foreign key values of the new row
                            AttributeListImpl atlist = new AttributeListImpl();
                            int bindingStyle = getBindingStyle();
                            for (j = noUserParams; j < params.length; j++) {
                                Object paramVal;
                                // With binding style 2 each parameter is a pair whose value is at
                                // index 1. For example, params of length 5 with 3 user params give
                                // attributes "3" and "4".
                                if (bindingStyle == 2) {
                                    paramVal = ((Object[])params[j])[1];
                                } else {
                                    paramVal = params[j];
                                }
                                atlist.setAttribute(new Integer(j).toString(), paramVal);
                            }                          
                            if (viewLinkDstAttrs == null) {
                                viewLinkDstAttrs = getViewLinkDestinationAttributes();
                            }
                            if (viewLinkDstAttrs != null) {
                                vrs.initForeignKeyValues(row, viewLinkDstAttrs, atlist);
                            }
                        } else {
                            EntityImpl[] ents = row.getEntities();
                            // A row with no entities and no mapped key cannot be rebuilt, so
                            // activation stops with an error.
                            if (ents == null) {
                                mLogger.severe("Activation of transient view row without key not supported: " + 
                                               getFullName());
                                throw new JboException("Activation of transient view row without key not supported: " + 
                                                       getFullName());
                            }
                            for(int eIdx=0;eIdx<ents.length;eIdx++) {
                                if (ents[eIdx]==null && eos[eIdx]!=null) {
                                    row.setEntity(eIdx, eos[eIdx]);
                                }
                            }
                            if (getViewDef().isManageRowsByKey()) {
                                row.getQueryCollection().updateReferencedEntities(row, true);
                            }
                        }
                        int index = new Integer(transRow.getAttribute("Idx" 
                        )).intValue();
                        // Integer.MIN_VALUE marks a row saved without a position. It is added as a
                        // new row rather than inserted at an index.
                        if (index == Integer.MIN_VALUE) {
                            qc.addNewRow(row);
                        } else {                              
                            if (eRefSize > 0) {
                                // Any row already in the collection with the same key is removed
                                // first, so the activated row does not show up twice.
                                ArrayList found = qc.findByKey(null,  keyObj, 1, null);
                                if (found.size() > 0) {
                                  Row rowFound =  (Row)found.get(0);
                                  rowFound.removeFromCollection();
                                }
                            }
                            j = qc.getFetchedRowCount();
                            // A saved index past the fetched count is lowered to the last count
                            // reached. For example, 10 fetched rows, Idx 25 and no more rows give
                            // index 10.
                            if (index > j) {                              
                                while (j < index && qc.hasMoreRow()) {
                                    j++;
                                }
                                index = j;
                            }
                            qc.add(index, row, false, true);
                            // Only rows in post state 0 or -1 are tracked as new.
                            if (row.getPostState() == 0 || row.getPostState() == -1) {
                              addNewRowTracker(qc, row, index, true);
                            }
                        }
                        // Missing insert-participant entities are filled from the transaction's
                        // initialized entities, keyed by the integer eoid attribute. "%null%"
                        // means none.
                        if (hasInitEntity && entityNotInCache) {
                            EntityImpl[] ents = row.getEntities();
                            for (int eIdx = 0; eIdx < insertIdxs.length; eIdx++) {                            
                                String eoId = ((XMLElement)eoList.item(eIdx)).getAttribute("eoid");                              
                                if (eoId != null &&  !"%null%".equals(eoId)) {
                                    int entIdx = insertIdxs[eIdx];
                                    if (ents[entIdx] == null) {
                                        ents[entIdx] = (EntityImpl)dbTxn.getInitializedEntities().get(Integer.valueOf(eoId));
                                    }                                    
                                }                              
                            }
                            for (int eIdx = 0; eIdx < insertIdxs.length; eIdx++) {
                                if (ents[insertIdxs[eIdx]] != null) {
                                    ents[insertIdxs[eIdx]].adjustContainershipForActivate();
                                }                          
                            }
                        }
                        // Initialized rows read their view-managed attributes from Attrs and are
                        // queued. They only get state -1 in a final pass after all rows are
                        // activated.
                        if (bInitState) {
                            if (voAttrs.length > 0 && attrsElem != null) {
                                row.readAttrsFromXML(attrsElem, voAttrs, 0, null, false);
                            }   
                            addActivatedRowToInitialize(row);
                        }
                    }
                }
                // Once the saved rows are in place, unposted rows are found and fetched again for
                // executed, association-consistent collections.
                if (vrs.isExecuted() && qc.isAssociationConsistent()) {
                    qc.findUnpostedRows(false, true);
                    qc.fetchUnpostedRows();
                }
                if (isDefVRS) {
                    vrs.setParamValuesForActivation(defParams);
                    vrs.setQueryCollection(defQC);
                }
            }            
        } catch (JboException je) {
            throw je;
        } catch (Exception e) {
            throw new JboException(e);
        }
    }

    protected ViewRowImpl activateNewRow(ViewDefImpl def, int[] eoIndices,
                                   EntityImpl[] eos, ViewRowSetImpl vrs, AttributeList nvp, Key keyObj) {
        // The new row is made by the given definition and its custom data is initialized with
        // null.
        ViewRowImpl row = def.newInstance(eoIndices, eos, this, vrs, nvp);
        row.initCustomData(null);
        return row;
    }

     @Deprecated
     @Concealed    
     protected void executeQueryForActivation(ViewRowSetImpl vrs, boolean isEmptyDetail) {
        vrs.executeQueryForActivation(isEmptyDetail);
    }

    /**
     * List of transient new rows. Needs to be collected during activation of
     * transient new rows and all of them have to be set to initialized state in a
     * final pass.
     */
    ArrayList mTransActivatedNewRows = null;

    void addActivatedRowToInitialize(Row r) {
        if (mTransActivatedNewRows == null)
            mTransActivatedNewRows = new ArrayList(5);
        mTransActivatedNewRows.add(r);
    }

    // initialized once.
    void initializeActivatedNewRows() {
        if (mTransActivatedNewRows != null) {
            for (int i = 0; i < mTransActivatedNewRows.size(); i++)
                ((Row)mTransActivatedNewRows.get(i)).setNewRowState((byte) -1);
        }
        mTransActivatedNewRows = null;
    }

    /**
     * Reports a row with the given key that could not be activated
     * and returns null.
     */
    protected ViewRowImpl handleActivatedRowNotFound(Key k) {
        if (Diagnostic.isOn()) {
            Diagnostic.println("Could not activate row with key " + k);
        }
        return null;
    }

    /**
     * Called during activation of transient data to read the value of the
     * given attribute for the row from the XML node.
     * @param row Row whose transient attributes are being activated
     * @param transRow Node in the XML input document representing the transient data
     * @param ad AttributeDef whose data has to be activated.
     */
    protected void activateTransientAttribute(ViewRowImpl row, Node transRow,
                                              AttributeDefImpl ad) {
        row.readAttributeFromXMLElement(transRow, ad, null, true);
    }

    /**
     * Called during activation of transient data to activate the given
     * transient attributes into the default row set.
     */
    protected void activateTransients(AttributeDefImpl[] attrs, Element parent) {
        activateTransients(getDefaultRowSet(), attrs, parent);
    }

  // handleActivatedRowNotFound is skipped.
  protected void activateTransients(ViewRowSetImpl vrs, 
           AttributeDefImpl[] baseTransAttrs,
                  Element parent)
  {
    if (parent == null)
      return;

    try
    {
      NodeList nl = parent.getElementsByTagName("Tr");
      int attrCount = baseTransAttrs != null ? baseTransAttrs.length : 0;
      int[] attrIndices = new int[attrCount];
      String[] attrNames = new String[attrCount];
      for (int i = 0; i < attrCount; i++) 
      {
        attrIndices[i] = baseTransAttrs[i].getIndex();
        attrNames[i] = baseTransAttrs[i].getName();
      }
      AttributeDef[] keyAttrs = getKeyAttributeDefs();
      for (int i = 0; i < nl.getLength(); i++)
      {
        Node transRow = nl.item(i);
        Key k = new Key(transRow.getFirstChild().getFirstChild().getNodeValue(), keyAttrs);
        ViewRowImpl row = (ViewRowImpl)vrs.getRow(k);
        if (row == null)
          row = handleActivatedRowNotFound(k);
        if (row != null)
        {
          StructureDef structDef = row.getStructureDef();
          AttributeDef[] rowAttrDefs = structDef.getAttributeDefs();
          ViewDefImpl baseViewDef = getViewDef();
          // -1 means the row's definition is this view object, so every base transient applies.
          // Otherwise the row is of a subtype, and only indices below the base attribute count are
          // handled here.
          int upperIndexLim = this == structDef ? -1 : baseViewDef.getAttributeCount();
          for (int j = 0; j < attrCount; j++) 
          {     
            int attrIndex = baseTransAttrs[j].getIndex();
            // Stops at the first attribute at or past the base count. Any entries after it in the
            // array are not visited either.
            if (upperIndexLim >= 0 && attrIndex >= upperIndexLim)
              break;
            ViewAttributeDefImpl vad = (ViewAttributeDefImpl)
                (structDef != this ? rowAttrDefs[attrIndex] : baseTransAttrs[j]);
            activateTransientAttribute(row, transRow, vad);
          }
          if (upperIndexLim >= 0)
            row.activateSubtypeTransients(this, upperIndexLim, transRow);
          
           if (isEffectiveDated())
            {
                NodeList effDtNl = ((XMLElement)transRow).getChildrenByTagName("Effm");
                if ((effDtNl != null) && (effDtNl.getLength() > 0))
                {
                    Node effDtNode = JboXMLUtil.getFirstChildByType((XMLElement) effDtNl.item(0), Node.TEXT_NODE);
                    if (effDtNode != null)
                    {
                        // A non-numeric value throws NumberFormatException, which the catch below
                        // wraps in a JboException.
                        row.setEffectiveDateMode(Integer.parseInt(effDtNode.getNodeValue()));  
                    }                    
                }
            } // end of if(isEffectiveDated())
           
          row.checkAndAutoClearLOVAttributes(attrNames, null, false);        
          // Listeners receive all base transient indices, even when a subtype row broke out of the
          // loop early.
          notifyRowUpdated(row.getQueryCollection(), row, attrIndices, null);
        }
      }
    } // end of try
    catch (JboException je)
    {
      // Rethrown unchanged so it is not wrapped a second time by the generic catch.
      throw je;
    } 
    catch (Exception e)
    {
        throw new JboException(e);
    }
  }

  protected void activateState(Element parent)
  {
  }

  protected void activateState(ViewRowImpl currentRow, Element parent)
  {
    activateState(getDefaultRowSet(), currentRow, parent);
  }

  // attribute is kept as it is, not redefined.
  protected void activateDynamicAttributeDefs(Node dyns)
  {
    NodeList nl = dyns.getChildNodes();
    for(int i = 0; i < nl.getLength(); i++)
    {
      Node dyn = nl.item(i);
      NamedNodeMap amap = dyn.getAttributes();
      
      String str = dyn.getFirstChild() != null ? dyn.getFirstChild().getTextContent() : null;
      String name = amap.getNamedItem("n").getTextContent();
      
      if(getAttributeIndexOf(name) >= 0)
      {
        if(Diagnostic.isOn())
        {
          Diagnostic.println("Using existing dynamic attribute:"+name+" after activation.");
        }
        // NOP
      }
      else
      {
        // Newly added dynamic attributes are flagged so their values are passivated again later.
        AttributeDef ad = addDynamicAttributeWithType(name, amap.getNamedItem("t").getTextContent(), str);
        if (ad instanceof PropertiesHelper)
        {
          ((PropertiesHelper) ad).setProperty("PASSIVATE_TRANSIENT_VALUE", Boolean.TRUE.toString());
        }
        else if (ad instanceof NamedObjectImpl)
        {
          ((NamedObjectImpl) ad).setProperty("PASSIVATE_TRANSIENT_VALUE", Boolean.TRUE.toString());
        }          
      }
    }      
  }

  protected void activateState(ViewRowSetImpl vrs, ViewRowImpl currentRow, Element parent)
  {
    if (mAttrDefs == null)
      initViewAttributeDefImpls();

    // The base view object has transient state to restore only when it has calculated attributes,
    // dynamic attributes or retained view link accessors.
    boolean baseVOActivateTrans = getCalculatedAttributeCount() > 0 || 
                              getDynamicAttributeCount() > 0 || 
                              isViewLinkAccessorRetained();    
    boolean subclassHasTrans = mCustInfo != null ? mCustInfo.mHasSubclassTransAttrsFromPass: false;
    
    //Only transient values are activated
    if (baseVOActivateTrans || subclassHasTrans)
    {
      AttributeDefImpl[] attrArr = null;      
      if (baseVOActivateTrans)
      {
        attrArr = getTransientAttrDefs();
        // Without transient definitions, only the subclass transients can still trigger
        // activation.
        if (attrArr == null)
          baseVOActivateTrans = false;
      }
      
      if ((baseVOActivateTrans || subclassHasTrans) && vrs != null)
      {
        // An empty key array, as opposed to null, fails activation because transient rows are
        // matched by key.
        if (mKeyAttrRefs != null && mKeyAttrRefs.length == 0)
        {
          if (Diagnostic.isOn())
            Diagnostic.println("*** ViewObject:"+getName()+" with no Key Attribute found on activation! ***");
          throw new JboException(CSMessageBundle.class, "25052",
                                 new Object[] {getName() });  
        }
  
        // The default row set uses the overload without a row set argument.
        if (vrs.isDefaultRS())
          activateTransients(attrArr, parent);
        else
          activateTransients(vrs, attrArr, parent);
      }
    }
  }

  // null.
  public void readRowXML(Element rowElt, int depthCount)
  {    
    boolean oldKey = false;
    ViewObjectImpl vo = (ViewObjectImpl)getViewObject();
    AttributeDefImpl[] keyAttrs = (AttributeDefImpl[]) vo.getKeyAttributeDefs();    
    Object[] values = new Object[keyAttrs.length];    
    for (int i = 0; i < keyAttrs.length; i++)
    {
      Object val = null;
      NodeList nl = ((XMLElement)rowElt).getChildrenByTagName(keyAttrs[i].getXMLElementTag() + "-Old");
      if (nl.getLength() > 0)
      {
        oldKey = true;
        val = keyAttrs[i].getXMLContentValue((Element) nl.item(0), false);
        // An element with no content becomes a typed NullValue, so it stays distinct from an
        // absent element.
        val = val == null ? new NullValue(keyAttrs[i].getSQLType()): val;
      }
      else
      {
        nl = ((XMLElement)rowElt).getChildrenByTagName(keyAttrs[i].getXMLElementTag());
        if (nl.getLength() > 0)
        {
          val = keyAttrs[i].getXMLContentValue((Element) nl.item(0), false);
          val = val == null ? new NullValue(keyAttrs[i].getSQLType()): val;
        }
      }
      values[i] = val;
    }
    Row[] rows = findByKey(new Key(values), 1);
    Object ex = ViewRowImpl.updateRowFromXML(getDefaultRowSetInternal(),
                                                depthCount, rowElt, (AttributeDefImpl[]) mAttrDefs, oldKey, 
                                                (ViewRowImpl) (rows.length > 0 ? rows[0] : null), false, null, false);    
    // Only a JboException is rethrown. Any other returned object is ignored.
    if (ex instanceof JboException)
      throw (JboException)ex;
  }

  @Override
  public void readRowXML(Element elem, int depthCount, XSLStylesheet xslt)
  {
    if (xslt != null)
    {
      XMLDocument doc = new XMLDocument();
      // Detaches the element from its caller's document before moving it into a fresh one for the
      // transform.
      elem.getParentNode().removeChild(elem);
      try
      {
        doc.appendChild(elem);
      }
      catch (Exception ex)
      {
        //The element could not be appended directly, so adopt it into the new document
        doc.appendChild(doc.adoptNode(elem));
      }
      doc = JboXMLUtil.processXSL(doc, xslt);
      elem = doc.getDocumentElement();
    }
    readRowXML(elem, depthCount);
  }

  @Override
  public void setQueryOptimizerHint(String hintText)
  {
    setQueryHint(hintText);
  }

  public String getQueryOptimizerHint()
  {
    return getQueryHint();
  }

  public void dumpQCs()
  {
    System.out.println("!!! ViewObject "+getName());
    for (WeakReference qcRef : qcs())
    {
      QueryCollection qc = (QueryCollection)qcRef.get();
      if (qc == null) continue;
      RowFilter rowFilter = qc.getRowFilter();
      System.out.println("%%%%%%% qc.rowFilter "+rowFilter);
    }
  }

  // order: the cached query collection by key, then its tracked new rows, then a key retrieval.
  public Row findRowInQCs(Object[] rowFilterValues, Key key, Object rowHandle)
  {
    RowFilter rowFilter = buildRowFilter(rowFilterValues);
    QueryCollection qc = getCachedQueryCollection(rowFilter);
    ArrayList rowArr = null;
    Row row = null;
    if (qc != null)
    {
      if (key.isNull())
      {
        ViewRowStorage rowStorage = qc.getRowStorageFromId(((Integer)rowHandle).intValue());
        if (rowStorage != null)
          return rowStorage.getRowImpl();
      }
      else
      {
        //See if the row can be found in the cached QueryCollection
        rowArr = qc.findByKey(null, key, 1, null);
        
        if ((rowArr == null || rowArr.size() == 0) && qc != null) {
          // Still no rows.. check the tracked new rows
          row = NewRowTracker_findRow(qc, key);
          if (row != null) {
            return row;
          }
        }
      }
    }
    if (rowArr != null && rowArr.size() != 0)
    {
      row = (Row)rowArr.get(0);
    }
    else
    {
      //Row not found in the cached QueryCollection.. fall back to a lookup by key.
      ViewRowSetImpl vrs = qc == null ? getDefaultRowSet() : qc.getRowSetImpl();
      
      Row[] rows = retrieveByKey(vrs, key, 1, true);
      
      // Use the first match, if any
      if (rows != null && rows.length > 0)
        row = rows[0];
    }
    return row;
  }

  // of the names, and duplicates are kept.
  ViewAttributeDefImpl[] getViewAttrDefsFromNames(String[] names)
  {
    ViewAttributeDefImpl[] allAttrs = getViewAttributeDefImpls();
    
    if (names == null)
    {
      return allAttrs;
    }
    ArrayList al = new ArrayList(names.length);
    for (int i=0; i<names.length; i++)
    {
      String name = names[i].intern();
      for (int j=0; j<allAttrs.length; j++)
      {
        if (allAttrs[j].getName().equals(name))
        {
          al.add(allAttrs[j]);
          break;
        }
      }
    }
    
    return (ViewAttributeDefImpl[])al.toArray(new ViewAttributeDefImpl[al.size()]);
  }

  public void activateIteratorState(Element node, boolean clearIteratorState)
  {
    getDefaultRowSet().activateIteratorState(node, clearIteratorState);
  }

  protected ViewRowImpl activateCurrentRow(ViewRowSetIteratorImpl vrsi, ViewRowSetImpl vrs,  Key key)
  {
    ViewRowImpl r = null;
    AttributeDef[] keyDefs = getKeyAttributeDefs();
    // Under range paging, only rows in the current range are searched. With no key attributes, the
    // first row in the range is returned.
    if (vrs.isRangePaging())
    {
      Row[] rows = vrsi.getAllRowsInRange();
      if (keyDefs == null || keyDefs.length == 0)
        key = null;
      for (int j = 0; j < rows.length; j++)
      {
        if (key == null || rows[j].getKey().equals(key))
          return (ViewRowImpl)rows[j];
      }
      
      return null;
    }
    else
    {
      if (keyDefs == null || keyDefs.length == 0)
      //No key attributes: look up the row without a key
      return (ViewRowImpl)vrs.getRow(null);
    
      // Stays -1 unless the passivated collection held fewer rows than the row limit. In that case
      // the search is bounded by that size, e.g. 40 rows under a limit of 100 gives 40.
      int rowLimit = -1;
      if (mRowLimit != -1)
      {
        int size = vrsi.getPassivatedQCSize();
        if (size >= 0 && size < mRowLimit)
          rowLimit = size;
      }
      r = (ViewRowImpl)vrs.getRow(key, rowLimit);
      if (r == null)
      {
        // A failed fallback lookup is only logged and leaves currency unset (null).
        try
        {
          Row[] rows = vrs.findByKey(null,key, 1, true, false);
          if (rows.length == 1)
            r = (ViewRowImpl)rows[0];
          else if (Diagnostic.isOn())
            Diagnostic.println("Activation Warning: Failed to reset currency to row with key:"+key);
        }
        catch (JboException e)
        {
          if (Diagnostic.isOn())
            Diagnostic.println("Activation Warning: Ignoring exception from findByKey during activateCurrentRow");
        }
      }
    }
    return r;
  }

  private IteratorStateHolder getIteratorState(ViewRowSetImpl vrs)
  {
    IteratorStateHolder iteratorState = null;
    if (vrs!= null)
    {
      iteratorState = vrs.getIteratorState();
    }
    return iteratorState;
  }

  // shift down by one, but never below 0. An emptied list is cleared to null.
  void NewRowTracker_removeAndAdjust(QueryCollection qc, ViewRowImpl row,
                                     int index) {
    ArrayList al = qc.getNewRowTracker();
    int size = al.size();
    boolean notFound = true;
    for (int i = size - 1; i >= 0; --i) {
      NewRowTracker newRowTracker = (NewRowTracker) al.get(i);
      if (newRowTracker.mRow == row) {
        notFound = false;
        al.remove(i);
        if (al.size() == 0) {
          qc.setNewRowTracker(null);
        }
      } else {
        // Trackers positioned in the list before the removed row are not adjusted.
        if (index <= newRowTracker.mIndex && notFound) {
          if (newRowTracker.mIndex > 0) {
            --newRowTracker.mIndex;
          }
        }
      }
    }
  }

  void NewRowTracker_sortAndAdjust(QueryCollection qc) {

      ArrayList al = qc.getNewRowTracker();
      if(al == null){
        return;
       }
      int size = al.size(); 
      for (int i = 0; i < size; ++i) {
        NewRowTracker newRowTracker = (NewRowTracker) al.get(i);
        // Indices are refreshed from current positions, so sorting then orders trackers by row
        // position.
        newRowTracker.mIndex = qc.indexOf(newRowTracker.mRow);
       }
 
      Collections.sort(al, new Comparator() {
        @Override
        public int compare(Object o1, Object o2){
          // Subtraction is safe here because indices are small non-negative positions, or -1 when
          // a row is absent.
          return ((NewRowTracker)o1).mIndex-((NewRowTracker)o2).mIndex;   
        }
      });           
    qc.resetSortNRTsFlag();
   

  }

  // Returns the most recently listed tracked row whose key matches, or null when none is tracked.
  ViewRowImpl NewRowTracker_findRow(QueryCollection qc, Key key) {

    ArrayList al = qc.getNewRowTracker();
    if (al == null || al.size() == 0) {
      return null;
    }
    
    int size = al.size(); 
    boolean notFound = true;
    for (int i = size - 1; i >= 0; --i) {
      NewRowTracker newRowTracker = (NewRowTracker) al.get(i);
      if (newRowTracker.mRow.getKey().equals(key)) {
          return newRowTracker.mRow;     
   }
  }
    return null;
  }

      // only sees the rest.
      void getLogInfo(HashSet<String> tokens, HashMap<String, String> logMap)
      {
        if(tokens.contains("View object name"))
        {
          logMap.put("View object name", mObjName);
          tokens.remove("View object name");
        }
        if (tokens.contains("Accessor view object name"))
        {
          logMap.put("Accessor view object name", mObjName);
          tokens.remove("Accessor view object name");
        }
        if (tokens.size() > 0 && mViewDef != null)
        {
          mViewDef.getLogInfo(tokens, logMap);
        }
      }

    XMLElement passivateDynamicInfo(XMLDocument doc)
    {
        XMLElement node = (XMLElement)doc.createElement("Dyn");
        ViewDefImpl vd = getViewDef();
        // A full-SQL definition stores one query, the user-defined one taking precedence.
        // Otherwise the entity, select, from, where and order-by parts are stored separately.
        if( vd.isFullSql() )
        {
            Node pNode = doc.createElement("Se");
            Node qNode = doc.createCDATASection("Se");
            String queryStr = getUserDefinedQuery();
            if( queryStr == null )
                queryStr = vd.getQuery();
            qNode.setNodeValue( queryStr );
            pNode.appendChild(qNode);
            node.appendChild(pNode);
        } else{
            Node pNode = doc.createElement("EO");
            Node qNode;
            EntityReference firstERef;
            if( (firstERef = vd.getEntityReference(0)) != null )
                qNode = doc.createCDATASection( firstERef.getEntityDef().getFullName());
            else
                qNode = doc.createCDATASection("%null%");

            pNode.appendChild(qNode);
            node.appendChild(pNode);
            pNode = doc.createElement("Se");
            qNode = doc.createCDATASection("Se");
            // The CDATA text passed at creation is replaced here by the real clause.
            qNode.setNodeValue(vd.mSelect != null ? vd.mSelect : "%null%");

            pNode.appendChild(qNode);
            node.appendChild(pNode);
            pNode = doc.createElement("Fr");
            qNode = doc.createCDATASection("Fr");
            qNode.setNodeValue(vd.mFrom != null ? vd.mFrom : "%null%");

            pNode.appendChild(qNode);
            node.appendChild(pNode);
            pNode = doc.createElement("Wh");
            qNode = doc.createCDATASection("Wh");
            qNode.setNodeValue( vd.mWhere != null ? vd.mWhere : "%null%");

            pNode.appendChild(qNode);
            node.appendChild(pNode);
            pNode = doc.createElement("Or");
            qNode = doc.createCDATASection("Or");
            qNode.setNodeValue(vd.getOrderByClause() != null ? vd.getOrderByClause() : "%null%");

            pNode.appendChild(qNode);
            node.appendChild(pNode);
        }
        return node;
    }

  protected void prepareForActivation(Element amNode)
  {    
  }

  protected void prepareForPassivation(Document out, Element parent)
  {    
  }

  void doPassivateSettings(XMLDocument doc, XMLElement node) {
    XMLElement customNode = (XMLElement)doc.createElement("pcud");
    prepareForPassivation(doc, customNode);
    if (customNode.getChildNodes().getLength() > 0) {
        node.appendChild(customNode);
    }
    if (mKeyModified) {
      XMLElement attrElem = (XMLElement)doc.createElement("Attrs");
      // mKeyModified implies mKeyAttrRefs is set. The key is stored as attribute indexes ("a"
      // elements), not names, so it depends on the definition's attribute order.
      ViewAttributeDefImpl[] ads = mKeyAttrRefs;
      for (int i = 0, length = ads.length; i < length; i++) {
        XMLElement idxElem = (XMLElement)doc.createElement("a");
        idxElem.appendChild(doc.createTextNode((new Integer(ads[i].mIndex)).toString()));
        attrElem.appendChild(idxElem);
       }
      node.appendChild(attrElem);
    }
    node.setAttribute("sig", (new Long(mSignature)).toString());
    if (mViewObjectKind != 0) {
      node.setAttribute("vok", String.valueOf(mViewObjectKind));
    }
    node.setAttribute("qf", (new Integer(mQueryChanged)).toString());

    // The default query mode is 2 when the definition queries through entities and 4 otherwise.
    // "qm" is written only when the current mode differs from it, so a missing "qm" means the
    // default.
    int defaultQueryMode = (getViewDef().isQueryThruEntity() ? 2 : 4);
    if (mQueryMode != defaultQueryMode) {
        node.setAttribute("qm", Integer.toString(mQueryMode));
    }
    
    if ( mViewDef.isViewLinkAccessorRetained() != isViewLinkAccessorRetained()) {
      node.setAttribute("acr", (new Boolean(isViewLinkAccessorRetained())).toString());
    }

    RowMatch rowMatch = getRowMatch();
    if (rowMatch != null) {
      appendCDATAElement(doc, node, "rm", rowMatch.getWhereClause());
    }
    ViewRowSetImpl defaultRS = getDefaultRowSetInternal();
    // The row match from view criteria is written only once the default row set holds executed
    // state.
    if(defaultRS!=null && defaultRS.hasExecutedStateToPassivate()){
      rowMatch = getRowMatchFromViewCriteria();
      if (rowMatch != null) {
        appendCDATAElement(doc,node,"vcrm", rowMatch.getWhereClause());
      }
    }
    SortCriteria[] sortCriteria = getSortCriteria();
    if (sortCriteria != null && sortCriteria.length > 0) {
      appendCDATAElement(doc, node,"sc", SortCriteriaImpl.convertSortCriteriaToOrderByString(this, sortCriteria, true, true));
    }
    String sortBy = mSortBy;
    if (sortBy != null && sortBy.length() > 0) {
        appendCDATAElement(doc,node,"So",sortBy);
    }
    String where = mWhere;
    if (where != null && where.length() > 0) {
        appendCDATAElement(doc,node,"Wh",where);
    }
    where = mOrderBy;
    if (where != null && where.length() > 0) {
        appendCDATAElement(doc,node,"Or",where);
    }
    if(mUserDefinedQuery !=null){
      appendCDATAElement(doc,node,"uq",mUserDefinedQuery);
    }
    if(mFullSqlMode !=0){
      node.setAttribute("fsm",(new Integer(mFullSqlMode)).toString());
    }
    if (mCustInfo!=null && mCustInfo.mTotalSubclassTransAttrs > 0) {
      // The flag is cleared while "tsa" records the subclass transient attribute count.
      mCustInfo.mHasSubclassTransAttrsFromPass = false;
      node.setAttribute("tsa", (new Integer(mCustInfo.mTotalSubclassTransAttrs)).toString());
    }

    //Write the named-variable values to XML
    VariableValueManager vmgr = getVariableManager();
    if (vmgr != null) {
      Element varElem = doc.createElement("vars");
      // The flag is false for view-object variables and true for row-set variables. The element is
      // appended only when something was written.
      if (vmgr.writeVarsToXML(doc, varElem, false)) {
        node.appendChild(varElem);
      }
    }
    if (mCriteriaManager != null) {
      mCriteriaManager.passivateViewCriterias(doc, node);
    }
    // passivate the selected attribute names when the select list is generated at runtime
    if (isRuntimeSelectFromGeneration() && mAttrDefs != null) {
      XMLElement attrNameElem = (XMLElement)doc.createElement("ea");
      ViewAttributeDefImpl[] ads = mAttrDefs;
      for(int i = 0, length = ads.length; i < length; i++) {
         ViewAttributeDefImpl ad = ads[i];
         if (isAttributeSelected(ad)) {
        	 XMLElement nameElem = (XMLElement)doc.createElement("an");
        	 nameElem.appendChild(doc.createTextNode(ad.getName()));
        	 attrNameElem.appendChild(nameElem);
         }
      }
      node.appendChild(attrNameElem);
      if(mNewSelectAttrNameSet!=null && mNewSelectAttrNameSet.size()>0) {
        XMLElement selectedAttrNamesElem = (XMLElement)doc.createElement("nsa");
        for(String attrName:mNewSelectAttrNameSet) {
          XMLElement selectedAttrNameElem = (XMLElement)doc.createElement("an");
          selectedAttrNameElem.appendChild(doc.createTextNode(attrName));
          selectedAttrNamesElem.appendChild(selectedAttrNameElem);
        }
        node.appendChild(selectedAttrNamesElem);
      }
    }
    // The default row set's settings go directly on this node, not in an "RS" child. Its current
    // row is passed to passivateState for the "cd" element below.
    ViewRowImpl currentRow = doPassivateSettings(null, getDefaultRowSetInternal(), doc, node, true);
    // write out those that are not default
    ViewDefImpl vdef = mViewDef;
    // These settings are written only when they differ from the view definition, so a missing
    // attribute means the definition's value.
    if(mMaxFetchSize!=vdef.getMaxFetchSize()){
      node.setAttribute("ms", (new Integer(mMaxFetchSize)).toString());
    }
    if(mFetchMode!=vdef.getFetchMode()){
      node.setAttribute("fm", (new Byte(mFetchMode)).toString());
    }
    if(mFetchSize!=vdef.getFetchSize()){
      node.setAttribute("fs", (new Short(mFetchSize)).toString());
    }
    // row management flag (manageRowsByXXX)
    if(mManageRowsByKey!=vdef.isManageRowsByKey()){
      node.setAttribute("mk", (new Boolean(mManageRowsByKey)).toString());
    }
    // write out the non-default row sets that have passivation enabled
    
    WeakVector rowSets = getRowSetsForIteration();
    for(int j = 0; j < rowSets.size(); j++) {
      ViewRowSetImpl vrs = (ViewRowSetImpl)rowSets.elementAt(j);
      // Entries can be null. The default row set is excluded because it was written above.
      if (vrs!=null && vrs.isPassivationEnabled() && !vrs.isDefaultRS()) {
         XMLElement rsNode = (XMLElement)doc.createElement("RS");
         rsNode.setAttribute("Name", vrs.getName());
         doPassivateSettings(null, vrs, doc, rsNode, false);
         node.appendChild(rsNode);
       }
    }
    // custom user data
    customNode = (XMLElement)doc.createElement("cud");
    passivateState(doc, customNode);
    if (customNode.getChildNodes().getLength() > 0) {
        node.appendChild(customNode);
    }
    // dynamic attributes, current row state and new row trackers
    customNode = (XMLElement)doc.createElement("cd");
    passivateDynamicAttributes(doc, customNode);
    passivateState(currentRow, doc, customNode);
    if(mQCs!=null){
      for(Object obj: mQCs.keySet()){
        RowFilter rf = (RowFilter)obj;
        // Values are weak references, so a collection may already have been cleared. A null
        // referent is skipped.
        WeakReference qcRef = mQCs.get(rf);
        QueryCollection qc = null;
        if(qcRef!=null)
          qc = (QueryCollection)qcRef.get();
        // A tracker is saved only if its collection is still reachable and has a tracker. A
        // skip-query collection with no row set is left out. Only RowFilterKey filters can be
        // written.
        if(qc!=null && qc.getNewRowTracker()!=null && !(qc.isSkipQuery() && findRowSetForQueryCollection(qc, false, false) == null)) {
          if(rf instanceof RowFilterKey) {
            passivateNewRowTracker(qc, (RowFilterKey)rf, doc, customNode);
          }
        }
      }
    }
    if (customNode.getChildNodes().getLength() > 0) {
        node.appendChild(customNode);
    }
  }

  XMLElement passivateParamArray(XMLDocument doc, XMLElement node, String elemName, Object[] objs) {
    return (XMLElement) JboXMLUtil.passivateParamArray(doc, node, elemName, objs);
  }

  // state comes from rsh when given, otherwise from rs.
  ViewRowImpl doPassivateSettings(RowSetStateHolder rsh, ViewRowSetImpl rs, XMLDocument doc, XMLElement node, boolean defRS) {
    ViewRowImpl currentRow = null;
    if (rs == null && rsh==null) {
      node.setAttribute("RS", "0");
      return currentRow;
    }
    IteratorStateHolder iteratorState = (rsh!=null ? rsh : getIteratorState(rs));
    RowSetStateHolder rowsetState = null;

    // RowSetImpl state
    if(rs!=null){
      rowsetState = rs.getRowSetStateHolder();
      // "ut" is the user parameter count, 0 when there are none.
      node.setAttribute("ut", ""+(rs.mUserParams==null? 0 : rs.mUserParams.size()));
      passivateParamArray(doc, node, "exFK", rs.mExecuteParamValues); 
      passivateParamArray(doc, node, "exArgs", (rs.mExecuteUserParams != null) ? rs.mExecuteUserParams.toArray():null);
      // Each filter parameter is stored as a [name, value] pair. A Variable is replaced by its
      // name so the XML holds a string.
      if (rs.mExecuteFilterParams != null) { // Save off execute filter parameters by variable name
        int paramSize = rs.mExecuteFilterParams.size();
        Object[] paramsArr = new Object[paramSize];
        for (int i = 0; i < paramSize; i++) {
          Object[] paramVal = (Object[]) rs.mExecuteFilterParams.get(i);
          String varName;
          if (paramVal[0] instanceof Variable) {
              varName = ((Variable) paramVal[0]).getName();
          } else {
              varName = (String) paramVal[0];
          }
          Object value = paramVal[1];
          paramsArr[i] = new Object[]{varName,value};
        }
        passivateParamArray(doc, node, "exFV", paramsArr); 
      }

      // Current parameters are written only when they differ from the executed ones. Otherwise
      // "da"="1" marks that they match.
      if(rs.hasParamsChanged()){
        if(Diagnostic.isOn()){
          Diagnostic.println(rs.getName()+" passivating with paramsChanged");
        }
        passivateParamArray(doc, node, "fk", rs.mParamValues);
        passivateParamArray(doc, node, "args",  rs.mUserParams.toArray());
      }
      else{
        node.setAttribute("da","1");
      }
      //Write the named-variable values to XML
      VariableValueManager vmgr = rs.getVariableManager();
      if (vmgr != null) {
        Element varElem = doc.createElement("rsvars");
        if (vmgr.writeVarsToXML(doc, varElem, true)) {
          node.appendChild(varElem); //Only append if any rs-vars have been written
        }
      }
      // passivate executed query, row match and sort criteria
      if (rs.getExecutedQuery() !=null) {
        appendCDATAElement(doc,node,"rsq", rs.getExecutedQuery());
      }
      if (rs.hasExecutedStateToPassivate()) {
        RowMatch rowMatch = rs.getExecutedRowMatch();
        if(rowMatch!=null){
          appendCDATAElement(doc,node,"rsrm", rowMatch.getWhereClause());
        }
      }
      String sortCriteria = rs.getExecutedSortCriteria();
      if(sortCriteria!=null && sortCriteria.length()>0){
        appendCDATAElement(doc,node,"exsc",sortCriteria);
      }
      // Written only when the row set has its own mode (greater than 0) that differs from the view
      // object's.
      if (rs.getQueryMode() > 0 && rs.getQueryMode() != mQueryMode) {
        node.setAttribute("exqm",(Integer.toString(rs.getQueryMode())));
      }
      if(!rs.isDefaultRS() && rs.isPassivationEnabled()){
        node.setAttribute("psv","1");
      }
      // A negative size is not written.
      if(rs.getQCSize()>=0){
        node.setAttribute("cs", Integer.toString(rs.getQCSize()));
      }
    }
    else{ // use rsh (queryparams,etc) with NULL rowset
      // currentRow is never set here
      if(Diagnostic.isOn()){
        Diagnostic.println(rsh.mRSName+" passivating with null ViewRowSetImpl (no user params)");
      }
      passivateParamArray(doc, node, "exFK", rsh.mExecuteKeyParams);
      passivateParamArray(doc, node, "exArgs", rsh.mExecuteWhereParams);
      passivateParamArray(doc, node, "exFV", rsh.mExecuteFilterParams);
      passivateParamArray(doc, node, "fk", rsh.mKeyParams);
      passivateParamArray(doc, node, "args",  rsh.mUserParams);
      // Write the named-variable values to XML
      if (rsh.mRowSet != null && rsh.mRowSet.ensureVariableManager() != null) {
        VariableValueManager vmgr = rsh.mRowSet.ensureVariableManager();
        Element varElem = doc.createElement("rsvars");
        if (vmgr.writeVarsToXML(doc, varElem, true)) {
          node.appendChild(varElem); //Only append if any rs-vars have been written
        }
      } else if (rsh.mVarsElem != null) { // copy the variables element kept in the state holder
        XMLElement varsElem = (XMLElement)doc.importNode(rsh.mVarsElem, true);
        node.appendChild(varsElem);
      }
      if(rsh.mExecuteQuery!=null){
        appendCDATAElement(doc,node,"rsq", rsh.mExecuteQuery);
      }
      if(rsh.mExecuteRowMatch!=null){
        appendCDATAElement(doc,node,"rsrm", rsh.mExecuteRowMatch.getWhereClause());
      }
      if(rsh.mExecuteSortCriteria!=null && rsh.mExecuteSortCriteria.length()>0){
        appendCDATAElement(doc,node,"exsc",rsh.mExecuteSortCriteria);
      }
      if(rsh.mDiffParamsFromXML){
        node.setAttribute("da","1");
      }
      if(rsh.mQueryMode >0){
        node.setAttribute("exqm",(Integer.toString(rsh.mQueryMode)));
      }
      if(rsh.mPassivate){
        node.setAttribute("psv","1");
      }
      if(rsh.mQCSize>=0){
        node.setAttribute("cs", Integer.toString(rsh.mQCSize));
      }
    }

    // current row key, if any
    String keyValue = null;

    // Write the current row key and range settings
    if(iteratorState!=null){
      node.setAttribute("It", "1");
      if(iteratorState.mCurrentRowKeyStr!=null){
        keyValue = iteratorState.mCurrentRowKeyStr;
      }
      // A range size of 1 and a start of -1 are defaults and are not written. For example, size 10
      // and start 20 give Sz="10" St="20".
      if(iteratorState.mRangeSize!=1){
        node.setAttribute("Sz", Integer.toString(iteratorState.mRangeSize));
      }
      if(iteratorState.mRangeStart>-1){
        node.setAttribute("St", Integer.toString(iteratorState.mRangeStart));
      }
      node.setAttribute("im",Integer.toString(iteratorState.mIterMode));
    }
    else if(rowsetState!=null){
      rowsetState.doPassivateSettings(doc,node);
      keyValue = rowsetState.mCurrentRowKeyStr;
    }
    else if(rs!=null && rs.mDefaultView != null){
      node.setAttribute("It", "1");
      // The casts go through Object because the declared types are otherwise unrelated. For an
      // entity row set, the current entity row is mapped to its view row through the default
      // iterator.
      if((Object)rs instanceof EntityRowSetImpl){
        EntityRowSetImpl ers = (EntityRowSetImpl)(Object)rs;
        EntityRowSetIteratorImpl eri = (EntityRowSetIteratorImpl)(Object)ers.getDefaultRowSetIterator();
        currentRow = (ViewRowImpl)eri.getViewRow(ers.getCurrentRow());
      }
      else{
        currentRow = (ViewRowImpl)rs.getCurrentRow();
      }
      if(currentRow!=null){
        Key k = currentRow.getKey();
        if(k!=null)keyValue = k.toStringFormat(k.isNull());
      }
      int val = rs.getRangeSize();
      if(val!=1){
        node.setAttribute("Sz", Integer.toString(val));
      }
      val = rs.getRangeStart();
      if(val>-1){
        node.setAttribute("St", Integer.toString(val));
      }
      val = rs.getIterMode();
      node.setAttribute("im",Integer.toString(val));
    }

    if(keyValue!=null){
      appendCDATAElement(doc,node,"Key", keyValue);
    }

    // Write the master key of this rs if any
    if (iteratorState!=null) {
      if(iteratorState.mMasterKey!=null){
        appendCDATAElement(doc,node,"mky", iteratorState.mMasterKey);
      }
    }
    else if(rs!=null){
      // Only the current row of the first master iterator supplies "mky". A detail with no master
      // current row gets no master key.
      boolean isDetail = (rs.mMasterViews!=null&&rs.mMasterViews.size()>0);
      if (isDetail) {
        Row masterRow = null;
        RowSetIterator[] masters = rs.getMasterRowSetIterators();
        if(masters != null && masters.length>0)
          masterRow = masters[0].getCurrentRow();
        if(masterRow!=null){
          Key masterKey = masterRow.getKey();
          if(masterKey!=null){
            String masterKeyValue = masterKey.toStringFormat(masterKey.isNull());
            if(masterKeyValue!=null){
              appendCDATAElement(doc,node,"mky", masterKeyValue);
            }
          }
        }
      }// end-if-isDetail

    }
    // forward-only, view link mode and executed state
    if(rsh!=null){
      if(rsh.mForwardOnly){
        node.setAttribute("fo", "1");
      }
      // View link mode 2 is the default and is not written.
      if(rsh.mViewLinkMode!=2){
        node.setAttribute("ac", new Byte(rsh.mViewLinkMode).toString());
      }

      if(rsh.isExecuted()){
        node.setAttribute("Ex",(rsh.isExecutedEmpty()?"empty":"1"));
      }
    }
    else{
      // rsh is null here, so rs is non-null because of the early return above.
      if(rs.isForwardOnly()){
        node.setAttribute("fo", "1");
      }
      if(rs.getViewLinkMode()!=2){
        node.setAttribute("ac", new Byte(rs.getViewLinkMode()).toString());
      }
      RowSetStateHolder rsHolder = iteratorState instanceof  RowSetStateHolder? (RowSetStateHolder)iteratorState:null;
      QueryCollection qc = rs.getQueryCollection();
      boolean isQueryExecuted = false;
      if(rowsetState!=null)
        isQueryExecuted = rowsetState.isExecuted();
      else
        isQueryExecuted = iteratorState==null && rs.isExecuted()
                        && qc!=null && qc.isExecuted();
      boolean isEmptyQuery = rsHolder!=null?rsHolder.isExecutedEmpty():rs.isExecutedEmpty();
      // && binds tighter than ||. This is executed when the holder reports non-empty execution,
      // or, with no iterator state, when both the row set and its collection are executed.
      if(rsHolder!=null && rsHolder.isExecutedNotEmpty() || isQueryExecuted){
        isQueryExecuted = true;
        //in case of nested VO (with pure-nested AM) the pfk should not be persisted
        if(((ApplicationModuleImpl)getApplicationModule()).getWorkingSetMarshaller()!=null && qc !=null && qc.getRowFilter()!=null && qc.getRowFilter().isNull()) {
          //a row set with master iterators is not marked as executed
          ArrayList al = rs.getMasterViewRowSetIteratorsList();
          if(al!=null && al.size()>0)
            isQueryExecuted=false;
        }
      }
      // "empty" takes precedence over "1".
      if(isEmptyQuery){
        node.setAttribute("Ex","empty");
      }
      else if(isQueryExecuted){
        node.setAttribute("Ex","1");
      }
    }
    return currentRow;
  }

  private void appendCDATAElement(XMLDocument doc, XMLElement node, String elem, String nodeValue) {
    Node pNode = doc.createElement(elem);
    // The section is created with the element name as placeholder text, then replaced by the real
    // value. CDATA keeps characters such as < and & in SQL fragments unescaped.
    Node qNode = doc.createCDATASection(elem);
    qNode.setNodeValue(nodeValue);
    pNode.appendChild(qNode);
    node.appendChild(pNode);
  }

    // was written, or later sections are skipped.
    void doActivateSettings(XMLElement node, NodeList nl, int index, String masterViewName) {
        clearCache();

        //---------------- pcud
        Node child = nl.item(index);
        if (child != null && child.getNodeName() == "pcud") {
            prepareForActivation((Element)child);
            index++;
            child = nl.item(index);
        } else {
            prepareForActivation((Element) null);
        }

        //---------------- Attrs - key attribute indexes
        if (child != null && child.getNodeName() == "Attrs") {
            index++;
            NodeList keyList = child.getChildNodes();
            int count = keyList.getLength();
            int[] idx = new int[count];
            try {
                // Fills idx from the last child backwards. Each child's first text node must be an
                // integer attribute index, and a non-numeric one becomes a JboException.
                for (; count > 0;) {
                    --count;
                    idx[count] = Integer.valueOf(keyList.item(count).getFirstChild().getNodeValue()).intValue();
                }
                innerSetKeyAttributeDefs(idx);
            } catch (NumberFormatException e) {
                throw (new JboException(e));
            }
            child = nl.item(index);
        }

        //---------------- Match Criteria
        if (child != null && child.getNodeName() == "rm") {
            index++;
            String clause = child.getFirstChild().getNodeValue();
            setRowMatch(new RowMatch(clause, new ServerParserHelper()));
            child = nl.item(index);
        }

        //---------------- View Criteria based Match Criteria
        if (child != null && child.getNodeName() == "vcrm") {
            index++;
            String clause = child.getFirstChild().getNodeValue();
            setRowMatchFromViewCriteria(new RowMatch(clause, new ServerParserHelper()));
            child = nl.item(index);
        }

    //---------------- Sort Criteria
    if (child != null && child.getNodeName() == "sc") {
      index++;
      String clause = child.getFirstChild().getNodeValue();
        if (clause != null && clause.length() > 0) {
            setSortCriteria(JboEnvUtil.parseSortBy(clause));
        }
      child = nl.item(index);
    }

        //---------------- SortBy
        if (child != null && child.getNodeName() == "So") {
            index++;
            setSortBy(child.getFirstChild().getNodeValue());
            child = nl.item(index);
        }

        //---------------- WhereClause
        if (child != null && child.getNodeName() == "Wh") {
            if (Diagnostic.isOn()) {
                Diagnostic.println(getName() + " activating where clause");
            }
            index++;
            setWhereClause(child.getFirstChild().getNodeValue());
            child = nl.item(index);
        }

        //---------------- OrderByClause
        if (child != null && child.getNodeName() == "Or") {
            index++;
            setOrderByClause(child.getFirstChild().getNodeValue());
            child = nl.item(index);
        }

        //---------------- UserQuery
        if (child != null && child.getNodeName() == "uq") {
            index++;
            setQuery(child.getFirstChild().getNodeValue());
            child = nl.item(index);
        }
        
        //---------------- SubclassHasTransientAttributes - subclass has transient attrs or not
            boolean subclassHasTrans = false;
            // fsm and tsa are node attributes, not child elements, so reading them does not move
            // index.
            String attr = node.getAttribute("fsm");
            if (attr != null && attr.length() > 0) {
                setFullSqlMode(Integer.valueOf(attr));
            }
            // The flag from an earlier activation is reset only when mCustInfo already exists. It
            // is set again only when tsa is greater than zero.
            if (mCustInfo != null) {
                mCustInfo.mHasSubclassTransAttrsFromPass = false;
            }
            attr = node.getAttribute("tsa");
            if (attr != null && attr.length() > 0 && Integer.valueOf(attr).intValue() > 0) {
                subclassHasTrans = true;
                getCustInfo().mHasSubclassTransAttrsFromPass = true;
            }

        //---------------- VarMaps
        if (child != null && child.getNodeName() == "vars") {
            if (Diagnostic.isOn()) {
                Diagnostic.println(getName() + " activating variables");
            }
            index++;
            VariableValueManager vmgr = ensureVariableManager();
            vmgr.readVarsFromXML((Element)child);
            child = nl.item(index);
        }

        //---------------- ViewCriteria - view criteria
        while (child != null && child.getNodeName() == "VC") {
            index++;
            ViewCriteria vc = createViewCriteria(); 
            vc.activate((XMLElement)child);
            if (Diagnostic.isOn()) {
                Diagnostic.println(getName() + " activated view criteria " + vc.getName());
            }
            putViewCriteria(vc.getName(), vc);
            child = nl.item(index);
        }

        // Dynamic attribute definitions come from the node's last child, not from the index walk.
        // This step runs before the sa/ea sections, so attribute indexes and names in those
        // sections are resolved after the dynamic definitions are activated.
        Node cdNode = node.getLastChild();
        if (cdNode != null && "cd".equals(cdNode.getNodeName())) {
            Node dynNode = cdNode.getFirstChild();
            if (dynNode != null && "Dyn".equals(dynNode.getNodeName())) {
                activateDynamicAttributeDefs(dynNode);
            }
        }

        //---------------- sa
        if (child != null && child.getNodeName() == "sa") {
            index++;
            NodeList attrList = child.getChildNodes();
            int count = attrList.getLength();
            int[] idx = new int[count];
            try {
                for (; count > 0;) {
                    --count;
                    idx[count] = Integer.valueOf(attrList.item(count).getFirstChild().getNodeValue()).intValue();
                }
                resetSelectedAttributeDefs();
                clearSelectListForActivation();
                selectAttributeDefs(idx);
                processNewSelectSetSimple();
            } catch (NumberFormatException e) {
                throw (new JboException(e));
            }
            child = nl.item(index);
        }
        //---------------- ea
        else {
            if (child != null && child.getNodeName() == "ea") {
                index++;
                NodeList attrList = child.getChildNodes();
                int count = attrList.getLength();
                String[] executedAttrList = new String[count];
                for (; count > 0;) {
                    --count;
                    executedAttrList[count] = attrList.item(count).getFirstChild().getNodeValue();
                }
                resetSelectedAttributeDefs();
                clearSelectListForActivation();
                selectAttributeDefs(executedAttrList);
                processNewSelectSetSimple();
                child = nl.item(index);
                //---------------- nsa
                if (child != null && child.getNodeName() == "nsa") {
                    index++;
                    NodeList newAttrList = child.getChildNodes();
                    int countChild = newAttrList.getLength();
                    mNewSelectAttrNameSet.clear();
                    // The entity reference names are collected in a fresh set and assigned only
                    // after the loop. The attribute name set is cleared and refilled in place.
                    Set<String> newSelectERefSet = new HashSet<String>();
                    while (countChild > 0) {
                        --countChild;
                        String attrName = newAttrList.item(countChild).getFirstChild().getNodeValue();
                        ViewAttributeDefImpl vAttrDefInstance= (ViewAttributeDefImpl)findAttributeDef(attrName);
                        EntityReference eRef = vAttrDefInstance.getEntityReference();
                        mNewSelectAttrNameSet.add(newAttrList.item(countChild).getFirstChild().getNodeValue());
                        if(eRef!=null) {
                          newSelectERefSet.add(eRef.getName());
                        }
                    }
                    child = nl.item(index);
                    mNewSelectERefSet = newSelectERefSet;
                }
                //---------------- no nsa
                else {
                    // Without nsa, both new-select sets are dropped and the query is flagged for
                    // runtime SQL generation.
                    mNewSelectAttrNameSet = null;
                    mNewSelectERefSet = null;
                    mQueryChangedForRuntimeSQLGeneration = true;
                } // end nsa
            } // end ea
        } //end if child 

        attr = node.getAttribute("fo");
        if (attr.length() > 0) {
            setForwardOnly("1".equals(attr));
        }

        //automatic view criterion use, has to be after view criteria activation
        attr = node.getAttribute("avcs");
            if (attr!=null && attr.length()>0) {
            String[] appVCNames = JboXMLUtil.deserializeStrings(attr);
            setApplyViewCriteriaNames(appVCNames);
            // Runs after the applied view criteria names are set.
            mCriteriaManager.setPartiallyResolvedInternal();
            }

        // All numeric node attributes are parsed in one block. Any malformed value surfaces as a
        // JboException wrapping the NumberFormatException. An empty attribute leaves the current
        // field value unchanged.
        try {
            attr = node.getAttribute("sig");
            if (attr.length() > 0) {
                mSignature = Long.valueOf(attr).longValue();
            }

            attr = node.getAttribute("vok");
            if (attr.length() > 0) {
                mViewObjectKind = Integer.valueOf(attr);
            }

            attr = node.getAttribute("qf");
            if (attr.length() > 0) {
                int flag = Integer.valueOf(attr).intValue();
                // Bits are OR-ed into any already set, so activation never clears a query-changed
                // flag. For example, a current value of 1 with qf="2" gives 3.
                mQueryChanged |= flag;
            }
            attr = node.getAttribute("qm");
            if (attr.length() > 0) {
                mQueryMode = Integer.parseInt(attr);
            }

            attr = node.getAttribute("ms");
            if (attr != null && attr.length() > 0) {
                setMaxFetchSize(Integer.valueOf(attr));
            }

            attr = node.getAttribute("acr");
            if (attr.length() > 0) {
                setViewLinkAccessorRetained(Boolean.valueOf(attr));
            }

            attr = node.getAttribute("fm");
            if (attr.length() > 0) {
                mFetchMode = Byte.valueOf(attr);
            }

            attr = node.getAttribute("fs");
            if (attr.length() > 0) {
                mFetchSize = Short.valueOf(attr);
            }

          attr = node.getAttribute("mk");
          if (attr.length() > 0) {
            mManageRowsByKey = Boolean.valueOf(attr).booleanValue();
          }
        } catch (NumberFormatException nfe) {
            throw (new JboException(nfe));
        }

        //---------------- RowSets
        if (Diagnostic.isOn()) {
            Diagnostic.println(getName() + " activating RowSetStateHolders");
        }
        RowSetStateHolder rsHolder = null;
        // When RS is absent, the helper consumes the default row set's child sections starting at
        // child and returns the index of the first section it did not consume.
        if ((attr = node.getAttribute("RS")).length() == 0) {
            //no RS attribute: the default row set's state is stored on this node
            rsHolder = new RowSetStateHolder(getDefaultRowSet());
            index = doActivateSettings(rsHolder, node, nl, child, index, masterViewName);
        }

        if (index > 0) {
            child = nl.item(index);
        }
        // Zero or more RS elements, each for one named row set, which is created if not found.
        // Each is parsed from its own children starting at 0 with no master view name. The outer
        // index moves by one per RS element.
        while (child != null && child.getNodeName() == "RS") {
            String name = ((XMLElement)child).getAttribute("Name");
            ViewRowSetImpl rs = (ViewRowSetImpl)findRowSet(name);
            if (rs == null) {
                rs = (ViewRowSetImpl)createRowSet(name);
            }
            NodeList rsNodes = child.getChildNodes();
            doActivateSettings(new RowSetStateHolder(rs), (XMLElement)child, rsNodes, rsNodes.item(0), 0, null);
            index++;
            child = nl.item(index);
        }

        //---------------- CustomData
        if (child != null && child.getNodeName() == "cud") {
            activateState((Element) child);
            index++;
            child = nl.item(index);
        } else {
            
            activateState((Element) null);
        }
    }

    /*
     * Sets the select flag of an attribute instance, transiently.
     * The view definition's own attribute must not be changed.
     */    
    private void setAttributeSelectedTransient(ViewAttributeDefImpl attr, boolean b) {
        ViewAttributeDefImpl vAttrDefUniversal = (ViewAttributeDefImpl)mViewDef.lookupAttributeDef(attr.getName());
        if (attr == vAttrDefUniversal) {
            throw new JboException("ViewDef attribute's select flag should not be changed.");    
        }
        attr.setSelectedTransient(b);
    }

    // clear select bits before applying XML activation
    private void clearSelectListForActivation() {
        synchronized (getSyncLock()) {
            AttributeDef[] attrs = getAttributeDefs();
            if (attrs != null) {
                boolean isVOManagedAttrSelection = JboEnvUtil.Compatibility.ViewObject_AttributeSelectionType.isOn(this);
                for (int i = 0; i < attrs.length; i++) {
                    if (isAttributeSelected(attrs[i])) {
                        // Clone the viewdef attr before changing its selection
                        if (!isVOManagedAttrSelection) {
                            attrs[i] = ensureCloned((ViewAttributeDefImpl)attrs[i]);
                        }
                        performAttributeSelection((ViewAttributeDefImpl)attrs[i], 2, false);
                    }
                }
                mNewSelectAttrNameSet.clear();
            }
        }
    }

    static Object[] activateParams(XMLElement child) {
        return JboXMLUtil.activateParams(child);
    }

    // the holder's value as is, except ut, which becomes -1.
    static int doActivateSettings(RowSetStateHolder rsHolder, XMLElement node, NodeList nl, Node child, int index, String masterViewName) {
        String attr = node.getAttribute("fo");
        if (attr.length() > 0) {
            rsHolder.mForwardOnly = "1".equals(attr);
        }

        attr = node.getAttribute("ac");
        if (attr.length() > 0) {
            rsHolder.mViewLinkMode = new Byte(attr);
        }

        attr = node.getAttribute("Ex");
        if (attr.length() > 0) {
            // Any Ex value other than "empty" is taken as all.
            rsHolder.mExecuted = "empty".equals(attr) ? ViewRowSetImpl.ExecuteState.empty : ViewRowSetImpl.ExecuteState.all;
        }

        attr = node.getAttribute("exqm");
        if (attr.length() > 0) {
            rsHolder.mQueryMode = Integer.parseInt(attr);
        }

        attr = node.getAttribute("psv");
        if (attr.length() > 0) {
            rsHolder.mPassivate = "1".equals(attr);
        }

        attr = node.getAttribute("ut");
        if (attr.length() > 0) {
            rsHolder.mUserParamCount = new Integer(attr);
        } else {
            // A count of -1 marks that no ut attribute was stored.
            rsHolder.mUserParamCount = -1; // no value found
        }

        //---------------- exFK
        if (child != null && child.getNodeName() == "exFK") {
            index++;
            Object[] objs = activateParams((XMLElement)child);
            rsHolder.mExecuteKeyParams = objs;
            child = nl.item(index);
        }

        //---------------- exArgs
        if (child != null && child.getNodeName() == "exArgs") {
            index++;
            Object[] objs = activateParams((XMLElement)child);
            rsHolder.mExecuteWhereParams = objs;
            child = nl.item(index);
        }
        
        //---------------- exFV
        if (child != null && child.getNodeName() == "exFV") {
            index++;
            Object[] objs = activateParams((XMLElement)child);
            rsHolder.mExecuteFilterParams = objs;
            child = nl.item(index);
        }


        //---------------- fk
        if (child != null && child.getNodeName() == "fk") {
            index++;
            Object[] objs = activateParams((XMLElement)child);
            rsHolder.mKeyParams = objs;
            rsHolder.mDiffParams = true;
            child = nl.item(index);
        } else {
            attr = node.getAttribute("da");
            if (attr.length() != 0) {
                rsHolder.mDiffParamsFromXML =  true;
            } else if (rsHolder.mExecuteKeyParams != null && rsHolder.mExecuteKeyParams.length > 0) {
                rsHolder.mDiffParams = true;
            }
        }

        //---------------- args
        if (child != null && child.getNodeName() == "args") {
            index++;
            Object[] objs = activateParams((XMLElement)child);
            rsHolder.mUserParams = objs;
            rsHolder.mDiffParams = true;
            child = nl.item(index);
        } else {
            attr = node.getAttribute("da");
            if (attr.length() != 0) {
                rsHolder.mDiffParamsFromXML = true;
            } else if (rsHolder.mExecuteKeyParams != null && rsHolder.mExecuteKeyParams.length > 0) {
                rsHolder.mDiffParams = true;
            }
        }

        //---------------- rsvars
        Element varsElem = null;
        // The rsvars element is kept until the end and is then applied to the row set, or stored
        // in the holder if there is none.
        if (child != null && child.getNodeName() == "rsvars") {
            index++;
            varsElem = (Element)child;
            child = nl.item(index);
        }

        //---------------- rsq
        if (child != null && child.getNodeName() == "rsq") {
            index++;
            rsHolder.mExecuteQuery = child.getFirstChild().getNodeValue();
            child = nl.item(index);
        }

        //---------------- rsrm
        if (child != null && child.getNodeName() == "rsrm") {
            index++;
            attr = child.getFirstChild().getNodeValue();
                rsHolder.mExecuteRowMatch = new RowMatch(attr, new ServerParserHelper());
            child = nl.item(index);
        }
        
        //---------------- exsc
        if (child != null && child.getNodeName() == "exsc") {
          index++;
          rsHolder.mExecuteSortCriteria = child.getFirstChild().getNodeValue();
          child = nl.item(index);
        }

        rsHolder.mMasterViewName = masterViewName;
        // Key
        attr = node.getAttribute("It");
        // With It present, the current key, master key and range settings are read. Without it,
        // range state is derived unless the system property jbo.deriveRangeSizeOnActivation is
        // exactly "false".
        if (attr.length() > 0) {
            ViewRowImpl r = null;
            String keyStr = null;
            if (child != null && child.getNodeName() == "Key") {
                index++;
                rsHolder.mCurrentRowKeyStr = child.getFirstChild().getNodeValue();
                child = nl.item(index);
            }
            if (child != null && child.getNodeName() == "mky") {
                index++;
                rsHolder.mMasterKey = child.getFirstChild().getNodeValue();
                child = nl.item(index);
            }
            attr = node.getAttribute("Sz");
            if (attr.length() > 0) {
                rsHolder.mRangeSize = new Integer(attr);
            }
            attr = node.getAttribute("St");
            if (attr.length() > 0) {
                rsHolder.mRangeStart = new Integer(attr);
            }
            attr = node.getAttribute("im");
            if (attr.length() > 0) {
                rsHolder.mIterMode = Integer.valueOf(attr).intValue();
            }
            attr = node.getAttribute("cs");
            if (attr.length() > 0) {
                rsHolder.mQCSize = new Integer(attr);
            }
        } 
        else if (!"false".equals(System.getProperty("jbo.deriveRangeSizeOnActivation"))) {
            rsHolder.initStateForActivation();
        }
        //Activate the row set states
        if (rsHolder.mRowSet != null) {
            rsHolder.activateRowSet(rsHolder.mRowSet, varsElem);
        } else {
            // no row set yet: keep the activated vars in the holder
            rsHolder.saveVariables(varsElem);
        }
        // The caller continues reading at this index.
        return index;
    }

    protected void resetSession() {
    }

    // lets you turn off passivation
    public void setPassivationEnabled(boolean enabled) {
        // Checked as bPassivate; false turns passivation off for this view object.
        bPassivate = enabled;
    }

    public boolean isPassivationEnabled() { return bPassivate;  }

    // [entityKey[1], entityKey[0]].
    Key getKeyFromEntityKey(String entityDefName, Key entityKey) {
        if (entityKey == null) {
            return null;
        }

        AttributeDef[] voKeys = getKeyAttributeDefs();
        int voKeyCount = voKeys.length;
        Object[] voKeyVals = new Object[voKeyCount];

        EntityDefImpl eDef = EntityDefImpl.findDefObject(entityDefName);
        AttributeDefImpl[] eDefKeys = eDef.getPrimaryKeys();
        int eDefKeyCount = eDefKeys.length;
        
        for (int i = 0; i < voKeyCount; i++) {
            voKeyVals[i] = null;
            ViewAttributeDefImpl voAttr = (ViewAttributeDefImpl) voKeys[i];
            for (int j = 0; j < eDefKeyCount; j++) {
                if (voAttr.getReferenceAttribute() == eDefKeys[j]) {
                    voKeyVals[i] = entityKey.getAttribute(j);
                }
            }
        }

        return new Key(voKeyVals);
    }

    // The loop stops counting at the second participant.
    boolean hasSingleUpdateParticipant() {
        boolean retval = true;
        EntityReference[] refs = mViewDef.getEntityReferences();
        if (refs != null) {
            if (refs.length > 1) {
                int size = 0;
                for (int i = 0; i < refs.length && size < 2; i++) {
                    if (refs[i].isInsertParticipant()) {
                        size++;
                    }
                }
                retval = size<2;
            }
        }
        return retval;
    }

    // delegate to vo.default rowset 
    public Row[] getFilteredRows(RowQualifier qualifier) {
        return getDefaultRowSet().getFilteredRows(qualifier);
    }

    public Row[] getFilteredRowsInRange(RowQualifier qualifier) {
        return getDefaultRowSet().getFilteredRowsInRange(qualifier);
    }

    @Override
    public Row[] getFilteredRows(String attrName, Object attrValue) {
        return getDefaultRowSet().getFilteredRows(attrName, attrValue);
    }

    @Override
    public Row[] getFilteredRowsInRange(String attrName, Object attrValue) {
        return getDefaultRowSet().getFilteredRowsInRange(attrName, attrValue);
    }

    // key attribute count is returned.
    private Object[] getDefaultKeyValues(RowSetImpl rs){
      AttributeDefImpl[] keyAttrDefs = (AttributeDefImpl[])getKeyAttributeDefs();
      Object[] defKeyVals = null;
      try {      
         // Get key from new row
        Row initRow = rs.createRow();
        defKeyVals = initRow.getKey().getKeyValues();
        initRow.remove();
      } catch (TooManyObjectsException je) {
          // temporary row could not be created; fall back to empty key values
          Diagnostic.println("ViewObject.updateRowSetFromXML - temp. row create failed!"); 
      }
      if(defKeyVals==null){
        defKeyVals = new Object[keyAttrDefs.length];
      }
      return defKeyVals;        
    }

  // the old one. Without a reader, a "<tag>-Old" child takes precedence over the plain tag.
  private boolean readKeyAttributes(XmlDocumentReader documentReader, Element rowElt, AttributeDefImpl[] keyAttrs, Object[] keyAttrValues)
    {
      boolean oldKey = false;        
      for (int i=0; i < keyAttrs.length; i++)
      {
        Object oldKeyContent = null;
        Object keyContent = null;
        if (documentReader != null)
        {
          Element el = documentReader.getChildElement(rowElt,
                                                      keyAttrs[i].getXMLElementTag(), 0);        
          if (el != null)
            keyContent = keyAttrs[i].getXMLContentValue(el, false);                  
          Element oldKeyElement = documentReader.getChildElement(rowElt,
                                                      keyAttrs[i].getXMLElementTag(), 1);
          if (oldKeyElement != null)
          {
            oldKeyContent = keyAttrs[i].getXMLContentValue(oldKeyElement, false);                  
        
            // The old value replaces the current one only when both exist and differ. An old value
            // equal to the current one leaves the flag false.
            if ((oldKeyContent != null) && (keyContent != null) && !keyContent.equals(oldKeyContent))
            {
              oldKey = true;
              keyContent = oldKeyContent;                     
            }           
          }         
          // This is always assigned, so a missing element stores null.
          keyAttrValues[i] = keyContent;
        }
        else
        {
          // This path casts rowElt to XMLElement, so other Element implementations throw
          // ClassCastException. When neither tag exists, keyAttrValues[i] is left as it was.
          NodeList nl = ((XMLElement)rowElt).getChildrenByTagName(keyAttrs[i].getXMLElementTag() + "-Old");
          if (nl.getLength() == 0)
          {
            nl = ((XMLElement)rowElt).getChildrenByTagName(keyAttrs[i].getXMLElementTag());
            if (nl.getLength() > 0)
            {
              keyContent = keyAttrs[i].getXMLContentValue((Element)nl.item(0), false);
              keyAttrValues[i] = keyContent;
            }
          }
          else
          {
              keyContent = keyAttrs[i].getXMLContentValue((Element)nl.item(0), false);
              keyAttrValues[i] = keyContent;
              oldKey = true;
          }

        }
      }
     
      return oldKey;
  }

  /**
   * Like getSubclassDef(ViewDefImpl viewDef)
   * Given the subclassed viewDef which focusses on just this voImpl's entities, returns the
   * ServerViewObjectSubclassDef definition matching view attributes focussing on just the entity attrs in the current
   * VO impl class.
   */
  public StructureDef getSubclassDefFromStructureDef(StructureDef viewDef)
  {
   if (viewDef instanceof ViewDefImpl)
   {
      return getSubclassDef((ViewDefImpl)viewDef);
   } 
   return null;
  }

  public StructureDef getSubclassDef(ViewDefImpl viewDef) {
    //
    // This attempts to reconstruct the ViewDef structure by integrating all the changes that
    // were done via view personalization. This is for the cases when the RowSetIterator
    // has to follow a viewDef different than the one used to construct the primary
    // rowset that it is iterating over. In that case it needs to construct a view def
    // and hence a row structure that meets the correct view definition.
    //
    if (viewDef == null)
    {
      return this;
    }

    // The lines below read mCustInfo directly, so this getCustInfo() call must leave mCustInfo
    // set.
    if (getCustInfo().mSubclassDefs == null)
    {
      mCustInfo.mSubclassDefs = new HashMap(4);
    }
    // This caches one subclass def per ViewDefImpl. The transient counters below grow only on a
    // cache miss, so each view def is counted once.
    Object o = mCustInfo.mSubclassDefs.get(viewDef);
    ArrayList modAttrDefs = null;
    if (o == null)
    {
      // Ensure view link accessors for this this voi's viewdef are processed into mChangedAttrDefs
      processViewLinkAccessors(viewDef.getAttributeDefs());

      // With no changed attributes, modAttrDefs stays null and the subclass def gets a null list.
      if (mCustInfo.mChangedAttrDefs != null)
      {
        AttributeDef[] attrDefs = viewDef.getAttributeDefs();

        // Clone the attribute array for changes
        modAttrDefs = new ArrayList(attrDefs.length + mCustInfo.mChangedAttrDefs.size());

        for (int j=0; j<attrDefs.length; j++)
        {
          modAttrDefs.add(attrDefs[j]);
        }

        for (int j=0; j<mCustInfo.mChangedAttrDefs.size(); j++)
        {
          ViewAttributeDefImpl changedAttrDef = (ViewAttributeDefImpl)mCustInfo.mChangedAttrDefs.get(j);
          // Determine if it exists in the original definition
          ViewAttributeDefImpl subAttrDef = null;
          // Changed attributes match originals by name. A match is replaced by a clone so the view
          // def's shared attribute def is never mutated.
          for (int k = 0; k < modAttrDefs.size(); k++)
          {
            ViewAttributeDefImpl attrDef = (ViewAttributeDefImpl)modAttrDefs.get(k);
            // Compare by attrdef name
            if (attrDef.getName().equals(changedAttrDef.getName()))
            {
              // Attribute exists - make a copy before changing it
              ViewAttributeDefImpl attrDefCopy = new ViewAttributeDefImpl();
              attrDefCopy.cloneAttribute(attrDef);
              modAttrDefs.set(k, attrDefCopy);
              subAttrDef = attrDefCopy;
              subAttrDef.setForRuntime();	// Mark it runtime attribute so it doesn't try to resolve base attrdef
                                          // This is for a 'subclass' of the voidef which merely changes their attribute properties
              break;
            }
          }
          // Add the changed attribute
          if (subAttrDef == null)
          {
            subAttrDef = new ViewAttributeDefImpl();
            subAttrDef.cloneAttribute(changedAttrDef);
            // An appended attribute's index equals its position at the end of the list.
            subAttrDef.setIndex(modAttrDefs.size());
            subAttrDef.setForRuntime();
            modAttrDefs.add(subAttrDef);
          }
          else
          {
            // Attribute kind is not part of attribute def
            // Attribute kind is special - subclasses can only move an entity attr to transient
            if (changedAttrDef.getAttributeKind() == 99)
            {
              subAttrDef.setAttributeKind((byte) 99);
            }

            PDefAttribute pAttr;
            // Apply any changes
            if ((pAttr = changedAttrDef.getPDefObject()) != null)
            {
              pAttr.applyAttributePersonalization(subAttrDef);
            }
          }
        }
      }

      o = new ServerViewObjectSubclassDef(this, viewDef, modAttrDefs, 
                                          viewDef.getCalculatedAttributeCount() + mCustInfo.mCustomCalcAttrCount,
                                          viewDef.getCollectionStorageAttributeCount() + mCustInfo.mCustomCollStorageAttrCount);
      mCustInfo.mSubclassDefs.put(viewDef, o);
      mCustInfo.mTotalSubclassTransAttrs += (viewDef.getCalculatedAttributeCount() + viewDef.getCollectionStorageAttributeCount());
      mCustInfo.mTotalSubclassCollStorageAttrCount += viewDef.getCollectionStorageAttributeCount();
    }

    return (StructureDef)o;
  }

  protected void bindParametersForCollection(QueryCollection qc,
                                      Object[] params,
                                      PreparedStatement stmt)
    throws SQLException
  {
    // The trace is printed only while diagnostics are on and the collection is open.
    if (Diagnostic.isOn() && qc != null && !qc.isClosed())
    {
      Diagnostic.println("Bind params for ViewObject: "+qc.getViewObjectImpl().getFullLoggingName());
      if (!qc.getRowSetImpl().isDefaultRS())
        Diagnostic.println("For RowSet : "+qc.getRowSetImpl().getName());    
    }
    
    if (stmt != null)
    {
      // Prepared statement is not null (there is a statement to bind to)
      int bindingStyle = getBindingStyle();

      // checks if bind params are CLOB
      params = resolveClobDomainParams(params,qc,bindingStyle);

      getSQLBuilder().bindParametersForStmt(bindingStyle, params, stmt);

    }
    // Support for range paging bind parameters
    if (qc != null && qc.isRangePaging())
    {
      int begIndex = qc.mPageStart,
          rangeSize = qc.mPageSize,
          rangePagingCacheFactor = qc.mRangePagingCacheFactor,
          collSize = qc.getCollectionSize();
      
      // In incremental mode the bind window slides forward instead of staying anchored at the page
      // start. For example, with page size 10, cache factor 4, cache start 0, 15 rows cached and
      // bind low 0, the first branch binds from 15 with a size of 40 - 15 = 25, and bind high
      // becomes 41.
      if (qc.isRangePagingIncr())
      {
        // for RANGE_PAGING_INCR mode, the bind range is sliding
        // rather than anchoring at collstart
        if (qc.mCacheStart + collSize >= qc.mBindLow)
        {
          // requesting rows beyond the low threshold of the bind range
          // need to bind a new range that captures the current cache
          // fully but also extends beyond the current cache restricted
          // by the max capacity of prefetch*cachefactor
          begIndex = qc.mCacheStart + collSize;  // advance by the no. of current cache size
          // don't exceed the rangesize (prefetch*cachefactor)
          rangeSize = rangeSize*rangePagingCacheFactor - collSize;
        }
        else
        {
          // The window is the gap between cache start and page start. A negative gap means nothing
          // is cached yet, so it binds 0. A gap above pageSize*factor is capped there. Anything
          // else tops the cache up to pageSize*factor. The page start is then kept as the new
          // cache start.
          rangeSize = qc.mCacheStart - qc.mPageStart;
          // do we need to bind a full rangesize?
          if (rangeSize < 0)
          {
            // initial binding scenario
            rangeSize = 0;
          }
          else if (rangeSize > qc.mPageSize*rangePagingCacheFactor)
            // making sure the size is within the range (rare)
            rangeSize = qc.mPageSize*rangePagingCacheFactor;
          else
            rangeSize = qc.mPageSize*rangePagingCacheFactor - collSize;
          // now preserve the old value of current cache size
          qc.mCacheStart = qc.mPageStart;   
        }
        // This will store the new bind range parameters for the high/low
        // range check to be performed later by the SQLBuilder
        qc.mBindLow = begIndex;  // this retains the minimum bind position
        // The SQLBuilder checks later requests against bindLow and bindHigh to decide whether a
        // fresh bind is needed. The +1 makes the upper limit exclusive of the last bound position.
        qc.mBindHigh = begIndex+rangeSize+1; // this is the upper limit of the bind range
      }

      // JDBC positions are 1-based, so the paging values go right after the last user parameter.
      // With 3 params they start at position 4, and with null params at position 1. The CLOB step
      // above keeps the array length, so the count still holds.
      qc.getViewObjectImpl().bindRangePagingParams(stmt,
                                                   // first bind var # past real params
                                                   (params!=null?params.length:0)+1,
                                                   begIndex,
                                                   rangeSize);
    }
  }

  /**
   * check if the params at bind positions are of type ClobDomain and create tmp clob
   * bind var for those params
   * @noinspection JDBCResourceOpenedButNotSafelyClosed
   */
  private Object[] resolveClobDomainParams(Object[] params, QueryCollection qc,int bindingStyle)
  {
    // new params which are resolved with tempclob
    if (params!=null)
    {
      Object[] newParams     = null;
      for (int i=0;i<params.length;i++)
      {
        // Under binding style 2, each param is an Object[] pair whose element [1] holds the value.
        // Any other style holds the value directly.
        Object value = bindingStyle!=2?params[i]:((Object[])params[i])[1];
        if (value instanceof ClobDomain)
        {
          // The array is cloned only once a ClobDomain is found, so the caller's array is never
          // rewritten. With no CLOBs, the same array comes back.
          newParams = (Object[])params.clone(); // clone used to preserve the old types until update is successful
          break;
        }
      }
      if (newParams!=null)
      {
        ApplicationModuleImpl am = getRootApplicationModule();
        Transaction trans = am.getTransaction();
        // With a transaction that is not a DBTransactionImpl, the clone is returned with its
        // ClobDomain values unchanged.
        if (trans instanceof DBTransactionImpl)
        {
          Connection conn = ((DBTransactionImpl)trans).getJdbcConnection();
          for (int i = 0; i < params.length; i++)
          {
            Object value = bindingStyle != 2 ? params[i] : ((Object[])params[i])[1];

            if (value instanceof ClobDomain)
            {
              // get temporary clob used in bind variables for update on DB
              OracleClob newValue = ((ClobDomain)value).getTempClobBindVarVal(conn); 
              // null will be resolved by by prepared statement
              boolean isTemporary = false;
              if(newValue != null){    
                try 
                {
                  isTemporary = newValue.isTemporary();
                } 
                catch (SQLException e) 
                {
                  // A failure while checking the CLOB is rethrown as an unchecked JboException.
                  throw new JboException(e);
                }
              }
              if (qc!=null && isTemporary)
              {
                //keep track of tmp clob used in bind variables for later use
                qc.addTmpClobBindVarVal(newValue);
              }
              // set new values
              if (bindingStyle != 2)
              {
                newParams[i] = newValue;
              }
              else
              {
                // A new pair is built instead of writing into the shared pair, which keeps
                // params[i] untouched.
                Object[] newParam = new Object[2];
                newParam[0] = ((Object[])params[i])[0];
                newParam[1] = newValue;
                newParams[i] = newParam;                    
              }
            }
          }
        }
        params = newParams;
      }
      return params; 
    }
    return params;
  }

  public Object getRowMatchBindValue(Row row, String varName)
  {
    char ch = varName.charAt(0);
    ViewRowImpl vrow = (ViewRowImpl)row;
    QueryCollection qc = vrow.getQueryCollection();
    // as row to row can have different collections, using value based 
    // rather than mode based to get the value
    Object retVal  = vrow.getRowMatchBindValueNoVarMgr(varName);
    // A name starting with a digit is positional, so it is never looked up in the row set's
    // variable manager. An empty name throws from charAt.
    if (retVal == null && (ch < '0' || ch > '9'))
    {
      // Now check on RS Variable Manager
      return qc.getRowSetImpl().ensureVariableManager().getVariableValue(varName);
    }
    else
      return retVal;
  }

  public boolean hasRowMatchBindValue(Row row, String varName)
  {
    char ch = varName.charAt(0);
    ViewRowImpl vrow = (ViewRowImpl)row;
    QueryCollection qc = vrow.getQueryCollection();

    // Positional names, and names the row itself resolves, report true without consulting the
    // variable manager.
    if (!vrow.hasRowMatchBindValueNoVarMgr(varName) && (ch < '0' || ch > '9'))
    {
      // Now check on RS Variable Manager
      return ((qc.getRowSetImpl().ensureVariableManager().lookupVariable(varName) != null));
    }
    return true;
  }

  @Override
  public RowSet deepCopy(HashMap voAttrMap,long options)
  {
    return getDefaultRowSet().deepCopy(voAttrMap,options);
  }

  /**
   * Set the executed flag to false
   *
   */
  @Override
  public void resetExecuted()
  {
    getDefaultRowSet().resetExecuted();
  }

  /**
   * Builds the effective date "join" conditions for the from clause of the query
   * in the case when ANSI joins are used
   * 
   * @param fromClause The from clause to add the join conditions to
   * @param noUserParams The current count of user params
   */
  protected int buildEffectiveDateFromClauseFragment(StringBuffer fromClause, int noUserParams)
  {    
    EntityReference[] eRefs = mViewDef.getEntityReferences();
    int bindIndex = noUserParams;
    boolean isAnsiJoins = mViewDef.isAnsiJoinSyntaxUsed();
    String effDtBindVarName = "SysEffectiveDateBindVar";
    for (int i=0; i < eRefs.length; i++)
    {
      boolean isOuterParticipant = ViewDefImpl.isEntityOuterJoinParticipant(eRefs, i);
      if (eRefs[i].isEffectiveDated() && isEntityReferenceSelected(eRefs[i]) && isOuterParticipant && isAnsiJoins)
      {
        // The usage name goes into the pattern unescaped, so any regex metacharacters in it act as
        // pattern syntax. DOTALL lets ".*" cross line breaks in the generated from clause.
        Pattern eRefOnClausePattern = Pattern.compile(".* JOIN .* "+ eRefs[i].getName() +"\\s* ON\\s*\\(.*\\).*", Pattern.DOTALL);
        Matcher matcher = eRefOnClausePattern.matcher(fromClause);
        if (matcher.matches())
        {
          StringBuffer effDtClause = new StringBuffer();
          // Each match consumes bind positions in entity-reference order. The returned index is
          // where the next bind variables must start.
          bindIndex = ViewDefImpl.buildEffectiveDateClauseFragment(effDtClause, eRefs[i], effDtBindVarName, bindIndex, false, getBindingStyle(), getSQLBuilder());                        
          effDtClause.insert(0, " AND ");
          // Because matches() spans the whole clause, end() is its length, and the fragment lands
          // just before the last character. This relies on the usage's ON condition closing with
          // the clause's final ')'. For example, "A JOIN B ON (A.X = B.X)" becomes "A JOIN B ON
          // (A.X = B.X AND ...)".
          fromClause.insert(matcher.end()-1, effDtClause);
        }                                
      }    
    }
    return bindIndex;
  }

  /**
   * This is the where clause generation for the effective dated entity usages
   */
  protected int buildEffectiveDateWhereClauseFragment(StringBuffer effDtClause,
                                                      int noUserParams)
  {
    // in generated view objects the effective date clause are added during code-genereation
    if ("true".equals(mViewDef.getProperty("EFFDT_CLAUSE_GEN_IN_VIEW_DEF")))
    {
      // The clause is already generated into the view def, so no bind positions are consumed.
      return noUserParams;
    }
    
    EntityReference[] eRefs = mViewDef.getEntityReferences();
    int bindIndex = noUserParams;

    // count the number of eff dated entity reference usages selected
    // as this determines if we should convert the where clause to an or clause
    // which is required for the left outer join case
    int numOfSelectedERefs = 0;
    // The first pass only counts, so the second pass can fill an array of exact size. Both passes
    // must use the same condition.
    for (int i=0; i < eRefs.length; i++)
    {
      if (isEntityReferenceSelected(eRefs[i]) && eRefs[i].isEffectiveDated())
        ++numOfSelectedERefs;
    }
    if (numOfSelectedERefs > 0)
    {
      EntityReference[] selectedRefs = new EntityReference[numOfSelectedERefs];
      numOfSelectedERefs = 0;
      for (int i=0; i < eRefs.length; i++)
      {
        if (isEntityReferenceSelected(eRefs[i]) && eRefs[i].isEffectiveDated())
          selectedRefs[numOfSelectedERefs++] = eRefs[i];
      }
      bindIndex = ViewDefImpl.buildEffectiveDateWhereClauseFragment(null, effDtClause, noUserParams, mViewDef, getSQLBuilder(), selectedRefs, getBindingStyle());      
    }
    
    return bindIndex;
  }

  /**
   * Determine if there are any entity usages in the view object
   * that are effective dated, are selected, and have proper attribute
   * configuration for query. Used by view row impl to determine if it
   * should try to copy over effective date filtering info
   */
  int getEffectiveDateEntityCountForFilter()
  {
    int count = 0;
    ViewDefImpl vDef = getViewDef();
    if (isEffectiveDated())
    {
      EntityReference[] eoRefs = vDef.getEntityReferences();
      for (int i=0; i < eoRefs.length; i++)
      {
        if (eoRefs[i].isEffectiveDated() && isEntityReferenceSelected(eoRefs[i]))
        {
          EntityDefImpl eoDef = eoRefs[i].getEntityDef();
          AttributeDefImpl eoStartEffDtAttr = eoDef.getEffectiveStartDateAttr();
          AttributeDefImpl eoEndEffDtAttr = eoDef.getEffectiveEndDateAttr();
          // A usage counts only when both its start and end date attributes are mapped into this
          // view object.
          if (eoRefs[i].findViewAttrDefByBaseAttrName(eoStartEffDtAttr.getName(), eoStartEffDtAttr) != null &&
              eoRefs[i].findViewAttrDefByBaseAttrName(eoEndEffDtAttr.getName(), eoEndEffDtAttr) != null)
          {
            ++count;
          }
        }
      }
    }
    return count;
  }

 /**
  * Find a row whose key matches the key value
  * Note: it is up to the developer to ensure that exactly one row of data is returned.
  *
  * @param key, required, The key to find
  *
  * @return Row[], may be null.
  *
  */
  @Concealed
  public Row[] findDateEffectiveRowByKey(Key key) {
    return getDefaultRowSet().findDateEffectiveRowByKey(key);
  }

  ViewAttributeDefImpl getViewLinkDstAttrForSrcAttrIndex(int index)
  {
    // The mDstAttributes array contains the destination attributes only of the source attributes which
    // trigger a refresh. The length of the list, however, is important. Need to take into effective date
    // filters.
    int offsetIndex = 0;
    if (isEffectiveDated())
    {
      int effDtEntityRefs = getEffectiveDateEntityCountForFilter();
      // For example, two qualifying usages and source index 3 read element 2*2 + 3 = 7.
      offsetIndex = effDtEntityRefs * 2 ; // Having two attributes for each effective date usage
    }
    return (ViewAttributeDefImpl)mDstAttributes.get(offsetIndex + index);
  }

  /**
   * Return the internal sort criteria used when sorting is done in database. Note
   * however that these criteria is only valid for non datastructure queries, such
   * as JDBC ones (e.g. SQL stmts).
   */
  public SortCriteria[] getDBSortCriteria() {
    return mDBSortCriteria;
  }

  /**
   * Sets the internal sort criteria used when sorting is done in database. Note
   * however that these criteria is only valid for non datastructure queries, such
   * as JDBC ones (e.g. SQL stmts).
   */
  @Override
  public void setDBSortCriteria(SortCriteria[] sortCriteria) {
    // Non-null criteria clear mOrderBy, so an earlier order-by string does not also apply. Null
    // records that the criteria were removed.
    if (sortCriteria==null)
      mDBSortCriteriaRemoved = true;
    else
    {
      mDBSortCriteriaRemoved = false;
      mOrderBy =null;
    }
    mDBSortCriteria = sortCriteria;
    // Either way the query is marked changed and the generated SQL is invalidated, so the next
    // execution rebuilds the ORDER BY.
    setQueryAsChanged(true);
    invalidateRuntimeSQL();
  }

  /**
   * Returns an sql order by clause given the public SortCriteria.
   * Note: The ordering of the sort criteria determines the order in which the
   * database sorts.
   * 
   * @param criteria       public sort criteria
   * @param sortInMemory   true if result is for in memory sort
   *           false if result is for db based sort
   * @return an sql order by clause
   */
  String convertSortCriteriaToString(SortCriteria[] criteria, boolean sortInMemory)
  {
    String orderStr = null;
    if (criteria != null && criteria.length > 0)
    {
      StringBuffer buf = new StringBuffer();
      for (int i=0; i<criteria.length; i++) 
      {

        String attrName = criteria[i].getAttributeName();
        AttributeDef vAttrDefUniversal = findAttributeDef(attrName); 
        byte attrKind;

        // Database sorting accepts only attribute kinds 0 and 1. Any other kind throws
        // InvalidSortCriteriaAttrException.
        if (!sortInMemory) {
          // check if the sort attr is available in db 
          // for sql based viewobject, sort attributes are not in memory
          if (((attrKind = vAttrDefUniversal.getAttributeKind()) != 0)
              &&
              (attrKind != 1))
            throw new InvalidSortCriteriaAttrException(vAttrDefUniversal.getName());
        }

        if (i > 0)
        {
          buf.append(", ");
        }

        // Override columnNameForQuery if sortInMemory is true
        String appendName = sortInMemory ? attrName : vAttrDefUniversal.getColumnNameForQuery();
        if (criteria[i].isCaseSensitive())
        {
          buf.append(appendName);
        }
        else
        {
          buf.append("UPPER(").append(appendName).append(')');
        }
        if (criteria[i].isDescending())
          buf.append(" DESC");
      } 

      orderStr = buf.toString();
    }
    return orderStr;
  }

  /**
   * Returns true if :
   *   1) No user-defined query is supplied, unless full SQL mode is set.
   *   2) AND SELECT, FROM and WHERE clauses need to be generated or regenerated.
   */
  public boolean isRuntimeSQLGeneration()
  {
    // A user-defined query turns generation off unless mFullSqlMode is nonzero.
    if (mUserDefinedQuery != null && mFullSqlMode == 0)
    {
      // not to generate if the user-defined query supplied
      return false;
    }
    // All three clause flags must have bit 1 set. One clause alone never triggers generation.
    return ((mSelectFlags & 1) != 0) && ((mFromFlags & 1) != 0) && ((mWhereFlags & 1) != 0);
  }

  /** returns true if :
    *   1) No user-defined query is supplied, unless full SQL mode is set.
    *   2) AND SELECT and FROM clauses need to be generated or regenerated.
    */
  public boolean isRuntimeSelectFromGeneration()
  {
    if (mUserDefinedQuery != null && mFullSqlMode == 0)
    {
      // not to generate if the user-defined query supplied
      return false;
    }
    return isRuntimeSelectFromGenerationInternal();
  }

  private boolean isRuntimeSelectFromGenerationInternal()
  {
    return ((mSelectFlags & 1) != 0) && ((mFromFlags & 1) != 0);
  }

  public boolean isSelectAllAttributes(){
    return mViewDef.isSelectAllAttributes();
  }

  /**
   * Pre-fetch rows that match the each of the key values. If there is an transaction, then
   * rows are applied on the active state, otherwise on the datasource.
   *
   * @param keyAttrs The attributes that are used to pre-fetch by key.
   * @param keys The keys to use this mechanism on.
   *
   */
  public void preFetchRowsByKeys(AttributeDef[] keyAttrs, Key[] keys)
  {
    preFetchRowsByKeys(keyAttrs, keys, (Row)null);
  }

  /**
   * Pre-fetch rows that match the each of the key values. If there is an transaction, then
   * rows are applied on the active state, otherwise on the datasource. In addition, the
   * parent Row can be specified to provide contextual information.
   *
   * @param keyAttrs The attributes that are used to pre-fetch by key.
   * @param keys The keys to use this mechanism on.
   * @param parentRow A parent row to provide contextual information.
   *
   */
  public void preFetchRowsByKeys(AttributeDef[] keyAttrs, Key[] keys, Row parentRow)
  {
    // The row set is closed before prefetching, so existing rows are dropped ahead of the
    // key-based fetch.
    closeRowSet();
    getDefaultRowSet().preFetchRowsByKeys(keyAttrs, keys, parentRow);
  }

  public HashMap<String, HashMap> getCtrlHints(List<String> attrNames, String localeName, ViewRowImpl viewRow)
  {
    DefLocaleContext locale = null;
    HashMap<String, HashMap> retMap = new HashMap<String, HashMap>();

    // A null or empty name list returns null, not an empty map.
    if ((attrNames == null) || (attrNames.size() == 0))
      return null;

    // Without a locale name, locale stays null and is passed through that way.
    if( localeName != null && localeName.length() > 0)
    {
      locale = new DefLocaleContext(new Locale(localeName));
    }

    // go through the name/value pairs, sent from the client, lookup the attribute
    // and start getting its attribute hints
    for (int i=0; i < attrNames.size();i++ )
    {
      HashMap propMap = null;
      String attrName = (String)attrNames.get(i);
      
      // A row gives row-level hints. Without one, the definition's properties are used. Duplicate
      // names keep the last entry.
      if (viewRow != null)
      {
        ViewRowAttrHintsImpl attrHints = (ViewRowAttrHintsImpl)viewRow.getAttributeHints(attrName);
        propMap = attrHints.getAllHints(locale);
      }
      else
      {
        AttributeDefImpl attrDef = (AttributeDefImpl)getAttributeDef(this.getAttributeIndexOf(attrName));
        propMap = attrDef.getAllProperties(null, locale);
      }
      retMap.put(attrName, propMap);
    }

    return retMap;
  }

    private void defineEffectiveDateVariable() {
        // The transient attribute supplies the Java type of the bind variable.
        AttributeDefImpl effDtTransAttr = getViewDef().getEffectiveDateTransientAttr();
        //always add EffectiveDate bind variable in variable manager for a effectivedated VO
        String effDtVarName = "SysEffectiveDateBindVar";
        VariableValueManager varMgr = ensureVariableManager();
        Variable effDtVar =  varMgr.lookupVariable(effDtVarName);
        // A variable with this name that belongs to another owner's manager is never reused. With
        // ThrowOnDuplicateSysEffectiveDateBindVar set this fails; otherwise a variable owned by
        // this view object is added below.
        if(effDtVar != null && effDtVar.getVariableManager().getVarMgrOwnerBase() != this) {
            if(getBooleanAdfmConfigProperty("ThrowOnDuplicateSysEffectiveDateBindVar")) {
                Object varOwner = effDtVar.getVariableManager().getVarMgrOwnerBase();
                String ownerName = (varOwner instanceof NamedObjectImpl) ?
                   ((NamedObjectImpl)varOwner).getFullName() : "Unknown"; 
                throw new JboException("Invalid " +effDtVarName +  " defined in " + ownerName);
            }
            effDtVar = null;
        }
       //a variable owned by another manager is not reused; define our own
       if(effDtVar == null) {
         effDtVar = varMgr.addVariable(effDtVarName);
         effDtVar.setJavaType(effDtTransAttr.getJavaType());
         // Binding style 2 means named parameters, where the variable must be of kind "where".
         if(getBindingStyle() == 2) {
            effDtVar.setVariableKind("where");
         }
         if(effDtVar instanceof VariableImpl) {
             // The variable is hidden from display hints, so it does not show among user-visible
             // bind variables.
             JboUtil.setAttributeDisplayHintToHide((VariableImpl)effDtVar);
           }
        }
    }

  void removeEffectiveDateVariable() {
    boolean bNamedParams = getBindingStyle() == 2;
    AttributeDefImpl effDtTransAttr = getViewDef().getEffectiveDateTransientAttr();
    String effDtVarName = "SysEffectiveDateBindVar";
    VariableValueManager varMgr = getVariableManager();
    if(varMgr != null) { 
        Variable effDtVar =  varMgr.lookupVariable(effDtVarName);
        if(effDtVar != null) {
            varMgr.removeVariable(effDtVarName);
        }
    }
  }

    protected ViewRowImpl findEffectiveDateRangeStartRow(AttributeList findParams, String finderName, 
                                                Key surrogateKey, EffectiveDateRangeOperationParams rangeParams) {
        return EffectiveDateRangeOperation.findRangeStartRow(this, findParams, finderName, surrogateKey, rangeParams);    
    }

    private EffectiveDateFilterRange buildEffectiveDateFilter(Object[] paramValues) {
        int bindingStyle = getBindingStyle();
        if(bindingStyle == 2 && paramValues != null) {
            AttributeDefImpl effDtTransAttr = getViewDef().getEffectiveDateTransientAttr();
            String effDtVarName = "SysEffectiveDateBindVar";
            int no_of_effdtparams = 0;
            for(int i = 0;i < paramValues.length;++i) {
                // Each entry of paramValues must be an Object[] pair holding the variable name at
                // [0] and its value at [1]. Any other shape fails the cast.
                if(((Object[])paramValues[i])[0].equals(effDtVarName)) {
                       ++no_of_effdtparams;
                }
            }      
            // collapse duplicate effective date params into the first slot
            if(no_of_effdtparams > 1) {
               // Duplicates of the effective date variable collapse into slot 0, and the other
               // pairs keep their order from slot 1 on. For example, 5 pairs with 3 effective date
               // entries give 5-3+1 = 3 slots. The last non-null duplicate value is written into
               // the first matching pair itself, so that pair's array is changed in place.
               Object[] newValues = new Object[paramValues.length-no_of_effdtparams+1];
               int k = 1;
               for(int i = 0;i < paramValues.length;++i) {
                   if(((Object[])paramValues[i])[0].equals(effDtVarName)){
                       if(newValues[0] == null) {
                          newValues[0] = paramValues[i];       
                       }else if(((Object[])paramValues[i])[1] != null){
                               ((Object[])newValues[0])[1] = ((Object[])paramValues[i])[1];
                       }       
                   }else {
                        newValues[k++] = paramValues[i];
                   }    
                }
               paramValues = newValues;
            }
        }
        return new EffectiveDateFilterRange(this, paramValues, bindingStyle);
    }

    private void applyRowMatchForFindByKeyRS(RowSet findByKeyRS, ViewObject findByKeyVO, RowSet accessorRS,
                                             boolean skipWhere) {
      // With skipWhere, or with an empty criteria clause, the key finder's row match is cleared in
      // the else branch.
      String rowMatchClause = skipWhere ? null : getViewCriteriaClause(false);
      if((rowMatchClause != null) && (rowMatchClause.length() > 0)) {
          RowMatch rowMatch = new RowMatch(rowMatchClause, new ServerParserHelper());
          findByKeyVO.setRowMatch(rowMatch);
          ViewCriteria[] inMemoryCriteria = getApplyViewCriterias(ViewCriteria.CRITERIA_MODE_CACHE);
          if(inMemoryCriteria != null && inMemoryCriteria.length > 0) {                                                                                                           
            VariableValueManager accessorVarMgr = accessorRS.ensureVariableManager();
            VariableValueManager keyFinderVarMgr = findByKeyRS.ensureVariableManager();
            for(int i = 0;i < inMemoryCriteria.length;++i) {
               ViewCriteria vc = inMemoryCriteria[i];
               Collection<Variable> vars = vc.getAllBindVariables();
               for(Variable var:vars) {
                 String varKind = var.getVariableKind();
                 if("viewcriteria".equals(varKind)) {
                   // Only variables of kind "viewcriteria" are copied. Their values come from the
                   // accessor row set's manager and go into the key finder row set's manager.
                   Variable findByKeyVar =  findByKeyVO.ensureVariableManager().lookupVariable(var.getName());
                   if(findByKeyVar == null) {
                       // Add a clone of the source variable in the key finder.
                       findByKeyVar = (Variable)var.clone();
                       findByKeyVO.ensureVariableManager().addVariable(findByKeyVar);
                   }
                   keyFinderVarMgr.setVariableValue(findByKeyVar, accessorVarMgr.getVariableValue(var));
                 }
               }
               // For an in-memory criteria, also copy its own temporary bind variables into the key finder.
               if((vc.getCriteriaMode() & ViewCriteria.CRITERIA_MODE_CACHE) != 0 ) {
                 VariableValueManager vcVarMgr = vc.ensureVariableManager();
                 Variable[] tempVars = vcVarMgr.getVariables();
                 if(tempVars != null) {
                   for(int j = 0;j < tempVars.length;++j) {
                     Variable var = tempVars[j];   
                     String vcName = vc.getVOQualifiedVCNameForTempBindVarProperty(null);                    
                     String varOwner = (String)var.getProperty("VIEW_CRITERIA_TEMP_VARIABLE");
                     String varKind = var.getVariableKind();
                     if(varKind == "viewcriteria_cache" || 
                        getBindingStyle() != 2) {
                         // A temporary variable belongs to this criteria when its owner property
                         // equals the criteria's qualified name, or when neither has a name.
                         if((varOwner == null && (vcName == null || vcName.length() == 0)) ||
                                (varOwner != null && varOwner.equals(vcName))) {    
                           Variable findByKeyVar =  findByKeyVO.ensureVariableManager().lookupVariable(var.getName());
                           // The variable is cloned again when the key finder's copy has a
                           // different Java type, so the value is not set on a variable of the
                           // wrong type.
                           if(findByKeyVar == null || findByKeyVar.getJavaType() != var.getJavaType()) {
                             findByKeyVar = (Variable)var.clone();
                             findByKeyVO.ensureVariableManager().addVariable(findByKeyVar);
                           }  
                           keyFinderVarMgr.setVariableValue(findByKeyVar, accessorVarMgr.getVariableValue(var));
                         }
                     }
                   }
                 }   
               }
            }  
          } 
      } else {
        findByKeyVO.setRowMatch(null);
      }  
    }

    public boolean isAutoRefreshEnabled() {
        ViewDefImpl viewDef = getViewDef();
        // A missing view definition counts as not auto-refreshing.
        if (viewDef != null && viewDef.isAutoRefreshEnabled()) {
            return true;
        }
        return false;
    }

    protected ChangeListener registerChangeListener(QueryCollection qc, HashMap<String, Object> context) {
          if (qc.hasDatabaseQuery(this))
          {
              // The connection and statement are read from the context under the keys "connection"
              // and "statement". Collections without a database query get no listener and null is
              // returned.
              return registerDatabaseChangeListener(qc, (Connection)context.get("connection"), (Statement)context.get("statement"));
          }
          return null;
    }

    /**
     * @deprecated use {@link #registerChangeListener}.
     */
    @Deprecated    
    protected ADFDatabaseChangeListener registerDatabaseChangeListener(QueryCollection qc, 
                                                                       Connection conn,
                                                                       Statement stmt) {
        try {
            return getSQLBuilder().registerDatabaseChangeListener(qc, conn, stmt);
        } catch (JboException je) {
            // check whether the exception was due to unpriviledged user.
            if (je.getExceptions() != null) {                        
                Throwable[] th = je.getExceptions();
                // Only the first wrapped exception is checked. An SQLException with this error
                // code is logged and yields no listener, as the log text says it comes from user
                // privileges. Every other failure is rethrown.
                if (th.length > 0 && th[0] instanceof SQLException && ((SQLException)th[0]).getErrorCode() == 29972) {
                    Diagnostic.println("Ignoring exception due to user privleges in registering the change listeners on db.");
                    Diagnostic.println(je.getMessage());
                    return null;
                }
            }
            throw je;
        }      
    }

    protected void onChangeNotification(QueryCollection qc, EventObject evt) { 
          qc.onChangeNotification(evt);
    }

    /**
     * @deprecated use {@link #onChangeNotification}.
     */
    @Deprecated
    protected void onDatabaseChangeNotification(QueryCollection qc, EventObject evt) {
        onChangeNotification(qc, evt);
    }

    protected void processChangeNotification(QueryCollection qc) {
        processDatabaseChangeNotification(qc);
        
        boolean bShared = isShared();
         
        Object rsRefs = qc.getRowSetRefs();
         
        // Holds list of row sets for which to call activate (post refresh) so as to retain state.
        ArrayList<RowSetStateHolder> rowsetStatesToRefresh = new ArrayList<>(2);
        if (rsRefs instanceof WeakReference) {
            ViewRowSetImpl vrs = (ViewRowSetImpl)((WeakReference)rsRefs).get();
            // For a shared view object, only row sets whose name ends with the current session id
            // are refreshed. Row sets of other sessions are left as they are.
            if (vrs != null  && (!bShared || vrs.getName().endsWith(JboNameUtil.stripToValidName(SessionImpl.getId()))))  {
                RowSetStateHolder rsh = new RowSetStateHolder(vrs);
                // State is saved before resetExecuted and before the collection is cleared or
                // refiltered. The activateRowSet loop at the end restores it; reordering these
                // steps loses the row set's position.
                rsh.saveCurrentRowSetState();
                vrs.resetExecuted();
                rowsetStatesToRefresh.add(rsh);
            }
        }
        else if (rsRefs instanceof WeakVector) {
            WeakVector lst = (WeakVector)rsRefs;
            for (int i = 0; i < lst.size(); i++) {
                ViewRowSetImpl vrs = (ViewRowSetImpl)lst.elementAt(i);
                if (vrs != null  && (!bShared || vrs.getName().endsWith(JboNameUtil.stripToValidName(SessionImpl.getId()))))  {
                    RowSetStateHolder rsh = new RowSetStateHolder(vrs);
                    rsh.saveCurrentRowSetState();
                    vrs.resetExecuted();
                    rowsetStatesToRefresh.add(rsh);
                }
            }
        }
         
        ADFLogger logger = ChangeListenerImpl.logger;
        if (logger.isFinest()) {
            logger.finest("Processing change notification for" +
                        (bShared ? " [Shared]" : " [Exclusive]") + " QueryCollection: " + qc.getName());
        }
         
        // An exclusive collection is emptied and marked not executed, so the next access queries
        // again. Clearing the change flag keeps processChangeNotifications from handling it twice.
        if (!bShared) {
             
            // clean up
            qc.resetCollection(false);
             
            // reset
            qc.setExecuted(false);
            qc.setChangeNotified(false);
        }
        else {
            RowFilter oldRowFilter = qc.getRowFilter();
            if (oldRowFilter != null)
                logger.finest("Row filter key for shared QC: " + oldRowFilter.toString());
             
            // Removing the collection from the cache and giving it a fresh row filter happen under
            // the same sync lock. Other threads holding that lock never see the collection cached
            // under its old filter.
            synchronized(getSyncLock()) {
                removeQueryCollectionFromCache(qc, oldRowFilter);
                qc.setRowFilter(new RowFilterQC(this, qc,null, getBindingStyle()), qc.getNumUserParams());
            }
        }
         
        // Call activate row set on all row sets referencing this collection
        for (RowSetStateHolder rsh : rowsetStatesToRefresh) {
            // Activation runs after the collection is reset or refiltered, so each row set picks
            // up the new state.
            rsh.activateRowSet(rsh.mRowSet, null);
        }
    }

    /**
     * @deprecated use {@link #processChangeNotification}.
     */
    @Deprecated
    protected void   processDatabaseChangeNotification(QueryCollection qc) {
    }

    void processChangeNotifications() {
        for (WeakReference qcRef: qcs()) {
            QueryCollection qc = (QueryCollection)qcRef.get();
            // Entries whose collection has been collected, or that have no pending notification,
            // are skipped.
            if (qc == null || !qc.isChangeNotified()) {
                continue;
            }
            processChangeNotification(qc);
       }
    }

    String getSecurityWhereClauses() {
        return getViewDef().getSecurityWhereClauses(getDBTransactionImpl(), getAttributeDefs(), null, this);
   }

    /**
     * Returns true if the attribute identified by attrDef is selected by this ViewObject.
     * 
     */
    @Concealed
    boolean isAttributeMarkedSelected(AttributeDefImpl attrDef) {
      synchronized (getSyncLock()) {
        // A null definition is never selected. A definition of the same name on this view object
        // is used in place of the one passed in.
        if (attrDef == null) {
            return false;
        }
        AttributeDefImpl voAttrDef = (AttributeDefImpl)lookupAttributeDef(attrDef.getName());
        if (voAttrDef != null) {
            attrDef = voAttrDef;
        }
        if (isAttributeSelected(attrDef)) {
            return true;
        }
        // Attributes marked selected through mNewSelectAttrNameSet count as selected even when the
        // query does not select them.
        if (mNewSelectAttrNameSet != null) {
            return mNewSelectAttrNameSet.contains(attrDef.getName());
        }

        return false;
      }
    }

    protected void substituteAttribute(ViewAttributeDefImpl existingDef, ViewAttributeDefImpl replacement) {
        if (mAttrDefs != null && mAttrDefs.length > 0) {
            for (int i = 0; i < mAttrDefs.length; i++) {
                // Matching is by identity, not by name. The same definition is replaced in both
                // arrays.
                if (mAttrDefs[i] == existingDef)
                    mAttrDefs[i] = replacement;
            }
        }
        if (mAttrDefsWithTransExpr != null && mAttrDefsWithTransExpr.length > 0) {
            for (int i = 0; i < mAttrDefsWithTransExpr.length; i++) {
                if (mAttrDefsWithTransExpr[i] == existingDef)
                    mAttrDefsWithTransExpr[i] = replacement;
            }
        }
    }

    boolean isSpillToDiskEnabled() {
        // Spilling needs a persistence manager and a maximum active node count above -1.
        return getDBTransactionImpl().getPCollManager().hasPersistMgr() && mViewDef.getMaxActiveNodes() > -1;
    }

    void updateSharedQCInfo(QueryCollection qc) {
        if (qc != null && isShared() &&
            !isInternal()) {
            QCPoolMgr.getInstance().getOrCreatePool(this).updateUsageInfo(qc);
        }
    }

    void removeSharedQCPool() {
        if (isShared() && !isInternal())
            QCPoolMgr.getInstance().removeResourcePool(getFullName());
    }

    public boolean isEffectiveDated() {
      return mIsEffectiveDated;
    }

    void setEffectiveDated(boolean flag) {
      doSetEffectiveDated(flag, false);
    }

    void doSetEffectiveDated(boolean flag, boolean force) {
      // With force, the effective date setup is redone even when the flag is unchanged.
      if(flag != mIsEffectiveDated || force) {
        if(flag) { 
          ViewDefImpl viewDef = getViewDef();
          // Switching the view definition can fail. In that case the view object stays not
          // effective dated, and the transient attribute is added only when the switch succeeds.
          if(!viewDef.isEffectiveDated()) {
            viewDef.setEffectiveDated(true);
            if(viewDef.isEffectiveDated()) {
              addAttrDef((ViewAttributeDefImpl)viewDef.getEffectiveDateTransientAttr());   
            }else {
              // The ViewDef could not be made effective dated, so this VO is not either.
              flag = false;
            }
          }
          if(flag) { 
            defineEffectiveDateVariable();
          }
        }else {
            removeEffectiveDateVariable();    
            removeEffectiveDateDstAttributes();
          }                              
          // The flag is stored last. If defineEffectiveDateVariable throws, the view object keeps
          // its previous state.
          mIsEffectiveDated = flag;
        }
    }

  String getRecentQueryStatement() {
      return mRecentQueryStmt;
  }

    protected long getRowLimit() {
        return AdfmConfig.getRowLimitDefault();
    }

    @Override
    public boolean isPolymorphicDefinition() {
      return getViewDef().isPolymorphicCollection();
    }

    @Concealed
    protected List _internal_dbg_debug_data() {
      return null;
    }

  /**
   * Returns the set of primary key column names corresponding to the passed table.
   */
  public Set<String> findPrimaryKeyColumns(String tableName) {
    return ViewUsageHelper.findPrimaryKeyColumns(this, tableName);
  }

    /**
     * Weight of the collection in the shared pool; defaults to its row count.
     */
    protected double getQueryCollectionWeight(QueryCollection qc) {
        // For example, a collection of 250 rows weighs 250.0 against the pool's maximum weight.
        return qc.size();
    }

    protected void initSharedQCPoolProperties(QCPoolProperties qcProp) {
        // Each pool setting is set only when its property is present, so absent ones keep their
        // defaults. A value that is not numeric throws NumberFormatException.
        String timeToLive = (String)getProperty("jbo.qcpool.timetolive");
        if (timeToLive != null)
            qcProp.setTimeToLive(Integer.parseInt(timeToLive));

        String maxInactiveAge = (String)getProperty("jbo.qcpool.maxinactiveage");
        if (maxInactiveAge != null)
            qcProp.setMaxInactiveAge(Integer.parseInt(maxInactiveAge));

        String monitorSleepInterval = (String)getProperty("jbo.qcpool.monitorsleepinterval");
        if (monitorSleepInterval != null)
            qcProp.setMonitorSleepInterval(Integer.parseInt(monitorSleepInterval));

        String maxWeight = (String)getProperty("jbo.qcpool.maxweight");
        if (maxWeight != null)
            qcProp.setMaxWeight(Double.parseDouble(maxWeight));
    }

    void setRowCountCap(long rowCountCap) {
        mRowCountCap = rowCountCap;
    }

    boolean canInlineRowNumForCappedCountQuery() {
        // Capped count queries get an inline row number only for database-backed, non-internal,
        // non-shared view objects that are not full SQL.
        return getSQLBuilder().supportsRowNumQuery() && 
               !isFullSql() && !mIsInternal && !isShared();
    }

    int getRowSetId() {
        return mRowSetId;
    }

    void setRowSetId(int rowSetId) {
        mRowSetId = rowSetId;
    }

    public String getAccessorStructureDefName(String accessorName, 
                                              Row parentRow) {
        
        return ViewRowImpl.getAccessorStructureDefNameStatic(this, parentRow, accessorName, true);
    }

    @Override
    public String getAccessorStructureStaticDefName(String accessorName, Row parentRow) {
        return ViewRowImpl.getAccessorStructureDefNameStatic(this, parentRow, accessorName, false);
    }

    @Override
    @Concealed
    public void addCriteriaInPDef(ViewCriteria vc, PDefViewObjectInterface pVO) {
        if (vc != null) {
          boolean isUserDef = true;
          // A null pVO means the persdef layer, which is found or created here. A supplied one is
          // logged as userdef.
          if(pVO == null) {
            isUserDef = false;
            pVO = findOrCreatePDefViewObject(getFullNameForPersDef(),
                                             getDefFullName(), 2);
          }
          pVO.putViewCriteria(vc.getName(), vc);
          if (mLogger.isFinest()) {
              StringBuilder msg = new StringBuilder();
              String layerName = isUserDef ? " userdef " : " persdef " ; 
              msg.append("Added view criteria ").append(vc.getName()).append(" in ").append(layerName).
                  append(" pdef view object : ").append(pVO.getFullName());
              mLogger.finest(msg.toString());
          }
          try {
              // The criteria is already in pVO when flushing fails. The error is logged and
              // rethrown.
              pVO.flushChanges();
              if (mLogger.isFinest()) {
                  mLogger.finest("Saving  PDefView Object " + pVO.getFullName());
              }
          } catch (JboException e) {
              if (mLogger.isLoggable(Level.FINEST)) {
                  mLogger.finest("Error while saving PDefViewObject : " + e.getMessage() + ":" + pVO.getFullName());
              }
              throw e;       
          }
        }
    }

    @Override
    @Concealed
    public void updateCriteriaInPDef(ViewCriteria vc, PDefViewObjectInterface pVO) {
        if (vc != null) {
          boolean isUserDef = true;
          if(pVO == null) {
            isUserDef = false;
            pVO = findOrCreatePDefViewObject(getFullNameForPersDef(),
                                             getDefFullName(), 2);
          }
          // The old entry is removed first so the put replaces it under the same name.
          pVO.removeViewCriteria(vc.getName());
          pVO.putViewCriteria(vc.getName(), vc);
          if (mLogger.isFinest()) {
              StringBuilder msg = new StringBuilder();
              String layerName = isUserDef ? " userdef " : " persdef " ; 
              msg.append("Updated view criteria ").append(vc.getName()).append(" in ").append(layerName).
                  append(" pdef view object : ").append(pVO.getFullName());
              mLogger.finest(msg.toString());
          }
          try {
              pVO.flushChanges();
              if (mLogger.isFinest()) {
                  mLogger.finest("Saving  PDefView Object " + pVO.getFullName());
              }
          } catch (JboException e) {
              if (mLogger.isLoggable(Level.FINEST)) {
                  mLogger.finest("Error while saving PDefViewObject : " + e.getMessage() + ":" + pVO.getFullName());
              }
              throw e;
          }
        }
    }

  @Override
  @Concealed
  public void deleteCriteriaInPDef(String vcName, PDefViewObjectInterface pVO)
  {
    if (vcName == null)
    {
      return;
    }

    boolean isUserDef = true;
    if (pVO == null)
    {
      // With no pdef given, the change goes to the scope-2 (persdef) layer, which is created if it
      // does not exist yet.
      isUserDef = false;
      pVO =
          findOrCreatePDefViewObject(getFullNameForPersDef(), getDefFullName(), 
                                   2);
    }

    // A name that is not present is not an error; it is only reported in the info log.
    ViewCriteria deleted = pVO.removeViewCriteria(vcName);

    if (mLogger.isInfo())
    {
      StringBuilder msg = new StringBuilder();
      String layerName = isUserDef ? " userdef " : " persdef ";
      if (deleted == null)
      {
        msg.append("Unable to find view criteria ").append(vcName).append(" in ").append(layerName).append(" pdef view object : ").append(pVO.getFullName());
      }
      else
      {
        msg.append("Deleted view criteria ").append(vcName).append(" in ").append(layerName).append(" pdef view object : ").append(pVO.getFullName());
      }
      mLogger.info(msg.toString());
    }

    try
    {
      // The removal is persisted at once. A failure is logged at finest level and rethrown
      // unchanged to the caller.
      pVO.flushChanges();
      if (mLogger.isFinest())
      {
        mLogger.finest("Saving  PDefView Object " + pVO.getFullName());
      }
    }
    catch (JboException e)
    {
      if (mLogger.isLoggable(Level.FINEST))
      {
        mLogger.finest("Error while saving PDefViewObject : " + e.getMessage() + ":" +
                       pVO.getFullName());
      }
      throw e;
    }
  }

  @Override
  @Concealed
  public PDefViewObjectInterface findOrCreatePDefViewObject(String persObjectName, String defFullName, int defScope)
  {
    PDefViewObject pVO = null;
    // scope 3 is the userdef layer
    if (defScope == 3)
    {
      pVO = PDefViewObject.findUserDefObject(persObjectName);
    }
    else
    {
      pVO = PDefViewObject.findDefObject(persObjectName);
    }
    // A missing pdef is created, bound to the base definition and registered, so the next find for
    // this name returns it.
    if (pVO == null)
    {
      pVO = new PDefViewObject();
      pVO.setStaticDefPublic(defFullName);
      pVO.setFullName(persObjectName, false);
      pVO.setDefScope(defScope);
      pVO.registerDefObject();

      if (mLogger.isLoggable(Level.FINEST))
      {
        mLogger.finest("Created " + (defScope == 3 ? "userdef " : "persdef ") + "pdef view object " +
                       persObjectName);
      }
    }
    // Both found and newly created pdefs are returned editable.
    pVO.setEditable(true);
    return pVO;
  }

  public boolean isAttributeUpdateable(int attrIndex, ViewRowImpl row, boolean checkEntityAttr)
  {
    return isAttributeUpdateable(this, attrIndex, row, checkEntityAttr, null);
  }

  @Concealed
  public static boolean isAttributeUpdateable(ViewObjectImpl vo, int attrIndex, ViewRowImpl row, boolean checkEntityAttr, Object viewattr)
  {
    // The attribute definition comes from the row's storage if a row is given, else from vo, else
    // from viewattr when it is a ViewAttributeDefImpl. If none of these yields a definition, the
    // result is false.
    ViewAttributeDefImpl attr = row != null ? (ViewAttributeDefImpl)((ViewRowImpl)row).getRowStorageInternal().getViewAttributeDef(attrIndex) : (ViewAttributeDefImpl)((vo != null) ? vo.getAttributeDef(attrIndex) : viewattr instanceof ViewAttributeDefImpl ? (ViewAttributeDefImpl)viewattr : null);
    if (attr == null)
    {
      return false;
    }
    boolean isReadOnlyReference = vo != null ? vo.isReadOnlyReference(attr) : isReadOnlyReferenceStatic(attr);
    // A read-only reference LOV attribute counts as updateable only when everything its list
    // binding derives is updateable.
    if (attr.getLOVName() != null && isReadOnlyReference && hasDerivedAttributes(vo, attr))
    {
      return areDerivedAttributesUpdateable(vo, attr, row, checkEntityAttr);
    }
    EntityReference eref = attr.getEntityReference();
    // Attributes from an entity reference that is read-only or not a lock participant are never
    // updateable, whatever mUpdateable says.
    if (eref != null && (!eref.isLockParticipant() || eref.isReadOnly()))
    {
      return false;    }
    
    boolean flag = true;
    switch (attr.mUpdateable)
    {
    case 0:
      flag = false;
      break;
    case 1:
      // updateable while new
      if (row != null)
      {
        if (eref != null)
        {
          EntityImpl eRow = (EntityImpl)row.getEntity(eref);
          if (eRow == null)
          {
            flag = false;
            break;
          }
          // Only an entity in state 0 qualifies. The entity-level attribute check is applied only
          // when checkEntityAttr is set.
          flag =
              eRow.getEntityState() == 0 ? (checkEntityAttr ? 
                eRow.isAttributeUpdateable(attr.getAttributeDefImpl().getIndex()) : true) : false;
        }
        else
        {
          // Without an entity reference the decision rests on the view row's own post state, which
          // must be 0 or -1.
          flag =
              row.getPostState() == 0 || row.getPostState() == -1;
        }
        
      }
      break;
    case 2:
      // optionally defer to the entity attribute
      if (row != null && checkEntityAttr && eref != null)
      {
        EntityImpl eRow = (EntityImpl)row.getEntity(eref);
        if (eRow == null)
        {
          flag = false;
          break;
        }
        flag = eRow.isAttributeUpdateable(attr.getAttributeDefImpl().getIndex());
        break;
      }
      flag = true;
      break;
    // Any other mUpdateable value leaves the attribute updateable.
    default:
      break;
    }
    return flag;
  }

  //  Check if the attribute's list binding has derived attributes
  static boolean hasDerivedAttributes(ViewObjectImpl vo, ViewAttributeDefImpl attr)
  {
    // First get the list value attribute and check if it has list bindings
    String lovName = attr.getLOVName();
    if (lovName != null)
    {
      // Get the listBindingDef that is associated with this attribute
      ListBindingDef ld = vo != null ? vo.findListBindingDef(lovName) : attr.getListBindingDef(); 
      return ld.getDerivedAttrNames() != null;
    }
    return false;
  }

  // given attribute are updateable, following nested read-only references.
  private static boolean areDerivedAttributesUpdateable(ViewObjectImpl  vo,
                                                        ViewAttributeDefImpl attr,
                                                        ViewRowImpl row,
                                                        boolean checkEntityAttr)
  {
    String name = attr.getName();
    // if the destination attributes can be updated return true,
    ArrayList<String> derivedAttributes = getDerivedAttributes(vo, attr);
    // j is re-read on every pass because the loop appends to derivedAttributes as it goes. A
    // derived attribute that is itself a read-only reference LOV is replaced by its own derived
    // attributes. The original attribute and names already in the list are skipped, so each name
    // is checked at most once.
    for (int i = 0,j = derivedAttributes.size(); i < j; i++) {
      String derivedAttribute = derivedAttributes.get(i);
      int index = (vo != null) ? vo.getAttributeIndexOf(derivedAttribute) : attr.getViewDef().getAttributeIndexOf(derivedAttribute);
      Object attribute = (vo != null) ? vo.getAttributeDef(index) : attr.getViewDef().getAttributeDef(index);
      if (attribute instanceof ViewAttributeDefImpl)
      {
        ViewAttributeDefImpl vdAttr = (ViewAttributeDefImpl)attribute;
        boolean isReadOnlyReference = vo != null ? vo.isReadOnlyReference(vdAttr) : isReadOnlyReferenceStatic(vdAttr);
        if (hasDerivedAttributes(vo,vdAttr) && isReadOnlyReference) {
          List<String> dAtts = getDerivedAttributes(vo,vdAttr);
          for (int k = 0; k< dAtts.size(); k++) {
            String dAttr = dAtts.get(k);
            if (!name.equals(dAttr) &&
                !derivedAttributes.contains(dAttr)) {
              derivedAttributes.add(dAttr);
              j++;
            }
          }
         // The expanded read-only reference attribute itself is not checked for updateability;
         // only the attributes it leads to are.
         continue;
        }
      }
      
      boolean isAttributeUpdateable = vo != null ? vo.isAttributeUpdateable(index, row, checkEntityAttr) : 
                                      isAttributeUpdateable(vo, index, row, checkEntityAttr, attribute);
      if (!isAttributeUpdateable) {
        return false;
      }
      
      if (row != null) {
        String str = row.getAttributeHints(index).getHint(null, 
                                                          "updateable");
        // A row-level "updateable" hint of anything but "true" (case-insensitive) vetoes the whole
        // set, even when the attribute definition allows updates.
        if (str != null && !Boolean.valueOf(str)) {
          return false;
        }
      }
    }
    return true;
  }

  // get derived attributes from a list attribute
  static ArrayList<String> getDerivedAttributes(ViewObjectImpl vo, ViewAttributeDefImpl attr) {
      // First get the list value attribute and check if it has list bindings
      String lovName = attr.getLOVName();
      // Get the listBindingDef that is associated with this attribute
      ListBindingDef ld = vo != null ? vo.findListBindingDef(lovName) : attr.getListBindingDef();
      String[] derivedAttributes = ld.getDerivedAttrNames();
      // A fresh mutable list is returned because areDerivedAttributesUpdateable appends to it
      // while iterating.
      return new  ArrayList<String>(Arrays.asList(derivedAttributes));
  }

  /**
   * Tells whether the entity reference of a view attribute is a read-only reference.
   * @param attr ViewAttributeDefImpl to check
   * @return true iff the attribute is based on a read-only entity reference.
   */
  boolean isReadOnlyReference(ViewAttributeDefImpl attr)
  {
    return isReadOnlyReferenceStatic(attr);
  }

  static boolean isReadOnlyReferenceStatic(ViewAttributeDefImpl attr)
  {
    EntityReference ref = attr.getEntityReference();
    // All three conditions are required; a plain read-only entity usage that is not a reference
    // does not count.
    return ref != null && ref.isReference() && ref.isReadOnly();
  }

  /**
   * This method checks if a particular access is allowed at the top level.
   * @param operation string such as createRow, removeCurrentRow or update
   * @return whether the operation is allowed or not.
   */
  @Concealed
  public final OperationPrivilege isOperationAllowed(String operation)
  {
    // A null or empty operation, no entity references, or no data security provider all count as
    // authorized.
    if (operation == null || operation.isEmpty())
      return OperationPrivilege.AUTHORIZED;
    EntityReference[] eRefs = ((ViewDefImpl)getViewDef()).getEntityReferences();
    if (eRefs == null)
      return OperationPrivilege.AUTHORIZED;
    DBTransactionImpl dbTxn = getDBTransactionImpl();
    // The transaction's provider is preferred; the definition's provider is used only when no
    // transaction is attached.
    DataSecurityProvider provider = dbTxn != null? dbTxn.getDataSecurityProvider() :((ViewDefImpl)getDef()).getDataSecurityProvider();
    if (provider == null)
      return OperationPrivilege.AUTHORIZED;
    OperationPrivilege allowed = OperationPrivilege.AUTHORIZED;
    for (EntityReference eRef: eRefs)
    {
      // Check for the operation if it is for an insert/delete etc
      if ((operation != "createRow" || eRef.isInsertParticipant()) &&
          (operation != "removeCurrentRow" || eRef.isDeleteParticipant()) &&
          (operation != "update" || !eRef.isReference()) &&
          eRef.getEntityDef().isOperationAllowed(operation, provider) == OperationPrivilege.NOT_AUTHORIZED)
      {
        allowed = OperationPrivilege.NOT_AUTHORIZED;
        break;
      }
    }
    return allowed;
  }

  @Concealed
  public ExprMethodReturn invokeMethod(ExprScriptContext scriptContext, String methodName, Object...args)
  {
    return ScriptHelper.invokeScriptMethod(scriptContext, getScriptOperations(), this, methodName, args);
  }

  @Override
  public Object getExprVarVal(String varName)
  {
    // These reserved names are resolved before any bean property, so a property with the same name
    // is never reached through this method.
    if ("__userBCSession__".equals(varName) )
      return getDBTransactionImpl().getRootApplicationModule().getSession();
    if ("source".equals(varName) || "viewObject".equals(varName) || "__customObject__".equals(varName))
      return this;
    return JboBeanUtils.getProperty(this, varName);
  }

  public void setExprVarVal(String varName, Object val)
  {
    JboBeanUtils.setProperty(this, varName, val);
  }

  @Override
  public boolean hasExprVarVal(String varName)
  {
    // Must accept the same reserved names as getExprVarVal, or scripts would see a value that is
    // reported as absent.
    if ("__userBCSession__".equals(varName) || "source".equals(varName) || "viewObject".equals(varName) || "__customObject__".equals(varName))
      return true;
    return JboBeanUtils.hasPropertyInMapOrBean(this, varName);
  }

  /**
   * Marks this view object as read-only or not.
   * @param isReadOnly
   */
  @Override
  void setReadOnly(boolean isReadOnly)
  {
    mReadOnly = isReadOnly;
  }

  @Concealed
  public int getStatementCacheSize()
  {
    // No cache means no cached statements, so the size is 0.
    return mStatementCache != null ? mStatementCache.size() : 0;
  }

  @Override
  public Object sum(String str) {
    return getDefaultRowSet().sum(str);
  }

  @Override
  public Object count(String str) {
    return getDefaultRowSet().count(str);
  }

  @Override
  public Object avg(String str) {
    return getDefaultRowSet().avg(str);
  }

  @Override
  public Object min(String str) {
    return getDefaultRowSet().min(str);
  }

  @Override
  public Object max(String str) {
    return getDefaultRowSet().max(str);

  }

    // tracker that addNewRowTracker replaces instead of keeping.
    class NewRowTracker 
    {
        int mIndex;
        ViewRowImpl mRow;
        
        NewRowTracker(int index, ViewRowImpl row) 
        {
          mIndex = index;
          mRow = row;
        }
    }

    // reused.
    static class CacheStatement
    {
        CacheStatement(PreparedStatement stmt, boolean define)
        {
            mStmt = stmt;
            mNeedsDefines = define;
        }
        PreparedStatement mStmt;
        boolean mNeedsDefines;
    }

  /**
   * The NodeFilter interface represents an object that a DocumentTraversal
   *   object  can use to find out whether or not a particular node
   *   is of interest. The DocumentTraversal.createTreeWalker and
   *   DocumentTraversal.createNodeIterator  methods allow the client
   *   to supply a NodeFilter which is then
   * applied during the traversal.
   */
  class RowNodeFilter implements NodeFilter
  {
    private Node mVoNode;
    private String mRowNodeName;

    RowNodeFilter(Node voNode, String rowNodeName){
        mVoNode = voNode;
        mRowNodeName = rowNodeName;
    }

    /**
     * Accepts only element nodes whose parent is the view object node, so only direct children are
     * treated as rows, whatever their tag. FILTER_SKIP still lets the iterator visit deeper nodes,
     * which are then refused because their parent differs.
     */
    public short acceptNode(Node n) {
        short action = NodeFilter.FILTER_SKIP;
        if (n.getNodeType() == Node.ELEMENT_NODE) {
            if  ( mVoNode.equals(((Element) n).getParentNode())) {
                action = NodeFilter.FILTER_ACCEPT;
            }
        }
        return action;
    }
 }

    /**
   ** Compare categories to determine sort order.
   ** Allow categories with the same index to be ordered relative to what the
   ** CategoryManager's getAllCategories() list returns.
   */
  private static class CategoryComparator implements Comparator
  {
      LocaleContext _localCtx;

      public CategoryComparator(LocaleContext localCtx)
      {
          _localCtx = localCtx;
      }
      // Category Comparator, used to sort the categories
      @Override
      public int compare(Object o1, Object o2)
      {
          Category cat1 = (Category)o1;
          Category cat2 = (Category)o2;
          double fo1 = getOrder(cat1);
          double fo2 = getOrder(cat2);
          // Equal orders fall back to the positions in getAllCategories(), so ties keep the
          // manager's listing order instead of comparing as equal.
          if ( fo1 == fo2 ) {
            CategoryManager categoryMgr = ((CategoryImpl) cat2).getCategoryManager();
            if (categoryMgr != null)
            {
              List categoriesList = categoryMgr.getAllCategories();
              return categoriesList.indexOf(cat1) - categoriesList.indexOf(cat2);
            }
          }
          return Double.compare(fo1, fo2);
      }
  
      /**
       * Get the order of the category for sorting.
       * If the order of the category is -1, try to use the index of the
       * category in the all categories list reported by the associated
       * category manager instance.
       */
      private double getOrder(Category category)
      {
          double order = category.getFieldOrder(_localCtx);
          if (order == -1)
          {
            CategoryManager categoryMgr = ((CategoryImpl) category).getCategoryManager();
            if (categoryMgr != null)
            {
              // Adding 0.5 places a category with no field order just after one whose explicit
              // order equals its list position. Example: at index 2 it sorts as 2.5, so after an
              // explicit order 2 and before 3.
              order = categoryMgr.getAllCategories().indexOf(category) + 0.5;
            }
          }
          return order;
      }
  }

  /**
   * Cache of prepared statements.
   */
  static class StatementCache
  {
    private final DBTransactionImpl.JDBCResourceManager mJDBCResourceManager;
    /**
     * full name for logging
     */
    private final String mFullLoggingName;

    /**
     * cached SQL statements without specific key
     */
    private final Queue<CacheStatement> mStatements = new ConcurrentLinkedQueue<CacheStatement>();

    /**
     * Cached SQL statements for specific key
     */
    private final Map<String, Queue<CacheStatement>> mStatementsByKey = new ConcurrentHashMap<String, Queue<CacheStatement>>();

    /**
     * once set to <code>true</code>, all statements that become available will be closed
     * rather than being cached
     */
    private volatile boolean mClosed = false;

    StatementCache(DBTransactionImpl.JDBCResourceManager jdbcResourceManager, String fullLoggingName)
    {
      mJDBCResourceManager = jdbcResourceManager;
      mFullLoggingName = fullLoggingName;
    }

    int size()
    {
      // Keyed and unkeyed statements are counted together. Under concurrent use the total is only
      // a snapshot.
      return mStatements.size() + statementsByKeySize();
    }

    int statementsByKeySize()
    {
      int size = 0;
      for (Queue<CacheStatement> q : mStatementsByKey.values())
      {
        size += q.size();
      }
      return size;
    }

    /**
     * Close this database statement cache. Once it is closed, all prepared statements
     * that become available will be closed rather than being cached.
     */
    private void close()
    {
      mClosed = true;
    }

    private PreparedStatement createStatement(DBTransactionImpl trans, String text, int fetchSize)
    {
      return mJDBCResourceManager.createStatement(trans, text, fetchSize);
    }

    private CacheStatement findStatement(String key)
    {
      // Released resources are closed before a statement is handed out, so reuse does not outpace
      // cleanup.
      mJDBCResourceManager.closeReleasedResources();

      // A key that has a queue is served only from that queue and gets null when it is empty. The
      // unkeyed queue is used only for keys that never had a queue.
      Queue<CacheStatement> statements = mStatementsByKey.get(key);
      if (statements != null)
      {
        // this is a thread safe operation
        return statements.poll();
      }
      else
      {
        // this is a thread safe operation
        return mStatements.poll();
      }
    }

    void releaseResultSet(ResultSet resultSet)
    {
      mJDBCResourceManager.releaseResultSet(resultSet);
    }

    void releaseStatement(PreparedStatement stmt, String key, boolean needsDefines, boolean isForError)
    {
      if (stmt == null)
      {
        return;
      }
      // Once the cache is closed, or the resource manager reports no spare capacity, returned
      // statements are closed rather than queued.
      if (mClosed || !mJDBCResourceManager.hasCapacity())
      {
        // do not put it back to cache, but simply close the statement
        if (Diagnostic.isOn())
        {
          Diagnostic.println("ViewObject: " + mFullLoggingName + " close single-use prepared statements");
        }
        mJDBCResourceManager.releaseStatement(stmt);
        return;
      }

      // A statement associated with a database error is only cached
      // when it has a specific key.
      if (!isForError || key != null)
      {
        if (key == null)
        {
          // add to the end of the queue - this is thread-safe
          mStatements.add(new CacheStatement(stmt, needsDefines));
          return;
        }
        else
        {
          Queue<CacheStatement> statements = mStatementsByKey.get(key);
          if (statements == null)
          {
            // synchronize so that statements are initialized only once
            synchronized (mStatementsByKey)
            {
              statements = mStatementsByKey.get(key);
              if (statements == null)
              {
                statements = new ConcurrentLinkedQueue<CacheStatement>();
                mStatementsByKey.put(key, statements);
              }
            }
          }
          statements.add(new CacheStatement(stmt, needsDefines));
          return;
        }
      }

      if (Diagnostic.isOn())
      {
        Diagnostic.println("ViewObject: " + mFullLoggingName + " close single-use prepared statements");
      }
      // the statement is not cached, so close it
      mJDBCResourceManager.releaseStatement(stmt);
    }

    /**
     * Closes JDBC statements in the cache.
     * @param includeKey <code>true</code> if statements with key must be closed too
     */
    void closeStatements(boolean includeKey)
    {
      CacheStatement cacheStatement = null;

      while ((cacheStatement = mStatements.poll()) != null)
      {
        mJDBCResourceManager.closeStatement(cacheStatement.mStmt);
      }

      // With includeKey false, keyed statements stay cached and only the unkeyed queue is emptied.
      if (!includeKey)
      {
        return;
      }

      // ConcurrentHashMap iterators tolerate the remove below, so each queue can be drained and
      // dropped in a single pass.
      for (Map.Entry<String, Queue<CacheStatement>> e : mStatementsByKey.entrySet())
      {
        while ((cacheStatement = e.getValue().poll()) != null)
        {
          mJDBCResourceManager.closeStatement(cacheStatement.mStmt);
        }
        mStatementsByKey.remove(e.getKey());
      }
    }

    /**
     * Closes the given statement.
     * @param stmt Statement to close.
     */
    void closeStatement(Statement stmt)
    {
      mJDBCResourceManager.closeStatement(stmt);
    }

    void closeReleasedStatements()
    {
      mJDBCResourceManager.closeReleasedResources();
    }
  }

  public boolean isDynamicCodeSourceEnabled() {
    return getViewDef().isDynamicCodeSourceEnabled();
  }

  public int getDefScope() {
    return getViewDef().getDefScope();
  }

  public oracle.jbo.common.MetaObjectBase getDefManager() {
    return getViewDef().getDefManager();
  }
}
