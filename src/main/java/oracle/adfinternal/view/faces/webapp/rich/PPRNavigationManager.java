package oracle.adfinternal.view.faces.webapp.rich;

import java.io.IOException;

import java.util.Map;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;

import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.render.ExtendedRenderKitService;
import org.apache.myfaces.trinidad.util.Service;

/**
 * Partial page navigation: whether navigation happens through partial requests (the context
 * parameter oracle.adf.view.rich.pprNavigation.OPTIONS set to "on"), and the page id a URL
 * carries.
 */
public final class PPRNavigationManager
{
  /**
   * One manager a request, kept in the request map. The context parameter is read only when a
   * request first asks.
   */
  public static PPRNavigationManager getCurrentInstance()
  {
    FacesContext context = FacesContext.getCurrentInstance();
    Map<String, Object> requestMap = context.getExternalContext().getRequestMap();
    PPRNavigationManager manager = (PPRNavigationManager) requestMap.get(_KEY);
    if (manager == null)
    {
      manager = new PPRNavigationManager(isPPRNavigationOptionSet(context.getExternalContext()));
      requestMap.put(_KEY, manager);
    }
    return manager;
  }

  public static boolean isPPRNavigationOptionSet(ExternalContext external)
  {
    String option = external.getInitParameter(PPR_NAVIGATION_OPTIONS_PARAM);
    // Surrounding blanks and case are ignored, so " ON " turns partial navigation on. Any other
    // value, or none, leaves it off.
    return (option != null) && "on".equalsIgnoreCase(option.trim());
  }

  /**
   * The value of the page id parameter in the URL's query, or null.
   */
  public static String getPageIdFromUrl(ExternalContext external, String url)
  {
    // "/p?x=1&_afrPage=2#top" gives "2": the query ends at '#', the first match wins and the value
    // is not URL-decoded. "_afrPageX=1" does not match, because of the "=".
    if (url == null)
      return null;
    int query = url.indexOf('?');
    if (query < 0)
      return null;
    int end = url.indexOf('#', query);
    String[] params = url.substring(query + 1, (end < 0) ? url.length() : end).split("&");
    for (String param : params)
    {
      if (param.startsWith(PAGE_ID_PARAM + "="))
        return param.substring(PAGE_ID_PARAM.length() + 1);
    }
    return null;
  }

  public boolean isPPRNavigationEnabled()
  {
    return _enabled;
  }

  /**
   * The query string of the URI a partial navigation went to, or null.
   */
  public String getUriQueryString()
  {
    return _uriQueryString;
  }

  /**
   * On a partial navigation, tells the client the query of the page it now shows, so that the
   * browser's location follows.
   */
  public void addQueryParameterUpdateScript(FacesContext context, RenderingContext rc)
  {
    // Writes no script when no query string of a partial navigation is held.
    if (_uriQueryString == null)
      return;
    ExtendedRenderKitService service =
      Service.getRenderKitService(context, ExtendedRenderKitService.class);
    // Single quotes are escaped because the query goes into a single-quoted script string.
    service.addScript(context, "AdfPage.PAGE.__updateQueryParameters('" +
                      _uriQueryString.replace("'", "\\'") + "');");
  }

  /**
   * Writes the script that starts partial navigation in the client page (its browser history).
   */
  public void renderPPRNavigationInitializationScript(FacesContext context, RenderingContext rc)
    throws IOException
  {
    context.getResponseWriter().writeText("AdfPage.PAGE.__initializePPRNavigation();", null);
  }

  private PPRNavigationManager(boolean enabled)
  {
    _enabled = enabled;
  }

  private final boolean _enabled;
  private String _uriQueryString;

  public static final String PPR_NAVIGATION_OPTIONS_PARAM =
    "oracle.adf.view.rich.pprNavigation.OPTIONS";
  public static final String PAGE_ID_PARAM = "_afrPage";
  private static final String _KEY = PPRNavigationManager.class.getName();
}
