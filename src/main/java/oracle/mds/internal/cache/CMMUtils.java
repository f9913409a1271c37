package oracle.mds.internal.cache;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Cache memory management: when enabled (system property oracle.mds.cache.cmm), the caches
 * registered here share a quarter of the heap, and each gets at most its share.
 */
public final class CMMUtils
{
  private CMMUtils()
  {
  }

  public static boolean isCMMEnabled()
  {
    // Only the value "true", in any case, turns it on; an unset property means off.
    return Boolean.getBoolean("oracle.mds.cache.cmm");
  }

  /**
   * @return the number of bytes the cache may hold
   */
  public static long registerCacheForCMMEvents(Cache cache, int maxBytes)
  {
    // Weak keys let caches nobody references drop out of the count without explicit removal.
    CACHES.put(cache, Boolean.TRUE);
    return calculateSize(cache, maxBytes);
  }

  /**
   * @return the requested size in bytes, cut down to the cache's share of the managed memory
   */
  public static int calculateSize(Cache cache, int requestedBytes)
  {
    // Example: a 4096 MB heap and 4 registered caches give 256 MB each. Math.max keeps an empty
    // map from dividing by zero.
    long share = Runtime.getRuntime().maxMemory() / 4 / Math.max(1, CACHES.size());
    // The result never exceeds the request or Integer.MAX_VALUE, so the cast to int cannot
    // overflow.
    return (int)Math.min(requestedBytes, Math.min(share, Integer.MAX_VALUE));
  }

  private static final Map<Cache, Boolean> CACHES =
    Collections.synchronizedMap(new WeakHashMap<Cache, Boolean>());
}
