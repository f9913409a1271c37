// Stand-in for the metadata services instance: the repository configuration (persistence
// manager with its stores, the cache provider, the tenant) that sessions and tools of one
// application work against, and the metadata cache its sessions read objects through.
package oracle.mds.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import oracle.mds.config.FileTypeManager;
import oracle.mds.cust.CacheHint;
import oracle.mds.internal.cache.Cache;
import oracle.mds.internal.cache.CacheListener;
import oracle.mds.internal.cache.CacheProvider;
import oracle.mds.internal.cache.LayeredCache;
import oracle.mds.internal.cache.coherence.CoherenceCache;
import oracle.mds.internal.core.MDSContext;
import oracle.mds.multitenancy.ServiceId;
import oracle.mds.persistence.PManager;
import oracle.mds.type.TypeManager;

public class MDSInstance
{
  /**
   * An instance whose caches are held in memory: one shared by all users, and one of each
   * narrower scope for each context.
   */
  public MDSInstance(PManager persistenceManager)
  {
    this(persistenceManager, new MemoryCaches());
  }

  /**
   * @param cacheProvider the caches of the instance
   */
  public MDSInstance(PManager persistenceManager, CacheProvider cacheProvider)
  {
    mPManager = persistenceManager;
    mCacheProvider = cacheProvider;
    mLayeredCache = new LayeredCache(cacheProvider);
  }

  public PManager getPersistenceManager()
  {
    return mPManager;
  }

  public CacheProvider getCacheProvider()
  {
    return mCacheProvider;
  }

  /**
   * @return the cache of the metadata objects read through the instance's sessions
   */
  public LayeredCache getLayeredCache()
  {
    return mLayeredCache;
  }

  /**
   * @return null: no document types are registered with this instance
   */
  public TypeManager getTypeManager()
  {
    return null;
  }

  /**
   * @return null: no file types are registered with this instance
   */
  public FileTypeManager getFileTypeManager()
  {
    return null;
  }

  /**
   * @return the tenant the instance serves
   */
  public ServiceId getServiceId()
  {
    return ServiceId.GLOBAL;
  }

  /**
   * In-memory caches: the one shared by all users, and the ones of narrower scopes kept per
   * context; each tells the registered listeners of its evictions.
   */
  private static class MemoryCaches
    implements CacheProvider
  {
    public synchronized Cache get(MDSContext context, CacheHint hint)
    {
      if (hint == CacheHint.ALL_USERS)
        return mShared;
      Map<CacheHint, Cache> caches = mByContext.computeIfAbsent(context, c -> new HashMap<CacheHint, Cache>());
      Cache cache = caches.get(hint);
      if (cache == null)
      {
        cache = new CoherenceCache(hint.toString(), 0, 0);
        for (CacheListener listener : mListeners)
          cache.addCacheListener(listener);
        caches.put(hint, cache);
      }
      return cache;
    }

    public synchronized void addCacheListener(CacheListener cacheListener)
    {
      mListeners.add(cacheListener);
      mShared.addCacheListener(cacheListener);
      for (Map<CacheHint, Cache> caches : mByContext.values())
        for (Cache cache : caches.values())
          cache.addCacheListener(cacheListener);
    }

    public synchronized void clearCache(MDSContext context)
    {
      Map<CacheHint, Cache> caches = mByContext.remove(context);
      if (caches != null)
        for (Cache cache : caches.values())
          cache.release();
    }

    public void clearSharedCache()
    {
      mShared.clear();
    }

    private final Cache mShared = new CoherenceCache(CacheHint.ALL_USERS.toString(), 0, 0);
    private final Map<MDSContext, Map<CacheHint, Cache>> mByContext =
      new WeakHashMap<MDSContext, Map<CacheHint, Cache>>();
    private final List<CacheListener> mListeners = new ArrayList<CacheListener>();
  }

  private final PManager mPManager;
  private final CacheProvider mCacheProvider;
  private final LayeredCache mLayeredCache;
}
