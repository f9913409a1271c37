package oracle.jbo;

import java.util.EventObject;

/**
 * The rows of a range were refreshed.
 */
public class RangeRefreshEvent extends EventObject
{
  private static final long serialVersionUID = 1L;

  public RangeRefreshEvent(Object source)
  {
    // EventObject rejects a null source with IllegalArgumentException.
    super(source);
  }
}
