// Stand-in for the runtime iterator over a view row set.
package oracle.jbo.server;

import oracle.jbo.RowSetManagementListener;

import oracle.jbo.Row;

public class ViewRowSetIteratorImpl
{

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
  }

  public void addManagementListener(RowSetManagementListener rowSetManagementListener)
  {
  }
}
