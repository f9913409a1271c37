// Stand-in for the design-time end of a view link: its view object, attributes and accessor.
package oracle.jbo.dt.objects;

public class JboViewLinkEnd extends JboNamedObject
{
}
