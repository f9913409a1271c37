// Stands in for the IDE's typed model of web.xml: a filter-mapping, by URL patterns or servlet names.
package oracle.jdeveloper.javaee.xml;

import java.util.List;

import org.w3c.dom.Element;

public class FilterMappingType extends XmlType
{
  public FilterMappingType(Element element)
  {
    super(element, "filter-name", "url-pattern", "servlet-name");
  }

  public String getFilterName()
  {
    return text("filter-name");
  }

  public void setFilterName(String name)
  {
    setText("filter-name", name);
  }

  public List<String> getUrlPatternList()
  {
    return texts("url-pattern");
  }

  public List<String> getServletNameList()
  {
    return texts("servlet-name");
  }
}
