package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.faces.application.ProjectStage;
import javax.faces.component.UIComponent;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.event.ActionEvent;

import oracle.adf.view.rich.component.rich.RichMenu;
import oracle.adf.view.rich.component.rich.nav.RichCommandToolbarButton;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.ClientEvent;
import oracle.adf.view.rich.render.ClientMetadata;
import oracle.adf.view.rich.render.JsonString;
import oracle.adf.view.rich.render.RichRenderer;

import oracle.adfinternal.view.faces.util.rich.RichOutputUtils;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXComponent;
import org.apache.myfaces.trinidad.context.Agent;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidad.event.ReturnEvent;
import org.apache.myfaces.trinidad.util.ArrayMap;
import org.apache.myfaces.trinidad.util.ComponentUtils;
import org.apache.myfaces.trinidadinternal.agent.TrinidadAgent;
import org.apache.myfaces.trinidadinternal.renderkit.core.CoreRenderingContext;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.AccessKeyUtils;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.AutoSubmitUtils;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.OutputUtils;
import org.apache.myfaces.trinidadinternal.share.url.EncoderUtils;

@Deprecated
public class CommandToolbarButtonRenderer extends RichRenderer
{
  public CommandToolbarButtonRenderer()
  {
    this(RichCommandToolbarButton.TYPE);
  }

  public CommandToolbarButtonRenderer(FacesBean.Type type)
  {
    super(type);
  }

  // Queues a dialog return event or an action event when the
  // enabled button was activated
  @Override
  public void decodeInternal(FacesContext context,
                             UIComponent   component,
                             String        clientId)
  {
    FacesBean bean = getFacesBean(component);

    // A disabled button queues nothing, even if the request carries an action for it.
    if (getDisabled(bean))
      return;

    // Handle Dialog events.
    RequestContext afContext = RequestContext.getCurrentInstance();
    ReturnEvent returnEvent = afContext.getDialogService().getReturnEvent(
        component);
    // A dialog return takes the place of the action event, so at most one event is queued per
    // decode.
    if (returnEvent != null)
    {
      returnEvent.queue();
    }
    else
    {
      ClientEvent event = getClientEvent(context, clientId, "action");
      if (event != null)
      {
        new ActionEvent(component).queue();
      }
      else
      {
        // With no "action" client event, a plain request whose "javax.faces.source" parameter
        // names this button still queues an action.
        String sourceId = (String) context.getExternalContext().
            getRequestParameterMap().get("javax.faces.source");
        if (clientId.equals(sourceId))
        {
         new ActionEvent(component).queue();
        }
      }
    }
  }

  /**
   * Returns the client component constructor.
   */
  protected String getClientConstructor()
  {
    return "AdfRichCommandToolbarButton";
  }

  /**
   * Overrides getDefaultClientComponentType with CREATE_WITH_REQUIRED_ATTRS
   * @see ClientComponent.Type
   */
  protected ClientComponent.Type getDefaultClientComponentType()
  {
      return ClientComponent.Type.CREATE_WITH_REQUIRED_ATTRS;
  }

  @Override
  protected void findTypeConstants(FacesBean.Type type, ClientMetadata metadata)
  {
    super.findTypeConstants(type, metadata);

    // cache the propertyKeys
    PropertyKeys pk = _propertyKeys = new PropertyKeys(type);

    // Add for ClientEvent
    metadata.addIfComponentProperty(pk.disabledKey);
    metadata.addIfComponentProperty(pk.actionDeliveryKey);

    // Add secure client properties
    metadata.addSecureProperty(pk.disabledKey,
                               ClientMetadata.Secured.BY_DEFAULT);
    metadata.addSecureProperty(pk.immediateKey);
    metadata.addSecureProperty(pk.partialSubmitKey);
    metadata.addSecureProperty(pk.actionDeliveryKey);

    // Add non-secure client properties
    metadata.addRequiredProperty(pk.immediateKey);
    metadata.addRequiredProperty(pk.partialSubmitKey);

    // Add these for getIcon(), getHoverIcon(), etc.
    metadata.addRequiredProperty(pk.iconKey);
    metadata.addRequiredProperty(pk.iconDeliveryKey);
    metadata.addRequiredProperty(pk.hoverIconKey);
    metadata.addRequiredProperty(pk.depressedIconKey);
    metadata.addRequiredProperty(pk.disabledIconKey);
    metadata.addRequiredProperty(pk.selectedKey);
    metadata.addRequiredProperty(pk.typeKey);

    // save persisted attributes
    metadata.addPersistedProperty(pk.windowWidthKey);
    metadata.addPersistedProperty(pk.windowHeightKey);
  }

  /**
   * Override getDefaultStyleClass to return the correct value
   */
  protected String getDefaultStyleClass(
    FacesContext context,
    RenderingContext arc,
    FacesBean bean)
  {
    return "af|commandToolbarButton";
  }

  @Override
  protected List<String> getRootStateStyleClasses(FacesContext context,
                                        RenderingContext rc,
                                        FacesBean bean,
                                        UIComponent comp)
  {
    boolean disabled = getDisabled(bean);
    boolean selected = getSelected(bean);
    String currentIcon = getIcon(bean);
    String text = getText(bean);

    // The disabled icon replaces the normal icon only for a disabled button that has one. A
    // disabled button with no icons at all still counts as text-only.
    if (disabled)
    {
        String disabledIcon = getDisabledIcon(bean);
        if (disabledIcon != null)
        {
            currentIcon = disabledIcon;
        }
    }

    List<String> states = null;

    if (currentIcon == null)
    {
      if (disabled)
      {
        states = RichSkinSelectors.DISABLED_AND_TEXT_ONLY_LIST;
      }
      else if (selected)
      {
        states = RichSkinSelectors.SELECTED_AND_TEXT_ONLY_LIST;
      }
      else
      {
        states = RichSkinSelectors.TEXT_ONLY_STYLECLASS_LIST;
      }
    }
    else if (disabled && text == null)
    {
      states = RichSkinSelectors.DISABLED_AND_ICON_ONLY_LIST;
    }
    else if (disabled)
    {
      states = RichSkinSelectors.DISABLED_STYLECLASS_LIST;
    }
    else if (selected && text == null)
    {
      states = RichSkinSelectors.SELECTED_AND_ICON_ONLY_LIST;
    }
    else if (selected)
    {
      states = RichSkinSelectors.SELECTED_STYLECLASS_LIST;
    }
    else if(text == null)
    {
      states = RichSkinSelectors.ICON_ONLY_STYLECLASS_LIST;
    }

    // When actionDelivery is "none", "p_AFActionDisabled" is added to whatever state classes were
    // chosen above. A plain enabled button with text and icon falls through every branch with a
    // null list.
    if("none".equals(getActionDelivery(bean)))
    {
        // Check for the null list
        if(states == null)
        {
            // With no other state class, the action-disabled list is returned on its own, so the
            // marker still reaches the root element.
            return RichSkinSelectors.ACTION_DISABLED_STYLECLASS_LIST;
        }
        // Copies into a new list with room for one more entry, so that the shared selector list
        // returned above is never modified.
        ArrayList<String> statesEx = new ArrayList<String>(states.size() + 1);
        statesEx.addAll(states);
        statesEx.add("p_AFActionDisabled");
        return statesEx;
    }

    return states;
  }

  // Encodes the client properties and the markup of the button
  protected void encodeAll(
    FacesContext      context,
    RenderingContext  rc,
    UIComponent       comp,
    ClientComponent   client,
    FacesBean         bean)
    throws IOException
  {
    // get all the properties
    char    accessKey = getAccessKey(bean);
    String  actionDelivery  = getActionDelivery(bean);
    String  iconDelivery  = getIconDelivery(rc, bean);
    String  depressedIcon = getDepressedIcon(bean);
    boolean disabled = getDisabled(bean);
    String  disabledIcon = getDisabledIcon(bean);
    final Object touchScreenCapabilty =
                                  rc.getAgent().getCapabilities().get(TrinidadAgent.CAP_TOUCH_SCREEN);
    final boolean isTouchScreen =
                  TrinidadAgent.TOUCH_SCREEN_MULTIPLE.equals(touchScreenCapabilty) ||
                  TrinidadAgent.TOUCH_SCREEN_SINGLE.equals(touchScreenCapabilty);
    /* ignore hovericon for touch screen device */
    String  hoverIcon = isTouchScreen?null:getHoverIcon(bean);
    String  icon = getIcon(bean);
    boolean immediate = getImmediate(bean);
    boolean partialSubmit = getPartialSubmit(bean);
    boolean selected = getSelected(bean);
    String  shortDesc = getShortDesc(bean);
    String  text = getText(bean);
    String  type = getType(bean);
    boolean useWindow = getUseWindow(bean);
    boolean visible = getVisible(bean);

    CommandToolbarButton button = new CommandToolbarButton(accessKey,
                                                           actionDelivery,
                                                           depressedIcon,
                                                           disabled,
                                                           disabledIcon,
                                                           icon,
                                                           iconDelivery,
                                                           selected,
                                                           shortDesc,
                                                           text,
                                                           type,
                                                           visible);
    // cache the property keys
    PropertyKeys pk = _propertyKeys;

    // add the properties on the component
    client.addProperty(pk.accessKeyKey, accessKey);
    // The client receives the effective disabled state, which also covers links that the rendering
    // context disables, and not only the bean's own flag.
    client.addProperty(pk.disabledKey, button.isLinkDisabled(rc));

    ExternalContext ec = context.getExternalContext();

    client.addProperty(pk.iconKey,          _encodeIconUrl(ec, icon));
    client.addProperty(pk.iconDeliveryKey,  iconDelivery);
    client.addProperty(pk.depressedIconKey, _encodeIconUrl(ec, depressedIcon));
    client.addProperty(pk.disabledIconKey,  _encodeIconUrl(ec, disabledIcon));
    client.addProperty(pk.hoverIconKey,     _encodeIconUrl(ec, hoverIcon));
    // immediate and useWindow are sent only when true. partialSubmit and selected are always sent.
    if (immediate)
    {
      client.addProperty(pk.immediateKey, Boolean.TRUE);
    }
    client.addProperty(pk.partialSubmitKey, partialSubmit);
    client.addProperty(pk.selectedKey, selected);
    client.addProperty(pk.typeKey,          type);
    if (useWindow)
    {
      client.addProperty(pk.useWindowKey, Boolean.TRUE);
    }
    client.addProperty(pk.windowHeightKey, getWindowHeight(bean));
    client.addProperty(pk.windowWidthKey, getWindowWidth(bean));

    // Write out the autoSubmit parameters, if any
    String params = AutoSubmitUtils.getParameters(comp);
    if (params != null)
    {
      // The autoSubmit parameters are wrapped in braces so the client receives them as a JSON
      // object.
      client.addProperty(_PARAMS_KEY, new JsonString("{" + params + "}"));
    }
    _renderButton(context, rc, comp, client, bean, button);
  }

  @Override
  protected void renderId(
    FacesContext  context,
    UIComponent   component,
    ClientComponent client
    )
    throws IOException
  {
    if (shouldRenderId(context, component))
    {
      final String clientId = getClientId(context, component, client);

      final ResponseWriter rw = context.getResponseWriter();
      rw.writeAttribute("id", clientId, "id");

      // If the client id is encodeable, name it to ensure a link to
      // this format:  "http://www...#clientid" will work.

      final RenderingContext arc = RenderingContext.getCurrentInstance();
      // The name attribute is written only for IE agents, and only when URL-encoding would change
      // the client id. It repeats the unencoded id.
      if (clientId != null && arc != null && isIE(arc))
      {
        final StringWriter swEncodedClientId = new StringWriter();
        // encode the client id ignoring the Session Id because this is not a URL:
        EncoderUtils.writeURLForHTML(swEncodedClientId, clientId, rw.getCharacterEncoding(), false);
        if (!clientId.equals(swEncodedClientId.getBuffer().toString()))
          // yes, so write the name:
          rw.writeURIAttribute("name", clientId, "id");
      }
    }
  }

  /*
   * If the button has a "popup" facet then this renderer is not a leaf
   * renderer, as it encodes the facet content itself.
   */
  protected boolean isLeafRenderer(UIComponent uiComponent)
  {

    UIComponent facetChild = RichRenderUtils.getSingleFacet(uiComponent, "popup", null, true);

    // A single "popup" facet makes this a non-leaf renderer, because _renderTableEnd encodes the
    // facet itself.
    return (facetChild == null);
  }

  protected boolean hasIcon(RenderingContext rc, Button button)
  {
    // The cast holds only for the CommandToolbarButton instances built by encodeAll. Any other
    // Button subclass would throw ClassCastException here.
    CommandToolbarButton ctButton = (CommandToolbarButton) button;
    String  currentIcon = _getCurrentIcon(rc, ctButton);
    return (currentIcon != null);
  }

  protected String getLinkStyleClass()
  {
    return "af|commandToolbarButton::link";
  }

  protected char getAccessKey(FacesBean bean)
  {
    if (_propertyKeys.accessKeyKey == null)
    {
      return '\uFFFF';
    }

    Object accessKey = bean.getProperty(_propertyKeys.accessKeyKey);
    return toChar(accessKey);
  }

  // Returns the disabled property
  protected boolean getDisabled(FacesBean bean)
  {
    Object o = bean.getProperty(_propertyKeys.disabledKey);
    if (o == null)
    {
      o = _propertyKeys.disabledKey.getDefault();
    }
    return Boolean.TRUE.equals(o);
  }

  // Returns the text property
  protected String getText(FacesBean bean)
  {
    return toString(bean.getProperty(_propertyKeys.textKey));
  }

  // Returns the selected property
  protected boolean getSelected(FacesBean bean)
  {
    Object o = bean.getProperty(_propertyKeys.selectedKey);
    if (o == null)
    {
      o = _propertyKeys.selectedKey.getDefault();
    }
    return Boolean.TRUE.equals(o);
  }

  // Returns the icon property
  protected String getIcon(FacesBean bean)
  {
    return _getIcon(bean, _propertyKeys.iconKey);
  }

  protected String getHoverIcon(FacesBean bean)
  {
    return _getIcon(bean, _propertyKeys.hoverIconKey);
  }

  protected String getDepressedIcon(FacesBean bean)
  {
    return _getIcon(bean, _propertyKeys.depressedIconKey);
  }

  protected String getDisabledIcon(FacesBean bean)
  {
    return _getIcon(bean, _propertyKeys.disabledIconKey);
  }

  // Returns the immediate property
  protected boolean getImmediate(FacesBean bean)
  {
    Object o = bean.getProperty(_propertyKeys.immediateKey);
    if (o == null)
    {
      o = _propertyKeys.immediateKey.getDefault();
    }
    return Boolean.TRUE.equals(o);
  }

  // Returns the partialSubmit property
  protected boolean getPartialSubmit(FacesBean bean)
  {
    Object o = bean.getProperty(_propertyKeys.partialSubmitKey);
    if (o == null)
    {
      o = _propertyKeys.partialSubmitKey.getDefault();
    }

    return Boolean.TRUE.equals(o);
  }

  // Returns the type property
  protected String getType(FacesBean bean)
  {
    return toString(bean.getProperty(_propertyKeys.typeKey));
  }

  protected String getActionDelivery(FacesBean bean)
  {
    // Defaults to "clientServer" when the type has no actionDelivery key or the bean leaves it
    // unset. The popup description and styling compare against these exact strings.
    Object actionDelivery = "clientServer";
    if(_propertyKeys.actionDeliveryKey != null)
    {
        Object beanProperty = bean.getProperty(_propertyKeys.actionDeliveryKey);
        if(beanProperty != null)
            actionDelivery = beanProperty;
    }

    // Convert it to a string
    return actionDelivery.toString();
  }

  // Returns the value of the iconDelivery property
  protected String getIconDelivery(RenderingContext arc, FacesBean bean)
  {
    return IconDeliveryUtils.getIconDelivery(
      arc, bean, _propertyKeys.iconDeliveryKey, "af|commandToolbarButton-tr-icon-delivery");
  }

  protected Boolean getUseWindow(FacesBean bean)
  {
    Object o = bean.getProperty(_propertyKeys.useWindowKey);
    return Boolean.TRUE.equals(o);
  }

  protected String getWindowWidth(FacesBean bean)
  {
    Object o = bean.getProperty(_propertyKeys.windowWidthKey);
    return toString(o);
  }

  protected String getWindowHeight(FacesBean bean)
  {
    Object o = bean.getProperty(_propertyKeys.windowHeightKey);
    return toString(o);
  }

  /*
   * This is a helper method to render the button with decoration. The html elements
   * are driven by which facets are present.
   * The following elements can be rendered (in order of outer axis to inner axis):
   *
   * <div>
   *
   * <a> <Icon> <Text> </a> -- without a popup facet
   *
   * <table> -- with role="toolbar" on the link cell if not being rendered on a toolbar.
   * <tr> <td> <a> <Icon> <Text> </a> </td> <td> <Icon> </td> </tr>
   * </table> -- with a popup facet
   *
   * </div>
   */
  private void _renderButton(
    FacesContext            context,
    RenderingContext        rc,
    UIComponent             comp,
    ClientComponent         client,
    FacesBean               bean,
    CommandToolbarButton    button) throws IOException
  {

    // The popup facet changes the markup from a bare anchor to a one-row table. The facet is
    // looked up again in the aria and table-end helpers, and all three lookups must agree.
    final boolean hasPopupFacet = RichRenderUtils.getSingleFacet(comp, "popup", null, true) != null ;

    ResponseWriter rw = context.getResponseWriter();


    rw.startElement("div", comp);

    _renderButtonRootAttributes(context, rc, rw, comp, client, bean);

    if (hasPopupFacet)
    {
      // Note: this is a nested table:
      _renderTableStart(context, rw, rc, comp, bean);
    }

    // The first body is the command action:

    rw.startElement("a", null);

    _renderButtonLinkAttributes(context, rw, rc, button);
    _renderButtonWaiAriaAttributes(context, rc, comp, client, button);

    if (hasIcon(rc, button))
    {
      _renderIcon(context, rw, rc, comp, button);
    }

    if (button.hasText())
    {
      rw.startElement("span", comp);
      _renderText(context, rc, button);
      rw.endElement("span");
    }

    rw.endElement("a");

    // _renderTableEnd closes the table opened by _renderTableStart, so the two calls must stay
    // paired under the same condition.
    if (hasPopupFacet)
    {
      _renderTableEnd(context, rc, comp, client, button);

      // The hidden description element is written only for "clientServer" delivery. It has the id
      // that aria-describedby on the anchor points to, as _renderButtonWaiAriaAttributes writes it
      // under the same condition.
      if("clientServer".equals(button.getActionDelivery()))
      {
          final ResourceBundle bundle = ResourceBundle
                  .getBundle(_BUNDLE_NAME, context.getViewRoot()
                          .getLocale());
          final String descText = bundle.getString(_POPUP_BUTTON_TIP);
          WaiAriaRendererUtils.encodeWaiAriaDescribedByReferenceElement(context,
                  rc,
                  getClientId(context, comp) + _DESCRIBED_BY_SUFFIX,
                  descText
                  );
        }
    }

    rw.endElement("div");

  }

  /*
   * Renders attributes onto the client component root host element:
   */
  private void _renderButtonRootAttributes(
    FacesContext      context,
    RenderingContext  rc,
    ResponseWriter    rw,
    UIComponent       comp,
    ClientComponent   client,
    FacesBean         bean
    ) throws IOException
  {
    // renders the id if necessary
    this.renderId(context, comp, client);

    // render standard  html root attributes
    this.renderAllRootAttributes(context, rc, client, bean);

    GroupedBarRenderer.renderGroupId(context);

    rw.writeAttribute("role","presentation",null);
  }

  /*
   * Renders the "a" element of the button:
   */
  private void _renderButtonLinkAttributes(
    FacesContext context,
    ResponseWriter rw,
    RenderingContext rc,
    CommandToolbarButton button
    ) throws IOException
  {

    // render a href="#" if the link is navigable
    boolean isLinkNavigable = button.isLinkNavigable(rc);

    if (isLinkNavigable)
    {
      this.renderEncodedActionURI(context, "href", "#");
    }

    rw.writeAttribute("data-afr-fcs",
                      Boolean.toString(isLinkNavigable),
                      null);

    // A disabled link still gets a data-action that returns false, which suppresses navigation.
    // Enabled links also take focus.
    if (!button.isLinkDisabled(rc))
    {
      context.getResponseWriter().
        writeAttribute("data-action", "this.focus();return false", null);
    }
    else
    {
      context.getResponseWriter().
        writeAttribute("data-action", "return false", null);
    }

    if (supportsAccessKeys(rc))
    {
      char accessKey = button.getAccessKey();
      if (accessKey != '\uFFFF')
      {
        rw.writeAttribute("accesskey", accessKey, "accessKey");
      }
    }

    // Render CSS class for styling and to avoid underlines from UA:
    renderStyleClass(context, rc, getLinkStyleClass());

  }


  /*
   * Start the table that is responsible for holding the button's
   * and popup icon (if present).
   */
  private void _renderTableStart(
      FacesContext  context,
      ResponseWriter rw,
      RenderingContext rc,
      UIComponent comp,
      FacesBean bean
     ) throws IOException
  {
      rw.startElement("table", comp);

      OutputUtils
        .renderLayoutTableAttributes(context, rc, "0", "0", null);

      rw.startElement("tbody", null);
      rw.startElement("tr", null);
      rw.startElement("td", null);

      // role="toolbar" is written on the link cell only when the button is not already inside a
      // toolbar.
      if(!ToolbarRenderer.isOnToolbar(context))
      {
          rw.writeAttribute("role", "toolbar", null);
      }

      renderStyleClass(context, rc, "af|commandToolbarButton::link-cell");
  }

  private void _renderIcon(
    FacesContext      context,
    ResponseWriter    rw,
    RenderingContext  rc,
    UIComponent       comp,
    CommandToolbarButton button) throws IOException
  {
    // handle disabled, selected, etc. icons
    String icon = _getCurrentIcon(rc, button);

    String clientId = comp.getClientId(context);
    String subId = createSubId(clientId, "icon");
    String shortDesc = button.getShortDesc();
    // If text is not specified for the button, provide accessible name as shortDesc.
    String altText = (button.hasText())?"":shortDesc;

    RichOutputUtils.renderImage(context,
                            rc,
                            icon,
                            null,
                            null,
                            subId,
                            altText,
                            comp,
                            null,
                            new String[] { "af|commandToolbarButton::image" },
                            button.getIconDelivery());
  }

  // Returns the icon unless there is selection or disablement, whence the
  // appropriate, more-decorated icon is returned
  private String _getCurrentIcon(RenderingContext rc, CommandToolbarButton button)
  {
    String  currentIcon = button.getIcon();
    // With "inline" or "fetchAndInline" icon delivery, the plain icon is always used, and the
    // disabled and depressed variants are ignored.
    if("inline".equals(button.getIconDelivery()) || "fetchAndInline".equals(button.getIconDelivery()))
    {
        // Ignore disabled/selected icon for inline icon delivery
        return currentIcon;
    }
    String  depressedIcon = button.getDepressedIcon();
    String  disabledIcon = button.getDisabledIcon();
    // The disabled icon takes precedence over the depressed one. A selected, disabled button with
    // both icons shows the disabled one.
    if (button.isLinkDisabled(rc) && disabledIcon != null)
    {
      currentIcon = disabledIcon;
    }
    else if (button.isSelected() && depressedIcon != null)
    {
      currentIcon = depressedIcon;
    }

    return currentIcon;
  }


  private String _encodeIconUrl(ExternalContext ec, String text)
  {
    return text != null ? ec.encodeResourceURL(text) : null;
  }

  private void _renderText(
    FacesContext      context,
    RenderingContext  rc,
    CommandToolbarButton button) throws IOException
  {
    renderStyleClass(context, rc, "af|commandToolbarButton::text");
    String buttonText = button.getText();
    char accessKey = supportsAccessKeys(rc) ?
      button.getAccessKey() : '\uFFFF';
    AccessKeyUtils.renderAccessKeyText(context, buttonText, accessKey,
            "af|commandToolbarButton::access-key");
  }

  private String _getIcon(FacesBean bean, PropertyKey iconKey)
  {
    String icon = ComponentUtils.resolveString(bean.getProperty(iconKey));
    // An empty or unset icon gives null, which callers treat as "no icon".
    if (icon != null && icon.length() > 0)
    {
      return toResourceUri(FacesContext.getCurrentInstance(),
                                               icon);
    }

    // If name not provided, just return null
    return null;
  }

  //Render the WAI ARIA attributes for the button.
  private void _renderButtonWaiAriaAttributes(
          FacesContext context,
          RenderingContext rc,
          UIComponent comp,
          ClientComponent client,
          CommandToolbarButton button) throws IOException
  {
      ResponseWriter rw = context.getResponseWriter();

      if (button.isLinkDisabled(rc))
      {
          rw.writeAttribute("aria-disabled", "true", null);
      }

      final boolean hasPopupFacet = RichRenderUtils.getSingleFacet(comp, "popup", null, true) != null;

      final String actionDelivery = button.getActionDelivery();
      // aria-haspopup is written only when the popup is the sole action ("none"). With
      // "clientServer", the popup hint is given through aria-describedby instead.
      if (hasPopupFacet && "none".equals(actionDelivery))
      {
         rw.writeAttribute("aria-haspopup","true",null);
      }

      if (hasPopupFacet && "clientServer".equals(actionDelivery))
      {
        String[] idRefs = new String[1];
        idRefs[0] = getClientId(context, comp) + _DESCRIBED_BY_SUFFIX;
        WaiAriaRendererUtils.encodeWaiAriaDescribedById(context, idRefs);
      }

      // Specify the ARIA role and related attributes to allow the
      // Screen Reader to recognize the button
      final String type = button.getType();
      String browserName = rc.getAgent().getAgentName();

      // Warnings are logged in every project stage except UnitTest.
      boolean logWarning = context.getApplication().getProjectStage()
                           != ProjectStage.UnitTest;

      // On IE and Safari, a radio-type button is announced as a button with a pressed state and
      // translated text, in place of the radio role.
      if ("radio".equals(type) &&
          (Agent.AGENT_IE.equals(browserName) ||
           Agent.AGENT_WEBKIT.equals(browserName)))
      {
        // set the role to button and the pressed state
        // for IE and Safari.

        String translatableString =
        "af_commandToolbarButton.MSG_SCREEN_READER_RADIO_BUTTON";

        WaiAriaRendererUtils.encodeGroupBarRadioWorkaroundAttributes(context,
                                                                     rc,
                                                                     "button",
                                                                     button.isSelected(),
                                                                     button.getAccessibleText(),
                                                                     translatableString,
                                                                     logWarning);
      }
      else if ("radio".equals(type))
      {
        WaiAriaRendererUtils.encodeGroupedBarRadioButtonAttributes(context,
                                                                   rw,
                                                                   button.isSelected(),
                                                                   logWarning);
      }
      else if ("check".equals(type))
      {
        WaiAriaRendererUtils.encodeCheckButtonAttributes(rw, button.isSelected());
      }
      else
      {
        rw.writeAttribute("role", "button", null);
      }
  }

  /*
   * This is a helper method to render the popup table cell and the popup contents.
   * The following elements are rendered (in order of outer axis to inner axis):
   *
   *      </td> <td> <div> <Icon> </div> </td> </tr> </tbody> </table>
   *   <div>
   *      <Facet Content>
   *   </div>
   *
   *  Note that this should only be called if the popup facet is present on the button.
   */
  private void _renderTableEnd(
    FacesContext            context,
    RenderingContext        arc,
    UIComponent             comp,
    ClientComponent         client,
    CommandToolbarButton    button
    ) throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();

    rw.endElement("td");
    rw.startElement("td", null );

    String  clientId = getClientId(context, comp, client);

    // create popup element id.
    String popupContextAreaId = createSubId(clientId,
                                                 _POPUP_CONTEXT_AREA);


    // render dropdown cell
    rw.writeAttribute("id", popupContextAreaId, null);
    rw.startElement("div", null);

    /* add unique id if it's a menu*/
    UIComponent facetChild = RichRenderUtils.getSingleFacet(comp, "popup", null, true);
    boolean isMenu = facetChild instanceof RichMenu;
    if(isMenu)
    {
        rw.writeAttribute(_POPUP_MENU_ID, facetChild.getClientId(context), null);
    }

    renderStyleClass(context, arc, "af|commandToolbarButton::dropdown-cell");

    String popupText = null;
    popupText = button.getAccessibleText();

    boolean isTabStop = false;
    String subId = createSubId(clientId, _POPUP_ELEMENT);
    String alternateIconName = "af|commandToolbarButton::dropdown-icon";
    Map<String, Object> attributeValuePairs = null;

    // The dropdown icon is marked as a background image only outside inline SVG mode.
    if (!isInlineSvgMode(comp))
    {
      // Mark the dropdown icon as a background image when not in
      // inline SVG mode.
      attributeValuePairs = new ArrayMap<String, Object>();
      attributeValuePairs.put("_afr_bgImg", "true");
    }

    // render the clickable dropdown icon
    renderClickableIcon(context, arc, comp, isTabStop, null, _DROPDOWN_ICON_STYLES, subId, popupText, alternateIconName, attributeValuePairs);

    // closing the cell
    rw.endElement("div");
    rw.endElement("td");

      rw.endElement("tr");
      rw.endElement("tbody");
      rw.endElement("table");

    // begining of the hidden popup structure
    rw.startElement("div", null);

    // popup container id
    subId = createSubId(clientId, _POPUP_CONTAINER);
    rw.writeAttribute("id", subId, null);
    // The popup facet content is rendered inside this container, which starts hidden.
    rw.writeAttribute("style", "display:none", null);

    // encode the popup facet content inside the hidden container
    UIXComponent uixComp = (UIXComponent) comp;
    // The children encoding context is always torn down, even if encoding the facet throws.
    uixComp.setupChildrenEncodingContext(context, arc);
    try
    {
      encodeChild(context, facetChild);
    }
    finally
    {
      uixComp.tearDownChildrenEncodingContext(context, arc);
    }
    rw.endElement("div");
  }


  /**
   * Internal properties for the Button rendering code
   */
  protected static class Button
  {
    public Button(
      char    accessKey,
      boolean disabled,
      String  icon,
      String  shortDesc,
      String  text,
      boolean visible)
    {
      _accessKey = accessKey;
      _disabled = disabled;
      _icon = icon;
      _shortDesc = shortDesc;
      _text = text;
      _visible = visible;
    }

    public char getAccessKey()
    {
      return _accessKey;
    }

    public boolean isDisabled()
    {
      return _disabled;
    }

    public boolean isVisible()
    {
      return _visible;
    }

    public String getIcon()
    {
      return _icon;
    }

    public String getShortDesc()
    {
      return _shortDesc;
    }

    public String getText()
    {
      return _text;
    }

    /**
     * returns the text to display in accessibility mode.
     * @return the getText() if text is not empty, else return getShortDesc().
     */
    public String getAccessibleText()
    {
      String text =  getText();
      // Falls back to shortDesc when the text is null or empty, and may return null when both are
      // unset.
      return text != null && !text.isEmpty() ?
          text :
          getShortDesc();
    }

    /**
     * Returns true if text is not null and non-empty.
     */
    public boolean hasText()
    {
      String text =  getText();
      return text != null && !text.isEmpty();
    }


    /**
     * Returns true if the button is disabled or the core rendering context
     * disables links.
     *
     * @see Button#isLinkNavigable
     * @param rc the RenderingContext to query
     * @return true if the link is disabled
     */

    public boolean isLinkDisabled(RenderingContext rc)
    {
      if (isDisabled())
        return true;

      // the link is also disabled when the core rendering context
      // says links are disabled
      if (rc instanceof CoreRenderingContext)
      {
        CoreRenderingContext crc = (CoreRenderingContext) rc;
        if (crc.isLinkDisabled())
          return true;
      }

      return false;
    }

    /*
     * Determine whether the link shall generate a navigable html anchor element
     * based on whether or not navigation is supported, and whether the link is
     * currently disabled (which would mean it should not be "navigable").
     */
    public boolean isLinkNavigable(RenderingContext rc )
    {
      // A link is navigable only when it is enabled and the agent supports navigation. Only then
      // is href="#" written.
      return !isLinkDisabled(rc)  &&  RichRenderer.supportsNavigation(rc);
    }

    private char    _accessKey;
    private boolean _disabled;
    private String  _icon;
    private String  _shortDesc;
    private String  _text;
    private boolean _visible;
  }


  /**
   * Adds the toolbar-specific state to Button: action delivery, icon variants, the selected flag
   * and the type.
   */
  private static class CommandToolbarButton extends Button
  {
    public CommandToolbarButton(
      char   accessKey,
      String   actionDelivery,
      String  depressedIcon,
      boolean disabled,
      String  disabledIcon,
      String  icon,
      String   iconDelivery,
      boolean selected,
      String  shortDesc,
      String  text,
      String  type,
      boolean visible)
    {
      super(accessKey, disabled, icon, shortDesc, text, visible);

      this._actionDelivery = actionDelivery;
      _depressedIcon = depressedIcon;
      _disabledIcon = disabledIcon;
      _selected = selected;
      _type = type;
      _iconDelivery = iconDelivery;
    }

    public String getActionDelivery()
    {
      return _actionDelivery;
    }

    public String getDepressedIcon()
    {
      return _depressedIcon;
    }

    public String getDisabledIcon()
    {
      return _disabledIcon;
    }

    public String getIconDelivery()
    {
      return _iconDelivery;
    }

    public boolean isSelected()
    {
      return _selected;
    }

    public String getType()
    {
      return _type;
    }

    private String   _actionDelivery;
    private String  _depressedIcon;
    private String  _disabledIcon;
    private boolean _selected;
    private String  _type;
    private String  _iconDelivery;
  }

  /**
   * Class used to cache PropertyKeys
   */
  private static class PropertyKeys
  {
    /**
     * findKey may return null for properties the type lacks. Only accessKey and actionDelivery are
     * null-checked before use.
     */
    PropertyKeys(FacesBean.Type type)
    {
      accessKeyKey    = type.findKey("accessKey");

      actionDeliveryKey    = type.findKey("actionDelivery");

      depressedIconKey = type.findKey("depressedIcon");
      disabledIconKey = type.findKey("disabledIcon");
      disabledKey = type.findKey("disabled");
      hoverIconKey = type.findKey("hoverIcon");
      iconKey         = type.findKey("icon");

      iconDeliveryKey         = type.findKey("iconDelivery");

      immediateKey    = type.findKey("immediate");
      partialSubmitKey = type.findKey("partialSubmit");
      selectedKey     = type.findKey("selected");
      textKey         = type.findKey("text");
      typeKey         = type.findKey("type");
      useWindowKey    = type.findKey("useWindow");
      windowHeightKey = type.findKey("windowHeight");
      windowWidthKey  = type.findKey("windowWidth");
    }

    public final PropertyKey accessKeyKey;

    public final PropertyKey actionDeliveryKey;

    public final PropertyKey depressedIconKey;
    public final PropertyKey disabledIconKey;
    public final PropertyKey disabledKey;
    public final PropertyKey hoverIconKey;
    public final PropertyKey iconKey;

    public final PropertyKey iconDeliveryKey;

    public final PropertyKey immediateKey;
    public final PropertyKey partialSubmitKey;
    public final PropertyKey selectedKey;
    public final PropertyKey textKey;
    public final PropertyKey typeKey;
    public final PropertyKey useWindowKey;
    public final PropertyKey windowHeightKey;
    public final PropertyKey windowWidthKey;
  }

  // style classes for the dropdown icon:
  private static final List<String> _DROPDOWN_ICON_STYLES = Collections.
    singletonList("af|commandToolbarButton::dropdown-icon-style");

  // id stubs
  private static final String _POPUP_ELEMENT     = "popEl";
  private static final String _POPUP_CONTAINER   = "popCtr";
  private static final String _POPUP_CONTEXT_AREA = "popArea";
  private static final String _POPUP_MENU_ID     = "_afrPopId";

  // bundle name
  private static final String _BUNDLE_NAME = "oracle.adfinternal.view.faces.renderkit" +
                                            ".rich.resource.RichBundle";
  private static final String _POPUP_BUTTON_TIP = "af_commandToolbarButton.POPUP_INFO";


  private static final PropertyKey _PARAMS_KEY =
    PropertyKey.createPropertyKey("_F_PARAMS");
  private static final String _DESCRIBED_BY_SUFFIX = "_afrdescBy";

  /**
   * Cached property keys
   */
  private volatile PropertyKeys _propertyKeys;
}
