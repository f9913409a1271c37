package oracle.jbo;

import java.util.EventObject;

/**
 * The range of an iterator scrolled.
 */
public class ScrollEvent extends EventObject
{
  private static final long serialVersionUID = 1L;

  /**
   * The event carries nothing but its source, the iterator whose range scrolled.
   */
  public ScrollEvent(Object source)
  {
    super(source);
  }
}
