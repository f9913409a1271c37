package oracle.jbo.server;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.security.AllowUntrustedScriptAccess;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.ApplicationModule;
import oracle.jbo.AttributeDef;
import oracle.jbo.CategoryManagerOwner;
import oracle.jbo.NoDefException;
import oracle.jbo.RowComparator;
import oracle.jbo.RowMatch;
import oracle.jbo.RowMatchBindValueSupplier;
import oracle.jbo.RowSetListener;
import oracle.jbo.SortCriteria;
import oracle.jbo.SortCriteriaImpl;
import oracle.jbo.ViewCriteriaManager;
import oracle.jbo.ViewObject;
import oracle.jbo.common.BaseViewCriteriaManagerImpl;
import oracle.jbo.common.JboEnvUtil;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.common.ListBindingDef;
import oracle.jbo.common.ListBindingDefSerializer;
import oracle.jbo.common.ViewCriteriaClauseBuilder;
import oracle.jbo.common.ViewCriteriaManagerOwner;
import oracle.jbo.common.ViewObjectDynAttr;
import oracle.jbo.common.ws.WSRowSetIteratorMarshaller;
import oracle.jbo.common.ws.WSRowSetMarshaller;
import oracle.jbo.script.ExprScriptRunner;
import oracle.jbo.script.ExprValueSupplier;
import oracle.jbo.script.OperationsSupplier;
import oracle.jbo.script.RowOperationsSupplier;

@AllowUntrustedScriptAccess(methodNames={"findByKey","setSortBy"})
public class ViewObjectImpl extends oracle.jbo.server.ComponentObjectImpl
  implements oracle.jbo.ViewObject, EntityListener, RowSetListener, TransactionListener, TransactionPostListener, WSRowSetMarshaller, WSRowSetIteratorMarshaller, ViewObjectDynAttr, ViewCriteriaManager, ViewCriteriaManagerOwner, RowMatchBindValueSupplier, ViewCriteriaClauseBuilder, CategoryManagerOwner, AttributeDependencyManager, RowOperationsSupplier, ExprScriptRunner, ExprValueSupplier, OperationsSupplier
{                                                                                                                              




  private CustInfo mCustInfo = null;          // Holds the ViewObjectImpl customization info
 protected ViewDefImpl mViewDef;
  // flags to tell which parts of the Select, From and Where clauses are dynamic
  private int mSelectFlags = 0;
  private int mFromFlags = 0;
  private int mWhereFlags = 0;
  protected String mOrderBy;
  private String mSortBy;
  private SortCriteria[] mSortCriteria;
  private SortCriteria[] mDBSortCriteria;
  private String mSelect;
  private String mFrom;
  protected String mWhere;
  private RowMatch mRowQualifier;
  // Row   match computed from View Criteria
  private RowMatch mRowMatchFromViewCriteria;
  // default RowSet when this instance is not shared
  protected ViewRowSetImpl mViewRowSet;
  // default RowSets by name, used when this instance is shared
  protected volatile Map mDefaultRowSetMap;
  protected ViewAttributeDefImpl[] mAttrDefs = null;
  private ListBindingDef[] mListBindingDefs = null;
  private boolean mThrowOnLBMismatch; // by default false
  private RowComparator mRowComparator;

  private int mQueryTimeOut = -1;
  // cached shared state: -1 unknown, 0 not shared, 1 shared
  private byte mIsShared = -1;
  
  
  static final ADFLogger mLogger =
        ADFLogger.createADFLogger("oracle.adf.model.log.ViewObject" );

  /**
   * Given an EntityAttrDef this method returns an array of ViewAttributeIndexes
   *   within the view object that are derived from this EntityAttrDef.
   */
  int[] viewAttrsForEntityAttr(AttributeDefImpl eAttr)
  {
    // An attribute that has a PDef object is swapped for the entity def's own attribute at the
    // same index, so lookups and the cache key use the entity-level definition.
    if (eAttr.getPDefObject() != null)
        eAttr = eAttr.getEntityDef().getAttributeDefImpl(eAttr.getIndex());
    int [] baseAttrIndices = this.getViewDef().viewAttrsForEntityAttr(eAttr);
    //we short circuit the extra lookups if we know we aren't extended,
    //or at least extended in a relevant way

    if(mCustInfo ==null || mCustInfo.mChangedAttrDefs==null)
      return baseAttrIndices;

    int [] custAttrIndices = null;
    int baseAttrLength =(baseAttrIndices!=null)?baseAttrIndices.length:0;
    //check the cached lookup first
    if(mCustInfo.mEAttrToVOAttrsMap!=null)
    {
      // possible for the key to be a base attr, walk the base attrs as well as the top
      AttributeDefImpl luAttr = eAttr;
      // A cached entry may be stored under a base attribute, so the base def chain is walked up to
      // its root before computing anything.
      while (luAttr != null)
      {
        custAttrIndices = (int[])mCustInfo.mEAttrToVOAttrsMap.get(luAttr);
        if (custAttrIndices != null)
          return custAttrIndices;
        luAttr = (AttributeDefImpl)luAttr.getBaseDefObject();
      }
    }

    //does this VO have any relevant additions?
    int[] changedAttrIndices = new int[mCustInfo.mChangedAttrDefs.size()];  // conservative size
    int noChangedAttrs = 0;
    int numBaseAttrs = getViewDef().getAttributeCount();
    for (int j=0; j<mCustInfo.mChangedAttrDefs.size(); j++)
    {
      ViewAttributeDefImpl viewAttrDef = (ViewAttributeDefImpl)mCustInfo.mChangedAttrDefs.get(j);
      if (viewAttrDef.getEntityReference() != null)
      {
        if((viewAttrDef.getEntityReference().getEntityDef()==eAttr.getEntityDef()) &&
           (viewAttrDef.getAttributeDefImpl() == eAttr))
        {
          int index = viewAttrDef.getIndex();
          // Only indices at or past the view def's attribute count are appended, so indices
          // covered by the base lookup are not added twice.
          if (index >= numBaseAttrs)
          {
            changedAttrIndices[noChangedAttrs] = index;
            noChangedAttrs++;
          }
        }
      }
    }
    if (noChangedAttrs == 0)
    {
      // The base array itself is reused and may be null. Otherwise the result is base plus
      // additions, e.g. base [2,5] and an added attribute at 12 give [2,5,12].
      custAttrIndices = baseAttrIndices;  // use array if not changed, else allocate new array
    }
    else
    {
      custAttrIndices = new int[baseAttrLength + noChangedAttrs];
      if (baseAttrLength > 0)
        System.arraycopy(baseAttrIndices, 0, custAttrIndices, 0, baseAttrLength);
      System.arraycopy(changedAttrIndices, 0, custAttrIndices, baseAttrLength, noChangedAttrs);
    }

    //update the look up
    if(mCustInfo.mEAttrToVOAttrsMap==null)
      mCustInfo.mEAttrToVOAttrsMap=new HashMap(40);
    // Cached under the remapped eAttr, so later calls with either form of the attribute hit the
    // same entry.
    mCustInfo.mEAttrToVOAttrsMap.put(eAttr,custAttrIndices);
    return custAttrIndices;
  }

  /**
   * Transforms an array of entity attribute names into view attribute names.
   * One entity attribute may map to several view attributes.
   */
  String[] transformEntityAttrNames(EntityDefImpl ed, String[] attrNames)
  {
    if (attrNames == null)
      return null;
    ViewDefImpl viewDef = getViewDef();
    int size = attrNames.length;
    // Capacity is doubled because one entity attribute may map to several view attributes.
    ArrayList viewAttrs = new ArrayList(size * 2);

    for (int i=0; i < size; i++)
    {
      AttributeDefImpl entAttr = (AttributeDefImpl)ed.lookupAttributeDef(attrNames[i]);
      // Each entity attribute expands to every view attribute derived from it, in the order
      // returned.
      int[] attrIndices = viewAttrsForEntityAttr(entAttr);
      for (int j=0; j < attrIndices.length; j++)
      {
        viewAttrs.add((viewDef.getAttributeDef(attrIndices[j])).getName());
      }
    }

    return (String[])viewAttrs.toArray(new String[viewAttrs.size()]);
  }

  public void setThrowOnListBindingMismatch(boolean b) { mThrowOnLBMismatch = b; }

  public boolean throwOnListBindingMismatch() { return mThrowOnLBMismatch; }

  // Returns null if curList adds nothing and map was null. The map is created only when the first
  // entry is added.
  private HashMap addUniqueLBInstances(HashMap map, ArrayList curList, EntityDefImpl ed)
  {
    for (int i=0; i<curList.size() ; i++)
    {
      ListBindingDef lbdef = (ListBindingDef)curList.get(i);
      // The first binding with a given name wins. Later duplicates from other defs are ignored.
      if (map==null || !map.containsKey(lbdef.getName()))
      {
        // With ed null the binding is only cloned, with its attribute names unchanged.
        ListBindingDefSerializer ldSerializer = new ListBindingDefSerializer(transformEntityListBinding(ed, lbdef));

        if (map==null)
          map = new HashMap(20);
        map.put(lbdef.getName(), ldSerializer);
      }
    }
    return map;
  }

  /**
   * Transforms attributes from EntityDef based ListBindingDef[] into ViewDef based ListBindingDef[].
   *   The new attribute list may have more items than the original since each attribute in the
   *   original may be associated with multiple items from the ViewObject it is derived from.
   */
  ListBindingDef transformEntityListBinding(EntityDefImpl ed, ListBindingDef lbdef)
  {
    // The clone is changed, not lbdef, so the entity def's own binding keeps its entity attribute
    // names.
    ListBindingDef cloneDef = new ListBindingDef(lbdef);  // Clone the lbdef first
    if (ed != null)
    {
      String [] attrNames = transformEntityAttrNames(ed, cloneDef.getAttrNames());
      String [] derAttrNames =transformEntityAttrNames(ed, cloneDef.getDerivedAttrNames());
      HashMap lbDefInitMap = new HashMap(3);
      lbDefInitMap.put("AttrNames", attrNames);
      lbDefInitMap.put("DerivedAttrNames", derAttrNames);
      // Only the attribute name lists are re-initialized. Other settings keep the cloned values.
      cloneDef.init(lbDefInitMap);
    }
    return cloneDef;
  }

  public Object marshalListBindingDefs(String subTypeName)
  {
    HashMap map = null;
    ViewDefImpl def = getViewDef();
    // A subtype name replaces this instance's view def as the source of bindings.
    if (subTypeName != null)
      // lookup to find the viewdef
      def = ViewDefImpl.findDefObject(subTypeName);

    // viewdef attributes first
    ArrayList lbal = def.getListBindingDefs();
    if (lbal != null)
    {
      map=addUniqueLBInstances(map, lbal, null);
    }
    // now any attributes for the related entity defs
    EntityDefImpl[] eos = def.getEntityDefs();
    if (eos != null)
    {
      for (int i=0; i<eos.length; i++)
      {
        lbal = eos[i].getListBindingDefs();
        if (lbal != null)
          map=addUniqueLBInstances(map, lbal, eos[i]);
      }
    }
    // Null when neither the view def nor any entity def has list bindings.
    return map;
  }

  @Override
  public oracle.jbo.common.ListBindingDef lookupListBindingDef(String lbName)
  {
    ListBindingDef lb = null;
    // Lookup order is instance bindings, then the view def, then each entity def in order. The
    // first match wins.
    if(mListBindingDefs!=null)
    {
      for (int j = 0; j < mListBindingDefs.length; j++)
      {
        if(mListBindingDefs[j].getName().equals(lbName))
        {
          lb = mListBindingDefs[j];
          break;
        }
      }
    }
    if(lb == null)
    {
      ViewDefImpl def = getViewDef();
      lb = def.lookupListBindingDef(lbName);
    }
    if(lb == null)
    {
      // try the entitydef attributes
      EntityDefImpl[] eos = getViewDef().getEntityDefs();
      if (eos != null)
      {
        for (int i=0; i<eos.length; i++)
        {
          lb = eos[i].lookupListBindingDef(lbName);
          if (lb != null)
          {
            // Entity bindings are returned as a new transformed clone on every call, never as the
            // entity def's own object.
            lb = transformEntityListBinding(eos[i], lb);
            return lb;
          }
        }
      }
    }
    return lb;
  }

  @Override
  public oracle.jbo.common.ListBindingDef findListBindingDef(String lbName)
  {
    ListBindingDef lbDef = lookupListBindingDef(lbName);
    if (lbDef == null)
      throw new NoDefException(33,lbName, getName());
    return lbDef;
  }


  String getLocalViewInstanceName(String usageName) 
  {
    // 19 is the 18 characters of "_LOCAL_VIEW_USAGE_" plus the separating "_".
    StringBuilder sb =
      new StringBuilder(19 + getDefFullName().length() + usageName.length());
    String instName =
      sb.append("_LOCAL_VIEW_USAGE_").append(getDefFullName()).append("_").
      append(usageName.replace(':', '_')).toString();
      // Dots are replaced as well, e.g. def "a.b.V" with usage "x:y" gives
      // "_LOCAL_VIEW_USAGE_a_b_V_x_y".
      instName = instName.replace('.', '_'); 
    return instName;
  }

  protected ApplicationModule getApplicationModuleForLocalViewObject() 
  {
    return getRootApplicationModule();
  }

  /**
   * Try to locate a LocalViewUsageAccessor named usageName. Returns null if not found.
   */
  protected ViewObject findOrCreateLocalViewObject(String usageName)
  {
    return findOrCreateLocalViewObject(usageName, null);
  }

  protected ViewObject findOrCreateLocalViewObject(String usageName,
                                                   String voName)
  {
    // Look up the local view to see if we've created this already.
    if (voName == null)
      voName = getLocalViewInstanceName(usageName);
    ApplicationModule am = getApplicationModuleForLocalViewObject();
    // An instance already created under this name is reused rather than created again.
    ViewObject vo = am.findViewObject(voName);
    if (vo == null)
    {
      ViewAccessorDef vaDef = ViewAccessorDef.lookupViewAccessorDef(usageName, this);
      if (vaDef != null)
      {
        vo = vaDef.createViewObject((ApplicationModuleImpl)am, voName);
        ((ViewObjectImpl)vo).setViewObjectKind(20);
      }
    }
    // Null when no instance exists and no view accessor matches usageName.
    return vo;
  }

  /**
   * Returns the QueryCollection of the default RowSet.
   */
  public QueryCollection getQueryCollection()
  {
    return getDefaultRowSet().getQueryCollection();
  }
  
  public boolean hasDefaultRowSet() { return getDefaultRowSetInternal() !=null; }
  
  /**
   * The RowSet for this ViewObject that is used to cache rows from any query of this Object.
   * Returns the RowSet in ViewRowSetImpl.
   */
  public ViewRowSetImpl getDefaultRowSet()
  {
     ViewRowSetImpl rs = getDefaultRowSetInternal();
    if (rs == null)
    {
      // Double-checked under the sync lock, so concurrent callers create at most one default row
      // set.
      synchronized (getSyncLock())
      {
          rs = getDefaultRowSetInternal();
          if (rs == null)
          {
            rs = createViewRowSet(getName(), true);
            if (isShared())
            {
              // mDefaultRowSetMap is volatile and concurrent, so unlocked readers in
              // getDefaultRowSetInternal see a fully built map.
              if (mDefaultRowSetMap == null)
                mDefaultRowSetMap = new ConcurrentHashMap(4);
              // Lookups use the session-suffixed name from generateSharedRSName, so the row set's
              // name must match it for later calls to find it.
              mDefaultRowSetMap.put(rs.getName(), rs);
            }
            else
            {
              mViewRowSet = rs;
            }
          }
      }
    }
    return rs;
  }

  protected ViewRowSetImpl getDefaultRowSetInternal() 
  {
    ViewRowSetImpl rs = null;
    // Shared instances keep one default row set per session. Unshared ones keep a single field.
    if (isShared())
    {
      if (mDefaultRowSetMap != null)
      {
        String rsName = generateSharedRSName(this.getName());
        rs = (ViewRowSetImpl) mDefaultRowSetMap.get(rsName);        
      }
    }
    else
    {
      rs = mViewRowSet;
    }    
    return rs;
  }

  /**
   * Builds the default RowSet name for a shared VO by appending the
   * current session id to the given name.
   */
  private final String generateSharedRSName(String rsName)
  {
    String sessionId = SessionImpl.getId();
    sessionId = JboNameUtil.stripToValidName(sessionId);
    // e.g. rsName "Emp" with a stripped session id "s1" gives "Emp_s1".
    StringBuilder sb = new StringBuilder(rsName.length() + sessionId.length()+ 1);
    return sb.append(rsName).append('_').append(sessionId).toString();        
  }  

  /**
   * Returns whether the owning ApplicationModuleImpl is shared. Once known,
   * the value is cached in mIsShared.
   */
  @Concealed
  public final boolean isShared()
  {
    byte isShared = mIsShared;
    // The answer is cached only once an application module is known. Without one, false is
    // returned uncached and checked again next time.
    if (isShared < 0)
    {
      ApplicationModuleImpl am = (ApplicationModuleImpl) getApplicationModule();
      if (am != null)
      {
        isShared = am.isApplicationModuleShared() ? (byte)1 : (byte)0;
        mIsShared = isShared;
      }
      else
      {
        isShared = 0;
      }
    }

    return (isShared == 1) ? true : false;
  }  

  public int getQueryTimeOut()
  {
    return mQueryTimeOut;
  }

  @Override
  public void setQueryTimeOut(int queryTimeOut)
  {
    mQueryTimeOut = queryTimeOut;
  }

  @Override
  public boolean cancelQuery()
  {
    return getDefaultRowSet().cancelQuery();
  }

  /**
   * Get Select flags to indicate which parts of the Select are dynamic
   */
  public int getSelectClauseFlags()
  {
    // Zero means no instance override, so the view def's flags apply. The same holds for the From
    // and Where flags.
    return (mSelectFlags == 0) ? getViewDef().getSelectClauseFlags() : mSelectFlags;
  }

  /**
   * Indicate which parts of the Select are dynamic
   */
  public void setSelectClauseFlags(int flags)
  {
    if (mSelectFlags != flags)
    {
      mSelectFlags = flags;
      // Cleared so that getSelectClause rebuilds the default select under the new flags.
      mSelect = null;
      this.setQueryChanged(true);
    }
  }

  /**
   * Get From flags to indicate which parts of the From are dynamic
   */
  public int getFromClauseFlags()
  {
    return (mFromFlags == 0) ? getViewDef().getFromClauseFlags() : mFromFlags;
  }

  /**
   * Indicate which parts of the From are dynamic
   */
  public void setFromClauseFlags(int flags)
  {
    if (mFromFlags != flags)
    {
      mFromFlags = flags;
      // Cleared so that getFromClause rebuilds the default from clause under the new flags.
      mFrom = null;
      this.setQueryChanged(true);
    }
  }

  /**
   * Get Where flags to indicate which parts of the Where are dynamic
   */
  public int getWhereClauseFlags()
  {
    return (mWhereFlags == 0) ? getViewDef().getWhereClauseFlags() : mWhereFlags;
  }

  /**
   * Indicate which parts of the Where are dynamic
   */
  public void setWhereClauseFlags(int flags)
  {
    if (mWhereFlags != flags)
    {
      mWhereFlags = flags;
      this.setQueryChanged(true);
    }
  }

  /**
   * Get the Select Clause
   */
  public String getSelectClause()
  {
    // Bit 1 of the select flags makes the default select be built lazily on first read.
    if (mSelect == null && ((mSelectFlags & 1) != 0))
    {
      AttributeDef[] attrDefs = getAttributeDefs();
      String selClause = ViewDefImpl.buildDefaultSelectForStructureDef(attrDefs,this);
      setSelectClause(selClause);
    }
    return mSelect;
  }

  /**
   * Set the Select Clause
   */
  public void setSelectClause(String selClause)
  {
    if (selClause != null)
    {
      mSelect = selClause.intern();
    }
    else
    {
      mSelect = null;
    }
    this.setQueryAsChanged(true);
  }

  /**
   * Get the From Clause
   */
  public String getFromClause()
  {
    if (mFrom == null && ((mFromFlags & 1) != 0))
    {
      String fromClause = null;
      ViewObjectImpl origVO = null;
      boolean optimizeFindByKeyQuery = false;
      String finderMode = (String)getRawPropertyValue("FinderMode");
      boolean getAllRS = false;
      if ("findByKey".equals(finderMode)) 
      {
        origVO = (ViewObjectImpl)getRawPropertyValue("FinderOriginalVO");
        optimizeFindByKeyQuery = origVO.getBooleanAdfmConfigProperty("OptimizeFindByKeyQuery");
      }
      else if ("getAllRowsIterator".equals(finderMode))
      {
        getAllRS = true;
        origVO = (ViewObjectImpl)getRawPropertyValue("FinderOriginalVO");
      }
      // The original VO's from clause is reused only when FinderSkipWhere is explicitly FALSE. A
      // missing property falls through to the default build.
      if ((optimizeFindByKeyQuery || getAllRS) && (Boolean.FALSE.equals(getRawPropertyValue("FinderSkipWhere")))) 
      {
          // Runs first so the original VO's attribute selection is settled before its from clause
          // is read.
          origVO.processAttrSelection();
          fromClause = origVO.getFromClause();
      }
      else 
      {
          fromClause = mViewDef.buildDefaultFromForStructureDef(getAttributeDefs(),getSQLBuilder(),(BaseViewCriteriaManagerImpl)getViewCriteriaManager(),this);
      }
      setFromClause(fromClause);
    }
    return mFrom;
  }

  /**
   * Set the From Clause
   */
  public void setFromClause(String fromClause)
  {
    mFrom = fromClause;
    this.setQueryAsChanged(true);
  }

  /**
   * Get the Where Clause
   */
  public String getWhereClause()
  {
    return mWhere;
  }

  /**
   * Add a clause to the Where
   */
  public void addWhereClause(String expr)
  {
    expr = JboNameUtil.fastTrim(expr);
    if (expr == null || expr.length() == 0)
      return;

    if (mWhere != null)
    {
      // Joined with a single space and no connective, so expr must carry its own "AND"/"OR", e.g.
      // "A=1" and "AND B=2" give "A=1 AND B=2".
      setWhereClause(mWhere + " " + expr);
    }
    else
    {
      setWhereClause(expr);
    }
  }

  /**
   * Set the Where Clause
   */
  @Override
  public void setWhereClause(String whereClause)
  {
    whereClause = JboNameUtil.fastTrim(whereClause);
    // Empty to empty is a no-op. Null clears an existing clause.
    if ((mWhere == null || mWhere.length() == 0) && (whereClause == null || whereClause.length() == 0))
      return;

    //set query as changed only if where clause actually changed
    if (whereClause == null || !whereClause.equals(mWhere))
    {
      mWhere = whereClause;
      resetNoAugFullSqlMode();
      this.setQueryAsChanged(4098);
    }
  }

  /**
   * Methods for QBE and Filtering
   * @return RowQualifier
   */
  public RowQualifier getRowQualifier()
  {
    return (RowQualifier)getRowMatch();
  }

  /**
   * sets the Row Qualifier
   * @param rowQualifier
   */
  public void setRowQualifier(RowQualifier rowQualifier)
  {
    setRowMatch(rowQualifier);
  }

  /**
   * Get the Row    Match used to filter rows into the RowSet
   * This is combined with View Criteria.
   */
  public RowMatch getRowMatch()
  {
    return mRowQualifier;
  }

  /**
   * Sets the RowMatch used to filter rows into the RowSet
   */
  @Override
  public void setRowMatch(RowMatch rowMatch)
  {
    //comparing the old & new criteria
    if (rowMatch == null)
    {
      if (mRowQualifier == null)
      {
        return;
      }
    }
    else if (rowMatch.equals(mRowQualifier))
    {
      return;
    }

    mRowQualifier = rowMatch;
    this.setQueryAsChanged(true);
  }

  /**
   * View Criteria Row Match
   */
  public RowMatch getRowMatchFromViewCriteria()
  {
    return mRowMatchFromViewCriteria;
  }

  protected void setRowMatchFromViewCriteria(RowMatch rowMatch)
  {
    this.mRowMatchFromViewCriteria = rowMatch;
  }

  /**
  * Function to filter rows based on QueryAttribute QBE
  */
  protected boolean qualifiesRowFilter(QueryCollection qc, Object[] values,int filterOffset)
  {
    RowFilter rowFilter = qc.getRowFilter();
    // With no row filter every row qualifies.
    if (rowFilter != null)
    {
      return rowFilter.paramQualifiesWithOffset(values, filterOffset);
    }
    else
      return true;
  }

  /**
  * Function to filter rows based on the RowMatch and, unless only the usage
  * where is used, the RowMatch from View Criteria
  */
  protected boolean rowQualifies(ViewRowImpl vr)
  {
    RowMatch rowQual = getRowMatch();
    if (rowQual != null)
    {
      // A row must pass the RowMatch and, unless only the usage where is used, the view criteria
      // match too.
      if (!rowQual.rowQualifies(vr))
        return false;
    }
    if (getUseOnlyUsageWhere() == false)
    {
      rowQual = getRowMatchFromViewCriteria();
      if (rowQual != null)
      {
        if (!rowQual.rowQualifies(vr))
          return false;
      }
    }
    return true;
  }

  /**
   * Get the OrderBy Clause
   */
  @Override
  public String getOrderByClause()
  {
    return mOrderBy;
  }

  /**
   * Add a sort to the OrderBy
   */
  public void addOrderByClause(String expr)
  {
    expr = JboNameUtil.fastTrim(expr);
    if (expr == null || expr.length() == 0)
      return;

    if (mOrderBy != null)
    {
      // Terms are joined with ", ", e.g. "ENAME" then "SAL DESC" gives "ENAME, SAL DESC".
      setOrderByClause(mOrderBy + ", " + expr);
    }
    else
    {
      setOrderByClause(expr);
    }
  }

  /**
   * Set the OrderByClause
   */
  @Override
  public void setOrderByClause(String orderByClause)
  {
    orderByClause = JboNameUtil.fastTrim(orderByClause);
    // Cleared before the early return, so DB sort criteria are dropped even when the clause is
    // unchanged.
    mDBSortCriteria = null;
    if ((mOrderBy == null || mOrderBy.length() == 0) && (orderByClause == null || orderByClause.length() == 0))
      return;

    //set query as changed only if orderby clause actually changed
    if (orderByClause != null && orderByClause.length() == 0)
      orderByClause = null;
    if (orderByClause == null || !orderByClause.equals(mOrderBy))
    {
      mOrderBy = orderByClause;
      resetNoAugFullSqlMode();
      this.setQueryAsChanged(8);
    }
  }

  /**
   * Get the sort expression applied by the user, or null if none is set.
   */
  public String getSortBy()
  {
    return mSortBy;
  }

  /**
   * Apply a runtime sort expression to this rowset.
   */
  @Override
  public void setSortBy(String sortBy)
  {
    sortBy = JboNameUtil.fastTrim(sortBy);
    if ((mSortBy == null || mSortBy.length() == 0) && (sortBy == null || sortBy.length() == 0))
      return;

    if (sortBy != null && sortBy.length() == 0)
      sortBy = null;

    if (sortBy == null || !sortBy.equals(mSortBy))
    {
      mSortBy = sortBy;
      // Cleared so that processSortCriteria parses the new expression.
      mSortCriteria = null;
      this.setQueryAsChanged(true);
    }
  }

  protected void processSortCriteria()
  {
    // Parses only when no criteria are cached. An expression yielding no criteria leaves
    // mSortCriteria null.
    if (mSortCriteria == null)
    {
      if (mSortBy != null && mSortBy.length() > 0)
      {
        mSortCriteria = JboEnvUtil.parseSortBy(mSortBy);
        if (mSortCriteria.length == 0)
          mSortCriteria = null;
        else
        {
          mDBSortCriteria =SortCriteriaImpl.updateDBSort(this,mSortCriteria,mDBSortCriteria);
        }
      }
      // Reset whenever criteria are rebuilt, even if mSortBy is empty.
      mRowComparator = null;
    }
  }

  @Override
  public SortCriteria[] getAppliedSortCriteria()
  {
    // Precedence is runtime sort, then DB sort, then the parsed OrderBy, then the view def's DB
    // sort criteria.
    SortCriteria[] appliedSortCriteria = null;
    if (mSortCriteria != null)
      appliedSortCriteria = mSortCriteria;
    else if (mDBSortCriteria != null)
      appliedSortCriteria = mDBSortCriteria;
    else if (mOrderBy != null)
    {
      try
      {
        appliedSortCriteria =
            JboEnvUtil.parseOrderByIntoSortCriteria(mOrderBy, mAttrDefs,
                                                    getViewDef().getEntityReferences(),
                                                    getViewDef().getFullName());
        if (appliedSortCriteria == null &&
            mLogger.isWarning())
          mLogger.warning("Failed to parse sort criteria from OrderBy: "+mOrderBy+" for ViewObject: "+getName()+" . Using SortCriteria from View Definition");
      }
      catch (Exception e)
      {
        // A parse failure is logged and falls through to the view def's sort criteria.
        if (mLogger.isWarning())
          mLogger.warning(JboEnvUtil.buildExceptionStack(e,
                                                         "The stack is: "));
        //fall back to the View Definition's sort criteria
        appliedSortCriteria = null;
      }
    }
    
    if (appliedSortCriteria == null &&  this.mViewDef.getDBSortCriteria() != null)
    {
      appliedSortCriteria = this.mViewDef.getDBSortCriteria();
    }
    
    return appliedSortCriteria;
  }
  
  
}
