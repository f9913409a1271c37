package oracle.mds.internal.cache;

/**
 * Told of entries of a Cache being replaced or dropped (removed or evicted).
 */
public interface CacheListener
{
  /**
   * Called when the value held under the key is replaced.
   */
  void objectUpdated(Object key, Object value);

  /**
   * Covers both explicit removal and eviction of the entry.
   */
  void objectInvalidated(Object key, Object value);
}
