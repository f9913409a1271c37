// Stand-in for the design-time JboViewCriteriaItem of the business-components model.
package oracle.jbo.dt.objects;

public class JboViewCriteriaItem extends JboNamedObject
{

}
