// Stand-in for the client proxy of a view row: what the proxy generator needs of it.
package oracle.jbo.dt.objects;

public interface JboViewRowProxy extends JboViewProxy
{
}
