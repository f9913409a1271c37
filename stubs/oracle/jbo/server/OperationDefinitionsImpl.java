// Stand-in for the operation definitions of a component.
package oracle.jbo.server;

public class OperationDefinitionsImpl implements oracle.jbo.script.OperationSupplier
{
}
