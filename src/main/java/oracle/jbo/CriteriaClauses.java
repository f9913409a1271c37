package oracle.jbo;

/**
 * The clauses made from view criteria: for the database query and for filtering the cache.
 */
public interface CriteriaClauses
{
  public String getClauseForQuery();
  /**
   * Used to filter cached rows; it can differ from the clause for the database query.
   */
  public String getClauseForCache();
}
