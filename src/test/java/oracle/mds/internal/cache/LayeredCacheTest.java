/*
 * Exercises LayeredCache with three layers of keys: doc, site and user. Each layer's value is
 * built from the layer below by appending its key, and mComputed counts each build. The provider
 * makes one CoherenceCache per CacheHint on first request, so tests can see which caches were used
 * and can evict straight from the shared one. Each read takes access to the "doc" root, reads all
 * three layers and releases the access in a finally block. The tests cover reuse, invalidation,
 * eviction and the lock on the root.
 */
package oracle.mds.internal.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

import oracle.mds.core.MetadataObject;
import oracle.mds.cust.CacheHint;
import oracle.mds.exception.MDSExceptionKey;
import oracle.mds.internal.cache.coherence.CoherenceCache;
import oracle.mds.internal.core.MDSContext;

import org.junit.jupiter.api.Test;

class LayeredCacheTest
{
  /**
   * Filled on demand by the provider; the doc and site layers use the ALL_USERS cache and the user
   * layer uses the USER cache.
   */
  private final Map<CacheHint, Cache> mCaches = new HashMap<CacheHint, Cache>();
  /**
   * One increment per built value, so a full rebuild of the three layers adds 3.
   */
  private int mComputed;

  private final CacheProvider mProvider = new CacheProvider()
  {
    public Cache get(MDSContext context, CacheHint hint)
    {
      return mCaches.computeIfAbsent(hint, h -> new CoherenceCache(h.toString(), 0, 0));
    }

    // Listeners are registered on the ALL_USERS cache, which is created on this first request if
    // needed.
    public void addCacheListener(CacheListener listener)
    {
      get(null, CacheHint.ALL_USERS).addCacheListener(listener);
    }

    public void clearCache(MDSContext context)
    {
    }

    public void clearSharedCache()
    {
      get(null, CacheHint.ALL_USERS).clear();
    }
  };

  /** Each level's value is the prior value with the level's key appended. */
  private final ValueProvider mValues = new ValueProvider()
  {
    public boolean clearValue(Object value, EventObject event, boolean softAction)
    {
      return true;
    }

    public Object getValue(CacheKey key, boolean forWriting, Object prior, boolean tipOnly)
    {
      mComputed++;
      // With prior null, "doc" gives "doc"; "site" on top of it gives "doc/site"; "user" then
      // gives "doc/site/user".
      return (prior == null ? "" : prior + "/") + key.getLookupKey(null);
    }

    public boolean isBaseTip(MetadataObject mo)
    {
      return true;
    }

    public boolean willMakeChanges(CacheKey cacheKey)
    {
      return true;
    }
  };

  /**
   * Both the lookup key and the stored key are the plain name, whatever the context.
   */
  private static CacheKey key(final String name, final CacheHint hint)
  {
    return new CacheKey()
    {
      public CacheHint getCacheHint()
      {
        return hint;
      }

      public Object getLookupKey(MDSContext context)
      {
        return name;
      }

      public Object getStoredKey(MDSContext context)
      {
        return name;
      }
    };
  }

  /**
   * The root layer comes first and each later key is built on the value of the one before it.
   */
  private final List<CacheKey> mKeys = List.of(key("doc", CacheHint.ALL_USERS),
                                               key("site", CacheHint.ALL_USERS),
                                               key("user", CacheHint.USER));

  private Object read(LayeredCache cache) throws LayeredCacheException
  {
    // Called with true here; the first test shows that with false the call returns null once the
    // root is gone.
    Object access = cache.getCacheAccess("doc", null, true);
    try
    {
      return cache.get(MDSContext.RO_CONTEXT, mKeys, mValues, access);
    }
    finally
    {
      // Releasing in finally frees the root even when get throws, so later reads are not left
      // waiting on it.
      cache.release(access);
    }
  }

  @Test
  void cachesEachLayerUntilInvalidatedOrEvicted() throws Exception
  {
    LayeredCache cache = new LayeredCache(mProvider);
    assertEquals("doc/site/user", read(cache));
    assertEquals("doc/site/user", read(cache));
    // The second read built nothing: the first read built 3 values and the second built 0.
    assertEquals(3, mComputed);
    // the user layer is kept in the user cache
    assertTrue(mCaches.containsKey(CacheHint.USER));

    // Clearing the root's data drops all three layers, so the next read builds 3 more values,
    // making 6.
    cache.clearData("doc", null, false);
    assertEquals("doc/site/user", read(cache));
    assertEquals(6, mComputed);

    // the shared cache evicting the root drops everything under it
    mCaches.get(CacheHint.ALL_USERS).remove("doc");
    // With false, no access is given once the root entry is gone from the shared cache.
    assertNull(cache.getCacheAccess("doc", null, false));
    assertEquals("doc/site/user", read(cache));
    assertEquals(9, mComputed);
  }

  @Test
  void rootIsLockedByOneThreadAtATime() throws Exception
  {
    LayeredCache cache = new LayeredCache(mProvider);
    Object access = cache.getCacheAccess("doc", null, true);
    // A small lock timeout lets the second thread give up quickly; the property is cleared in
    // finally so other tests get the default.
    System.setProperty("oracle.mds.coreCacheLockTimeout", "1");
    try
    {
      // The lambda wraps the LayeredCacheException in an IllegalStateException, and get() reports
      // that as the cause of the ExecutionException, which is why the key is read two causes down.
      ExecutionException e = assertThrows(ExecutionException.class, () ->
        CompletableFuture.supplyAsync(() -> {
          try
          {
            // This thread does not hold the access taken above, so locking the root here has to
            // wait and then fails.
            return cache.getCacheAccess("doc", null, true);
          }
          catch (LayeredCacheException lce)
          {
            throw new IllegalStateException(lce);
          }
        }).get());
      assertEquals(MDSExceptionKey.ROOT_NODE_LOCK_FAILURE,
                   ((LayeredCacheException)e.getCause().getCause()).getErrorMsgKey());

      // the other thread dropped the root it could not lock, so the holder's reads fail
      LayeredCacheException cleared = assertThrows(LayeredCacheException.class,
        () -> cache.get(MDSContext.RO_CONTEXT, mKeys, mValues, access));
      assertEquals(MDSExceptionKey.ROOT_NODE_CLEARED, cleared.getErrorMsgKey());
    }
    finally
    {
      System.clearProperty("oracle.mds.coreCacheLockTimeout");
      cache.release(access);
    }
  }
}
