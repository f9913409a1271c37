package oracle.adfinternal.view.rich.remote;

import java.io.Serializable;

import java.util.HashMap;
import java.util.Map;

/**
 * The per-thread state of a remote application request: the results of its tasks by return id,
 * and whether its rendering is for a remote consumer.
 */
public final class RemoteApplicationContextUtils
{
  private RemoteApplicationContextUtils()
  {
  }

  public static Map<String, Serializable> getTaskMap()
  {
    // Each thread gets its own map, made on first use, so the unsynchronized HashMap is only ever
    // used by one thread.
    Map<String, Serializable> map = _TASK_MAP.get();
    if (map == null)
    {
      map = new HashMap<String, Serializable>();
      _TASK_MAP.set(map);
    }
    return map;
  }

  /**
   * Marks the request of the context as rendered for a remote consumer.
   */
  public static void setupRendererFlag(RemoteApplicationContextImpl context)
  {
    // The flag stays set on the thread until dispose().
    _REMOTE_RENDERING.set(Boolean.TRUE);
  }

  public static boolean isRemoteRendering()
  {
    return Boolean.TRUE.equals(_REMOTE_RENDERING.get());
  }

  /**
   * Forgets the task results and the rendering flag of the thread's request.
   */
  public static void dispose()
  {
    // The entries are removed rather than emptied. A pooled thread that misses dispose() carries
    // the last request's tasks and flag into its next request.
    _TASK_MAP.remove();
    _REMOTE_RENDERING.remove();
  }

  private static final ThreadLocal<Map<String, Serializable>> _TASK_MAP =
    new ThreadLocal<Map<String, Serializable>>();
  private static final ThreadLocal<Boolean> _REMOTE_RENDERING = new ThreadLocal<Boolean>();
}
