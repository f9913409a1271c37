// Stand-in for the runtime iterator over a view row set.
package oracle.jbo.server;

public class ViewRowSetIteratorImpl
{
}
