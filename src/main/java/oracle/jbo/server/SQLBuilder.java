package oracle.jbo.server;

/**
 * Builds the SQL statements of the runtime for one database.
 */
public interface SQLBuilder
{
}
