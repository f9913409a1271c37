// Stands in for the IDE's node of a data-binding application file (.cpx).
package oracle.adfdtinternal.model.ide.navigator.nodes;

public class CpxNode extends BaseXmlNode
{
}
