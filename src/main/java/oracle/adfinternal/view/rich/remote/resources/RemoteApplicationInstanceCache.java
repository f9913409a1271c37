package oracle.adfinternal.view.rich.remote.resources;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import oracle.adf.view.rich.remote.RemoteApplicationInstance;

/**
 * The remote application instances of the regions, by the resource token of each region's
 * model, so that the resources of remote content are fetched in the instance's session. An
 * instance is kept as long as its model holds the token.
 */
public final class RemoteApplicationInstanceCache
{
  private RemoteApplicationInstanceCache()
  {
  }

  public static void put(String token, RemoteApplicationInstance instance)
  {
    if (token != null && instance != null)
    {
      // the entry is keyed by the model's own token object, which keeps it
      _INSTANCES.remove(token);
      _INSTANCES.put(token, instance);
    }
  }

  /**
   * The instance stored under a resource token, or null.
   */
  public static RemoteApplicationInstance get(String token)
  {
    return (token == null) ? null : _INSTANCES.get(token);
  }

  private static final Map<String, RemoteApplicationInstance> _INSTANCES =
    Collections.synchronizedMap(new WeakHashMap<String, RemoteApplicationInstance>());
}
