package oracle.jbo.server;

/**
 * Tells the view objects that the cache of an entity definition (or of all, with no name) was cleared.
 */
public class EntityClearCacheEvent extends java.util.EventObject
{
  private final String mEntityName;

  public EntityClearCacheEvent(Object source, String entityName)
  {
    super(source);
    // A null name means every entity definition's cache was cleared.
    mEntityName = entityName;
  }

  /** The full name of the entity definition whose cache was cleared; null for all. */
  public String getEntityName()
  {
    return mEntityName;
  }
}
