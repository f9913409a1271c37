// Stand-in for the distributed cache product's cache map (com.tangosol.net.cache.CacheMap).
package com.tangosol.net.cache;

import com.tangosol.util.MapListener;

import java.util.Map;

/**
 * A map whose changes are reported to listeners.
 */
public interface CacheMap
  extends Map
{
  void addMapListener(MapListener listener);

  void removeMapListener(MapListener listener);
}
