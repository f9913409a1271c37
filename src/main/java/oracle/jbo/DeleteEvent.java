/*
 * An event that tells listeners a row was removed; it carries only its source.
 */
package oracle.jbo;

import java.util.EventObject;

/**
 * A row was removed.
 */
public class DeleteEvent extends EventObject
{
  private static final long serialVersionUID = 1L;

  public DeleteEvent(Object source)
  {
    super(source);
  }
}
