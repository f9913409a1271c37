// Stand-in for the service data object property source of a view attribute for the schema builder.
package oracle.jbo.dt.objects;

public class JboSDOViewAttrBuilderSrc
{
}
