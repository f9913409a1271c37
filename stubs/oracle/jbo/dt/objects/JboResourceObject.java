// Stand-in for the design-time JboResourceObject of the business-components model.
package oracle.jbo.dt.objects;

public class JboResourceObject extends JboNamedObject
{

}
