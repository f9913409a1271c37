/*
 * Serves an entity cache from a row set: iterating it reads rows from an underlying RowSet, turns
 * each into an entity through the entity definition's createFromSourceRow, and adds that entity to
 * the cache as it is read. The row set is shared by the cache and all its iterators. It is either
 * given through setRowSet or created on the first iteration, as an internal view object built from
 * the entity definition's view definition under the root application module. The RowSet interface
 * is met by forwarding nearly every call to that same row set, so those calls need the row set to
 * exist first.
 */
package oracle.jbo.server;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import oracle.jbo.ApplicationModule;
import oracle.jbo.AttributeList;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowIterator;
import oracle.jbo.RowSet;
import oracle.jbo.RowSetIterator;
import oracle.jbo.RowSetManagementListener;
import oracle.jbo.VariableValueManager;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewObject;
import oracle.xml.parser.v2.XSLStylesheet;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 *
 * This is the entity cache for a RowSet.
 * This class provides a map container for all rows in the collection.
 * The rows are obtained from the RowSet by inner class 
 * EntityCacheOverRowSetIterator.
 */
public class EntityCacheOverRowSet extends EntityCache implements RowSet
{
    /**
     * The single row set that the cache and all its iterators share; once an iterator creates it,
     * later iterators and the forwarded RowSet calls reuse it.
     */
    private RowSet mRS;

    /**
     * A non-static inner class, so it can read and assign the outer mRS and call the outer add,
     * getEntityDef and getDBTransactionImpl. Each instance holds its own RowSetIterator over the
     * shared row set and releases it when the rows run out.
     */
    class EntityCacheOverRowSetIterator implements Iterator
    {
        private RowSetIterator mRowSetIterator;

        EntityCacheOverRowSetIterator()
        {
            // Opens the source here, so hasNext can answer from the first call without a separate
            // start step.
            initRowSetIterator();
        }

        /**
         * The order of the two lazy steps matters, because the RowSetIterator is created from mRS
         * and mRS must exist first. A second call finds both already set and does nothing.
         */
        void initRowSetIterator() 
        {
            if (mRS == null)
            {
                ApplicationModule rootAM = getDBTransactionImpl().getRootApplicationModule();
                ViewDefImpl viewDef = getEntityDefOverRowSet().getViewObjectBase();
                // Casts the root module to ApplicationModuleImpl to reach createViewObject. The
                // new view object is marked internal and given a kind code before any iterator is
                // opened on it.
                mRS = ((ApplicationModuleImpl)rootAM).createViewObject(null, viewDef);
                ((ViewObjectImpl)mRS).setInternal(true);
                ((ViewObjectImpl)mRS).setViewObjectKind(40);
            }
            if (mRowSetIterator == null)
            {
                // Each iterator gets its own RowSetIterator, so two cache iterations running at
                // once keep separate positions in the shared row set.
                mRowSetIterator = mRS.createRowSetIterator(null);
            }
        }

        /**
         * Can be called more than once. Clearing the field is what makes a later hasNext return
         * false and a later next return null.
         */
        void close() 
        {
            if (mRowSetIterator != null) 
            {
                mRowSetIterator.closeRowSetIterator();
                mRowSetIterator = null;
            }
        }

        /**
         * Closes the row-set iterator as soon as the rows run out, so a caller that loops until
         * false needs no separate close. After that it keeps returning false.
         */
        public boolean hasNext()
        {
            if (mRowSetIterator == null) 
                return false; 
            boolean b = mRowSetIterator.hasNext();
            if (!b) 
                close();

            return b;                                 
        }

        /**
         * Once the iterator is closed this returns null and does not throw NoSuchElementException,
         * so callers must be ready for a null entity.
         */
        public Object next() 
        {
            if (mRowSetIterator == null)
                return null;   
            Row srcRow = mRowSetIterator.next();
            EntityImpl entityRow = null;

            if (srcRow != null)
            {
                // Builds the entity from the source row inside the current transaction.
                // getEntityDef is cast through Object to the row-set definition type.
                entityRow = ((EntityDefOverRowSet)(Object)getEntityDef()).createFromSourceRow(srcRow, getDBTransactionImpl());            
            }
            else
            {
                close();         
            }
            // Each entity is added to the cache at the moment it is iterated, so one complete pass
            // over the iterator fills the cache with every row in the row set.
            add(entityRow);
            return entityRow;
        }

        /**
         * Removes the current row of the underlying row-set iterator. The entity that next added
         * to the cache is not touched here.
         */
        public void remove()
        {
            mRowSetIterator.removeCurrentRow();
        }
    }

    /**
     * Replaces the shared row set. Iterators that are already open keep the RowSetIterator they
     * took from the old set. Iterators created later use this one, and initRowSetIterator then
     * skips creating a view object.
     */
    void setRowSet(RowSet rs) {mRS = rs;}
    /**
     * Each call starts a new pass: the constructor creates the row set if it is still missing and
     * opens a new RowSetIterator on it.
     */
    protected Iterator iterator() {return new EntityCacheOverRowSetIterator();}
    protected EntityDefOverRowSet getEntityDefOverRowSet()
    {return (EntityDefOverRowSet)(Object)getEntityDef();}

    //RowSet implementation
    public boolean setMasterRowSetIterator(RowSetIterator masterRSI){return mRS.setMasterRowSetIterator(masterRSI);}
    /**
     * Answers false in every case; the call is not forwarded to mRS.
     */
    public boolean isDefaultRowSet(){return false;}
    public ViewObject getViewObject(){return mRS.getViewObject();}
    public void setNamedWhereClauseParams(AttributeList attrlist){mRS.setNamedWhereClauseParams(attrlist);}
    public AttributeList getNamedWhereClauseParams(){return mRS.getNamedWhereClauseParams();}
    public void setWhereClauseParams(Object[] values) {mRS.setWhereClauseParams(values);}
    public void setWhereClauseParam(int index, Object value){mRS.setWhereClauseParam(index,value);}
    public void defineNamedWhereClauseParam(String name,Object defaultValue,int[] indices)
    {mRS.defineNamedWhereClauseParam(name,defaultValue,indices);}
    public void removeNamedWhereClauseParam(String name){mRS.removeNamedWhereClauseParam(name);}
    public java.lang.Object getNamedWhereClauseParam(String name){return mRS.getNamedWhereClauseParam(name);}
    public void setNamedWhereClauseParam(String name,Object value){mRS.setNamedWhereClauseParam(name,value);}
    public void skipNamedWhereClauseParam(String name){mRS.skipNamedWhereClauseParam(name);}
    public Object[] getWhereClauseParams(){return mRS.getWhereClauseParams();}
    public void executeQuery(){mRS.executeQuery();} 
    public void executeEmptyRowSet(){mRS.executeEmptyRowSet();} 
    public boolean cancelQuery(){return mRS.cancelQuery();}
    public boolean isExecuted(){return mRS.isExecuted();} 
    public boolean isExecutedEmpty(){return mRS.isExecutedEmpty();}
    public RowSetIterator createRowSetIterator(String name){return mRS.createRowSetIterator(name);}
    public RowSetIterator[] getRowSetIterators() {return mRS.getRowSetIterators();}    
    public RowSetIterator findRowSetIterator(String rsiName){return mRS.findRowSetIterator(rsiName);}
    public boolean removeMasterRowSetIterator(RowSetIterator masterRSI){return mRS.removeMasterRowSetIterator(masterRSI);}
    public RowSetIterator[] getMasterRowSetIterators(){return mRS.getMasterRowSetIterators();}
    public ApplicationModule getApplicationModule(){return mRS.getApplicationModule();}
    public long getEstimatedRowCount(){return mRS.getEstimatedRowCount();} 
    public long getDeferredEstimatedRowCount(){return mRS.getDeferredEstimatedRowCount();}
    public long getCappedRowCount(long cap){return mRS.getCappedRowCount(cap);}
    public boolean isForwardOnly(){return mRS.isForwardOnly();}
    public void setForwardOnly(boolean forwardOnly){mRS.setForwardOnly(forwardOnly);}
    public byte getAccessMode(){return mRS.getAccessMode();} 
    public void setAccessMode(byte mode){mRS.setAccessMode(mode);}
    public int getRangePagingCacheFactor(){return mRS.getRangePagingCacheFactor();}
    public void setRangePagingCacheFactor(int factor){mRS.setRangePagingCacheFactor(factor);}
    public void setAssociationConsistent(boolean consistent){mRS.setAssociationConsistent(consistent);}
    public boolean isAssociationConsistent(){return mRS.isAssociationConsistent();}
    public void closeRowSet(){mRS.closeRowSet();}
    public boolean isFetchComplete(){return mRS.isFetchComplete();}
    public boolean isMaxFetchSizeExceeded(){return mRS.isMaxFetchSizeExceeded();}
    public boolean isNameGenerated(){return mRS.isNameGenerated();}
    public Row[] getNextRangeSet(){return mRS.getNextRangeSet();}
    public Row[] getPreviousRangeSet(){return mRS.getPreviousRangeSet();}
    public RowSet getRowSet(){return mRS.getRowSet();}
    public int getEstimatedRangePageCount(){return mRS.getEstimatedRangePageCount();}
    public int scrollToRangePage(int pageIndex){return mRS.scrollToRangePage(pageIndex);}
    public RowSet[] getDetailRowSets(){return mRS.getDetailRowSets();} 
    public RowSet createDetailRowSet(String rsName,String viewLinkDefName)
    {return mRS.createDetailRowSet(rsName,viewLinkDefName);} 
    public void addManagementListener(RowSetManagementListener listener){mRS.addManagementListener(listener);}
    public void removeManagementListener(RowSetManagementListener listener)
    {mRS.removeManagementListener(listener);}
    /**
     * Forwarded to mRS, so it does not close the RowSetIterators held by cache iterators, which
     * close only on exhaustion or their own close.
     */
    public void closeRowSetIterator(){mRS.closeRowSetIterator();}
    public Object getSyncLock(){return mRS.getSyncLock();} 
    public Row[] getFilteredRows(String attrName,Object attrValue){return mRS.getFilteredRows(attrName,attrValue);}
    public Row[] getFilteredRowsInRange(String attrName,Object attrValue){return mRS.getFilteredRowsInRange(attrName,attrValue);}
    public void addListener(Object listener){mRS.addListener(listener);} 
    public void removeListener(Object listener){mRS.removeListener(listener);}
    /**
     * This navigation and the range methods below move mRS's own current row. They are separate
     * from the cache iterators and do not add entities to the cache.
     */
    public Row next() {return mRS.next();} 
    public Row previous(){return mRS.previous();} 
    public Row first(){return mRS.first();} 
    public Row last(){return mRS.last();} 
    public void reset(){mRS.reset();} 
    public boolean hasNext(){return mRS.hasNext();} 
    public boolean hasPrevious(){return mRS.hasPrevious();} 
    public int getFetchedRowCount(){return mRS.getFetchedRowCount();} 
    public int getRowCount(){return mRS.getRowCount();} 
    public Row getRow(Key key){return mRS.getRow(key);} 
    public Row getRowAtRangeIndex(int index){return mRS.getRowAtRangeIndex(index);}
    public Row getCurrentRow(){return mRS.getCurrentRow();} 
    public int getCurrentRowIndex(){return mRS.getCurrentRowIndex();} 
    public int getCurrentRowSlot(){return mRS.getCurrentRowSlot();} 
    public boolean setCurrentRow(Row row){return mRS.setCurrentRow(row);}
    public Row createAndInitRow(AttributeList nvp){return mRS.createAndInitRow(nvp);}
    public Row createRow(){return mRS.createRow();}
    public void insertRow(Row row){mRS.insertRow(row);}
    public void removeCurrentRow(){mRS.removeCurrentRow();}
    public void removeCurrentRowFromCollection(){mRS.removeCurrentRowFromCollection();}
    public Row removeCurrentRowAndRetain(){return mRS.removeCurrentRowAndRetain();}
    public int setRangeSize(int size){return mRS.setRangeSize(size);} 
    public int getRangeSize(){return mRS.getRangeSize();} 
    public int getRangeStart(){return mRS.getRangeStart();}
    public int setRangeStart(int start){return mRS.setRangeStart(start);}
    public int scrollRange(int amount){return mRS.scrollRange(amount);} 
    public int scrollRangeTo(Row row,int index){return mRS.scrollRangeTo(row, index);}
    public boolean setCurrentRowAtRangeIndex(int index){return mRS.setCurrentRowAtRangeIndex(index);}
    public void insertRowAtRangeIndex(int index, Row row){mRS.insertRowAtRangeIndex(index, row);}
    public int getRangeIndexOf(Row row){return mRS.getRangeIndexOf(row);}
    public int getRowCountInRange(){return mRS.getRowCountInRange();} 
    public boolean isRangeAtBottom(){return mRS.isRangeAtBottom();} 
    public boolean isRangeAtTop(){return mRS.isRangeAtTop();}
    public Enumeration enumerateRowsInRange(){return mRS.enumerateRowsInRange();}
    public Row[] getAllRowsInRange(){return mRS.getAllRowsInRange();} 
    public Row[] findByKey(Key key, int maxNumOfRows){return mRS.findByKey(key, maxNumOfRows);}
    public RowIterator findByAltKey(String keyName,Key key,int maxNumOfRows, boolean skipWhere)
    {return mRS.findByAltKey(keyName,key, maxNumOfRows, skipWhere);}
    public RowIterator findByViewCriteria(ViewCriteria criteria,int maxNumOfRows,int queryMode)
    {return mRS.findByViewCriteria(criteria, maxNumOfRows, queryMode);}
    public Key createKey(AttributeList nvp){return mRS.createKey(nvp);}
    public Row[] findByEntity(int eRowHandle, int maxNumOfRows){return mRS.findByEntity(eRowHandle, maxNumOfRows);}
    public void setRowValidation(boolean flag){mRS.setRowValidation(flag);} 
    public boolean isRowValidation(){return mRS.isRowValidation();} 
    public int getIterMode(){return mRS.getIterMode();} 
    public void setIterMode(int mode){mRS.setIterMode(mode);} 
    public boolean hasVariables() {return mRS.hasVariables();}
    public VariableValueManager getVariableManager(){return mRS.getVariableManager();}
    public VariableValueManager ensureVariableManager(){return mRS.ensureVariableManager();}
    public Object getProperty(String hintName){return mRS.getProperty(hintName);} 
    public Object refreshProperty(String hintName){return mRS.refreshProperty(hintName);} 
    public Hashtable getProperties(){return mRS.getProperties();} 
    public Node writeXML(int depthCount, long options){return mRS.writeXML(depthCount, options);} 
    public Node writeXML(int depthCount, long options, XSLStylesheet xslt)
    {return mRS.writeXML(depthCount, options, xslt);} 
    public void readXML(Element elem, int depthCount){mRS.readXML(elem, depthCount);} 
    public void readXML(Element elem, int depthCount, XSLStylesheet xslt)
    {mRS.readXML(elem, depthCount, xslt);} 
    public Node writeXML(long options, HashMap voAttrMap){return mRS.writeXML(options, voAttrMap);}
    public Node writeXML(long options, HashMap voAttrMap, XSLStylesheet xslt)
    {return mRS.writeXML(options, voAttrMap, xslt);} 
    public RowSet deepCopy(HashMap voAttrMap, long options){return mRS.deepCopy(voAttrMap, options);} 
    public void resetExecuted(){mRS.resetExecuted();}
    /**
     * The one RowSet method answered from the entity definition and not from mRS.
     */
    public java.lang.Class getMessageBundleClass(){return getEntityDef().getMessageBundleClass();}
    public java.lang.Object sum(String attrName){return mRS.sum(attrName);} 
    public java.lang.Object count(String attrName){return mRS.count(attrName);}
    public java.lang.Object avg(String attrName){return mRS.avg(attrName);} 
    public java.lang.Object min(String attrName){return mRS.min(attrName);} 
    public java.lang.Object max(String attrName){return mRS.max(attrName);}
}
