package oracle.adfinternal.view.faces.webapp.rich;

import java.io.IOException;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.myfaces.trinidad.context.Agent;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidad.context.WindowManager;

/**
 * The rich client's window manager: next to Trinidad's window tracking, the loading and unloading
 * of windows, their pretty URLs, and the timeouts and cache size of the context parameters
 * oracle.adf.view.rich.windowManager.* (UNLOADED_WINDOW_CLOSE_TIMEOUT and
 * LAST_WINDOW_SESSION_TIMEOUT in seconds, MAX_WINDOW_CACHE_SIZE in windows).
 */
public abstract class RichWindowManager extends WindowManager
{
  /**
   * How the URL of a page is kept pretty: not at all, through the browser's history API, or
   * through cookies that carry what would otherwise be in the URL.
   */
  public enum PrettyUrlMode
  {
    OFF,
    USE_HISTORY_MANAGEMENT_API,
    USE_COOKIES
  }

  public abstract void markWindowAsLoaded(ExternalContext extContext);

  public abstract void markWindowAsNoLongerNew(ExternalContext extContext);

  public abstract String removeInternalParameters(String url);

  public abstract PrettyUrlMode getPrettyUrlMode(ExternalContext ec, Agent agent);

  public abstract String getWindowDetectionStrategy(ExternalContext extContext);

  public abstract void writePrettyUrlScript(FacesContext context, RenderingContext rc,
                                            Agent agent, ResponseWriter out) throws IOException;

  public abstract void handleDialogReturnId(ExternalContext extContext, String windowId);

  public abstract boolean hasServerCodeChanged(RequestContext trinContext, ExternalContext extContext);

  public abstract boolean handleWindowUnloaded(ExternalContext external);

  public abstract boolean isRenderResponseExpected(ExternalContext external);

  /**
   * Seconds an unloaded window may take to come back before it is closed.
   */
  protected int getUnloadedWindowCloseTimeoutInterval(ExternalContext extContext)
  {
    // Defaults to 10 seconds.
    return _getIntParam(extContext, "UNLOADED_WINDOW_CLOSE_TIMEOUT", 10);
  }

  /**
   * Seconds the session lives on once its last window unloads; 0 leaves the session timeout as it
   * is.
   */
  protected int getLastWindowSessionTimeoutInterval(ExternalContext extContext)
  {
    // Defaults to 0, which leaves the session timeout unchanged.
    return _getIntParam(extContext, "LAST_WINDOW_SESSION_TIMEOUT", 0);
  }

  /**
   * The most windows of a session that are tracked; the oldest goes when another comes.
   */
  protected int getMaxWindowCacheSize(ExternalContext extContext)
  {
    // Defaults to 15 windows.
    return _getIntParam(extContext, "MAX_WINDOW_CACHE_SIZE", 15);
  }

  /**
   * A missing parameter, or one that is not an integer, gives the default. Blanks are trimmed, so
   * " 30 " gives 30, while "30s" gives the default. Negative values pass through unchanged.
   */
  private static int _getIntParam(ExternalContext extContext, String name, int defaultValue)
  {
    String value = extContext.getInitParameter(_PARAM_PREFIX + name);
    if (value == null)
      return defaultValue;
    try
    {
      return Integer.parseInt(value.trim());
    }
    catch (NumberFormatException e)
    {
      return defaultValue;
    }
  }

  /**
   * The request map key of the map of windows a request knows.
   */
  public static final String WINDOW_MAP_KEY = RichWindowManager.class.getName() + "#WINDOW_MAP";

  /**
   * The session map key under which RichWindowManagerFactory keeps the session's manager.
   */
  static final String __WINDOW_MANAGER_KEY = RichWindowManager.class.getName();

  private static final String _PARAM_PREFIX = "oracle.adf.view.rich.windowManager.";
}
