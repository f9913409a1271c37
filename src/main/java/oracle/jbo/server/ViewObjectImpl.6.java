package oracle.jbo.server;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import oracle.adf.share.security.AllowUntrustedScriptAccess;
import oracle.jbo.AttributeDef;
import oracle.jbo.CategoryManagerOwner;
import oracle.jbo.Row;
import oracle.jbo.RowMatchBindValueSupplier;
import oracle.jbo.RowSetListener;
import oracle.jbo.SortCriteria;
import oracle.jbo.SortCriteriaImpl;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaItemCompound;
import oracle.jbo.ViewCriteriaManager;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.ViewCriteriaUsage;
import oracle.jbo.ViewObject;
import oracle.jbo.ViewObjectNotPreparedException;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.ViewCriteriaClauseBuilder;
import oracle.jbo.common.ViewCriteriaManagerOwner;
import oracle.jbo.common.ViewObjectDynAttr;
import oracle.jbo.common.ws.WSRowSetIteratorMarshaller;
import oracle.jbo.common.ws.WSRowSetMarshaller;
import oracle.jbo.script.ExprScriptRunner;
import oracle.jbo.script.ExprValueSupplier;
import oracle.jbo.script.OperationsSupplier;
import oracle.jbo.script.RowOperationsSupplier;

@AllowUntrustedScriptAccess(methodNames = { "findByKey", "setSortBy" })
public class ViewObjectImpl extends ComponentObjectImpl
  implements ViewObject, EntityListener, RowSetListener, TransactionListener,
             TransactionPostListener,
             WSRowSetMarshaller, WSRowSetIteratorMarshaller,
             ViewObjectDynAttr, ViewCriteriaManager, ViewCriteriaManagerOwner, 
             RowMatchBindValueSupplier, ViewCriteriaClauseBuilder, 
             CategoryManagerOwner, AttributeDependencyManager,
             RowOperationsSupplier, ExprScriptRunner, ExprValueSupplier,
             OperationsSupplier  {

  protected ArrayList mAssocRefs = new ArrayList(4);
 protected String mOptimizerHint;
  protected String mUserDefinedQuery; 

  private SortCriteria mDBSortCriteria[];
  private boolean mDBSortCriteriaRemoved = false;
  
  private String mSelect;
  private String mFrom;
  protected String mWhere;
  private boolean mNestedSelectForFullSql = true;
  private int mSubqueryLevel = 0; 
  private boolean mIsClauseGenForRowMatch = false;

  private HashSet<String> mNewSelectAttrNameSet = null;
  private Set<String> mNewSelectERefSet = null;
  private Set<String> mSelectERefSet = null;
  private HashSet<String> mNestedCriteriaAttrSelectSet = null;

  private ViewCriteriaManagerImpl mCriteriaManager = null;

  private int  mFullSqlMode = 0;

  private int mInitSQLStmtBufLen = -1;

  private ViewLinkAccessorInfo mViewLinkAccessorInfo = null; 
  private boolean mIsForScan = false;
  private long mRowCountCap = -1;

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
  
  // A user-defined query is returned verbatim only while mFullSqlMode is 0, so none of the clause,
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
}
