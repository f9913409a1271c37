package oracle.adf.view.faces.bi.component.pivotTable;

import oracle.adfinternal.view.faces.bi.renderkit.pivotTable.HeaderCellRangeContext;

/**
 * The selected ranges of header cells of one edge (0 columns, 1 rows), all of one layer.
 */
public class HeaderCellSelectionSet extends SelectionSet<HeaderCellRange>
{
  public HeaderCellSelectionSet(int edge)
  {
    _edge = edge;
  }

  public int getEdge()
  {
    return _edge;
  }

  public void addAll(HeaderCellSelectionSet other)
  {
    for (HeaderCellRange range : other)
      addRange(range);
  }

  public void add(HeaderCellRange range)
  {
    addRange(range);
  }

  /** The layer of the selected ranges, or -1 when none is selected or known. */
  public int getLayer()
  {
    // The first range whose context has a start index gives the layer; the ranges of a set all
    // share one layer, so one is enough.
    for (HeaderCellRange range : this)
    {
      HeaderCellRangeContext context = (HeaderCellRangeContext) range.getPrivateData();
      // A context the renderer has not filled in yet is skipped.
      if (context.getStartIndex() != null)
        return context.getStartIndex().getLayer();
    }
    return -1;
  }

  private final int _edge;
  private static final long serialVersionUID = 1L;
}
