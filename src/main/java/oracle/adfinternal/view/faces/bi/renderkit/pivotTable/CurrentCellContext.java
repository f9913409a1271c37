package oracle.adfinternal.view.faces.bi.renderkit.pivotTable;

import java.util.List;

import javax.faces.component.UIComponent;

import oracle.adf.view.faces.bi.component.pivotTable.CellFormat;

/**
 * The cell a pivot table renders now: its raw value, the stamp that renders it, its format and
 * all the stamps of the pivot table.
 */
public class CurrentCellContext
{
  /**
   * The values are kept as given. The stamps list is not copied, so later changes to it show
   * through this context.
   */
  public CurrentCellContext(Object rawValue, UIComponent cellComponent, CellFormat cellFormat,
                            List<UIComponent> stamps)
  {
    _rawValue = rawValue;
    _cellComponent = cellComponent;
    _cellFormat = cellFormat;
    _stamps = stamps;
  }

  public Object getRawValue()
  {
    return _rawValue;
  }

  public UIComponent getCellComponent()
  {
    return _cellComponent;
  }

  public CellFormat getCellFormat()
  {
    return _cellFormat;
  }

  public List<UIComponent> getStamps()
  {
    return _stamps;
  }

  private final Object _rawValue;
  private final UIComponent _cellComponent;
  private final CellFormat _cellFormat;
  private final List<UIComponent> _stamps;
}
