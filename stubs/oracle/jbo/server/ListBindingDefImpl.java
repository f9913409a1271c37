// Stand-in for the runtime list binding definition.
package oracle.jbo.server;

public class ListBindingDefImpl
{
}
