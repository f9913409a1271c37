package oracle.jbo.server;
import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import oracle.adf.share.security.AllowUntrustedScriptAccess;
import oracle.jbo.AttributeList;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.CategoryManagerOwner;
import oracle.jbo.DMLException;
import oracle.jbo.InvalidOperException;
import oracle.jbo.ReadOnlyViewObjectException;
import oracle.jbo.Row;
import oracle.jbo.RowMatch;
import oracle.jbo.RowMatchBindValueSupplier;
import oracle.jbo.RowSetListener;
import oracle.jbo.ViewCriteriaManager;
import oracle.jbo.ViewObject;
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
import oracle.jdbc.OracleClob;

@AllowUntrustedScriptAccess(methodNames = {"findByKey", "setSortBy"})
public class ViewObjectImpl extends ComponentObjectImpl implements ViewObject, EntityListener, RowSetListener,
        TransactionListener, TransactionPostListener, WSRowSetMarshaller, WSRowSetIteratorMarshaller, ViewObjectDynAttr,
        ViewCriteriaManager, ViewCriteriaManagerOwner, RowMatchBindValueSupplier,
        ViewCriteriaClauseBuilder, CategoryManagerOwner, AttributeDependencyManager,
        RowOperationsSupplier, ExprScriptRunner, ExprValueSupplier, OperationsSupplier {

    protected ViewDefImpl mViewDef;

    protected ArrayList mAssocRefs = new ArrayList(4);
    protected String mAssocFromClause;

    protected String mUserDefinedQuery;

    private boolean mAllWhereFragments = true;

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

    private int mSelectFlags = 0;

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

    private int mFromFlags = 0;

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


}
