// Stand-in for the generator of the client proxy classes of an object's client interface.
package oracle.jbo.dt.objects;

public class JboProxyCodeGenerator
{
}
