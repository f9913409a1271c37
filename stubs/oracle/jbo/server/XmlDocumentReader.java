// Stand-in for the reader of row data from an XML document.
package oracle.jbo.server;

import org.w3c.dom.Element;
import org.w3c.dom.traversal.NodeIterator;

public class XmlDocumentReader
{

  public NodeIterator createRowNodeIterator(ViewObjectImpl viewObjectImpl, Element element)
  {
    return null;
  }

  public NodeIterator createDeletedRowNodeIterator(ViewObjectImpl viewObjectImpl, Element element)
  {
    return null;
  }

  public Element getChildElement(Element element, String string, int index)
  {
    return null;
  }
}
