// Stand-in for the design-time TargetAttributeReference of the business-components model.
package oracle.jbo.dt.dependency.xdf;

public class TargetAttributeReference
{

}
