package oracle.jbo.server;

/**
 * The SQL builder for standard SQL databases.
 */
public class BaseSQLBuilderImpl implements SQLBuilder
{
}
