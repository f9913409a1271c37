// Stand-in for the client proxy of a view row.
package oracle.jbo.dt.objects;

public interface JboViewRowProxy
{
}
