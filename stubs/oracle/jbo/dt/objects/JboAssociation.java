// Stand-in for the design-time JboAssociation of the business-components model.
package oracle.jbo.dt.objects;

public class JboAssociation extends JboObject
{

}
