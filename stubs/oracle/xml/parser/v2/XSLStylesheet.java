// Stand-in for the XML parser's compiled XSL stylesheet; hands on to the JDK's XSLT (javax.xml.transform).
package oracle.xml.parser.v2;

import java.io.InputStream;

import javax.xml.transform.Templates;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamSource;

/**
 * A compiled XSL stylesheet.
 */
public class XSLStylesheet
{
  private final Templates mTemplates;

  public XSLStylesheet(InputStream xsl) throws TransformerConfigurationException
  {
    mTemplates = TransformerFactory.newInstance().newTemplates(new StreamSource(xsl));
  }

  public Templates getTemplates()
  {
    return mTemplates;
  }
}
