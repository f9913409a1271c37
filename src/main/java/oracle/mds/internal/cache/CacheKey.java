package oracle.mds.internal.cache;

import oracle.mds.cust.CacheHint;
import oracle.mds.internal.core.MDSContext;

/**
 * One level of a LayeredCache key list. It says how widely its level's data is shared and gives
 * the key to look the level up by and the key to store it under.
 */
public interface CacheKey
{
  CacheHint getCacheHint();

  Object getLookupKey(MDSContext context);

  /**
   * CacheKeyUtil builds MDX cache keys from this stored key of each builder.
   */
  Object getStoredKey(MDSContext context);
}
