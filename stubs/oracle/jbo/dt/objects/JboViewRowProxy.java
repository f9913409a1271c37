// Stand-in for the design-time JboViewRowProxy of the business-components model.
package oracle.jbo.dt.objects;

public interface JboViewRowProxy
{

}
