// Stand-in for the distributed cache product's cache factory (com.tangosol.net.ConfigurableCacheFactory).
package com.tangosol.net;

/**
 * Builds named caches as its cache configuration says.
 */
public interface ConfigurableCacheFactory
{
  /**
   * @return the cache of the name, built on first request
   */
  NamedCache ensureCache(String cacheName, ClassLoader loader);

  /**
   * Drops the cache and all its entries.
   */
  void destroyCache(NamedCache cache);
}
