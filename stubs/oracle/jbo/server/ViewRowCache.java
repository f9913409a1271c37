// Stand-in for the cache of view rows of a query collection.
package oracle.jbo.server;

public class ViewRowCache
{
}
