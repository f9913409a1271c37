// Stand-in: the BI data engine's sort of an edge by the values of one slice (named by its QDR),
// within groups of the outer layers or over the whole edge.
package oracle.dss.util;

public class QDRSliceSortInfo extends SortInfo
{
  public QDRSliceSortInfo(int edge, QDRInterface qdr, int[] direction, boolean grouped)
  {
    super(direction);
    _edge = edge;
    _qdr = qdr;
    _grouped = grouped;
  }

  public int getEdge()
  {
    return _edge;
  }

  public QDRInterface getQDR()
  {
    return _qdr;
  }

  public boolean isGrouped()
  {
    return _grouped;
  }

  private final int _edge;
  private final QDRInterface _qdr;
  private final boolean _grouped;
  private static final long serialVersionUID = 1L;
}
