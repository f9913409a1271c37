package oracle.mds.internal.cache;

import java.util.EventObject;
import java.util.List;

import oracle.adf.share.perf.TimerToken;
import oracle.mds.cust.CacheHint;
import oracle.mds.exception.MDSExceptionKey;
import oracle.mds.internal.MDSProperties;
import oracle.mds.internal.core.MDSContext;
import oracle.mds.internal.util.MDSDebugLogLevel;
import oracle.mds.internal.util.MDSLogLevel;
import oracle.mds.internal.util.MDSLogger;
import oracle.mds.internal.util.MDSTimer;
import oracle.mds.internal.util.MDSTimerReal;
import oracle.mds.internal.util.MDSTracer;
import oracle.mds.persistence.PContext;
import oracle.mds.resource.MDSMessageKey;

/**
 * Layered Cache. Provide a cache to store data associated with
 * a sequence of keys, and maps the correspondence, eg:
 *   keys a, b, c to data d, where
 *   a corresponds to global data
 *   b(a) corresponds to per-application data
 *   c(a,b) corresponds to per-customization data during a particular request
 * Data may be stored at any level. Ie, data may correspond to:
 *   keys a and b,
 *   keys a, b, and c,
 * and so on.
 */

public final class LayeredCache
{
  private static final String NOUN_NAME =
    "/oracle/mds/internal/cache/LayeredCache/";

  private static final String GET = "get";

  // Start of inner classes

  static class CacheResult
  {
    private Object mBestMatch;
    private int mKeyPosition;
    private CacheNode mCacheNode;
    private CacheHint mCacheHint;

    CacheResult(Object bestMatch, int keyPosition, CacheNode cacheNode,
                CacheHint cacheHint)
    {
      mBestMatch = bestMatch;
      mKeyPosition = keyPosition;
      mCacheNode = cacheNode;
      mCacheHint = cacheHint;
    }

    Object getBestMatch()
    {
      return mBestMatch;
    }

    int getKeyPosition()
    {
      return mKeyPosition;
    }

    CacheNode getCacheNode()
    {
      return mCacheNode;
    }

    CacheHint getCacheHint()
    {
      return mCacheHint;
    }
  }

  class MyCacheListener implements CacheListener
  {
    @Override
    public void objectUpdated(Object key, Object value)
    {
      if (value instanceof CacheNode && MDSLogger.willTrace())
      {
        MDSLogger.trace("LayeredCache UPDATE event: " +
                        " key=" + key + " value class=" +
                        value.getClass().getName(),
                        null);
      }
    }

    @Override
    public void objectInvalidated(Object key, Object value)
    {
      String traceInfo = null;
      boolean tracing = MDSTracer.CORE_CACHE.willTrace();
      if (tracing)
      {
        traceInfo = "LayeredCache$MyCacheListener.objectInvalidated(" +
                    key + "," + value + ")";
        MDSTracer.CORE_CACHE.trace(traceInfo + " started");
      }

      // An evicted root must also lose its second key mapping and its root key. Otherwise the
      // other key would still reach a node that get() can no longer use.
      if (value instanceof RootNode)
      {
        RootNode rootNode = (RootNode)value;
        boolean locked = false;
        try
        {
          removeRootNode(rootNode);
        }
        finally
        {
          if (locked)
          {
            rootNode.releaseLock();
          }
        }
      }
      if (tracing)
      {
        MDSTracer.CORE_CACHE.trace(traceInfo + " finished");
      }
    }
  }

  public static class CacheAccess
  {
    private RootNode mRootNode;

    public CacheAccess(RootNode rootNode)
    {
      mRootNode = rootNode;
    }

    public Object getRootKey()
    {
      return mRootNode.getRootKey();
    }

    /**
     * Get the associated rootNode.
     */
    public RootNode getRootNode()
    {
      return mRootNode;
    }

    /**
     * Return a simple debug string for this object.
     */
    @Override
    public String toString()
    {
      return MDSTracer.getObjectIdString(this)
             + "<rootNode=" + mRootNode + ">";
    }
  }
  // End of inner classes

  private CacheProvider mCacheProvider;

  /**
   * Create a layered cache
   * @param cacheProvider
   */
  public LayeredCache(CacheProvider cacheProvider)
  {
    mCacheProvider = cacheProvider;
    mCacheProvider.addCacheListener(new MyCacheListener());
  }

  /**
   * Compare a given rootKey and overrideKey with the rootKey and overrideKey from a cacheAccess.
   *
   * @param rootKey
   * @param overrideKey can be null
   * @param currCacheAccess
   * @return true if the rootKey and override Keys match the cacheAccess.
   */
  public static boolean checkCacheAccess(Object rootKey, Object overrideKey,
                                         Object currCacheAccess)
  {
   // The rootKey must not be null. A null overrideKey matches only a root node that has no
   // override key.
   RootNode rootNode = ((CacheAccess)currCacheAccess).getRootNode();
   if (!rootKey.equals(rootNode.getRootKey()))
   {
     return false;
   }
   if (overrideKey == null)
   {
     if (rootNode.getOverrideKey() != null)
     {
       return false;
     }
   }
   else if (!overrideKey.equals(rootNode.getOverrideKey()))
   {
     return false;
   }
   return true;
  }

  /**
   * Get the CacheAccess for a given rootKey, and optionally for an overrideKey to go with the rootKey.
   *
   * If an overrideKey is present, the rootNode is looked up by the overrideKey, otherwise by the rootKey.
   * If no rootNode is found and 'create' is true, a new RootNode is created and stored under the rootKey
   * and, if present, also under the overrideKey.
   * The returned rootNode is locked by the current thread.
   *
   * @param rootKey
   * @param overrideKey
   * @param create true if should create the rootNode if one does not exist already else false.
   * @return CacheAccess object, or null if no rootNode was found or created.
   * @throws LayeredCacheException
   */
  public Object getCacheAccess(Object rootKey, Object overrideKey,
                               boolean create)
    throws LayeredCacheException
  {
    boolean tracing = MDSTracer.CORE_CACHE.willTrace();
    String traceInfo = null;
    boolean locked = false;
    CacheAccess cacheAccess = null;
    RootNode rootNode = null;
    try
    {
      if (tracing)
      {
        traceInfo = "LayeredCache.getCacheAccess(lookupKey=" + rootKey +
                    ", overrideKey=" + overrideKey + ", create=" + create + ")";
        MDSTracer.CORE_CACHE.trace(traceInfo + " started");
      }
      // Root nodes always live in the ALL_USERS cache, which both lookup and removal use.
      Cache cache = mCacheProvider.get(MDSContext.RO_CONTEXT,
                                       CacheHint.ALL_USERS);
      if (overrideKey != null)
      {
        rootNode = (RootNode)cache.get(overrideKey);
        if (rootNode != null)
        {
          // check the lock out here
          locked = lockRootNode(rootNode);
        }
        else if (create)
        {
          rootNode = new RootNode(cache, rootKey, overrideKey);
          locked = lockRootNode(rootNode);

          // avoid mapping of rootKey to one override key and override key to another rootKey
          cache.put(rootKey, rootNode);
          cache.put(overrideKey, rootNode);
          // Reading rootKey back after both puts detects a race or an eviction. If the cache now
          // holds no node, or a different node, under rootKey, the override mapping just made
          // would point at a node the rootKey no longer reaches, so it is undone.
          RootNode cachedNode = (RootNode)cache.get(rootKey);
          if (cachedNode == null)
          {
            // The new rootNode is still returned locked. Only the overrideKey entry is removed,
            // and rootKey stays mapped to whatever the cache now holds.
            removeOverrideStorageKey(overrideKey, cache);
            if (tracing)
            {
              Object[] params = { rootKey };
              MDSTracer.CORE_CACHE.trace("Found a NULL RootNode : {0}",
                                         params);
            }
          }
          // If the key's are the same, then the nodes are the same.
          // cache could possibly return a new rootNode if the oldNode has aged out.
          else if (cachedNode != rootNode)
          {
            removeOverrideStorageKey(overrideKey, cache);
            if (tracing)
            {
              String foundNode =
                "CachedNode : " + cachedNode.getRootKey() + " Override : " +
                cachedNode.getOverrideKey();
              String expectedNode =
                "RootNode : " + rootNode.getRootKey() + " Override : " +
                rootNode.getOverrideKey();
              Object[] params =
              { rootKey, cachedNode, foundNode, expectedNode };
              MDSTracer.CORE_CACHE.trace("Found a mismatched RootNode for key: {0}," +
                                         "cachedNode: {1} foundNode: {2} expected: {3}",
                                         params);
              if (cachedNode.getOverrideKey() == null)
              {
                MDSTracer.CORE_CACHE.trace("Found a mismatched RootNode with NULL overrideKey");
              }
            }
          }
        }
      }
      else
      {
        rootNode = (RootNode)cache.get(rootKey);
        if (rootNode != null)
        {
          // check the lock out here
          locked = lockRootNode(rootNode);
        }
        else if (create)
        {
          rootNode = new RootNode(cache, rootKey, overrideKey);
          locked = lockRootNode(rootNode);
          cache.put(rootKey, rootNode);
        }
      }
      
      if (rootNode != null)
      {
        // A found or created node that could not be locked within the core cache lock timeout is
        // dropped from the cache before the failure is thrown. The next caller then starts from a
        // fresh node instead of waiting on the same one.
        if (!locked)
        {
          removeRootNode(rootNode);
          MDSTracer.CORE_CACHE.trace(traceInfo + " - RootNode removed from Cache");
          throw new LayeredCacheException(MDSExceptionKey.ROOT_NODE_LOCK_FAILURE,
                                          new Object[] { rootKey });
        }
        // A CacheAccess is only ever built around a node the current thread has locked. The caller
        // must pass it to release() to give that lock back.
        cacheAccess = new CacheAccess(rootNode);
      }
      if (tracing)
      {
        MDSTracer.CORE_CACHE.trace(traceInfo + " returning " + cacheAccess);
      }
      return cacheAccess;
    }
    finally
    {
      // Release a lock taken on a rootNode for which no cacheAccess could be returned
      if (cacheAccess == null && rootNode != null)
      {
        // getLockStatus returns a pair: index 0 is whether the node is locked at all, index 1
        // whether the current thread holds that lock. Only a lock held by this thread is released
        // here, so a lock taken by another thread is never dropped.
        boolean[] locks = rootNode.getLockStatus();
        boolean lockedByThread = locks[1];
        if (lockedByThread)
        {
          rootNode.releaseLock();
          locks = rootNode.getLockStatus();
        }
        assert !locks[1];
        if (tracing)
        {
          if (lockedByThread)
          {
            MDSTracer.CORE_CACHE.trace(traceInfo +
                                       " getCacheAccess interrupted, lock released on: " +
                                       rootNode + " by " +
                                       Thread.currentThread().getName());
          }
          MDSTracer.CORE_CACHE.trace(traceInfo + " RootNode=: " + rootNode +
                                     "locked=" + locks[0]);
        }
      }
    }
  }


  /**
   * Lock status.
   * @param cacheAccess
   * @return
   */
  public static boolean[] getLockStatus(Object cacheAccess)
  {
    return ((CacheAccess)cacheAccess).getRootNode().getLockStatus();
  }

  /**
   * Release lock obtained by getCacheAccess().
   *
   * @param cacheAccess to be released.
   */
  public void release(Object cacheAccess)
  {
    String traceInfo = null;
    boolean tracing = MDSTracer.CORE_CACHE.willTrace();
    RootNode rootNode = ((CacheAccess)cacheAccess).getRootNode();
    try
    {
      if (tracing)
      {
        traceInfo = "LayeredCache.release(" + cacheAccess + ")";
        MDSTracer.CORE_CACHE.trace(traceInfo + " started");
      }
      // Remove the locked rootNode if it has no data.
      if ((rootNode.getValue() == null) && (!rootNode.hasChildNodes()))
      {
        removeRootNode(rootNode);
      }
    }
    finally
    {
      rootNode.releaseLock();
    }
    if (tracing)
    {
      MDSTracer.CORE_CACHE.trace(traceInfo + " finished");
    }
  }

  /**
   * Get the data associated with key, and null if not found.
   *
   * @param cacheKey to look for in the cache.
   * @param cacheAccess which was obtained from and should match the key by a call to getCacheAccess().
   * @return Object data associated with key, or null if not found.
   */
  public Object get(MDSContext context, CacheKey cacheKey, Object cacheAccess)
  {
    TimerToken token = null;
    MDSTimerReal getTimer = GET_TIMER.get();
    try
    {
      token = getTimer.start();
      Object cacheResult =
        get(context, null, cacheKey, (CacheAccess)cacheAccess, true);
      getTimer.stop(token);

      return cacheResult;
    }
    finally
    {
      getTimer.cleanup(token);
    }
  }

  /**
   * Get the data associated with keyList, and load from valueProvider if not found.
   * @param context session context.
   * @param cacheKeyList list of CacheKeys.
   * @param valueProvider to use to load data.
   * @param cacheAccess
   * @return data associated with keys, loaded using valueProvider if data not cached.
   * @throws LayeredCacheException
   */
  public Object get(MDSContext context, List cacheKeyList,
                    ValueProvider valueProvider, Object cacheAccess)
    throws LayeredCacheException
  {
    CacheAccess cacheAcc = (CacheAccess)cacheAccess;
    RootNode rootNode = cacheAcc.getRootNode();
    TimerToken token = null;
    MDSTimerReal getTimer = GET_TIMER.get();
    try
    {
      token = getTimer.start();

      Object rootKey = rootNode.getRootKey();

      // This takes a second hold on a node that getCacheAccess already locked, and the finally
      // block gives back exactly this one. The lock therefore has to be re-entrant for the owning
      // thread.
      if (!lockRootNode(rootNode))
      {
        throw new LayeredCacheException(MDSExceptionKey.ROOT_NODE_LOCK_FAILURE,
                                        new Object[] { rootKey });
      }

      // Check if the rootKey was cleared.
      if (rootNode.getRootKey() == null)
      {
        boolean tracing = MDSTracer.CORE_CACHE.willTrace();
        Exception exception =
          rootNode.getRootKeyClearedException(tracing);
        LayeredCacheException lce = new LayeredCacheException(exception);

        if (tracing)
        {
          MDSTracer.CORE_CACHE.throwing(getClass().getName(), "get", lce);
        }
        if (MDSLogger.willLog(MDSLogLevel.NOTIFICATION))
        {
          MDSLogger.log(MDSLogLevel.NOTIFICATION,
                        MDSExceptionKey.ROOT_NODE_CLEARED,
                        rootNode.getRootKeyClearedArgs());
        }
        // The rootNode which was held uncleared in cacheAccess
        // has been cleared since. So throw a LayeredCacheException.
        throw lce;
      }
      CacheResult cacheResult =
        (CacheResult)get(context, cacheKeyList, null, cacheAcc, false);
      Object value = cacheResult.getBestMatch();
      int bestMatchPos = cacheResult.getKeyPosition();
      CacheNode bestMatchNode = cacheResult.getCacheNode();

      boolean creatingNodes = false;
      Object priorValue = value;
      boolean priorValueWasCached = (value != null);
      CacheNode priorNode = bestMatchNode;
      CacheHint priorHint = cacheResult.getCacheHint();
      Cache cache = null;
      // If the bestHint's storage supports clearing then setup the corresponding cache.
      if (priorHint != null && priorHint.isClearSupported())
      {
        cache = mCacheProvider.get(context, priorHint);
      }
      int cacheKeyListSize = cacheKeyList.size();
      // The walk resumes just past the deepest cached value. When nothing is cached, bestMatchPos
      // is -1 and the walk starts at key 0. Example: with four keys and a value found at position
      // 1, only keys 2 and 3 are computed.
      for (int i = bestMatchPos + 1; i < cacheKeyListSize; i++)
      {
        CacheKey cacheKey = (CacheKey)cacheKeyList.get(i);
        CacheHint hint = cacheKey.getCacheHint();
        // Reset cache on a hint change.
        if (priorHint == null || hint.isLessGlobalThan(priorHint))
        {
          priorHint = hint;
          if (priorHint.isClearSupported())
          {
            cache = mCacheProvider.get(context, hint);
          }
          else
          {
            cache = null;
          }
        }
        CacheNode node = null;
        Object lookupkey = null;
        if (cache != null)
        {
          lookupkey = cacheKey.getLookupKey(context);
        }
        //  lookupkey should only be null if we have no cache and therefore no CacheProvider and therefore no ContextCallback
        assert i != 0 || lookupkey != null;

        if (priorNode == null)
        {
          if (cache != null)
          {
            node = (CacheNode)cache.get(lookupkey);  // bestMatchNode is null.
          }
        }
        else
        {
          // Key 0 is the root itself, addressed either by its rootKey or by its overrideKey. It
          // maps to the rootNode rather than to a child of it.
          if (i == 0 && lookupkey != null && (lookupkey.equals(rootKey) ||
                                              lookupkey.equals(rootNode.getOverrideKey())))
          {
            node = priorNode;
          }
          else if (!creatingNodes && priorHint.isClearSupported())
          {
            node = priorNode.getChildNode(lookupkey, cache, context);
          }
        }
        if (node == null)
        {
          assert (!priorHint.isClearSupported()) || (cache != null);
          // A new node is only created where the hint's storage can be cleared. Without such
          // storage the value is computed but never stored.
          if (priorHint.isClearSupported() && cache != null)
          {
            creatingNodes = true;
            node = new CacheNode(cache);
            Object storedkey = cacheKey.getStoredKey(context);
            if (priorNode == null)
            {
              cache.put(storedkey, node);  // bestMatchNode is null.
            }
            else
            {
              priorNode.putChildNode(storedkey, node, cache);
            }
          }
        }

        boolean willCache = false;
        if (valueProvider.willMakeChanges(cacheKey))
        {
          if (priorHint.isClearSupported())
          {
            // The last key's value is always cached because it is what the caller asked for. Key
            // 0's value is always cached because every deeper node hangs off it.
            if (i == cacheKeyListSize - 1)
            {
              willCache = true;
            }
            else if (i == 0)
            {
              // i==0 is the root of the tree and is the basis for all other nodes.
              willCache = true;
            }
            else 
            {
              // Check the next hint to see if the current value will be cacheable:
              // the current value is cached only if the next cacheKey is less global than the current one.
              CacheHint nextHint =
                ((CacheKey)cacheKeyList.get(i + 1)).getCacheHint();
              // An intermediate value is cached only if the next key moves to a narrower scope.
              // Otherwise the next level would immediately override it in the same cache.
              willCache = nextHint.isLessGlobalThan(priorHint);
            }
          }
          value =
              valueProvider.getValue(cacheKey, willCache, priorValue, priorValueWasCached);
        }
        else
        {
          // The provider changes nothing at this level, so the parent's value is carried down. It
          // is stored here so that later lookups can stop at this depth.
          value = priorValue;

          // No changes are made at this level, so cache the passed in (parent) value here.
          if (priorHint.isClearSupported())
          {
            willCache = true;
          }
        }
        assert !willCache || node != null;
        if (willCache && node != null)
        {
          node.putValue(value, valueProvider);
        }
        priorNode = node;
        priorValue = value;
        // This records whether the value handed down to the next level is itself held in the
        // cache, which the provider uses to decide how to derive the child value.
        priorValueWasCached = willCache;
      }
      getTimer.stop(token);

      return value;
    }
    catch (LayeredCacheException e)
    {
      if (MDSExceptionKey.ROOT_NODE_IS_NON_TIP ==
          e.getErrorMsgKey())
      {
        boolean tracing = MDSTracer.CORE_CACHE.willTrace();
        if (tracing)
        {
          int keyNum = 0;
          for (Object cacheKey : cacheKeyList)
          {
            MDSTracer.CORE_CACHE.trace("Key:" + keyNum++ + ":" +
                                       cacheKey.toString());
          }
          if (context != null)
          {
            PContext pContext = context.getPContext();
            if (pContext != null)
            {
              MDSTracer.CORE_CACHE.trace(pContext.toString());
            }
          }
        }
      }
      // Blow away everything we have at the RootNode and re-throw the error.
      removeRootNode(rootNode);
      throw e;
    }
    finally
    {
      // Release the lock on the rootNode taken in this method.
      rootNode.releaseLock();
      getTimer.cleanup(token);
    }
  }

  /**
   * Clear the Layered Cache for the given context.
   *
   * @param context the MDS context
   */
  public void clearCache(MDSContext context)
  {
    String traceInfo = null;
    boolean tracing = MDSTracer.CORE_CACHE.willTrace();

    if (tracing)
    {
      traceInfo = "LayeredCache.clearCache()";
      MDSTracer.CORE_CACHE.trace(traceInfo + " started");
    }
    if (mCacheProvider != null)
    {
      mCacheProvider.clearCache(context);
    }
    if (tracing)
    {
      MDSTracer.CORE_CACHE.trace(traceInfo + " finished");
    }
  }

  /**
   * Explicitly clear the shared cache.
   */
  public synchronized void clearSharedCache()
  {
    String traceInfo = null;
    boolean tracing = MDSTracer.CORE_CACHE.willTrace();

    // Clear all mds data 
    if (tracing)
    {
      traceInfo = "LayeredCache.clearSharedCache()";
      MDSTracer.CORE_CACHE.trace(traceInfo + " started");
    }
    if (mCacheProvider != null)
    {
      mCacheProvider.clearSharedCache();
    }
    if (tracing)
    {
      MDSTracer.CORE_CACHE.trace(traceInfo + " finished");
    }
  }

  /**
   * Clear the cache pointed to by the rootKey and the keyList.
   * The cache is only cleared if the rootNode could be locked by the current thread.
   * @param rootKey persistence context key.
   * @param keyList non-hierarchical list of keys of the object
   * @param removeRootNode true if the rootNode should be removed even if nothing was cleared
   */
  public void clearData(Object rootKey, EventObject keyList,
                        boolean removeRootNode)
  {
    String traceInfo = null;
    boolean tracing = MDSTracer.CORE_CACHE.willTrace();
    if (tracing)
    {
      traceInfo = "LayeredCache.clearData(" + rootKey + "," + keyList + ")";
      MDSTracer.CORE_CACHE.trace(traceInfo + " started");
    }
    CacheAccess cacheAccess = null;
    boolean locked = false;
    try
    {
      try
      {
        cacheAccess = (CacheAccess)getCacheAccess(rootKey, null, false);
      }
      catch (LayeredCacheException lce)
      {
        MDSTracer.CORE_CACHE.trace(traceInfo + " - failed to obtain lock");
      }
      if (cacheAccess != null)
      {
        RootNode rootNode = cacheAccess.getRootNode();
        // getCacheAccess returns only a locked node or throws, so this normally holds. A lock
        // failure leaves cacheAccess null and nothing is cleared.
        locked = isLockedByCurrentThread(cacheAccess);
        if (locked)
        {
          boolean cleared = false;
          if (rootNode != null)
          {
            // Clear the data for the keyList; the rootNode is removed if
            // the clearing reports so or if removeRootNode is requested.
            cleared = rootNode.clear(keyList);
          }
          // The rootNode is removed when the clear reports so, or when removeRootNode is requested
          // even though nothing was cleared.
          if (cleared || removeRootNode)
          {
            removeRootNode(rootNode);
          }
        }
      }
      else if (tracing)
      {
        MDSTracer.CORE_CACHE.trace(traceInfo + " no cacheAccess found");
      }
    }
    finally
    {
      if (locked)
      {
        // release() may also unmap the root if it is now empty, and it drops the lock taken by
        // getCacheAccess.
        release(cacheAccess);
      }
      if (tracing)
      {
        MDSTracer.CORE_CACHE.trace(traceInfo + " completed");
      }
    }
  }

  /**
   * Whether a cacheAccess has the lock.
   * @param cacheAccess
   * @return
   */
  public boolean isLockedByCurrentThread(Object cacheAccess)
  {
    return ((CacheAccess)cacheAccess).getRootNode().getLockStatus()[1];
  }

  /**
   * Remove the root node, causing removal of all content associated with the root.
   * @param object
   */
  public void removeRootAndContent(Object object)
  {
    assert object instanceof CacheAccess;
    
    CacheAccess cacheAccess = (CacheAccess)object;
    RootNode rootNode = cacheAccess.getRootNode();
    if (rootNode != null)
    {
      rootNode.clear(null);
      removeRootNode(rootNode);
    }
  }

  /**
   * Implementation of getting from the cache. Return the object if found.
   *
   * @param cacheKeyList
   * @param baseKey can be null
   * @param cacheAccess
   * @param exactMatch whether the deepest/last key must provide a match
   * @return
   */
  private Object get(MDSContext context, List cacheKeyList, CacheKey baseKey,
                     CacheAccess cacheAccess, boolean exactMatch)
  {
    CacheNode node = null;
    Cache cache = null;
    CacheHint priorHint = null;
    Object value = null;
    int bestMatchPos = -1;
    CacheNode bestMatchNode = null;
    CacheHint bestMatchHint = null;
    RootNode rootNode = cacheAccess.getRootNode();
    Object rootKey = rootNode.getRootKey();
    node = rootNode;
    int cacheKeyListSize = 1;
    if (cacheKeyList != null)
    {
      cacheKeyListSize = cacheKeyList.size();
    }
    for (int i = 0; i < cacheKeyListSize; i++)
    {
      CacheKey cacheKey = baseKey;
      if (cacheKeyList != null)
      {
        cacheKey = (CacheKey)cacheKeyList.get(i);
      }
      CacheHint hint = cacheKey.getCacheHint();
      // Reset cache on a hint change.
      if (priorHint == null || hint.isLessGlobalThan(priorHint))
      {
        priorHint = hint;
        if (priorHint.isClearSupported())
        {
          cache = mCacheProvider.get(context, hint);
        }
        else
        {
          // If there is no-cache, then there is no use in continuing, because other cacheKeys must be
          // increasingly contextual to the first and if the first has no cache, then so must the others.
          break;
        }
      }
      
      Object lookupkey = cacheKey.getLookupKey(context);
      assert !(node == null) || cache != null;
      // The root is only the starting node. The node becomes null only if a lookup misses, and a
      // miss breaks out of the loop, so this branch applies when the walk restarts from the cache.
      if (node == null && cache != null)
      {
        node = (CacheNode)cache.get(lookupkey);
      }
      else if (i == 0 && ((lookupkey.equals(rootKey)) || (lookupkey.equals(rootNode.getOverrideKey()))))
      {
        node = rootNode;
      }
      else 
      {
        node = node.getChildNode(lookupkey, cache, context);
      }

      if (node == null)
      {
        break;
      }

      value = node.getValue();
      if (value != null)
      {
        bestMatchNode = node;
        bestMatchPos = i;
        bestMatchHint = hint;
      }
    }
    // An exact match requires the last key itself to hold a value. Example: with three keys and
    // the deepest value at position 1, 1 + 1 < 3, so null is returned.
    if (bestMatchPos + 1 < cacheKeyListSize && exactMatch)
    {
      return null;
    }
    if (bestMatchNode != null)
    {
      if (exactMatch)
      {
        return bestMatchNode.getValue();
      }
      else
      {
        return new CacheResult(bestMatchNode.getValue(), bestMatchPos,
                               bestMatchNode, bestMatchHint);
      }
    }
    else
    {
      if (exactMatch)
      {
        return null;
      }
      else
      {
        // Position -1 with the rootNode tells the caller to build the tree from key 0 downward.
        return new CacheResult(null, -1, rootNode, null);
      }
    }
  }

  private boolean lockRootNode(RootNode rootNode)
  {
    return rootNode.lock(MDSProperties.getCoreCacheLockTimeout());
  }

  private void removeRootNode(RootNode rootNode)
  {
    boolean tracing = MDSTracer.CORE_CACHE.willTrace();
    String traceInfo = null;
    if (tracing)
    {
      traceInfo = "LayeredCache.removeRootNode(" + rootNode + ")";
      MDSTracer.CORE_CACHE.trace(traceInfo + " started");
    }
    Object rootKey = rootNode.getRootKey();
    Object overrideKey = rootNode.getOverrideKey();
    Cache cache = mCacheProvider.get(MDSContext.RO_CONTEXT, CacheHint.ALL_USERS);
    // A node whose keys are both already null has already been removed, so calling this again does
    // nothing.
    if (rootKey == null && overrideKey == null)
    {
      if (tracing)
      {
        MDSTracer.CORE_CACHE.trace(traceInfo + " nothing to do - returning");
      }
    }
    else
    {
      // The root key is cleared before the node is unmapped. A thread still holding a CacheAccess
      // to this node then sees the node as cleared in get() and fails, instead of writing into a
      // node the cache no longer reaches.
      rootNode.clearRootKey();
      if (cache != null && rootKey != null)
      {
        cache.remove(rootKey);
      }
      if (tracing)
      {
        MDSTracer.CORE_CACHE.trace(traceInfo + " removed rootKey key " +
                                   rootKey);
      }
      if (overrideKey != null)
      {
        if (cache != null)
        {
          cache.remove(overrideKey);
        }
        if (tracing)
        {
          MDSTracer.CORE_CACHE.trace(traceInfo + " removed secondary key " +
                                     overrideKey);
        }
      }
    }
  }

  /**
   * Remove the cache entry for the overrideStorageKey, clearing the rootNode
   * stored under it if that node can be locked.
   *
   * @param overrideStorageKey
   * @param cache
   */
  private void removeOverrideStorageKey(Object overrideStorageKey, Cache cache)
  {
    RootNode guidNode = (RootNode)cache.get(overrideStorageKey);
    boolean locked = false;
    if (guidNode != null)
    {
      locked = lockRootNode(guidNode);
      try
      {
        if (locked)
        {
          guidNode.clear(null);
          guidNode.clearRootKey();
        }
      }
      finally
      {
        // The lock is released even when locking failed, so releaseLock must tolerate a call from
        // a thread that does not hold the lock.
        guidNode.releaseLock();
      }
    }
    // The entry is removed whether or not the node under it could be locked and cleared.
    cache.remove(overrideStorageKey);
  }

  /**
   * Timer for the get methods.
   */
  private static final MDSTimer GET_TIMER =
    MDSTimer.createTimer(MDSDebugLogLevel.TRACE_FINER, NOUN_NAME, GET,
                         MDSMessageKey.PERF_GET_LAYERED_CACHE_DESC);
}
