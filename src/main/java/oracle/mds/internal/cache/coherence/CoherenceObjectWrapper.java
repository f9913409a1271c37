package oracle.mds.internal.cache.coherence;

import oracle.mds.internal.cache.CacheObjectWrapper;

/**
 * A value held in a CoherenceCache, marked when the cache removes it on request so that the
 * removal is not reported as an eviction.
 */
class CoherenceObjectWrapper
  extends CacheObjectWrapper
{
  CoherenceObjectWrapper(Object object, int size)
  {
    super(object, size);
  }

  void setExplicitRemove()
  {
    mExplicitRemove = true;
  }

  boolean getExplicitRemove()
  {
    return mExplicitRemove;
  }

  /**
   * Volatile, so a mark set by the removing thread is seen by whichever thread handles the
   * removal.
   */
  private volatile boolean mExplicitRemove;
}
