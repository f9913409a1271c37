// Stand-in for the metadata services instance: the repository configuration (persistence
// manager with its stores, the cache provider, the tenant) that sessions and tools of one
// application work against.
package oracle.mds.core;

import oracle.mds.config.FileTypeManager;
import oracle.mds.internal.cache.CacheProvider;
import oracle.mds.multitenancy.ServiceId;
import oracle.mds.persistence.PManager;
import oracle.mds.type.TypeManager;

public class MDSInstance
{
  public MDSInstance(PManager persistenceManager)
  {
    this(persistenceManager, null);
  }

  /**
   * @param cacheProvider the caches of the instance, null to cache nothing
   */
  public MDSInstance(PManager persistenceManager, CacheProvider cacheProvider)
  {
    mPManager = persistenceManager;
    mCacheProvider = cacheProvider;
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

  private final PManager mPManager;
  private final CacheProvider mCacheProvider;
}
