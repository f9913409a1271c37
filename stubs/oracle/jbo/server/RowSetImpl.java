// Stand-in for the runtime base of row sets.
package oracle.jbo.server;

import oracle.jbo.Key;
import oracle.jbo.Row;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Hashtable;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

import oracle.jbo.RowSet;
import oracle.jbo.RowSetIterator;

public class RowSetImpl extends oracle.jbo.common.RowSetHelper implements RowSet, RowSetIterator
{

  public String printXMLDefinition(Hashtable hashtable, PrintWriter printWriter, int index)
  {
    return null;
  }

  public void getXMLElementNode(Document document, Node node, int index, long number, HashMap hashMap)
  {
  }

  public void getXMLElementNode(Document document, Node node, int index, long number, Object value)
  {
  }

  public java.lang.String getName()
  {
    return null;
  }

  public boolean isDefaultRowSet()
  {
    return false;
  }

  public boolean setMasterRowSetIterator(oracle.jbo.RowSetIterator p0)
  {
    return false;
  }

  public oracle.jbo.ViewObject getViewObject()
  {
    return null;
  }

  public void setWhereClauseParams(java.lang.Object[] p0)
  {
  }

  public void setNamedWhereClauseParams(oracle.jbo.AttributeList p0)
  {
  }

  public oracle.jbo.AttributeList getNamedWhereClauseParams()
  {
    return null;
  }

  public void setWhereClauseParam(int p0, java.lang.Object p1)
  {
  }

  public void defineNamedWhereClauseParam(java.lang.String p0, java.lang.Object p1, int[] p2)
  {
  }

  public void setNamedWhereClauseParam(java.lang.String p0, java.lang.Object p1)
  {
  }

  public void skipNamedWhereClauseParam(java.lang.String p0)
  {
  }

  public void removeNamedWhereClauseParam(java.lang.String p0)
  {
  }

  public java.lang.Object getNamedWhereClauseParam(java.lang.String p0)
  {
    return null;
  }

  public java.lang.Object[] getWhereClauseParams()
  {
    return null;
  }

  /**
   * Runs no query in this stub, where the library executes the row set's query; counts and
   * navigation here stay empty.
   */
  public void executeQuery()
  {
  }

  public void executeEmptyRowSet()
  {
  }

  public boolean cancelQuery()
  {
    return false;
  }

  public boolean isExecuted()
  {
    return false;
  }

  public boolean isExecutedEmpty()
  {
    return false;
  }

  public oracle.jbo.RowSetIterator createRowSetIterator(java.lang.String p0)
  {
    return null;
  }

  public oracle.jbo.RowSetIterator[] getRowSetIterators()
  {
    return null;
  }

  public oracle.jbo.RowSetIterator findRowSetIterator(java.lang.String p0)
  {
    return null;
  }

  public boolean removeMasterRowSetIterator(oracle.jbo.RowSetIterator p0)
  {
    return false;
  }

  public oracle.jbo.RowSetIterator[] getMasterRowSetIterators()
  {
    return null;
  }

  public oracle.jbo.ApplicationModule getApplicationModule()
  {
    return null;
  }

  public long getEstimatedRowCount()
  {
    return 0;
  }

  public long getDeferredEstimatedRowCount()
  {
    return 0;
  }

  public long getCappedRowCount(long p0)
  {
    return 0;
  }

  public boolean isForwardOnly()
  {
    return false;
  }

  public void setForwardOnly(boolean p0)
  {
  }

  public byte getAccessMode()
  {
    return 0;
  }

  public void setAccessMode(byte p0)
  {
  }

  public int getRangePagingCacheFactor()
  {
    return 0;
  }

  public void setRangePagingCacheFactor(int p0)
  {
  }

  public void setAssociationConsistent(boolean p0)
  {
  }

  public boolean isAssociationConsistent()
  {
    return false;
  }

  public void closeRowSet()
  {
  }

  public boolean isFetchComplete()
  {
    return false;
  }

  public boolean isMaxFetchSizeExceeded()
  {
    return false;
  }

  public oracle.jbo.RowSet deepCopy(java.util.HashMap p0, long p1)
  {
    return null;
  }

  public void resetExecuted()
  {
  }

  public boolean isNameGenerated()
  {
    return false;
  }

  public oracle.jbo.Row[] getNextRangeSet()
  {
    return null;
  }

  public oracle.jbo.Row[] getPreviousRangeSet()
  {
    return null;
  }

  /** A row set is its own (default) iterator's row set. */
  public oracle.jbo.RowSet getRowSet()
  {
    return this;
  }

  public int getEstimatedRangePageCount()
  {
    return 0;
  }

  public int scrollToRangePage(int p0)
  {
    return 0;
  }

  /** The row sets of view links from this one; none are linked here. */
  public oracle.jbo.RowSet[] getDetailRowSets()
  {
    return new oracle.jbo.RowSet[0];
  }

  public oracle.jbo.RowSet createDetailRowSet(java.lang.String p0, java.lang.String p1)
  {
    return null;
  }

  public void closeRowSetIterator()
  {
  }

  public java.lang.Object getSyncLock()
  {
    return null;
  }

  public oracle.jbo.Row[] getFilteredRows(java.lang.String p0, java.lang.Object p1)
  {
    return null;
  }

  public oracle.jbo.Row[] getFilteredRowsInRange(java.lang.String p0, java.lang.Object p1)
  {
    return null;
  }

  public int getFetchedRowCount()
  {
    return 0;
  }

  public int getRowCount()
  {
    // Fixed at 0 here, unlike the library, which counts the rows the query returns.
    return 0;
  }

  public oracle.jbo.Row getRow(oracle.jbo.Key p0)
  {
    return null;
  }

  public oracle.jbo.Row createAndInitRow(oracle.jbo.AttributeList p0)
  {
    return null;
  }

  public oracle.jbo.Row createRow()
  {
    return null;
  }

  public void insertRow(oracle.jbo.Row p0)
  {
  }

  public void removeCurrentRow()
  {
  }

  public void removeCurrentRowFromCollection()
  {
  }

  public oracle.jbo.Row removeCurrentRowAndRetain()
  {
    return null;
  }

  public void insertRowAtRangeIndex(int p0, oracle.jbo.Row p1)
  {
  }

  public java.util.Enumeration enumerateRowsInRange()
  {
    return null;
  }

  /**
   * Gives null here; the library returns the rows matching the key, up to the given count.
   */
  public oracle.jbo.Row[] findByKey(oracle.jbo.Key p0, int p1)
  {
    return null;
  }

  public oracle.jbo.RowIterator findByAltKey(java.lang.String p0, oracle.jbo.Key p1, int p2, boolean p3)
  {
    return null;
  }

  public oracle.jbo.RowIterator findByViewCriteria(oracle.jbo.ViewCriteria p0, int p1, int p2)
  {
    return null;
  }

  public oracle.jbo.Key createKey(oracle.jbo.AttributeList p0)
  {
    return null;
  }

  public oracle.jbo.Row[] findByEntity(int p0, int p1)
  {
    return null;
  }

  public void setRowValidation(boolean p0)
  {
  }

  public boolean isRowValidation()
  {
    return false;
  }

  public int getIterMode()
  {
    return 0;
  }

  public void setIterMode(int p0)
  {
  }

  /**
   * next gives null and hasNext gives false here, so a loop over the row set ends at once; the
   * library steps through the fetched rows.
   */
  public oracle.jbo.Row next()
  {
    return null;
  }

  public oracle.jbo.Row previous()
  {
    return null;
  }

  public oracle.jbo.Row first()
  {
    return null;
  }

  public oracle.jbo.Row last()
  {
    return null;
  }

  public void reset()
  {
  }

  public boolean hasNext()
  {
    return false;
  }

  public boolean hasPrevious()
  {
    return false;
  }

  public oracle.jbo.Row getCurrentRow()
  {
    return null;
  }

  public int getCurrentRowIndex()
  {
    return 0;
  }

  public int getCurrentRowSlot()
  {
    return 0;
  }

  public boolean setCurrentRow(oracle.jbo.Row p0)
  {
    return false;
  }

  public int getRangeSize()
  {
    return 0;
  }

  public int setRangeSize(int p0)
  {
    return 0;
  }

  public int getRangeStart()
  {
    return 0;
  }

  public int setRangeStart(int p0)
  {
    return 0;
  }

  public int scrollRange(int p0)
  {
    return 0;
  }

  public int scrollRangeTo(oracle.jbo.Row p0, int p1)
  {
    return 0;
  }

  public boolean setCurrentRowAtRangeIndex(int p0)
  {
    return false;
  }

  public oracle.jbo.Row getRowAtRangeIndex(int p0)
  {
    return null;
  }

  public int getRangeIndexOf(oracle.jbo.Row p0)
  {
    return 0;
  }

  public int getRowCountInRange()
  {
    return 0;
  }

  public boolean isRangeAtBottom()
  {
    return false;
  }

  public boolean isRangeAtTop()
  {
    return false;
  }

  public oracle.jbo.Row[] getAllRowsInRange()
  {
    return null;
  }

  public boolean hasVariables()
  {
    return false;
  }

  public oracle.jbo.VariableValueManager getVariableManager()
  {
    return null;
  }

  public oracle.jbo.VariableValueManager ensureVariableManager()
  {
    return null;
  }




  public org.w3c.dom.Node writeXML(int p0, long p1)
  {
    return null;
  }

  public org.w3c.dom.Node writeXML(int p0, long p1, oracle.xml.parser.v2.XSLStylesheet p2)
  {
    return null;
  }

  public void readXML(org.w3c.dom.Element p0, int p1)
  {
  }

  public void readXML(org.w3c.dom.Element p0, int p1, oracle.xml.parser.v2.XSLStylesheet p2)
  {
  }

  public org.w3c.dom.Node writeXML(long p0, java.util.HashMap p1)
  {
    return null;
  }

  public org.w3c.dom.Node writeXML(long p0, java.util.HashMap p1, oracle.xml.parser.v2.XSLStylesheet p2)
  {
    return null;
  }







  /**
   * The rows (at most maxNumOfRows; -1 for all) whose key matches the given key.
   */
  public Row[] findByKey(Key key, int maxNumOfRows, boolean skipWhere)
  {
    // skipWhere is ignored; the search goes to the two-argument findByKey, which returns null in
    // this stub.
    return findByKey(key, maxNumOfRows);
  }

  public Row[] findByKey(String keyName, Key key, int maxNumOfRows, boolean skipWhere, boolean forRowFinder)
  {
    // keyName, skipWhere and forRowFinder are ignored, and the search goes to findByKey(key,
    // maxNumOfRows).
    return findByKey(key, maxNumOfRows);
  }

  public Row getRow(Key key, int rowLimit)
  {
    // rowLimit is ignored; the lookup falls back to getRow(key), which gives null here, where the
    // library finds the row with that key.
    return getRow(key);
  }

  /**
   * Gives null for any qualifier in this stub, where the library returns the rows the qualifier
   * matches.
   */
  public Row[] getFilteredRows(RowQualifier qualifier)
  {
    return null;
  }

  public Row[] getFilteredRowsInRange(RowQualifier qualifier)
  {
    return null;
  }

  public Class getMessageBundleClass()
  {
    return oracle.jbo.CSMessageBundle.class;
  }

  /** The iterator over all rows that aggregates walk: the row set itself. */
  protected RowSetIterator getAllRowsIterator()
  {
    return this;
  }
}
