// Stand-in for the design-time static rows of a view object read from a list rather than a query.
package oracle.jbo.dt.objects;

public class JboStaticList
{
}
