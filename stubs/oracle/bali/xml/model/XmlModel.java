// Stands in for the XML editor framework's model of one XML file: its DOM, read from the file.
package oracle.bali.xml.model;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.ide.net.URLFileSystem;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class XmlModel extends AbstractModel
{
  private final URL _url;
  private final Document _document;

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
}
