// Stand-in for the runtime iterator over a view row set.
package oracle.jbo.server;

import oracle.jbo.RowSetManagementListener;

import oracle.jbo.Row;

public class ViewRowSetIteratorImpl
{
  private final ViewRowSetImpl mRowSet;

  /** The default iterator of the row set: its listeners are the row set's. */
  public ViewRowSetIteratorImpl(ViewRowSetImpl rowSet)
  {
    mRowSet = rowSet;
  }

  /**
   * Null in this stub, unlike the library, which returns the range's rows.
   */
  public Row[] getAllRowsInRange()
  {
    return null;
  }

  public int getPassivatedQCSize()
  {
    return 0;
  }

  public void addListener(Object value)
  {
    mRowSet.addListener(value);
  }

  public void addManagementListener(RowSetManagementListener rowSetManagementListener)
  {
    mRowSet.addManagementListener(rowSetManagementListener);
  }
}
