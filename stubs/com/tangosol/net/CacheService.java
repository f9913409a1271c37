// Stand-in for the distributed cache product's cache service (com.tangosol.net.CacheService).
package com.tangosol.net;

/**
 * Runs caches; once shut down, its caches refuse access with IllegalStateException.
 */
public interface CacheService
{
  String getServiceName();

  BackingMapManager getBackingMapManager();

  boolean isRunning();

  void shutdown();
}
