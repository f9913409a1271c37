package oracle.jbo.server.util;

/**
 * Hears of property value changes.
 */
public interface PropertyChangeListener extends java.util.EventListener
{
}
