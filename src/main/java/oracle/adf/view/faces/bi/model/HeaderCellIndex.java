/*
 * Value object for a header cell's edge, layer and slice, usable as a map key through its
 * three-int equals and hashCode.
 */
package oracle.adf.view.faces.bi.model;

/**
 * The position of a header cell: its edge (0 columns, 1 rows), layer and slice.
 */
public class HeaderCellIndex extends CellIndex
{
  public HeaderCellIndex(int edge, int layer, int slice)
  {
    _edge = edge;
    _layer = layer;
    _slice = slice;
  }

  public int getEdge()
  {
    return _edge;
  }

  public int getLayer()
  {
    return _layer;
  }

  public int getSlice()
  {
    return _slice;
  }

  @Override
  public boolean equals(Object other)
  {
    // Matches only another HeaderCellIndex with all three ints equal; a DataCellIndex never
    // matches.
    return (other instanceof HeaderCellIndex) && _edge == ((HeaderCellIndex) other)._edge &&
           _layer == ((HeaderCellIndex) other)._layer && _slice == ((HeaderCellIndex) other)._slice;
  }

  @Override
  public int hashCode()
  {
    // Edge 1, layer 2, slice 3 gives (31*1+2)*31+3 = 1026.
    return (31 * _edge + _layer) * 31 + _slice;
  }

  @Override
  public String toString()
  {
    // That same cell prints as "1,2,3", in constructor order.
    return _edge + "," + _layer + "," + _slice;
  }

  private final int _edge;
  private final int _layer;
  private final int _slice;
  private static final long serialVersionUID = 1L;
}
