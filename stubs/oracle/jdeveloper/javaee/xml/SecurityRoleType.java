// Stands in for the IDE's typed model of web.xml: a security-role.
package oracle.jdeveloper.javaee.xml;


import org.w3c.dom.Element;

public class SecurityRoleType extends XmlType
{
  public SecurityRoleType(Element element)
  {
    super(element);
  }

  public String getRoleName()
  {
    return text("role-name");
  }

  public void setRoleName(String name)
  {
    setText("role-name", name);
  }
}
