// Stand-in for the runtime's use of an entity association by a view definition.
package oracle.jbo.server;

public class EntityAssociationReference extends AssociationReference
{
}
