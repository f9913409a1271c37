// Stands in for the IDE's typed model of web.xml: an auth-constraint (its role names).
package oracle.jdeveloper.javaee.xml;

import java.util.List;

import org.w3c.dom.Element;

public class AuthConstraintType extends XmlType
{
  public AuthConstraintType(Element element)
  {
    super(element);
  }

  public List<String> getRoleNameList()
  {
    return texts("role-name");
  }
}
