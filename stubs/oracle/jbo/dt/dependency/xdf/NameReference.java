// Stand-in for the design-time NameReference of the business-components model.
package oracle.jbo.dt.dependency.xdf;

public class NameReference
{

}
