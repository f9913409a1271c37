package oracle.adf.view.rich.remote;

import java.io.Serializable;

import java.net.URI;

/**
 * A remote application as a consumer reaches it: by its URI, and once the application gave it
 * one, in its session (a RemoteApplicationInstance).
 */
public abstract class RemoteApplication implements Serializable
{
  /**
   * The application at the URI, before it gave the consumer an instance.
   */
  public static RemoteApplication getRemoteApplication(URI uri)
  {
    // A new access point is made on each call. Its session id is always null.
    return new AccessPoint(uri);
  }

  public abstract URI getURI();

  /**
   * The id of the consumer's session in the application, or null before it has one.
   */
  public abstract String getSessionId();

  /**
   * Holds only the URI; it never has a session.
   */
  private static final class AccessPoint extends RemoteApplication
  {
    AccessPoint(URI uri)
    {
      _uri = uri;
    }

    public URI getURI()
    {
      return _uri;
    }

    public String getSessionId()
    {
      return null;
    }

    private final URI _uri;
    private static final long serialVersionUID = 1L;
  }

  private static final long serialVersionUID = 1L;
}
