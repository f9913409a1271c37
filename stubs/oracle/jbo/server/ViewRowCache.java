// Stand-in for the cache of view rows of a query collection.
package oracle.jbo.server;

import oracle.jbo.Key;

import java.io.Writer;
import java.util.ArrayList;

public class ViewRowCache
{
  private final QueryCollection mQC;

  public ViewRowCache(QueryCollection qc)
  {
    mQC = qc;
  }


  public void addWithCheck(ViewRowStorage viewRowStorage, boolean flag)
  {
  }

  public void putRowsIntoRowCache(Object value, ArrayList arrayList)
  {
  }

  public void addToRowIds(ArrayList arrayList, long number, boolean flag)
  {
  }

  public void add(ViewRowImpl viewRowImpl)
  {
  }

  public void dump(Writer writer)
  {
  }

  public void removeReference(ViewRowImpl viewRowImpl)
  {
  }

  public ArrayList getRows(Object value)
  {
    return null;
  }

  public int[] getViewRowIndexes(EntityImpl entityImpl)
  {
    return null;
  }

  public boolean remove(ViewRowImpl viewRowImpl, EntityImpl entityImpl)
  {
    return false;
  }

  public void updateReference(ViewRowImpl viewRowImpl, EntityImpl entityImpl, EntityImpl entityImpl2)
  {
  }

  public void viewRowPassivated(ViewRowStorage viewRowStorage, EntityImpl entityImpl, Key key)
  {
  }

  public void viewRowActivated(ViewRowStorage viewRowStorage, EntityImpl entityImpl, Key key)
  {
  }

  public void removeReference(ViewRowImpl row, EntityImpl entity)
  {
    removeReference(row);
  }
}
