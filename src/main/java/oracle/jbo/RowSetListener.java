package oracle.jbo;

/**
 * Told of changes in a row set: rows inserted, removed, updated, the range and the current row moved.
 */
public interface RowSetListener extends java.util.EventListener
{
  public void rangeRefreshed(RangeRefreshEvent event);
  public void rangeScrolled(ScrollEvent event);
  public void rowInserted(InsertEvent event);
  public void rowDeleted(DeleteEvent event);
  /**
   * The UpdateEvent carries the row, its index in the range and the changed attribute indices.
   */
  public void rowUpdated(UpdateEvent event);
  /**
   * Sent when the current row moves.
   */
  public void navigated(NavigationEvent event);
}
