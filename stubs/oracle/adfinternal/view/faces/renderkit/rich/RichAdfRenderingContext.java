// Stand-in for the rich render kit's rendering context of a request; it becomes the current
// rendering context when created.
package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;
import java.io.Serializable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.context.ResponseWriter;

import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.RichRenderingContext;

import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.context.RenderingContext;

public class RichAdfRenderingContext extends RichRenderingContext
{
  public RichAdfRenderingContext()
  {
    // a remote region's content starts from the consumer's rendering state around the region
    javax.faces.context.FacesContext context = javax.faces.context.FacesContext.getCurrentInstance();
    Object snapshot = (context == null) ? null : context.getExternalContext().getRequestMap()
      .get(oracle.adfinternal.view.rich.remote.handler.RenderingContextSetupHandler.SNAPSHOT_ATTR);
    if (snapshot instanceof oracle.adfinternal.view.rich.remote.handler.RenderingContextSetupHandler
                              .RenderingContextDescendentEffectingPropertiesSnapshot)
    {
      oracle.adfinternal.view.rich.remote.handler.RenderingContextSetupHandler
        .RenderingContextDescendentEffectingPropertiesSnapshot state =
        (oracle.adfinternal.view.rich.remote.handler.RenderingContextSetupHandler
          .RenderingContextDescendentEffectingPropertiesSnapshot) snapshot;
      _descendantEffectingProperties.putAll(state.getProperties());
      if (state.getTheme() != null)
        pushTheme(state.getTheme());
    }
  }

  /**
   * Properties an ancestor sets for the components rendered below it (a header's size, for one).
   */
  public Map<String, Serializable> getDescendantEffectingProperties()
  {
    return _descendantEffectingProperties;
  }

  /**
   * The rendering context of the rich render kit; the request's rendering context is always one.
   */
  public static RichAdfRenderingContext getRichAdfRenderingContext(RenderingContext rc)
  {
    return (RichAdfRenderingContext)rc;
  }

  /**
   * Text of the surrounding context (a table row's cells) that labels of the components inside
   * it carry for screen readers; null outside such a context.
   */
  public String getContextualText()
  {
    return _contextualText;
  }

  public void setContextualText(String contextualText)
  {
    _contextualText = contextualText;
  }

  /**
   * A skin style class the client looks up by its selector; the page hands the set to the client.
   */
  public void addClientStyleClass(String selector)
  {
    _clientStyleClasses.add(selector);
  }

  public Set<String> getClientStyleClasses()
  {
    return Collections.unmodifiableSet(_clientStyleClasses);
  }

  /**
   * The client components created until the matching endPrivateChildren are the private children
   * of the owner: parts of it, not components of the page the client can look up.
   */
  public void startPrivateChildren(ClientComponent owner)
  {
    _privateChildrenOwners.push(owner);
  }

  public void endPrivateChildren(ClientComponent owner)
  {
    ClientComponent started = _privateChildrenOwners.pop();
    assert (started == owner) : "private children ended for another owner";
  }

  /**
   * The owner whose private children are being rendered, or null.
   */
  public ClientComponent getPrivateChildrenOwner()
  {
    return _privateChildrenOwners.peek();
  }

  /**
   * Writes the script that creates the client components of the response: each created one as
   * its constructor's initialize call with its client id and properties.
   */
  public void encodeClientComponents(ResponseWriter out) throws IOException
  {
    for (ClientComponent client : getClientComponents())
    {
      if (!(client.isActive() || _forceEditable) || (client.getConstructor() == null))
        continue;
      Map<String, Object> properties = new LinkedHashMap<String, Object>();
      for (Map.Entry<PropertyKey, Object> entry : client.getProperties().entrySet())
        properties.put(entry.getKey().getName(), entry.getValue());
      StringBuilder script = new StringBuilder(client.getConstructor()).append(".initialize(");
      getClientEncoder().appendCharSequence(script, client.getClientId());
      script.append(',');
      if (!getClientEncoder().appendObject(script, properties))
        script.append("{}");
      out.write(script.append(");").toString());
    }
    for (String script : _clientComponentScripts)
      out.write(script);
  }

  /**
   * Adds the script of client components rendered elsewhere (a remote region's content).
   */
  public void addClientComponentScripts(String script)
  {
    _clientComponentScripts.add(script);
  }

  /**
   * Adds the component of the client id, when the view has it, to the partial targets of the
   * request.
   */
  public static void registerExtraPartialTargets(javax.faces.context.FacesContext context,
                                                 String clientId)
  {
    javax.faces.component.UIComponent component =
      context.getViewRoot().findComponent(":" + clientId);
    if (component != null)
      org.apache.myfaces.trinidad.context.RequestContext.getCurrentInstance()
        .addPartialTarget(component);
  }

  /**
   * While set (a page tracking uncommitted data), the client components of the page are created
   * even where their type only asks for them when needed.
   */
  public void __setForceEditableClientComponents(boolean force)
  {
    _forceEditable = force;
  }

  /**
   * The client features the rendered components asked for, cleared for the next rendering.
   */
  public Collection<String> __getAndClearFeatures()
  {
    List<String> features = new ArrayList<String>(getFeatures());
    clearFeatures();
    return features;
  }

  public Map<String, Object> getClientSkinPropertyKeyMap()
  {
    return getClientSkinProperties();
  }

  private boolean _forceEditable;
  private final List<String> _clientComponentScripts = new ArrayList<String>();

  private final java.util.Deque<ClientComponent> _privateChildrenOwners =
    new java.util.ArrayDeque<ClientComponent>();
  private final Map<String, Serializable> _descendantEffectingProperties =
    new HashMap<String, Serializable>();
  private String _contextualText;

  private final Set<String> _clientStyleClasses = new LinkedHashSet<String>();
}
