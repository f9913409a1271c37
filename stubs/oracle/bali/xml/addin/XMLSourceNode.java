// Stands in for the IDE XML editor's node of an XML file.
package oracle.bali.xml.addin;

import oracle.ide.model.Node;

public class XMLSourceNode extends Node
{
}
