// Stand-in for the runtime's base of association and view link definitions.
package oracle.jbo.server;

public abstract class AssociationDefBase
{
}
