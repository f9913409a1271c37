package oracle.mds.internal.cache.coherence;

import java.util.Map;

/**
 * The statistics of a CoherenceCache since the previous status: counts of gets, puts, hits,
 * refusals for a full cache, replaced entries and invalidations, and the entries held.
 */
class CoherenceCacheStatus
{
  /**
   * The counts come from the caller. cacheFull counts puts refused for a full cache; collisions
   * counts puts that replaced an entry.
   */
  CoherenceCacheStatus(String cacheName, Map cache, int gets, int puts, int hits,
                       int cacheFull, int collisions, int invalidates)
  {
    mCacheName = cacheName;
    // The size is read once, so the status is a snapshot and later changes to the map do not show.
    mEntries = cache.size();
    mGets = gets;
    mPuts = puts;
    mHits = hits;
    mCacheFull = cacheFull;
    mCollisions = collisions;
    mInvalidates = invalidates;
  }

  @Override
  public String toString()
  {
    return mCacheName + ": entries=" + mEntries + ", gets=" + mGets + ", puts=" + mPuts
      + ", hits=" + mHits + ", cacheFull=" + mCacheFull + ", collisions=" + mCollisions
      + ", invalidates=" + mInvalidates;
  }

  private final String mCacheName;
  private final int mEntries;
  private final int mGets;
  private final int mPuts;
  private final int mHits;
  private final int mCacheFull;
  private final int mCollisions;
  private final int mInvalidates;
}
