/*
 * Carries a pivot table's newly active cell index and the one active before it, as a faces event
 * on the source component. No listener is accepted for it, so broadcasting reaches none, and
 * processListener does nothing.
 */
package oracle.adfinternal.view.faces.bi.renderkit.pivotTable;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

import oracle.adf.view.faces.bi.model.CellIndex;

/**
 * The active (focused) cell of a pivot table changed: its new index and the one before.
 */
class ActiveCellKeyChangeEvent extends FacesEvent
{
  ActiveCellKeyChangeEvent(UIComponent source, CellIndex cellKey, CellIndex previousCellIndex)
  {
    super(source);
    _cellKey = cellKey;
    _previousCellIndex = previousCellIndex;
  }

  CellIndex getCellIndex()
  {
    return _cellKey;
  }

  CellIndex getPreviousCellIndex()
  {
    return _previousCellIndex;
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
   * The new active cell, returned by getCellIndex.
   */
  private final CellIndex _cellKey;
  private final CellIndex _previousCellIndex;
  private static final long serialVersionUID = 1L;
}
