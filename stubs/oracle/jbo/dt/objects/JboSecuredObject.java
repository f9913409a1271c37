// Stand-in for the design-time JboSecuredObject of the business-components model.
package oracle.jbo.dt.objects;

public interface JboSecuredObject
{

}
