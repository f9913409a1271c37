package oracle.mds.internal.cache;

/**
 * Kept in a context under "oracle.mds.cacheRefreshTime": entries last retrieved before the
 * retrieval time are touched again in their cache and then stamped with the getMO time.
 */
public class CacheRetrievalInfo
{
  /**
   * Both times are fixed at construction, so one instance can be shared by every read in a
   * context.
   */
  public CacheRetrievalInfo(long cacheRetrievalTime, long getMOTime)
  {
    mCacheRetrievalTime = cacheRetrievalTime;
    mGetMOTime = getMOTime;
  }

  public long getCacheRetrievalTime()
  {
    return mCacheRetrievalTime;
  }

  public long getGetMOTime()
  {
    return mGetMOTime;
  }

  private final long mCacheRetrievalTime;
  private final long mGetMOTime;
}
