// Stand-in for the design-time JdvAnnotXmlNode of the business-components model.
package oracle.jbo.dt.jdevx.nodes;

public class JdvAnnotXmlNode
{

}
