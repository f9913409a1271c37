// Stand-in for the design-time view criteria: named query conditions of a view object.
package oracle.jbo.dt.objects;

public class JboViewCriteria extends JboNamedObject
{
}
