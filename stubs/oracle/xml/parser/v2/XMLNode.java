// Stand-in for the XML parser's DOM node; wraps a node of the JDK's DOM and hands every call on to it.
package oracle.xml.parser.v2;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.*;

/**
 * A node of a document of this parser: a view of a JDK DOM node. Elements and documents come
 * back as XMLElement and XMLDocument (the same view each time for the same node); other nodes
 * (text, attributes) come back as the JDK's own.
 */
public abstract class XMLNode implements Node
{
  private static final String VIEW_KEY = "oracle.xml.parser.v2.XMLNode";

  protected final Node mNode;

  protected XMLNode(Node node)
  {
    mNode = node;
    node.setUserData(VIEW_KEY, this, null);
  }

  /** The JDK node that this view (or the node itself, when it is not a view) stands for. */
  public static Node unwrap(Node n)
  {
    return n instanceof XMLNode ? ((XMLNode) n).mNode : n;
  }

  /** The view of an element or document; other nodes as they are. */
  public static Node wrap(Node n)
  {
    if (n == null || n instanceof XMLNode)
    {
      return n;
    }
    Object view = n.getUserData(VIEW_KEY);
    if (view instanceof XMLNode)
    {
      return (Node) view;
    }
    if (n instanceof Element)
    {
      return new XMLElement((Element) n);
    }
    if (n instanceof Document)
    {
      return new XMLDocument((Document) n);
    }
    // The parser's own DOM gives its own classes for text and attributes too. This stub hands back
    // the JDK nodes.
    return n;
  }

  static NodeList wrapList(final NodeList list)
  {
    if (list == null)
    {
      return null;
    }
    return new NodeList()
    {
      public Node item(int index)
      {
        return wrap(list.item(index));
      }

      public int getLength()
      {
        return list.getLength();
      }
    };
  }

  static NodeList listOf(final List<Node> nodes)
  {
    return new NodeList()
    {
      public Node item(int index)
      {
        return index >= 0 && index < nodes.size() ? nodes.get(index) : null;
      }

      public int getLength()
      {
        return nodes.size();
      }
    };
  }

  public boolean equals(Object o)
  {
    return o instanceof Node && unwrap((Node) o) == mNode;
  }

  public int hashCode()
  {
    return System.identityHashCode(mNode);
  }

  public String toString()
  {
    return mNode.toString();
  }

  public String getNodeName()
  {
    return mNode.getNodeName();
  }

  public String getNodeValue() throws DOMException
  {
    return mNode.getNodeValue();
  }

  public void setNodeValue(String a0) throws DOMException
  {
    mNode.setNodeValue(a0);
  }

  public short getNodeType()
  {
    return mNode.getNodeType();
  }

  public Node getParentNode()
  {
    return wrap(mNode.getParentNode());
  }

  public NodeList getChildNodes()
  {
    return wrapList(mNode.getChildNodes());
  }

  public Node getFirstChild()
  {
    return wrap(mNode.getFirstChild());
  }

  public Node getLastChild()
  {
    return wrap(mNode.getLastChild());
  }

  public Node getPreviousSibling()
  {
    return wrap(mNode.getPreviousSibling());
  }

  public Node getNextSibling()
  {
    return wrap(mNode.getNextSibling());
  }

  public NamedNodeMap getAttributes()
  {
    return mNode.getAttributes();
  }

  public Document getOwnerDocument()
  {
    return (Document) wrap(mNode.getOwnerDocument());
  }

  public Node insertBefore(Node a0, Node a1) throws DOMException
  {
    return wrap(mNode.insertBefore(unwrap(a0), unwrap(a1)));
  }

  public Node replaceChild(Node a0, Node a1) throws DOMException
  {
    return wrap(mNode.replaceChild(unwrap(a0), unwrap(a1)));
  }

  public Node removeChild(Node a0) throws DOMException
  {
    return wrap(mNode.removeChild(unwrap(a0)));
  }

  public Node appendChild(Node a0) throws DOMException
  {
    return wrap(mNode.appendChild(unwrap(a0)));
  }

  public boolean hasChildNodes()
  {
    return mNode.hasChildNodes();
  }

  public Node cloneNode(boolean a0)
  {
    return wrap(mNode.cloneNode(a0));
  }

  public void normalize()
  {
    mNode.normalize();
  }

  public boolean isSupported(String a0, String a1)
  {
    return mNode.isSupported(a0, a1);
  }

  public String getNamespaceURI()
  {
    return mNode.getNamespaceURI();
  }

  public String getPrefix()
  {
    return mNode.getPrefix();
  }

  public void setPrefix(String a0) throws DOMException
  {
    mNode.setPrefix(a0);
  }

  public String getLocalName()
  {
    return mNode.getLocalName();
  }

  public boolean hasAttributes()
  {
    return mNode.hasAttributes();
  }

  public String getBaseURI()
  {
    return mNode.getBaseURI();
  }

  public short compareDocumentPosition(Node a0) throws DOMException
  {
    return mNode.compareDocumentPosition(unwrap(a0));
  }

  public String getTextContent() throws DOMException
  {
    return mNode.getTextContent();
  }

  public void setTextContent(String a0) throws DOMException
  {
    mNode.setTextContent(a0);
  }

  public boolean isSameNode(Node a0)
  {
    return mNode.isSameNode(unwrap(a0));
  }

  public String lookupPrefix(String a0)
  {
    return mNode.lookupPrefix(a0);
  }

  public boolean isDefaultNamespace(String a0)
  {
    return mNode.isDefaultNamespace(a0);
  }

  public String lookupNamespaceURI(String a0)
  {
    return mNode.lookupNamespaceURI(a0);
  }

  public boolean isEqualNode(Node a0)
  {
    return mNode.isEqualNode(unwrap(a0));
  }

  public Object getFeature(String a0, String a1)
  {
    return mNode.getFeature(a0, a1);
  }

  public Object setUserData(String a0, Object a1, UserDataHandler a2)
  {
    return mNode.setUserData(a0, a1, a2);
  }

  public Object getUserData(String a0)
  {
    return mNode.getUserData(a0);
  }
}
