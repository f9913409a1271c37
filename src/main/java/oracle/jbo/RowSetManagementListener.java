package oracle.jbo;

/**
 * Told when row sets and iterators are made and closed.
 */
public interface RowSetManagementListener extends java.util.EventListener
{
  /** An iterator of the row set was reset (its range and currency start over). */
  public void iteratorReset(RowSetManagementEvent event);

  /** An iterator of the row set was closed. */
  public void iteratorClosed(RowSetManagementEvent event);
}
