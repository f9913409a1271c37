package oracle.jbo.dt.objects;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.mom.xml.DefPersistenceException;
import oracle.jbo.mom.xml.DefWriter;

public class JboView extends JboObject
  implements JboSecuredObject, CategoryManager
{
  protected ArrayList usages = new ArrayList<>(4);
  protected ArrayList deletedUsages = new ArrayList<>(2);
  private Map<String,Integer> deletedUsageMap;
  protected String hintClause;
  /**
   * Defaults here match the values writeContents leaves out of the file.
   */
  protected int rangeSize = 1;
  protected String accessMode;
  protected int rangePagingCacheFactor = 1;
  protected String queryStatement;
  protected JboAttributeList attrs = new JboAttributeList();
  protected ArrayList mCriteria = new ArrayList<>(4);
  protected ArrayList<JboCategory> categories = new ArrayList<>(2);
  protected boolean mbRestEntity;
  protected JboQueryClause queryClause = new JboQueryClause();
  protected boolean bVOExportedMethods;
  protected boolean bVOExportLoaded;
  protected boolean bJavaVOClientDirty;
  protected JboClientInterface mVOClientInterface = new JboClientInterface();
  protected boolean bRowExportClientMethods;
  protected boolean bRowExportClientLoaded;
  protected boolean bJavaRowClientDirty;
  private boolean mPublishToBusinessEditor;
  protected JboClientInterface mRowClientInterface = new JboClientInterface();
  protected Object jotRowExportIntf;
  protected ArrayList rowClientMethods = new ArrayList<>(3);
  protected ArrayList deletedRowClientMethods = new ArrayList<>(2);
  ArrayList mExportedInterfaceBases = new ArrayList<>(1);
  ArrayList mDeletedExportedInterfaceBases = new ArrayList<>(1);
  ArrayList mExportedRowInterfaceBases = new ArrayList<>(1);
  ArrayList mDeletedExportedRowInterfaceBases = new ArrayList<>(1);
  protected Object jotClientVOClass;
  protected Object jotClientRowClass;
  protected int fetchMode = -1;
  protected int fetchSize = 1;
  protected int maxFetchSize = -1;
  protected boolean mUseGlueCode;
  protected boolean mSelectAllAttributes;
  private boolean mPassivateTransients;
  private boolean mPassivatable = true;
  private boolean mIsEffectiveDated;
  private boolean bExpertMode;
  /**
   * -1 means unset. Any other value means isDupBaseDef() is written.
   */
  private int mDupBaseDef = -1;
  private boolean bSdoGen;
  protected boolean bSdoDirty;
  private String mSdoNameSpace;
  private String mSdoName;
  private boolean bServiceWarnings;
  private int mMaxRowsPerNode = -1;
  private int mMaxActiveNodes = -1;
  private boolean mAutoRefresh;

  /**
   * OnNextQuery is the default mode, and writeContents omits it unless a base view overrides the
   * mode.
   */
  private AutoRefreshMode mAutoRefreshMode = AutoRefreshMode.OnNextQuery;
  protected ArrayList masterLinks = new ArrayList<>(4);
  protected ArrayList detailLinks = new ArrayList<>(4);
  protected ArrayList linkAccessors = new ArrayList<>(1);
  /**
   * Starts true, so checkLoadResolveLinkAccessors does nothing until this is set to false.
   */
  protected boolean bLoadedLinkAccessors = true;
  protected JboDeclarativeWhereClause mDeclarativeWhereClause;

  public static String PNAME_dupBaseDef = "DupBaseDef";
  public static String PNAME_objectSuperClass = "_objectSuperClassName";
  public static String PNAME_rowSuperClass = "_rowSuperClassName";
  public static String PNAME_defSuperClass = "_defSuperClassName";
  public static String PNAME_componentClass = "ComponentClass";
  public static String PNAME_componentInterface = "ComponentInterface";
  public static String PNAME_rowClass = "RowClass";
  public static String PNAME_defClass = "DefClass";
  public static String PNAME_rowInterface = "RowInterface";
  public static String PNAME_customQuery = "CustomQuery";
  public static String PNAME_maxRowsPerNode = "MaxRowsPerNode";
  public static String PNAME_maxActiveNodes = "MaxActiveNodes";
  public static String PNAME_FetchMode = "FetchMode";
  public static String PNAME_FetchSize = "FetchSize";
  public static String PNAME_MaxFetchSize = "MaxFetchSize";
  public static String PNAME_pageIterMode = "PageIterMode";
  public static String PNAME_viewLinkAccessorRetained = "ViewLinkAccessorRetained";
  public static String PNAME_UseGlueCode = "UseGlueCode";
  public static String PNAME_isExpertMode = "_isExpertMode";
  public static String PNAME_isProgrammatic = "_isProgrammatic";

  public static String PNAME_QueryStatement = "queryStatement";

  public static String PNAME_QueryHint = "QueryHint";
  public static String PNAME_RangeSize = "RangeSize";
  public static String PNAME_AccessMode = "AccessMode";
  public static String PNAME_RangePagingCacheFactor = "RangePagingCacheFactor";
  public static String PNAME_StoredProcedure = "StoredProcedure";
  public static String PNAME_IsEffectiveDated = "IsEffectiveDated";
  public static String PNAME_SDOGen = "SdoGen";
  public static String PNAME_SDOName = "SdoName";
  public static String PNAME_SDONameSpace = "SdoNameSpace";
  public static String PNAME_ServiceWarnings = "ServiceWarnings";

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
}
