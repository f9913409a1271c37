/*
 * Value object for a data cell's row and column, usable as a map key since equals and hashCode use
 * just these two ints.
 */
package oracle.adf.view.faces.bi.model;

/**
 * The position of a data cell: its row and column (-1 for none).
 */
public class DataCellIndex extends CellIndex
{
  public DataCellIndex(int row, int column)
  {
    _row = row;
    _column = column;
  }

  public int getRow()
  {
    return _row;
  }

  public int getColumn()
  {
    return _column;
  }

  @Override
  public boolean equals(Object other)
  {
    return (other instanceof DataCellIndex) && _row == ((DataCellIndex) other)._row &&
           _column == ((DataCellIndex) other)._column;
  }

  @Override
  public int hashCode()
  {
    // Row 2, column 3 gives 31*2+3 = 65; (0,65) shares that hash, and equals tells them apart.
    return 31 * _row + _column;
  }

  @Override
  public String toString()
  {
    // Row 2, column 3 prints as "2,3".
    return _row + "," + _column;
  }

  private final int _row;
  private final int _column;
  private static final long serialVersionUID = 1L;
}
