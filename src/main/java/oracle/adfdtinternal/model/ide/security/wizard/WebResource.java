/*
 * Holds one web resource's name, with its URL patterns and allowed roles in two lists. setPatterns
 * and setRoles replace a list's contents, and null leaves it empty. The getters return iterators
 * over the lists themselves.
 */
package oracle.adfdtinternal.model.ide.security.wizard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * A secured web resource, as the security wizard lists it: named URL patterns and the roles
 * allowed to them (a security-constraint of web.xml).
 */
public class WebResource
{
  private final String _name;
  private final List<String> _patterns = new ArrayList<String>();
  private final List<LogicalRole> _roles = new ArrayList<LogicalRole>();

  public WebResource(String name, String[] patterns)
  {
    _name = name;
    setPatterns(patterns);
  }

  public String getName()
  {
    return _name;
  }

  public void setPatterns(String[] patterns)
  {
    _patterns.clear();
    if (patterns != null)
      _patterns.addAll(Arrays.asList(patterns));
  }

  public Iterator getPatterns()
  {
    return _patterns.iterator();
  }

  public void setRoles(LogicalRole[] roles)
  {
    _roles.clear();
    if (roles != null)
      _roles.addAll(Arrays.asList(roles));
  }

  public void addRole(LogicalRole role)
  {
    // Duplicates are found with equals, which LogicalRole does not override, so only the same
    // object is skipped; two roles of one name both stay.
    if (!_roles.contains(role))
      _roles.add(role);
  }

  public boolean hasRole(LogicalRole role)
  {
    return _roles.contains(role);
  }

  public Iterator getRoles()
  {
    return _roles.iterator();
  }
}
