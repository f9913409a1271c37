package oracle.mds.internal.cache;

import oracle.mds.cust.CacheHint;
import oracle.mds.internal.core.MDSContext;

/**
 * Hands out the cache that holds data of a given sharing scope for a context.
 */
public interface CacheProvider
{
  /**
   * @return the cache for data shared as the hint says, within the context
   */
  Cache get(MDSContext context, CacheHint hint);

  /**
   * Registers a listener with every cache the provider hands out.
   */
  void addCacheListener(CacheListener cacheListener);

  /**
   * Clears the caches that belong to the context only.
   */
  void clearCache(MDSContext context);

  /**
   * Clears the cache shared by all users.
   */
  void clearSharedCache();
}
