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
  private Node _snapshot;
  private int _transactions;

  public XmlModel(URL url, Document document)
  {
    _url = url;
    _document = document;
  }

  private XmlMetadataResolver _resolver;

  /** The grammar metadata of the model's elements, or null when none was set. */
  public XmlMetadataResolver getXmlMetadataResolver()
  {
    return _resolver;
  }

  public void setXmlMetadataResolver(XmlMetadataResolver resolver)
  {
    _resolver = resolver;
  }

  /** The model of the file (namespace-aware); an empty document for a file not written yet. */
  public static XmlModel read(URL url) throws IOException
  {
    if (!URLFileSystem.exists(url))
    {
      try
      {
        return new XmlModel(url, DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument());
      }
      catch (ParserConfigurationException e)
      {
        throw new IOException(e);
      }
    }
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

  /**
   * Starts a change of the document; transactions nest, and the outermost one can be rolled back to
   * the document as it was when it started.
   */
  public void startTransaction(String description)
  {
    acquireWriteLock();
    if (_transactions++ == 0)
      _snapshot = _document.getDocumentElement() == null ? null : _document.getDocumentElement().cloneNode(true);
  }

  public void commitTransaction()
  {
    if (--_transactions == 0)
      _snapshot = null;
    releaseWriteLock();
  }

  /** Ends the transaction; the outermost one puts the document back as it was. */
  public void rollbackTransaction()
  {
    if (--_transactions == 0)
    {
      Element root = _document.getDocumentElement();
      if (root != null)
        _document.removeChild(root);
      if (_snapshot != null)
        _document.appendChild(_snapshot);
      _snapshot = null;
    }
    releaseWriteLock();
  }

  /** The model of the DOM (this model). */
  public XmlModel getDomModel()
  {
    return this;
  }

  /** Lays the subtree (the whole document when null) out again: merges adjacent text nodes. */
  public void reformatSubtree(String description, Node subtree)
  {
    (subtree == null ? _document : subtree).normalize();
  }

  /** Writes the document to the model's file. */
  public void write() throws IOException
  {
    try (java.io.OutputStream out = URLFileSystem.openOutputStream(_url))
    {
      javax.xml.transform.Transformer t = javax.xml.transform.TransformerFactory.newInstance().newTransformer();
      t.transform(new javax.xml.transform.dom.DOMSource(_document), new javax.xml.transform.stream.StreamResult(out));
    }
    catch (javax.xml.transform.TransformerException e)
    {
      throw new IOException("Cannot write " + _url + ": " + e.getMessage(), e);
    }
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
