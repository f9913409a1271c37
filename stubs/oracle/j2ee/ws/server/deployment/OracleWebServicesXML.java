// Stands in for the app server's vendor web-services descriptor: a DOM document whose root holds the
// context root, written out as XML.
package oracle.j2ee.ws.server.deployment;

import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class OracleWebServicesXML extends DescriptorElement
{
  public static final String ROOT = "webservices";

  private final Document _document;
  private final Element _root;
  private final J2EEMODE _mode;

  public OracleWebServicesXML(J2EEMODE mode)
  {
    try
    {
      _document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    }
    catch (ParserConfigurationException e)
    {
      throw new IllegalStateException(e);
    }
    _root = _document.createElement(ROOT);
    _document.appendChild(_root);
    _mode = mode;
  }

  /** A descriptor over an existing document and root element. */
  public OracleWebServicesXML(Document webservicesXML, Element root, J2EEMODE mode, boolean validate)
  {
    _document = webservicesXML;
    _root = root;
    _mode = mode;
  }

  public Document getWebservicesXML()
  {
    return _document;
  }

  public Document getDocument()
  {
    return _document;
  }

  public J2EEMODE getMode()
  {
    return _mode;
  }

  public void setContextRoot(String contextRoot)
  {
    Element e = null;
    for (org.w3c.dom.Node n = _root.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element && "context-root".equals(n.getNodeName()))
        e = (Element) n;
    if (e == null)
    {
      e = _document.createElement("context-root");
      _root.appendChild(e);
    }
    e.setTextContent(contextRoot);
  }

  public String toXML(boolean indent)
  {
    try
    {
      Transformer t = TransformerFactory.newInstance().newTransformer();
      t.setOutputProperty(OutputKeys.INDENT, indent ? "yes" : "no");
      StringWriter w = new StringWriter();
      t.transform(new DOMSource(_document), new StreamResult(w));
      return w.toString();
    }
    catch (TransformerException e)
    {
      throw new IllegalStateException(e);
    }
  }
}
