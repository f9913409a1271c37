/*
 * Holds a pivot table's visible cell range before and after a change as eight ints, fixed at
 * construction and read through getters. The event is queued with its source like any FacesEvent,
 * but isAppropriateListener returns false for every listener, so the standard broadcast loop hands
 * it to no listener and processListener has nothing to run.
 */
package oracle.adf.view.faces.bi.event.pivotTable;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

/**
 * The rows and columns a pivot table shows changed: the old and new start and end cells.
 */
public class RangeChangeEvent extends FacesEvent
{
  /**
   * Arguments come old range first, then new, each as start row, start column, end row, end
   * column; nothing checks that a start lies before its end.
   */
  public RangeChangeEvent(UIComponent source, int oldStartRow, int oldStartColumn, int oldEndRow, int oldEndColumn, int newStartRow, int newStartColumn, int newEndRow, int newEndColumn)
  {
    super(source);
    _oldStartRow = oldStartRow;
    _oldStartColumn = oldStartColumn;
    _oldEndRow = oldEndRow;
    _oldEndColumn = oldEndColumn;
    _newStartRow = newStartRow;
    _newStartColumn = newStartColumn;
    _newEndRow = newEndRow;
    _newEndColumn = newEndColumn;
  }

  public int getOldStartRow()
  {
    return _oldStartRow;
  }

  public int getOldStartColumn()
  {
    return _oldStartColumn;
  }

  public int getOldEndRow()
  {
    return _oldEndRow;
  }

  public int getOldEndColumn()
  {
    return _oldEndColumn;
  }

  public int getNewStartRow()
  {
    return _newStartRow;
  }

  public int getNewStartColumn()
  {
    return _newStartColumn;
  }

  public int getNewEndRow()
  {
    return _newEndRow;
  }

  public int getNewEndColumn()
  {
    return _newEndColumn;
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
   * Final fields, so an event never changes after it is made; a handler compares old and new
   * itself, e.g. new start row 25 minus old start row 0 gives a shift of 25 rows.
   */
  private final int _oldStartRow;
  private final int _oldStartColumn;
  private final int _oldEndRow;
  private final int _oldEndColumn;
  private final int _newStartRow;
  private final int _newStartColumn;
  private final int _newEndRow;
  private final int _newEndColumn;
  private static final long serialVersionUID = 1L;
}
