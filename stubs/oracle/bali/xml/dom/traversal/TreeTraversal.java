// Stands in for the XML editor framework's walk over a DOM tree.
package oracle.bali.xml.dom.traversal;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

public class TreeTraversal
{
  /** The node and every element below it, in document order (attributes are not included); none for null. */
  public Iterable<Node> allNodes(Node root)
  {
    List<Node> list = new ArrayList<Node>();
    if (root != null)
      add(root, list);
    return list;
  }

  private static void add(Node n, List<Node> list)
  {
    list.add(n);
    for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling())
      if (c.getNodeType() == Node.ELEMENT_NODE)
        add(c, list);
  }
}
