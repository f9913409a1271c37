package oracle.adfinternal.view.faces.bi.renderkit.pivotTable;

import oracle.dss.dataView.LocalPivotTableDataSource;

/**
 * The data source of a pivot table that has none: no layers, no slices, no cells.
 */
class EmptyDataSource extends LocalPivotTableDataSource
{
  /**
   * Adds no state or behavior of its own; everything comes from LocalPivotTableDataSource.
   */
  private static final long serialVersionUID = 1L;
}
