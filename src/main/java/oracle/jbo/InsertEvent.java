/*
 * Wraps the source object of a row insertion in a standard event.
 */
package oracle.jbo;

import java.util.EventObject;

/**
 * A row was inserted.
 */
public class InsertEvent extends EventObject
{
  private static final long serialVersionUID = 1L;

  public InsertEvent(Object source)
  {
    super(source);
  }
}
