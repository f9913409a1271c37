// Stand-in for the design-time view criteria usage: a view criteria applied to a view object or accessor.
package oracle.jbo.dt.objects;

public class JboViewCriteriaUsage extends JboNamedObject
{
}
