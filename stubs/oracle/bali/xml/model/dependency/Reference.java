// Stands in for the XML editor framework's reference from an XML node to something declared elsewhere.
package oracle.bali.xml.model.dependency;

import org.w3c.dom.Node;

import oracle.bali.xml.model.XmlContext;

public abstract class Reference
{
  private final XmlContext _context;
  private final Node _node;

  protected Reference(XmlContext context, Node node)
  {
    _context = context;
    _node = node;
  }

  public XmlContext getXmlContext()
  {
    return _context;
  }

  /** The element or attribute that holds the reference. */
  public Node getNode()
  {
    return _node;
  }
}
