// Stand-in for the runtime's permission definition of an entity definition.
package oracle.jbo.server;

public class PermissionDefImpl
{
}
