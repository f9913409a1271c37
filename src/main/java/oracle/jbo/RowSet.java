package oracle.jbo;

import java.util.HashMap;

import oracle.adf.share.security.AllowUntrustedScriptAccess;

/**
 * Only these methods may be called from untrusted script. The aggregate names repeat the list on
 * RowSetAggregator, so a new method added to either list is not inherited by the other.
 */
@AllowUntrustedScriptAccess(methodNames={
  "executeQuery",
  "sum", "count", "avg", "max", "min"
})
 public interface RowSet
            extends RowSetIterator, Properties, XMLInterface, RowSetAggregator
  {
    /**
     * Access mode flags - used to indicate how a row set fetches attribute
     * values from a DB.
     * If FORWARD_ONLY is specified, row sets will become forward scrollable only.
     *
     * RANGE_PAGING will restrict the number of rows fetched from the DB.
     *
     * RANGE_PAGING_AUTO_POST is like RANGE_PAGING but with the addition of the automatic 
     * posting/committing of changes after a specific number of rows have been modified. 
     * 
     * RANGE_PAGING_INCR is like RANGE_PAGING but with incremental slices of blocks. It 
     * uses a user defined cache factor.
     * 
     * @see RowSet#setRangePagingCacheFactor
     * @see RowSet#setAccessMode
     *
     */
    public static final byte SCROLLABLE = 0;
    // Access mode values are bytes from 0 to 4 and are passed to setAccessMode; SCROLLABLE, at 0,
    // is the lowest value.
    public static final byte FORWARD_ONLY = 1;
    public static final byte RANGE_PAGING = 2;
    public static final byte RANGE_PAGING_AUTO_POST = 3;
    // Uses the block count set by setRangePagingCacheFactor.
    public static final byte RANGE_PAGING_INCR = 4;
    @Override
    public String getName ();
    public boolean isDefaultRowSet ();
    public boolean setMasterRowSetIterator (RowSetIterator iter);
    public ViewObject getViewObject();
    public void setWhereClauseParams ( Object[] params);
    public void setNamedWhereClauseParams (AttributeList namedParams);
    public AttributeList getNamedWhereClauseParams();
    // paramIndex refers to a position in the array set by setWhereClauseParams.
    public void setWhereClauseParam ( int paramIndex, Object value);
    public void defineNamedWhereClauseParam ( String paramName, Object value, int[] types);
    
    public void setNamedWhereClauseParam ( String paramName, Object value);
    // Unlike removeNamedWhereClauseParam, which removes the parameter, this only skips it.
    public void skipNamedWhereClauseParam ( String paramName );
    public void removeNamedWhereClauseParam ( String paramName );
    public Object getNamedWhereClauseParam ( String paramName );
    public Object[] getWhereClauseParams();
    public void executeQuery();
    public void executeEmptyRowSet();
    public boolean cancelQuery();
    public boolean isExecuted();
    public boolean isExecutedEmpty();
    /**
     * Returns a RowSetIterator instance for this row set.
     * You can use this to iterate over all rows in this row set.
     * @param iterName name for this iterator.
     * @return RowSetIterator.
     */
    public RowSetIterator createRowSetIterator (String iterName);
    public RowSetIterator [] getRowSetIterators();
    public RowSetIterator findRowSetIterator (String iterName);
    public boolean removeMasterRowSetIterator (RowSetIterator iter);
    public RowSetIterator[] getMasterRowSetIterators();
    public ApplicationModule getApplicationModule();
    public long getEstimatedRowCount();
    public long getDeferredEstimatedRowCount();
    // maxFetchSize puts an upper limit on the count that is returned.
    public long getCappedRowCount(long maxFetchSize);
    public boolean isForwardOnly();
    public void setForwardOnly( boolean forwardOnly);
    public byte getAccessMode ();
    public void setAccessMode (byte mode);
    // Return the number of cached blocks to fetch with the 
    // RANGE_PAGING_INCR access mode
    public int getRangePagingCacheFactor ();
    // Set the number of cached blocks to fetch with the 
    // RANGE_PAGING_INCR access mode
    public void setRangePagingCacheFactor(int factor);
    public void setAssociationConsistent(boolean isAssociationConsistent);
    public boolean isAssociationConsistent();
    public void closeRowSet();
    public boolean isFetchComplete();
    public boolean isMaxFetchSizeExceeded();
    // pCopyOptions is a bit set made from the COPY_OPT_ values below, which are 1 and 2 so they
    // can be combined, for example 3 for both.
    public abstract RowSet deepCopy(HashMap pMap, long pCopyOptions);
    public static final long COPY_OPT_ALL_ROWS = 1L;
    public static final long COPY_OPT_LIMIT_RANGE = 2L;
    public void resetExecuted();
}
