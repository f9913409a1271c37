package oracle.jbo;

/**
 * A row qualifier: a where-clause-like condition that rows are matched against in memory.
 */
public class RowMatch
{
  private final String mWhereClause;

  public RowMatch(String whereClause)
  {
    mWhereClause = whereClause;
  }

  /** The condition, in the form of a where clause. */
  public String getWhereClause()
  {
    return mWhereClause;
  }

  public String toString()
  {
    return mWhereClause;
  }
}
