package oracle.jbo.server;

/**
 * A key of a view definition.
 */
public class ViewKeyDef
{
}
