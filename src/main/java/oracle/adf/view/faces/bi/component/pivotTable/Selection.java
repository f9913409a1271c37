/*
 * Holds the three selection sets for the life of the selection; clear empties each in place rather
 * than replacing it, so sets taken from the getters stay current.
 */
package oracle.adf.view.faces.bi.component.pivotTable;

import java.io.Serializable;

/**
 * The selection of a pivot table: data cells, row header cells and column header cells.
 */
public class Selection implements Serializable
{
  public DataCellSelectionSet getDataCells()
  {
    return _dataCells;
  }

  public HeaderCellSelectionSet getRowHeaderCells()
  {
    return _rowHeaderCells;
  }

  public HeaderCellSelectionSet getColumnHeaderCells()
  {
    return _columnHeaderCells;
  }

  public void clear()
  {
    _dataCells.clear();
    _rowHeaderCells.clear();
    _columnHeaderCells.clear();
  }

  private final DataCellSelectionSet _dataCells = new DataCellSelectionSet();
  /**
   * Row headers use edge 1 and column headers edge 0, the edge numbering the header sets use.
   */
  private final HeaderCellSelectionSet _rowHeaderCells = new HeaderCellSelectionSet(1);
  private final HeaderCellSelectionSet _columnHeaderCells = new HeaderCellSelectionSet(0);
  private static final long serialVersionUID = 1L;
}
