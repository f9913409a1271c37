package oracle.adf.view.rich.remote;

import java.net.URI;

/**
 * Remote application instance for raw responses.
 */
public class RemoteApplicationInstanceRaw extends RemoteApplicationInstance
{
  /**
   * Default construction for a remote application access point.
   * 
   * @param uri the access point to the remote session.
   */
  public RemoteApplicationInstanceRaw(URI uri)
  {
    super(uri);
  }

  /**
   * Sub-session ids are not supported for raw instances.
   */
  public String getSubSessionId()
  {
    // This always throws, so callers must not ask a raw instance for a sub-session id.
    throw new UnsupportedOperationException();
  }

  
  private static final long serialVersionUID = 1L;
}
