// Stand-in for the runtime's association accessor attribute of an entity definition.
package oracle.jbo.server;

public class AssociationDefImpl extends AttributeDefImpl
{
}
