package oracle.jbo;

import java.util.EventObject;

/**
 * A row set or iterator was made or closed.
 */
public class RowSetManagementEvent extends EventObject
{
  private static final long serialVersionUID = 1L;

  /**
   * The source is the row set or iterator that was made or closed.
   */
  public RowSetManagementEvent(Object source)
  {
    super(source);
  }
}
