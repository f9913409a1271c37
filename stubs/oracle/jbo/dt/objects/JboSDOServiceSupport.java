// Stand-in for the design-time JboSDOServiceSupport of the business-components model.
package oracle.jbo.dt.objects;

public class JboSDOServiceSupport
{

}
