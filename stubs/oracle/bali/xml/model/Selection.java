// Stands in for the XML editor framework's selection of nodes in a model.
package oracle.bali.xml.model;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

public class Selection
{
  private final List<Node> _nodes = new ArrayList<Node>();

  public Node[] getSelectedNodesArray()
  {
    return _nodes.toArray(new Node[0]);
  }

  public void add(Node node)
  {
    if (!_nodes.contains(node))
      _nodes.add(node);
  }

  public void clear()
  {
    _nodes.clear();
  }
}
