/*
 * Declares how a row set iterator pages its range (forward, back, or to a page index), makes and
 * lists detail row sets, filters rows on one attribute value, and adds or removes its listeners.
 */
package oracle.jbo;

/**
 * An iterator over the rows of a row set; tells its listeners of changes.
 */
public interface RowSetIterator extends RowIterator
{
  public String getName();
  public boolean isNameGenerated();
  public Row[] getNextRangeSet();
  public Row[] getPreviousRangeSet();
  public RowSet getRowSet();
  public int getEstimatedRangePageCount();
  public int scrollToRangePage(int pageIndex);
  public RowSet[] getDetailRowSets();
  public RowSet createDetailRowSet(String rsName, String viewLinkDefName);
  public void addManagementListener(RowSetManagementListener listener);
  public void removeManagementListener(RowSetManagementListener listener);
  public void closeRowSetIterator();
  public Object getSyncLock();
  public Row[] getFilteredRows(String attrName, Object attrValue);
  public Row[] getFilteredRowsInRange(String attrName, Object attrValue);
  /**
   * These take any Object as the listener, while the management listeners above are typed
   * RowSetManagementListener.
   */
  public void addListener(Object listener);
  public void removeListener(Object listener);
}
