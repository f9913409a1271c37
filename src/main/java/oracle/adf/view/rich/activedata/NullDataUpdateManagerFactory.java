package oracle.adf.view.rich.activedata;

import javax.faces.context.FacesContext;

/**
 * The factory when no active data service is configured: there is no data update manager.
 */
public class NullDataUpdateManagerFactory extends DataUpdateManagerFactory
{
  /**
   * Always null, which callers take to mean there is no active data.
   */
  public DataUpdateManager getDataUpdateManager(FacesContext context)
  {
    return null;
  }
}
