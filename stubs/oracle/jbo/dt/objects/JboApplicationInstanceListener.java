// Stand-in for the design-time JboApplicationInstanceListener of the business-components model.
package oracle.jbo.dt.objects;

public interface JboApplicationInstanceListener
{

}
