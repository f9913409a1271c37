package oracle.jbo.common;

/**
 * Builds the SQL of view criteria for its owner, at a level of nested subqueries.
 */
public interface ViewCriteriaClauseBuilder
{
  /**
   * Joins the select, from and where clauses into the SQL of one subquery at the given nesting
   * level.
   */
  public String buildSubqueryFromClauses(String selClause, String fromClause, String whereClause,
                                         int subQueryLevel, Object sqlBuilder);

  public int getSubqueryLevel();

  public void setSubqueryLevel(int subqueryLevel);

  /** Whether the clauses are made for filtering rows in memory rather than for the query. */
  public void setClauseGenForRowMatch(boolean forRowMatch);
}
