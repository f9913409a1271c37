// Stand-in for the IDE node of a business-components XML file the loader leaves alone
// (OpDefXmlNode: annotations or operation definitions).
package oracle.jbo.dt.jdevx.nodes;

public class JdvOpDefXmlNode extends JdvXmlNode
{
}
