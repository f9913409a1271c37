/*
 * Gathers selected data cell ranges in the order added, with no check for duplicates; addAll
 * copies another set's ranges one by one.
 */
package oracle.adf.view.faces.bi.component.pivotTable;

/**
 * The selected ranges of data cells.
 */
public class DataCellSelectionSet extends SelectionSet<DataCellRange>
{
  public void addAll(DataCellSelectionSet other)
  {
    for (DataCellRange range : other)
      addRange(range);
  }

  public void add(DataCellRange range)
  {
    addRange(range);
  }

  private static final long serialVersionUID = 1L;
}
