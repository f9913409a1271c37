package oracle.adfinternal.view.rich.remote.handler;

/**
 * Helpers: secondary request handler.
 */
public final class SecondaryRequestHandler
{
  private SecondaryRequestHandler()
  {
  }
}
