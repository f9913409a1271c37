// Stand-in for the design-time JboViewProxyImpl of the business-components model.
package oracle.jbo.dt.objects;

public class JboViewProxyImpl
{

}
