// Stands in for the XML editor framework's insertion position: before a node, or inside one (at its end).
package oracle.bali.xml.dom.position;

import org.w3c.dom.Node;

public final class DomPosition
{
  private final Node _target;
  private final boolean _before;

  DomPosition(Node target, boolean before)
  {
    _target = target;
    _before = before;
  }

  public Node getTargetNode()
  {
    return _target;
  }

  public boolean isBefore()
  {
    return _before;
  }
}
