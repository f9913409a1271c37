package oracle.jbo.dt.objects;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import oracle.jbo.dt.util.JbuUtil;
import org.eclipse.persistence.sdo.helper.SDOHelperContext;

public class JboView
  extends JboObject
  implements
    JboSecuredObject,
    CategoryManager
{
  private final static String SDO_IMPL = "Impl";
  /**
   * These are static, so one context and one exclusion list are shared by every view in the JVM.
   */
  private static SDOHelperContext _sdoHelperContext;
  private static List<String> _sdoExclPkgList;

  protected ArrayList usages = new ArrayList(4);
  protected ArrayList deletedUsages = new ArrayList(2);
  private Map<String, Integer> deletedUsageMap = null;
  protected ArrayList entityImports = new ArrayList(2);
  protected String hintClause;
  protected int rangeSize = 1;
  protected String accessMode;
  protected int rangePagingCacheFactor = 1;
  protected String queryStatement;
  protected JboAttributeList attrs = new JboAttributeList();
  protected boolean bInitPrimaryKeys = true;
  protected ArrayList keyAttrNames = null;
  protected ArrayList mViewKeys = null;
  protected ArrayList mCriteria = new ArrayList(4);
  protected ArrayList mCriteriaUsage = new ArrayList(4);
  protected JboSortCriteriaCollection mSortCriteria = null;
  protected ArrayList<JboCategory> categories = new ArrayList<JboCategory>(2);
  protected boolean bLoadedImpliedCategories;
  protected boolean mbRestEntity = false;
  protected JboQueryClause queryClause = new JboQueryClause();
  protected boolean bVOExportedMethods = false;
  protected boolean bVOExportLoaded = false;
  protected boolean bJavaVOClientDirty = false;

  protected JboClientInterface mVOClientInterface = new JboClientInterface();
  protected Object jotVOExportIntf = null;
  protected boolean bRowExportClientMethods = false;
  protected boolean bRowExportClientLoaded = false;
  protected boolean bJavaRowClientDirty = false;
  private boolean mPublishToBusinessEditor = false;


  protected JboClientInterface mRowClientInterface = 
    new JboClientInterface();
  protected Object jotRowExportIntf = null;
  protected ArrayList rowClientMethods = new ArrayList(3);
  protected ArrayList deletedRowClientMethods = new ArrayList(2);
  private String dbProcedure = null;
  ArrayList mExportedInterfaceBases = new ArrayList(1);
  ArrayList mDeletedExportedInterfaceBases = new ArrayList(1);
  ArrayList mExportedRowInterfaceBases = new ArrayList(1);
  ArrayList mDeletedExportedRowInterfaceBases = new ArrayList(1);

  protected Object jotClientVOClass = null;
  protected Object jotClientRowClass = null;

  protected JboBaseChangeMulticaster restChangeActionAdapter = null;

  /**
   * The values are soft references, so the collector may clear an entry under memory pressure. A
   * get() on a present key can therefore still yield null and must be handled.
   */
  private HashMap<String,SoftReference<JboBaseObject>> servicePDefData = null;
  
  // Binding style for the "automatically" generated VO instance; -1 means not defined
  private int m_bindingStyle = -1;

  final static byte FETCH_UNINITIALIZED = -1;
  public final static byte FETCH_AS_NEEDED = 0;
  public final static byte FETCH_ALL = 1;
  final static byte FETCH_DEFAULT = 2;
  final static byte MAX_FETCH_SIZE_UNLIMITED = -1;
  final static String XML_MAX_FETCH_UNLIMITED = "MAX_FETCH_UNLIMITED";
  final static String XML_MAX_FETCH_DEFAULT = "MAX_FETCH_DEFAULT";
  public final static byte FETCH_SIZE_DEFAULT = 1;
  /**
   * -1 equals MAX_FETCH_SIZE_UNLIMITED, so the default maximum fetch size means no limit.
   */
  public final static byte MAX_FETCH_SIZE_DEFAULT = -1;
  /**
   * -1 equals FETCH_UNINITIALIZED, so a view left at the default mode reads as not yet
   * initialized.
   */
  public final static byte FETCH_MODE_DEFAULT = -1;
  public final static int RANGE_SIZE_DEFAULT = 1;
  public final static int RANGE_PAGING_CACHE_FACTOR_DEFAULT = 1;
  public final static boolean ENABLE_SQL_INDEPENDENCE_DEFAULT = true;
  public final static boolean SELECT_ALL_ATTRIBUTES_DEFAULT = false;

  /**
   * These three defaults are replaced in initViewDefaults by the values of the matching
   * oracle.jbo.view properties.
   */
  protected int fetchMode = FETCH_MODE_DEFAULT;
  protected int fetchSize = FETCH_SIZE_DEFAULT;
  protected int maxFetchSize = MAX_FETCH_SIZE_DEFAULT;
  protected boolean mUseGlueCode = false;
  protected boolean mSelectAllAttributes = SELECT_ALL_ATTRIBUTES_DEFAULT;
  private boolean mPassivateTransients = false;
  private boolean mPassivatable = true;
  private boolean mIsEffectiveDated = false;

  private boolean bExpertMode = false;

  private byte mUpdateable = -1;

  private int mDupBaseDef = -1;

  private boolean bSdoGen = false;

  protected boolean bSdoDirty = false;

  private String mSdoNameSpace = null;

  private String mSdoName = null;

  private String mSdoPackageName = null;

  private URL mSdoSchemaURL = null;

  private boolean bServiceWarnings = false;

  private int mMaxRowsPerNode = -1;
  private int mMaxActiveNodes = -1;
  private int mPageIterMode = 1;
  private boolean mViewLinkAccessorRetained = false;
  private JboStaticList mStaticList = null;
  private boolean mIsEffectiveDatedAttrAdded = false;
  private boolean mAutoRefresh = false;

  public static enum AutoRefreshMode {
    OnNextQuery, ToEntityCache
  }

  private AutoRefreshMode mAutoRefreshMode = AutoRefreshMode.OnNextQuery;

  protected String mVOExportIntfClassName = null;
  protected String mVOClientClassName = null;
  protected String mRowExportIntfClassName = null;
  protected String mRowClientClassName = null;
  private String mLastDefaultWhereClause = null;

  protected ArrayList masterLinks = new ArrayList(4);
  protected ArrayList detailLinks = new ArrayList(4);
  protected ArrayList deletedLinkAccessors = new ArrayList(2);
  protected ArrayList linkAccessors = new ArrayList(1);
  protected boolean bLoadedLinkAccessors = true;
  protected JboPermission permission = null;
  protected JboLOVUIHints mLOVUIHints = null;
  protected JboDeclarativeWhereClause mDeclarativeWhereClause = null;

  public static String PNAME_dupBaseDef = "DupBaseDef";
  public static String PNAME_objectSuperClass = "_objectSuperClassName";
  public static String PNAME_rowSuperClass = "_rowSuperClassName";
  public static String PNAME_defSuperClass = "_defSuperClassName";
  public static String PNAME_componentClass = "ComponentClass";
  public static String PNAME_componentInterface = "ComponentInterface";
  public static String PNAME_componentInterfaceBase = "ComponentInterfaceBase";
  public static String PNAME_rowClass = "RowClass";
  public static String PNAME_defClass = "DefClass";
  public static String PNAME_rowInterface = "RowInterface";
  public static String PNAME_rowInterfaceBase = "RowInterfaceBase";
  public static String PNAME_customQuery = "CustomQuery";
  public static String PNAME_maxRowsPerNode = "MaxRowsPerNode";
  public static String PNAME_maxActiveNodes = "MaxActiveNodes";
  public static String PNAME_assocAccssName = "Name";
  public static String PNAME_assoc = "ViewLinkName";
  public static String PNAME_FetchMode = "FetchMode";
  public static String PNAME_FetchSize = "FetchSize";
  public static String PNAME_MaxFetchSize = "MaxFetchSize";
  public static String PNAME_pageIterMode = "PageIterMode";
  public static String PNAME_viewLinkAccessorRetained = "ViewLinkAccessorRetained";
  public static String PNAME_UseGlueCode = "UseGlueCode";
  public static String PNAME_codeGenFlagOld = "_codeGenFlag";
  public static String PNAME_codeGenFlag = "_CodeGenFlagNew";
  public static String PNAME_PassivateTransients = "PassivateTransients";
  public static String PNAME_Passivatable = "Passivate";
  public static String PNAME_isExpertMode = "_isExpertMode";
  public static String PNAME_isProgrammatic = "_isProgrammatic";
  public static String PNAME_QueryStatement = "queryStatement";
  public static String PNAME_QueryHint = "QueryHint";
  public static String PNAME_RangeSize = "RangeSize";
  public static String PNAME_AccessMode = "AccessMode";
  public static String PNAME_RangePagingCacheFactor = "RangePagingCacheFactor";
  public static String PNAME_StoredProcedure = "StoredProcedure";
  public static String PNAME_Permission = "Permission";
  public static String PNAME_IsEffectiveDated = "IsEffectiveDated";
  public static String PNAME_SDOGen = "SdoGen";
  public static String PNAME_SDOName = "SdoName";
  public static String PNAME_SDONameSpace = "SdoNameSpace";
  public static String PNAME_ServiceWarnings = "ServiceWarnings";
  public static String PNAME_requiredViewCriteria = "RequiredViewCriteria";
  public static String PNAME_selectAllAttributes = "SelectAllAttributes";
  public static String PNAME_autoRefresh = "AutoRefresh";
  public static String PNAME_autoRefreshMode = "AutoRefreshMode";
  public static String PNAME_attrArray = "AttrArray";
  public static String PNAME_eoSecurityOverride = "EOSecurityOverride";
  public static String PNAME_restEntityBased = "_isRestEntityBased";
  public final static String PNAME_PublishToBusinessEditor = "publishToBusinessEditor";

  private static String XML_STR_PASSIVATE_ALL = "All";
  private static String XML_STR_PASSIVATE_NONE = "None";

  public static String XML_ACCESS_MODE_SCROLLABLE = "SCROLLABLE";
  public static String XML_ACCESS_MODE_FORWARD_ONLY = "FORWARD_ONLY";
  public static String XML_ACCESS_MODE_RANGE_PAGING = "RANGE_PAGING";
  public static String XML_ACCESS_MODE_RANGE_PAGING_AUTO_POST = "RANGE_PAGING_AUTO_POST";
  public static String XML_ACCESS_MODE_RANGE_PAGING_INCR = "RANGE_PAGING_INCR";
  /**
   * This is copied once at class initialization. Static fields initialize in textual order, so the
   * scrollable constant above is already set, but later reassigning either field does not update
   * the other.
   */
  public static String ACCESS_MODE_DEFAULT = JboView.XML_ACCESS_MODE_SCROLLABLE;

  public static String VIEWOBJ_EXTENDS_KEY = "oracle.jbo.extends.viewObj";
  public static String PROG_VIEWOBJ_EXTENDS_KEY = "oracle.jbo.extends.progViewObj";
  public static String VIEWOBJ_INTF_EXTENDS_KEY = "oracle.jbo.extends.viewObjIntf";
  public static String VIEWROW_EXTENDS_KEY = "oracle.jbo.extends.viewRow";
  public static String PROG_VIEWROW_EXTENDS_KEY = "oracle.jbo.extends.progViewRow";
  public static String VIEWROW_INTF_EXTENDS_KEY = "oracle.jbo.extends.viewRowIntf";
  public static String VIEWDEF_EXTENDS_KEY = "oracle.jbo.extends.viewDef";
  public static String VIEWOBJ_CLIENT_EXTENDS_KEY = "oracle.jbo.extends.voClient";
  public static String VIEWROW_CLIENT_EXTENDS_KEY = "oracle.jbo.extends.voRowClient";
  public static String MAX_FETCH_SIZE_KEY = "oracle.jbo.view.maxFetchSize";
  public static String FETCH_SIZE_KEY = "oracle.jbo.view.fetchSize";
  public static String FETCH_MODE_KEY = "oracle.jbo.view.fetchMode";
  public static String SDO_NAMESPACE_PREFIX_KEY = "oracle.jbo.view.SdoNamespacePrefix";
  public static String SDO_NAMESPACE_EXCLPKG_KEY = "oracle.jbo.view.SdoNamespaceExclPkg";
  public static String ENABLE_SQL_INDEPENDENCE_KEY = "oracle.jbo.view.enableSQLIndependence";
  public static String SELECT_ALL_ATTRIBUTES_KEY = "oracle.jbo.view.selectAllAttributes";
  public static String RANGE_SIZE_KEY = "oracle.jbo.view.rangeSize";
  public static String RANGE_PAGING_CACHE_FACTOR_KEY = "oracle.jbo.view.rangePagingCacheFactor";
  public static String VIEWLINK_ACCESSOR_RETAIN_KEY = "oracle.jbo.view.retainViewLinkAccessor";
  public static String EXPORT_HINT_KEY = "TempVOExportKeys";
  public static String IMPORT_HINT_KEY = "TempVOImportKeys";
  public final static String MAX_USAGE_CONST = "MAXUSAGECONST";
  public static String MNAME_query = "BusinessView";
  public final static String CLIENT_AM_ACCESSOR = "getApplicationModuleProxy()";
  final static ArrayList EMPTY_LIST = new ArrayList();

  public static String VIEW_XML_SUFFIX = "xvo";
  /**
   * This is built once at class initialization as "." + "xvo" = ".xvo". Changing VIEW_XML_SUFFIX
   * afterwards leaves this value stale.
   */
  public static String DOT_VIEW_XML_SUFFIX = "." + JboView.VIEW_XML_SUFFIX;

  public static String EXECUTE_QUERY_METHOD = "executeQueryForCollection";
  public static String HAS_NEXT_FOR_COLLECTION_METHOD = "hasNextForCollection";
  public static String CREATE_ROW_METHOD = "createRowFromResultSet";
  public static String GET_ESTIMATED_ROW_COUNT_METHOD = "getQueryHitCount";
  public static String GET_CAPPED_ROW_COUNT_METHOD = "getCappedQueryHitCount";
  public static String GET_SCROLLABLE_DATA_METHOD = "getScrollableData";
  public static String GET_RANGE_PAGING_DATA_METHOD = "getRangePagingData";
  public static String RETRIEVE_DATA_BY_KEY_METHOD = "retrieveDataByKey";
  public static String CREATE_ROW_DATA_METHOD = "createRowData";
  public static String CONVERT_TO_SOURCE_TYPE_METHOD = "convertToSourceType";
  public static String CONVERT_TO_ATTRIBUTE_TYPE_METHOD = "convertToAttributeType";

  private boolean _isMigrating;

  public final static String PNAME_viewLogicGroupName = "ViewLogicGroupName";
  public final static String PNAME_viewLogicUnitName = "ViewLogicUnitName";
  private ArrayList<JboViewLogicGroup> mViewLogicGroups = new ArrayList<JboViewLogicGroup>();
  private String mViewLogicGroupName;
  private String mViewLogicUnitName;
  private JboRowFinderManager mFinderManager;
  private boolean mAnnotDirty;
  private boolean mEOSecurityOverride = false;

  public static boolean ENABLE_PROGRAMMATIC_MODS = true;
  public static String DEFAULT_PROGRAMMATIC_ROW_CLASS = "oracle.jbo.server.ProgrammaticViewRowImpl";
  public static String DEFAULT_PROGRAMMATIC_COLL_CLASS = "oracle.jbo.server.ProgrammaticViewObjectImpl";
  public static String NEW_PROGRAMMTIC_CLASSES_KEY = "oracle.jbo.NewProgrammaticClasses";
  public static boolean NEW_PROGRAMMATIC_CLASSES_DEFAULT = true;
  public static boolean ENABLE_VIEW_TRIGGERS = true;

  public JboView() {
    super();

    // Row Java generation defaults to false unless the property enables it. This runs before
    // initViewDefaults, which does not touch it.
    setJavaGenerated(
      JboUtil.getJboPropertyBoolean(JboApplication.VIEW_ROW_JAVA_KEY,
                                    false), false);

    initViewDefaults();
    // Select-all-attributes is read from its property only in declarative mode. Otherwise it keeps
    // the field default of false.
    if (isDeclarativeModeByDefault()) {
      setDeclarativeMode(true);
      setSelectAllAttributes(JboUtil.getJboPropertyBoolean(SELECT_ALL_ATTRIBUTES_KEY,
                                                           false));
    }
  }

  public JboView(String aQuery) {
    super();
    // Row Java generation is always off here, and declarative mode is never enabled. The query is
    // set last so defaults cannot replace it.
    setJavaGenerated(false);
    initViewDefaults();
    setQueryStatement(aQuery);
  }

  /**
   * The generated collection class defaults to the isKavaEnvironment result when its property is
   * unset. The definition class defaults to false.
   */
  protected void initViewDefaults() {
    mInheritPersonalization = InheritPersonalization.MergeWithBaseDef;
    setGenerateCollectionClass(JboUtil.getJboPropertyBoolean(JboApplication.VIEW_JAVA_KEY,
                                                             JboUtil.isKavaEnvironment()),
                               false);
    setGenerateDefinitionClass(JboUtil.getJboPropertyBoolean(JboApplication.VIEW_DEF_JAVA_KEY,
                                                             false), false);
    fetchMode = JboUtil.getJboPropertyInt(FETCH_MODE_KEY, FETCH_MODE_DEFAULT);
    fetchSize = JboUtil.getJboPropertyInt(FETCH_SIZE_KEY, FETCH_SIZE_DEFAULT);
    maxFetchSize = 
        JboUtil.getJboPropertyInt(MAX_FETCH_SIZE_KEY, MAX_FETCH_SIZE_DEFAULT);
    // Accessor generation is forced on in headless runs and unit tests, whatever the property
    // says.
    boolean bAccessorGen = 
      JboUtil.getJboPropertyBoolean(JboApplication.VIEW_ACCESSORS_JAVA_KEY,
                                    false) || JbuUtil.isHeadless() ||
      JboApplication.isUnitTest();
    setGenerateAccessors(bAccessorGen);
    // The OR can only set GEN_VARIABLE_ACCESSOR and never clears it, so a bit already present in
    // mGenFlag survives even when accessor generation is off.
    mGenFlag |= (getGenerateAccessors() ? GEN_VARIABLE_ACCESSOR : 0);
    mSortCriteria = new JboSortCriteriaCollection();
    mSortCriteria.setObjectOwner(this);
    mVOClientInterface.setObjectOwner(this);
    mRowClientInterface.setObjectOwner(this);
    // The client interfaces get fixed names and are owned by this view, so they are reported as
    // its children.
    mVOClientInterface.setName("__clientInterface");
    mRowClientInterface.setName("__rowClientInterface");

    // Set Attribute Enum Class Generated and Attribute Switch Generated to default:
    setAttributeEnumClassGenerated(-1);
    setAttributeSwitchGenerated(-1);
  }

  @Override
  public void closeObject() {
    resourceBundleDef = null;
    nodeResourceBundle = null;

    // Only an original object removes its listeners; a clone leaves them registered. Lists are
    // cleared after super.closeObject, and the finder manager is closed last.
    if (!bCloned) {
      // not a clone object
      removeObjectListeners();
    }
    super.closeObject();
    usages.clear();
    attrs.clear();
    mCriteria.clear();
    linkAccessors.clear();
    mViewLogicGroups.clear();
    categories.clear();

    if (mFinderManager != null) {
      mFinderManager.closeObject();
    }
  }

  @Override
  public ArrayList getChildList() {
    // Each helper returns the list to keep using, so every result must be reassigned. The order
    // here is the order in which children are reported.
    ArrayList children = super.getChildList();
    children = addItemsToChildList(attrs, children);
    children = addItemsToChildList(usages, children);
    children = addItemsToChildList(mCriteria, children);
    children = addItemsToChildList(linkAccessors, children);
    children = addItemToChildList(mVOClientInterface, children);
    children = addItemToChildList(mRowClientInterface, children);
    children = addItemToChildList(mStaticList, children);
    children = addItemsToChildList(mViewLogicGroups, children);
    children = addItemsToChildList(categories, children);
    children = addItemsToChildList(mViewKeys, children);

    HashMap finders = mFinderManager != null ? mFinderManager.getFinders() : null;
    if (finders != null && finders.size() > 0) {
      // Finders come out in HashMap iteration order, which is unspecified and may differ between
      // runs.
      Iterator iter = finders.values().iterator();
      while (iter.hasNext()) {
        JboRowFinder rf = (JboRowFinder) iter.next();
        children.add(rf);
      }
    }
    
    if (mVariableManager != null) {
      List<JboVariableHelper> vars = mVariableManager.getJboVariables();
      for (int i = 0; i < vars.size(); i++) {
          JboVariableHelper var = vars.get(i);    
          addItemToChildList(var,children);
      }
    }
      
    return children;
  }

  public static JboView createDefaultView(JboEntity entity) throws Exception {
    return createDefaultView(null, entity, null);
  }

  public static JboView createDefaultView(JboPackage pkg,
                                          JboEntity entity,
                                          String voName) throws Exception {
    // The defaults are not a finder view, Java generation allowed, and saved immediately.
    return createDefaultView(pkg, entity, voName, false, false, true);
  }

  public static JboView createDefaultView(JboPackage pkg,
                                          JboEntity entity,
                                          String voName,
                                          boolean bFinderView,
                                          boolean bXMLOnly,
                                          boolean bSaveObject) throws Exception {
    JboView qo = new JboView();
    // Generation flags are cleared before initialization so no Java source is planned for an
    // XML-only view. initAsDefaultForEntity still sets accessor generation from the entity.
    if (bXMLOnly) {
      qo.setJavaGenerated(false, false);
      qo.setGenerateDefinitionClass(false, false);
      qo.setGenerateCollectionClass(false, false);
      qo.setGenerateMsgBundleClass(false);
    }

    qo.initAsDefaultForEntity(pkg, entity, voName);
    try {
      // Node updates stay off while sources are removed, client accessors are generated and the
      // object is saved. The finally block re-enables them even when a step throws.
      // initAsDefaultForEntity runs earlier, with updates still on.
      qo.setJboNodeUpdateEnable(false, false);
      qo.removeObjectSourceFiles(true);
      if (!bXMLOnly &&
          JboUtil.getJboPropertyBoolean(JboApplication.VIEW_CLIENT_ACCESSORS_JAVA_KEY,
                                        false))
        qo.generateClientAccessorList();

      if (bSaveObject) {
        qo.saveObject(false, true);
        qo.saveFileNodes();
        // After the save the undo stack is emptied, so the newly created view starts with no undo
        // history.
        qo.getSysObject().resetUndoStack();
      }
    } finally {
      qo.setJboNodeUpdateEnable(true, false);
    }
    return qo;
  }

  protected void initAsDefaultForEntity(JboPackage parent,
                                        JboEntity entity,
                                        String voName) throws Exception {
    // With no package given, the view is created in the entity's own container.
    if (parent == null) {
      parent = entity.getContainer();
    }
    // This local list shadows the usages field and is installed through setUsagesList.
    ArrayList usages = new ArrayList(4);
    if (voName == null) {
      String defaultSuffix = "View";
      voName = entity.getName() + defaultSuffix;
    }
    // The name is made unique inside the parent before the view is added to it. For example,
    // entity "Emp" with no name given becomes "EmpView", or a suffixed variant if that name is
    // taken.
    setName(parent.getUniqueChildName(voName, true,
                                      getDefaultNameSuffix(parent.getApplication())));
    parent.addChild(this);
    // Create a usage to the main entity
    ArrayList entityAttrs = entity.getExtendedAttributesList();
    JboAttribute effDtTransientAttr = null;
    JboEntityUsage usage = 
      new JboEntityUsage((JboEntityUsage) null, entity, null);
    usage.setObjectOwner(this);
    usages.add(usage);
    setUsagesList(usages);
    // If entity object is effective dated its effective date transient attribute should not be pulled into the VO
    if (usage.isEffectiveDated()) {
      effDtTransientAttr =
          entity.findAttributeByName(entity.getEffectiveDateTransientAttrName());
      entityAttrs.remove(effDtTransientAttr);
    }

    for (int i = 0; i < entityAttrs.size(); i++) {
      // Create a duplicate attribute on the query.
      JboEntityAttr eAttr = (JboEntityAttr) entityAttrs.get(i);
      JboViewAttr qAttr = new JboViewAttr(eAttr);
      qAttr.setOwningUsage(usage);
      // Names are made unique against the attributes already added, so two entity attributes that
      // map to the same name do not collide.
      qAttr.setName(getUniqueChildName(qAttr.getName()));
      attrs.addAttribute(qAttr);

      // A transient attribute that is not calculated has no column to select, so its view
      // attribute is left unmapped.
      if ((!eAttr.isPersistent() && !JboEntityAttr.isCalculatedAttr(eAttr))) {
        qAttr.setMapped(false);
      }

      // Need to alias the column name if the view is based on a calculated attribute
      if (JboEntityAttr.isCalculatedAttr(eAttr)) {
        qAttr.setAliasName(eAttr.getColumnName());
      }

    }
    // This copies the entity's accessor setting and overrides what initViewDefaults chose,
    // including the forced value in headless or unit-test runs.
    setGenerateAccessors(entity.getGenerateAccessors());
    // If entity is effective dated specify that the query should apply effective
    // dating behavior as well
    if (usage.isEffectiveDated()) {
      setEffectiveDated(true);
    }

    // Views over a service entity get a UI hint that defers the estimated row count.
    if(usage.isServiceEntity())
    {
      addUIHint("DeferEstimatedRowCountProperty","true");
    }
  }


  public static JboView createDefaultViewFromTable(JboPackage pkg,
                                                   String tableName,
                                                   String voName) throws Exception {
    // The defaults are Java generation allowed and saved immediately.
    return createDefaultViewFromTable(pkg, tableName, voName, false, true);
  }

  public static JboView createDefaultViewFromTable(JboPackage pkg,
                                                   String tableName,
                                                   String voName,
                                                   boolean bXMLOnly,
                                                   boolean bSaveObject) throws Exception {
    JboView qo = new JboView();
    if (bXMLOnly) {
      qo.setJavaGenerated(false, false);
      qo.setGenerateDefinitionClass(false, false);
      qo.setGenerateCollectionClass(false, false);
      qo.setGenerateMsgBundleClass(false);
    }
    // Unlike the entity variant, this path neither disables node updates nor resets the undo
    // stack.
    qo.initAsDefaultForTable(pkg, tableName, voName);
    qo.removeObjectSourceFiles(true);
    if (!bXMLOnly &&
        JboUtil.getJboPropertyBoolean(JboApplication.VIEW_CLIENT_ACCESSORS_JAVA_KEY,
                                      false))
      qo.generateClientAccessorList();

    if (bSaveObject) {
      qo.saveObject(false, true);
      qo.saveFileNodes();
    }
    return qo;
  }


}
