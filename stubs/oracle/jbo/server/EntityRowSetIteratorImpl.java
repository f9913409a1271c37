// Stand-in for the runtime's iterator over a row set of entity rows.
package oracle.jbo.server;

public class EntityRowSetIteratorImpl
{
}
