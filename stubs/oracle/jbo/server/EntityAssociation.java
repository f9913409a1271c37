// Stand-in for the runtime's association definition between two entity definitions.
package oracle.jbo.server;

/**
 * An association between two entity definitions, found by its full name through the definition
 * manager.
 */
public class EntityAssociation extends AssociationDefBase
{
  public static EntityAssociation findDefObject(String fullName)
  {
    return (EntityAssociation) MetaObjectManager.getSingleton().lookupAnyDefObject(fullName);
  }

  public static EntityAssociation findEntityAssociation(String fullName)
  {
    return findDefObject(fullName);
  }
}
