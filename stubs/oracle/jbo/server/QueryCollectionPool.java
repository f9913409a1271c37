// Stand-in for the pool of shared query collections.
package oracle.jbo.server;

public class QueryCollectionPool
{
}
