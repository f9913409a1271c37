package oracle.adf.view.rich.activedata;

import javax.faces.context.FacesContext;

/**
 * Gives the data update manager of a request.
 */
public abstract class DataUpdateManagerFactory
{
  /**
   * May return null, as NullDataUpdateManagerFactory always does, so callers must check the result
   * before use.
   */
  public abstract DataUpdateManager getDataUpdateManager(FacesContext context);
}
