// Stand-in for the runtime view link instance.
package oracle.jbo.server;

public class ViewLinkImpl extends ComponentObjectImpl
{
}
