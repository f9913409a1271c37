package oracle.jbo.server;
import java.lang.ref.WeakReference;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import oracle.adf.share.security.AllowUntrustedScriptAccess;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.AttributeDef;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.CategoryManagerOwner;
import oracle.jbo.InvalidDefNameException;
import oracle.jbo.JboException;
import oracle.jbo.NameClashException;
import oracle.jbo.NoDefException;
import oracle.jbo.Row;
import oracle.jbo.RowComparator;
import oracle.jbo.RowMatchBindValueSupplier;
import oracle.jbo.RowSetListener;
import oracle.jbo.ValidationException;
import oracle.jbo.ViewCriteriaManager;
import oracle.jbo.ViewObject;
import oracle.jbo.common.JBOClass;
import oracle.jbo.common.JboNameUtil;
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

@AllowUntrustedScriptAccess(methodNames = {"findByKey", "setSortBy"})
public class ViewObjectImpl extends ComponentObjectImpl
    implements ViewObject, EntityListener, RowSetListener, TransactionListener, TransactionPostListener, WSRowSetMarshaller, 
               WSRowSetIteratorMarshaller, ViewObjectDynAttr, ViewCriteriaManager, ViewCriteriaManagerOwner,
               RowMatchBindValueSupplier, ViewCriteriaClauseBuilder, CategoryManagerOwner, AttributeDependencyManager,
               RowOperationsSupplier, ExprScriptRunner, ExprValueSupplier, OperationsSupplier
{
    private CustInfo mCustInfo = null;

    protected ViewDefImpl mViewDef;

    protected ArrayList mAssocRefs = new ArrayList(4);
    protected String mAssocClause;
    protected ViewAttributeDefImpl[] mAttrDefs = null;
    protected HashMap mAttrDefsTab = null;

    protected boolean mAutoPostChanges = false;
    private ArrayList mSrcAttributes = null;
    protected int mDynAttrOffset = -1;
    // Concurrent map to store weak references of query collections
    private Map<Object,WeakReference> mQCs = new ConcurrentHashMap<Object,WeakReference>(4);
    // List of the weak references stored in mQCs
    private QCList mQCList = new QCList();
    private int mQueryChanged = 0;
    private ViewLinkAccessorInfo mViewLinkAccessorInfo = null;
    private boolean mIsForScan = false;

    private ArrayList getKeyAttributeNames () {
        AttributeDef[] primaryKeys = getKeyAttributeDefs ();
        ArrayList nameArray = new ArrayList(primaryKeys.length);
        for (int i=0; i< primaryKeys.length; i++) {
           nameArray.add(primaryKeys[i].getName());
        }
        return nameArray;
    }

    final MapInfo[] getMapInfo() {
        return getMapInfo(true);
    }
    
    MapInfo[] getMapInfo(boolean bCreate) {
        // Map info from the customization overrides the view definition's.
        if (mCustInfo != null && mCustInfo.mMapInfo != null) {
            return mCustInfo.mMapInfo;
        }

        if (getViewDef() == null) {
            return null;
        }

        return mViewDef.getMapInfo(bCreate);
    }

    /**
     * Returns the association (master) where clause of this view object, built from the
     * view links whose destination is this view object and from the view link accessor
     * info when one is set. The result is cached in mAssocClause.
     */
    protected String getAssociationClause(int noUserParams) {
        if (mAssocRefs == null)
            mAssocClause = "";

        // A non-empty clause is cached and returned as is. An empty result is rebuilt on every
        // call.
        if (mAssocClause != null && mAssocClause.length() > 0)
            return mAssocClause;

        // If there are associations, add in the entity association where clause
        if (mAssocRefs.size() > 0 && getViewDef().isFinderView() == false) {
            StringBuffer assocClause = new StringBuffer();
            for (int i = 0; i < mAssocRefs.size(); i++) {
                ViewLinkImpl qAssocRef = (ViewLinkImpl)mAssocRefs.get(i);

                // Only links whose destination is this view object contribute; links where it is
                // the source are skipped.
                if (qAssocRef.getDestination() != this)
                    // Include this association clause only if this VO is the destination of view link
                    continue;

                StmtWithBindVars boundStmt = qAssocRef.getViewLinkDef().getAssociationClause(this, noUserParams, qAssocRef.mReversedUsage);
                String qAssocClause = boundStmt.mStmt;
                // The bind variable count returned by each link feeds the next one, so
                // placeholders keep counting up across the joined clauses.
                noUserParams = boundStmt.mNoBindVars;

                if (qAssocClause != null) {
                    if (assocClause.length() > 0)
                        assocClause.append(" AND ");
                        
                    assocClause.append(qAssocClause);
                }
            }
            mAssocClause = assocClause.toString();
        }
        
        // The accessor clause is added only when the association where clause is not set early and
        // this instance is not used for a scan. It is joined to any link clause with AND.
        if (!AssociationDefImpl.isAssocWhereEarlySet() && mViewLinkAccessorInfo != null && !mIsForScan) {
            String assocClause = mViewLinkAccessorInfo.getAccessorDef().getAssociationClause(mViewLinkAccessorInfo.getViewLinkDef(),
                                                                                            mViewLinkAccessorInfo.isReverseAccessor(), noUserParams);

            if (mAssocClause != null && mAssocClause.length() > 0)
                mAssocClause = new StringBuffer(mAssocClause).append(" AND ").append(assocClause).toString();
            else mAssocClause = assocClause;
        }
        return mAssocClause;
    }

    @Override
    public void executeQuery() {
        getDefaultRowSet().executeQuery();
    }
    
    public void forceExecuteQueryOfSharedVO() {
      getDefaultRowSet().forceExecuteQueryOfSharedVO();
    }     

    @Override
    public void executeEmptyRowSet() {
        getDefaultRowSet().executeEmptyRowSet();
    }
    
    /**
     * execute a detail query based on the master rows passed.
     * @param masterRows array of currently qualifying master rows
     * @return Array of all the rowFilterVals computed (one for each masterRow)
     */
    @Override
    public Object[] executeDetailQuery(Row[] masterRows) {
        ViewRowSetImpl rs = getDefaultRowSet();
        Object[] rowFilterVals = rs.executeDetailQuery(masterRows);
        return (rowFilterVals);
    }

    // comparators used for sortRows()
    private RowComparator mRowComparator;

    /**
     * @return the row comparator for this view object relative to the viewobject sortCriteria
     */
    public Comparator getRowComparator() {
        // The comparator is built from the sort criteria current at the first call and is reused
        // afterwards.
        if (mRowComparator == null) {
            mRowComparator = new RowComparator(getSortCriteria());
        }
        return mRowComparator;
    }

    /**
     * Sorts an array of row objects (pointers) according to the sort criteria.
     * @param rows array of row pointers which will be sorted in place
     */
    public void sortRows(Row[] rows) {
        if (rows == null)
            return;

        // Arrays.sort on objects is stable, so rows that compare equal keep their relative order.
        Arrays.sort(rows, getRowComparator());
    }

    /**
     * Disconnect the underlying ResultSet of a Row Collection
     * @param qc
     */
    protected void disconnectCollection(Object /* QueryCollection */qc) {
        ((QueryCollection)qc).disconnectCollection();
    }
    
    /**
     * Reconnect the ResultSet of a disconnected Row Collection
     * @param qc
     */
    protected void reconnectCollection(Object /* QueryCollection */qc) {
    	reconnectCollection(qc, 1);
    }
      
    void reconnectCollection(Object qc, int flags) {
      ((QueryCollection)qc).processDisconnectedParamValues();
      ((QueryCollection)qc).buildResultSet(this, flags);
    }

    /**
     * Execute the underlying database query of a Row Collection. May be
     * overridden by sub-classes.
     */
    protected void executeQueryForCollection(Object /* QueryCollection */qc, Object[] params, int noUserParams) {
        // The query runs under the sync lock shared by this view object's work, so two executions
        // on the same collection do not interleave.
        synchronized (getSyncLock()) {
            try {
                LoggerUtil.logExecuteQueryCollectionBegin((QueryCollection)qc);
                ((QueryCollection)qc).executeQuery(params, noUserParams);
                LoggerUtil.logExecuteQueryCollectionEnd(true);
            } catch (Exception e) {
                LoggerUtil.logExecuteQueryCollectionEnd(false);
                // if an exception occurred, raise the queryChanged bit to mark this VO dirty
                mQueryChanged |= 0x8000;
                if (!(e instanceof JboException))
                    e = new JboException(e);
                
                throw (JboException)e;
            }
        }
    }

    /**
     * Store the ResultSet of a QueryCollection.
     * @param rs ResultSet object being stored.
     */
    protected void setResultSetForCollection(Object Orqc, ResultSet rs) {
        QueryCollection qc = (QueryCollection)Orqc;
        qc.setResultSet(rs);
    }

    /**
     * Returns whether the underlying ResultSet has a next row.
     */
    protected boolean hasNextForCollection(Object qc) {
        return ((QueryCollection)qc).hasNextInResultSet();
    }

    protected void setFetchCompleteForCollection(Object qc, boolean val) {
        ((QueryCollection)qc).setFetchComplete(val);
    }

    protected Object getUserDataForCollection(Object handle) {
        // Accepts either a collection or its user data handle.
        if (handle instanceof QueryCollection) {
            handle = ((QueryCollection)handle).getUserDataHandle();
        }
        return ((QueryCollection.UserDataHandle)handle).getUserData();
    }

    protected void setUserDataForCollection(Object handle, Object data) {
        if (handle instanceof QueryCollection) {
            ((QueryCollection)handle).initEstimatedRowCount(-1L);

            handle = ((QueryCollection)handle).getUserDataHandle();
        }

        ((QueryCollection.UserDataHandle)handle).setUserData(data);
    }

    protected void releaseUserDataForCollection(Object handle, Object data) {
    }


    /* A utility function to return the current rangePagingStart of query collection.
    */
    final protected int getRangePageStartForCollection(Object qc) { 
      return ((QueryCollection)qc).getRangePagingStartIndex();
    }

    /**
     * @return the number of attributes in the view object.
     */
    @Override
    public int getAttributeCount() {
        initViewAttributeDefImpls();
        if (mAttrDefs == null)
            return 0;

        return mAttrDefs.length;
    }

    /**
     * Lookup and return the AttributeDef with the specified name. Throws
     * NoDefException if no such attribute exists.
     */
    @Override
    public AttributeDef findAttributeDef(String name) {
        AttributeDef a = lookupAttributeDef(name);
        if (a != null)
            return a;

        NoDefException nde = new NoDefException(131, name, getName());
        nde.setSource(getViewDef());
        throw nde;
    }

    /**
     * @param name name of the attribute to be looked up
     * @param procAccessors not used by this implementation
     * @return AttributeDef of the attribute; null otherwise
     */
    public AttributeDef lookupRawAttributeDef(String name, boolean procAccessors) {
        return lookupAttributeDef(name);
    }

    AttributeDef checkForFailedAccessor(AttributeDef attrDef) { 
      ViewDefImpl viewDef = getViewDef();
      if (viewDef !=null)
        viewDef.checkForFailedAccessor(attrDef);
      return attrDef;
    }

    /**
     * Lookup and return the AttributeDef using its identifier (name).
     * Search is case sensitive.
     */
    @Override
    public AttributeDef lookupAttributeDef(String name) {
        if (name == null)
            throw new InvalidDefNameException(131, name);

        initViewAttributeDefImpls();
        getViewDef();

        if (mAttrDefsTab != null) {
            AttributeDef attr = (AttributeDef)mAttrDefsTab.get(name);
            return attr == null ? null : checkForFailedAccessor(attr);
        } else {
            // Without the lookup table, names are compared by reference, so both the argument and
            // the stored names must be interned strings.
            name = name.intern();

            if (mAttrDefs != null) {
                for (int i = 0; i < mAttrDefs.length; i++) {
                    if (mAttrDefs[i] != null && mAttrDefs[i].getName() == name) {
                      return checkForFailedAccessor(mAttrDefs[i]);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns attribute definition at specified the zero-based index
     */
    @Override
    public AttributeDef getAttributeDef(int index) {
        initViewAttributeDefImpls();
        // An index out of range, or a view object without attributes, yields null rather than an
        // exception.
        AttributeDef attrDef = index >= 0 && mAttrDefs != null && index < mAttrDefs.length ? mAttrDefs[index] : null; 
        return checkForFailedAccessor(attrDef);
    }

    @Override
    public String getColumnNameForQuery(int index) {        
        ViewAttributeDefImpl attrDef = (ViewAttributeDefImpl)getAttributeDef(index);
        String colName = null;
        if (attrDef != null) {
          // For full SQL the alias name is used instead of the column name.
          if (isFullSql())
            colName =  attrDef.getAliasName();
          else colName =  attrDef.getColumnNameForQuery();
        }
        return colName;
    }

    /**
        * Returns number of dynamic attributes added to view object
        */
    public int getDynamicAttributeCount() {
        // For example, 10 attributes with offset 7 give 3 dynamic attributes. Without an offset
        // the count is 0.
        return mDynAttrOffset >= 0 && mAttrDefs != null ? mAttrDefs.length - mDynAttrOffset : 0;
    }

    /**
     * Returns this ViewObject's dynamic attribute offset. This method returns -1
     * when ViewObject does not have a dynamic attributes.
     * @return dynamic attribute offset
     */
    public int getDynamicAttributeOffset() {
        return mDynAttrOffset;
    }

    /**
        * Add a dynamic attribute to view object.
        * 
        * @param attrName attribute name
        * @return the new AttributeDef
        * @throw oracle.jbo.NameClashException if this attribute name is already defined.
        */
    public AttributeDef addDynamicAttribute(String attrName) {
        return addDynamicAttributeWithType(attrName, null, null);
    }
    
    @Override
    public AttributeDef addDynamicAttributeWithType(String attrName, String javaTypeName, String transientExpression) {
      return addDynamicAttributeWithTypeInternal(attrName, javaTypeName, transientExpression, null);
    }
    
    /**
     * Adds a dynamic attribute of the given type and transient expression.
     *
     * @param attrName
     * @param javaTypeName
     * @param transientExpression
     * @param attrDefClassName class name of the attribute definition to create; may be null
     */
    @Concealed
    protected AttributeDef addDynamicAttributeWithTypeInternal(String attrName, String javaTypeName, String transientExpression, String attrDefClassName) {
        // An empty name is turned into null, so the checks below treat it the same as a missing
        // name.
        if (attrName != null && attrName.length() == 0) {
            attrName = null;
        }

        initViewAttributeDefImpls();

        if (mAttrDefs == null)
            return null;

        if (getAttributeIndexOf(attrName) >= 0) {
            throw new NameClashException(131, attrName);
        }

        if (!JboNameUtil.isNameValid(attrName)) {
            throw new InvalidDefNameException(131, attrName);
        }

        Class javaType = javaTypeName == null ? null : JBOClass.findDataClass(javaTypeName);

        // Create an attribute with the specified name
        ViewAttributeDefImpl attrRef = getViewDef().createAttributeDef(attrDefClassName);
        attrRef.setName(attrName);
        attrRef.mJavaType = javaType != null ? javaType : Object.class;
        // The new attribute takes the next free index, so dynamic attributes always follow the
        // existing ones. Kind 4 is the value isDynamicAttribute tests for.
        attrRef.mIndex = mAttrDefs.length;
        attrRef.mAttrLoad = 0;
        attrRef.mKind = 4;
        attrRef.setViewObject(this);
        attrRef.mUpdateable = 2;
        attrRef.setTransientExpression(transientExpression);
        addViewAttrDef(attrRef);
        
        // The subclass definitions and their counts depend on the attribute list, so they are
        // cleared once it grows.
        if (mCustInfo !=null && mCustInfo.mSubclassDefs != null) {
          mCustInfo.mSubclassDefs.clear();
          mCustInfo.mTotalSubclassTransAttrs = 0;
          mCustInfo.mTotalSubclassCollStorageAttrCount = 0;
        }

        return attrRef;
    }

    /**
     * Finds the index of a named attribute in this view object. The search is
     * case-sensitive.
     * @param attrName Name of the attribute to search for.
     * @return Zero-based index of the named attribute; -1 if the attribute is not found.
     * @see #getAttributeDef(int)
     */
    @Override
    public int getAttributeIndexOf(String attrName) {  
        if (mAttrDefs == null) {
           initViewAttributeDefImpls();
        }

        if (mAttrDefsTab != null) {
            AttributeDef attr = (AttributeDef)mAttrDefsTab.get(attrName);
            if (attr != null) {
              checkForFailedAccessor(attr);
              return attr.getIndex();
            }
        } else if (attrName != null) {
            // Same reference comparison as in lookupAttributeDef; a null name skips the search and
            // yields -1.
            attrName = attrName.intern();

            if (mAttrDefs != null) {
                for (int i = 0; i < mAttrDefs.length; i++) {
                    if (mAttrDefs[i].mName == attrName) {
                      checkForFailedAccessor(mAttrDefs[i]);
                      return i;
                    }
                }
            }
        }
        return -1;
    }
    
    boolean isSourceAttribute(int[] attrIndices) {
       // Returns true as soon as any given index belongs to a source attribute. A null or empty
       // index array, or no source attributes, gives false.
       if (attrIndices==null || attrIndices.length==0 || mSrcAttributes == null) 
         return false;
       
       for (int i=0;i<attrIndices.length;i++) {
         for (int j = 0; j < mSrcAttributes.size(); j++) {
           if (((ViewAttributeDefImpl)mSrcAttributes.get(j)).getIndex() == attrIndices[i]) {
              return true;
           }
         }
       }
       return false;
    }

    
    /**
       Find the view link of this view object whose definition uses the given entity
       association and entity reference. Returns null if none is found.

       @param eRef     One end of the entity association
       @param eAssoc   The EntityAssociation to which this ref belongs to
   */
    ViewLinkImpl findViewLink(EntityReference eRef, EntityAssociation eAssoc) {
        for (int i = 0; i < mAssocRefs.size(); i++) {
            ViewLinkDefImpl assoc = ((ViewLinkImpl)mAssocRefs.get(i)).getViewLinkDef();
            // Matches when the reference is either end of the association.
            if (assoc.getEntityAssociation() == eAssoc &&
                (assoc.getEntityAssociationReference().getRowReference() == eRef ||
                 assoc.getEntityAssociationReference().getOtherRowReference() == eRef)) {
                return (ViewLinkImpl)mAssocRefs.get(i);
            }
        }
        return null;
    }

    /**
     * Find the ViewLink within this view object using its definition.
     * @param vlDef - define the viewLinkDef to check for.
     * @return the ViewLinkImpl which has the viewlinkDef or null
     */
    ViewLinkImpl findViewLink(ViewLinkDefImpl vlDef) {
        for (int i = 0; i < mAssocRefs.size(); i++) {
            if (((ViewLinkImpl)mAssocRefs.get(i)).getViewLinkDef() == vlDef) {
                return (ViewLinkImpl)mAssocRefs.get(i);
            }
        }
        return null;
    }


    /**
    * Check if the attribute at specific index is dynamic attribute or not.
    *
    * @param index index of the attribute
    * @return true if the attribute is a dynamic attribute
    */
    public boolean isDynamicAttribute(int index) {
        initViewAttributeDefImpls();
        // The index must lie within the attribute array, otherwise the array access throws.
        if (mAttrDefs != null && mAttrDefs[index].getAttributeKind() == 4) {
            return true;
        }
        return false;
    }

    /**
    * Check if the named attribute is dynamic attribute or not.
    *
    * @param name name of the attribute
    * @return true if the attribute is a dynamic attribute
    */
    public boolean isDynamicAttribute(String name) {
        int indx = this.getAttributeIndexOf(name);
        if (indx < 0)
            throw new NoDefException(131, name, this.getName());
        return isDynamicAttribute(indx);
    }


    public List getBackwardDependencyAttributes(String attrName) {
        return ((AttributeDefImpl)findAttributeDef(attrName)).getBackwardDependencies();
    }

    @Override
    public List getForwardDependencyAttributes(String attrName) {
        // Customized dependencies take precedence; the view definition is consulted when no
        // customization exists.
        if (mCustInfo != null) {
          resolveForwardDependencies();
          if (mCustInfo.mForwardDeps != null)
            return (List)mCustInfo.mForwardDeps.get(attrName);
        }
        
        return getViewDef().getForwardDependencyAttributes(attrName);
   }

    void resetForwardDependencyAttributes(String attrName) {
        if (mCustInfo != null && mCustInfo.mForwardDeps != null)
            mCustInfo.mForwardDeps.remove(attrName);
    }

    void resetForwardDependencies() {
      if (mCustInfo !=null) {
        mCustInfo.mForwardDepsResolved = false;
        mCustInfo.mForwardDeps = null;
      }
    }

    void resolveForwardDependencies() {
        if (mCustInfo != null && !mCustInfo.mForwardDepsResolved) {
            // Checked once without the lock and again inside it, so the dependencies are computed
            // only once. The flag is set before computing, so a nested call from the computation
            // does not start it again.
            synchronized (this) {
                if (!mCustInfo.mForwardDepsResolved) {
                    mCustInfo.mForwardDepsResolved = true;
                    mCustInfo.mForwardDeps = RowDef.computeForwardDependencies(mCustInfo.mAddedForwardDeps, 
                                                                               getAttributeDefs(), this);
                }
            }
        }
    }

    public HashSet<String> getBackwardDependencies(String attrName) {
        resolveForwardDependencies();
        return RowDef.getBackwardOrForwardDependencies(this, attrName, true);
    }

    public HashSet<String> getForwardDependencies(String attrName) {
        resolveForwardDependencies();
        return RowDef.getBackwardOrForwardDependencies(this, attrName, false);
    }
    
    public void addForwardDependency(String attrName, String depName) {
        // mCustInfo is dereferenced on the next line, so this call must leave it set.
        getCustInfo();
        mCustInfo.mAddedForwardDeps = RowDef.doAddForwardDependency(mCustInfo.mAddedForwardDeps, null, attrName, depName, false);
        // clear the computed dependencies of attrName so they are recomputed next time.
        resetForwardDependencyAttributes(attrName);
    }

    /**
    * Perform any necessary validation of the current rows in the QueryCollection.
    * @see oracle.jbo.Row#validate
    */
    public void validate() {
        if (!hasDefaultRowSet())
            return;
        
        activateIteratorState(null, true);
        
        QueryCollection qc = getQueryCollection();
        ArrayList vec = new ArrayList(5);
        // The collection is fetched after activateIteratorState, because that call may set it;
        // with none there is nothing to validate.
        if (qc == null)
            return;

        // Rows are walked from the end because removeRowAt shifts every later index down by one.
        // Validation failures are collected so that all rows are checked before one bundled
        // exception is raised.
        for (int i = qc.size() - 1; i >= 0; i--) {
            try {
                ViewRowImpl row = (ViewRowImpl)qc.get(i);
                switch (row.getPostState()) {
                case 0:
                case 2:
                    row.validate();
                    break;
                case 3:
                    getDefaultRowSetInternal().removeRowAt(i);
                    break;
                default:
                    break;
                }
            } catch (JboException e) {
                vec.add(e);
            }
        }

        if (vec.size() > 0) {
            ValidationException.raise(CSMessageBundle.class, "27003", new Object[] { getName() }, vec, 
                (getDBTransactionImpl()).isBundledExceptionMode(), false);
        }
    }


    void saveBuffer() {
    }

    public boolean isAutoPostChanges() {
        return mAutoPostChanges;
    }

    public void setAutoPostChanges(boolean bAutoPostChanges) {
        mAutoPostChanges = bAutoPostChanges;
    }

    /**
     * Updates the QC Cache with the specified QC based on the rowFilter value.
     * @param newQC     The new QueryCollection to be stored in the cache
     * @param rowFilter A RowFilter which serves as the key; a RowFilterKey is used when null
     * @param notify    Whether row sets using the replaced QC are notified of the change
     */
    void updateQueryCollectionCache(QueryCollection newQC, RowFilter rowFilter, boolean notify) {
        
        boolean skipClose;
        
        // A null row filter maps to a RowFilterKey for this view object, so the unfiltered
        // collection has its own cache slot.
        RowFilter hashKey = rowFilter==null?new RowFilterKey(this):rowFilter;
        
        
        // A forward-only collection is cached under its own row filter, falling back to the
        // default key, and returns early: the old collection under that key is neither closed nor
        // notified, and its filter is left unchanged.
        if(newQC != null && newQC.isForwardOnly()) {
            RowFilter qcRowFilter = newQC.getRowFilter();
            if(qcRowFilter == null)
                qcRowFilter = hashKey;
            WeakReference qcRef = new WeakReference(newQC);
            // The map and mQCList are changed together under the lock on mQCs, so a replaced weak
            // reference never stays in the list once the map holds the new one.
            synchronized(mQCs) {
                WeakReference oldRef = this.mQCs.put(qcRowFilter, qcRef);
                if(oldRef != null) {
                    mQCList.remove(oldRef);
                }
                mQCList.add(qcRef);
            }
            addQCToStrongList(newQC);
            return;
        } 
            
        QueryCollection oldQC = getCachedQueryCollection(hashKey);
        // -1 when nothing was cached under this key; the value is handed to the new collection
        // through setRowFilter below.
        int numUserParams = oldQC == null ? -1 : oldQC.getNumUserParams();         
        
        if (oldQC != null && oldQC != newQC) {
            // A pinned or dirty collection is kept open. For a shared view object it is also kept
            // open when a row set whose name does not contain the current session id still uses
            // it.
            skipClose = oldQC.isPinned() || oldQC.isDirty();
            if(isShared()) {
                WeakVector rowsets = getRowSetsForIteration();
                String sessionId = null;
                for(int i = 0;i < rowsets.size();i++) {
                    ViewRowSetImpl vrs = (ViewRowSetImpl)rowsets.elementAt(i);
                    if(vrs != null && vrs.getQueryCollection() == oldQC) {
                        if(sessionId == null) {
                            // The session id is looked up once, on the first matching row set, and
                            // reduced to a valid name so it can be found inside row set names.
                            sessionId = SessionImpl.getId();
                            sessionId = JboNameUtil.stripToValidName(sessionId);
                        }
                        String vrsName = vrs.getName();
                        if(vrsName != null && !vrsName.contains(sessionId)) {
                            skipClose = true;
                            break;
                        }
                            
                    }
                }
            }
            if (skipClose) {
                // Do not close old query collection; detach it from the cache instead
                removeQueryCollectionFromCache(oldQC, hashKey);
                // The kept collection leaves the cache but stays usable. It gets a RowFilterQC (or
                // an effective-dated one) that refers to itself, so it no longer occupies hashKey.
                RowFilter rowFilterQC = isEffectiveDated() ?new EffectiveDateFilterRangeQC(this, oldQC, null, getBindingStyle()):
                                                            new RowFilterQC(this, oldQC, null, getBindingStyle());
                oldQC.setRowFilter(rowFilterQC, 0);
            } else {
                oldQC.closeCollection();
            }            
        }

        if (newQC != null) {
            // Carry the old QC's numUserParams over to the new QC.
            WeakReference qcRef = new WeakReference(newQC);
            synchronized(mQCs) {
                // Putting a new reference under an existing key replaces it, and the old reference
                // is dropped from mQCList so the list and the map hold the same entries.
                WeakReference oldRef = this.mQCs.put(hashKey, qcRef);
                if(oldRef != null) {
                    mQCList.remove(oldRef);
                }
                mQCList.add(qcRef);
            }
            addQCToStrongList(newQC);
            newQC.setRowFilter(rowFilter, numUserParams);
        }
                
        // Notify the VRSs that used the old QC; for a shared VO only those of the current session
        if (oldQC != null && oldQC != newQC && notify) {
            
            // Row sets are notified only after the new collection is in the cache, so a row set
            // that reacts by looking up the cache finds the new one.
            WeakVector rowsets = getRowSetsForIteration();
            String sessionId = null;
            for (int i = 0; i < rowsets.size(); i++) {
                ViewRowSetImpl vrs = (ViewRowSetImpl)rowsets.elementAt(i);
                if (vrs != null && vrs.getQueryCollection() == oldQC) {
                    if(isShared()) {
                        if(sessionId == null) {
                            sessionId = SessionImpl.getId();
                            sessionId = JboNameUtil.stripToValidName(sessionId);
                        }
                        String vrsName = vrs.getName();
                        if(vrsName != null && vrsName.contains(sessionId)) {
                            vrs.notifyQueryCollectionChanged(newQC);
                        }
                    }
                    else {
                        vrs.notifyQueryCollectionChanged(newQC);
                    }
                        
                }
            }
        }

    }
    
    
    void adjustQueryCollectionCache(QueryCollection qc, RowFilter newRowFilter, int numUserParams) {
        // The collection must be taken out under its current filter before being stored under the
        // new one, otherwise a stale entry would remain. Storing it with notify false leaves row
        // sets unaware of the change, and marking it not executed makes the next use run the query
        // again.
        removeQueryCollectionFromCache(qc, qc.getRowFilter());
        updateQueryCollectionCache(qc, newRowFilter, false);
        qc.setNumUserParams(numUserParams);
        qc.setExecuted(false);
    }
}
