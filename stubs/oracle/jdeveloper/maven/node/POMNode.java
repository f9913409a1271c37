// Stands in for the IDE's node of a Maven project file.
package oracle.jdeveloper.maven.node;

import oracle.ide.model.Node;

public class POMNode extends Node
{
}
