package oracle.adf.view.faces.bi.component.pivotTable;

import java.io.Serializable;

import oracle.adf.view.faces.bi.model.DataModel;
import oracle.adf.view.faces.bi.model.HeaderCellIndex;
import oracle.adf.view.faces.bi.model.HeaderCellKey;
import oracle.adfinternal.view.faces.bi.renderkit.pivotTable.HeaderCellRangeContext;

/**
 * A selected range of header cells of one layer: from a start cell to an end cell (none for a
 * single cell), by key and, where known, by index; the renderer keeps the indexes and extents it
 * worked out in the range's private data.
 */
public class HeaderCellRange implements Serializable
{
  public HeaderCellRange(HeaderCellKey startKey)
  {
    this(startKey, null, null, null);
  }

  public HeaderCellRange(HeaderCellKey startKey, HeaderCellIndex startIndex, HeaderCellKey endKey,
                         HeaderCellIndex endIndex)
  {
    _startKey = startKey;
    _startIndex = startIndex;
    _endKey = endKey;
    _endIndex = endIndex;
    // Each range gets its own context, for the renderer to fill with the indexes and extents it
    // works out.
    _privateData = new HeaderCellRangeContext();
  }

  public HeaderCellKey getStartKey()
  {
    return _startKey;
  }

  public HeaderCellKey getEndKey()
  {
    return _endKey;
  }

  /**
   * Returns the index given at construction, null when none was; the model plays no part here.
   */
  public HeaderCellIndex getStartIndex(DataModel model)
  {
    return _startIndex;
  }

  public HeaderCellIndex getEndIndex(DataModel model)
  {
    return _endIndex;
  }

  public boolean isSingleCell()
  {
    return _endKey == null;
  }

  /**
   * Typed as Object but always a HeaderCellRangeContext, which callers cast it to.
   */
  public Object getPrivateData()
  {
    return _privateData;
  }

  private final HeaderCellKey _startKey;
  private final HeaderCellIndex _startIndex;
  private final HeaderCellKey _endKey;
  private final HeaderCellIndex _endIndex;
  private final Object _privateData;
  private static final long serialVersionUID = 1L;
}
