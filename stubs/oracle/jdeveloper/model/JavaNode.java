// Stands in for the IDE's node of a Java class, from its source or its class file.
package oracle.jdeveloper.model;

import oracle.ide.model.Node;

public class JavaNode extends Node
{
}
