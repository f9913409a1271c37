// Stand-in for the design-time helper for the static rows of a view object.
package oracle.jbo.dt.objects;

public class JboStaticVOHelper
{
}
