package oracle.jbo.server;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import oracle.adf.share.security.AllowUntrustedScriptAccess;
import oracle.jbo.AttributeDef;
import oracle.jbo.Category;
import oracle.jbo.CategoryManager;
import oracle.jbo.CategoryManagerOwner;
import oracle.jbo.LocaleContext;
import oracle.jbo.RowMatchBindValueSupplier;
import oracle.jbo.RowSetListener;
import oracle.jbo.ViewCriteriaManager;
import oracle.jbo.ViewObject;
import oracle.jbo.common.CategoryManagerImpl;
import oracle.jbo.common.DefaultVOCategoryImpl;
import oracle.jbo.common.JboEnvUtil;
import oracle.jbo.common.ViewCriteriaClauseBuilder;
import oracle.jbo.common.ViewCriteriaManagerOwner;
import oracle.jbo.common.ViewObjectDynAttr;
import oracle.jbo.common.WeakHashtable;
import oracle.jbo.common.WeakVector;
import oracle.jbo.common.policy.PolicyUtil;
import oracle.jbo.common.ws.WSRowSetIteratorMarshaller;
import oracle.jbo.common.ws.WSRowSetMarshaller;
import oracle.jbo.script.ExprScriptRunner;
import oracle.jbo.script.ExprValueSupplier;
import oracle.jbo.script.OperationsSupplier;
import oracle.jbo.script.RowOperationsSupplier;

/**
 * Framework implementation class for the ViewObject interface.
 */
@AllowUntrustedScriptAccess( methodNames = { "findByKey", "setSortBy" }  )
public class ViewObjectImpl extends ComponentObjectImpl
  implements ViewObject, EntityListener, RowSetListener, TransactionListener, TransactionPostListener,
             WSRowSetMarshaller, WSRowSetIteratorMarshaller, ViewObjectDynAttr,
             ViewCriteriaManager, ViewCriteriaManagerOwner, RowMatchBindValueSupplier, ViewCriteriaClauseBuilder,
             CategoryManagerOwner, AttributeDependencyManager, RowOperationsSupplier, ExprScriptRunner,
             ExprValueSupplier, OperationsSupplier {
  
  protected ViewDefImpl mViewDef;
  protected ViewRowSetImpl mViewRowSet;
  protected volatile Map mDefaultRowSetMap;
  
  protected ViewAttributeDefImpl[] mAttrDefs = null;

  // New Attribute Select Set that will be used for the next executeQuery
  // or Iteration of query results.
  private HashSet<String> mNewSelectAttrNameSet = null;
  
  // New EntityRefs that will be in the new Select Set. 
  // Based on the new SelectAttrNameSet this should be a set of
  // unique EntityRef-name.
  private Set<String> mNewSelectERefSet =  null;
  // EntityRef names selected during the last executeQuery() or Iteration
  private Set<String> mSelectERefSet = null;

  // accumulator for attribute names referenced in nested view criteria
  private HashSet<String> mNestedCriteriaAttrSelectSet = null;
  
  private boolean mQueryChangedForRuntimeSQLGeneration = false;

  // per-attribute selection flags that override the attribute definitions' own flags
  private SparseArray mAttrSelectionFlags = null;
  private int mSelectAttrTxn = 0;
  private long mRowLimit = -1;
  private WeakVector mRowSets = new WeakVector(4);
  private WeakHashtable mRowSetMap = new WeakHashtable(4);
  private ArrayList mUserRowSets = new ArrayList(4);
  // created dirty QC's
  private HashMap mDirtyQCs = new HashMap(4);
  private int[] mDiscrColLoadIndices = null; 
  
  private PDefViewObject mPersonalizer = null;

  private TriggersListManager mTrgMgr;
  // entity attribute definitions from the cache, keyed by view attribute name
  private Map<String, AttributeDefImpl> mViewAttrsWithCustomEntAttrs = null;
  
  private CategoryManager mCategoryManager;

  void reparentEntityMappedAttribute(String viewAttrName) {
    if (mViewAttrsWithCustomEntAttrs != null && 
        mViewAttrsWithCustomEntAttrs.size() > 0) {
      ViewAttributeDefImpl viewAttrWithCustomEntAttrs = (ViewAttributeDefImpl)lookupAttributeDef(viewAttrName);
      // obtain the entity attr in the cache
      AttributeDefImpl entCacheAttrDef = (AttributeDefImpl)mViewAttrsWithCustomEntAttrs.get(viewAttrName);
      AttributeDefImpl entDefAttrDef;
      // only when the view attr points to another entity attr instance whose
      // precision, scale, mandatory flag or validators differ
      if ((entDefAttrDef = viewAttrWithCustomEntAttrs.getEntityAttributeDef()) != 
             entCacheAttrDef &&
          ((entDefAttrDef.getPrecision() != entCacheAttrDef.getPrecision()) ||
          (entDefAttrDef.getScale() != entCacheAttrDef.getScale()) ||
          (entDefAttrDef.isMandatory() != entCacheAttrDef.isMandatory()) ||
          !(entDefAttrDef.getValidatorsInternal().equals(entCacheAttrDef.getValidatorsInternal())))) {
        // clone the view attr to avoid affecting other users of the shared definition
        viewAttrWithCustomEntAttrs = ensureCloned(viewAttrWithCustomEntAttrs);
        // The clone is re-pointed to the cached entity attribute and takes over its precision,
        // scale and mandatory flag. The shared definition keeps the old values.
        viewAttrWithCustomEntAttrs.setAttributeDefImplInternal(entCacheAttrDef);
        viewAttrWithCustomEntAttrs.setPrecisionScale(entCacheAttrDef.getPrecision(),
                                                                    entCacheAttrDef.getScale());
        viewAttrWithCustomEntAttrs.setMandatory(entCacheAttrDef.isMandatory());
        viewAttrWithCustomEntAttrs.setDirty(false);
      }
      // must remove it from the list so that it isn't looked up later
      mViewAttrsWithCustomEntAttrs.remove(viewAttrName);
    }
  }

  // the entity is modified after the entity based view is first created. Here check to see if primary entity
  // mapped attributes still point to the original entity attribute instances
  // or not. 
  void processViewAttrsWithCustomEntAttrs() {
    if (mViewAttrsWithCustomEntAttrs != null) {
      // The keys are copied into an array first because reparentEntityMappedAttribute removes
      // entries from the map, and removing while iterating the key set directly would throw
      // ConcurrentModificationException.
      String[] viewAttrNames = 
        (String[])mViewAttrsWithCustomEntAttrs.keySet().toArray(new String[mViewAttrsWithCustomEntAttrs.size()]);
      for (int j = 0; j < viewAttrNames.length; ++j) {
        reparentEntityMappedAttribute(viewAttrNames[j]);
      }
      // Clearing the map means later calls skip this work entirely.
      mViewAttrsWithCustomEntAttrs = null;
    }
  }

  public void applyPersonalization(int mode) {
    // Secondary customizations are applied before the inherited personalization. The personalizer
    // runs once and is then dropped.
    SecondaryViewDefCustomizations.applyTo(this);
    super.applyPersonalization(mode);
    if (mPersonalizer != null) {
      mPersonalizer.applyPersonalization(mode, this);
      mPersonalizer = null;
    }
    // Attributes are reprocessed after all personalizations so they reflect the final definitions.
    processAttributesForPersonalization();
    PolicyUtil.applyContextPersonalization(this);
  }

  void processAttributesForPersonalization() {
    // Attributes are processed only if their definitions were already built, and no build is
    // triggered here.
    if (mAttrDefs != null) {
      processAttributes(getAttributeDefs(),true);
    }
  }

  TriggersListManager ensureTriggerManager() {
    if (mTrgMgr == null) {
      mTrgMgr = new TriggersListManager();
    }
    return mTrgMgr;
  }

  /**
   * The CategoryManager handles a set of categories containing hints and validation rules.
   * Lazily instantiates the CategoryManager if necessary.
   */
  public CategoryManager ensureCategoryManager() {
      // The manager is created on first use and chained to the view definition's manager as its
      // parent.
      if (mCategoryManager == null) {
          mCategoryManager =
              new ViewObjectCategoryManagerImpl(this,
                                                mViewDef.ensureCategoryManager());
      }
      return mCategoryManager;
  }

  /**
  * Use to obtain the CategoryManager without instantiating if none is set up.
  * @return the CategoryManager for the VewObject
  */
 public CategoryManager getCategoryManager() {
     // Returns null if ensureCategoryManager has never been called.
     return mCategoryManager;
 }


  /**
    * Obtain a list of Categories that are defined for the current ViewObject.
    * @return the list of Category objects the ViewObject knows about.
    */
   protected List<Category> getOrderedCategories(boolean includeDefaultCategory, Category.CategoryType categoryType, LocaleContext locale) {                                  
       CategoryManagerImpl categoryMgr = (CategoryManagerImpl)ensureCategoryManager();
       // get the list of Categories known by the ViewObject from the CategoryManager
       ArrayList<Category> categoriesList = (ArrayList)categoryMgr.getAllCategories();
       boolean reorderFilter = false;
       boolean includeAllCategories = false;
       ArrayList<Category> returnList = new ArrayList<Category>();
       // if the default VO Category needs to be included, we first obtain it also
       if (includeDefaultCategory) {
           Category defaultCategory = null;
           // find out if the user has declared his own DefaultVOCategoryImpl category
           Iterator<Category> iterator1 = categoryMgr.getDeclaredCategories().iterator();
           while (iterator1.hasNext()) {
               Category category = iterator1.next();
               if (category instanceof DefaultVOCategoryImpl) {
                   defaultCategory = category;
                   break;
               }
           }
           if (defaultCategory == null) {
               // none found on the ViewObject, go check the parent CategoryManager
               CategoryManager parentCategoryManager = categoryMgr.getParentCategoryManager();
               defaultCategory = parentCategoryManager != null ? parentCategoryManager.getDefaultCategory(): null;
           }
           // Added even when no default was found, so index 0 is reserved for it whenever
           // includeDefaultCategory is true.
           returnList.add(defaultCategory);
       }
       // prepare to know if we're also interested in other Category types from the CategoryManager 
       // if null, assume we need all categories of any type
       if (categoryType == null) {
           includeAllCategories = true;
       }
       // iterate on the actual categories
       for (int i = 0; i < categoriesList.size(); i++) {
           Category category = categoriesList.get(i);
          // exclude default category that we may have already gathered as separate (first) element
          if (!(category instanceof DefaultVOCategoryImpl)) {
             // if configured, filter out some of the categories: match those coming in via the categoryType argument
             if (includeAllCategories || categoryType.equals(category.getType())) {
               returnList.add(category);
              // determine if any of the categories has the FIELDORDER hint
              String order = category.getHintValue(locale, "FIELDORDER");
                if (order != null) {
                  reorderFilter = true;
                }
             }
          }
       }
       // Sorting happens only if some included category has a FIELDORDER hint. Otherwise the
       // manager's order is kept.
       if (reorderFilter) {
           // we have at least one category with "order" hint: Sort the list
           Collections.sort(returnList, new CategoryComparator(locale));
       }
       return returnList;
   }

  void resetState() {
    // close the rowsets from the list returned for iteration
    WeakVector rowSets = getRowSetsForIteration();
    // Rowsets, caches and statements are torn down only when rowsets exist.
    if (rowSets.size() > 0) {
      // remove any rowsets created
      for (int j = 0; j < rowSets.size(); ++j) {
        ViewRowSetImpl vrs = (ViewRowSetImpl)rowSets.elementAt(j);
        if (vrs != null) {
          vrs.close(false);
        }
      }
      ViewRowSetImpl rs = getDefaultRowSetInternal();
      if (rs != null) {
        rs.setDefaultRS(false);
        // A shared view object keeps its default rowset in a map keyed by name. Otherwise it is
        // held in a single field.
        if (isShared()) {
          mDefaultRowSetMap.remove(rs.getName());
        }
        else {
          mViewRowSet = null;
        }
      }
      mDirtyQCs.clear();
      mRowSets.removeAllElements();
      synchronized (mRowSetMap) {
        mRowSetMap.clear();
      }
      mUserRowSets.clear();
      clearQueryCollectionCache();
      closeStatements();
    }
    // Listeners are detached only once no rowsets remain. A NullDBTransactionImpl is skipped.
    if (mViewDef != null && mRowSets.size() == 0) {
      DBTransaction trans = getDBTransaction();
      if (trans != null && !(trans instanceof NullDBTransactionImpl)) {
        trans.removeTransactionListener(this);
        trans.removeTransactionPostListener(this);
        removeEntityListeners(true);
      }
    }
    // The row limit is refreshed from getRowLimit() after every reset.
    mRowLimit = getRowLimit();
  }
  
  /**
  * Get EntityReference names for the attributes selected for the next query. Returns
  * <code>null</code> when <code>isRuntimeSelectFromGeneration()</code> returns
  * <code>false</code>
  */
  public String[] getSelectedEntityReferenceNames() {
   if (!isRuntimeSelectFromGeneration())
      return null;

    // When no new select set has been calculated, the names used by the last execution are
    // returned.
    if (mNewSelectERefSet == null)
      return getExecutedSelectedEntityReferenceNames();

    // don't cache result to reflect changes in control select lists
    ArrayList arr = new ArrayList(mNewSelectERefSet.size());        
    // A fresh array is built on each call so later changes to the select set show up on the next
    // call.
    arr.addAll(mNewSelectERefSet); 
    return (String[])arr.toArray(new String[0]);
  }

  /**
  * Get EntityReference names used for executing most recent query/fetch. Returns <code>null</code>
  * when <code>isRuntimeSelectFromGeneration()</code> returns <code>false</code>
  */
  public String[] getExecutedSelectedEntityReferenceNames() {
    if (!isRuntimeSelectFromGeneration() || 
        mSelectERefSet == null)
      return null;
    
    // don't cache result to reflect changes in control select lists
    ArrayList arr = new ArrayList(mSelectERefSet.size());        
    arr.addAll(mSelectERefSet); 
    return (String[])arr.toArray(new String[0]);  
  }
  
  /**
   * Get list of attribute names in the Select list. Returns the executed selection when 
   * <code>isRuntimeSelectFromGeneration()</code> returns <code>false</code>
   */
  public String[] getSelectedAttributeNames() {
    synchronized (getSyncLock()) {
    // Without runtime select generation, or before any new select set exists, the result is the
    // selection used by the last execution.
    if (!isRuntimeSelectFromGeneration() ||
        mNewSelectAttrNameSet == null)
      return getExecutedSelectedAttributeNames();
    
    // don't cache result to reflect changes in control select lists
    ArrayList arr = new ArrayList(mNewSelectAttrNameSet.size());         // just list view object names
    arr.addAll(mNewSelectAttrNameSet); 
    return (String[])arr.toArray(new String[0]);  
  }
  }

  public String[] getExecutedSelectedAttributeNames() {
    AttributeDef[] attrDefs = getAttributeDefs();
    ArrayList arr = new ArrayList(attrDefs.length);           // just list view object names
    for (int j = 0; j < attrDefs.length; ++j) {
      if (isAttributeSelected(attrDefs[j]))
        arr.add(attrDefs[j].getName());
    }
    return (String[])arr.toArray(new String[0]);
  }

  public void resetSelectedAttributeDefs(boolean forceSelectAllAttributes) {
    synchronized (getSyncLock()) {
      mNewSelectAttrNameSet = new HashSet<String>();
      // Starts empty unless all attributes are to be selected, in which case every view attribute
      // name is added.
      if (isSelectAllAttributes() || forceSelectAllAttributes) {
        // Initialize with all the view object defined attributes.
        if (mAttrDefs == null) {
          initViewAttributeDefImpls();
        }
        for (int i = 0; i < mAttrDefs.length; ++i) {
          mNewSelectAttrNameSet.add(mAttrDefs[i].getName());
        }
      }
      // The counter only moves from 0 to 1 here. This marks the selection as user-driven so
      // processNewSelectSet does not reset it again.
      if (mSelectAttrTxn  == 0) {
        ++mSelectAttrTxn;
      }
    }
  }
  public void resetSelectedAttributeDefs() {
    resetSelectedAttributeDefs(false);
  }

   public void selectAttributeDefs(String[] attrNameArray) {
    if (attrNameArray != null) {
      // no select set yet: start from a reset selection
      if (mNewSelectAttrNameSet == null) 
        resetSelectedAttributeDefs(false);
      synchronized (getSyncLock()) {
        mNewSelectAttrNameSet.addAll(Arrays.asList(attrNameArray));
      }
    }
  }

  private void selectAttributeDefs(int[] attrIndices) {
    int length = attrIndices.length;
    String[] attrNames = new String[length];
    if (mAttrDefs == null) {
        initViewAttributeDefImpls();
      }
    for (int i=0; i<length; i++) {
      attrNames[i] = mAttrDefs[attrIndices[i]].getName();
    }
    selectAttributeDefs(attrNames);
  }

  
  
  /**
   * Unselects provided attribute names, no attribute dependency processing made
   */ 
  public void unselectAttributeDefs(String[] attrNameArray) {
    synchronized (getSyncLock()) {
      if (attrNameArray != null)
        mNewSelectAttrNameSet.removeAll(Arrays.asList(attrNameArray));
    }
  }

  /*
   * Selects or unselects recursively attributes from provided lists based on @select argument
   * @param forceSelectNow true to record the selection flag on the attribute immediately
   */
  private void selectAttributeDefsInternal(String[] attrNameArray, boolean select, 
                                           boolean forceSelectNow,
                                           Collection collectBackwardDeps,
                                           boolean skipBackwardDeps) {
    if (attrNameArray == null) 
      return;
   
    // Forward dependencies are resolved only when backward dependencies are going to be followed.
    if (!skipBackwardDeps)
      resolveForwardDependencies();

    boolean isVOManagedAttrSelection = JboEnvUtil.Compatibility.ViewObject_AttributeSelectionType.isOn(this); 
    for (int i = 0; i < attrNameArray.length; i++) {
      String attrName = attrNameArray[i];
      ViewAttributeDefImpl vAttrDefInstance = 
        (ViewAttributeDefImpl)findAttributeDef(attrName);
      boolean isVAttrSelected = isAttributeSelected(vAttrDefInstance);
      // Work is done only when the requested state differs from the current one. Selecting an
      // already selected attribute does not invalidate the runtime SQL.
      if ((select && !isVAttrSelected) || (!select && isVAttrSelected)) {
        // Unless the view object manages attribute selection itself, the attribute is cloned
        // before it is touched so the shared definition is left alone.
        if (!isVOManagedAttrSelection)
          vAttrDefInstance = ensureCloned(vAttrDefInstance); 
        // Without forceSelectNow the flags stay unchanged, and the attribute is only collected and
        // the SQL invalidated.
        if (forceSelectNow) { 
          performAttributeSelection(vAttrDefInstance, 
                                    2,
                                    select);
        }
        invalidateRuntimeSQL();
      }
      if (select) {
        // when selecting, also select the list attributes and backward dependencies
        HashSet<String> selectRelatedAttrs = new HashSet<String>(5);
        HashSet<String> listAttrNamesForQuery = 
          vAttrDefInstance.getListAttrNamesForQuery();
        if (listAttrNamesForQuery != null) {
          // exclude own name
          if (listAttrNamesForQuery.contains(attrName))
              listAttrNamesForQuery.remove(attrName);
          // collect the list attribute names, cloning their instances when needed
          if (collectBackwardDeps != null) {
            for (String lovAttrName: listAttrNamesForQuery) {
              if (!collectBackwardDeps.contains(lovAttrName)) {
                ViewAttributeDefImpl lovAttrDefInstance = 
                  (ViewAttributeDefImpl)findAttributeDef(lovAttrName);
                if (!isVOManagedAttrSelection) {
                  lovAttrDefInstance = ensureCloned(lovAttrDefInstance);
                }
                collectBackwardDeps.add(lovAttrName);                  
              }
            }
          }            
        }
        if (collectBackwardDeps != null) {
          collectBackwardDeps.add(attrName);
        }          
        if (!skipBackwardDeps) {
          List<String> backwardDeps = vAttrDefInstance.getBackwardDependenciesNames();
          if (backwardDeps != null) {
            if (collectBackwardDeps != null) {
              collectBackwardDeps.addAll(backwardDeps);
            }
            selectRelatedAttrs.addAll(backwardDeps); 
          }          
        }

        // Recursion covers only the backward dependencies. List attributes are collected but not
        // recursed into.
        if (selectRelatedAttrs.size() > 0) {
          String[] relatedAttrArray = 
            (String[])selectRelatedAttrs.toArray(new String[0]);
          selectAttributeDefsInternal(relatedAttrArray, select, forceSelectNow, 
                                      collectBackwardDeps, skipBackwardDeps);
        }
      }
    }
  }

  // sets or clears a selection flag for the attribute, starting from the attribute's own flags

  private void performAttributeSelection(ViewAttributeDefImpl attr,
                                         int flag, boolean b) {
    int attrIndex = attr.getIndex();
    if (mAttrSelectionFlags == null) {
      mAttrSelectionFlags = new SparseArray(this.getAttributeCount());
    }

    int oldVal = 0;
    if (mAttrSelectionFlags.isPopulated(attrIndex)) {
      oldVal = ((Integer)mAttrSelectionFlags.get(attrIndex)).intValue();
    } else {
      // With no override stored yet, the attribute's own flags are the starting value, so setting
      // one bit keeps the bits the definition already had. For example, own flags 1 with flag 2
      // set gives 3, and clearing flag 2 from 3 gives 1.
      oldVal = attr.getSelectedInternal();
    }

    int newVal = 0;
    if (b) {
      newVal = oldVal | flag;
    } else {
      newVal = oldVal & ~flag;
    }
    // The override is stored only when the value changes, so an attribute whose flags stay the
    // same stays unpopulated and keeps following its definition.
    if (oldVal != newVal) {
      mAttrSelectionFlags.set(attrIndex, newVal);
    }
  }

  boolean isSelectFlagPopulatedForAttribute(AttributeDef attr) {
    ViewAttributeDefImpl vAttr = (ViewAttributeDefImpl)attr;
    int attrIndex = vAttr.getIndex();
    // The sparse array is sized from getAttributeCount(), so an index at or beyond that count is
    // treated as having no override.
    if ((attrIndex < getAttributeCount()) &&
        mAttrSelectionFlags != null &&
        mAttrSelectionFlags.isPopulated(attrIndex)) {
      return true;
    }
    return false;
  }

  /*
   * Centralizes where to put attributes participating in Where or Order By clause in select SQL list
   */
  boolean isAttributeInWhereOrderGroup(AttributeDef attr) {
    boolean isInWhereOrderGroup = false;
    if (isSelectFlagPopulatedForAttribute(attr)) {
      int attrIndex = attr.getIndex();
      int selectedFlag = ((Integer)mAttrSelectionFlags.get(attrIndex)).intValue();
      // Bit 4 of the override marks membership in the where/order group. Without an override the
      // attribute definition decides.
      isInWhereOrderGroup = ((selectedFlag & 4) != 0);
    } else {
      isInWhereOrderGroup = ((ViewAttributeDefImpl)attr).isInWhereOrderGroup();
    }
    return isInWhereOrderGroup;
  }

  /** 
   * Is attr selected?
   */
  public boolean isAttributeSelected(AttributeDef attr) {
    boolean isSelected = true;
    if (isSelectFlagPopulatedForAttribute(attr)) {
      int attrIndex = attr.getIndex();
      // An override counts as selected when bit 1 or bit 2 is set. Bit 2 is the one
      // performAttributeSelection sets when a selection is forced, so a forced select makes the
      // attribute selected whatever bit 1 holds.
      int selectedFlag = ((Integer)mAttrSelectionFlags.get(attrIndex)).intValue();
      isSelected = ((selectedFlag & 1) != 0) ||
        ((selectedFlag & 2) != 0);
    } else {
      isSelected = attr.isSelected();
    }
    return isSelected;
  }

  private HashSet<String> getOrCreateNestedCriteriaAttrsSelectSet() {
    if (mNestedCriteriaAttrSelectSet == null) {
      mNestedCriteriaAttrSelectSet = new HashSet<String>();
    } 
    return mNestedCriteriaAttrSelectSet;
  }

  /**
   * Calculates Select List of attributes used as the basis for runtime sql gen
   */
  protected void processNewSelectSet() {
    synchronized (getSyncLock()) {
  
    // step # 0 - get out if not applicable
  
    if (!isRuntimeSelectFromGeneration()) 
      return;
  
    // A zero counter means the select list was never touched through the API, so selection starts
    // from the defaults. resetSelectedAttributeDefs moves the counter off zero, so this happens at
    // most once.
    if (mSelectAttrTxn  == 0) {
      // user hasn't used API to modify select - initialize all
      resetSelectedAttributeDefs(false);
    }

    // if user has called resetSelecctedAttributeDefs() but has not subsequently
    // changed the select list or query.
    if (mNewSelectAttrNameSet == null && !mQueryChangedForRuntimeSQLGeneration) {
      return;
    }

    initViewAttributeDefImpls();
     
    Set<String> newSelectERefSet = new HashSet<String>();
    Set<String> newERefForFromClauseOnlySet = new HashSet<String>(); 

    // step # 1. remember the key attributes and the currently selected attributes
    ArrayList oldPrimaryKeyNames = getKeyAttributeNames();
    
    HashSet<String> oldSelectAttrNameSet = new HashSet(); 
    for (int i = 0; i < mAttrDefs.length; i++) 
      if (isAttributeSelected(mAttrDefs[i]))
        oldSelectAttrNameSet.add(mAttrDefs[i].getName());
  
    if (mNewSelectAttrNameSet == null) 
      mNewSelectAttrNameSet = (HashSet<String>)oldSelectAttrNameSet.clone();
    else
      mNewSelectAttrNameSet.addAll(getSelectedInQueryAttributeNames()); // must be done before executing processAttrsForQuery()!
      
    // step # 2. handle attributes used by the query & related stuff
    processAttrsForQuery(newERefForFromClauseOnlySet); 
    // The array is a snapshot, and the same set is passed as the collector. The set can therefore
    // grow with list attributes and backward dependencies while the call runs, without disturbing
    // the iteration.
    selectAttributeDefsInternal((String[])mNewSelectAttrNameSet.toArray(new String[0]), true, false, mNewSelectAttrNameSet, false);
    
    Iterator iter = mNewSelectAttrNameSet.iterator();
    while (iter.hasNext()) {
      String attrName = (String)iter.next();
      ViewAttributeDefImpl vAttrDefInstance = (ViewAttributeDefImpl)findAttributeDef(attrName);
      EntityReference eRef;
      // Only attributes backed by an entity reference add that reference's name to the new set.
      if ((eRef = vAttrDefInstance.getEntityReference()) != null)
        newSelectERefSet.add(eRef.getName());
    }
    
    // step # 3. handle VCI
    // collect extra VC attr select in separate array, union with primary VO selection after it done 
    // with @processVCIfJoinSatisfied.
    ArrayList<String> cacheVCAttrArray = new ArrayList<String>();    
    processVCIfJoinSatisfied(newSelectERefSet, newERefForFromClauseOnlySet, 
                         cacheVCAttrArray);
    selectAttributeDefsInternal((String[])cacheVCAttrArray.toArray(new String[0]), true, false, 
                                mNewSelectAttrNameSet, false);      
    // accumulate all the VC based attributes and their entity references
    for (String attrName: cacheVCAttrArray) {
      mNewSelectAttrNameSet.add(attrName);
      ViewAttributeDefImpl vAttrDefInstance = (ViewAttributeDefImpl)findAttributeDef(attrName);
      if (vAttrDefInstance.getEntityReference() != null) 
        newSelectERefSet.add(vAttrDefInstance.getEntityReference().getName());
    }

    // step # 4. process selection entity's implicit attributes forced by runtime
    ArrayList<String> entityForceActiveAttrArray = new ArrayList<String>();
    Iterator<String> iter1 = newSelectERefSet.iterator();
    while (iter1.hasNext())  {
      // Names that do not resolve to an entity usage are skipped.
      EntityReference eRef = getViewDef().getEntityUsage(iter1.next());
      if (eRef != null) {
        mViewDef.addRequiredSelectAttributes(eRef, entityForceActiveAttrArray);
      }
    }
    selectAttributeDefsInternal((String[])entityForceActiveAttrArray.toArray(new String[0]),true,false, 
                                mNewSelectAttrNameSet, false);
    // step # 5. based on calculation of 1-4 unselect the attributes not needed anymore

    boolean doUnselect = false;

    // The counter advances only when the selection actually changed, so repeated calls with the
    // same result leave it alone.
    if (!mNewSelectAttrNameSet.equals(oldSelectAttrNameSet)) {
      // count a new select txn if old list isn't equal to new one
      ++mSelectAttrTxn;    
    }

    if (isQueryChanged()) {
      // always process unselect when the query has changed
      doUnselect = true;
    } else {
      // Example: keys [Id, Code] and a new set holding Id leave [Code], so the unselect pass runs.
      // This modifies the list returned by getKeyAttributeNames.
      oldPrimaryKeyNames.removeAll(mNewSelectAttrNameSet);
      oldPrimaryKeyNames.removeAll(entityForceActiveAttrArray);
      if (!oldPrimaryKeyNames.isEmpty()) {
        // some old key attributes are no longer selected
        doUnselect = true;
      }
    }
    // Only attributes that are no longer needed are unselected. Those still selected in the view
    // definition are moved back into the new set instead.
    if (doUnselect) {
      oldSelectAttrNameSet.removeAll(mNewSelectAttrNameSet);
      oldSelectAttrNameSet.removeAll(entityForceActiveAttrArray);
      // keep those that are selected in the view definition
      Iterator<String> itr = oldSelectAttrNameSet.iterator();
      String attrName;
      ViewAttributeDefImpl vAttrDefUniversal;
      while (itr.hasNext()) {
        attrName = itr.next(); 
          // Looks up the view definition's own attribute, not the possibly cloned instance.
          vAttrDefUniversal = (ViewAttributeDefImpl)mViewDef.lookupAttributeDef(attrName);
        if (vAttrDefUniversal != null &&
           vAttrDefUniversal.isSelected() ) {
          mNewSelectAttrNameSet.add(attrName); // add it to new selection list if original AttrDef from the ViewDef is selected 
          itr.remove(); 
        }
      }
      // No collector is passed and forceSelectNow is false, so this pass only invalidates the
      // runtime SQL for attributes whose selection state differs.
      selectAttributeDefsInternal((String[])oldSelectAttrNameSet.toArray(new String[0]),false,false,
                                          null, false);
    }
    // The new entity reference set is published only after all steps finish. Readers of
    // getSelectedEntityReferenceNames see either the old set or the complete new one.
    mNewSelectERefSet = newSelectERefSet;
    
    mQueryChangedForRuntimeSQLGeneration = false;
    // Discriminator load indices depend on the selection and are cleared so they are recomputed
    // for the new set.
    mDiscrColLoadIndices = null;
    getCustInfo().mDiscrColLoadIndicesByERef  = null;
  }
}
}
