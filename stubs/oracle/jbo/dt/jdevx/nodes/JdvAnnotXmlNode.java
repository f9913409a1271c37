// Stand-in for the IDE node of a business-components XML file the loader leaves alone
// (AnnotXmlNode: annotations or operation definitions).
package oracle.jbo.dt.jdevx.nodes;

public class JdvAnnotXmlNode extends JdvXmlNode
{
}
