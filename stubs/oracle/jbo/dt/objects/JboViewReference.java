// Stand-in for the design-time JboViewReference of the business-components model.
package oracle.jbo.dt.objects;

public class JboViewReference extends JboObjectReference
{

}
