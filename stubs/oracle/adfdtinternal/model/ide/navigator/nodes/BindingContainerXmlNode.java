// Stands in for the IDE's node of a page definition file.
package oracle.adfdtinternal.model.ide.navigator.nodes;

public class BindingContainerXmlNode extends BaseXmlNode
{
}
