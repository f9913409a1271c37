// Stands in for the IDE's node of a bean description file.
package oracle.adfdtinternal.model.ide.navigator.nodes;

public class BeanModelXmlNode extends BaseXmlNode
{
}
