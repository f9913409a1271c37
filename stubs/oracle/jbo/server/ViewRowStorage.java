// Stand-in for the value storage of a view row.
package oracle.jbo.server;

import oracle.jbo.Row;

public class ViewRowStorage
{

  public Row getRowImpl()
  {
    return null;
  }

  public void addUse()
  {
  }

  public void releaseUse()
  {
  }

  public void setHasBeenPersisted(boolean flag)
  {
  }

  public boolean clearTemporaryLobs()
  {
    return false;
  }
}
