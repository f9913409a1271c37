// Stand-in for the runtime's entity definition whose rows come from a row set.
package oracle.jbo.server;

import oracle.jbo.Row;

/**
 * The entity definition of the rows of a view object's row set: each entity row is made from a
 * row of the view object.
 */
public class EntityDefOverRowSet extends EntityDefImpl
{
  private RowDef mViewObjectBase;

  /** Its rows are cached through the row set. */
  public EntityDefOverRowSet()
  {
    setCollClass(EntityCacheOverRowSet.class);
  }

  public void setViewObjectBase(RowDef viewDef)
  {
    mViewObjectBase = viewDef;
  }

  @SuppressWarnings("unchecked")
  public <T extends RowDef> T getViewObjectBase()
  {
    return (T) mViewObjectBase;
  }

  /** An entity row with the values of the source row. */
  public EntityImpl createFromSourceRow(Row srcRow, DBTransaction trans)
  {
    EntityImpl e = new EntityImpl();
    e.init(trans, this);
    for (int i = 0; i < e.getAttributeCount(); i++)
    {
      e.populateAttribute(i, srcRow.getAttribute(getAttributeDef(i).getName()));
    }
    e.setNewRowState(EntityImpl.STATUS_UNMODIFIED);
    return e;
  }
}
