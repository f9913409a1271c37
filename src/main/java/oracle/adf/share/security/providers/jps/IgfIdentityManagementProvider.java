package oracle.adf.share.security.providers.jps;

/**
 * The identity management provider a JpsSecurityContext names by default in its environment
 * ("oracle.adf.security.identity.provider").
 */
public class IgfIdentityManagementProvider
{
}
