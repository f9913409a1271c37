package oracle.jbo;

import java.util.EventObject;

/**
 * The current row of an iterator moved.
 */
public class NavigationEvent extends EventObject
{
  private static final long serialVersionUID = 1L;

  public NavigationEvent(Object source)
  {
    // EventObject rejects a null source with IllegalArgumentException.
    super(source);
  }
}
