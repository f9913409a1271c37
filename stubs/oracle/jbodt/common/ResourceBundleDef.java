// Stand-in for the design-time ResourceBundleDef of the business-components model.
package oracle.jbodt.common;

public class ResourceBundleDef
{

}
