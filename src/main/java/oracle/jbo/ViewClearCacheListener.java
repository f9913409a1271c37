package oracle.jbo;

/**
 * Told when view objects clear their caches.
 */
public interface ViewClearCacheListener extends java.util.EventListener
{
  /** The view object's cache of rows was cleared. */
  public void cacheCleared(ViewClearCacheEvent event);
}
