package oracle.adfinternal.view.rich.remote.handler;

/**
 * Helpers: popup remote region handler.
 */
public final class PopupRemoteRegionHandler
{
  private PopupRemoteRegionHandler()
  {
  }
}
