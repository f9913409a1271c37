package oracle.adf.view.rich.model;

import java.util.Map;

import oracle.adf.view.rich.remote.RemoteApplicationRequest;
import oracle.adf.view.rich.remote.RemoteApplicationResponse;

/**
 * Told before and after each request a remote region sends its producer (registered as a
 * service); the state map is shared by the two calls of one request.
 */
public abstract class RemoteRegionListener
{
  /**
   * Runs before the request is sent. Whatever it puts in the state map is there for afterRequest
   * of the same request.
   */
  public abstract void beforeRequest(RemoteApplicationRequest request, Map<String, Object> state);

  public abstract void afterRequest(RemoteApplicationResponse response, Map<String, Object> state);
}
