// Stand-in for the design-time JboViewRowProxyImpl of the business-components model.
package oracle.jbo.dt.objects;

public class JboViewRowProxyImpl
{

}
