// Stand-in for the design-time JboValidator of the business-components model.
package oracle.jbo.dt.objects;

public class JboValidator extends JboNamedObject
{

}
