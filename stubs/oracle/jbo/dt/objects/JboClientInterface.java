// Stand-in for the design-time client interface of an object: the methods it exports to clients.
package oracle.jbo.dt.objects;

public class JboClientInterface
{
}
