// Stand-in: the BI data engine's exception for an edge index out of range.
package oracle.dss.util;

public class EdgeOutOfRangeException extends DataException
{
  public EdgeOutOfRangeException(String message)
  {
    super(message);
  }

  private static final long serialVersionUID = 1L;
}
