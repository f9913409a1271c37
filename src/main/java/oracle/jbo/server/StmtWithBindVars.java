package oracle.jbo.server;

/**
 * A SQL statement (or clause) with the number of bind variables it uses.
 */
public class StmtWithBindVars
{
  public String mStmt;
  public int mNoBindVars;

  public StmtWithBindVars(String stmt, int noBindVars)
  {
    mStmt = stmt;
    mNoBindVars = noBindVars;
  }

  public String toString()
  {
    // Gives only the text; the bind count is left out.
    return mStmt;
  }
}
