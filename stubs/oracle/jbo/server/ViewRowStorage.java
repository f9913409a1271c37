// Stand-in for the value storage of a view row.
package oracle.jbo.server;

import oracle.jbo.Key;

import oracle.jbo.Row;

public class ViewRowStorage implements oracle.jbo.pcoll.PCollPersistable
{
  private ViewRowImpl mRow;

  public ViewRowStorage()
  {
  }

  /** The storage of the row (its values stay in the row itself). */
  public ViewRowStorage(ViewRowImpl row)
  {
    mRow = row;
  }

  public ViewRowImpl getRowImpl()
  {
    return mRow;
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

  public void adjustCollStorageAttrs(int index, int[] ints, int index2, int[] ints2, Object[] objects)
  {
  }

  public void setChangedPK(EntityImpl entityImpl, Key key)
  {
  }

  public void replaceStaleLobs(ViewRowStorage viewRowStorage)
  {
  }

  private ViewAttributeDefImpl[] mAttrDefs;

  public ViewAttributeDefImpl getViewAttributeDef(int index)
  {
    return (mAttrDefs != null && index >= 0 && index < mAttrDefs.length) ? mAttrDefs[index] : null;
  }
}
