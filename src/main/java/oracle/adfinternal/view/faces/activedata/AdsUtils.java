package oracle.adfinternal.view.faces.activedata;

import javax.faces.context.ExternalContext;

/**
 * Helpers of the active data service for the window manager.
 */
public final class AdsUtils
{
  /**
   * A partial request that only tells the active data service that a window is gone (the window
   * unregistration parameter names the window) needs no further processing: its updates stop with
   * the window. Returns true for such a request.
   */
  public static boolean handleWindowUnregistered(ExternalContext ec)
  {
    // Only the presence of the parameter counts; its value is never read.
    return ec.getRequestParameterMap().get(UNREGISTER_WINDOW_PARAM) != null;
  }

  /**
   * The request parameter of a window's unregistration from the active data service.
   */
  public static final String UNREGISTER_WINDOW_PARAM = "oracle.adf.view.rich.ads.UNREGISTER_WINDOW";

  /**
   * Has no instances; all members are static.
   */
  private AdsUtils()
  {
  }
}
