package oracle.jbo.server;
import java.lang.ref.WeakReference;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import oracle.adf.model.config.AdfmConfig;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.security.AllowUntrustedScriptAccess;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.AttributeList;
import oracle.jbo.CategoryManagerOwner;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowMatch;
import oracle.jbo.RowMatchBindValueSupplier;
import oracle.jbo.RowSet;
import oracle.jbo.RowSetListener;
import oracle.jbo.Variable;
import oracle.jbo.VariableValueManager;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaManager;
import oracle.jbo.ViewObject;
import oracle.jbo.client.JboUtil;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.common.NamedObjectImpl;
import oracle.jbo.common.PDefViewObjectInterface;
import oracle.jbo.common.VariableImpl;
import oracle.jbo.common.ViewCriteriaClauseBuilder;
import oracle.jbo.common.ViewCriteriaManagerOwner;
import oracle.jbo.common.ViewObjectDynAttr;
import oracle.jbo.common.WeakVector;
import oracle.jbo.common.ws.WSRowSetIteratorMarshaller;
import oracle.jbo.common.ws.WSRowSetMarshaller;
import oracle.jbo.script.ExprScriptRunner;
import oracle.jbo.script.ExprValueSupplier;
import oracle.jbo.script.OperationsSupplier;
import oracle.jbo.script.RowOperationsSupplier;

/**
 * Server-side view object implementation.
 * <p>
 * This class is an implementation. Clients should only use the interface {@link ViewObject}. 
 */
@AllowUntrustedScriptAccess(methodNames={ "findByKey", "setSortBy" })
public class ViewObjectImpl extends ComponentObjectImpl 
  implements ViewObject, EntityListener, RowSetListener, TransactionListener, TransactionPostListener,
      WSRowSetMarshaller, WSRowSetIteratorMarshaller, ViewObjectDynAttr, ViewCriteriaManager, ViewCriteriaManagerOwner,
        RowMatchBindValueSupplier, ViewCriteriaClauseBuilder, CategoryManagerOwner, AttributeDependencyManager,
        RowOperationsSupplier, ExprScriptRunner, ExprValueSupplier, OperationsSupplier
{    
 
    /**
     * Definition this view object is based on.
     */
    protected ViewDefImpl mViewDef;
 
   // internal VOs are the ones that are created on fly for some temporary purposes.
    private boolean mIsInternal = false;
 
 
    /**
     * Attribute definitions of this view object.
     */
    protected ViewAttributeDefImpl[] mAttrDefs = null;

 
    /**
     *  Attribute definitions of the transient attributes with a transient expression.
     */
    private ViewAttributeDefImpl[] mAttrDefsWithTransExpr = null;
    
    /** 
     * Names of attributes additionally marked as selected for this view object.
     */
    private HashSet<String> mNewSelectAttrNameSet = null;

    
    private int         mRowSetId = 0;

    private long mRowCountCap = -1;

    
    private String mRecentQueryStmt = null;
    private boolean mIsEffectiveDated = false;
    static final ADFLogger mLogger = ADFLogger.createADFLogger("oracle.adf.model.log.ViewObject");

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
}
