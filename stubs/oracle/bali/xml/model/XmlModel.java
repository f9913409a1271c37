// Stands in for the XML editor framework's model of one XML file: its DOM, read from the file.
package oracle.bali.xml.model;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.ide.net.URLFileSystem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class XmlModel extends AbstractModel
{
  private final URL _url;
  private final Document _document;
  private final List<XmlModelListener> _listeners = new CopyOnWriteArrayList<XmlModelListener>();

  public XmlModel(URL url, Document document)
  {
    _url = url;
    _document = document;
  }

  /** The model of the file (namespace-aware). */
  public static XmlModel read(URL url) throws IOException
  {
    try (InputStream in = URLFileSystem.openInputStream(url))
    {
      DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
      f.setNamespaceAware(true);
      return new XmlModel(url, f.newDocumentBuilder().parse(in));
    }
    catch (ParserConfigurationException | SAXException e)
    {
      throw new IOException("Cannot read " + url + ": " + e.getMessage(), e);
    }
  }

  public URL getURL()
  {
    return _url;
  }

  @Override
  public Document getDocument()
  {
    return _document;
  }

  /** The model the changes are made in (this model: there is no view model above it). */
  @Override
  public XmlModel getBaseModel()
  {
    return this;
  }

  public void addModelListener(XmlModelListener listener)
  {
    _listeners.add(listener);
  }

  public List<XmlModelListener> getModelListeners()
  {
    return new ArrayList<XmlModelListener>(_listeners);
  }

  /** Gives the new element the prefix its namespace has where it is inserted. */
  public void fixPrefixes(Node parent, Element element)
  {
    String ns = element.getNamespaceURI();
    String prefix = ns == null ? null : parent.lookupPrefix(ns);
    if (prefix != null)
      element.setPrefix(prefix);
  }
}
