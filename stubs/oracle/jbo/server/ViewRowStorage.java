// Stand-in for the value storage of a view row.
package oracle.jbo.server;

public class ViewRowStorage
{
}
