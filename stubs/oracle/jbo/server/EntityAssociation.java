// Stand-in for the runtime's association definition between two entity definitions.
package oracle.jbo.server;

public class EntityAssociation
{
}
