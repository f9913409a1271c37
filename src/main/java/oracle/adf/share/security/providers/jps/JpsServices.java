package oracle.adf.share.security.providers.jps;

import com.sun.security.auth.UserPrincipal;

import java.security.Principal;

import javax.servlet.ServletContext;

import oracle.adf.share.ADFContext;

/**
 * The platform security services a JpsSecurityContext uses: the application's name, its policy
 * context and the anonymous user.
 */
public class JpsServices
{
  /**
   * One principal shared by every instance, so the anonymous user is always the same object.
   */
  private static final Principal ANONYMOUS_USER = new UserPrincipal("anonymous");

  private String mApplicationName;
  private boolean mUseJps;

  /**
   * Finds the application's name: the application id already set for the thread, else the name
   * of the servlet context the current application context runs in.
   */
  void initJpsConfig()
  {
    // An application id already set for the thread wins over the servlet context's name.
    mApplicationName = JpsSecurityContext.internalGetApplicationId();
    ADFContext ctx = ADFContext.getCurrent();
    // With no environment, or when not running in a servlet container, the name stays as the
    // thread's id gave it, which may be null.
    if (mApplicationName == null && ctx.hasEnvironment() &&
        ctx.getEnvironment().getContext() instanceof ServletContext)
    {
      mApplicationName = ((ServletContext)ctx.getEnvironment().getContext()).getServletContextName();
    }
  }

  String getApplicationName()
  {
    return mApplicationName;
  }

  /**
   * Sets whether the platform security is asked about users.
   */
  void setUseJps(boolean useJps)
  {
    mUseJps = useJps;
  }

  boolean isUseJps()
  {
    return mUseJps;
  }

  Principal getAnonymousUser()
  {
    return ANONYMOUS_USER;
  }

  /**
   * Makes the application's policies the ones that apply to the thread.
   */
  void setUpPolicyContext(String appId)
  {
    // Sets the thread's application id, not any field of this object.
    JpsSecurityContext.internalSetApplicationId(appId);
  }
}
