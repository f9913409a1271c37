package oracle.jbo.server.security;

/**
 * Helpers for data security permissions.
 */
public class XSPermissionHelper
{
}
