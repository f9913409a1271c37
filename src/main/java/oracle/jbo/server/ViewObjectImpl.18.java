package oracle.jbo.server;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import oracle.adf.share.security.AllowUntrustedScriptAccess;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.AttributeDef;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.CategoryManagerOwner;
import oracle.jbo.DeleteEvent;
import oracle.jbo.InsertEvent;
import oracle.jbo.InvalidOperException;
import oracle.jbo.Key;
import oracle.jbo.NavigationEvent;
import oracle.jbo.RangeRefreshEvent;
import oracle.jbo.Row;
import oracle.jbo.RowIterator;
import oracle.jbo.RowMatchBindValueSupplier;
import oracle.jbo.RowSet;
import oracle.jbo.RowSetIterator;
import oracle.jbo.RowSetListener;
import oracle.jbo.ScrollEvent;
import oracle.jbo.UpdateEvent;
import oracle.jbo.Variable;
import oracle.jbo.VariableManager;
import oracle.jbo.VariableManagerOwnerBase;
import oracle.jbo.VariableValueManager;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaManager;
import oracle.jbo.ViewLink;
import oracle.jbo.ViewObject;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.ListBindingDef;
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

@AllowUntrustedScriptAccess(methodNames = {"findByKey", "setSortBy"})
public class ViewObjectImpl extends ComponentObjectImpl
  implements ViewObject,
             EntityListener, RowSetListener, 
             TransactionListener, TransactionPostListener, 
             WSRowSetMarshaller, WSRowSetIteratorMarshaller,
             ViewObjectDynAttr,
             ViewCriteriaManager, ViewCriteriaManagerOwner, 
             RowMatchBindValueSupplier, ViewCriteriaClauseBuilder,
             CategoryManagerOwner, AttributeDependencyManager,
             RowOperationsSupplier,
             ExprScriptRunner, ExprValueSupplier,
             OperationsSupplier {
  protected ViewDefImpl mViewDef;
  protected String mUserDefinedQuery;
  protected ViewAttributeDefImpl[] mAttrDefs = null;

  private ListBindingDef[] mListBindingDefs=null;
  
  // VO used internally for by-key finders.
  private ViewObjectImpl mByKeyFinderVO=null;
  
  /**
   * True while all where fragments are used; cleared when only the usage's
   * where fragment should be used (see setUseOnlyUsageWhere).
   */
  private boolean mAllWhereFragments = true;
  
  private ArrayList mScanVOs;
  
  /**
    * Moves the entity's rows between this QC and the cached QCs whose filters
    * qualify the changed row param values.
    * @return false if the QC has no row filter or there is no foreign key map,
    * or if an effective dated VO still qualifies both old and new values; true otherwise
    */
  private boolean moveRows(QueryCollection qc, EntityImpl entity, EntityEvent event) {
    RowFilter rowFilter = qc.getRowFilter();
    if ((rowFilter == null) || getFKeyMap() == null) return false;
    int filterParamLen = rowFilter.getParamLength();
    Object[] newParamValues = new Object[filterParamLen];
    Object[] origParamValues = new Object[filterParamLen];
    // The old and new filter param values are filled in here. A negative index skips both branches
    // below, yet the method still returns true.
    int eoRefIndex = bldKeysForMovingRows(qc, entity, event, newParamValues, origParamValues);
    if (isEffectiveDated()) {
      //if both before and after values match the where clause, nothing moves
      if ((eoRefIndex >= 0) && (rowFilter.whereClauseParamQualifies(origParamValues) && 
                                rowFilter.whereClauseParamQualifies(newParamValues)) ) {
        return false;
      }
    }

    // The leaving branch is checked first. If the old and new values both qualify on a VO that is
    // not effective dated, the rows are still moved out of this QC.
    if ((eoRefIndex >= 0) && rowFilter.whereClauseParamQualifies(origParamValues)) {

      // The rows leave this QC: remove them here and add them to the
      // qualifying cached QCs.

      if (Diagnostic.isOn())
        Diagnostic.println(mObjName + ": Move rows from this QC");
      // get data from old qc for moving. don't fault in anything here.
      Row[] rows = qc.getRows(entity);
      if (rows != null) {
        int numUserParams = qc.getNumUserParams();        
        // May have to now create or find new query collection for moving to:
        RowFilter[] qualFilters = getQualifyingRowFilters(newParamValues);
        boolean newFiltersFlag = false;
        if (qualFilters == null) {
          qualFilters = buildQualifyingRowFilters(newParamValues);
          // QCs for newly built RFs need the numUserParams of this QC.
          newFiltersFlag = true;
        }
        // The rows are removed from this QC once, before any target is known to accept them. If no
        // filter qualifies, or performMove refuses, the rows end up in no QC.
        qc.afterRemove(entity);
        for (int i = 0; i < rows.length; i++) {
          if (qualFilters != null) {
            // may be qualifying to multiple query collections.
            for (int j=0; j<qualFilters.length; j++) {
              QueryCollection aQC = 
                      getCachedQueryCollection(qualFilters[j]);
              if (aQC != null) {
                if (newFiltersFlag) {
                 aQC.setNumUserParams(numUserParams);
                }
                // Each target QC takes the view link mode of the QC the rows come from.
                aQC.setViewLinkMode(qc.getViewLinkMode());
                if (performMove(aQC, entity)) {
                  boolean addFlag=true;
                  // skip adding if the QC already holds rows for this entity
                  if (aQC.fetchUnpostedRows()) {
                    if (aQC.getRows(entity) != null) addFlag=false;
                  }
                  if (addFlag) aQC.add(-1, rows[i]);
                }
              }
            }
          }
        }
      }

    } else if ((eoRefIndex >= 0) &&
      rowFilter.whereClauseParamQualifies(newParamValues)) {
      if (Diagnostic.isOn())
        Diagnostic.println(mObjName + ": Move rows into this QC");

      // The rows enter this QC: move them out of each cached QC that
      // qualified the original values.
      RowFilter[] qualFilters = getQualifyingRowFilters(origParamValues);
      if (qualFilters != null) {
        for (int j=0; j<qualFilters.length; j++) {
            QueryCollection aQC = 
                    getCachedQueryCollection(qualFilters[j]);
            if (aQC != null) {
            Row[] rows = aQC.getRows(entity);
            if (rows != null) {
              // Removal happens before the loop, whatever performMove decides for each row.
              aQC.afterRemove(entity);
              for (int i = 0; i < rows.length; i++) {
                if (performMove(aQC, entity)) {
                  qc.add(-1, rows[i]);
                }
              }
            }
          }
        }
      }
    }
    // True is also returned when nothing qualified or no rows were moved.
    return true;
  }

  /**
   * Adds the view row to every cached query collection whose filter
   * qualifies the given row param values.
   */
  void moveRow(ViewRowImpl viewRow, Object[] rowParamValues) {
    int numUserParams = viewRow.getQueryCollection().getNumUserParams();
    RowFilter[] qualFilters =
                getQualifyingRowFilters(rowParamValues);
    boolean newFiltersFlag = false;
    if (qualFilters == null) {
      qualFilters = buildQualifyingRowFilters(rowParamValues);
      // QCs for newly built RFs need the numUserParams of the row's QC.
      newFiltersFlag = true;
    }
    if (qualFilters != null) {
      for (int j=0; j<qualFilters.length; j++) {
        QueryCollection aQC = 
                getCachedQueryCollection(qualFilters[j]);
        if (aQC != null) {
          if (newFiltersFlag) {
           aQC.setNumUserParams(numUserParams);
          }
          aQC.setViewLinkMode(viewRow.getQueryCollection().getViewLinkMode());
          // The result is ignored here. The duplicate check below runs for every QC found under an
          // existing filter.
          aQC.fetchUnpostedRows();
          boolean addFlag=true;
          // skip rows the QC already contains
          if (!newFiltersFlag) {
            // At most one match is asked for, because only its presence matters.
            ArrayList found = aQC.findByKey(null, viewRow.getKey(), 1, null);
            if (found.size()>0) addFlag=false;
          }
          if (addFlag) aQC.add(-1, viewRow);
        }
      }
    }
  }
  /**
    * Populates the key attributes of the referenced entity row from the key.
    */
   private void initReferenceEntity(EntityImpl row, Key key, EntityAssociationReference assocRef) {
    // Key values are matched to the other end's attributes by position, so the key needs at least
    // as many values as keyAttrs.
    AttributeDefImpl[] keyAttrs = assocRef.getAccessor().getOtherAttributeDefImpls();
    Object[] keyValues = key.getKeyValues();
     // initialize the reference entity 
     for (int i = keyAttrs.length - 1; i >= 0; i--) {
         row.populateAttributeAsChanged(keyAttrs[i].getIndex(), keyValues[i]);
     }
   }
  protected ViewObjectImpl findViewLinkAccessorVO(AssociationDefImpl assocDef,
                             final String voName,
                             final ViewDefImpl def,
                             final ViewLinkDefImpl viewLinkDef) {
    return (ViewObjectImpl) 
      getRootApplicationModule().findViewObject(voName);
  }
  protected ViewObjectImpl createViewLinkAccessorVO(AssociationDefImpl assocDef,
                           final String voName,
                           final ViewDefImpl def,
                           final ViewLinkDefImpl viewLinkDef) {
    ViewObjectImpl vo = null;
    ViewDefImpl vDef = def;
    // A published customizer definition, when present, takes the place of the given definition.
    ViewDefImpl defCustViewDef = 
            (ViewDefImpl) def.lookupPublishedDefCustomizer();
    if (defCustViewDef != null)  vDef = defCustViewDef;
    vo = (ViewObjectImpl) 
      getRootApplicationModule().createViewObject(voName, vDef);
    AssociationEnd assocEnd = assocDef.getOtherAssociationEnd();
    vo.setViewObjectKind(11);
    if (vo != null &&
        assocEnd.getCardinality() == 1) {
      // When the other end has cardinality 1, fetching stops after one row.
      vo.setMaxFetchSize(1);
    }
    vo.createAndInitViewLinkAccessorAdapter(this, assocDef, viewLinkDef);
    return vo;
  }
  
  /**
   * Hook for subclasses to create the adapter on a view link accessor VO.
   * Does nothing by default.
   */
  @Concealed
  protected void createAndInitViewLinkAccessorAdapter(ViewObjectImpl viewObjectImpl, 
                                                      AssociationDefImpl assocDef, 
                                                      ViewLinkDefImpl viewLinkDefImpl) {}
  
  protected  void validateRangeSizeForRangePaging(ViewRowSetImpl vrs, int rangeSize) {
    // Zero and -1, the all-rows size, are both rejected, with the row set's name in the error.
    if (rangeSize < 1)
      throw new InvalidOperException(CSMessageBundle.class, 
                                     "25011", 
                                     new Object[]{vrs.getName()});
  }
  static ViewRowSetImpl doCreateViewLinkAccessorRS(AssociationDefImpl assocDef,
                             ViewObjectImpl accessorVO,
                             Row masterRow,
                             Object[] values) {
    LoggerUtil.logCreateViewLinkAccessorBegin(assocDef, accessorVO, masterRow, values);
    ViewRowSetImpl rowSet = 
        accessorVO.createViewRowSet(null, false, true, true);
    // Range size -1 puts all rows in the range. Range-paging and forward-only row sets keep their
    // own range size.
    if (!rowSet.isRangePaging() && !rowSet.isForwardOnly()) {
      rowSet.setRangeSize(-1);
    }
    rowSet.setParamValues(assocDef.getParamValues(
                             accessorVO.getViewDef(),  
                             accessorVO.getBindingStyle(),
                             masterRow,
                             values));      
    // For an effective dated accessor VO the first (0th) value is the effective date.
    if (accessorVO.isEffectiveDated() && values != null && values.length > 0) {
      rowSet.setEffectiveDateValue(values[0]);
    }
    // Accessor row sets are not passivated.
    rowSet.setStateToPassivate(false);
    // The accessor is retained if the association says so, or else if the
    // master row's VO or entity cache retains its accessors.
    boolean isAccessorRetained = assocDef.isRetainedAccessor();
    if (!isAccessorRetained) {
      if (masterRow instanceof ViewRowImpl) {
        ViewRowImpl viewRow = ((ViewRowImpl)masterRow);
        ViewObjectImpl vo = (ViewObjectImpl)viewRow.getViewObject();
        if (vo !=null) {
          isAccessorRetained = vo.isViewLinkAccessorRetained();
        }
      } else if (masterRow instanceof EntityImpl) {
        isAccessorRetained= ((EntityImpl)masterRow).getEntityCache().isAssociationAccessorRetained();
      }
    }
    // Only reached for a retained accessor whose association attribute on the master row is null.
    if (isAccessorRetained && assocDef.isAssocAttrNull(masterRow)) {
      // Give the accessor its own QC under a new filter so its rows are
      // freshly computed. Effective dated VOs are left alone.
      if (!accessorVO.isEffectiveDated()) {
        QueryCollection qc = rowSet.getQueryCollection();
        if (qc != null) {
          
          // The QC is dropped from the cache under its current filter, so it can be registered
          // again under the new filter below.
          accessorVO.removeQueryCollectionFromCache(qc, accessorVO.getQCRowFilter(qc));   
        } else {
          
          // With no QC yet, one is created and registered first, so the same removal applies to
          // it.
          rowSet.initAndRegisterQC(true, false, null);
          qc = rowSet.getQueryCollection();
          accessorVO.removeQueryCollectionFromCache(qc, accessorVO.getQCRowFilter(qc));   
        }
        RowFilter newFilter = new RowFilterQC(accessorVO, qc, null, accessorVO.getBindingStyle());
        qc.setRowFilter(newFilter, 0);
        // the QC is reset after it is registered under the new filter.
        accessorVO.updateQueryCollectionCache(qc, newFilter, false);
        qc.resetCollection(true);
      }
    } 
    LoggerUtil.logCreateViewLinkAccessorEnd(rowSet, isAccessorRetained);    

    return rowSet;
  }
  
  
  /**
    * Creates and initializes a new view row set for a view link accessor.
    */
  protected ViewRowSetImpl createViewLinkAccessorRS(AssociationDefImpl assocDef,
                             ViewObjectImpl accessorVO,
                             Row masterRow,
                             Object[] values) {
    return doCreateViewLinkAccessorRS(assocDef, accessorVO, masterRow, values);
  }

  final protected VariableValueManager createVariableValueManager(
                                     VariableManagerOwnerBase owner, 
                                     VariableManager[] varMgrParents) {
    return createVariableValueManagerForRS(this, varMgrParents);
  }

  protected VariableValueManager createVariableValueManagerForRS(RowSet owner, 
                                     VariableManager[] varMgrParents) {
    return ViewRowSetImpl.createVariableValueManagerForRS(this, owner, varMgrParents);
  }

  
  /**
    * Creates and initializes a view row set for a view accessor, optionally
    * storing a weak reference to it on the master row.
    */
  protected ViewRowSetImpl createViewAccessorRS(final ViewAccessorDef accessorDef,
    Row masterRow, Object[] values, boolean addRSToMasterRow) {
    LoggerUtil.logCreateViewAccessorBegin(this, accessorDef,masterRow, values);
    // The order-by is set on this VO, not only on the returned row set.
    if (accessorDef.getOrderBy() != null)
      setOrderByClause(accessorDef.getOrderBy());
    // now compute values
    ArrayList bvs=accessorDef.getBoundParameterList();
    Variable[] vars = null;
    // Bound parameters from the accessor definition replace any values passed in, one value per
    // variable, evaluated against the master row.
    if ((bvs!=null) && (bvs.size()>0)) {
      vars=(Variable[]) bvs.toArray(new Variable[bvs.size()]);
      values = new Object[vars.length];
      for (int i=0; i<vars.length; i++) {
        VariableImpl var = (VariableImpl) vars[i];
        Row exprRow = masterRow;
        // A RowImpl master can supply a different row for evaluating this variable.
        if (masterRow instanceof RowImpl) 
          exprRow = ((RowImpl)masterRow).getRowForBindVarExprEvalInternal(accessorDef, var);
         values[i] = var.getExprEval().evaluateForRow(exprRow);        
      }
    }
    // For accessors with an AM usage and view criteria, find the row set
    // through the view criteria and the bound variables.
    ViewRowSetImpl rowSet = null;
    if (accessorDef.getAMUsageName() != null) {
      ViewCriteria[] vcs = accessorDef.getViewAccessorVCs(this);
      if (vcs!=null && vcs.length > 0) {
        int queryMode;
        if (accessorDef.isSharedInstance()) {
          if (!isFetchComplete()) {
            // a shared instance needs all rows fetched first.
            this.setRangeSize(-1);
            this.getAllRowsInRange();
          }
          queryMode = 1;
        } else {
          queryMode = 5;
        }

        int max;
        // For these access modes fetch three rows more than the range size.
        switch (getAccessMode()) {
          case 2:
          case 3:
          case 4:
            // For example, a range size of 10 gives a max of 13.
            max = getRangeSize() + 3;
            break;
          default:
            max = -1;
            break;
        }
        
        rowSet=(ViewRowSetImpl)findByViewCriteriaWithBindVars(vcs,max,queryMode,vars,values);
      }
    }
    // Reached when there is no AM usage, no view criteria, or the criteria search returned no row
    // set.
    if (rowSet==null) {
      if (!accessorDef.getRowLevelBinds()) {
        // Without row-level binds every call shares the default row set, so the variable overrides
        // below change it for all users.
        rowSet=getDefaultRowSet();
      } else {
        rowSet=createViewRowSet(null,false);
        rowSet.setStateToPassivate(false);
        if (this.isEffectiveDated() &&
            (masterRow instanceof RowImpl)) {
          rowSet.setEffectiveDateValue(((RowImpl)masterRow).getEffectiveDate());
        }
      }
      if (vars!=null)
        rowSet.ensureVariableManager().overrideVariableValues(vars,values);
    }
    // The master row must then be a RowImpl. Only a weak reference is kept, so the row does not
    // keep the row set from being collected.
    if (addRSToMasterRow) {
      ((RowImpl)masterRow).populateAttribute(((RowImpl)masterRow).getViewAccessorResultIndex(accessorDef), new WeakReference<>(rowSet));
    }
    // cache the expression-eval entity usage name on this accessor's RS.
    Object exprVSEntUsage = accessorDef.getExprEvalEntityUsageName();
    if (exprVSEntUsage != null) {
      accessorDef.cacheExprEvalEntityUsageNameOnRowSet(rowSet);
    } 
    LoggerUtil.logCreateViewAccessorEnd(rowSet);    
    return rowSet;
  }
  
  protected ViewRowSetImpl createViewLinkScanBaseRS(AssociationDefImpl assocDef,
                             ViewObjectImpl accessorBaseVO,
                             Row masterRow) {
    if (mScanVOs == null) {
      mScanVOs = new ArrayList();
    }
    // Each call appends the VO and registers it as a listener again. No duplicate check is made.
    mScanVOs.add(accessorBaseVO);
    this.addListener(accessorBaseVO);
    return accessorBaseVO.getDefaultRowSet();
  }
  
  // Returns the key values of all distinct masters as one flat list. For example, masters with
  // keys (1,"A"), (2,"B") and again (1,"A") give [1,"A",2,"B"]. Null keys are skipped.
  protected ArrayList getMasterKeyValues(AssociationDefImpl assocDef) {
    ArrayList values = new ArrayList();
    HashSet keySet = new HashSet();
    int bindingStyle = getBindingStyle();
    ViewDefImpl viewDef = getViewDef();
    // Collect the distinct master keys of the rows in all cached QCs.
    Enumeration qcs = getAllCachedQueryCollections();
    while (qcs.hasMoreElements())  {
        QueryCollection qc = (QueryCollection)qcs.nextElement();
        RowSetIterator masterRSI = qc.getRowSetImpl().createRowSetIterator(null);
        while(masterRSI.hasNext()) {
            Row masterRow = masterRSI.next();
                
            Object[] key = assocDef.getParamValues(
                             viewDef,
                             bindingStyle,
                             masterRow,
                             null);
            if(key != null && isNewKey(keySet,key,bindingStyle)) {                 
              for(Object obj: key) {                 
                values.add(obj);                  
              }   
            }
            
        }
        // Each iterator is closed before the next QC is read, so none is left open on the master
        // row sets.
        masterRSI.closeRowSetIterator();    
    }    
    return values;
  }

  protected boolean isMasterKeyValues(Object[] paramValues, int bindingStyle) {
    // Null or empty params count as master key values.
    if(paramValues == null || paramValues.length ==0) return true;
    // With binding style 2 each param is a pair array, so the nesting test looks at the first
    // element of the first pair.
    if(bindingStyle == 2) {
      Object[] paramValue = (Object[])paramValues[0];      
      return (paramValue[0] instanceof Object[]) ?  true : false;
    } else {
      return (paramValues[0] instanceof Object[]) ?  true : false;
    }


  }
  // Each value is written as its length, '*', then its text, so the values "ab" and "c" give
  // "2*ab1*c" while "a" and "bc" give "1*a2*bc" and the two keys stay distinct. A null value and
  // an empty string both encode as "0*" and count as the same key.
  private boolean isNewKey(HashSet keySet, Object[] values, int bindingStyle) {
    StringBuilder sb = new StringBuilder();
    Object value;
    for(int i=0;i<values.length;i++) {
      
      // With binding style 2 each value is a pair array, and only its second element is part of
      // the key.
      if(bindingStyle ==  2) {
        value = ((Object[])values[i])[1];      
      } else {
        value = values[i];
      }
      String s = value == null ? "" : value.toString();
      sb.append(s.length()).append('*').append(s);
    }
    String encoded = sb.toString();
    if(keySet.contains(encoded))
    return false;
    keySet.add(encoded);
    return  true;
  }

  // Row set events are received but ignored by this class.
  @Override
  public void rangeRefreshed(final RangeRefreshEvent refreshEvent) {
  }
  @Override
  public void rangeScrolled(final ScrollEvent scrollEvent) {
  }
  @Override
  public void rowInserted(final InsertEvent insertEvent) {    
  }
  @Override
  public void rowDeleted(final DeleteEvent deleteEvent) {    
  }
  @Override
  public void rowUpdated(final UpdateEvent updateEvent) {    
  }   
  @Override
  public void navigated(final NavigationEvent event) {
  }


/* --------------------------------------------------------------------------------------------------------
                       View Link/Accessor Implementation - BEGINS
---------------------------------------------------------------------------------------------------------*/

  protected void createViewLinkAccessor(String accrName, String voName,
                                        ViewLink vl,    ViewLinkDefImpl vlDef,
                                        ViewObject master, ViewObject detail,
                                        Class javaType) {
    initViewAttributeDefImpls();                                        
    // Nothing is created when this VO has no attribute definitions.
    if (mAttrDefs == null) return;
    ViewLinkImpl vlImpl = (ViewLinkImpl)vl;   
    int attrIndex = -1;
    boolean reversed = false;
    
    // The link's own definition takes precedence over the vlDef argument.
    if (vlImpl != null)
      vlDef = vlImpl.getViewLinkDef();
    if (javaType == null)
      javaType = RowIterator.class;
    AssociationDefImpl assocDesc =
      new AssociationDefImpl(accrName, // accessor def name
                             null,
                             javaType,
                             true
                             );
    assocDesc.setAssociation(vlDef);
  
    // tell which end is the master
    if (master != null) {
      assocDesc.setEndName(((ViewObjectImpl)master).getViewDef().getName());
      attrIndex= master.getAttributeCount();
    } else {
      reversed = accrName.equals(vlDef.getSourceName());
      assocDesc.setEndName(reversed?vlDef.getDestinationName():vlDef.getSourceName());
    }
  
    if (detail != null) {
      assocDesc.setOtherEndName(((ViewObjectImpl)detail).getViewDef().getName());
    }
    else {
      assocDesc.setOtherEndName(reversed?vlDef.getSourceName():vlDef.getDestinationName());
    }
    assocDesc.setAssociationVOName(voName);
    
    ViewAttributeDefImpl accrRef = 
      new ViewAttributeDefImpl(accrName,
                           null,
                           assocDesc,
                           attrIndex,     // Zero-based 
                           assocDesc.getAttributeKind(), 
                           javaType,
                           false,               // is updateable
                           null,                       // type map string
                           null,                        // converter class
                           null,                        // ref attr
                           null,
                           this);
    // The accessor attribute is registered on the link before it is added to this VO.
    if (vlImpl != null)                       
      vlImpl.setSourceAccessor(accrRef);                           
    accrRef.setReverseAccessor(reversed);
    accrRef.setForRuntime();
    
    addAttrDef(accrRef);
  }
  
  /*
   * Finds the accessor attribute of this VO for the given view link, taking
   * into account whether this VO is the link's source or destination and
   * whether the link usage and the accessor are reversed.
   */
  @Override
  public AttributeDef findViewLinkAccessor(final ViewLink vl) {
    
    initViewAttributeDefImpls(); 
    if (mAttrDefs == null) return null;
    ViewLinkImpl vlImpl = (ViewLinkImpl)vl;   
    ViewLinkDefImpl vlDef = vlImpl.getViewLinkDef();
    if (vlDef == null) {
      Diagnostic.ASSERT(false,"View link definition is null for view link: " + 
                        vlImpl.getName());
    }
    for (int i=0; i< mAttrDefs.length ; i++) {
      ViewAttributeDefImpl vad = (ViewAttributeDefImpl)mAttrDefs[i];
      boolean isVLReversed = vlImpl.isReversedUsage();
      boolean isAccReversed = vad.isReverseAccessor();
      
      // Definitions are compared by identity.
      if (vad.findViewLinkDefImpl() == vlDef) {
        // As the source, an accessor matches when the link usage and the accessor are reversed
        // alike. As the destination, it matches when they differ. The first match is returned.
        if (vlImpl.getSource() == (this)) {
          if ((!isVLReversed && !isAccReversed) || 
              (isVLReversed && isAccReversed))
            return vad;
          } else if (vlImpl.getDestination() == (this)) {
          if ((!isVLReversed && isAccReversed) || 
                (isVLReversed && !isAccReversed))
            return vad;
          } else
            continue;
      }
    }
    return null;
  }

  public ListBindingDef[] getListBindingDefsInternal() { return mListBindingDefs;}

  void setListBindingDefs(ListBindingDef[] lbDefs) {mListBindingDefs = lbDefs; }
  
  /**
    * Determines if the <code>ViewObjectImpl</code> has a query statement.
    * @return true if it has a query, false if not
    */
  public boolean hasQuery() {
    // Runtime SQL generation always counts as having a query, even with no query in the definition
    // and no user query.
    if (isRuntimeSQLGeneration())
        return true;
    return mViewDef.hasQuery() || (mUserDefinedQuery != null);
  }

   /**
   * Gets the ByKey finder RowSet from the ByKeyFinder VO, or if not 
   * found then the ByKeyFinder VO's def RowSet.
   * @return byKeyfinder RS rowset
   */
  public ViewRowSetImpl getByKeyFinderRS() {
    return getByKeyFinderRS(false);
  }
  /**
   * Gets the ByKeyFinder rowset from the byKeyfinder VO, or if not found
   * the byKeyFinder's default rowset.
   * @param bForceNew if true, an existing rowset is closed and the variables
   * copied from the base VO are removed before a new default rowset is taken
   * @return byKeyfinder RS rowset
   */
  private ViewRowSetImpl getByKeyFinderRS(boolean bForceNew) {
    ViewRowSetImpl byKeyFinderRS=null;
    if (mByKeyFinderVO != null) {
      byKeyFinderRS = mByKeyFinderVO.getDefaultRowSetInternal();
      // The declared variables are read before the row set is closed. Only variables whose
      // "finderRS_CopiedFromBaseVO" property is "true" are removed.
      if (byKeyFinderRS!= null && bForceNew) {
        VariableValueManager varMgr = mByKeyFinderVO.ensureVariableManager();
        Variable[] vars = varMgr.getDeclaredVariables();
        byKeyFinderRS.close(true);
        byKeyFinderRS = null;
        
        for (int i = 0; i < vars.length; i++)
        {
          Variable var = vars[i];
          Object tempVarProp = var.getProperty("finderRS_CopiedFromBaseVO"); 
          // remove variables copied from base VO
          if (tempVarProp != null && "true".equals(tempVarProp))
          {
            varMgr.removeVariable(vars[i].getName());
          }
        }
        }
      
      // Also reached after a forced close, so a fresh default row set is returned. Null is
      // returned when no finder VO exists.
      if (byKeyFinderRS == null) {
        byKeyFinderRS = mByKeyFinderVO.getDefaultRowSet();
      }
    }
    return byKeyFinderRS;
  }

  void setUseOnlyUsageWhere(boolean flag){
    // Equal values mean a real change. For example, a flag of true while all fragments are in use
    // clears mAllWhereFragments and marks the query changed. Repeating the call then does nothing.
    if(flag == mAllWhereFragments) { //note not changing should be a no-op
      mAllWhereFragments = !flag;
      setQueryAsChanged(true);
    }
  }
}
