package oracle.jbo.server.util;

/**
 * Hears of property value changes and may refuse them.
 */
public interface VetoableChangeListener extends java.util.EventListener
{
}
