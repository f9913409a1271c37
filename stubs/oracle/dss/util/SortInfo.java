// Stand-in: the BI data engine's description of a sort applied to its data: the direction of each
// sorted level.
package oracle.dss.util;

import java.io.Serializable;

public class SortInfo implements Serializable
{
  public static final int ASCENDING = 0;
  public static final int DESCENDING = 1;

  public SortInfo(int[] direction)
  {
    _direction = direction;
  }

  public int[] getDirection()
  {
    return _direction;
  }

  private final int[] _direction;
  private static final long serialVersionUID = 1L;
}
