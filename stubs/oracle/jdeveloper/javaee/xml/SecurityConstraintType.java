// Stands in for the IDE's typed model of web.xml: a security-constraint: its resource collections and auth-constraint.
package oracle.jdeveloper.javaee.xml;

import java.util.List;

import org.w3c.dom.Element;

public class SecurityConstraintType extends XmlType
{
  public SecurityConstraintType(Element element)
  {
    super(element, "web-resource-collection", "auth-constraint");
  }

  public List<WebResourceCollectionType> getWebResourceCollectionList()
  {
    return children("web-resource-collection", WebResourceCollectionType::new);
  }

  public WebResourceCollectionType createWebResourceCollection()
  {
    return new WebResourceCollectionType(create("web-resource-collection"));
  }

  public AuthConstraintType getAuthConstraint()
  {
    Element e = child("auth-constraint");
    return e == null ? null : new AuthConstraintType(e);
  }

  public void setAuthConstraint(AuthConstraintType auth)
  {
    setChild("auth-constraint", auth);
  }

  public AuthConstraintType createAuthConstraint()
  {
    return new AuthConstraintType(create("auth-constraint"));
  }
}
