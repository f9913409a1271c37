package oracle.jbo;

import java.util.EventObject;

/**
 * Attributes of a row were changed.
 */
public class UpdateEvent extends EventObject
{
  private static final long serialVersionUID = 1L;

  public UpdateEvent(Object source)
  {
    super(source);
  }
}
