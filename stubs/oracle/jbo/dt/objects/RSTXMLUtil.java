// Stand-in for the design-time RSTXMLUtil of the business-components model.
package oracle.jbo.dt.objects;

public class RSTXMLUtil
{

}
