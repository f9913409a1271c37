package oracle.jbo.server;

/**
 * A SQL statement with the number of bind variables it uses.
 */
public class StmtWithBindVars
{
}
