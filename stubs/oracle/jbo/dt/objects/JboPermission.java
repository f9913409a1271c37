// Stand-in for the design-time permission of a secured object: the actions and the roles granted them.
package oracle.jbo.dt.objects;

public class JboPermission
{
}
