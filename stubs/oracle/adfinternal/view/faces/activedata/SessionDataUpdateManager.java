// Stand-in for the active data service's per-session update manager: it knows the page its
// updates go to.
package oracle.adfinternal.view.faces.activedata;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import oracle.adf.view.rich.activedata.ActiveDataEncoder;
import oracle.adf.view.rich.model.ActiveDataModel;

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

  /**
   * Keeps the component's model and encoder by client id, for the updates of the session.
   */
  @Override
  public void registerComponent(FacesContext context, UIComponent component,
                                ActiveDataModel model, ActiveDataEncoder encoder)
  {
    _registered.put(component.getClientId(context), new Object[] { model, encoder });
  }

  private final Map<String, Object[]> _registered = new ConcurrentHashMap<String, Object[]>();
}
