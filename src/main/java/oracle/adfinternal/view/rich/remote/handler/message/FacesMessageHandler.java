package oracle.adfinternal.view.rich.remote.handler.message;

/**
 * Helpers: faces message handler.
 */
public final class FacesMessageHandler
{
  private FacesMessageHandler()
  {
  }
}
