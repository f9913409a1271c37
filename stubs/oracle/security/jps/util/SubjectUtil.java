// Stand-in for the platform security's subject helper. A subject's user is its
// com.sun.security.auth.UserPrincipal, its application roles are JpsApplicationRole principals,
// and any other principal is an enterprise role (a group of the identity store).
package oracle.security.jps.util;

import com.sun.security.auth.UserPrincipal;

import java.security.AccessController;
import java.security.Principal;

import javax.security.auth.Subject;

import oracle.security.jps.principals.JpsApplicationRole;

public final class SubjectUtil
{
  private static final String AUTHENTICATED_ROLE = "authenticated-role";
  private static final String ANONYMOUS_ROLE = "anonymous-role";

  private SubjectUtil()
  {
  }

  /**
   * @return the subject of the running code, as the container set it
   */
  public static Subject getCurrentSubject()
  {
    return Subject.getSubject(AccessController.getContext());
  }

  public static Principal getAuthenticatedUser(Subject subject)
  {
    for (Principal p : subject.getPrincipals())
    {
      if (p instanceof UserPrincipal)
        return p;
    }
    return null;
  }

  public static Principal getAuthenticatedRole(Subject subject)
  {
    return findAppRole(subject, AUTHENTICATED_ROLE);
  }

  public static Principal getAnonymousRole(Subject subject)
  {
    return findAppRole(subject, ANONYMOUS_ROLE);
  }

  public static boolean isUserInAuthenticatedRole(Subject subject)
  {
    return getAuthenticatedRole(subject) != null;
  }

  public static boolean isUserInAppRole(Subject subject, String roleName)
  {
    return findAppRole(subject, roleName) != null;
  }

  public static boolean isUserInEnterpriseRole(Subject subject, String roleName)
  {
    if (subject == null)
      return false;
    for (Principal p : subject.getPrincipals())
    {
      if (!(p instanceof UserPrincipal) && !(p instanceof JpsApplicationRole) && p.getName().equals(roleName))
        return true;
    }
    return false;
  }

  private static Principal findAppRole(Subject subject, String roleName)
  {
    if (subject == null)
      return null;
    for (JpsApplicationRole role : subject.getPrincipals(JpsApplicationRole.class))
    {
      if (role.getName().equals(roleName))
        return role;
    }
    return null;
  }
}
