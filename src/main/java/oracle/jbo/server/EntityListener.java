package oracle.jbo.server;

/**
 * Told of changes to the entity rows it listens to.
 */
public interface EntityListener
{
  /**
   * Called for each change to an entity row this listener watches.
   */
  public void sourceChanged(EntityEvent event);
}
