package oracle.adfinternal.view.faces.bi.model;

import oracle.adf.view.faces.bi.model.DataCellIndex;
import oracle.adf.view.faces.bi.model.DataCellKey;

import oracle.dss.util.QDR;

/**
 * A data cell key that also knows the cell's position when it was made, so that the cell is found
 * without looking its references up.
 */
public class InternalDataCellKey extends DataCellKey
{
  /**
   * The index is stored as given, with no check that it matches the row and column keys.
   */
  public InternalDataCellKey(QDR rowKey, QDR columnKey, DataCellIndex index)
  {
    super(rowKey, columnKey);
    _index = index;
  }

  public DataCellIndex getDataCellIndex()
  {
    return _index;
  }

  private final DataCellIndex _index;
  /**
   * Keep this constant while the serialized form of the key stays compatible.
   */
  private static final long serialVersionUID = 1L;
}
