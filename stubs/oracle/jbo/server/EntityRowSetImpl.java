// Stand-in for the runtime's row set of entity rows.
package oracle.jbo.server;

public class EntityRowSetImpl
{
}
