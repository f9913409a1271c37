// Stand-in for the cache of view rows of a query collection.
package oracle.jbo.server;

import oracle.jbo.Key;

import java.io.Writer;
import java.util.ArrayList;

public class ViewRowCache
{
  private final QueryCollection mQC;
  /** The rows of the collection by the entity rows they show. */
  private final java.util.Map<EntityImpl, ArrayList> mRowsByEntity = new java.util.IdentityHashMap<EntityImpl, ArrayList>();
  private final ArrayList<ViewRowImpl> mRows = new ArrayList<ViewRowImpl>();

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
    mRows.add(viewRowImpl);
    EntityImpl[] entities = viewRowImpl.getEntities();
    for (int i = 0; entities != null && i < entities.length; i++)
    {
      if (entities[i] != null)
      {
        mRowsByEntity.computeIfAbsent(entities[i], e -> new ArrayList()).add(viewRowImpl);
      }
    }
  }

  public void dump(Writer writer)
  {
  }

  public void removeReference(ViewRowImpl viewRowImpl)
  {
    mRows.remove(viewRowImpl);
    for (ArrayList rows : mRowsByEntity.values())
    {
      rows.remove(viewRowImpl);
    }
  }

  /** The rows over the entity row, or with the key; null when none. */
  public ArrayList getRows(Object value)
  {
    ArrayList found = new ArrayList();
    if (value instanceof EntityImpl)
    {
      found.addAll(mRowsByEntity.getOrDefault(value, new ArrayList()));
    }
    else
    {
      for (ViewRowImpl row : mRows)
      {
        if (row.getKey().equals(value))
          found.add(row);
      }
    }
    return found.isEmpty() ? null : found;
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
