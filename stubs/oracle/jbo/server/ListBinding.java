// Stand-in for the runtime list binding of a view attribute.
package oracle.jbo.server;

public class ListBinding
{
}
