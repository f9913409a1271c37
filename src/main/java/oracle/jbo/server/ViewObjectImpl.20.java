package oracle.jbo.server;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import oracle.adf.share.security.AllowUntrustedScriptAccess;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.CategoryManagerOwner;
import oracle.jbo.CriteriaClauses;
import oracle.jbo.InvalidParamException;
import oracle.jbo.Key;
import oracle.jbo.NoObjException;
import oracle.jbo.Row;
import oracle.jbo.RowMatchBindValueSupplier;
import oracle.jbo.RowSetListener;
import oracle.jbo.StructureDef;
import oracle.jbo.Variable;
import oracle.jbo.VariableValueManager;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaManager;
import oracle.jbo.ViewObject;
import oracle.jbo.common.DependencyGraph;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.common.JboStringUtil;
import oracle.jbo.common.JboXMLUtil;
import oracle.jbo.common.ViewCriteriaClauseBuilder;
import oracle.jbo.common.ViewCriteriaManagerOwner;
import oracle.jbo.common.ViewObjectDynAttr;
import oracle.jbo.common.ws.WSRowSetIteratorMarshaller;
import oracle.jbo.common.ws.WSRowSetMarshaller;
import oracle.jbo.domain.NullValue;
import oracle.jbo.script.ExprScriptRunner;
import oracle.jbo.script.ExprValueSupplier;
import oracle.jbo.script.OperationsSupplier;
import oracle.jbo.script.RowOperationsSupplier;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XSLStylesheet;
import org.w3c.dom.Node;

@AllowUntrustedScriptAccess(methodNames = { "findByKey", "setSortBy" })
public class ViewObjectImpl extends ComponentObjectImpl implements ViewObject,
                                                                   EntityListener,
                                                                   RowSetListener,
                                                                   TransactionListener,
                                                                   TransactionPostListener,
                                                                   WSRowSetMarshaller,
                                                                   WSRowSetIteratorMarshaller,
                                                                   ViewObjectDynAttr,
                                                                   ViewCriteriaManager,
                                                                   ViewCriteriaManagerOwner,
                                                                   RowMatchBindValueSupplier,
                                                                   ViewCriteriaClauseBuilder,
                                                                   CategoryManagerOwner,
                                                                   AttributeDependencyManager,
                                                                   RowOperationsSupplier,
                                                                   ExprScriptRunner,
                                                                   ExprValueSupplier,
                                                                   OperationsSupplier
{
    protected String mUserDefinedQuery;

    private int mFullSqlMode = 0;
    private ViewObjectImpl mByKeyFinderVO = null;

    // Builds and executes the finder row set used for find-by-key (key or keyName given)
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
}
