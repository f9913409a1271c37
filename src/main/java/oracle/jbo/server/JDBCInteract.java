package oracle.jbo.server;

/**
 * Traces the JDBC calls of the runtime.
 */
public class JDBCInteract
{
}
