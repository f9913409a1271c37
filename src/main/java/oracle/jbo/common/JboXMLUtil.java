package oracle.jbo.common;

/**
 * Helpers that read and write values of definitions and passivated state as XML.
 */
public class JboXMLUtil
{
}
