package oracle.jbo.server.util;

/**
 * A change of a property value, sent to its listeners.
 */
public class PropertyChangeEvent extends java.util.EventObject
{
  public PropertyChangeEvent(Object source)
  {
    // EventObject refuses a null source by throwing IllegalArgumentException.
    super(source);
  }
}
