// Stand-in for the design-time JboViewProxy of the business-components model.
package oracle.jbo.dt.objects;

public interface JboViewProxy
{

}
