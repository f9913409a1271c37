package oracle.adf.view.rich.remote;

/**
 * Helpers: remote application utils.
 */
public final class RemoteApplicationUtils
{
  private RemoteApplicationUtils()
  {
  }
}
