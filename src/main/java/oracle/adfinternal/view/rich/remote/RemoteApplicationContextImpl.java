/*
 * Keeps the servlet context, the original HTTP request, the remote application request and the
 * request wrapper of one remote application request. The constructor makes the new object the
 * current instance, the setters fill it in as the request is served, and release() ends its term.
 */
package oracle.adfinternal.view.rich.remote;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.adf.view.rich.remote.RemoteApplicationContext;
import oracle.adf.view.rich.remote.RemoteApplicationRequest;

/**
 * The context of a remote application request while the filter serves it: current on its thread
 * from construction until release().
 */
public class RemoteApplicationContextImpl extends RemoteApplicationContext
{
  public RemoteApplicationContextImpl(ServletContext servletContext)
  {
    _servletContext = servletContext;
    // _servletContext is assigned first, so code that looks up the current instance straight away
    // already finds the servlet context.
    setCurrentInstance(this);
  }

  public ServletContext getServletContext()
  {
    return _servletContext;
  }

  public void setOrigionalHttpRequest(HttpServletRequest request)
  {
    _originalRequest = request;
  }

  public HttpServletRequest getOriginalHttpRequest()
  {
    return _originalRequest;
  }

  public void setApplicationRequest(RemoteApplicationRequest request)
  {
    _applicationRequest = request;
  }

  @Override
  public RemoteApplicationRequest getApplicationRequest()
  {
    return _applicationRequest;
  }

  public void setRequestWrapper(RemoteApplicationRequestWrapper wrapper)
  {
    _requestWrapper = wrapper;
  }

  public RemoteApplicationRequestWrapper getRequestWrapper()
  {
    return _requestWrapper;
  }

  public void release()
  {
    // The check keeps release() from clearing a context that has since replaced this one as the
    // current instance.
    if (getCurrentInstance() == this)
      setCurrentInstance(null);
  }

  private final ServletContext _servletContext;
  private HttpServletRequest _originalRequest;
  private RemoteApplicationRequest _applicationRequest;
  private RemoteApplicationRequestWrapper _requestWrapper;
}
