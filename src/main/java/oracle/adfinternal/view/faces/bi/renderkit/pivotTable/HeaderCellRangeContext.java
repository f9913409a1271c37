package oracle.adfinternal.view.faces.bi.renderkit.pivotTable;

import java.io.Serializable;

import oracle.adf.view.faces.bi.model.HeaderCellIndex;

/**
 * What the renderer keeps of a selected header cell range: the indexes of its start and end
 * cells and the number of slices each spans.
 */
public class HeaderCellRangeContext implements Serializable
{
  public HeaderCellIndex getStartIndex()
  {
    return _startIndex;
  }

  public void setStartIndex(HeaderCellIndex index)
  {
    _startIndex = index;
  }

  public HeaderCellIndex getEndIndex()
  {
    return _endIndex;
  }

  public void setEndIndex(HeaderCellIndex index)
  {
    _endIndex = index;
  }

  public int getStartExtent()
  {
    return _startExtent;
  }

  public void setStartExtent(int extent)
  {
    _startExtent = extent;
  }

  public int getEndExtent()
  {
    return _endExtent;
  }

  public void setEndExtent(int extent)
  {
    _endExtent = extent;
  }

  private HeaderCellIndex _startIndex;
  private HeaderCellIndex _endIndex;
  /**
   * Extents start at 1, so a cell spans one slice until set otherwise. The start and end indexes
   * stay null until they are set.
   */
  private int _startExtent = 1;
  private int _endExtent = 1;
  private static final long serialVersionUID = 1L;
}
