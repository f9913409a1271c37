package oracle.jbo.server;

/**
 * Qualifies rows by a condition.
 */
public class RowQualifier extends oracle.jbo.RowMatch
{
  public RowQualifier(String whereClause)
  {
    // The condition is handed to RowMatch as given.
    super(whereClause);
  }
}
