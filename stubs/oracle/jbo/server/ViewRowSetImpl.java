// Stand-in for the runtime row set of a view object.
package oracle.jbo.server;

public abstract class ViewRowSetImpl extends RowSetImpl
{
}
