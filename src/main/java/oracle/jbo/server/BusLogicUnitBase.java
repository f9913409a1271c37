package oracle.jbo.server;

/**
 * A unit of business logic that an entity definition runs for its rows of one business logic
 * group, before and after they post and commit. Subclasses override the points they act at.
 */
public class BusLogicUnitBase
{
  /**
   * Every hook here is empty. A subclass overrides only the points it acts at.
   */
  public void beforePost(EntityImpl entity, TransactionEvent event)
  {
  }

  public void afterPost(EntityImpl entity, TransactionEvent event)
  {
  }

  public void beforeCommit(EntityImpl entity, TransactionEvent event)
  {
  }

  public void afterCommit(EntityImpl entity, TransactionEvent event)
  {
  }
}
