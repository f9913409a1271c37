// Stand-in for the active data service's factory of update managers: one per session, kept in the
// session.
package oracle.adfinternal.view.faces.activedata;

import java.util.Map;

import javax.faces.context.FacesContext;

import oracle.adf.view.rich.activedata.DataUpdateManager;
import oracle.adf.view.rich.activedata.DataUpdateManagerFactory;

public class RichDataUpdateManagerFactory extends DataUpdateManagerFactory
{
  /**
   * The session's update manager, or null when the session has none.
   */
  public static SessionDataUpdateManager getSessionDataUpdateManager(FacesContext context)
  {
    Map<String, Object> session = context.getExternalContext().getSessionMap();
    return (SessionDataUpdateManager) session.get(_KEY);
  }

  public DataUpdateManager getDataUpdateManager(FacesContext context)
  {
    Map<String, Object> session = context.getExternalContext().getSessionMap();
    SessionDataUpdateManager manager = (SessionDataUpdateManager) session.get(_KEY);
    if (manager == null)
    {
      manager = new SessionDataUpdateManager();
      session.put(_KEY, manager);
    }
    return manager;
  }

  private static final String _KEY = SessionDataUpdateManager.class.getName();
}
