// Stand-in for the runtime view row.
package oracle.jbo.server;

public abstract class ViewRowImpl extends RowImpl
{
}
