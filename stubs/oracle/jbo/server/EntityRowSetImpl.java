// Stand-in for the runtime's row set of entity rows.
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.List;

import oracle.jbo.Row;

/**
 * The entity rows that an association accessor gives, with a default iterator over them.
 */
public class EntityRowSetImpl
{
  private final List<EntityImpl> mRows = new ArrayList<EntityImpl>();
  private final EntityRowSetIteratorImpl mDefaultIterator = new EntityRowSetIteratorImpl(this);

  /**
   * In this stub, rows come only from addRow, unlike the runtime, which fetches them for the
   * association.
   */
  public void addRow(EntityImpl row)
  {
    mRows.add(row);
  }

  List<EntityImpl> getRows()
  {
    return mRows;
  }

  public Row first()
  {
    return mDefaultIterator.first();
  }

  public Row getCurrentRow()
  {
    return mDefaultIterator.getCurrentRow();
  }

  public EntityRowSetIteratorImpl getDefaultRowSetIterator()
  {
    return mDefaultIterator;
  }
}
