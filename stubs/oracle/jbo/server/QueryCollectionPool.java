// Stand-in for the pool of shared query collections of one shared view object.
package oracle.jbo.server;

import java.util.IdentityHashMap;

public class QueryCollectionPool
{
  // Each pooled collection with the time it was last used.
  private final IdentityHashMap<Object, Long> mResources = new IdentityHashMap<Object, Long>();

  public synchronized void updateUsageInfo(QueryCollection qc)
  {
    mResources.put(qc, System.currentTimeMillis());
  }

  public synchronized void removeResource(QueryCollection qc)
  {
    mResources.remove(qc);
  }

  public synchronized boolean hasResource(QueryCollection qc)
  {
    return mResources.containsKey(qc);
  }
}
