// Stand-in for the distributed cache product's map listener (com.tangosol.util.MapListener).
package com.tangosol.util;

import java.util.EventListener;

/**
 * Told of entries of an observable map being inserted, updated or deleted (removed or evicted).
 */
public interface MapListener
  extends EventListener
{
  void entryInserted(MapEvent evt);

  void entryUpdated(MapEvent evt);

  void entryDeleted(MapEvent evt);
}
