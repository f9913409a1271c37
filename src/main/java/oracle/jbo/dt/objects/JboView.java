package oracle.jbo.dt.objects;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.xml.transform.stream.StreamSource;
import commonj.sdo.DataObject;
import commonj.sdo.Type;
import oracle.adfdt.model.log.LogUtil;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.net.URLFileSystem;
import oracle.jbo.AttributeDef;
import oracle.jbo.LocaleContext;
import oracle.jbo.Variable;
import oracle.jbo.VariableManager;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.common.sdo.SDOSchemaResolver;
import oracle.jbo.common.service.types.DataObjectResult;
import oracle.jbo.dt.jdevx.ui.JdxRefactoringManager;
import oracle.jbo.dt.jotx.JtURL;
import oracle.jbo.dt.objects.annotations.JboVOAnnotFile;
import oracle.jbo.dt.system.SysApplication;
import oracle.jbo.dt.system.SysIde;
import oracle.jbo.dt.system.SysJboObject;
import oracle.jbo.dt.system.SysStructureNode;
import oracle.jbo.dt.system.SysView;
import oracle.jbo.dt.util.JbuUtil;
import oracle.jbo.dt.util.VetoException;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefPersistenceException;
import oracle.jbo.mom.xml.DefWriter;
import oracle.jbo.script.groovy.AbstractCompileContext;
import oracle.jbo.server.TriggerType;
import oracle.jbo.server.VOTriggerType;
import oracle.jbo.service.helper.SDOSchemaLocationResolver;
import oracle.jbo.service.helper.SDOTypeBuilder;
import oracle.jbodt.common.BaseValidator;
import oracle.jbodt.common.ResourceBundleDef;
import org.eclipse.persistence.sdo.SDOConstants;
import org.eclipse.persistence.sdo.helper.CodeWriter;
import org.eclipse.persistence.sdo.helper.SDOClassGenerator;
import org.eclipse.persistence.sdo.helper.SDOClassGeneratorListener;
import org.eclipse.persistence.sdo.helper.SDOHelperContext;
import org.eclipse.persistence.sdo.helper.SDOXSDHelper;
import org.w3c.dom.Element;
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

  /**
   * Fill and initialize all object members for internal construction
   * of a default JboView derived entirely from a given database table.
   */
  protected void initAsDefaultForTable(JboPackage parent, String tableName, String voName) throws Exception {
    // With a null parent nothing is initialized and the view is not added.
    if (parent != null) {
      if (voName == null) {   // if the name wasn't provided, calculate one :
        final String DEFAULT_SUFFIX = "View";
        voName = JboFileUtil.getJavaName(parent.getApplication(), JboFileUtil.getTable(tableName), true, true) + DEFAULT_SUFFIX;
      }
      // The name is made unique within the package, so the final name may differ from voName.
      setName(parent.getUniqueChildName(voName));
      //This View will go into expert mode immediately. It doesn't
      //matter, as there is no where clause, and the select list
      //is generated to include all attributes of the view.
      setExpertMode(true);

      //Create attributes
      String attrTblName = JboUtil.quoteDangerousName(parent.getApplication(), tableName);
      ArrayList innerDomains = JboUtil.populateViewAttributeList(parent.getApplication(), parent,
                                                                 attrs,
                                                                 parent.getApplication().getConnection().getConnection(),
                                                                 attrTblName,
                                                                 true);

      // Use the default table short form for the aliasing.
      String aliasName = JboFileUtil.getAliasName(parent.getApplication(), JboFileUtil.getJavaName(parent.getApplication(), tableName, true, true));

      //Create a select list of the form: "alias.attributename [, alias.attributename]" for entity object query
      boolean isNewLinesAllowedinSQL = JboUtil.isNewLinesAllowedinSQL(parent.getApplication());

      ArrayList exportedKeys = new ArrayList();
      ArrayList importedKeys = new ArrayList();
      // Keys are derived from the attribute list filled above, so this must follow
      // populateViewAttributeList.
      JboEntity.populateKeysAddendum(parent.getApplication(),
                                     false,  // don't reset entityType field
                                     exportedKeys, importedKeys,
                                     this.attrs,
                                     tableName,
                                     null,
                                     true);

      //fill all the members of this view object
      ensureUniquelyIdentified(parent.getApplication().getConnection(), tableName, true);
      reCalcCustomKeyAttrs();

      String attrText = "";  //String to hold attribute names in a select
      for (int i = 0; i < attrs.size(); i++) {
        JboViewAttr attr = (JboViewAttr)attrs.get(i);
        // Attributes read the table's columns directly: each derives from its alias name, is not
        // persistent and is not updateable.
        attr.setDerivationExpression(attr.getAliasName());
        attr.setPersistent(false);
        attr.setUpdateableFlag((byte)0);
        //Only generate the attribute text if non declarative to reduce XML size
        if (!isDeclarativeMode()) {
          if (i != 0) {
            //Add comma after every attribute in select except the last one
            if (isNewLinesAllowedinSQL) {
              // Example with alias E and columns EMPNO, ENAME: "SELECT E.EMPNO, E.ENAME FROM EMP
              // E" on one line, or with each later column and FROM on a new line when new lines
              // are allowed.
              attrText += ",\n       ";
            } else {
              attrText += ", ";
            }
          }
          attrText += aliasName + "." + attr.getAliasName();
        }
      }
      //Only generate the SQL text if non declarative to reduce XML size
      if (!isDeclarativeMode()) {
        // Build a plain select over all attributes of the table
        String sqlText = ("SELECT " + attrText) + (isNewLinesAllowedinSQL ? "\nFROM " : " FROM ") + attrTblName + " " + aliasName;

        JboQueryClause newQuery = new JboQueryClause();
        newQuery.setFullSql(sqlText);
        setQueryClause(newQuery);
      }
      // save the domains
      if (innerDomains != null) {
        for (int i = 0; i < innerDomains.size(); i++) {
          ((JboBaseObject)innerDomains.get(i)).saveObject(false, false);
          ((JboBaseObject)innerDomains.get(i)).saveFileNodes();
        }
      }
      // Add the view to the workspace.
      parent.addChild(this);
    }
  }


  /**
    * Creates a very basic query object from a sql statement.
    * @param sqlText the sql statement to create the default query from
    * @return a JboView built from the sqlText provided
    */
  public static JboView createDefaultViewFromSQL(JboPackage pkg, String sqlText, String voName, boolean bXMLOnly,
                                                 boolean bSaveObject) throws Exception {

    JboView qo = new JboView();
    // Generation flags are turned off before initialization so that the init and save steps see
    // them.
    if (bXMLOnly) { // don't update any files?
      qo.setJavaGenerated(false, false);
      qo.setGenerateDefinitionClass(false, false);
      qo.setGenerateCollectionClass(false, false);
      qo.setGenerateMsgBundleClass(false);
    }
    qo.initAsDefaultForSQL(pkg, sqlText, voName);

    // Client accessors are only generated for real objects and when the property is set; the
    // default is off.
    if (!bXMLOnly && //We'll generate these only for real objects in an already initialized Hierarchy
        JboUtil.getJboPropertyBoolean(JboApplication.VIEW_CLIENT_ACCESSORS_JAVA_KEY, false)) {

      qo.generateClientAccessorFile();
    }

    // File nodes are saved in every case, including XML-only views.
    qo.saveFileNodes();

    return qo;
  }

  /**
   * Fill and initialize all object members for a default VO that selects the
   * data from the given sql statement.
   */
  protected void initAsDefaultForSQL(JboPackage pkg, String sqlText, String voName) throws Exception {
    if (pkg != null) {
      JboApplication app = pkg.getApplication();

      setName(pkg.getUniqueChildName(voName));
      //This View will go into expert mode immediately. It doesn't
      //matter, as there is no where clause, and the select list
      //is generated to include all attributes of the view.
      setExpertMode(true);

      JboConnection jboConn = app.getConnection();
      Connection conn = jboConn.connect(app);
      // Attributes are derived from the given SQL text over the connection from the application.
      ArrayList innerDomains = JboUtil.populateViewAttributeList(app, pkg, attrs, conn,
                                                                 sqlText,
                                                                 true);

      // Add the view query clauses
      JboQueryClause newQuery = new JboQueryClause();
      // The SQL is stored verbatim as the full query.
      newQuery.setFullSql(sqlText);
      setQueryClause(newQuery);

      // save the domains
      if (innerDomains != null) {
        for (int i = 0; i < innerDomains.size(); i++) {
          ((JboBaseObject)innerDomains.get(i)).saveObject(false, false);
          ((JboBaseObject)innerDomains.get(i)).saveFileNodes();
        }
      }

      // Add the view to the workspace.
      pkg.addChild(this);

    }

  }

  /**
     * Generate the client accessor list and save this object.
     */
  public void generateClientAccessorFile() {
    if (isClassGenerated() && !isReadOnly()) {
      // Populate the internal Client accessor list
      generateClientAccessorList();
      try {
        // Save failures are swallowed; the accessor list stays set in memory even if the save
        // fails.
        saveObject(false, false);
      } catch (Throwable e) {
        // ignored
      }
    }
  }

  /**
     * Populates the internal Client accessor list for this view.
     * This list is used while generating the client accessor java source
     * file by #generateClientAccessorFile()
     */
  protected void generateClientAccessorList() {
    if (isClassGenerated() && !isReadOnly()) {
      // get all the exportable row methods
      ArrayList exportable = getRowExportableMethods(false);

      // only keep ones associated with attributes
      for (int i = exportable.size() - 1; i >= 0; i--) {
        if (!isAttributeMethod(exportable.get(i))) {
          exportable.remove(i);
        }
      }

      // Only accessors tied to attributes remain in the list.
      setRowClientMethodsList(exportable);
    }
  }

  public String getAccessMode() {
    return accessMode;
  }

  public void setAccessMode(String accessMode) {
    // Notifies listeners only when the value actually changes.
    if (JboUtil.isStringValueChanged(accessMode, this.accessMode)) {
      notifyBeforeSet("accessMode");
      this.accessMode = accessMode;
      notifyAfterSetProperty("accessMode", false, isProgrammatic(), false, false);
    }
  }

  /**
   * Gets the range paging cache factor.
   */
  public int getRangePagingCacheFactor() {
    return rangePagingCacheFactor;
  }

  public void setRangePagingCacheFactor(int factor) {
    if (factor != rangePagingCacheFactor) {
      notifyBeforeSet("rangePagingCacheFactor");
      rangePagingCacheFactor = factor;
      notifyAfterSetProperty("rangePagingCacheFactor");
    }
  }

  /**
   * Get the current VO range size
   * @return the range depth
   */
  public int getRangeSize() {
    return (rangeSize);
  }

  /**
   * Sets the VO range size
   * @param r variable for range size
   */
  public void setRangeSize(int r) {
    if (r != rangeSize) {
      notifyBeforeSet("rangeSize");
      rangeSize = r;
      notifyAfterSetProperty("rangeSize");
    }
  }


  /**
   * Get the Optimizationhint Clause
   * @return the Optimizationhint Clause
   */
  public String getOptimizationHintClause() {
    return (hintClause);
  }

  /**
   * Sets the Optimizationhint Clause
   * @param hint Optimizationhint Clause
   */
  public void setOptimizationHintClause(String hint) {
    if (JboUtil.isStringValueChanged(hint, hintClause)) {
      notifyBeforeSet("hintClause");
      hintClause = hint;
      notifyAfterSetProperty("hintClause");
    }
  }

  /**
   * Sets object's reference to its entire associated query clause.
   * The query clause aggregates all (possibly) parametrized
   * definitions of SQL statements for this view object.
   * @param clause object representing QueryClause
   */
  public void setQueryClause(JboQueryClause clause) {
    // Sets the clause without change notification. A null clause is rebuilt from the super view on
    // the next getQueryClause call.
    queryClause = clause;
  }

  /** Writes the generated select list into the XML file when the view is neither
   * in expert nor in declarative mode, has no full SQL and its select list differs
   * from the one of its super view.
   * @return true if the select clause was added to xml doc
   */
  public boolean updateSelectClauseXML() {
    // Returns false when the view is expert or declarative, has full SQL, yields an empty select
    // list, or has the same select list as its super view.
    if (isExpertMode() || isDeclarativeMode()) {
      return false;
    }
    JboQueryClause clause = getQueryClauseObject();
    if (clause == null || (clause.fullSql != null && clause.fullSql.length() > 0)) {
      return false;
    }
    String selectList = clause.getSelectListClause(this.getUsagesList(), (JboAttributeList)this.getExtendedAttributesList(), true,
                                                   null);
    if (selectList == null || selectList.length() <= 0) {
      return false;
    }
    // now check to see if we have a super-VO and if the select lists match
    JboView extendedVo = (JboView)this.getSuperObject(this);
    JboQueryClause superQuery = (extendedVo != null) ? extendedVo.getQueryClause() : null;
    if (superQuery != null) {
      String superSelectList = superQuery.getSelectListClause(extendedVo.getExtendedUsagesList(),
                                                              (JboAttributeList)extendedVo.getExtendedAttributesList(),
                                                              !(bExpertMode),
                                                              null);
      // A select list equal to the super view's is not written, so the XML only holds overrides.
      if (selectList.equals(superSelectList))
        selectList = null;
    }
    if (selectList != null) {
      // put the select clause into the XML doc
      clause.setSelectClause(selectList);
      // The select list is stored both in the clause and as an XML attribute.
      setXMLAttribute(JboQueryClause.PNAME_selectList, selectList);
    } else {
      return false;
    }
    return true;
  }

  /**
   * Sets the row, collection and definition classes to the REST describe
   * classes and turns off generation of the java classes.
   */
  protected void setServiceConnectionClasses() {
    setJavaGenerated(false);
    setGenerateDefinitionClass(false);
    setGenerateCollectionClass(false);
    mRowClassName = "oracle.adf.model.rest.describe.DescribeVORow";
    mCollClassName = "oracle.adf.model.rest.describe.DescribeVO";
    // With no attributes the dynamic describe definition class is used.
    mDefClassName = (getAttributeCount() == 0) ? "oracle.adf.model.rest.describe.DynamicDescribeViewDef" : "oracle.adf.model.rest.describe.DescribeViewDef";
  }

  /**
     * Set this view to use this DBProcedure for its view attributes.
     * It also sets any variables that the DBProcedure this view based on
     * takes.
     * @param dbProcedure the DB procedure to derive attributes and variables from
     * @param app the application
     */
  public void setDBProcedure(JboDBProcedure dbProcedure, JboApplication app) {
    // The stored name is updated last, so the derivation check in the removal loop below still
    // matches attributes of the previously set procedure.
    if (null == dbProcedure || !dbProcedure.equals(dbProcedure.getFullName())) {
      //remove all VO attrs that are derived from previous DP
      for (int i = attrs.size() - 1; i >= 0; i--) {
        JboViewAttr attr = (JboViewAttr)attrs.get(i);
        if (isDerivatedFromDBProcedure(attr)) {
          attrs.remove(attr);
        }
      }
      //add all of the VO attrs reflecting DP
      JboAttributeList attrsFromDBProcedure = dbProcedure.createJboAttributeList(this, app);
      for (int i = 0; i < attrsFromDBProcedure.size(); i++) {
        this.attrs.add((AttributeDef)attrsFromDBProcedure.get(i));
      }
      ArrayList vList = dbProcedure.createVariableList(this,app);
      JboVariableManager vm = this.getVariableManager(true);
      // All existing variables are cleared, not only those taken from an earlier procedure, before
      // the procedure's own variables are added.
      vm.clearVariables();
      //add variables to this vo
      for (int i = 0; i < vList.size(); i++) {
        vm.addVariable((Variable)vList.get(i), false);
      }
      this.dbProcedure = dbProcedure.getFullName();
    }
  }

  public String getDBProcedure() {
    return dbProcedure;
  }

  /**
    * For a given VO attribute, check whether this attribute is derivated
    * from what the DP returns.
    * @param attr the vo attribute
    * @return true or false
    */
  public boolean isDerivatedFromDBProcedure(JboViewAttr attr) {
    String derivation = attr.getDerivationExpression();
    if (null != derivation && null != this.dbProcedure) {
      // Prefix match: with a stored name PKG.PROC, a derivation starting with PKG.PROC counts as
      // coming from the procedure.
      return derivation.startsWith(this.dbProcedure);
    } else
      return false;
  }

  public JboQueryClause getQueryClauseObject() {
    return queryClause;
  }

  /**
    * Gets a reference to the query clause aggregate object.
    * @return aggregate object for this query object
    */
  public JboQueryClause getQueryClause() {
    // A missing clause is rebuilt once from the super view and cached; with no super view the
    // result stays null.
    if (queryClause == null) {
      JboView extendedVo = (JboView)getSuperObjectNoException(this);
      if (extendedVo != null) {
        JboQueryClause superQuery = extendedVo.getQueryClause();
        if (superQuery == null)
          superQuery = getQueryClause(extendedVo, null, extendedVo.getExtendedUsagesList());
        queryClause = new JboQueryClause(superQuery);
      }
    }
    // In normal mode with a super view this returns a fresh copy of the super clause with the
    // local select, where and order by laid over it. Changes made to that copy do not reach the
    // stored clause.
    if (queryClause != null && !isExpertMode() && !isDeclarativeMode()) {
      // if our super has a query clause we might not have an override
      JboView extendedVo = (JboView)getSuperObjectNoException(this);
      if (extendedVo != null) {
        JboQueryClause superClause = extendedVo.getQueryClause();
        if (superClause != null) {
          JboQueryClause qc = new JboQueryClause(superClause);
          if (queryClause.selectClause != null) {
            qc.selectClause = queryClause.selectClause;
          }
          if (queryClause.getWhereClause() != null) {
            qc.setWhereClause(queryClause.getWhereClause());
          }
          if (queryClause.getOrderByClause() != null) {
            qc.setOrderByClause(queryClause.getOrderByClause());
          }
          return qc;
        }
      }
    }
    return queryClause;
  }

  /**
   * Get the query clause for this view object - either the default based
   * on the provided usage list or the user-specified query clause.
   * @return JboQueryClause representing defined query clause.
   * @param bUserQuery - Specifies if the caller requires the user query or the default query.
   */
  public JboQueryClause getQueryClause(boolean bUserQuery) {
    JboQueryClause jboQueryClause;
    if (bUserQuery) {
      // The raw stored clause is returned without merging and may be null.
      jboQueryClause = queryClause;
    } else {
      jboQueryClause = getQueryClause(this,
                                      queryClause,
                                      getExtendedUsagesList());
    }
    return jboQueryClause;
  }

  /** Gets the query clause, which can either be custom or dev-generated
    * @param qo view collection object
    * @param defaultClause the default query-clause for usages
    * @param usages the view usages
    */
  public static JboQueryClause getQueryClause(JboView qo, JboQueryClause defaultClause, ArrayList usages) {
    JboQueryClause jboQueryClause;
    if (qo != null) {
      // do we need to generate a new custom query clause?
      JboView superVO = (JboView)qo.getSuperObjectNoException(qo);
      // Expert and declarative views always use their own clause. Otherwise the inherited clause
      // is reused only when there are no local usages and the usage count matches the super
      // view's.
      if (qo.isDeclarativeMode() || qo.isExpertMode()) {
        // then use the custom query clause
        return qo.getQueryClause();
      } else {
        // use the view's query clause if we don't have anything VO specific
        if (superVO != null && superVO.getExtendedUsagesList().size() == usages.size() &&
            (qo.usages == null || qo.usages.size() == 0)) {
          return qo.getQueryClause();
        }
      }
    }
    // Also reached when qo is null.
    jboQueryClause = getDefaultQueryClauseFromUsage(defaultClause, usages);
    return jboQueryClause;
  }

  /*
   * Create the default query clause
   * @return jboQueryClause representing default value
   */
  public static JboQueryClause getDefaultQueryClauseFromUsage(JboQueryClause defaultClause, ArrayList usages) {
    return getDefaultQueryClauseFromUsage(defaultClause, usages, null);
  }


  /*
   * Create default query clause, respecting the passed-in ANSI-style
   * override, if one is provided.
   * @return jboQueryClause representing default value
   */
  public static JboQueryClause getDefaultQueryClauseFromUsage(JboQueryClause defaultClause,
                                                              ArrayList usages, Boolean useAnsiStyle) {
    JboQueryClause jboQueryClause = new JboQueryClause();
    // With a null defaultClause the result starts empty; otherwise its flags, user select, user
    // from and order by are carried over.
    if (defaultClause != null) {
      jboQueryClause.setSelectClauseFlags(defaultClause.getSelectClauseFlags());
      jboQueryClause.setFromClauseFlags(defaultClause.getFromClauseFlags());
      jboQueryClause.setWhereClauseFlags(defaultClause.getWhereClauseFlags());

      // Keep the user select and from clauses
      jboQueryClause.setUserSelectClause(defaultClause.userSelectClause);
      jboQueryClause.setUserFromClause(defaultClause.userFromClause);
      jboQueryClause.setOrderByClause(defaultClause.getOrderByClause());
    }

    JboQueryClause clause;
    boolean isUserQuery = false;
    boolean isUserOrder = false;
    for (int i = 0; i < usages.size(); i++) {
      JboEntityUsage usage = (JboEntityUsage)usages.get(i);
      clause = usage.getJoinClause(useAnsiStyle);
      // First usage may set the user query; later usages append their join clauses.
      if (i == 0) {
        if (clause != null) {
          isUserQuery =
              (clause.getWhereClause() != null && clause.getWhereClause().length() > 0);

          isUserOrder =
              (clause.getOrderByClause() != null && clause.getOrderByClause().length() > 0);

          if (isUserQuery) {
            // overwrite the user where clause with the one from the
            // first usage - if appropriate
            jboQueryClause.setWhereClause(clause);
          }

          if (isUserOrder) {
            // overwrite the user order by clause - if appropriate.
            jboQueryClause.setOrderByClause(clause);
          }
        }

      } else {
        // If using user defined query, don't create default join clause
        if (!isUserQuery) {
          // Don't need to add select list, derived at runtime.
          jboQueryClause.appendToWhereClause(clause);
        }

      }
    }
    return jboQueryClause;
  }

  /**
    * Return the JboViewAttr with the given zero based index
    * @param index Zero based view object attribute index
    * @return query attribute
    */
  public JboViewAttr getViewAttr(int index) {
    int pos = 0;
    JboViewAttr qAttr;
    // do we have a super vo?
    ArrayList exAttrs = (getSuperObjectNoException(this) != null)?getExtendedAttributesList(false ):getAttributesList();
    if (pos + exAttrs.size() > index) {
      qAttr = (JboViewAttr)exAttrs.get(index - pos);
      // Side effect: the returned attribute is re-owned by this view, including one taken from the
      // super view.
      qAttr.setOwningView(this);
      return qAttr;
    }
    return null;
  }

  /**
    * Gets the view attribute for the underlying entity attribute. Returns null
    * if entity attribute does not exist.
    * @param eAttr entity attribute
    * @return view attribute if exists, null otherwise
    */
  public JboViewAttr getViewAttr(JboEntityAttr eAttr) {
    if (eAttr == null) {
      return null;
    }
    ArrayList exAttrs = (getSuperObjectNoException(this) != null)?getExtendedAttributesList(false ):getAttributesList();
    for (int i = 0; i < exAttrs.size(); i++) {
      JboViewAttr qAttr = (JboViewAttr)exAttrs.get(i);
      if (qAttr != null) {
        JboEntityAttr testEAttr = qAttr.getEntityAttr();
        // The first attribute whose entity attribute equals eAttr is returned; null entries are
        // skipped.
        if (eAttr.equals(testEAttr)) {
          return qAttr;
        }
      }
    }
    return null;
  }

  /**
    * Finds view attribute based on name. Returns null if not found.
    * @param name view attribute name
    * @return view attribute if exists, null otherwise
    */
  public JboViewAttr getViewAttr(String name) {
    if (name == null) {
      return null;
    }
    ArrayList exAttrs = (getSuperObjectNoException(this) != null)?getExtendedAttributesList(false ):getAttributesList();

    for (int i = 0; i < exAttrs.size(); i++) {
      JboViewAttr qAttr = (JboViewAttr)exAttrs.get(i);
      if (qAttr != null) {
        if (name.equals(qAttr.getName())) {
          return qAttr;
        }
      }
    }
    return null;
  }

  /**
    * Return the number of attributes in this query object.
    * @return number of attributes
    */
  public int getViewAttrSize() {
    int attrCount = 0;
    ArrayList exAttrs = (getSuperObjectNoException(this) != null)?getExtendedAttributesList(false ):getAttributesList();    attrCount += exAttrs.size();
    return attrCount;
  }


  /**
    * Gets the local query statement
    * @return the local query statement
    */

  public String getQueryStatement() {
    return queryStatement;
  }

  /** Associate a query statement with this VO.
   */
  public void setQueryStatement(String statement) {
    // Notifies whenever either value is null, even if both are null.
    if (queryStatement == null || statement == null ||
        !queryStatement.equals(statement)) {
      notifyBeforeSet("queryStatement");
      queryStatement = statement;
      notifyAfterSetProperty("queryStatement");
    }
  }


  /**
   * Gets the associated primary entity usage for this query.
   * If the view extends another view, the primary usage of that view is returned.
   * @return primary entity usage for this view object.
   */
  public JboEntityUsage getPrimaryUsage() {
    // get usages from base class, if defined
    JboView extendedVo = (JboView)getSuperObjectNoException(this);
    // With a super view its primary usage always wins; local usages are ignored here.
    if (extendedVo != null) {
      return extendedVo.getPrimaryUsage();
    }
    return (usages.size() > 0) ? (JboEntityUsage)usages.get(0) : null;
  }

  /**
   * Gets an array of entity usage objects for this query.
   * @return array of entity usages for this view
   */
  public JboEntityUsage[] getUsages() {
    ArrayList usages = getExtendedUsagesList();
    if (usages != null) {
      return (JboEntityUsage[])(JboEntityUsage[])usages.toArray(new JboEntityUsage[usages.size()]);
    }
    return null;
  }

  /**
   * Returns the local usages list only, without merging in the usages
   * of the extended view.
   * CAUTION: use of this method may have undesirable side effects if
   * used for iterating over usages, especially with deleted usages.
   * Use #getUsagesList instead!
   */
  public ArrayList getUsagesListInternal() {
    return usages;
  }

  /** 
   * @return The list of usages on this object, also merging in the usages
   * from the extendedFrom object for this view
   */
  public ArrayList getUsagesList() {
    return getExtendedUsagesList();
  }

  /*
   * Merges the 'extends' VO usages list with our local usages list - any
   * usage of the extended list that has the name of a local usage is
   * replaced by the local one, other local usages are appended.
   * @return an ArrayList representing the usages list for this object
   */
  public ArrayList getExtendedUsagesList() {
    ArrayList returnUsages;
    // get usages from base class, if defined
    JboView extendedVo = (JboView)getSuperObjectNoException(this);
    if (extendedVo != null) {
      // The super view's merged list is cloned, so merging local usages never alters the super
      // view's own list. Example: super [A, B] with local [B2 named B, C] gives [A, B2, C].
      returnUsages = (ArrayList)(extendedVo.getExtendedUsagesList()).clone();
      for (int i = 0; i < usages.size(); i++) {
        JboEntityUsage usage = null;
        try {
          usage = (JboEntityUsage)usages.get(i);
          mergeUsage(returnUsages, usage);
        } catch (Exception ex) {
          // A usage that fails to merge is reported and skipped; the rest of the list is still
          // returned.
          ex.printStackTrace();
        }
      }
    } else {
      returnUsages = (ArrayList)usages.clone();
    }
    return returnUsages;
  }

  /**
    * Set the complete list of entity usages for this view definition.
    * Analyze the new list (possible given as delta) with respect
    * to a parent class, if defined.
    */
  public void setUsagesList(ArrayList newUsages) {
    int i = 0;
    //Iterate through list of recorded usages in an effort to find
    //entities that do not exist any more.
    //Such deleted entities must be kept from saving to XML files, too!
    for (i = 0; i < usages.size(); i++) {
      JboEntityUsage usage = (JboEntityUsage)usages.get(i);
      if (!newUsages.contains(usage)) {
        deletedUsages.add(usage);
        changeEventId |= JboChangeEvent.EVENT_CHILD_REMOVED; //Hold the event ID in internal uncommitted var until save
      }
    }
    //Record child_added events for every new usage that wasn't there
    for (i = 0; i < newUsages.size(); i++) {
      JboEntityUsage usage = (JboEntityUsage)newUsages.get(i);
      if (!usages.contains(usage)) {
        changeEventId |= JboChangeEvent.EVENT_CHILD_ADDED;
      }
    }
    // The clone is taken before the old list is cleared, so a caller passing the very list
    // returned by getUsagesListInternal still ends up with its contents.
    ArrayList usagesClone = (ArrayList)newUsages.clone();
    usages.clear();
    usages = null;
    usages = usagesClone;

    // A usage that was deleted earlier and appears again is taken off the deleted list, and every
    // kept usage is re-owned by this view.
    for (i = 0; i < usages.size(); i++) {
      JboEntityUsage usage = (JboEntityUsage)usages.get(i);
      if (deletedUsages.contains(usage)) {
        deletedUsages.remove(usage);
      }
      usage.setOwningView(this);
    }
    // Make sure the VO programmatic flag is set if using programmatic entities
    if ((usages.size() == 1) &&!isProgrammatic()) {
      boolean bProg = isProgrammaticEntityBased();
      setProgrammatic(bProg);
    }
    checkForProgrammaticEntity();
    checkForRESTEntity();
  }

  /** Merge a usage (entity instance reference + join clause being used)
     * into a list of usages, replacing a usage of the same name if present
     */
  public void mergeUsage(ArrayList usages, JboEntityUsage usage) {
    String usageName = usage.getName();
    int index = -1;
    for (int i = 0; i < usages.size(); i++) {
      JboEntityUsage testUsage = (JboEntityUsage)usages.get(i);
      // Only the first usage with a matching name is replaced, in place, so the position from the
      // base list is kept.
      if (testUsage.getName().equals(usageName)) {
        index = i;
        break;
      }
    }
    // Note: this is OK since the usage has a reference to its VO, we expect
    // the model to be consistent and use the merged list
    if (index == -1) {
      usages.add(usage);
    } else {
      usages.set(index, usage);
    }
    checkForProgrammaticEntity();
    checkForRESTEntity();
  }

  /**
   * Adds an entity usage to this query object and clears the where clause
   * of the view.
   * @param usage entity usage to be added
   */
  public void addUsage(JboEntityUsage usage, int index) {
    addUsage(usage, index, true);
  }

  /**
   * see jdoc for {@link #addUsage(JboEntityUsage, int)}
   * @param overrideWhereClause when true, the where clause of the view
   * is cleared and the query recalculated.
   */
  public void addUsage(JboEntityUsage usage, int index, boolean overrideWhereClause) {
    // Any index outside 0 to size-1 becomes -1, which appends; size itself appends either way.
    if (index < -1 || index >= usages.size()) {
      index = -1;
    }
    // A usage that already has an owning view is not added again, but the effective-dated flag,
    // view keys, UI hint and programmatic checks below still run.
    if (usage.getOwningView() == null) {
      notifyBeforeSet("addUsage");
      if (index == -1) {
        usages.add(usage);
      } else {
        usages.add(index, usage);
      }
      changeEventId |= JboChangeEvent.EVENT_CHILD_ADDED; //Hold the event ID in internal uncommitted var until save
      usage.setOwningView(this);

      if (queryClause != null && overrideWhereClause) {
        // Adding a usage discards the current where clause so the query is recalculated from the
        // usages.
        queryClause.setWhereClause((String)null);
        recalculateQuery();
      }
      notifyAfterSetProperty("addUsage", true, false, false, false);
    }
    if (usage.isEffectiveDated()) {
      // Only ever sets the flag; removing the usage is not handled here.
      setEffectiveDated(true);
    }
    if (mViewKeys != null) {
      for (int i = 0; i < mViewKeys.size(); i++) {
        JboViewKey viewKey = (JboViewKey)mViewKeys.get(i);
        // Every view key gets an empty entity key at the usage's index, with -1 meaning the end.
        viewKey.addAndShiftEntityKey("", index);
      }
    }
    if (usage.isServiceEntity()) {
      addUIHint("DeferEstimatedRowCountProperty", "true");
    }

    // reset the view keys if we are overriding a usage in an inheritance hierarchy
    if (usage.isOverrideUsage() && usages.size() == 1) {
        reCalcCustomKeyAttrs();
        recalKeyAttrNames();
    }
    
    // Make sure the VO programmatic flag is set if using programmatic entities.
    checkForProgrammaticEntity();
    checkForRESTEntity();
  }

  /**
   * Removes an entity usage from this view object.
   * @param usage entity usage
   */
  public void removeUsage(JboEntityUsage usage) {
    removeUsage(usage, false);
  }

    /**
     * Does nothing to the usage list if the usage is not in this view. The service-entity hint is
     * still removed at the end either way.
     */
    public void removeUsage(JboEntityUsage usage, boolean overrideWhereClause) {
        int index = usages.indexOf(usage);
        if (index >= 0) {
            notifyBeforeSet("removeUsage");
            JboEntityUsage superUsage = null;
            // Alternate keys are positional over the extended usage list, so for a view with a
            // super view the index is looked up there rather than in the view's own usages.
            int superIndex = index;
            if (this.hasSuperObject()) {
                ArrayList extUsages = getExtendedUsagesList();
                superIndex = extUsages.indexOf(usage);
            }
            if (usage.isOverrideUsage()) {
                JboView extendedVo = (JboView)this.getSuperObjectNoException(this);
                if (extendedVo != null) {
                    superUsage = (JboEntityUsage)extendedVo.findContainedObjectByName(usage.getName());
                }
            }

            // Removing the last usage of a view without a super view makes it
            // no longer programmatic
            if (usages.size() == 1 && this.isProgrammatic()) {
                JboView extendedVo = (JboView)this.getSuperObjectNoException(this);
                if (extendedVo == null) {
                    setProgrammatic(false);
                }
            }

            // remove all attributes that reference the EO being removed
            for (int i = attrs.size()-1; i >= 0; i--) {
                JboViewAttr attr = (JboViewAttr)attrs.get(i);
                if (attr.getOwningUsage() == usage) {
                    // When an override usage is removed, its attributes fall back to the super
                    // view's usage of the same name instead of being deleted.
                    if (superUsage == null) {
                        removeAttribute(attr);

                        changeEventId |= JboChangeEvent.EVENT_ATTRIBUTES_CHANGED;
                    }
                    else {
                        // the attribute belongs to the removed usage so it is
                        // reassigned to the super usage
                        attr.setOwningUsage(superUsage);
                    }
                }
            }

            usages.remove(usage);
            // Removed usages are kept in deletedUsages rather than dropped.
            deletedUsages.add(usage);
            changeEventId |= JboChangeEvent.EVENT_CHILD_REMOVED;

            // Applies only when the primary usage was removed, usages remain, and there is no
            // super view; otherwise the first usage keeps its join settings.
            if (index == 0 && usages.size() >= 1) {
                JboView extendedVo = (JboView)this.getSuperObjectNoException(this);
                // The new primary usage is updateable and not joined to anything
                if (extendedVo == null) {
                    JboEntityUsage primUsage = (JboEntityUsage)usages.get(0);
                    primUsage.setUpdateable(true);
                    primUsage.setReference(false);
                    primUsage.setSrcUsage(null);
                    primUsage.setAssociationEnd(null);
                    primUsage.setJoinType(0);
                }
            }
            for (int i = 0; i < usages.size(); i++) {
                JboEntityUsage item = (JboEntityUsage)usages.get(i);
                JboEntityUsage srcUsage = item.getSrcUsageNoException();
                // A join that pointed at the removed usage is moved to the usage just before it in
                // the list, or cleared for the first usage.
                if (srcUsage != null && usage.equals(srcUsage)) {
                    // reset any joins refering to this one
                    if (i == 0) {
                        item.setSrcUsage(null);
                    }
                    else {
                        item.setSrcUsage((JboEntityUsage)usages.get(i - 1));
                    }
                }
                // The first usage is never a reference
                if (i == 0) {
                    item.setReference(false);
                }
            }

            if (queryClause != null && overrideWhereClause) {
                queryClause.setWhereClause((String)null);
                recalculateQuery();
            }


            // make sure the temporal attribute is removed if we are removing
            // the row effective/expiration date usage
            if (usage.isEffectiveDated()) {
                removeEffectiveDateTransientAttr();
            }
            
            // reset the key attrnames if we remove an override usage.
            if (usage.isOverrideUsage() && this.usages.size()==0)
              this.keyAttrNames=null;

            // Recheck whether the criteria still have their joins satisfied
            checkCriteriaAppliedIfJoinSatisfied();
            
            // Listeners are notified before the alternate keys are trimmed and the removal is
            // recorded for extended views.
            notifyAfterSetProperty("removeUsage", true, false, false, false);
            cleanupAltKeys(usage, superIndex);
        }

        if (usage.isServiceEntity()) {
            removeUIHint("DeferEstimatedRowCountProperty");
        }
    }

    
    public void checkCriteriaAppliedIfJoinSatisfied(){
      for (int i = mCriteria.size() - 1; i >= 0; i--) {
        JboViewCriteria vc = (JboViewCriteria)mCriteria.get(i);
        vc.checkAppliedIfJoinSatisfied();
      }
    }    
    
    /**
     * Drops the entity key at superIndex from every view key and deletes view keys left with no
     * entity keys. Keys with fewer entity keys than superIndex+1 are left alone. A negative index
     * does nothing.
     */
    private void cleanupAltKeys(int superIndex) {
        if (mViewKeys != null && superIndex >= 0) {
            for (int i = mViewKeys.size() - 1; i >= 0; i--) {
                JboViewKey viewKey = (JboViewKey)mViewKeys.get(i);
                if (superIndex < viewKey.getEntityKeyCount()) {
                    viewKey.removeEntityKey(superIndex);
                    if (viewKey.getEntityKeyCount() == 0)
                        removeViewKey(viewKey);
                }
            }
        }
    }

    /**
     * Find out if the alt keys need to be updated
     * @param usageName The name of the entity usage
     * @return  true if the alt keys need cleanup
     */
    public final boolean needsAltKeyCleanup(String usageName) {
        return getDeletedUsageIndex(usageName) >= 0;
    }

    /**
     * Cleans up the alt keys of the extended view and saves it.
     */
    public final void cleanupAltKeysForExtendedView(JboView extView, String usageName) {
        // update the alt keys if the usage index is defined
        extView.cleanupAltKeys(getDeletedUsageIndex(usageName));

        // we need to save it now
        try {
            // A failed save is only printed; the caller is not told.
            extView.saveObject(false, false);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int getDeletedUsageIndex(String usageName) {
        if (deletedUsageMap != null && deletedUsageMap.containsKey(usageName)) {
            // Returns -1 for names never recorded or after a save has cleared the map.
            return deletedUsageMap.get(usageName);
        }
        return -1;
    }

    private void cleanupAltKeys(JboEntityUsage usage, int index) {
        cleanupAltKeys(index);

        if (index >= 0) {
            JboEntity entity = (usage != null) ? usage.getEntityNoException() : null;
            List eoAltKeys = (entity != null) ? entity.getAltKeys() : null;
            // Only usages whose entity defines alternate keys are recorded. A second removal under
            // the same name overwrites the earlier index.
            if (eoAltKeys != null && !eoAltKeys.isEmpty()) {
                if (deletedUsageMap == null)
                    deletedUsageMap = new HashMap<String, Integer>();
                deletedUsageMap.put(usage.getName(), index);  // track the usage so we can update later
            }
        }
    }

    @Override
    protected void postSaveObject(JboPackage cont, boolean bChildren, boolean bRelatedObjects) throws Exception {
        // Cleared before the super call, so needsAltKeyCleanup is false for everything once this
        // view is saved.
        deletedUsageMap = null;
        super.postSaveObject(cont, bChildren, bRelatedObjects);
    }

    /**
     * True when following source-usage joins from eoUsage leads back to a usage with eoUsage's
     * name. Null arguments give false.
     */
    public static boolean checkForRecursiveUsages(ArrayList eoUsages, JboEntityUsage eoUsage) {
        if (eoUsage != null && eoUsages != null) {
            String usageName = eoUsage.getName();
            return checkForRecursiveUsages(eoUsages, eoUsage, usageName, 0);
        }
        return false;
    }

    private static boolean checkForRecursiveUsages(ArrayList eoUsages, JboEntityUsage eoUsage, String usageName,
                                                   int count) {
        JboEntityUsage srcUsage = eoUsage.getSrcUsageNoException();
        if (srcUsage != null) {
            String srcUsageName = srcUsage.getName();
            for (int j = 0; j < eoUsages.size(); j++) {
                JboEntityUsage testUsage = (JboEntityUsage)eoUsages.get(j);
                // Entries that share the starting usage's name are skipped in the scan. Only the
                // first usage matching the source name is followed; the loop breaks after it.
                if (!testUsage.getName().equals(usageName)) {
                    if (testUsage.getName().equals(srcUsageName)) {
                        JboEntityUsage srcTestUsage = testUsage.getSrcUsageNoException();
                        if (srcTestUsage == null) {
                            break;
                        } else {
                            if (srcTestUsage.getName().equals(usageName)) {
                                return true;
                            } else {
                                // Depth guard: once count passes 50, the search gives up and
                                // reports no cycle.
                                if (count++ > 50) {
                                    // Too many levels of recursion; stop searching.
                                    return false;
                                }
                                boolean bTest = checkForRecursiveUsages(eoUsages, testUsage, usageName, count);
                                if (bTest)
                                    return true;
                                else
                                    break;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }


    /**
     * This method will recalculate the query from the JboViewAttributes and selected JboEntityUsages
     * and set it with the view provided it is not in declarative mode and not in expert mode.
     */
    public void recalculateQuery() {
      // In declarative or expert mode the stored query is left as it is.
      if (!isDeclarativeMode() && !isExpertMode()) {
          JboQueryClause qoClause = getQueryClause();
        
          JboView extendedVo = (JboView)this.getSuperObjectNoException(this);
          // A view that extends another and has its own usages starts
          // from an empty where clause
          if (extendedVo != null && this.usages.size() > 0) {
              // For an extended view with its own usages, the old where clause is discarded, so
              // only the generated default survives.
              qoClause.setWhereClause((String)null);
          }

          ArrayList usages = getExtendedUsagesList();
          JboQueryClause qc = getQueryClause(this, null, usages);
          String defaultWhereClause = qc.getWhereClause();
          // pull over the hidden parts of the query
          if (qoClause != null && qoClause.getOrderByClause() != null) {
              qc.setOrderByClause(qoClause.getOrderByClause());
          }
          // pull over the hidden parts of the query
          if (qoClause != null && qoClause.getWhereClause() != null) {
              String whereClause = qoClause.getWhereClause();
              if (mLastDefaultWhereClause != null) {
                  // Find out where in the new qc the previous default whereclause is inside.
                  // if found replace it with the new default
                  int index = whereClause.indexOf(mLastDefaultWhereClause);
                  // Only the first occurrence is replaced. For example, last default "A.ID =
                  // B.ID", where clause "A.ID = B.ID AND X > 1" and new default "A.ID = C.ID" give
                  // "A.ID = C.ID AND X > 1". A null new default leaves " AND X > 1". If the old
                  // default is not found, the where clause is kept unchanged.
                  if (index >= 0) {
                      StringBuffer newWhere = new StringBuffer();
                      newWhere.append(whereClause.substring(0, index));
                      newWhere.append(defaultWhereClause == null ? "" : defaultWhereClause);
                      newWhere.append(whereClause.substring(index + mLastDefaultWhereClause.length()));
                      whereClause = newWhere.toString();
                  }
              }
              qc.setWhereClause(whereClause);
          }
          // Recorded even when no where clause was carried over, so the next recalculation
          // compares against this default.
          mLastDefaultWhereClause = defaultWhereClause;
          setQueryClause(qc);
      }
    }

    /**
     * Computes the last default where clause if it has not been set yet.
     */
    public void checkLastDefaultWhereClause() {
      // Built from this view's own usages, not the extended list.
      if (mLastDefaultWhereClause == null) {
        JboQueryClause queryClause = getQueryClause(this, null, usages);
        mLastDefaultWhereClause = queryClause.getWhereClause();
      }
    }

    /**
     * This method removes any attributes in the view that point at the given usage
     * from the qo query.
     * @param usage the entity usage
     */
    public void removeUsageQuery(JboEntityUsage usage) throws VetoException {
        // The change adapter is told before the attribute queries are removed. Usages not in this
        // view are ignored.
        if (usages.contains(usage)) {
            loadApplication();
            if (changeActionAdapter != null)
                changeActionAdapter.dispatchInstanceRemoveQuery(usage);
            ArrayList attrs = getAttributesList();
            for (int i = 0; i < attrs.size(); i++) {
                JboViewAttr attr = (JboViewAttr)attrs.get(i);
                if (attr.getOwningUsage() == usage) {
                    removeAttributeQuery(attr);
                }
            }
        }
    }

    public void addEntityImport(JboEntity entity, int index) {
        notifyBeforeSet("addEntityImport");
        // Any index outside 0..size-1, including size itself, means append at the end.
        if (index < -1 || index >= entityImports.size())
            index = -1;
        // add the entity reference to the array
        JboObjectReference jboObjectReference = new JboObjectReference(entity);
        jboObjectReference.setObjectOwner(this);

        if (index == -1) {
            entityImports.add(jboObjectReference);
        } else {
            entityImports.add(index, jboObjectReference);
        }

        notifyAfterSetForObject("addEntityImport", entity, false, false, false, false, false);
    }

    public void removeEntityImport(JboEntity entity) {
        int rmvIndx = -1;
        boolean found = false;
        for (int j = 0; j < entityImports.size(); j++) {
            JboObjectReference ref = (JboObjectReference)entityImports.get(j);
            String entFullName = entity.getFullName();

            // Matches on the entity's full name and removes only the first match. An entity with a
            // null full name never matches. Notifications fire only when something is removed.
            if (entFullName != null && entFullName.equals(ref.getReferencedObjectFullName())) {
                found = true;
                rmvIndx = j;

                break;
            }
        }
        if (found) {
            notifyBeforeSet("removeEntityImport");
            entityImports.remove(rmvIndx);
            notifyAfterSetForObject("removeEntityImport", entity, false, false, false, false, false);
        }
    }

    public ArrayList getExtendedEntityImports() {
        ArrayList returnImports = null;
        // Recursive: imports from the base view come first. Any inherited import whose entity this
        // view also imports is dropped, and this view's own references are appended, so each
        // entity appears once and the subclass reference wins.
        JboView extendedVo = (JboView)this.getSuperObjectNoException(this);
        if (extendedVo != null) {
            returnImports = extendedVo.getExtendedEntityImports();
            // Here we are trying to make sure that no duplicates of the entity get in there.
            for (int i = returnImports.size()-1; i >= 0; i--) {
                JboObjectReference ref = (JboObjectReference)returnImports.get(i);
                String eoName = ref.getReferencedObjectFullName();
                for (int j = entityImports.size()-1; j >= 0; j--) {
                    JboObjectReference eoRef = (JboObjectReference)entityImports.get(j);
                    String eoRefName = eoRef.getReferencedObjectFullName();
                    if (eoName.equals(eoRefName)) {
                        returnImports.remove(ref);
                        break;
                    }
                }
            }
            returnImports.addAll(entityImports);
        } 
        else { // non-extended view
            // The base level returns a copy, so the levels above edit that copy and not the base
            // view's entityImports.
            returnImports = (ArrayList)entityImports.clone();
        }
        return returnImports;
    }

    public ArrayList getEntityImports() {
        return entityImports;
    }


    @Override
    public JboViewAccessor findViewAccessorByName(String name) {
        // "Emp.DeptVA" resolves to usage "Emp" and accessor "DeptVA". The split is at the last
        // dot, so usage names may contain dots. An unknown usage name gives null.
        if (name.lastIndexOf('.') < 0) {
            // If the name doesn't have a . in it find the accessor in the usual way:
            return super.findViewAccessorByName(name);
        } else {
            // A dotted name is "usage.accessor": look the accessor up on the usage's entity
            String eoName = name.substring(0, name.lastIndexOf('.'));
            String vaName = name.substring(name.lastIndexOf('.') + 1);
            ArrayList usages = getExtendedUsagesList();
            for (int i = 0; i < usages.size(); i++) {
                JboEntityUsage usage = (JboEntityUsage)usages.get(i);
                JboEntity eo = usage.getEntity();
                if (usage.getName().equals(eoName))
                    return (eo.findViewAccessorByName(vaName));
            }
            return null;
        }
    }

    /**
     * Search order is link accessors, then detail links, then master links; the first match wins.
     */
    public JboNamedObject findViewLinkAccessorByName(String subName) {
        JboNamedObject subObj = null;
        checkLoadResolveLinkAccessors();
        if (linkAccessors.size() > 0) {
            subObj = findNamedObjectInList(linkAccessors, subName);
        }
        if (subObj == null) {
            ArrayList detLinks = getDetailAssocsList();
            subObj = findNamedObjectInList(detLinks, subName);
        }
        if (subObj == null) {
            ArrayList mastLinks = getMasterAssocsList();
            subObj = findNamedObjectInList(mastLinks, subName);
        }
        return subObj;
    }

    public ArrayList getEntityViewAccessorList() {
        ArrayList allAccessors = new ArrayList(4);
        ArrayList usages = getExtendedUsagesList();
        for (int i = 0; i < usages.size(); i++) {
            JboEntityUsage usage = (JboEntityUsage)usages.get(i);
            JboEntity eo = usage.getEntity();
            ArrayList accessors = eo.getViewAccessorList();
            for (int j = 0; j < accessors.size(); j++) {
                JboViewAccessor accessor = (JboViewAccessor)accessors.get(j);
                // Duplicates are dropped by list equality, keeping the first occurrence's
                // position.
                if (!allAccessors.contains(accessor))
                    allAccessors.add(accessor);
            }
        }
        return allAccessors;
    }

    public ArrayList getExtendedEntityViewAccessorList() {
        ArrayList allAccessors = new ArrayList(4);
        ArrayList usages = getExtendedUsagesList();
        for (int i = 0; i < usages.size(); i++) {
            JboEntityUsage usage = (JboEntityUsage)usages.get(i);
            JboEntity eo = usage.getEntityNoException();
            if(eo!=null){
                ArrayList accessors = eo.getExtendedViewAccessorList();
                if (accessors != null) {
                    for (int j = 0; j < accessors.size(); j++) {
                        JboViewAccessor accessor = (JboViewAccessor)accessors.get(j);
                        if (!allAccessors.contains(accessor))
                            allAccessors.add(accessor);
                    }
                }
            }
           
        }
        return allAccessors;
    }    

    /**
     * The list is copied. References with no owner are adopted by this view, and references owned
     * by a view with a different full name are dropped. Listeners receive the caller's list, not
     * the filtered copy.
     */
    public void setEntityImports(ArrayList list) {
        notifyBeforeSet("entityImport");
        entityImports = (ArrayList)list.clone();
        for (int i = entityImports.size() - 1; i >= 0; i--) {
            JboObjectReference ref = (JboObjectReference)entityImports.get(i);
            JboView owner = (JboView)ref.getObjectOwner();
            if (owner == null) {
                ref.setObjectOwner(this);
            } else if (!owner.getFullName().equals(this.getFullName())) {
                entityImports.remove(ref);
            }
        }
        notifyAfterSetForObject("entityImport", list, false, false, false, false, false);
    }

    // make sure we reset the declarative mode right
    @Override
    public void setSuperObject(JboBaseObject superObject) {
        String oldSuper = getSuperObjectName();
        super.setSuperObject(superObject);
        String newSuper = this.getSuperObjectName();
        // Modes are inherited only when the super name actually changes to a non-empty one.
        // getSuperObjectName must not return null before the change.
        if (!oldSuper.equals(newSuper) && newSuper != null && newSuper.length() > 0) {
            // inherit the declarative and expert modes from the new super VO
            boolean bDeclarative = ((JboView)superObject).isDeclarativeMode();
            setDeclarativeMode(bDeclarative);
            setExpertMode(((JboView)superObject).isExpertMode());
        }
        // Drop the own query clause unless in expert or declarative mode or cloned
        if (!bExpertMode && !bCloned && !isDeclarativeMode()) {
            // The view's own query clause is discarded unless it is in expert mode, declarative
            // mode or cloned.
            queryClause = null;
        }
    }


    /**
     * We need to know before the rename is performed that the superVO had changed
     * so we can remove the old interfaces
     */
    @Override
    protected void superObjectPreNameChange() {
        // Runs before the super view's rename so the interfaces can be removed under the old super
        // class names.
        refreshJavaObjects();
        loadVOExportedMethods();
        loadRowExportClientMethods();
        if (hasVOExportedMethods()) {
            jotVOExportIntf = doRenameRemoveClassInterface(jotVOExportIntf, getVOExportIntfSuperClassName());
            if (jotClientVOClass != null) {
                jotClientVOClass = doRenameRemoveClassInterface(jotClientVOClass, getVOExportIntfSuperClassName());
            }
        }
        if (hasRowExportClientMethods()) {
            jotRowExportIntf = doRenameRemoveClassInterface(jotRowExportIntf, getRowExportIntfSuperClassName());
            if (jotClientRowClass != null) {
                jotClientRowClass = doRenameRemoveClassInterface(jotClientRowClass, getRowExportIntfSuperClassName());
            }
        }
        super.superObjectPreNameChange();
    }


    public JboViewAttr[] getAttrs() {
        return getAttributes();
    }

    public ArrayList getAttrsList() {
        return getAttributesList();
    }

    public void setAttrsList(ArrayList newAttrs) {
        setAttributesList(newAttrs);
    }

    public void addAttr(JboViewAttr attr, int i, JboEntityUsage usage) {
        addAttribute(attr, i, usage);
    }

    public JboViewAttr[] getAttributes() {
        return (JboViewAttr[])((JboViewAttr[])attrs.toArray(new JboViewAttr[attrs.size()]));
    }

    @Override
    public JboAttributeList getAttributesList() {
        return attrs;
    }

    public ArrayList getPDefMergedAttributesList(Object project, boolean bCloneAttrs) {
        JboBaseObject pdefObject = this.getPDefObject(project);
        if (pdefObject != null && pdefObject instanceof JboView) {
            return ((JboView)mPDefObject).getPDefMergedAttributesList(project, bCloneAttrs);
        } else {
            return this.getExtendedAttributesList(bCloneAttrs);
        }
    }

    /**
     * This method will return a list of the Attributes in this view and
     * the Attributes that this view inherits from its super view (if any)
     * @return A list of JboAttribute objects
     */
    public ArrayList getExtendedAttributesList() {
        return getExtendedAttributesList(true);
    }

    public String getResIdForm(String resId, ResourceBundleDef def) {
        return resId;
    }

    /**
     * This method will return a list of the Attributes in this view and
     * the Attributes that this view inherits from its super view (if any)
     * @param bCloneAttrs A flag indicating whether or not to clone the attr objects retrieved from the super View
     * @return A list of JboAttribute objects
     */
    public ArrayList getExtendedAttributesList(boolean bCloneAttrs) {
        // Recursive over the super view chain. The result holds inherited attributes first, then
        // this view's attributes added through addExtendedAttribute.
        JboAttributeList returnAttrs = null;
        checkForLoad();
        JboView extendedVo = (JboView)this.getSuperObjectNoException(this);
        if (extendedVo != null) {
            returnAttrs = (JboAttributeList)extendedVo.getExtendedAttributesList(bCloneAttrs);
            // Set the superAttr flags
            for (int i = 0; i < returnAttrs.size(); i++) {
                JboAttribute attr = (JboAttribute)returnAttrs.get(i);
                // With bCloneAttrs false, inherited attributes are returned as the same objects
                // and are not marked as super attributes.
                if (!attr.isSuperAttr()) {
                    if (bCloneAttrs) {
                        try {
                            attr = (JboAttribute)attr.cloneObject();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        attr.setSuperAttr(true);
                    }
                    returnAttrs.set(i, attr);

                }

            }

            JboAttributeList attrs = (JboAttributeList)getAttributesList();
            for (int i = 0; i < attrs.size(); i++) {
                returnAttrs.addExtendedAttribute((JboAttribute)attrs.get(i));
            }
        } else {
            returnAttrs = (JboAttributeList)((JboAttributeList)this.getAttributesList()).clone();
        }
        // Indexes are renumbered over the combined list. For example, with 3 inherited and 2 own
        // attributes, the own ones get indexes 3 and 4. This mutates the attribute objects
        // themselves.
        for (int i = 0; i < returnAttrs.size(); i++) {
            ((JboAttribute)returnAttrs.get(i)).setIndex(i);
        }
        return returnAttrs;
    }

    /**
     * Override attributes take the slot of the same-named super attribute, and other own
     * attributes are appended. For example, super [A,B,C] plus own [B' (override), D] gives
     * [A,B',C,D]. An override with no match in the super view is appended like any other.
     */
    public ArrayList getMergedAttributesList() {
        JboAttributeList myAttrs = (JboAttributeList)getAttributesList().clone();
        // check if there is a super view and merge the lists if so
        JboAttributeList returnAttrs;
        JboView extendedVo = (JboView)this.getSuperObjectNoException(this);
        if (extendedVo != null) {
            JboAttributeList al = (JboAttributeList)extendedVo.getMergedAttributesList();
            int mySize = myAttrs.size();
            int size = al.size();
            JboAttribute attr;
            // Walks backwards because matched overrides are removed from myAttrs.
            for (int i = mySize - 1; i >= 0; i--) {
                attr = (JboAttribute)myAttrs.get(i);
                if (attr.isOverrideAttr()) {
                    //find attr of the same name in al and replace it
                    JboAttribute superAttr = (JboAttribute)JboAttributeList.findObjectByName(al, attr.getName());
                    int index = al.indexOf(superAttr);
                    if (index > -1) {
                        al.set(index, attr);
                        myAttrs.remove(i);
                    }
                }
            }
            returnAttrs = al;
            size = myAttrs.size();
            for (int i = 0; i < size; i++) {
                // the remaining attributes are not override attrs
                returnAttrs.add((AttributeDef)myAttrs.get(i));
            }
        } else {
            returnAttrs = (JboAttributeList)myAttrs;
        }
        return returnAttrs;
    }


    /**
     * Names from super views come first, then master links, then detail links; duplicates are not
     * filtered.
     */
    public ArrayList getMergedViewLinkAccessorNames() {
        JboView extendedVo = (JboView)this.getSuperObjectNoException(this);
        ArrayList al;
        if (extendedVo != null) {
            al = extendedVo.getMergedViewLinkAccessorNames();
        } else {
            al = new ArrayList(5);
        }
        ArrayList viewlinks = getMasterAssocsList();
        for (int i = 0; i < viewlinks.size(); i++) {
            JboViewLink vl = (JboViewLink)viewlinks.get(i);
            al.add(getViewLinkMemberName(vl, false));
        }
        viewlinks = getDetailAssocsList();
        for (int i = 0; i < viewlinks.size(); i++) {
            JboViewLink vl = (JboViewLink)viewlinks.get(i);
            al.add(getViewLinkMemberName(vl, true));
        }
        return al;
    }

    public void setAttributesList(ArrayList newAttrs) {
        // Passing the current list object itself is a no-op with no notification.
        if (attrs != newAttrs) {
            notifyBeforeSet("setAttributes");
            attrs.setAttributesList(newAttrs);
            changeEventId |= attrs.changeEventId;
            for (int i = 0; i < attrs.size(); i++) {
                JboViewAttr attr = (JboViewAttr)attrs.get(i);
                // Every attribute is re-owned by this view, and view criteria are then rebuilt
                // against the new attribute list.
                attr.setOwningView(this);
            }
            resetViewCriteriaAttributeList();
            notifyAfterSetProperty("setAttribute", true, false, false, false);
        }
    }    
    
    protected void checkDeletedAttributesForExportMethods()
    {
        //check to see if has any client methods
        if (isClassGenerated() && hasRowClientMethods())
        {
            // When bDeleteAllAccessor is set, every local attribute counts as deleted, not only
            // those in the deleted list.
            ArrayList deletedAttrs = !bDeleteAllAccessor ? attrs.getDeletedAttributesList() : attrs;
            ArrayList rowClientMeths = getRowClientMethodsList();
            if (deletedAttrs != null)
            {
                for (int i = 0; i < deletedAttrs.size(); i++) 
                {
                    JboViewAttr attr = (JboViewAttr)deletedAttrs.get(i);
                    checkRemoveRowClientMethod(rowClientMeths, attr.getName(), true);
                }
            }
            // Only a full accessor delete also strips the exported getters and setters of link
            // accessors, view link members on both sides, and view accessors.
            if (bDeleteAllAccessor)
            {
                ArrayList rowExportedMeths = getRowExportedMethodsList();
                if (linkAccessors != null)
                {
                    for (int i = 0; i < linkAccessors.size(); i++)
                    {
                        JboViewLinkAccessor la = (JboViewLinkAccessor)linkAccessors.get(i);
                        checkRemoveRowClientMethod(rowExportedMeths, la.getName(),
                                                    false);
                    }
                }

                if (detailLinks != null)
                {
                    for (int i = 0; i < detailLinks.size(); i++)
                    {
                        JboViewLink link = (JboViewLink)detailLinks.get(i);
                        // Detail links pass true and master links pass false to
                        // getViewLinkMemberName, so each side uses its own member name.
                        String name = getViewLinkMemberName(link, true);
                        checkRemoveRowClientMethod(rowExportedMeths, name, false);
                    }
                }

                if (masterLinks != null)
                {
                    for (int i = 0; i < masterLinks.size(); i++)
                    {
                        JboViewLink link = (JboViewLink)masterLinks.get(i);
                        String name = getViewLinkMemberName(link, false);
                        checkRemoveRowClientMethod(rowExportedMeths, name, false);
                    }
                }

                if (mViewAccessors != null)
                {
                    for (int i = 0; i < mViewAccessors.size(); i++)
                    {
                        JboViewAccessor va = (JboViewAccessor)mViewAccessors.get(i);
                        checkRemoveRowClientMethod(rowExportedMeths, va.getName(), false);
                    }
                }
            }
        }
    }
    
    /**
     * bClientMeths chooses the removal: true removes row client methods, false removes row
     * exported methods.
     */
    protected void checkRemoveRowClientMethod(ArrayList rowClientMeths, String attrName, boolean bClientMeths)
    {
        // Walk from the end so that, if a removal shrinks this list, the indexes of entries not
        // yet visited stay valid.
        for (int j = rowClientMeths.size() - 1; j >= 0; j--)
        {
            JboMethod meth = (JboMethod)rowClientMeths.get(j);
            // Matching is exact and case-sensitive on "get" or "set" plus the name. Attribute
            // "Price" matches getPrice and setPrice but not isPrice.
            if (getJavaUtil().getMethodName(meth).equals("get" + attrName) || getJavaUtil().getMethodName(meth).equals("set" + attrName))
            {
                if (bClientMeths)
                    removeRowClientMethod(meth);
                else
                    removeRowExportedMethod(meth);
            }
        }
    }
    
    protected void checkDeletedVariablesForExportMethods()
    {
        if (isCollClassGenerated() && hasVOExportedMethods())
        {            
            JboVariableManager varMgr = getVariableManager();
            if (varMgr != null)
            {                
                // Same rule as for attributes: a full accessor delete treats every variable as
                // deleted.
                List deletedAttrs = !bDeleteAllAccessor ? varMgr.getDeletedVariablesList() : varMgr.getJboVariables();
                if (deletedAttrs != null)
                {
                    ArrayList clientMeths = getVOExportedMethodsList();
                    for (int i = 0; i < deletedAttrs.size(); i++) 
                    {
                        Variable var = (Variable)deletedAttrs.get(i);
                        checkRemoveVOExportedMethod(clientMeths, var.getName());
                    }
                }
            }
        }
    }
   
    protected void checkRemoveVOExportedMethod(ArrayList clientMeths, String attrName)
    {
        for (int j = clientMeths.size() - 1; j >= 0; j--)
        {
            JboMethod meth = (JboMethod)clientMeths.get(j);
            if (getJavaUtil().getMethodName(meth).equals("get" + attrName) || 
                getJavaUtil().getMethodName(meth).equals("set" + attrName))
                removeVOExportedMethod(meth);
        }
    }

    public JboViewKey findAltKeyByName(String name)
    {
        // Null names return null. Only JboViewKey entries are compared.
        if (name != null)
        {
            ArrayList keys = getAltKeys();
            if (keys != null)
            {
                for (Object key : keys)
                {
                    if (key instanceof JboViewKey && 
                        name.equals(((JboViewKey)key).getName()))
                        return (JboViewKey)key;
                }
            }
        }
        
        return null;
    }

    @Override
    public JboAttribute findAttributeByName(String name)
    {
        // Local attributes are searched before the inherited chain, so a local attribute shadows
        // an inherited one of the same name.
        JboAttribute foundAttr = (JboAttribute)JboAttributeList.findObjectByName(getAttributesList(), name);
        if (foundAttr == null)
        {
            JboView extendedVO = (JboView)getSuperObjectNoException(this);
            if (extendedVO != null)
                foundAttr = extendedVO.findAttributeByName(name);
        }
        
        return foundAttr;
    }

    public JboAttribute findPDefMergedAttributeByName(Object project, String attrName)
    {              
        // When a PDef view exists, the lookup is handed to it completely, and this view's own
        // attributes are not searched.
        JboBaseObject pdefObject = getPDefObject(project);
        if (pdefObject != null && pdefObject instanceof JboView)
            return ((JboView)pdefObject).findPDefMergedAttributeByName(project, attrName);
            
        return findAttributeByName(attrName);
    }
    
    /**
     * Null names return null. getUsagesList must not return null.
     */
    public JboEntityUsage findEntityUsageByName(String name)
    {
        if (name == null)
            return null;
            
        ArrayList usages = getUsagesList();
        for (int i = 0; i < usages.size(); i++) 
        {
            JboEntityUsage usage = (JboEntityUsage)usages.get(i);
            if (name.equals(usage.getName()))
                return usage;
        }
        
        return null;
    }
    
    /*
     *  Add an extra JboViewAttr to this VO.
     *
     *  @param attr a valid view attribute of this view object
     *  @param index index where this attribute must be added in Jbo view attr collection
     *  @param usage the entity usage that owns the attribute
     */
    public void addAttribute(JboViewAttr attr, int index, JboEntityUsage usage)
    {
        // Inherited attributes are gathered only when this view extends another, so the index is
        // used as given otherwise.
        ArrayList extAttrs = null;
        JboView extendedVO = (JboView)getSuperObjectNoException(this);
        if (extendedVO != null)
        {
            extAttrs = getExtendedAttributesList();
        }
        addAttribute(attr, index, usage, extAttrs);
    }
    
    public void addAttribute(JboViewAttr attr, int index, JboEntityUsage usage, ArrayList extAttrs)
    {
        notifyBeforeSet("addAttribute");
        attr.setOwningUsage(usage);
        attr.setOwningView(this);

        JboView extendedVO = (JboView)getSuperObjectNoException(this);
        JboViewAttr extendedVOAttr = null;
        if (extendedVO != null)
        {
            extendedVOAttr = (JboViewAttr)extendedVO.findAttributeByName(attr.getName());

            // Overriding an inherited attribute takes its properties and marks it as an override
            // before it is placed in the local list.
            if (extendedVOAttr != null)
            {
                attr.copyAttributeProperties(extendedVOAttr);
                attr.setOverrideAttr(true);
            }

            // Count only the inherited entries of extAttrs, those owned by another view, because
            // the caller's index counts inherited attributes first and local ones after them. With
            // 3 inherited attributes, index 5 becomes local index 2; an index below 3 is left
            // unchanged.
            int extendedAttrsSize = 0;
            
            if (extAttrs != null)
            {
                for (int i = 0; i < extAttrs.size(); i++)
                {
                    JboViewAttr va = (JboViewAttr)extAttrs.get(i);
                    if (va.getOwningView() != this)
                        extendedAttrsSize++;
                }
            }

            if (index >= extendedAttrsSize)
            {
                index -= extendedAttrsSize;
            }
        }
        // Name validity and uniqueness are checked only for new attributes; one that overrides an
        // inherited attribute of the same name skips both checks.
        if ((extendedVOAttr == null) &&
            (!attr.isValidName(attr.getName(), !attr.isSQLReservedNamesAllowed(), 
                               !attr.isJavaReservedNamesAllowed(), true, false) || 
                               !isUniqueChildName(attr.getName())))
        {
            // Ownership is cleared before the error is raised so the rejected attribute does not
            // keep pointing at this view or usage.
            attr.setOwningView(null);
            attr.setOwningUsage(null);
            JboException.
                throwException(Res.getString(39) + "  " + attr.getName(), 
                               this, null);
            
        }        
        
        // A negative index or one past the end of the local list appends instead, so an
        // out-of-range position never throws here.
        if ((index >= 0) && (index <= attrs.size()))
        {
            attrs.add(index, attr);
        }
        else
        {
            attrs.add(attr);
        }

        // Criteria keep their own attribute lists, so these are reset after every attribute
        // change.
        resetViewCriteriaAttributeList();
        
        // Change flags are OR-ed so several kinds of change add up until processJboChangeEvent
        // clears them.
        changeEventId |= JboChangeEvent.EVENT_ATTRIBUTES_CHANGED;
        notifyAfterSetProperty("addAttribute", true, false, false, false);                
    }
    
    
    /**
     * removes an attribute from this view object
     * takes care of attrs, mListValues, and viewcriteria
     *   1. first loop through viewcriteria list and remove the link if any in all viewcriteria.
     *   2. loop through this list of listValues and remove the lists whose first attribute
     *      is this attr.
     *   3. if this is one of key attrs, then remove it from the key attributes.
     * */    
    public void removeAttribute( JboAttribute attr)
    {
        // Only attributes in the local list are removed. Inherited attributes are ignored.
        if (attrs.contains(attr))
        {
        // Every dependent is cleared first (criteria, list values, key attributes, resources,
        // Groovy), and the attribute leaves attrs last.
        notifyBeforeSet("removeAttribute");
            // first loop through the viewcriteria and remove this attribute.
            for (int i = 0; i < mCriteria.size(); i++) 
            {
                JboViewCriteria vc = (JboViewCriteria)mCriteria.get(i);
                // The attribute is cast to JboViewAttr for every criteria, so it must be a view
                // attribute whenever this view has criteria.
                if (vc.hasDependenceOn((JboViewAttr)attr))
                {
                    vc.removeDependenceOn((JboViewAttr)attr);
                    vc.removeEmptyCriteriaOrRows();
                }
            }

            String attrname = attr.getName();

            // get rid of ListValues if this attribute is tied to a list Value
            String[] attrnames;

            if (mListValues != null)
            {
                // Walk backwards because list values are removed by index.
                for (int i = mListValues.size() - 1; i >= 0; i--)
                {
                    JboListValue lv = (JboListValue)mListValues.get(i);
                    // attrnames is a readonly entry, do not modify, just read
                    attrnames = lv.getAttrNames();
                    // A list value is dropped only when this attribute is the first of its
                    // attribute names. Lists that use it in a later position are kept.
                    if (attrnames != null && attrnames.length > 0 && attrnames[0].equals(attrname))
                    {
                        mListValues.remove(i);
                    }
                }
            }

            resetViewCriteriaAttributeList();
            
            //make sure none of the attrs is used as key attrs
            removeKeyAttribute(attrname);
            
            resetAttributeResources(attr);
            
            removeAttributeGroovy(attr);
                                   
            // just remove it from the attrs list in this view object.
            attrs.remove(attr);
                        
            changeEventId |= JboChangeEvent.EVENT_ATTRIBUTES_CHANGED;
            notifyAfterSetProperty("removeAttribute", true, false, false, false);                
        }
    }
    
    private void resetAttributeResources(JboAttribute attr)
    {
        SysJboObject jdvObject = getSysObject();
        if (jdvObject != null)
        {
            jdvObject.clearAttributeResources(attr);
        }        
    }
    
    protected boolean isAttributeReferenced(JboAttribute attr)
    {
        // see if this attribute is base for a view attribute in any usage.
        if (attr instanceof JboEntityAttr)
        {
            // An entity attribute is referenced when any attribute in the extended list maps to
            // it.
            if (findMatchingAttr((JboEntityAttr)attr) != null)
                return true;
        }
        else if (attr instanceof JboViewAttr)
        {
            // A view attribute counts as referenced only if it is inherited and used by one of
            // this view's criteria. Local view attributes always return false.
            if (((JboViewAttr)attr).getOwningView() != this)
            {
                for (int i = 0; i < mCriteria.size(); i++) 
                {
                    JboViewCriteria vc = (JboViewCriteria)mCriteria.get(i);
                    if (vc.hasDependenceOn((JboViewAttr)attr))
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     *  Find the matching JboViewAttr from the entity attribute given.
     */
    public JboViewAttr findMatchingAttr(JboEntityAttr attr)
    {
        // Returns the first attribute in the extended list whose entity attribute equals attr, or
        // null for a null attr.
        ArrayList qoAttrs = getExtendedAttributesList();
        if (attr != null)
            for (int i = 0; i < qoAttrs.size(); i++) 
            {
                JboViewAttr anAttr = (JboViewAttr)qoAttrs.get(i);
                if (attr.equals(anAttr.getEntityAttr()))
                {
                    return anAttr;
                }
            }
        return null;
    }

    public LinkedHashMap<String, String> getSDOKeyAttributeDefs()
    {        
        return getSDOKeyAttributeDefs(false);
    }
    
    public LinkedHashMap<String, String> getSDOKeyAttributeDefs(boolean removeEffectiveDateAttrs)
    {        
        // LinkedHashMap keeps the key attributes in attribute order, keyed by XML name.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

        // resolve the primary keys before the key attributes are read
        loadResolvePrimaryKeys();
        
        ArrayList al = getExtendedAttributesList(false);
        int size = al.size();
        for (int i = 0; i < size; i++)
        {
            JboViewAttr attr = (JboViewAttr)al.get(i);
            if (attr.isKeyAttr())
            {
                if (!removeEffectiveDateAttrs || (!attr.isEffectiveStartDate() && !attr.isEffectiveEndDate()))
                    map.put(JboSDOViewAttrBuilderSrc.getXMLName(attr), JboSDOViewAttrBuilderSrc.getJavaTypeName(attr));
            }

            // else, skip it        
        }

        return map;
    }

    /**
     * This count neither resolves primary keys nor skips effective-date attributes, so it can
     * differ from the size of getSDOKeyAttributeDefs(true).
     */
    int getSDOKeyAttributeCount()
    {
        int count = 0;
        ArrayList al = getExtendedAttributesList(false);
        int size = al.size();
        for (int i = 0; i < size; i++)
        {
            JboViewAttr attr = (JboViewAttr)al.get(i);
            if (attr.isKeyAttr())
            {
                count++;
            }
        }
        
        return count;
    }

    public void addCategory(JboCategory category, boolean replace)
    {
        // Without replace, a duplicate name is ignored silently because the exception is
        // swallowed.
        if (!replace)
            try { addCategory(category); }
            catch (Exception e) {}
        else
        {
            checkLoadImpliedCategories();
            String name = category.getName();
            for (int i = 0; i < categories.size(); i++)
            {
                // With replace, a same-named category is replaced in place and keeps its position.
                if (categories.get(i).getName().equals(name))
                {
                    categories.set(i, category);
                    category.setManager(this);
                    category.setOwningNamedObject(this);
                    return;
                }
            }
    
            categories.add(category);
            category.setManager(this);
            category.setOwningNamedObject(this);    
        }
    }
    
    /**  
     * Adds a category to this view object. If the category already exists, this method throws
     * an exception. 
     * @throws Exception
     */
    public void addCategory(JboCategory category) throws Exception
    {
        checkLoadImpliedCategories();
        String name = category.getName();
        for (int i = 0; i < categories.size(); i++)
        {
            // Names are case-sensitive; a category with a null name throws NullPointerException
            // here.
            if (name.equals(categories.get(i).getName()))
                throw new Exception("Category already exists with name = " + name);
        }

        categories.add(category);
        category.setManager(this);
        category.setOwningNamedObject(this);
    }

    /**  
     * Removes a category from this view object. This method also removes the category from 
     * all the view attributes that use it.
     */
    public void removeCategory(JboCategory category)
    {
        if (category != null)
        {
            // Attributes are scanned over the extended list, so inherited attributes in this
            // category also lose CATEGORY and FIELDORDER. The category itself is removed only from
            // the local list.
            ArrayList defs = getExtendedAttributesList();

            // go through every attribute in the view object
            // and remove its category if it is same as
            // the category being deleted. this category may be 
            // user-created, or could be implicit from attributes also.
            JboApplication app = getApplication();
            // Without an application, categories are read with a null locale.
            LocaleContext locale =  (app != null) ? app.getLocaleContext() : null;
            String name = category.getName();

            for (Object def : defs)
            {
                if (def instanceof JboAttribute)
                {
                    JboAttribute attr = (JboAttribute)def;
                    if (name.equals(attr.getCategory(locale)))
                    {
                        attr.removeSchemaProperty("CATEGORY", null);
                        attr.removeSchemaProperty("FIELDORDER", null);
                    }
                }
            }

            categories.remove(category);
        }
    }
    
    /**  
     * Returns the category with the given name in this view object. If not found, 
     * returns null. The category name is case sensitive.
     */
    public JboCategory getCategory(String name)
    {
        JboCategory result = null;

        if (name != null)
        {
            // Searches the merged list, so a local category wins over an inherited one of the same
            // name.
            for (JboCategory category : getExtendedCategoriesList())
            if (name.equals(category.getName()))
            {
                result = category;
                break;
            }
        }

        return result;
    }
    
    /**  
     * Returns a list of all the JboCategory objects in this view object, without including
     * any ancestor categories. For an inheriting view object, use getExtendedCategoriesList()
     * that takes into account ancestor categories. Also includes categories that are implied
     * from the categories set on attributes.
     * Changes to the list are NOT reflected back in the view object. 
     */
    public List<JboCategory> getCategoriesList()
    {
        checkLoadImpliedCategories();
        ArrayList<JboCategory> result = new ArrayList<JboCategory>();
        // Returns a copy; changes to it do not affect this view.
        result.addAll(categories);
        return result;
    }
    
    /**  
     * Returns a list of all the JboCategory objects in this view object. For an inheriting view 
     * object, this will also include all the categories of its base definition. Also includes 
     * implied categories. Changes to the list are NOT reflected back in the view object.
     */
    @Override
    public List<JboCategory> getExtendedCategoriesList()
    {
        CategoryManager ancestor = getParentCategoryManager();
        
        if (ancestor == null)
            return getCategoriesList();
          
          // Ancestor categories come first. A local category with the same name replaces the
          // ancestor's at that position, and new names are appended. Ancestor [A, B] with local
          // [B', C] gives [A, B', C].
          ArrayList<JboCategory> result = new ArrayList<JboCategory>();
        result.addAll(ancestor.getExtendedCategoriesList());
          for (JboCategory category : getCategoriesList())
          {
              try
              {
                  mergeCategory(result, category);
              }
              catch (Exception ex)
              {
                  ex.printStackTrace();
              }
          }
          
          return result;
    }
    
    /**  
     * Returns the category manager from which this one extends, which is the extended
     * view object. 
     */
    public CategoryManager getParentCategoryManager()
    {
        return (JboView)getSuperObjectNoException(this);
    }
    
    private void mergeCategory(ArrayList<JboCategory> categories, JboCategory category)
    {
        String name = category.getName();
        for (int i = 0; i < categories.size(); i++)
        {
            if (categories.get(i).getName().equals(name))
            {
                categories.set(i, category);
                return;
            }
        }
            
        categories.add(category);
    }
    
    private void checkLoadImpliedCategories()
    {
        // Implied categories are collected only once. A category set on an attribute after this
        // flag is set is not added here.
        if (!bLoadedImpliedCategories)
        {
            CategoryManager parent = getParentCategoryManager();
            List<JboCategory> inherited = (parent != null) ? parent.getExtendedCategoriesList() : null;
            JboApplication app = getApplication();
            LocaleContext locale = (app != null) ? app.getLocaleContext() : null;
            for (JboAttribute attr : attrs.getAttributes())
            {
                String name = attr.getCategory(locale);
                // Category names are trimmed, and blank names never produce a category.
                name = (name != null) ? name.trim() : null;
                if (name != null && name.length() > 0)
                {
                    // A category is implied only if neither this view nor any ancestor already
                    // defines that name.
                    if (!containsCategory(categories, name) && !containsCategory(inherited, name))
                    {
                        try
                        {
                            JboCategory category = new JboCategory(name);
                            categories.add(category);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
            
            bLoadedImpliedCategories = true;
        }
    }
    
    private boolean containsCategory(List<JboCategory> list, String name)
    {
        if (list != null && name != null)
        {
            for (JboCategory category : list)
            {
                if (name.equals(category.getName()))
                    return true;
            }
        }
        
        return false;
    }
    
    /**
     * same as addViewCriteria
     */    
    public void addCriteria(JboViewCriteria vcr)
    {
        addViewCriteria(vcr);
    }

    public void addViewCriteria(JboViewCriteria vcr)
    {
        // Adding criteria already present does nothing and sends no notifications.
        if (!mCriteria.contains(vcr))
        {
            notifyBeforeSet("addCriteria");            
            mCriteria.add(vcr);
            notifyAfterSetProperty("addCriteria", false, false, false, false);
        }
    }

    public void removeViewCriteria(JboViewCriteria vcr)
    {
        if (mCriteria.contains(vcr))
        {
            notifyBeforeSet("removeCriteria");
            mCriteria.remove(vcr);
            // criteriaRemoved is called only after the criteria has left the list.
            vcr.criteriaRemoved();
            changeEventId |= JboChangeEvent.EVENT_CHILD_REMOVED;
            notifyAfterSetProperty("removeCriteria", false, false, false, false);
        }
    }

    public void addViewCriteriaUsage(JboViewCriteriaUsage vcru)
    {
        if (!mCriteriaUsage.contains(vcru))
        {
            notifyBeforeSet("addCriteriaUsage");
            mCriteriaUsage.add(vcru);
            notifyAfterSetProperty("addCriteriaUsage", false, false, false, false);
        }
    }

    public void removeViewCriteriaUsage(JboViewCriteria vcru)
    {
        if (mCriteriaUsage.contains(vcru))
        {
            notifyBeforeSet("removeCriteriaUsage");
            mCriteriaUsage.remove(vcru);
            changeEventId |= JboChangeEvent.EVENT_CHILD_REMOVED;
            notifyAfterSetProperty("removeCriteriaUsage", false, false, false, false);
        }
    }
    
    /**
     * whether named bind variable is referenced in any view criteria. 
     * */
    public boolean isBindVariableReferenced(String bindVarName)
    {
        for (int i = 0; i < mCriteria.size(); i++) 
        {
            if (((JboViewCriteria)mCriteria.get(i)).isBindVariableReferenced(bindVarName))
                return true;
        }
        return false;
    }

    /**
     * called when a bind variable name is changed. Objects that have this var name must now
     * hold a link to the new var object. */
    public void renameBindVariable(String oldName, String newName)
    {
        for (int i = 0; i < mCriteria.size(); i++) 
        {
            ((JboViewCriteria)mCriteria.get(i)).renameBindVariable(oldName, newName);
        }
    }

    public ArrayList getViewCriteriaList()
    {
        return mCriteria;
    }

    public ArrayList getExtendedViewCriteriaList(boolean bCloneAttrs)
    {        
        ArrayList returnCrit = null;
        JboView extendedVo = (JboView)getSuperObjectNoException(this);
        if (extendedVo != null)
        {
            returnCrit = extendedVo.getExtendedViewCriteriaList(bCloneAttrs);
            for (int i = 0; i < returnCrit.size(); i++)
            {
                JboViewCriteria crit = (JboViewCriteria)returnCrit.get(i);
                // With bCloneAttrs, inherited criteria are cloned before being marked super, so
                // the ancestor's own objects are not flagged. Without it, the same objects are
                // returned.
                if (!crit.isSuper())
                {
                    if (bCloneAttrs)
                    {
                        try
                        {
                            crit = (JboViewCriteria)crit.cloneObject();
                        }
                        catch(Exception ex)
                        {
                            ex.printStackTrace();
                        }                       
                        
                        crit.setSuper(true);
                    }
                    
                    returnCrit.set(i, crit);
                }
            }
            
            ArrayList crits = getViewCriteriaList();
            for (int i = 0; i < crits.size(); i++)
            {
                JboViewCriteria vc = (JboViewCriteria)crits.get(i);
                if (bCloneAttrs)
                {
                    try
                    {
                        vc = (JboViewCriteria)vc.cloneObject();
                    }
                    catch(Exception ex)
                    {
                        ex.printStackTrace();
                    }                    
                }
                
                // Local criteria always follow the inherited ones.
                returnCrit.add(vc);
            }
        }
        else
        {
            // The list is cloned so callers can change the result without changing mCriteria.
            returnCrit = (ArrayList)getViewCriteriaList().clone();
        }
        
        return returnCrit;
    }

    public ArrayList getMergedViewCriteriaList()
    {
        ArrayList myAttrs = (ArrayList)getViewCriteriaList().clone();
        ArrayList returnAttrs;
        JboView extendedVo = (JboView)getSuperObjectNoException(this);
        if (extendedVo != null)
        {
            ArrayList al = extendedVo.getMergedViewCriteriaList(); 
            int mySize = myAttrs.size();
            int size = al.size();
            // Walk backwards because overriding criteria are removed from myAttrs by index.
            for (int i = mySize - 1; i >= 0; i--)
            { 
                JboViewCriteria attr = (JboViewCriteria)myAttrs.get(i);
                // An override replaces the ancestor criteria of the same name at the ancestor's
                // position. Non-overrides, and overrides with no matching ancestor, are appended
                // after the inherited ones.
                if (attr.isOverride())
                {
                    JboViewCriteria superAttr = (JboViewCriteria)JboAttributeList.findObjectByName(al, attr.getName());         
                    int index = al.indexOf(superAttr);
                    if (index > -1)
                    {                  
                        al.set(index, attr);
                        myAttrs.remove(i);
                    }
                }
            }
            
            returnAttrs = al;
            size = myAttrs.size();
            for (int i = 0; i < size; i++)
            {
                returnAttrs.add(myAttrs.get(i));
            }
         }       
         else
         {
            returnAttrs = myAttrs;
         }
         
         return returnAttrs;
    }
    
    public ArrayList getPDefMergedViewCriteriaList(Object project, boolean bClone)
    {
        JboBaseObject pdefObject = getPDefObject(project);
        if (pdefObject != null && pdefObject instanceof JboView)
            return ((JboView)mPDefObject).getPDefMergedViewCriteriaList(project, bClone);
            
        return getExtendedViewCriteriaList(bClone);
    }
    
    public void resetViewCriteriaAttributeList()
    {
        for (int i = 0; i < mCriteria.size(); i++) 
        {
            JboViewCriteria vc = (JboViewCriteria)mCriteria.get(i);
            vc.resetAttributeList();
        }        
    }

    public JboViewCriteria findViewCriteriaByName(String name)
    {
        // Searches inherited and local criteria without cloning them.
        return (JboViewCriteria)findNamedObjectInList(getExtendedViewCriteriaList(false), name);
    }
    
    public JboDeclarativeWhereClause getDeclarativeWhereClause()
    {
        return mDeclarativeWhereClause;
    }
    
    public void setDeclarativeWhereClause(JboDeclarativeWhereClause declWC)
    {
        mDeclarativeWhereClause = declWC;
        // A null clause is allowed. A non-null clause is given this view as its owner.
        if (mDeclarativeWhereClause != null)
            mDeclarativeWhereClause.setObjectOwner(this);
        notifyAfterSetProperty("declarativeWhere");        
    }    
    
    public ArrayList getSortCriteriaList()
    {
        // mSortCriteria starts as null and must be assigned before sort criteria are read or set.
        return mSortCriteria.getSortCriteriaList();
    }

    public void setSortCriteriaList(ArrayList sortList)
    {
        mSortCriteria.setSortCriteriaList(sortList);
    }
    
    @Override
    public void processJboChangeEvent()
    {
        super.processJboChangeEvent();
        // The attribute list keeps its own change id, which is cleared along with the view's.
        attrs.changeEventId = 0;
    }
    
    // ----------------------------------------------------------------------
    // ---                 Utility Methods    
    // ----------------------------------------------------------------------

    /**
     * @param object - Jbo model to check for change sensitivity to
     * @return true if the current object is sensitive to changes in
     * the given object
     */
    @Override
    protected boolean isObjectTypeChangeSensitive(JboNamedObject object)
    {
        // View links and entity usages only count when a class is generated for this view;
        // otherwise only the super class check applies.
        if (isClassGenerated())
        {
            // if accessors are generated, check whether any view link that
            // refers to the given view exposes an accessor on this view
            if(getGenerateAccessors() 
                && object instanceof JboView)
            {
                checkLoadResolveLinkAccessors();
                // these are secondary links, we only care about them
                for (int i = 0; i < detailLinks.size(); i++)
                {
                    JboViewLink vl = (JboViewLink)detailLinks.get(i);
                    JboView vo = vl.getSrcEnd().getOwningView();
                    // Matching is by identity. For a link in detailLinks the other view is the
                    // source end, and for a link in masterLinks it is the destination end. Only an
                    // accessor exposed on that end makes this view sensitive.
                    if (vo != null && vo == (JboView)object
                        && vl.getSrcEnd().isExposedAccessor())
                        return true;
                }
    
                // these are master side from the view, it affects the view accessors
                for (int i = 0; i < masterLinks.size(); i++)
                {
                    JboViewLink vl = (JboViewLink)masterLinks.get(i);
                    JboView vo = vl.getDstEnd().getOwningView();
                    if (vo != null && vo == (JboView)object 
                        && vl.getDstEnd().isExposedAccessor())
                        return true;
                }
            }

            if (object instanceof JboEntity)
            {
                // super call will check extended entity
                for (int i = 0; i < usages.size(); i++)
                {
                    JboEntityUsage usage = (JboEntityUsage)usages.get(i);
                    JboEntity entity = usage.getEntity();
                    if (entity != null && entity == (JboEntity)object)
                        return true;
                }
            }
        }
        return super.isObjectTypeChangeSensitive(object);
    }

    /**
     * A view is in 'Expert' mode if its super view is in expert mode, or if it
     * has no entity usages and neither a full SQL statement, a select clause
     * nor the runtime select clause flag.  Otherwise the expert mode flag set
     * on this view is returned.
     * @return value of expertMode property
     */
    public boolean isExpertMode()
    {
        // if a view is extended, expert mode is caused by the parent
        JboView extendedVo = (JboView)getSuperObjectNoException(this);
        // A super view in expert mode forces expert mode on this view, whatever this view's own
        // flag or query says.
        if (extendedVo != null && extendedVo.isExpertMode())
            return true;
        // Because && binds tighter than ||, this reads as "no entity usages, and either no query
        // clause at all, or no full SQL, no select clause and the runtime select bit clear". A
        // view with usages is never forced into expert mode here.
        if (getExtendedUsagesList().size() == 0 && (queryClause == null ||
             (queryClause.fullSql == null || queryClause.fullSql.length() <= 0) &&
             (queryClause.selectClause == null || queryClause.selectClause.length() <= 0) &&
             (queryClause.getSelectClauseFlags() & 1) == 0))
            return true; 
            
        return bExpertMode;
    }

    public void setExpertMode(boolean bOn)
    {
        if (bExpertMode != bOn)
        {
            bExpertMode = bOn;
            // Expert mode and declarative mode exclude each other. setDeclarativeMode(true) calls
            // setExpertMode(false) in turn, and since both setters act only on a real change, the
            // pair does not recurse.
            if (bOn)
                setDeclarativeMode(false);
            notifyAfterSetProperty(PNAME_isExpertMode);
        }
    }

    /**
     * @param e refer to the event object
     * @throws VetoException if the event source is the super view of this view
     */
    public void expertModeChangeQuery(JboChangeEvent e) throws VetoException
    {
        if (e.getSource() instanceof JboView)
        {
            JboView vo = (JboView)e.getSource();
            if (vo.equals(getSuperObjectNoException(this)))
                throw new VetoException
                    (this, e.getSource(), JboUtil.getChangeExpertModeWarningMessage(vo, this));
        }
    }

    /**
     * Gets the class of the view export interface, loading it from its file if needed
     * @return value of jotVOExportIntf
     */
    public Object getJavaVOExportIntfClass()
    {
        // The class is loaded lazily and cached. A null result (no URL, no file, or no class
        // found) is not cached, so the next call tries again. A cached value is returned without
        // any check that it is still needed.
        if (isExportInterfaceNeeded() && jotVOExportIntf == null)
        {
            URL exportURL = getVOExportIntfFileURL();
            if (exportURL != null)
            {
                Object jotExportFile = findJavaFile(exportURL);
                if (jotExportFile != null)
                    jotVOExportIntf = getJavaUtil().getClassFromFile(jotExportFile, getVOExportIntfClassName());
            }
        }
        return jotVOExportIntf;
    }

    /**
     * Gets the class of the view row export interface, loading it from its file if needed
     * @return value of jotRowExportIntf
     */
    public Object getJavaRowExportIntfClass()
    {
        if (isExportInterfaceNeeded() && jotRowExportIntf == null)
        {
            URL exportURL = getRowExportIntfFileURL();
            if (exportURL != null)
            {
                Object jotExportFile = findJavaFile(exportURL);
                if (jotExportFile != null)
                    jotRowExportIntf = getJavaUtil().getClassFromFile(jotExportFile, getRowExportIntfClassName());
            }
        }
        return jotRowExportIntf;
    }

    /**
     * Gets the view client proxy class, loading it from its file if needed
     * @return value of jotClientVOClass
     */
    public Object getJavaClientVOClass()
    {
        if (isClientProxyNeeded() && jotClientVOClass == null)
        {
            URL clientURL = getClientVOFileURL();
            if (clientURL != null)
            {
                Object jotClientFile = findJavaFile(clientURL);
                if (jotClientFile != null)
                    jotClientVOClass = getJavaUtil().getClassFromFile(jotClientFile, getClientVOClassName());
            }
        }
        return jotClientVOClass;
    }


    /**
     * Gets the view row client proxy class, loading it from its file if needed
     * @return value of jotClientRowClass
     */
    public Object getJavaClientRowClass()
    {
        if (isClientRowProxyNeeded() && jotClientRowClass == null)
        {
            URL clientURL = getClientRowFileURL();
            if (clientURL != null)
            {
                Object jotClientFile = findJavaFile(clientURL);
                if (jotClientFile != null)
                    jotClientRowClass = getJavaUtil().getClassFromFile(jotClientFile, getClientRowClassName());
            }
        }
        return jotClientRowClass;
    }

    /**
     * @return value of passivatable flag
     */
    public boolean isPassivatable()
    {
        return mPassivatable;
    }

    /**
     * Sets the passivatable flag
     * @param val   true if the component can be passivated, false if not
     */
    public void setPassivatable(boolean val)
    {
        if (mPassivatable != val)
        {
            notifyBeforeSet(PNAME_Passivatable);
            mPassivatable = val;
            if (!val && mPassivateTransients)
                setPassivateTransients(false);
            notifyAfterSetProperty(PNAME_Passivatable);
        }
    }

    /**
     * @return value of passivatableTransients field
     */
    public boolean isPassivateTransients()
    {
        return mPassivateTransients;
    }

    /**
     * Sets the passivateTransients field
     * @param val if true, then transient values will be passivated along with the view
     */
    public void setPassivateTransients(boolean val)
    {
        // This is ignored while the view is not passivatable, so transients can only be turned on
        // for a passivatable view.
        if (mPassivatable && mPassivateTransients != val)
        {
            notifyBeforeSet(PNAME_PassivateTransients);
            mPassivateTransients = val;
            notifyAfterSetProperty(PNAME_PassivateTransients);
        }
    }

    /**
     * If this attribute is set, the select, from and whereclauses are automatically generated
     * by the ADF Business Components runtime
     */
    public boolean isSQLIndependenceMode()
    {
        return isDeclarativeMode();
    }
    
    /**
     * If this attribute is set, the select, from and whereclauses are automatically generated
     * by the ADF Business Components runtime
     */
    public boolean isDeclarativeMode()
    {
        // Falls back to getQueryClause() when the field is null, so a clause held elsewhere is
        // still tested.
        JboQueryClause query = (queryClause != null) ? queryClause : getQueryClause();
        // Declarative mode needs bit 0 set on all three of the select, from and where flags. If
        // only one or two are set, this returns false, and setDeclarativeMode(true) will set the
        // rest.
        return (query != null 
                &&  (query.getSelectClauseFlags() & 1) != 0
                &&  (query.getFromClauseFlags() & 1) != 0
                &&  (query.getWhereClauseFlags() & 1) != 0) ;
    }

    public static boolean isDeclarativeModeByDefault()
    {
        // In a Kava environment this is always false. Otherwise it follows the property, which
        // defaults to true when unset.
        boolean bRet = !JboUtil.isKavaEnvironment() && 
            JboUtil.getJboPropertyBoolean(ENABLE_SQL_INDEPENDENCE_KEY, true);
        return bRet;
    }
    
    /**
     * If this attribute is set, the select, from and whereclauses are automatically generated
     * by the ADF Business Components runtime
     * @param val
     */
    public void setSQLIndependenceMode(boolean val)
    {
        setDeclarativeMode(val);
    }
    
    /**
     * If this attribute is set, the select, from and whereclauses are automatically generated
     * by the ADF Business Components runtime
     * @param val
     */
    public void setDeclarativeMode(boolean val)
    {
        boolean bVal = isDeclarativeMode();
        if (bVal != val)
        {
            notifyBeforeSet("DeclarativeMode");
            JboQueryClause clause = getQueryClause();
            if (val)
            {
                // A query clause is created on demand so the flags have somewhere to live. When
                // turning the mode off with no clause, the before and after notifications still
                // fire but nothing is changed.
                if (clause == null)
                {
                    clause = new JboQueryClause();
                    setQueryClause(clause);
                }
                // switch on select, from and where clauses runtime generation
                clause.setSelectClauseFlags(clause.getSelectClauseFlags() | 1);
                clause.setFromClauseFlags(clause.getFromClauseFlags() | 1);
                clause.setWhereClauseFlags(clause.getWhereClauseFlags() | 1);
                // switch off expertmode
                setExpertMode(false);
                // clean up the where clauses of the view links
                cleanLinksForSQLIndependence();
            }
            else if (clause != null)
            {
                // switch off select, from and where clauses runtime generation
                final int NOT_CLAUSE_GENERATE_RT = -2;
                // NOT_CLAUSE_GENERATE_RT is -2, which has every bit set except bit 0, so the AND
                // clears only the runtime-generation bit and keeps the other flags; for example,
                // flags 5 become 4.
                clause.setSelectClauseFlags(clause.getSelectClauseFlags() & NOT_CLAUSE_GENERATE_RT);
                clause.setFromClauseFlags(clause.getFromClauseFlags() & NOT_CLAUSE_GENERATE_RT);
                clause.setWhereClauseFlags(clause.getWhereClauseFlags() & NOT_CLAUSE_GENERATE_RT);
            }
            notifyAfterSetProperty("DeclarativeMode");
        }
    }

    /**
     * clean up the where clauses of master and detail view links for SQL independence
     */
    private void cleanLinksForSQLIndependence()
    {
        checkLoadResolveLinkAccessors();
        for (int i = 0; i < masterLinks.size(); i++)
        {
            // For links where this view is the detail, the reverse clause is cleared; for links
            // where it is the master, the forward clause is cleared. Each link touched is marked
            // dirty so it gets saved.
            JboViewLink link = (JboViewLink)masterLinks.get(i);
            JboQueryClause reverseClause = link.getReverseQueryClause();
            if (reverseClause != null)
            {
                reverseClause.setWhereClause((String)null);
                link.setDirty(true);
            }

        }
        for (int i = 0; i < detailLinks.size(); i++)
        {
            JboViewLink link = (JboViewLink)detailLinks.get(i);
            JboQueryClause forwardClause = link.getQueryClause();
            if (forwardClause != null)
            {
                forwardClause.setWhereClause((String)null);
                link.setDirty(true);
            }
        }
    }


    public boolean isDupBaseDef()
    {
        // mDupBaseDef has three states: -1 (never set), 0 and 1. Both -1 and 0 read as false.
        return (mDupBaseDef == 1);
    }

    public void setDupBaseDef(boolean val)
    {
        // The test is written against 1, so setting false on a value still at -1 fires no
        // notification and leaves it at -1.
        if ((val == true && mDupBaseDef != 1) ||
            (val == false && mDupBaseDef == 1))
        {
            notifyBeforeSet(PNAME_dupBaseDef);
            mDupBaseDef = val ? 1 : 0;
            notifyAfterSetProperty(PNAME_dupBaseDef);
        }
    }
    public boolean isSelectAllAttributes()
    {
        return mSelectAllAttributes;
    }
    public void setSelectAllAttributes(boolean val)
    {
        if (mSelectAllAttributes != val)
        {
            notifyBeforeSet(PNAME_selectAllAttributes);
            mSelectAllAttributes = val;
            notifyAfterSetProperty(PNAME_selectAllAttributes);
        }
    }

    /**
     * @return value of maxRowsPerNode property (-1 if not set)
     */
    public int getMaxRowsPerNode()
    {
        return mMaxRowsPerNode;
    }

    public void setMaxRowsPerNode(int val)
    {
        if (mMaxRowsPerNode != val)
        {
            notifyBeforeSet(PNAME_maxRowsPerNode);
            mMaxRowsPerNode = val;
            notifyAfterSetProperty(PNAME_maxRowsPerNode);
        }
    }


    /**
     * MaxActiveNodes sets the number of concurrently maintained nodes.
     * @return value of maxActiveNodes property (-1 if not set)
     */
    public int getMaxActiveNodes()
    {
        return mMaxActiveNodes;
    }

    /**
     * Sets maxActiveNods property. 
     * @param val is the new value
     */
    public void setMaxActiveNodes(int val)
    {
        if (mMaxActiveNodes != val)
        {
            notifyBeforeSet(PNAME_maxActiveNodes);
            mMaxActiveNodes = val;
            notifyAfterSetProperty(PNAME_maxActiveNodes);
        }
    }

    /**
     * Get fetchMode
     * @return value of fetchMode
     */
    public int getFetchMode()
    {
        return fetchMode;
    }

    /**
     * Sets fetchMode
     * @param newFetchMode is new value
     */
    public void setFetchMode(int newFetchMode)
    {
        if (this.fetchMode != newFetchMode)
        {
            notifyBeforeSet("fetchMode");
            this.fetchMode = newFetchMode;
            notifyAfterSetProperty("fetchMode");
        }
    }

    /**
     * Get fetchSize (number of rows to fetch per database round-trip)
     * @return value of fetchSize
     */
    public int getFetchSize()
    {
        return fetchSize;
    }

    /**
     * Sets fetchSize (number of rows to fetch per database round-trip)
     * @param newFetchSize is new value
     */
    public void setFetchSize(int newFetchSize)
    {
        if (this.fetchSize != newFetchSize)
        {
            notifyBeforeSet("fetchSize");
            this.fetchSize = newFetchSize;
            notifyAfterSetProperty("fetchSize");
        }
    }

    /**
     * Get maxFetchSize (maximum number of rows to fetch over multiple database 
     * round-trip)
     * @return value of maxFetchSize
     */
    public int getMaxFetchSize()
    {
        return maxFetchSize;
    }

    /**
     * Sets maxFetchSize (maximum number of rows to fetch over multiple database 
     * round-trip)
     * @param newMaxFetchSize is new value
     */
    public void setMaxFetchSize(int newMaxFetchSize)
    {
        if (this.maxFetchSize != newMaxFetchSize)
        {
            notifyBeforeSet("maxFetchSize");
            this.maxFetchSize = newMaxFetchSize;
            notifyAfterSetProperty("maxFetchSize");
        }
    }

    /**
     * Gets UseGlueCode mode
     */
    public boolean isUseGlueCode()
    {
        return mUseGlueCode;
    }

    /**
     * Sets UseGlueCode
     * @param val is new value
     */
    public void setUseGlueCode(boolean val)
    {
        if (mUseGlueCode != val)
        {
            notifyBeforeSet(PNAME_UseGlueCode);
            mUseGlueCode = val;
            notifyAfterSetProperty(PNAME_UseGlueCode, true, false, false, false);
        }
    }

    /**
     * Reacts to change events of related objects and resaves this view if needed
     * @param e refers to the change event object.
     */
    @Override
    public void objectChangedAction(JboChangeEvent e)
    {
        // reset the cache
        mUpdateable = -1;

        // this flag will be set if we should resave
        boolean bResave = false;
        
        JboNamedObject evObj = e.getJboObject();

        // check notification about entity usage being changed...
        if (!bInMove && !isEventType(e,JboChangeEvent.EVENT_MOVE_PACKAGE) 
            && (e.getEventId() & JboChangeEvent.EVENT_NAME_CHANGED) != 0)
        {
            boolean bChanged = false;
            for (int i = 0; i < usages.size(); i++)
            {
                // One matching usage is enough to dirty the Java file and resave, so the loop
                // stops at the first match.
                bChanged = ((JboEntityUsage)usages.get(i)).isObjectChanged(e);
                if (bChanged)
                {
                    setJavaDirty(true, false, false, false);
                    bResave = true;
                    break;
                }
            }
            
            // A View was the source of this change.  Save ourselves if an 
            // accessor accessed the changed View
            if (!bResave 
                && evObj instanceof JboView 
                && containViewAccessor((JboView)evObj))
            {
                bResave = true;
            }
        }      
        // is name private entity class changed?
        if (!bInMove && !isEventType(e,JboChangeEvent.EVENT_MOVE_PACKAGE) 
            && (e.getEventId() & JboChangeEvent.EVENT_PRE_NAME_CHANGED) != 0
            && evObj instanceof JboEntity)
        {
            if (isClassGenerated())
            {
                boolean bChanged = false;
                for (int i = 0; i < usages.size(); i++)
                {
                    bChanged = ((JboEntityUsage)usages.get(i)).isObjectChanged(e);
                    if (bChanged)
                    {
                        // The Java file is refreshed before and after the old entity class import
                        // is removed, so the edit works on current content. The loop does not
                        // break, so this repeats for every usage of the renamed entity.
                        refreshJotFile();
                        doRenameRemoveFileImport(jotFile, ((JboEntity)evObj).getFullClassName());
                        refreshJotFile();
                    }
                }
            }
            
        }

        // for association and entity attribute queriable changes
        if ((e.getEventId() & JboChangeEvent.EVENT_ATTRIBUTES_CHANGED) != 0)      
        {
            if ((Object)evObj instanceof JboAssociation)
            {
                for (int i = 0; i < usages.size(); i++)
                {
                    JboEntityUsage usage = (JboEntityUsage)usages.get(i);
                    if (usage.getAssociationNoException() == evObj)
                    {
                        // Usages are matched to the changed association by identity. Each match
                        // revalidates its association end and dirties the Java file.
                        usage.validateAssociationEnd();
                        setJavaDirty(true, false, false, false);
                        bResave = true;
                    }
                }
            }
            
            else if (evObj instanceof JboEntityAttr)
            {
                JboEntityAttr eAttr = (JboEntityAttr)evObj;
                // Only a change to non-queriable is passed on. View attributes built on this
                // entity attribute are made non-queriable, while view attributes that are already
                // non-queriable, or an entity attribute turned back on, cause no change.
                if (eAttr.isQueriable() == false)
                {
                    for (int i = 0; i < attrs.size(); i++)
                    {
                        JboViewAttr vAttr = (JboViewAttr)attrs.get(i);
                        if (vAttr.isQueriable() 
                            && eAttr.equals(vAttr.getEntityAttr()))
                        {
                            vAttr.setQueriable(false);
                            bResave = true;
                        }
                    }
                }
            }
        }
        
        // check for SDO updates from the super view
        if ((e.getEventId() & JboChangeEvent.EVENT_SDO_CHANGED) != 0
            && evObj instanceof JboView && evObj == getSuperObjectNoException(this))
        {
            if (((JboView)evObj).isSDOGenerated())
            {
                // When the super view starts generating SDO, SDO defaults are filled in only if
                // this view was not already generating SDO, so existing names are kept.
                if (!isSDOGenerated())
                {
                    // set SDO default values
                    setSDOGenerated(true);
                    setSDOName(getSDONameDefault());
                    setSDONameSpace(getSDONameSpaceDefault());
                }
                bSdoDirty = true;
            }
            else if (isSDOGenerated())
                setSDOGenerated(false);
            
            if (bSdoDirty)
                bResave = true;
        }

        // check for list bindings removed from a super view
        if ((e.getEventId() & JboChangeEvent.EVENT_CHILD_REMOVED) != 0
            && evObj instanceof JboView 
            && getSuperObjectNoException(this) != null
            && isa((JboView)evObj))
        {
            // The result is OR-ed in so that an earlier resave request is kept.
            bResave |= checkAttrLOVChanges();
        }

        // check for annotation changes
        if ((e.getEventId() & JboChangeEvent.EVENT_ANNOT_CHANGED) != 0)
        {
            checkUpdateXsdDocumentation();
        }
        
        if (bResave)
        {
            internalSaveObject();
        }

        // super's businesss
        super.objectChangedAction(e);
    }

    /**
     * Clears LOV names of attributes whose list binding no longer exists
     * @return true if any attribute was modified
     */
    public boolean checkAttrLOVChanges()
    {
        boolean bMods = false;
        for (int i = 0; i < attrs.size(); i++)
        {
            JboAttribute attr = (JboAttribute)attrs.get(i);
            String lovName = attr.getLOVName();
            // Attributes with a null or empty LOV name are skipped. Only names whose binding can
            // no longer be found are cleared.
            if (lovName != null && lovName.length() > 0)
            {
                JboListValue lov = getListBindingByName(lovName);
                if (lov == null)
                {
                    attr.setLOVName(null);
                    bMods = true;
                }
            }
        }
        return bMods;
    }
    
    public boolean removeLOVXML(String lovName)
    {
        boolean bMods = false;
        JboListValue lov = getListBindingByName(lovName);
        // XML references are cleared only when the binding is missing or owned by another object,
        // never when this view owns it. A null or empty lovName clears nothing, because only
        // non-empty names are compared.
        if (lov == null || lov.getOwner() != this)
        {
            for (int i = 0; i < attrs.size(); i++)
            {
                JboAttribute attr = (JboAttribute)attrs.get(i);
                String name = attr.getLOVName();
                if (name != null && name.length() > 0
                    && name.equals(lovName))
                {
                    attr.setLOVNameXML(null);
                    bMods = true;
                }
            }
        }
        return bMods;
    }
    

    /**
     * Notify listeners that an entity attribute or view attribute is going
     * to be changed or removed
     * @param e refers to the event object
     */
    public void attributeChangeQuery(JboChangeEvent e, boolean bDelete) throws VetoException
    {        
        if (e.getSource() instanceof JboEntityAttr)
        {   
            // check for class renaming
            if ((e.getEventId() & JboChangeEvent.EVENT_TYPE_CHANGED) != 0
                && !isClassGenerated())
                return;

            JboEntityAttr eoAttr = (JboEntityAttr)e.getSource();
            for (int k = 0; k < attrs.size(); k++)
            {
                JboViewAttr voAttr = (JboViewAttr)attrs.get(k);
                // Any view attribute built on the entity attribute vetoes the change; the first
                // match throws.
                if (eoAttr.equals(voAttr.getEntityAttr()))
                {
                    throw new VetoException
                        (this, e.getSource(),
                         bDelete ? JboUtil.getDeleteObjectErrorMessage(eoAttr, this) :
                         JboUtil.getChangeObjectErrorMessage(eoAttr, this));
                }
            }
            
        }
        else if (e.getSource() instanceof JboViewAttr)
        {
            JboViewAttr attr = (JboViewAttr)e.getSource();
            // Changes to this view's own attributes are never vetoed here. Only criteria that
            // depend on another view's attribute can block the change.
            if (attr.getOwningView() == this)
                return;
            
            // search for mCriteria that carrys this
            for (int i = 0; i < mCriteria.size(); i++)
            {
                JboViewCriteria vc = (JboViewCriteria)mCriteria.get(i);
                if (vc.hasDependenceOn(attr))
                {
                    throw new VetoException
                        (this, attr, bDelete ? 
                        JboUtil.getDeleteObjectErrorMessage(attr, vc.getOwningView()) :
                        JboUtil.getChangeObjectErrorMessage(attr, vc.getOwningView()));
                }
            }
        }
    }

    /**
     * Notify listeners that the super object is going to be changed
     * @param e refers to the event object
     */
    public void setSuperObjectQuery(JboChangeEvent e) throws VetoException
    {
        JboBaseObject obj = (JboBaseObject)e.getSource();
        // Any entity used as the source of a super object change is vetoed, whatever its relation
        // to this view.
        if (obj instanceof JboEntity)
        {
           
            throw new VetoException
                (this, e.getSource(),
                 JboUtil.getSetSuperObjectErrorMessage((JboBaseObject) e.getSource(), this));
        }
    }

    /**
     * Notify listeners that a view criteria or view accessor is going
     * to be removed
     * @param e refers to the event object
     */
    @Override
    public void objectRemoveQuery(JboChangeEvent e) throws VetoException
    {
        JboNamedObject obj = (JboNamedObject)e.getSource();
        // Criteria owned by this view are not checked against its own criteria list. Only
        // dependencies on another view's criteria can block removal.
        if (obj instanceof JboViewCriteria 
            && ((JboViewCriteria)obj).getOwningView() != this)
        {
            // search for mCriteria that carrys this
            for (int i = 0; i < mCriteria.size(); i++)
            {
                JboViewCriteria vc = (JboViewCriteria)mCriteria.get(i);
                if (vc.hasDependenceOn((JboViewCriteria)obj))
                {
                    throw new VetoException
                        (
                        this, e.getSource(),
                        JboUtil.getDeleteObjectErrorMessage((JboNamedObject) e.getSource(), this));
                }
            }
        }
        else if ((Object)obj instanceof JboViewAccessor 
                 && mListValues != null)
        {
            // search mListValues that carrys this accessor
            for (int i = 0; i < mListValues.size(); i++)
            {
                JboListValue listValue = (JboListValue)mListValues.get(i);
                if (obj.equals(listValue.getVAObject()))
                {
                    throw new VetoException
                        (
                        this, e.getSource(),
                        JboUtil.getDeleteObjectErrorMessage((JboNamedObject) e.getSource(), this));
                }
            }
        }
        super.objectRemoveQuery(e);
    }

    /**
     * Notify listeners that a view criteria is going to be renamed
     * @param e refers to the event object
     */
    @Override
    public void objectRenameQuery(JboChangeEvent e) throws VetoException
    {
        JboNamedObject obj = (JboNamedObject)e.getSource();
        if (obj instanceof JboViewCriteria 
            && ((JboViewCriteria)obj).getOwningView() != this)
        {
            // search for mCriteria that carrys this
            for (int i = 0; i < mCriteria.size(); i++)
            {
                JboViewCriteria vc = (JboViewCriteria)mCriteria.get(i);
                if (vc.hasDependenceOn((JboViewCriteria)obj))
                {
                    throw new VetoException
                        (this, e.getSource(),
                         JboUtil.getRenameObjectErrorMessage((JboNamedObject) e.getSource(), this));
                }
            }
        }
        super.objectRenameQuery(e);
    }

    /**
     * Notify listers that a view criteria is going to be removed
     */
    public void removeCriteriaQuery(JboViewCriteria vc) throws VetoException
    {
        // Only criteria held in mCriteria are dispatched. The application is loaded first, so that
        // dependent objects are present and listening and can veto.
        if (mCriteria.contains(vc))
        {
            // ensure component is loaded before changing it
            loadApplication();
            
            if (changeActionAdapter != null)
                changeActionAdapter.dispatchObjectRemoveQuery(vc);
        }
    }

    /**
     * Notify listers that a view criteria is going to be renamed
     */
    public void renameCriteriaQuery(JboViewCriteria vc) throws VetoException
    {
        if (mCriteria.contains(vc))
        {
            // ensure component is loaded before changing it
            loadApplication();
            
            if (changeActionAdapter != null)
                changeActionAdapter.dispatchObjectRenameQuery(vc);
        }
    }

    /**       
     * Register listener for this view object for change events
     */
    @Override
    public void addObjectListeners()
    {
        if (!isArchiveFile())
        {
        }
        super.addObjectListeners();
    }

    /**
     * Unregister listener for this view object for change events
     */
    @Override
    public void removeObjectListeners()
    {
        if (canRemoveListeners() && !isArchiveFile())
        {
        }

        super.removeObjectListeners();
    }

    /**
     * Add listener to entity usages
     */
    protected void addUsageListeners()
    {
    }

    /**
     * Remove listener to entity usages
     */
    protected void removeUsageListeners()
    {
    }

    /**
     * Add listeners to view criteria
     */
    protected void addViewCriteriaListeners()
    {
    }

    /**
     * Remove listeners to view criteria
     */
    protected void removeViewCriteriaListeners()
    {
    }

    /**
     * Add listeners to list bindings
     */
    protected void addListBindingListeners()
    {
        // A null list is treated as having no bindings.
        if (mListValues != null)
        {
            for (int i = 0; i < mListValues.size(); i++)
                ((JboListValue)mListValues.get(i)).addListeners();
        }
    }

    /**
     * Remove listeners from list bindings
     */
    protected void removeListBindingListeners()
    {
        if (mListValues != null)
        {
            for (int i = 0; i < mListValues.size(); i++)
                ((JboListValue)mListValues.get(i)).removeListeners();
        }
    }

    /**
     * Add listener to the LOVUIHints
     */
    protected void addLOVUIHintsListener()
    {
        if (mLOVUIHints != null)
        {
            mLOVUIHints.addListeners();
        }
    }

    /**
     * Remove listener to the LOVUIHints
     */
    protected void removeLOVUIHintsListener()
    {
        if (mListValues != null)
        {
            for (int i = 0; i < mListValues.size(); i++)
                ((JboListValue)mListValues.get(i)).removeListeners();
        }
    }

    /**
     * Notifies the application when a view logic unit is removed, then removes the object.
     * @param bFromDisk indicates if file is to be removed from disk
     * @throws Exception unhandled error condition
     */
    @Override
    public void removeObject(boolean bFromDisk) throws Exception
    {
        // The application is told about the removal before super.removeObject runs, so the view is
        // still in place while the event is handled.
        if (isViewLogicUnit())
        {
            JboApplication app = getApplication();
            JboChangeEvent e = new JboChangeEvent(this, JboChangeEvent.EVENT_OBJECT_REMOVE);
            app.objectRemoved(e);
        }
        super.removeObject(bFromDisk);
    }

    /**
     * Validates the SDO related names.
     * @throws JboException if the view is in an archive
     * @see JboView.checkSDOGenerated(boolean bCheck, boolean bStrCheck);
     */
    public void checkSDOGenerated() throws JboException
    {
        // check for VO in archive
        if (isArchiveFile())
        {
            // A view in an archive can't have its SDO names changed, so checking stops here before
            // any validation.
            throw new JboException(Res.format(366, new Object[]{name}));
        }
        
        // The non-strict check is used, with the generic flag taken from this view.
        checkSDOGenerated(false, isSDOGeneric());
    }


  /**
    * Check if there are any valid SDO attribute names defined for the view.
    */
  private void checkSDOGenerated(boolean catchException, boolean isSDOGeneric) throws JboException {
    List attrList = getAttributesList();
    Iterator it = attrList.iterator();

    while (it.hasNext()) {
      JboViewAttr viewAttr = null;
      try {
        viewAttr = ((JboViewAttr)it.next());
        checkSDOGenerated(viewAttr, isSDOGeneric);
      } catch (JboException e) {
        // In lenient mode an attribute that fails is logged and marked SDO-hidden. Later checks
        // then skip it, and it stays hidden.
        if (catchException) {
          LogUtil.getLogger().warning(Res.format(370, e.getLocalizedMessage(), viewAttr.getName()));
          viewAttr.setSDOHidden(true);
        } else throw e;
      } 
    }
  }

  /**
    * Check if there are any valid SDO attribute names defined for the view.
    */
  public void checkSDOGenerated(JboViewAttr attr) throws JboException {
    checkSDOGenerated(attr, isSDOGeneric());
  }


  /**
    * Check if there are any valid SDO attribute names defined for the view.
    */
  private void checkSDOGenerated(JboViewAttr viewAttr, boolean isSDOGeneric) throws JboException {
    // Override attributes and attributes already hidden from SDO are not validated.
    if (viewAttr.isOverrideAttr() || viewAttr.isSDOHidden())
      return;
    JboSDOViewAttrBuilderSrc.getJavaTypeName(viewAttr);
    String attrName = JboSDOViewAttrBuilderSrc.getXMLName(viewAttr);
    boolean validName = JboNameUtil.xmlValidateTagName(attrName);
    // The XML name must be a valid XML tag name (message 369).
    if (!validName)
      throw new JboException(Res.format(369, new Object[] { attrName }));
      // ensure that the view attribute name is not an SDO reserved word
    if (!isSDOGeneric) {
    // The reserved-word check ignores case. A generic view is exempt because it uses DataObject
    // rather than a generated interface.
    for (int i = 0; i < SDOConstants.sdoInterfaceReservedWordsList.length; i++)
      if (SDOConstants.sdoInterfaceReservedWordsList[i].equalsIgnoreCase(attrName))
        throw new JboException(Res.format(368, new Object[] { attrName, SDOConstants.sdoInterfaceReservedWordsList[i] }));
    }
  }

  /**
    * Indicates if the view has been marked to be exposed as a Service Data Object (SDO)
    * @return true if view's SDO has generated.
    */
  public boolean isSDOGenerated() {
    // SDO generation needs the application to generate Java
    JboApplication app = getApplication();
    // Without an application that generates Java this returns false, even when the SDO flag is
    // set. The setters below test the field itself, so they still mark SDO dirty in that case.
    if (app == null || !app.isAppJavaGenerated())
      return false;
    else
      return this.bSdoGen;
  }

  /**
    * Sets the SDOGenerated property is true - set if SDO helper files are
    * to be generated for the view.
    */
  public void setSDOGenerated(boolean b) {
    // The condition holds only when b differs from the current flag, so setting the same value
    // fires no events and leaves the dirty state alone.
    if (!b == this.bSdoGen) {
      notifyBeforeSet("SDO");
      this.bSdoGen = b;
      bSdoDirty = true;
      changeEventId |= JboChangeEvent.EVENT_SDO_CHANGED;
      notifyAfterSetProperty("SDO");
    }
  }

  /**
    * Indicates if the view is marked as containing dirty SDO which needs regeneration.
    * @return true if view is marked as containing dirty SDO which needs regeneration
    */
  public boolean isSdoDirty() {
    return this.bSdoDirty;
  }

  /**
    * Marks the view as being dirty - containing changes which need to be regenerated.
    */
  void setSdoDirty(boolean b) {
    // The flag is OR-ed, so passing false never clears it; only resetJavaDirty clears it.
    this.bSdoDirty |= b;
  }

  /**
    * Gets the SDO Name space based off of the SDO interface package name
    */
  public String getSDONameSpaceDefault() {
    return buildDefaultTargetNameSpace(getSDOPackageName());
  }

  /**
   *  Get the SDO name Space, prioritizing the user defined over the default
   */
  public String getSDONameSpace() {
    if (mSdoNameSpace != null)
      return mSdoNameSpace;
    else
      return getSDONameSpaceDefault();
  }

  /**
    * Sets the User defined name Space - null to use the default
    */
  public void setSDONameSpace(String nameSpace) {
    // This is a null-safe equality test: an unchanged value, including null to null, is a no-op.
    if ((nameSpace == null && mSdoNameSpace == null) ||
        (nameSpace != null && nameSpace.equals(mSdoNameSpace)))
      return;

    this.mSdoNameSpace = nameSpace;
    // Events and the dirty flag are raised only while SDO generation is on. The new value is
    // stored either way.
    if (bSdoGen) {
      notifyBeforeSet("SDO");
      bSdoDirty = true;
      changeEventId |= JboChangeEvent.EVENT_SDO_CHANGED;
      notifyAfterSetProperty("SDO");
    }

  }


  /**
    * Gets the default SDO interface name, based on the application and the view name
    */
  public String getSDONameDefault() {
    return  getViewSDOClassName(getApplication(), getName());    
  }

  /**
   * Determines if a view object's collection class will be a generic SDO class or a non-generic class.
   * @return true if view object's collection class is a generic SDO DataObject class 
   * or false if view object's collection class is a non-generic class
   */
  public boolean isSDOGeneric() {
    // A view is generic exactly when it has a discriminator column.
    if (!hasDiscriminatorColumn())
      return false;
    
    return true;
  }
  
  /*
   * Get the full Java classname for the SDO class, provides user defined override of SDO naming
   */
  public String getFullSDOClassName() {
    // A generic view uses the SDO DataObject class instead of a generated interface.
    if (isSDOGeneric()) 
      return DataObject.class.getName();
    return getFullSDOClassNameNonGeneric();
  }

  /*
   * Get the non generic Java classname for the SDO class.
   * Provides user defined override of SDO naming
   */
  public String getFullSDOClassNameNonGeneric() {
    // For example, package "model.common" and SDO name "DeptView" give "model.common.DeptView".
    return getSDOPackageName() + '.' + getSDOName();
  }

  /**
    * Construct the path to the SDO Java file.
    */
  public URL getSDOJavaFileURL() {
    JboApplication app = getApplication();
    // Returns null when the view has no application.
    if (app != null)
      return JboFileUtil.getFileURL(getSourcePathURL(), getFullSDOClassName(), "java");
    return null;
  }

  /**
    * Construct the path to the SDO Java file.
    */
  public URL getSDOJavaFileURLNonGeneric() {
    JboApplication app = getApplication();
    if (app != null)
      return JboFileUtil.getFileURL(getSourcePathURL(), getFullSDOClassNameNonGeneric(), "java");
    return null;
  }


  /*
   * Get the full Java classname for the SDO implementation class
   */
  public String getFullSDOImplClassName() {
    // With the same example this is "model.common.DeptViewImpl", even for a generic view.
    return  getSDOPackageName() + "." + getSDOName() +  "Impl";
  }

  public URL getSDOImplJavaFileURL() {
    JboApplication app = getApplication();
    if (app != null)
      return JboFileUtil.getFileURL(getSourcePathURL(), getFullSDOImplClassName(), "java");
    return null;
  }


  /*
   * Get the full Java classname for the SDO collection wrapper class
   */
  public String getFullSDOWrapperClassName() {
    if (isSDOGeneric()) 
      return DataObjectResult.class.getName();
    return getFullSDOWrapperClassNameNonGeneric();
  }
  
  /*
   * Get the non generic Java classname for the SDO collection wrapper class
   */  
  public String getFullSDOWrapperClassNameNonGeneric() {
    return getFullSDOClassNameNonGeneric() + getViewSDOWrapperSuffix();
  }

  /**
    * Construct the path to the SDO wrapper Java file.
    */
  public URL getSDOWrapperJavaFileURL() {
    JboApplication app = getApplication();
    if (app != null)
      return JboFileUtil.getFileURL(getSourcePathURL(), getFullSDOWrapperClassName(), "java");
    return null;
  }
  
  /**
    * Construct the path to the SDO wrapper Java file.
    */
  public URL getSDOWrapperJavaFileURLNonGeneric() {
    JboApplication app = getApplication();
    if (app != null)
      return JboFileUtil.getFileURL(getSourcePathURL(), getFullSDOWrapperClassNameNonGeneric(), "java");
    return null;
  }

  /*
   * Get the full Java classname for the SDO wrapper class implementation file
   * This could be the generic or non generic one
   */
  public String getFullSDOWrapperImplClassName() {
    // For a generic view this appends "Impl" to the DataObjectResult class name.
    return getFullSDOWrapperClassName() + "Impl";
  }
  
  /*
   * Get the full Java classname for the SDO wrapper class implementation file
   */ 
  private String getFullSDOWrapperImplClassNameNonGeneric() {
    return getFullSDOWrapperClassNameNonGeneric() + "Impl";
  }  
  

  /**
    * Construct the path to the SDO wrapper Java file.
    */
  public URL getSDOWrapperImplJavaFileURL() {
    JboApplication app = getApplication();
    if (app != null)
      return JboFileUtil.getFileURL(getSourcePathURL(), getFullSDOWrapperImplClassName(), "java");
    return null;
  }

  /**
    * Construct the path to the SDO wrapper Java implementation file
    * based on the non generic SDO wrapper java class 
    */
  public URL getSDOWrapperImplJavaFileURLNonGeneric() {
    JboApplication app = getApplication();
    if (app != null)
      return JboFileUtil.getFileURL(getSourcePathURL(), getFullSDOWrapperImplClassNameNonGeneric(), "java");
    return null;
  }  
  /**
    * Returns the name of the package where the SDO interface generated for this View is stored.
    * @return the name of the package where the SDO interface is generated
    */
  public String getSDOPackageName() {
    // a view from an archive keeps its stored package name
    if (isArchiveFile() && mSdoPackageName != null)
      return mSdoPackageName;

    // otherwise the export interface package is used
    return getExportIntfPackageName();
  }


 /**
    * Returns the display version of the simple SDO class name
    */
  public String getSDOName() {
    // A user-defined name takes precedence; null falls back to the default derived from the
    // application and view name.
    if (mSdoName != null)
      return mSdoName;
    else
      return getSDONameDefault();
  }

  /**
   * Sets the User defined SDO Name - null to use the default
   */
  public void setSDOName(String sdoName) {
    if ((sdoName == null && mSdoName == null) ||
        (sdoName != null && sdoName.equals(mSdoName)))
      return;

    this.mSdoName = sdoName;
    if (bSdoGen) {
      notifyBeforeSet("SDO");
      bSdoDirty = true;
      changeEventId |= JboChangeEvent.EVENT_SDO_CHANGED;
      notifyAfterSetProperty("SDO");
    }
  }

  /**
   * Gets the View's SDO wrapper class name
   */
  public String getSDOWrapperName() {
    return getSDOName() + getViewSDOWrapperSuffix();
  }

  /**
    * Returns the name of the SDO schema file.
    * @return the name of the schema file
    */
  public String getSDOSchemaFileName() {
    return  getSDOName() + ".xsd";
  }

  /**
    * Construct the full Path to the SDO schema file
    */
  public String getSDOSchemaFilePath() {
    // For package "model.common" and name "DeptView" this is "model/common/DeptView.xsd".
    return getSDOSchemaFileRoot() + getSDOSchemaFileName();
  }

  /**
    * Construct the full Path to the SDO schema file.
    * If the flag is set and the view comes from an archive, the classpath location is returned.
    */
  public String getSDOSchemaFilePath(boolean filePath) {
    // Only views from an archive get the classpath form, and only when the flag is set.
    if (filePath && isArchiveFile())
      return SDOSchemaLocationResolver.toClasspathLoc(getSDOSchemaFilePath());
    else
      return getSDOSchemaFilePath();
  }

  /**
     * Construct the Path to the folder of the SDO schema file.
     */
  public String getSDOSchemaFileRoot() {
    return getSDOPackageName().replace('.', '/') + "/";
  }

  /**
    * Construct the path to the SDO Java schema file.
    */
  public URL getSDOSchemaFileURL() {
    return JboFileUtil.createFileURL(getSourcePathURL(), getSDOSchemaFilePath());
   }


  /**
    * Returns the SDO type of the view.
    * If the type is not yet known, it is defined from the schema file if that exists,
    * otherwise from the design time source.
    */
  public Type getSDOType() {
    if (!this.isSDOGenerated())
      return null;
    // A type already defined in the helper context is returned without loading anything again.
    Type type = getSdoHelperContext().getTypeHelper().getType(getSDONameSpace(), getSDOName());

    if (type != null)
      return type;

    Reader reader = null;
    try {

      // The schema URL is computed only while it is unset and is reused on later calls.
      if (mSdoSchemaURL == null)
        mSdoSchemaURL = this.getSDOSchemaFileURL();
      if (SysIde.getInstance().fileExists(mSdoSchemaURL)) {
        // Load the type information from the schema file.
        reader = SysIde.getInstance().getFileReader(mSdoSchemaURL);
        StreamSource xsdSource = new StreamSource(reader);
        SDOSchemaResolver resolver = new SDOSchemaResolver();
        // Spaces are escaped as %20 so the base location is a valid URI for resolving relative
        // schema references.
        resolver.setBaseSchemaLocation(mSdoSchemaURL.toExternalForm().replaceAll(" ", "%20"));
        ((SDOXSDHelper)getSdoHelperContext().getXSDHelper()).define(xsdSource, resolver);
      } else {
        // Build SDO Type info from Design Time source
        SDOTypeBuilder _oSDOTypeBuilder = new SDOTypeBuilder(getSdoHelperContext());
        _oSDOTypeBuilder.defineSDOTypes(new JboSDOViewBuilderSrc(this), new HashMap());
      }
    } catch (Exception e) {
      // Failures are only printed. The lookup below then returns null if no type was defined.
      e.printStackTrace();
    } finally {
      try {
        if (reader != null)
          reader.close();
      } catch (Exception e) {}
    }

    // This is null when neither the schema nor the design-time source registered a type under this
    // namespace and name.
    return getSdoHelperContext().getTypeHelper().getType(getSDONameSpace(), getSDOName());

  }

  /**
    * gets the SDO Schema Location, a classpath URL for views from an archive
    */
  public URL getSDOSchemaLocation() {
    // Archive views resolve the schema from the classpath; others resolve it as a location URL.
    if (this.isArchiveFile()) {
      return SDOSchemaLocationResolver.toClasspathURL(getSDOSchemaFilePath());
    } else {
      return SDOSchemaLocationResolver.toLocationURL(getSDOSchemaFilePath());
    }
  }

  public boolean isServiceWarningsEnabled() {
    return bServiceWarnings;
  }

  /**
    * Enables or disables service warnings; marks the SDO files dirty when SDO is generated
    */
  public void setServiceWarningsEnabled(boolean enable) {
    // Only an actual change has any effect. Unlike the other SDO setters, this does not set
    // EVENT_SDO_CHANGED, so master views are not regenerated for it.
    if (bServiceWarnings != enable) {
      bServiceWarnings = enable;
      if (bSdoGen) {
        notifyBeforeSet("SDO");
        bSdoDirty = true;
       notifyAfterSetProperty("SDO");
      }
    }
  }

/**
   * Migrates the generated SDO files of the view.
   * @throws Exception if the migration fails
   */
  public void migrateSDO() throws Exception {
    if (!isSDOGenerated())
      return;
    try {
      // The migrating flag stays set for the whole migration and is cleared in the finally block,
      // even if a removal or the save throws.
      setMigrating(true);
      if (isSDOGeneric()) {
        // a generic SDO view uses the generic classes,
        // so remove the previously generated SDO classes.
        URL urlRoot = this.getSourcePathURL();
        // The name is built from package and SDO name directly because getFullSDOClassName returns
        // the DataObject class for a generic view. For package "model.common" and name "DeptView"
        // the files removed are DeptView, DeptViewImpl, the wrapper, and the wrapper Impl.
        String sdoFileName = this.getSDOPackageName() + '.' + this.getSDOName();
        //delete sdo
        URL javaFileURL = JboFileUtil.getFileURL(urlRoot, sdoFileName, "java");
        JboFileUtil.removeFileFromProject(findJavaFile(javaFileURL), this, javaFileURL);
        //delete sdo impl class
        javaFileURL = JboFileUtil.getFileURL(urlRoot, sdoFileName + "Impl", "java");
        JboFileUtil.removeFileFromProject(findJavaFile(javaFileURL), this, javaFileURL);
        // The wrapper names follow the non-generic pattern: the SDO name plus the wrapper suffix,
        // then that plus "Impl".
        sdoFileName += this.getViewSDOWrapperSuffix();
        //delete SDO wrapper class
        javaFileURL = JboFileUtil.getFileURL(urlRoot, sdoFileName, "java");
        JboFileUtil.removeFileFromProject(findJavaFile(javaFileURL), this, javaFileURL);
        //delete SDO wrapper impl class
        javaFileURL = JboFileUtil.getFileURL(urlRoot, sdoFileName + "Impl", "java");
        JboFileUtil.removeFileFromProject(findJavaFile(javaFileURL), this, javaFileURL);       
      } else {
        // Marks the view dirty so the save that follows regenerates the SDO files even if nothing
        // else changed.
        this.setSdoDirty(true);
        // regenerate the SDO files of the non generic view
        saveObject(false, false, true, null);      
      }
    } finally {
      setMigrating(false);
    }

  }
  
  private boolean isMigrating() {
    return _isMigrating;
  }
  
  private void setMigrating(boolean isMigrating) {
    _isMigrating = isMigrating;
  }

  // Overrides JboObject method
  protected void resetJavaDirty(){
    super.resetJavaDirty();
    // Resetting Java dirty state also clears the SDO dirty flag.
    bSdoDirty = false;
  }

  // Overrides JboObject method
  public boolean isJavaDirty(){
    // A pending SDO regeneration makes the view count as Java-dirty even when none of its Java
    // sources changed, so it is still saved.
    return super.isJavaDirty() | bSdoDirty;
  }

  // Overrides JboObject method
  public boolean isJavaSaved(){
    // A view with SDO generation switched on always reports Java as saved, whatever the base class
    // says.
    return super.isJavaSaved() | this.bSdoGen;
  }

  public boolean isLocalELResKey(){
    return false;
  }

  /**
   * Check if the view or any of its generated files is read-only.
   * @return true if read-only
   */
  protected boolean getReadOnlyState() {
    // The view is read-only if the base says so or if any loaded generated file is read-only.
    boolean bState = super.getReadOnlyState();
    if (!bState) {
      if (jotVOExportIntf != null)
        bState = getJavaUtil().isFileReadOnly(getJavaUtil().getFileFromClass(jotVOExportIntf));

      if (!bState && jotRowExportIntf != null)
        bState = getJavaUtil().isFileReadOnly(getJavaUtil().getFileFromClass(jotRowExportIntf));

      if (!bState && jotClientVOClass != null)
        bState = getJavaUtil().isFileReadOnly(getJavaUtil().getFileFromClass(jotClientVOClass));

      if (!bState && jotClientRowClass != null)
        bState = getJavaUtil().isFileReadOnly(getJavaUtil().getFileFromClass(jotClientRowClass));

      // When an export interface is not loaded, its file on disk counts as read-only only if it
      // exists, is not writable, and the view is not under source control.
      if (!bState && jotVOExportIntf == null && this.hasVOExportedMethods()) {
        URL xURL = getVOExportIntfFileURL();
        bState = SysIde.getInstance().fileExists(xURL) && !SysIde.getInstance().isFileWritable(xURL) && !isSourceControlled();
      }
      if (!bState && jotRowExportIntf == null && this.hasRowExportedMethods()) {
        URL xURL = getRowExportIntfFileURL();
        bState = SysIde.getInstance().fileExists(xURL) && !SysIde.getInstance().isFileWritable(xURL) && !isSourceControlled();
      }
    }
    return bState;
  }

  /**
   * Writes the objects out into the java files.
   * @param bChildren passed on to the base class save
   * @param bRelatedObjects passed on to the base class save
   * @throws Exception
   */
  public void saveToJavaFile(boolean bChildren, boolean bRelatedObjects) throws Exception {
    // A read-only view is not saved at all.
    if (isReadOnly())
      return;
    // The file observer is removed while this view writes its own files and is re-added in the
    // finally block, even if the save fails.
    sysObject.removeFileObserver();
    try {
      // Java objects are refreshed and superclass changes are checked first, because both can set
      // the dirty flags tested below.
      refreshJavaObjects();

      checkSuperClassChanges();

      boolean bOldJavaCollDirty = bJavaCollDirty;
      boolean bOldJavaDirty = bJavaDirty;

      // Check all the files and perform updates as necessary
      if (isClassGenerated()) {
        refreshRowExportedMethodsJot();
      // The row export interface file is handled on every save of a generated row class, whether
      // or not the row class is dirty.
      createRowExportIntfFile();

        URL javaURL = getJavaFileURL();
        // The row file is rebuilt when it is dirty, when no file object is loaded, or when the
        // file no longer exists on disk.
        if (bJavaDirty || (jotFile == null) || !SysIde.getInstance().fileExists(javaURL)) {
      createViewRowFile();
        }
      }

      if (isCollClassGenerated()) {
        refreshVOExportedMethodsJot();
      createVOExportIntfFile();

        URL javaURL = getCollJavaFileURL();
        if (bJavaCollDirty || (jotCollFile == null) || !SysIde.getInstance().fileExists(javaURL)) {
          createViewObjectFile();
        }
      }

      if (isDefClassGenerated()) {
        URL javaURL = getDefJavaFileURL();
        if (bJavaDefDirty || (jotDefFile == null) || !SysIde.getInstance().fileExists(javaURL)) {
          createViewDefFile();
        }
      }
      
      saveToJavaTrigger();
      
      // If the SDO settings changed, the master views are regenerated
      // once everything else has been saved.
      boolean regenerateSDO = (changeEventId & JboChangeEvent.EVENT_SDO_CHANGED) != 0;
      
      if (isSDOGenerated()) {
        // Generate the SDO files
        if (bSdoDirty || bJavaDirty) {
          // A change to the row Java also regenerates the SDO files. The documentation-only update
          // runs only when neither dirty flag is set.
          bSdoDirty = false;
          createViewSDOFiles();
        } else if (mAnnotDirty) {
          checkUpdateXsdDocumentation();
        }
      }

      // client proxy files
      if (isClientProxyNeeded()) {
        if (bJavaVOClientDirty || !SysIde.getInstance().fileExists(getClientVOFileURL())) {
          createClientFile();
        }
      }

      if (isClientRowProxyNeeded()) {
        if (bJavaRowClientDirty || !SysIde.getInstance().fileExists(getClientRowFileURL())) {
          createClientRowFile();
        }
      }

      try {
        // Resource bundle failures are only printed; they do not stop the rest of the save.
        if (nodeResourceBundle != null) {
          if (isNodeResourceBundleEmpty()) {
            deleteNodeResourceBundleNode();
          } else {
            saveNodeResourceBundle();
          }
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }

      // regenerateSDO was read from changeEventId before this call, so the master regeneration
      // below does not depend on what the base save does to that field.
      super.saveToJavaFile(bChildren, bRelatedObjects);

      // these flags should not be reset until EVERYTHING is done writing.
      bDeleteAllAccessor = false;
      // Deleted attributes, link accessors and usages are released only after the base save,
      // because that save may still refer to them.
      attrs.resetDeletedAttrs();

      JboUtil.closeObjects(deletedLinkAccessors);
      JboUtil.closeObjects(deletedUsages);
      
      // Masters are regenerated last, so they see this view's saved SDO state.
      if (regenerateSDO) {
        // regenerate all the master views which have an association
        // that considers this view as a detail.
        regenerateMasters();
      }

    } finally {
      sysObject.addFileObserver();
    }
  }
 
  
  /**
   * Regenerate the SDO files of all the master views which have an association
   * considering this view a detail and expose the accessor
   */
  private void regenerateMasters() {
    List detailLinks = getDetailAssocsList();
    // A null association list is treated as empty.
    int size = ( detailLinks == null ? 0 : detailLinks.size());
    for (int i = 0; i < size; i++) {
      JboViewLink detailLink = (JboViewLink)detailLinks.get(i);
      // Masters are skipped if the link is hidden from SDO, if the detail accessor is not exposed,
      // if the master is this view itself, or if the master does not generate SDO.
      if (!detailLink.isSDOHidden() && detailLink.getDstEnd().isExposedAccessor()) {
        JboView masterView = detailLink.getSrcView();
        if (masterView != null && masterView != this && masterView.isSDOGenerated()) {
          try {
            // Forcing the master dirty makes its save regenerate its SDO files even when it has no
            // other changes.
            masterView.setSdoDirty(true);
            masterView.saveObject(false, false);
          } catch (Exception ex) {
            // The first failure stops the loop, so masters later in the list are not regenerated.
            throw new JboException("Cannot regenerate " + masterView.getName(), this, ex);
          }
        }
      }
    }
  }

  protected void checkSuperClassChanges(){
    JboApplication app = getApplication();
    // The default superclass is compared only when the class is loaded and not already dirty. A
    // change marks the class dirty so it is regenerated.
    if ( isClassGenerated() && !bJavaDirty && jotClass != null )
      bJavaDirty = JboFileUtil.checkDefaultSuperClassChange(app, jotClass, mSuperClassName, getSuperClassName());
    if ( isCollClassGenerated() && !bJavaCollDirty && jotCollClass != null )
      bJavaCollDirty = JboFileUtil.checkDefaultSuperClassChange(app, jotCollClass, mCollSuperClassName, getCollSuperClassName());
    if ( isDefClassGenerated() && !bJavaDefDirty && jotDefClass != null )
      bJavaDefDirty = JboFileUtil.checkDefaultSuperClassChange(app, jotDefClass, mDefSuperClassName, getDefSuperClassName());
  }

  /**
   * Creates the view object row implementation java file.
   */
  protected void createViewRowFile() {
    JboApplication theApp = getApplication();
    String className = getClassName();
    // If no file can be created, nothing is generated.
    Object jFile = getJavaUtil().createFile(this, theApp.getIdeProject(), getJboNode(), getJavaFileURL());
    if (jFile != null) {
      try {
        getApplication().beginFileChanges(jFile);
        try {
          // The write lock is held only while the class is edited and is released in the finally
          // block before the commit.
          getJavaUtil().addFileWriteLock(jFile);
          jotFile = jFile;

          initFile();
          Object jClass = jotClass;
          if (jClass != null) {
            JboFileUtil.guaranteeSuperClassImport(jFile, getPackageName(), getRowSuperClassName(), JboBaseClasses.ViewRowBase);

            loadRowExportClientMethods();
            // The export interface is implemented only while there are client export methods;
            // otherwise both the interface and its import are removed.
            if (hasRowExportClientMethods()) {
              JboFileUtil.guaranteeClassInterface(jClass, getFullRowExportIntfClassName(), false);
            } else {
              JboFileUtil.removeClassInterface(jClass, getFullRowExportIntfClassName());
              getJavaUtil().removeFileImport(jFile, getFullRowExportIntfClassName());
            }

            Object constructor = JboFileUtil.getClassConstructor(jClass, className);
            int lastConst = 0;
            Object fieldMarker = null;
            JboView extendedVO = (JboView)this.getSuperObjectNoException(this);
            boolean bHasSuper = (extendedVO != null);
            StringBuffer prefixConst = new StringBuffer("");

            // Remove the MAXATTRCONST field; the attribute fields are generated again below
            getJavaUtil().removeClassField(jClass, "MAXATTRCONST");
            // fieldMarker is still null here, so both markers are the constructor.
            Object[] fieldMarkers = new Object[] { ((fieldMarker == null) ? constructor : fieldMarker), constructor };
            checkLoadResolveLinkAccessors();
            
            genAttributesFieldsAndEnum(fieldMarkers);
            generateViewEntitySupport(fieldMarkers);
            lastConst = generateAttributeMethods(lastConst, fieldMarkers, prefixConst);
            addProgrammaticViewRowMethods(null);
            JbuUtil.doAddSampleExportMethods(getApplication(), jClass, getClassName(), "void", null, fieldMarkers );
          }
        } finally {
          getJavaUtil().removeFileWriteLock(jFile);
        }
        // This is reached only without an exception; any Throwable aborts the pending file changes
        // instead.
        commitJotFile();
      } catch (Throwable ex) {
        abortJotFileChanges(ex);
      }
    }
  }

  /**
   * Creates the view object implementation java file.
   */
  protected void createViewObjectFile() {
    Object jFile = createJavaFile(getCollJavaFileURL());
    if (jFile != null) {
      try {
        getApplication().beginFileChanges((jFile));
      try {
          // Exported methods are loaded before hasVOExportedMethods is tested below.
          loadVOExportedMethods();
        getJavaUtil().addFileWriteLock(jFile);
        jotCollFile = jFile;

        initCollFile();
        Object jClass = jotCollClass;
        if (jClass != null) {
          JboFileUtil.guaranteeSuperClassImport(jFile, getPackageName(), getVOSuperClassName(), JboBaseClasses.ViewObjBase);

            if (hasVOExportedMethods()) {
            JboFileUtil.guaranteeClassInterface(jClass, getFullVOExportIntfClassName(), false);
          } else {
            JboFileUtil.removeClassInterface(jClass, getFullVOExportIntfClassName());
            getJavaUtil().removeFileImport(jFile, getFullVOExportIntfClassName());
          }
          JboVariableHelper.addVariableAccessors(this, jClass, jFile);
          addProgrammaticViewMethods(null);
          JbuUtil.addSampleExportMethods(getApplication(), jClass, getCollClassName());
        }
      } finally {
        getJavaUtil().removeFileWriteLock(jFile);
      }

        commitJotCollFile();
        // Accessor types are updated only after a successful commit, and only when refactoring is
        // enabled.
        if (JdxRefactoringManager.isRefactoringEnabled()) {
          JdxRefactoringManager.getInstance().updateAccessorType(this);
        }
      } catch (Throwable ex) {
        abortJotCollFileChanges(ex);
      }
    }
  }

  /**
   * Ensures the definition class has a constructor taking one String that passes it to super. Any
   * Throwable, including one from the commit, aborts the pending file changes.
   */
  protected void createViewDefFile()
  {
    Object jFile = this.createJavaFile(getDefJavaFileURL());
    if (jFile != null)
    {
      try
      {
        getApplication().beginFileChanges(jFile);
        try
        {
          getJavaUtil().addFileWriteLock(jFile);
          jotDefFile = jFile;
          this.initDefFile();
          if (jotDefClass != null)
          {
            Object jClass = jotDefClass;

            JboFileUtil.guaranteeSuperClassImport(jFile, getPackageName(),
                                                  getDefSuperClassName(),
                                                  JboBaseClasses.VIEW_RUNTIME_DEF.getName());

            //
            // Find the constructor taking a single String parameter.
            //
            Object method = null;
            ArrayList meths = getJavaUtil().getClassDeclaredMethods(jClass, getDefClassName());
            for (int i=0; i<meths.size(); i++)
            {
              Object meth = meths.get(i);
              ArrayList parms = getJavaUtil().getMethodParameters(meth);
              if (parms.size() == 1)
              {
                String typeName = getJavaUtil().getParameterTypeName(parms.get(0));
                // endsWith accepts both "String" and "java.lang.String" as the parameter type
                // name.
                if (typeName.endsWith("String"))
                {
                  method = meth;
                  break;
                }
              }
            }
            // not found, create it
            if (method == null)
            {
              method = getJavaUtil().addClassConstructor(jClass, "String", "name", 1);
              Object methodBlock = getJavaUtil().getMethodCodeBlock(method);
              getJavaUtil().guaranteeCodeBlockMethodCall(methodBlock, "super", "name");
            }
          }
        }
        finally
        {
          // The write lock is released before the commit, whether the edits succeed or not.
          getJavaUtil().removeFileWriteLock(jFile);
        }
        this.commitJotDefFile();
      }
      catch (Throwable ex)
      {
        this.abortJotDefFileChanges(ex);
      }
    }
  }
  protected void createViewSDOFiles() throws java.lang.Exception
  {
    boolean isSDOGeneric = this.isSDOGeneric();
    mSdoSchemaURL = getSDOSchemaFileURL();
    // The schema URL is stored before this branch because class generation below reads the schema
    // from it. During migration the existing schema file on disk is used as is.
    if (isMigrating())
    {
      //
      // While migrating, only fetch the SDO type instead of writing the schema file.
      //
      getSDOType();
    }
    else
    {
      checkSDOGenerated(true, isSDOGeneric);
      OutputStreamWriter writer = null;
      try
      {
        makeWritable(mSdoSchemaURL);
        
        writer =
          new OutputStreamWriter(SysIde.getInstance().getFileOutputStream(mSdoSchemaURL), "UTF-8");
        // The same helper context is reset before the schema is built and is then handed to
        // SDOClassGenerator. Both steps therefore work on the types from this build only.
        getSdoHelperContext().reset();
        JboSDOViewBuilderSrc src = new JboSDOViewBuilderSrc(this);
        SDOTypeBuilder.createSchemaFile(src, isServiceWarningsEnabled() && !isSDOGeneric, writer, getSdoHelperContext(), src);
      }
      finally
      {
        // The writer must be closed, and so flushed, before the schema is read back for class
        // generation.
        if (writer != null)
          writer.close();
      }
    }
    // Generic SDO uses no generated classes. Any SDO interface or impl sources left from earlier
    // runs are removed from the project, and the method returns before class generation and before
    // the service library is added.
    if (isSDOGeneric)
    {
      String sdoClassName = getSDOPackageName()+'.'+getSDOName();
      // For example, package "a.b" and name "Dept" give the class name "a.b.Dept", which is
      // resolved to a .java URL under the source path.
      URL sdoURL = JboFileUtil.getFileURL(getSourcePathURL(), sdoClassName, "java");
      URL sdoImplURL = getSDOImplJavaFileURL();
      if (sdoURL != null && SysIde.getInstance().fileExists(sdoURL))
      {
        JboFileUtil.removeFileFromProject(findJavaFile(sdoURL), this, sdoURL);
      }
      if (sdoImplURL != null && SysIde.getInstance().fileExists(sdoImplURL))
      {
        JboFileUtil.removeFileFromProject(findJavaFile(sdoImplURL), this, sdoImplURL);
      }
      sysObject.jboNodeLoad();
      return;
    }
    // Make the generated SDO source files writable before regenerating them
    makeSDOSourceFilesWritable();
    SDOClassGenerator classGen = new SDOClassGenerator(getSdoHelperContext());
    String sourceDir = getApplication().getSourcePathURL().getPath();
    Reader reader = null;
    try
    {
      reader = SysIde.getInstance().getFileReader(mSdoSchemaURL);
      CodeWriter codeWriter = ((SysView)sysObject).getCodeWriter(sourceDir);
      SDOClassGeneratorListener listener =
        ((SysView)sysObject).getSDOClassGeneratorListener();
      if (listener != null)
      {
        classGen.setSDOClassGeneratorListener(listener);
      }
      SDOSchemaResolver resolver = new SDOSchemaResolver();
      // Only spaces are escaped, so a path such as "file:/My Work/V.xsd" becomes
      // "file:/My%20Work/V.xsd" and is accepted as a URI base for resolving imported schemas.
      // Other characters that are illegal in a URI pass through unchanged.
      resolver.setBaseSchemaLocation(mSdoSchemaURL.toExternalForm().replaceAll(" ", "%20"));
      classGen.generate(reader, codeWriter, resolver, false);
      // Any generated source that was not written to disk is saved from its in-memory node before
      // the node is reloaded.
      checkSDOFileSave(isSDOGeneric);
      sysObject.jboNodeLoad();
      refreshSdoFile();
    }
    finally
    {
      // The reader is closed even if generation fails. In that case the service library below is
      // not added.
      if (reader != null)
        reader.close();
    }
    //
    // Add the service library to the project.
    //
    ((SysApplication)getApplication().getSysObject()).addBC4JServiceLibraryToProject();
  }
  //
  // Check if the sdo files we just created exist.
  // If not, save the file from memory.
  //
  private void checkSDOFileSave(boolean isSDOGeneric)
  {
    // For generic SDO nothing is saved. The wrapper files are checked only when service warnings
    // are enabled, matching makeSDOSourceFilesWritable.
    if (!isSDOGeneric)
    {
      checkSDOFileSave(getSDOJavaFileURLNonGeneric());
      checkSDOFileSave(getSDOImplJavaFileURL());
      if (isServiceWarningsEnabled())
      {
        checkSDOFileSave(getSDOWrapperJavaFileURLNonGeneric());
        checkSDOFileSave(getSDOWrapperImplJavaFileURLNonGeneric());
      }
    }
  }
  /**
   * A file that already exists is never overwritten here.
   */
  private void checkSDOFileSave(URL url)
  {
    if (!SysIde.getInstance().fileExists(url))
    {
      SysIde.getInstance().saveJavaNode(url);
    }
  }
  private void makeSDOSourceFilesWritable()
  {
    makeWritable(getSDOJavaFileURL());
    makeWritable(getSDOImplJavaFileURL());
    if (isServiceWarningsEnabled())
    {
      makeWritable(getSDOWrapperJavaFileURL());
      makeWritable(getSDOWrapperImplJavaFileURL());
    }
  }
  /**
   * Only read-only files that are under source control are made writable; other read-only files
   * stay as they are. A failure is only logged, so the later write can still fail.
   */
  private void makeWritable(URL url)
  {
    //
    // Set readonly attribute of the files generated as false
    // only if they're source controlled.
    //
    if (URLFileSystem.isReadOnly(url) &&
        JtURL.isSourceControlled(url))
    {
      boolean ok = URLFileSystem.setReadOnly(url, false);
      if (!ok)
      {
        //
        // If the operation was not completed, log a warning.
        //
        LogUtil.getLogger().warning("Could not check out "+url);
      }
    }
  }
  /**
   * If the SDO class cannot be found in the regenerated file, its open node is closed.
   */
  private void refreshSdoFile()
  {
    Object sdoClass =
      JboFileUtil.getJavaClass(getApplication(), getSDOJavaFileURL(), getSDOName());
    if (sdoClass == null)
    {
      //
      // The SDO class could not be found; close its file node.
      //
      SysIde.getInstance().closeFileNode(getSDOJavaFileURL());
    }
  }
  /**
   * Bind variables are set through named where-clause parameters; all other variables use the
   * inherited call.
   */
  protected String getVariableSetValueMethodCall(Variable var)
  {
    if (JboVariableHelper.isBindVariable(var))
    {
      return "setNamedWhereClauseParam";    
    }
    return super.getVariableSetValueMethodCall(var);
  }
  protected String getVariableGetValueMethodCall(Variable var)
  {
    if (JboVariableHelper.isBindVariable(var))
    {
      return "getNamedWhereClauseParam";    
    }
    return super.getVariableGetValueMethodCall(var);
  }
  // Firstly allow what by default is being controlled at the base class level,
  // but in addition allow collection class generation if it is a programmatic view.
  public boolean isCollClassGenerated()
  {
    boolean bRet = super.isCollClassGenerated();
    if (!bRet)
    {
      bRet = this.isProgrammatic();
    }
    return bRet;
  }  
  // Firstly allow what by default is being controlled at the base class level,
  // but in addition allow class generation if it is a programmatic view.
  public boolean isClassGenerated()
  {
    boolean bRet = super.isClassGenerated();
    if (!bRet)
    {
      bRet = this.isProgrammatic();
    }
    return bRet;
  }  
  
  /**
   * True only when the view is not already flagged programmatic, object-method generation is on,
   * it is in expert mode, it is not static, and it has neither usages nor extended usages.
   */
  public boolean isProgrammaticLegacy()
  {
    if (!bProgrammatic && super.getGenerateProgrammaticObjectMethods())
    {
      // This local list shadows the usages field; it comes from getUsagesListInternal.
      ArrayList usages = getUsagesListInternal();
      if ((usages == null || usages.size() == 0) && 
          (this.isExpertMode() && !this.isStaticView()))
      {
        usages = getExtendedUsagesList();
        return (usages == null || usages.size() == 0 );
      }    
    }
    return false;
  }
  
  public boolean isProgrammaticLocal()
  {
    return super.isProgrammatic();
  }

  public boolean isProgrammatic()
  {
    boolean bRet = super.isProgrammatic();
    return bRet;
  }

  /**
   * True only with exactly one entity usage whose entity resolves and is itself programmatic. A
   * missing entity yields false.
   */
  public boolean isProgrammaticEntityBased()
  {
    if (usages != null && usages.size()==1)
    {
      JboEntityUsage usage = (JboEntityUsage)usages.get(0);
      JboEntity eo = usage.getEntityNoException();
      return (eo != null && eo.isProgrammatic());
    }
    return false;
  }
  
  /**
   * Returns the flag cached by checkForRESTEntity, not a fresh check of the usages.
   */
  public boolean isRESTEntityBased()
  {
    return mbRestEntity;   
  }
  
  protected boolean isRESTEntityBasedInternal()
  {
    if (usages != null && usages.size()==1)
    {
      JboEntityUsage usage = (JboEntityUsage)usages.get(0);
      JboEntity eo = usage.getEntityNoException();
      return (eo != null && eo.isRESTBased());
    }
    return false;
  }
  /**
   * Only acts while the view is not yet programmatic, so this check can set the flag but never
   * clears it.
   */
  protected void checkForProgrammaticEntity()
  {
    if (usages != null && usages.size()==1 && !isProgrammatic())
    {
      boolean bProg = isProgrammaticEntityBased();
      setProgrammatic(bProg);
    }
  }
  /**
   * Service connection classes are set before the flag. The flag stays true once set, because
   * nothing here resets it.
   */
  protected void checkForRESTEntity()
  {
    if (usages != null && usages.size()==1 && !isRESTBased())
    {
      boolean bProg = isRESTEntityBasedInternal();      
      if (bProg)
      {
        setServiceConnectionClasses();
        mbRestEntity = true;
      }
    }
  }
  public boolean getGenerateProgrammaticObjectMethods()
  {
    return super.getGenerateProgrammaticObjectMethods();    
  }
  
  // Also allow advanced collection and java controls
  protected void setGenerateProgrammaticFileGeneration()
  {
    // The base settings are applied first; a programmatic view then also forces the collection
    // class and Java generation on.
    super.setGenerateProgrammaticFileGeneration();
    if (this.isProgrammatic())
    {
      this.setGenerateCollectionClass(true, false);
      this.setJavaGenerated(true, false);
    }
  }

  protected void addMethodOverrideAnnotation(Object method)
  {
    addMethodOverrideAnnotation(method, !isProgrammatic());
  }
  
  /**
   * Adds the custom data-source overrides to the collection class only when they are missing;
   * existing bodies are never rewritten. The first three are added for programmatic views and
   * removed when the view is not programmatic. No removal happens in the Kava environment, and
   * nothing happens without a collection class.
   */
  protected void addProgrammaticViewMethods(Object[] fieldMarkers)
  {
    if (jotCollClass != null)
    {
      boolean bGenProgrammatic = this.isProgrammatic();
      Object method = null;
      String returnType = "java.util.Collection<Object>";
      // The final argument of every findClassMethod call here equals the number of parameters the
      // generated method receives. Keep it in step with the addMethodParameter calls below, or the
      // lookup misses and a duplicate is added.
      method = JboFileUtil.findClassMethod(jotCollClass,
                                           GET_RANGE_PAGING_DATA_METHOD,
                                           returnType, 1);
      if (bGenProgrammatic && method == null)
      {
        method = getJavaUtil().addClassMethod(jotCollClass, GET_RANGE_PAGING_DATA_METHOD,
                                              returnType,
                                              1, getMethodMarker(fieldMarkers));
        getJavaUtil().addClassComment(jotCollClass, method, GET_RANGE_PAGING_DATA_METHOD+
          " - for custom java data source support.", true);
        addMethodOverrideAnnotation(method);
        getJavaUtil().addMethodParameter(method, "oracle.jbo.RangePagingDataFilter", "filter");
        Object methodBlock = getJavaUtil().getMethodCodeBlock(method);
        JboFileUtil.addEntryLevelComment(methodBlock, null, "Add code to retrieve range paging data.");
        getJavaUtil().addCodeBlockAssignment(methodBlock, returnType+ " value", "super."+
          GET_RANGE_PAGING_DATA_METHOD+"(filter)");
        getJavaUtil().addCodeBlockReturn(methodBlock, "value");
        setMethodMarker(fieldMarkers, method);
      }
      else if (!bGenProgrammatic && method != null && !JboUtil.isKavaEnvironment())
      {
        getJavaUtil().removeClassMethod(jotCollClass, method);
      }
      method = JboFileUtil.findClassMethod(jotCollClass,
                                           RETRIEVE_DATA_BY_KEY_METHOD,
                                           returnType, 2);
      if (method == null && bGenProgrammatic)
      {
        method = getJavaUtil().addClassMethod(jotCollClass, RETRIEVE_DATA_BY_KEY_METHOD,
                                              returnType,
                                              1, getMethodMarker(fieldMarkers));
        getJavaUtil().addClassComment(jotCollClass, method, RETRIEVE_DATA_BY_KEY_METHOD+
          " - for custom java data source support.", true);
        addMethodOverrideAnnotation(method);
        getJavaUtil().addMethodParameter(method, "oracle.jbo.Key", "key");
        getJavaUtil().addMethodParameter(method, "int", "size");
        Object methodBlock = getJavaUtil().getMethodCodeBlock(method);
        JboFileUtil.addEntryLevelComment(methodBlock, null, "Add code to retrieve data by key.");
        getJavaUtil().addCodeBlockAssignment(methodBlock, returnType+ " value", "super."+
          RETRIEVE_DATA_BY_KEY_METHOD+"(key, size)");
        getJavaUtil().addCodeBlockReturn(methodBlock, "value");
        setMethodMarker(fieldMarkers, method);
      }
      else if (method != null && !bGenProgrammatic && !JboUtil.isKavaEnvironment())
      {
        getJavaUtil().removeClassMethod(jotCollClass, method);
      }
      method = JboFileUtil.findClassMethod(jotCollClass,
                                           GET_SCROLLABLE_DATA_METHOD,
                                           returnType, 1);
      if (method == null && bGenProgrammatic)
      {
        method = getJavaUtil().addClassMethod(jotCollClass, GET_SCROLLABLE_DATA_METHOD,
                                              returnType,
                                              1, getMethodMarker(fieldMarkers));
        getJavaUtil().addClassComment(jotCollClass, method, GET_SCROLLABLE_DATA_METHOD+
          " - for custom java data source support.", true);
        addMethodOverrideAnnotation(method);
        getJavaUtil().addMethodParameter(method, "oracle.jbo.ScrollableDataFilter", "filter");
        Object methodBlock = getJavaUtil().getMethodCodeBlock(method);
        JboFileUtil.addEntryLevelComment(methodBlock, null, "Add code to retrieve scrollable data.");
        getJavaUtil().addCodeBlockAssignment(methodBlock, returnType+ " value", "super."+
          GET_SCROLLABLE_DATA_METHOD+"(filter)");
        getJavaUtil().addCodeBlockReturn(methodBlock, "value");
        setMethodMarker(fieldMarkers, method);
      }
      else if (method != null && !bGenProgrammatic && !JboUtil.isKavaEnvironment())
      {
        getJavaUtil().removeClassMethod(jotCollClass, method);
      }
      // Unlike the three methods above, these five are generated only for views that are not
      // programmatic and whose object-method generation flag is set. They are removed only when
      // the programmatic setting has just changed, so a method the user kept stays in place on
      // ordinary regenerations.
      boolean bGen = this.getGenerateProgrammaticObjectMethods() && !bGenProgrammatic;
      method = JboFileUtil.findClassMethod(jotCollClass,
                                           EXECUTE_QUERY_METHOD,
                                           "void", 3);
      if (bGen && method == null)
      {
        method = getJavaUtil().addClassMethod(jotCollClass, EXECUTE_QUERY_METHOD,
                                              "void",
                                              4, getMethodMarker(fieldMarkers));
        addMethodOverrideAnnotation(method);
        getJavaUtil().addMethodParameter(method, "java.lang.Object", "qc");
        getJavaUtil().addMethodParameter(method, "java.lang.Object[]", "params");
        getJavaUtil().addMethodParameter(method, "int", "noUserParams");
        getJavaUtil().addClassComment(jotCollClass, method, EXECUTE_QUERY_METHOD+
          " - for custom java data source support.", true);
        Object methodBlock = getJavaUtil().getMethodCodeBlock(method);
        if (!isProgrammatic())
        {
          getJavaUtil().addCodeBlockMethodCall(methodBlock, "super.executeQueryForCollection",
                                               "qc, params, noUserParams");
        }
        JboFileUtil.addEntryLevelComment(methodBlock, null, "Add code to associate relevant data with this query collection.");
        setMethodMarker(fieldMarkers, method);
      }
      else if (!bGen && method != null && this.bProgrammaticChanged && !JboUtil.isKavaEnvironment())
      {
        getJavaUtil().removeClassMethod(jotCollClass, method);
      }
      method = JboFileUtil.findClassMethod(jotCollClass,
                                           HAS_NEXT_FOR_COLLECTION_METHOD,
                                           "boolean", 1);
      if (bGen && method == null)
      {
        method = getJavaUtil().addClassMethod(jotCollClass, HAS_NEXT_FOR_COLLECTION_METHOD,
                                              "boolean",
                                              4, getMethodMarker(fieldMarkers));
        addMethodOverrideAnnotation(method);
        getJavaUtil().addMethodParameter(method, "java.lang.Object", "qc");
        getJavaUtil().addClassComment(jotCollClass, method, HAS_NEXT_FOR_COLLECTION_METHOD+
          " - for custom java data source support.", true);
        Object methodBlock = getJavaUtil().getMethodCodeBlock(method);
        if (!isProgrammatic())
        {
          Object variableD =
            getJavaUtil().addCodeBlockVariableDeclaration(methodBlock, "boolean", "bRet");
          getJavaUtil().setVariableDeclarationInitializer(variableD, "super.hasNextForCollection(qc)");
        }
        JboFileUtil.addEntryLevelComment(methodBlock, null, "Add code to check against custom list.");
        getJavaUtil().addCodeBlockReturn(methodBlock, isProgrammatic() ? "false" : "bRet");
        setMethodMarker(fieldMarkers, method);
      }
      else if (!bGen && method != null && this.bProgrammaticChanged && !JboUtil.isKavaEnvironment())
      {
        getJavaUtil().removeClassMethod(jotCollClass, method);
      }
      method = JboFileUtil.findClassMethod(jotCollClass,
                                           CREATE_ROW_METHOD,
                                           "oracle.jbo.server.ViewRowImpl", 2);
      if (bGen && method == null)
      {
        // The import is added first so that the ViewRowImpl return type of the new method
        // resolves.
        JboFileUtil.guaranteeFileImport(jotCollFile, "oracle.jbo.server.ViewRowImpl");
        method = getJavaUtil().addClassMethod(jotCollClass, CREATE_ROW_METHOD,
                                              "oracle.jbo.server.ViewRowImpl",
                                              4, getMethodMarker(fieldMarkers));
        addMethodOverrideAnnotation(method);
        getJavaUtil().addMethodParameter(method, "java.lang.Object", "qc");
        getJavaUtil().addMethodParameter(method, "java.sql.ResultSet", "resultSet");
        getJavaUtil().addClassComment(jotCollClass, method, CREATE_ROW_METHOD+
          " - for custom java data source support.", true);
        Object methodBlock = getJavaUtil().getMethodCodeBlock(method);
        if (!isProgrammatic())
        {
          getJavaUtil().addCodeBlockAssignment(methodBlock, "oracle.jbo.server.ViewRowImpl value",
            "super.createRowFromResultSet(qc, resultSet)");
        }
        JboFileUtil.addEntryLevelComment(methodBlock, null, "Add code to create and populate a new row.");
        getJavaUtil().addCodeBlockReturn(methodBlock, isProgrammatic() ? "null" : "value");
        setMethodMarker(fieldMarkers, method);
      }
      else if (!bGen && method != null && this.bProgrammaticChanged && !JboUtil.isKavaEnvironment())
      {
        getJavaUtil().removeClassMethod(jotCollClass, method);
      }
      method = JboFileUtil.findClassMethod(jotCollClass,
                                           GET_ESTIMATED_ROW_COUNT_METHOD,
                                           "long", 1);
      if (bGen && method == null)
      {
        method = getJavaUtil().addClassMethod(jotCollClass, GET_ESTIMATED_ROW_COUNT_METHOD,
                                              "long",
                                              1, getMethodMarker(fieldMarkers));
        getJavaUtil().addClassComment(jotCollClass, method, GET_ESTIMATED_ROW_COUNT_METHOD+
          " - for custom java data source support.", true);
        addMethodOverrideAnnotation(method);
        getJavaUtil().addMethodParameter(method, "oracle.jbo.server.ViewRowSetImpl", "viewRowSet");
        Object methodBlock = getJavaUtil().getMethodCodeBlock(method);
        if (!isProgrammatic())
        {
          getJavaUtil().addCodeBlockAssignment(methodBlock, "long value", "super."+
                                               GET_ESTIMATED_ROW_COUNT_METHOD+"(viewRowSet)");
        }
        JboFileUtil.addEntryLevelComment(methodBlock, null, "Add code to estimate the query hit count.");
        getJavaUtil().addCodeBlockReturn(methodBlock, isProgrammatic() ? "0" : "value");
        setMethodMarker(fieldMarkers, method);
      }
      else if (!bGen && method != null && this.bProgrammaticChanged && !JboUtil.isKavaEnvironment())
      {
        getJavaUtil().removeClassMethod(jotCollClass, method);
      }
      method = JboFileUtil.findClassMethod(jotCollClass,
                                           GET_CAPPED_ROW_COUNT_METHOD,
                                           "long", 4);
      if (bGen && method == null)
      {
        method = getJavaUtil().addClassMethod(jotCollClass, GET_CAPPED_ROW_COUNT_METHOD,
                                              "long",
                                              1, getMethodMarker(fieldMarkers));
        getJavaUtil().addClassComment(jotCollClass, method, GET_CAPPED_ROW_COUNT_METHOD+
          " - for custom java data source support.", true);
        addMethodOverrideAnnotation(method);
        getJavaUtil().addMethodParameter(method, "oracle.jbo.server.ViewRowSetImpl", "viewRowSet");
        getJavaUtil().addMethodParameter(method, "oracle.jbo.Row[]", "masterRows");
        getJavaUtil().addMethodParameter(method, "long", "oldCap");
        getJavaUtil().addMethodParameter(method, "long", "cap");
        Object methodBlock = getJavaUtil().getMethodCodeBlock(method);
        if (!isProgrammatic())
        {
          getJavaUtil().addCodeBlockAssignment(methodBlock, "long value", "super."+
                                               GET_CAPPED_ROW_COUNT_METHOD+"(viewRowSet, masterRows, oldCap, cap)");
        }
        JboFileUtil.addEntryLevelComment(methodBlock, null, "Add code to estimate the capped query hit count.");
        getJavaUtil().addCodeBlockReturn(methodBlock, isProgrammatic() ? "0" : "value");
        setMethodMarker(fieldMarkers, method);
      }
      else if (!bGen && method != null && this.bProgrammaticChanged && !JboUtil.isKavaEnvironment())
      {
        getJavaUtil().removeClassMethod(jotCollClass, method);
      }
    }    
  }

    /**
     * Adds override stubs for createRowData, convertToSourceType and convertToAttributeType when
     * the view is programmatic, each only if absent. Existing methods are never rewritten. When
     * the view is not programmatic, they are removed, except under JboUtil.isKavaEnvironment().
     */
    protected void addProgrammaticViewRowMethods(Object[] fieldMarkers)
    {
      if(jotClass != null)
      {
        boolean bGenProgrammatic = isProgrammatic();
        String returnType = "java.lang.Object"; 
        // Matching is on name, return type and parameter count, so a createRowData with another
        // signature is not treated as present.
        Object method = JboFileUtil.findClassMethod(jotClass, CREATE_ROW_DATA_METHOD, returnType, 1/*parameterCount*/);
        if (bGenProgrammatic && (method == null))
        {
            method = getJavaUtil().addClassMethod(jotClass, CREATE_ROW_DATA_METHOD, returnType, 
                                                  1, getMethodMarker(fieldMarkers));      
            getJavaUtil().addClassComment(jotClass, method, CREATE_ROW_DATA_METHOD +  " - for custom java data source support.\n" + 
              "Overridden to initialize the dataProvier for newly created row.  \nUsed for updateable View Objects.", true);
            addMethodOverrideAnnotation(method);
            // Now add parameter
            getJavaUtil().addMethodParameter(method, "java.util.HashMap", "attrNameValueMap");
            Object methodBlock = getJavaUtil().getMethodCodeBlock(method);
            // Add 'value = super.createRowData(attrNameValueMap)
            getJavaUtil().addCodeBlockAssignment(methodBlock, returnType + " value", 
                                                 "super." + CREATE_ROW_DATA_METHOD + "(attrNameValueMap)");
            getJavaUtil().addCodeBlockReturn(methodBlock, "value");
            setMethodMarker(fieldMarkers, method);
        } 
        else if(!bGenProgrammatic && (method != null) && !JboUtil.isKavaEnvironment())
        {
            getJavaUtil().removeClassMethod(jotClass, method);
        }
        
        method = JboFileUtil.findClassMethod(jotClass, CONVERT_TO_SOURCE_TYPE_METHOD, returnType, 3/*parameterCount*/);
        if(method == null && bGenProgrammatic)
        {
            method = getJavaUtil().addClassMethod(jotClass, CONVERT_TO_SOURCE_TYPE_METHOD, returnType, 
                                                  1, getMethodMarker(fieldMarkers));       
            getJavaUtil().addClassComment(jotClass, method, CONVERT_TO_SOURCE_TYPE_METHOD + " - for custom java data source support.\n" + 
              "Overridden to provide custom implementation for conversions of a value \n" +
              "from attribute java type to datasource column/field type.\n" +
              "Not required in most cases.", true);
            addMethodOverrideAnnotation(method);
            // Now add the parameters
            getJavaUtil().addMethodParameter(method, "oracle.jbo.server.ViewAttributeDefImpl", "attrDef");
            getJavaUtil().addMethodParameter(method, "java.lang.String", "sourceType");
            getJavaUtil().addMethodParameter(method, "java.lang.Object", "val");
            Object methodBlock = getJavaUtil().getMethodCodeBlock(method);
            // Add 'value = super.convertToSourceType(attrDef, sourceType, val)
            getJavaUtil().addCodeBlockAssignment(methodBlock, returnType + " value", 
                                                 "super." + CONVERT_TO_SOURCE_TYPE_METHOD + "(attrDef, sourceType, val)");
            getJavaUtil().addCodeBlockReturn(methodBlock, "value");
            setMethodMarker(fieldMarkers, method);
        }
        else if(method != null && !bGenProgrammatic && (!JboUtil.isKavaEnvironment()))
        {
            getJavaUtil().removeClassMethod(jotClass, method);
        }
        
        method = JboFileUtil.findClassMethod(jotClass, CONVERT_TO_ATTRIBUTE_TYPE_METHOD, returnType, 3/*parameterCount*/);
        if(method == null && bGenProgrammatic)
        {
            method = getJavaUtil().addClassMethod(jotClass, CONVERT_TO_ATTRIBUTE_TYPE_METHOD, returnType, 
                                                  1, getMethodMarker(fieldMarkers));
            getJavaUtil().addClassComment(jotClass, method, CONVERT_TO_ATTRIBUTE_TYPE_METHOD + " - for custom java data source support.\n" + 
              "Overridden to provide custom implementation for conversions of a value\n from datasource/column field type to attribute java type.\n" +
              "Not required in most cases.", true);
            addMethodOverrideAnnotation(method);
            // Now add parameter
            getJavaUtil().addMethodParameter(method, "oracle.jbo.server.ViewAttributeDefImpl", "attrDef");
            getJavaUtil().addMethodParameter(method, "java.lang.Class", "javaTypeClass");
            getJavaUtil().addMethodParameter(method, "java.lang.Object", "val");
            Object methodBlock = getJavaUtil().getMethodCodeBlock(method);
            // Add 'value = super.convertToAttributeType(attrDef, javaTypeClass, val)
            getJavaUtil().addCodeBlockAssignment(methodBlock, returnType + " value", 
                                                 "super." + CONVERT_TO_ATTRIBUTE_TYPE_METHOD + "(attrDef, javaTypeClass, val)");
            getJavaUtil().addCodeBlockReturn(methodBlock, "value");
            setMethodMarker(fieldMarkers, method);
        }
        else if(method != null && !bGenProgrammatic && (!JboUtil.isKavaEnvironment()))
        {
            getJavaUtil().removeClassMethod(jotClass, method);
        }
      }
    }
    protected void generateViewEntitySupport(Object[] fieldMarkers)
    {
      // Clear the entity usage fields when all accessors or any usages are being deleted.
      if(bDeleteAllAccessor || (deletedUsages.size() > 0))
        clearEntityUsageFields();

      for( int i = 0; i < deletedUsages.size(); i++ ) 
      {
        JboEntityUsage usage = (JboEntityUsage)deletedUsages.get(i);
        usage.getEntity();

        Object method =  JboFileUtil.findClassMethod( jotClass, "get" + usage.getEntityAlias(), null, 0 );
        if( method != null )
          getJavaUtil().removeClassMethod(jotClass,  method);
        clearEntityUsageField(usage);
      }

      String prefixConst = "";

      ArrayList usages = getUsagesListInternal();
      if (hasSuperObject())
      {
        // Count the overriding usages to work out how many usages come from the base view.
        int overrideCount = 0;
        for( int i = 0; i < usages.size(); i++ ) 
        {
          JboEntityUsage usage = (JboEntityUsage)usages.get(i);
          if( usage.isOverrideUsage() )
             overrideCount++;
        }
        ArrayList allUsages = getExtendedUsagesList();
        // Own usages that do not override are subtracted from the extended list, so the remainder
        // counts the usages coming from the base view. For example, 5 extended usages and 3 own
        // usages with 1 override give 5 - (3 - 1) = 3.
        int baseUsageCount = allUsages.size() - (usages.size()-overrideCount);
        
        Object fieldMarker = generateConstant(jotClass, null, "" + baseUsageCount, "MAXUSAGECONST");
        fieldMarkers[0] = fieldMarker;
        // Entity constants of an extended view are emitted as offsets after the base view's
        // usages, e.g. "MAXUSAGECONST + 0".
        prefixConst = "MAXUSAGECONST + ";          
      } 
      else
      {
        // Without a base view there is no offset constant, and the constant chain starts with no
        // marker.
        fieldMarkers[0] = null;
        getJavaUtil().removeClassField(jotClass, "MAXUSAGECONST");
      }
      
      for( int i = 0; i < usages.size(); i++ ) 
      {
        JboEntityUsage usage = (JboEntityUsage)usages.get(i);
                
        if( !usage.isOverrideUsage() ) 
        {
          usage.getEntity();
          // The index is the position in the full own-usage list, so skipped override usages still
          // take up a number.
          addViewEntityObject(usage, i, prefixConst, fieldMarkers);
        }
      }
    }
    protected void clearEntityUsageFields()
    {
      ArrayList usages = getUsagesListInternal();
      for( int i = 0; i < usages.size(); i++ )
      {
        JboEntityUsage usage = (JboEntityUsage)usages.get(i);
        clearEntityUsageField(usage);
      }
    }
    protected void clearEntityUsageField(JboEntityUsage usage)
    {
      // This name must match the constant generated in addViewEntityObject and the getEntity(...)
      // argument in its getter body.
      String fieldName = "ENTITY_" + usage.getName().toUpperCase();
      getJavaUtil().removeClassField(jotClass, fieldName);
    }
    protected void addViewEntityObject(JboEntityUsage usage, int index, String prefixConst, Object[] fieldMarkers)
    {
      JboEntity entity = usage.getEntity();
      String entityTypeName = null;
      Object method = JboFileUtil.findClassMethod(jotClass, 
                "get" + usage.getEntityAlias(), null, 0);

     // Get name of the top most extended entity object
     JboEntity superEntity = entity;
     // Walk up to the top-most extended entity. The getter's declared return type uses that
     // entity's name, while the generated body casts to the usage's own entity.
     if(entity.hasSuperObject())
     {
       do
       {
         superEntity = (JboEntity) superEntity.getSuperObjectNoException(superEntity);
       }
       while(superEntity.hasSuperObject());

     }          
      entityTypeName = getOtherObjectSourceName(superEntity);
      // An existing getter is kept, but its return type is checked against the top-most entity's
      // name.
      if (method != null)
        JboFileUtil.checkGetterMethodReturnType(method, entityTypeName);
        
      boolean bGenAccessors = getGenerateAccessors();
      if (bGenAccessors)
      {
        if( method == null )
        {
          method = getJavaUtil().addClassMethod(jotClass, "get" + usage.getEntityAlias(),
                                                entityTypeName, 1, getMethodMarker(fieldMarkers));
          getJavaUtil().addClassComment (jotClass, method, "Gets " + usage.getEntityAlias() + " entity object.\n" +
                "@return the " + usage.getEntityAlias(), true);
          Object methodBlock = getJavaUtil().getMethodCodeBlock(method);
          getJavaUtil().addCodeBlockReturn(methodBlock, "(" + getOtherObjectSourceName(entity) + ")getEntity(" + 
              "ENTITY_" + usage.getName().toUpperCase() + ")");
        }
        // The marker advances to this getter whether it was just added or already existed.
        setMethodMarker(fieldMarkers, method);
      } 
      else
      {
        // With accessor generation off, only the getter is removed; the ENTITY_ constant below is
        // still generated.
        if ( method != null )
        {
          JboFileUtil.removeClassMethod( jotClass, method);
        }
      }

      // Add a constant value that points to the entity usage definition, caller can use
      // this value to make a call to the entity usage object accessor.
      fieldMarkers[0] = generateConstant(jotClass, fieldMarkers[0], calcConstString(prefixConst, index), 
                                         "ENTITY_" + usage.getName().toUpperCase());
    }

    protected ArrayList getUsedViewLinks()
    {
      ArrayList qAttrs = new JboAttributeList();

      
      HashMap allAssocs = container.getAllViewLinksMap();
      if (allAssocs != null)
      {
        Iterator en = allAssocs.values().iterator();
        if (en != null)
        {
          while (en.hasNext())
          {
             JboNamedObject assoc = (JboNamedObject)en.next();
             if (assoc instanceof JboViewLink)
             {
                JboViewLink qa = (JboViewLink)assoc;
                JboViewLinkEnd srcEnd = qa.getSrcEnd();
                // Only view links whose source end is owned by this view are collected.
                if( (srcEnd != null) && equals(srcEnd.getOwningView()) )
                  qAttrs.add(qa);
             }
          }
        }
      }
      return qAttrs;    
    }

    protected boolean needsAttributesFields ()
    {
      boolean bRet = super.needsAttributesFields();
      if (!bRet)
      {
        // Any link accessor alone is enough to require attribute fields.
        if (linkAccessors.size() > 0)
          return true;

        checkLoadResolveLinkAccessors();

        for( int i = 0; i < masterLinks.size(); i++ ) 
        {
          JboViewLink link = (JboViewLink)masterLinks.get(i);
          JboViewLinkEnd linkEnd = link.getDstEnd();

          // A link end counts only if it is not already covered by an accessor and is exposed.
          bRet |= needsLinkEnum(link, linkEnd, false, false) && linkEnd.isExposedAccessor();
        }

        if (!bRet)
        {
          for( int i = 0; i < detailLinks.size(); i++ ) 
          {
            JboViewLink link = (JboViewLink)detailLinks.get(i);
            JboViewLinkEnd linkEnd = link.getSrcEnd();
            bRet |= needsLinkEnum(link, linkEnd, true, false) && linkEnd.isExposedAccessor();
          }
        }
      }
      return bRet;
    }

  protected int addEnumElements(Object enumClass, Object[] fieldMarkers, String prefixConst, int constBase)
  {
    // The super's elements come first. constBase is threaded through every call, so each element
    // is numbered right after the previous one.
    constBase = super.addEnumElements(enumClass, fieldMarkers, prefixConst, constBase);
    try
    {
      checkLoadResolveLinkAccessors();
      // First add the link accessors to the Enum declaration.
      for( int i = 0; i < linkAccessors.size(); i++ )
      {
        JboViewLinkAccessor la = (JboViewLinkAccessor)linkAccessors.get(i);        
        constBase = addLinkEnum(enumClass, la, fieldMarkers, prefixConst, constBase);
      }


      // Now the master link accessores
      for( int i = 0; i < masterLinks.size(); i++ ) 
      {
        JboViewLink link = (JboViewLink)masterLinks.get(i);
        constBase = addLinkEnum(enumClass, link, link.getDstEnd(), false, false, fieldMarkers, prefixConst, constBase);
      }

      // Now the detail link accessores
      for( int i = 0; i < detailLinks.size(); i++ ) 
      {
        JboViewLink link = (JboViewLink)detailLinks.get(i);
        constBase = addLinkEnum(enumClass, link, link.getSrcEnd(), true, false, fieldMarkers, prefixConst, constBase);
      }

      // Add any enum elements pertaining to the view accessors
      constBase = addViewAccessorEnumElements(enumClass, fieldMarkers, prefixConst, constBase);

    }
    catch (Throwable ex)
    {
      ex.printStackTrace();
    }
 
    return constBase;
  }
    
  /**
   * Link accessors, then master links, then detail links: the same order in which addEnumElements
   * emits them, so enumInt walks the same positions.
   */
  protected boolean checkEnumAccessorElements(Object srcClass, int enumInt)
  {
    checkLoadResolveLinkAccessors();
    // First check the link accessors.
    for( int i = 0; i < linkAccessors.size(); i++ )
    {
      JboViewLinkAccessor la = (JboViewLinkAccessor)linkAccessors.get(i);
      enumInt = checkLinkEnum(srcClass, enumInt, la);
    }


    // Now the master link accessores
    for( int i = 0; i < masterLinks.size(); i++ ) 
    {
      JboViewLink link = (JboViewLink)masterLinks.get(i);
      enumInt = checkLinkEnum(srcClass, enumInt, link, link.getDstEnd(), false, false);
    }

    // Now the detail link accessores
    for( int i = 0; i < detailLinks.size(); i++ ) 
    {
      JboViewLink link = (JboViewLink)detailLinks.get(i);
      enumInt = checkLinkEnum(srcClass, enumInt, link, link.getSrcEnd(), true, false);
    }

    boolean error = super.checkEnumAccessorElements(srcClass, enumInt);
    return error;
  }
 
  protected int checkLinkEnum(Object srcClass, int enumInt, JboViewLinkAccessor la)
  {
    if( (la.link != null) && (la.end != null) )
    {            
      JboViewLink link = la.link;
      // The flag is true when the accessor's end has the same full name as the link's destination
      // end. It is passed on as bSrc, and the member name is then looked up with its negation.
      boolean bSrcEnd = link.getDstEnd().getFullName().equals(la.end.getFullName());         
      enumInt = checkLinkEnum(srcClass, enumInt, link, la.end, bSrcEnd, true);
    }
    else
    {
      enumInt = checkEnumElement(srcClass, enumInt, la.getName(), getGenerateAccessors());
    }
    return enumInt;
  }
  protected int checkLinkEnum(Object srcClass, int enumInt, JboViewLink vl, JboViewLinkEnd end, boolean bSrc, boolean bFromAccessor)
  {
    if (needsLinkEnum(vl, end, bSrc, bFromAccessor))
    {
      // Detail links (bSrc true) use getViewLinkMemberName(vl, false) and master links use true.
      // clearAttributeFields uses the same mapping.
      String name = getViewLinkMemberName(vl, !bSrc);
      enumInt = checkEnumElement(srcClass, enumInt, name, end.isExposedAccessor());
    }
    return enumInt;
  }

  protected void clearAttributeFields()
  {
    super.clearAttributeFields();

    checkLoadResolveLinkAccessors();

    for( int i = 0; i < linkAccessors.size(); i++ )
    {
      JboViewLinkAccessor la = (JboViewLinkAccessor)linkAccessors.get(i);
      clearAttributeField(la.getName());
    }


    // Now the master link accessores
    for( int i = 0; i < masterLinks.size(); i++ ) 
    {
      JboViewLink link = (JboViewLink)masterLinks.get(i);
      clearAttributeField(getViewLinkMemberName(link, true));
    }

    // Now the detail link accessores
    for( int i = 0; i < detailLinks.size(); i++ ) 
    {
      JboViewLink link = (JboViewLink)detailLinks.get(i);
      clearAttributeField(getViewLinkMemberName(link, false));
    }
  }

  protected void clearDeletedFields()
  {
    super.clearDeletedFields(); 
    for( int i = 0; i < deletedLinkAccessors.size(); i++ )
    {
      JboViewLinkAccessor accessor = (JboViewLinkAccessor)deletedLinkAccessors.get(i);
      String accName = accessor.getName();
      clearAttributeField(accName);
    }
  }


  protected int addLinkEnum(Object enumClass, JboViewLinkAccessor la, Object[] fieldMarkers, 
                              String prefixConst, int constNum)
  {
    if( (la.link != null) && (la.end != null) )
    {            
      JboViewLink link = la.link;
      // Same end test as in checkLinkEnum, so the element name matches the one checked there.
      boolean bSrcEnd = link.getDstEnd().getFullName().equals(la.end.getFullName());         
      constNum = addLinkEnum(enumClass, link, la.end, bSrcEnd, true, fieldMarkers, prefixConst, constNum);
    }
    else
    {
      constNum = addEnumElement(enumClass, la.getName(), null, fieldMarkers, prefixConst, constNum, getGenerateAccessors());
    }
    return constNum;
  }
  protected boolean needsLinkEnum(JboViewLink vl, JboViewLinkEnd end, boolean bSrc, boolean bFromAccessor)
  {
    // A link end gets its own enum element only when no explicit link accessor covers it, or when
    // the call comes from that accessor. This keeps the same link from being listed twice.
    return (bFromAccessor || (getLinkAccessor(vl, end, bSrc) == null));
  }
  protected int addLinkEnum(Object enumClass, JboViewLink vl, JboViewLinkEnd end, boolean bSrc, boolean bFromAccessor,
                          Object[] fieldMarkers, String prefixConst, int constNum)
  {
    if (needsLinkEnum(vl, end, bSrc, bFromAccessor))
    {
      String name = getViewLinkMemberName(vl, !bSrc);
      constNum = addEnumElement(enumClass, name, null, fieldMarkers, prefixConst, constNum, end.isExposedAccessor());
    }
    return constNum;
  }   
  
  protected String getExtendedAttributesEnumFirstIndex()
  {
    // The generated code resolves the base view's last attribute constant at runtime by the base
    // view's name. Extended attribute indexes start from that value.
    return "oracle.jbo.server.ViewDefImpl.getMaxAttrConst(\"" + 
      getSuperObjectName() + "\")";
  }

  protected boolean isGenerateAttributeSetter(JboAttribute attr)
  {
    JboViewAttr qAttr = (JboViewAttr)attr;
    JboEntityAttr eAttr = qAttr.getEntityAttr();
    // A setter is generated only when the view attribute is updateable (non-zero), any backing
    // entity attribute is updateable too, and the super agrees. A view attribute with no entity
    // attribute depends only on its own flag.
    return ( ((eAttr == null) || (eAttr.getUpdateableFlag() != 0 )) && 
             (qAttr.getUpdateableFlag() != 0 ) &&
             super.isGenerateAttributeSetter(attr));
  }
  protected void generateAttributeGetBody(Object methodBlock, 
                                            JboEntityUsage usage, 
                                            JboViewAttr qAttr)
  {
    JboEntityAttr attr = qAttr.getEntityAttr();
    JboEntity entity = (attr != null) ? attr.getOwningEntity() : null;

    JboFileUtil.addEntryLevelComment( 
                                      methodBlock, 
                                      null, 
                                      "Add any custom logic you wish to perform in this getter here.");
     
    // With no backing entity, the getter body gets only the comment and no return statement.
    if( entity != null )
      doGenerateAttributeGetCode(methodBlock, qAttr, (JboAttribute)attr);
  }
  void doGenerateAttributeGetCode(Object methodBlock, JboAttribute qAttr, 
                                   JboAttribute typeAttr)
  {
    String alias;
    if (qAttr.isOverrideAttr())
    {
      JboAttribute superAttribute = qAttr;
      boolean foundSuperAccessor = false;
      JboObject attrOwner = null;
      // Climb the super-attribute chain until an owner with a parsed class has a matching getter.
      // The climb stops at the end of the chain or at the first non-override attribute.
      do
      {
        superAttribute = superAttribute.getSuperAttr();
        if (superAttribute == null) 
          break;
        attrOwner = superAttribute.getAttributeOwner();
        attrOwner.refreshJotFile();
        foundSuperAccessor = (attrOwner.jotClass != null) &&
          (attrOwner.findGetter(superAttribute.getName()) != null);
      } 
      while (!foundSuperAccessor && superAttribute.isOverrideAttr());
      if (attrOwner != null)
      {
        attrOwner.refreshJotFile();
      }
      if (foundSuperAccessor)
      {
        // A found super getter is called instead of reading the attribute directly.
        getJavaUtil().addCodeBlockReturn(
                                         methodBlock, 
                                         new StringBuffer("super.get").append(qAttr.getName()).append("()").
                                         toString());
        return;
      }
      // Without a super getter, the override attribute is read by its quoted name rather than by a
      // generated accessor constant.
      alias = new StringBuffer("\"").append(qAttr.getName()).
        append("\"").toString();
    }
    else
    {
      alias = getAttributeAccessorCodeName(qAttr.getName());
    }
    getJavaUtil().addCodeBlockReturn(methodBlock, 
                                                   new StringBuffer().append("(").append(typeAttr.getType()).
                                                   append(") getAttributeInternal(").append(alias).
                                                   append(")").toString());
  }    

  void doGenerateAttributeSetCode(Object methodBlock,
                                     JboAttribute attr)
  {
    JboFileUtil.addEntryLevelComment( methodBlock, null, "Add custom validation or business logic for this setter here.");

    String alias;
    if (attr.isOverrideAttr())
    {
      JboAttribute superAttribute = attr;
      boolean foundSuperAccessor = false;
      JboObject attrOwner = null;
      do
      {
        superAttribute = superAttribute.getSuperAttr();
        if (superAttribute == null) 
          break;
        attrOwner = superAttribute.getAttributeOwner();
        attrOwner.refreshJotFile();
        // The super setter must match both the attribute name and this attribute's type.
        foundSuperAccessor = ((attrOwner.jotClass != null) &&
          (attrOwner.findSetter(superAttribute.getName(), attr.getType()) != null));
      } 
      while (!foundSuperAccessor && superAttribute.isOverrideAttr());
      if (attrOwner != null)
      {
        attrOwner.refreshJotFile();
      }
      if (foundSuperAccessor)
      {
        getJavaUtil().addCodeBlockMethodCall(
                                          methodBlock, "super.set" + attr.getName(), "value");
        return;
      }
      // Without a super setter, the value is written by the quoted attribute name.
      alias = new StringBuffer("\"").append(attr.getName()).
        append("\"").toString();
    }
    else
    {
      alias = getAttributeAccessorCodeName(attr.getName());
    }

    // Build setter code
    getJavaUtil().addCodeBlockMethodCall(
                                      methodBlock, 
                                      "setAttributeInternal", alias + ", value");
  }    

  protected void generateViewLinkGetBody(Object methodBlock, 
                                              JboViewLink vl,  
                                              String accAttrName)
  {
    getJavaUtil().addCodeBlockReturn(methodBlock, "(oracle.jbo.RowIterator)getAttributeInternal(" + 
                      getAttributeAccessorCodeName(accAttrName) + ")");
  }

  protected void deleteViewLinkAccessors()
  {
    // All removals sit between one before-notification and one after-notification.
    notifyBeforeSet("");   
    for( int i = 0; i < deletedLinkAccessors.size(); i++ )
    {
      JboViewLinkAccessor la = (JboViewLinkAccessor)deletedLinkAccessors.get(i);
      deleteViewLinkAccessor(la);
    }
    // The accessors are closed only after their names have been used to find and remove the
    // generated methods.
    JboUtil.closeObjects(deletedLinkAccessors);
    notifyAfterSetProperty("", true, false, false, false);
  }
  protected void deleteViewLinkAccessor(JboViewLinkAccessor la)
  {
      String finderName = la.getName();  
      String getMethodName = getViewLinkMethodName(finderName, true);          
      // The getter is looked up with 0 parameters and the setter with 1, so same-named overloads
      // with other parameter counts are left alone.
      Object methodGet =  JboFileUtil.findClassMethod(jotClass, getMethodName, null, 0);
      if( methodGet != null )
        JboFileUtil.removeClassMethod(jotClass,  methodGet);
      String setMethodName = getViewLinkMethodName(finderName, false);          
      Object methodSet =  JboFileUtil.findClassMethod(jotClass, setMethodName, null, 1);
      if(methodSet != null)
        JboFileUtil.removeClassMethod(jotClass,  methodSet);
  }
  protected int generateViewLinkAccessorMethods(int constBase, 
                                                  Object[] fieldMarkers,
                                                  StringBuffer prefixConst)
  {
    getGenerateAccessors();


    checkLoadResolveLinkAccessors();

    // Here detail links are generated before master links, while the enum elements list master
    // links first.
    for( int i = 0; i < linkAccessors.size(); i++ )
    {
      JboViewLinkAccessor la = (JboViewLinkAccessor)linkAccessors.get(i);
      constBase = generateLinkAccessor(la, constBase, fieldMarkers, prefixConst);
    }
    
    // Generate OUT/Detail link accessors
    for( int i = 0; i < detailLinks.size(); i++ ) 
    {
      JboViewLink link = (JboViewLink)detailLinks.get(i);
      constBase = generateLinkAccessor(link, link.getSrcEnd(), true, false, 
                                        constBase, fieldMarkers, prefixConst);
    }

    // Generate IN/Master link accessors
    for( int i = 0; i < masterLinks.size(); i++ ) 
    {
      JboViewLink link = (JboViewLink)masterLinks.get(i);
      constBase = generateLinkAccessor(link, link.getDstEnd(), false, false,
                                        constBase, fieldMarkers, prefixConst);
    }

    return constBase;
  }


  protected int generateLinkAccessor(JboViewLinkAccessor la, int constBase,
                                     Object[] fieldMarkers,
                                     StringBuffer prefixConst) {
    // Skip accessors whose link or end is missing
    if (la.link != null && la.end != null) {
      // An accessor whose end is not the link's destination end is treated as the source side.
      // bFromAccessor is passed as true so the method does not skip it as "already covered by an
      // accessor".
      constBase =
          generateLinkAccessor(la.link, la.end,
                               !la.link.getDstEnd().getFullName().equals(la.end.getFullName()),
                               true, constBase, fieldMarkers, prefixConst);
    }
    return constBase;
  }

  protected int generateLinkAccessor(JboViewLink link, JboViewLinkEnd end,
                                     boolean bSrc,
                                     boolean bFromAccessor, int constBase,
                                     Object[] fieldMarkers,
                                     StringBuffer prefixConst) {
    // Links reached from the master or detail lists are skipped when an accessor already covers
    // that end. This generates each link member's methods only once.
    if (bFromAccessor || getLinkAccessor(link, end,
                                         bSrc) == null) {
      String name = getViewLinkMemberName(link, bSrc);
      // try to find the methods for this, if they already exist
      Object methodGet =
          JboFileUtil.findClassMethod(jotClass, getViewLinkMethodName(name,
                                                                      true),
                                      null, 0);
      Object methodSet =
          JboFileUtil.findClassMethod(jotClass, getViewLinkMethodName(name,
                                                                      false),
                                      null, 1);
      boolean bGenAccessors = getGenerateAccessors();
      // A non-exposed end, or bDeleteAllAccessor, sends this link into the removal branch even
      // when accessor generation is on.
      if (!bGenAccessors || !end.isExposedAccessor() || bDeleteAllAccessor)
        bGenAccessors = false;

      if (bGenAccessors && end.isExposedAccessor()) {
        if (methodGet == null) { // no accessor yet, create one
          String retType =
            getViewLinkAccessorReturnType(link, bSrc);
          methodGet =
              getJavaUtil().addClassMethod(jotClass, "get" + name, retType,
                                           1,
                                           getMethodMarker(fieldMarkers));
          getJavaUtil().addClassComment(jotClass, methodGet,
                                  "Gets the associated <code>" +
                                  JboNameUtil.getLastPartOfName(retType) +
                                  "</code> using master-detail link " + name +
                                  '.', true);

          Object methodBlockGet =
            getJavaUtil().getMethodCodeBlock(methodGet);
          getJavaUtil().addCodeBlockReturn(methodBlockGet,
                                         "(" + retType +
                                         ") getAttributeInternal(" +
                                         getAttributeAccessorCodeName(name) +
                                         ")");
        }
        // Setting the marker after each method makes the next generated method go after it. This
        // keeps getter and setter adjacent in the class.
        setMethodMarker(fieldMarkers, methodGet);
        // try to find the SET method. If it already exists, leave it alone
        if (methodSet == null) {
          // decide if we should generate the setter
          boolean bSetterGen = isLinkSetterGenerated(link, end);
          if (bSetterGen) {
            String type = 
              getViewLinkAccessorReturnType(link, bSrc);
            methodSet =
                getJavaUtil().addClassMethod(jotClass, "set" + name, "void",
                                             1,
                                             getMethodMarker(fieldMarkers));
            getJavaUtil().addMethodParameter(methodSet, type, "value");
            getJavaUtil().addClassComment(jotClass, methodSet,
                                    "Sets the master-detail link " + name +
                                    " between this object and <code>value</code>.",
                                    true);
        
            Object methodBlock = getJavaUtil().getMethodCodeBlock(methodSet);
            getJavaUtil().addCodeBlockMethodCall(methodBlock,
                                         "setAttributeInternal",
                                         getAttributeAccessorCodeName(name) +
                                         ", value");
          }
        }
        setMethodMarker(fieldMarkers, methodSet);
      } else // No accessor, make sure we have none
      {
        // If another contained object has that name, keep the methods,
        // since they share the name
        JboNamedObject obj = findContainedObjectByName(name);
        // Methods are removed only when nothing else owns the name, or when the owner is a link
        // accessor and this call came from that accessor.
        if (obj == null ||
            (obj instanceof JboViewLinkAccessor && bFromAccessor)) {
          JboFileUtil.removeClassMethod(jotClass, methodGet);
          JboFileUtil.removeClassMethod(jotClass, methodSet);
        }
      }
    }
    return constBase;
  }

  /**
   * Cardinality 0 or 1 counts as singular and gets a setter. Any other value means many rows, and
   * the link gets no setter.
   */
  protected boolean isLinkSetterGenerated(JboViewLink vl, JboViewLinkEnd end) {
    int cardinality = end.getCardinality();
    // the getter returns a RowIterator if cardinality == many
    boolean singular =
      (cardinality == 1 || cardinality == 0);
    // decide if we should generate the setter
    return singular;
  }

  protected String getViewLinkMethodName(String finderName, boolean bGet) {
    return (bGet ? "get" : "set") + finderName;
  }

  protected void generateAttributeSetBody(Object methodBlock,
                                   JboEntityUsage usage, JboViewAttr qAttr) {
    // Set code is generated only when the entity attribute has an owning entity. Otherwise the
    // setter body stays empty.
    JboEntityAttr attr = qAttr.getEntityAttr();
    JboEntity entity = attr.getOwningEntity();
    if (entity != null) {
      doGenerateAttributeSetCode(methodBlock, qAttr);
    }
  }

  protected void generateCalculatedAttributeGetBody(Object methodBlock,
                                          JboViewAttr qAttr) {
    doGenerateAttributeGetCode(methodBlock,qAttr,qAttr);
  }

  protected void generateCalculatedAttributeSetBody(Object methodBlock,
                                          JboViewAttr qAttr) {
    doGenerateAttributeSetCode(methodBlock,qAttr);
  }

  protected int generateAttributeMethods(int constBase,
                                         Object[] fieldMarkers,
                                         StringBuffer prefixConst) {
    JboViewAttr qAttr = null;
    JboEntityAttr eAttr = null;
    String alias = null;
    String type = null;
    JboView extendedVO = (JboView)getSuperObjectNoException(this);
    boolean bGenAccessors = getGenerateAccessors();
    // Delete the view link accessor methods that were deleted by the user
    // before regenerating anything
    deleteViewLinkAccessors();
    // Methods of deleted attributes are removed before the live attributes are processed. This
    // includes their upper-cased constant field.
    ArrayList deletedAttrs = attrs.getDeletedAttributesList();
    if (deletedAttrs != null) {
      for (int j = 0; j < deletedAttrs.size(); j++) {
        qAttr = (JboViewAttr)deletedAttrs.get(j);
        removeAttributeMethods(qAttr);
      }
    }
    for (int j = 0; j < attrs.size(); j++) {
      qAttr = (JboViewAttr)attrs.get(j);
      // Get any import classes
      eAttr = qAttr.getEntityAttr();
      alias = qAttr.getName();
      if (eAttr != null) {
        eAttr.generateAttributeImports(jotFile);
        type = eAttr.getType();
      }
      else {
        // Calculated attribute
        qAttr.generateAttributeImports(jotFile);
        type = qAttr.getType();
      }
      // The getter is matched by name with 0 parameters. The setter is matched by name and
      // attribute type through findSetter.
      Object methodGet = JboFileUtil.findClassMethod(jotClass, "get" + alias, null, 0);
      Object methodSet = findSetter(alias,type);
      if (bGenAccessors && !bDeleteAllAccessor) { // generate the getter
        // Existing accessors are checked against the view attribute's own type. This holds even
        // when the generated type comes from the entity attribute.
        String aName = qAttr.getType();
        JboFileUtil.checkGetterMethodReturnType(methodGet, aName);
        JboFileUtil.checkSetterMethodAttrType(methodSet, aName);
        if (methodGet == null) { // no accessor yet, create one
          methodGet =
              getJavaUtil().addClassMethod(jotClass, "get" + alias, type, 1,
                                           getMethodMarker(fieldMarkers));
          // Generating attributes works the same way for entity and calculated, but
          // we generate different JavaDoc comments
          if (qAttr.getOwningUsage() != null) {
            // An entity-backed attribute without an entity attribute still gets a getter body, but
            // no JavaDoc.
            if (eAttr != null) // If entity attribute
              getJavaUtil().addClassComment(jotClass, methodGet,
                                      "Gets the attribute value for " +
                                      eAttr.getAliasName() +
                                      " using the alias name " + alias +
                                      ". \n@return the " +
                                      eAttr.getAliasName(), true);
            Object methodBlockGet =
              getJavaUtil().getMethodCodeBlock(methodGet);
            generateAttributeGetBody(methodBlockGet, qAttr.getOwningUsage(),
                                     qAttr);
          }
          else { // Must be a calculated attribute
            getJavaUtil().addClassComment(jotClass, methodGet, "Gets the attribute value for the calculated attribute " +
                                    alias + ". \n@return the " + alias, true);
            Object methodBlockGet =
              getJavaUtil().getMethodCodeBlock(methodGet);
            generateCalculatedAttributeGetBody(methodBlockGet, qAttr);
          }
        }
        setMethodMarker(fieldMarkers, methodGet);
        // See if we need the setter
        if (isGenerateAttributeSetter(qAttr)) {
          if (methodSet == null) {
            methodSet =
                getJavaUtil().addClassMethod(jotClass, "set" + alias, "void",
                                             1,
                                             getMethodMarker(fieldMarkers));
            getJavaUtil().addMethodParameter(methodSet, type, "value");
            Object methodBlockSet = getJavaUtil().getMethodCodeBlock(methodSet);
            JboEntityUsage usage = qAttr.getOwningUsage();
            if (usage != null) {
              // An owning usage is taken to imply an entity attribute here; eAttr is dereferenced
              // without a null check.
              getJavaUtil().addClassComment(jotClass, methodSet,
                                      "Sets <code>value</code> as attribute value for " +
                                      eAttr.getAliasName() + " using the alias name " + alias +
                                      ". \n@param value value to set the " + eAttr.getAliasName(), true);
              generateAttributeSetBody(methodBlockSet, qAttr.getOwningUsage(),
                                       qAttr);
            }
            else {
              getJavaUtil().addClassComment(jotClass, methodSet,
                                      "Sets <code>value</code> as the attribute value for the calculated attribute " +
                                      alias +
                                      ". \n@param value value to set the  " + alias, true);
              generateCalculatedAttributeSetBody(methodBlockSet, qAttr);
            }
          }
          setMethodMarker(fieldMarkers, methodSet);
        }
        else {
          if (methodSet != null) {
            JboFileUtil.removeClassMethod(jotClass, methodSet);
            methodSet = null;
          }
        }
      }
      else // No accessor, make sure we have none
      {
        // With accessors off or bDeleteAllAccessor set, any getter and setter found are removed.
        JboFileUtil.removeClassMethod(jotClass, methodGet);
        JboFileUtil.removeClassMethod(jotClass, methodSet);
      }
    }
    // constBase is threaded through each generator in turn: attributes, view link accessors, then
    // view accessors. Each step continues numbering from the previous one.
    constBase = generateViewLinkAccessorMethods(constBase, fieldMarkers,
                                                prefixConst);
    constBase = genViewAccessors(constBase, fieldMarkers, prefixConst);
    // With glue code on, the attribute-internal methods are removed instead of generated.
    if (!mUseGlueCode)
      generateAttributeInternalMethods(fieldMarkers);
    else 
      removeAttributeInternalMethods();
    return constBase;
  }

  @Override  
  protected void addAttributeInternalAttribute(JboAttribute attr,
                                               String alias, String typeName,
                                               boolean bSetCode, Object getBlock,
                                               Object setBlock,
                                               Object getSwitch,
                                               Object setSwitch,
                                               boolean bHasSuper,
                                               boolean bUpperCase) {
    // Override attributes get no entry from this class. Link entries pass a null attr and are
    // always added.
    if (attr != null && attr.isOverrideAttr())
      return;
    super.addAttributeInternalAttribute(attr, alias, typeName, bSetCode,
                                        getBlock, setBlock, getSwitch,
                                        setSwitch, bHasSuper, bUpperCase);
  }

  @Override
  protected void addAttributeInternalAttributes(Object getBlock,
                                                Object setBlock,
                                                Object getSwitch,
                                                Object setSwitch,
                                                boolean bHasSuper,
                                                boolean bUpperCase) {
    // Own attributes are added first, then view link members, then the superclass's entries, so
    // link cases follow attribute cases in the switch.
    addAttributeInternalAttributes(getAttributesList(), getBlock, setBlock,
                                   getSwitch, setSwitch, bHasSuper, bUpperCase);
    addViewLinkInternalAttributes(getBlock, setBlock, getSwitch, setSwitch, bHasSuper, bUpperCase);
    super.addAttributeInternalAttributes(getBlock, setBlock, getSwitch,
                                         setSwitch, bHasSuper, bUpperCase);
  }

  protected void addViewLinkInternalAttributes(Object getBlock,
                                               Object setBlock,
                                               Object getSwitch,
                                               Object setSwitch,
                                               boolean bHasSuper,
                                               boolean bUpperCase) {
    getGenerateAccessors();
    for (int i = 0; i < linkAccessors.size(); i++) {
      JboViewLinkAccessor la = (JboViewLinkAccessor)linkAccessors.get(i);
      if (la.link != null && la.end != null) {
        // This source/destination test must stay consistent with the one in generateLinkAccessor.
        // Otherwise the switch entry and the accessor methods would name different ends.
        addViewLinkInternalAttributes(la.link,
                                      !la.end.getFullName().equals(la.link.getDstEnd().getFullName()),
                                      getBlock, setBlock, getSwitch, setSwitch, bHasSuper, bUpperCase);
      }
    }
    for (int i = 0; i < masterLinks.size(); i++) {
      JboViewLink link = (JboViewLink)masterLinks.get(i);
      // only do those that are not referenced by Accessors
      if (getLinkAccessor(link, link.getDstEnd(), false) == null) {
        addViewLinkInternalAttributes(link, false, getBlock, setBlock, getSwitch, setSwitch, bHasSuper, bUpperCase);
      }
    }
    for (int i = 0; i < detailLinks.size(); i++) {
      JboViewLink link = (JboViewLink)detailLinks.get(i);
      // only do those that are not referenced by Accessors
      if (getLinkAccessor(link, link.getSrcEnd(), true) == null) {
        addViewLinkInternalAttributes(link, true, getBlock, setBlock, getSwitch, setSwitch, bHasSuper, bUpperCase);
      }
    }
  }

  protected void addViewLinkInternalAttributes(JboViewLink link, boolean bSource, Object getBlock,
                                               Object setBlock,
                                               Object getSwitch,
                                               Object setSwitch,
                                               boolean bHasSuper,
                                               boolean bUpperCase) {
    boolean bGenAccessors = getGenerateAccessors();
    JboViewLinkEnd end = bSource ? link.getSrcEnd() :link.getDstEnd();
    boolean bExposed = end.isExposedAccessor();
    String memberName = getViewLinkMemberName(link, bSource);
    if (bGenAccessors && bExposed) {
      boolean bSetterGen = isLinkSetterGenerated(link, end);
      // setterType is null when the end is not singular. In that case bSetterGen is false as well.
      String setterType = bSetterGen?getViewLinkAccessorReturnType(link, bSource):null;
      addAttributeInternalAttribute(null, memberName, setterType, bSetterGen, getBlock, setBlock, getSwitch, setSwitch, bHasSuper, bUpperCase);
    }
  }

  protected void removeAttributeMethods(JboViewAttr qAttr) {
    Object methodGet;
    Object methodSet;
    JboEntityAttr eAttr = qAttr.getEntityAttr();
    String alias = qAttr.getName();
    String type = null;
    if (eAttr != null) {
      type = eAttr.getType();
    }
    else // Must be a calculated attribute
    {
      type = qAttr.getType();
    }
    methodGet = JboFileUtil.findClassMethod(jotClass, "get" + alias, null, 0);
    if (methodGet != null)
      JboFileUtil.removeClassMethod(jotClass, methodGet);
    methodSet = findSetter(alias,type);
    if (methodSet != null)
      JboFileUtil.removeClassMethod(jotClass, methodSet);
    // The attribute's constant field is the upper-cased alias, e.g. alias "Name" removes field
    // "NAME".
    getJavaUtil().removeClassField(jotClass, alias.toUpperCase());
  }

  protected String getViewLinkTypeName() {
    return "oracle.jbo.RowIterator";
  }

  public String getViewLinkAccessorReturnType(JboViewLink vl, boolean isThisVODetail) {
    // For a detail view the accessor points back to the source (master) end, so that end's
    // cardinality decides the type.
    JboViewLinkEnd end = isThisVODetail?vl.getSrcEnd():vl.getDstEnd();
    int cardinality = end.getCardinality();
    // the getter returns a RowIterator if cardinality == many
    boolean singular =
      (cardinality == 1 || cardinality == 0);
    // Even a singular end returns RowIterator when the end asks for a row-set type at cardinality
    // one.
    if (!end.getGenRowSetTypeForCardinalityOne() && singular) {
      return "oracle.jbo.Row";
    }
    else
      return "oracle.jbo.RowIterator";
  }

  public String getViewLinkMemberName(JboViewLink assoc, boolean isThisVODetail) {
    return isThisVODetail?assoc.getSrcFinderName():assoc.getDstFinderName();
  }
  /**
   * Deletes the generated java files and clears the exported method lists
   * for the kinds of generation that are turned off.
   */
  @Override
  public void updateNodeJavaFilesGenerated() {
    // The observer stays detached while files are deleted and regenerated. The finally block
    // reattaches it even when a step throws.
    sysObject.removeFileObserver();
    try {
      // Before the collection class goes away, references to it are retargeted to the collection
      // superclass name. This happens only when refactoring is enabled.
      if (!isCollClassGenerated() && JdxRefactoringManager .isRefactoringEnabled()) {
        String newClassName = getCollSuperClassName();
        JdxRefactoringManager.getInstance().updateAccessorType(this,
          getFullCollClassName(),
          newClassName);
      }
      super.updateNodeJavaFilesGenerated();
      if (!isCollClassGenerated()) {
        // With no collection class, the exported method lists for the view object are emptied.
        // Both the current and the deleted lists are cleared.
        getVOExportedMethodsListNoLoad().clear();
        getDeletedVOExportedMethodsList().clear();
      }
      if (!isClassGenerated()) {
        // With no row class, the row client methods and the row export lists are dropped.
        rowClientMethods.clear();
        getRowExportedMethodsListNoLoad().clear();
        getDeletedRowExportedMethodsList().clear();
      }

      if (!hasRowExportClientMethods()) {
        JboFileUtil.removeFileFromProject(findJavaFile(getRowExportIntfFileURL())
                                          , this, getRowExportIntfFileURL());
        jotRowExportIntf = null;
        // The client row proxy node is deleted both under this object's node and from the project.
        SysIde.getInstance().deleteFileNode(getJboNode(),
                                            getClientRowFileURL(), true);
        SysIde.getInstance().deleteFileNode(getApplication().getIdeProject(),
                                            getClientRowFileURL(), false);
        jotClientRowClass = null;
      }
      if (!hasVOExportedMethods()) {
        JboFileUtil.removeFileFromProject(findJavaFile(getVOExportIntfFileURL())
                                          , this, getVOExportIntfFileURL());
        jotVOExportIntf = null;
        SysIde.getInstance().deleteFileNode(getJboNode(),
                                            getClientVOFileURL(), true);
        SysIde.getInstance().deleteFileNode(getApplication().getIdeProject(),
                                            getClientVOFileURL(), false);
        jotClientVOClass = null;
      }
      if (!isSDOGenerated()) {
        JboFileUtil.removeFileFromProject(findJavaFile(getSDOJavaFileURL())
                                          , this, getSDOJavaFileURL());
        JboFileUtil.removeFileFromProject(findJavaFile(getSDOImplJavaFileURL())
                                          , this, getSDOImplJavaFileURL());
        JboFileUtil.removeFileFromProject(findJavaFile(getSDOWrapperJavaFileURL())
                                          , this, getSDOWrapperJavaFileURL());
        JboFileUtil.removeFileFromProject(findJavaFile(getSDOWrapperImplJavaFileURL())
                                          , this, getSDOWrapperImplJavaFileURL());
        JboFileUtil.removeFileFromProject(findJavaFile(getSDOSchemaFileURL())
                                          , this, getSDOSchemaFileURL());
        mSdoSchemaURL = null;
      }else if(!isServiceWarningsEnabled()){
        JboFileUtil.removeFileFromProject(findJavaFile(getSDOWrapperJavaFileURL()), 
                                          this, getSDOWrapperJavaFileURL());
        JboFileUtil.removeFileFromProject(findJavaFile(getSDOWrapperImplJavaFileURL())
                                          , this, getSDOWrapperImplJavaFileURL());
      }
    }
    finally {
      sysObject.addFileObserver();
    }
  }
  /**
   * Reloads the cached export interface and client proxy classes.
   */
  @Override
  public void refreshJavaObjects() {
    super.refreshJavaObjects();
    refreshVOExportIntfClass();
    refreshRowExportIntfClass();
    // The proxies are cleared first. If a lookup fails, no reference from before the refresh
    // survives.
    jotClientVOClass = null;
    jotClientRowClass = null;
    JboApplication app = getApplication();
    jotClientVOClass =
        JboFileUtil.getJavaClass(app, getClientVOFileURL(), getClientVOClassName());
    jotClientRowClass =
        JboFileUtil.getJavaClass(app, getClientRowFileURL(), getClientRowClassName());
  }
  /**
   * Throws away the cached export interface and client proxy classes.
   */
  @Override
  protected void clearJavaObjects() {
    super.clearJavaObjects();
    jotVOExportIntf = null;
    jotRowExportIntf = null;
    jotClientVOClass = null;
    jotClientRowClass = null;
  }

  /**
   * returns errorString with any class verification errors postpended to it
   */
  @Override
  public String checkValidJavaObjects() {
    String errorString = super.checkValidJavaObjects();
    // Skip this for read-only objects
    if (isReadOnly())
      return null;
    if (isExportInterfaceNeeded()) 
      errorString =
          getJavaUtil().checkJavaFile(getApplication(), getVOExportIntfFileURL(), errorString);
    if (isExportRowInterfaceNeeded())
      errorString =
          getJavaUtil().checkJavaFile(getApplication(), getRowExportIntfFileURL(), errorString);
    if (isClientProxyNeeded()) 
      errorString =
          getJavaUtil().checkJavaFile(getApplication(), getClientVOFileURL(), errorString);
    if (isClientRowProxyNeeded())
      errorString =
          getJavaUtil().checkJavaFile(getApplication(), getClientRowFileURL(), errorString);
    return errorString;
  }

  protected void refreshVOExportIntfClass() {
    jotVOExportIntf =
        JboFileUtil.getJavaClass(getApplication(), getVOExportIntfFileURL(),
                                 getVOExportIntfClassName());
  }

  protected void refreshRowExportIntfClass() {
    jotRowExportIntf =
        JboFileUtil.getJavaClass(getApplication(), getRowExportIntfFileURL(),
                                 getRowExportIntfClassName());
  }

  protected void commitVOExportIntfClass() {
    // Committing writes the pending edits. The refresh then replaces the cached class with one
    // read from the committed file.
    getApplication().commitFileChanges(getJavaUtil().getFileFromClass(jotVOExportIntf));
    refreshVOExportIntfClass();
  }

  protected void commitRowExportIntfClass() {
    getApplication().commitFileChanges(getJavaUtil().getFileFromClass(jotRowExportIntf));
    refreshRowExportIntfClass();    
  }

  @Override
  public void preRenameInit() {
    super.preRenameInit();
    // A move keeps the export interfaces and client proxies as they are. Only a rename strips
    // them.
    if (bInMove)
      return;
    loadVOExportedMethods();
    loadRowExportClientMethods();
    // The implementation classes stop implementing the export interfaces before the rename, since
    // the interface names are derived from this object's name.
    if (jotClass != null && hasRowExportedMethods()) {
      doRenameRemoveClassInterface(jotClass, getFullRowExportIntfClassName());
      refreshJotFile();
    }
    if (jotCollClass != null && hasVOExportedMethods()) {
      doRenameRemoveClassInterface(jotCollClass, getFullVOExportIntfClassName());
      refreshJotCollFile();
    }
    if (jotClientVOClass != null) {
      // The dirty flag is set even when the proxy has no file, so later steps know the client
      // proxy was changed.
      bJavaVOClientDirty = true;
      Object jotClientFile = getJavaUtil().getFileFromClass(jotClientVOClass);
      if (jotClientFile != null) {
        // Changes are opened on the file before editing. They are either committed or aborted, and
        // both paths replace the cached class reference.
        getApplication().beginFileChanges(jotClientFile);
        try {
          // The proxy loses the export interface, its import and its client methods. Passing false
          // selects the view object side; the row proxy below passes true.
          JboFileUtil.removeClassInterface(jotClientVOClass, getFullExportIntfClassName(false));
          getJavaUtil().removeFileImport(getJavaUtil().getFileFromClass(jotClientVOClass),
                                       getFullExportIntfClassName(false));
          clearClientMethods(jotClientVOClass, getVOExportedMethodsList(),
                             getDeletedExportedMethods(false), false);
          jotClientVOClass = doCommitClass(jotClientVOClass);
        }
        catch (Throwable ex) {
          jotClientVOClass = JboBaseObject.doAbortClassChanges(getApplication(), jotClientVOClass, ex);
        }
      }
    }
    if (jotClientRowClass != null) {
      bJavaRowClientDirty = true;
      Object jotClientFile = getJavaUtil().getFileFromClass(jotClientRowClass);
      if (jotClientFile != null) {
        getApplication().beginFileChanges(jotClientFile);
        try {
          JboFileUtil.removeClassInterface(jotClientRowClass, getFullExportIntfClassName(true));          
          getJavaUtil().removeFileImport(getJavaUtil().getFileFromClass(jotClientRowClass),
                                       getFullExportIntfClassName(true));
          clearClientMethods(jotClientRowClass, getRowExportedMethodsList(),
                             getDeletedExportedMethods(true), true);
          jotClientRowClass = doCommitClass(jotClientRowClass);
        }
        catch (Throwable ex) {
          jotClientRowClass = JboBaseObject.doAbortClassChanges(getApplication(), jotClientRowClass, ex);
        }
      }
    }

    // The cached class names are cleared so they are derived again from the new name after the
    // rename.
    mCollClassName = null;
    mRowClassName = null;
    mVOExportIntfClassName = null;
    mVOClientClassName = null;
    mRowExportIntfClassName = null;
    mRowClientClassName = null;
  }

    @Override
    public void renameObjectFiles(String newName) {
        // Load the exported methods so we know whether the interface files are needed.
        // The export interfaces are removed from the implementation classes before renaming.
        loadVOExportedMethods();

        loadRowExportClientMethods();
        // The implements clause for each export interface is removed from its implementation class
        // before renaming. Each file edit is committed on its own, and a failure aborts only that
        // file's changes.
        if (hasRowExportClientMethods()) {
            getApplication().beginFileChanges(jotFile);
            try {
                JboFileUtil.removeClassInterface(jotClass, getFullRowExportIntfClassName());
                commitJotFile();
            } catch (Throwable ex) {
                abortJotFileChanges(ex);
            }
        }

        if (hasVOExportedMethods()) {
            getApplication().beginFileChanges(jotCollFile);
            try {
                JboFileUtil.removeClassInterface(jotCollClass, getFullVOExportIntfClassName());
                commitJotCollFile();
            } catch (Throwable ex) {
                abortJotCollFileChanges(ex);
            }
        }

        // The rest gets handled by super calls
        super.renameObjectFiles(newName);
    }

    /**
     *  Resets all file names internally.  This is called during the rename calls.
     */
    @Override
    public void resetFileNames() {
        // Cached class names are cleared so the getters derive them again from the current,
        // possibly renamed, object name.
        mCollClassName = null;
        mRowClassName = null;

        mVOExportIntfClassName = null;
        mVOClientClassName = null;

        mRowExportIntfClassName = null;
        mRowClientClassName = null;

        mDefClassName = null;
        mMsgBundleClassName = null;

        super.resetFileNames();
    }

    @Override
    protected void renameJavaFiles() {
        // Names are reset first, so the getters below return the targets for the new name rather
        // than the cached old ones.
        resetFileNames();
        // The extra files are renamed here only when sysObject.renameJavaFiles() returns false.
        if (!sysObject.renameJavaFiles()) {
            if (jotVOExportIntf != null) {
                renameClass(jotVOExportIntf, getVOExportIntfClassName(), getVOExportIntfFileURL());
                bVOExportLoaded = false; // force a reload of the exported methods
            }

            if (jotRowExportIntf != null) {
                renameClass(jotRowExportIntf, getRowExportIntfClassName(), getRowExportIntfFileURL());
                bRowExportClientLoaded = false; // force a reload of the exported methods
            }

            if (jotClientVOClass != null) {
                renameClass(jotClientVOClass, getClientVOClassName(), getClientVOFileURL());
            }
            if (jotClientRowClass != null) {
                renameClass(jotClientRowClass, getClientRowClassName(), getClientRowFileURL());
            }

            super.renameJavaFiles();
        }
    }

    @Override
    protected void removeJavaFiles(boolean bFromDisk, boolean bConfirm) {
        // getClassName() is called before the superclass removes the primary files.
        getClassName();
        super.removeJavaFiles(bFromDisk, bConfirm);
        // When removing from disk, each file is handled by its URL even if no class handle is
        // loaded. The handle is nulled afterwards, so later saves and renames skip it.
        if (jotVOExportIntf != null || bFromDisk) {
            JboFileUtil.removeFileFromProject(getJavaUtil().getFileFromClass(jotVOExportIntf), this,
                                              getVOExportIntfFileURL(), bFromDisk, bConfirm);
            jotVOExportIntf = null;
        }
        if (jotRowExportIntf != null || bFromDisk) {
            JboFileUtil.removeFileFromProject(getJavaUtil().getFileFromClass(jotRowExportIntf), this,
                                              getRowExportIntfFileURL(), bFromDisk, bConfirm);
            jotRowExportIntf = null;
        }
        if (jotClientVOClass != null || bFromDisk) {
            JboFileUtil.removeFileFromProject(getJavaUtil().getFileFromClass(jotClientVOClass), this,
                                              getClientVOFileURL(), bFromDisk, bConfirm);
            jotClientVOClass = null;
        }
        if (jotClientRowClass != null || bFromDisk) {
            JboFileUtil.removeFileFromProject(getJavaUtil().getFileFromClass(jotClientRowClass), this,
                                              getClientRowFileURL(), bFromDisk, bConfirm);
            jotClientRowClass = null;
        }
    }

    /**
     * Save any extra files created with this object.
     */
    @Override
    public void saveFileNodes() {
        super.saveFileNodes();

        // Read-only objects save nothing beyond what the superclass saves.
        if (!isReadOnly()) {
            if (isSDOGenerated()) {
                SysIde.getInstance().saveJavaNode(getSDOJavaFileURL());
                SysIde.getInstance().saveJavaNode(getSDOImplJavaFileURL());
                // The SDO wrapper files are saved only when service warnings are enabled. The SDO
                // interface and implementation files are saved whenever SDO is generated.
                if (isServiceWarningsEnabled()) {
                    SysIde.getInstance().saveJavaNode(getSDOWrapperJavaFileURL());
                    SysIde.getInstance().saveJavaNode(getSDOWrapperImplJavaFileURL());
                }
            }
            // Only export and client files with a loaded class handle are saved.
            if (jotVOExportIntf != null) {
                SysIde.getInstance().saveJavaNode(getVOExportIntfFileURL());
            }
            if (jotRowExportIntf != null) {
                SysIde.getInstance().saveJavaNode(getRowExportIntfFileURL());
            }
            if (jotClientVOClass != null) {
                SysIde.getInstance().saveJavaNode(getClientVOFileURL());
            }
            if (jotClientRowClass != null) {
                SysIde.getInstance().saveJavaNode(getClientRowFileURL());
            }
        }
    }

    /**
     * Gets the full name (including package) of the VO export interface.
     * @return  String Full name of the VO export interface.
     */
    public String getFullVOExportIntfClassName() {
        // The stored name is consulted only when the interface is needed. Otherwise the name is
        // always composed from the export interface package and the short name.
        boolean bCollExportNeeded = isExportInterfaceNeeded();
        if (bCollExportNeeded) { // only do this if the export interface is required
            // When the stored name does not resolve against the default in this object's package,
            // checkLoadResolveClassNames gets a chance to pick up a package move before the stored
            // name is used.
            if (!bInitClassNames &&
                classNameResolver1(mVOExportIntfClassName,
                                   getPackageName() + "." + getDefaultVOExportIntfClassName(getApplication(),
                                                                                            getName())) ==
                null) {
                // If the name is not resolved...see if it's changed packages or if that is resolved
                checkLoadResolveClassNames();
            }

            if (mVOExportIntfClassName != null && mVOExportIntfClassName.length() >= 0) {
                return mVOExportIntfClassName;
            }
        }

        // In all other cases the package name would come from our package name
        return getExportIntfPackageName() + "." + getVOExportIntfClassName();
    }

    /**
     * Gets the short name of the VO export interface.
     * @return  String Name of the VO export interface without package.
     */
    public String getVOExportIntfClassName() {
        // Mirrors getFullVOExportIntfClassName, but strips the package from the stored name.
        boolean bCollExportNeeded = isExportInterfaceNeeded();
        if (bCollExportNeeded) { // only do this if the export interface is required
            if (!bInitClassNames &&
                classNameResolver1(mVOExportIntfClassName,
                                   getPackageName() + "." + getDefaultVOExportIntfClassName(getApplication(),
                                                                                            getName())) ==
                null) {
                // If the name is not resolved...see if it's changed packages or if that is resolved
                checkLoadResolveClassNames();
            }

            if (mVOExportIntfClassName != null && mVOExportIntfClassName.length() >= 0) {
                return JboUtil.getNameFromClassName(mVOExportIntfClassName);
            }
        }

        // Fall back to the default name
        return getDefaultVOExportIntfClassName(getApplication(), getName());
    }

    public URL getVOExportIntfFileURL() {
        return getVOExportIntfFileURL(false);
    }

    public URL getVOExportIntfFileURL(boolean bClassOK) {
        return JboAppModule.doGetExportIntfFileURL(getApplication(), this.getFullVOExportIntfClassName(),
                                                   getSourcePathURL(), bClassOK);
    }

    public String getVOExportIntfSuperClassName() {
        // The first entry is the direct super interface. getVOExportIntfSuperClassNames always
        // returns at least one element.
        return (String)getVOExportIntfSuperClassNames().get(0);
    }

    /**
     * Walks the VO inheritance chain. The first ancestor that exports methods supplies the only
     * super interface. If none does, the root adds the configured base interface, which defaults
     * to the runtime VO interface, followed by mExportedInterfaceBases.
     */
    public List getVOExportIntfSuperClassNames() {
        ArrayList list = new ArrayList();

        JboApplication app = getApplication();
        if (app != null) {
            // The cast assumes the super object of a view is itself a JboView.
            JboView extendedVO = (JboView)getSuperObjectNoException(this);
            if (extendedVO != null) {
                if (extendedVO.hasVOExportedMethods()) {
                    // super instance exposes methods, so use it as superclass of this VO's interface
                    list.add(extendedVO.getFullVOExportIntfClassName());
                    return list;
                } else {
                    // super instance does not expose any methods, so just keep walking up
                    // the inheritance chain until we can find something that does expose methods
                    return extendedVO.getVOExportIntfSuperClassNames();
                }
            }
        }
        // This is reached only for a view with no super view, or when there is no application. The
        // extends property overrides the default runtime interface.
        list.add(JboBaseObject.getClassName(app, this.getFullVOExportIntfClassName(), null, VIEWOBJ_INTF_EXTENDS_KEY,
                                            JboBaseClasses.VIEW_RUNTIME_VO_INTF.getName()));
        // reflect the current base interfaces
        list.addAll(mExportedInterfaceBases);
        return list;
    }

    /**
     * Creates the VO export interface file, or deletes it when no exported
     * methods remain.
     */
    public void createVOExportIntfFile() {
        // The method list is fetched before the need check, because the check and the file write
        // both use the loaded exported methods.
        ArrayList methods = getVOExportedMethodsList(); // Get the list of methods

        if (isExportInterfaceNeeded()) { // That means we really need to write this file
            JboApplication theApp = getApplication(); // get our application
            // Checking the deleted variables may remove export methods, so the need is checked
            // again. If nothing remains, the existing interface and its client file are deleted.
            checkDeletedVariablesForExportMethods();
            if (isExportInterfaceNeeded()) {
                Object myFile = getJavaUtil().createFile(this, theApp.getIdeProject(), getJboNode(),
                                                         getVOExportIntfFileURL());

                if (myFile != null) {
                    try {
                        getApplication().beginFileChanges(myFile);
                        try {
                            // The write lock is held only while the interface is edited, and the
                            // finally block releases it even on failure.
                            getJavaUtil().addFileWriteLock(myFile);
                            if (jotVOExportIntf == null) {
                                jotVOExportIntf = JboAppModule.initFileWithClass(theApp, this, myFile,
                                                                                 getVOExportIntfClassName(), null,
                                                                                 getExportIntfPackageName(),
                                                                                 true /* interface */);
                            }

                            getJavaUtil().getFileFromClass(jotVOExportIntf);

                            // Find the bases we need to include
                            JboFileUtil.removeClassInterface(jotVOExportIntf,
                                                             JboBaseClasses.VIEW_RUNTIME_VO_INTF.getName());

                            for (Iterator superInterfaces = mDeletedExportedInterfaceBases.iterator();
                                 superInterfaces.hasNext(); ) {
                                JboFileUtil.removeClassInterface(jotVOExportIntf, (String)superInterfaces.next());
                            }

                            for (Iterator superInterfaces = getVOExportIntfSuperClassNames().iterator();
                                 superInterfaces.hasNext(); ) {
                                String interfaceName = (String)superInterfaces.next();
                                // Each super interface needs both an import and an extends entry.
                                // The guarantee calls leave existing entries in place.
                                JboFileUtil.guaranteeFileImport(getJavaUtil().getFileFromClass(jotVOExportIntf),
                                                                interfaceName);
                                JboFileUtil.guaranteeClassInterface(jotVOExportIntf, interfaceName, false);
                            }
                            // The deleted list is passed as a clone, so the stored list is not
                            // changed by the callee.
                            JboAppModule.createExportIntfFile(theApp, jotVOExportIntf, methods,
                                                              (ArrayList)(getDeletedVOExportedMethodsList().clone()));
                        } finally {
                            getJavaUtil().removeFileWriteLock(myFile);
                        }
                        // The handle is replaced by what finishExportIntfFileCreate returns.
                        jotVOExportIntf = JboAppModule.finishExportIntfFileCreate(theApp, myFile, jotVOExportIntf);
                    } catch (Throwable ex) {
                        // After an abort, the handle is resolved again from whatever file the
                        // abort leaves, or set to null when there is none.
                        myFile = JboBaseObject.doAbortFileChanges(getApplication(), myFile, ex);
                        jotVOExportIntf =
                                myFile != null ? SysIde.getJavaUtil().getClassFromFile(myFile, getFullVOExportIntfClassName()) :
                                null;
                    }
                }
            } else if (jotVOExportIntf != null) { // that means user removed all methods
                // No exported methods remain, so the interface file and the matching client file
                // are both deleted.
                JboAppModule.deleteIntfAndClientFile(this, getVOExportIntfFileURL(), getClientVOFileURL());
                jotVOExportIntf = null;
            }
        } else if (jotVOExportIntf != null) { // that means user removed all methods
            JboAppModule.deleteIntfAndClientFile(this, getVOExportIntfFileURL(), getClientVOFileURL());
            jotVOExportIntf = null;
        }
    }

    protected void initVOExportIntfFile() {
        jotVOExportIntf = JboAppModule.initExportIntfFile(getApplication(), this, getVOExportIntfFileURL(),
                                                          getVOExportIntfClassName());
    }

    /**
     * Gets the full name (including package) of the row export interface.
     * @return  String Full name of the row export interface.
     */
    public String getFullRowExportIntfClassName() {
        // Same resolution as the VO interface, keyed on whether a row interface is needed.
        boolean bRowExportNeeded = isExportRowInterfaceNeeded();
        if (bRowExportNeeded) { // only do this if the row export interface is required
            if (!bInitClassNames &&
                classNameResolver1(mRowExportIntfClassName,
                                   getPackageName() + "." + getDefaultRowExportIntfClassName(getApplication(),
                                                                                             getName())) ==
                null) {
                // If the name is not resolved...see if it's changed packages or if that is resolved
                checkLoadResolveClassNames();
            }

            if (mRowExportIntfClassName != null && mRowExportIntfClassName.length() >= 0) {
                return mRowExportIntfClassName;
            }
        }

        // In all other cases the package name would come from our package name
        return getExportIntfPackageName() + "." + getRowExportIntfClassName();
    }

    public String getRowExportIntfClassName() {
        boolean bRowExportNeeded = isExportRowInterfaceNeeded();
        if (bRowExportNeeded) { // only do this if the row export interface is required
            if (!bInitClassNames &&
                classNameResolver1(mRowExportIntfClassName,
                                   getPackageName() + "." + getDefaultRowExportIntfClassName(getApplication(),
                                                                                             getName())) ==
                null) {
                // If the name is not resolved...see if it's changed packages or if that is resolved
                checkLoadResolveClassNames();
            }

            if (mRowExportIntfClassName != null && mRowExportIntfClassName.length() >= 0) {
                return JboUtil.getNameFromClassName(mRowExportIntfClassName);
            }
        }

        // Fall back to the default name
        return getDefaultRowExportIntfClassName(getApplication(), getName());
    }

    public URL getRowExportIntfFileURL() {
        return getRowExportIntfFileURL(false);
    }

    public URL getRowExportIntfFileURL(boolean bClassOK) {
        return JboAppModule.doGetExportIntfFileURL(getApplication(), this.getFullRowExportIntfClassName(),
                                                   getSourcePathURL(), bClassOK);
    }

    public String getRowExportIntfSuperClassName() {
        return (String)getRowExportIntfSuperClassNames().get(0);
    }

    /**
     * Same walk as getVOExportIntfSuperClassNames, but an ancestor qualifies when it needs a row
     * interface, not when it exports methods.
     */
    public List getRowExportIntfSuperClassNames() {
        ArrayList list = new ArrayList();

        JboApplication app = getApplication();
        if (app != null) {
            JboView extendedVO = (JboView)getSuperObjectNoException(this);
            if (extendedVO != null) {
                if (extendedVO.isExportRowInterfaceNeeded()) {
                    // super instance exposes methods, so use it as superclass of this VO's row interface
                    list.add(extendedVO.getFullRowExportIntfClassName());
                    return list;
                } else {
                    // super instance does not expose any methods, so just keep walking up
                    // the inheritance chain until we can find something that does expose methods
                    return extendedVO.getRowExportIntfSuperClassNames();
                }
            }
        }
        list.add(JboBaseObject.getClassName(app, this.getFullRowExportIntfClassName(), null,
                                            VIEWROW_INTF_EXTENDS_KEY, JboBaseClasses.VIEW_RUNTIME_ROW_INTF.getName()));
        // reflect the current base interfaces
        list.addAll(mExportedRowInterfaceBases);
        return list;
    }

    public void createRowExportIntfFile() {
        loadRowExportClientMethods();
        // A row interface is written when there are client methods or the row interface is needed.
        // The condition is checked again after the deleted-attribute check, which may remove
        // export methods.
        if (hasRowExportClientMethods() || isExportRowInterfaceNeeded()) { // That means we really need to write this file
            checkDeletedAttributesForExportMethods();
            if (hasRowExportClientMethods() || isExportRowInterfaceNeeded()) {
                JboApplication theApp = getApplication(); // get our application
                Object myFile = getJavaUtil().createFile(this, theApp.getIdeProject(), getJboNode(),
                                                         getRowExportIntfFileURL());

                if (myFile != null) {
                    try {
                        getApplication().beginFileChanges(myFile);
                        try {
                            getJavaUtil().addFileWriteLock(myFile);
                            if (jotRowExportIntf == null) {
                                jotRowExportIntf = JboAppModule.initFileWithClass(theApp, this, myFile,
                                                                                  getRowExportIntfClassName(), null,
                                                                                  getExportIntfPackageName(),
                                                                                  true /* interface */);
                            }
                            getJavaUtil().getFileFromClass(jotRowExportIntf);

                            // Find the bases we need to include
                            JboFileUtil.removeClassInterface(jotRowExportIntf,
                                                             JboBaseClasses.VIEW_RUNTIME_ROW_INTF.getName());

                            for (Iterator superInterfaces =
                                 mDeletedExportedRowInterfaceBases.iterator(); superInterfaces.hasNext(); ) {
                                JboFileUtil.removeClassInterface(jotRowExportIntf, (String)superInterfaces.next());
                            }

                            for (Iterator superInterfaces = getRowExportIntfSuperClassNames().iterator();
                                 superInterfaces.hasNext(); ) {
                                String interfaceName = (String)superInterfaces.next();
                                JboFileUtil.guaranteeFileImport(getJavaUtil().getFileFromClass(jotRowExportIntf),
                                                                interfaceName);
                                JboFileUtil.guaranteeClassInterface(jotRowExportIntf, interfaceName, false);
                            }

                            // Add the client methods to the end of the interface.
                            ArrayList meths = (ArrayList)this.getRowExportedMethodsList().clone();
                            // copy all elements into destination
                            ArrayList clientMeths = this.getRowClientMethodsList();
                            for (int i = 0; i < clientMeths.size(); i++) {
                                meths.add(clientMeths.get(i));
                            }

                            // clone deleted Methods as well.
                            ArrayList deletedMeths = (ArrayList)this.getDeletedRowExportedMethodsList().clone();
                            // copy all elements into destination
                            for (int i = 0; i < deletedRowClientMethods.size(); i++) {
                                deletedMeths.add(deletedRowClientMethods.get(i));
                            }

                            JboAppModule.createExportIntfFile(theApp, jotRowExportIntf, meths, deletedMeths);
                            // The merged lists are temporary. The method list is only cleared,
                            // while the deleted list's entries are passed to JboUtil.closeObjects.
                            meths.clear();
                            JboUtil.closeObjects(deletedMeths);
                        } finally {
                            getJavaUtil().removeFileWriteLock(myFile);
                        }
                        // Unlike the VO path, the handle is kept and the return value is not
                        // stored.
                        JboAppModule.finishExportIntfFileCreate(theApp, myFile, jotRowExportIntf);
                    } catch (Throwable ex) {
                        myFile = JboBaseObject.doAbortFileChanges(getApplication(), myFile, ex);
                        jotRowExportIntf =
                                myFile != null ? SysIde.getJavaUtil().getClassFromFile(myFile, getFullRowExportIntfClassName()) :
                                null;
                    }
                }
            } else if (jotRowExportIntf != null) { // that means user removed all methods
                JboAppModule.deleteIntfAndClientFile(this, getRowExportIntfFileURL(), getClientRowFileURL());
                jotRowExportIntf = null;
            }
        } else if (jotRowExportIntf != null) { // that means user removed all methods
            JboAppModule.deleteIntfAndClientFile(this, getRowExportIntfFileURL(), getClientRowFileURL());
            jotRowExportIntf = null;
        }
    }

    protected void initRowExportIntfFile() {
        jotRowExportIntf = JboAppModule.initExportIntfFile(getApplication(), this, getRowExportIntfFileURL(),
                                                           getRowExportIntfClassName());
    }

    protected String getModelElementName() {
        return MNAME_query;
    }

    /**
     * Gets the default suffix used for all generated ViewObject names.
     * If no property has been set for &quot;oracle.jbo.ObjVOSuffix&quot;, this suffix defaults
     * to the empty string.
     * @return    String of value of default view name suffix.
     * @param app       The JboApplication used to lookup properties specific to an app.
     */
    public static String getDefaultNameSuffix(JboApplication app) {
        // An unset property gives the empty string, so the view name is used without a suffix.
        return JboFileUtil.getClassSuffix(app, "oracle.jbo.ObjVOSuffix", "");
    }

    /**
     * Gets the default suffix used for all generated ViewRow classes.
     * @return    String of value of default name suffix to be composed into ViewRow classname.
     */
    public static String getViewDefaultRowSuffix() {
        return "RowImpl";
    }

    /**
     * Gets the default suffix used for all generated ViewObject classes.
     * @return    String of value of default name suffix to be composed into ViewObject classname.
     */
    public static String getViewDefaultCollSuffix() {
        return "Impl";
    }

    /**
     * Gets the default suffix used for all generated ViewDefinition classes.
     * @return    String of value of default name suffix to be composed into ViewDefinition classname.
     */
    public static String getViewDefaultDefSuffix() {
        return "DefImpl";
    }

    /**
     * Get the default prefix to generate the SDO namespace, always ending with "/"
     */
    public static String getViewDefaultSDONSPrefix() {
        // The prefix comes from the property, or is "/" when unset. A missing trailing slash is
        // appended, so "ns" becomes "ns/". Callers can then append path segments directly.
        String prefix = JboUtil.getJboProperty(SDO_NAMESPACE_PREFIX_KEY, "/");
        if (prefix.endsWith("/")) {
            return prefix;
        }

        return prefix + "/";
    }

    /**
     * Get the default SDO class suffix
     */
    public static String getViewDefaultSDOSuffix() {
        return "SDO";
    }

    /**
     * Get the default SDO wrapper class suffix
     */
    public static String getViewDefaultSDOWrapperSuffix() {
        return "Result";
    }

    /**
     * Calculate the default SDO namespace based on the VO package name
     *
     * @param packageName the VO package name
     * @return Calculated default SDO namespace
     */
    public static String buildDefaultTargetNameSpace(String packageName) {
        String prefix = getViewDefaultSDONSPrefix();
        packageName = trimSDONSExclPkgs(packageName);
        // When the whole package is excluded, the namespace is the prefix alone. With prefix "/",
        // an excluded "com.acme" gives "/".
        if (packageName.isEmpty()) {
            return prefix;
        }

        StringBuffer sb = new StringBuffer(prefix);
        // Dots become path separators and a trailing "/" is added. With prefix "/" and "com.acme"
        // excluded, package "com.acme.hr.emp" yields "/hr/emp/".
        sb.append(packageName.replace('.', '/'));
        sb.append("/");
        return sb.toString();
    }

    /**
     * Trim the sdo namespace package name
     * If the package name starts with a package in the namespace exclude list, remove that package
     *
     * @param packageName the package name
     * @return the package name without the excluded package, empty if it matched exactly
     */
    private static String trimSDONSExclPkgs(String packageName) {
        List<String> sdoExclPkgList = getSDONSExclPkgs();
        // Only the first entry that matches at a boundary is removed. The remainder is not checked
        // against the list again.
        for (String sdoExclPkg : sdoExclPkgList) {
            if (packageName.startsWith(sdoExclPkg)) {
                int length = sdoExclPkg.length();
                // An exact match leaves nothing of the package name, so the caller falls back to
                // the bare prefix.
                if (packageName.length() == length)
                // subset package name exactly, namespace would be pure prefix
                {
                    return "";
                }

                // A match must end at a package boundary: with "com.acme" excluded, "com.acme.hr"
                // becomes "hr", while "com.acmex" fails this check and the loop goes on to shorter
                // entries.
                if (packageName.charAt(length) == '.') {
                    return packageName.substring(length + 1);
                }
            }
        }
        return packageName;
    }

    // exclude list sorted longest first, so the longest matching package is removed
    private static List<String> getSDONSExclPkgs() {
        // The list is built once, under the class lock, from the property and then cached. After a
        // property change, callers must call resetSDONSExclPkgsInternal for the new value to be
        // read.
        if (_sdoExclPkgList == null) {
            synchronized (JboView.class) {
                if (_sdoExclPkgList == null) {
                    String prop = JboUtil.getJboProperty(SDO_NAMESPACE_EXCLPKG_KEY, "");
                    String[] pkgs = prop.split(";");
                    // Sorting longest first lets trimSDONSExclPkgs strip the most specific
                    // excluded package. With "com" and "com.acme" both listed, "com.acme.hr"
                    // becomes "hr", not "acme.hr".
                    Arrays.sort(pkgs, new Comparator<String>() {

                        @Override
                        public int compare(String o1, String o2) {
                            return o2.length() - o1.length();
                        }
                    });
                    _sdoExclPkgList = new ArrayList<String>(pkgs.length);
                    for (String pkg : pkgs) {
                        // An unset property is split into a single empty string, and ";;" leaves
                        // empty entries. Both are dropped here, because an empty entry would match
                        // every package through startsWith.
                        if (pkg.length() > 0) {
                            _sdoExclPkgList.add(pkg);
                        }
                    }
                }
            }
        }
        return _sdoExclPkgList;
    }

    // reset the SDO namespace package name exclude list
    public static void resetSDONSExclPkgsInternal() {
        if (_sdoExclPkgList != null) {
            synchronized (JboView.class) {
                // Clearing the cache makes the next getSDONSExclPkgs call re-read the exclude
                // property and rebuild the sorted list.
                _sdoExclPkgList = null;
            }
        }
    }

    /**
     * Gets suffix for message bundle file.
     * @return String suffix to be composed into View message bundle filename.
     */
    public static String getViewDefaultMsgBundleSuffix() {
        // Composes to "RowImplMsgBundle".
        return getViewDefaultRowSuffix() + "MsgBundle";
    }

    /**
     * Gets suffix for client interface for ViewRows.
     * @return String suffix to be composed into ViewRow client interface classname.
     */
    public static String getViewDefaultRowExportIntfSuffix() {
        return "Row";
    }

    /**
     * Gets suffix for client interface for ViewObject.
     * @return String suffix to be composed into ViewObject interface classname.
     */
    public static String getViewDefaultCollExportIntfSuffix() {
        // An empty suffix adds nothing after the view name.
        return "";
    }

    /**
     * Gets suffix for client interface implementation for ViewRows.
     * @return String suffix to be composed into ViewRow client classname.
     */
    public static String getViewDefaultRowClientSuffix() {
        return "RowClient";
    }

    /**
     * Gets suffix for client interface implementation for ViewObject.
     * @return String suffix to be composed into ViewObject client classname.
     */
    public static String getViewDefaultCollClientSuffix() {
        return "Client";
    }

    /**
     * Gets the suffix used to create the name of the ViewRow class, from the property
     * "oracle.jbo.VORowSuffix", otherwise the default row suffix.
     *
     * @param app The JboApplication (not used for the lookup).
     * @return   String value to be composed after View name to ensure unique name of ViewRow class.
     */
    public static String getViewRowSuffix(JboApplication app) {
        return JboFileUtil.getClassSuffix(null, "oracle.jbo.VORowSuffix", getViewDefaultRowSuffix());
    }

    /**
     * Gets the suffix used to create the name of the ViewObject class, from the property
     * "oracle.jbo.VOCollSuffix", otherwise the default collection suffix.
     *
     * @param app The JboApplication (not used for the lookup).
     * @return   String value to be composed after View name to ensure unique name of ViewObject class.
     */
    public static String getViewCollSuffix(JboApplication app) {
        return JboFileUtil.getClassSuffix(null, "oracle.jbo.VOCollSuffix", getViewDefaultCollSuffix());
    }

    /**
     * Gets the suffix used to create the name of the ViewDef class, from the property
     * "oracle.jbo.VODefSuffix", otherwise the default definition suffix.
     *
     * @param app The JboApplication (not used for the lookup).
     * @return   String value to be composed after View name to ensure unique name of ViewDef class.
     */
    public static String getViewDefSuffix(JboApplication app) {
        return JboFileUtil.getClassSuffix(null, "oracle.jbo.VODefSuffix", getViewDefaultDefSuffix());
    }

    /**
     * Get the suffix used to create the name of the SDO class, from the property
     * "oracle.jbo.VOSdoSuffix", otherwise the default SDO suffix.
     *
     * @param app The JboApplication (not used for the lookup).
     * @return   String value to be composed after name to ensure unique name of SDO class.
     */
    public static String getViewSDOSuffix(JboApplication app) {
        return JboFileUtil.getClassSuffix(null, "oracle.jbo.VOSdoSuffix", getViewDefaultSDOSuffix());
    }

    /**
     * Get the suffix used to create the name of the SDO implementation class:
     * the SDO suffix followed by "Impl".
     *
     * @param app The JboApplication used to look up the SDO suffix.
     * @return   String value to be composed after name to ensure unique name of SDO Implementation class.
     */
    public static String getViewSDOImplSuffix(JboApplication app) {
        // A property override of the SDO suffix carries over, so "X" gives "XImpl".
        return getViewSDOSuffix(app) + "Impl";
    }


    /**
     * Get the SDO wrapper class suffix
     */
    public static String getViewSDOWrapperSuffix() {
        return getViewDefaultSDOWrapperSuffix();
    }

    /**
     * Gets the suffix used to create the name of the ViewObject message bundle class, from the property
     * "oracle.jbo.VoMsgSuffix", otherwise the default message bundle suffix.
     *
     * @param app The JboApplication (not used for the lookup).
     * @return   String value to be composed after View name to ensure unique name of message bundle class.
     */
    public static String getViewMsgBundleSuffix(JboApplication app) {
        return JboFileUtil.getClassSuffix(null, "oracle.jbo.VoMsgSuffix", getViewDefaultMsgBundleSuffix());
    }

    /**
     * Gets the suffix used to create the name of the ViewRow interface class, from the property
     * "oracle.jbo.VORowIntfSuffix", otherwise the default row interface suffix.
     *
     * @param app The JboApplication (not used for the lookup).
     * @return   String value to be composed after View name to ensure unique name of ViewRow interface class.
     */
    public static String getViewRowExportIntfSuffix(JboApplication app) {
        return JboFileUtil.getClassSuffix(null, "oracle.jbo.VORowIntfSuffix",
                                          getViewDefaultRowExportIntfSuffix());
    }

    /**
     * Gets the suffix used to create the name of the ViewObject interface class, from the property
     * "oracle.jbo.VOCOLLIntfSuffix", otherwise the default collection interface suffix.
     *
     * @param app The JboApplication (not used for the lookup).
     * @return   String value to be composed after View name to ensure unique name of ViewObject interface class.
     */
    public static String getViewCollExportIntfSuffix(JboApplication app) {
        return JboFileUtil.getClassSuffix(null, "oracle.jbo.VOCOLLIntfSuffix",
                                          getViewDefaultCollExportIntfSuffix());
    }

    /**
     * Get the suffix used to create the name of the ViewRow client class, from the property
     * "oracle.jbo.VORowClientSuffix", otherwise "RowClient".
     *
     * @param app The JboApplication (not used for the lookup).
     * @return   String value to be composed after name to ensure unique name of client ViewRow class.
     */
    public static String getViewRowClientSuffix(JboApplication app) {
        return JboFileUtil.getClassSuffix(null, "oracle.jbo.VORowClientSuffix", getViewDefaultRowClientSuffix());
    }

    /**
     * Get the suffix used to create the name of the ViewObject client class, from the property
     * "oracle.jbo.VOCollClientSuffix", otherwise "Client".
     *
     * @param app The JboApplication (not used for the lookup).
     * @return   String value to be composed after name to ensure unique name of client ViewObject class.
     */
    public static String getViewCollClientSuffix(JboApplication app) {
        return JboFileUtil.getClassSuffix(null, "oracle.jbo.VOCollClientSuffix", getViewDefaultCollClientSuffix());
    }

    /**
     * Gets the name of the ViewRow class: the view name followed by the row suffix.
     *
     * @param name The view name.
     * @return   String The name of a ViewRow class, eg. P_Dept becomes P_DeptRowImpl.
     */
    public static String getViewClassName(JboApplication app, String name) {
        return name + getViewRowSuffix(app);
    }

    /**
     * Gets the name of the ViewObject class: the view name followed by the collection suffix.
     *
     * @param name The view name.
     * @return   String The name of a ViewObject class, eg. P_Dept becomes P_DeptImpl.
     */
    public static String getViewCollClassName(JboApplication app, String name) {
        return name + getViewCollSuffix(app);
    }

    /**
     * Gets the name of the ViewDef class: the view name followed by the definition suffix.
     *
     * @param name The view name.
     * @return   String The name of a ViewDef class, eg. P_Dept becomes P_DeptDefImpl.
     */
    public static String getViewDefClassName(JboApplication app, String name) {
        return name + getViewDefSuffix(app);
    }
  
  
    /**
     * Return java view sdo class name for JBO sdo class name
     */
  public static String getViewSDOClassName(JboApplication app, String name)
  {
    // if default suffix is used, strip it.
    String suffix = getDefaultNameSuffix(null);
    // The default suffix is stripped only when the name actually ends with it. For example, "XS"
    // with default suffix "S" becomes "X", and then the SDO suffix is appended.
    if ((suffix != null) && name.endsWith(suffix))
      name = name.substring(0, name.length()-suffix.length());

    return name + getViewSDOSuffix(app);
 }
 
    /**
      * Return java view msgBundle class name for JBO msgBundle class name
      */
  public static String getViewMsgBundleClassName(JboApplication app, String name)
  {
      // simple append of the suffix
    return name + getViewMsgBundleSuffix(app);
  }

    public static String getDefaultRowExportIntfClassName(JboApplication app, String name)
   {
   return name + getViewRowExportIntfSuffix(app);
   }

   public static String getDefaultVOExportIntfClassName(JboApplication app, String name)
   {
   return name + getViewCollExportIntfSuffix(app);
   }

   public static String getClientVOClassName(JboApplication app, String name)
   {
   return name + getViewCollClientSuffix(app);
   }

   public static String getClientRowClassName(JboApplication app, String name)
   {
   return name + getViewRowClientSuffix(app);
   }

    public String getVOSuperClassName()
    {
      // The extension chain is only consulted when an application is set.
      if (getApplication() != null)
      {
        // The superclass is the nearest VO up the extension chain that generates a collection
        // class. Non-generating VOs are skipped by recursing upward.
        JboView extendedVO = (JboView)getSuperObjectNoException(this);
        if (extendedVO!=null)
        {
          if (extendedVO.isCollClassGenerated())
            return extendedVO.getFullCollClassName();
          else
            return extendedVO.getVOSuperClassName();
        }
      }
      if (isProgrammatic())
        return getDefaultProgrammaticCollSuperClassName();
      else
        return getDefaultCollSuperClassName();
    }
    protected String getDefaultCollSuperClassName()
    {
        // A pluggable data source always uses the default runtime class, and the saved superclass
        // name and the extends key are ignored.
        if (isPluggableDataSource())
          return getDefaultCollRuntimeClass().getName();
        else
          return JboBaseObject.getClassName(getApplication(), isCollClassGenerated() ? getFullCollClassName() : null ,
                                            mCollSuperClassName, getDefaultCollRuntimeClassKey(), getDefaultCollRuntimeClass().getName());
    }
   /**
     * Return the collection name
     */
    public String getVOClassName()
    {
      // The derived default name is used when no collection class is generated or no name has been
      // saved.
      if (!isCollClassGenerated() ||  mCollClassName == null)
        return getViewCollClassName(getApplication(), getName());
      else
        return JboUtil.getNameFromClassName(mCollClassName);
    }

    public String getRowSuperClassName(boolean bRecalc)
    {
      if (getApplication() != null)
      {
        JboView extendedVO = (JboView)getSuperObjectNoException(this);
        if (extendedVO!=null)
        {
          if ( extendedVO.isClassGenerated())
            return  extendedVO.getFullClassName();
          else
            return  extendedVO.getSuperClassName();
        }
      }
      if (isProgrammatic())
        return getDefaultProgrammaticRowSuperClassName();
      else
        return super.getRowSuperClassName(bRecalc);
    }

    protected String getDefaultSuperClassName()
    {
  
        return JboBaseObject.getClassName(getApplication(), isClassGenerated() ? getFullClassName() : null,
                                          mSuperClassName, VIEWROW_EXTENDS_KEY, JboBaseClasses.ViewRowBase);
    }

    protected String getDefaultProgrammaticRowSuperClassName()
    {
        return JboBaseObject.getClassName(getApplication(), isClassGenerated() ? getFullClassName() : null ,
                                        mSuperClassName, PROG_VIEWROW_EXTENDS_KEY, DEFAULT_PROGRAMMATIC_ROW_CLASS);
    }
    /**
      * Return the RowClass name
     */
    public String getRowClassName()
    {
      if (!isClassGenerated() ||  mRowClassName == null)
        return getViewClassName(getApplication(), getName());

        else
        return JboUtil.getNameFromClassName(mRowClassName);

    }

   public String getFullClassName()
   {
    if (isClassGenerated()){
      // Before class names are initialized, the saved name is checked against the name derived
      // from the package and view name. A null result triggers full resolution of all class names.
      if (!bInitClassNames){
        // verify that the class hasn't been renamed by the user.
        String s = classNameResolver1(mRowClassName, getPackageName()+"."+getViewClassName(getApplication(), getName()));
        if (s == null)
        {
          checkLoadResolveClassNames();
        }               
      }      
      // Only a dot after the first character marks a fully qualified name. A short name, or one
      // starting with a dot, falls through to the superclass result.
      if (mRowClassName != null && mRowClassName.indexOf('.')>0 ) // a dot means mRowClassName holds a full class name
        return  mRowClassName;
    }

    return super.getFullClassName();
  }

  public String getFullClassNameInternal()
  {
    // Order of preference: the generated class name, then the saved row class name, then the row
    // superclass name.
    if (isClassGenerated()) return getFullClassName();
    if (mRowClassName != null) return  mRowClassName;
    return getRowSuperClassName();
  }
    
   public String getCollClassName()
   {
       return getVOClassName();
   }

     public String getFullCollClassName()
   {
     if (isCollClassGenerated()){
       if (!bInitClassNames){
         // verify that the class hasn't been renamed by the user.
         String s = classNameResolver1(mCollClassName, getPackageName()+"."+getViewCollClassName(getApplication(), getName()));
         if (s == null)
         {
           checkLoadResolveClassNames();
         }    
       }      
       if (mCollClassName != null && mCollClassName.indexOf('.')>0 )
         return  mCollClassName;
     }
     return getPackageName()+"."+getCollClassName();
   }
    
    public String getCollSuperClassName(boolean bRecalc)
    {
      return getVOSuperClassName();
    }


    
    public String getDefClassName()
    {
      if (isDefClassGenerated()){
        if (!bInitClassNames){
          // verify that the class hasn't been renamed by the user.
          String s = classNameResolver1(mDefClassName, getPackageName()+"."+getViewDefClassName(getApplication(), getName()));
          if (s == null)
          {
            checkLoadResolveClassNames();
          }
        }
        // A saved definition class name is reduced to its short name.
        if (mDefClassName != null)
          return  JboUtil.getNameFromClassName(mDefClassName);
      }
      return  getViewDefClassName(getApplication(), getName());
    }
    
   public String getFullDefClassName()
   {
     if (isDefClassGenerated()){
       if (!bInitClassNames){
         // verify that the class hasn't been renamed by the user.
         String s = classNameResolver1(mDefClassName, getPackageName()+"."+getViewDefClassName(getApplication(), getName()));
         if (s == null)
         {
           checkLoadResolveClassNames();
         }    
       }      
       if (mDefClassName != null && mDefClassName.indexOf('.')>0)
         return  mDefClassName;
     }
     return getPackageName()+"."+getDefClassName();
   }

   public String getDefSuperClassName(boolean bRecalc)
    {
      // Unlike the VO and row variants, a true bRecalc walks the extension chain even without an
      // application.
      if (bRecalc || getApplication() != null)
      {
        JboView extendedVo = (JboView)getSuperObjectNoException(this);
        if (extendedVo != null)
        {
          if (extendedVo.isDefClassGenerated()) 
            return extendedVo.getFullDefClassName();
          else
            return extendedVo.getDefSuperClassName(bRecalc);
        }
      }
      
      return JboBaseObject.getClassName(getApplication(), isDefClassGenerated() ? getFullDefClassName() : null,
                                        mDefSuperClassName,VIEWDEF_EXTENDS_KEY, JboBaseClasses.VIEW_RUNTIME_DEF.getName());
    }

   public String getDefSuperClassName() { return getDefSuperClassName(true); }

   /**
    * Returns the saved msgBundle class name.
    */
  public String getSavedMsgBundleClassName(){
    if (isMsgBundleClassGenerated() && !bInitClassNames) {
      // verify that the class hasn't been renamed by the user.
      String s = classNameResolver1(mMsgBundleClassName, getPackageName()+"."+getViewMsgBundleClassName(getApplication(), getName()));
      if (s == null)
      {
        checkLoadResolveClassNames();
      }
    }
    return super.getSavedMsgBundleClassName();
  }
  
  public String getMsgBundleClassName(){
    if (isMsgBundleClassGenerated() && !bInitClassNames) {
      // verify that the class hasn't been renamed by the user.
      String s = classNameResolver1(mMsgBundleClassName, getPackageName()+"."+getViewMsgBundleClassName(getApplication(), getName()));
      if (s == null)
      {
        checkLoadResolveClassNames();
      }
    }
    return super.getMsgBundleClassName();
  }
  
  public String getFullMsgBundleClassName(){
    if (isMsgBundleClassGenerated() && !bInitClassNames) {
      // verify that the class hasn't been renamed by the user.
      String s = classNameResolver1(mMsgBundleClassName, getPackageName()+"."+getViewMsgBundleClassName(getApplication(), getName()));
      if (s == null)
      {
        checkLoadResolveClassNames();
      }
    }
    return super.getFullMsgBundleClassName();
  }

   public String getMsgBundleSuperClassName(boolean bRecalc)
    {
      if (bRecalc || getApplication() != null)
      {
        JboView extended = (JboView)getSuperObjectNoException(this);  
        // With no extended VO, the base runtime message bundle class is the superclass.
        if (extended == null)
          return JboBaseClasses.VIEW_RUNTIME_MSGBUNDLE.getName();
        else
        {
          if (extended.isMsgBundleClassGenerated()) 
            return extended.getFullMsgBundleClassName();
          else
            return extended.getMsgBundleSuperClassName(bRecalc);
        }
      
      }
      return JboBaseClasses.VIEW_RUNTIME_MSGBUNDLE.getName();
    }

   /**
    * SDO generation alone is enough for the view to have Java files.
    */
   public boolean hasJavaFiles() {   return  super.hasJavaFiles() || isSDOGenerated(); }


    /* return true if the passed string conflicts with no existing child,
     * variable or view criteria name
     */
    public boolean isUniqueChildName(String baseName)
    {
      // A child name must be unused among children, variables and view criteria.
      if ( super.isUniqueChildName(baseName)
               && JboVariableHelper.isUniqueVariableName(this, baseName, false) 
               && JboUtil.isUniqueName(mCriteria, baseName, null))
        return true;
      return false;
    }

    // Validates a child name, optionally also against the getters of the collection super class.
    public boolean isValidUniqueChildName(String baseName, boolean bCheckCollSuperClass)
    {
      // With the superclass check enabled, names that would collide with a getter on the default
      // collection superclass are also rejected.
      if (!bCheckCollSuperClass) return super.isValidUniqueChildName(baseName);
      String superClassName = getDefaultCollSuperClassName();
      return isUniqueChildName(baseName) && isValidName(baseName, false,true,false,true) && 
        !hasJavaGetter(superClassName, baseName) && JboNameUtil.isNameValid(baseName);
    }

    public boolean isPDefViewObject()
    {
      return false;
    }

  public boolean isUniqueLinkAccessorName(String name, boolean bFullName)
  {
      // Link accessors must be loaded before masterLinks and detailLinks are scanned, or the lists
      // may be incomplete.
      checkLoadResolveLinkAccessors();
      
      // For master links the destination end names the accessor, and for detail links the source
      // end does. The comparison ignores case, and entries that are not view links are skipped.
      for (int i=0; i<masterLinks.size(); i++)
      {
        JboNamedObject object = (JboNamedObject)masterLinks.get(i);
        if (object instanceof JboViewLink)
        {
          JboViewLinkEnd end = ((JboViewLink)object).getDstEnd();
          if (!bFullName && name.equalsIgnoreCase(end.getFinderName()))
            return false;
          if (bFullName && name.equalsIgnoreCase(end.getFullName()))
            return false;
        }
      }
      
      for (int i=0; i<detailLinks.size(); i++)
      {
        JboNamedObject object = (JboNamedObject)detailLinks.get(i);
        if (object instanceof JboViewLink)
        {
          // the source end must be VO
          JboViewLinkEnd end = ((JboViewLink)object).getSrcEnd();
          if (!bFullName && name.equalsIgnoreCase(end.getFinderName()))
             return false;
          if (bFullName && name.equalsIgnoreCase(end.getFullName()))
             return false;
        }
      }
      
      return true;
  }
  
    //Utility method to know if the accessor is used by an attribute that has a LOV
    public boolean isAccessorUsed(JboViewAccessor accessor)
    {
      // An accessor counts as used only if some LOV lists it by its exact name and some attribute
      // of this view references that LOV. With no LOVs, the answer is false.
      JboAttribute[] attributes = attrs.getAttributes();   
   
      String accName = accessor.getName();
      if ( mListValues != null )
      {
       for (int i=0; i<mListValues.size(); i++)
       {
        JboListValue listVOValue = (JboListValue)mListValues.get(i);
        if (accName.equals(listVOValue.getListVOName()) )
         for (int j=0; j<attributes.length; j++) 
         {
            if (listVOValue.getName().equals(attributes[j].getLOVName()) )
         { 
                return true;
         } 
        }
      }
    }
      
   return false; 
  }
  
   /**
    * Updates the List Of Values (LOV) definitions by renaming 
    * the views accessors to newName.
    * @param oldName old accessor name to replace from LOV definitions.
    * @param newName new accessor name to set to LOV definitions.
    * @see oracle.jbo.dt.objects.JboListValue
    */
   public void renameAccessor(String oldName, String newName)
   {
    //update LOV definitions
    if (mListValues != null)
    {
     for (int i = 0; i < mListValues.size(); i++)
     {
      JboListValue listVOValue = (JboListValue) mListValues.get(i);
      // The comparison is case-sensitive, so accessor names differing only in case are not
      // renamed.
      if (oldName.equals(listVOValue.getListVOName()))
      {
       listVOValue.setListVOName(newName);
      }
     }
    }
   }


   public boolean renameVAEntityUsage(String oldEOUsage, String newEOUsage)
   {
    boolean modified = false;
    //update static LOV definitions
    if (mListValues != null)
    {
     for (int i = 0; i < mListValues.size(); i++)
     {
      JboListValue listVOValue = (JboListValue) mListValues.get(i);
      String listVOName = listVOValue.getListVOName();
      
      // Update listvoName only if its a dynamic LOV
      // i.e has a dot in listVOName, that would be bec it points to a attribute in an EO.
      int separator = listVOName.indexOf(".");
      if(separator > 0 && oldEOUsage.equals(listVOName.substring(0,separator)))
      {
        listVOValue.setListVOName(newEOUsage +listVOName.substring(separator));
        modified = true;
      }
     }
    }
    
    return modified;
  }

  public int getBindingStyle()
  {
    // A value of -1 means the style has not been determined yet. If the lookup fails, it stays -1,
    // is returned as such, and is retried on the next call.
    if ( m_bindingStyle == -1 )
    {
      try
      {
        // A connection is obtained first, because the SQL builder is read from the application
        // after that.
        getApplication().getConnection();
        m_bindingStyle = getApplication().getSQLBuilder().getDefaultBindingStyle();
      }
      catch (Exception ex)
      {
        Diagnostic.println("JboEntity couldn't get bindingstyle: defaulting..." + ex.getMessage());
      }
    }
    
    return m_bindingStyle;
  }
  
  public static String getBindingStyleDisplayValue(String bindingStyle)
  {
    // Any value other than the two matched strings, including null, gets the third display string.
    if ("Oracle".equals(bindingStyle))
    {
      return JbuUtil.stripMnemonic(Res.getString(292));
    }
    else if ("OracleName".equals(bindingStyle))
    {
      return JbuUtil.stripMnemonic(Res.getString(294));
    }
    else
    {
      return JbuUtil.stripMnemonic(Res.getString(293));
    }
  }
  
  public void setBindingStyle( int style )
  {
    // Listeners are notified only on an actual change, with the before-notification sent ahead of
    // the assignment and the after-notification sent after it.
    if (m_bindingStyle != style)
    {
      notifyBeforeSet("BindingStyle");
      m_bindingStyle = style;
      notifyAfterSetProperty("BindingStyle");
    }
  }

  /**
   * This may return null, because mViewKeys starts as null.
   */
  public ArrayList getAltKeys(){return mViewKeys;}
  
  public JboNamedObject findContainedObjectByName(String name)
  {
    JboNamedObject obj = null;
    
      //first check if there is a variable with this name.
    if (obj == null) {      
      Variable v = findVariableByName(name);
      // Only bind variables are found here. An existing JboVariableHelper is preferred, and
      // otherwise a new, unregistered wrapper is returned.
      if (v!=null && JboVariableHelper.isBindVariable(v)) {
        obj = findJboVariableByName(name);
        if (obj == null)
          obj = new JboVariableHelper(v);
      }
    }
    
    // check if there is a usage with this alias
    if (obj == null) {
          // The lookup order is variable, then entity usage alias, then the superclass lookup.
          // Null usage entries are skipped.
          for(int i=0;i<usages.size() && obj == null; i++) {
            JboEntityUsage t = (JboEntityUsage)usages.get(i);

            String entityAlias= t!=null?t.getEntityAlias(): null;

            if ((entityAlias!=null) && entityAlias.equals(name)) {
                obj = t;
                    break;
            }
       }
    }
    
    if (null == obj)
      obj = super.findContainedObjectByName(name);
    
    return obj;
  }

  public Variable findVariableByName(String varName) {
    VariableManager varMgr = getVariableManager();
    if (varMgr !=null) {
      Variable v = null;
      try {
        v = varMgr.findVariable(varName);
      } catch (Exception e) {}      
      if (v!=null)
        return v;
    }
    return null;
  }

  public JboVariableHelper findJboVariableByName(String varName) {
     JboVariableManager varMgr = getVariableManager();
      if (varMgr != null) {
        ArrayList list = (ArrayList)varMgr.getJboVariables(); 
        JboNamedObject found = findNamedObjectInList(list, varName);
        return (JboVariableHelper)found;
      }
      return null;
   }

  public JboViewAttr findViewAttrByLOVName(String lovName) {
    JboViewAttr attr = null;
    // Look in the current JboView for the attribute
    for (int j = 0; j < attrs.size(); j++) {
      JboViewAttr qa = (JboViewAttr)attrs.get(j);
      if (lovName.equals(qa.getLOVName()))
        return qa;
    }
    // Look for the attribute in the super JboView
    JboView extendedVo = (JboView)getSuperObjectNoException(this);
    if (extendedVo!=null) {
      attr = extendedVo.findViewAttrByLOVName(lovName);
    }
    return attr;
  }
      
  protected JboViewAttr findViewAttrForEntityAttr(JboAttribute eAttr) {
    JboViewAttr attr = null;
    // Look in the current JboView for the attribute
    for (int j = 0; j < attrs.size(); j++) {
      JboViewAttr qa = (JboViewAttr)attrs.get(j);
      if (eAttr.equals(qa.getEntityAttr()))
        return qa;
    }
    // Look for the attribute in the super JboView
    JboView extendedVo = (JboView)getSuperObjectNoException(this);
    if (extendedVo!=null) {
      attr = extendedVo.findViewAttrForEntityAttr(eAttr);
    }
    return attr;
  }

  /* Returns the primary JboEntity for this view, the entity of its first usage. */
  public JboEntity getPrimaryEntity(){
    try {
      // The first entity usage defines the primary entity. An empty list, a null entry or any
      // exception yields null.
      if (usages.size() <= 0) return null;
      JboEntityUsage usg = (JboEntityUsage)usages.get(0);
      if (usg == null) return null;
      return usg.getEntity();
    }catch (Exception e) {}
    return null;
  }
  
  public void addVOExportedMethod(JboMethod methObject)
  {
    ArrayList voExportedMeths = getVOExportedMethodsList();
    if (!JboMethod.hasMethodInMethodsList(methObject, voExportedMeths))
    {
      methObject.setObjectOwner(this);
      voExportedMeths.add(methObject);
      bVOExportedMethods = true;
      // A size of 1 means the list has just gone from empty to non-empty, so the generated Java
      // must be marked dirty.
      if (voExportedMeths.size() == 1)
        setJavaDirty(false, true, false, false);
      bJavaVOClientDirty = true;
    }
  }
  
  public void removeVOExportedMethod(JboMethod methObject)
  {
    ArrayList voExportedMeths = getVOExportedMethodsList();
    if (JboMethod.hasMethodInMethodsList(methObject, voExportedMeths))
    {
      voExportedMeths.remove(methObject);
      getDeletedVOExportedMethodsList().add(methObject);
      // Removing the last method empties the list, which again changes which Java files are
      // needed.
      if (voExportedMeths.size() == 0)
        setJavaDirty(false, true, false, false);
      bJavaVOClientDirty = true;
    }
  }

  public ArrayList getVOExportedMethodsList()
  {
    // Exported methods are loaded lazily on first access and then served from memory.
    if (!bVOExportLoaded && hasVOExportedMethods())
      loadVOExportedMethods();
    return getVOExportedMethodsListNoLoad();
  }
  
  // return all extended VOexported listmethods including the current
  public ArrayList getExtendedVOExportedMethodsListNoLoad()
  {
    JboView extendedVO = (JboView)getSuperObjectNoException(this);
    if (extendedVO!=null)
    {
      // Methods from the whole extension chain are merged with this view's own methods without
      // triggering a load.
      ArrayList superMeths = extendedVO.getExtendedVOExportedMethodsListNoLoad();
      ArrayList meths =  getVOExportedMethodsListNoLoad();
      
      return JboAppModule.getExtendedMethodsList(superMeths, meths);
    }
    else return getVOExportedMethodsListNoLoad();
  }
  
  public ArrayList getVOExportedMethodsListNoLoad()
  {
    return mVOClientInterface.getMethodsList();
  }
  
  public ArrayList getDeletedVOExportedMethodsList()
  {
    return mVOClientInterface.getDeletedMethodsList();
  }
  
  // return all extended VOexported listmethods including the current
  public ArrayList getExtendedVOExportedMethodsList()
  {
    JboView extendedVO = (JboView)getSuperObjectNoException(this);
    if (extendedVO!=null)
    {
      // This variant loads the exported methods of each VO in the chain as it walks upward.
      ArrayList superMeths =extendedVO.getExtendedVOExportedMethodsList();
      ArrayList meths =  getVOExportedMethodsList();
                                
      return JboAppModule.getExtendedMethodsList(superMeths, meths);
    }
    else return getVOExportedMethodsList();
  }          
  
  public void setVOExportedMethodsList(ArrayList methods)
  {
    ArrayList voExportedMeths = getVOExportedMethodsList();
    int oldSize = voExportedMeths.size();
    // Methods missing from the new list are moved to the deleted list before the old list is
    // cleared, so the removal can still be acted on later.
    for (int i = 0; i < voExportedMeths.size(); i++)
    {
      JboMethod method = (JboMethod)voExportedMeths.get(i);
      if (!JboMethod.hasMethodInMethodsList(method, methods))
        getDeletedVOExportedMethodsList().add(method);
    }
    voExportedMeths.clear();
    // The caller's list is shallow-cloned, so later changes to that list object do not alter the
    // stored methods, but the JboMethod elements are shared.
    voExportedMeths = (ArrayList)methods.clone();
    bVOExportedMethods = voExportedMeths.size() > 0;
    bVOExportLoaded = true;
    mVOClientInterface.setMethodsList(voExportedMeths);
    if (JboMethod.JEDI_UNIQUE_METHOD_NAMES)
      mVOClientInterface.checkMethodNameUniqueness(true);
    bJavaVOClientDirty = true;
    int newSize = methods.size();
    // mark dirty all associated files so they are regenerated
    if (oldSize!=newSize && (oldSize==0 || newSize==0))
      setJavaDirty(false, true, false, false);
    for (int i = 0; i < methods.size(); i++)
    {
      JboMethod method = (JboMethod)methods.get(i);
      method.setObjectOwner(this);
    }
  }
  
  protected void loadVOExportedMethods()
  {
    // Methods are loaded at most once, only when the flag says exported methods exist, and never
    // for archive files.
    if (bVOExportedMethods && !bVOExportLoaded && !isArchiveFile())
    {
      ArrayList voExportedMeths = null;
      // Refresh failures are ignored, and loading continues with whatever jotVOExportIntf holds
      // afterwards.
      try
      {
        refreshJotCollFile();
        refreshVOExportIntfClass();
      }
      catch (Throwable e){}
     
      // If no export interface was parsed, loading starts from a copy of the in-memory methods.
      // Otherwise it starts empty, and the parsed methods are imported as new ones.
      if (jotVOExportIntf == null)
      {
      // start from a copy of the existing methods
        voExportedMeths = (ArrayList)getVOExportedMethodsListNoLoad().clone();
      }
      else
      {
      // Otherwise the jot methods are imported as new ones
        voExportedMeths = new ArrayList();
      }
      JboAppModule.doLoadExportedMethods(getApplication(), this, jotCollClass, jotVOExportIntf, 
        getFullCollClassName(), getFullVOExportIntfClassName(), voExportedMeths);
      // The loaded list is synchronized with the existing client interface before it replaces the
      // stored list.
      mVOClientInterface.syncMethodsList(voExportedMeths);
      mVOClientInterface.setMethodsList(voExportedMeths);
      bVOExportLoaded = true;
    }
  }
  
  // This function returns true if there are exported methods for the VO
  public boolean  hasVOExportedMethods() 
  {
    // Before loading, the flag alone reports exported methods. After loading, only the actual list
    // size counts.
    return (isCollClassGenerated() && bVOExportedMethods && !bVOExportLoaded )
                   || getVOExportedMethodsListNoLoad().size() > 0 ;
    
  }
  
     public boolean hasRowExportedMethods()
    {
        return (isClassGenerated() && bRowExportClientMethods && !bRowExportClientLoaded)
        || getRowExportedMethodsListNoLoad().size() > 0;
    }
    
    public boolean hasRowClientMethods() 
    {
        return (isClassGenerated() && bRowExportClientMethods && !bRowExportClientLoaded)
        ||rowClientMethods.size() > 0;
    
    }
    public boolean hasRowExportClientMethods()
    {
        return hasRowClientMethods() || hasRowExportedMethods();
    }
    
   public boolean isExportInterfaceNeeded()
   {
     // An export interface is needed even without methods when exported interface bases are
     // configured.
     return hasVOExportedMethods() || mExportedInterfaceBases.size() > 0;
   }
   public boolean isExportRowInterfaceNeeded()
   {
     return hasRowExportClientMethods() || mExportedRowInterfaceBases.size() > 0;
   }
   public void addRowExportedMethod(JboMethod methObject)
   {
        ArrayList rowExportedMeths = getRowExportedMethodsList();
        if (!JboMethod.hasMethodInMethodsList(methObject, rowExportedMeths))
        {
            methObject.setObjectOwner(this);
            rowExportedMeths.add(methObject);
            bRowExportClientMethods = true;
            // The row list is marked loaded here as well, so hasRowExportedMethods then depends
            // only on the list size.
            bRowExportClientLoaded = true;
            // The first row method makes the row-side Java dirty, through the first flag rather
            // than the second.
            if (rowExportedMeths.size() == 1)
                setJavaDirty(true, false, false, false);
            bJavaRowClientDirty = true;
        }
   }
    
    /**
     * Does nothing unless the method is in the list. A removed method is kept in the deleted list,
     * and the Java side is marked dirty only when the exported list becomes empty.
     */
    public void removeRowExportedMethod(JboMethod methObject)
    {
      ArrayList rowExportedMeths = getRowExportedMethodsList();
      if (JboMethod.hasMethodInMethodsList(methObject, rowExportedMeths))
      {
        rowExportedMeths.remove(methObject);
        getDeletedRowExportedMethodsList().add(methObject);
        
        bRowExportClientMethods = (rowExportedMeths.size() > 0) || (rowClientMethods.size() > 0);
        bRowExportClientLoaded = true;
        if (rowExportedMeths.size() == 0)
          setJavaDirty(true, false, false, false);
        bJavaRowClientDirty = true;
      }
    }   
 
    /**
     * Loads lazily, the first time methods are known to exist and have not been loaded yet.
     */
    public ArrayList getRowExportedMethodsList()
    {
      if (!bRowExportClientLoaded && hasRowExportClientMethods())
        loadRowExportClientMethods();
      return getRowExportedMethodsListNoLoad();
    }
    
    /**
     * Returns the list of client interface exposed methods, combined with
     * the methods exposed by the super objects.
     **/       
    public ArrayList getExtendedRowExportedMethodsListNoLoad()
    {
      // Walks the super-view chain without triggering a load, so it only sees methods already in
      // memory at each level.
      JboView extendedVO = (JboView)getSuperObjectNoException((JboView)this);
      if (extendedVO != null)
      {
        ArrayList superMeths = extendedVO.getExtendedRowExportedMethodsListNoLoad();
        ArrayList meths = getRowExportedMethodsListNoLoad();
        return JboAppModule.getExtendedMethodsList(superMeths, meths);
      }
      else
      {
        return getRowExportedMethodsListNoLoad();
      }    
    }
    
    protected ArrayList getRowExportedMethodsListNoLoad()
    {
      return mRowClientInterface.getMethodsList();
    }
    
    public ArrayList getDeletedRowExportedMethodsList()
    {
      return mRowClientInterface.getDeletedMethodsList();
    }
    
    public ArrayList getExtendedRowExportedMethodsList()
    {
      JboView extendedVO = (JboView)getSuperObjectNoException((JboView)this);
      if (extendedVO != null)
      {
        ArrayList superMeths = extendedVO.getExtendedRowExportedMethodsList();
        ArrayList meths = getRowExportedMethodsList();
        return JboAppModule.getExtendedMethodsList(superMeths, meths);
      }
      else
      {
        return getRowExportedMethodsList();
      }
    }
      
    public void setRowExportedMethodsList(ArrayList methods)
    {
      // Fetched through the loading getter so the deleted-method diff below compares against the
      // loaded list, not an unloaded empty one.
      ArrayList rowExportedMeths = getRowExportedMethodsList();
      // Add deleted methods
      for (int i = 0; i < rowExportedMeths.size(); i++)
      {
        JboMethod method = (JboMethod)rowExportedMeths.get(i);
        if (!JboMethod.hasMethodInMethodsList(method, methods))
          getDeletedRowExportedMethodsList().add(method);
      }

      // This clears the list object returned by earlier get calls, so a caller still holding that
      // reference sees it emptied.
      rowExportedMeths.clear();
      // A shallow copy, so later changes to the caller's list do not alter this view. The
      // JboMethod elements themselves are shared.
      rowExportedMeths = (ArrayList)methods.clone();
      mRowClientInterface.setMethodsList(rowExportedMeths);
      setJavaDirty(true, false, false, false);
      if (JboMethod.JEDI_UNIQUE_METHOD_NAMES)
        mRowClientInterface.checkMethodNameUniqueness(true);

      bRowExportClientMethods = (rowExportedMeths.size() > 0) || (rowClientMethods.size() > 0);
      bRowExportClientLoaded = true;
      bJavaRowClientDirty = true;

      // Ownership is set on the caller's elements. These are the same objects held in the copy.
      for (int i = 0; i < methods.size(); i++)
      {
        JboMethod method = (JboMethod)methods.get(i);
        method.setObjectOwner(this);
      }
    }
    
    // Check for method signatures like  :  XXX getYYY() or setYYY(AAA)
    public boolean isAttributeMethod(Object method)
    {
      // Only an accessor whose property name matches one of this view's attributes counts. An
      // accessor for any other name returns false.
      if (isAccessorSignature(method, false))
      {
        // isAccessorSignature only checks signatures.
        String methName = getJavaUtil().getMethodName(method);
        // Drops the three-letter get/set prefix, so "getDeptNo" looks up the attribute "DeptNo".
        String attrName = methName.substring(3, methName.length());
        JboNamedObject subObj = findNamedObjectInList(attrs, attrName);
        return (subObj != null);
      }
      else
        return false;
    }

    protected void loadRowExportClientMethods()
    {
      // Runs at most once per view, and never for an archive file.
      if (bRowExportClientMethods && !bRowExportClientLoaded && !isArchiveFile())
      {
        // Always refresh jotFile when loading export methods to make sure
        // jot and the xml are in sync.
        try {
          // Any failure here is swallowed, so loading continues with whatever Java class state is
          // already present.
          refreshJotFile();
          refreshRowExportIntfClass();
        }
        catch (Throwable th)
        {
          // ignore all errors
        }
        rowClientMethods.clear();

        ArrayList rowExportedMeths = null;
        // Without an exported interface class, the current in-memory list is the starting point.
        // With one, the list is rebuilt from scratch by doLoadExportedMethods.
        if (jotRowExportIntf == null) 
          rowExportedMeths = (ArrayList)getRowExportedMethodsListNoLoad().clone();
        else
          rowExportedMeths = new ArrayList();
        JboAppModule.doLoadExportedMethods(getApplication(), this, jotClass, jotRowExportIntf, getFullClassName(), getFullRowExportIntfClassName(), rowExportedMeths);
        // Iterates backwards so removing index i does not shift unvisited elements. Inserting at 0
        // keeps the moved accessors in their original relative order.
        for (int i = rowExportedMeths.size() - 1; i >= 0; i--)
        { // move attribute accessor methods to the row client methods
          JboMethod jbom = (JboMethod)rowExportedMeths.get(i);
          Object jotMeth = jbom.getMethod();
          if (jotMeth != null && isAttributeMethod(jotMeth))
          {
            rowClientMethods.add(0, rowExportedMeths.get(i));
            rowExportedMeths.remove(i);
          }
        }
        // Recomputed because attribute accessors have just moved between the two lists.
        bRowExportClientMethods = (rowExportedMeths.size() > 0) || (rowClientMethods.size() > 0);
        mRowClientInterface.syncMethodsList(rowExportedMeths);
        mRowClientInterface.setMethodsList(rowExportedMeths);

        // Set even when nothing was found, so an empty interface is not reloaded on every get.
        bRowExportClientLoaded = true;
      }
    }
    
    public void addRowClientMethod(JboMethod methObject)
    {
      // Called only for its lazy-load side effect, because the field is used directly below.
      getRowClientMethodsList();
      if (!JboMethod.hasMethodInMethodsList(methObject, rowClientMethods))
      {
        methObject.setObjectOwner(this);
        rowClientMethods.add(methObject);
        bRowExportClientMethods = true;
        bRowExportClientLoaded = true;
      }
    }
    
    public void removeRowClientMethod(JboMethod methObject)
    {
      getRowClientMethodsList();
      if (JboMethod.hasMethodInMethodsList(methObject, rowClientMethods))
      {
        rowClientMethods.remove(methObject);
        deletedRowClientMethods.add(methObject);
        // Uses the no-load getter so that removing a row client method never triggers a load of
        // exported methods.
        bRowExportClientMethods = (getRowExportedMethodsListNoLoad().size() > 0) || (rowClientMethods.size() > 0);
        bRowExportClientLoaded = true;
      }
    }
    
    public ArrayList getRowClientMethodsList()
    {
      if (!bRowExportClientLoaded && hasRowClientMethods())
        loadRowExportClientMethods();
      return rowClientMethods;
    }
    
    public ArrayList getDeletedRowClientMethodsList()
    {
      return deletedRowClientMethods;
    }
    
    public ArrayList getExtendedRowClientMethodsList()
    {
      JboView extendedVO = (JboView)getSuperObjectNoException((JboView)this);
      if (extendedVO != null)
      {
        ArrayList superMeths = extendedVO.getExtendedRowClientMethodsList();
        ArrayList meths = getRowClientMethodsList();
        return JboAppModule.getExtendedMethodsList(superMeths, meths);
      }
      else
      {
        return getRowClientMethodsList();
      }
    }
    
    public void setRowClientMethodsList(ArrayList methods)
    {
      // Same pattern as setRowExportedMethodsList: methods absent from the new list are recorded
      // as deleted, and the old list object is cleared in place.
      ArrayList expMethods = getRowClientMethodsList();
      // Add deleted methods
      for (int i = 0; i < expMethods.size(); i++)
      {
        JboMethod method = (JboMethod)expMethods.get(i);
        if (!JboMethod.hasMethodInMethodsList(method, methods))
          deletedRowClientMethods.add(method);
      }

      rowClientMethods.clear();
      rowClientMethods = null;
      rowClientMethods = (ArrayList)methods.clone();

      bRowExportClientMethods = (getRowExportedMethodsListNoLoad().size() > 0) || (rowClientMethods.size() > 0);
      bRowExportClientLoaded = true;
      bJavaRowClientDirty = true;
      setJavaDirty(true, false, false, false);
      for (int i = 0; i < rowClientMethods.size(); i++)
      {
        JboMethod meth = (JboMethod)rowClientMethods.get(i);
        meth.setObjectOwner(this);
      }
    }
    
    public void setMasterAssocsList(ArrayList masterLinkList)
    {
      this.notifyBeforeSet("masterLinksVector");
      masterLinks.clear();
      masterLinks = null;
      masterLinks = (ArrayList)masterLinkList.clone();
      this.notifyAfterSetForObject("masterLinksVector", masterLinkList, true, false, false, false, false);
    }
    
    public ArrayList getMasterAssocsList()
    {
      checkLoadResolveLinkAccessors();
      return masterLinks;
    }

    /**
     * Returns all the associations that this view and super views expose to its clients.
     */
    public ArrayList getExtendedMasterAssocsList()
    {
      // The result is built fresh at the root and appended to at each level. Super-view links come
      // first, and duplicates are not removed.
      ArrayList returnAssocs = null;
      //  ask super Views for associations.
      JboView extendedVo = (JboView)getSuperObjectNoException((JboView)this);
      if (extendedVo != null)
        returnAssocs = extendedVo.getExtendedMasterAssocsList();
      else
        returnAssocs = new ArrayList();

      //  collect all the associations that this View exposes to its clients.
      ArrayList assocs = getMasterAssocsList();
      for (int i = 0; i < assocs.size(); i++)
      {
        returnAssocs.add(assocs.get(i));
      }
      return returnAssocs;
    }


    /**
     * Returns a snapshot array, so later changes to the list do not affect it.
     */
    public synchronized JboViewLink[] getMasterAssocs()
    {
      checkLoadResolveLinkAccessors();
      return (JboViewLink[])masterLinks.toArray(new JboViewLink[masterLinks.size()]);
    }

    /**
     * returns the associations that are defined on the entity objects
     * used by this view
     * @param bIsMaster return master associations (true) or detail associations (false)
     * @return ArrayList of associations
     */
    public ArrayList getEntityAssocsList(boolean bIsMaster)
    {
      // Collects associations across every entity usage and each entity's super chain. Duplicates
      // are dropped with contains, which keeps the first occurrence and costs O(n²) for large
      // sets.
      ArrayList allAssocs = new ArrayList(4);
      ArrayList usages = getExtendedUsagesList();
      for (int i = 0; i < usages.size(); i++)
      {
        JboEntityUsage usage = (JboEntityUsage)usages.get(i);
        // add associations from the entity and the entities it extends
        for (JboEntity eo = usage.getEntity(); eo != null;
             eo = (JboEntity)eo.getSuperObjectNoException((JboEntity)eo))
        {
           ArrayList assocs;
           if (bIsMaster)
            assocs = eo.getMasterAssocsList();
           else
            assocs = eo.getDetailAssocsList();
           if (assocs != null)
           {
             for (int j = 0; j < assocs.size(); j++)
             {
               JboAssociation eoAssoc = (JboAssociation)assocs.get(j);
               if (allAssocs.contains(eoAssoc) != true)
                 allAssocs.add(eoAssoc);
             }
           }
         } // for all eos in an entity hierarchy
      } // for all entity usages in a view.
      return allAssocs;
    }
    
    public void addMasterAssoc(JboViewLink masterLink)
    {
      addMasterAssoc(masterLink, false);
    }
    
    /**
     * While loading, the link is only recorded. Change notifications and many-to-many expansion
     * happen only for interactive adds.
     */
    protected void addMasterAssoc(JboViewLink masterLink, boolean bLoading)
    {
      checkLoadResolveLinkAccessors();
      if (!masterLinks.contains(masterLink))
      {
        if (!bLoading)
          notifyBeforeSet("addMasterAssoc");
        masterLinks.add(masterLink);
        if (!bLoading)
        {
          // Expansion also requires at least one intersect accessor name on the source end.
          // Otherwise the link is added as is.
          if (masterLink.isManyToMany() && masterLink.isIntersectExpand())
          {
            JboViewLinkEnd srcEnd = masterLink.getSrcEnd();
            if (srcEnd.getIntersectAccessor() != null || srcEnd.getIntersectReverseAccessor() != null)
              expandManyToMany(masterLink, srcEnd, masterLink.getName() + "$Src");
          }
          notifyAfterSetProperty("addMasterAssoc", true, false, false, false);
        }
      }
    }
    
    /**
     * Builds a one-to-many link from this view (cardinality 1) to the intersection view
     * (cardinality -1). It is registered through addMasterAssoc, so its own notifications fire
     * inside the caller's notify pair.
     */
    private void expandManyToMany(JboViewLink mtomLink, JboViewLinkEnd mtomLinkEnd, String linkName)
    {
      // create a view link between this view (source) and the intersection view (destination)
      JboViewLink vl = new JboViewLink();
      vl.setContainer(mtomLink.getContainer());
      vl.setNameInternal(linkName);
      JboViewLinkEnd svle = new JboViewLinkEnd();
      String intRevAccName = mtomLinkEnd.getIntersectReverseAccessor();
      svle.setOwningView(this);
      // Without a reverse accessor name, the source end falls back to this view's name and is not
      // exposed.
      svle.setName(intRevAccName != null ? intRevAccName : getName());
      svle.setFinderName(intRevAccName);
      svle.setExposedAccessor(intRevAccName != null);
      svle.setCardinality(1);
      vl.setSrcEnd(svle);
      
      JboViewLinkEnd dvle = new JboViewLinkEnd();
      JboView intView = mtomLinkEnd.getIntersectViewNoException();
      String intAccName = mtomLinkEnd.getIntersectAccessor(); 
      dvle.setOwningView(intView);
      dvle.setName(intAccName != null ? intAccName : (intView != null ? intView.getName() : null));
      dvle.setFinderName(intAccName);
      dvle.setCardinality(-1);
      vl.setDstEnd(dvle);
      
      // add generated view link as master and detail of this view and the intersection vo, respectively
      addMasterAssoc(vl, false);
      // When the intersection view cannot be resolved, the generated link is only recorded on this
      // side.
      if (intView != null)
        intView.addDetailAssoc(vl, false);
    }
    
    public void addMasterAssocToEntity(JboViewLink masterLink)
    {
      masterLink.getSrcEnd().addMasterAssocToEntity(false);
    }
    
    public void removeMasterAssoc(JboViewLink masterLink)
    {
      if (masterLink != null)
      {
        checkLoadResolveLinkAccessors();
        if (masterLinks.contains(masterLink))
        {
          masterLinks.remove(masterLink);
          // The accessor for a master link lives on the destination end.
          addDeletedLinkAccessor(masterLink, masterLink.getDstEnd(), true);
          notifyAfterSetProperty("removeMasterAssoc", true, false, false, false);
        }
      }
    }

    /**
     * If no live accessor matches, a placeholder named after the view link member is recorded, so
     * the deletion is still tracked.
     */
    protected void addDeletedLinkAccessor(JboViewLink link, JboViewLinkEnd end, boolean bSrc)
    {
      JboViewLinkAccessor la = getLinkAccessor(link, end, bSrc);
      if (la != null)
      {
        linkAccessors.remove(la);
      }
      else
      {
        la = new JboViewLinkAccessor(this);
        la.setObjectOwner(this);
        String finderName = getViewLinkMemberName(link, bSrc);
        la.setName(finderName);
      }
      deletedLinkAccessors.add(la);
    }
    
    static void initAcccesorFromCustomization(JboViewLink link, JboViewLinkAccessor acc)
    {
      if (link != null && link.isFromCustomization())
      {
          acc.setFromCustomization(true);
      }
      else
      {
          acc.setFromCustomization(false);
      }
      
    }
    
    public void removeViewLinkAccessor(String finderName, JboViewLink link, JboViewLinkEnd end)
    {
      checkLoadResolveLinkAccessors();
      notifyBeforeSet("removeViewLinkAccessor");

      // A placeholder also carries the link, the end and the customization flag, because no live
      // accessor holds them.
      JboViewLinkAccessor la = getLinkAccessor(link, end, false);
      if (la != null)
      {
        linkAccessors.remove(la);
      }
      else
      {
        la = new JboViewLinkAccessor(this);
        la.setObjectOwner(this);
        la.setName(finderName);
        la.link = link;
        la.end = end;
        initAcccesorFromCustomization(link, la);
      }
      deletedLinkAccessors.add(la);
      notifyAfterSetProperty("removeViewLinkAccessor", true, false, false, false);
    }

    public void removeViewLinkAccessor(JboViewLinkAccessor la)
    {
      checkLoadResolveLinkAccessors();
      notifyBeforeSet("removeViewLinkAccessor");
      if (la != null && linkAccessors.contains(la))
      {
          linkAccessors.remove(la);
          deletedLinkAccessors.add(la);
          notifyAfterSetProperty("removeViewLinkAccessor", true, false, false, false);
      }
    }

    public void setDetailAssocsList(ArrayList detailLinkList)
    {
      notifyBeforeSet("detailLiksList");
      detailLinks.clear();
      detailLinks = null;
      detailLinks = (ArrayList)detailLinkList.clone();
      notifyAfterSetForObject("detailLinksList", detailLinkList, true, false, false, false, false);
    }

    public ArrayList getDetailAssocsList()
    {
      checkLoadResolveLinkAccessors();
      return detailLinks;
    }
    
    /**
     * Returns all the associations that this view and super views expose to its clients.
     */
    public ArrayList getExtendedDetailAssocsList()
    {
      ArrayList returnAssocs = null;
      //  ask super Views for associations.
      JboView extendedVo = (JboView)getSuperObjectNoException((JboView)this);
      if (extendedVo != null)
        returnAssocs = extendedVo.getExtendedDetailAssocsList();
      else
        returnAssocs = new ArrayList();

      //  collect all the associations that this View exposes to its clients.
      ArrayList assocs = getDetailAssocsList();
      for (int i = 0; i < assocs.size(); i++)
      {
        returnAssocs.add(assocs.get(i));
      }
      return returnAssocs;
    }

    public synchronized JboViewLink[] getDetailAssocs()
    {
      checkLoadResolveLinkAccessors();
      return (JboViewLink[])detailLinks.toArray(new JboViewLink[detailLinks.size()]);
    }

    public void addDetailAssoc(JboViewLink detailLink)
    {
      addDetailAssoc(detailLink, false);
    }

    protected void addDetailAssoc(JboViewLink detailLink, boolean bLoading)
    {
      checkLoadResolveLinkAccessors();
      if (!detailLinks.contains(detailLink))
      {
        if (!bLoading)
          notifyBeforeSet("addDetailAssoc");
        detailLinks.add(detailLink);
        if (!bLoading)
        {
          if (detailLink.isManyToMany() && detailLink.isIntersectExpand())
          {
            // Mirrors addMasterAssoc, but uses the destination end and a "$Tgt" suffix so the
            // generated name differs from the "$Src" one.
            JboViewLinkEnd dstEnd = detailLink.getDstEnd();
            if (dstEnd.getIntersectAccessor() != null || dstEnd.getIntersectReverseAccessor() != null)
              expandManyToMany(detailLink, detailLink.getDstEnd(), detailLink.getName() + "$Tgt");
          }
          notifyAfterSetProperty("addDetailAssoc", true, false, false, false);
        }
      }
    }

    public void removeDetailAssoc(JboViewLink detailLink)
    {
      if (detailLink != null)
      {
        checkLoadResolveLinkAccessors();
        if (detailLinks.contains(detailLink))
        {
          detailLinks.remove(detailLink);
          // The accessor for a detail link lives on the source end.
          addDeletedLinkAccessor(detailLink, detailLink.getSrcEnd(), false);
          notifyAfterSetProperty("removeDetailAssoc", true, false, false, false);
        }
      }
    }    
    
 

    public static String getImageLoc()
    {
      return "viewObject.png";
    }

    public String getImageLoc(boolean bOpen)
    {
        return getImageLoc();
    }

    public static String getTypeName()
    {
      return Res.getString(147);
    }

    public String getObjectTypeName()
    {
      return getTypeName();
    }

    @Override
    protected void addStructurePaneNodes(SysStructureNode topNode)
    {
      if (isLoaded())
      {
        SysStructureNode propNode = addChildStructureNode(topNode, Res.getString(117), 31);
        for (int i = 0; i < attrs.size(); i++)
        {
          JboAttribute attr = (JboAttribute)attrs.get(i);
          addChildStructureNode(propNode,
                                attr.getName(),
                                attr,
                                attr.getImageLoc(false),
                                3,
                                attr.getObjectTypeName());
        }
        checkLoadResolveLinkAccessors();
        // The folder is created first and removed again if no link end exposes an accessor, so no
        // empty node is shown.
        if (masterLinks.size() > 0 || detailLinks.size() > 0)
        {
          propNode = addChildStructureNode(topNode, Res.getString(119), 31);
          // skip adding the associations folder if no expose accessor can be added
          boolean bHasNoChildren = true;
          for (int i=0; i< detailLinks.size(); i++)
          {
            // For detail links the accessor shown is the source (master) end. For master links,
            // below, it is the destination (detail) end.
            JboViewLinkEnd assocEnd = ((JboViewLink)detailLinks.get(i)).getSrcEnd();
            if (assocEnd.isExposedAccessor())
            {
              addChildStructureNode(propNode,
                                    assocEnd.getName(),
                                    assocEnd,
                                    assocEnd.getImageLoc(false),
                                    3,
                                    JboAssociationEnd.getTypeName());
              bHasNoChildren = false;
            }
          }
          for (int i=0; i< masterLinks.size(); i++)
          {
            JboViewLinkEnd assocEnd = ((JboViewLink)masterLinks.get(i)).getDstEnd();
            if (assocEnd.isExposedAccessor())
            {
              addChildStructureNode(propNode, assocEnd.getName(), assocEnd,
                                    assocEnd.getImageLoc(false), 3, JboAssociationEnd.getTypeName());
              bHasNoChildren = false;
            }
          }
          //  remove accessor node if no childern to avoid empty node.
          if (bHasNoChildren)
            topNode.getChildList().remove(propNode);
        }
        
        VariableManager varMgr = (VariableManager)getVariableManager();
            if (varMgr != null)
            {
              Variable[] vars = varMgr.getDeclaredVariables();
              if (vars != null && vars.length > 0)
              {
                boolean bBindVars = false;
                // A first pass checks whether any bind variable exists, so the folder is created
                // only when it will have children.
                for (int j = 0; j < vars.length; j++)
                {
                  if (JboVariableHelper.isBindVariable(vars[j]))
                  {
                    bBindVars = true;
                    break;
                  }
                }
                if (bBindVars)
                {
                  propNode = addChildStructureNode(topNode, Res.getString(285), 31);
                  for (int j = 0; j < vars.length; j++)
                  {
                    if (JboVariableHelper.isBindVariable(vars[j]))
                      addChildStructureNode(propNode, vars[j].getName(), null, "attribute.png", 3, Res.getString(286));
                  }
                }
              }
            }
        if (mCriteria != null && mCriteria.size() > 0)
        {
          SysStructureNode critNode = addChildStructureNode(topNode, Res.getString(118), 31);
          for (int i = 0; i < mCriteria.size(); i++)
          {
            JboViewCriteria vcr = (JboViewCriteria)mCriteria.get(i);
            addChildStructureNode(critNode, vcr.getName(), vcr, vcr.getImageLoc(false), 3, vcr.getObjectTypeName());
          }
        }
      }
      // Runs whether or not the view is loaded.
      super.addStructurePaneNodes(topNode);
    }

    public void addMiddleTierDeployFiles(SysStructureNode fileNode) {
        super.addMiddleTierDeployFiles(fileNode);
        if (isCollClassGenerated()) {
            addFileStructureNode(fileNode, getCollJavaFileURL(), Res.getString(273));
        }
        if (isClassGenerated()) {
            addFileStructureNode(fileNode, getJavaFileURL(), Res.getString(275));
        }
        if (isDefClassGenerated()) {
            addFileStructureNode(fileNode, getDefJavaFileURL(), Res.getString(274));
        }
        if (isJavaTriggerClassGenerated()) {
            addFileStructureNode(fileNode, getJavaTriggerFileURL(), Res.getString(333));
        }
        if (isSDOGenerated()) {
            URL sdoURL = getSDOJavaFileURLNonGeneric();
            // The SDO interface, its implementation and the wrappers are listed only when the
            // interface file exists; the schema is listed whenever SDO generation is on.
            if (SysIde.getInstance().fileExists(sdoURL)) {
                addFileStructureNode(fileNode, getSDOJavaFileURLNonGeneric(), Res.getString(278));
                addFileStructureNode(fileNode, getSDOImplJavaFileURL(), Res.getString(279));
                if (isServiceWarningsEnabled()) {
                    addFileStructureNode(fileNode, getSDOWrapperJavaFileURLNonGeneric(), Res.getString(280));
                    addFileStructureNode(fileNode, getSDOWrapperImplJavaFileURLNonGeneric(), Res.getString(281));
                }
            }
            addFileStructureNode(fileNode, getSDOSchemaFileURL(), Res.getString(282));
        }

        boolean bCollExportNeeded = hasVOExportedMethods();
        if (bCollExportNeeded) {
            URL voExportIntfURL = getVOExportIntfFileURL(true);
            // A null URL or a missing file leaves the interface out of the deploy list.
            if (voExportIntfURL != null && SysIde.getInstance().fileExists(voExportIntfURL)) {
                addFileStructureNode(fileNode, voExportIntfURL, Res.getString(272), false);
            }
        }

        boolean bRowExportNeeded = isExportRowInterfaceNeeded();
        if (bRowExportNeeded) {
            URL rowExportIntfURL = getRowExportIntfFileURL(true);
            if (rowExportIntfURL != null && SysIde.getInstance().fileExists(rowExportIntfURL)) {
                addFileStructureNode(fileNode, rowExportIntfURL, Res.getString(271), false);
            }
        }

        if (isMsgBundleClassGenerated()) {
            addFileStructureNode(fileNode, getMsgBundleJavaFileURL(), Res.getString(284));
        }

        // client proxies are added only when their files exist
        boolean bClientNeeded = isCollClassGenerated() && bVOExportedMethods;
        // A row proxy is needed when the row class is generated and there are client row methods
        // or at least one exported row interface base.
        boolean bClientRowNeeded = isClassGenerated()
                && (bRowExportClientMethods || mExportedRowInterfaceBases.size() > 0);
        // AMC objects never get client proxy nodes, whatever the flags say.
        if (!JboUtil.isAMCObject(this) && (bClientNeeded || bClientRowNeeded)) {
            URL clientFileURL = getClientVOFileURL();
            URL clientRowFileURL = getClientRowFileURL();
            // Proxies are listed only when the flag asks for them and the file is also on disk.
            bClientNeeded &= SysIde.getInstance().fileExists(clientFileURL);
            bClientRowNeeded &= SysIde.getInstance().fileExists(clientRowFileURL);
            if (bClientNeeded) {
                addFileStructureNode(fileNode, clientFileURL, Res.getString(277), false);
            }
            if (bClientRowNeeded) {
                addFileStructureNode(fileNode, clientRowFileURL, Res.getString(276), false);
            }
        }

        if (isJavaTriggerClassGenerated()) {
            addFileStructureNode(fileNode, getJavaTriggerFileURL(), Res.getString(333));
        }
    }

    public String getContaineeHint() {
        return JboPackage.PNAME_containsVO;
    }

    // returns the xvo suffix unless old extensions are in use
    public String getXMLSuffix() {
        return getObjectXMLSuffix();
      }
      
      public static String getObjectXMLSuffix(){
  	  	return JboBaseObject.bUseOldExtensions ? JboBaseObject.getObjectXMLSuffix() : VIEW_XML_SUFFIX;
      }
      
	protected void upgradeAll() throws Exception {
    	// The Java files are flagged as changed before the superclass upgrade runs.
    	this.bJavaDirty = true;
    	super.upgradeAll();
    	// Cached jot pointers are dropped after the upgrade so nothing refers to objects from
    	// before it.
    	upgradeAllRemoveJotPointers() ;
    }

    protected void upgradeAllRemoveJotPointers() {
    	super.upgradeAllRemoveJotPointers();
    	// The client proxy and export interface pointers are cleared along with those the
    	// superclass holds.
    	jotClientVOClass = null;
    	jotClientRowClass = null;
    	jotVOExportIntf = null;
    	jotRowExportIntf = null; 	
    	cleanExportJotAfterUpgrade() ;                                                
    }
    
    public  boolean shouldPublishToBusinessEditor(){
        return mPublishToBusinessEditor;
    }
    
   public  void setPublishToBusinessEditor(boolean b){
        mPublishToBusinessEditor=b;
    }
    
    protected void readContents(DefElement xmlDoc) {
        super.readContents(xmlDoc);

        readInheritPersonalization(xmlDoc);
        queryStatement = xmlDoc.readString(PNAME_QueryStatement);

        // "Oracle" maps to 1 and "OracleName" to 2; any other value, or none, maps to 0. The
        // initial -1 only lasts until contents are read.
        String bindingStyleStr = xmlDoc.readString("BindingStyle");
        if ( bindingStyleStr != null ) {
          if ( bindingStyleStr.equals("Oracle") ) {
             m_bindingStyle = 1;
          } else if ( bindingStyleStr.equals("OracleName") ) {
             m_bindingStyle = 2;
          } else {
             m_bindingStyle = 0;
          }
        } else {
          // Style not specified.
          m_bindingStyle = 0;
        }
        
        bExpertMode = readBoolean(xmlDoc, PNAME_customQuery);
        bProgrammatic = readBoolean(xmlDoc, PNAME_isProgrammatic);
        mbRestEntity = readBoolean(xmlDoc,PNAME_restEntityBased);
        // keep the original setting so legacy queries can be restored below
        boolean savedExpertMode = bExpertMode;
        boolean _bExpertMode = readBoolean(xmlDoc, PNAME_isExpertMode);
        // An explicit false in _isExpertMode overrides a true CustomQuery; a false CustomQuery is
        // never turned on by _isExpertMode.
        if ( bExpertMode && !_bExpertMode ) {
            bExpertMode = _bExpertMode;
        }

        mSelectAllAttributes = readBoolean(xmlDoc, PNAME_selectAllAttributes);
        // DupBaseDef: 1 if true, 0 if false, -1 if absent
        String sDupBaseDef = xmlDoc.readString(PNAME_dupBaseDef);
        // Any value other than a case-insensitive "true" gives 0.
        if ( sDupBaseDef != null )
            mDupBaseDef = Boolean.valueOf(sDupBaseDef).booleanValue() ? 1 : 0;

        mMaxRowsPerNode = xmlDoc.readInt(PNAME_maxRowsPerNode);
        mMaxActiveNodes = xmlDoc.readInt(PNAME_maxActiveNodes);

        mPublishToBusinessEditor=readBoolean(xmlDoc, "publishToBusinessEditor", false);
       
        String codeGenFlagStr = xmlDoc.readString(PNAME_codeGenFlagOld);
        if (codeGenFlagStr != null) {
            // A non-numeric legacy flag string throws NumberFormatException here.
            int genFlag = new Integer(codeGenFlagStr).intValue();
            if ((genFlag & GEN_DEF) != 0) {
              // The old flag format had the DEF and COLL bits swapped:
              // clear the DEF bit and set the COLL bit.
              genFlag =  genFlag^GEN_DEF | GEN_COLL;
            }
            mGenFlag = genFlag;
        }
        else {
          mGenFlag = xmlDoc.readInt(PNAME_codeGenFlag);
        }

        // Runs after mGenFlag is set from either the old or the new key.
        readCodeGenFlag(xmlDoc);

        // The query clause must be loaded with the adjusted expert flag, and before the check
        // below, which inspects the loaded clause.
        queryClause = JboQueryClause.loadFromXMLFile(xmlDoc, "", bExpertMode, true);

        // restore expert mode for legacy queries that carry SQL
        if ( savedExpertMode && !bExpertMode && JboQueryClause.hasSql(queryClause) )
            bExpertMode = true;

        hintClause = xmlDoc.readString(PNAME_QueryHint);
        String rangeSizeStr = xmlDoc.readString(PNAME_RangeSize);
        // A non-numeric RangeSize throws NumberFormatException; an absent one resets to 1.
        if ( rangeSizeStr != null )
            rangeSize = Integer.valueOf(rangeSizeStr).intValue();
         else
            rangeSize = 1;
        accessMode = xmlDoc.readString(PNAME_AccessMode);
        // An absent AccessMode falls back to ACCESS_MODE_DEFAULT. The cache factor is read only
        // for incremental range paging; other modes keep the current factor.
        if (accessMode == null) {
            accessMode = ACCESS_MODE_DEFAULT;
        } else if (XML_ACCESS_MODE_RANGE_PAGING_INCR.equals(accessMode)) {
          rangePagingCacheFactor = xmlDoc.readInt(PNAME_RangePagingCacheFactor);
          // Zero or negative factors become 1.
          if (rangePagingCacheFactor <= 0) rangePagingCacheFactor = 1;
            
        }
            

        // superclass names
        mSuperClassName = xmlDoc.readString(PNAME_rowSuperClass);
        mCollSuperClassName = xmlDoc.readString(PNAME_objectSuperClass);
        mDefSuperClassName = xmlDoc.readString(PNAME_defSuperClass);
        mMsgBundleSuperClassName = xmlDoc.readString(PNAME_msgBundleSuperClass);
        
        mDefClassName = xmlDoc.readString(PNAME_defClass);
        mRowClassName = xmlDoc.readString(PNAME_rowClass);
        mCollClassName = xmlDoc.readString(PNAME_componentClass);
        mMsgBundleClassName = xmlDoc.readString(PNAME_msgBundleClass);
        
        mVOExportIntfClassName = xmlDoc.readString(PNAME_componentInterface);
        mVOClientClassName = xmlDoc.readString("ClientProxyName");
        mRowExportIntfClassName = xmlDoc.readString(PNAME_rowInterface);
        mRowClientClassName = xmlDoc.readString("ClientRowProxyName");

        // Generation switches are applied only after mGenFlag is final, so the DEF and COLL bits
        // reflect the legacy conversion.
        setJavaGenerated(bJavaFiles);
        setGenerateDefinitionClass((mGenFlag & GEN_DEF) != 0, false);
        setGenerateCollectionClass((mGenFlag & GEN_COLL) != 0, false);

        // fetch related properties
        fetchMode  = getFetchMode(xmlDoc) ;
        // if fetchSize is not specified, it should be set to 1
        fetchSize = 1 ;
        // readInt is called only when the key exists, so an absent FetchSize stays 1.
        if ( xmlDoc.readString(PNAME_FetchSize) != null )
        	fetchSize = xmlDoc.readInt(PNAME_FetchSize);
        maxFetchSize = getMaxFetchSize(xmlDoc);

        String sPassivatable = xmlDoc.readString(PNAME_Passivatable);

        // If the value is null or unknown, keep the defaults.

        mPassivatable = true;
        mPassivateTransients = false;
        if (XML_STR_PASSIVATE_ALL.equals(sPassivatable)) {
            mPassivateTransients = true;
        } else if (XML_STR_PASSIVATE_NONE.equals(sPassivatable)) {
            mPassivatable = false;
        }

        // 1 for Full, 0 otherwise
        mPageIterMode =  ("Full".equals(xmlDoc.readString(PNAME_pageIterMode)) )? 1 : 0;

        mViewLinkAccessorRetained = readBoolean(xmlDoc, PNAME_viewLinkAccessorRetained); 

        // auto refresh support
        mAutoRefresh = readBoolean(xmlDoc, PNAME_autoRefresh);
        
        String modeStr=xmlDoc.readString(PNAME_autoRefreshMode);
        if(modeStr!=null)
            mAutoRefreshMode=AutoRefreshMode.valueOf(xmlDoc.readString(PNAME_autoRefreshMode));

        mIsEffectiveDated = readBoolean(xmlDoc, PNAME_IsEffectiveDated);

        String procedure = xmlDoc.readString(PNAME_StoredProcedure);
        // An absent StoredProcedure leaves dbProcedure as it was.
        if (null != procedure) {
            dbProcedure = procedure;
        }

        // The SDO name, namespace and warnings are read only when generation is on; otherwise they
        // keep their current values.
        bSdoGen = readBoolean(xmlDoc, PNAME_SDOGen, false);
        if (bSdoGen) {
          mSdoName = xmlDoc.readString(PNAME_SDOName);
          // SdoName must be present whenever SdoGen is true. A dotted name is split at its last
          // dot, e.g. "a.b.Dept" gives package "a.b" and name "Dept"; a name without a dot leaves
          // the package unchanged.
          int index = mSdoName.lastIndexOf('.');
          if ( index >= 0 ) {
             mSdoPackageName = mSdoName.substring(0, index);
             mSdoName = mSdoName.substring(index+1);
             }

          mSdoNameSpace = xmlDoc.readString(PNAME_SDONameSpace);
          bServiceWarnings = readBoolean(xmlDoc, PNAME_ServiceWarnings);
          }
        
        mPropertySet=xmlDoc.readString(PNAME_propertySet);
        mViewLogicGroupName=xmlDoc.readString("ViewLogicGroupName");
        mViewLogicUnitName=xmlDoc.readString("ViewLogicUnitName");
        mEOSecurityOverride = readBoolean(xmlDoc, PNAME_eoSecurityOverride);
    }

    protected static int getFetchMode(DefElement xmlDoc) {
        int fetchMode = -1;

        String sFetchMode = xmlDoc.readString(PNAME_FetchMode);
        if (sFetchMode != null) {
            // Values other than these two leave the mode at -1.
            if (sFetchMode.equals("FETCH_AS_NEEDED")) {
                fetchMode = 0;
            }
            if (sFetchMode.equals("FETCH_ALL")) {
                fetchMode = 1;
            }
        }

        return fetchMode ;
    }

    protected static int getMaxFetchSize(DefElement xmlDoc) {
        int maxFetchSize = -1;

        String strMaxFetchSize = xmlDoc.readString(PNAME_MaxFetchSize);
        // The value may be a MAX_FETCH_XXX constant or an integer;
        // the constants map to -1.
        if (strMaxFetchSize != null) {
            // Both named constants map to -1.
            if (strMaxFetchSize.equals("MAX_FETCH_UNLIMITED")) {
                maxFetchSize = -1;
            } else if (strMaxFetchSize.equals("MAX_FETCH_DEFAULT")) {
                maxFetchSize = -1;
            }
            else {
                // Any other string is read as an integer.
                maxFetchSize = xmlDoc.readInt(PNAME_MaxFetchSize);
            }
        }

        return maxFetchSize;
    }

    protected String getViewAttrClassName() {
       return "oracle.jbo.dt.objects.JboViewAttr";
       }




protected void readChildren(DefElement xmlDoc) {
    super.readChildren(xmlDoc);

        // Runs before the attributes are re-read, so any key flags it clears belong to the
        // attributes from the previous load.
        readKeyAttrs(xmlDoc);
    // The live list is handed to readChildList and cleared only after it returns, so the read
    // still sees the previous entries. The same order is used for categories, attributes and
    // criteria.
    ArrayList newUsages = JboBaseObject.readChildList(xmlDoc, this, "EntityUsage", "oracle.jbo.dt.objects.JboEntityUsage", usages, null);
        usages.clear();
        for (int i = 0; i < newUsages.size(); i++)
                usages.add(newUsages.get(i));

    ArrayList entityImportNames = xmlDoc.readStringArrayList("EntityImports");
        entityImports.clear();

        // Use EntityImport name read above to instantiate JboObjectReference objects
        if(entityImportNames != null){
                for(int i = 0; i < entityImportNames.size(); i++){
                        JboObjectReference ref = new JboObjectReference();
                        ref.setObjectOwner(this);
                        ref.setObjectName((String)entityImportNames.get(i));
                        ref.setObjectOwner(this);
                        entityImports.add(ref);
                }
        }

    ArrayList newCategories = JboBaseObject.readChildList(xmlDoc, this,"Category","oracle.jbo.dt.objects.JboCategory",  categories, null);
        categories.clear();
        // The categories were just replaced from the file, so implied categories must be loaded
        // again.
        bLoadedImpliedCategories = false;
        for (Iterator i = newCategories.iterator(); i.hasNext(); ) {
            categories.add((JboCategory)i.next());
        }

        ArrayList newAttrs = JboBaseObject.readChildList(xmlDoc, this, "ViewAttribute", getViewAttrClassName(), attrs, null);
        attrs.clear();
        for (int i = 0; i < newAttrs.size(); i++)
                attrs.add((JboAttribute)newAttrs.get(i));

        // View keys are not cleared first; every key read is passed through addViewKey.
        ArrayList newKeys =  JboBaseObject.readChildList(xmlDoc, this, "ViewKey", "oracle.jbo.dt.objects.JboViewKey", mViewKeys, null);
    for( int i = 0; i < newKeys.size(); i++ )
    {
        JboViewKey key = (JboViewKey)newKeys.get( i );
        addViewKey( key );
    }

    readViewCriteria(xmlDoc);
    readViewCriteriaUsages(xmlDoc);

    List list = xmlDoc.readStringArrayListElement(PNAME_componentInterfaceBase);
    // A missing element leaves the existing base interfaces in place, unlike the other
    // collections, which are always cleared.
    if( list != null )
    {
        mExportedInterfaceBases.clear();
        mExportedInterfaceBases.addAll( list );
    }

    list = xmlDoc.readStringArrayListElement(PNAME_rowInterfaceBase);
    if( list != null )
    {
        mExportedRowInterfaceBases.clear();
        mExportedRowInterfaceBases.addAll( list );
    }

    ArrayList v = xmlDoc.getChildrenList("ClientInterface");
        // Only exactly one ClientInterface element is loaded. Two or more leave the interface and
        // its flags unchanged.
        if (v.size() == 1) {
           DefElement elem = (DefElement)v.get(0);
            mVOClientInterface.loadFromXMLFile(elem);
            // Gives the interface a fixed name when the element carries none.
            if (mVOClientInterface.getName() == null)
                mVOClientInterface.setName("__clientInterface");
            // Cloned objects keep their current export flags. Otherwise the loaded flag is the
            // inverse of the exported flag: with no methods there is nothing to load, and with
            // methods refreshVOExportedMethodsJot loads them on its next call.
            if (! bCloned) {
                bVOExportedMethods = mVOClientInterface.methodList.size() > 0;
                bVOExportLoaded = !bVOExportedMethods;
            }
        }
        else if (v.size() == 0) {
            // Without a ClientInterface element, an upgrade decides from the generated export
            // interface file, which must exist, with the GEN_COLL bit set. Outside an upgrade, any
            // non-empty export interface class name means methods are exported.
            JboApplication app = getApplication();
            if ((app != null) && (app.isUpgrading())) {
                  // Check for the generated export interface file
                if (! bCloned) {
                    if (isCollClassGenerated() || hasSuperObject()) {
                        URL xVoURL = getVOExportIntfFileURL(false);
                        bVOExportedMethods = ( (xVoURL != null) && (SysIde.getInstance().fileExists(xVoURL)) && ((mGenFlag & GEN_COLL) != 0) );
                        bVOExportLoaded = !bVOExportedMethods;
                    }
                }
            }
            else {
                if (! bCloned) {
                    bVOExportedMethods = ( (mVOExportIntfClassName != null) && (mVOExportIntfClassName.length() > 0) );
                    bVOExportLoaded = !bVOExportedMethods;
                }
            }
        }

        v = xmlDoc.getChildrenList("ClientRowInterface");
        if (v.size() == 1) {
           DefElement elem = (DefElement)v.get(0);
            mRowClientInterface.loadFromXMLFile(elem);
            if (mRowClientInterface.getName() == null)
                mRowClientInterface.setName("__rowClientInterface");
            if (! bCloned) {
                bRowExportClientMethods = mRowClientInterface.methodList.size() > 0;
                bRowExportClientLoaded = !bRowExportClientMethods;
            }
        }
        else if (v.size() == 0) {
            JboApplication app = getApplication();
            if ((app != null) && (app.isUpgrading())) {
                  // Check for the generated export interface file
                if (! bCloned) {
                    if (isClassGenerated() || hasSuperObject()) {
                        URL xRowURL = getRowExportIntfFileURL(false);
                        // Unlike the view object check, the row check requires bJavaFiles rather
                        // than a generation bit.
                        bRowExportClientMethods = ( (xRowURL != null) && (SysIde.getInstance().fileExists(xRowURL)) && bJavaFiles );
                        bRowExportClientLoaded = !bRowExportClientMethods;

                    }
                }
            }
            else {

                if (! bCloned) {
    // if the export-interface class name is set then this class exports methods
                    bRowExportClientMethods = ( (mRowExportIntfClassName != null) && (mRowExportIntfClassName.length() > 0) );
                    bRowExportClientLoaded = !bRowExportClientMethods;
                }
            }

        }



        readLinkAccessors(xmlDoc);
        v = xmlDoc.getChildrenList("Permission");
        // A missing Permission element drops any permission held from an earlier load.
        if (v.size() == 1) {
            permission = new JboPermission();
            permission.setObjectOwner( this );
           DefElement elem = (DefElement)v.get(0);
            permission.loadFromXMLFile(elem);
        }
        else {
            permission = null;
        }
        readLOVUIHints(xmlDoc);

        v = xmlDoc.getChildrenList("StaticList");

        if (v.size() == 1) {
            mStaticList = createStaticList();

            DefElement elem = (DefElement)v.get(0);
            mStaticList.loadFromXMLFile(elem);

            // The resource bundle definition is initialized before the static list contents are
            // rebuilt from this view.
            initNodeResourceBundleDef(false);
            mStaticList.setContents(JboStaticVOHelper.buildStaticListContents(this));
        }
        else if (v.size() > 0) {
        }

    // The current clause is wrapped in a one-element list so it is passed like the other child
    // collections. The field is then reset, and only the first result is kept. Both the clause and
    // its view criteria are owned by this view.
    ArrayList declWhereClause = new ArrayList();
        if(mDeclarativeWhereClause!=null)
           declWhereClause.add(mDeclarativeWhereClause);

    ArrayList newDeclWC = JboBaseObject.readChildList(xmlDoc, this, "DeclarativeWhereClause",
                                                      "oracle.jbo.dt.objects.JboDeclarativeWhereClause", declWhereClause, null);
        declWhereClause.clear();
        declWhereClause = null;

        mDeclarativeWhereClause=null;
        if(newDeclWC != null && newDeclWC.size()>0){
           mDeclarativeWhereClause = (JboDeclarativeWhereClause)newDeclWC.get(0);
           mDeclarativeWhereClause.setObjectOwner(this);

           JboViewCriteria crit = mDeclarativeWhereClause.getViewCriteria();
           if(crit != null)
                  crit.setObjectOwner(this);
        }

        // No SortCriteria element keeps the existing collection but empties its list. One element
        // replaces the collection. More than one leaves it unchanged.
        ArrayList newSortCriteria = JboBaseObject.readChildList(xmlDoc, this, "SortCriteria",
                                                                JboSortCriteriaCollection.class.getName(), null, null, mSortCriteria);

    if(newSortCriteria.size()==0)
           mSortCriteria.setSortCriteriaList(null);
    else if(newSortCriteria.size()==1)
           mSortCriteria =(JboSortCriteriaCollection)newSortCriteria.get(0);


        readViewLogicGroups(xmlDoc);
        readRowFinders(xmlDoc);
        readTriggers(xmlDoc);
}

    /*
        Read the key attribute names; clear the key flags of the attributes when their count changed
    */
    protected void readKeyAttrs(DefElement xmlDoc) {
        // Flags are cleared only when the number of key names changes. With the same count, the
        // existing flags stay as they are. An empty KeyAttributes list becomes null, which lets
        // loadResolvePrimaryKeys derive keys from the entity attributes instead.
        int oldsize = keyAttrNames!=null? keyAttrNames.size() : 0;
        keyAttrNames = xmlDoc.readStringArrayList("KeyAttributes");
        if (keyAttrNames.size() == 0) {
            keyAttrNames = null;
        } else if(oldsize != keyAttrNames.size()) {

            int size = attrs.size();
            for (int i = 0; i < size; i++) {
                JboViewAttr attr = (JboViewAttr)attrs.get(i);

                // clear the flag
                if(attr.mKeyAttr){
                   attr.mKeyAttr = false;
                }
            }
        }
    }

/**
 * Read view criteria on the view
 * @param xmlDoc
 */
    protected void readViewCriteria(DefElement xmlDoc) {
    ArrayList newCriteria =  JboBaseObject.readChildList(xmlDoc, this, "ViewCriteria", "oracle.jbo.dt.objects.JboViewCriteria", mCriteria, null);
         mCriteria.clear();
         for (int i =0; i < newCriteria.size(); i++){
              JboViewCriteria crit = (JboViewCriteria)newCriteria.get(i);
                  crit.setObjectOwner(this);
              mCriteria.add( crit );
         }
     }

/**
 * Read view criteria usages
 * @param xmlDoc
 */
    protected void readViewCriteriaUsages(DefElement xmlDoc){
    ArrayList newCriteriaUsage = JboBaseObject.readChildList(xmlDoc, this, "ViewCriteriaUsage",
                                                             "oracle.jbo.dt.objects.JboViewCriteriaUsage", mCriteriaUsage, null);
            mCriteriaUsage.clear();
            for (int i =0; i < newCriteriaUsage.size(); i++){
               JboViewCriteriaUsage critUsage = (JboViewCriteriaUsage)newCriteriaUsage.get(i);
                   critUsage.setObjectOwner(this);
               mCriteriaUsage.add( critUsage );
            }
    }

    /**
     * The hints are reset first, so a missing or repeated LOVUIHints element leaves them null.
     */
    protected void readLOVUIHints(DefElement xmlDoc) {
            mLOVUIHints = null;
            ArrayList v = xmlDoc.getChildrenList("LOVUIHints");
            if (v.size() == 1) {
                  DefElement elem = (DefElement)v.get(0);
                mLOVUIHints = new JboLOVUIHints();
                mLOVUIHints.setObjectOwner(this);
                  mLOVUIHints.loadFromXMLFile(elem);
        }
            else if (v.size() > 0) {
        }
    }

    /**
     * Null entries are skipped when writing.
     */
    protected void writeViewCriteria(DefWriter jos) throws DefPersistenceException {
    JboViewCriteria crit = null;
        for(int i=0; i< mCriteria.size(); i++){
        crit =(JboViewCriteria)mCriteria.get(i);
            if(crit != null ){
               crit.writeObject(jos);
            }
        }
    }

    protected void writeViewCriteriaUsages(DefWriter jos) throws DefPersistenceException {
    JboViewCriteriaUsage critUsage = null;
    for(int i=0; i< mCriteriaUsage.size(); i++){
        critUsage =(JboViewCriteriaUsage)mCriteriaUsage.get(i);
        if(critUsage != null)
           critUsage.writeObject(jos);
     }
    }

    /**
     * Hints equal to the default are not written.
     */
    protected void writeLOVUIHints(DefWriter jos) throws DefPersistenceException {
        if( (null != mLOVUIHints) && (!JboLOVUIHints.isDefault(mLOVUIHints)))
                  mLOVUIHints.writeObject(jos);
    
    }

    /**
     * Resets the lazy flags so link accessors, class names and primary keys are resolved again on
     * next use. Key names that match no attribute are skipped, and this method only sets flags,
     * never clears them.
     */
    public void loadResolveReferencesXML() {
        super.loadResolveReferencesXML();
        loadResolveReferencesChildren(usages);
        loadResolveReferencesChildren(attrs);
        loadResolveReferencesChildren(mCriteria);
    loadResolveReferencesChildren(categories);
        bLoadedLinkAccessors = false;
        bInitClassNames = false;
    bInitPrimaryKeys = false;
        if(keyAttrNames!= null){
           int size = keyAttrNames.size();
           for (int i = 0; i < size; i++) {
                JboViewAttr attr = (JboViewAttr)findAttributeByName(
                      (String)keyAttrNames.get(i));
                if(attr != null){
                   attr.mKeyAttr = true;
                 }
           }
        }

    }

    /**
     * Runs at most once per load. It is skipped when explicit key names exist, or in expert mode
     * with no entity usages. A view attribute is a key exactly when its entity attribute is a
     * primary key, so attributes without an entity attribute lose the flag.
     */
    protected void loadResolvePrimaryKeys() {
        if (bInitPrimaryKeys || keyAttrNames!=null ||
            (isExpertMode() && usages.size()==0)) // no entity usages
            return;

        bInitPrimaryKeys = true;
        int size = attrs.size();
        for (int i = 0; i < size; i++) {
        JboViewAttr attr = (JboViewAttr)attrs.get(i);
            JboEntityAttr eAttr = attr.getEntityAttr();
            if ((eAttr != null) && eAttr.isPrimaryKey())
                attr.mKeyAttr = true;
            else if ((attr.mKeyAttr) && ((eAttr == null) || (!eAttr.isPrimaryKey())))
                attr.mKeyAttr = false;
        }
    }
    /**
     * Resolves only while bInitClassNames is false; loadResolveClassNames sets it, and
     * loadResolveReferencesXML clears it.
     */
    protected void checkLoadResolveClassNames() {
        if (! bInitClassNames) {
            loadResolveClassNames(mRowClassName, mCollClassName, mDefClassName
                                , mRowExportIntfClassName, mVOExportIntfClassName
                                , mRowClientClassName, mVOClientClassName, mMsgBundleClassName);
        }
    }
    /**
     * Each class kind is resolved the same way. First classNameResolver1 is tried with the
     * configured name and the default "<package>.<generated name>". If that yields null,
     * classNameResolver2 is tried with the super class name as well.
     */
    protected void loadResolveClassNames(String rowClassName, String objectClassName, String defClassName
                 , String rowExportIntfClassName, String voExportIntfClassName
                 , String rowClientClassName, String voClientClassName, String msgBundleClassName) {
        bInitClassNames = true;

        JboApplication app = getApplication();
        String defaultRowClass = getPackageName() + "." + getViewClassName(app, getName());
        String testRowClass = classNameResolver1(rowClassName, defaultRowClass);
        if (testRowClass == null)
            testRowClass = classNameResolver2(rowClassName, defaultRowClass, getRowSuperClassName());
        mRowClassName = testRowClass;

        String defaultCollClass = getPackageName() + "." + getViewCollClassName(app, getName());
        String testCollClass = classNameResolver1(objectClassName, defaultCollClass);
        if (testCollClass == null)
            testCollClass = classNameResolver2(objectClassName, defaultCollClass, getVOSuperClassName());
        mCollClassName = testCollClass;

        String defaultMBClass = getPackageName() + "." + getViewMsgBundleClassName(app, getName());
        String testMBClass = classNameResolver1(msgBundleClassName, defaultMBClass);
        if (testMBClass == null)
            testMBClass = classNameResolver2(msgBundleClassName, defaultMBClass, getMsgBundleSuperClassName(false));
        mMsgBundleClassName = testMBClass;

        String defaultDefClass = getPackageName() + "." + getViewDefClassName(app, getName());
        String testDefClass = classNameResolver1(defClassName, defaultDefClass);
        if (testDefClass == null)
            testDefClass = classNameResolver2(defClassName, defaultRowClass, getDefSuperClassName(false));
        mDefClassName = testDefClass;

        String defaultVOIntfClass = getPackageName() + "." + getDefaultVOExportIntfClassName(app, getName());
        String testVOIntfClass = classNameResolver1(voExportIntfClassName, defaultVOIntfClass);
        if (testVOIntfClass == null)
            testVOIntfClass = classNameResolver2(voExportIntfClassName, defaultVOIntfClass, getVOExportIntfSuperClassName());
        mVOExportIntfClassName = testVOIntfClass;

        String defaultRowIntfClass = getPackageName() + "." + getDefaultRowExportIntfClassName(app, getName());
        String testRowIntfClass = classNameResolver1(rowExportIntfClassName, defaultRowIntfClass);
        if (testRowIntfClass == null)
            testRowIntfClass = classNameResolver2(rowExportIntfClassName, defaultRowIntfClass, getRowExportIntfSuperClassName());
        mRowExportIntfClassName = testRowIntfClass;

        String defaultVOCliClass = getPackageName() + "." + getClientVOClassName(app, getName());
        String testVOCliClass = classNameResolver1(voClientClassName, defaultVOCliClass);
        if (testVOCliClass == null)
            testVOCliClass = classNameResolver2(voClientClassName, defaultVOCliClass, getClientSuperClassName(false));
        mVOClientClassName = testVOCliClass;

        String defaultRowCliClass = getPackageName() + "." + getClientRowClassName(app, getName());
        String testRowCliClass = classNameResolver1(rowClientClassName, defaultRowCliClass);
        if (testRowCliClass == null)
            testRowCliClass = classNameResolver2(rowClientClassName, defaultVOCliClass, getClientSuperClassName(true));
        mRowClientClassName = testRowCliClass;

    }

    /**
     * Children finish loading before super.loadDoneXML. For archive files the view object export
     * is treated as loaded, and exported only if the client interface is non-empty. The row flags
     * are adjusted this way only when there is no application or no IDE project.
     */
    public void loadDoneXML() {
        loadDoneChildren(usages);
        loadDoneChildren(attrs);
        loadDoneChildren(mCriteria);
        loadDoneChildren(mListValues);
    loadDoneChildren(categories);


        if(mDeclarativeWhereClause != null)
           loadDoneChildren(mDeclarativeWhereClause.getViewCriteriaList());

        // Effective-dated status is recorded once the load is complete.
        if (isEffectiveDated()) {
            mIsEffectiveDatedAttrAdded = true;
        }

        if(mLOVUIHints != null) {
            mLOVUIHints.loadDoneXML();
        }
        if (isArchiveFile()) {
            bVOExportLoaded = true;
            bVOExportedMethods = false;
            if ( (mVOClientInterface != null) && (mVOClientInterface.size() > 0) )
                bVOExportedMethods = true;
            if( ( getApplication() == null ) || ( getApplication().getIdeProject() == null ) )
            {
                bRowExportClientLoaded = true;
                bRowExportClientMethods = false;
                if ( (mRowClientInterface != null) && (mRowClientInterface.size() > 0) )
                    bRowExportClientMethods = true;
            }
        }

        super.loadDoneXML();
    }

    public void saveObject(boolean bChildren, boolean bRelatedObjects, boolean bCheckXMLDirty, String undoText) throws Exception {
        super.saveObject(bChildren, bRelatedObjects, bCheckXMLDirty, undoText);

        getApplication();
    }

    /**
     * The jot is cleaned only while the application is upgrading.
     */
    protected void cleanExportJotAfterUpgrade() {
        if (getApplication().isUpgrading())
            cleanExportedMethodsJot();
    }
    /**
     * Only what was loaded is cleaned. Resetting the loaded flags makes the next refresh load the
     * methods again.
     */
    protected void cleanExportedMethodsJot() {
        if (bVOExportLoaded) {
            mVOClientInterface.cleanJot();
            bVOExportLoaded = false;
        }
        if (bRowExportClientLoaded) {
            for (int i=0; i<rowClientMethods.size(); i++)  {
                JboMethod meth = (JboMethod)rowClientMethods.get(i);
                meth.cleanJot();
            }
            mRowClientInterface.cleanJot();
            bRowExportClientLoaded = false;
        }
    }
    /**
     * When not yet loaded, the methods are loaded. Otherwise they are refreshed against the
     * collection class only if one is present.
     */
    protected void refreshVOExportedMethodsJot() {
        if (isExportInterfaceNeeded()) {
            if (! bVOExportLoaded)
                loadVOExportedMethods();
            else if (jotCollClass != null)
                mVOClientInterface.refreshJot(jotCollClass, jotVOExportIntf);
        }
    }
    /**
     * Row methods are refreshed one by one before the row interface itself.
     */
    protected void refreshRowExportedMethodsJot() {
        if ( (hasRowExportClientMethods()) || (isExportRowInterfaceNeeded()) ) {
            if (! bRowExportClientLoaded)
                loadRowExportClientMethods();
            else if (jotClass != null) {
                for (int i=0; i<rowClientMethods.size(); i++)  {
                    JboMethod meth = (JboMethod)rowClientMethods.get(i);
                    meth.refreshJot(jotClass, jotRowExportIntf);
                }
                mRowClientInterface.refreshJot(jotClass, jotRowExportIntf);
            }
        }
    }

    /**
     * The accessor list is replaced with a new list on every read. The name is set before the
     * element is loaded.
     */
    protected void readLinkAccessors(DefElement xmlDoc){
        ArrayList v = xmlDoc.getChildrenList("ViewLinkAccessor");
        linkAccessors =  new ArrayList(v.size());
        for(int i=0; i< v.size(); i++){
           DefElement elem = (DefElement)v.get(i);
           JboViewLinkAccessor tmpLnkAcc = new JboViewLinkAccessor(this);
           tmpLnkAcc.setObjectOwner(this);
           tmpLnkAcc.setName(elem.readString("Name"));
           tmpLnkAcc.loadFromXMLFile(elem);
           linkAccessors.add(tmpLnkAcc);
        }
    }

  public void checkLoadResolveLinkAccessors()
  {
    // The flag is set before any resolving. A nested call made while ends resolve their attributes
    // therefore returns at once instead of recursing.
    if (!this.bLoadedLinkAccessors) {
      this.bLoadedLinkAccessors = true;
      JboApplication app = getApplication();
      JboPackage cont = getContainer();
      // The loop walks a snapshot, so calls inside it that change linkAccessors cannot shift the
      // indexes being read.
      ArrayList accessors = (ArrayList)this.linkAccessors.clone();
      for (int i = 0; i < accessors.size(); i++) {
        JboViewLinkAccessor la = (JboViewLinkAccessor)accessors.get(i);
        JboNamedObject obj = app.findObjectByName(la.linkFullName, cont);
        // If the name does not resolve to a view link, link stays null and this accessor is
        // skipped entirely.
        la.link = ((obj instanceof JboViewLink) ? (JboViewLink)obj : null);
        if (la.link != null)
        {
          // Cleared first so an end from an earlier resolution cannot survive when none of the
          // rules below match.
          la.end = null;

          JboView srcView = la.link.getSrcEnd().getOwningViewNoException();
          JboView dstView = la.link.getDstEnd().getOwningViewNoException();
          // Links between two different views resolve by which side this view is on
          if (srcView == null || dstView == null || !srcView.getFullName().equals(dstView.getFullName()))
          {
            // An accessor reaches the end opposite its own view. On the source view it resolves to
            // the destination end, and on the destination view to the source end. A link from a
            // view to itself skips this step because both sides would match.
            if (srcView != null && srcView.equals(this))
              la.end = la.link.getDstEnd();
            else if (dstView != null && dstView.equals(this)) {
              la.end = la.link.getSrcEnd();
            }
          }

          // Fallback for self-links and for ends whose view could not be found: match the accessor
          // name against the finder names of the link.
          if (la.end == null) {
            if (la.getName().equals(la.link.getSrcFinderName()))
              la.end = la.link.getSrcEnd();
            else if (la.getName().equals(la.link.getDstFinderName())) {
              la.end = la.link.getDstEnd();
            }
          }
          // Last fallback, only for self-links: match the accessor name against the end names. If
          // nothing matches, la.end stays null and no attributes are resolved.
          if ((la.end == null) && (srcView != null) && (dstView != null) && 
            (srcView.getFullName().equals(dstView.getFullName())))
          {
            if (la.getName().equals(la.link.getSrcEnd().getName()))
            {
              la.end = la.link.getSrcEnd();
            }
            else if (la.getName().equals(la.link.getDstEnd().getName())) {
              la.end = la.link.getDstEnd();
            }

          }

          if (la.end != null) {
            la.end.checkResolveAttributes();
            JboViewLinkEnd otherEnd = la.end.getOtherEnd();
            if (otherEnd != null) {
              otherEnd.checkResolveAttributes();
            }
          }
        }
      }
      // Duplicate removal runs only on objects that are not clones. It walks from the end, so the
      // later entry always survives. For each resolved accessor, it drops the first earlier entry
      // that has the same name, or the same end and the same link. An earlier entry that matches
      // by name is removed even if it never resolved.
      if (!this.bCloned)
      {
        for (int i = this.linkAccessors.size() - 1; i > -1; i--) {
          JboViewLinkAccessor la = (JboViewLinkAccessor)this.linkAccessors.get(i);
          String laName = la.getName();

          if ((la.end != null) && (la.link != null) && (laName != null)) {
            for (int j = i - 1; j > -1; j--) {
              JboViewLinkAccessor testLA = (JboViewLinkAccessor)this.linkAccessors.get(j);
              String testLAName = testLA.getName();
              if ((testLAName != null) && testLAName.equals(laName)) {
                // Removing index j, which is below i, shifts la down to i-1. The next pass then
                // checks la again and can drop one more duplicate of it.
                this.linkAccessors.remove(j);
                break;
              }
              if ((testLA.end != null) && (testLA.link != null) && 
                (testLA.end == la.end) && (testLA.link == la.link)) {
                this.linkAccessors.remove(j);
                break;
              }
            }
          }
        }
      }
    }
  }

  protected void resolveObjectReferences()
  {
    for (int i = 0; i < this.usages.size(); i++)
      ((JboEntityUsage)this.usages.get(i)).resolveObjectReferences();
  }

  @Override
  protected void loadDoneCopyTo(JboNamedObject srcObject)
  {
    JboView srcVO = (JboView)srcObject;
    super.loadDoneCopyTo(srcObject);

    this.bSdoDirty = ((JboView)srcObject).bSdoDirty;
    this.bJavaVOClientDirty = ((JboView)srcObject).bJavaVOClientDirty;
    this.bJavaRowClientDirty = ((JboView)srcObject).bJavaRowClientDirty;

    // The old lists are cleared in place before they are replaced with shallow clones of the
    // source's lists. Anything still holding the old list objects sees them empty. Later edits to
    // either view's lists do not reach the other.
    this.deletedUsages.clear();
    this.deletedUsages = null;
    this.deletedUsageMap = null;
    this.deletedUsages = ((ArrayList)srcVO.deletedUsages.clone());

    getDeletedRowExportedMethodsList().clear();
    this.mRowClientInterface.setDeletedMethodsList((ArrayList)srcVO.getDeletedRowExportedMethodsList().clone());
    getRowExportedMethodsListNoLoad().clear();
    this.mRowClientInterface.setMethodsList((ArrayList)srcVO.getRowExportedMethodsListNoLoad().clone());
    this.deletedRowClientMethods.clear();
    this.deletedRowClientMethods = null;
    this.deletedRowClientMethods = ((ArrayList)srcVO.deletedRowClientMethods.clone());
    this.rowClientMethods.clear();
    this.rowClientMethods = null;
    this.rowClientMethods = ((ArrayList)srcVO.rowClientMethods.clone());
    this.bRowExportClientMethods = srcVO.bRowExportClientMethods;
    this.bRowExportClientLoaded = srcVO.bRowExportClientLoaded;

    getDeletedVOExportedMethodsList().clear();
    this.mVOClientInterface.setDeletedMethodsList((ArrayList)srcVO.getDeletedVOExportedMethodsList().clone());
    getVOExportedMethodsListNoLoad().clear();
    this.mVOClientInterface.setMethodsList((ArrayList)srcVO.getVOExportedMethodsListNoLoad().clone());

    this.masterLinks.clear();
    this.masterLinks = null;
    this.masterLinks = ((ArrayList)srcVO.masterLinks.clone());
    this.detailLinks.clear();
    this.detailLinks = null;
    this.detailLinks = ((ArrayList)srcVO.detailLinks.clone());

    this.mExportedInterfaceBases.clear();
    this.mExportedInterfaceBases = ((ArrayList)srcVO.mExportedInterfaceBases.clone());
    this.mDeletedExportedInterfaceBases.clear();
    this.mDeletedExportedInterfaceBases = ((ArrayList)srcVO.mDeletedExportedInterfaceBases.clone());
    this.mExportedRowInterfaceBases.clear();
    this.mExportedRowInterfaceBases = ((ArrayList)srcVO.mExportedRowInterfaceBases.clone());
    this.mDeletedExportedRowInterfaceBases.clear();
    this.mDeletedExportedRowInterfaceBases = ((ArrayList)srcVO.mDeletedExportedRowInterfaceBases.clone());

    this.bVOExportedMethods = srcVO.bVOExportedMethods;
    this.bVOExportLoaded = srcVO.bVOExportLoaded;
    this.jotClientVOClass = srcVO.jotClientVOClass;
    this.jotClientRowClass = srcVO.jotClientRowClass;
    this.jotRowExportIntf = srcVO.jotRowExportIntf;
    this.bDeleteAllAccessor = srcVO.bDeleteAllAccessor;

    loadDoneCopyToChildren(srcVO.attrs, this.attrs);
    loadDoneCopyToChildren(srcVO.usages, this.usages);
    loadDoneCopyToChildren(srcVO.mCriteria, this.mCriteria);
    loadDoneCopyToChildren(srcVO.categories, this.categories);
    // Declarative view criteria are copied only when both the source and this view have a
    // declarative where clause.
    if (null != srcVO.getDeclarativeWhereClause())
    {
      ArrayList srcDeclVC = srcVO.getDeclarativeWhereClause().getViewCriteriaList();
      if (this.mDeclarativeWhereClause != null)
      {
        ArrayList dstDeclVC = this.mDeclarativeWhereClause.getViewCriteriaList();
        loadDoneCopyToChildren(srcDeclVC, dstDeclVC);
      }
    }
    if (this.mVariableManager != null) {
      List<JboVariableHelper> vars = this.mVariableManager.getJboVariables();
      // Variables are paired with the source by name. Source objects that are not variables are
      // skipped.
      for (int i = 0; i < vars.size(); i++) {
        JboVariableHelper dstVar = vars.get(i);
        JboNamedObject srcVar = srcVO.findContainedObjectByName(dstVar.getName());
        if ((srcVar != null) && ((srcVar instanceof JboVariableHelper)))
          dstVar.loadDoneCopyTo(srcVar);
      }
    }
    JboQueryClause srcQC = srcVO.getQueryClause();
    JboQueryClause dstQC = getQueryClause();
    // Only the where clause is taken from the source query clause.
    if ((srcQC != null) && (dstQC != null))
    {
      dstQC.whereClause = srcQC.whereClause;
    }
  }

  public static boolean isAttributeUnique(JboViewAttr qAttr, ArrayList attrs)
  {
    return isAttributeUnique(qAttr, qAttr.getName(), qAttr.getAliasName(), 
      attrs, qAttr.getOwningView());
  }

  public static boolean isAttributeUnique(JboViewAttr qAttr, String testName, String testAlias, ArrayList attrs)
  {
    return isAttributeUnique(qAttr, testName, testAlias, attrs, qAttr.getOwningView());
  }

  public static boolean isAttributeUnique(JboViewAttr qAttr, String testName, String testAlias, ArrayList attrs, JboView vo)
  {
    if ((JboNameUtil.isJavaReservedWord(testName, false)) || ((testAlias != null) && (JboNameUtil.isJavaReservedWord(testAlias, false))))
    {
      return false;
    }
    if (attrs != null) {
      for (int j = 0; j < attrs.size(); j++) {
        JboViewAttr testAttr = (JboViewAttr)attrs.get(j);
        if (testAttr != qAttr) {
          // Names are compared case-insensitively, and qAttr is skipped by identity. Aliases are
          // checked only against reserved words, not against other attributes.
          if (testAttr.getName().toLowerCase().equals(testName.toLowerCase())) {
            return false;
          }
        }
      }
    }
    if (vo != null) {
      JboNamedObject obj = vo.findContainedObjectByName(testName);
      // A contained object with the test name clashes unless it is a view attribute. With attrs
      // null, any contained object of that name clashes, attributes included.
      if ((obj != null) && (
        (!(obj instanceof JboViewAttr)) || 
        (attrs == null))) {
        return false;
      }
    }

    return true;
  }

  public static void ensureAttributeIsUnique(ArrayList attrs, JboViewAttr qAttr)
  {
    ensureAttributeIsUnique(attrs, qAttr, qAttr.getOwningView());
  }
  public static void ensureAttributeIsUnique(ArrayList attrs, JboViewAttr qAttr, JboView owningView) {
      // Numbering restarts from the entity attribute's name when there is one. For a view
      // attribute "Dept" backed by entity attribute "DeptId", a clash tries "DeptId1", then
      // "DeptId2", and so on until one is unique.
      int addition = 1;

      String testName = qAttr.getName();
      String testAlias = qAttr.getAliasName();

      String baseName = qAttr.getName();
      if (owningView == null)
        owningView = qAttr.getOwningView();
      JboEntityAttr eAttr = qAttr.getEntityAttr();
      if (eAttr != null) baseName = eAttr.getName();
      boolean matchFound;
      do
      {
        matchFound = !(isAttributeUnique(qAttr, testName, testAlias, attrs, owningView));
        if (matchFound) {
          testName = baseName + addition++;
          // A new alias is derived from the new name only when the attribute already had a
          // non-empty alias.
          if ((testAlias != null) && (testAlias.length() != 0))
            testAlias = JboFileUtil.getDbName(owningView.getApplication(), testName);
        }
        else
        {
          // Name and alias are set only once the candidate is unique, so qAttr is never left
          // holding a clashing name.
          qAttr.setName(testName);
          qAttr.setAliasName(testAlias);
        }
      }while (matchFound);
    }

    /**
     * This method is used for serializing the view configuration metadata to the file.
     * @param jos defwriter
     * @throws DefPersistenceException
     */
    @Override
    public void writeContents(DefWriter jos) throws DefPersistenceException {
      super.writeContents(jos);
      writeInheritPersonalization(jos);
      JboView baseVO=null;
      loadResolvePrimaryKeys();

      JboBaseObject superObj = getSuperObjectNoException(this);

      // baseVO is set only when the super object is itself a view. Other super objects are treated
      // as no base.
      if ((superObj != null) && ((superObj instanceof JboView))){
        baseVO=(JboView)superObj;
      }
      // The transient effective-date attribute has to be added or removed before
      // JboQueryClause.writeContents writes the extended attribute list below.
      if (isEffectiveDated()) {
        addEffectiveDateTransientAttr();
      } else {
        removeEffectiveDateTransientAttr();
      }
      jos.writeString(PNAME_QueryStatement, this.queryStatement);
      writeCodeGenFlag(jos);

      // Writes false only when the stored flag is off and the query clause holds no SQL. Otherwise
      // the value comes from isExpertMode().
      boolean bEx = !this.bExpertMode && !JboQueryClause.hasSql(this.queryClause) ? this.bExpertMode : isExpertMode();
      writeBoolean(jos, PNAME_isExpertMode, bEx);
      boolean bProg = isProgrammatic() || isProgrammaticEntityBased();
      writeBoolean(jos, PNAME_isProgrammatic, bProg);
      writeBoolean(jos, PNAME_restEntityBased, this.mbRestEntity);

      boolean bExpertMode = isExpertMode();
      JboQueryClause.writeContents(this, getQueryClause(), jos, "", bExpertMode, getExtendedUsagesList(), (JboAttributeList)getExtendedAttributesList());
      jos.writeUserString(PNAME_QueryHint, this.hintClause);
      String bindingStyleStr = "JDBC";
      // 1 maps to Oracle and 2 to OracleName. Any other value is written as JDBC.
      switch (getBindingStyle()) {
              case 1:
                      bindingStyleStr = "Oracle";
                      break;
              case 2:
                      bindingStyleStr = "OracleName";
                      break;
      }
      jos.writeString("BindingStyle", bindingStyleStr);
      jos.writeBoolean(PNAME_customQuery, bExpertMode);
      // -1 means the flag was never set, and then nothing is written.
      if (this.mDupBaseDef != -1)
      {
        jos.writeBoolean(PNAME_dupBaseDef, isDupBaseDef());
      }
      if (isDeclarativeMode())
      {
        jos.writeBoolean(PNAME_selectAllAttributes, this.mSelectAllAttributes);
      }
      // Only positive limits are written. -1 and 0 leave the entry out.
      if (this.mMaxRowsPerNode > 0)
      {
        jos.writeInt(PNAME_maxRowsPerNode, this.mMaxRowsPerNode);
      }
      if (this.mMaxActiveNodes > 0)
      {
        jos.writeInt(PNAME_maxActiveNodes, this.mMaxActiveNodes);
      }
      // The class-name fields must be resolved before writeComponentClass reads them.
      checkLoadResolveClassNames();
      boolean bExtends = getSuperObjectNoException(this) != null;
      String rowClass = writeComponentClass(jos, PNAME_rowClass, this.mRowClassName, getFullClassName(), getRowSuperClassName(), JboBaseClasses.ViewRowBase, isClassGenerated(), bExtends);

      String collClass = writeComponentClass(jos, PNAME_componentClass, this.mCollClassName, getFullCollClassName(), getVOSuperClassName(), getDefaultCollRuntimeClass().getName(), isCollClassGenerated(), bExtends);

      String defClass = writeComponentClass(jos, PNAME_defClass, this.mDefClassName, getFullDefClassName(), getDefSuperClassName(false), JboBaseClasses.VIEW_RUNTIME_DEF.getName(), isDefClassGenerated(), bExtends);

      String msgClass = writeComponentClass(jos, PNAME_msgBundleClass, this.mMsgBundleClassName, getFullMsgBundleClassName(), getMsgBundleSuperClassName(false), JboBaseClasses.VIEW_RUNTIME_MSGBUNDLE.getName(), getGenerateMsgBundleClass(), bExtends);

      writeString(jos, PNAME_rowSuperClass, this.mSuperClassName);
      writeString(jos, PNAME_objectSuperClass, this.mCollSuperClassName);
      writeString(jos, PNAME_defSuperClass, this.mDefSuperClassName);
      writeString(jos, PNAME_msgBundleSuperClass, this.mMsgBundleSuperClassName);
      String voExportClass = null; String voClientClass = null;
      String rowExportClass = null; String rowClientClass = null;

      if (hasVOExportedMethods()) {
        voExportClass = getFullVOExportIntfClassName();
        jos.writeString(PNAME_componentInterface, voExportClass);
        if (isClientProxyNeeded()) {
          voClientClass = getFullClientVOClassName();
          jos.writeString("ClientProxyName", voClientClass);
        }
      }
      if (hasRowExportClientMethods()) {
        rowExportClass = getFullRowExportIntfClassName();
        jos.writeString(PNAME_rowInterface, rowExportClass);
        if (isClientRowProxyNeeded()) {
          rowClientClass = getFullClientRowClassName();
          jos.writeString("ClientRowProxyName", rowClientClass);
        }
      }
      String sFetchMode = getFetchModeString(this.fetchMode);
      writeString(jos, PNAME_FetchMode, sFetchMode);
      // Values equal to the field defaults (fetch size 1, max fetch size -1, range size 1) are
      // left out of the file.
      if (this.fetchSize != 1) {
        jos.writeInt(PNAME_FetchSize, this.fetchSize);
      }
      if (this.maxFetchSize != -1) {
        jos.writeInt(PNAME_MaxFetchSize, this.maxFetchSize);
      }

      if (this.rangeSize != 1) {
        jos.writeInt(PNAME_RangeSize, this.rangeSize);
      }

      // Access mode is left out only when it equals the default. The cache factor is written only
      // for incremental range paging with a factor other than 1.
      if (!ACCESS_MODE_DEFAULT.equals(this.accessMode)) {
        jos.writeString(PNAME_AccessMode, this.accessMode);
      }

      if ((XML_ACCESS_MODE_RANGE_PAGING_INCR.equals(this.accessMode)) && (1 != this.rangePagingCacheFactor))
      {
        jos.writeInt(PNAME_RangePagingCacheFactor, this.rangePagingCacheFactor);
      }
      writePassivatable(jos, this.mPassivatable, this.mPassivateTransients);
      jos.writeString(PNAME_pageIterMode, getPageIterModeString());
      // The base view's value is passed along with each flag. Without a base view, false stands in
      // for it.
      writeBoolean(jos, PNAME_viewLinkAccessorRetained, isViewLinkAccessorRetained(), false, baseVO!=null?baseVO.isViewLinkAccessorRetained():false);
      writeBoolean(jos, PNAME_UseGlueCode, this.mUseGlueCode, false,baseVO!=null?baseVO.mUseGlueCode:false);
      if (this.mPublishToBusinessEditor)
      {
        writeBoolean(jos, "publishToBusinessEditor", this.mPublishToBusinessEditor);
      }
      writeBoolean(jos, PNAME_IsEffectiveDated, this.mIsEffectiveDated, false, baseVO!=null?baseVO.mIsEffectiveDated:false);
      writeBoolean(jos, PNAME_autoRefresh, this.mAutoRefresh, false,baseVO!=null?baseVO.mAutoRefresh:false);
      // When the base view has a non-default refresh mode, this view always records its own mode,
      // even OnNextQuery, and a null field is set to OnNextQuery here. Without a base override,
      // only a non-default mode is written.
      if ((baseVO!=null) && (baseVO.mAutoRefreshMode!=AutoRefreshMode.OnNextQuery))
      {
          if (this.mAutoRefreshMode==null)
          {
              this.mAutoRefreshMode=AutoRefreshMode.OnNextQuery;
          }
          jos.writeString(PNAME_autoRefreshMode, this.mAutoRefreshMode.toString());
      }
      else if ((this.mAutoRefreshMode!=null) && (this.mAutoRefreshMode!=AutoRefreshMode.OnNextQuery))
      {
          jos.writeString(PNAME_autoRefreshMode,this.mAutoRefreshMode.toString());
      }

      if (null != getDBProcedure()) {
        jos.writeString(PNAME_StoredProcedure, getDBProcedure());
      }
      // Reloads the class names from the values just written, so the in-memory names match the
      // file.
      loadResolveClassNames(rowClass, collClass, defClass, rowExportClass, voExportClass, rowClientClass, voClientClass, 
                             msgClass);

      writeBoolean(jos, PNAME_SDOGen, this.bSdoGen, false ,baseVO!=null?baseVO.bSdoGen:false);
      if (this.bSdoGen) {
        // The SDO name is stored fully qualified. Package "a.b" and name "DeptSDO" give
        // "a.b.DeptSDO". Name, namespace and warnings are written only when SDO generation is on.
        String sdoFullName = getSDOPackageName() + '.' + this.mSdoName;
        jos.writeString(PNAME_SDOName, sdoFullName);
        jos.writeString(PNAME_SDONameSpace, this.mSdoNameSpace);
        writeBoolean(jos, PNAME_ServiceWarnings, this.bServiceWarnings, false, baseVO!=null?baseVO.bServiceWarnings:false);
      }
      if (this.mPropertySet != null) {
        jos.writeString(PNAME_propertySet, this.mPropertySet);
      }
      jos.writeString("ViewLogicGroupName", this.mViewLogicGroupName);
      jos.writeString("ViewLogicUnitName", this.mViewLogicUnitName);
      if (this.mEOSecurityOverride)
      {
        jos.writeBoolean(PNAME_eoSecurityOverride, this.mEOSecurityOverride);
      }
    }

    public void writePassivatable(DefWriter jos, boolean bPassivatable, boolean bPassivateTransients)
    {
        // Passivatable with transients writes "All". Passivatable without transients passes null.
        // Not passivatable writes "None", whatever bPassivateTransients is.
        String passivateStr = bPassivatable ? ( bPassivateTransients ? XML_STR_PASSIVATE_ALL : null): XML_STR_PASSIVATE_NONE;
        writeString(jos, PNAME_Passivatable, passivateStr);
    }     

    public static String getFetchModeString(int fetchMode)
    {
        String sFetchMode = null;
        // 0 maps to FETCH_AS_NEEDED and 1 to FETCH_ALL. Any other value, including the field's
        // default of -1, gives null.
        if (fetchMode == 0)
            sFetchMode = "FETCH_AS_NEEDED";
        else if (fetchMode == 1)
            sFetchMode = "FETCH_ALL";
        return sFetchMode;
    }

    public JboViewAttr getDefaultPrimaryKeyAttr()
    {
    
        return null;
    }       

    @Override
    public void writeChildren(DefWriter jos) throws DefPersistenceException 
    {
        super.writeChildren(jos);

        JboQueryClause.writeChildren(this, getQueryClause(bExpertMode), jos, bExpertMode);
        // Write Reference Objects
        for (int i=0; i < usages.size(); i++) {
            JboEntityUsage usage = (JboEntityUsage)usages.get(i);
            usage.writeObject(jos);
        }

        ArrayList entityImportNames=new ArrayList(2);
        for (int i=0; i < entityImports.size(); i++)
            entityImportNames.add( ((JboObjectReference)entityImports.get(i)).getReferencedObjectFullName());
        // EntityImports is omitted when there are no imports.
        if (entityImportNames.size() > 0)
            jos.writeStringArray("EntityImports", entityImportNames.iterator());
        
        // Write View Attributes
        for (int i=0; i < attrs.size(); i++) {
            JboViewAttr attr = (JboViewAttr)attrs.get(i);
            attr.getOwningUsage();
            // Each attribute is pointed at this view before it is written.
            attr.setOwningView( this);
            attr.writeObject(jos);
        }
        
        writeViewCriteria(jos);
        writeViewCriteriaUsages(jos);
		
		 // Key names are derived while writing only when none are set.
		 if(keyAttrNames==null || keyAttrNames.size()==0)
		 {
			 recalKeyAttrNames();
		 }
        if (keyAttrNames != null && keyAttrNames.size() > 0)
            jos.writeStringArray("KeyAttributes", keyAttrNames.iterator());
		 
		if(mViewKeys != null)
		{
			for(int j = 0; j < mViewKeys.size(); j++)
			{
				((JboViewKey) mViewKeys.get(j)).writeObject(jos);
			}
		}
		
        writeLinkAccessors(jos);
        if (mExportedInterfaceBases.size() > 0)
            jos.writeStringArrayElement(JboView.PNAME_componentInterfaceBase, mExportedInterfaceBases.iterator() );
        if (mExportedRowInterfaceBases.size() > 0)
            jos.writeStringArrayElement(JboView.PNAME_rowInterfaceBase, mExportedRowInterfaceBases.iterator() );

        ArrayList exportedMeths = getVOExportedMethodsList();
        if (exportedMeths.size() > 0) {
            mVOClientInterface.writeObject(jos);
        }
        else mVOClientInterface.setElement(null);
        // Write Row Client Interface Methods
        exportedMeths = getRowExportedMethodsList();
        if (exportedMeths.size() > 0) {
            mRowClientInterface.type = JboClientInterface.CLIENTROWINTERFACE;
            mRowClientInterface.writeObject(jos);
        }
        else mRowClientInterface.setElement(null);

        if (null != permission)
            permission.writeObject(jos);
        writeLOVUIHints(jos);
        if (null != mStaticList)
            mStaticList.writeObject(jos);

        writeResourceBundleDef(jos);
        // The declarative where clause is written only in declarative mode, even when one is set.
        if(mDeclarativeWhereClause != null && isDeclarativeMode() )
        {
            mDeclarativeWhereClause.writeObject(jos);
        }
        // An empty sort criteria collection is not written.
        if (mSortCriteria != null && mSortCriteria.getSortCriteriaList().size() > 0)
            mSortCriteria.writeObject(jos);
        writeViewLogicGroups(jos);
        for (JboCategory category : categories) {
            category.writeObject(jos);
        }

        writeRowFinders(jos);
        writeTriggers(jos);
    }

	/**
	 * Derives explicit key attribute names. The keys count as customized when a key attribute has
	 * no entity usage or does not map to an entity primary key, or when a non-key attribute with a
	 * usage maps to one. For example, attributes Id (key, entity PK) and Name change nothing.
	 * Marking Name as key too yields ["Id", "Name"].
	 */
	protected void recalKeyAttrNames()
	{
		boolean keyAttrsCustomized=false;

		if(keyAttrNames==null || keyAttrNames.size()==0)
		{
			ArrayList al=new ArrayList();
			boolean isEntityPK=false;
			ArrayList myattrs=getExtendedAttributesList();
			for(int i=0; i<myattrs.size(); i++)
			{
				JboViewAttr attr=(JboViewAttr)myattrs.get(i);
				JboEntityUsage usage=attr.getOwningUsage();
				if(attr.isKeyAttr())
				{
					al.add(attr.getName() );
					// After the first customization is found, later key attributes are still
					// collected but no longer checked.
					if( !keyAttrsCustomized)
					{
						JboEntityAttr eAttr=attr.getEntityAttr();
						isEntityPK=(eAttr != null && eAttr.isPrimaryKey() );  
						if( usage==null || !isEntityPK)
							keyAttrsCustomized=true;
					}
				}
				else if( !keyAttrsCustomized && usage !=null)
				{
					JboEntityAttr eAttr=attr.getEntityAttr();
					if(eAttr != null && eAttr.isPrimaryKey() )
					{
						keyAttrsCustomized=true;
					}
				}
			}            
			// When not customized, keyAttrNames keeps its null or empty value and writeChildren
			// omits KeyAttributes.
			if(keyAttrsCustomized)
			{
				keyAttrNames = al;       
			}
		}
	}

    @Override
    public void copyFromSuperObject(JboBaseObject superObj) 
    {
        // Copies only scalar settings from a parent view. Usages, attributes and criteria are not
        // copied here.
        if (superObj instanceof JboView) {
            JboView vo = (JboView)superObj;
            m_bindingStyle = vo.m_bindingStyle;
            mPageIterMode = vo.mPageIterMode;
            mAutoRefresh = vo.mAutoRefresh;
            mAutoRefreshMode = vo.mAutoRefreshMode;
            accessMode = vo.accessMode;
            rangeSize = vo.rangeSize;
            fetchMode=vo.fetchMode;
            fetchSize=vo.fetchSize;
            maxFetchSize = vo.maxFetchSize;
            hintClause = vo.hintClause;
            mViewLinkAccessorRetained = vo.mViewLinkAccessorRetained;
            mPassivatable = vo.mPassivatable;
            mPassivateTransients = vo.mPassivateTransients;
            rangePagingCacheFactor = vo.rangePagingCacheFactor;
            mIsEffectiveDated = vo.mIsEffectiveDated;
        }
        
        super.copyFromSuperObject(superObj);
    }

    @Override
    public void validateObject() throws JboValidateObjectException {
        super.validateObject();
        // Usages are validated first, and any failure there stops before the cycle and criteria
        // checks.
        for (int i=0; i < usages.size(); i++) {
            JboEntityUsage usage = (JboEntityUsage)usages.get(i);
            usage.validateObject();
        }
        checkDependencyCycle();
        if (mLOVUIHints!=null) {
            mLOVUIHints.validateObject();
        }
        if (mCriteria!=null) {
            for (int i=0;i<mCriteria.size();i++) {
                JboViewCriteria c = (JboViewCriteria)mCriteria.get(i);
                c.validateObject();
            }
        }
        String warning = checkEntityInstanceAttributeWarning();
        String warning2 = checkStaticViewKeyAttributesWarning();
        // checkEntityInstanceAttributeWarning returns "" rather than null when nothing is found.
        // Warnings "A" and "B" join as "A\nB". Only the second gives "\nB", and only the first
        // gives "A\n".
        if ((warning != null && warning.length() > 0) || (warning2!=null && warning2.length() > 0)) {
            warning = (warning!=null)? (warning+"\n"):"";
            warning = warning + ((warning2!=null)? warning2 : "");
            throw new JboValidateObjectException(this, warning, true);
        }
    }

    @Override
    public boolean checkSecondaryImports(boolean bRepair) {
        boolean bRet = super.checkSecondaryImports(bRepair);

        // Check Reference Objects
        for (int i=0; i < usages.size(); i++) {
            JboEntityUsage usage = (JboEntityUsage)usages.get(i);
            // |= rather than || so every child is checked, and repaired when bRepair is set, even
            // after one returns true.
            bRet |= usage.checkSecondaryImports(bRepair);
        }

        // Check View Attributes
        for (int i=0; i < attrs.size(); i++) {
            JboViewAttr attr = (JboViewAttr)attrs.get(i);
            bRet |= attr.checkSecondaryImports(bRepair);
        }

        if (mCriteria!=null) {
            for(int i = 0; i < mCriteria.size(); i++) {
                JboViewCriteria vc = (JboViewCriteria)mCriteria.get(i);
                bRet |= vc.checkSecondaryImports(bRepair);
            }
        }        
        return bRet;        
    }
    
    /**
     * A usage is reported unless some attribute is owned by it (compared by full name), or its
     * alias appears followed by "." in the SQL. The alias falls back to the entity's database
     * object name. The SQL is the full query in expert mode, otherwise only the WHERE clause.
     * Usages whose entity cannot be resolved are always reported.
     */
    public String checkEntityInstanceAttributeWarning() {
        ArrayList usages = getExtendedUsagesList();
        ArrayList attrs = getExtendedAttributesList(false);
        String warnings="";
        for (int i=0; i<usages.size(); i++) {
            JboEntityUsage usage = (JboEntityUsage)usages.get(i);
            boolean bFoundUsage=false;
            // Go through the attributes here to see if there is an attribute pointed to this usage,
            // if not, then check to see whether there is a somehow reference to it
            for (int j=0; j<attrs.size(); j++) {
                JboViewAttr attr = (JboViewAttr)attrs.get(j);
                JboEntityUsage attrUsage = attr.getOwningUsage();
                if (attrUsage!=null && 
                    attrUsage.getFullName().equals(usage.getFullName())) {
                    bFoundUsage=true;
                    break;
                }
            }
            if (!bFoundUsage) {
                JboEntity entity = usage.getEntityNoException();
                String aliasName = (entity!=null)? entity.getAliasName():null;
                if (aliasName == null || aliasName.length() == 0)
                    aliasName = (entity!=null)? entity.getDBObjectName() : null;
                if (aliasName!=null) {
                    aliasName = aliasName.toLowerCase() + ".";
                    String sql=null;
                    if (isExpertMode()) {
                        sql = queryClause.getFullSql();
                    }
                    else {
                        sql = queryClause.getWhereClause();
                    }                    
                    int index = -1;
                    if (sql!=null) {
                        sql = sql.toLowerCase();
                        index = sql.indexOf(aliasName, 0);
                    }
                    // Only a match preceded by a non-alphanumeric character counts. The alias
                    // "emp." is found in "where emp.id" or "my_emp.id" but not in "myemp.id". A
                    // match at index 0 leaves the loop without counting.
                    while (index > 0) {
                        char cc = sql.charAt(index - 1);
                        if (Character.isLetterOrDigit(cc)) {
                            index = sql.indexOf(aliasName, index+1);
                        }
                        else {
                            bFoundUsage=true;
                            break;
                        }
                    }
                }
            }
            if (!bFoundUsage) {
                warnings=warnings+"\n   "+usage.getFullName();
            }
        }
        if (warnings.length() > 0) {
            Object [] args = { getFullName() };
            // The formatted header takes the view's full name and precedes one indented line per
            // unreferenced usage.
            warnings = Res.format(290, args) + warnings;
        }
        return warnings;
    }

    protected String checkStaticViewKeyAttributesWarning() {
        // A static view, including one that only inherits its static list, needs at least one key
        // attribute.
        if (isStaticView()) {
            boolean bFound = false;
            ArrayList attrs = getExtendedAttributesList(false);
            for (int i=0; i<attrs.size(); i++) {
                JboViewAttr attr = (JboViewAttr)attrs.get(i);
                if (attr.isKeyAttr()) {
                    bFound=true;
                    break;
                }
            }
            if (!bFound) {
                Object [] args = { getFullName() };
                String warning = Res.format(291, args);
                return warning;
            }
            else return null;
        }
        return null;
    }

    public boolean isStaticView()
    {
        // Walks up the extends chain until a view with its own static list is found.
        if (mStaticList!=null) return true;
        JboView extendedVo = (JboView)getSuperObjectNoException(this);
        if (extendedVo != null) {
            return extendedVo.isStaticView();
        }
        return false;
    }

    public void setStaticList(JboStaticList staticList)
    {
        JboStaticList list = getExtendedStaticList();
        // Setting a list whose contents equal the effective list (own or inherited) does nothing.
        if (list == null || !list.isContentsEquals(staticList)) {
            // Called before the assignment because it is given the old list.
            JboStaticVOHelper.replaceStaticListMsgBundle(this, mStaticList, staticList);
            mStaticList = staticList;
            if (staticList != null)//set the owner when the static list is valid ....
                mStaticList.setObjectOwner(this);
        }
    }

    public JboStaticList getStaticList()
    {
        return mStaticList;
    }

    public JboStaticList getExtendedStaticList()
    {
        // The view's own list wins, otherwise the nearest ancestor's, or null.
        if (mStaticList == null) {
            JboView extendedVo = (JboView)getSuperObjectNoException(this);
            if (extendedVo != null)
                return extendedVo.getExtendedStaticList();
        }
        return mStaticList;
    }

	public String getXMLElementTag()
	{
		return "ViewObject";
	}

	public String getDefXMLNameSpace()
	{
		return "http://xmlns.oracle.com/bc4j";
	}

    public Class getDefaultRuntimeClass()
    {
        return JboBaseClasses.VIEW_RUNTIME;
    }
    public Class getDefaultDefRuntimeClass()
    {
        return JboBaseClasses.VIEW_RUNTIME_DEF;
    }
    public Class getDefaultCollRuntimeClass()
    {
		// Pluggable data sources use a separate collection base class.
		if (isPluggableDataSource())
			return JboBaseClasses.VIEW_RUNTIME_DSCOLL;
		else			
			return JboBaseClasses.VIEW_RUNTIME_COLL;
    }
	public String getDefaultCollRuntimeClassKey()
	{
		return VIEWOBJ_EXTENDS_KEY;
	}
    
    protected String getDefaultProgrammaticCollSuperClassName() {
        // The generated collection class name is passed only when the class is generated.
        return JboBaseObject.getClassName(getApplication(), isClassGenerated() ? getFullCollClassName() : null,
                             mCollSuperClassName, PROG_VIEWOBJ_EXTENDS_KEY, JboView.DEFAULT_PROGRAMMATIC_COLL_CLASS);
    }
    
    @Override
    public void setGenerateCollectionClass(boolean val, boolean bUpdateFiles)
    {
        super.setGenerateCollectionClass(val, bUpdateFiles);
    }

    private void bringCollToLife()
    {
        if (!getGenerateCollectionClass())
            setGenerateCollectionClass(true, false);
        initCollFile();
        if (jotCollClass != null)
            commitJotCollFile();
    }

    // Init the constructor of the collection class.
    protected void initCollConstructor()
    {
        JboFileUtil.initJboConstructor(jotCollClass, getCollClassName(), false);
    }

    public ArrayList getExportableMethods(boolean bIncludeSuper, boolean bAllowsCustomClasses)
    {
        // This is for Coll Class.
        if (isCollClassGenerated() && !isReadOnly()) refreshJotCollFile();
        return getExportableMethodsFromClass(getJavaCollClass(), bIncludeSuper, JboBaseClasses.ViewObjBase, bAllowsCustomClasses);
    }
    public ArrayList getRowExportableMethods(boolean bIncludeSuper)
    {
        return getRowExportableMethods(bIncludeSuper,false);
    }    

    public ArrayList getRowExportableMethods(boolean bIncludeSuper, boolean bAllowsCustomClasses)
    {
        // Same refresh rule as getExportableMethods, applied to the row class.
        if (isClassGenerated() && !isReadOnly()) refreshJotFile();
        return getExportableMethodsFromClass(getJavaClass(), bIncludeSuper, JboBaseClasses.ViewRowBase, bAllowsCustomClasses);
    }

    public boolean hasExportableJavaFile()
    {
        return isCollClassGenerated();
    }
    public boolean hasRowExportableJavaFile()
    {
        return isClassGenerated();
    }
    
    protected String getConstantName(String name, boolean bAssoc)
    {
        // "Emp" gives "VIEWLINK_EMP" for an association and "EMP" otherwise.
        return (bAssoc) ? "VIEWLINK_" + name.toUpperCase() : 
            name.toUpperCase();
    }

    private void writeLinkAccessors(DefWriter jos) throws DefPersistenceException
    {
        checkLoadResolveLinkAccessors();
        if (linkAccessors.size()>0) {
            int size = linkAccessors.size();
            for (int i=0;i<size;i++) {
                JboViewLinkAccessor la = (JboViewLinkAccessor)linkAccessors.get(i);
                writeLinkAccessor(jos, la);
            }            
        }
        // If no explicit ViewLinkAccessor for an end, make one that's exposed as the default Finder
        List detLinks = getDetailAssocsList();
        int detLinksSize = detLinks==null? -1 : detLinks.size();
        for (int i=0;i<detLinksSize;i++) {
            JboViewLink link = (JboViewLink)detLinks.get(i);
            writeLinkAccessor(jos, link, link.getSrcEnd(), true, true);
        }
        List mastLinks = getMasterAssocsList();
        int mastLinksSize = mastLinks==null? -1:mastLinks.size();
        for (int i=0;i<mastLinksSize;i++) {
            JboViewLink link = (JboViewLink)mastLinks.get(i);
            writeLinkAccessor(jos, link, link.getDstEnd(), false, true);
        }
    }

    private void writeLinkAccessor(DefWriter jos, JboViewLinkAccessor la) 
    throws DefPersistenceException
    {
        // If 'link' or 'end' is null, this accessor is a dangling pointer, so keep it.
        if (la.end==null || la.link==null) {
            jos.writeObject(la);
        }
        else doWriteViewLinkAccessor(jos, la);        
    }

    private void writeLinkAccessor(DefWriter jos, JboViewLink link, JboViewLinkEnd end, 
                                   boolean bSrc, boolean bCheckList)
    throws DefPersistenceException
    {
        if (end.isExposedAccessor()) {
            JboViewLinkAccessor la = getLinkAccessor(link, end, bSrc);
            if (!bCheckList || la==null) { // no explicit accessor is defined for this viewlink end
                if (la==null) {
                    String name = generateViewLinkAccessorName(link, end, bSrc);
                    String type = getViewLinkAccessorReturnType(link, bSrc);
                    la = new JboViewLinkAccessor(this, end, name, type);
                    la.setObjectOwner(this);
                    la.link = link;
                    la.end = end;
                    initAcccesorFromCustomization(link, la);
                    // Adding the generated accessor to linkAccessors means the next write emits it
                    // in the explicit loop, and getLinkAccessor then finds it, so it is never
                    // written twice.
                    linkAccessors.add(la);
                }
                doWriteViewLinkAccessor(jos, la);
            } 
        }
    }
    private void doWriteViewLinkAccessor(DefWriter jos, JboViewLinkAccessor la) 
    throws DefPersistenceException
    {
        // Resolved accessors are written only while their end is exposed.
        if (la.end!=null && la.end.isExposedAccessor()) {               
            jos.writeObject(la);
        }
    }

    public String getViewLinkAccessorName(JboViewLinkEnd otherEnd)
    {
        checkLoadResolveLinkAccessors();
        JboViewLink link = otherEnd.getOwningViewLink();
        for (int i=0;i<linkAccessors.size();i++) {
            JboViewLinkAccessor la = (JboViewLinkAccessor)linkAccessors.get(i);
            // An accessor matches when it belongs to the same view link and bReversed equals
            // whether otherEnd is the source end. Without a match the end's finder name is used.
            if (link.getFullName().equals(la.getLinkFullName())
                && la.bReversed == otherEnd.isSourceEnd()) 
            {
                return la.getName();
            }
        }
        return otherEnd.getFinderName();
    }

    protected String generateViewLinkAccessorName(JboViewLink link, JboViewLinkEnd end, boolean bSrc)
    {
        String linkEndFinderName = end.getFinderName();
        // For a source end without a finder name, the link's destination finder name is used; for
        // the other side, the source finder name.
        linkEndFinderName = ( linkEndFinderName == null ) ?
                                (bSrc ? link.getDstFinderName() : link.getSrcFinderName()) :
                                linkEndFinderName;
        return linkEndFinderName;
    }

    public ArrayList<JboViewLinkAccessor> getLinkAccessors()
    {
        return linkAccessors;
    }
    
    public ArrayList getExtendedLinkAccessors() {
      ArrayList returnList =null;
      JboView extendedVo = (JboView)getSuperObjectNoException( this);
      if (extendedVo != null) {
        returnList = extendedVo.getExtendedLinkAccessors(); 
        if (linkAccessors !=null)
        {
          for (int i=0; i<linkAccessors.size();i++)
          {   
            try {
              // A failed merge is printed and skipped so the remaining accessors are still merged.
              mergeObjectInList(returnList,(JboViewLinkAccessor)linkAccessors.get(i));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
          }
        }
      }
      else{
          // The top of the extends chain returns a shallow copy, so merges done for subclasses
          // change the copy and not this view's linkAccessors.
          returnList = (ArrayList) linkAccessors.clone();
      }
      return returnList;
    }

    protected JboViewLinkAccessor getLinkAccessor(JboViewLink link, JboViewLinkEnd end, boolean bSrc)
    {
        if (link!=null && end!=null) {
            for (int i=0;i<linkAccessors.size();i++) {
                JboViewLinkAccessor la = (JboViewLinkAccessor)linkAccessors.get(i);
                // Dangling accessors are skipped. A match needs the same link full name, and
                // either the accessor name equals the end's finder name or the ends share a full
                // name.
                if (la.link==null || la.end==null) continue;
                String laLinkFullName = la.getLinkFullName();
                String linkFullName = link.getFullName();
                String linkEndFinderName = end.getFinderName();
                linkEndFinderName = ( linkEndFinderName == null ) ?
                                        (bSrc ? link.getDstFinderName(): link.getSrcFinderName() ) :
                                             linkEndFinderName;
                    
                if (laLinkFullName.equals(linkFullName) ) {
                    if (linkEndFinderName!=null && la.getName().equals(linkEndFinderName)) {                        
                        return la;
                    }
                    else if (end.getFullName().equals(la.end.getFullName())) {
                        return la;
                    }
                }  
            }
        }
        return null;
    }

  /**
   * Returns true if one of this view's attributes is a primary key, or if the view it extends
   * has a primary key.
   */
    public boolean hasPrimaryKey()
    {
        boolean bFound=false;

        if (attrs.size()>0) {
            for (int i=0;i<attrs.size();i++) {
                JboViewAttr attr = (JboViewAttr)attrs.get(i);
                if (attr.isPrimaryKey()) {
                    return true;
                }                
            }
        }
        
        JboView superVO = (JboView)getSuperObjectNoException(getPackage());
        if (superVO!=null) {
            if (superVO.hasPrimaryKey()) {
                return true;
            }
        }
        return false;        
    }  

    /**
     * Returns true if one of this view's attributes has a calculated discriminator column,
     * or if the view it extends has one.
     */
    public boolean hasDiscriminatorColumn()
    {
        int size = attrs.size();
        for (int i = 0; i < size; i++) {
            if (((JboViewAttr)(attrs.get(i))).isDiscrColumnCalculated() ) {
                return true;
            }
        }
            
        JboView superVO = (JboView)getSuperObjectNoException(getPackage());
        if (superVO!=null) {
            if (superVO.hasDiscriminatorColumn()) {
                return true;
            }
        }
        return false;             
    }

    
    /**
     * This method removes the view key passed in.
     * @param key The view key to be removed
     */
    public void removeViewKey(JboViewKey key)
    {
        // Notifications fire only when the key is present. A missing key, or no key list, leaves
        // everything unchanged.
        if (mViewKeys != null && mViewKeys.contains(key))  {
            notifyBeforeSet("removeViewKey");
            mViewKeys.remove(key);  
            notifyAfterSetForObject("removeViewKey",  key, false, false, false, false, false);  
        }
    }

  public void addViewKey(JboViewKey jViewKey) {
    // The before-notification comes ahead of any change, and the after-notification comes only
    // once the key is in the list and owned by this view.
    notifyBeforeSet("addViewKey");
    // make sure the key is not already on there.
    removeViewKey(jViewKey);
    if (null == mViewKeys) {
      mViewKeys = new ArrayList(4);
    }
    //add new key to vo
    mViewKeys.add(jViewKey);
    jViewKey.setOwningView(this);
    notifyAfterSetForObject("addViewKey", jViewKey, false, false, false, false, false);
  }

  private void removeKeyAttribute(String attrName) {
    if ((keyAttrNames != null) && keyAttrNames.contains(attrName))
      keyAttrNames.remove(attrName);
  }

  /**
   * Sets the key attribute names kept in memory.
   */
  public void setKeyAttributeNames(ArrayList al) {
    // The caller's list is kept by reference, and nothing is written to the KeyAttributes
    // attribute.
    keyAttrNames = al;
  }

  /**
   * Sets the key attribute names and also stores them in the KeyAttributes array attribute.
   */
  public void setKeyAttributeNamesXML(ArrayList al) {
    keyAttrNames = al;
    // A null list throws here. An empty list stores null rather than an empty array.
    if (keyAttrNames.size() > 0)
      setStringArraytAttr(PNAME_attrArray, "KeyAttributes", getNameSpaceUrl(),
                          (String[])((String[])keyAttrNames.toArray(new String[keyAttrNames.size()])));
    else
      // no key attributes: store null
      setStringArraytAttr(PNAME_attrArray, "KeyAttributes", getNameSpaceUrl(), null);
  }

  /**
   * Returns the XML namespace of this definition.
   */
  public String getNameSpaceUrl() {
    return getDefXMLNameSpace();
  }

  public ArrayList getKeyAttributeNames() {
    loadResolvePrimaryKeys();  // make sure the primary keys are loaded
    return keyAttrNames;
  }

  /**
   * Resets the key attribute names to an empty list.
   */
  public void reCalcCustomKeyAttrs() {
    keyAttrNames = new ArrayList(1);
  }

  /**
   * Test SQL creation of this view obj.
   * @return the exception raised; null when the test succeeded or
   * there is no connection or no SQL to test.
   */
  public Exception testSQL() {
    // In declarative mode nothing is tested and no connection is opened.
    if (isDeclarativeMode())
    { 
      return null;
    }

    PreparedStatement stmt = null;
    ResultSet rset = null;
    try {
      StringBuffer theSQL = new StringBuffer();
      JboApplication app = getApplication();
      JboConnection jboConnection = app.getConnection();
      if (jboConnection == null)
        return null;

      jboConnection.connect(app);
      Connection javaConnection = jboConnection.getConnection();
      if (javaConnection != null) {
        if (bExpertMode) {
          String sqlClauseText = getQueryClause().getFullSql(null, null, false, app);
          if (sqlClauseText == null || sqlClauseText.length() == 0)
            return null;
          // Wrapping the statement as an inline view with "where 1=2" makes the database parse and
          // check it while returning no rows. For example, "select a from t" becomes "select *
          // from (select a from t) QRSLT where 1=2".
          theSQL.append("select * from (").append(sqlClauseText).append(") QRSLT where 1=2");

        } else {
          ArrayList extendUsages = null;
          JboQueryClause clause = null;

          extendUsages = getExtendedUsagesList();
          if (extendUsages.size() > 0) {
            // When there are extended usages, a new JboQueryClause is built from this view and
            // those usages. Only the no-usage path edits the clause that getQueryClause returns.
            clause = getQueryClause(this, new JboQueryClause(), extendUsages);
          } else {
            clause = getQueryClause();
            if (clause == null)
              return new JboException(Res.getString(295));
          }
          
          // capture the current where clause, append the effective dated
          // where clause and the test condition, and restore it afterwards
          String originalWhere = clause.getWhereClause();
          if (isEffectiveDated()) {
            String effDtClause = JboQueryClause.buildEffectiveDateWhereClause(this,
                                                                              extendUsages,
                                                                              0);
            if (effDtClause != null && effDtClause.length() > 0) {
              clause.appendToWhereClause(effDtClause);
            }
          }
          // This is appended after any effective dated condition, so the combined where clause can
          // never match a row.
          clause.appendToWhereClause("1=2");
          theSQL.append(clause.getFullSql(extendUsages, (JboAttributeList)getExtendedAttributesList(),true,
              getApplication()));
          // The stored where clause is restored here so the "1=2" and effective date terms are not
          // kept in the view's own query clause.
          clause.setWhereClause(originalWhere);
        }

        // Binding style 1 is passed on as the Oracle style. Parameters are replaced with NULL so
        // the statement can be prepared without bind values.
        boolean bOracleBindingStyle = (getBindingStyle() == 1);
        stmt = javaConnection.prepareStatement(JboQueryClause.replaceParametersWithNull(theSQL.toString(),
                                                                                        bOracleBindingStyle));
        // Executing is what brings SQL errors to the surface. The result set is opened only so it
        // can be closed, and is never read.
        rset = stmt.executeQuery();
        return null;
      } else {
        // A JboConnection without a JDBC connection gives an error, whereas having no
        // JboConnection at all returns null.
        return new JboException(Res.getString(98));
      }
    } catch (SQLException e) {
      // SQL errors are recorded through JboDBUtil before being returned. All other exceptions are
      // returned unchanged, and nothing is thrown to the caller.
      JboDBUtil.setSQLException(e);
      return e;
    } catch (Exception e) {
      return e;
    } finally {
      // Close failures are swallowed here. An exception thrown from finally would replace the
      // value this method returns.
      try {
        if (null != rset) {
          rset.close();
          rset = null;
        }
        if (null != stmt) {
          stmt.close();
          stmt = null;
        }
      } catch (Exception ignored) {
      }
    }
  }

  public void setPageIterMode(int num) {
    // Only 0 and 1 are accepted, and other values are ignored without notice. Listeners are
    // notified only on an actual change.
    switch (num) {
    case 1:
    case 0:
      if (mPageIterMode != num) {
        this.mPageIterMode = num;
        notifyAfterSetProperty(PNAME_pageIterMode);
      }
      break;

    default:
      // nothing
    }
  }

  /**
   * Page Iterator Mode: 0 = partial, 1 = full.
   */
  public int getPageIterMode() {
    return mPageIterMode;
  }
  public String getPageIterModeString() {
    return getPageIterModeString(mPageIterMode);
  }
  public String getPageIterModeString(int pageIterMode) {
    switch (pageIterMode) {
    case 1:
      return "Full";

    case 0:
      return "Partial";

    // Unknown modes map to an empty string.
    default:
      return "";
    }
  }

  public boolean isViewLinkAccessorRetained() {
    return mViewLinkAccessorRetained;
  }
  public void setViewLinkAccessorRetained(boolean b) {
    if (mViewLinkAccessorRetained != b) {
      notifyBeforeSet(PNAME_pageIterMode);
      this.mViewLinkAccessorRetained  = b;
      notifyAfterSetProperty(PNAME_pageIterMode);
    }
  }

  public boolean containsIntermediaTypes() {
    JboViewAttr [] attrs = getAttributes();
    for (int AttrNo = 0; AttrNo < attrs.length; AttrNo++) {
      if (attrs[AttrNo].isInterMediaType())
        return true;
    }
    return false;
  }

  public void generateClientCode() {
    if (isClientProxyNeeded())
        createClientFile();
    if (isClientRowProxyNeeded())
        createClientRowFile();
  }

  private void createClientFile() {
    JboProxyCodeGenerator generator = JboProxyCodeGenerator.getInstance(JboViewProxy.class);
    generator.generateCode(new JboViewProxyImpl(this));
    // The dirty flag is cleared only after generation returns. If generateCode throws, the flag
    // stays set.
    bJavaVOClientDirty = false;
  }

  private void createClientRowFile() {
    JboProxyCodeGenerator generator = JboProxyCodeGenerator.getInstance(JboViewRowProxy.class);
    generator.generateCode(new JboViewRowProxyImpl(this));
    // The dirty flag is cleared only after generation returns. If generateCode throws, the flag
    // stays set.
    bJavaRowClientDirty = false;
  }

  public List getExportedInterfaceBaseNames() {
    return mExportedInterfaceBases;
  }

  public void setExportedInterfaceBaseNames(List interfaces) {
    // remember the interfaces that are no longer exported
    List existing = getExportedInterfaceBaseNames();
    for(Iterator iter = existing.iterator();iter.hasNext();) {
      Object interfaceName = iter.next();
      if(!interfaces.contains(interfaceName))
        mDeletedExportedInterfaceBases.add(interfaceName);
    }
    // The existing list is the same object as mExportedInterfaceBases, so deletions must be
    // gathered before the clear. The argument must not be that list either, or the clear would
    // empty it before addAll.
    mExportedInterfaceBases.clear();
    mExportedInterfaceBases.addAll(interfaces);
  }

  public ArrayList getExportableInterfaceBaseNames() {
   // dont load the collection class file when readonly.
   if(isCollClassGenerated() && !isReadOnly())
     initCollFile();
   ArrayList inters =
           doGetExportableInterfaceBaseNames(getCollSuperClassName(),
                                             JboBaseClasses.ViewObjBase, false);
   return inters;
  }

  /**
   * @param superClassName qualified class name of superclass
   * @param rtSuperClassName qualified class name of runtime superclass
   * @param bRow true for the row interfaces
   * @return names of the exportable interfaces not already exported by this view or its super views
   */
  protected ArrayList doGetExportableInterfaceBaseNames(
    String superClassName, String rtSuperClassName, boolean bRow) {
     // get the superclass of the generated class from the project
     Object project = getApplication().getIdeProject();
     Object baseClass = getJavaUtil().getJavaClassFromProject(
       project, superClassName);
     ArrayList inters = getExportableInterfaceNames(baseClass, true, rtSuperClassName);

     // remove super object exported interfaces when extending another view object
     if(getSuperObjectNoException(this) != null) {
       // Walking backwards means removing entry i does not shift the entries still to be visited.
       for(int i=inters.size()-1;i>=0;i--) { // iterate backwards
         String interName = (String)inters.get(i);
         // The chain starts at this view itself, so this view's own export interface is dropped
         // along with those of every super view up the chain.
         for(JboView superTest = this;superTest != null;superTest = (JboView)superTest.getSuperObjectNoException(superTest)) {
           if(interName.equals(bRow?superTest.getFullRowExportIntfClassName():superTest.getFullVOExportIntfClassName())) {
             // Once a name is removed, the rest of the chain is not checked for it.
             inters.remove(i); break;
           }
         }
       }
     }
     return inters;
  }

  /*
   * Also see setExportedInterfaceBaseNames.
   */
  public List getExportedRowInterfaceBaseNames() {
    return mExportedRowInterfaceBases;
  }

  public void setExportedRowInterfaceBaseNames(List interfaces) {
    // remember the interfaces that are no longer exported
    List existing = getExportedRowInterfaceBaseNames();
    for(Iterator iter = existing.iterator();iter.hasNext();) {
      Object interfaceName = iter.next();
      if(!interfaces.contains(interfaceName))
        mDeletedExportedRowInterfaceBases.add(interfaceName);
    }
    // The existing list is the same object as mExportedRowInterfaceBases, so deletions must be
    // gathered before the clear. The argument must not be that list.
    mExportedRowInterfaceBases.clear();
    mExportedRowInterfaceBases.addAll(interfaces);
  }

  /**
   * @return ArrayList of qualified names of interfaces the row can export.
   */
  public ArrayList getExportableRowInterfaceBaseNames() {
    // dont load the row class file when readonly.
    if(isClassGenerated() && !isReadOnly())
      initFile();
    ArrayList inters = 
       doGetExportableInterfaceBaseNames(getRowSuperClassName(), JboBaseClasses.ViewRowBase, true);
    return inters;
  }

  /**
   * Whether the client view object interface is to be generated.
   */
  public boolean isClientProxyNeeded() {
    boolean bExportInterface = isExportInterfaceNeeded();
    if (bExportInterface) {
      // A client proxy is needed only when an export interface is needed and either the client
      // source file already exists or this is the Kava environment.
      return(SysIde.getInstance().fileExists(getClientVOFileURL()) ||
             JboUtil.isKavaEnvironment());
    }
    return false;
  }

  /**
   * Whether the client view row interface is to be generated.
   */
  public boolean isClientRowProxyNeeded() {
    boolean bExportInterface = isExportRowInterfaceNeeded();
    if (bExportInterface) {
      return(SysIde.getInstance().fileExists(getClientRowFileURL()) ||
             JboUtil.isKavaEnvironment());
    }
    return false;
  }

  protected String getExportIntfClassName(boolean forRow) {
    return forRow?getRowExportIntfClassName():getVOExportIntfClassName();
  }
  protected String getFullExportIntfClassName(boolean forRow) {
    return forRow?getFullRowExportIntfClassName():getFullVOExportIntfClassName();
  }
  protected ArrayList getDeletedExportedMethods(boolean forRow) {
    return forRow?getDeletedRowExportedMethodsList():getDeletedVOExportedMethodsList();
  }
  protected void clearClientMethods(Object jotSrc, ArrayList methods,ArrayList deletedMethods, boolean forRow) {
    JboAppModule.clearClassMethods(jotSrc, methods, null, forRow);
    JboAppModule.clearClassMethods(jotSrc, deletedMethods, null, forRow);
  }

  public URL getClientVOFileURL() {
        URL clientSourcePathURL = getSourcePathURL();
        return JboFileUtil.getFileURL(clientSourcePathURL,
                                      getFullClientVOClassName(), "java");
    }

  /**
   * Lazily resolve the proxy class names for View Objects, VORowClients.
   */
  public String getClientVOClassName() {
    // A cached name is consulted only when the collection class is generated. Otherwise the
    // default name derived from the application and view name is returned.
    if (isCollClassGenerated()) {
      // check to see if name has not already been loaded from xml.
      if (!bInitClassNames && classNameResolver1(mVOClientClassName,
                                                 getPackageName() + "." +
                                                 getClientVOClassName(getApplication(), getName())) ==
          null) {
        checkLoadResolveClassNames();
      }
      if (mVOClientClassName != null) {
        return JboUtil.getNameFromClassName(mVOClientClassName);
      }
    }
    return getClientVOClassName(getApplication(), getName());
  }

    /**
     * Lazily resolve the full names of proxy classes for View Objects, VORowClients.
     */
    public String getFullClientVOClassName() {
        if (isCollClassGenerated()) {
          // check to see if name has not already been loaded from xml.  
            if (! bInitClassNames) {
              String classNameToPass = getPackageName() + "." +  getClientVOClassName(getApplication(),getName());
              if (classNameResolver1(mVOClientClassName, classNameToPass) ==
                  null)  
                   checkLoadResolveClassNames();  
              
            }
            if (mVOClientClassName != null) {
                return mVOClientClassName;
            }
        }
        
        // default to the client proxy package
        return getClientProxyPackageName()+"."+getClientVOClassName();
    }


    public String getClientVOSuperClassName() {
      if (getApplication() != null) {
          // The chain of extended views is walked up until one needs a client proxy. If none does,
          // the topmost view falls through to the configured or default runtime client superclass.
          // Without an application the walk is skipped.
          JboView extendedVO = (JboView)getSuperObjectNoException(this);
          if (extendedVO != null) {
            if(extendedVO.isClientProxyNeeded())
                return extendedVO.getFullClientVOClassName();
            else
                return extendedVO.getClientVOSuperClassName();
          }
      }
        return JboBaseObject.getClassName(getApplication(),getFullClientVOClassName(),
                                          null, VIEWOBJ_CLIENT_EXTENDS_KEY,
                                          JboBaseClasses.VIEW_RUNTIME_CLIENT_SUPERCLASS.getName());
    }

    protected String getClientClassName(boolean forRow) {
        return forRow?getClientRowClassName():getClientVOClassName();
    }

   /**
   * Lazily resolve the proxy class names for View Objects, VORowClients.
   */
  public String getClientRowClassName() {
    // A cached name is consulted only when the row class is generated. Otherwise the default
    // derived name is returned.
    if (isClassGenerated()) {
      // check to see if name has not already been loaded from xml.
      if (!bInitClassNames && classNameResolver1(mRowClientClassName,
                                                 getPackageName() + "." +
                                                 getClientRowClassName(getApplication(), getName())) ==
          null) {
        checkLoadResolveClassNames();
      }
      if (mRowClientClassName != null) {
        return JboUtil.getNameFromClassName(mRowClientClassName);
      }
    }
    return getClientRowClassName(getApplication(), getName());
  }

    /**
     * Lazily resolve the full names of proxy classes for View Objects, VORowClients.
     */
    public String getFullClientRowClassName() {
        if (isClassGenerated()) {
          // check to see if name has not already been loaded from xml.
            if (! bInitClassNames) {
                if (classNameResolver1(mRowClientClassName, 
                            getPackageName() + "." + getClientRowClassName(getApplication(), getName()))==null) 
                      checkLoadResolveClassNames();
            } 
            if (mRowClientClassName != null) {
                return mRowClientClassName;         
        }
      }
        // default to the client proxy package
    return getClientProxyPackageName() + "." + getClientRowClassName();
    }

  protected String getClientSuperClassName(boolean forRow) {
    return forRow?getClientRowSuperClassName():getClientVOSuperClassName();
   }
   
  public String getClientRowSuperClassName() {
    if (getApplication() != null) {
      // The chain of extended views is walked up until one needs a row client proxy. If none does,
      // the topmost view falls through to the configured or default runtime row client superclass.
      JboView extendedVO = (JboView)getSuperObjectNoException(this);
      if (extendedVO != null) {
        if (extendedVO.isClientRowProxyNeeded())
          return extendedVO.getFullClientRowClassName();
        else
          return extendedVO.getClientRowSuperClassName();
      }
    }
   return JboBaseObject.getClassName(getApplication(), getFullClientRowClassName(),
                                      null, VIEWROW_CLIENT_EXTENDS_KEY,
                                      JboBaseClasses.VIEW_RUNTIME_CLIENT_ROW_SUPERCLASS.getName());
  }

    public URL getClientRowFileURL() {
        URL clientSourcePathURL = getSourcePathURL();
        return JboFileUtil.getFileURL(clientSourcePathURL,
                                      getFullClientRowClassName(), "java");
    }
    
    /**
   * Collects the list bindings of the entity usages whose primary
   * attributes are mapped by an attribute of this view.
   *
   * @return listbindings
   */
    public ArrayList getExtendedListBindingListFromUsages() {
       ArrayList list = new ArrayList();
       ArrayList eoUsages = getExtendedUsagesList();
       // A null usage list gives an empty result.
       for (int i=0; null != eoUsages && i < eoUsages.size(); i++) {
          JboEntity entity = ((JboEntityUsage)eoUsages.get(i)).getEntity();
          ArrayList lvs = entity.getExtendedListBindingList();
          for ( int j=0; j < lvs.size(); j++ ) {
             JboListValue lv = (JboListValue)lvs.get(j);
             // weed out list bindings this view does not use
             ArrayList  primaryAttrs =
                 entity.getPrimaryAttributesListOnListBinding(lv.getName());
             for ( int k =0; k < primaryAttrs.size(); k++ ) {
                JboEntityAttr entityAttr = (JboEntityAttr)primaryAttrs.get(k);
                // A list binding is added once, on the first primary attribute that maps to a view
                // attribute.
                if ( null != findViewAttrForEntityAttr(entityAttr) ) {
                   list.add(lv);
                   break;
                }
             }
          }
       }
       return list;
    }

   /** Delete all of the attributes and then create
     * them based on the entities currently defined in the usages.
     */
    public void recoverAttributeListFromUsage() {
        // delete all of the view attributes.
        while (attrs.size() > 0)
            removeAttribute((JboAttribute)attrs.get(0));

        // create one attribute per entity attribute, in the order of the usage list.
        ArrayList usages = getExtendedUsagesList();
        int nPos = 0;

        // nPos keeps counting across all usages, so attributes follow usage order first and entity
        // attribute order within each usage.
        for (int i=0; i < usages.size(); i++) {
            JboEntityUsage usage = (JboEntityUsage)usages.get(i);
            JboEntity entity     = usage.getEntity();
            ArrayList  entityAttrs = entity.getExtendedAttributesList(false);
            Iterator entityAttrsIter = entityAttrs.iterator();
            while (entityAttrsIter.hasNext()) {
                JboEntityAttr eAttr = (JboEntityAttr)entityAttrsIter.next();
                JboViewAttr qAttr      = new JboViewAttr(eAttr);
                // Names are made unique because two entities can share attribute names.
                qAttr.setName(getUniqueChildName(qAttr.getName()));

                addAttribute(qAttr, nPos++, usage);
                // Transient attributes that are not calculated become unmapped. Calculated ones
                // stay mapped and take their column name as alias.
                if (!eAttr.isPersistent() &&
                    !JboEntityAttr.isCalculatedAttr(eAttr))
                   qAttr.setMapped(false);

                // calculated attributes use their column name as alias.
                if (JboEntityAttr.isCalculatedAttr(eAttr))
                    qAttr.setAliasName(eAttr.getColumnName());
            }
        }
    }

   /**
    * Get the permission of this object.
    *
    * @return the permission
    */
    public JboPermission  getPermission() {
        return( permission );
    }

    /**
     * set the security permission for this object
     *
     */
    public void setPermission(JboPermission perm) {
        permission = perm;
        // A null permission is stored without setting any owner.
        if(permission != null)
            permission.setObjectOwner(this);
    }

    /**
     * Sets whether this view is effective dated; outside the kava environment
     * turning it on is ignored when no usage is effective dated.
     */
    public void setEffectiveDated(boolean flag) {
      if (flag != mIsEffectiveDated) {
        // Turning the flag off is always accepted. Turning it on needs an effective dated usage,
        // except in the Kava environment.
        if (flag && !hasEffectiveDatedUsage() && !JboUtil.isKavaEnvironment())
          return;
        mIsEffectiveDated = flag;
      }
    }

    public boolean isEffectiveDated() {
        return mIsEffectiveDated;
    }


    /**
     * Determines whether any of the entity usages of this view is effective dated.
     */
    public boolean hasEffectiveDatedUsage() {
        ArrayList usages = getExtendedUsagesList();
        if (usages != null && usages.size() > 0) {
            for (int i = 0; i < usages.size(); i++) {
                JboEntityUsage usage = (JboEntityUsage)usages.get(i);
                if (usage.isEffectiveDated())
                    return true;
            }
        }
        return false;
    }

    /**
     * Adds the effective date transient attribute to the view object if it is not
     * already added and if the effective date property is set to true.
     */
    public void addEffectiveDateTransientAttr() {
        JboAttribute attr = findAttributeByName(getEffectiveDateTransientAttrName());
        // The flag is set even when no attribute is created, which lets
        // removeEffectiveDateTransientAttr act on any attribute with this name.
        mIsEffectiveDatedAttrAdded = true;
        if (attr == null && isEffectiveDated() && hasEffectiveDatedUsage()) {
            JboViewAttr effDtAttr = new JboViewAttr();
            effDtAttr.setOwningView(this);
            effDtAttr.setName(getEffectiveDateTransientAttrName());
            effDtAttr.setAliasName(getEffectiveDateTransientAttrName());
            effDtAttr.setPassivatable(true);
            effDtAttr.setPersistent(false);
            effDtAttr.setType("Date");
            // The attribute is appended straight to attrs rather than through addAttribute, so it
            // gets no usage and always lands at the end.
            attrs.add(effDtAttr);
        }
    }

    /**
     * Removes the effective date transient attribute from the view object if it is
     * present.
     */
    public boolean removeEffectiveDateTransientAttr() {
        if (mIsEffectiveDatedAttrAdded) {  // only if we "added" the effective date attribute
            JboAttribute attr = findAttributeByName(getEffectiveDateTransientAttrName());
            // The flag is cleared before the lookup, so a second call returns false.
            mIsEffectiveDatedAttrAdded = false;
            if (attr != null) {
                removeAttribute(attr);
                return true;
            }
        }
        return false;
    }

    /**
     * Gets the effective date transient attribute name.
     */
    public String getEffectiveDateTransientAttrName() {
        return "SysEffectiveDate";  // static value
    }

  /**
   * Determines whether any of the view attributes, here or in
   * the extended view, has the remove-all operation assigned
   */
  public boolean hasOperationRemovedAttr() {
    for(int i = 0;i < attrs.size(); i++) {
      if(((JboViewAttr)attrs.get(i)).hasCompOperRemoveAll())
        return true;
    }
    // This recurses up the whole chain of extended views.
    JboView extendedVo = (JboView)this.getSuperObjectNoException(this);
    if(extendedVo != null)
      if(extendedVo.hasOperationRemovedAttr())
        return true;
    return false;
  }
   /**
    * Whether the entity usage at the given index takes part in an outer join.
    */
    static boolean isEntityOuterJoinParticipant(ArrayList eoUsages, int eoUsageIndex) {
       // Only the upper bound is checked, so a negative index makes ArrayList.get throw.
       if ( null != eoUsages &&  eoUsageIndex < eoUsages.size() ) {
         JboEntityUsage eUsage =
             (JboEntityUsage)eoUsages.get(eoUsageIndex);
         int joinType = eUsage.getJoinType();
         // A join type of 2 or 4 on the usage itself is enough. Otherwise another usage that has
         // an association and association end, uses this usage's alias as its source alias, and
         // has join type 3 or 4 makes it a participant.
         if (joinType == 2 ||
             joinType == 4)
            return true;
         else
            for(int i=0; i < eoUsages.size(); i++) {
               JboEntityUsage usageRef = (JboEntityUsage)eoUsages.get(i);
               String usageRefSrcAlias = usageRef.getSrcAlias();
               // This needs eUsage.getAlias() to be non-null whenever some usage has an
               // association and an association end.
               if (null != usageRef.getAssociation() &&
                   null != usageRef.getAssociationEnd() &&
                   eUsage.getAlias().equals(usageRefSrcAlias) &&
                   (usageRef.getJoinType() ==
                     3 ||
                    usageRef.getJoinType() ==
                     4)) {
                  return true;
               }
            }
       }
       return false;
    }

    /**
     * Get the LOV UI hints property set
     */
    public JboLOVUIHints getLOVUIHints() {
        return mLOVUIHints;
    }

    /**
     * Set the LOV UI hints property set and set it's owner
     */
    public void setLOVUIHints(JboLOVUIHints hints) {
        mLOVUIHints = hints;
        if (null != mLOVUIHints)
           mLOVUIHints.setObjectOwner(this);
    }

  public JboNamedObject findContainedXmlElement(Element element, int index, String id) {
  Object o = null;
  // Lookups run by index, then by name, view accessor, view link accessor and view criteria, and
  // the first match wins. A missing attribute gives null.
  if (element.hasAttributeNS(null, id)) {
      String attrValue = element.getAttributeNS(null, id);
      if (attrValue != null) {
          o =  findContainedObjectByIndex(attrValue,index);
          if (o == null)
            o = findContainedObjectByName(attrValue);
          if (o == null)
              o = findViewAccessorByName(attrValue);
          if (o == null)
              o = findViewLinkAccessorByName(attrValue);
          if (o == null)
                o = findViewCriteriaByName(attrValue);
      }
  }
  // A match that is not a JboNamedObject throws ClassCastException here.
  return (JboNamedObject)o;

  }

    /**
     * Whether this view mixes local entities and pluggable data source entities.
     */
    public boolean isCompositeView() {
        JboEntityUsage[] eoUsages = getUsages();
        boolean hasLocal = false, hasRemote = false;
        // A null usage array, a single usage, or usages all of one kind give false. The loop
        // returns as soon as both kinds have been seen.
        for (int i=0; null != eoUsages && i < eoUsages.length; i++) {
            if (eoUsages[i].getEntity().isPluggableDataSource())
                hasRemote = true;
            else
                hasLocal = true;
                
            if (hasLocal && hasRemote)
                return true;
        }
        return false;
    }
  
  public boolean isUpdateable() 
  {
    if (mUpdateable == -1) 
    {
      mUpdateable = 0;
      // Views backed by a static list always stay read-only.
      if (mStaticList==null) // right now do not support updates on static lists
      {
        boolean primaryKeys = false;
        boolean updTransientAttrs = false;
        int size = attrs.size();
        // Order matters. The scan stops at the first entity-mapped key attribute or the first
        // updateable calculated or transient attribute, whichever comes first. A key found first
        // means a later updateable transient attribute is never seen.
        for (int i = 0; i < size; i++) 
        {
          JboViewAttr attr = (JboViewAttr)attrs.get(i);
          if ((attr.getEntityAttr()!=null) && attr.isKeyAttr())
          {
            primaryKeys = true;
            break;
          }
          if ((JboViewAttr.isCalculatedAttr(attr) || JboViewAttr.isTransientAttr(attr)) && (attr.getUpdateableFlag() != 0) )
          {
            updTransientAttrs = true;
            break;
          }
        }
        // A view with no attributes at all counts as updateable.
        if (updTransientAttrs || (attrs.size()==0))
        {
          mUpdateable = 1;
        }
        else
        {
          if (!primaryKeys)
          {
            mUpdateable = 0;
          }
          else
          {
            // One updateable entity usage is enough. With no usages the result stays 0.
            int size1 = usages.size();
            for (int i = 0; i < size1; i++) 
            {
              JboEntityUsage usage = (JboEntityUsage)usages.get(i);
              if (usage.isUpdateable())
                mUpdateable = 1;
            }
          }
        }
      }
    }
    return (mUpdateable==1);
  }

  public void ensureUniquelyIdentified(JboConnection conn, String dbObjName, boolean useJavaStyleNames) 
    throws Exception 
  {
    // Key attributes are only ensured in expert mode.
    if (!isExpertMode())
      return; 
    JboViewAttr keyAttr = null;
    for (int i = 0; i < attrs.size(); i++) 
    {
      JboViewAttr attr = (JboViewAttr)attrs.get(i);
      if (attr.isKeyAttr()) 
      {
        keyAttr = attr;
        break;
      }
    }
    if (keyAttr == null) 
    {
      //  Outside a Kava environment ROWID is not used; instead every
      //  attribute is marked as a key attribute.
      if (!JboUtil.isKavaEnvironment()) 
      { 
        // Outside Kava every attribute becomes a key and no ROWID attribute is added.
        for (int i = 0; i < attrs.size(); i++) 
        {
          JboViewAttr newAttr = (JboViewAttr)attrs.get(i);
          newAttr.setKeyAttr(true);
        }  
        return;
      }
     
      JboDTTypeMap tm = this.getDTTypeMap();
      JboViewAttr newAttr = new JboViewAttr();
      // Only the attribute name follows the naming style. The alias and the derivation expression
      // are always ROWID.
      newAttr.setName(useJavaStyleNames ? "Rowid" : "ROWID");
      newAttr.setMapped(true);
      newAttr.aliasName = "ROWID";
      newAttr.setDerivationExpression("ROWID");
      newAttr.setColumnType("ROWID", this.getDTTypeMap());
      newAttr.setType(tm.columnTypeToAttrType(newAttr.getColumnType()));
      newAttr.setOwningView(this);
      newAttr.setKeyAttr(true);
      newAttr.setUpdateableFlag((byte)0);  //  ROWID is not updateable.  
      this.addAttribute(newAttr, -1, null);
    }
    return;
  }

  protected JboStaticList createStaticList()
  {
    JboStaticList stList = new JboStaticList();
    stList.setObjectOwner(this);
    return stList;
  }

  public boolean isPlaceholderView()
  {
    return false;
  }

  public boolean isServiceView()
  {
    // A service view has exactly one usage, and that usage is a service entity.
    ArrayList list = getExtendedUsagesList();
    if (list.size() == 1)
    {
      return ((JboEntityUsage)list.get(0)).isServiceEntity();
    }
    return false;
  }

  public boolean isPluggableDataSource()
  {
    if (super.isPluggableDataSource())
    {
      return true;
    }
    return isServiceView();
  }

  public List<String> getLinkAccessorNames() 
  {
    // A null accessor list gives an immutable empty list.
    if (linkAccessors == null)
      return Collections.EMPTY_LIST;
    int linkAccessorsSize = linkAccessors.size();
    List<String> linkAccessorNames = new ArrayList<String>(linkAccessorsSize);
    for (int i = 0; i < linkAccessorsSize; i++) 
    {
      JboViewLinkAccessor jvla = (JboViewLinkAccessor)linkAccessors.get(i);
      linkAccessorNames.add(jvla.getName());
    }
    return linkAccessorNames;

  }
  
  public String getLinkAccessorDestinationViewFullName(String name) 
  {
    if (linkAccessors == null || name == null)
      return null;
    // Accessors are resolved first so that their link full names are available.
    checkLoadResolveLinkAccessors();
    int linkAccessorsSize = linkAccessors.size();
    String linkName = null;

    for (int i = 0; i < linkAccessorsSize; i++) 
    {
      JboViewLinkAccessor vla = (JboViewLinkAccessor)linkAccessors.get(i);
      if (vla.getName().equals(name)) 
      {
        linkName = vla.getLinkFullName();
        break;
      } // end if
    } // end for

    if (linkName != null) 
    {
      // The accessor's link is looked up among the master associations. A null entry ends the
      // search with null.
      ArrayList mViewlinks = this.getMasterAssocsList();
      if (mViewlinks == null) 
      {
        return null;
      }
      int masterLinkSize = mViewlinks.size();
      for (int i = 0; i < masterLinkSize; i++) 
      {
        JboViewLink viewLink = (JboViewLink)mViewlinks.get(i);
        if (viewLink == null)
        {
          return null;
        }
        if (linkName.equals(viewLink.getFullName())) 
        {
          // found the master viewlink
          JboViewLinkEnd lnkEnd = viewLink.getDstEnd();
          if (lnkEnd == null)
          {
            return null;
          }
          JboView owningView = lnkEnd.getOwningView();
          if (owningView != null) 
          {
            return owningView.getFullName();
          } // end if
        } // end if 
      }
    }
    return null;
  }
  
  public boolean isAutoRefreshEnabled()
  {
    return mAutoRefresh;
  }

  public void setAutoRefresh(boolean flag)
  {
    mAutoRefresh = flag;
  }
  
  public void setAutoRefreshMode(AutoRefreshMode mode)
  {
    mAutoRefreshMode = mode;
  }

  public AutoRefreshMode getAutoRefreshMode()
  {
    return mAutoRefreshMode;
  }  

  public void setViewLogicGroupName(String name)
  {
    // Notifications fire only on a real change. Null to null, or an equal string, is a no-op.
    if(!(name == null && mViewLogicGroupName == null) && !(name != null && name.equals(mViewLogicGroupName)))
    {
      notifyBeforeSet("ViewLogicGroupName");
      mViewLogicGroupName=name;
      notifyAfterSetProperty("ViewLogicGroupName");
    }
  }
  
  public void setViewLogicUnitName(String name)
  {
    if(!(name == null && mViewLogicUnitName == null) && !(name != null && name.equals(mViewLogicUnitName)))
    {
      notifyBeforeSet("ViewLogicUnitName");
      mViewLogicUnitName = name;
      notifyAfterSetProperty("ViewLogicUnitName");
    }
  }
  
  public boolean isViewLogicUnit()
  {
    String superObjectName = getSuperObjectName();
    // All three names must be non-null and non-empty.
    return (superObjectName!=null && superObjectName.length()>0
            && mViewLogicGroupName!=null && mViewLogicGroupName.length()>0
            && mViewLogicUnitName!=null && mViewLogicUnitName.length()>0); 
  }
  
  public String buildViewLogicUnitName(String groupName, String unitName)
  {
    // For example, name "EmpVO", group "G1" and unit "U1" give "EmpVO_G1_U1".
    StringBuilder sb = new StringBuilder(getName());
    sb.append("_").append(groupName); // the group name part of view logic unit
    sb.append("_").append(unitName);  // the unit name part of view logic unit
    return sb.toString();
  }

  public String getViewLogicUnitFullName()
  {
    // Built from the super object's name rather than this view's name. Null group or unit names
    // are appended as the text "null".
    StringBuilder sb = new StringBuilder(getSuperObjectName());
    sb.append("_").append(mViewLogicGroupName);
    sb.append("_").append(mViewLogicUnitName);
    return sb.toString();
  }

  public void addViewLogicGroup(JboViewLogicGroup group)
  {
    // Duplicates, judged by equals(), are ignored without firing notifications.
    if(!mViewLogicGroups.contains(group))
    {
      // we can only add it if it has not existed in the group
      notifyBeforeSet("addViewLogicGroup");
      mViewLogicGroups.add(group);
      notifyAfterSetProperty("addViewLogicGroup", true, false, false, false);
    }
  }
  
  /** readViewLogicGroups - reads view logic groups information from xml element
   */
  void readViewLogicGroups(DefElement xmlDoc)
  {
    // mViewLogicGroups is an argument to readChildList, so it is cleared only after that call
    // returns. It is then rebuilt with this view as owner of each group.
    ArrayList groups = JboBaseObject.readChildList(xmlDoc, this,
                                                       "ViewLogicGroup",
                                                       JboViewLogicGroup.class.getName(),
                                                       mViewLogicGroups,
                                                       null
                                                     );
    mViewLogicGroups.clear();
    int size = groups.size();
    for(int i=0;i<size; i++)
    {
      JboViewLogicGroup group = (JboViewLogicGroup)groups.get(i);
      group.setObjectOwner(this);
      mViewLogicGroups.add(group);
    }
  }
  
  /** writeViewLogicGroups writes view logic groups information in xml format
   */
  void writeViewLogicGroups(DefWriter jos)
  {
    for(JboViewLogicGroup group : mViewLogicGroups)
    {
      group.writeObject(jos);
    }
  }

  protected void doReload(XmlModel model) throws Exception {
    // The display name is captured before the reload so a change can be detected afterwards.
    String currValue = getDisplayName();
    super.doReload(model);
    String newValue = getDisplayName();
    if (JboUtil.isStringValueChanged(currValue, newValue))
      // Check to make sure that the documentation is updated
      // in the view object's xsd
      checkUpdateXsdDocumentation();
  }

  public void checkUpdateXsdDocumentation() {
    // The dirty flag is reset even when no SDO documentation gets updated.
    mAnnotDirty = false;
    if (isSDOGenerated()) {
      ((SysView)sysObject).updateXsdDocumentation();
    }
  }
  
  private SDOHelperContext getSdoHelperContext() {
    // A single context is created lazily and shared by all views. The check is repeated under the
    // class lock so that only one gets created.
    if (_sdoHelperContext == null) {
      synchronized(JboView.class) {
          if (_sdoHelperContext == null)
              _sdoHelperContext = new SDOHelperContext();
      }
    }
    return _sdoHelperContext;
  }
  
  
  public void setObjectTooltip(String key, String value) {
    String origName = getObjectTooltip();
    super.setObjectTooltip(key, value);
    // Only mark the annotations dirty when the value is changing
    if (JboUtil.isStringValueChanged(origName, value))
      setAnnotDirty(true);
  }
    
  public void setDisplayName(String key, String value) {
    String origName = getDisplayName();
    super.setDisplayName(key, value);
    if (JboUtil.isStringValueChanged(origName, value))
      setAnnotDirty(true);
  }

  public boolean canSupportAnnotations(){
    return JboBaseObject.isAnnotationsFileEnabled();
  }

  public boolean isAnnotationsEnabled(){
    return canSupportAnnotations();
  }

  public void setAnnotationsFile(JboBaseObject annotFile){
    // Listening moves from the old annotation file to the new one. The removal has to happen
    // before super replaces mAnnotFile, or the old file would keep notifying this view.
    if (mAnnotFile!=null)
      mAnnotFile.removeJboChangeListener(this);
    super.setAnnotationsFile(annotFile);
    if (mAnnotFile!=null)
      mAnnotFile.addJboChangeListener(this);
  }
  
  public void setAnnotDirty(boolean annotDirty) {
    // This flag is sticky: passing false never clears it. Only checkUpdateXsdDocumentation()
    // resets it.
    mAnnotDirty |= annotDirty;
  }
  
  private boolean isAnnotDirty() {
    return mAnnotDirty;
  }
  
  public JboBaseObject createAnnotationFile(){
    return new JboVOAnnotFile();
  }

  public void setEOSecurityOverride(boolean flag)
  {
    mEOSecurityOverride = flag;
  }

  public boolean isEOSecurityOverride()
  {
    return mEOSecurityOverride;
  }

  /**
   * Get the default values from all the attributes of a view object.
   */
  public String[] getDefaultValues() 
  {
    // Returns null, not an empty array, when there are no attributes. Null or empty defaults come
    // back as "".
    String[] values = null;
    JboViewAttr[] attrs = getAttributes();
    if (getAttributes().length > 0) 
    {
      values = new String[attrs.length];
      for (int i = 0; i < attrs.length; i++) 
      {
        JboAttribute attr = attrs[i];
        String defaultValue = attr.getDefaultValue();
        if (defaultValue != null && !defaultValue.equals("")) 
        {
          values[i] = defaultValue;
        } 
        else 
        {
          values[i] = "";
        }
      }
    }
    return values;
  }
  
  public JboRowFinderManager getRowFinderManager()
  {
    if(mFinderManager==null)
    {
      mFinderManager = new JboRowFinderManager(this);
    }
    return mFinderManager;
  }
  
  public JboRowFinder createRowFinder(String name)
  {
    if(mFinderManager==null)
    {
      mFinderManager = new JboRowFinderManager(this);
    }
    return mFinderManager.createRowFinder(name);
  }
  
  public boolean removeRowFinder(String name)
  {
    if(mFinderManager!=null)
    {
      return mFinderManager.removeRowFinder(name);
    }
    return false;
  }
  
  protected void readRowFinders(DefElement xmlDoc)
  {
    // With no RowFinders element, an existing manager is closed and dropped so that nothing stale
    // remains.
    DefElement finders = xmlDoc.findChildElement("RowFinders");
    if(finders!=null)
    {
      if(mFinderManager==null)
      {
        mFinderManager = new JboRowFinderManager(this);
      }
      mFinderManager.loadFromXMLFile(finders);
    }
    else if(mFinderManager!=null)
    {
      mFinderManager.closeObject();
      mFinderManager = null;  
    }
  }
  
  protected void writeRowFinders(DefWriter jos)
  {
    // An empty manager writes nothing.
    if(mFinderManager!=null && mFinderManager.size()>0)
    {
      mFinderManager.writeObject(jos);
    }
  }
  
  public void addServicePDefChild(JboBaseObject pDef)
  {
    if (servicePDefData == null)
        servicePDefData = new HashMap();
    String name = pDef.getName();
    // The key is everything after the first underscore, so "EmpVO_Create" is stored as "Create". A
    // name without an underscore gives indexOf -1 + 1 = 0, so the whole name is used.
    servicePDefData.put(name.substring(name.indexOf("_")+1), new SoftReference(pDef));
  }
  
  public void removeServicePDefChild(String suffix)
  {
    if (servicePDefData != null)
        servicePDefData.remove(suffix);
  }

  public void addServicePDefChild(String suffix)
  {
    if (servicePDefData == null)
        servicePDefData = new HashMap();
    // This registers the suffix with an empty reference. hasServicePdef(suffix) then returns true
    // while findServicePDefChild(suffix) returns null.
    servicePDefData.put(suffix, new SoftReference(null));
  }
  
  public Set<String> getPDefChildrenKey()
  {
    if (servicePDefData != null)
      return servicePDefData.keySet();
    // Returns null, not an empty set, when nothing was ever registered. The returned key set is a
    // live view of the map.
    return null;
  }
  
  public JboBaseObject findServicePDefChild(String suffix)
  {
    if (servicePDefData == null)
    {
        return null;
    }
    // A soft reference may be cleared by the garbage collector, so a registered suffix can still
    // yield null here.
    java.lang.ref.SoftReference<JboBaseObject> pdef = servicePDefData.get(suffix);
    if (pdef != null)
      return pdef.get();
    else
      return null;
  }
  
  public boolean hasServicePdef(String suffix)
  {
    if (servicePDefData != null) {
      java.lang.ref.SoftReference<JboBaseObject> pdef = servicePDefData.get(suffix);
      if (pdef == null)
          return false;
      else
          return true;
    }
    return false;
  }
  
  public boolean hasServicePdef()
  {
    // True once any child was added, even if all were later removed.
    if (servicePDefData == null)
        return false;
    else
        return true;
  }
  
  protected String getJavaTriggerParameterType(JboDTExpressionValidator val)
  {
    val.getOwningNamedObject();
    JboScriptExpression expr = val.getExpressionGroovy(); 
    // Without a Groovy expression the parameter is the view object, not a row.
    boolean bRow = expr != null ? expr.isRowExpression() : false;
    if (!bRow)
      return "oracle.jbo.server.ViewObjectImpl";
    return "oracle.jbo.server.ViewRowImpl";
  }

  protected String getJavaTriggerParameterName(JboDTExpressionValidator val)
  {
    JboNamedObject owner = val.getOwningNamedObject();
    String valType = owner != null ? owner.getName() : "";   
    // Only the Modify trigger works on a single row. Every other trigger, or a validator with no
    // owner, gets the view-level parameter name.
    if (!valType.equals(VOTriggerType.Modify.toString()))
      return "viewObject";
    else
      return "viewRow";
  }

  protected boolean isJavaTriggerRowScriptExpression(JboDTExpressionValidator val)
  {
    JboNamedObject owner = val.getOwningNamedObject();
    String triggerType = owner != null ? owner.getName() : ""; 
    return AbstractCompileContext.isTriggerRowType(triggerType);  
  }
  
  public void addTrigger(String typeName, BaseValidator val) 
  {
    // An unknown type name throws IllegalArgumentException from valueOf.
    addTrigger(VOTriggerType.valueOf(typeName), val);
  }
  
  public void addTrigger(VOTriggerType type, BaseValidator val) 
  {
    JboObject.DTTrigger trigger = getTrigger(type);
    if(trigger != null)
    {
      trigger.addValidator(val);
    }    
  }
  
  
  public JboObject.DTTrigger getTrigger(VOTriggerType type) 
  {  
    // Triggers are created on first request and stored under the enum name, so this overload never
    // returns null.
    DTTrigger trig = (DTTrigger)mTriggers.get(type.name());
    if(trig == null)
    {
      trig = new VODTTrigger(type);
      mTriggers.putIfAbsent(trig.getName(), trig);
    }
    return trig;
  }
  
  /**
   * The generic TriggerType overload always returns null for views; only VOTriggerType triggers
   * exist here.
   */
  public JboObject.DTTrigger getTrigger(TriggerType type) 
  {
    return null;
  }
  
  protected void readTriggers(DefElement xmlDoc)
  {
    java.util.ArrayList xmlTriggerElems = xmlDoc.getChildrenList("Trigger");
    //clean up the old triggers
    readCleanTriggers(xmlTriggerElems);
    if(xmlTriggerElems != null)
    {
      Iterator<DefElement> it = xmlTriggerElems.iterator();
      while(it.hasNext())
      {
        DefElement trigElem = it.next();
        // valueOf throws IllegalArgumentException for a name that is not a VOTriggerType constant.
        VOTriggerType triggerType = VOTriggerType.valueOf(trigElem.readString("Name"));
        JboObject.DTTrigger trigger = getTrigger(triggerType);
        assert(trigger != null);
        java.util.ArrayList validators = JboValidator.loadValidators(trigElem, this, trigger, trigger.getValidatorsList());
        trigger.setValidatorsList(validators);
      }
    }
  }
  
  protected void readCleanTriggers(java.util.ArrayList xmlTriggerElems)
  {
    // This calls getTrigger() for every type, which creates and stores a trigger even for types
    // only being cleaned.
    for(VOTriggerType triggerType : VOTriggerType.values() )
    {
      if(!hasTriggerType(xmlTriggerElems, triggerType)) 
      {
        JboObject.DTTrigger trigger = getTrigger(triggerType);
        JboUtil.closeObjects(trigger.mValidators); 
      }
    }  
  }
  
  protected boolean hasTriggerType(java.util.ArrayList xmlTriggerElems , VOTriggerType triggerType)
  {
    return hasTriggerType(xmlTriggerElems, triggerType.name());
  }
  
  protected ArrayList addStructureDefAccessorList(ArrayList attrList) {
    // add the link accessors
    ArrayList list = getExtendedLinkAccessors();
    attrList = addAccessors(attrList, list);    
    return super.addStructureDefAccessorList(attrList);
  }
  
  public AttributeDef lookupAttributeDef(String attrName)
  {
    AttributeDef attr = super.lookupAttributeDef(attrName);
    if(attr == null)
    {
      JboNamedObject acc = findContainedObjectByName(attrName);
      // The fallback matches only view link accessors. Any other contained object with that name
      // gives null.
      return (acc != null && acc instanceof JboViewLinkAccessor) ? (AttributeDef)acc : null;
    }
    return attr;
  }  
  
  
  public class VODTTrigger extends JboObject.DTTrigger 
  {
    private final VOTriggerType mVOType;

    private VODTTrigger(VOTriggerType voTrigType) 
    {
      // The trigger name is the enum name, which is the key getTrigger() uses in mTriggers.
      super(JboView.this, null);
      setName(voTrigType.name());
      mVOType = voTrigType;
    }
    public void closeObject()
    {
      super.closeObject();
    }
    
    public VOTriggerType getVOType()
    {
      return mVOType;
    }
  }
}
