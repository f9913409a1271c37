// Stand-in for the design-time logic group of a view object.
package oracle.jbo.dt.objects;

public class JboViewLogicGroup extends JboNamedObject
{
}
