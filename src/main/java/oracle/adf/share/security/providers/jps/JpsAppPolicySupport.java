package oracle.adf.share.security.providers.jps;

/**
 * The application policy support a JpsSecurityContext names in its environment
 * ("oracle.adf.security.application.policy.support").
 */
public class JpsAppPolicySupport
{
}
