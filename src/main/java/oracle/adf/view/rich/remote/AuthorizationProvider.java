package oracle.adf.view.rich.remote;

/**
 * Adds the user's credentials to the first request a consumer sends a remote application that
 * asks for them (registered as a service; by default the consumer's own Authorization header is
 * passed on).
 */
public abstract class AuthorizationProvider
{
  /**
   * Adds the credentials; returns false when it has none to add.
   */
  public abstract boolean addAuthorization(RemoteApplicationRequest request);
}
