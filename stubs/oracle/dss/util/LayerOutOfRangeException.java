// Stand-in: the BI data engine's error for a layer index outside an edge's layers.
package oracle.dss.util;

public class LayerOutOfRangeException extends DataException
{
  public LayerOutOfRangeException(String message)
  {
    super(message);
  }

  private static final long serialVersionUID = 1L;
}
