package oracle.jbo.server;

/**
 * Dumps the queries that a transaction runs.
 */
public class QueryDump
{
}
