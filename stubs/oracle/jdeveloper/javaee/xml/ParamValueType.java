// Stands in for the IDE's typed model of web.xml: an init-param (name and value).
package oracle.jdeveloper.javaee.xml;


import org.w3c.dom.Element;

public class ParamValueType extends XmlType
{
  public ParamValueType(Element element)
  {
    super(element, "param-name", "param-value");
  }

  public String getParamName()
  {
    return text("param-name");
  }

  public void setParamName(String name)
  {
    setText("param-name", name);
  }

  public String getParamValue()
  {
    return text("param-value");
  }

  public void setParamValue(String value)
  {
    setText("param-value", value);
  }
}
