package oracle.jbo.script;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The base of code sources: keeps what was compiled from each code source, by its cache key,
 * until the source changes.
 */
public abstract class AbstractExprCodeSource implements ExprCodeSource
{
  /**
   * One map for all code sources, shared across threads, so concurrent compiles may read and fill
   * it.
   */
  private static final Map<Object, Object> sCompiled = new ConcurrentHashMap<>();

  public static Object getCompiled(ExprCodeSource cs)
  {
    Object key = cs.getCacheKey();
    // ConcurrentHashMap takes no null key, so a source without a cache key is never found in the
    // cache.
    return key == null ? null : sCompiled.get(key);
  }

  public static void putCompiled(ExprCodeSource cs, Object compiled)
  {
    Object key = cs.getCacheKey();
    // Null keys and values are both refused by ConcurrentHashMap, so such a source is never
    // cached.
    if (key != null && compiled != null)
    {
      sCompiled.put(key, compiled);
    }
  }

  /** Forgets what was compiled from the code source, which has changed. */
  public static void invalidateCache(ExprCodeSource cs)
  {
    Object key = cs.getCacheKey();
    // A source without a cache key has nothing cached to remove.
    if (key != null)
    {
      sCompiled.remove(key);
    }
  }
}
