// Stand-in for the rich render kit's rendering context: collects the client components, features
// and themes of one rendering pass on top of Trinidad's core rendering context.
package oracle.adf.view.rich.render;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.datatransfer.ClientEncoder;
import oracle.adfinternal.view.faces.streaming.StreamingDataManager;

import org.apache.myfaces.trinidadinternal.renderkit.core.CoreRenderingContext;

public abstract class RichRenderingContext extends CoreRenderingContext
{
  protected RichRenderingContext()
  {
  }

  /**
   * Creates the client component of a component being rendered. Skipped components get the
   * shared null component, unless client components are forced.
   */
  public ClientComponent addClientComponent(
    ClientComponent.Type type,
    ClientMetadata       metadata,
    String               constructor,
    String               clientId)
  {
    if ((type == ClientComponent.Type.SKIP_ALWAYS) ||
        ((type == ClientComponent.Type.SKIP) && !getClientComponentsForced()))
      return NullClientComponent.sharedInstance();

    ClientComponent client = new ClientComponent(type, metadata, constructor, clientId);
    _clientComponents.add(client);
    return client;
  }

  public List<ClientComponent> getClientComponents()
  {
    return Collections.unmodifiableList(_clientComponents);
  }

  public boolean getClientComponentsForced()
  {
    return _clientComponentsForced;
  }

  public void setClientComponentsForced(boolean forced)
  {
    _clientComponentsForced = forced;
  }

  public void addFeature(String feature)
  {
    _features.add(feature);
  }

  public Set<String> getFeatures()
  {
    return Collections.unmodifiableSet(_features);
  }

  /**
   * No component has its id suppressed unless a hint says so.
   */
  public SuppressId getSuppressIdHint(UIComponent component)
  {
    return null;
  }

  public String getTheme()
  {
    return _themes.isEmpty() ? null : _themes.peek()[0];
  }

  public void pushTheme(String theme)
  {
    _themes.push(new String[]{theme});
  }

  /**
   * @throws java.util.NoSuchElementException when no theme was pushed
   */
  public String popTheme()
  {
    return _themes.pop()[0];
  }

  /**
   * Collection components may fetch their data in a later request unless the output cannot post
   * back (printable pages, e-mail), which the callers check first.
   */
  public boolean getLazyDataFetchAllowed(UIComponent component)
  {
    return true;
  }

  /**
   * Registers a skin icon the client looks up by name, with its short description, and returns the id the icon gets; the same icon keeps its id.
   */
  public String addClientIcon(String iconName, String shortDesc)
  {
    String id = _clientIcons.get(iconName);
    if (id == null)
    {
      id = "i" + _clientIcons.size();
      _clientIcons.put(iconName, id);
      _clientIconShortDescs.put(iconName, shortDesc);
    }
    return id;
  }

  /**
   * A skin property the client reads by its name, with its value in the request's skin.
   */
  public void addClientSkinProperty(String name, Object value)
  {
    _clientSkinProperties.put(name, value);
  }

  public Map<String, Object> getClientSkinProperties()
  {
    return Collections.unmodifiableMap(_clientSkinProperties);
  }

  /**
   * Registers a component whose data the client fetches in a later (streaming) request, with the
   * constraints of the fetch (a row range) and the fetch event to replay, with the streaming data
   * manager.
   */
  public void addStreamingComponent(UIComponent component, Object constraints,
                                    ClientEvent fetchEvent)
  {
    FacesContext context = FacesContext.getCurrentInstance();
    StreamingDataManager.addStreamingTarget(context, component.getClientId(context), constraints, fetchEvent);
  }

  public ClientEncoder getClientEncoder()
  {
    return _clientEncoder;
  }

  public AdfFacesContext getAdfFacesContext()
  {
    return AdfFacesContext.getCurrentInstance();
  }

  public void clearFeatures()
  {
    _features.clear();
  }

  /**
   * The registered client icons, each name with the short description it was registered with, which
   * the document writes as the icon's alternative text.
   */
  public Map<String, String> getClientIconMap()
  {
    Map<String, String> icons = new LinkedHashMap<String, String>();
    for (String name : _clientIcons.keySet())
    {
      icons.put(name, _clientIconShortDescs.get(name));
    }
    return icons;
  }

  private final Map<String, Object> _clientSkinProperties = new LinkedHashMap<String, Object>();
  private final Map<String, String> _clientIcons = new LinkedHashMap<String, String>();
  private final Map<String, String> _clientIconShortDescs = new HashMap<String, String>();
  private final List<ClientComponent> _clientComponents = new ArrayList<ClientComponent>();
  private final Set<String> _features = new LinkedHashSet<String>();
  private final Deque<String[]> _themes = new ArrayDeque<String[]>();
  private boolean _clientComponentsForced;
  private final ClientEncoder _clientEncoder = new ClientEncoder();
}
