// Stands in for the IDE's node of a data-binding XML file (page definition, .cpx, .dcx, bean description).
package oracle.adfdtinternal.model.ide.navigator.nodes;

import oracle.bali.xml.addin.XMLSourceNode;

public class BaseXmlNode extends XMLSourceNode
{
}
