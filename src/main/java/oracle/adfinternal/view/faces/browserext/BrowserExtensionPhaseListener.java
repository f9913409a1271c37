package oracle.adfinternal.view.faces.browserext;

import javax.faces.context.ExternalContext;

/**
 * Requests of the browser's debugging extension.
 */
public final class BrowserExtensionPhaseListener
{
  /**
   * True for a request the browser extension sends: it carries the extension's request header.
   */
  public static boolean isBrowserExtensionRequest(ExternalContext ec)
  {
    // Only the header's presence counts; any value, even an empty one, qualifies.
    return ec.getRequestHeaderMap().get(BROWSER_EXTENSION_HEADER) != null;
  }

  public static final String BROWSER_EXTENSION_HEADER = "Adf-Browser-Extension";

  private BrowserExtensionPhaseListener()
  {
  }
}
