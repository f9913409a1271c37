// Stand-in for the active data service's per-session update manager: it knows the page its
// updates go to, and the components registered for updates with their encoders, subtrees and
// kept events.
package oracle.adfinternal.view.faces.activedata;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import oracle.adf.view.rich.activedata.ActiveDataEncoder;
import oracle.adf.view.rich.activedata.DataUpdateManager;
import oracle.adf.view.rich.event.ActiveDataEvent;
import oracle.adf.view.rich.model.ActiveDataModel;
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

  @Override
  public void registerComponent(FacesContext context, UIComponent component,
                                ActiveDataModel model, ActiveDataEncoder encoder)
  {
    String clientId = component.getClientId(context);
    _models.put(clientId, model);
    if (encoder != null)
      _encoders.put(clientId, encoder);
    else
      _encoders.remove(clientId);
  }

  @Override
  public void registerComponentForPPRAndCacheEvents(FacesContext context, UIComponent component,
                                                    ActiveDataModel model)
  {
    String clientId = component.getClientId(context);
    _models.put(clientId, model);
    _events.putIfAbsent(clientId, new ArrayList<ActiveDataEvent>());
  }

  @Override
  public ActiveDataEncoder getActiveDataEncoder(String clientId)
  {
    return _encoders.get(clientId);
  }

  @Override
  public Iterator<ActiveDataEvent> getEventCache(String clientId)
  {
    List<ActiveDataEvent> events = _events.get(clientId);
    if (events == null)
      return new ArrayList<ActiveDataEvent>().iterator();
    return events.iterator();
  }

  @Override
  public void registerSubtrees(FacesContext context, UIComponent component,
                               Collection<Object> rowKeys)
  {
    String clientId = component.getClientId(context);
    Set<Object> subtrees = _subtrees.get(clientId);
    if (subtrees == null)
    {
      subtrees = new HashSet<Object>();
      _subtrees.put(clientId, subtrees);
    }
    if (rowKeys != null)
      subtrees.addAll(rowKeys);
  }

  @Override
  public void unregisterSubtrees(FacesContext context, String clientId,
                                 Collection<Object> rowKeys)
  {
    Set<Object> subtrees = _subtrees.get(clientId);
    if ((subtrees != null) && (rowKeys != null))
      subtrees.removeAll(rowKeys);
  }

  @Override
  public void suspendComponent(FacesContext context, UIComponent component, boolean suspend)
  {
    String clientId = component.getClientId(context);
    if (suspend)
      _suspended.add(clientId);
    else
      _suspended.remove(clientId);
  }

  private final Map<String, ActiveDataModel> _models =
    new ConcurrentHashMap<String, ActiveDataModel>();
  private final Map<String, ActiveDataEncoder> _encoders =
    new ConcurrentHashMap<String, ActiveDataEncoder>();
  private final Map<String, List<ActiveDataEvent>> _events =
    new ConcurrentHashMap<String, List<ActiveDataEvent>>();
  private final Map<String, Set<Object>> _subtrees = new ConcurrentHashMap<String, Set<Object>>();
  private final Set<String> _suspended = ConcurrentHashMap.newKeySet();
}
