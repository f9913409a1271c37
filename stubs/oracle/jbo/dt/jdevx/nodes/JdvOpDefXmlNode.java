// Stand-in for the design-time JdvOpDefXmlNode of the business-components model.
package oracle.jbo.dt.jdevx.nodes;

public class JdvOpDefXmlNode
{

}
