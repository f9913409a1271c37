package oracle.jbo.server;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import oracle.adf.share.security.AllowUntrustedScriptAccess;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeHints;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.CategoryManagerOwner;
import oracle.jbo.CriteriaAdapter;
import oracle.jbo.CriteriaClauses;
import oracle.jbo.InvalidParamException;
import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.RowMatchBindValueSupplier;
import oracle.jbo.RowSetListener;
import oracle.jbo.StructureDef;
import oracle.jbo.Variable;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaItemVariable;
import oracle.jbo.ViewCriteriaManager;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.ViewObject;
import oracle.jbo.common.BaseViewCriteriaManagerImpl;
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

/**
 * The Business Components ViewObject component implementation.
 */
@AllowUntrustedScriptAccess(methodNames={"findByKey",
                                         "setSortBy"})
public class ViewObjectImpl extends ComponentObjectImpl
  implements ViewObject, EntityListener, RowSetListener,
             TransactionListener, TransactionPostListener,
             WSRowSetMarshaller, WSRowSetIteratorMarshaller, 
             ViewObjectDynAttr,
             ViewCriteriaManager, ViewCriteriaManagerOwner,
             RowMatchBindValueSupplier, ViewCriteriaClauseBuilder, 
             CategoryManagerOwner,AttributeDependencyManager, RowOperationsSupplier,
             ExprScriptRunner,ExprValueSupplier,OperationsSupplier {

  private CustInfo mCustInfo = null;

  protected ViewDefImpl mViewDef;

  /**
   * Names of the attributes currently selected in the query.
   */
  private List<String> mSelectedInQueryAttrs;

  private ArrayList mDstAttributes = null;

  private ViewCriteriaManagerImpl mCriteriaManager = null;

  /**
   * Set the applied view criteria names associated with this
   * view object.
   * @param names String array of ViewCriteria names 
   */
  @Override
  public void setApplyViewCriteriaNames(String[] names)
  {
    getViewCriteriaManager().setApplyViewCriteriaNames(names);
  }

  /**
   * Set the name of the ViewCriteria to be applied.
   * @param name name of ViewCriteria
   */
  @Override
  public void setApplyViewCriteriaName(String name)
  {
    getViewCriteriaManager().setApplyViewCriteriaName(name);
  }

  @Override
  public void setApplyViewCriteriaName(String name, boolean bAppend)
  {
    getViewCriteriaManager().setApplyViewCriteriaName(name, bAppend);
  }

  /**
   * Get the applied joined view criteria names associated with this view object.
   * @return resultArray value
   */
  public String[] getApplyJoinedViewCriteriaNames() {
    // The field is read directly so that reading does not create a criteria manager. The result is
    // empty when none exists.
    return mCriteriaManager != null ? mCriteriaManager.getApplyJoinedViewCriteriaNames() : new String[0];
  }

  public void setApplyJoinedViewCriteriaNames(String[] names) {
    ((ViewCriteriaManagerImpl)getViewCriteriaManager()).setApplyJoinedViewCriteriaNames(names);
  }
  
  /**
   * Get the applied view criteria names associated with this view object.
   * @return resultArray value
   */
  private String[] getApplyViewCriteriaNames(boolean getAllReqdVC) {
      // Reads the field directly and returns an empty array when no criteria manager exists.
      if( mCriteriaManager == null )
        return new String[0];

      String[] result = mCriteriaManager.getApplyViewCriteriaNames();

      if( result == null ) {
        result = new String[0];
      }

      /* If we need to get all the required view criteria including viewlink requirement view criteria
       * then do the processing.
       */
      if( getAllReqdVC )
      {
          // The view-link required criteria name is appended last. For example, ["A","B"] with
          // required criteria "L" gives ["A","B","L"].
          ViewCriteria reqVL = mCriteriaManager.getViewLinkReqdVC();
          if( reqVL != null )
          {
              String[] newArr = new String[result.length + 1];
              System.arraycopy(result, 0, newArr, 0, (result.length));
              newArr[result.length] = reqVL.getName();
              result = newArr;
          }
      }
        
      return(result);
  }

  /**
   * Remove a particular named view criteria from the list of applied
   * view criteria names associated with this view object.
   * @return true if named view criteria was removed from the list of applied criteria.
   */
  @Override
  public boolean removeApplyViewCriteriaName(String name)
  {
    return getViewCriteriaManager().removeApplyViewCriteriaName(name);
  }

  /**
   * Get a list of all the applied view criterias.
   * @param criteriaMode Based on criteriaMode only normal or bind variable based ViewCriteria
   * will be obtained
   * @param getAllReqdVC If it is true then the list of View Criteria will also include
   * the required view criteria defined with the view link.
   * @return list of applied view criterias
   */
  public ViewCriteria[] getApplyAllViewCriterias(int criteriaMode, boolean getAllReqdVC)
  {
    // Unlike the other getters, this one returns null, not an empty array, when no criteria
    // manager exists.
    if( mCriteriaManager == null )
        return null;

    ArrayList result = mCriteriaManager.getApplyAllViewCriterias(criteriaMode);

      ViewCriteria vc;
    
      if(getAllReqdVC && ((vc = getViewLinkReqdVC()) != null))
      {
          // The manager may return no list, so one is created to hold the view-link required
          // criteria.
          if(result == null)
              result = new ArrayList(1);
          
          result.add(vc);
      }
    
    return (result != null) ? (ViewCriteria[]) result.toArray(new ViewCriteria[0]) : BaseViewCriteriaManagerImpl.EMPTY_VC_LIST;
  }

  /**
   * Get a list of applied view criterias.
   * @param criteriaMode criteria mode
   * @return list of applied view criterias
   */
  @Override
  public ViewCriteria[] getApplyViewCriterias(int criteriaMode)
  {
    return mCriteriaManager != null ? mCriteriaManager.getApplyViewCriterias(criteriaMode)  :
                                        BaseViewCriteriaManagerImpl.EMPTY_VC_LIST;
  }

  /**
   * Set the applied Union Criteria.
   * @param vcName Union View Criteria
   */
  @Override
  public void setCurrentUnionViewCriteriaName(String vcName) {
    getViewCriteriaManager().setCurrentUnionViewCriteriaName(vcName);
  }
  
  /**
   * Return a list of view criteria names associated with this view object.
   * @return resultArray value
   */
  @Override
  public String[] getAllViewCriteriaNames()
  {
    return getViewCriteriaManager().getAllViewCriteriaNames();
  }

  /**
   * Return a list of available view criteria names associated with this view object.
   * @return resultArray value
   */
  @Override
  public String[] getAvailableViewCriteriaNames()
  {
    return getViewCriteriaManager().getAvailableViewCriteriaNames();
  }
  
  /**
   * Get a list of view criterias associated with this view object.
   * @return List of view criterias
   */
  @Override
  public ViewCriteria[] getAllViewCriterias()
  {
    return mCriteriaManager != null ? mCriteriaManager.getAllViewCriterias() : BaseViewCriteriaManagerImpl.EMPTY_VC_LIST;
  }

  /**
   * Get a list of view criterias associated with this view object.
   * @param getAllReqdVC If it is true then the list of View Criteria will also include
   * the required view criteria defined with the view link.
   * @return List of view criterias
   */
  private ViewCriteria[] getAllViewCriterias(boolean getAllReqdVC)
  {
    // Reads the field directly and returns the shared empty list when no criteria manager exists.
    if( mCriteriaManager == null )
    {
      return BaseViewCriteriaManagerImpl.EMPTY_VC_LIST;
    }
    
    ViewCriteria[] result = mCriteriaManager.getAllViewCriteriasInternal();
    
    if(result == null)
      result = BaseViewCriteriaManagerImpl.EMPTY_VC_LIST;

    if(getAllReqdVC)
    {
        ViewCriteria reqVL = mCriteriaManager.getViewLinkReqdVC();
        if( reqVL != null )
        {
            // The view-link required criteria is appended after the manager's criteria, so the
            // array grows by one.
            int siz = result.length;
            ViewCriteria[] newArr = new ViewCriteria[siz+1];
            System.arraycopy(result, 0, newArr, 0, siz);
            newArr[siz] = reqVL;

            result = newArr;
        }
    }

    return(result);
  }
  
  /**
   * Set the ViewCriteriaAdapter of the view criteria manager.
   * @param adapter ViewCriteria adapter
   */
  public void setViewCriteriaAdapter(ViewCriteriaAdapter adapter)
  {
    ((ViewCriteriaManagerImpl)getViewCriteriaManager()).setCriteriaAdapter(adapter);
  }
  
  /**
   * Build view criteria sql clauses based on the specified ViewCriteria.
   * @param vc ViewCriteria for which to build the sql clause
   * @return CriteriaClauses
   */
  @Override
  public CriteriaClauses buildViewCriteriaClauses(ViewCriteria vc)
  {
    // guard against concurrent access while building the clauses
    synchronized (getSyncLock()) {
      // set the sub query level before building criteria clauses. The subquery level is 0 if
      // view criteria is being built for view object else it is incremented by 1 if it is for
      // nested view object.
      ViewCriteria parentVC = vc.getParentViewCriteria();
      // The subquery level is taken from the parent criteria's view object, so a nested criteria
      // is built one level deeper than its parent. A parent whose structure definition is not a
      // ViewObjectImpl leaves the current level unchanged.
      if (parentVC != null) {
        StructureDef parentVCStructDef = parentVC.getStructureDef();
        if (parentVCStructDef instanceof ViewObjectImpl) {
          setSubqueryLevel(((ViewCriteriaClauseBuilder)parentVCStructDef).getSubqueryLevel());
        }
      } else {
        // With no parent the level starts at -1, so the increment below makes a top-level criteria
        // build at level 0.
        setSubqueryLevel(-1);
      }
  
      try {
        setSubqueryLevel(getSubqueryLevel() + 1);
  
        return getViewCriteriaManager().buildViewCriteriaClauses(vc);
      } finally {
        // The level is decremented only above 0, so a top-level build leaves the level at 0 rather
        // than dropping back to -1.
        if (getSubqueryLevel() > 0) {
          setSubqueryLevel(getSubqueryLevel() - 1);
        }
      }
    }
  }
  
  /**
   * Build view criteria clauses from ViewCriteria using the given bind variables and 
   * their given values ignoring the existing bind variable values on the view object.
   */
  CriteriaClauses buildViewCriteriaClausesWithBindVars(ViewCriteria vc,
                                                       Variable[] bindVars,
                                                       Object[] bindValues) {
    // bindValues is read in step with bindVars, so it must hold at least as many entries as
    // bindVars. Names are map keys, so a duplicate variable name keeps only its last value.
    if( bindVars != null && bindVars.length > 0) {
      mBindValsForSqlGen = new HashMap();
      for(int i=0;i<bindVars.length;i++)
        mBindValsForSqlGen.put(bindVars[i].getName(),bindValues[i]);
    }
    // reset the view criteria clause cache
    if(vc != null)
      vc.setClauses(null);
    CriteriaClauses f= buildViewCriteriaClauses(vc);
    // The override map is cleared only if it was set, so later builds use the view object's own
    // bind values again.
    if(mBindValsForSqlGen != null) {
      mBindValsForSqlGen = null;
      if( vc != null)
        vc.setClauses(null);
    }
    return f;
  }
  
  /**
   * Return the where clause for the view criterias applied to the view object.
   * @return viewCriteriaClause String
   */
  public String getViewCriteriaClause() 
  {
    ViewCriteria vc = getViewCriteria();
    
    if (vc != null) 
    {
      // The criteria's own query flag picks whether the clause is built for the query or for the
      // in-memory case.
      return getViewCriteriaManager().getViewCriteriaClause(vc.isCriteriaForQuery());
    } 
    else 
    {
      return null;
    }
  }
  
  /**
   * Return the where clause for the list of view criterias
   * associated with a ViewObject.
   * @param forQuery whether to return the clause for the query.
   * @return clause for the ViewCriteria, or null if the view object has no attributes
   */
  @Override
  public String getViewCriteriaClause(boolean forQuery)
  {
    // Attribute defs are initialized lazily here. The result is null if there is still no view
    // definition to build them from.
    if( mAttrDefs == null )
        initViewAttributeDefImpls();
    
    return (mAttrDefs != null) ? getViewCriteriaManager().getViewCriteriaClause(forQuery) :
                                                          null;
  }

    public CriteriaAdapter getCriteriaAdapter() {
        return null;
    }
  
  /**
   * Invokes the criteria item trigger of the view definition.
   * @param vci view criteria item
   * @return the clause for the item
   */
  public String getCriteriaItemClause(ViewCriteriaItem vci)
  {
    return mViewDef.invokeCriteriaItemTrigger(this, vci);
  }
  
  /**
   * Apply a bind variable with a ViewCriteria. The apply status is necessary
   * for determining if the ViewCriteria needs to be recomputed when the bind
   * values is changed.
   */
  protected boolean applyBindVariableForCriteria(ViewCriteria criteria, Variable variable, Object variableValue)
  {
    return true;
  }
  
  /**
   * Checks the view criteria items bound to the variable. Returns false if there are none,
   * true if any of them has an attribute kind other than 3, and otherwise the result of
   * applyBindVariableForCriteria.
   */
  boolean checkForTransientAttrBindVar(ViewCriteria criteria, Variable variable, Object variableValue)
  {
    ViewCriteriaItem[] vcis = ViewCriteriaItemVariable.getVcItemsFromVar(variable);
    
    if(vcis == null || vcis.length == 0)
    {
      return false;
    }

    // The subclass hook decides only when every bound item has attribute kind 3. Any other kind
    // returns true at once.
    for(int i=0; i<vcis.length; i++)
    {
      if(vcis[i].getAttributeKind() != 3)
      {
        return true;
      }
    }

    return applyBindVariableForCriteria(criteria, variable, variableValue);
  }
  
  /**
   * Get the attributeHints of the view criteria item attribute 
   */
  @Override
  public AttributeHints getCriteriaItemAttributeHints(ViewCriteriaItem vci)
  {
    return null;
  }

  /**
   * This method tells whether VO implementation can skip the filtering of attribute specific
   * LOV (or) KeyValue LOV for the given row.
   */
  public boolean skipFilterListOnKeyAttributesForRow(Row row, ListBinding lb, Map valuesMap)
  {
    return false;
  }

  /**
   * Create the AttributeHints information for an attribute of the ViewCriteriaRow.
   * @return AttributeHints instance
   */
  @Override
  @Concealed
  public final AttributeHints getViewCriteriaRowAttributeHints(AttributeDef attr, ViewCriteriaRow vcr, ViewCriteria vc)
  {
    return createViewCriteriaRowAttributeHints(attr, vcr, vc);
  }

  protected ViewCriteriaRowAttrHintsImpl createViewCriteriaRowAttributeHints(AttributeDef attr,
                                                                             ViewCriteriaRow vcr,
                                                                             ViewCriteria vc) {
    return new ViewCriteriaRowAttrHintsImpl(attr, vcr, vc);
  }
  
  
  @Override
  public void processCriteriaItemOperators(ViewCriteriaItem vci, List compOperList)
  {
    
  }
  
  //------------------------------------------------------------
  // View criteria management methods. 
  //============================================================

  @Override
  public void criteriaChanged(ViewCriteria vc)
  {
    if(mFullSqlMode == 0 && getViewObjectKind() != 1)
    {
      resetNoAugFullSqlMode();
    }
    
    // A null criteria, or one currently applied, marks the query as changed. Changes to unapplied
    // criteria leave the SQL alone.
    if (vc == null || ((BaseViewCriteriaManagerImpl)getViewCriteriaManager()).isViewCriteriaApplied(vc))
    {
      setQueryAsChanged(4100);
      invalidateRuntimeSQL();  // reset the parsed sql to be regenerated
    }
  }
  
  public void criteriaSelReqBindVarsChanged(ViewCriteria vc)
  {
     BaseViewCriteriaManagerImpl vcMgr = (BaseViewCriteriaManagerImpl)getViewCriteriaManager();
    if(mFullSqlMode == 0 && (getViewObjectKind() != 1))
    {
      resetNoAugFullSqlMode();
    }
    
    // In addition to what criteriaChanged does, this path clears the cached criteria clauses.
    if (vc == null || vcMgr.isViewCriteriaApplied(vc))
    {
      setQueryAsChanged(16);
      invalidateRuntimeSQL();  // reset the parsed sql to be regenerated
      
      // the where clauses change, so drop the cached query clauses
      vcMgr.clearClausesCache();
    }
  }
                      
  @Override
  public void resetCriteria(ViewCriteria vc) {
    if (mCriteriaManager != null) {
      mCriteriaManager.resetCriteria(vc);
    }
  }

  static String vlAccResultAttrName(AttributeDef attrDef) {
    // For example, an attribute named "Dept" gives "Dept__viewlink_result__".
    return attrDef.getName() + "__viewlink_result__"; // NOI18N
  }

  private void initViewAttributeDefImpls() {
    // The check is repeated under the sync lock, so only one thread processes the attributes.
    if (mViewDef == null || mAttrDefs != null)
      return;

    synchronized(getSyncLock()) {
      if (mViewDef == null || mAttrDefs != null)
        return;

      // The empty array is assigned before the attribute defs are created. Any call made while
      // they are being created therefore sees a non-null mAttrDefs and returns early.
      if (!mViewDef.isDefResolved()) {
        mAttrDefs = new ViewAttributeDefImpl[0];
        ViewUsageHelper.createViewAttributeDefImpls(this);
      }
      processAttributes(mViewDef.getAttributeDefImpls(), false);
    }
  }

  /**
   * Local run-time copy of the view def attribute impls
   */
  protected ViewAttributeDefImpl[] mAttrDefs = null;
  
  /**
   * Array of view def attribute impls that have transient expressions
   */
  private ViewAttributeDefImpl[] mAttrDefsWithTransExpr = null;

  /**
   * An array with one slot per view attribute, for the indices of changed attributes.
   */
  protected int[] mChangedAttrIndices = null;

  /**
   * hash table of attributes defs for quick access to attribute defs by name
   */
  protected HashMap mAttrDefsTab = null;

   /**
   * Key attribute defs of this view object.
   */
  protected ViewAttributeDefImpl[] mKeyAttrRefs = null;
  
    boolean isApplyEntityCachePers() {
        return JboEnvUtil.Compatibility.ViewObject_ApplyEntityCachePers.isOn(getDef());
    }
    
     
    /**
       * Process view attributes.
       * @param attrArr - the attribute definitions to process
       * @param afterPers - indicates if post persist processing is happening
       */
  private void processAttributes(AttributeDef[] attrArr, boolean afterPers) {
    ArrayList keyAttrRefs = new ArrayList(4);
    ArrayList attrWithTransExpr = null;
    
    mAttrDefs = new ViewAttributeDefImpl[attrArr.length];

    // The finder name set is reset so that reprocessing rebuilds it from the current attributes
    // only.
    mLOVFinderAttrs = null;
    // A name lookup table is built only for more than 15 attributes. For example, 20 attributes
    // give a map with capacity 40; smaller sets are found through the array.
    if (attrArr.length > 15)
      mAttrDefsTab = new HashMap(attrArr.length * 2);
    boolean isRuntimeSelectFromGeneration = isRuntimeSelectFromGeneration();
    boolean isSelectAllAttributes = isSelectAllAttributes();
    ArrayList forceActiveAttributes = new ArrayList(attrArr.length);
    // The list of statically selected names is recreated only in runtime select-list mode.
    if (isRuntimeSelectFromGeneration)
      mSelectedInQueryAttrs = new ArrayList();
    DBTransaction dbTxn = getDBTransaction();
    boolean isApplyECPers = isApplyEntityCachePers();
    for (int i = 0; i < attrArr.length; i++) {
      ViewAttributeDefImpl viewAttrDef = (ViewAttributeDefImpl)attrArr[i];
      AttributeDefImpl entityAttrDef = viewAttrDef.getAttributeDefImpl();
      if (isRuntimeSelectFromGeneration) {
        // in this mode we have isSelected flag indicating user's intent to select attribute and
        // isSelectedStatic indicating what is currently selected in SQL. In case 'select all' mode is specified
        // we should consider all attributes as selected and include all of them during runtime attribute selection.
        if (viewAttrDef.isSelected() || isSelectAllAttributes) {
          forceActiveAttributes.add(viewAttrDef.getName());
        }
        if (viewAttrDef.isSelectedStatic())
          mSelectedInQueryAttrs.add(viewAttrDef.getName());
      }

      mAttrDefs[i] = viewAttrDef;
      if (mAttrDefsTab != null)
        mAttrDefsTab.put(mAttrDefs[i].getName(), mAttrDefs[i]);

      if (viewAttrDef.isPrimaryKey()) {
        // An attribute with collection storage cannot be part of the key, so it fails with message
        // 25101.
        if (viewAttrDef.getAttributeStorage() == AttributeDef.AttributeStorageEnum.collection)
          throw new InvalidParamException(CSMessageBundle.class,"25101",
                                                  new Object[]{getName(),viewAttrDef.getName()});
        keyAttrRefs.add(viewAttrDef);
      }
      
      if(viewAttrDef.hasTransientExpression())
      {
        if(attrWithTransExpr == null)
        {
          attrWithTransExpr = new ArrayList(4);
        }
        attrWithTransExpr.add(viewAttrDef);
      }

      if (viewAttrDef.getLOVFinder() != null) {
        if (mLOVFinderAttrs == null)
          mLOVFinderAttrs = new HashSet();
        String finder = viewAttrDef.getLOVFinder();
        if( !mLOVFinderAttrs.contains(finder)) {
          mLOVFinderAttrs.add(finder);
        }
      }

      if (entityAttrDef != null && dbTxn instanceof DBTransactionImpl) {
        EntityReference entRef = viewAttrDef.getEntityReference();
        if (entRef != null) {
          EntityCache entCache = null;

          // With the compatibility flag on, findEntityCache is used and its result may be null,
          // hence the null check below.
          if (entRef.isExprValueOverride()) {
            if (isApplyECPers)
              entCache = ((DBTransactionImpl)dbTxn).findEntityCache((EntityDefImpl)entRef.getRowDef());
            else
              entCache = ((DBTransactionImpl)dbTxn).getEntityCache((EntityDefImpl)entRef.getRowDef());

            if (entCache != null) { 
              entCache.setExprValueOverride(this);
            }
          }          
          // This runs only before persistence and only when the entity-cache compatibility flag is
          // on. It records view attributes whose entity-cache attribute def is not the entity
          // definition's own def at the same index.
          if (!afterPers && isApplyECPers) {
            if (entCache == null) {
              entCache = ((DBTransactionImpl)dbTxn).findEntityCache((EntityDefImpl)entRef.getRowDef());
            }
            if (entCache != null) {
              AttributeDefImpl entCacheAttrDef = (AttributeDefImpl)entCache.getAttributeDef(entityAttrDef.getIndex());
              if (entCacheAttrDef != entCache.getEntityDef().getAttributeDefImpl(entityAttrDef.getIndex())) {
                if (mViewAttrsWithCustomEntAttrs == null) {
                  mViewAttrsWithCustomEntAttrs = new HashMap(20);
                }
                mViewAttrsWithCustomEntAttrs.put(viewAttrDef.getName(), entCacheAttrDef);
              }
            }
          }
        }
      }
      
    }
    
    // The attributes marked selected, or all attributes in select-all mode, are activated only
    // after every attribute def has been registered.
    selectAttributeDefsInternal((String[])forceActiveAttributes.toArray(new String[0]), true, true, null,false);

    // This array has one slot per attribute, so it must be reallocated whenever mAttrDefs is
    // rebuilt.
    mChangedAttrIndices = new int[mAttrDefs.length];
    mKeyAttrRefs = (ViewAttributeDefImpl[])keyAttrRefs.toArray(new ViewAttributeDefImpl[keyAttrRefs.size()]);

    if(attrWithTransExpr != null)
    {
      mAttrDefsWithTransExpr = (ViewAttributeDefImpl[])attrWithTransExpr.toArray(new ViewAttributeDefImpl[attrWithTransExpr.size()]);
    }

    processViewLinkAccessors();
    processViewAttrsWithCustomEntAttrs();
  }
  
  /**
   * Names of the LOV finders used by the view attributes.
   */
  private HashSet<String> mLOVFinderAttrs;

  // The set holds LOV finder names gathered in processAttributes. It is null until an attribute
  // declares a finder.
  final boolean isLOVFinderAttribute(String name) {
    return mLOVFinderAttrs != null ? mLOVFinderAttrs.contains(name) : false;
  }

   /**
   * If the attribute definition is the shared one of the view definition,
   * clone it for this view object and register the local copy.
   */
  private ViewAttributeDefImpl ensureCloned(ViewAttributeDefImpl vAttrDefInstance) {
    // An attribute already bound to a view object is already a local copy and is returned
    // unchanged.
    if (vAttrDefInstance.getViewObject() != null)
      return vAttrDefInstance;

    // - LOOKUP UNIVERSAL VIEW ATTRIBUTE
    ViewAttributeDefImpl vAttrDefUniversal = (ViewAttributeDefImpl)mViewDef.findAttributeDef(vAttrDefInstance.getName());

    // Only the shared instance held by the view definition is cloned. Any other instance is
    // returned as is.
    if (vAttrDefInstance == vAttrDefUniversal) {

      vAttrDefInstance = new ViewAttributeDefImpl();
      
      // - CLONE VIEW ATTRIBUTE FROM THE UNIVERSAL ATTRIBUTE
      vAttrDefInstance.cloneAttribute(vAttrDefUniversal);
      vAttrDefInstance.setViewObject(this);
      if (vAttrDefInstance.getDef() != null)
        vAttrDefInstance.setParent(vAttrDefUniversal.getParent());

      vAttrDefInstance.setForRuntime();
    
      // - RESET THE ATTRIBUTE TO THE LOCAL COPY
      mAttrDefs[vAttrDefInstance.getIndex()] = vAttrDefInstance;
      if (mDstAttributes != null) {
        int dstIndex = mDstAttributes.indexOf(vAttrDefUniversal);
        if (dstIndex >= 0)
          mDstAttributes.set(dstIndex, vAttrDefInstance);
      }
      if (mAttrDefsTab != null)
        mAttrDefsTab.put(vAttrDefInstance.getName(), vAttrDefInstance);

      // mCustInfo is read directly after this call, so getCustInfo() must leave it non-null.
      if (getCustInfo().mChangedAttrDefs == null)
        mCustInfo.mChangedAttrDefs = new java.util.ArrayList(10);
      mCustInfo.mChangedAttrDefs.add(vAttrDefInstance);
      // The cached entity-to-view attribute map is dropped so it is rebuilt with the cloned
      // attribute.
      mCustInfo.mEAttrToVOAttrsMap = null;
    }

    return vAttrDefInstance;
  }

  boolean isBatchAttributeEnabled() {
    return JboEnvUtil.Compatibility.Binding_BatchAttributeSet.isOn(null);
  }

  /**
   * Flag to indicate that this VO is used for a scan.
   */
  private boolean mIsForScan = false;
  
  public boolean isForScan()
  {
    return mIsForScan;
  }
  
  void setForScan(boolean b)
  {
    mIsForScan = b;
  }

  private Map<String, AttributeDefImpl> mViewAttrsWithCustomEntAttrs = null;

  /**
   * The AttributeDef array of the attributes used to filter rows in a scan.
   */
  private AttributeDef[] mScanRowFilterAttributeDefs = null;
  
  public AttributeDef[] getScanRowFilterAttributeDefs() {
    return mScanRowFilterAttributeDefs;
  }
  
  void setScanRowFilterAttributeDefs(AttributeDef[] attrDefs) {
    mScanRowFilterAttributeDefs = attrDefs;
  }

  /**
   * Sets the attributes defs that participate in the primary
   * key.
   * @param keyIndices list of Attribute indexes indicating which
   * attributes are the primary keys.
   */
  public void setKeyAttributeDefs(int[] keyIndices) {
    // A null index array clears the key, the same as an empty one.
    if(keyIndices == null) {
      keyIndices = new int[0];
    }
    int length = keyIndices.length;
    int orgLength = getKeyAttributeDefs().length;
    int curIndex = 0;
    // The new indices must follow the same order as the current key attributes. Each current key
    // attribute that does not match the next index is treated as removed. For example, current
    // keys at indices [0,2] with a new key [0] check attribute 2.
    for(int i=0;i<orgLength;i++) {
       if( curIndex < length && mKeyAttrRefs[i].getIndex() == keyIndices[curIndex]) {
         curIndex++;
       }
       else { // verify key attribute constituents
         EntityReference ref = mKeyAttrRefs[i].getEntityReference();
         // A removed key attribute that is a primary key of a delete-participant entity reference
         // cannot be dropped, and removing it throws.
         if (ref != null && ref.isDeleteParticipant() && mKeyAttrRefs[i].mAttrDesc.mPrimaryKey)
           throw new JboException("Required attribute '" + mKeyAttrRefs[i].getName() + "' as a key constituent");
       }
    }
    // The new key is set first, then the stored values and state are reset, so the reset already
    // works with the new key.
    innerSetKeyAttributeDefs(keyIndices);
    removeAttrValuesStorage();
    resetState();
  }

  /*
   * Sets the key attributes by index and invalidates the runtime SQL.
   */
  void innerSetKeyAttributeDefs(int[] keyIndices) {
    int length = keyIndices.length;
    ViewAttributeDefImpl[] keyAttrs = new ViewAttributeDefImpl[length];
    
    // Each index must lie within mAttrDefs, or the lookup below throws.
    if (mAttrDefs == null)
      initViewAttributeDefImpls();    

    for (int i = 0; i < length; i++) {
      ViewAttributeDefImpl attrDef = mAttrDefs[keyIndices[i]];
      if (attrDef.getAttributeStorage() == AttributeDef.AttributeStorageEnum.collection)
        throw new InvalidParamException(CSMessageBundle.class,"25101",
                                                new Object[]{getName(),attrDef.getName()});
          
      keyAttrs[i] = attrDef;
    }

    mKeyAttrRefs = keyAttrs;
    mKeyModified = true; // indicates that existing parsed SQL stmts should be replaced.
    invalidateRuntimeSQL();  // reset the parsed sql to be regenerated
    // The by-key finder view object shares the same key array and is invalidated with this one, so
    // both build SQL from the same key.
    if (mByKeyFinderVO != null) {
        mByKeyFinderVO.mKeyAttrRefs = mKeyAttrRefs;
        mByKeyFinderVO.invalidateRuntimeSQL();
    }
  }

  /**
   * The by-key finder view object, which shares the key attributes of this view object.
   */
  private ViewObjectImpl mByKeyFinderVO = null;

  private boolean mManageRowsByKey = false;

  public boolean isManageRowsByKey() {
    return mManageRowsByKey;
  }

  private int mFullSqlMode = 0;
  
  
  // Set of bind variable values by name to be used for sql generation. This
  // is used to override the existing bind variable values for this VO
  // when the VC gets its clause generated from within VO.
  private HashMap mBindValsForSqlGen = null;
  
  boolean mKeyModified = false;

}
