package oracle.jbo.server;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.security.AllowUntrustedScriptAccess;
import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeList;
import oracle.jbo.CategoryManagerOwner;
import oracle.jbo.RowComparator;
import oracle.jbo.RowMatchBindValueSupplier;
import oracle.jbo.RowSetListener;
import oracle.jbo.SortCriteria;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaManager;
import oracle.jbo.ViewObject;
import oracle.jbo.client.JboUtil;
import oracle.jbo.common.JboEnvUtil;
import oracle.jbo.common.ViewCriteriaClauseBuilder;
import oracle.jbo.common.ViewCriteriaManagerOwner;
import oracle.jbo.common.ViewObjectDynAttr;
import oracle.jbo.common.ws.WSRowSetIteratorMarshaller;
import oracle.jbo.common.ws.WSRowSetMarshaller;
import oracle.jbo.script.ExprScriptRunner;
import oracle.jbo.script.ExprValueSupplier;
import oracle.jbo.script.OperationsSupplier;
import oracle.jbo.script.RowOperationsSupplier;

@AllowUntrustedScriptAccess(methodNames =
                            {"findByKey", "setSortBy"})
public class ViewObjectImpl extends ComponentObjectImpl
  implements ViewObject, EntityListener, RowSetListener, TransactionListener, 
             TransactionPostListener, WSRowSetMarshaller,
             WSRowSetIteratorMarshaller, ViewObjectDynAttr,
             ViewCriteriaManager, ViewCriteriaManagerOwner,
             RowMatchBindValueSupplier, ViewCriteriaClauseBuilder,
             CategoryManagerOwner, AttributeDependencyManager,
             RowOperationsSupplier, ExprScriptRunner, ExprValueSupplier,
             OperationsSupplier
{

  private CustInfo mCustInfo = null;
  protected ViewDefImpl mViewDef;
  private int mViewObjectKind = 0;
  // Each entry reserves 60 characters in the statement buffer estimate.
  protected ArrayList mAssocRefs = new ArrayList<>(4);

  protected String mOptimizerHint;
  protected String mUserDefinedQuery;

  /**
   * sortBy string; reset whenever new SortCriteria are set.
   */
  private String mSortBy;

  /**
   * SortCriteria for the SortBy clause
   */
  private SortCriteria[] mSortCriteria;

  /**
   * SortCriteria applied in the database query.
   */
  private SortCriteria[] mDBSortCriteria;

  private boolean mNestedSelectForFullSql = true;

  private int mViewLinkAccessorRetained = -1; //-1 = don't know, 1 = true, 0 = 
                                              //false, 2 = retained by an
                                              //association accessor
  private HashMap mFKToAccessors;
  protected ViewAttributeDefImpl[] mAttrDefs = null;
  private HashSet<String> mNestedCriteriaAttrSelectSet = null;
  private int mFullSqlMode = 0;

  private ViewLinkAccessorInfo mViewLinkAccessorInfo = null;

  private boolean mIsForScan =
    false;
  private PDefViewObject mPersonalizer =
    null;  // the personalizer that personalizes this ViewObjectImpl

  private RowComparator mRowComparator;

  private HashMap mSelReqBindVarStateMap = null;

  static final ADFLogger mLogger = ADFLogger.createADFLogger("oracle.adf.model.log.ViewObject");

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

  // As in isFullSql, the user-defined query is used only in mode 1. Otherwise the ViewDef builds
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

  // Maps each source-end attribute def of the view link to the accessor attributes that use it. A
  // reverse accessor keys on the other end. The map is created lazily, and the passed map,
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

  // A null attrDefs means the full attribute set of this view object. Only in that case is
  // mFKToAccessors replaced, possibly with null. A partial list adds accessor attributes but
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

  // The result is only an initial capacity for the statement buffer. A low estimate costs
  // regrowth, not correctness. For example, a 100-char select and 50-char from with no other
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
}
