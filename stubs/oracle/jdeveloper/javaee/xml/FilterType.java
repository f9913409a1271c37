// Stands in for the IDE's typed model of web.xml: a filter, its class and init-params.
package oracle.jdeveloper.javaee.xml;

import java.util.List;

import org.w3c.dom.Element;

public class FilterType extends XmlType
{
  public FilterType(Element element)
  {
    super(element, "filter-name", "filter-class", "init-param");
  }

  public String getFilterName()
  {
    return text("filter-name");
  }

  public void setFilterName(String name)
  {
    setText("filter-name", name);
  }

  public void setFilterClass(String className)
  {
    setText("filter-class", className);
  }

  public List<ParamValueType> getInitParamList()
  {
    return children("init-param", ParamValueType::new);
  }

  public ParamValueType createInitParam()
  {
    return new ParamValueType(create("init-param"));
  }
}
