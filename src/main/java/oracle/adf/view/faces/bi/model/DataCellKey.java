/*
 * Names a data cell by its row and column QDRs, so equal keys find the same map entry after the
 * layout moves.
 */
package oracle.adf.view.faces.bi.model;

import oracle.dss.util.QDR;

/**
 * The key of a data cell: the references of its row and of its column.
 */
public class DataCellKey extends CellKey
{
  public DataCellKey(QDR rowKey, QDR columnKey)
  {
    _rowKey = rowKey;
    _columnKey = columnKey;
  }

  public QDR getRowKey()
  {
    return _rowKey;
  }

  public QDR getColumnKey()
  {
    return _columnKey;
  }

  @Override
  public boolean equals(Object other)
  {
    // Compares both QDRs with Objects.equals, so a null key matches only null; hashCode combines
    // the same two fields, keeping equal keys on equal hashes.
    return (other instanceof DataCellKey) &&
           java.util.Objects.equals(_rowKey, ((DataCellKey) other)._rowKey) &&
           java.util.Objects.equals(_columnKey, ((DataCellKey) other)._columnKey);
  }

  @Override
  public int hashCode()
  {
    return java.util.Objects.hash(_rowKey, _columnKey);
  }

  private final QDR _rowKey;
  private final QDR _columnKey;
  private static final long serialVersionUID = 1L;
}
