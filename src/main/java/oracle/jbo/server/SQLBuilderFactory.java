package oracle.jbo.server;

/**
 * Gives the SQL builder.
 */
public class SQLBuilderFactory
{
}
