package oracle.adf.share.security;

import java.security.Principal;
import java.util.Hashtable;

import javax.naming.NamingException;
import javax.security.auth.Subject;

/**
 * The security state of the current user: who the user is, whether they are authenticated, the
 * roles they hold, and the security environment (provider settings).
 */
public interface SecurityContext
{
  /**
   * @return the security environment: the provider's settings by name
   */
  Hashtable getEnvironment() throws NamingException;

  Principal getUserPrincipal();

  String getUserName();

  boolean isAuthenticated();

  boolean isUserInRole(String roleName);

  Subject getSubject();
}
