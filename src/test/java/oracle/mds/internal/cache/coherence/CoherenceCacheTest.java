/*
 * Checks CoherenceCache with a listener that records each event as text in mEvents. The first test
 * covers puts, gets and removes, and shows that clear and a forced resize keep the listeners and
 * that a released cache misses every get. The second test covers least-recently-used eviction when
 * the size shrinks or an entry is added, and checks the message given when a size is too large.
 */
package oracle.mds.internal.cache.coherence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;

import oracle.mds.exception.MDSRuntimeException;
import oracle.mds.internal.cache.CacheListener;

import org.junit.jupiter.api.Test;

class CoherenceCacheTest
{
  /**
   * Events in arrival order, as "updated key=value" or "invalidated key=value".
   */
  private final List<String> mEvents = new ArrayList<String>();

  private final CacheListener mListener = new CacheListener()
  {
    public void objectUpdated(Object key, Object value)
    {
      mEvents.add("updated " + key + "=" + value);
    }

    public void objectInvalidated(Object key, Object value)
    {
      mEvents.add("invalidated " + key + "=" + value);
    }
  };

  @Test
  void putsGetsAndRemovesTellingListeners()
  {
    CoherenceCache cache = new CoherenceCache("test", 0, 0);
    cache.addCacheListener(mListener);
    cache.put("a", "1");
    cache.put("a", "2");
    assertEquals("2", cache.get("a"));
    cache.remove("a");
    assertNull(cache.get("a"));
    // Only replacing "a" raised an update, so the first put of a new key raises no event.
    assertEquals(List.of("updated a=2", "invalidated a=2"), mEvents);

    // clear() rebuilds the cache but keeps its listeners
    cache.put("b", "1");
    cache.clear();
    assertNull(cache.get("b"));
    cache.put("c", "1");
    cache.remove("c");
    assertEquals("invalidated c=1", mEvents.get(mEvents.size() - 1));

    // so does a forced shrink
    cache.resetCacheSize(2);
    // With true the shrink is forced, and the listener must still hear later removals.
    cache.resetCacheSize(1, true);
    cache.put("d", "1");
    cache.remove("d");
    assertEquals("invalidated d=1", mEvents.get(mEvents.size() - 1));

    // a released cache answers every get with a miss
    cache.release();
    assertNull(cache.get("c"));
  }

  @Test
  void evictsLeastRecentlyUsedBeyondItsSize()
  {
    // Three entries of 512 fit in the 2048 the cache is built with.
    CoherenceCache cache = new CoherenceCache("small", 2048, 0);
    cache.addCacheListener(mListener);
    cache.put("a", "A", 512);
    cache.put("b", "B", 512);
    cache.put("c", "C", 512);
    // Reading "a" makes it the most recently used, so the order from least to most recent is b, c,
    // a.
    cache.get("a");

    // shrinking to 1 KB evicts the least recently used entry
    cache.resetCacheSize(1);
    assertNull(cache.get("b"));
    assertEquals(List.of("invalidated b=B"), mEvents);

    // Adding d makes three entries again, so c, now the least recent, is evicted, while a and d
    // stay.
    cache.put("d", "D", 512);
    assertNull(cache.get("c"));
    assertEquals("A", cache.get("a"));
    assertEquals("D", cache.get("d"));
    assertEquals("invalidated c=C", mEvents.get(1));

    // a size past what the cache can hold is refused with its text
    assertEquals("The cache cannot be resized to 2147483647 KB: the size is over the largest the cache can hold.",
                 assertThrows(MDSRuntimeException.class, () -> cache.resetCacheSize(Integer.MAX_VALUE)).getMessage());
  }
}
