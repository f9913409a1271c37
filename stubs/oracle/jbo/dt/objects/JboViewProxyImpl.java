// Stand-in for the client proxy of a view object.
package oracle.jbo.dt.objects;

public class JboViewProxyImpl implements JboViewProxy
{
}
