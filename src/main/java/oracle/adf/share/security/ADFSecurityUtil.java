package oracle.adf.share.security;

import java.util.Map;

import oracle.adf.share.ADFContext;

/**
 * Reads the application's security configuration: the entries of the security namespace of the
 * application's configuration (META-INF/adf-config.xml).
 */
public final class ADFSecurityUtil
{
  public static final String SECURITY_CONFIG_NAMESPACE = "http://xmlns.oracle.com/adf/security/config";

  private ADFSecurityUtil()
  {
  }

  /**
   * @return whether authorization (permission checks) is enforced
   */
  public static boolean isAuthorizationEnabled()
  {
    // An absent entry reads as false: parseBoolean answers true only for "true", in any letter
    // case.
    return Boolean.parseBoolean(getSecurityConfigValue("authorizationEnforce"));
  }

  /**
   * @return whether users must be authenticated
   */
  public static boolean isAuthenticationRequired()
  {
    return Boolean.parseBoolean(getSecurityConfigValue("authenticationRequire"));
  }

  /**
   * @return the namespace of the application's security policies, or null when not configured
   */
  public static String getSecurityNamespace()
  {
    return getSecurityConfigValue("securityNamespace");
  }

  /**
   * @return the security configuration entry of the name, or null
   */
  public static String getSecurityConfigValue(String name)
  {
    Map config = ADFContext.getCurrent().getADFConfig().getConfigObject(SECURITY_CONFIG_NAMESPACE);
    // The entry is cast to String, so a value of another type throws ClassCastException.
    return config == null ? null : (String)config.get(name);
  }
}
