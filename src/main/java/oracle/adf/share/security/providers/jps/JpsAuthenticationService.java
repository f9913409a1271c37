package oracle.adf.share.security.providers.jps;

import oracle.adf.share.security.ADFSecurityUtil;

/**
 * Authentication through the platform security.
 */
public class JpsAuthenticationService
{
  /**
   * @return the single sign-on service configured for the application (its "ssoService" security
   *   setting), or null when users sign on to the application alone
   */
  static Object getSsoService()
  {
    // Null means no single sign-on service, so callers must check before using it.
    return ADFSecurityUtil.getSecurityConfigValue("ssoService");
  }
}
