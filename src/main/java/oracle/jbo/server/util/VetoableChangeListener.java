package oracle.jbo.server.util;

/**
 * Hears of property value changes and may refuse them by throwing.
 */
public interface VetoableChangeListener extends java.util.EventListener
{
  /**
   * The signature declares no checked exception, so a veto has to be an unchecked exception.
   */
  public void vetoableChange(PropertyChangeEvent evt);
}
