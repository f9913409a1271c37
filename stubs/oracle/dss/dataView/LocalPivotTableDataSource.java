// Stand-in: the BI data engine's in-memory pivot table data: rows of values (maps) pivoted so that
// the distinct values of the row layers head the rows (edge 1) and those of the column layers the
// columns (edge 0); a cell is the sum of the measure over the rows it covers.
package oracle.dss.dataView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import oracle.dss.util.DataException;
import oracle.dss.util.EdgeOutOfRangeException;
import oracle.dss.util.LayerOutOfRangeException;
import oracle.dss.util.QDR;

public class LocalPivotTableDataSource extends LocalDataSource
{
  public LocalPivotTableDataSource()
  {
    this(Collections.<Map<String, Object>>emptyList(), new String[0], new String[0], null);
  }

  public LocalPivotTableDataSource(List<Map<String, Object>> rows, String[] rowLayers,
                                   String[] columnLayers, String measure)
  {
    _rows = rows;
    _layers = new String[][] { columnLayers, rowLayers };
    _measure = measure;
    for (int edge = 0; edge < 2; edge++)
    {
      _slices.add(new ArrayList<List<Object>>());
      for (Map<String, Object> row : rows)
      {
        List<Object> tuple = _tuple(row, edge);
        if (!_slices.get(edge).contains(tuple))
          _slices.get(edge).add(tuple);
      }
    }
  }

  public int getEdgeExtent(int edge) throws EdgeOutOfRangeException
  {
    return _edge(edge).size();
  }

  public int getLayerCount(int edge) throws EdgeOutOfRangeException
  {
    _edge(edge);
    return _layers[edge].length;
  }

  public Object getLayerMetadata(int edge, int layer, String type)
    throws EdgeOutOfRangeException, LayerOutOfRangeException
  {
    _edge(edge);
    if (layer < 0 || layer >= _layers[edge].length)
      throw new LayerOutOfRangeException("Layer " + layer + " of edge " + edge);
    return _layers[edge][layer];
  }

  public Object getMemberMetadata(int edge, int layer, int slice, String type)
    throws DataException
  {
    return _slice(edge, slice).get(layer);
  }

  public int getMemberExtent(int edge, int layer, int slice) throws DataException
  {
    int start = getMemberStartSlice(edge, layer, slice);
    int end = start + 1;
    while (end < _edge(edge).size() && _samePrefix(edge, layer, start, end))
      end++;
    return end - start;
  }

  public int getMemberStartSlice(int edge, int layer, int slice) throws DataException
  {
    _slice(edge, slice);
    int start = slice;
    while (start > 0 && _samePrefix(edge, layer, start - 1, slice))
      start--;
    return start;
  }

  public int getMemberDepth(int edge, int layer, int slice) throws DataException
  {
    return 1;
  }

  public int getMemberStartLayer(int edge, int layer, int slice) throws DataException
  {
    return layer;
  }

  public QDR getMemberQDR(int edge, int layer, int slice, int flags) throws DataException
  {
    List<Object> tuple = _slice(edge, slice);
    QDR qdr = new QDR();
    for (int i = 0; i <= layer; i++)
      qdr.addDimMemberPair(_layers[edge][i], String.valueOf(tuple.get(i)));
    return qdr;
  }

  public QDR getSliceQDR(int edge, int slice, int flags) throws DataException
  {
    return getMemberQDR(edge, _layers[edge].length - 1, slice, flags);
  }

  public Object getValue(int row, int column, String type) throws DataException
  {
    List<Object> rowTuple = _slice(1, row);
    List<Object> columnTuple = _slice(0, column);
    double sum = 0;
    boolean any = false;
    for (Map<String, Object> data : _rows)
    {
      if (_tuple(data, 1).equals(rowTuple) && _tuple(data, 0).equals(columnTuple) &&
          data.get(_measure) instanceof Number)
      {
        sum += ((Number) data.get(_measure)).doubleValue();
        any = true;
      }
    }
    if (!any)
      return null;
    return "value".equals(type) ? (Object) sum : (Object) _format(sum);
  }

  private static String _format(double value)
  {
    return (value == Math.rint(value)) ? Long.toString((long) value) : Double.toString(value);
  }

  private boolean _samePrefix(int edge, int layer, int slice1, int slice2)
  {
    List<Object> one = _slices.get(edge).get(slice1);
    List<Object> two = _slices.get(edge).get(slice2);
    return one.subList(0, layer + 1).equals(two.subList(0, layer + 1));
  }

  private List<Object> _tuple(Map<String, Object> row, int edge)
  {
    List<Object> tuple = new ArrayList<Object>();
    for (String layer : _layers[edge])
      tuple.add(row.get(layer));
    return tuple;
  }

  private List<List<Object>> _edge(int edge) throws EdgeOutOfRangeException
  {
    if (edge < 0 || edge > 1)
      throw new EdgeOutOfRangeException("Edge " + edge);
    return _slices.get(edge);
  }

  private List<Object> _slice(int edge, int slice) throws DataException
  {
    List<List<Object>> slices = _edge(edge);
    if (slice < 0 || slice >= slices.size())
      throw new oracle.dss.util.SliceOutOfRangeException("Slice " + slice + " of edge " + edge);
    return slices.get(slice);
  }

  private final List<Map<String, Object>> _rows;
  private final String[][] _layers;
  private final String _measure;
  private final List<List<List<Object>>> _slices = new ArrayList<List<List<Object>>>();
  private static final long serialVersionUID = 1L;
}
