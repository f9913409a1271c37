package oracle.adfinternal.view.rich.remote.handler;

/**
 * Helpers: root remote region handler.
 */
public final class RootRemoteRegionHandler
{
  private RootRemoteRegionHandler()
  {
  }
}
