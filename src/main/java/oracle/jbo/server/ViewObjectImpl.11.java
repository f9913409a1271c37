package oracle.jbo.server;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.security.AllowUntrustedScriptAccess;
import oracle.javatools.annotations.Concealed;
import oracle.javatools.annotations.Restricted;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.CategoryManagerOwner;
import oracle.jbo.InvalidParamException;
import oracle.jbo.RowMatchBindValueSupplier;
import oracle.jbo.RowSetListener;
import oracle.jbo.ValidationException;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaManager;
import oracle.jbo.ViewObject;
import oracle.jbo.common.BaseViewCriteriaManagerImpl;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.ViewCriteriaClauseBuilder;
import oracle.jbo.common.ViewCriteriaImpl;
import oracle.jbo.common.ViewCriteriaManagerOwner;
import oracle.jbo.common.ViewObjectDynAttr;
import oracle.jbo.common.WeakVector;
import oracle.jbo.common.ws.WSRowSetIteratorMarshaller;
import oracle.jbo.common.ws.WSRowSetMarshaller;
import oracle.jbo.domain.TypeFactory;
import oracle.jbo.script.ExprScriptRunner;
import oracle.jbo.script.ExprValueSupplier;
import oracle.jbo.script.OperationsSupplier;
import oracle.jbo.script.RowOperationsSupplier;

@AllowUntrustedScriptAccess(methodNames = { "findByKey", "setSortBy" })
public class ViewObjectImpl extends ComponentObjectImpl implements ViewObject, EntityListener, RowSetListener,
                                                            TransactionListener, TransactionPostListener, 
                                                            WSRowSetMarshaller, WSRowSetIteratorMarshaller, 
                                                            ViewObjectDynAttr, ViewCriteriaManager, 
                                                            ViewCriteriaManagerOwner, RowMatchBindValueSupplier,
                                                            ViewCriteriaClauseBuilder, CategoryManagerOwner, 
                                                            AttributeDependencyManager, RowOperationsSupplier,
                                                            ExprScriptRunner, ExprValueSupplier, OperationsSupplier 
{
  private int mMaxFetchSize     = -1;
  // 4 matches what setQueryMode(0) picks for view objects that do not query through entities.
  private int mQueryMode        = 4;
  // Although the following map is concurrent, removing a QueryCollection from it
  // happens inside synchronized(mQCs).
  private Map<Object, WeakReference> mQCs = new ConcurrentHashMap<Object, WeakReference>(4);
  private QCList mQCList = new QCList();
  private ViewCriteriaManagerImpl mCriteriaManager = null;

  private byte mFetchMode = 0;         // default fetch mode
  short     mFetchSize = 1;
  
  private HashMap mDirtyQCs = new HashMap(4);
  
  private int mBindingStyle = -1;
  private ViewLinkAccessorInfo mViewLinkAccessorInfo = null;

  // Personalization definition object
  private PDefViewObject mPersonalizer = null;

  static final ADFLogger mLogger = ADFLogger.createADFLogger("oracle.adf.model.log.ViewObject");
  
  void removeQCFromStrongList(QueryCollection qc)
  {
    if(isShared() && !isInternal())
    {
      // SharedQCPool does not need to be created here.
      QCPoolMgr poolMgr = QCPoolMgr.getInstance(false);
      if(poolMgr != null)
      {
        // The pool for this view object may not exist.
        QueryCollectionPool qcPool = (QueryCollectionPool)poolMgr.getResourcePool(getFullName());
        if(qcPool!=null)
        {
          qcPool.removeResource(qc);
        }
      }
    }    
  }

  // Keeps the shared QC information up to date for this collection.
  private void addQCToStrongList(QueryCollection qc)
  {
    updateSharedQCInfo(qc);
  }
  
  // Return the first RowSet using the given QueryCollection, optionally skipping
  // entity row sets and row sets that are not executed
  ViewRowSetImpl findRowSetForQueryCollection(QueryCollection qc, boolean vrsOnly, boolean executedOnly) 
  {
      WeakVector rowSets = getRowSetsForIteration();        
      for (int i = 0; i < rowSets.size(); i++) 
      {
          ViewRowSetImpl vrs = (ViewRowSetImpl)rowSets.elementAt(i);
          if (vrs != null &&
              vrs.getQueryCollection() == qc &&
              (!vrsOnly || (vrsOnly && !((Object) vrs instanceof EntityRowSetImpl))) &&
              (!executedOnly || (executedOnly && vrs.isExecuted()))
             ) 
          {
                  return vrs;
          }
      }
      return null;  
  }

  /**
   * Return the QueryCollection associated with the RowFilter, falling back to the pinned
   * collections. A temporarily pinned collection found in the cache is unpinned.
   */
  protected QueryCollection getCachedQueryCollection(RowFilter rowFilter)
  {
    // if rowFilter is null, treat it as a RowFilterKey with no where-clause params.
    RowFilter hashKey = (rowFilter == null) ? new RowFilterKey(this) : rowFilter;
    WeakReference qcRef = mQCs.get(hashKey);
    QueryCollection qc = null;
    if (qcRef != null)
    {
      qc = (QueryCollection) qcRef.get();
    }

    // A cleared or missing weak reference falls back to the pinned map, which holds collections
    // strongly. Dirty and pinned collections are therefore still found after garbage collection.
    if(qc == null)
    {
      qc = (QueryCollection) mDirtyQCs.get(hashKey);
    } 
    else if(qc.isPinnedTemporarily())
    {
      unpinQC(qc);
      qc.setPinnedTemporarily(false);
    }
    
    updateSharedQCInfo(qc);

    return qc;
  }
  
  private Collection<WeakReference> qcs()
  {
    return mQCs.values();
  }
  
  /**
   * Returns the enumeration of all the cached QueryCollection associated with this VO
   */
  protected Enumeration getAllCachedQueryCollections()
  {
    if(mQCs == null) 
    {
      return null;
    }
    
    return new Enumeration()
    {
      QueryCollection next = null;
      private Iterator<WeakReference> values = qcs().iterator();

      @Override
      public boolean hasMoreElements()
      {
        // Each call advances the underlying iterator and skips cleared references. Callers must
        // alternate it with nextElement, or a live collection is passed over.
        while(values.hasNext())
        {
          next = (QueryCollection) (values.next()).get();
          if(next != null)
          {
            return true;
          }
        }

        return false;
      }

      @Override
      public Object nextElement()
      {
        // If hasMoreElements was not called first, this fetches the next live collection itself.
        // It throws NoSuchElementException once none remain.
        if(next == null)
        {
          boolean hasMore = hasMoreElements();

          if(!hasMore)
          {
            throw new NoSuchElementException("QCEnumeration");
          }
        }

        QueryCollection rtn = next;
        next = null;

        return rtn;
      }
    };
  }

  /**
   * Unpins a detail query collection.
   */
  @Concealed
  protected void unpinDetailQC(QueryCollection qc)
  {
    qc.setPinned(false);
  }

  /**
   * remove a qc that should no longer be in the cache.
   */
  @Concealed
  protected void removeQueryCollectionFromCache(QueryCollection qc, RowFilter rowFilter)
  {
    removeQueryCollectionFromCache(qc, rowFilter, true);
  }

  // Removes the qc from the cache and the pinned map, and optionally from the shared pool.
  void removeQueryCollectionFromCache(QueryCollection qc, RowFilter rowFilter, 
                                      boolean removeFromStrongList)
  {
    // A null filter maps to a key-less RowFilterKey, so all filter-less collections share one
    // cache slot.
    RowFilter hashKey = (rowFilter == null) ? new RowFilterKey(this) : rowFilter;
    if(mQCs != null)
    {
      removeQC(hashKey, qc);
    }
    if(mDirtyQCs != null)
    {
      mDirtyQCs.remove(hashKey);
    }
    if(qc != null && removeFromStrongList)
    {
      removeQCFromStrongList(qc);
    }

  }
  
  // Check-then-remove under the mQCs lock so mQCs and mQCList change together. The entry is
  // removed only if its reference still points to this qc, so a newer collection cached under an
  // equal filter is left in place.
  private void removeQC(Object key, QueryCollection qc)
  {
    // Use mQCs as the lock for both mQCs and mQCList.
    synchronized(mQCs)
    {
      WeakReference qcRef = mQCs.get(key);
      if(qcRef != null && qcRef.get() == qc)
      {
        mQCs.remove(key);
        mQCList.remove(qcRef);
      }
    }
  }

  /**
   * Build a RowFilter for the given parameter values. Values starting with the "___qc___" marker
   * produce a QC based filter; effective dated view objects use effective date filters; otherwise
   * a RowFilterKey is used.
   *
   * @param paramValues
   */
  protected RowFilter buildRowFilter(Object[] paramValues)
  {
    // For scan view objects, master key values are dropped, so such row sets resolve to the
    // key-less filter.
    if (isForScan() && isMasterKeyValues(paramValues, getBindingStyle()))
    {
        paramValues = null;
    }
        
    // A leading "___qc___" marker is stripped from the values. For example, {"___qc___", a, b}
    // becomes {a, b}; a marker alone leaves valuesOnly null.
    if (paramValues != null && paramValues.length > 0 && paramValues[0] != null && paramValues[0].equals("___qc___"))
    {
      Object[] valuesOnly = null;
      if (paramValues.length > 1)
      {
        valuesOnly = new Object[paramValues.length - 1];
        System.arraycopy(paramValues, 1, valuesOnly, 0, paramValues.length - 1);
      }

      if (isEffectiveDated())
      {
        return new EffectiveDateFilterRangeQC(this, null, valuesOnly, getBindingStyle());
      }
      else
      {
        return new RowFilterQC(this, null, valuesOnly, getBindingStyle());
      }
    }
    else
    {
      if (isEffectiveDated())
      {
          return buildEffectiveDateFilter(paramValues);
      }
    }

    return new RowFilterKey(this, paramValues, getBindingStyle());
  }

  // Returns the row filters of both the cached and the pinned query collections.
  protected Enumeration getRowFilters()
  {
    // The Hashtable removes duplicates between the two maps, since a pinned collection is usually
    // also in mQCs.
    Hashtable rowFilters = new Hashtable(4);

    for (Iterator itr = mQCs.keySet().iterator(); itr.hasNext();)
    {
      Object filter = itr.next();
      rowFilters.put(filter, filter);
    }

    for (Iterator itr = mDirtyQCs.keySet().iterator(); itr.hasNext();)
    {
      Object filter = itr.next();
      rowFilters.put(filter, filter);
    }

    return rowFilters.keys();
  }

  /**
   * Was this collection already built
   */
  protected boolean isCollectionPresent(RowFilter rowFilter)
  {
    return getCachedQueryCollection(rowFilter) != null;
  }

  /**
   * This method is used to get the RowFilters that qualify the rowParamValues by comparing the
   * value supplied with the usage specific where-clause params for each RowFilter.
   *
   * @param rowParamValues Object[]. The parameter containing the where-clause value against which
   *        the filtered where-clause params of each row filter is tested.
   * @return RowFilter[]. set of row filters that qualify.
   */
  protected RowFilter[] getQualifyingRowFilters(Object[] rowParamValues) {
    //process effectivedated vos if enabled.
    if(isEffectiveDated())
    {
      return getEffDtQualifyingRowFilters(rowParamValues);
    }
    
    //for other cases return only one qualifying rowFilter
    RowFilter rowFilter = buildRowFilter(rowParamValues);
    if (isCollectionPresent(rowFilter))
    {
      return new RowFilter[]{rowFilter};
    }
    else
    {
      return null;
    }
  }
  
  //method to process effectivedated vos
  private RowFilter[] getEffDtQualifyingRowFilters(Object[] rowParamValues)
  {
    // Effective dated view objects test every cached and pinned filter against the values, so more
    // than one filter can qualify.
    Enumeration rowFilters = getRowFilters();
    Vector qualFilterVec = new Vector();
    while(rowFilters.hasMoreElements())
    {
      RowFilter rowFilter = (RowFilter)rowFilters.nextElement();
      if(rowFilter.whereClauseParamQualifies(rowParamValues))
      {
        qualFilterVec.addElement(rowFilter);
      }
    }

    RowFilter[] retVal = null;
    if(qualFilterVec.size()>0)
    {
      retVal = new RowFilter[qualFilterVec.size()];
      qualFilterVec.copyInto(retVal);
    }
    
    // Returns null, not an empty array, when nothing qualifies.
    return retVal;
  }
  
  /**
   * Creates a new QueryCollection for the parameter values, caches it under its new row filter
   * and pins it temporarily.
   *
   * @param newParamValues
   */
  protected RowFilter buildNewCollection(Object[] newParamValues)
  {
    QueryCollection aQC = new QueryCollection(this);
    aQC.createColumnList();
    RowFilter newRowFilter = buildRowFilter(newParamValues);
    if (newRowFilter instanceof RowFilterQC) 
    {
      ((RowFilterQC)newRowFilter).setQueryCollection(aQC);      
    }
    else if (newRowFilter instanceof EffectiveDateFilterRangeQC)
    {
      ((EffectiveDateFilterRangeQC)newRowFilter).setQueryCollection(aQC);      
    }
    
    // The collection is cached before it is pinned because pinQC keys mDirtyQCs by the
    // collection's own row filter. The pin keeps a strong reference, so the weakly held entry
    // cannot be collected before its first lookup.
    updateQueryCollectionCache(aQC, newRowFilter, false);
    pinQC(aQC);
    // The temporary flag lets getCachedQueryCollection drop this pin on the first cache hit.
    // markQueryCollectionDirty turns it off when the collection becomes dirty.
    aQC.setPinnedTemporarily(true);
    return newRowFilter;
  }

  /**
   * This method builds a new Collection for specified parameter values and returns its filter.
   * Returns null for EffectiveDated view objects.
   */
  protected RowFilter[] buildQualifyingRowFilters(Object[] newParamValues) {
    //this method is a no-op for effective dated vos
    if(isEffectiveDated())
    {
      return null;
    }
    
    RowFilter filter = buildNewCollection(newParamValues);
    if(filter == null)
    {
      return null;
    }
    else
    {
      return new RowFilter[] { filter };
    }
  }

  void clearQueryCollectionCache()
  {
    clearQueryCollectionCache(true);
  }

  /**
   * clears the query collection cache. If doClose is true then closeCollection() is called on qc
   * object
   * @param doClose if true then closeCollection() is called on qc
   */
  void clearQueryCollectionCache(boolean doClose)
  {
    if (Diagnostic.isOn())
    {
      Diagnostic.println("Clear QueryCollection in cache for VO " + getName());
    }    
    // Only collections still strongly reachable are closed. Both maps are cleared regardless of
    // doClose.
    if (doClose && (mQCs != null) && (mQCs.size() > 0))
    {
      // Clean up only query collections referenced from cache.
      for(WeakReference qcRef : qcs())
      {      
        QueryCollection qc = (QueryCollection) qcRef.get();
        if (qc == null)
        {
          continue;
        }
        qc.closeCollection();
      }
    }
    if (mQCs != null)
    {
      mQCs.clear();
      mQCList.clear();
    }
    if (mDirtyQCs != null)
    {
      mDirtyQCs.clear();
    }

    removeSharedQCPool();
  }

  RowFilter getQCRowFilter(QueryCollection qc)
  {
    RowFilter rowFilter = qc.getRowFilter();

    return rowFilter == null ? new RowFilterKey(this) : rowFilter;
  }

  /**
   * pin a QC into the hashTable so it won't be considered for cleanup.
   * @param qc the query collection
   */
  void pinQC(QueryCollection qc)
  {
    // Keyed by row filter, so pinning a second collection with an equal filter replaces the first.
    mDirtyQCs.put(getQCRowFilter(qc), qc);
  }

  void unpinQC(QueryCollection qc)
  {
    mDirtyQCs.remove(getQCRowFilter(qc));
  }

  /**
   * Marks the query collection dirty or clean, pinning dirty collections.
   *
   * @param qc
   * @param isDirty
   */
  protected void markQueryCollectionDirty(QueryCollection qc, boolean isDirty)
  {
    if(qc!=null && !qc.isForwardOnly())
    {
      qc.setDirty(isDirty);
      
      if(isDirty)
      {
        //turn off temporary pinning as we are in uncommitted state, otherwise clearQueryCollectionCache will not 
        //be able to clear this based on isPinnedTemporarily flag
        qc.setPinnedTemporarily(false);
        pinQC(qc);
      }
      else if(getMaxFetchSize()!=0)
      {
        unpinQC(qc);
      }
    }
  }
  
  /**
   * Clear a query collection from the cache if it is not in use, not pinned and, unless
   * bCloseDirty is set, not dirty.
   *
   * @return boolean true if this qc has been closed and removed from cache
   */
  boolean clearQueryCollectionCache(QueryCollection qc, boolean bCloseDirty)
  {
    // A shared view object always counts as in use, so this method never closes its collections.
    boolean bInUsed = isShared() || findRowSetForQueryCollection(qc, false, false)!=null;
    if(!bInUsed && (bCloseDirty || !qc.isDirty()) && !qc.isPinned())
    {
      RowFilter rowFilter = getQCRowFilter(qc);
      qc.closeCollection();
      removeQC(rowFilter, qc);
      mDirtyQCs.remove(rowFilter);
      return true;
    }
    return false;
  }

  void clearQueryCollectionCache(ViewRowSetImpl viewRowSet)
  {
    // Collections still used by other row sets are collected first so they are not closed below.
    ArrayList rQCs = new ArrayList(5);
    WeakVector rowSets = getRowSetsForIteration();
    int j = 0;
    // Save qcs for all remaining ViewRowSets
    for (j = 0; j < rowSets.size(); j++)
    {
      ViewRowSetImpl vrs = (ViewRowSetImpl)rowSets.elementAt(j);
      if (vrs != viewRowSet && vrs != null)
      {
        rQCs.add(vrs.getQueryCollection());
      }
    }

    if (Diagnostic.isOn())
    {
      Diagnostic.println("Clear QueryCollection in cache for RowSet " + viewRowSet.getName());
    }

    QueryCollection qc;
    // Close cached qcs not used by the remaining row sets, unless dirty or pinned.
    for(WeakReference qcRef : qcs())
    {
      qc = (QueryCollection)qcRef.get();
      // Dirty or pinned collections survive even when no remaining row set uses them.
      if(qc != null && !rQCs.contains(qc) && !qc.isDirty() && !qc.isPinned())
      {
        RowFilter rowFilter = getQCRowFilter(qc);
        qc.closeCollection();
        removeQC(rowFilter, qc);
      }
    }
  }

  /**
   * Clear the WeakReference to query collection 
   *
   */  
  void clearQueryCollectionWeakReference(QueryCollection qc)
  {
    RowFilter rowFilter = qc.getRowFilter();
    RowFilter hashKey = (rowFilter == null) ? new RowFilterKey(this) : rowFilter;

    WeakReference qcRef = mQCs.get(hashKey);
    // Only the reference is cleared; the map entry stays. Later lookups see null and fall back to
    // the pinned map.
    if(qcRef != null && (qcRef.get()!=null) && (qcRef.get().equals(qc)))
    {
      qcRef.clear();
    }
  }

  /**
   * Close all rowsets and qc's that have the specified value as a key prefix
   *
   * @param rowFilterKeyPrefix
   */
  @Concealed
  protected void clearRowSetDataByRowFilterKeyInternal(String rowFilterKeyPrefix)
  {
    List<ViewRowSetImpl> vrsList = getRowSetsInternal();
    for(ViewRowSetImpl vrs : vrsList)
    {
      if(!vrs.isDefaultRS())
      {
        // The first row filter value of a non-default row set is cast to String, and the match is
        // a prefix test.
        String rowFilterKey = (String)(vrs.getRowFilterValues()[0]);
        if(rowFilterKey != null && rowFilterKey.startsWith(rowFilterKeyPrefix))
        {
          vrs.closeRowSet();
        }
      }
    }

    Enumeration qcEnum = getAllCachedQueryCollections();
    while(qcEnum.hasMoreElements())
    {
      QueryCollection qc = (QueryCollection)qcEnum.nextElement();
      // The same String prefix test is applied to every cached collection.
      String rowFilterKey = (String)(qc.getRowFilter().getParamValues()[0]);
      if(rowFilterKey != null && rowFilterKey.startsWith(rowFilterKeyPrefix))
      {
        qc.closeCollection();
      }
    }
  }

  public byte getFetchMode()
  {
    return mFetchMode;
  }

  protected void setFetchMode(byte fetchMode)
  {
    switch(fetchMode)
    {
    // Fetch mode 2 is stored as 0. Any value other than 0, 1 or 2 throws.
    case 0:
    case 1:
      mFetchMode = fetchMode;
      break;
    case 2:
      mFetchMode = 0;
      break;
    default:
      throw new IllegalArgumentException();
    }
  }

  /**
   * Returns the binding style set on this view object, or the view definition's binding style
   * when none is set.
   */
  public int getBindingStyle()
  {
    // A value of -1 means inherit the binding style from the view definition.
    return (mBindingStyle == -1) ? getViewDef().getBindingStyle() : mBindingStyle;
  }

  public void setBindingStyle(int bindingStyle)
  {
    mBindingStyle = bindingStyle;
  }

  AssociationDefImpl getAssocAccessorDef()
  {
    return mViewLinkAccessorInfo == null ? null : mViewLinkAccessorInfo.getAccessorDef();
  }

  protected ViewLinkAccessorInfo getViewLinkAccessorInfo()
  {
    return mViewLinkAccessorInfo;
  }

  public ViewLinkAccessorInfo getViewLinkAccessorInfo2()
  {
    return mViewLinkAccessorInfo;
  }

  void setViewLinkAccessorInfo(ViewLinkAccessorInfo viewLinkAccessorInfo)
  {
    // The info is stored before processViewLinkReqdVC runs. setViewLinkAccessorInfoInternal stores
    // it without processing required criteria.
    mViewLinkAccessorInfo = viewLinkAccessorInfo;
    // Process the required view criteria of the view link
    ViewLinkDefImpl vlDef = mViewLinkAccessorInfo.getViewLinkDef();
    if(vlDef != null)
    {
      boolean isReversed = mViewLinkAccessorInfo.isReverseAccessor();
      processViewLinkReqdVC(vlDef, isReversed);
    }
  }
  
  void setViewLinkAccessorInfoInternal(ViewLinkAccessorInfo viewLinkAccessorInfo)
  {
    mViewLinkAccessorInfo = viewLinkAccessorInfo;
  }

  public short getFetchSize()
  {
    // Personalization values override the object's own fetch settings.
    return mPersonalizer != null ? mPersonalizer.getFetchSize() : mFetchSize;
  }
  
  public int getMaxFetchSize()
  {
    return mPersonalizer != null ? mPersonalizer.getMaxFetchSize() : mMaxFetchSize;
  }

  public void setFetchSize(short size)
  {
    // The fetch size must be at least 1.
    if (size < 1)
    {
      throw new IllegalArgumentException("Invalid fetch size " + size + ".  Must be >= 1");
    }
    // The query is marked changed only when the size actually differs.
    if(mFetchSize != size)
    {
      mFetchSize = size;
      
      setQueryAsChanged(true);
    }
  }

  @Override
  public void setMaxFetchSize(int size)
  {
    // -1 is the lowest value accepted; 0 and any positive size pass.
    if (size < -1)
    {
      throw new IllegalArgumentException();
    }
    mMaxFetchSize = size;
  }

  /**
   * @return whether fetch ahead should happen on this base view object.
   */
  boolean isFetchAhead()
  {
    // Fetch ahead requires the query mode to equal exactly 4; 4 combined with other bits does not
    // qualify.
    return getViewDef().isFetchAhead() && getQueryMode() == 4;
  }

  public int getQueryMode()
  {
    return mQueryMode;
  }

  @Override
  public void setQueryMode(int queryMode)
  {
    boolean isQueryThruEntity = false;
    
    // View objects that query through entities reject any mode with bit 4 set.
    if ( (isQueryThruEntity = (getViewDef().isQueryThruEntity()) )  && ((queryMode & 4) != 0) )
    {
      throw new InvalidParamException(CSMessageBundle.class, "25066", new Object[] {getName()});
    }
    // Mode 0 selects the default: 4, or 2 when querying through entities.
    if (queryMode == 0)
    {
      queryMode = !isQueryThruEntity  ? 4 : 2;
    }
    
    if(mQueryMode != queryMode)
    {
      mQueryMode = queryMode;
      setQueryAsChanged(true);
    }
  }

  public  void addQueryMode(int queryMode)
  {
    // The bits are OR-ed in directly. Unlike setQueryMode, this does not mark the query changed.
    mQueryMode |= queryMode;
  }

  @Override
  public ViewCriteria createViewCriteria()
  {
    ViewCriteriaImpl vc = new ViewCriteriaImpl(MetaObjectManager.getSingleton(), this);
    vc.setSubQueryAliasEnabled(true);
    // honor CreateCriteriaQueryAndCache property if defined on VO or inherits from ViewDef.
    Object bool = getRawPropertyValue("CreateCriteriaQueryAndCache");        
    if (bool == null)
    {
      bool = getViewDef().getRawPropertyValue("CreateCriteriaQueryAndCache");
    }
    if (bool != null)
    {
      // Only a value that converts to true enables both cache and query modes; false keeps the
      // default mode.
      Boolean boolObj = ((Boolean)TypeFactory.getInstance(Boolean.class,bool)).booleanValue();
      if (boolObj)
      {
        vc.setCriteriaMode(ViewCriteria.CRITERIA_MODE_CACHE | ViewCriteria.CRITERIA_MODE_QUERY);
      }      
    }
    return vc;
  }

  /**
   * Whether the viewCritieria will be applied to the sql query, i/o in memory filtering
   */
  protected boolean addViewCriteriaToWhereClause()
  {
    ViewCriteria vc = getViewCriteria();
    // Without criteria, the where clause is built as for SQL.
    return vc == null ? true : vc.isCriteriaForQuery();
  }

  protected ViewCriteriaManagerImpl createViewCriteriaManagerImpl()
  {
    if (Diagnostic.isOn())
       Diagnostic.println("ViewObject:" + getName() + " creating ViewCriteriaManager instance.");
    return new ViewCriteriaManagerImpl(this);
  }

  @Override
  public ViewCriteriaManager getViewCriteriaManager()
  {
    // Created lazily. getViewCriteriaManagerInternal returns null until this has run.
    if (mCriteriaManager == null)
      mCriteriaManager = createViewCriteriaManagerImpl();
    return mCriteriaManager;
  }
  
  @Restricted
  public ViewCriteriaManager getViewCriteriaManagerInternal()
  {
    return mCriteriaManager;
  }
    
  public final void appendViewCriteria(ViewCriteria criteria)
  {
    applyViewCriteria(criteria, true);
  }
  
  public final void appendViewCriteria(String criteriaExpression)
  {
    appendViewCriteria(criteriaExpression, false);
  }

  public final void appendViewCriteria(String criteriaExpression, boolean ignoreNullBindVarValues)
  {
    appendViewCriteria(buildViewCriteria(null, criteriaExpression, ignoreNullBindVarValues));
  }
  
  @Override
  public void applyViewCriteria(ViewCriteria criteria)
  {
    applyViewCriteria(criteria, false);  
  }

  @Override
  public void applyViewCriteria(ViewCriteria criteria, boolean bAppend)
  {
    // A null criteria is a no-op only when no criteria names are applied; otherwise it is passed
    // on to the manager.
    if (criteria == null)
    {
      String[] appVCNames = getApplyViewCriteriaNames();
      if(appVCNames == null || appVCNames.length == 0)
      {
        return;
      }
    }
    
    ViewCriteriaManagerImpl vcManager = (ViewCriteriaManagerImpl)getViewCriteriaManager();
    // The warning is logged only once the manager has been resolved.
    if(isShared() && mLogger.isWarning())
    {
        if(vcManager.isResolvedInternal())
        {
          mLogger.warning("Shared view object " + getName() +
              " should not apply view criteria programmatically. The view criteria may be applied on the view usage in the application module definition.");
        }
    }
    
    getViewCriteriaManager().applyViewCriteria(criteria, bAppend);
  }
    
  public void appendViewCriteriaName(String criteriaName)
  {
    if(criteriaName!= null)
      setApplyViewCriteriaName(criteriaName, true);
  }

  public void appendViewCriteriaName(String[] criteriaNames)
  {
    if(criteriaNames!= null)
      ((BaseViewCriteriaManagerImpl)getViewCriteriaManager()).setApplyViewCriterias(criteriaNames, true);
  }

  public void appendViewCriteriaObject(ViewCriteria criteria)
  {
    if(criteria!= null)
      applyViewCriteria(criteria, true);
  }

  public void appendViewCriteriaObject(ViewCriteria[] criterias)
  {
    if(criterias!= null)
      ((BaseViewCriteriaManagerImpl)getViewCriteriaManager()).setApplyViewCriterias(criterias, true);
  }

  public void appendViewCriteriaExpression(String expr)
  {
    appendViewCriteriaObject(buildViewCriteria(null, expr, false));
  }

  public void clearViewCriterias()
  {
    if (mCriteriaManager != null)
      mCriteriaManager.clearViewCriterias();
  }
    
  @Override
  public ViewCriteria getViewCriteria()
  {
    return getViewCriteriaManager().getViewCriteria();
  }
  
  @Override
  public ViewCriteria getViewCriteria(String name)
  {
    return getViewCriteriaManager().getViewCriteria(name);
  }
  
  @Override
  public void putViewCriteria(String name, ViewCriteria vc)
  {
    try
    {
      // Invalid criteria are skipped without error; the message appears only in diagnostics.
      getViewDef().validateViewCriteria(vc);
    }
    catch(ValidationException e)
    {
      if(Diagnostic.isOn()) Diagnostic.println(e.getMessage());
      return;
    }
    
    getViewCriteriaManager().putViewCriteria(name, vc);
  }

  @Override
  public ViewCriteria removeViewCriteria(String name)
  {
    // The name is removed from the applied criteria before the criteria itself is removed.
    removeApplyViewCriteriaName(name);
    return getViewCriteriaManager().removeViewCriteria(name);
  }
  
  @Override
  public String[] getApplyViewCriteriaNames()
  {
    // Returns an empty array without creating a manager.
    return mCriteriaManager != null ? mCriteriaManager.getApplyViewCriteriaNames() : new String[0];
  }
}
