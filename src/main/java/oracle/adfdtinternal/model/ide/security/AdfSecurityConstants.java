package oracle.adfdtinternal.model.ide.security;

/**
 * Constants of the security design time.
 */
public interface AdfSecurityConstants
{
}
