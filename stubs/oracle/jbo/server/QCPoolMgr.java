// Stand-in for the runtime's manager of the shared query collection pools (one pool per shared view object).
package oracle.jbo.server;

import java.util.HashMap;

public class QCPoolMgr
{
  private static QCPoolMgr sInstance;

  private final HashMap<String, QueryCollectionPool> mPools = new HashMap<String, QueryCollectionPool>();

  /**
   * The manager, created when create is true and there is none yet; else null when there is none.
   */
  public static synchronized QCPoolMgr getInstance(boolean create)
  {
    if (sInstance == null && create)
      sInstance = new QCPoolMgr();
    return sInstance;
  }

  public static QCPoolMgr getInstance()
  {
    return getInstance(true);
  }

  public synchronized QueryCollectionPool getResourcePool(String name)
  {
    return mPools.get(name);
  }

  public synchronized QueryCollectionPool getOrCreatePool(ViewObjectImpl vo)
  {
    QueryCollectionPool pool = mPools.get(vo.getFullName());
    if (pool == null)
    {
      pool = new QueryCollectionPool();
      mPools.put(vo.getFullName(), pool);
    }
    return pool;
  }

  public synchronized void removeResourcePool(String name)
  {
    mPools.remove(name);
  }

  public QueryCollectionPool getResourcePool(ViewObjectImpl vo)
  {
    return getResourcePool(vo.getFullName());
  }
}
