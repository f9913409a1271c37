package oracle.jbo.common;

/**
 * An object (a view object or its definition) whose view criteria a view criteria manager holds.
 */
public interface ViewCriteriaManagerOwner
{
  /** Whether the constraints of joined view criteria go into the where clause of the query. */
  public boolean shouldPutJoinConstraintInWhereClause();

  /**
   * The manager that holds this owner's view criteria.
   */
  public oracle.jbo.ViewCriteriaManager getViewCriteriaManager();
}
