package oracle.adf.view.rich.render;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.el.ELContext;
import javax.el.MethodExpression;
import javax.el.ValueExpression;
import javax.faces.component.EditableValueHolder;
import javax.faces.component.UIComponent;
import javax.faces.component.behavior.ClientBehavior;
import javax.faces.component.behavior.ClientBehaviorContext;
import javax.faces.component.behavior.ClientBehaviorHint;
import javax.faces.component.behavior.ClientBehaviorHolder;
import javax.faces.component.visit.VisitCallback;
import javax.faces.component.visit.VisitContext;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.el.MethodBinding;
import javax.faces.render.Renderer;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.activedata.ActiveComponentContext;
import oracle.adf.view.rich.activedata.ActiveComponentEncoder;
import oracle.adf.view.rich.activedata.ClientComponentCellEncoder;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.dnd.DnDAction;
import oracle.adf.view.rich.dnd.DragSource;
import oracle.adf.view.rich.event.ClientListenerSet;
import oracle.adf.view.rich.help.HelpProvider;
import oracle.adf.view.rich.help.HelpTopic;
import oracle.adf.view.rich.util.LoggerUtils;
import oracle.adf.view.rich.util.TargetUtils;
import oracle.adfinternal.view.faces.util.rich.RichOutputUtils;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.change.AttributeComponentChange;
import org.apache.myfaces.trinidad.change.ChangeManager;
import org.apache.myfaces.trinidad.change.ComponentChange;
import org.apache.myfaces.trinidad.component.ComponentProcessingContext;
import org.apache.myfaces.trinidad.component.ComponentProcessor;
import org.apache.myfaces.trinidad.component.FlattenedComponent;
import org.apache.myfaces.trinidad.component.UIXComponent;
import org.apache.myfaces.trinidad.component.UIXComponentBase;
import org.apache.myfaces.trinidad.context.AccessibilityProfile;
import org.apache.myfaces.trinidad.context.Agent;
import org.apache.myfaces.trinidad.context.PartialPageContext;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidad.render.CoreRenderer;
import org.apache.myfaces.trinidad.render.TypedRenderer;
import org.apache.myfaces.trinidad.skin.Icon;
import org.apache.myfaces.trinidad.skin.Skin;
import org.apache.myfaces.trinidadinternal.agent.TrinidadAgent;
import org.apache.myfaces.trinidadinternal.renderkit.NeedsPostConstructionInitialization;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.OutputUtils;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.XhtmlConstants;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.XhtmlFormattedText;
import org.apache.myfaces.trinidadinternal.share.expl.Coercions;
import org.apache.myfaces.trinidadinternal.util.FormattedTextParser;
import org.apache.myfaces.trinidadinternal.webapp.TrinidadFilterImpl;

public abstract class RichRenderer extends CoreRenderer implements 
  TypedRenderer, Cloneable
{
  protected RichRenderer(
    FacesBean.Type type
    )
  {
    // Initially create a ClientMetadata that's for the specified Type.
    // However: if this is a NeedsPostConstructionIntialization, then
    // we need to take a deferred findTypeConstants to initialize.
    _metadata = new ClientMetadata(type);
    // When a subclass needs post-construction initialization, the type-constant lookup waits until
    // initialize() runs. _type holds the type until then.
    if (!(this instanceof NeedsPostConstructionInitialization))
      findTypeConstants(type, _metadata);
    else
      _type = type;
  }

  public RichRenderer initialize()
  {
    // _type is non-null only until the first initialize(). The finally block clears it even if the
    // lookup throws, so a later call does not retry.
    if (_type != null)
    {
      try
      {
        findTypeConstants(_type, _metadata);
      }
      finally
      {
        _type = null;
      }
    }

    return this;
  }  

  public Renderer cloneWithType(
    FacesBean.Type type
    )
  {
    try
    {
      RichRenderer that = (RichRenderer) clone();
      // The clone would otherwise share this renderer's metadata and property keys. It gets fresh
      // ones for the new type. On CloneNotSupportedException this returns null after logging.
      that._metadata = new ClientMetadata(type);
      that.findTypeConstants(type, that._metadata);
      return that;
    }
    catch (CloneNotSupportedException cnse)
    {
      _LOG.severe(cnse);
      return null;
    }
  }

  @Override
  public final boolean getRendersChildren()
  {
    return true;
  }

  /**
   * Return the ClientIds of component(s) which can decode event(s).
   * @param context the FacesContext for the current request
   * @return the remaining client ids yet to be
   *         decoded by the Components
   */
  public static final Iterable<String> getClientIdsToDecode(
    FacesContext context
    )
  {
    return DeltaUtils.getRemainingDeltas(context);
  }

  /**
   * Get the value of a defaultable property.
   * 
   * @param bean        get the value from this facesBean
   * @param key         the property key 
   */
  protected final <S> S getDefaultableProperty(
    FacesBean       bean,
    PropertyKey     key)
  {
    S value = (S)bean.getProperty(key);
    if (value == null)
      value = (S)key.getDefault();
    return value;
  }


  protected final boolean getDefaultableBooleanProperty(FacesBean bean, PropertyKey key)
  {
    Boolean value = getDefaultableProperty(bean, key);
    return Boolean.TRUE.equals(value);
  }

  protected final String getDefaultableStringProperty(
    FacesBean       bean,
    PropertyKey     key)
  {
    Object value = getDefaultableProperty(bean, key);
    return toString(value);
  }

  protected final String getDefaultableResourceURIProperty(
    FacesContext    context, 
    FacesBean       bean,
    PropertyKey     key)
  {
    String uri = getDefaultableStringProperty(bean, key);
    return toResourceUri(context, uri);
  }

  protected final int getDefaultableIntProperty(FacesBean bean, PropertyKey key)
  {
    Number value = (Number) getDefaultableProperty(bean, key);
    return toInt(value);
  }

  protected final char getDefaultableCharProperty(FacesBean bean, PropertyKey key)
  {
    Object value = getDefaultableProperty(bean, key);
    return toChar(value);
  }

  public static RichRenderer getRichRenderer(
    FacesContext context,
    UIComponent component
    )
  {
    return getRendererAs(context, component, RichRenderer.class);
  }

  public static <S> S getRendererAs(
    FacesContext context,
    UIComponent  component,
    Class<S>     rendererClass
    )
  {
    Renderer renderer = getRenderer(context, component);
    if (rendererClass.isInstance(renderer))
      return rendererClass.cast(renderer);

    // Return null if the renderer is null or not of the
    // type we expected
    return null;
  }

  public static Renderer getRenderer(
    FacesContext context,
    UIComponent component
    )
  {
    String family = component.getFamily();

    String rendererType = component.getRendererType();
    
    return (rendererType == null) ? 
        null : 
        context.getRenderKit().getRenderer(family, rendererType);
  }

  /**
   * Applies property deltas (if any) to a specified component.
   * Only UIXComponents rendered by a RichRenderer are handled.
   * 
   * @param facesContext The FacesContext for the current request
   * @param component The component to which to apply the property
   *                  deltas.
   */
  public static void applyPropertyDeltas(
    FacesContext facesContext,
    UIComponent component
    )
  {
    if (component instanceof UIXComponent)
    {
      // this cast below is safe.
      UIXComponent uixComponent = (UIXComponent) component;
      Renderer renderer = getRenderer(facesContext, component);
      if(renderer instanceof RichRenderer)
      {
        FacesBean bean = uixComponent.getFacesBean();
        (( RichRenderer ) renderer)._applyPropertyDeltas(facesContext,
                                                         component,
                                                         bean);
      }
    }
  }

  protected String getVisualRootStretchingStyles(
    FacesContext context, 
    RenderingContext rc, 
    UIComponent component,
    ClientComponent client,
    FacesBean bean)
  {
    // Check if this is the visual root component and, if so, add style to stretch it out
    Map<String, Object> requestMap =
        FacesContext.getCurrentInstance().getExternalContext().getRequestMap();
    Object visualRootComponent = requestMap.get(_DOCUMENT_VISUAL_ROOT_KEY);
    

    // Only the first match is stretched, because the key is removed from the request map here.
    if (component.equals(visualRootComponent))
    {
      // only the first match gets the stretching styles
      requestMap.remove(_DOCUMENT_VISUAL_ROOT_KEY);
      return "position:absolute;width:auto;height:auto;top:0px;bottom:0px;left:0px;right:0px;min-height:200px;";
    }
    return null;
  }

  protected final void decode(
    FacesContext    context,
    UIComponent     component,
    FacesBean       bean,
    String          clientId)
  {
    if (clientId == null)
    {
      clientId = component.getClientId(context);
    }

    decodeInternal(context, component, clientId);
  }

  // Copies the client-side property changes onto the bean, skipping
  // secured, unknown and uncoercible properties.
  private void _applyPropertyDeltas(
    FacesContext facesContext,
    UIComponent  component,
    FacesBean    bean)
  {
    String clientId = component.getClientId(facesContext);
    Map<String, Object> properties = DeltaUtils.getDeltas(facesContext, clientId);

    if (!properties.isEmpty())
    {
      FacesBean.Type type = bean.getType();
      Set<Map.Entry<String, Object>> entries = properties.entrySet();

      for (Map.Entry<String, Object> entry : entries)
      {
        // a "|p" suffix on the key asks for the change to be persisted
        boolean persistChange = false;
        String key = entry.getKey();
        // The two-character "|p" suffix is removed before the key lookup. For example,
        // "disclosed|p" becomes "disclosed" with persistChange set, for that entry only.
        if (key.endsWith("|p"))
        {
          persistChange = true;
          key = key.substring(0, key.length() - 2);
        }

        Object value = entry.getValue();
        PropertyKey pKey = type.findKey(key);
        if (pKey == null)
        {
          decodeUnknownKey(facesContext, component, bean, key, value);
          continue;
        }

        // Method bindings, list-valued properties and transient properties are never taken from
        // the client, whatever the metadata says.
        boolean isSecuredProperty = (MethodBinding.class == pKey.getType()) ||
                                    pKey.isList() ||
                                    pKey.isTransient();
        if (!isSecuredProperty)
        {
          ClientMetadata.Secured secured = _metadata.getSecured(pKey);
          if (secured != ClientMetadata.Secured.NEVER)
          {
            assert (secured == ClientMetadata.Secured.ALWAYS) ||
                   (secured == ClientMetadata.Secured.BY_DEFAULT);
            // A BY_DEFAULT property is accepted only when the component's unsecure set names it.
            // An ALWAYS property is rejected even if it is named there.
            isSecuredProperty = (secured == ClientMetadata.Secured.ALWAYS) ||
                                !getUnsecurePropertyNames(bean).contains(pKey.getName());
          }
        }

        if (isSecuredProperty)
        {
          _LOG.warning("ATTEMPT_SYNC_SECURE_KEY", key);
          continue;
        }

        // Client values arrive as strings. Only those aimed at non-string properties are coerced.
        // A subclass hook may handle the value first and skip both coercion and the set.
        if ((value instanceof String) && (pKey.getType() != String.class))
        {
          if (decodeIncompatiblePropertyKey(facesContext, component, clientId,
                                            bean, pKey, (String) value))
          {
            continue;
          }

          try
          {
            value = Coercions.coerce(value, pKey.getType());
          }
          catch (Exception e)
          {
            _LOG.warning("CANNOT_COERCE_KEY", new Object[]{key, value, pKey.getType()});
            continue;
          }
        }

        // A persisted change is recorded only for properties the metadata marks as persisted. The
        // bean is updated in either case.
        if (persistChange && _metadata.isPersistedProperty(pKey))
        {
          addAttributeChange(component, pKey.getName(), value);
        }

        bean.setProperty(pKey, value);
      }
    }
  }

  // Hook for subclasses to decode the component; does nothing by default.
  public void decodeInternal(
    FacesContext    context,
    UIComponent     component,
    String          clientId)
  {
  }

  // Helper method for rich renderers. Renders a clickable icon as an anchor
  // element.
  public static void renderClickableIcon(
    FacesContext    context,
    RenderingContext rc,
    UIComponent     component,
    boolean         isTabStop,
    String          targetURL,
    String[]        styleClasses,
    String          id,
    String          tooltipString,
    String          iconName) throws IOException
  {
    List<String> styles =
      (styleClasses == null) ? null : Arrays.asList(styleClasses);
    renderClickableIcon(context, rc, component, isTabStop, targetURL,
                        styles, id, tooltipString, iconName, null);
  }

  // Helper method for rich renderers. Renders a clickable icon as an anchor
  // element.
  public static void renderClickableIcon(
    FacesContext       context,
    RenderingContext   rc,
    UIComponent        component,
    boolean            isTabStop,
    String             targetURL,
    List<String>       styleClasses,
    String             id,
    String             tooltipString,
    String             iconName) throws IOException
  {
    renderClickableIcon(context, rc, component, isTabStop, targetURL,
                        styleClasses, id, tooltipString, iconName, null);
  }

  // Helper method for rich renderers. Renders a clickable icon as an anchor
  // element, with additional attributes.
  public static void renderClickableIcon(
    FacesContext       context,
    RenderingContext   rc,
    UIComponent        component,
    boolean            isTabStop,
    String             targetURL,
    List<String>       styleClasses,
    String             id,
    String             tooltipString,
    String             iconName,
    Map<String, Object> attributeValuePairs) throws IOException 
  {
    String onClickJS = null;
    if (CoreRenderer.isWebKit(rc))
    {
      // For WebKit the anchor is focused on click
      onClickJS = "this.focus();return false";
    }
    else
    {
      onClickJS = "return false";
    }
    _renderClickableIcon(context, rc, component, isTabStop, targetURL,
                        styleClasses, id, tooltipString, iconName,
                        null,
                        onClickJS,
                        attributeValuePairs,
                        _isInlineSvgEnabled(component));
  }

    // Helper method for rich renderers. Renders a help icon for the given
    // help topic as an anchor element; nothing is rendered if the topic
    // has neither a definition nor an external url.
    public static void renderHelpIcon(
      FacesContext    context,
      RenderingContext rc,
      UIComponent     component,
      String          helpTopicId,
      String          styleClass,
      String          disabledStyleClass,
      String          iconName,
      String          altText) throws IOException
    {
      HelpProvider helpProvider =
        AdfFacesContext.getCurrentInstance().getHelpProvider();
      if (helpProvider == null)
      {
        return;
      }
      HelpTopic helpTopic = helpProvider.getHelpTopic(context, component, helpTopicId);
      if (helpTopic == null)
      {
        return;
      }
      
      // If the definition and external url are both empty, we won't render anything

      String definitionText = null;
      try
      {
        definitionText = helpTopic.getDefinition();
        if (definitionText != null &&
            definitionText.length() == 0)
        {
          definitionText = null;
        }
      }
      catch (Exception e)
      {
        _LOG.warning("Internal exception in getDefinition for helpTopicId "+helpTopicId);
        // will resort to default below
      }
      
      String systemLink = null;
      try
      {
        systemLink = helpTopic.getExternalUrl();
        if (systemLink != null &&
            systemLink.length() == 0)
        {
          systemLink = null;
        }
      }
      catch (Exception e)
      {
        _LOG.warning("Internal exception in getExternalUrl for helpTopicId "+helpTopicId);
        // will resort to default below
      }
      
      if (definitionText == null &&
          systemLink == null)
      {
        return;
      }
      
      Map<Object, Object> rcProps = rc.getProperties();

      boolean hasAriaLabel = rcProps.containsKey(ARIA_LABEL_PROPERTY);

      // The title we output is a combination of the alt text
      // plus the definition, or a default message
      if (definitionText == null)
      {
        if (altText == null)
        {
          definitionText = rc.getTranslatedString("AFAltHelpDefault");
        }
        else
        {
          // The alt text is prefixed to the definition or to a default message. The aria label is
          // changed only if one already exists.
          definitionText = altText +
                           rc.getTranslatedString("AFAltHelp");
        }
        
        if (hasAriaLabel)
        {
          rcProps.put(ARIA_LABEL_PROPERTY, definitionText);
        }
      }
      else if (altText != null)
      {
        definitionText = altText + definitionText;
        
        if (hasAriaLabel)
        {
          rcProps.put(ARIA_LABEL_PROPERTY, definitionText);
        }
      }

      List<String> styleClasses;
      // Without an external url, the icon also gets the disabled class, and it is not a tab stop
      // and has no click action.
      if (systemLink != null)
      {
        styleClasses = Arrays.asList(new String[] {styleClass});
      }
      else
      {
        styleClasses = Arrays.asList(new String[] {styleClass,
                                                   disabledStyleClass});
      }

      String onClickJS = null;
      boolean tabStop = false;
      if (systemLink != null)
      {
        onClickJS = "AdfDomUtils.launchHelpWindow(this); return false;";
        tabStop = true;
      }
      
      _renderClickableIcon(context, rc, component, tabStop, systemLink,
                           styleClasses, null, definitionText, iconName,
                           "_afrHelpIcon",
                           onClickJS,
                           null,
                           _isInlineSvgEnabled(component));
    }

  private static void _renderClickableIcon(
    FacesContext    context,
    RenderingContext rc,
    UIComponent     component,
    boolean         isTabStop,
    String          targetURL,
    List<String>    styleClasses,
    String          id,
    String          tooltipString,
    String          iconName,
    String          expando,
    String          onClickJS,
    Map<String, Object> attributeValuePairs,
    boolean isInlineSvg 
    ) throws IOException
  {
    ResponseWriter writer = context.getResponseWriter();

    writer.startElement("a", component);

    // do the aria role, label, etc.
    _renderIconARIA(context, rc, isTabStop, tooltipString);
    // do the href, data-action, tabindex, etc.
    _renderIconTabStop(context, rc, isTabStop, targetURL, onClickJS);
    
    if(isInlineSvg)
    {
      renderStyleClassesAndSVGState(context, rc, styleClasses);
    }
    else
    {
      if (styleClasses != null)
      {
        renderStyleClasses(context, rc, styleClasses);
      }
    }
    
    // render the state and id for the icon
    _renderIcon(context, rc, id, tooltipString, iconName, expando, attributeValuePairs, isInlineSvg);

    writer.endElement("a");
  }
  // return true if inline svg rendering is needed
  private static boolean _isInlineSvgEnabled(final UIComponent component)
  {
    boolean isInlineSvg = false;
    if(component!=null)
    {
      String styleClass = toString(component.getAttributes().get("styleClass")); 
      if(styleClass!=null)
      {
        isInlineSvg = styleClass.contains(_AFINLINESVG_MARKER_STYLECLASS);
      }
    }
    return isInlineSvg;
  }

  // render ARIA attributes for renderClickableIcon()
  private static void _renderIconARIA(
          FacesContext context,
          RenderingContext rc,
          boolean isTabStop,
          String tooltipString) throws IOException
  {
    ResponseWriter writer = context.getResponseWriter();

    // ARIA attributes
    String ariaRole = (String) rc.getProperties().get(ARIA_ROLE_PROPERTY);
    if ((ariaRole != null) && !("".equals(ariaRole)))
    {
      writer.writeAttribute("role", ariaRole, null);
    }
    
    String ariaLabelledBy = (String) rc.getProperties().get(ARIA_LABELLEDBY_PROPERTY);
    if ((ariaLabelledBy != null) && !("".equals(ariaLabelledBy)))
    {
      writer.writeAttribute("aria-labelledby", ariaLabelledBy, null);
    }
    
    Boolean ariaExpanded = (Boolean) rc.getProperties().get(ARIA_EXPANDED_PROPERTY);
    if (ariaExpanded != null)
    {
      writer.writeAttribute("aria-expanded", ariaExpanded.toString(), null);
    }
    
    Boolean ariaDisabled = (Boolean) rc.getProperties().get(ARIA_DISABLED_PROPERTY);
    if (ariaDisabled != null)
    {
      writer.writeAttribute("aria-disabled", ariaDisabled.toString(), null);
    }
    
    String ariaControls = (String) rc.getProperties().get(ARIA_CONTROLS_PROPERTY);
    if ((ariaControls != null) && !("".equals(ariaControls)))
    {
      writer.writeAttribute("aria-controls", ariaControls, null);
    }
    
    String ariaHasPopUp = (String) rc.getProperties().get(ARIA_HASPOPUP_PROPERTY);
    if ((ariaHasPopUp != null) && !("".equals(ariaHasPopUp)))
    {
      writer.writeAttribute("aria-haspopup", "true", null);
    }
    
    // output ARIA label if appropriate
    String ariaLabel = (String) rc.getProperties().get(ARIA_LABEL_PROPERTY);
    if (ariaLabel == null)
    {
      // If the a element is a tab stop then set aria-label to the tooltip string
      if (isTabStop && (tooltipString != null))
      {
        writer.writeAttribute("aria-label", tooltipString, null);
      }
    }
    else
    {
      if (!("".equals(ariaLabel)))
      {
        // A tooltip that contains the label and adds text to it is used as the label, because it
        // is the fuller description.
        if ((tooltipString != null) &&
            (tooltipString.contains(ariaLabel) && !tooltipString.equals(ariaLabel)))
        {
          writer.writeAttribute("aria-label", tooltipString, null);
        }
        else
        {
          writer.writeAttribute("aria-label", ariaLabel, null);
        }
      }
    }      
  }

  // render the href, data-action and tabindex attributes
  private static void _renderIconTabStop(
    FacesContext context,
    RenderingContext rc, 
    boolean isTabStop,
    String targetURL,
    String onClickJS)
    throws IOException
  {
    ResponseWriter writer = context.getResponseWriter();

    if (isTabStop)
    {
      if (targetURL == null)
        targetURL = "#";
      else
        // HREF needs to be encoded
        targetURL = context.getExternalContext().encodeActionURL(targetURL);
      writer.writeURIAttribute("href", targetURL, null);
      if (onClickJS != null)
        writer.writeAttribute("data-action", onClickJS, null);
    }
    else
    {
      // Disable the tab stop (if there is one)
      writer.writeAttribute("tabIndex", "-1", null);
      // the data-action for iPhone
      if (isIPhone(rc))
        writer.writeAttribute("data-action", "void(0)", null);
    }
  }

  // render the state (icon, id, etc.) attributes for renderClickableIcon()
  private static void _renderIcon(
    FacesContext context,
    RenderingContext rc,
    String id,
    String tooltipString,
    String iconName,
    String expando,
    Map<String, Object> attributeValuePairs,
    boolean isInlineSvg
    ) throws IOException
  {
    ResponseWriter writer = context.getResponseWriter();

    Icon icon = null;
    if (iconName != null)
    {
      icon = rc.getIcon(iconName);
    }
    
    // Id
    writer.writeAttribute("id", id, null);
    
    // Expando, an attribute that should always be output,
    // regardless of a null icon, if specified
    if (expando != null)
    {
      writer.writeAttribute(expando, "", null);
    }

    boolean backgroundImgMode = false;
    // In high-contrast mode, skip the background-image mode.
    AccessibilityProfile ac = RenderingContext.getCurrentInstance().getAccessibilityProfile();
    boolean isHighContrast =
      (ac.getColorContrast() == AccessibilityProfile.ColorContrast.HIGH);

    if (attributeValuePairs != null)
    {
      for (Map.Entry<String, Object> entry : attributeValuePairs.entrySet())
      {
        // In high-contrast mode the background-image marker is written as a normal attribute, so
        // the icon is still rendered.
        if (!(isHighContrast) && BACKGROUND_IMG_MODE.equals(entry.getKey()))
          backgroundImgMode = true;
        else
          writer.writeAttribute(entry.getKey(), entry.getValue(), null);
      }
    }

    boolean isNullIcon = (icon == null || icon.isNull());
    // Title
    if (tooltipString != null)
    {
      writer.writeAttribute("title", tooltipString, null);
    }

    if (!isNullIcon)
    {
      if (!backgroundImgMode)
          RichOutputUtils.renderIcon(context, rc, icon, "", null, false, isInlineSvg? "inline": null);
    }
  }

  /**
   * Decode incompatible property keys. If true is returned by the decoder,
   * the value is considered handled and is neither coerced nor applied.
   */
  protected boolean decodeIncompatiblePropertyKey(
    FacesContext    context,
    UIComponent     component,
    String          clientId,
    FacesBean     bean,
    PropertyKey     pKey,
    String          value
    )
  {
    return false;
  }

  /**
   * Decode unknown property keys. By default, a warning is logged and
   * the value is ignored.
   */
  protected void decodeUnknownKey(
    FacesContext   context,
    UIComponent    component,
    FacesBean    bean,
    String         name,
    Object         value)
  {
    _LOG.warning("ATTEMPT_SYNC_UNKNOWN_KEY", name);
  }
  
  /**
   * Finds the ClientEvent for the specified type for the specified component.
   * The context must be in the decode phase.
   */
  protected ClientEvent getClientEvent(
    FacesContext    context,
    String          clientId,
    String          type)
  {
    Map<String, Map<String, ClientEvent>> events = _getClientEventMap(context);

    if (events == null)
      return null;

    Map<String, ClientEvent> componentEvents = events.get(clientId);

    if (componentEvents == null)
      return null;

    return componentEvents.get(type);
  }
  
  @SuppressWarnings("unchecked")
  private Map<String, Map<String, ClientEvent>> _getClientEventMap(
    FacesContext    context)
  {
    return (Map<String, Map<String, ClientEvent>>)
      context.getExternalContext().getRequestMap().get(
        _CLIENT_EVENT_MAP_KEY);
  }

  /**
   * Looks up the property keys of the type and registers the secure
   * and component properties on the metadata.
   */
  protected void findTypeConstants(
    FacesBean.Type type,
    ClientMetadata metadata)
  {
    PropertyKeys pk = _propertyKeys = new PropertyKeys(type);

    metadata.addSecureProperty(pk.clientAttributesKey);
    metadata.addSecureProperty(pk.clientListenersKey);

    metadata.addIfComponentProperty(pk.shortDescKey);
    metadata.addIfComponentProperty(pk.unsecureKey);

    metadata.addSecureProperty(UIXComponentBase.RENDERED_KEY);
    metadata.addSecureProperty(UIXComponentBase.ID_KEY);
    metadata.addSecureProperty(UIXComponentBase.TRANSIENT_KEY);
    metadata.addSecureProperty(UIXComponentBase.BINDING_KEY);
    metadata.addSecureProperty(UIXComponentBase.RENDERER_TYPE_KEY);
    metadata.addSecureProperty(pk.unsecureKey);
  }

  protected boolean renderNonElementBegin(
    FacesContext   facesContext,
    UIComponent    component,
    ClientComponent client)
    throws IOException
  {
    if (client != null && client.isActive())
    {
      ResponseWriter rw = facesContext.getResponseWriter();

      // Render a NOSCRIPT element with the id, which is our way of letting 
      // the client mark a particular position in the stream.
      rw.startElement("NOSCRIPT", component);
      renderId(facesContext, component, client);
      rw.endElement("NOSCRIPT");

      return true;
    }

    return false;
  }

  protected boolean renderNonElementEnd(
    FacesContext   facesContext,
    UIComponent    component,
    ClientComponent client)
    throws IOException
  {
    if (client != null && client.isActive())
    {
      ResponseWriter rw = facesContext.getResponseWriter();

      // Render a NOSCRIPT element with the id, which is our way of letting 
      // the client mark a particular position in the stream.
      rw.startElement("NOSCRIPT", component);
      if (shouldRenderId(facesContext, component))
      {
        String clientId = getClientId(facesContext, component, client);
        rw.writeAttribute("id", clientId + "::end", "id");
      }
      rw.endElement("NOSCRIPT");

      return true;
    }

    return false;
  }

  protected void renderId(
    FacesContext   context,
    UIComponent    component,
    ClientComponent client
    ) throws IOException
  {
    if (shouldRenderId(context, component))
    {
      String clientId = getClientId(context, component, client);
      context.getResponseWriter().writeAttribute("id", clientId, "id");
    }
  }


  /**
   * Determines whether an explicit, as-authored id needs to be rendered.
   * IDs are required if the component has partial triggers.
   *
   * @param component the UIComponent.
   * @param bean the FacesBean of the UIComponent
   * @return true if an id must be rendered because of our rendering
   *         characteristics (an explicit, as-authored id may need to
   *         be rendered for other reasons, however).
   */
  protected final boolean needsExplicitId(
          UIComponent component,
          FacesBean      bean)
  {
    return needsExplicitId(FacesContext.getCurrentInstance(),
                           component,
                           bean);
  }

  protected final boolean needsExplicitId(
          FacesContext   context,
          UIComponent    component,
          FacesBean      bean)
  {
    return needsExplicitId(context,
                           RenderingContext.getCurrentInstance(),
                           component,
                           bean);
  }

  protected final boolean needsExplicitId(
          FacesContext   context,
          RenderingContext rc,
          UIComponent    component,
          FacesBean      bean)
  {
    // if we have partialTriggers, we always render an id
    if (bean.getProperty(_propertyKeys.partialTriggersKey) != null)
    {
      return true;
    }

    // the RenderingContext must be an RichRenderingContext to call
    // getSuppressIdHint() here:
    RichRenderingContext rrc = getRichRenderingContext(rc);

    // A component whose id is suppressed as EXPLICIT needs no id unless it has partialTriggers,
    // which are checked above and win.
    if (rrc.getSuppressIdHint(component) == SuppressId.EXPLICIT)
      return false;
    else
    {
      String id = component.getId();
      if(id == null)
      {
        return false;
      }
      else
      {
        // Ids starting with "j_id" are treated as generated, not authored, so they do not force an
        // explicit id.
        if(id.startsWith("j_id"))
        {
          // generated ids are not explicit
          return false;
        }
        else
        {
          return true;
        }
      }
    }
  }

  /**
   * Determines whether this instance's renderId() or renderNonElementEnd()
   * methods render an id attribute.
   * <p>This implementation returns true.
   */
  protected boolean shouldRenderId(
    FacesContext context,
    UIComponent  component
    )
  {
    return true;
  }
  
  /**
   * Used by components to render all root attributes, shortDesc and
   * styles.
   */
  protected void renderAllRootAttributes(
    FacesContext    context,
    RenderingContext arc,
    ClientComponent   client,
    FacesBean     bean
  ) throws IOException
  {
    renderAllRootAttributes(context, arc, client, bean, true);
  }

  /**
   * Used by components to render all root attributes, shortDesc and
   * styles.
   * @param renderStyleAttrs Specifies whether or not styles should be rendered.
   */
  protected void renderAllRootAttributes(
    FacesContext    context,
    RenderingContext rc,
    ClientComponent   client,
    FacesBean     bean,
    boolean         renderStyleAttrs
  ) throws IOException
  {
    renderShortDescAttribute(context, rc, client, bean);

    if (renderStyleAttrs)
      renderRootStyleAttributes(context, rc, client, bean);
  }

  /**
   * Renders the shortDesc attribute of the root element.  This method must
   * be used only at the root
   */
  protected void renderShortDescAttribute(
    FacesContext    context,
    RenderingContext arc,
    ClientComponent   client,
    FacesBean     bean
  ) throws IOException
  {
    String shortDesc = getShortDesc(bean);
    client.addProperty(_propertyKeys.shortDescKey, shortDesc);
    if (shortDesc != null)
    {
      context.getResponseWriter().writeAttribute("title", shortDesc, "shortDesc");
    }    
  }

  @Deprecated
  protected final void renderRootStyleAttributes(
    FacesContext    context,
    RenderingContext rc,
    ClientComponent   client,
    FacesBean     bean
  ) throws IOException
  {
    renderRootStyleAttributes(context, rc, null, client, bean);
  }

  @Deprecated
  protected final void renderRootStyleAttributes(
    FacesContext    context,
    RenderingContext rc,
    ClientComponent   client,
    FacesBean     bean,
    String          defaultStyleClass
  ) throws IOException
  {
    renderRootStyleAttributes(context, rc, null, client, bean, defaultStyleClass);
  }

  protected final void renderRootStyleAttributes(
    FacesContext    context,
    RenderingContext rc,
    UIComponent     component,
    ClientComponent   client,
    FacesBean     bean
  ) throws IOException
  {
    String defaultStyleClass = getDefaultStyleClass(context, rc, bean);
    renderRootStyleAttributes(context, rc, component, client, bean, defaultStyleClass);
  }

  protected final void renderRootStyleAttributes(
    FacesContext    context,
    RenderingContext rc,
    UIComponent     component,
    ClientComponent   client,
    FacesBean     bean,
    String          defaultStyleClass
  ) throws IOException
  {
    List<String> stateStyleClasses =
      getRootStateStyleClasses(context, rc, bean, component);

    renderRootStyleClasses(
      context,
      rc,
      client,
      bean,
      defaultStyleClass,
      stateStyleClasses);

    // Style
    String style = getInlineStyle(bean);
    client.addProperty(_propertyKeys.inlineStyleKey, style);

    boolean visible = getVisible(bean);

    if (!visible)
    {
      // An invisible component gets display:none ahead of any authored inline style, so the inline
      // style cannot override it by appearing earlier.
      if (style == null)
      {
        style = "display:none";
      }
      else
      {
        style = "display:none;" + style;      
      }
    }
    
    if (component != null)
    {
      // styles provided by the renderer come before the inline style
      String prependedStyle=getPrependedInlineStyle(context, rc, component, client, bean);
  
      if (prependedStyle != null)
      {
        if (style == null)
        {
          style = prependedStyle;
        }
        else
        {
          // The renderer's prepended style goes in front of everything, including display:none, so
          // later declarations still win in CSS.
          style = prependedStyle + style;
        }
      }
    }
    
    // Render the style attribute
    if (style != null)
    {
      context.getResponseWriter().writeAttribute("style", style, "inlineStyle");
    }
  }

  /**
   * @deprecated Provided for backwards-compatibility only.  Implement
   * getRootStateStyleClasses() with the component parameter instead. 
   */
  @Deprecated      
  protected List<String> getRootStateStyleClasses(
    FacesContext     context, 
    RenderingContext arc,
    FacesBean        bean
    )
  {
    return null;
  }

  /**
   * Get styleClasses based on state (e.g. focused).
   * 
   * These are rendered after the developer-supplied styleClass and the
   * default style class on the root element. The implementation here
   * delegates to the deprecated variant without the component.
   */
  protected List<String> getRootStateStyleClasses(
    FacesContext     context, 
    RenderingContext arc,
    FacesBean        bean,
    UIComponent      component
    )
  {
    return getRootStateStyleClasses(context, arc, bean);
  }

  protected void renderRootStyleClasses(
    FacesContext    context,
    RenderingContext rc,
    ClientComponent   client,
    FacesBean     bean,
    String          defaultStyleClass,
    List<String>         stateStyleClasses
  ) throws IOException
  {
    // Style Class
    String styleClass = getStyleClass(bean);

    // This is the fast path: with only a default class and no user or state classes, one class is
    // rendered without building an array.
    if ((styleClass == null) &&
        (defaultStyleClass != null) &&
        (stateStyleClasses == null))
    {
      renderStyleClass(context, rc, defaultStyleClass);
    }
    else
    {
      List<String> parsedStyleClasses = __parseStyleClassList(styleClass);
      int userStyleClassCount;

      if (parsedStyleClasses == null)
      {
        // __parseStyleClassList returns null for a single class with no spaces. For example, "foo"
        // counts as 1 and null counts as 0.
        userStyleClassCount = (styleClass == null) ? 0 : 1;
      }
      else
      {
        userStyleClassCount = parsedStyleClasses.size();
      }
      
      // First convert the developer-specified style class name
      // to its "real" value
      if (styleClass != null)
      {
        if (parsedStyleClasses != null)
        {
          // At least two word style classes
          StringBuilder builder = new StringBuilder(6*userStyleClassCount);

          for(int i = 0; i < userStyleClassCount; i++)
          {
            String subClass = rc.getStyleClass(parsedStyleClasses.get(i));

            if (subClass != null)
            {
              if(builder.length() > 0)
                builder.append(' ');

              builder.append(subClass);
            }
          }
          client.addProperty(_propertyKeys.styleClassKey, builder.toString());
        }
        else
        {
          // Single class style
          client.addProperty(_propertyKeys.styleClassKey,
              rc.getStyleClass(styleClass));
        }

      }

      // Then get the array of style classes to render: the developer's
      // styleClass first, then the default style class, then the
      // state-based style classes.
      int numStates = (stateStyleClasses != null) ? stateStyleClasses.size() : 0;

      // The order is user classes, then the default class, then state classes. For example, "a b"
      // with default "d" and one state gives 4 slots.
      int numClasses = userStyleClassCount +
                       ((defaultStyleClass != null) ? 1 : 0) +
                       numStates;

      if (numClasses > 0)
      {
        String styleClasses[] = new String[numClasses];

        int i = 0;
        if (parsedStyleClasses != null)
        {
          for (; i < userStyleClassCount; i++)
            styleClasses[i] = parsedStyleClasses.get(i);
        }        

        else if (styleClass != null)
        {
          styleClasses[i++] = styleClass;
        }

        if (defaultStyleClass != null)
        {
          styleClasses[i++] = defaultStyleClass;
        }

        // now load any passed stateStyleClasses
        for (int j=0; j < numStates; j++, i++)
        {
          styleClasses[i] = stateStyleClasses.get(j);
        }

        renderStyleClasses(context, rc, styleClasses);
      }
    }
  }

  // Parses space-delimited style classes into a list.
  // Returns null if there is no space in the styleClass.
  static List<String> __parseStyleClassList(String styleClass)
  {
    if (styleClass == null)
    {
      return null;
    }

    int spaceIndex = styleClass.indexOf(' ');

    // Simple fast-path
    if (spaceIndex < 0)
      return null;

    int prevSpaceIndex = 0;
    List<String> styleClasses = new ArrayList<String>();

    do
    {
      // Repeated spaces give empty segments, which are skipped. For example, "a  b " yields [a,
      // b]. A trailing remainder is added after the loop.
      if (spaceIndex > prevSpaceIndex)
        styleClasses.add(styleClass.substring(prevSpaceIndex, spaceIndex));
      
      prevSpaceIndex = spaceIndex + 1;
      spaceIndex = styleClass.indexOf(' ', prevSpaceIndex);
    }
    while (spaceIndex >= 0);
    
    if (prevSpaceIndex < styleClass.length())
    {
      styleClasses.add(styleClass.substring(prevSpaceIndex));
    }
    
    return styleClasses;
  }
  
  /**
   * Gets the default style class, which is the basis of the class we
   * render to the skinning code.
   * Returns null to indicate that no default style class should be
   * provided; renderers that have a default style class override this.
   */
  protected String getDefaultStyleClass(
    FacesContext    context,
    RenderingContext arc,
    FacesBean     bean)
  {
    return null;
  }

  public DragSource createDefaultDragSource(
          UIComponent component,
          Set<DnDAction> allowedActions,
          DnDAction defaultAction,
          String discriminant,
          MethodExpression dragDropEndListener,
          Map<String, ?> properties)
  {
    return null;
  }

  public String createDefaultDragSourceBehavior(
          UIComponent component,
          DragSource dragSource,
          Set<DnDAction> allowedActions,
          DnDAction defaultAction,
          String discriminant,
          MethodExpression dragDropEndListener,
          Map<String, ?> properties)
  {
    return null;
  }

  public DragSource getDragSource(UIComponent component)
  {
    if (component != null)
    {
      Map<String, Object> attrs = component.getAttributes();
      if (attrs.containsKey(getDragSourceKey()))
        return (DragSource) attrs.get(getDragSourceKey());
    }

    return null;
  }

  public String getDragSourceKey()
  {
    return _DRAG_SOURCE_ATTR_KEY;
  }

  public void setDragSource(
          DragSource dragSource,
          UIComponent component)
  {
    // The first drag source stored wins. Later ones are ignored.
    if (dragSource != null && component != null)
    {
      Map attrs = component.getAttributes();
      if (!attrs.containsKey(getDragSourceKey()))
        attrs.put(getDragSourceKey(), dragSource);
    }
  }

  public boolean hasDragSource(UIComponent uiComponent)
  {
    return uiComponent.getAttributes().containsKey(getDragSourceKey());
  }

  /**
   * Generate a default style class based on a component.
   */
  public final String getDefaultStyleClass(
    FacesContext    context,
    RenderingContext arc,
    UIComponent     component)
  {
    return getDefaultStyleClass(context, arc, getFacesBean(component));
  }

  protected final String getClientId(
    FacesContext    context,
    UIComponent     component,
    ClientComponent   client)
  {
    String clientId = client.getClientId();
    if (clientId == null)
      clientId = getClientId(context, component);
    return clientId;
  }

  public static RichRenderingContext getRichRenderingContext(
          RenderingContext rc)
  {
    return (RichRenderingContext) rc;
  }

  /**
   * Identifies whether component is a leaf renderer. Leaf renderers
   * without a ClientComponent are skipped if the component is not a
   * partial target during a partial request.
   * <p>The default implementation returns false.
   */
  protected boolean isLeafRenderer(UIComponent component)
  {
    return false;
  }
  
  protected final void encodeAll(
    FacesContext    context,
    RenderingContext arc,
    UIComponent     component,
    FacesBean       bean)
    throws IOException
  {
    ActiveComponentContext activeContext =
      ActiveComponentContext.getActiveComponentContext();

    RequestContext requestContext = RequestContext.getCurrentInstance();
    
    requestContext.pushCurrentComponent(context, component);
    try
    {
      RichRenderingContext rrc = getRichRenderingContext(arc);

      // Push the client constructor and clientId onto the stack.  Do this
      // even if the component isn't active because we still want to track
      // that information (it's very cheap) so that partial rendering will
      // work
      String constructor = getClientConstructor();
      
      String clientId = null;

      ClientComponent.Type componentType = getClientComponentType(context,
                                                                  component,
                                                                  bean);

      // if the component may have active data, bump up the component type,
      // unless it must always be skipped
      if (activeContext.mayHaveActiveData() &&
          (componentType != ClientComponent.Type.SKIP_ALWAYS))
      {
        ClientComponent.Type type = componentType;
        componentType = ClientComponent.Type.max(componentType,
                                               ClientComponent.Type.CREATE_WITH_REQUIRED_ATTRS);
      }
      Set<String> clientAttributes = null;
      ClientListenerSet listeners = null;
      ClientMetadata metadata = getEncodeClientMetadata(context, arc, bean);

      if (!componentType.skipClientComponent())
      {
        // if the component is not skipped
        // we need to get the client attributes and check to see
        // if the listener set is non null or not
        clientAttributes = getClientAttributes(bean);
        listeners = getClientListeners(bean);
        if (clientAttributes == null &&
            listeners == null)
        {
          // if the type is SKIP_UNLESS_REQUIRED_ATTRS, the component
          // is created anyway if there are messages
          if (componentType == ClientComponent.Type.SKIP_UNLESS_REQUIRED_ATTRS)
          {
            boolean hasMessages = false;
            if (supportsMessages())
            {
              if (clientId == null)
              {
                clientId = getClientId(context, component);
              }
              hasMessages = context.getMessages(clientId).hasNext();
            }

            if (hasMessages)
            {
              componentType = ClientComponent.Type.CREATE_WITH_REQUIRED_ATTRS;              
            }                
          }
        }
        else
        {
          // Some clientAttributes or listeners set if we get here
          componentType = ClientComponent.Type.CREATE_WITH_ALL_ATTRS;
        }
      }

      // A client id is computed only when one may be needed: the type is not SKIP_ALWAYS, and it
      // is not SKIP unless client components are forced.
      if (clientId == null &&
          componentType != ClientComponent.Type.SKIP_ALWAYS &&
          ((componentType != ClientComponent.Type.SKIP) ||
           rrc.getClientComponentsForced()))
      {
        clientId = getClientId(context, component);
      }
      

      ClientComponent client = rrc.addClientComponent(
        componentType,
        metadata,
        constructor,
        clientId);

      boolean isNull = client.isNull();

      // Only supply properties for active components
      if (!isNull)
      {
        if (clientAttributes != null)
        {
          for (String attrName : clientAttributes)
          {
            PropertyKey key = PropertyKey.createPropertyKey(attrName);
            client.addProperty(key, bean.getProperty(key));
          }
        }
        
        // encode client behaviors
        _encodeClientBehaviors(component, listeners, client);
        
        if (listeners != null)
        {
          _encodeClientListeners(listeners, client);
          Iterable<String> dependencies = listeners.getFeatureDependencies();
          assert(dependencies != null);
          for (String dependency : dependencies)
          {
            rrc.addFeature(dependency);
          }
        }

        // encode targets
        _encodeTargets(component, client);
        
        boolean visible = getVisible(bean);

        if (!visible)
        {
          client.addProperty(_propertyKeys.visibleKey, Boolean.FALSE);
        }

        Set<String> unsecure = getCheckedUnsecurePropertyNames(bean);
        if (!unsecure.isEmpty())
        {
          client.addProperty(_propertyKeys.unsecureKey, unsecure);
        }
        
        _checkForceFullPostbackPayload(context, arc, component, client);
      }

      // If the ClientComponent is null, a leaf renderer outside of the
      // partial targets renders nothing.
      if (isNull && isLeafRenderer(component))
      {
        PartialPageContext ppc = arc.getPartialPageContext();
        if (ppc != null && !ppc.isInsidePartialTarget())
        {
          if (clientId == null)
          {
            clientId = getClientId(context, component);
          }
          if (!ppc.isPartialTarget(clientId))
            return;
        }
      }

      // Components rendered while the "nested" rendering property is set are marked as nested on
      // the client.
      if (arc.getProperties().get(_NESTED_COMPONENT_FLAG) != null)
      {
        // mark the client component as nested
        client.addProperty(_NESTED_COMP_KEY, "true");
      }
      
      encodeAll(context, arc, component, client, bean);
      postEncodeAll(context, arc, component, client, bean);
    }
    finally
    {
      requestContext.popCurrentComponent(context, component);
    }
  }

  public final <S> boolean encodeFlattenedComponents(final FacesContext context,
                                                     final ComponentProcessingContext cpContext,
                                                     final ComponentProcessor<S> childProcessor,
                                                     final S callbackContext,
                                                     final UIComponent component) throws IOException
  {
    boolean processed = false;
    final ActiveComponentContext activeContext =
      ActiveComponentContext.getActiveComponentContext();

    final RequestContext requestContext = cpContext.getRequestContext();
    
    requestContext.pushCurrentComponent(context, component);
    
    final RenderingContext rc = RenderingContext.getCurrentInstance();
    
    final FacesBean bean = getFacesBean(component);
    
    try
    {
      final RichRenderingContext rrc = getRichRenderingContext(rc);

      // Push the client constructor and clientId onto the stack.  Do this
      // even if the component isn't active because we still want to track
      // that information (it's very cheap) so that partial rendering will
      // work
      final String constructor = getClientConstructor();
      
      String clientId = null;

      ClientComponent.Type componentType = getClientComponentType(context,
                                                                  component,
                                                                  bean);

      // if the component may have active data, bump up the component type,
      // unless it must always be skipped
      if (activeContext.mayHaveActiveData() &&
          (componentType != ClientComponent.Type.SKIP_ALWAYS))
      {
        ClientComponent.Type type = componentType;
        componentType = ClientComponent.Type.max(componentType,
                                               ClientComponent.Type.CREATE_WITH_REQUIRED_ATTRS);
      }
      Set<String> clientAttributes = null;
      ClientListenerSet listeners = null;
      ClientMetadata metadata = getEncodeClientMetadata(context, rc, bean);

      if (!componentType.skipClientComponent())
      {
        // if the component is not skipped
        // we need to get the client attributes and check to see
        // if the listener set is non null or not
        clientAttributes = getClientAttributes(bean);
        listeners = getClientListeners(bean);
        if (clientAttributes == null &&
            listeners == null)
        {
          // if the type is SKIP_UNLESS_REQUIRED_ATTRS, the component
          // is created if there are messages, and skipped if there are
          // no required properties
          if (componentType == ClientComponent.Type.SKIP_UNLESS_REQUIRED_ATTRS)
          {
            boolean hasMessages = false;
            if (supportsMessages())
            {
              if (clientId == null)
              {
                clientId = getClientId(context, component);
              }
              hasMessages = context.getMessages(clientId).hasNext();
            }

            if (hasMessages)
            {
              componentType = ClientComponent.Type.CREATE_WITH_REQUIRED_ATTRS;
            }
            else if (!metadata.hasRequiredProperty())
            {
              componentType = ClientComponent.Type.SKIP;
            }
          }
        }
        else
        {
          // Some clientAttributes or listeners set if we get here
          componentType = ClientComponent.Type.CREATE_WITH_ALL_ATTRS;
        }
      }

      if (clientId == null &&
          componentType != ClientComponent.Type.SKIP_ALWAYS &&
          ((componentType != ClientComponent.Type.SKIP) ||
           rrc.getClientComponentsForced()))
      {
        clientId = getClientId(context, component);
      }

      final ClientComponent client = rrc.addClientComponent(
        componentType,
        metadata,
        constructor,
        clientId);

      boolean isNull = client.isNull();

      // Only supply properties for active components
      if (!isNull)
      {
        if (clientAttributes != null)
        {
          for (String attrName : clientAttributes)
          {
            PropertyKey key = PropertyKey.createPropertyKey(attrName);
            client.addProperty(key, bean.getProperty(key));
          }
        }
        
        if (listeners != null)
        {
          String encodedListeners = listeners.encodeAsJson();
          if (encodedListeners != null)
          {
            client.addProperty(_propertyKeys.clientListenersKey,
                               new JsonString(encodedListeners));
          }
          // encode client behaviors
          String encodedBehaviors = listeners.encodeBehaviorsAsJson();
          if (encodedBehaviors != null)
          {
            client.addProperty(_BEHAVIORS_KEY, new JsonString(encodedBehaviors));
          }
          
          Iterable<String> dependencies = listeners.getFeatureDependencies();
          assert(dependencies != null);
          for (String dependency : dependencies)
          {
            rrc.addFeature(dependency);
          }
        }
        
        boolean visible = getVisible(bean);

        if (!visible)
        {
          client.addProperty(_propertyKeys.visibleKey, Boolean.FALSE);
        }
        
        _checkForceFullPostbackPayload(context, rc, component, client);
      }

      // If the ClientComponent is null, a leaf renderer outside of the
      // partial targets renders nothing.
      if (isNull && isLeafRenderer(component))
      {
        final PartialPageContext ppc = rc.getPartialPageContext();
        if (ppc != null && !ppc.isInsidePartialTarget())
        {
          if (clientId == null)
          {
            clientId = getClientId(context, component);
          }
          if (!ppc.isPartialTarget(clientId))
            return false;
        }
      }

      final UIXComponent uixComponent =
        (component instanceof UIXComponent) ? (UIXComponent)component : null;
        
      if (uixComponent != null)
      {
        uixComponent.setupChildrenEncodingContext(context, rc);
      }
      
      try
      {
        processed = encodeFlattenedComponents(context,
                                              cpContext,
                                              childProcessor,
                                              callbackContext,
                                              rc,
                                              component,
                                              client,
                                              bean);
      }
      finally
      {
        if (uixComponent != null)
        {
          uixComponent.tearDownChildrenEncodingContext(context, rc);
        }
      }
    }
    finally
    {
      requestContext.popCurrentComponent(context, component);
    }

    return processed;
  }

  protected <S> boolean encodeFlattenedComponents(FacesContext context,
                                                  ComponentProcessingContext cpContext,
                                                  ComponentProcessor<S> childProcessor,
                                                  S callbackContext,
                                                  RenderingContext rc,
                                                  UIComponent component,
                                                  ClientComponent client,
                                                  FacesBean bean)
    throws IOException
  {
    return UIXComponent.processFlattenedChildren(context,
                                                 cpContext,
                                                 childProcessor,
                                                 component.getChildren(),
                                                 callbackContext);
  }
  
  protected abstract void encodeAll(
    FacesContext    context,
    RenderingContext arc,
    UIComponent     component,
    ClientComponent   client,
    FacesBean     bean) throws IOException;

  protected void postEncodeAll(
    FacesContext    context,
    RenderingContext arc,
    UIComponent     component,
    ClientComponent   client,
    FacesBean     bean) throws IOException
  {
    // For types up to SKIP_UNLESS_REQUIRED_ATTRS, add the id property
    ClientComponent.Type type = ClientComponent.Type.max(
          client.getType(), ClientComponent.Type.SKIP_UNLESS_REQUIRED_ATTRS);

    // max() with SKIP_UNLESS_REQUIRED_ATTRS equals it only when the client type is no higher, so
    // the id property is added for skipped and weak types.
    if (type == ClientComponent.Type.SKIP_UNLESS_REQUIRED_ATTRS)
    {
        client.addProperty(bean.getType().findKey("id"), client.getClientId());
    }
  }

  // Delegates the rendering to another rich renderer.
  protected void delegateRenderer(
    FacesContext    context,
    RenderingContext arc,
    UIComponent     component,
    ClientComponent   client,
    FacesBean     bean,
    CoreRenderer    renderer) throws IOException
  {
    if (renderer instanceof RichRenderer)
    {
      if (client == null)
        client = NullClientComponent.sharedInstance();
      
      ((RichRenderer) renderer).encodeAll(context, arc, component, client, bean);
    }
    else
    {
      _LOG.fine("throw EXC_NOT_RICH_RENDERER exception");
      StringBuilder message = new StringBuilder(_LOG.getResourceBundle().getString("EXC_NOT_RICH_RENDERER.MSGID")).append(":").append(_LOG.getResourceBundle().getString("EXC_NOT_RICH_RENDERER")).append(":").append(renderer);
      throw new IllegalStateException(message.toString());
    }
  }

  // Rich renderers delegated to get a null client component.
  @Override
  protected void delegateRenderer(
    FacesContext    context,
    RenderingContext arc,
    UIComponent     component,
    FacesBean      bean,
    CoreRenderer   renderer
    ) throws IOException
  {
    if (renderer instanceof RichRenderer)
    {
      ((RichRenderer) renderer).encodeAll(context, arc, component,
                                          NullClientComponent.sharedInstance(),
                                          bean);
    }
    else
    {
      super.delegateRenderer(context, arc, component, bean, renderer);
    }
  }

  // Delegates the rendering of a child component, using the child's bean.
  protected void delegateRenderer(
    FacesContext    context,
    RenderingContext arc,
    UIComponent     childComponent,
    CoreRenderer    renderer) throws IOException
  {
    FacesBean bean = getFacesBean(childComponent);

    if (renderer instanceof RichRenderer)
    {
      ((RichRenderer) renderer).encodeAll(context, arc, childComponent, bean);
    }
    else
    {
      super.delegateRenderer(context, arc, childComponent, bean, renderer);
    }
  }

  protected abstract String getClientConstructor();
  
  protected ClientMetadata getEncodeClientMetadata(
    FacesContext    context,
    RenderingContext arc,
    FacesBean     bean)
  {
    return _metadata;
  }

  // return true if the component's styleClass asks for inline svg rendering
  protected boolean isInlineSvgMode(
    UIComponent component
    )
  {
      String styleClass = getStyleClass(getFacesBean(component)); 
      boolean isInlineSvg = false;
      if(styleClass!=null)
      {
        isInlineSvg = styleClass.contains(_AFINLINESVG_MARKER_STYLECLASS);
      }
      return isInlineSvg;
    }

  protected static void renderStyleClassesAndSVGState(
    FacesContext context,
    RenderingContext rc,
    List<String> styleClasses
  ) throws IOException
  {
    if(styleClasses == null)
    {
      renderStyleClass(context, rc, _INLINE_SVG_STATE);
    }
    else
    {
      List<String> styleClassesList = new ArrayList<String>();
      styleClassesList.addAll(styleClasses);
      styleClassesList.add(_INLINE_SVG_STATE);
      renderStyleClasses(context, rc, styleClassesList);
    }
  }

  public String createSubId(String clientId, String name)
  {
    return createClientSubId(clientId, name);
  }
  
  public static String createClientSubId(String clientId, String name)
  {
    // We use two ":" as the delimiter.
    StringBuilder sb = new StringBuilder(clientId.length()+name.length()+2);
    sb.append(clientId);
    sb.append("::");
    sb.append(name);
    return sb.toString();
  }

  public ActiveComponentEncoder createActiveComponentEncoder(
        UIComponent component,
        Collection<String> boundAttributes)
  {
    return new ClientComponentCellEncoder(getClientConstructor());
  }
  
  protected ClientComponent.Type getClientComponentType(
    FacesContext    context,
    UIComponent     component,
    FacesBean     bean
    )
  {
    // If the component has a clientComponent attribute then
    // use it to determine type
    if (_propertyKeys.clientComponentKey != null)
    {
      // Only an explicit TRUE forces a full client component. False or null falls through to the
      // renderer default.
      Object clientComponent =
        (Object)bean.getProperty(_propertyKeys.clientComponentKey);
      if (Boolean.TRUE.equals(clientComponent))
      {
        return ClientComponent.Type.CREATE_WITH_ALL_ATTRS;
      }
      
      // OTHERWISE fall through to default client component type
    }
    
    return getDefaultClientComponentType();
  }

  /**
   * The ClientComponent type used unless the clientComponent property
   * is true. By default CREATE_WITH_REQUIRED_ATTRS.
   */
  protected ClientComponent.Type getDefaultClientComponentType()
  {
    return ClientComponent.Type.CREATE_WITH_REQUIRED_ATTRS;
  }

  protected boolean supportsMessages()
  {
    return true;
  }

  /**
   * Return the current header element name (h1 to h6), based on the
   * current header level.
   * 
   * @return String name of the current header element name
   */
  protected String getCurrentHeaderElementName(RenderingContext rc)
  {
    Queue<Integer> headerLevels = _getHeaderLevelStack(rc);
    int headerLevel = headerLevels.element();
    return _getHeaderElementName(headerLevel);
  }

  /**
   * Helper method for container components which need to increment the
   * header level when rending children.
   * 
   * @see #getCurrentHeaderElementName(RenderingContext rc)
   */
  protected void enterHeaderContainer(RenderingContext rc)
  {
    Queue<Integer> headerLevels = _getHeaderLevelStack(rc);
    int headerLevel = headerLevels.element();
    // Nested containers go one level deeper, for example h2 inside h1. Levels past 6 are still
    // pushed but are clamped when mapped to an element name.
    headerLevels.add(headerLevel + 1);
  }

  /**
   * Version of {@link #enterHeaderContainer} which pushes a specific
   * header level.
   * 
   * @see #getCurrentHeaderElementName(RenderingContext rc)
   */
  protected void enterHeaderContainer(RenderingContext rc, int newLevel)
  {
    assert(newLevel >= 1);
    Queue<Integer> headerLevels = _getHeaderLevelStack(rc);
    headerLevels.add(newLevel);
  }
  
  /** 
   * Helper method for container components to call at the end of header containers
   * 
   * @see #getCurrentHeaderElementName(RenderingContext rc)
   */
  protected void exitHeaderContainer(RenderingContext rc)
  {
    Queue<Integer> headerLevels = _getHeaderLevelStack(rc);
    // This must pair with an enterHeaderContainer call. Popping the seeded 1 is harmless, because
    // the next _getHeaderLevelStack call re-adds it.
    headerLevels.remove();
  }
  
  /*
   * private method for managing header level stack on RenderingContext properties
   */
  private Queue<Integer> _getHeaderLevelStack(RenderingContext rc)
  {
    Map<Object, Object> properties = rc.getProperties();
    
    Queue<Integer> headerLevels = (Queue<Integer>)properties.get(_HEADER_LEVEL_STACK_KEY);
    if (headerLevels == null)
    {
      // The queue is LIFO, so add() pushes and element() or remove() read the most recently
      // entered level. The stack is seeded with level 1, so a lookup never fails.
      headerLevels = Collections.asLifoQueue(
                       new ArrayDeque<Integer>());
      properties.put(_HEADER_LEVEL_STACK_KEY, headerLevels);
    }
    
    if (headerLevels.isEmpty())
      headerLevels.add(1);
      
    assert(headerLevels != null) && (headerLevels.size() >= 1);
    return headerLevels;
  }

  /*
   * private method mapping between header levels and h1-h6 elements
   */
  private static String _getHeaderElementName(int level)
  {
    // defend against weird header levels
    if (level < 1)
      level = 1;
    if (level > 6)
      level = 6;
    
    return _headerElementNameArray[level - 1];
  }

  /**
   * Returns true for client components which support scrolling, and false for
   * non-scrollable components. Components in printable and email mode do not
   * support scrolling.
   *
   * @param rc the RenderingContext
   * @return true if the client components support scrolling
   */
  public static boolean supportsScrolling(
    RenderingContext rc)
  {
    String outputMode = rc.getOutputMode();
    return (!AdfFacesContext.OutputMode.PRINTABLE.id().equals(outputMode) &&
            !AdfFacesContext.OutputMode.EMAIL.id().equals(outputMode));
  }
  
  protected boolean getVisible(
    FacesBean   bean)
  {
    if (_propertyKeys.visibleKey == null)
    {
      return true;
    }
    else
    {
      return getDefaultableBooleanProperty(bean, _propertyKeys.visibleKey);
    }
  }
  
  protected String getShortDesc(
    FacesBean   bean)
  {
    return (String)
      getDefaultableStringProperty(bean, _propertyKeys.shortDescKey);
  }

  /**
   * Gets the security-relaxed properties. Most components will not be
   * exposing the unsecure property, so we will properly handle a null
   * key.
   */
  protected Set<String> getUnsecurePropertyNames(
    FacesBean bean)
  {
    if (_propertyKeys.unsecureKey == null)
      return Collections.emptySet();
    Object propertyValue =
      (Object)
        bean.getProperty(_propertyKeys.unsecureKey);
    if (propertyValue == null)
      return Collections.emptySet();

    // This is an unchecked cast: the unsecure property value is assumed to be a Set of property
    // names.
    return (Set<String>) propertyValue;
  }

  /**
   * Gets a checked list of properties which we've exposed as "unsecure".
   * This must always exclude a set of properties.
   */
  protected Set<String> getCheckedUnsecurePropertyNames(
    FacesBean bean)
  {
    Set<String> unsecureKeyNames = getUnsecurePropertyNames(bean);
    Set<String> alwaysSecureKeyNames = _metadata.getAlwaysSecurePropertyKeyNames();

    // are any of the unsecure ones in the always secure set
    if (!Collections.disjoint(unsecureKeyNames, alwaysSecureKeyNames))
    {
      // determine which of the unsecure ones is in the always secure set
      for (String keyName: unsecureKeyNames)
      {
        if (alwaysSecureKeyNames.contains(keyName))
        {
          StringBuilder message = new StringBuilder(_LOG.getResourceBundle().getString("EXC_ATTEMP_UNSECURE_ATTRIBUTE.MSGID")).append(":").append(_LOG.getResourceBundle().getString("EXC_ATTEMP_UNSECURE_ATTRIBUTE")).append(":").append(keyName);
          throw new IllegalArgumentException(message.toString());
        }
      }
    }

    return unsecureKeyNames;
  }
  
  protected String getStyleClass(
    FacesBean   bean)
  {
    return (String)
      toString(bean.getProperty(_propertyKeys.styleClassKey));
  }
  
  /**
   * Extension point for styles that are rendered before the inline style
   * of the root element. Returns null by default.
   */
  protected String getPrependedInlineStyle(
          FacesContext context,
          RenderingContext rc,
          UIComponent component,
          ClientComponent client,
          FacesBean facesBean)
  {
    return null;
  }
  
  protected String getInlineStyle(
    FacesBean   bean)
  {
    return (String)
      toString(bean.getProperty(_propertyKeys.inlineStyleKey));
  }

  /**
   * Gets the names of the client attributes, or null if there are none.
   */
  protected Set<String> getClientAttributes(
    FacesBean     bean)
  {
    if (_propertyKeys.clientAttributesKey == null)
    {
      return null;
    }
    else
    {
      return (Set<String>)
        bean.getProperty(_propertyKeys.clientAttributesKey);
    }
  }

  protected ClientListenerSet getClientListeners(
    FacesBean     bean)
  {
    if (_propertyKeys.clientListenersKey == null)
      return null;
    else
      return (ClientListenerSet)
        bean.getProperty(_propertyKeys.clientListenersKey);
  }

  protected static boolean isChildVisible(final UIComponent child)
  {
    if (child == null)
      return false;

    // The default visible attribute value is true so this will return true
    // unless the component explicitly set the visible attribute value to false
    return !Boolean.FALSE.equals(child.getAttributes().get("visible"));
  }

  protected void encodeStretchedChild(
          final FacesContext context,
          final RenderingContext arc,
          final UIComponent component,
          final String parentPadding)
          throws IOException
  {
    final ResponseWriter rw = encodeStretchedChildBegin(context, arc, parentPadding);
    try
    {
      encodeChild(context, component);
    }
    finally
    {
      encodeStretchedChildEnd(context, rw);
    }
  }



  protected ResponseWriter encodeStretchedChildBegin(
          final FacesContext context,
          final RenderingContext arc,
          String parentPadding)
          throws IOException
  {
    if (parentPadding == null)
      parentPadding = "0px";

    final int paddingLength = parentPadding.length();
    // 66 is the length of the fixed text. Room is reserved for all four padding values even when
    // bottom and right are skipped.
    final StringBuilder builder = new StringBuilder(66 + (4 * paddingLength));

    builder.append("position:absolute;width:auto;height:auto;top:").append(parentPadding);
    builder.append(";left:").append(parentPadding);
    // Without CSS stretching support, only top and left are emitted.
    if( supportsCSSStretching(arc) ) 
    {
      builder.append(";bottom:").append(parentPadding);
      builder.append(";right:").append(parentPadding);
    }
    final String childStyle = builder.toString();

    return AddStyleResponseWriter.install(context, childStyle, _STRETCHED_CHILD_REQUEST_MAP_KEY);
  }

  protected ResponseWriter encodeStretchedChildBegin(
          final FacesContext context,
          final RenderingContext rc,
          final String parentTopPadding,
          final String parentRightPadding,
          final String parentBottomPadding,
          final String parentLeftPadding)
          throws IOException
  {
              String parentTopPaddingValue=parentTopPadding;
              if (parentTopPadding == null)
              {
                  parentTopPaddingValue="0px";
              }
              String parentRightPaddingValue=parentRightPadding;
              if (parentRightPadding == null)
              {
                  parentRightPaddingValue="0px";
              }
              String parentBottomPaddingValue=parentBottomPadding;
              if (parentBottomPadding == null)
              {
                  parentBottomPaddingValue="0px";
              }
              String parentLeftPaddingValue=parentLeftPadding;
              if (parentLeftPadding == null)
              {
                  parentLeftPaddingValue="0px";
              }
              final int paddingTopLength = parentTopPaddingValue.length();
              final int paddingRightLength = parentRightPaddingValue.length();
              final int paddingBottomLength = parentBottomPaddingValue.length();
              final int paddingLeftLength = parentLeftPaddingValue.length();


              final StringBuilder builder = new StringBuilder(
                      66 +
                      (paddingTopLength + paddingRightLength + paddingBottomLength + paddingLeftLength));

              builder.append("position:absolute;width:auto;height:auto;top:").append(parentTopPaddingValue);
              builder.append(";left:").append(parentLeftPaddingValue);
              if( supportsCSSStretching(rc) ) 
              {
                builder.append(";bottom:").append(parentBottomPaddingValue);
                builder.append(";right:").append(parentRightPaddingValue);
              }
              final String childStyle = builder.toString();

          return AddStyleResponseWriter.install(context, childStyle, _STRETCHED_CHILD_REQUEST_MAP_KEY);
      }

  protected void encodeStretchedChildEnd(
          final FacesContext context,
          final ResponseWriter rw)
          throws IOException
  {
    assert(rw instanceof AddStyleResponseWriter);
    ((AddStyleResponseWriter)rw).remove(context);
  }
  
  // returns false for flattened components that are flattening their children
  private boolean _rendersContent(VisitContext visitContext, UIComponent component)
  {
    if (!(component instanceof FlattenedComponent))
      return true;
    return !(((FlattenedComponent)component).isFlatteningChildren(visitContext.getFacesContext()));
  }
  
  /**
   * In case the stretched child style was requested for next element then
   * use AddStyleResponseWriter to disable all response writers currently active
   * while visiting the children.
   */
  @Override
  public final boolean visitChildrenForEncoding(
    UIXComponent component,
    VisitContext visitContext,
    VisitCallback callback)
  {
    FacesContext fc = visitContext.getFacesContext();
    boolean nextElementToBeStretched = isNextElementToBeStretched(fc); 
    // Flattened components that flatten their children render no element of their own, so
    // stretching goes to their children.
    if (nextElementToBeStretched && _rendersContent(visitContext, component))
    {
      AddStyleResponseWriter.disableAllWriters(fc);
      // The thread-local value is saved and restored, not cleared, so a nested stretch visit hands
      // the outer client id back.
      String oldValue = _OPT_PPR_NEXT_ELEM_STRETCH.get();
      String clientId = 
        component.getClientId(fc);
      _OPT_PPR_NEXT_ELEM_STRETCH.set(clientId);
      try
      {
        return visitChildrenForEncodingImpl(component, visitContext, callback);        
      }
      finally
      {
        if (oldValue == null)
        {
          _OPT_PPR_NEXT_ELEM_STRETCH.remove();
        }
        else
        {
          _OPT_PPR_NEXT_ELEM_STRETCH.set(oldValue);
        }
      }
    }

    return visitChildrenForEncodingImpl(component, visitContext, callback);
  }

  // visit the children for the next element.
  // subclasses of rich renderer should override if they would like to 
  // hook up impl specific to that class
  protected boolean  visitChildrenForEncodingImpl(
    UIXComponent       component,
    VisitContext       visitContext,
    VisitCallback      callback)
  {
    return super.visitChildrenForEncoding(component, visitContext, callback);
  }
  
  /**
   * Returns true if the stretched child style was requested for next element.
   * 
   * @return True if the stretched child style was requested for next element, false
   * otherwise.
   */
  public boolean isNextElementToBeStretched(
    FacesContext fc)
  {
    Map<String, Object> requestMap =
        fc.getExternalContext().getRequestMap();
    
    boolean stretchedStylesInstalled =
      requestMap.containsKey(_STRETCHED_CHILD_REQUEST_MAP_KEY);
    // The simple way, stretched styles registered for the next
    // element to be rendered
    if (stretchedStylesInstalled)
      return true;
    
    String currentStretchedOptPprClientId = _OPT_PPR_NEXT_ELEM_STRETCH.get();
    // otherwise check whether the current component is the one whose
    // children are being visited for stretching
    if (currentStretchedOptPprClientId != null)
    {
      UIComponent currentComponent = UIComponent.getCurrentComponent(fc);
      if (currentComponent != null)
      {
        String clientId = currentComponent.getClientId(fc);
        // Stretching applies only while the component currently being processed is the one
        // recorded by visitChildrenForEncoding.
        return clientId.equals(currentStretchedOptPprClientId);
      }
    }
    
    return false;
  }
  
  /**
   * IE6 does not support CSS stretching, unless the agent is the JDev
   * visual editor.
   * @param arc
   * @return boolean on is stretching supported.
   */
  public boolean supportsCSSStretching(RenderingContext arc)
  {
    Agent agent = arc.getAgent();
    
    // IE6 cannot stretch with opposing offsets. The visual editor agent is the only exception.
    if(("ie".equals(agent.getAgentName()))&&
       (agent.getAgentVersion().startsWith("6")))
    {
      if(!Boolean.TRUE.equals(agent.getCapabilities().get(TrinidadAgent.CAP_IS_JDEV_VE)))
      {
        return false;
      }
    }
    return true;
  }
  
  /*
   * Renders a clickable icon as an anchor element, with the tooltip
   * looked up from the translated strings.
   */
  protected void renderClickableIcon(
     FacesContext context,
     RenderingContext rc,
     UIComponent component,
     boolean isTabStop, 
     String[] styleClasses, 
     String id, 
     String tooltipTextBundleKey, 
     String iconName) throws IOException 
   {
          ResponseWriter writer = context.getResponseWriter();

          String tooltipString = rc.getTranslatedString(tooltipTextBundleKey);
          writer.startElement("a", component);


          if (isTabStop)
          {
               writer.writeAttribute("href", "#", null);
               // Since we have href="#", the onclick code has to return false
               writer.writeAttribute("data-action", "return false", null);
          }

          if (styleClasses != null)
               renderStyleClasses(context, rc, styleClasses);


          Icon icon = null;
          if (iconName != null)
               icon = rc.getIcon(iconName);

          boolean isNullIcon = (icon == null || icon.isNull());
          if (isNullIcon && (tooltipString != null))
          {
               writer.writeAttribute("title", tooltipString, null);
          }

          // Id
          writer.writeAttribute("id", id, null);

          if (icon != null)
          {
               OutputUtils.renderIcon(context, rc, icon, tooltipString, null);
          }

          writer.endElement("a");
     }   
     
  protected static void makeNonEmpty(
    FacesContext context) 
    throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    rw.writeText(XhtmlConstants.NBSP_STRING, null);
  }

  /**
   * Returns <CODE>true</CODE> if the client supports access keys.
   * 
   * @param arc the current RenderingContext
   * @return <CODE>true</CODE> if the client support access keys
   */  
  public static boolean supportsAccessKeys(RenderingContext arc)
  {
    Object cap = arc.getAgent().getCapabilities().get(
        TrinidadAgent.CAP_ACCESS_KEYS);
    
    return !Boolean.FALSE.equals(cap);
  }

  /**
   * Returns <CODE>true</CODE> if the client supports content navigation.
   * 
   * @param arc the current RenderingContext
   * @return <CODE>true</CODE> if the client support content navigation
   */  
  public static boolean supportsNavigation(RenderingContext arc)
  {
    Object cap = arc.getAgent().getCapabilities().get(
        TrinidadAgent.CAP_NAVIGATION);
    
    return !Boolean.FALSE.equals(cap);
  }

  // decoding is skipped while a dialog return is executing
  protected boolean skipDecode(FacesContext context)
  {
    return TrinidadFilterImpl.isExecutingDialogReturn(context);
  }

  protected static void renderHAlign(
          FacesContext context,
          RenderingContext arc,
          Object         hAlign) throws IOException
  {
    if( hAlign != null )
    {
      // map start/end to left/right based on the reading direction
      boolean rtl = arc.isRightToLeft();
      // The logical alignments start and end become physical ones. In right-to-left, start becomes
      // right.
      if ("start".equals(hAlign))
        hAlign = rtl ? "right" : "left";
      else if ("end".equals(hAlign))
        hAlign = rtl ? "left" : "right";

      context.getResponseWriter().writeAttribute("align", hAlign, null);
    }
  }
  
  /**
   * Convenience method to write a possibly formatted String.
   * 
   * @param context
   * @param textValue
   * @throws IOException
   */
  protected final void renderPossiblyFormattedText(
    FacesContext context, 
    Object textValue
    ) throws IOException 
  {
    if (textValue != null) 
    {
      String textStr = textValue.toString();
      
      if (_isTextFormatted(textStr))
      {
        _getFormattedTextParser().writeFormattedText(context, textStr);
      }
      else
      {
        context.getResponseWriter().writeText(textStr, null);
      }
    }
  }
  
  /**
   * Convenience method to write a formatted String.  If you need to fall back
   * for plain text, use {@link #renderPossiblyFormattedText}
   * 
   * @param context
   * @param textValue
   * @throws IOException
   */
  protected final void renderFormattedText(
    FacesContext context, 
    Object textValue
    ) throws IOException 
  {
    if (textValue != null) 
    {
      String textStr = textValue.toString();
      
      _getFormattedTextParser().writeFormattedText(context, textStr);
    }
  }
  
  /*
   * Tests whether a given string is an HTML formatted string or just plain text.
   * HTML formatted strings must start with the tag "<html>" in order to be
   * supported.
   */ 
  private boolean _isTextFormatted(String textStr) 
  {
    return textStr.startsWith("<html>");
  }

  private FormattedTextParser _getFormattedTextParser()
  {
    return XhtmlFormattedText.getFormattedTextParser();
  }

  protected final void renderSpacer(
    FacesContext context,
    RenderingContext arc,
    String          width,
    String          height)
    throws IOException
  {
    _renderTransparent(context, arc, width, height, null, null, null);
  }

  protected final void renderSpacer(
          FacesContext context,
          RenderingContext arc,
          String width,
          String height,
          String id,
          String shortDesc,
          UIComponent component)
          throws IOException
  {
      _renderTransparent(context, arc, width, height, id, shortDesc, component);
  }
  
  protected final void renderSpacer(
          FacesContext context,
          RenderingContext arc,
          String width,
          String height,
          String id,
          String shortDesc,
          UIComponent component,
          String inlineStyle)
          throws IOException
  {
      _renderTransparent(context, arc, width, height, id, shortDesc, component, inlineStyle);
  }

  // helper method to render a vertical spacer with a margin.
  protected final void renderVerticalSpacer(
          FacesContext context,
          Object height,
          Object id,
          UIComponent comp) throws IOException
  {
    if( height == null)
      return;

    // Write out the div
    ResponseWriter writer = context.getResponseWriter();
    writer.startElement("div", comp);
    writer.writeAttribute("id", id, null);
    String heightString = height.toString();
    // A bare number gets "px" added. For example, "10" becomes "margin-top:10px", while "5%" stays
    // unchanged.
    if( heightString.length() != 0 )
    {
      // height can end with a unit such as "px" or "%". If it ends
      // with a digit, assume a "px" is needed.
      boolean isUnitsNotSpecified = Character.isDigit(heightString.charAt(heightString.length()-1));

      if (isUnitsNotSpecified)
      {
        heightString = heightString + "px";
      }

      writer.writeAttribute("style", "margin-top:" + heightString, null);
    }

    writer.endElement("div");
  }

  protected void addAttributeChange(
          UIComponent comp, 
          String attrName, 
          Object attrValue)
  {
    if((_LOG.isFine()))
      _LOG.fine("Adding the attribute change for the attribute " +  attrName);  
    ComponentChange compChange = new AttributeComponentChange(attrName,  
                                                        attrValue);
    if (comp instanceof UIXComponentBase)
    {
      UIXComponentBase componentBase =
        (UIXComponentBase)comp;
      componentBase.addComponentChange(compChange);
    }
    else
    {
      FacesContext fc = FacesContext.getCurrentInstance();
      ChangeManager changeManager=
        RequestContext.getCurrentInstance().getChangeManager();
      changeManager.addComponentChange(fc, comp, compChange);
    }
  }
  
  /**
   * Sets up the encoding context for a component: pushes whether themes
   * are enabled for the component.
   */
  public void setupEncodingContext(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      component)
  {
    Map<Object, Object> props = rc.getProperties();
    Queue<Boolean> enableThemeStack = (Queue<Boolean>)props.get(ENABLE_THEME_PROPERTY);
    if (enableThemeStack == null)
    {
      enableThemeStack = Collections.asLifoQueue(
                           new ArrayDeque<Boolean>());
      props.put(ENABLE_THEME_PROPERTY, enableThemeStack);
    }

    FacesBean facesBean = getFacesBean(component);
    
    enableThemeStack.add(isThemeEnabled(context, rc, component, facesBean));
  }


  /**
   * Tears down the encoding context for a component set up by
   * setupEncodingContext.
   */
  public void tearDownEncodingContext(
    FacesContext     context,
    RenderingContext rc, 
    UIComponent      component
    )
  {
    Map<Object, Object> props = rc.getProperties();
    Queue<Boolean> enableThemeStack = (Queue<Boolean>)props.get(ENABLE_THEME_PROPERTY);
    // This pops the flag pushed by the matching setupEncodingContext. If no setup ran, the queue
    // is null, or remove() throws NoSuchElementException on an empty queue.
    enableThemeStack.remove();
  }
  
  @Override
  public void setupChildrenEncodingContext(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      component
    )
  {
    if (_LOG.isFinest()) {
      _LOG.finest("setupChildrenEncodingContext on {0}, client ID {1}", new Object[]{component.getClass().getName(), component.getClientId(context)});
    }

    String childTheme = _getThemeForChildren(
      context,
      rc,
      component,
      getFacesBean(component));

    // This is an identity comparison on purpose. _getThemeForChildren returns the interned
    // _EMPTY_STRING constant to mean "no theme", so a theme value read from a skin property is
    // pushed even if it happens to be empty.
    if (childTheme != _EMPTY_STRING)
    {
      if (_LOG.isFinest())
        _LOG.finest("Pushing child theme {0} for client ID {1}", new Object[]{childTheme, component.getClientId(context)});

      pushTheme(rc, childTheme);
    }

    // remembered for tearDownChildrenEncodingContext
    component.getAttributes().put(CHILDREN_THEME_PROPERTY, childTheme);
    super.setupChildrenEncodingContext(context, rc, component);
  }

  /**
   * Tears down the children encoding context, popping the children's
   * theme if one was pushed.
   */
  @Override
  public void tearDownChildrenEncodingContext(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      component)
  {
    if (_LOG.isFinest()) {
      _LOG.finest("tearDownChildrenEncodingContext on {0}, client ID {1}", new Object[]{component.getClass().getName(), component.getClientId(context)});
    }

    // The superclass teardown runs first, so the children theme is popped in the reverse order of
    // setup, where pushTheme came before super.setup.
    super.tearDownChildrenEncodingContext(context, rc, component);

    Object childTheme = component.getAttributes().remove(CHILDREN_THEME_PROPERTY);

    // This also compares by identity. The value stored in setupChildrenEncodingContext is compared
    // here, so a theme is popped only if one was pushed. Stack depth stays balanced.
    if (childTheme != _EMPTY_STRING)
    {
      if (_LOG.isFinest())
        _LOG.finest("Popping child theme {0} for client ID {1}", new Object[]{childTheme, component.getClientId(context)});

      if(childTheme == null)
        _LOG.finest("Popped a null theme in tearDownChildrenEncodingContext. Component: {0}\n  Client ID: {1}", new Object[]{component.getClass().getName(), component.getClientId(context)});
      else
        popTheme(rc);
    }

  }

  protected boolean isThemeEnabled(
          FacesContext     facesContext,
          RenderingContext renderingContext,
          UIComponent      component,
          FacesBean        facesBean
  )
  {
    // If there is no baseStyleClass, there can be no properties, so
    // immediately and quickly return false:
    String baseStyleClass = getDefaultStyleClass(facesContext, renderingContext, facesBean);
    if (baseStyleClass == null)
    {
      return false;
    }

    Skin skin = renderingContext.getSkin();

    @SuppressWarnings("unchecked")
    Map<String, Boolean> map = (Map<String, Boolean>) skin.getProperty(_ENABLE_THEME_MAP_KEY);
    
    if (map == null)
    {
      // cache of the looked up values, kept on the skin
      map = new ConcurrentHashMap<String, Boolean>();
      skin.setProperty(_ENABLE_THEME_MAP_KEY, map);
    }

    Boolean value = map.get(baseStyleClass);

    if (value == null)
    {
      // Optimized lookup in the skin properties:
      String property = new StringBuilder(baseStyleClass.length() + _ENABLE_THEME_PROPERTY_LENGTH)
                          .append(baseStyleClass)
                          .append(ENABLE_THEME_PROPERTY).toString();

      Object propValue = skin.getProperty(property);
      value =  "true".equals(propValue);
      map.put(baseStyleClass, value);
    }

    return value;
  }
  
  /**
   * Sets up the ChildrenEncodingContext on the RichRenderingContext, 
   * encodes the children, and then tears down the RenderingContext.
   */
  protected final void encodeAllChildrenInContext(
    FacesContext    facesContext,
    RenderingContext rc,
    UIComponent     component
    )
    throws IOException
  {
    assert component instanceof UIXComponent :
       "Rich renderers require that components they render extend UIXComponent";

    UIXComponent uixComp = (UIXComponent) component; 
    uixComp.setupChildrenEncodingContext(facesContext, rc);
    
    // Teardown must run even when encoding fails. A teardown failure is thrown only when no
    // earlier exception is pending, and otherwise it is logged.
    RuntimeException ex = null;
    
    try
    {
      encodeAllChildren(facesContext, component);
    }
    catch (RuntimeException re)
    {
      try
      {
         ex = re;
         uixComp.tearDownChildrenEncodingContext(facesContext, rc);
      }
      catch (RuntimeException re1)
      {
        if (ex == null)
          ex = re1;
        else
          _LOG.warning(re1);
      }
      
      if (ex != null)
      {
        throw ex;
      }
      return;
    }
    catch (Throwable e)
    {
      try
      {
        uixComp.tearDownChildrenEncodingContext(facesContext, rc);
      }
      catch (RuntimeException re)
      {
        if (ex == null)
          ex = re;
        else
          _LOG.warning(re);
      }
      
      if (ex != null)
      {
        throw ex;
      }
      else
      {
        throw e;
      }
    }
    
    try
    {
       uixComp.tearDownChildrenEncodingContext(facesContext, rc);
    }
    catch (RuntimeException re)
    {
      if (ex == null)
        ex = re;
      else
        _LOG.warning(re);
    }
    
    if (ex != null)
    {
      throw ex;
    }
  }
  
  /**
   * Sets up the ChildrenEncodingContext on the RichRenderingContext, 
   * encodes the given child, and then tears down the RenderingContext 
   * immediately regardless as to whether or not it threw an exception.
   * 
   * @param facesContext The FacesContext object corresponding to this request.
   * @param rc The RenderingContext to render the children in.
   * @param component The parent component.
   * @param childComponent The child component to render within the parent's
   *                       context.
   * @throws IOException
   */
  protected final void encodeChildInContext(
    FacesContext facesContext,
    RenderingContext rc,
    UIComponent component,
    UIComponent childComponent) throws IOException 
  {
    assert component instanceof UIXComponent :
      "Rich renderers require that components they render extend UIXComponent";

    UIXComponent uixComp = (UIXComponent)component;
    uixComp.setupChildrenEncodingContext(facesContext, rc);

    try 
    {
      encodeChild(facesContext, childComponent);
    } 
    finally 
    {
      uixComp.tearDownChildrenEncodingContext(facesContext, rc);
    }
  }
  
  /**
   * Sets up the ChildrenEncodingContext on the RichRenderingContext, 
   * encodes the given children, and then tears down the RenderingContext 
   * immediately regardless as to whether or not it threw an exception.
   * 
   * @param facesContext The FacesContext object corresponding to this request.
   * @param rc The RenderingContext to render the children in.
   * @param component The parent component.
   * @param childComponents The child components to render within the parent's
   *                        context.
   * @throws IOException
   */
  protected final void encodeChildrenInContext(
    FacesContext facesContext,
    RenderingContext rc,
    UIComponent component,
    UIComponent... childComponents) throws IOException 
  {
    assert component instanceof UIXComponent :
      "Rich renderers require that components they render extend UIXComponent";

    UIXComponent uixComp = (UIXComponent)component;
    uixComp.setupChildrenEncodingContext(facesContext, rc);

    try 
    {
      for (UIComponent childComponent : childComponents)
      {
        encodeChild(facesContext, childComponent);
      }
    } 
    finally 
    {
      uixComp.tearDownChildrenEncodingContext(facesContext, rc);
    }
  }  
  
  /**
   * Method for getting a theme for a component's children.
   * 
   * @param facesContext
   * @param renderingContext
   * @param component
   * @param facesBean
   * @return A String containing the value of the theme to apply to the component's
   *         children. An empty string if no theme is to be applied to the children,
   *         never null.
   */
  private String _getThemeForChildren(
          FacesContext facesContext,
          RenderingContext renderingContext,
          UIComponent component,
          FacesBean facesBean
          )
  {
    // If there are no children, there's not much to do.
    if (component.getChildCount() == 0 && component.getFacetCount() == 0)
    {
      return _EMPTY_STRING;
    }

    // If there is no baseStyleClass, there can be no properties,
    // so we immediately return.
    String baseStyleClass = getDefaultStyleClass(facesContext, renderingContext, facesBean);
    if (baseStyleClass == null)
      return _EMPTY_STRING;

    Skin skin = renderingContext.getSkin();

    String theme = getTheme(renderingContext);
    Map<String, String> themePropMap = _getThemePropertyMap(skin, theme);
    String value = themePropMap.get(baseStyleClass);

    if (value == null)
    {
      // Without a current theme the property is
      // <style-class-name>-tr-children-theme, otherwise
      // <style-class-name>[theme="<theme-name>"]-tr-children-theme.
      // The looked up value is cached per theme.
      StringBuilder sb;
      if (theme == null)
        sb = new StringBuilder(baseStyleClass.length() + _CHILDREN_THEME_PROPERTY_LENGTH)
                  .append(baseStyleClass)
                  .append(CHILDREN_THEME_PROPERTY);
      else
        sb = new StringBuilder(baseStyleClass.length() + _CHILDREN_THEME_PROPERTY_LENGTH + 10 + theme.length())
                  .append(baseStyleClass).append("[theme=\"").append(theme).append("\"]")
                  .append(CHILDREN_THEME_PROPERTY);

      Object rawValue = skin.getProperty(sb.toString());
      // A missing property is cached as the empty-string sentinel, so the skin is not asked again
      // for that class and theme.
      value = ((rawValue == null) ? _EMPTY_STRING : rawValue.toString());
      themePropMap.put(baseStyleClass, value);
    }

    return value;
  }

  /**
   * Renders an image from the images directory of the application using
   * the specified iconUri, width, height, id and altText.
   */
  private static void _renderDecorativeIcon(
          FacesContext     context,
          RenderingContext arc,
          String           iconUri,
          Object           width,
          Object           height,
          Object           id,
          Object           altText,
          UIComponent      comp,
          String           inlineStyle
          ) throws IOException
  {
    String absoluteUri = _getAbsoluteImageUri(context, iconUri);

    // The alt attribute value is left blank but still rendered
    if((altText == null)&&(!isInaccessibleMode(arc)))
    {
      altText = "";
    }
    OutputUtils.renderImage(context, arc, absoluteUri, width, height,
                            id, altText, comp, inlineStyle);
  }

  private static String _getAbsoluteImageUri(
    FacesContext    context,
    String          imagePath
    )
  {
    return _getBaseImageUri(context) + imagePath;
  }

  private static String _getBaseImageUri(
    FacesContext    context
    )
  {
    String contextUri = context.getExternalContext().getRequestContextPath();
    return contextUri + "/adf/images/";
  }

  private static void _renderTransparent(
          FacesContext     context,
          RenderingContext arc,
          String           width,
          String           height,
          String           id,
          String           shortDesc,
          UIComponent      component
          )
          throws IOException
  {
      _renderTransparent(context, arc, width, height, id, shortDesc, component, null);
  }

  private static void _renderTransparent(
          FacesContext     context,
          RenderingContext arc,
          String           width,
          String           height,
          String           id,
          String           shortDesc,
          UIComponent      component,
          String           inlineStyle
          )
          throws IOException
  {
    _renderDecorativeIcon(context, arc, _TRANSPARENT_GIF,
                          width, height, id, shortDesc, component, inlineStyle);
  }

  /**
   * Renders, after doing any necessary conversions, the provided
   * styleClasses array into HTML as the value of a &quot;class&quot; property.
   * <p>
   * <b>Note:</b> if a theme is in effect, and it is enabled, for this
   * component, a &quot;theme&quot; property will also be rendered.
   *
   * @param facesContext the current FacesContext
   * @param renderingContext the current RenderingContext
   * @param styleClasses an array containing style class names
   * @throws java.io.IOException if an error occurs writing to the response
   */
  @Deprecated
  public static void renderStyleClasses(
    FacesContext     facesContext,
    RenderingContext renderingContext,
    String[]         styleClasses
    ) throws IOException
  {
    CoreRenderer.renderStyleClasses(facesContext, renderingContext, styleClasses);
    String theme = _isThemeEnabledForCurrentComponent(renderingContext) ?
                    getTheme(renderingContext) : null;
    if (theme != null)
    {
      facesContext.getResponseWriter().writeAttribute("theme", theme, null);
    }
  }
  
  /**
   * Renders, after doing any necessary conversions, the provided
   * styleClasses list into HTML as the value of a &quot;class&quot; property.
   * <p>
   * <b>Note:</b> if a theme is in effect, and it is enabled, for this
   * component, a &quot;theme&quot; property will also be rendered.
   *
   * @param facesContext the current FacesContext
   * @param renderingContext the current RenderingContext
   * @param styleClasses a list containing style class names
   * @throws java.io.IOException if an error occurs writing to the response
   */
  public static void renderStyleClasses(
    FacesContext     facesContext,
    RenderingContext renderingContext,
    List<String>         styleClasses
    ) throws IOException
  {
    RichOutputUtils.renderStyleClasses(facesContext, renderingContext, styleClasses);
    String theme = _isThemeEnabledForCurrentComponent(renderingContext) ?
                    getTheme(renderingContext) : null;
    if (theme != null)
    {
      facesContext.getResponseWriter().writeAttribute("theme", theme, null);
    }
  }
    
  /**
   * Renders, after doing any necessary conversions, the provided
   * styleClass as the value of a &quot;class&quot; property.
   * <p>
   * <b>Note:</b> if a theme is in effect, and it is enabled, for this
   * component, a &quot;theme&quot; property will also be rendered.
   *
   * @param facesContext the current FacesContext
   * @param renderingContext the current RenderingContext
   * @param styleClass a style class name
   * @throws java.io.IOException if an error occurs writing to the response
   */
  public static void renderStyleClass(
    FacesContext     facesContext,
    RenderingContext renderingContext,
    String           styleClass
    ) throws IOException
  {
    CoreRenderer.renderStyleClass(facesContext, renderingContext, styleClass);
    String theme = _isThemeEnabledForCurrentComponent(renderingContext) ?
                    getTheme(renderingContext) : null;
    if (theme != null)
    {
      facesContext.getResponseWriter().writeAttribute("theme", theme, null);
    }
  }
  

  /**
   * Returns the name of the current theme, for use in setting the
   * &quot;theme&quot; property of a DHTML element.  This method
   * will return null in the following cases:
   * <ul>
   * <li>The theme has not been specified
   * <li>The theme has been specified to be &quot;&quot; (empty String),
   *     which represents the default theme at runtime.
   * <li>The theme has been pushed as &quot;default&quot;, which
   *     also represents the default theme at runtime.
   * </ul>
   *
   * @param renderingContext the RenderingContext for the current components.
   * @return a String theme name
   */
  public static String getTheme(RenderingContext renderingContext)
  {
    RichRenderingContext rrc = getRichRenderingContext(renderingContext);
    String theme = (rrc == null) ? null : rrc.getTheme();
    return ((theme == null) || (theme.length() == 0)) ? null : theme;
  }
  

  /**
   * A no-op when the context is not a rich rendering context wrapper. Logging depth is tracked
   * only at finest level.
   */
  public static void pushTheme(RenderingContext renderingContext, String theme)
  {
    RichRenderingContext rrc = getRichRenderingContext(renderingContext);
    if (rrc != null)
    {
      // Normalize the theme
      if ((theme != null) && ((theme.length() == 0) || ("default".equals(theme))))
        theme = null;

      if (_LOG.isFinest())
      {
          Map<Object, Object> properties = renderingContext.getProperties();
          Integer depth = (Integer) properties.get(_DEBUG_THEME_DEPTH_KEY);
          depth = (depth == null) ? 1 : (depth.intValue() + 1);
          properties.put(_DEBUG_THEME_DEPTH_KEY, depth);

          // Index 2 skips getStackTrace and pushTheme, so this frame is pushTheme's caller.
          StackTraceElement stack = Thread.currentThread().getStackTrace()[2];
          if (depth.intValue() > 1)
          {
            // indent (depth) nested theme pushes
            _LOG.finest(String.format("%" + ((depth - 1) * 2) + "sPushing theme: %s, called by %s.%s at %s",
                                      " ",
                                      theme,
                                      stack.getClassName(),
                                      stack.getMethodName(),
                                      stack.getLineNumber()));
          }
          else
          {
            // top-level push: no indent
            _LOG.finest(String.format("Pushing theme: %s, called by %s.%s at %s",
                                              theme,
                                              stack.getClassName(),
                                              stack.getMethodName(),
                                              stack.getLineNumber()));
          }
      }

      rrc.pushTheme(theme);
    }
  }


  public static String popTheme(RenderingContext renderingContext)
  {
    RichRenderingContext rrc = getRichRenderingContext(renderingContext);
    String poppedTheme;
    
    try
    {
      poppedTheme = (rrc == null) ? null : rrc.popTheme();
    }
    // If the theme stack is inconsistent, just stop popping themes.
    catch (NoSuchElementException e)
    {
      // A pop without a matching push logs and returns null instead of failing the render.
      _LOG.severe("Unbalanced number of themes popped from the stack that were pushed", e);
      return null;
    }

    if (_LOG.isFinest())
    {
      Map<Object, Object> properties = renderingContext.getProperties();
      Integer depth = (Integer) properties.get(_DEBUG_THEME_DEPTH_KEY);
      if (depth == null || depth.intValue() == 1)
      {
        properties.remove(_DEBUG_THEME_DEPTH_KEY);
        depth = 0;
      }
      else
      {
        properties.put(_DEBUG_THEME_DEPTH_KEY, depth = (depth.intValue() - 1));
      }

      StackTraceElement stack = Thread.currentThread().getStackTrace()[2];
      if (depth >= 1)
      {
        _LOG.finest(String.format("%" + (depth * 2) + "sPopped theme: %s, called by %s.%s at %s", " ",
                                          poppedTheme,
                                          stack.getClassName(),
                                          stack.getMethodName(),
                                          stack.getLineNumber()));
      }
      else
      {
        _LOG.finest(String.format("Popped theme: %s, called by %s.%s at %s",
                                          poppedTheme,
                                          stack.getClassName(),
                                          stack.getMethodName(),
                                          stack.getLineNumber()));
      }

    }
    
    return poppedTheme;
  }
    
  /**
   * Returns whether themes are enabled for the component currently
   * being encoded.
   */     
  private static boolean _isThemeEnabledForCurrentComponent(
    RenderingContext renderingContext
    )
  {
    Queue<Boolean> enableThemeStack = (Queue<Boolean>)renderingContext.getProperties().
                     get(ENABLE_THEME_PROPERTY);
    // peek() gives the top flag pushed by setupEncodingContext. If the stack exists but is empty,
    // peek returns null and unboxing it throws a NullPointerException, so calls must stay between
    // a setup and its teardown.
    return (enableThemeStack != null && enableThemeStack.peek());
  }
  

  /**
   * Gets a map in which cached &lt;style-class-name&gt;-tr-children-theme
   * property values are stored.
   */
  private Map<String, String> _getThemePropertyMap(Skin skin, String theme)
  {
    if (theme == null)
      theme = _EMPTY_STRING;

    // one map per theme, kept on the skin
    ConcurrentMap<String,Map<String, String>> themeMaps =
      (ConcurrentMap<String,Map<String, String>>)skin.getProperty(_SKIN_THEME_PROPERTY_MAP_KEY);

    Map<String, String> map;

    if (themeMaps == null)
    {
      themeMaps = new ConcurrentHashMap<String, Map<String, String>>();
      skin.setProperty(_SKIN_THEME_PROPERTY_MAP_KEY, themeMaps);
      map = null;
    }
    else
    {
      map = themeMaps.get(theme);
    }

    if (map == null)
    {
      map = new ConcurrentHashMap<String, String>();
      // When two threads race, putIfAbsent keeps the first map. This caller may get a map that is
      // not stored, which costs only a cache miss.
      themeMaps.putIfAbsent(theme, map);
    }

    return map;
  }

  /**
   * Output the ClientListener set.
   */
  private void _encodeClientListeners(
    ClientListenerSet listenerSet,
    ClientComponent   client)
  throws IOException
  {
    Collection<String> types = listenerSet.getListenerTypes();

    if (types.isEmpty())
      return;

    int typeCount = types.size();

    StringBuilder builder = new StringBuilder(typeCount * 20);
    builder.append('{');
    // write out listeners by type
    for (String type : types)
    {
      // A length above 1 means something has been written after the opening brace, so a comma is
      // needed. A type with several listeners becomes a JSON array.
      if (builder.length() > 1)
        builder.append(',');
      builder.append(type);
      builder.append(':');
      Collection<String> listeners = listenerSet.getListeners(type);
      boolean multiple = (listeners.size() > 1);
      if (multiple)
        builder.append('[');
      boolean first = true;
      for (String listener : listeners)
      {
        if (multiple)
        {
          if (first)
            first = false;
          else
            builder.append(',');
        }
        builder.append(listener);
      }
      if (multiple)
        builder.append(']');
    }
    builder.append('}');
    
    client.addProperty(_propertyKeys.clientListenersKey, 
                       new JsonString(builder));    
  }

  /**
   * Output the target property which tells the client where component targets
   * are.
   */
  private void _encodeTargets(
    UIComponent     component,
    ClientComponent client)
  throws IOException
  {
    StringBuilder builder = TargetUtils.encodeTargetList(component);
    if (builder == null)
      return;
    
    client.addProperty(_TARGETS_KEY, new JsonString(builder));    
  }

  /**
   * Output the serialized client behaviors from either an attached ClientListenerSet
   * or the behaviors of a ClientBehaviorHolder. 
   */
  private void _encodeClientBehaviors(
    UIComponent     component, 
    ClientListenerSet listeners,
    ClientComponent   client)
  throws IOException
  {
    Collection<Object> behaviors = null;
    Map<String, List<ClientBehavior>> clientBehaviors = null;
    int numBehaviors = 0;
    int numClientBehaviors = 0;
    int totalNumBehaviors = 0;
  
    // have behavior holder?
    if (component instanceof ClientBehaviorHolder)
    {
      clientBehaviors = ((ClientBehaviorHolder)component).getClientBehaviors();
      for (Map.Entry<String, List<ClientBehavior>> entry : clientBehaviors.entrySet())
      {
        numClientBehaviors += entry.getValue().size();
      }      
    }
    
    List<Object> behaviorValues = new ArrayList<Object>();
    if (listeners != null)
    {
      behaviors = listeners.getBehaviors();      
    }
    FacesContext facesContext = FacesContext.getCurrentInstance();
    if (behaviors != null)
    {
      ELContext elContext = facesContext.getELContext();
      for (Object behavior : behaviors)
      {
        if (behavior != null && behavior instanceof ValueExpression)
        {
          // Value expressions are evaluated now. Null results are dropped and not counted.
          behavior = ((ValueExpression)behavior).getValue(elContext);
        }
        if (behavior != null)
        {
          behaviorValues.add(behavior);  
        }
      }      
    }
    
    numBehaviors = behaviorValues.size();
    totalNumBehaviors = (numClientBehaviors + numBehaviors);
    if (totalNumBehaviors == 0)
      return;
    
    StringBuilder builder = new StringBuilder(totalNumBehaviors * 20);
    // A single behavior is written bare. Two or more are wrapped in a JSON array, with the
    // listener behaviors first and the holder's behaviors after.
    boolean multipleBehaviors = (totalNumBehaviors > 1); 
    if (multipleBehaviors)
      builder.append('[');
    boolean first = true;
    
    // first do the attached client listeners
    if (numBehaviors > 0)
    {
      for (Object behavior : behaviorValues)
      {
        if (multipleBehaviors)
        {
          if (first)
            first = false;
          else
            builder.append(',');
        }
        builder.append(behavior.toString());
      }
    }
    
    // then do the client behaviors from the component holder
    if (numClientBehaviors > 0)
    {
      String clientId = component.getClientId(facesContext);
      for (Map.Entry<String, List<ClientBehavior>> entry : clientBehaviors.entrySet())
      {
        String event = entry.getKey();
        ClientBehaviorContext cbc =
          ClientBehaviorContext.createClientBehaviorContext(
            facesContext,
            component,
            event, 
            clientId, 
            getBehaviorParameters(component));        
        for (ClientBehavior behavior : entry.getValue())
        {
          if (multipleBehaviors)
          {
            if (first)
              first = false;
            else
              builder.append(',');
          }
          String script = behavior.getScript(cbc);
          builder.append("new AdfJsfClientBehavior('");
          builder.append(event);
          builder.append("', '");
          _escapeJS(builder, script, true);
          builder.append("', ");
          builder.append(behavior.getHints().contains(ClientBehaviorHint.SUBMITTING));
          builder.append(")");
        }
      }      
    }
    
    if (multipleBehaviors)
      builder.append(']');    
    
    client.addProperty(_BEHAVIORS_KEY, new JsonString(builder));    
  }

  /**
   * Escapes a script for use inside a single quoted JavaScript string.
   */
  private void _escapeJS(
    StringBuilder outBuilder,
    String        inString, 
    boolean       inQuotes
    )
  {
    int charCount = inString.length();
    char currChar;
    char prevChar = '\0';
    for (int i = 0; i < charCount; i++)
    {
      currChar = inString.charAt(i);
      if (currChar == '\'')
      {
        // toggles the quoted state unless this is an escaped quote
        // inside quotes
        if (!(inQuotes && (prevChar == '\\')))
          inQuotes = !inQuotes;
        outBuilder.append('\\');
        outBuilder.append(currChar);
      }
      else if (inQuotes)
      {        
        if (currChar > 255)
        {          
          outBuilder.append("\\u");
          _appendHexString(outBuilder, currChar, 4);
        }
        else if ((currChar <= 31) || (currChar >= 128))
        {
          outBuilder.append("\\x");
          _appendHexString(outBuilder, currChar, 2);
        }
        else
        {
          if (currChar == '\\')
            outBuilder.append('\\');
          outBuilder.append(currChar);
        }
      }
      else
      {
        // See if the reverse solidus needs escaping
        if (currChar == '\\')
          outBuilder.append('\\');
        outBuilder.append(currChar);
      }
      prevChar = currChar;
    }
  }

  private void _appendHexString(
    StringBuilder builder, 
    int number, 
    int minDigits)
  {
    String hexString = Integer.toHexString(number);
    int hexLength = hexString.length();
    // This pads to minDigits and throws IllegalArgumentException if the hex form is longer. For
    // example, 10 with 2 digits gives "0a".
    int zeroPadding = (minDigits - hexLength);
    if (zeroPadding > 0)
    {
      builder.append('0');
      for (; zeroPadding > 1; zeroPadding--)
        builder.append('0');
    }
    else if (zeroPadding < 0)
    {
      throw new IllegalArgumentException();
    }

    builder.append(hexString);    
  }

  /**
   * Determines if a particular payload type is supported for postback.
   * Only FULL is supported by default.
   */
  protected boolean supportsPostbackPayloadType(
    FacesContext context,
    UIComponent  component,
    AdfFacesContext.PayloadType payloadType
    )
  {
    return (payloadType == AdfFacesContext.PayloadType.FULL);
  }

  /**
   * Forces a full postback payload for editable components that do not
   * support the DIRTY payload type when DIRTY is in use.
   */
  private void _checkForceFullPostbackPayload(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      component,
    ClientComponent  client
    ) throws IOException
  {
    if (component instanceof EditableValueHolder)
    {
      RichRenderingContext rrc = getRichRenderingContext(rc);
      AdfFacesContext afc = rrc.getAdfFacesContext();
      // This fires only when the DIRTY payload is in use and the component cannot support it.
      if (afc.getPostbackPayloadType() == AdfFacesContext.PayloadType.DIRTY &&
          !supportsPostbackPayloadType(context,
                                       component,
                                       AdfFacesContext.PayloadType.DIRTY))
      {
        // payload type is DIRTY, but the component can't support that
        // postback payload, so force it to be FULL.
        client.requestPostbackPayloadType(AdfFacesContext.PayloadType.FULL);
      }
    }
  }

  private static class PropertyKeys
  {
    public final PropertyKey styleClassKey;
    public final PropertyKey inlineStyleKey; 
    public final PropertyKey shortDescKey;
    public final PropertyKey unsecureKey;
    public final PropertyKey visibleKey;
    
    // may be null: the type might not have this property
    public final PropertyKey clientAttributesKey;
    
    // may be null: the type might not have this property
    public final PropertyKey clientComponentKey;
    
    // may be null: the type might not have this property
    public final PropertyKey clientListenersKey;
    
    // may be null: the type might not have this property
    public final PropertyKey partialTriggersKey;

    /**
     * Constructor.
     */
    PropertyKeys(
      FacesBean.Type type
      )
    {
      styleClassKey       = type.findKey("styleClass");
      inlineStyleKey      = type.findKey("inlineStyle");
      shortDescKey        = type.findKey("shortDesc");
      unsecureKey         = type.findKey("unsecure");
      visibleKey          = type.findKey("visible");
      clientAttributesKey = type.findKey("clientAttributes");
      clientComponentKey  = type.findKey("clientComponent");
      clientListenersKey  = type.findKey("clientListeners");
      partialTriggersKey  = type.findKey("partialTriggers");

    }
  }

  // client id of the component whose children are visited for stretching
  private static ThreadLocal<String> _OPT_PPR_NEXT_ELEM_STRETCH =
    new ThreadLocal<String>();
  
  // request map key of the visual root component
  private static final String  _DOCUMENT_VISUAL_ROOT_KEY = "oracle.adfinternal.DocumentVisualRoot";

  // The list of client behaviors and client listeners
  private static final PropertyKey _BEHAVIORS_KEY =
    PropertyKey.createPropertyKey("behaviors");

  private static final PropertyKey _TARGETS_KEY =
    PropertyKey.createPropertyKey("targets");

  // RenderingContext property flagging that the current component being rendered
  // is a nested component
  private static final String _NESTED_COMPONENT_FLAG = "nested";
  private static final PropertyKey _NESTED_COMP_KEY =
    PropertyKey.createPropertyKey(_NESTED_COMPONENT_FLAG);

  // The value of this key in the request map is a
  // Map<String, Map<String, ClientEvent>>.
  private static final String _CLIENT_EVENT_MAP_KEY =
    "oracle.adfinternal.view.faces.event.rich.ClientEvents";

  /**
   * Property name for Theme
   */
  public static final String THEME_ATTRIBUTE = "theme";

  /**
   * Property names for ARIA attributes
   */
  public static final String ARIA_ROLE_PROPERTY = "ariarole";

  public static final String ARIA_EXPANDED_PROPERTY = "ariaexpanded";

  public static final String ARIA_SELECTED_PROPERTY = "ariaselected";

  public static final String ARIA_DISABLED_PROPERTY = "ariadisabled";

  public static final String ARIA_LABEL_PROPERTY = "arialabel";
  
  public static final String ARIA_LABELLEDBY_PROPERTY = "arialabelledby";
  
  public static final String ARIA_CONTROLS_PROPERTY = "ariacontrols";
  
  public static final String ARIA_HASPOPUP_PROPERTY = "ariahaspopups";
  

  /**
   * Property name to enable themes for a component. This
   * is set on the component hierarchy encoding context.
   */
  public static final String ENABLE_THEME_PROPERTY =
    "-tr-enable-themes";

  /**
   * Property name indicating the theme to use for a component's
   * children.
   */
  public static final String CHILDREN_THEME_PROPERTY =
    "-tr-children-theme";
    
  public static final String IN_COMPACT_MODE = "compact-mode-selectOneChoice";

  public static final String BACKGROUND_IMG_MODE = "_afr_bgImg";

  /**
   * Style class marking that inline SVG rendering is activated for this component
   */
  private static final String _AFINLINESVG_MARKER_STYLECLASS ="AFInlineSVG";
  private static final String _INLINE_SVG_STATE="p_AFInlinesvg";
    
  private static final int
    _ENABLE_THEME_PROPERTY_LENGTH = ENABLE_THEME_PROPERTY.length();

  private static final int
    _CHILDREN_THEME_PROPERTY_LENGTH = CHILDREN_THEME_PROPERTY.length();

  // skin property caching whether themes are enabled per style class
  private static final String _ENABLE_THEME_MAP_KEY =
    "_adfEnableThemes";

  // skin property caching the children themes per theme and style class
  private static final String _SKIN_THEME_PROPERTY_MAP_KEY =
    "_adfSetThemePropertyMap";

  // compared by identity to detect that no children theme applies
  private static final String _EMPTY_STRING = "".intern();  
  
  private static final String _DRAG_SOURCE_ATTR_KEY = "_dragSource";
  private static final String _HEADER_LEVEL_STACK_KEY = "_afrHeaderLevelQueue";
  
  // when theme debugging is enabled, we hold the current depth
  // of pushed themes in the RenderingContext properties under this key.
  private static final Object _DEBUG_THEME_DEPTH_KEY = new Object();
  
  private static final String[] _headerElementNameArray =
    new String[]
    { "h1", "h2", "h3", "h4", "h5", "h6" }  ;
  
  private volatile PropertyKeys _propertyKeys;
  private FacesBean.Type _type;

  private ClientMetadata _metadata;

  private static final String _STRETCHED_CHILD_REQUEST_MAP_KEY =
    "_adfStretchedChildStyle";
  
  private static final String _TRANSPARENT_GIF = "t.gif";
  private static final ADFLogger _LOG = LoggerUtils.createADFLogger(RichRenderer.class);
}
