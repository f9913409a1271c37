// Stand-in for the distributed cache product's size-limited cache map
// (com.tangosol.net.cache.ConfigurableCacheMap).
package com.tangosol.net.cache;

/**
 * A cache map whose size is measured in units and limited by its high units.
 */
public interface ConfigurableCacheMap
  extends CacheMap
{
  int getHighUnits();

  void setHighUnits(int highUnits);

  /**
   * @return the units all entries take together
   */
  int getUnits();

  /**
   * Works out how many units an entry takes.
   */
  interface UnitCalculator
  {
    int calculateUnits(Object key, Object value);

    String getName();
  }
}
