// Stand-in for the XML parser's DOM element; a view of a JDK DOM element.
package oracle.xml.parser.v2;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.*;

/**
 * An element of a document of this parser.
 */
public class XMLElement extends XMLNode implements Element
{
  public XMLElement(Element element)
  {
    super(element);
  }

  /** The child elements (not deeper descendants) with the tag name. */
  public NodeList getChildrenByTagName(String name)
  {
    List<Node> list = new ArrayList<>();
    for (Node n = mNode.getFirstChild(); n != null; n = n.getNextSibling())
    {
      if (n instanceof Element && name.equals(n.getNodeName()))
      {
        list.add(wrap(n));
      }
    }
    return listOf(list);
  }

  public String getTagName()
  {
    return ((Element) mNode).getTagName();
  }

  public String getAttribute(String a0)
  {
    return ((Element) mNode).getAttribute(a0);
  }

  public void setAttribute(String a0, String a1) throws DOMException
  {
    ((Element) mNode).setAttribute(a0, a1);
  }

  public void removeAttribute(String a0) throws DOMException
  {
    ((Element) mNode).removeAttribute(a0);
  }

  public Attr getAttributeNode(String a0)
  {
    // Gives the JDK's Attr, whereas the real XMLElement returns its own XMLAttr, so casting the
    // result to that class fails in this stub.
    return ((Element) mNode).getAttributeNode(a0);
  }

  public Attr setAttributeNode(Attr a0) throws DOMException
  {
    return ((Element) mNode).setAttributeNode(a0);
  }

  public Attr removeAttributeNode(Attr a0) throws DOMException
  {
    return ((Element) mNode).removeAttributeNode(a0);
  }

  public NodeList getElementsByTagName(String a0)
  {
    return wrapList(((Element) mNode).getElementsByTagName(a0));
  }

  public String getAttributeNS(String a0, String a1) throws DOMException
  {
    return ((Element) mNode).getAttributeNS(a0, a1);
  }

  public void setAttributeNS(String a0, String a1, String a2) throws DOMException
  {
    ((Element) mNode).setAttributeNS(a0, a1, a2);
  }

  public void removeAttributeNS(String a0, String a1) throws DOMException
  {
    ((Element) mNode).removeAttributeNS(a0, a1);
  }

  public Attr getAttributeNodeNS(String a0, String a1) throws DOMException
  {
    return ((Element) mNode).getAttributeNodeNS(a0, a1);
  }

  public Attr setAttributeNodeNS(Attr a0) throws DOMException
  {
    return ((Element) mNode).setAttributeNodeNS(a0);
  }

  public NodeList getElementsByTagNameNS(String a0, String a1) throws DOMException
  {
    return wrapList(((Element) mNode).getElementsByTagNameNS(a0, a1));
  }

  public boolean hasAttribute(String a0)
  {
    return ((Element) mNode).hasAttribute(a0);
  }

  public boolean hasAttributeNS(String a0, String a1) throws DOMException
  {
    return ((Element) mNode).hasAttributeNS(a0, a1);
  }

  public TypeInfo getSchemaTypeInfo()
  {
    return ((Element) mNode).getSchemaTypeInfo();
  }

  public void setIdAttribute(String a0, boolean a1) throws DOMException
  {
    ((Element) mNode).setIdAttribute(a0, a1);
  }

  public void setIdAttributeNS(String a0, String a1, boolean a2) throws DOMException
  {
    ((Element) mNode).setIdAttributeNS(a0, a1, a2);
  }

  public void setIdAttributeNode(Attr a0, boolean a1) throws DOMException
  {
    ((Element) mNode).setIdAttributeNode(a0, a1);
  }
}
