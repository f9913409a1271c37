package oracle.adf.view.faces.bi.component.pivotTable;

import java.io.Serializable;

import oracle.adf.view.faces.bi.model.CellIndex;
import oracle.adf.view.faces.bi.model.DataCellIndex;
import oracle.adf.view.faces.bi.model.DataCellKey;
import oracle.adf.view.faces.bi.model.DataModel;

/**
 * A selected range of data cells: from a start cell to an end cell (none for a single cell), each
 * by key and, where known, by index.
 */
public class DataCellRange implements Serializable
{
  public DataCellRange(DataCellKey startKey)
  {
    // A single cell: no end key, and no indexes until one is set or looked up.
    this(startKey, null, null, null);
  }

  public DataCellRange(DataCellKey startKey, DataCellIndex startIndex, DataCellKey endKey,
                       DataCellIndex endIndex)
  {
    _startKey = startKey;
    _startIndex = startIndex;
    _endKey = endKey;
    _endIndex = endIndex;
  }

  public DataCellKey getStartKey()
  {
    return _startKey;
  }

  public DataCellKey getEndKey()
  {
    return _endKey;
  }

  public DataCellIndex getStartIndex()
  {
    return _startIndex;
  }

  public void setStartIndex(DataCellIndex index)
  {
    _startIndex = index;
  }

  public DataCellIndex getEndIndex()
  {
    return _endIndex;
  }

  /** The start cell's index in the model (looked up by its key when not known). */
  public DataCellIndex getStartIndex(DataModel model)
  {
    // An index given or set wins; otherwise it is worked out from the key on each call and not
    // stored.
    return (_startIndex != null) ? _startIndex : _index(model, _startKey);
  }

  public DataCellIndex getEndIndex(DataModel model)
  {
    return (_endIndex != null) ? _endIndex : _index(model, _endKey);
  }

  public boolean isSingleCell()
  {
    return _endKey == null;
  }

  private static DataCellIndex _index(DataModel model, DataCellKey key)
  {
    // No model, or no key (the end of a single cell), gives no index.
    if (model == null || key == null)
      return null;
    // The model's current cell is saved and put back, so looking up a key leaves the model where
    // it was.
    CellIndex old = model.getCellIndex();
    model.setCellKey(key);
    CellIndex index = model.getCellIndex();
    model.setCellIndex(old);
    // Setting a data cell key is expected to leave a data cell index.
    return (DataCellIndex) index;
  }

  private final DataCellKey _startKey;
  private DataCellIndex _startIndex;
  private final DataCellKey _endKey;
  private final DataCellIndex _endIndex;
  private static final long serialVersionUID = 1L;
}
