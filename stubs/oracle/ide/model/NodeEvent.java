// Stands in for the IDE's node life-cycle event.
package oracle.ide.model;

import java.util.EventObject;

public class NodeEvent extends EventObject
{
  public NodeEvent(Node node)
  {
    super(node);
  }

  public Node getNode()
  {
    return (Node) getSource();
  }
}
