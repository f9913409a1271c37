package oracle.adfinternal.view.rich.remote.resources;

/**
 * Helpers: remote application instance cache.
 */
public final class RemoteApplicationInstanceCache
{
  private RemoteApplicationInstanceCache()
  {
  }
}
