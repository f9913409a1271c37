package oracle.adfinternal.view.faces.event.rich;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.context.FacesContext;

import oracle.adf.view.rich.render.ClientEvent;

/**
 * Looks up the client events of the current request. They are kept in the request map, by client
 * id and then by event type.
 */
public final class ClientEventUtils
{
  private ClientEventUtils()
  {
  }

  /**
   * The event of a type posted for a client id, or null.
   */
  public static ClientEvent getEvent(FacesContext context, String clientId, String type)
  {
    // Null when the request posted no event at all.
    Map<String, Map<String, ClientEvent>> events = _getEvents(context);
    if (events == null)
      return null;
    Map<String, ClientEvent> componentEvents = events.get(clientId);
    return (componentEvents == null) ? null : componentEvents.get(type);
  }

  public static Set<String> getClientIdsWithEvents(FacesContext context)
  {
    Map<String, Map<String, ClientEvent>> events = _getEvents(context);
    if (events == null)
      return Collections.emptySet();
    // The stored map's key set itself, not a copy.
    return events.keySet();
  }

  /**
   * The events of each client id that are not of the types the framework itself handles.
   */
  public static Map<String, List<ClientEvent>> getCustomEvents(FacesContext context)
  {
    // Never null: an empty map when nothing was posted. A client id appears only if it has at
    // least one custom event.
    Map<String, List<ClientEvent>> custom = new java.util.HashMap<String, List<ClientEvent>>();
    Map<String, Map<String, ClientEvent>> events = _getEvents(context);
    if (events != null)
    {
      for (Map.Entry<String, Map<String, ClientEvent>> entry : events.entrySet())
      {
        for (ClientEvent event : entry.getValue().values())
        {
          if (!_isFrameworkType(event.getType()))
          {
            List<ClientEvent> list = custom.get(entry.getKey());
            if (list == null)
            {
              list = new ArrayList<ClientEvent>();
              custom.put(entry.getKey(), list);
            }
            list.add(event);
          }
        }
      }
    }
    return custom;
  }

  private static boolean _isFrameworkType(String type)
  {
    return _FRAMEWORK_TYPES.contains(type);
  }

  @SuppressWarnings("unchecked")
  private static Map<String, Map<String, ClientEvent>> _getEvents(FacesContext context)
  {
    return (Map<String, Map<String, ClientEvent>>)
      context.getExternalContext().getRequestMap().get(_CLIENT_EVENT_MAP_KEY);
  }

  /**
   * Must equal the key RichPhaseListener stores the events under.
   */
  private static final String _CLIENT_EVENT_MAP_KEY =
    "oracle.adfinternal.view.faces.event.rich.ClientEvents";

  /**
   * Exact, case-sensitive names; getCustomEvents leaves out events of these types, so an added
   * type stops reaching custom handling.
   */
  private static final List<String> _FRAMEWORK_TYPES = java.util.Arrays.asList(
    "action", "valueChange", "fetch", "selection", "disclosure", "sort", "rangeChange",
    "rowDisclosure", "query", "focus", "launch", "popupFetch", "dialog");
}
