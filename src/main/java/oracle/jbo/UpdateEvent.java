package oracle.jbo;

import java.util.EventObject;

/**
 * Attributes of a row were changed: the row, its index in the range (-1 for none) and the indices
 * of the changed attributes (null for all).
 */
public class UpdateEvent extends EventObject
{
  private static final long serialVersionUID = 1L;

  private Row mRow;
  /**
   * -1 means no row index. The one-argument constructor leaves it so.
   */
  private int mRowIndex = -1;
  /**
   * Null means all attributes. The one-argument constructor leaves it null.
   */
  private int[] mAttrIndices;
  /**
   * Both flags start false and are only set through their setters.
   */
  private boolean mOwnUpdate;
  private boolean mHintsChanged;

  public UpdateEvent(Object source)
  {
    super(source);
  }

  public UpdateEvent(RowSetIterator source, Row row, int rowIndex, int[] attrIndices)
  {
    super(source);
    mRow = row;
    mRowIndex = rowIndex;
    // The array is held as given and not copied, so later changes to it show in the event.
    mAttrIndices = attrIndices;
  }

  public Row getRow()
  {
    return mRow;
  }

  public int getRowIndex()
  {
    return mRowIndex;
  }

  public int[] getChangedAttrIndices()
  {
    return mAttrIndices;
  }

  /**
   * Whether the change came from the listener's own update.
   */
  public boolean isOwnUpdate()
  {
    return mOwnUpdate;
  }

  public void setOwnUpdate(boolean ownUpdate)
  {
    mOwnUpdate = ownUpdate;
  }

  /**
   * Whether only the attributes' hints changed, not their values.
   */
  public boolean isHintsChanged()
  {
    return mHintsChanged;
  }

  public void setHintsChanged(boolean hintsChanged)
  {
    mHintsChanged = hintsChanged;
  }
}
