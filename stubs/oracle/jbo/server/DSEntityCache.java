// Stand-in for the runtime's entity cache over a data source.
package oracle.jbo.server;

public class DSEntityCache extends EntityCache
{
}
