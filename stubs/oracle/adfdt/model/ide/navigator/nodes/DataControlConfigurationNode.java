// Stands in for the IDE's node of a data control configuration file (.dcx).
package oracle.adfdt.model.ide.navigator.nodes;

import oracle.adfdtinternal.model.ide.navigator.nodes.BaseXmlNode;

public class DataControlConfigurationNode extends BaseXmlNode
{
}
