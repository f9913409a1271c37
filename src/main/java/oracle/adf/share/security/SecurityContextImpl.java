package oracle.adf.share.security;

import java.lang.reflect.Constructor;
import java.security.AccessController;
import java.security.Permission;
import java.security.Principal;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Level;

import javax.security.auth.Subject;
import javax.servlet.http.HttpServletRequest;

import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;

/**
 * Base of the security contexts of the security providers. It keeps the security environment,
 * takes the user from the JAAS subject of the running code, and answers role questions from the
 * servlet request in a container and from the subject's principals elsewhere. Providers override
 * what their platform decides.
 */
public abstract class SecurityContextImpl implements SecurityContext
{
  /**
   * Shared by all security contexts; principal dumps and permission failures appear only at FINEST
   * and FINE.
   */
  protected static final ADFLogger _adfSecLogger =
    ADFLogger.createADFLogger("oracle.adf.share.security");

  /**
   * Environment key of the subject of a user assertion.
   */
  private static final String USER_ASSERTION_SUBJECT = "__userassertion_subject__";

  protected Hashtable mEnv;

  /**
   * Null until internalSetAuthenticated; nothing in this class sets it back.
   */
  private Boolean mAuthenticated;

  public SecurityContextImpl(Map env)
  {
    // Copied, so later changes to the caller's map do not reach this context; a null map gives an
    // empty one. Hashtable refuses null keys and values, throwing NullPointerException.
    mEnv = env == null ? new Hashtable() : new Hashtable(env);
  }

  public Hashtable getEnvironment()
  {
    return mEnv;
  }

  public String getUserName()
  {
    Principal principal = getUserPrincipal();
    return principal == null ? null : principal.getName();
  }

  /**
   * @return the JAAS subject the running code acts as, or null
   */
  public Subject getSubject()
  {
    // Null when no subject is bound to the access control context, for instance outside
    // Subject.doAs.
    return Subject.getSubject(AccessController.getContext());
  }

  /**
   * In a container the servlet request decides (the application's declared roles); elsewhere
   * the user holds a role when a principal of the subject, other than the user, carries its name.
   */
  public boolean isUserInRole(String roleName)
  {
    ADFContext ctx = ADFContext.getCurrent();
    // The request is asked first, so in a container the subject's principals are never consulted.
    if (ctx.hasEnvironment() && ctx.getEnvironment().getRequest() instanceof HttpServletRequest)
    {
      return ((HttpServletRequest)ctx.getEnvironment().getRequest()).isUserInRole(roleName);
    }
    Subject subject = getSubject();
    if (subject == null)
    {
      return false;
    }
    Principal user = getUserPrincipal();
    for (Principal p : subject.getPrincipals())
    {
      // The user's own principal is skipped, so a user named like a role does not gain it. A null
      // roleName throws NullPointerException here.
      if (roleName.equals(p.getName()) && !p.equals(user))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Creates the permission described by the values: the class named "permissionClass", made with
   * the "target" name and the "action" actions.
   * @return the permission, or null when the values describe none that can be made
   */
  public Permission createPermissionInstance(Hashtable values)
  {
    String className = (String)values.get("permissionClass");
    if (className == null)
    {
      return null;
    }
    try
    {
      // Only a public constructor of two Strings (name, actions) works, as FilePermission and
      // PropertyPermission have; any failure, ClassCastException included, answers null.
      Constructor<?> c = Class.forName(className).getConstructor(String.class, String.class);
      // A missing target or action passes as null; constructors that refuse null fail here.
      return (Permission)c.newInstance(values.get("target"), values.get("action"));
    }
    catch (Exception e)
    {
      _adfSecLogger.log(Level.FINE, "Cannot create permission " + className, e);
      return null;
    }
  }

  protected boolean isAuthorizationEnabled()
  {
    return ADFSecurityUtil.isAuthorizationEnabled();
  }

  /**
   * @return whether a user assertion subject is in the environment
   */
  protected boolean isUserAssertion()
  {
    // Only presence counts: any non-null value under the key marks a user assertion.
    return mEnv.get(USER_ASSERTION_SUBJECT) != null;
  }

  /**
   * @return Boolean.TRUE once the user was found authenticated, else null
   */
  protected Object internalGetAuthenticated()
  {
    // Null rather than false until set, so unboxing without a check throws NullPointerException.
    return mAuthenticated;
  }

  protected void internalSetAuthenticated()
  {
    mAuthenticated = Boolean.TRUE;
  }

  /**
   * Logs the principals of the subject.
   */
  protected void showPrincipals()
  {
    if (_adfSecLogger.isFinest())
    {
      // The subject is fetched only when FINEST is enabled.
      Subject subject = getSubject();
      _adfSecLogger.finest("Principals: " + (subject == null ? "no subject" : subject.getPrincipals()));
    }
  }
}
