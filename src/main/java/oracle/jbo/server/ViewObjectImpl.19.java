package oracle.jbo.server;
import java.util.ArrayList;
import java.util.HashSet;
import oracle.adf.share.security.AllowUntrustedScriptAccess;
import oracle.jbo.CategoryManagerOwner;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowMatchBindValueSupplier;
import oracle.jbo.RowSet;
import oracle.jbo.RowSetIterator;
import oracle.jbo.RowSetListener;
import oracle.jbo.Variable;
import oracle.jbo.VariableValueManager;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaManager;
import oracle.jbo.ViewObject;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.common.VariableImpl;
import oracle.jbo.common.ViewCriteriaClauseBuilder;
import oracle.jbo.common.ViewCriteriaManagerOwner;
import oracle.jbo.common.ViewObjectDynAttr;
import oracle.jbo.common.ws.WSRowSetIteratorMarshaller;
import oracle.jbo.common.ws.WSRowSetMarshaller;
import oracle.jbo.script.ExprScriptRunner;
import oracle.jbo.script.ExprValueSupplier;
import oracle.jbo.script.OperationsSupplier;
import oracle.jbo.script.RowOperationsSupplier;

/**
 * Only findByKey and setSortBy are listed for untrusted script access.
 */
@AllowUntrustedScriptAccess(methodNames={"findByKey", "setSortBy"})
public class ViewObjectImpl extends ComponentObjectImpl implements ViewObject, EntityListener, RowSetListener,
  TransactionListener, TransactionPostListener, WSRowSetMarshaller, WSRowSetIteratorMarshaller,
  ViewObjectDynAttr, ViewCriteriaManager, ViewCriteriaManagerOwner, RowMatchBindValueSupplier,
  ViewCriteriaClauseBuilder, CategoryManagerOwner, AttributeDependencyManager, RowOperationsSupplier,
  ExprScriptRunner, ExprValueSupplier, OperationsSupplier {

    protected String      mAssocFromClause;
    protected String mUserDefinedQuery;

    private int mViewLinkAccessorRetained = -1;     
    protected ViewAttributeDefImpl[]       mAttrDefs    = null;

    protected ViewAttributeDefImpl[]       mKeyAttrRefs    = null;

    private HashSet<String> mNewSelectAttrNameSet = null;
    private int mSelectAttrTxn = 0;
    boolean bPassivate =  true;

    // finder VO for findByKey() support
    private ViewObjectImpl mByKeyFinderVO = null;
    
    private boolean mAllWhereFragments = true;

    private boolean  mIsEffectiveDated = false;
    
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

    // Nothing is bound when oParams is null. With binding style 2, each element is an Object[] of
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
    // get all rows iterator that is associated with the main RS of this VO
    //   this can be called by those methods that require ALL rows, such as count,
    //   binding iteratorBinding with ALL_ROWS setting, etc.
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



}
