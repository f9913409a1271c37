package oracle.mds.internal.cache.coherence;

import com.tangosol.net.cache.ConfigurableCacheMap;

import oracle.mds.internal.cache.CacheObjectWrapper;

/**
 * Charges each entry of a CoherenceCache the size it was put with; other values count one unit.
 */
public class MDSCoherenceUnitCalculator
  implements ConfigurableCacheMap.UnitCalculator
{
  public int calculateUnits(Object key, Object value)
  {
    // Wrapped values are charged their recorded size. Anything else, including null, costs one
    // unit.
    if (value instanceof CacheObjectWrapper)
    {
      return ((CacheObjectWrapper)value).getSize();
    }
    return 1;
  }

  public String getName()
  {
    return getClass().getName();
  }
}
