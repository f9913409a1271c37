package oracle.adfinternal.view.rich.remote.resources;

/**
 * Helpers: u r l encoder handler.
 */
public final class URLEncoderHandler
{
  private URLEncoderHandler()
  {
  }
}
