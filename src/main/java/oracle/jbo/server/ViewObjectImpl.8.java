package oracle.jbo.server;
import java.lang.ref.WeakReference;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.security.AllowUntrustedScriptAccess;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeList;
import oracle.jbo.CategoryManagerOwner;
import oracle.jbo.DeadEntityAccessException;
import oracle.jbo.NoDefException;
import oracle.jbo.RowLimitExceededWarning;
import oracle.jbo.RowMatchBindValueSupplier;
import oracle.jbo.RowSetListener;
import oracle.jbo.ViewCriteriaManager;
import oracle.jbo.ViewObject;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.JBOClass;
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

@AllowUntrustedScriptAccess(
                methodNames = { "findByKey", "setSortBy" })
public class ViewObjectImpl extends ComponentObjectImpl
  implements ViewObject, EntityListener, RowSetListener, TransactionListener,
             TransactionPostListener, WSRowSetMarshaller,
             WSRowSetIteratorMarshaller, ViewObjectDynAttr,
             ViewCriteriaManager, ViewCriteriaManagerOwner,
             RowMatchBindValueSupplier, ViewCriteriaClauseBuilder,
             CategoryManagerOwner, AttributeDependencyManager,
             RowOperationsSupplier, ExprScriptRunner, ExprValueSupplier,
             OperationsSupplier {
  private CustInfo mCustInfo = null;

  protected ViewDefImpl mViewDef;

  // all attribute definitions for this view object
  // the order of items in this array matches the order of attr indices of in AttributeList
  // use getAttributeDefs() to get the attrDefs
  protected ViewAttributeDefImpl[] mAttrDefs = null;
  // Attributes with transient expressions; non-dynamic ones are kept before dynamic ones.
  private ViewAttributeDefImpl[] mAttrDefsWithTransExpr = null;
  // Sized to the current number of attributes.
  protected int[] mChangedAttrIndices = null;
  // this is used to speed up searching just by name if #attrs is more than 15
  protected HashMap mAttrDefsTab = null;
  // attribute selection flags, by attribute index
  private SparseArray mAttrSelectionFlags = null;
  private long mRowLimit = -1;
  // contains names of selected attributes in the query
  private List<String> mSelectedInQueryAttrs;
  private int mMaxFetchSize = -1; // -1 == undefined
  /**
   * Index of the first dynamic attribute, -1 if none has been added.
   */
  protected int mDynAttrOffset = -1;

  /**
   * View accessor definitions added to this view object instance.
   * The other view accessors are on the ViewDef; getViewAccessorDefs() merges both lists.
   */
  private ArrayList mViewAccessorDefs = null;

  private Map<Object, WeakReference> mQCs = new ConcurrentHashMap<Object, WeakReference>(4);
  private int[] mDiscrColLoadIndices = null;
   
  static final ADFLogger  mLogger = ADFLogger.createADFLogger("oracle.adf.model.log.ViewObject");
     
  static final ADFLogger  mSparseArrayLogger = ADFLogger.createADFLogger("oracle.adf.model.log.SparseArrayException");

  private RowFinderManagerImpl mRowFinderManager;

  protected ViewRowImpl createInstanceWithEntities(int[] eoIndices,
                                                   EntityImpl[]  entities,
                                                   ViewRowSetImpl viewRowSet,
                                                   AttributeList attrValList) {
    // Use the view definition matching the discriminator values, if any;
    // otherwise fall back to this view object's definition.

    ViewDefImpl viewDef = findViewDefFromDiscrVals(null, attrValList, entities);
    ViewRowImpl row = null;

    // No matching discriminator values: the default view row class of this view object is used.
    if (viewDef == null) viewDef = getViewDef(); // use default viewRowClass
    row = viewDef.newInstance(eoIndices, entities, this, viewRowSet, attrValList);
    
    // Run create handling only when the primary entity is in post state 0 or -1.
    EntityImpl primaryEntity = this.getPrimaryEntity(row);
    // Create handling runs only for a primary entity in post state 0 or -1; rows without a primary
    // entity skip it.
    if ((primaryEntity != null)  && (primaryEntity.getPostState() == 0 ||
        primaryEntity.getPostState() == -1)){    
        row.callCreate(attrValList, eoIndices,entities);
    }
        
    return row;
  }

  public ViewRowImpl createInstanceFromResultSet(QueryCollection qc,
                                                 ResultSet resultSet) {
    ViewRowImpl viewRow = createRowFromResultSet(qc, resultSet);
    if (viewRow != null) {
      try {
        viewRow.entityCacheAdd();
      } catch (DeadEntityAccessException ex) {
        //This error could happen when range paging if rows deleted by another session
        //in a lower range. So ignore this error and skip the row.
        if (Diagnostic.isOn() && qc.isRangePaging()) {
          Diagnostic.println("*** Ignore deleted row error for range query.");
        }
        // A null result means this row is skipped; callers must not treat it as the end of the
        // result set.
        return null;
      }
    }
    return viewRow;
  }

  protected ViewRowImpl createNewRowForCollection(Object qc) {
    ViewDefImpl viewDef = getViewDef();
    return viewDef.createBlankInstance(null, null, this,
                                       (QueryCollection)qc, null, null, false);
  }

  protected ViewRowImpl createAndInitRowForCollection(Object qc, AttributeList initVals) {
    ViewDefImpl viewDef = findViewDefFromDiscrVals(null,initVals);
    return viewDef.createBlankInstance(null, null, this,
                                       (QueryCollection)qc, null, initVals, false);
   
  }

  protected void populateAttributeForRow(ViewRowImpl row, int index,
                                         Object value) {
     row.populateAttribute(index, value);
  }

  // Indices of the view definition's discriminator columns within the
  // fetched attribute list; computed once and cached.
  protected int[] getDiscrColLoadIndices() {

    AttributeDefImpl[] discrColumns = getViewDef().getDiscrColumns();

    // Cached after the first computation; when the view definition has no discriminator columns,
    // nothing is computed.
    if (discrColumns != null && mDiscrColLoadIndices == null) {
      mDiscrColLoadIndices = calcDiscrColLoadIndices(discrColumns, getAttributeDefs(), this);
    }
    return mDiscrColLoadIndices;
  }
  
  /**
   * Different from the ViewDef, the list of ERefs and their attributes used by a VO may 
   * change dynamically because of select list changes.  This method calculates the discriminator 
   * column indices by entity reference.
   * 
   * @param eRef The entityReference whose discriminator info is requested.
   * @return the discriminator column indices by entity reference for ERefs involved with this VO.
   */
  int[] getDiscrColLoadIndicesByERef(EntityReference eRef) {
    // Without runtime select list generation the reference's own precomputed indices apply.
    if (!isRuntimeSelectFromGenerationInternal()) {
        return eRef.getDiscrColLoadIndices(null);
    }
    
    // Built once, keyed by entity reference name. Only selected references that have discriminator
    // columns get an entry, so the lookup below returns null for any other reference.
    if (getCustInfo().mDiscrColLoadIndicesByERef == null) {
      mCustInfo.mDiscrColLoadIndicesByERef = new HashMap<>();
      
      // Build the list of ERefs that have discriminators
      EntityReference[] eRefs = getViewDef().getEntityReferences();
      
      for (EntityReference discrERef : eRefs) {
        // Build a local list of discriminator attributes for the ERef
        if (isEntityReferenceSelected(discrERef)) {
          AttributeDefImpl[] discrColumns = discrERef.getDiscrColumns();
          if (discrColumns != null) {
            int[] eRefDiscrIndices = calcDiscrColLoadIndices(discrColumns, getAttributeDefs(), this);

            // Add the discriminator attributes to the indices for this VO
            mCustInfo.mDiscrColLoadIndicesByERef.put(discrERef.getName(),eRefDiscrIndices);
          }
        }
      }
    }
    
    return (int[]) getCustInfo().mDiscrColLoadIndicesByERef.get(eRef.getName());
  }
  
  // A discriminator's load index is the number of selected kind 0 or 1 attributes before it. For A
  // (kind 0, selected), B (kind 2), C (kind 1, selected), discriminator C gets 1. A discriminator
  // that is unselected or of another kind gets -1.
  static int[] calcDiscrColLoadIndices(AttributeDefImpl[] discrColumns, AttributeDef[] attrDefs, ViewObjectImpl vo) {
    
    // Get a list of the discriminator column indices. Only selected attributes
    // of kind 0 or 1 take a slot in the load list; any other attribute gets -1.
    int[] discrColLoadIndices = new int[discrColumns.length];
    
    for (int j = 0; j < discrColumns.length; j++) {
      int indx = 0;
      boolean found = false;
      discrColLoadIndices[j] = -1;          
      for (int j2 = 0; j2 < attrDefs.length; j2++) {
        // Count attributes.
        AttributeDefImpl attrDef = (AttributeDefImpl)attrDefs[j2];
        byte kind = attrDef.getAttributeKind();
        boolean isAttrSelected = false;              
        if (vo != null) {
          isAttrSelected = vo.isAttributeSelected(attrDef);
        } else {
          isAttrSelected = attrDef.isSelected();
        }
        // Parsed as (kind not 0 and not 1) or not selected; either way the attribute takes no load
        // slot.
        if (kind != 0 && kind != 1 || !isAttrSelected) {
          if (attrDef.getName().equals(discrColumns[j].getName())) {
            // we arrived to the required attribute definition, which takes no slot
            // in the load list, therefore the index stays -1
            found = true;
            break;
          }
        } else {
          // attrDef takes a slot in the load list, increase indx
          if (attrDef.getName().equals(discrColumns[j].getName())) {
            // we arrived to the required attribute definition;
            // indx calculated till here is its load index
            found = true;
            discrColLoadIndices[j] = indx;       
            break;
          } else {
            indx++;
          }
        }
      }
      if (!found) {        
        Diagnostic.ASSERT(false, "Discr attr " + discrColumns[j].getName() + " not found in the attr list");
      }
    }
    return discrColLoadIndices;
  }

  protected ViewRowImpl createRowFromResultSet(Object iqc, ResultSet resultSet) {
    // A null result set yields no row.
    if (resultSet == null) {
      return null;
    }
    ViewRowImpl row = null;
    QueryCollection qc = (QueryCollection)iqc;
    if (checkRowLimit(qc.getCollectionSize(), qc)) {
      ViewDefImpl viewDef = findViewDefFromDiscrVals(resultSet,null);
      if (viewDef == null) viewDef = getViewDef(); // use default viewRowClass
    
      LoggerUtil.logFetchResultSetBegin(viewDef, qc);
      row = viewDef.createInstanceFromResultSet(this, qc, resultSet);
      LoggerUtil.logFetchResultSetEnd(row);
    }
    
    return row;
  }

    // Enforced only when a row limit is set (>= 0) and no max fetch size is defined. With a limit
    // of 500 and 500 rows already in the collection, the next call marks the fetch complete and
    // returns false, so no 501st row is built.
    boolean checkRowLimit(int fetchedRowCount, QueryCollection qc){
    if (mRowLimit >= 0 && mMaxFetchSize == -1 && fetchedRowCount >= mRowLimit) {
      qc.setFetchComplete(true);
      qc.markMaxFetchSizeExceeded(true);
      RowLimitExceededWarning warn =
          new RowLimitExceededWarning(getFullName());
      ViewRowSetImpl vrs = findRowSetForQueryCollection(qc, false , false);
       
      warn.setSource(vrs == null ? this : vrs);
      StringBuilder msg = new StringBuilder();
      msg.append("View object ").append(getName()).
        append(" attempted to fetch rows beyond the configured row limit of ").
        append(mRowLimit);
      if (getViewDef() != null) {
         msg.append(". ViewDef: ").append(getViewDef().getFullName());
      }

      mLogger.config(msg.toString());
      getApplicationModule().addWarning(warn);
      return false;
    }

    return true;
  }

  protected int getEntityDefCount() {
    return (getViewDef() == null ? 0 : getViewDef().getEntityDefCount());
  }
  
  protected EntityDefImpl getEntityDef(int index) {
    return (getViewDef() == null ? null : getViewDef().getEntityDef(index));
  }

  protected EntityDefImpl[] getEntityDefs() {
    return (getViewDef() == null ? null : getViewDef().getEntityDefs());
  }

  protected int[] getLockParticipants() {
    int size = 0;
    EntityReference[] refs = getViewDef().getEntityReferences();
    if (refs != null) {
      for (int i = 0; i < refs.length; i++) {
        if (refs[i].isLockParticipant()) {
          size++;
        }
      }
    }
    int[] result = new int[size];
    // Filled from the end, so the indices come out in descending order: if references 0 and 2 take
    // part, the result is {2, 0}. The size > 0 guard also keeps a null refs array from being read.
    for (int i = 0; (size > 0) && i < refs.length; i++) {
      if (refs[i].isLockParticipant()) {
        size--;
        result[size] = i;
      }
    }
    return result;
      
  }

  protected int[] getDeleteParticipants() {
    int size = 0;
    EntityReference[] refs = getViewDef().getEntityReferences();
    if (refs != null) {
      for (int i = 0; i < refs.length; i++) {
        if (refs[i].isDeleteParticipant()) {
          size++;
        }
      }
    }
    int[] result = new int[size];
    // Filled from the end like getLockParticipants, giving descending reference indices; size > 0
    // also protects against a null refs array.
    for (int i = 0; (size > 0) && i < refs.length; i++) {
      if (refs[i].isDeleteParticipant()) {
        size--;
        result[size] = i;
      }
    }
    return result;
      
  }

  protected int[] getInsertParticipants() {
    int size = 0;
    EntityReference[] refs = getViewDef().getEntityReferences();
    if (refs != null) {
      for (int i = 0; i < refs.length; i++) {
        if (refs[i].isInsertParticipant()) {
          size++;
        }
      }
    }
    int[] result = new int[size];
    // Filled from the end like getLockParticipants, giving descending reference indices; size > 0
    // also protects against a null refs array.
    for (int i = 0; (size > 0) && i < refs.length; i++) {
      if (refs[i].isInsertParticipant()) {
        size--;
        result[size] = i;
      }
    }
    return result;
      
  }

  @Concealed
  public Collection<RowFinder> getAllRowFinders(){
      RowFinderManagerImpl rowFinderManager = getRowFinderManager();
      HashMap<String,RowFinder> allRowFinders = rowFinderManager.getRowFinders();
      // Returns null, not an empty collection, when there are no row finders.
      if (allRowFinders != null)
          return allRowFinders.values();
      return null;
  }

  @Concealed
  public boolean isRowFinderAttribute(AttributeDefImpl ad) {
      Collection<RowFinder> finders = getAllRowFinders();
      if(finders !=null){
          for(RowFinder f:finders){
              // Only finders whose variables are all mapped to attributes count.
              if(f.areAllVariablesMappedToAttributes() &&
                  f.getAttributeNames()!=null &&
                  f.getAttributeNames().contains(ad.getName()))
              return true;
          }
      }
      return false;
  }

  RowFinderManagerImpl getRowFinderManager(){
      // Created lazily on first use, layered over the view definition's row finder manager.
      if(mRowFinderManager == null)
        mRowFinderManager = new RowFinderManagerImpl(this,getViewDef().getRowFinderManager());
      return mRowFinderManager;
  }

  void addRowFinder(RowFinder finder){
      getRowFinderManager().addRowFinder(finder);
      finder.setParent(this);
  }

  RowFinder removeRowFinder(String name){
      return getRowFinderManager().removeRowFinder(name);
  }
  public Map<String,RowFinder> getRowFinders(boolean includeDefaultRowFinders){
      return getRowFinderManager().getRowFinders(includeDefaultRowFinders);          
  }

  public RowFinder lookupRowFinder(String name){
      return getRowFinderManager().lookupRowFinder(name);
  }

  public RowFinder findRowFinder(String name){
      RowFinder rdef = lookupRowFinder(name);
      if( rdef != null)
          return rdef;
      // Unlike lookupRowFinder, a missing name raises NoDefException rather than returning null.
      throw new NoDefException(93, name,getName());
  }

  public ViewAccessorDef lookupViewAccessorDef(String vaName) {
    // Accessors added to this instance are searched first, so they shadow view definition
    // accessors of the same name.
    if (mViewAccessorDefs != null) {
      for (int j = 0; j < mViewAccessorDefs.size(); j++) {
          ViewAccessorDef vaDef =(ViewAccessorDef) mViewAccessorDefs.get(j);
          if (vaDef.getName().equals(vaName)) {
             return vaDef;
          }
      }
    }
    return getViewDef().lookupViewAccessorDef(vaName);
  }

 public ViewAccessorDef findViewAccessorDef(String name) {
     ViewAccessorDef va = lookupViewAccessorDef(name);
     if (va != null) {
         return va;
     }
     // Unlike lookupViewAccessorDef, a missing name raises NoDefException rather than returning
     // null.
     throw new NoDefException(32, name,getName());
 }

  public ArrayList getViewAccessorDefsInternal() {
      return (ArrayList)getViewAccessorDefs();
  }

  public List getViewAccessorDefs() {
      ArrayList vaDefsFromDef = getViewDef().getViewAccessorDefs();
      if (mViewAccessorDefs == null) {
        return vaDefsFromDef;
      } else {
        // With accessors on both levels the two named lists are merged; otherwise whichever list
        // exists is returned as is.
        if (vaDefsFromDef == null) {
          return mViewAccessorDefs;
        } else {
           return JboEnvUtil.mergeNamedObjectLists(new List[] { vaDefsFromDef,
                                                                mViewAccessorDefs });
        }
      }
  }
  
  List getVOViewAccessorDefs() {
    return mViewAccessorDefs;
  }
 
  @Concealed
  protected AttributeDefImpl addViewAccessorDef(ViewAccessorDef vaDef) {
    initViewAttributeDefImpls();
    if (mViewAccessorDefs == null) {
       mViewAccessorDefs = new ArrayList(4);
    }
    int vaAttrIndex = mAttrDefs.length;

    // A personalized accessor replaces the one with the same name and reuses its attribute index
    if (vaDef.isForPersonalization()) {
        for (int i = 0; i < mViewAccessorDefs.size(); i++) {
            if (((ViewAccessorDef)mViewAccessorDefs.get(i)).getName().equals(vaDef.getName())) {
                mViewAccessorDefs.remove(i);
                break;
            }
        }
        // A personalized accessor keeps the index of the existing attribute of the same name, so
        // findAttributeDef must succeed here.
        vaAttrIndex = findAttributeDef(vaDef.getName()).getIndex();
    }
    mViewAccessorDefs.add(vaDef);
    vaDef.getBoundParameters().resolve(this);
    ViewAttributeDefImpl attrRef =
        new ViewAttributeDefImpl(vaDef.getName(), null,
                                null,vaAttrIndex, 
                                (byte) 4, 
                                JBOClass.findDataClass("java.lang.Object"),
                                false, null, null, this );
    attrRef.setUpdateableFlag((byte) 2);
    attrRef.setAttributeKind((byte) 7);
    if (vaDef.isForPersonalization()) {
        // The existing slot is overwritten in place, so other indices and the dynamic block offset
        // do not move.
        mAttrDefs[attrRef.getIndex()] = attrRef;
    } else {
        addViewAttrDef(attrRef);
    }
    // Taken from attrRef after it is added because addAttrDef may insert it before the dynamic
    // attributes, giving it an index other than vaAttrIndex.
    vaDef.setResultIndex(attrRef.getIndex());
    return attrRef;
  }
 
 /**
  * Adds the attribute definition and records it among the changed attribute definitions.
  */
  void addViewAttrDef(ViewAttributeDefImpl attr) {
    initViewAttributeDefImpls();
    addAttrDef(attr);
    if( getCustInfo().mChangedAttrDefs == null){
        mCustInfo.mChangedAttrDefs = new ArrayList(10);
    }
    mCustInfo.mChangedAttrDefs.add(attr);
    // Cleared so the entity-to-view attribute mapping is rebuilt with the new attribute.
    mCustInfo.mEAttrToVOAttrsMap = null;
    AttributeDefImpl eoAttr = attr.getAttributeDefImpl();
    // Forward dependencies are re-resolved only when the attribute or its entity attribute has
    // backward dependencies.
    if ((attr.mBackwardDep != null && attr.mBackwardDep.size() > 0) ||
        (eoAttr != null && eoAttr.mBackwardDep != null && eoAttr.mBackwardDep.size() > 0)) {
        // Only invalidate if there are backward deps
       mCustInfo.mForwardDepsResolved = false;
    } 
  }

    protected void checkAddAttrDef(ViewAttributeDefImpl attr){
        if(!isInternal()){
            // Only logged, never thrown, and only once a query collection exists for a
            // non-internal view object; dynamic (kind 4) attributes are exempt.
            if(mQCs.size()>0){
                if(attr.getAttributeKind() == 4)
                    return;
                ADFLogger logger = ADFLogger.createADFLogger(this.getClass().getName());
                if(logger.isSevere()){
                    StringBuilder sb = new StringBuilder();
                    sb.append("Illegal addition of attribute to VO:  [").append(getFullName());
                    sb.append(", ").append(attr.getName()).append("]\n");
                    sb.append(JboEnvUtil.buildExceptionStack(null,"Non-dynamic attributes may not be added after a VO is executed."));
                 logger.severe(sb.toString());
                }
            }
        }
    }

  protected void remapAttrIndex(ViewAttributeDefImpl attr, int newIdx){
      ;
  }
  // Dynamic attributes (kind 4) are kept in one block after the other attributes.
  void addAttrDef(ViewAttributeDefImpl attr) {
    synchronized (getSyncLock()) {
          checkAddAttrDef(attr);
      
      byte kind = attr.getAttributeKind();
      int idx = mAttrDefs.length;
      // non-dynamic attributes are inserted before the dynamic ones
      if (kind != 4 && mDynAttrOffset >= 0) {
          idx = mDynAttrOffset;
          mDynAttrOffset++;
      } else if (kind == 4 && mDynAttrOffset < 0) {
          // if the first dyn attr is added set the mDynAttrOffset
          mDynAttrOffset = idx;
      }        
      mAttrDefs = insertAttribute(attr, mAttrDefs, idx);
      
      // adjust attrSelectionFlags size after the attribute has been added
      if (mAttrSelectionFlags != null && !mAttrSelectionFlags.isEmpty()) {                
        int newSize = mAttrDefs.length;
        SparseArray oldAttrSelectionFlags = mAttrSelectionFlags;
        mAttrSelectionFlags = new SparseArray(newSize);
        for (int i = 0; i < newSize; i++) {
          if (oldAttrSelectionFlags.isPopulated(i)) {
            mAttrSelectionFlags.set(i, oldAttrSelectionFlags.get(i));
          }          
        }
      }

      // recalculate the attribute indices from the insertion point on
      for (int j = idx; j < mAttrDefs.length; j++) { 
          // The hook runs before setIndex, so an override still sees the old index through
          // getIndex().
          remapAttrIndex(mAttrDefs[j],j);
          mAttrDefs[j].setIndex(j);
      }

      if (mAttrDefsTab != null) {
        mAttrDefsTab.put(attr.getName(), attr);
      } else {
        // Lookup by name switches to a hash table once there are more than 15 attributes; it is
        // sized to twice the attribute count and then kept up to date on every addition.
        if (mAttrDefs.length > 15) {
          // when #attrs exceeds 15, set up the attrs hashtab
          mAttrDefsTab = new HashMap(mAttrDefs.length * 2);
          for (int j = 0; j < mAttrDefs.length; j++) {
            mAttrDefsTab.put(mAttrDefs[j].getName(), mAttrDefs[j]);
          }
        }
      }
      if (mSelectedInQueryAttrs != null && attr.isSelectedStatic()) {
        mSelectedInQueryAttrs.add(attr.getName());
      }
      
      // set up the list of attributes with transient expressions
      if (attr.hasTransientExpression()){
          int noAttrDefsWithTransExpr = (mAttrDefsWithTransExpr == null ? 0 : mAttrDefsWithTransExpr.length);
          int transDynamicIdx = noAttrDefsWithTransExpr;
          
          // The new entry goes in front of the first kind 4 entry, or at the end if there is none,
          // so non-dynamic entries stay ahead of dynamic ones.
          if (noAttrDefsWithTransExpr > 0){
            // insert before the first dynamic attribute in the list
              transDynamicIdx = 0;
              for (ViewAttributeDefImpl attrDef : mAttrDefsWithTransExpr) {
                  if (attrDef.getAttributeKind() == 4) break;
                  transDynamicIdx++;                
              }
          }
          mAttrDefsWithTransExpr = insertAttribute(attr, mAttrDefsWithTransExpr, transDynamicIdx);
      }
      
      // adjust changed attr indices to the new size
      mChangedAttrIndices = new int[mAttrDefs.length];

      // Extend the map info for attribute kinds 0, 5, 1, 3 and 7; slots between the
      // old end and the new attribute get empty entries.
      if (((kind == 0) || (kind == 5)) ||
          (kind == 1) || (kind == 3) || (kind == 7))
      {
        MapInfo [] mi = getMapInfo();
        if (mi != null){
            // Sized to reach the new attribute's slot. With 4 entries and idx 6, slots 4 and 5 get
            // MapInfo(-1, -1) and slot 6 gets the new mapping.
            getCustInfo().mMapInfo = new MapInfo [idx + 1];
            System.arraycopy(mi, 0, mCustInfo.mMapInfo, 0, mi.length);   
            boolean isEmptyMapInfoInserted = false;
            for (int j = mi.length; j < mCustInfo.mMapInfo.length; j++){
                mCustInfo.mMapInfo[j] = new MapInfo(-1, -1);
                isEmptyMapInfoInserted = true;
            }
            int attrIndex = -1, entIndex = -1;
            if ((kind == 0) ||
                (kind == 5) ||
                ((kind == 1) && (attr.getAttributeDefImpl() != null))) {
                entIndex = attr.getEntityReference().getOrderIndex();
                attrIndex = attr.getAttributeDefImpl().getIndex();
            }
            else if (attr.getAttributeStorage() == AttributeDef.AttributeStorageEnum.collection) {
                // The current count is the new attribute's slot, and the counter is bumped
                // afterwards, so a first custom collection attribute maps to the current
                // collection count.
                attrIndex = getCollectionStorageAttributeCount();
                ++mCustInfo.mCustomCollStorageAttrCount;
            }
            else {
                // The current calculated count is the new attribute's slot, and the counter is
                // bumped afterwards.
                attrIndex = getCalculatedAttributeCount();
                ++mCustInfo.mCustomCalcAttrCount;
            }
            mCustInfo.mMapInfo[idx] = new MapInfo(attrIndex, entIndex);
            
            if (isEmptyMapInfoInserted && mSparseArrayLogger.isFinest()) {
                // Logging failures are caught here so they never abort the attribute addition.
                try {
                    StringBuilder buf = new StringBuilder();
                    buf.append("ViewObjectImpl#addAttrDef (Empty mapInfo inserted) -> ").append("VO name: "+getFullName()).append("; Def: "+mViewDef.getFullName()+"\n");
                    buf.append("MapInfo:\n");
                    for (MapInfo mapInfo :mCustInfo.mMapInfo) {
                        buf.append(mapInfo.getIndex()+"/"+mapInfo.getSourceIndex()+"\n");
                    }
                    buf.append("Attributes:\n");
                    for (ViewAttributeDefImpl vAttr :mAttrDefs) {
                        buf.append(vAttr.getName()+"/"+vAttr.getIndex()+"/"+vAttr.getAttributeKind()+"\n");
                    }
                    mSparseArrayLogger.finest(JboEnvUtil.buildExceptionStack(null,buf.toString()));
                }
                catch (Exception e) {
                    mSparseArrayLogger.finest("ViewObjectImpl#addAttrDef (Exception while logging)");
                    mSparseArrayLogger.finest(e);
                }
            }
        }               
      }
    }       
  }
}
