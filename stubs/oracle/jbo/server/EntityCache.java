// Stand-in for the runtime's cache of the entity rows of one entity definition in a transaction.
package oracle.jbo.server;

public class EntityCache
{
}
