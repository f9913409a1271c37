// Stand-in for the platform security's authorization API: permission checks over the Java
// policy, and the application roles granted to a subject.
package oracle.security.jps.util;

import java.security.AccessControlException;
import java.security.AccessController;
import java.security.Permission;
import java.security.PrivilegedAction;
import java.util.HashSet;
import java.util.Set;

import javax.security.auth.Subject;

import oracle.security.jps.principals.JpsApplicationRole;

public final class JpsAuth
{
  private JpsAuth()
  {
  }

  public static void checkPermission(Permission permission)
  {
    AccessController.checkPermission(permission);
  }

  /**
   * Checks the permission for the subject alone, without the callers on the stack.
   */
  public static boolean hasPermission(Subject subject, final Permission permission)
  {
    try
    {
      Subject.doAsPrivileged(subject, new PrivilegedAction<Object>()
        {
          public Object run()
          {
            AccessController.checkPermission(permission);
            return null;
          }
        }, null);
      return true;
    }
    catch (AccessControlException e)
    {
      return false;
    }
  }

  /**
   * @return the application roles of the subject defined by one of the applications
   */
  public static Set<JpsApplicationRole> getAllGrantedAppRoles(Subject subject, Set<String> appIds)
  {
    Set<JpsApplicationRole> roles = new HashSet<JpsApplicationRole>();
    if (subject != null)
    {
      for (JpsApplicationRole role : subject.getPrincipals(JpsApplicationRole.class))
      {
        if (appIds.contains(role.getAppID()))
          roles.add(role);
      }
    }
    return roles;
  }
}
