// Stands in for the IDE's reader of insight property files: <element name><property name type/>...</element>
// lists of the properties offered for binding elements of that name; a URI without a scheme is a class path
// resource.
package oracle.adfdtinternal.model.ide.insight;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.adfdt.model.ide.insight.SimpleAttributeDisplayable;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class InsightPropertiesReader
{
  private static final Map<URI, InsightPropertiesReader> READERS = new ConcurrentHashMap<URI, InsightPropertiesReader>();

  private final Map<String, Map> _maps = new LinkedHashMap<String, Map>();

  /** The reader of the file, or null when it cannot be read. */
  public static InsightPropertiesReader getInstance(URI uri)
  {
    InsightPropertiesReader reader = READERS.get(uri);
    if (reader != null)
      return reader;
    try
    {
      URL url = uri.getScheme() == null ? InsightPropertiesReader.class.getResource(uri.getPath()) : uri.toURL();
      if (url == null)
        return null;
      reader = new InsightPropertiesReader();
      try (InputStream in = url.openStream())
      {
        NodeList elements = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("element");
        for (int i = 0; i < elements.getLength(); i++)
        {
          Element e = (Element) elements.item(i);
          Map map = new LinkedHashMap();
          NodeList props = e.getElementsByTagName("property");
          for (int j = 0; j < props.getLength(); j++)
          {
            Element p = (Element) props.item(j);
            map.put(p.getAttribute("name"), new SimpleAttributeDisplayable(p.getAttribute("name"), p.getAttribute("type")));
          }
          reader._maps.put(e.getAttribute("name"), map);
        }
      }
      READERS.put(uri, reader);
      return reader;
    }
    catch (Exception e)
    {
      return null;
    }
  }

  /** The properties of binding elements with the element's local name, or null. */
  public Map getInsightMap(Element bindingElement)
  {
    String name = bindingElement.getLocalName() != null ? bindingElement.getLocalName() : bindingElement.getTagName();
    return getInsightMap(name);
  }

  public Map getInsightMap(String elementName)
  {
    return _maps.get(elementName);
  }
}
