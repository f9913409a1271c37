// Stand-in for the script operations of a component.
package oracle.jbo.server;

public class ComponentOperations
{
}
