// Stands in for the XML editor framework's factory of insertion positions.
package oracle.bali.xml.dom.position;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class DomPositionFactory
{
  private DomPositionFactory()
  {
  }

  public static DomPosition before(Node node)
  {
    return new DomPosition(node, true);
  }

  public static DomPosition inside(Element element)
  {
    return new DomPosition(element, false);
  }
}
