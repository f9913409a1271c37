// Stand-in for the design-time JboViewCriteriaItemCompound of the business-components model.
package oracle.jbo.dt.objects;

public class JboViewCriteriaItemCompound extends JboViewCriteriaItem
{

}
