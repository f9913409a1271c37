package oracle.mds.internal.jfr;

/**
 * Creates the MDS flight recorder events. Each init method hands out a new, not yet recorded
 * event; callers check shouldRecord() before filling it in.
 */
public final class JFRHelper
{
  private JFRHelper()
  {
  }

  public static JFRHelper instance()
  {
    return INSTANCE;
  }

  /**
   * Every call returns a new event, so concurrent callers never share one.
   */
  public CachePutEvent initCachePutEvent()
  {
    return new CachePutEvent();
  }

  public CacheRemoveEvent initCacheRemoveEvent()
  {
    return new CacheRemoveEvent();
  }

  public CacheEvictionEvent initCacheEvictionEvent()
  {
    return new CacheEvictionEvent();
  }

  public CreateCoreCacheEvent initCreateCoreCacheEvent()
  {
    return new CreateCoreCacheEvent();
  }

  public ReleaseCoreCacheEvent initReleaseCoreCacheEvent()
  {
    return new ReleaseCoreCacheEvent();
  }

  /**
   * Built eagerly as a singleton; the helper holds no state of its own.
   */
  private static final JFRHelper INSTANCE = new JFRHelper();
}
