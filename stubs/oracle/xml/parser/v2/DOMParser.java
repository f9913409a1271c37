// Stand-in for the XML parser's DOM parser; hands on to the JDK's DocumentBuilder.
package oracle.xml.parser.v2;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Parses a document; the last one parsed is kept as an XMLDocument.
 */
public class DOMParser
{
  private XMLDocument mDocument;

  public void parse(InputStream in) throws XMLParseException, IOException
  {
    parse(new InputSource(in));
  }

  public void parse(Reader in) throws XMLParseException, IOException
  {
    parse(new InputSource(in));
  }

  private void parse(InputSource source) throws XMLParseException, IOException
  {
    try
    {
      DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
      f.setNamespaceAware(true);
      mDocument = new XMLDocument(f.newDocumentBuilder().parse(source));
    }
    catch (SAXException | ParserConfigurationException ex)
    {
      throw new XMLParseException(ex.getMessage(), ex);
    }
  }

  public XMLDocument getDocument()
  {
    return mDocument;
  }
}
