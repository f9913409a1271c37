// Stand-in for the design-time JboSDOViewBuilderSrc of the business-components model.
package oracle.jbo.dt.objects;

public class JboSDOViewBuilderSrc
{

}
