/*
 * Carries a pivot table's split row and column before and after a change, fixed at construction
 * and read through four getters. Because isAppropriateListener rejects every listener, the
 * standard broadcast delivers it to none.
 */
package oracle.adf.view.faces.bi.event.pivotTable;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

/**
 * The row and column a pivot table is split (frozen) at changed: the old and new ones.
 */
public class SplitEvent extends FacesEvent
{
  /**
   * Arguments come old pair first, then new, each as row then column; values are stored unchecked.
   */
  public SplitEvent(UIComponent source, int oldSplitRow, int oldSplitColumn, int newSplitRow, int newSplitColumn)
  {
    super(source);
    _oldSplitRow = oldSplitRow;
    _oldSplitColumn = oldSplitColumn;
    _newSplitRow = newSplitRow;
    _newSplitColumn = newSplitColumn;
  }

  public int getOldSplitRow()
  {
    return _oldSplitRow;
  }

  public int getOldSplitColumn()
  {
    return _oldSplitColumn;
  }

  public int getNewSplitRow()
  {
    return _newSplitRow;
  }

  public int getNewSplitColumn()
  {
    return _newSplitColumn;
  }

  @Override
  public boolean isAppropriateListener(FacesListener listener)
  {
    return false;
  }

  @Override
  public void processListener(FacesListener listener)
  {
  }

  /**
   * Final, so old and new values stay as reported.
   */
  private final int _oldSplitRow;
  private final int _oldSplitColumn;
  private final int _newSplitRow;
  private final int _newSplitColumn;
  private static final long serialVersionUID = 1L;
}
