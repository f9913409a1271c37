// Stands in for the IDE's typed model of web.xml: the web-app root: servlets, filters, their mappings, security constraints, login config, roles.
package oracle.jdeveloper.javaee.xml;

import java.util.List;

import org.w3c.dom.Element;

public class WebAppType extends XmlType
{
  public WebAppType(Element element)
  {
    super(element);
  }

  public List<ServletType> getServletList()
  {
    return children("servlet", ServletType::new);
  }

  public ServletType createServlet()
  {
    return new ServletType(create("servlet"));
  }

  public List<ServletMappingType> getServletMappingList()
  {
    return children("servlet-mapping", ServletMappingType::new);
  }

  public ServletMappingType createServletMapping()
  {
    return new ServletMappingType(create("servlet-mapping"));
  }

  public List<FilterType> getFilterList()
  {
    return children("filter", FilterType::new);
  }

  public FilterType createFilter()
  {
    return new FilterType(create("filter"));
  }

  public List<FilterMappingType> getFilterMappingList()
  {
    return children("filter-mapping", FilterMappingType::new);
  }

  public FilterMappingType createFilterMapping()
  {
    return new FilterMappingType(create("filter-mapping"));
  }

  public List<SecurityConstraintType> getSecurityConstraintList()
  {
    return children("security-constraint", SecurityConstraintType::new);
  }

  public SecurityConstraintType createSecurityConstraint()
  {
    return new SecurityConstraintType(create("security-constraint"));
  }

  public List<LoginConfigType> getLoginConfigList()
  {
    return children("login-config", LoginConfigType::new);
  }

  public LoginConfigType createLoginConfig()
  {
    return new LoginConfigType(create("login-config"));
  }

  public List<SecurityRoleType> getSecurityRoleList()
  {
    return children("security-role", SecurityRoleType::new);
  }

  public SecurityRoleType createSecurityRole()
  {
    return new SecurityRoleType(create("security-role"));
  }
}
