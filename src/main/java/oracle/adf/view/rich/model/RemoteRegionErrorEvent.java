package oracle.adf.view.rich.model;

/**
 * Tells a remote region error listener what went wrong when a region asked its producer for
 * content: the kind of error, the producer's URL and the view the region shows.
 */
public abstract class RemoteRegionErrorEvent
{
  /**
   * The kind of error; UNDEFINED covers those of no other kind.
   */
  public enum Type
  {
    AUTHORIZATION_ERROR,
    CONNECTION_ERROR,
    CONNECTION_TIMEOUT_ERROR,
    SOCKET_TIMEOUT_ERROR,
    SESSION_TIMEOUT_ERROR,
    HTTP_ERROR,
    UNDEFINED
  }

  public abstract Type getType();

  public abstract String getProducerURL();

  public abstract String getViewId();
}
