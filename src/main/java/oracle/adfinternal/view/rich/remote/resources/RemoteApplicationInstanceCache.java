package oracle.adfinternal.view.rich.remote.resources;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import oracle.adf.view.rich.remote.RemoteApplicationInstance;

/**
 * The remote application instances of the regions, by the resource token of each region's
 * model, so that the resources of remote content are fetched in the instance's session.
 */
public final class RemoteApplicationInstanceCache
{
  private RemoteApplicationInstanceCache()
  {
  }

  public static void put(String token, RemoteApplicationInstance instance)
  {
    // ConcurrentHashMap rejects null keys and values, so a null token or instance is ignored
    // instead.
    if (token != null && instance != null)
      _INSTANCES.put(token, instance);
  }

  /**
   * Static and concurrent, so it is shared by all requests. Putting a token again replaces its
   * earlier instance.
   */
  private static final Map<String, RemoteApplicationInstance> _INSTANCES =
    new ConcurrentHashMap<String, RemoteApplicationInstance>();
}
