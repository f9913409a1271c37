// Stand-in for the design-time JboViewCriteriaRow of the business-components model.
package oracle.jbo.dt.objects;

public class JboViewCriteriaRow extends JboNamedObject
{

}
