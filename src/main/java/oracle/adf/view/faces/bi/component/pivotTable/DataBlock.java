package oracle.adf.view.faces.bi.component.pivotTable;

import java.io.Serializable;

/**
 * A block of data cells of a pivot table: its first row and column and its size.
 */
public class DataBlock implements Serializable
{
  /**
   * Start row and column are positions, rows and columns are counts: a block at row 2 with 3 rows
   * covers rows 2 to 4.
   */
  public DataBlock(int startRow, int startColumn, int rows, int columns)
  {
    _startRow = startRow;
    _startColumn = startColumn;
    _rows = rows;
    _columns = columns;
  }

  public int getStartRow()
  {
    return _startRow;
  }

  public int getStartColumn()
  {
    return _startColumn;
  }

  public int getRows()
  {
    return _rows;
  }

  public int getColumns()
  {
    return _columns;
  }

  private final int _startRow;
  private final int _startColumn;
  private final int _rows;
  private final int _columns;
  private static final long serialVersionUID = 1L;
}
