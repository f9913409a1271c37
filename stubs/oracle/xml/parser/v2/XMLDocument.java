// Stand-in for the XML parser's DOM document; a view of a JDK DOM document, printed through the JDK's XML transformer.
package oracle.xml.parser.v2;

import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.*;

/**
 * A document of this parser.
 */
public class XMLDocument extends XMLNode implements Document, org.w3c.dom.traversal.DocumentTraversal
{
  /** A new, empty document. */
  public XMLDocument()
  {
    this(newDocument());
  }

  public XMLDocument(Document document)
  {
    super(document);
  }

  private static Document newDocument()
  {
    try
    {
      DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
      f.setNamespaceAware(true);
      return f.newDocumentBuilder().newDocument();
    }
    catch (ParserConfigurationException ex)
    {
      throw new IllegalStateException(ex);
    }
  }

  /** Writes the document as XML (UTF-8) to the stream. */
  public void print(OutputStream out)
  {
    try
    {
      Transformer t = TransformerFactory.newInstance().newTransformer();
      t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
      t.setOutputProperty(OutputKeys.INDENT, "yes");
      t.transform(new DOMSource(mNode), new StreamResult(out));
    }
    catch (TransformerException ex)
    {
      throw new IllegalStateException(ex);
    }
  }

  public DocumentType getDoctype()
  {
    return ((Document) mNode).getDoctype();
  }

  public DOMImplementation getImplementation()
  {
    return ((Document) mNode).getImplementation();
  }

  public Element getDocumentElement()
  {
    return (Element) wrap(((Document) mNode).getDocumentElement());
  }

  public Element createElement(String a0) throws DOMException
  {
    return (Element) wrap(((Document) mNode).createElement(a0));
  }

  public DocumentFragment createDocumentFragment()
  {
    return ((Document) mNode).createDocumentFragment();
  }

  public Text createTextNode(String a0)
  {
    // Returns the JDK's Text node, not an XMLText as the real parser does, so a caller that casts
    // the result to a class of this package fails here.
    return ((Document) mNode).createTextNode(a0);
  }

  public Comment createComment(String a0)
  {
    return ((Document) mNode).createComment(a0);
  }

  public CDATASection createCDATASection(String a0) throws DOMException
  {
    return ((Document) mNode).createCDATASection(a0);
  }

  public ProcessingInstruction createProcessingInstruction(String a0, String a1) throws DOMException
  {
    return ((Document) mNode).createProcessingInstruction(a0, a1);
  }

  public Attr createAttribute(String a0) throws DOMException
  {
    return ((Document) mNode).createAttribute(a0);
  }

  public EntityReference createEntityReference(String a0) throws DOMException
  {
    return ((Document) mNode).createEntityReference(a0);
  }

  public NodeList getElementsByTagName(String a0)
  {
    return wrapList(((Document) mNode).getElementsByTagName(a0));
  }

  public Node importNode(Node a0, boolean a1) throws DOMException
  {
    return wrap(((Document) mNode).importNode(unwrap(a0), a1));
  }

  public Element createElementNS(String a0, String a1) throws DOMException
  {
    return (Element) wrap(((Document) mNode).createElementNS(a0, a1));
  }

  public Attr createAttributeNS(String a0, String a1) throws DOMException
  {
    return ((Document) mNode).createAttributeNS(a0, a1);
  }

  public NodeList getElementsByTagNameNS(String a0, String a1)
  {
    return wrapList(((Document) mNode).getElementsByTagNameNS(a0, a1));
  }

  public Element getElementById(String a0)
  {
    return (Element) wrap(((Document) mNode).getElementById(a0));
  }

  public String getInputEncoding()
  {
    return ((Document) mNode).getInputEncoding();
  }

  public String getXmlEncoding()
  {
    return ((Document) mNode).getXmlEncoding();
  }

  public boolean getXmlStandalone()
  {
    return ((Document) mNode).getXmlStandalone();
  }

  public void setXmlStandalone(boolean a0) throws DOMException
  {
    ((Document) mNode).setXmlStandalone(a0);
  }

  public String getXmlVersion()
  {
    return ((Document) mNode).getXmlVersion();
  }

  public void setXmlVersion(String a0) throws DOMException
  {
    ((Document) mNode).setXmlVersion(a0);
  }

  public boolean getStrictErrorChecking()
  {
    return ((Document) mNode).getStrictErrorChecking();
  }

  public void setStrictErrorChecking(boolean a0)
  {
    ((Document) mNode).setStrictErrorChecking(a0);
  }

  public String getDocumentURI()
  {
    return ((Document) mNode).getDocumentURI();
  }

  public void setDocumentURI(String a0)
  {
    ((Document) mNode).setDocumentURI(a0);
  }

  public Node adoptNode(Node a0) throws DOMException
  {
    return wrap(((Document) mNode).adoptNode(unwrap(a0)));
  }

  public DOMConfiguration getDomConfig()
  {
    return ((Document) mNode).getDomConfig();
  }

  public void normalizeDocument()
  {
    ((Document) mNode).normalizeDocument();
  }

  public Node renameNode(Node a0, String a1, String a2) throws DOMException
  {
    return wrap(((Document) mNode).renameNode(unwrap(a0), a1, a2));
  }

  /** Walks the JDK document's nodes under the root; the filter and the caller see this parser's views. */
  public org.w3c.dom.traversal.NodeIterator createNodeIterator(Node root, int whatToShow,
      final org.w3c.dom.traversal.NodeFilter filter, boolean entityReferenceExpansion) throws DOMException
  {
    org.w3c.dom.traversal.NodeFilter viewFilter =
      (filter == null) ? null : n -> filter.acceptNode(wrap(n));
    final org.w3c.dom.traversal.NodeIterator it = ((org.w3c.dom.traversal.DocumentTraversal) mNode)
      .createNodeIterator(unwrap(root), whatToShow, viewFilter, entityReferenceExpansion);
    return new org.w3c.dom.traversal.NodeIterator()
    {
      public Node getRoot() { return wrap(it.getRoot()); }
      public int getWhatToShow() { return it.getWhatToShow(); }
      public org.w3c.dom.traversal.NodeFilter getFilter() { return filter; }
      public boolean getExpandEntityReferences() { return it.getExpandEntityReferences(); }
      public Node nextNode() { return wrap(it.nextNode()); }
      public Node previousNode() { return wrap(it.previousNode()); }
      public void detach() { it.detach(); }
    };
  }

  public org.w3c.dom.traversal.TreeWalker createTreeWalker(Node root, int whatToShow,
      org.w3c.dom.traversal.NodeFilter filter, boolean entityReferenceExpansion) throws DOMException
  {
    // Unlike createNodeIterator above, the filter and the walker get the JDK's nodes rather than
    // XMLElement and XMLDocument views. In the real parser every node is one of its own classes.
    return ((org.w3c.dom.traversal.DocumentTraversal) mNode)
      .createTreeWalker(unwrap(root), whatToShow, filter, entityReferenceExpansion);
  }
}
