// Stand-in for the runtime's iterator over a row set of entity rows.
package oracle.jbo.server;

import java.util.HashMap;
import java.util.Map;

import oracle.jbo.Row;

/**
 * An iterator over an entity row set: its current row, and the view rows that show its entity
 * rows.
 */
public class EntityRowSetIteratorImpl
{
  private final EntityRowSetImpl mRowSet;
  private int mCurrent = -1;
  private final Map<Row, Row> mViewRows = new HashMap<Row, Row>();

  public EntityRowSetIteratorImpl(EntityRowSetImpl rowSet)
  {
    mRowSet = rowSet;
  }

  public Row first()
  {
    mCurrent = mRowSet.getRows().isEmpty() ? -1 : 0;
    return getCurrentRow();
  }

  public Row getCurrentRow()
  {
    return mCurrent < 0 || mCurrent >= mRowSet.getRows().size() ? null : mRowSet.getRows().get(mCurrent);
  }

  /** Notes the view row that shows the entity row. */
  public void putViewRow(Row entityRow, Row viewRow)
  {
    mViewRows.put(entityRow, viewRow);
  }

  /** The view row that shows the entity row; null when none does. */
  public Row getViewRow(Row entityRow)
  {
    return entityRow == null ? null : mViewRows.get(entityRow);
  }
}
