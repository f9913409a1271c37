// Stand-in for the active data service's per-session update manager: it knows the page its
// updates go to.
package oracle.adfinternal.view.faces.activedata;

import javax.faces.context.FacesContext;

import oracle.adf.view.rich.activedata.DataUpdateManager;
import oracle.adfinternal.view.faces.context.PageManager;

public class SessionDataUpdateManager extends DataUpdateManager
{
  /**
   * The id of the page the request renders.
   */
  public String getPageId(FacesContext context)
  {
    return PageManager.getCurrent(context).finalizeRequest(context);
  }
}
