package oracle.adfinternal.view.faces.renderkit.rich;

import java.util.Map;

import javax.faces.context.FacesContext;

import oracle.adf.view.rich.render.ClientEvent;
import oracle.adfinternal.view.faces.event.rich.ClientEventUtils;

import org.apache.myfaces.trinidad.context.RenderingContext;

/**
 * Lazy content fetch: a component that delivers its content later (a popup, a menu, a table's
 * rows) is asked for it by a "fetch" client event posted for its client id.
 */
public final class ContentFetchUtils
{
  private ContentFetchUtils()
  {
  }

  /**
   * The fetch event of the request for the client id, or null.
   */
  public static ClientEvent getFetchEvent(FacesContext context, String clientId)
  {
    // The event is looked up by client id and the "fetch" type, so events of other types for the
    // same component are not taken.
    return ClientEventUtils.getEvent(context, clientId, FETCH_EVENT_TYPE);
  }

  /**
   * Whether the request fetches the content of the client id.
   */
  public static boolean isFetchRequest(FacesContext context, String clientId)
  {
    return getFetchEvent(context, clientId) != null;
  }

  /**
   * Whether the components are encoded one by one into a partial response (a partial request)
   * rather than as a whole page.
   */
  public static boolean isSubencodableRequest(RenderingContext rc)
  {
    // A null rendering context counts as a whole page request.
    return (rc != null) && (rc.getPartialPageContext() != null);
  }

  /**
   * Whether the request is a partial one that fetches the content of the client id.
   */
  public static boolean isSubencodableFetchRequest(
    FacesContext     context,
    RenderingContext rc,
    String           clientId)
  {
    // A fetch event alone is not enough; the request must also be a partial one.
    return isSubencodableRequest(rc) && isFetchRequest(context, clientId);
  }

  /**
   * A fetch event with the parameters, as the client posts it.
   */
  public static ClientEvent createFetchEvent(Map<String, Object> parameters)
  {
    // The type is always FETCH_EVENT_TYPE, the same type the lookups above use.
    return new ClientEvent(FETCH_EVENT_TYPE, parameters);
  }

  public static final String FETCH_EVENT_TYPE = "fetch";
}
