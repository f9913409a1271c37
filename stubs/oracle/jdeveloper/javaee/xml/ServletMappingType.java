// Stands in for the IDE's typed model of web.xml: a servlet-mapping.
package oracle.jdeveloper.javaee.xml;

import java.util.List;

import org.w3c.dom.Element;

public class ServletMappingType extends XmlType
{
  public ServletMappingType(Element element)
  {
    super(element, "servlet-name", "url-pattern");
  }

  public String getServletName()
  {
    return text("servlet-name");
  }

  public void setServletName(String name)
  {
    setText("servlet-name", name);
  }

  public List<String> getUrlPatternList()
  {
    return texts("url-pattern");
  }
}
