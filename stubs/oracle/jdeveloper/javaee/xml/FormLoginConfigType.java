// Stands in for the IDE's typed model of web.xml: a form-login-config (login and error pages).
package oracle.jdeveloper.javaee.xml;


import org.w3c.dom.Element;

public class FormLoginConfigType extends XmlType
{
  public FormLoginConfigType(Element element)
  {
    super(element, "form-login-page", "form-error-page");
  }

  public String getFormLoginPage()
  {
    return text("form-login-page");
  }

  public void setFormLoginPage(String page)
  {
    setText("form-login-page", page);
  }

  public String getFormErrorPage()
  {
    return text("form-error-page");
  }

  public void setFormErrorPage(String page)
  {
    setText("form-error-page", page);
  }
}
