// Stand-in for the distributed cache product's named cache (com.tangosol.net.NamedCache).
package com.tangosol.net;

import com.tangosol.net.cache.CacheMap;

/**
 * A cache known by name to the service that runs it.
 */
public interface NamedCache
  extends CacheMap
{
  String getCacheName();

  CacheService getCacheService();
}
