package oracle.jbo.server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.adf.share.logging.ADFLogger;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.BaseFilter;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.CategoryManagerOwner;
import oracle.jbo.DataFilter;
import oracle.jbo.ExprEval;
import oracle.jbo.InvalidOperException;
import oracle.jbo.RangePagingDataFilter;
import oracle.jbo.RetrieveByKeyDataFilter;
import oracle.jbo.Row;
import oracle.jbo.SortCriteria;
import oracle.jbo.StructureDef;
import oracle.jbo.VariableValueManager;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaResolver;
import oracle.jbo.ViewDef;
import oracle.jbo.WarningContainer;
import oracle.jbo.common.JboEnvUtil;
import oracle.jbo.common.VariableImpl;
import oracle.jbo.common.ViewCriteriaClauseBuilder;
import oracle.jbo.common.ViewCriteriaManagerOwner;
import oracle.jbo.rules.JboAbstractValidator;
import oracle.jbo.rules.JboValidatorContext;
import oracle.jbo.rules.JboValidatorInterface;
import oracle.jbo.script.ExprValueSupplier;

/**
 * Besides definition state, this class dispatches VO triggers. FetchData and RetrieveDataByKey run
 * only the first registered trigger. BeforeExecute runs every trigger. Criteria and CriteriaItem
 * stop at the first trigger that returns a non-empty clause.
 */
@CodeSharingSafe("StaticInitializer")
public class ViewDefImpl extends RowDef 
  implements StructureDef, ViewCriteriaResolver, ViewDef, ViewCriteriaManagerOwner,CategoryManagerOwner, ViewCriteriaClauseBuilder, CustomizableViewDef {

  /**
   * Used for criteria trigger messages; the data and row-set trigger paths log through
   * mProgVOLogger.
   */
  private static final ADFLogger mVOLogger;
  private static final ADFLogger mProgVOLogger;

    private boolean mIsPullCustomizationsFromPrimaryVOs = false;

 
    /**
     * When an edit object exists, reads come from it, so this instance's own flag is only reported
     * when there is no edit object.
     */
    public boolean isPullCustomizationsFromPrimaryVOs() {
        ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
        if (pEdit != null) {
            return pEdit.isPullCustomizationsFromPrimaryVOs();
        }
        return mIsPullCustomizationsFromPrimaryVOs;
    }
    
    /**
     * Writes this instance's field only; it does not forward to the edit object as the getter
     * does.
     */
    void setPullCustomizationsFromPrimaryVOs(boolean b) {
        mIsPullCustomizationsFromPrimaryVOs = b;
    }
    
    /******************************************************************************
     * SDO support                                                                *
     ******************************************************************************/
    
    private boolean mSdoDirty;
    
    /**
     * When an edit object exists the value is stored there and this instance's flag is left
     * unchanged.
     */
    public void setSdoDirty(boolean b) {
    
        ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
        if (pEdit != null) {
            pEdit.setSdoDirty(b);
            return;
        }
        if (b != mSdoDirty) {
            mSdoDirty = b;
        }
    }
    
    private boolean mEOSecurityOverride = false;
    
    private void setEOSecurityOverride(boolean isOverride) {
        mEOSecurityOverride = isOverride;
    }
    
    boolean isEOSecurityOverride() {
        return mEOSecurityOverride;
    }
    
    /**
     * Removing the token after filling it marks it as handled, so the same entry is not supplied
     * twice for one log record.
     */
    void getLogInfo(HashSet<String> tokens, HashMap<String, String>   logMap) {
        if (tokens.contains("View definition name")) {
            logMap.put("View definition name", mObjName);
            tokens.remove("View definition name");
        }
    }
    
    /**
     * Returns whether criteria triggers are to be invoked for the given ViewCriteria.
     * Triggers are invoked unless the INVOKE_TRIGGERS property is set on the
     * ViewCriteria to a value other than "true".
     * 
     * Note, for VCIs the caller passes the root VC, not the VCI.
     */
    private boolean invokeCriteriaTriggers(ViewCriteria vc) {
        // Boolean.valueOf is true only for "true", ignoring case. Any other non-null value, such
        // as "yes" or "1", turns triggers off. A missing property leaves them on.
        Object invokeTriggers =  vc.getProperty("__INVOKE_TRIGGERS__");
        if (invokeTriggers != null) {          
           return Boolean.valueOf(invokeTriggers.toString());
        }
        return true;        
    }

    /**
     * Invokes the FetchData trigger on the VO. Only the first FetchData trigger is invoked.
     * @param vo The VO for which data is needed
     * @param dataFilter DataFilter containing the execution context for the fetch operation
     * @return Collection containing the data returned from the fetch trigger, or null if 
     * there is no fetch trigger
     */
    Collection invokeFetchDataTrigger(ViewObjectImpl vo, DataFilter dataFilter) {
        //Get the trigger from the VO trigger manager
        List trgs =
            vo.ensureTriggerManager().internalGetTriggersByType(VOTriggerType.FetchData);
        // A null list and an empty list both fall through to return null. Otherwise the loop body
        // returns on its first pass, so only the trigger at index 0 is ever validated.
        if (trgs != null) {
            int trgSize = trgs.size();
            //Invoke the first trigger
            for (int i = 0; i < trgSize; i++) {
                // A fresh context per call means returnList starts as an empty list that only this
                // trigger can fill or replace.
                JboValidatorInterface trgObj = (JboValidatorInterface)trgs.get(i);
                //Create a trigger context to pass contextual data to the trigger
                DataTriggerContext ctx =
                    new DataTriggerContext(vo, dataFilter, VOTriggerType.FetchData);
                //Invoke the trigger
                trgObj.validate(ctx);
                //Log
                try {
                    // Logging runs after validate, so the reported returnList size reflects what
                    // the trigger produced. Any exception while building the message is caught
                    // below and never stops the data from being returned.
                    if (mProgVOLogger.isFinest()) {
                        StringBuffer sb = new StringBuffer("Invoking FetchData trigger for VO:");
                        sb.append(vo.getName());
                        // Fetch start and size are only reported for range-paging filters; other
                        // filters do not carry a paging window.
                        if (dataFilter instanceof RangePagingDataFilter) {
                            sb.append(". FetchStart:");
                            sb.append(dataFilter.getFetchStart());
                            sb.append(". FetchSize:");
                            sb.append(dataFilter.getFetchSize());                            
                        }
                        
                        if (!dataFilter.getBindParameterValues().isEmpty()) {
                            sb.append(". BindParameterValues:");
                            sb.append(dataFilter.getBindParameterValues().toString());
                        }
                        
                        List<ViewCriteria> vcList = dataFilter.getSearchCriteria();
                        if ((vcList != null) && (vcList.size() > 0)) {
                            sb.append(". Applied ViewCriterias:[");
                            boolean first = true;
                            for (ViewCriteria vc : vcList) {
                                if (first == false) {
                                    sb.append(", ");                            
                                }
                                sb.append(vc.getName());
                                first = false;
                            }
                            sb.append("]");
                        }
                        
                        List<SortCriteria> scList = dataFilter.getSortCriteria();
                        if ((scList != null) && (scList.size() > 0)) {
                            sb.append(". Applied SortCriterias:[");
                            boolean first = true;
                            for (SortCriteria sc : scList) {
                                if (first == false) {
                                    sb.append(", ");                            
                                }
                                sb.append(sc.getAttributeName());
                                if (sc.isDescending()) {
                                    sb.append("|Desc");
                                }
                                
                                if (!sc.isCaseSensitive()) {
                                    sb.append("|CaseInsensitive");
                                }  
                                first = false;
                            }
                            sb.append("]");
                        }
                        
                        
                        sb.append(". returnList size:");
                        // mReturnList is never null here: the constructor allocates it and
                        // setExpressionReturn only replaces it with a non-null Collection.
                        sb.append(ctx.mReturnList.size());
                        
                        mProgVOLogger.finest( sb.toString());
                    }
                    
                    //Log a Severe error for the triggers that could not be processed.
                    if ((i < (trgSize - 1)) && mProgVOLogger.isSevere()) {
                        StringBuilder sb =
                            new StringBuilder("One or more FechData triggers could not be run for VO:");
                        sb.append(vo.getName());
                        sb.append(" since another FetchData trigger returned non-null data");
                        mProgVOLogger.severe(sb.toString());
                    }
                } catch (Exception e) {
                    //dont do anything, just log this
                    mProgVOLogger.finest("Error building log message for FetchData trigger:" +
                                 e.getMessage());
                } 
                //Collection containing the data returned by the fetch trigger
                return ctx.mReturnList;
            }
        }
        //by default, return null if there is no trigger
        return null;
    }

    /**
     * Invokes the RetrieveDataByKey trigger on the VO. Only the first RetrieveDataByKey
     * trigger is invoked.
     * @param vo The VO for which data is needed
     * @param dataFilter DataFilter containing the execution context for the fetch operation
     * @return Collection containing the data returned from the RetrieveDataByKey trigger
     * or null if there is no RetrieveDataByKey trigger
     */
    Collection invokeRetrieveDataByKeyTrigger(ViewObjectImpl vo, RetrieveByKeyDataFilter dataFilter) {
        //Get the trigger from the VO trigger manager
        List trgs =
            vo.ensureTriggerManager().internalGetTriggersByType(VOTriggerType.RetrieveDataByKey);
        // Same rule as FetchData: null for a null or empty trigger list, otherwise only the
        // trigger at index 0 runs.
        if (trgs != null) {
            int trgSize = trgs.size();
            //Invoke the first trigger
            for (int i = 0; i < trgSize; i++) {
                JboValidatorInterface trgObj = (JboValidatorInterface)trgs.get(i);
                //Create a trigger context to pass contextual data to the trigger
                DataTriggerContext ctx =
                    new DataTriggerContext(vo, dataFilter, VOTriggerType.RetrieveDataByKey);
                //Invoke the trigger
                trgObj.validate(ctx);
                //Log
                try {
                    // A null key makes toString throw; the catch below turns that into a finest
                    // message and the result is still returned.
                    if (mProgVOLogger.isFinest()) {
                        StringBuilder sb = new StringBuilder("Invoking RetrieveDataByKey trigger for VO:");
                        sb.append(vo.getName());
                        sb.append(". Key:");
                        sb.append(dataFilter.getKey().toString());
                        sb.append(". FetchSize:");
                        sb.append(dataFilter.getFetchSize());
                        mProgVOLogger.finest(  sb.toString());                        
                    }
                    //Log a Severe error for the fetch triggers that could not be processed.
                    if ((i < (trgSize - 1)) && mProgVOLogger.isSevere()) {
                        StringBuilder sb =
                            new StringBuilder("One or more RetrieveDataByKey triggers could not be run for VO:");
                        sb.append(vo.getName());
                        sb.append(" since another RetrieveDataByKey trigger returned non-null data for Key:");
                        sb.append(dataFilter.getKey().toString());
                        mProgVOLogger.severe(sb.toString());
                    }
                } catch (Exception e) {
                    //dont do anything, just log this
                    mProgVOLogger.finest("Error building log message for RetrieveDataByKey trigger:" +
                                 e.getMessage());                    
                }                   
                ;
                
                //Collection containing the data returned by the fetch trigger
                return ctx.mReturnList;
            }
        }
        //by default, return null if there is no trigger
        return null;
    }

    /**
     * Invokes all BeforeExecute triggers of the VO of the given VRS.
     * @param vrs VRS context for the trigger invocation
     * @param masterRows master rows, parentRows param value
     * @param forERC forEstimatedRowCount param value
     * @param cap cap param value
     */
    void invokePrepareRowSetTrigger(ViewRowSetImpl vrs, Row[] masterRows, boolean forERC, long cap) {
        //Get the triggers on the VO
        List trgs =
            vrs.getViewObjectImpl().ensureTriggerManager().internalGetTriggersByType(VOTriggerType.BeforeExecute);
        // Unlike the data triggers, every BeforeExecute trigger runs, in list order, against one
        // shared context. A variable written by an earlier trigger is therefore visible to later
        // ones.
        if (null != trgs) {
            class PrepareRowSetTriggerContext extends JboValidatorContext implements ExprValueSupplier {

                static final String STR_FOR_ERC = "forEstimatedRowCount";
                static final String STR_CAP = "cap";
                static final String STR_PARENTROW = "parentRow";
                static final String STR_PARENTROWS = "parentRows";

                ViewRowSetImpl mVRS;
                Row[] mMasters;
                boolean mERC;
                long mCap;

                PrepareRowSetTriggerContext(ViewRowSetImpl vrs, Row[] masterRows, boolean forERC, long cap) {
                    super(111, vrs.getViewObjectImpl(), vrs.getFullName(), null, null, null);
                    mVRS = vrs;
                    mMasters = masterRows;
                    mERC = forERC;
                    mCap = cap;
                }

                @Override
                protected ExprValueSupplier getExprValueSupplierForExpression() {
                    return this;
                }

                /**
                 * Warnings raised by the triggers are collected on the root application module,
                 * not on the row set.
                 */
                public WarningContainer getWarningContainer() {
                    return mVRS.getViewObjectImpl().getRootApplicationModule();
                }

                @Override
                protected boolean delegateToExprValForUpdate(String varName) {
                    // Names known to the row set's variable manager are written back through
                    // setExprVarVal instead of the default update path.
                    if (mVRS.ensureVariableManager().lookupVariable(varName) != null) {
                        return true;
                    }
                    return super.delegateToExprValForUpdate(varName);
                }

                @Override
                public Object getExprVarVal(String varName) {
                    // The four reserved names are checked before any row-set or VO variable, so a
                    // bind variable with the same name is shadowed on read.
                    if (varName.equals(STR_FOR_ERC)) {
                        // forERC and cap are autoboxed, so expressions see a Boolean and a Long.
                        return mERC;
                    }
                    if (varName.equals(STR_CAP)) {
                        return mCap;
                    }
                    // Null when masterRows is null or empty; otherwise the first master, e.g. the
                    // row at index 0 of a two-row array.
                    if (varName.equals(STR_PARENTROW)) {
                        //The first master row, if any
                        if (mMasters != null && mMasters.length > 0) {
                            return mMasters[0];
                        }
                        return null;
                    }
                    if (varName.equals(STR_PARENTROWS)) {
                        return mMasters;
                    }
                    // Any other name falls back to row-set and VO variable resolution.
                    return VariableImpl.internalGetExprVarVal(varName, mVRS, mVRS.getViewObjectImpl());
                }

                /**
                 * Writes go to the row set's variable manager even for a reserved name such as
                 * cap. Reads of that name still return the context's own value.
                 */
                public void setExprVarVal(String varName, Object val) {
                    mVRS.ensureVariableManager().setVariableValue(varName, val);
                }

                @Override
                public boolean hasExprVarVal(String varName) {
                    // The reserved names always report present, even when parentRow resolves to
                    // null.
                    if (!varName.equals(STR_FOR_ERC) && !varName.equals(STR_CAP)
                            && !varName.equals(STR_PARENTROW) && !varName.equals(STR_PARENTROWS)) {
                        return VariableImpl.internalHasExprVarVal(varName, mVRS, mVRS.getViewObjectImpl());
                    }
                    return true;
                }
            }
            PrepareRowSetTriggerContext ctx =
                new PrepareRowSetTriggerContext(vrs, masterRows, forERC, cap);
            //Invoke the triggers
            for (Object trgObj : trgs) {
                JboValidatorInterface vio = (JboValidatorInterface)trgObj; 
                vio.validate(ctx);
            }                  
        }
    }

    /**
     * Invokes the CriteriaItem triggers on the VO when rendering a ViewCriteriaItem.
     * Only triggers whose validating attribute name matches the attribute of the VCI
     * are invoked, in order, until one returns a non-empty clause; subsequent triggers
     * are then not invoked.
     * @param vo The VO being queried
     * @param item The VCI for which the trigger is being invoked
     * @return String Return string used as a custom clause to replace a VCI, or null
     */    
    String invokeCriteriaItemTrigger(ViewObjectImpl vo, ViewCriteriaItem item) {
        // The INVOKE_TRIGGERS check reads only the root criteria, so the property set on a nested
        // criteria has no effect.
        ViewCriteria rootVC = item.getViewCriteria().getRootViewCriteria();
        
        if (invokeCriteriaTriggers(rootVC)) {
            //Get the trigger from the VO trigger manager
            List trgs =
                vo.ensureTriggerManager().internalGetTriggersByType(VOTriggerType.CriteriaItem);
            if (null != trgs) {
                int trgSize = trgs.size();
                //Invoke the trigger
                for (int i =0; i < trgSize; i++) {
                    JboValidatorInterface val = (JboValidatorInterface)trgs.get(i);   
                    //Check if the trigger is to be invoked for its validating attribute which is the VCI's attribute name
                    if (((JboAbstractValidator)val).getValidatingAttributeName().equals(item.getAttributeDef().getName())) {
                    //Create a trigger context to pass contextual data to the trigger
                        CriteriaItemTriggerContext ctx =
                            new CriteriaItemTriggerContext(vo, item);

                        val.validate(ctx);
                        // A null or empty clause moves on to the next trigger. Each trigger gets
                        // its own context, so one trigger's clause never carries over to the next.
                        if (!JboEnvUtil.isEmptyString(ctx.mReturnClause)) {

                            //Log info messages
                            if (mVOLogger.isFinest()) {
                                StringBuilder sb = new StringBuilder("Returning a custom ");
                                if (rootVC.isCriteriaForQuery()) {
                                    sb.append("sql clause for the VCI ");
                                } else {
                                    sb.append("rowmatch clause for the VCI ");
                                }
                                sb.append(item.getName());
                                sb.append(" in VC ");
                                sb.append(rootVC.getName());
                                sb.append(" applied on the VO ");
                                sb.append(vo.getName());
                                mVOLogger.finest( sb.toString());
                            }
                            //Log a warning for the triggers that could not be processed.
                            if ((i < (trgSize - 1)) && mVOLogger.isWarning()) {
                                StringBuilder sb =
                                    new StringBuilder("One or more Criteria triggers could not be run for the VCI ");
                                sb.append(item.getName());
                                sb.append(" in VC ");
                                sb.append(rootVC.getName());
                                sb.append(" applied on the VO ");
                                sb.append(vo.getName());
                                sb.append(" since another Criteria Item trigger defined on the VO returned a non-null item clause");
                                mVOLogger.warning(sb.toString());
                            }     

                            //There is a trigger and it returned a non-null clause
                            return ctx.mReturnClause;                        
                        } 
                    } 
                }
            }
        } else {
            if (mVOLogger.isFinest()) {
                StringBuilder sb =
                    new StringBuilder("Skipping CriteriaItem triggers(if any) for VCI ");
                sb.append(item.getName());
                sb.append(" in VC ");
                sb.append(rootVC.getName());
                sb.append(" applied on the VO ");
                sb.append(vo.getName());
                sb.append(" since the INVOKE_TRIGGERS property on the VC is set to false");
                mVOLogger.finest( sb.toString());
            }
        }
        // Null when triggers are disabled, none are registered, none match the attribute, or every
        // matching one returned an empty clause.
        return null;
    }
    
    /**
     * Invokes the Criteria triggers on the VO when rendering a ViewCriteria.
     * The triggers are invoked in order until one returns a non-empty clause;
     * subsequent triggers are then not invoked.
     * @param vo The VO being queried
     * @param vc The VC for which the trigger is being invoked
     * @return String Return string used as a custom clause to replace the VC, or null
     */    
    String invokeCriteriaTrigger(ViewObjectImpl vo, ViewCriteria vc) {
        // Each Criteria trigger runs with a fresh context until one yields a non-empty clause;
        // later triggers are not validated.
        if (invokeCriteriaTriggers(vc)) {        
            //Get the trigger from the VO trigger manager
            List trgs =
                vo.ensureTriggerManager().internalGetTriggersByType(VOTriggerType.Criteria);
            if (null != trgs) {
                int trgSize = trgs.size();
                //Invoke the trigger
                for (int i =0; i < trgSize; i++) {
                    JboValidatorInterface val = (JboValidatorInterface)trgs.get(i);   
                    //Create a trigger context to pass contextual data to the trigger
                    CriteriaTriggerContext ctx =
                        new CriteriaTriggerContext(vo, vc);

                    val.validate(ctx);
                    if (!JboEnvUtil.isEmptyString(ctx.mReturnClause)) {

                        //Log info messages
                        if (mVOLogger.isFinest()) {
                            StringBuilder sb = new StringBuilder("Returning a custom ");
                            if (vc.isCriteriaForQuery()) {
                                sb.append("sql clause for the VC ");
                            } else {
                                sb.append("rowmatch clause for the VC ");
                            }
                            sb.append(vc.getName());
                            sb.append(" applied on the VO ");
                            sb.append(vo.getName());
                            mVOLogger.finest( sb.toString());
                        }
                        //Log a warning for the triggers that could not be processed.
                        if ((i < (trgSize - 1)) && mVOLogger.isWarning()) {
                            StringBuilder sb =
                                new StringBuilder("One or more Criteria triggers could not be run for the VC ");
                            sb.append(vc.getName());
                            sb.append(" applied on the VO ");
                            sb.append(vo.getName());
                            sb.append(" since another Criteria trigger defined on the VO returned a non-null criteria clause");
                            mVOLogger.warning(sb.toString());
                        }     

                        //There is a trigger and it returned a non-null clause
                        return ctx.mReturnClause;                        
                    } 
                }
            }
        } else {
            if (mVOLogger.isFinest()) {
                StringBuilder sb =
                    new StringBuilder("Skipping Criteria triggers(if any) for VC ");
                sb.append(vc.getName());
                sb.append(" applied on the VO ");
                sb.append(vo.getName());
                sb.append(" since the INVOKE_TRIGGERS property on the VC is set to false");
                mVOLogger.finest( sb.toString());
            }
        }
        // Null when triggers are disabled, none are registered, or all returned an empty clause.
        return null;
    }

    /**
     * Shared context for Criteria and CriteriaItem triggers. It exposes criteria, criteriaName,
     * isCriteriaForQuery and isCriteriaForRowMatch from the root criteria. Other names resolve
     * against the VO, using mPropertyBase: the criteria itself, or the criteria item.
     */
    class BaseCriteriaTriggerContext extends JboValidatorContext implements ExprValueSupplier {

        static final String STR_CRITERIA = "criteria";
        static final String STR_CRITERIA_NAME = "criteriaName";
        static final String STR_IS_CRITERIA_FOR_QUERY = "isCriteriaForQuery";
        static final String STR_IS_CRITERIA_FOR_ROWMATCH = "isCriteriaForRowMatch";

        ViewObjectImpl mVO;
        ViewCriteria mRootVC;        
        Object mPropertyBase;
        VariableValueManager mVarMgr;
        String mReturnClause;

        BaseCriteriaTriggerContext(ViewObjectImpl source, 
                                   ViewCriteria vc, 
                                   Object propertyBase) {
            super(111, source, source.getFullName(), null, null, null);
            mVO = source;
            mRootVC = vc; 
            mPropertyBase = propertyBase;
            // The variable manager of the VO's SQL-generation row set is captured once here. All
            // trigger writes land in that manager, not in the row set being executed.
            mVarMgr = mVO.getRowSetForSqlGen().ensureVariableManager();
        }     

        @Override
        protected ExprValueSupplier getExprValueSupplierForExpression() {
            return this;
        }
        @Override
        protected boolean delegateToExprValForUpdate(String varName) {
            if (mVarMgr.lookupVariable(varName) != null) {
                return true;
            }
            return super.delegateToExprValForUpdate(varName);
        }
        @Override
        public Object getExprVarVal(String varName) {
            //View specific variables 
            if (STR_CRITERIA.equals(varName)) {
                return mRootVC;
            } else if (STR_CRITERIA_NAME.equals(varName)) {
                return mRootVC.getName();
            } else if (STR_IS_CRITERIA_FOR_QUERY.equals(varName)) {
                return mRootVC.isCriteriaForQuery();
            } else if (STR_IS_CRITERIA_FOR_ROWMATCH.equals(varName)) {
                return mRootVC.isCriteriaForRowMatch();
            }
            return VariableImpl.internalGetExprVarVal(varName, mVO, mPropertyBase);
        }
        public void setExprVarVal(String varName, Object val) {
            mVarMgr.setVariableValue(varName, val);
        }
        @Override
        public boolean hasExprVarVal(String varName) {
            //View specific variables 
            if (STR_CRITERIA.equals(varName)) {
                return true;
            } else if (STR_CRITERIA_NAME.equals(varName)) {
                return true;
            } else if (STR_IS_CRITERIA_FOR_QUERY.equals(varName)) {
                return true;
            }  else if (STR_IS_CRITERIA_FOR_ROWMATCH.equals(varName)) {
                return true;
            } 
            return VariableImpl.internalHasExprVarVal(varName, mVO, mPropertyBase);
        }
      
        /**
         * The expression result must be a String or null; any other type makes this cast throw.
         * Null leaves mReturnClause null, which callers treat as "no clause".
         */
        protected boolean setExpressionReturn(Object retObj) {
            mReturnClause = (String)retObj;
            return true;
        }       

        public WarningContainer getWarningContainer() {
            return mVO.getRootApplicationModule();
        }
    }

    /**
     * Adds the item's criteria row attributes and the item itself to the names a CriteriaItem
     * trigger can read.
     */
    class CriteriaItemTriggerContext extends BaseCriteriaTriggerContext {

        public static final String STR_ITEM = "item";  

        ViewCriteriaItem mVCI;
        
        CriteriaItemTriggerContext(ViewObjectImpl source, 
                                   ViewCriteriaItem vci) {
                                   super(source, 
                                         vci.getViewCriteria().getRootViewCriteria(), 
                                         vci);
                                   mVCI = vci;
        }  

        @Override
        public Object getExprVarVal(String varName) {
            //First see if the value name is an attr name of VO
            int index = mVCI.getViewCriteria().getViewObject().getAttributeIndexOf(varName);
            // VO attribute names are checked first, so an attribute named item or criteria shadows
            // the built-in names. The value is read from the item's criteria row, not from a data
            // row.
            if (index > -1) {
                return mVCI.getViewCriteriaRow().getAttribute(index);
            }
            
            //The next check is to see if the VCI itself is asked for
            if (STR_ITEM.equals(varName)) {
                return mVCI;    
            }
            
            return super.getExprVarVal(varName);
        }
        
        @Override
        public boolean hasExprVarVal(String varName) {
          //First see if the value name is an attr name of VO
          int index = mVCI.getViewCriteria().getViewObject().getAttributeIndexOf(varName);
          if (index > -1) {
              return true;
          }
          
          //The next check is to see if the VCI itself is asked for
          if (STR_ITEM.equals(varName)) {
              return true;    
          }
          
          return super.hasExprVarVal(varName);
        }
    }

    class CriteriaTriggerContext extends BaseCriteriaTriggerContext {

        CriteriaTriggerContext(ViewObjectImpl source, 
                                   ViewCriteria vc) {
                                   super(source, 
                                         vc, 
                                         vc);
        }  
    }
    
    /**
     * A concrete implementation of the JboValidatorContext used by the FetchData and
     * RetrieveDataByKey triggers. It supplies the properties dataFilter and returnList;
     * writing a property is not allowed.
     */
    class DataTriggerContext extends JboValidatorContext implements ExprValueSupplier {
        ViewObjectImpl mVO = null;
        BaseFilter mBaseFilter = null;
        Collection mReturnList = null;
        VOTriggerType mTriggerType = null;

        DataTriggerContext(ViewObjectImpl vo, BaseFilter baseFilter, VOTriggerType triggerType) {
            super(111, vo, null, null, null, null);
            mVO = vo;
            mBaseFilter = baseFilter;
            // Pre-allocated so returnList is never null. A trigger can fill this list through the
            // returnList property without returning anything.
            mReturnList = new ArrayList(1);
            mTriggerType = triggerType;
        }
        
        /*==================================================*/
        /* ExprValueSupplier specific implementation        */   
        /*==================================================*/
        @Override
        protected ExprValueSupplier getExprValueSupplierForExpression() {
            return this;
        }         

        protected boolean setExpressionReturn(Object retObj) {
            // Only a Collection replaces the list. A null or non-Collection return keeps the
            // pre-allocated list and whatever the trigger added to it.
            if ((retObj != null) && (retObj instanceof Collection)) {
                mReturnList = (Collection)retObj;
            } 
            return true;
        }       

        public WarningContainer getWarningContainer() {
            return mVO.getRootApplicationModule();
        }

        /**
         *  get all resolved property names
         */
        @Override
        public java.util.List<String> getResolvedPropertyNames(ExprEval.TrustMode trustMode) {
            // Adds the two context properties to the names supplied by the superclass.
            java.util.List<String> list = 
                super.getResolvedPropertyNames(trustMode); 

            //Common properties
            list.add("dataFilter");
            list.add("returnList");
            
            return list;
        }
        
        @Override
        public Object getExprVarVal(final String varName) {  
            //Common properties
            //dataFilter
            if (varName.equals("dataFilter")) {
                return this.mBaseFilter;
            }
            
            
            //returnList
            if (varName.equals("returnList")) {
                return this.mReturnList;
            }
            // Unlike the criteria contexts, there is no fallback to VO or row-set variables; any
            // other name reads as null.
            return null;
        }
        
        public void setExprVarVal(final String varName, Object val) {  
            // Data triggers may not assign any property. Every write fails with message 56015,
            // naming the variable, the trigger type and the VO.
            throw new InvalidOperException(CSMessageBundle.class,
                                           "56015",
                                           new Object[] { varName, mTriggerType, mVO.getName() });                    
        }
        
          @Override
          public boolean hasExprVarVal(String varName) {
              //Common properties
              //dataFilter
              if (varName.equals("dataFilter")) {
                  return true;
              }
              
              //returnList
              if (varName.equals("returnList")) {
                  return true;
              }

              //For properties not found, return false
              return false;
          }
        
    }
    
   
   @Override
    @Concealed
    protected ViewAnnotations fetchAnnotationDef()                                                
    {
        return super.fetchAnnotationDef();
    }
}
