// Stand-in for the distributed cache product's backing map manager (com.tangosol.net.BackingMapManager).
package com.tangosol.net;

import java.util.Map;

/**
 * Holds the maps that store the entries of a service's caches.
 */
public interface BackingMapManager
{
  /**
   * @return the map storing the named cache's entries, or null
   */
  Map getBackingMap(String cacheName);
}
