package oracle.adfinternal.view.rich.remote.handler;

/**
 * Helpers: rendering context setup handler.
 */
public final class RenderingContextSetupHandler
{
  private RenderingContextSetupHandler()
  {
  }
}
