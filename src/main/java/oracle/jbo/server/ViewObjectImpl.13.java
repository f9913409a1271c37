package oracle.jbo.server;
import java.util.ArrayList;
import java.util.Enumeration;
import oracle.adf.share.security.AllowUntrustedScriptAccess;
import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeList;
import oracle.jbo.CategoryManagerOwner;
import oracle.jbo.InvalidObjAccessException;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowIterator;
import oracle.jbo.RowMatchBindValueSupplier;
import oracle.jbo.RowSet;
import oracle.jbo.RowSetIterator;
import oracle.jbo.RowSetListener;
import oracle.jbo.RowSetManagementListener;
import oracle.jbo.Variable;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaManager;
import oracle.jbo.ViewObject;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.RowSetIteratorHelper;
import oracle.jbo.common.SvcMsgIteratorState;
import oracle.jbo.common.ViewCriteriaBuilder;
import oracle.jbo.common.ViewCriteriaClauseBuilder;
import oracle.jbo.common.ViewCriteriaManagerOwner;
import oracle.jbo.common.ViewObjectDynAttr;
import oracle.jbo.common.WeakVector;
import oracle.jbo.common.ws.WSRowSetIteratorMarshaller;
import oracle.jbo.common.ws.WSRowSetMarshaller;
import oracle.jbo.domain.NullValue;
import oracle.jbo.domain.TypeFactory;
import oracle.jbo.script.ExprScriptRunner;
import oracle.jbo.script.ExprValueSupplier;
import oracle.jbo.script.OperationsSupplier;
import oracle.jbo.script.RowOperationsSupplier;

/**
 * ViewObjectImpl class is the default implementation of ViewObject interface.
 */
@AllowUntrustedScriptAccess(methodNames = {"findByKey", "setSortBy"})
public class ViewObjectImpl
             extends ComponentObjectImpl 
             implements ViewObject, 
                        EntityListener, 
                        RowSetListener,
                        TransactionListener, 
                        TransactionPostListener, 
                        WSRowSetMarshaller, 
                        WSRowSetIteratorMarshaller,
                        ViewObjectDynAttr, 
                        ViewCriteriaManager,
                        ViewCriteriaManagerOwner, 
                        RowMatchBindValueSupplier, 
                        ViewCriteriaClauseBuilder, 
                        CategoryManagerOwner, 
                        AttributeDependencyManager,
                        RowOperationsSupplier,
                        ExprScriptRunner,
                        ExprValueSupplier,
                        OperationsSupplier 
{
    // Integer.MIN_VALUE means not set, and getDefaultRangeSize then falls back to the view
    // definition's range size. Any other value, including a negative one, is returned as it is.
    private int mDefaultRangeSize = Integer.MIN_VALUE; // default not set
    // setQueryChanged and setQueryAsChanged compare this to 0. At 0, a call reporting no change
    // leaves the query-changed flags untouched.
    private int mMaxFetchSize = -1; // default not set
    // Bit flags, where zero means unchanged. Bit 1 is set on every change, 16 is tested together
    // with 1 by isOnlySelReqBindVarsChanged, and 0x8000 is cleared whenever a change is recorded.
    private int mQueryChanged = 0;
    private ArrayList mUserRowSets = new ArrayList(4);
    // -1 is both the initial value and the value restored whenever the query is marked changed.
    private int mInitSQLStmtBufLen = -1;
    private boolean mManageRowsByKey = false;
    
    // Null unless assigned elsewhere. When present, createRowSet adds each entry as a listener of
    // every new row set.
    private ArrayList mScanVOs;
    
    // Pairs a new row with the index it was tracked at. An index of Integer.MIN_VALUE marks a
    // tracker that addNewRowTracker replaces instead of keeping.
    class NewRowTracker 
    {
        int mIndex;
        ViewRowImpl mRow;
        
        NewRowTracker(int index, ViewRowImpl row) 
        {
          mIndex = index;
          mRow = row;
        }
    }
    
    /**
     * Sets the manage rows by key flag.
     */
    public void setManageRowsByKey(boolean flag) 
    {
        mManageRowsByKey = flag;
    }
    
    /**
     * Returns this view object as its RowSet.
     */
    public RowSet getRowSet() 
    {
        return this;
    }
    
    /**
     * Returns this view object as its RowSetIterator.
     */
    public RowSetIterator getRowSetIterator() 
    {
        return this;
    }
    
    /**
     * Get the next row from the default rowset.
     * @see #getRowCount
     * @see #getCurrentRow
     * @return the next row of the default rowset
     */
    public Row next() {
        return getDefaultRowSet().next();
    }
    
    /**
     * Get the previous row from the default rowset.
     * @return the previous row of the default rowset
     */
    public Row previous() {
        return getDefaultRowSet().previous();
    }
    
    /**
     * Get the first row from the default rowset.
     * @see #getRowCount
     * @see #last
     * @return the first row of the default rowset
     */
    public Row first() {
        return getDefaultRowSet().first();
    }
    
    /**
     * Get the last row from the default rowset.
     * @see #getRowCount
     * @see #first
     * @return the last row of the default rowset
     */
    public Row last() {
        return getDefaultRowSet().last();
    }
    
    public boolean doesRowFilterMatch(Row[] masterRows, Object[] rowFilterValues) {
        return getDefaultRowSet().doesRowFilterMatch(masterRows, rowFilterValues);
    }
    
    public Object[] refreshCollection(Row[] masterRows, boolean resetIter, boolean fillUpRange) {
        return getDefaultRowSet().refreshCollection(masterRows, resetIter, fillUpRange);
    }
    
    /**
     * Reset the collection associated with the default rowset.
     */
    public void reset() {
        getDefaultRowSet().reset();
    }
    
    /**
     * Returns true if the default rowset has a next row.
     * @see #next
     * @return true if there is a next row, otherwise false
     */
    public boolean hasNext() {
        return getDefaultRowSet().hasNext();
    }
    
    /**
     * Returns true if the default rowset has a previous row.
     * @see #previous
     * @return true if there is a previous row, otherwise false
     */
    public boolean hasPrevious() {
        return getDefaultRowSet().hasPrevious();
    }
    
    /**
     * Returns true if the range of the default rowset is at the bottom.
     */
    public boolean isRangeAtBottom() {
        return getDefaultRowSet().isRangeAtBottom();
    }
    
    /**
     * Returns true if the range of the default rowset is at the top.
     */
    public boolean isRangeAtTop() {
        return getDefaultRowSet().isRangeAtTop();
    }
    
    /**
     * Returns the number of fetched rows of the default rowset.
     * @return the number of fetched rows
     */
    public int getFetchedRowCount() {
        return getDefaultRowSet().getFetchedRowCount();
    }
    
    /**
     * Returns the number of rows in the default rowset.
     * @return the row count of the default rowset
     */
    public int getRowCount() {
        return getDefaultRowSet().getRowCount();
    }
    
    /**
     * Tells whether changed rows are to be added to the estimated row count.
     * @return true
     */
    public boolean adjustERCWithChangedRows() {
        // Always true for this class.
        return true;
    }
    
    /**
     * Get the estimated row count of the default rowset.
     * @see oracle.jbo.RowIterator#getRowCount()
     * @return An estimate of how many records are in this collection.
     */
    public long getEstimatedRowCount() {
        return getDefaultRowSet().getEstimatedRowCount();
    }
    
    /**
     * Returns the deferred estimated row count of the default rowset.
     * @see #getEstimatedRowCount()
     * @return row count
     */
    public long getDeferredEstimatedRowCount() {
        return getDefaultRowSet().getDeferredEstimatedRowCount();
    }
    
    /**
     * Get the estimated row count for a detail collection given the master rows.
     *
     * @param masterRows the master rows to use for counting the detail rows.
     * @see #getEstimatedRowCount()
     * @return An estimate of how many records are in the detail collection.
     */
    public long getDetailEstimatedRowCount(Row[] masterRows) {
        return getDefaultRowSet().getDetailEstimatedRowCount(masterRows);
    }
    
    /**
     * Returns the row count of the default rowset, capped at the given value.
     *
     * @param cap the cap for the row count
     * @return capped row count
     */
    public long getCappedRowCount(long cap) {
        return getDefaultRowSet().getCappedRowCount(cap);
    }
    
    /**
     * Returns the defer row count property.
     */
    protected Boolean getDeferEstimatedRowCountProperty() {
        // The property is read with the session's locale context and converted to Boolean. Null is
        // returned when it is not set, so callers can tell unset apart from false.
        Object obj = getProperty("DeferEstimatedRowCountProperty", 
                                 getApplicationModule().getSession().getLocaleContext());
        if (obj != null) 
          return (Boolean)TypeFactory.getInstance(Boolean.class, obj);

        return null;
     }
    
    /**
     * Returns the row filter values of the default ViewRowSet, or null if there is no default rowset.
     * @see #setRowFilterValues
     */
    public Object[] getRowFilterValues() {
        // Null when there is no default rowset. setRowFilterValues does nothing in the same case.
        if (getDefaultRowSetInternal() == null)
          return null;
        
        return getDefaultRowSet().getRowFilterValues();
    }
    
    /**
     * Sets the row filter values of the default ViewRowSet, if there is one.
     * @param values row filter values
     * @see #getRowFilterValues
     */
    public void setRowFilterValues(Object[] values) {
        if (getDefaultRowSetInternal() != null)
          getDefaultRowSet().setRowFilterValues(values);
    }
    
    /**
     * Get a handle to the SvcMsgIteratorState object for this ViewObject.
     * @return null
     * @see oracle.jbo.common.SvcMsgIteratorState
     */
    public SvcMsgIteratorState getCliIteratorState() {
        return null;
    }
    
    /**
     * Prepares the default rowset for batch mode, if there is one.
     * @param state
     * @param rowsFetched
     */
    public void prepareForBatchMode(SvcMsgIteratorState state, boolean rowsFetched) {
        if (getDefaultRowSetInternal() != null)
          getDefaultRowSet().prepareForBatchMode(state, rowsFetched);
    }
    
    /**
     * Returns the default range size; if none is set, the range size of the view definition.
     *
     * @see #setDefaultRangeSize
     * @see #getRangeSize
     * @return Range Page size
     */
    public int getDefaultRangeSize() {
        if (mDefaultRangeSize == Integer.MIN_VALUE)
          return getViewDef().getRangeSize();
        return mDefaultRangeSize;
    }
    
    /**
     * Sets the default range size.
     *
     * @see #getDefaultRangeSize
     * @param size default range size
     */
    public void setDefaultRangeSize(int size) {
        mDefaultRangeSize = size;
    }
    
    /**
     * Sets the range size of the default rowset.
     *
     * @param size the new range size
     * @see #getDefaultRangeSize
     */
    public int setRangeSize(int size) {
        return getDefaultRowSet().setRangeSize(size);
    }
    
    /**
     * Returns the range size of the default rowset, or 1 if there is no default rowset.
     *
     * @see #setRangeSize
     */
    public int getRangeSize() {
        // Checked through getDefaultRowSetInternal, so a view object without a default rowset
        // answers 1 here rather than calling getDefaultRowSet.
        if (getDefaultRowSetInternal() == null)
          return 1;
        return getDefaultRowSet().getRangeSize();
    }
    
    /**
     * Returns the range start of the default rowset, or -1 if there is no default rowset.
     * @see #setRangeStart
     * @see #scrollRange
     */
    public int getRangeStart() {
        // In the same way, answers -1 when there is no default rowset.
        if (getDefaultRowSetInternal() == null)
          return -1;
        return getDefaultRowSet().getRangeStart();
    }
    
    /**
     * Sets the range start of the default rowset.
     * @see #getRangeStart
     * @see #scrollRange
     * @param rangeStart the new range start
     */
    public int setRangeStart(int rangeStart) {
        return getDefaultRowSet().setRangeStart(rangeStart);
    }
    
    /**
     * Scrolls the range of the default rowset.
     * @see #getRangeStart
     * @see #setRangeStart
     */
    public int scrollRange(int newRowIndex) {
        return getDefaultRowSet().scrollRange(newRowIndex);
    }
    
    /**
     * @see RowSet#scrollToRangePage
     */
    public int scrollToRangePage(int pageNum) {
        return getDefaultRowSet().scrollToRangePage(pageNum);
    }
    
    /**
     * Gets the estimated range page count of the collection.
     * @return Estimated page count
     */
    public int getEstimatedRangePageCount() {
        return getDefaultRowSet().getEstimatedRangePageCount();
    }
    
    
    /**
     * @param rowTo Row to scroll to
     * @param rowOffset position of the row in the range.
     */
    public int scrollRangeTo(Row rowTo, int rowOffset) {
      return getDefaultRowSet().scrollRangeTo(rowTo, rowOffset);
    }

    /**
     * Returns the Row associated with the given key from the default ViewRowSet.
     * @param key Key that is used to fetch the row
     */
    public Row getRow(Key key) {
        return getDefaultRowSet().getRow(key);
    }
    
    /**
     * Returns the row at the given range index of the default rowset.
     * @param idx The index within the range of the record to retrieve
     * @see #getRangeIndexOf
     * @see #getCurrentRow
     */
    public Row getRowAtRangeIndex(int idx) {
        return getDefaultRowSet().getRowAtRangeIndex(idx);
    }
    
    /**
     * Returns the row of the default rowset with the given handle.
     *
     * @param handle handle of the row
     * @return Row instance
     */
    public Row getRowFromHandle(Object handle) {
        return getDefaultRowSet().getRowFromHandle(handle);
    }
    
    /**
     * @param handle handle of the row
     */
    public void removeRowHandle(Object handle) {
        getDefaultRowSet().removeRowHandle(handle);
    }
    
    /**
     * Gets the current row of the default rowset.
     * @see  #next
     * @see  #previous
     * @see  #getRowAtRangeIndex
     */
    public Row getCurrentRow() {
        return getDefaultRowSet().getCurrentRow();
    }
    
    /**
     * Returns the current row index of the default rowset.
     * @see #getCurrentRow
     * @see #getRowAtRangeIndex
     * @see #getRangeStart
     */
    public int getCurrentRowIndex() {
        return getDefaultRowSet().getCurrentRowIndex();
    }
    
    /**
     * Returns the slot(position) in the range that has been setup with the currentRow.
     *
     * @return the slot(position) in the range that has been setup with the currentRow
     */
    public int getCurrentRowSlot() {
        return getDefaultRowSet().getCurrentRowSlot();
    }
    
    /**
     * Returns the iteration mode of the default rowset.
     * @see #RANGE_PAGING_TRANSIENT
     * @see #RANGE_PAGING
     */
    public int getIterMode() {
        return getDefaultRowSet().getIterMode();
    }
    
    /**
     * Sets the iteration mode of the default rowset.
     *
     * @see #RANGE_PAGING_TRANSIENT
     * @see #RANGE_PAGING
     * @see #NO_RANGE_PAGING
     */
    public void setIterMode(int iterMode) {
        getDefaultRowSet().setIterMode(iterMode);
    }
    
    /**
     * Tests if row validation is enabled for the default rowset.
     *
     * @see #setRowValidation
     * @return boolean indicating if row validation is enabled.
     */
    public boolean isRowValidation() {
        return getDefaultRowSet().isRowValidation();
    }
    
    /**
     * Enables/disables row validation for the default rowset.
     *
     * @see #isRowValidation
     */
    public void setRowValidation(boolean b) {
        getDefaultRowSet().setRowValidation(b);
    }
    
    // sets the current row of the default rowset
    public boolean setCurrentRow(Row currentRow) {
        return getDefaultRowSet().setCurrentRow(currentRow);
    }
    
    /**
     * Sets the row at the given range index as the current row of the default rowset.
     *
     * @param rangeIndex Relative position within the range.
     * @see #getRowAtRangeIndex
     * @see #getRangeIndexOf
     * @see #getCurrentRow
     */
    public boolean setCurrentRowAtRangeIndex(int rangeIndex) {
        return getDefaultRowSet().setCurrentRowAtRangeIndex(rangeIndex);
    }
    
    public Row createAndInitRow(AttributeList initAttrs) {
        return getDefaultRowSet().createAndInitRow(initAttrs);
    }
    
    /**
     * Creates a row in the default rowset.
     *
     * @return Row instance 
     */
    public Row createRow() {
        return getDefaultRowSet().createRow();
    }
    
    /**
     * Inserts the row into the default rowset.
     *
     * @param row The Row to insert into this rowset
     * @see #insertRowAtRangeIndex
     */
    public void insertRow(Row row) {
        getDefaultRowSet().insertRow(row);
    }
    
    /**
     * Inserts the row into the default rowset at the given range index. 
     *
     * @param index The index within the range to insert the row.
     * @param row The Row to insert into this rowset
     * @see #getRowAtRangeIndex
     * @see #insertRow
     */
    public void insertRowAtRangeIndex(int index, Row row) {
        getDefaultRowSet().insertRowAtRangeIndex(index, row);
    }

    /**
     * Removes the current row of the default rowset.
     */
    public void removeCurrentRow() {
        getDefaultRowSet().removeCurrentRow();
    }

    /**
     * Remove the current row from the default rowset. 
     * @see #removeCurrentRow
     */
    public void removeCurrentRowFromCollection() {
        getDefaultRowSet().removeCurrentRowFromCollection();
    }

    /**
     * Removes the current row of the default rowset and returns it.
     * 
     * @see #removeCurrentRow
     */
    public Row removeCurrentRowAndRetain() {
        return getDefaultRowSet().removeCurrentRowAndRetain();
    }
    
    /**
     * Returns the relative position in the range the specified row is.
     *
     * @param row Row instance to look for.
     * @return the relative position in the range the specified row is.
     */
    public int getRangeIndexOf(Row row) {
        return getDefaultRowSet().getRangeIndexOf(row);
    }
    
    /**
     * Enumerate over all of the rows in the current Range
     *
     * @return an enumeration of all the current rows in the current range of the default rowset
     */
    public Enumeration enumerateRowsInRange() {
        return getDefaultRowSet().enumerateRowsInRange();
    }
    
    /**
     * Returns all rows in the range of the default rowset.
     * @see #getNextRangeSet
     * @see #enumerateRowsInRange
     * @return Array of Rows.
     */
    public Row[] getAllRowsInRange() {
        return getDefaultRowSet().getAllRowsInRange();
    }
    
    /**
     * Returns the rows of the next range set of the default rowset.
     * @see #getAllRowsInRange
     * @see #getRangeSize
     * @see #enumerateRowsInRange
     */
    public Row[] getNextRangeSet() {
        return getDefaultRowSet().getNextRangeSet();
    }
    
    /**
     * Returns the rows of the previous range set of the default rowset.
     *
     * @see #getNextRangeSet
     */
    public Row[] getPreviousRangeSet() {
        return getDefaultRowSet().getPreviousRangeSet();
    }
    
    @SuppressWarnings("deprecation")
    public ViewObject getViewObject() {
        return this;
    }
    
    // The view object stands in for its default rowset, just as getRowSet and getRowSetIterator
    // return this.
    public boolean isDefaultRowSet() {
        return true;
    }
    
    /**
     * @param masterRSI master rowset iterator 
     */
    public boolean setMasterRowSetIterator(RowSetIterator masterRSI) {
        return getDefaultRowSet().setMasterRowSetIterator(masterRSI);
    }
    
    /**
     * @param masterRSI master rowset iterator 
     */
    public boolean removeMasterRowSetIterator(RowSetIterator masterRSI) {
        return getDefaultRowSet().removeMasterRowSetIterator(masterRSI);
    }
    
    /**
     * Return array of master row set iterators of the default rowset.
     * @return Master rowset iterators
     */
    public RowSetIterator[] getMasterRowSetIterators() {
        return getDefaultRowSet().getMasterRowSetIterators();
    }
    
    /**
     * Returns the detail rowsets of the default rowset, or an empty array if there is no default rowset.
     * @return detail rowsets
     */
    public RowSet[] getDetailRowSets() {
        // A missing definition throws InvalidObjAccessException (111) even when there is no
        // default rowset. With a definition but no default rowset, an empty array is returned
        // instead of null.
        if (getDef() == null)
          throw new InvalidObjAccessException(111, this.getName());
        return getDefaultRowSetInternal() != null ? getDefaultRowSet().getDetailRowSets() : new RowSet[0];
    }
    
    /**
     * Create a detail RowSet of the default rowset.
     * @param rsName the name to give to the RowSet.
     * @param linkDefNameOfMasterAndDetailRS full name of a link definition that defines the
     * master detail relationship
     */
    public RowSet createDetailRowSet(String rsName, String linkDefNameOfMasterAndDetailRS) {
        return getDefaultRowSet().createDetailRowSet(rsName, linkDefNameOfMasterAndDetailRS);
    }
    
    /** 
     * Add a listener to the default rowset iterator of the default rowset.
     * @see oracle.jbo.RowListener
     */
    public void addListener(Object listener) {
        // Listeners are added to the default rowset's default iterator. Unlike removeListener,
        // this does not first check for a missing default rowset.
        getDefaultRowSet().getDefaultRowSetIterator().addListener(listener);
    }

    /** 
     * Remove a listener from the default rowset, if there is one. 
     * @see oracle.jbo.RowListener
     */
    public void removeListener(Object listener) {
        if (getDefaultRowSetInternal() != null)
          getDefaultRowSet().removeListener(listener);
    }

    /** 
     * Add a RowSetManagementListener to the default rowset iterator of the default rowset. 
     * @see oracle.jbo.RowSetManagementListener
     */
    public void addManagementListener(RowSetManagementListener listener) {
        getDefaultRowSet().getDefaultRowSetIterator().addManagementListener(listener);
    }

    /** 
     * Remove a RowSetManagementListener from the default rowset, if there is one. 
     * @see oracle.jbo.RowSetManagementListener
     */
    public void removeManagementListener(RowSetManagementListener listener) {
        if (getDefaultRowSetInternal() != null)
          getDefaultRowSet().removeManagementListener(listener);
    }

    /**
     * Create a rowset from this view object. The scan view objects are added
     * as listeners of the new rowset.
     *
     * @return the new RowSet
     */
    public RowSet createRowSet(String name) {
        RowSet rs = createViewRowSet(name, false);
        // The scan view objects are registered before the row set is recorded and returned, so a
        // caller never sees a user row set without them as listeners.
        if (mScanVOs != null)
          for (int i = 0, s = mScanVOs.size(); i < s; i++)
            rs.addListener(mScanVOs.get(i));
        mUserRowSets.add(rs);
        return rs;
    }
    
    /**
     * Creates a RowSetIterator for this view object's default rowset.
     * @param name name of the iterator
     */
    public RowSetIterator createRowSetIterator(String name) {
        return getDefaultRowSet().createRowSetIterator(name);
    }
    
    /**
     * Returns the row set iterators of the default rowset.
     */
    public RowSetIterator[] getRowSetIterators() {
        return getDefaultRowSet().getRowSetIterators();
    }
     
    /**
     * Returns the RowSetIterator with the given name from the default rowset.
     */
    public RowSetIterator findRowSetIterator(String name) {
        return getDefaultRowSet().findRowSetIterator(name);
    }
     
    /**
     * Returns the number of rows in the range of the default rowset.
     * @see #getRowCount
     * @see #getRangeSize
     */
    public int getRowCountInRange() {
        return getDefaultRowSet().getRowCountInRange();
    }
    
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Key buildKey(Object[] values) {
        // A null array gives a null key, not an empty one.
        if (values == null)
          return null;
        Object convVals[] = new Object[values.length];
        AttributeDef[] keyAttrDefs = getKeyAttributeDefs();
        for (int i=0; i < values.length; i++) 
        {
          Object tmpV = values[i];
          // Null and NullValue entries are kept unchanged. Only other values that are not already
          // of the attribute's Java type go through convertToJava, which needs the definition to
          // be an AttributeDefImpl.
          if (tmpV != null && !(tmpV instanceof NullValue))
          {
              // Values are matched to key attributes by position, so the array may not be longer
              // than the key attribute definitions. A shorter array gives a key with fewer parts.
              Class jClass = keyAttrDefs[i].getJavaType();
              if (!jClass.isInstance(tmpV))
                  tmpV = ((AttributeDefImpl)keyAttrDefs[i]).convertToJava(tmpV);
          }
          convVals[i]=tmpV;
        }
        return new Key(convVals);
    }
    
    /** 
      * Searches the cached rows of the default rowset for rows matching the given key.
      *
      * @param key Key instance
      * @param maxNumOfRows Max number of rows to return.
      * @see #buildKey
      * @see #findByKey
     */
    public Row[] findInCacheByKey(Key key, int maxNumOfRows) {
        return getDefaultRowSet().findInCacheByKey(key, maxNumOfRows);
    }

    /**
     * Searches the cached rows of the default rowset on the alternate key.
     * @see #findByAltKey
     */
    public RowIterator findInCacheByAltKey(String altKeyName, Key key, int maxNumOfRows) {
        return getDefaultRowSet().findInCacheByAltKey(altKeyName, key, maxNumOfRows);
    }

    /** 
     * Searches the default rowset for rows with matching key value.
     *
     * @param key Key instance to search for
     * @param maxNumOfRows max number of rows to return.
     * @see #buildKey
     */
    public Row[] findByKey(Key key, int maxNumOfRows) {
        return getDefaultRowSet().findByKey(key, maxNumOfRows);
    }
    
    /** 
     * Searches the default rowset for the row with matching key value and makes it the current row.
     * @see #findByKey
     *
     * @param key Key instance to search for
     * @param rangeIndex range index of row target
     */
    public void findAndSetCurrentRowByKey(Key key, int rangeIndex){
        getDefaultRowSet().findAndSetCurrentRowByKey(key, rangeIndex);
    }

    /** 
     * Tests if the default rowset needs to be refreshed.
     * @return true if rowset needs to be refreshed
     */
    public boolean needsRefresh() {
        return getDefaultRowSet().needsRefresh();
    }

    /**
     * @param skipCriteria
     * @see #findByKey
     * @return an array of Row objects
     */
    public Row[] findByKey(Key key, int exactFetchSize, boolean skipCriteria) {
        return getDefaultRowSet().findByKey(key, exactFetchSize, skipCriteria);
    }
    
    /**
     * Searches the default rowset for rows matching the given alternate key.
     *
     * @param alternateKeyDef alternate key name to search on
     * @param key Key instance to search for
     * @see #findInCacheByAltKey
     * @see #findByKey
     */
    public RowIterator findByAltKey(String alternateKeyDef, Key key, int fetchSize, boolean forceQueryOnDB) {
        return getDefaultRowSet().findByAltKey(alternateKeyDef, key, fetchSize, forceQueryOnDB);
    }

    /**
     * Searches the given rowset, or the default rowset if it is null, for rows matching
     * the given alternate key.
     *
     * @param rowset which RowSet instance to search
     * @param alternateKeyDef alternate key name to search on
     * @param key Key instance to search for
     * @see #findInCacheByAltKey
     * @see #findByKey
     */
    public RowIterator findByAltKey(RowSet rowset, String alternateKeyDef, Key key, int fetchSize, boolean forceQueryOnDB) {
        // A null rowset falls back to the default rowset, which makes this act like the
        // four-argument overload.
        if (rowset != null)
          return rowset.findByAltKey(alternateKeyDef, key, fetchSize, forceQueryOnDB);
        else
          return getDefaultRowSet().findByAltKey(alternateKeyDef, key, fetchSize, forceQueryOnDB);
    }
    
    /** 
     * Create a key for this view object from a list of attribute names and values.
     *
     * @param nvps attribute names and their values
     *
     * @see #buildKey
     * @return Key object for row
     */
    public Key createKey(AttributeList nvps) {
        return RowSetIteratorHelper.createKey(nvps, getKeyAttributeDefs());
    }

    /** 
     * Searches the default rowset for rows that use the entity with the given handle.
     *
     * @param entityRowHandle  The entity row handle
     * @param fetchSize  max number of rows to return
     *
     * @see #findByKey
     */
    public Row[] findByEntity(int entityRowHandle, int fetchSize) {
        return getDefaultRowSet().findByEntity(entityRowHandle, fetchSize);
    }
    
    /** 
     * Create a View Criteria given a where clause expression.
     *
     * @param criteriaName Name for the Criteria
     * @param whereClause String contains view criteria clause.
     * @see #findByViewCriteria
     * @see #findByViewCriteriaWithBindVars
     * @return ViewCriteria object defined with given expression.
     */
    public ViewCriteria buildViewCriteria(String criteriaName, String whereClause) {
        return buildViewCriteria(criteriaName, whereClause, false);
    }
    
    /** 
     * Create a View Criteria given a where clause expression.
     *
     * @param criteriaName Name for the Criteria
     * @param whereClause String contains view criteria clause.
     * @param ignoreNullBindVarValues passed to the ViewCriteriaBuilder
     * @see #findByViewCriteria
     * @see #findByViewCriteriaWithBindVars
     * @return ViewCriteria object defined with given expression.
     */
    public ViewCriteria buildViewCriteria(String criteriaName, String whereClause, 
                                          boolean ignoreNullBindVarValues) {
        ViewCriteriaBuilder cb = new ViewCriteriaBuilder(this, ignoreNullBindVarValues);
         
        return cb.buildViewCriteria(criteriaName, whereClause);
    }

    /**
     * @param criteria ViewCriteria which describes where clause
     * @param fetchSize max number of rows
     * @return RowIterator of resulting rows, or null if criteria is null.
     */
    public final RowIterator findRowsMatchingCriteria(ViewCriteria criteria, int fetchSize) {
        // A null criteria returns null rather than throwing, and the warning is printed only when
        // diagnostics are on. Callers have to check the result.
        if (criteria != null)  
          return getDefaultRowSet().findRowsMatchingCriteria(criteria, fetchSize);
        if (Diagnostic.isOn())
          Diagnostic.println("Warning null criteria ends up in null RowIterator from findRowsMatchingCriteria.");
        return null;
    }
    
    /**
     * Searches the default rowset with the given view criteria.
     * @param criteria  view criteria to apply
     * @param fetchSize  max number of rows
     * @param viewCriteriaMode Use one of the ViewCriteriaMode.VC_* constants
     * @see ViewCriteria
     */
    public RowIterator findByViewCriteria(ViewCriteria criteria, int fetchSize, int viewCriteriaMode) {
        return getDefaultRowSet().findByViewCriteria(criteria, fetchSize, viewCriteriaMode);
    }
    
    /**
     * Searches the default rowset with the given view criteria and bind variables.
     *
     * @param criteria  view criteria to apply
     * @param fetchSize  max number of rows
     * @param mode Use one of the ViewCriteriaMode.VC_* constants
     * @param bindVars	bind variables
     * @param bindVarValues values of the bind variables
     *
     * @see ViewCriteria
     */
    public RowIterator findByViewCriteriaWithBindVars(ViewCriteria criteria, int fetchSize, int mode, 
                                                      Variable[] bindVars, Object[] bindVarValues) {
         return getDefaultRowSet().doFindByViewCriteriaWithBindVars(criteria, fetchSize, mode, bindVars, 
                                                                    bindVarValues);
    }
    
    /**
     * Searches the default rowset with the given array of view criteria and bind variables.
     *
     * @param criterias  view criteria to apply
     * @param fetchSize  max number of rows
     * @param mode Use one of the ViewCriteriaMode.VC_* constants
     * @param bindVars	bind variables
     * @param bindVarValues values of the bind variables
     *		
     * @see ViewCriteria
     */
    public RowIterator findByViewCriteriaWithBindVars(ViewCriteria[] criterias, int fetchSize, int mode, 
                                                      Variable[] bindVars, Object[] bindVarValues) {
       return getDefaultRowSet().doFindByViewCriteriaWithBindVars(criterias, fetchSize, mode, bindVars, bindVarValues);        
    }

    // Runs the search on the given row set instead of on the default one.
    protected RowIterator findByViewCriteriaForViewRowSet(ViewRowSetImpl vrs, ViewCriteria criteria, int fetchSize, int mode, 
                                                          Variable[] bindVars, Object[] bindVarValues) {
       return vrs.doFindByViewCriteriaWithBindVars(criteria, fetchSize, mode, bindVars, bindVarValues);        
    }
     
    // Raw access to the flag bits. setQueryChangedInternal writes them directly, with no row set
    // refresh and no reset of the statement buffer length.
    int getQueryChanged() {
        return mQueryChanged;
    }
    
    void setQueryChangedInternal(int changed) {
        mQueryChanged = changed;
    }

    protected void setQueryChanged(boolean isChanged) {
        // When mMaxFetchSize is 0 and isChanged is false, the flags are left as they are rather
        // than cleared, so an earlier change stays recorded.
        if (mMaxFetchSize != 0 || isChanged) {
            if (isChanged) {
                // clear the internal-change bit and mark as changed by user
                mQueryChanged  &= ~0x8000;
                mQueryChanged |= 1;
            }
            else 
              mQueryChanged = 0;
        }
          
        ViewRowSetImpl vrs;
        if (isChanged) 
        {
           //setting it to fetch from db as the sql changed.
            WeakVector rowSets = getRowSetsForIteration(); 
            // The WeakVector from getRowSetsForIteration can hold null slots, and those are
            // skipped. Every live row set is marked not executed and refreshed.
            for (int ii=0;ii<rowSets.size(); ii++) 
            {
                vrs = (ViewRowSetImpl)rowSets.elementAt(ii);
                if(vrs == null)
                  continue;
                vrs.resetExecuted();
                vrs.refresh(false, true, false);
            }
            
            // Set back to its initial -1 whenever the query is marked changed, so a length taken
            // from the earlier statement is not carried over.
            mInitSQLStmtBufLen = -1;
        }
        
    }
    
    void setQueryAsChanged(int changedType) {
        boolean isChanged = (changedType != 0);
        if (isChanged) {
            mQueryChanged &= ~0x8000;
            // changedType is ORed in before the boolean overload adds bit 1. So a changedType of
            // 16 on otherwise clear flags leaves 17, the value isOnlySelReqBindVarsChanged tests
            // for.
            mQueryChanged |= changedType;
        }
        // Unlike setQueryChanged, this path does not reset or refresh the row sets; it only
        // updates the flags and the buffer length. A changedType of 0 clears the flags unless the
        // max fetch size is 0.
        setQueryAsChanged(isChanged);
    }
    
    protected void setQueryAsChanged(boolean isChanged) 
    {
        if (mMaxFetchSize != 0 || isChanged) {
            if (isChanged) {
                mQueryChanged  &= ~0x8000;
                mQueryChanged |= 1;
            }
            else
              mQueryChanged = 0;

            if (isChanged) {
                mInitSQLStmtBufLen = -1;
            }
        }
    }
    
    protected boolean isQueryChanged() {
        // Any set bit counts as changed, including 0x8000 on its own.
        return (mQueryChanged != 0);
    }

    // only the select-required bind variables (16) were changed by the user (1)
    private boolean isOnlySelReqBindVarsChanged() {
        // Requires exactly 17, which is bit 16 plus the bit 1 that every change sets. Any other
        // bit makes this false, including 0x8000. For example, bits 16, 2 and 1 give 19.
        return (mQueryChanged == 17);
    }
    
    // returns true if any of the row sets is dirty
    boolean isRowSetDirty() {
        // Null slots of the WeakVector are skipped. The first dirty row set ends the scan.
        WeakVector rowSets = getRowSetsForIteration();
        for  (int ii=0;ii<rowSets.size(); ii++) {
            ViewRowSetImpl vrs = (ViewRowSetImpl)rowSets.elementAt(ii);
            if(vrs != null && vrs.isDirty()) { 
                return true;
            }
        }
        return false;
    }

    protected void notifyRowInserted(ViewRowSetImpl vrs, Row row, int index) {
        vrs.notifyRowInserted(row, index, false, true);
    }

    /**
     * Adds a tracker for the new row to the query collection, creating the tracker list if
     * not already created. With check set, a row already tracked with an index other than
     * Integer.MIN_VALUE is not added again.
     */
    void addNewRowTracker(QueryCollection qc, ViewRowImpl row, int index, boolean check) {
        ArrayList al = qc.getNewRowTracker();
        // With check set, the trackers are searched from the newest entry backwards. A tracker
        // matches if it holds the same row object or a row with an equal handle.
        if (check && al != null && al.size() != 0) {

            int lastIdx = al.size(), lastIdxM1 = lastIdx-1;

            Object rowKey = row.getHandle();  

            for (int i = lastIdxM1; i >= 0; --i) {
                NewRowTracker ny = (NewRowTracker)al.get(i);
                if (ny.mRow == row || ny.mRow.getHandle().equals(rowKey)) {
                    // A matching tracker with a real index means the row is already tracked, so
                    // nothing is added. A matching tracker holding Integer.MIN_VALUE is removed
                    // and then replaced by one carrying the new index.
                    if (ny.mIndex != Integer.MIN_VALUE)
                      return;
                    NewRowTracker_removeAndAdjust(qc, row, Integer.MIN_VALUE);
                    // The list is read again from the collection after the removal call, which is
                    // given qc rather than the local list. A null result is handled by the
                    // creation step below.
                    al = qc.getNewRowTracker();
                    break;
                }
            }
        }
        if (al  == null) {
          int rssz = getRangeSize();
          // The capacity is the range size, but never less than 4. A range size of 25 gives 25. A
          // size of 1 (what getRangeSize answers with no default rowset) or a negative size gives
          // 4.
          al = new ArrayList(rssz < 4 ? 4 : rssz);
          qc.setNewRowTracker(al);
        }
        // Without check, or when no matching tracker was found, the row is appended even if
        // another tracker already holds it.
        al.add(new NewRowTracker(index, row));
    }
}
