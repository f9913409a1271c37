// Stands in for the IDE's typed model of web.xml: a web-resource-collection (name and URL patterns).
package oracle.jdeveloper.javaee.xml;

import java.util.List;

import org.w3c.dom.Element;

public class WebResourceCollectionType extends XmlType
{
  public WebResourceCollectionType(Element element)
  {
    super(element, "web-resource-name", "url-pattern");
  }

  public String getWebResourceName()
  {
    return text("web-resource-name");
  }

  public void setWebResourceName(String name)
  {
    setText("web-resource-name", name);
  }

  public List<String> getUrlPatternList()
  {
    return texts("url-pattern");
  }
}
