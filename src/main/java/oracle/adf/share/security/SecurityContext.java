package oracle.adf.share.security;

import java.security.Principal;
import java.sql.Connection;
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

  /**
   * May be null when no user is known; SecurityContextImpl then answers a null user name.
   */
  Principal getUserPrincipal();

  String getUserName();

  boolean isAuthenticated();

  boolean isUserInRole(String roleName);

  /**
   * May be null when the running code acts as no subject, as in SecurityContextImpl.
   */
  Subject getSubject();

  /**
   * @return true when the user's security is enforced through database lightweight sessions;
   *         a context without such sessions answers false
   */
  default boolean isXSMode()
  {
    // The defaults let a context without lightweight sessions implement none of these; attach and
    // detach then do nothing.
    return false;
  }

  /**
   * Attaches the user to a lightweight session of the database connection; a context without
   * such sessions has nothing to attach.
   */
  default void attachToLightweightSession(Connection connection)
  {
  }

  /**
   * Detaches the user from the lightweight session attached before, if any.
   */
  default void detachFromLightweightSession()
  {
  }
}
