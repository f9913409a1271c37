package oracle.adfinternal.view.faces.monitoring;

import java.io.IOException;

import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.servlet.http.HttpServletResponse;

import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.monitoring.ExecutionContextProvider;

import oracle.adfinternal.view.faces.webapp.rich.PPRNavigationManager;

import org.apache.myfaces.trinidad.context.RenderingContext;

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
    // Without a page id in the URL, only the render time is sent.
    String pageId = PPRNavigationManager.getPageIdFromUrl(null, url);
    if (pageId != null)
      response.setHeader("Adf-Page-Id", pageId);
    // This is sent on every call, as wall-clock milliseconds in decimal text.
    response.setHeader("Adf-Last-Render-Time", String.valueOf(System.currentTimeMillis()));
  }

  /**
   * The execution context of the request when monitoring is on, else null.
   */
  public static ExecutionContextProvider.ExecutionContext getExecutionContext()
  {
    ExecutionContextProvider provider =
      AdfFacesContext.getCurrentInstance().getExecutionContextProvider();
    // A missing provider, or one that is switched off, means no context.
    if ((provider == null) || !provider.isProviderEnabled())
      return null;
    return provider.getExecutionContext();
  }

  /**
   * With monitoring on, tells the client page the id of the request's execution context, which it
   * sends back with the user activity it reports.
   */
  public static void renderUserActivityInfoScripts(FacesContext context, RenderingContext rc)
    throws IOException
  {
    ExecutionContextProvider.ExecutionContext execContext = getExecutionContext();
    // Nothing is written without a context or its id.
    if ((execContext == null) || (execContext.getExecutionContextId() == null))
      return;
    ResponseWriter out = context.getResponseWriter();
    // Only the script call's text is written, with the id between single quotes. The caller must
    // have a script element open for it to run.
    out.writeText("AdfPage.PAGE.__setUserActivityContextId('", null);
    out.writeText(execContext.getExecutionContextId(), null);
    out.writeText("');", null);
  }
}
