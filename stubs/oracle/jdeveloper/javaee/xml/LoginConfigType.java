// Stands in for the IDE's typed model of web.xml: a login-config: auth method, realm and form login pages.
package oracle.jdeveloper.javaee.xml;

import java.util.List;

import org.w3c.dom.Element;

public class LoginConfigType extends XmlType
{
  public LoginConfigType(Element element)
  {
    super(element, "auth-method", "realm-name", "form-login-config");
  }

  public String getAuthMethod()
  {
    return text("auth-method");
  }

  public void setAuthMethod(String method)
  {
    setText("auth-method", method);
  }

  public String getRealmName()
  {
    return text("realm-name");
  }

  public void setRealmName(String realm)
  {
    setText("realm-name", realm);
  }

  public void unsetRealmName()
  {
    unset("realm-name");
  }

  public FormLoginConfigType getFormLoginConfig()
  {
    Element e = child("form-login-config");
    return e == null ? null : new FormLoginConfigType(e);
  }

  public void setFormLoginConfig(FormLoginConfigType config)
  {
    setChild("form-login-config", config);
  }

  public void unsetFormLoginConfig()
  {
    unset("form-login-config");
  }

  public FormLoginConfigType createFormLoginConfig()
  {
    return new FormLoginConfigType(create("form-login-config"));
  }
}
