package oracle.adf.view.rich.model;

/**
 * Gives the text a remote region shows besides its own message when its content could not be had
 * (named by the context parameter oracle.adf.view.rich.REMOTE_REGION_ERROR_HANDLER).
 */
public abstract class RemoteRegionErrorListener
{
  /**
   * The text to show for the error, or null (or empty) for none.
   */
  public abstract String getAdditionalUserInformation(RemoteRegionErrorEvent event);
}
