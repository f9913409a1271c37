// Stand-in: the BI data engine's access to a cube of data: its edges (0 columns, 1 rows, 2 pages),
// their layers and slices, the members heading them, and the values of the cells.
package oracle.dss.util;

public interface DataAccess
{
  /** The number of slices of the edge. */
  public int getEdgeExtent(int edge) throws EdgeOutOfRangeException;

  /** The number of layers (nested dimensions) of the edge. */
  public int getLayerCount(int edge) throws EdgeOutOfRangeException;

  /** Metadata of a layer, such as "layerName" or "label". */
  public Object getLayerMetadata(int edge, int layer, String type)
    throws EdgeOutOfRangeException, LayerOutOfRangeException;

  /** Metadata of the member heading a slice in a layer, such as "label" or "value". */
  public Object getMemberMetadata(int edge, int layer, int slice, String type)
    throws DataException;

  /** The number of slices the member heading the slice spans. */
  public int getMemberExtent(int edge, int layer, int slice) throws DataException;

  /** The first slice the member heading the slice spans. */
  public int getMemberStartSlice(int edge, int layer, int slice) throws DataException;

  /** The number of layers the member heading the slice spans. */
  public int getMemberDepth(int edge, int layer, int slice) throws DataException;

  /** The first layer the member heading the slice spans. */
  public int getMemberStartLayer(int edge, int layer, int slice) throws DataException;

  /** The reference of the member heading the slice, with the members of the outer layers. */
  public QDR getMemberQDR(int edge, int layer, int slice, int flags) throws DataException;

  /** The reference of a slice: the members of all layers of the edge. */
  public QDR getSliceQDR(int edge, int slice, int flags) throws DataException;

  /** A value of a cell, such as "value" or "formattedValue". */
  public Object getValue(int row, int column, String type) throws DataException;
}
