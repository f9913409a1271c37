package oracle.jbo;

/**
 * Checks data privileges.
 */
public interface DataSecurityProvider
{
}
