// Stand-in: the data visualization toolkit's pivot table model: a BI data source and the director
// of its query, the data access the pivot table reads, and the current cell (by index or key).
package oracle.adf.view.faces.bi.model;

import oracle.adf.view.rich.model.ActiveDataModel;

import oracle.dss.dataView.LocalDataSource;
import oracle.dss.util.DataAccess;
import oracle.dss.util.DataDirector;
import oracle.dss.util.DataException;
import oracle.dss.util.QDR;

public class DataModel extends ActiveDataModel implements java.io.Serializable
{
  public DataModel()
  {
  }

  /** A model of the source, queried through a director of its cube. */
  public DataModel(LocalDataSource source)
  {
    setDataSource(source);
    setDataDirector(source.createCubeDataDirector());
  }

  public LocalDataSource getDataSource()
  {
    return _source;
  }

  public void setDataSource(LocalDataSource source)
  {
    _source = source;
  }

  public DataDirector getDataDirector()
  {
    return _director;
  }

  public void setDataDirector(DataDirector director)
  {
    _director = director;
  }

  public DataAccess getDataAccess()
  {
    return _source;
  }

  public int getRowCount()
  {
    return _extent(1);
  }

  public int getColumnCount()
  {
    return _extent(0);
  }

  /** Whether the cell (a data cell, or a header cell) is within the data. */
  public boolean isCellAvailable(CellIndex index)
  {
    if (index instanceof DataCellIndex)
    {
      DataCellIndex cell = (DataCellIndex) index;
      return cell.getRow() >= 0 && cell.getRow() < getRowCount() && cell.getColumn() >= 0 &&
             cell.getColumn() < getColumnCount();
    }
    if (index instanceof HeaderCellIndex)
    {
      HeaderCellIndex header = (HeaderCellIndex) index;
      return header.getSlice() >= 0 && header.getSlice() < _extent(header.getEdge());
    }
    return false;
  }

  /** Whether the block of rows and columns from the cell is held here (all of it is). */
  public boolean isRangeLocallyAvailable(DataCellIndex start, int rows, int columns)
  {
    return isCellAvailable(start);
  }

  public CellIndex getCellIndex()
  {
    return _index;
  }

  public void setCellIndex(CellIndex index)
  {
    _index = index;
  }

  /** The key of the current cell. */
  public CellKey getCellKey()
  {
    return getCellKey(_index);
  }

  /** The key of the cell: the references of its row and column, or of its header. */
  public CellKey getCellKey(CellIndex index)
  {
    try
    {
      if (index instanceof DataCellIndex)
      {
        DataCellIndex cell = (DataCellIndex) index;
        return new DataCellKey(_source.getSliceQDR(1, cell.getRow(), 0),
                               _source.getSliceQDR(0, cell.getColumn(), 0));
      }
      if (index instanceof HeaderCellIndex)
      {
        HeaderCellIndex header = (HeaderCellIndex) index;
        return new HeaderCellKey(_source.getMemberQDR(header.getEdge(), header.getLayer(),
                                                      header.getSlice(), 0));
      }
    }
    catch (DataException e)
    {
      // a cell outside the data has no key
    }
    return null;
  }

  public CellKey getCellKey(DataCellIndex index)
  {
    return getCellKey((CellIndex) index);
  }

  /** Makes the cell of the key current. */
  public void setCellKey(CellKey key)
  {
    _index = null;
    try
    {
      if (key instanceof DataCellKey)
      {
        int row = _find(1, ((DataCellKey) key).getRowKey());
        int column = _find(0, ((DataCellKey) key).getColumnKey());
        if (row >= 0 && column >= 0)
          _index = new DataCellIndex(row, column);
      }
    }
    catch (DataException e)
    {
      _index = null;
    }
  }

  /** Whether the source gives formatted values of its cells. */
  public boolean isDataFormattedSupported()
  {
    return true;
  }

  public boolean isMetadataIndentSupported()
  {
    return false;
  }

  /** The way changes reach the page: 0 none, 1 by partial page rendering, 2 pushed. */
  public void setADSType(int type)
  {
    _adsType = type;
  }

  @Override
  public ActiveDataPolicy getActiveDataPolicy()
  {
    return (_adsType == 2) ? ActiveDataPolicy.ACTIVE :
           (_adsType == 1) ? ActiveDataPolicy.PPR : ActiveDataPolicy.STATIC;
  }

  @Override
  public int getCurrentChangeCount()
  {
    return 0;
  }

  private int _find(int edge, QDR qdr) throws DataException
  {
    for (int slice = 0; slice < _extent(edge); slice++)
      if (_source.getSliceQDR(edge, slice, 0).equals(qdr))
        return slice;
    return -1;
  }

  private int _extent(int edge)
  {
    try
    {
      return (_source == null) ? 0 : _source.getEdgeExtent(edge);
    }
    catch (DataException e)
    {
      return 0;
    }
  }

  private LocalDataSource _source;
  private DataDirector _director;
  private CellIndex _index;
  private int _adsType;
  private static final long serialVersionUID = 1L;
}
