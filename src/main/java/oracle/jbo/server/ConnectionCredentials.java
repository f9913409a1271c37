package oracle.jbo.server;

/**
 * What a transaction connects with: a JDBC URL, user and password, or a data source.
 */
public class ConnectionCredentials implements Cloneable
{
}
