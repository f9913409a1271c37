package oracle.jbo.server;

/**
 * The type of the hidden attribute that retains a view link accessor result.
 */
public class RetainAccessorDomain
{
}
