package oracle.jbo;

import oracle.jbo.expr.JIValueSupplier;

/**
 * Supplies the attribute values of a row to an expression.
 */
public class RowValueSupplier implements JIValueSupplier
{
  private Row mRow;

  public RowValueSupplier(Row row)
  {
    mRow = row;
  }

  public Row getRow()
  {
    return mRow;
  }

  /**
   * Lets one supplier serve row after row without making a new one.
   */
  public void setRow(Row row)
  {
    mRow = row;
  }
}
