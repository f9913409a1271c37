package oracle.adfinternal.view.faces.bi.util;

import javax.faces.context.FacesContext;

/**
 * Helpers of the map renderers.
 */
public class MapUtils
{
  /**
   * The URL the client loads a resource of the application from: a context-relative path
   * ("/images/a.png") gets the context path; full and relative URLs stay as they are.
   */
  public static String getResourceURL(FacesContext context, String path)
  {
    // Null, full and relative URLs are returned unchanged; only paths starting with '/' are
    // resolved.
    if (path == null || !path.startsWith("/"))
      return path;
    String url = context.getApplication().getViewHandler().getResourceURL(context, path);
    // Lets the external context rewrite the URL after the view handler resolves it.
    return context.getExternalContext().encodeResourceURL(url);
  }
}
