// Stands in for the IDE's typed model of web.xml: a servlet, its class and init-params.
package oracle.jdeveloper.javaee.xml;

import java.util.List;

import org.w3c.dom.Element;

public class ServletType extends XmlType
{
  public ServletType(Element element)
  {
    super(element, "servlet-name", "servlet-class", "init-param", "load-on-startup");
  }

  public String getServletName()
  {
    return text("servlet-name");
  }

  public void setServletName(String name)
  {
    setText("servlet-name", name);
  }

  public String getServletClass()
  {
    return text("servlet-class");
  }

  public void setServletClass(String className)
  {
    setText("servlet-class", className);
  }

  public void setLoadOnStartup(String order)
  {
    setText("load-on-startup", order);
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
