// Stand-in for the design-time view link accessor: the attribute of a view row that gives the rows at the other end of a view link.
package oracle.jbo.dt.objects;

public class JboViewLinkAccessor extends JboAttribute
{
}
