package oracle.jbo.server;

/**
 * A SQL statement with the number of bind variables it uses.
 */
public class StmtWithBindVars
{

  public String mStmt;

  public int mNoBindVars;
}
