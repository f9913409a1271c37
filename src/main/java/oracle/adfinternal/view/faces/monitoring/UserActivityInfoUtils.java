package oracle.adfinternal.view.faces.monitoring;

import javax.servlet.http.HttpServletResponse;

import oracle.adfinternal.view.faces.webapp.rich.PPRNavigationManager;

/**
 * Helpers: user activity info utils.
 */
public final class UserActivityInfoUtils
{
  private UserActivityInfoUtils()
  {
  }

  /**
   * Tells the client, on a redirect answered by script, the page id the target URL carries and
   * the time of this render (milliseconds).
   */
  public static void addPPRRedirectResponseHeaders(HttpServletResponse response, String url)
  {
    String pageId = PPRNavigationManager.getPageIdFromUrl(null, url);
    if (pageId != null)
      response.setHeader("Adf-Page-Id", pageId);
    response.setHeader("Adf-Last-Render-Time", String.valueOf(System.currentTimeMillis()));
  }
}
