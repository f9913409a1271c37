// Stand-in for the REST engine's in-process controller: runs REST requests given as request
// data, inside the request context lifecycle of a default controller unless the caller runs that
// lifecycle itself. Listeners and the release thread pool are not used by this engine.
package oracle.adf.internal.model.rest.core.http;

import java.util.Set;
import java.util.concurrent.ExecutorService;

import oracle.adf.model.rest.RequestExecutionListener;
import oracle.adf.model.rest.core.common.ServiceConfiguration;
import oracle.adf.model.rest.services.RequestContextController;

public class StandaloneHttpController
{
  private final ServiceConfiguration serviceConfig;
  private boolean skipLifeCycle;

  /**
   * @param embeddedApplicationScopeKey the key of an application scope of its own; not used by
   *   this engine
   */
  public StandaloneHttpController(ServiceConfiguration serviceConfig, String embeddedApplicationScopeKey)
  {
    this.serviceConfig = serviceConfig;
  }

  public void setSkipLifeCycle(boolean skipLifeCycle)
  {
    this.skipLifeCycle = skipLifeCycle;
  }

  public void executeSync(HttpRequestData request, RESTHttpResponseWrapper response,
                          Set<? extends RequestExecutionListener> listeners, ExecutorService releaseThreadPool)
  {
    if (skipLifeCycle)
    {
      new RESTHttpRequestExecutor().execute(request, response);
      return;
    }
    RequestContextController controller = RequestContextController.createDefaultInstance(serviceConfig);
    controller.enter();
    try
    {
      controller.beginLifeCycle(request.getPathInfo(), request.getRequestHeaders(), null, request.getLocale());
      try
      {
        new RESTHttpRequestExecutor().execute(request, response);
      }
      finally
      {
        controller.endLifeCycle();
      }
    }
    finally
    {
      controller.exit();
    }
  }
}
