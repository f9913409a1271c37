// Stand-in for the cache of view rows of a query collection.
package oracle.jbo.server;

import java.io.Writer;
import java.util.ArrayList;

public class ViewRowCache
{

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
}
