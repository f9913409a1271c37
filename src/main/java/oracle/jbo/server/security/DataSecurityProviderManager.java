package oracle.jbo.server.security;

/**
 * Finds the data security provider of a transaction.
 */
public class DataSecurityProviderManager
{
}
