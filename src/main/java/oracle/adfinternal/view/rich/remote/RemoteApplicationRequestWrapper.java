package oracle.adfinternal.view.rich.remote;

import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpSession;

import oracle.adf.view.rich.remote.RemoteApplicationContext;
import oracle.adf.view.rich.remote.RemoteApplicationInstance;
import oracle.adf.view.rich.remote.RemoteApplicationRequest;

/**
 * The HTTP request as the remote application sees it: with the consumer's locales and the remote
 * application instance it runs for. The session it hands out is let go by releaseSession().
 */
public class RemoteApplicationRequestWrapper extends HttpServletRequestWrapper
{
  public RemoteApplicationRequestWrapper(
    HttpServletRequest        request,
    RemoteApplicationInstance instance,
    List<Locale>              locales)
  {
    super(request);
    _instance = instance;
    _locales = locales;
  }

  public RemoteApplicationInstance getRemoteApplicationInstance()
  {
    return _instance;
  }

  /**
   * The method the consumer asks the page to run as (GET on a first fetch).
   */
  @Override
  public String getMethod()
  {
    // Falls back to the container's method when there is no current remote context, no application
    // request, or no method in it.
    RemoteApplicationContext context = RemoteApplicationContext.getCurrentInstance();
    RemoteApplicationRequest request = (context == null) ? null : context.getApplicationRequest();
    return (request == null || request.getMethod() == null) ? super.getMethod() : request.getMethod();
  }

  @Override
  public Locale getLocale()
  {
    // The consumer's first locale. A null or empty list keeps the container's locale.
    return (_locales == null || _locales.isEmpty()) ? super.getLocale() : _locales.get(0);
  }

  @Override
  public Enumeration<Locale> getLocales()
  {
    return (_locales == null || _locales.isEmpty()) ?
      super.getLocales() : Collections.enumeration(_locales);
  }

  @Override
  public HttpSession getSession(boolean create)
  {
    // The first session obtained is returned from then on, until releaseSession(). A null from
    // getSession(false) is not kept, so the next call asks the container again.
    if (_session == null)
      _session = super.getSession(create);
    return _session;
  }

  @Override
  public HttpSession getSession()
  {
    return getSession(true);
  }

  public void releaseSession()
  {
    // After this, the next getSession asks the container again.
    _session = null;
  }

  private final RemoteApplicationInstance _instance;
  private final List<Locale> _locales;
  private HttpSession _session;
}
