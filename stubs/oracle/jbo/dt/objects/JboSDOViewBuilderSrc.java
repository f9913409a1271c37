// Stand-in for the service data object type source of a view object for the schema builder.
package oracle.jbo.dt.objects;

public class JboSDOViewBuilderSrc
{
}
