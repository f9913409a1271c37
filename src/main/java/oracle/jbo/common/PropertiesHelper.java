package oracle.jbo.common;

/**
 * A holder of named properties.
 */
public abstract class PropertiesHelper
{
}
