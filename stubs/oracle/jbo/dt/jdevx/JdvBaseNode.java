// Stand-in for the IDE's navigator node of the design time (a node that is not a file).
package oracle.jbo.dt.jdevx;

import oracle.ide.model.Node;

public class JdvBaseNode extends Node
{
}
