package oracle.jbo.server;

/**
 * A view usage of a view definition.
 */
public class ViewReference extends RowReference
{
}
