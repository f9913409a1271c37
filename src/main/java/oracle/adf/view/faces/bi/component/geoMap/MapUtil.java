package oracle.adf.view.faces.bi.component.geoMap;

import java.util.Locale;

import javax.faces.context.FacesContext;

/**
 * Helpers shared by the map components.
 */
public class MapUtil
{
  /**
   * The locale of the current view, which map labels are given in; the default locale outside a
   * request.
   */
  public static Locale getLocale()
  {
    FacesContext context = FacesContext.getCurrentInstance();
    // Falls back to the default locale when there is no request, no view root or no locale on it.
    if (context != null && context.getViewRoot() != null && context.getViewRoot().getLocale() != null)
      return context.getViewRoot().getLocale();
    return Locale.getDefault();
  }
}
