// Stand-in for the runtime view link definition.
package oracle.jbo.server;

public class ViewLinkDefImpl
{
}
