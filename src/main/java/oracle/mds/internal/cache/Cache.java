package oracle.mds.internal.cache;

/**
 * A cache of the metadata layer: keyed entries, optionally sized, whose updates and evictions are
 * reported to listeners.
 */
public interface Cache
{
  void addCacheListener(CacheListener cacheListener);

  void clear();

  Object get(Object key);

  /**
   * @return a snapshot of the cache's statistics since the previous call
   */
  Object getCacheStatus();

  void put(Object key, Object value);

  /**
   * @param sizeValue the size the entry is charged against the cache's limit
   */
  void put(Object key, Object value, int sizeValue);

  void remove(Object key);

  /**
   * Releases the cache's resources; the cache is not used afterwards.
   */
  void release();

  /**
   * Takes kilobytes, while the put sizes and CMMUtils sizes are in bytes.
   */
  void resetCacheSize(int maxCacheSizeKB);

  void resetSecondsToLive(int secondsToLive);

  /**
   * @return true when the cache's limit is measured by the sizes given to put
   */
  boolean usesObjectSize();
}
