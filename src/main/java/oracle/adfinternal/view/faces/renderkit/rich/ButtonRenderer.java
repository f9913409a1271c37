/*
 * Renders a button component as HTML and turns its postbacks into events. findTypeConstants looks
 * up the property keys once, stores them in _propertyKeys and registers client metadata; each
 * property accessor reads through those keys, so it must run before any accessor. encodeAll reads
 * every property into an immutable Button snapshot, sends client properties, then _renderButton
 * writes a div that holds an anchor with the icon and text laid out by icon position. When a
 * "popup" facet exists, a two-cell table wraps the anchor and a dropdown icon, and the facet is
 * encoded in a hidden container. decodeInternal queues at most one event per request: a dialog
 * return event or an ActionEvent.
 */
package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.faces.application.ProjectStage;
import javax.faces.component.UIComponent;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.event.ActionEvent;

import oracle.adf.view.rich.activedata.ActiveComponentContext;
import oracle.adf.view.rich.component.rich.RichMenu;
import oracle.adf.view.rich.component.rich.nav.RichButton;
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
import org.apache.myfaces.trinidad.util.ComponentUtils;
import org.apache.myfaces.trinidadinternal.agent.TrinidadAgent;
import org.apache.myfaces.trinidadinternal.renderkit.core.CoreRenderingContext;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.AccessKeyUtils;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.AutoSubmitUtils;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.OutputUtils;
import org.apache.myfaces.trinidadinternal.share.url.EncoderUtils;

/**
 * Final renderer whose only instance state is the volatile _propertyKeys field set by
 * findTypeConstants.
 */
public final class ButtonRenderer extends RichRenderer
{
  /**
   * Binds the renderer to the RichButton bean type.
   */
  public ButtonRenderer()
  {
    this(RichButton.TYPE);
  }

  /**
   * Lets the renderer serve another bean type; every key is then found by property name in that
   * type.
   */
  public ButtonRenderer(FacesBean.Type type)
  {
    super(type);
  }

  /**
   * Precedence when the button is enabled: a pending dialog return event wins, then a client
   * "action" event, then a javax.faces.source parameter naming this client id; a disabled button
   * queues nothing.
   */
  @Override
  public void decodeInternal(
    FacesContext context,
    UIComponent component,
    String clientId
    )
  {
    if (!getDisabled(getFacesBean(component)))
    {
      RequestContext afContext = RequestContext.getCurrentInstance();

      // Queue the dialog return event, if there is one.
      ReturnEvent re = afContext.getDialogService().getReturnEvent(component);

      // Returning here keeps a dialog return and an action event from both being queued in the
      // same request.
      if ( re != null )
      {
        re.queue();
        return;
      }      

      // Non-null only when the request carries a client event of type "action" for this client id.
      ClientEvent ce = getClientEvent(context, clientId, "action");

      if (ce != null)
      {
        new ActionEvent(component).queue();
        return;
      }

      // Fallback for requests that name their source in the javax.faces.source parameter.
      Map<String, String> params = context.getExternalContext().getRequestParameterMap();

      String oldAdfAction = params.get("javax.faces.source");
      // clientId is the receiver, so a missing parameter (null) compares false and queues nothing;
      // e.g. javax.faces.source=f1:b1 with clientId f1:b1 queues an ActionEvent.
      if (clientId.equals(oldAdfAction))
      {
        new ActionEvent(component).queue();
      }
    }


  }

  /**
   * Name of the client-side constructor the client component is built with.
   */
  protected String getClientConstructor()
  {
    return "AdfRichButton";
  }

  /**
   * The client component is created with the properties registered as required in
   * findTypeConstants.
   */
  protected ClientComponent.Type getDefaultClientComponentType()
  {
    return ClientComponent.Type.CREATE_WITH_REQUIRED_ATTRS;
  }

  /**
   * Builds the PropertyKeys used by all accessors and declares how each property behaves on the
   * client; disabled is an if-component property that is also secured by default, immediate and
   * partialSubmit are both required and secure, and windowWidth and windowHeight are persisted.
   */
  @Override
  protected void findTypeConstants(FacesBean.Type type, ClientMetadata clientMetadata)
  {
    super.findTypeConstants(type, clientMetadata);

    // Written to the volatile field so later render threads see the finished keys object.
    PropertyKeys pk = _propertyKeys = new PropertyKeys(type);
    clientMetadata.addIfComponentProperty(pk.disabledKey);
    clientMetadata.addSecureProperty(
      pk.disabledKey, ClientMetadata.Secured.BY_DEFAULT);
    clientMetadata.addRequiredProperty(pk.depressedIconKey);
    clientMetadata.addRequiredProperty(pk.destinationKey);
    clientMetadata.addRequiredProperty(pk.disabledIconKey);
    clientMetadata.addRequiredProperty(pk.hoverIconKey);
    clientMetadata.addRequiredProperty(pk.iconKey);
    clientMetadata.addRequiredProperty(pk.iconDeliveryKey);
    clientMetadata.addRequiredProperty(pk.immediateKey);
    clientMetadata.addRequiredProperty(pk.partialSubmitKey);
    clientMetadata.addRequiredProperty(pk.selectedKey);
    clientMetadata.addRequiredProperty(pk.typeKey);
    clientMetadata.addSecureProperty(pk.actionDeliveryKey);
    clientMetadata.addSecureProperty(pk.immediateKey);
    clientMetadata.addSecureProperty(pk.partialSubmitKey);
    clientMetadata.addPersistedProperty(pk.windowWidthKey);
    clientMetadata.addPersistedProperty(pk.windowHeightKey);
    clientMetadata.addIfComponentProperty(pk.actionDeliveryKey);
  }

  /**
   * Root skin selector; the state classes from getRootStateStyleClasses are added to it.
   */
  protected String getDefaultStyleClass(
    FacesContext      context,
    RenderingContext  arc,
    FacesBean         bean
    )
  {
    return "af|button";
  }

  /**
   * Picks the state style classes for the root element from disabled, selected, icon and text.
   * Example: disabled, icon set, text "Save", no iconPosition gives DISABLED_STYLECLASS_LIST plus
   * "p_AFLeading"; with actionDelivery "none", "p_AFActionDisabled" is appended as well.
   */
  @Override
  protected List<String> getRootStateStyleClasses(
    FacesContext     context,
    RenderingContext rc,
    FacesBean        bean,
    UIComponent      component
    )
  {
    boolean disabled = getDisabled(bean);
    boolean selected = getSelected(bean);
    String icon = getIcon(bean);
    String iconPosition;
    String text = getText(bean);

    // A disabled icon, when given, stands in for the main icon only for deciding whether the
    // button has an icon.
    if (disabled)
    {
      String disabledIcon = getDisabledIcon(bean);
      if (disabledIcon != null)
        icon = disabledIcon;
    }

    List<String> stateStyleClasses = null;
    // Text-only buttons get one of three shared lists and no icon position class.
    if (icon == null)
    {
      if (disabled)
        stateStyleClasses = RichSkinSelectors.DISABLED_AND_TEXT_ONLY_LIST;
      else if (selected)
        stateStyleClasses = RichSkinSelectors.SELECTED_AND_TEXT_ONLY_LIST;
      else
        stateStyleClasses = RichSkinSelectors.TEXT_ONLY_STYLECLASS_LIST;
    }
    else
    {
      // Checks run in order, so disabled wins over selected; an enabled, unselected button with
      // both icon and text matches none and keeps a null list, which then holds only the position
      // class.
      if (disabled && (text == null))
        stateStyleClasses = RichSkinSelectors.DISABLED_AND_ICON_ONLY_LIST;
      else if (disabled)
        stateStyleClasses = RichSkinSelectors.DISABLED_STYLECLASS_LIST;
      else if (selected && (text == null))
        stateStyleClasses = RichSkinSelectors.SELECTED_AND_ICON_ONLY_LIST;
      else if (selected)
        stateStyleClasses = RichSkinSelectors.SELECTED_STYLECLASS_LIST;
      else if (text == null)
        stateStyleClasses = RichSkinSelectors.ICON_ONLY_STYLECLASS_LIST;
      // If there is an icon, create a modifiable version
      // of the state and add icon position to it.
      iconPosition = getIconPosition(bean);
      // A missing iconPosition counts as "leading", matching the default layout in _renderButton.
      iconPosition = (iconPosition == null) ? _IconPosition.LEADING.getPositionString() : iconPosition;

      // The shared RichSkinSelectors lists are copied into a new list rather than appended to;
      // capacity is one more for the position class.
      int countStates = (stateStyleClasses == null) ? 0 : stateStyleClasses.size();
      ArrayList<String> stateStyleClassesEx = new ArrayList<String>(countStates + 1);
      if (stateStyleClasses != null)
        stateStyleClassesEx.addAll(stateStyleClasses);
      // Looks up the state class for the position, e.g. "trailing" gives "p_AFTrailing".
      stateStyleClassesEx.add(_ICONPOSITION_STATE_STYLE_MAP.get(iconPosition));
      stateStyleClasses = stateStyleClassesEx;
    }

    // if the actionDelivery is "none" we want to add the
    // action-disabled state so that the button will
    // appear as being disabled from a client action point of view.
    if ("none".equals(getActionDelivery(bean)))
    {
      // With no other state the predefined action-disabled list is returned as is.
      if (stateStyleClasses == null)
        return RichSkinSelectors.ACTION_DISABLED_STYLECLASS_LIST;

      // Copied again for the same reason as above: the incoming list may be a shared constant.
      ArrayList<String> stateStyleClassesEx = new ArrayList<String>(stateStyleClasses.size() + 1);
      stateStyleClassesEx.addAll(stateStyleClasses);
      stateStyleClassesEx.add("p_AFActionDisabled");
      return stateStyleClassesEx;
    }
    return stateStyleClasses;
  }


  /**
   * Reads each property once, captures them in a Button, sends the client properties, then writes
   * the markup; the order of the client.addProperty calls matters only in that all precede
   * _renderButton.
   */
  protected void encodeAll(
    FacesContext      context,
    RenderingContext  rc,
    UIComponent       comp,
    ClientComponent   client,
    FacesBean         bean
    ) throws IOException
  {
    // access keys:
    char accessKey = getAccessKey(bean);

    // action delivery
    String actionDelivery = getActionDelivery(bean);

    // depressed icon
    String depressedIcon = getDepressedIcon(bean);

    // destination
    String destination = getDestination(bean);

    // disabled
    boolean disabled = getDisabled(bean);

    // disabled icon
    String disabledIcon = getDisabledIcon(bean);

    // A touch screen is an agent whose touch capability is either the multiple or the single touch
    // value; anything else, including null, is not.
    Object touchScreen = rc.getAgent().getCapabilities().get(TrinidadAgent.CAP_TOUCH_SCREEN);
    boolean isTouchScreen = TrinidadAgent.TOUCH_SCREEN_MULTIPLE.equals(touchScreen)
      || TrinidadAgent.TOUCH_SCREEN_SINGLE.equals(touchScreen);

    // hover icon, not used on touch screens
    String hoverIcon = isTouchScreen ? null : getHoverIcon(bean);

    // icon
    String icon = getIcon(bean);

    // Resolves icon delivery from the bean, falling back on the "af|button-tr-icon-delivery" skin
    // property.
    String iconDelivery = getIconDelivery(rc, bean);

    // icon position
    String iconPosition = getIconPosition(bean);

    // immediate
    boolean immediate = getImmediate(bean);

    // partial submit
    boolean partialSubmit = getPartialSubmit(bean);

    // selected
    boolean selected = getSelected(bean);

    // short desc
    String shortDesc = getShortDesc(bean);

    // target frame
    String targetFrame = getTargetFrame(bean);

    // text
    String text = getText(bean);

    // type
    String type = getType(bean);

    // visible
    boolean visible = getVisible(bean);
    
    // create a Button object to encapsulate all of the properties
    Button button = new Button(accessKey, actionDelivery,
                               depressedIcon, destination,
                               disabled, disabledIcon,
                               icon, iconDelivery, iconPosition,
                               selected, shortDesc,
                               targetFrame, text,type, visible);

    // Reads the volatile field once for all the client properties below.
    PropertyKeys pk = _propertyKeys;

    client.addProperty(pk.accessKeyKey, accessKey);

    // Sends the effective disabled state, which is also true when the rendering context disables
    // all links.
    client.addProperty(pk.disabledKey, button.isLinkDisabled(rc));

    ExternalContext exContext = context.getExternalContext();

    // Each icon URL is encoded as a resource URL; an absent icon stays null.
    client.addProperty(pk.depressedIconKey,
                       _encodeIconUrl(exContext, depressedIcon));
    client.addProperty(pk.disabledIconKey,
                       _encodeIconUrl(exContext, disabledIcon));
    client.addProperty(pk.hoverIconKey,
                       _encodeIconUrl(exContext, hoverIcon));
    client.addProperty(pk.iconKey,
                       _encodeIconUrl(exContext, icon));

    // Navigable destination buttons pass the encoded destination
    // and target frame to the client.
    if (button.isGoTypeButton() && button.isLinkNavigable(rc))
    {
      // Only an enabled go button on an agent that supports navigation sends its encoded
      // destination and target frame; other buttons send neither.
      String destUrl = context.getExternalContext().encodeActionURL(destination);
      client.addProperty(pk.destinationKey, destUrl);
      client.addProperty(pk.targetFrameKey, targetFrame);
    }


    // Icon delivery and position are sent even when null.
    client.addProperty(pk.iconDeliveryKey, iconDelivery);
    client.addProperty(pk.iconPositionKey, iconPosition);

    // immediate is only sent when it is set
    if (immediate)
      client.addProperty(pk.immediateKey, Boolean.TRUE);

    // partialSubmit and selected are always sent, unlike immediate.
    client.addProperty(pk.partialSubmitKey, partialSubmit);

    client.addProperty(pk.selectedKey, selected);

    client.addProperty(pk.typeKey, type);

    // Auto-submit parameters are wrapped in braces to form a JSON object; e.g. a parameter string
    // "p:1" is sent as {p:1}, and nothing is sent when it is null.
    String params = AutoSubmitUtils.getParameters(comp);
    if ( params != null)
    {
      client.addProperty(_PARAMS_KEY, new JsonString("{" + params + "}"));
    }

    // ------------------
    // Begin actual rendering

    _renderButton(context, rc, comp, client, bean, button);
  }

  /**
   * Writes the id and, for IE only, a matching name attribute.
   */
  @Override
  protected void renderId(
    FacesContext      context,
    UIComponent       component,
    ClientComponent client
    ) throws IOException
  {
    // Nothing is written when shouldRenderId says the id is not needed.
    if (shouldRenderId(context, component))
    {
      String clientId = getClientId(context, component, client);
        ResponseWriter rw = context.getResponseWriter();
      rw.writeAttribute("id", clientId, "id");

      // The rendering context may be absent, so isIE is only asked when one exists.
      RenderingContext rc = RenderingContext.getCurrentInstance();

      // For IE, also render the "name" attribute, but only when the
      // client id changes under URL encoding.
      if ((clientId != null) && (rc != null) && isIE(rc))
      {
        // Encodes the client id as it would appear in an HTML URL; name is written only when that
        // encoding changes the id, e.g. for an id holding characters that URL encoding rewrites.
        StringWriter swEncodedClientId = new StringWriter();
        EncoderUtils.writeURLForHTML(swEncodedClientId, clientId, rw.getCharacterEncoding(), false);
        if (!clientId.equals(swEncodedClientId.getBuffer().toString()))
        {
          rw.writeURIAttribute("name", clientId, "id");
        }
      }
    }
  }

  /**
   * A button with a popup facet is not a leaf, since _renderPopupFacetButtonEnd encodes that facet
   * itself.
   */
  protected boolean isLeafRenderer(UIComponent uic)
  {
      UIComponent facetChild = RichRenderUtils.getSingleFacet(uic, "popup",
                                                        null, true);

      return  (facetChild == null);
  }

  // -----------------------------------------------------------------------
  //                           Property Accessors
  // -----------------------------------------------------------------------

  /**
   * Gets the accessKey
   */
  protected char getAccessKey(FacesBean bean)
  {
    PropertyKeys pk = _propertyKeys;
    if (pk.accessKeyKey == null)
      return '\uffff';

    Object accessKey = bean.getProperty(pk.accessKeyKey);
    return toChar(accessKey) ;
  }

  /**
   * Gets the actionDelivery
   */
  protected String getActionDelivery(FacesBean bean)
  {
    // Falls back to the key's default and calls toString on the result, so the default must be
    // non-null when the property is unset.
    Object actionDelivery = bean.getProperty(_propertyKeys.actionDeliveryKey);
    if (actionDelivery == null)
      actionDelivery = _propertyKeys.actionDeliveryKey.getDefault();

    return actionDelivery.toString();
  }

  /**
   * Gets the depressedIcon
   */
  protected String getDepressedIcon(FacesBean bean)
  {
    return _getIcon(bean, _propertyKeys.depressedIconKey);
  }

  /**
   * Gets the destination
   */
  protected String getDestination(FacesBean bean)
  {
    // The result is converted to a resource URI; a non-null destination makes the button a go
    // button.
    return toResourceUri(FacesContext.getCurrentInstance(), 
                         bean.getProperty(_propertyKeys.destinationKey));
  }

  /**
   * Gets the disabled property
   */
  protected boolean getDisabled(FacesBean bean)
  {
    // Boolean.TRUE.equals means only a real Boolean true counts; a string "true" yields false.
    PropertyKeys pk = _propertyKeys;
    Object o = bean.getProperty(pk.disabledKey);
    if (o == null)
      o = pk.disabledKey.getDefault();

    return (Boolean.TRUE.equals(o));
  }

  /**
   * Gets the disabledIcon
   */
  protected String getDisabledIcon(FacesBean bean)
  {
    return _getIcon(bean, _propertyKeys.disabledIconKey);
  }

  /**
   * Gets the hoverIcon
   */
  protected String getHoverIcon(FacesBean bean)
  {
    return _getIcon(bean, _propertyKeys.hoverIconKey);
  }

  /**
   * Gets the primaryIcon
   */
  protected String getIcon(FacesBean bean)
  {
    return _getIcon(bean, _propertyKeys.iconKey);
  }

  /**
   * Gets the iconDelivery
   */
  protected String getIconDelivery(RenderingContext context, FacesBean bean)
  {
    // Delegates to IconDeliveryUtils with the skin property used when the bean leaves iconDelivery
    // unset.
    return IconDeliveryUtils.getIconDelivery(context, bean,
                                             _propertyKeys.iconDeliveryKey,"af|button-tr-icon-delivery");
  }

  /**
   * Gets the iconPosition
   */
  protected String getIconPosition(FacesBean bean)
  {
    // Null when unset; callers treat null as "leading".
    Object o = bean.getProperty(_propertyKeys.iconPositionKey);
    return ButtonRenderer.toString(o);
  }

  /**
   * Gets the immediate property
   */
  protected boolean getImmediate(FacesBean bean)
  {
    // Same default lookup as getDisabled; only a Boolean true counts.
    PropertyKeys pk = _propertyKeys;
    Object o = bean.getProperty(pk.immediateKey);
    if (o == null)
      o = pk.immediateKey.getDefault();

    return (Boolean.TRUE.equals(o));
  }

  /**
   * Gets whether partialSubmit is enabled
   */
  protected boolean getPartialSubmit(FacesBean bean)
  {
    // Same default lookup as getDisabled; the result is always sent to the client.
    PropertyKeys pk = _propertyKeys;
    Object o = bean.getProperty(pk.partialSubmitKey);
    if (o == null)
      o = pk.partialSubmitKey.getDefault();

    return (Boolean.TRUE.equals(o));
  }

  /**
   * Gets the selected
   */
  protected boolean getSelected(FacesBean bean)
  {
    // Same default lookup as getDisabled; drives depressed icon and selected style classes.
    PropertyKeys pk = _propertyKeys;
    Object o = bean.getProperty(pk.selectedKey);
    if (o == null)
      o = pk.selectedKey.getDefault();

    return (Boolean.TRUE.equals(o));
  }

  /**
   * Gets the targetFrame
   */
  protected String getTargetFrame(FacesBean bean)
  {
    // Null when unset, in which case no target attribute is written.
    return toString(bean.getProperty(_propertyKeys.targetFrameKey));
  }

  /**
   * Gets the text
   */
  protected String getText(FacesBean bean)
  {
    // Null or empty text makes the button icon-only in layout and alt text.
    return toString(bean.getProperty(_propertyKeys.textKey));
  }

  /**
   * Gets the type
   */
  protected String getType(FacesBean bean)
  {
    // Drives the ARIA role chosen in _renderButtonWaiAriaAttributes, e.g. "radio" or "check".
    return toString(bean.getProperty(_propertyKeys.typeKey));
  }

  /**
   * Gets the useWindow
   * Access key: _propertyKeys.useWindowKey
   */
  protected Boolean getUseWindow(FacesBean bean)
  {
    // True only for a Boolean true value, so the result is never null.
    Object o = bean.getProperty(_propertyKeys.useWindowKey);
    return Boolean.TRUE.equals(o);
  }
  
  /**
   * Gets the visible property, tracked as an active attribute.
   */
  @Override
  protected boolean getVisible(FacesBean bean)
  {
    // Wraps the inherited read between start and end calls on the active component context so the
    // visible attribute is tracked as active.
    ActiveComponentContext activeContext =
      ActiveComponentContext.getActiveComponentContext();

    String visibleAttr = "visible";

    activeContext.startActiveAttribute(visibleAttr);

    // The finally block ends the active attribute even if the inherited read throws, keeping start
    // and end paired.
    try
    {
      return super.getVisible(bean);
    }
    finally
    {
      activeContext.endActiveAttribute(visibleAttr);
    }
  }

  /**
   * Get the windowWidth -- width of the dialog window.
   * Access key: _propertyKeys.windowWidthKey
   */
  protected String getWindowWidth(FacesBean bean)
  {
    // String form of the width, or null when unset.
    Object o = bean.getProperty(_propertyKeys.windowWidthKey);
    return ButtonRenderer.toString(o);
  }

  /**
   * Get the windowHeight -- height of the dialog window.
   * Access key: _propertyKeys.windowHeightKey
   */
  protected String getWindowHeight(FacesBean bean)
  {
    // String form of the height, or null when unset.
    Object o = bean.getProperty(_propertyKeys.windowHeightKey);
    return ButtonRenderer.toString(o);
  }

  // -----------------------------------------------------------------------
  //                      Renderer Utility Methods
  // -----------------------------------------------------------------------

  private void _renderButton(
    FacesContext         context, 
    RenderingContext     rc,
    UIComponent          comp,
    ClientComponent      client,
    FacesBean            bean,
    Button               button
    )throws IOException
  {
    // Lays out icon and text inside the anchor. Leading (or null) and trailing positions put the
    // icon and a text span side by side; top and bottom, when text exists, use a table with one
    // centered row for the icon and one for the text. Example: icon with text and "bottom" gives a
    // text row followed by an icon row.
    boolean hasPopupFacet =
          (RichRenderUtils.getSingleFacet(comp, "popup",
                                    null, true) != null);
    boolean hasIcon = _hasIcon(rc, button);
    boolean hasText = button.hasText();
    String iconPosition = button.getIconPosition();
    // A null position counts as leading, the same default as getRootStateStyleClasses.
    boolean showIconBeforeText = hasIcon &&
      (iconPosition == null || _IconPosition.LEADING.equals(iconPosition));
    boolean showIconAfterText = hasIcon &&
      _IconPosition.TRAILING.equals(iconPosition);
    boolean showIconAboveText = hasIcon &&
      _IconPosition.TOP.equals(iconPosition);
    boolean showIconBelowText = hasIcon &&
      _IconPosition.BOTTOM.equals(iconPosition);

    ResponseWriter rw = context.getResponseWriter();

    // Root div; closed as the last step of this method.
    rw.startElement("div", comp);
    
    // Id and root attributes must be written before any child element starts.
    _renderButtonRootAttributes(context, rc, rw, comp, client, bean);
    
    // Render the table element for the popup facet button.
    // The style class is:  af|button::link-cell
    if (hasPopupFacet)
      _renderPopupFacetButtonStart(context, rc, rw, bean);


    // Render the link attributes
    rw.startElement("a", comp);

    // Link attributes and ARIA attributes both belong to the anchor, so they come right after
    // startElement("a").
    _renderButtonLinkAttributes(context, rw, rc, bean, button);
    _renderButtonWaiAriaAttributes(context, rc, comp, client, button);
    
    // A vertical layout table is only used with text; an icon-only button with "top" renders the
    // icon directly.
    if (hasText && (showIconAboveText || showIconBelowText))
    {
      rw.startElement("table", null);
      OutputUtils.renderLayoutTableAttributes(context, rc, "0", null);
      rw.startElement("tbody", null);

      if (showIconAboveText)
      {
        // The icon row is opened only for "top"; for "bottom" the rows are opened later.
        rw.startElement("tr", null);
        rw.startElement("td", null);
        // Center icon over text.
        rw.writeAttribute("style", "text-align:center", null);
      }
    }

    // Leading and top icons render before the text.
    if (showIconBeforeText || showIconAboveText)
    {
      _renderIcon(context, rc, comp, button);
      // Closes the icon row so the text can start its own row.
      if (hasText && showIconAboveText)
      {
        rw.endElement("td");
        rw.endElement("tr");
      }
    }

    // The text goes into a span; with a vertical layout it gets its own centered row.
    if (hasText)
    {
      if (showIconAboveText || showIconBelowText)
      {
        // Render separate cell for text.
        rw.startElement("tr", null);
        rw.startElement("td", null);
        rw.writeAttribute("style", "text-align:center", null);
      }
      // Render the text inside a span element
      rw.startElement("span", comp);
      // Writes the style class and text, with the access key marked when supported.
      _renderButtonTextAttributes(context, rc, button);
      rw.endElement("span");

      if (showIconAboveText || showIconBelowText)
      {
        rw.endElement("td");
        rw.endElement("tr");
      }
    }

    // Trailing and bottom icons render after the text; for "bottom" with text a new centered row
    // is opened first.
    if (showIconAfterText || showIconBelowText)
    {
      if (hasText && showIconBelowText)
      {
        rw.startElement("tr", null);
        rw.startElement("td", null);
        rw.writeAttribute("style", "text-align:center", null);
      }
      _renderIcon(context, rc, comp, button);
    }
    
    // Closes the last row for "bottom" and then the layout table opened above.
    if (hasText && (showIconAboveText || showIconBelowText))
    {
      if (showIconBelowText)
      {
        rw.endElement("td");
        rw.endElement("tr");
      }

      rw.endElement("tbody");
      rw.endElement("table");
    }
    
    // The anchor is closed before the dropdown cell so the popup part is not inside the link.
    rw.endElement("a");

    // Render the dropdown button that has a facet,
    // see _renderPopupFacetButtonStart() for the start.
    if (hasPopupFacet)
    {
      // Closes the first cell, writes the dropdown cell and the hidden popup container.
      _renderPopupFacetButtonEnd(context, rc, comp, client, button);
      // describe the popup for screen readers
      if ("clientServer".equals(button.getActionDelivery())) {
        // Writes a hidden description for screen readers, taken from the resource bundle in the
        // view's locale; its id is the client id plus _DESCRIBED_BY_SUFFIX, the same id that
        // aria-describedby points to.
        ResourceBundle bundle =
          ResourceBundle.getBundle(_BUNDLE_NAME,
                                   context.getViewRoot().getLocale());
        String descText = bundle.getString(_POPUP_BUTTON_TIP);
        WaiAriaRendererUtils.encodeWaiAriaDescribedByReferenceElement(context,
                                                                      rc,
                                                                      getClientId(context,
                                                                                  comp) +
                                                                      _DESCRIBED_BY_SUFFIX,
                                                                      descText);
      }
    }
    // Contextual text from the rendering context adds an accessible label built from the button's
    // text or short description.
    String contextualText =
      RichAdfRenderingContext.getRichAdfRenderingContext(rc).getContextualText();
    if (contextualText != null) {
      WaiAriaRendererUtils.encodeWaiAriaLabelContextualText(context, rc, 
                                                            getClientId(context, comp),
                                                            button.getAccessibleText()); 
    }
    rw.endElement("div");
  }
  
  /**
   * Render all the root div element attributes
   *
   */
  private void _renderButtonRootAttributes(
      FacesContext         context, 
      RenderingContext     rc,
      ResponseWriter       rw,
      UIComponent          comp,
      ClientComponent      client,
      FacesBean            bean
    )throws IOException
  {
    // Writes the id, then the shared root attributes and group id; role "presentation" keeps the
    // wrapper div out of the accessibility tree.
    renderId(context, comp, client);

    renderAllRootAttributes(context, rc, client, bean);
    GroupedBarRenderer.renderGroupId(context);
    rw.writeAttribute("role", "presentation", null);
  }

  /**
   * Render all the link element attributes
   *
   */
  private void _renderButtonLinkAttributes(
      FacesContext         context, 
      ResponseWriter       rw,
      RenderingContext     rc,
      FacesBean            bean,
      Button               button
      )throws IOException
  {
    // href and its related attributes are written only for a navigable link: go buttons use their
    // destination, action buttons use "#" or a crawler URL.
    boolean isLinkNavigable = button.isLinkNavigable(rc);
    if ( isLinkNavigable )
    {
      if (button.isGoTypeButton())
      {
        _renderDestinationTypeLink(context, rw, rc, button);
      }
      else
        _renderActionTypeLink(context, rc, bean, button);
    }
    // tell the client whether the link can take focus
    rw.writeAttribute("data-afr-fcs", Boolean.toString(isLinkNavigable), null);
    // The accesskey attribute is skipped when the agent lacks access key support or when no key is
    // set.
    if (supportsAccessKeys(rc))
    {
      char accessKey = button.getAccessKey();
      if (accessKey != '\uffff')
        rw.writeAttribute("accesskey",
                          accessKey,
                          "accessKey");
    }

    // Render the style class used for the link element
    renderStyleClass(context, rc, "af|button::link");

  }

  /**
   * Web crawlers get a real destination URL so they can follow the button; other agents get "#".
   */
  private void _renderActionTypeLink(
      FacesContext         context, 
      RenderingContext     rc,
      FacesBean            bean,
      Button               button
    ) throws IOException
  {
    if (rc.getAgent().getType() == Agent.TYPE_WEBCRAWLER )
    {
      String destination = RichRenderUtils.getDestinationForCrawler(context, rc, bean);
      renderEncodedActionURI(context,
                             "href",
                             destination);
    }
    else
    {
      renderEncodedActionURI(context, "href", "#");
      
    }

    // An enabled action link focuses itself instead of navigating.
    if (!button.isLinkDisabled(rc))
    {
      ResponseWriter rw = context.getResponseWriter();
      // An enabled action link focuses itself and returns false instead of following "#".
      rw.writeAttribute("data-action",
                        "this.focus();return false",
                        null);
    }
    
  }

  /**
   * Go buttons write their destination and target through _encodeDestination.
   */
  private void _renderDestinationTypeLink(
      FacesContext         context, 
      ResponseWriter       rw,
      RenderingContext     rc,
      Button               button
    ) throws IOException
  {
    _encodeDestination(context, rw, rc, button);
  }

  // -----------------------------------------------------------------------
  //
  // Render the button icon
  // 
  private void _renderIcon(
    FacesContext     context, 
    RenderingContext rc,
    UIComponent      comp,
    Button           button
    ) throws IOException
  {
    // Picks which icon URL to show from delivery, disabled and selected state.
    String icon = _getCurrentIcon(rc, button);
    // Compute the sub id:
    String clientId = comp.getClientId(context);
    // Icon image id is a sub id of the client id with "icon" added.
    String subId = createSubId(clientId, "icon");
    
    String shortDesc = button.getShortDesc();
    // Alt text is empty when visible text exists so the label is not read twice; an icon-only
    // button uses its short description.
    String altText = button.hasText()? "" : shortDesc;
    
    // We should render an image.
    RichOutputUtils.renderImage(context, rc,
                            icon,
                            null, // Width
                            null, // Height
                            subId,
                            altText,
                            comp,
                            null, //onloadCallback
                            new String[]{"af|button::image"},
                            button.getIconDelivery());
  }
  
   /**
    * Inline and fetchAndInline delivery always use the main icon; otherwise a disabled icon wins
    * over a depressed one. Example: a disabled and selected button with both icons shows the
    * disabled icon.
    */
   private String _getCurrentIcon(RenderingContext rc, Button button)
  {
    String currentIcon = button.getIcon();

    // inline icon delivery always uses the default icon
    if ("inline".equals(button.getIconDelivery())||"fetchAndInline".equals(button.getIconDelivery()))
    {
      currentIcon = button.getIcon();
    }
    else
    {
      String depressedIcon = button.getDepressedIcon();
      String disabledIcon  = button.getDisabledIcon();
      if (button.isLinkDisabled(rc) && disabledIcon != null)
        currentIcon = disabledIcon;
      else if (button.isSelected() && depressedIcon != null)
        currentIcon = depressedIcon;
    }
    return currentIcon;
  }

  /**
   * Encodes a non-null URL as a resource URL; null passes through unchanged.
   */
  private String _encodeIconUrl(
    ExternalContext exContext,
    String          iconUrl
    )
  {
    // only encode a non-null url
    if (iconUrl != null)
      iconUrl = exContext.encodeResourceURL(iconUrl);

    return iconUrl;
  }

  /**
   * Text span attributes: the style class, then the text with its access key character marked.
   */
  private void _renderButtonTextAttributes(
    FacesContext     context, 
    RenderingContext rc, 
    Button           button
    )throws IOException
  {
    // Render the style class used for the text element
    renderStyleClass(context, rc, "af|button::text");
    String text = button.getText();
    char accessKey = 0;
    if (supportsAccessKeys(rc))
      accessKey = button.getAccessKey();
    else
      accessKey = '\uffff';
    AccessKeyUtils.renderAccessKeyText(context,
                                       text,
                                       accessKey,
                                       "af|button::access-key");
  }

  /**
   * Utility method to resolve an icon property into a resource uri,
   * or null when it is empty.
   */
  private String _getIcon(FacesBean bean, PropertyKey iconKey)
  {
    // resolveString turns the property into a string; an empty result becomes null, so "" counts
    // as no icon everywhere.
    Object iconObject = bean.getProperty(iconKey);
    String icon = ComponentUtils.resolveString(iconObject);
    if ((icon != null) && (icon.length() > 0))
      icon = toResourceUri(FacesContext.getCurrentInstance(), icon);
    else
      icon = null;

    return icon;
  }

  /**
   * Writes ARIA attributes on the anchor: aria-disabled, popup hints, a role fitting the button
   * type, and a contextual label.
   */
  private void _renderButtonWaiAriaAttributes(
    FacesContext     context, 
    RenderingContext rc, 
    UIComponent      comp, 
    ClientComponent  client,
    Button           button
    ) throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();

    // only a disabled link needs the attribute
    if (button.isLinkDisabled(rc))
      rw.writeAttribute("aria-disabled", "true", null);

    boolean hasPopupFacet = _hasPopupFacet(comp);
    String actionDelivery = button.getActionDelivery();
    // aria-haspopup is written only when the button itself delivers no action and so only opens
    // the popup.
    if (hasPopupFacet && "none".equals(actionDelivery)) {
      rw.writeAttribute("aria-haspopup", "true", null);
    }

      // This reference and the element written in _renderButton share the same two conditions, so
      // aria-describedby always points to an existing id.
      if(hasPopupFacet && "clientServer".equals(actionDelivery)) {
          String[] idRefs = {getClientId(context, comp) + _DESCRIBED_BY_SUFFIX};
          WaiAriaRendererUtils.encodeWaiAriaDescribedById(context, idRefs);
      }
    String type = button.getType();
    String browserName = rc.getAgent().getAgentName();
    // Warnings are turned off in the UnitTest project stage.
    boolean logWarning = 
      (context.getApplication().getProjectStage() != ProjectStage.UnitTest);

    // Radio buttons on IE and WebKit get a separate set of attributes with a translatable screen
    // reader message; other agents get the grouped bar radio attributes.
    if ("radio".equals(type) && 
        (Agent.AGENT_IE.equals(browserName) || 
         Agent.AGENT_WEBKIT.equals(browserName))) {
        String translatableString = "af_button.MSG_SCREEN_READER_RADIO_BUTTON";
        WaiAriaRendererUtils.encodeGroupBarRadioWorkaroundAttributes(context,  
                                                                     rc, 
                                                                     "button", 
                                                                     button.isSelected(), 
                                                                     button.getAccessibleText(), 
                                                                     translatableString, 
                                                                     logWarning);
    } else if ("radio".equals(type)) {
        WaiAriaRendererUtils.encodeGroupedBarRadioButtonAttributes(context, rw, button.isSelected(), logWarning);        
    } else if ("check".equals(type)) {        
      // Check buttons expose their selected state through the check button attributes.
      WaiAriaRendererUtils.encodeCheckButtonAttributes(rw, button.isSelected());
    } else {
      // Any other type is a plain ARIA button.
      rw.writeAttribute("role", "button", null);
    }
    String contextualText =
      RichAdfRenderingContext.getRichAdfRenderingContext(rc).getContextualText();
    if (contextualText != null) { 
      // Links the anchor to the contextual label written by _renderButton.
      WaiAriaRendererUtils.encodeWaiAriaLabelledByContextualText(context, 
                                                                 getClientId(context,
                                                                             comp));
    }
  }
  
  /**
   * Begin rendering the table element for the dropdown button
   *
   */
  private void _renderPopupFacetButtonStart(
      FacesContext         context, 
      RenderingContext     rc,
      ResponseWriter       rw,
      FacesBean            bean
    )throws IOException
  {                                                                
    // Start rendering the table
    rw.startElement("table", null);
    // Opens a layout table, body, row and first cell, all left open for _renderPopupFacetButtonEnd
    // to close after the anchor.
    OutputUtils.renderLayoutTableAttributes(context, rc, "0", null);
    rw.startElement("tbody", null);
    rw.startElement("tr", null);
    rw.startElement("td", null);
    // Role "toolbar" is written only when the button is not already inside a toolbar.
    if( ! ToolbarRenderer.isOnToolbar(context))
    	rw.writeAttribute("role", "toolbar", null);
    
    //Render the style class used for the first table cell
    // style class is: af|button::link-cell
    renderStyleClass(context, rc, "af|button::link-cell");
    
  }

  /**
   * One-element style list passed to renderClickableIcon for the dropdown icon.
   */
  private static final List<String> _DROPDOWN_ICON_STYLES =
    Collections.singletonList("af|button::dropdown-icon-style");
  
  /**
   * Finish rendering the table element for the dropdown button.
   * This renders the second cell, containing the dropdown icon.
   *
   */
  private void _renderPopupFacetButtonEnd(
      FacesContext         context, 
      RenderingContext     rc,
      UIComponent          comp,
      ClientComponent      client,
      Button               button
    )throws IOException
  {    
    // Closes the first cell opened by _renderPopupFacetButtonStart, then writes the dropdown cell,
    // closes the table and writes the hidden popup container.
    ResponseWriter rw = context.getResponseWriter();
    rw.endElement("td");
    
    // Render second cell
    rw.startElement("td", null);
    String clientId = getClientId(context, comp, client);
    // The dropdown cell's id is a sub id of the client id, giving the client a known area for the
    // popup.
    String popupContextAreaId = createSubId(clientId, _POPUP_CONTEXT_AREA);
    rw.writeAttribute("id", popupContextAreaId, null);
    UIComponent facetChild = RichRenderUtils.getSingleFacet(comp, "popup",
                                                        null, true);
    // For a menu, record the menu's client id on the cell.
    boolean isMenu = (facetChild instanceof RichMenu);
    // When the facet is a RichMenu, the menu's client id is written on the cell under
    // _POPUP_MENU_ID.
    if (isMenu)
    {
      rw.writeAttribute(_POPUP_MENU_ID, facetChild.getClientId(context), null);
    }
    
    // Render style class used for the dropdown cell
    // style class is: af|button::dropdown-cell
    renderStyleClass(context, rc, "af|button::dropdown-cell");
    
    //encode popup
    String popupText = button.getAccessibleText();
    // The dropdown icon is not a tab stop; its tooltip is the button text or short description.
    boolean isTabStop = false;
    String subId = createSubId(clientId, _POPUP_ELEMENT);
    String alternateIconName = "af|button::dropdown-icon";
    // Passing null for the icon makes renderClickableIcon use the "af|button::dropdown-icon" skin
    // icon.
    renderClickableIcon(context, rc, comp, isTabStop,
                        null, // use alternateIconName
                        _DROPDOWN_ICON_STYLES,
                        subId,
                        popupText,
                        alternateIconName);

    //End the contents of the table cell
    rw.endElement("td");
    
    // Finish rendering the table
    //table row
    rw.endElement("tr");
    //table body
    rw.endElement("tbody");
    //table
    rw.endElement("table");

    //Render the container for the popup
    rw.startElement("div", null);
    // The popup container's id is a sub id of the client id; it is written hidden with
    // display:none.
    subId = createSubId(clientId, _POPUP_CONTAINER);
    rw.writeAttribute("id", subId, null);
    // We render the popup hidden.
    rw.writeAttribute("style", "display:none", null);
    // Render the dropdown contents using a nested context
    UIXComponent uixComp = (UIXComponent) comp;
    // The facet is encoded between setup and teardown of the children encoding context; teardown
    // is in finally so it runs even if encoding throws.
    uixComp.setupChildrenEncodingContext(context, rc);
    try
    {
      encodeChild(context, facetChild);
    }
    finally
    {
      uixComp.tearDownChildrenEncodingContext(context, rc);
    }
    //End the div, (popup container)
    rw.endElement("div");
  }
  
  // -----------------------------------------------------------------------
  //
  //                 Render Destination Link
  //             
  // -----------------------------------------------------------------------
  // If there is a destination, render the destination type button
  private void _encodeDestination(
    FacesContext     context, 
    ResponseWriter   rw,
    RenderingContext rc, 
    Button           button
    ) throws IOException
  {

    // Writes href from the destination and, where allowed, a target attribute.
    String destination = button.getDestination();
    String targetFrame = button.getTargetFrame();

    // A null destination falls back to "#".
    if (destination == null)
      destination = "#";
 
    renderEncodedActionURI(context, "href", destination);

    rc.getAgent().getCapabilities().get(TrinidadAgent.CAP_TARGET);
    // only render the target if the agent doesn't rule it out
    if (targetFrame != null
        && !Boolean.FALSE.equals(rc.getAgent().getCapabilities().get(TrinidadAgent.CAP_TARGET)))
    {
      // target is written only when a target frame is set and the agent's target capability is not
      // explicitly false; a missing capability still allows it.
      rw.writeAttribute("target", targetFrame, null);
    }
  }

  // Return true if the current button has an icon.
  private boolean _hasIcon(RenderingContext rc, Button button)
  {
    // Uses the current icon, so a disabled or depressed icon also counts as having an icon.
    return (_getCurrentIcon(rc, button) != null);
  }
  
  /**
   * Same facet lookup as isLeafRenderer and _renderButton.
   */
  private boolean _hasPopupFacet(UIComponent comp) throws IOException
  {
    UIComponent popup = RichRenderUtils.getSingleFacet(comp, "popup", null, true);
    return popup != null;
  }
  
  // -----------------------------------------------------------------------
  //                       Inner Class Definitions
  // -----------------------------------------------------------------------

  private static class Button
  {
    /**
     * Snapshot of the resolved properties for one render; values are stored as given and the hover
     * icon is not part of it.
     */
    public Button(
      char          accessKey,
      String        actionDelivery,
      String        depressedIcon,
      String        destination, 
      boolean       disabled,
      String        disabledIcon,
      String        icon,
      String        iconDelivery,
      String        iconPosition,
      boolean       selected,
      String        shortDesc,
      String        targetFrame,
      String        text,
      String        type,
      boolean       visible)
    {
      _accessKey      = accessKey;
      _destination    = destination;
      _disabled       = disabled;
      _icon           = icon;
      _iconDelivery   = iconDelivery;
      _iconPosition   = iconPosition;
      _shortDesc      = shortDesc;
      _text           = text;
      _visible        = visible;
      _actionDelivery = actionDelivery;
      _depressedIcon  = depressedIcon;
      _disabledIcon   = disabledIcon;
      _selected       = selected;
      _targetFrame    = targetFrame;
      _type           = type;
    }

    /**
     * Return the accessKey.
     */
    public char getAccessKey()
    {
      return _accessKey;
    }

    /**
     * Return the destination for "go" button.
     */
    public String getDestination()
    {
      return _destination;
    }

    /**
     * Return whether button is disabled.
     */
    public boolean isDisabled()
    {
      return _disabled;
    }


    /**
     * Return whether button is visible.
     */
    public boolean isVisible()
    {
      return _visible;
    }

    /**
     * Return the 'default' icon.
     */
    public String getIcon()
    {
      return _icon;
    }

    /**
     * Return icon delivery.
     */
    public String getIconDelivery()
    {
      return _iconDelivery;
    }
    
    /**
     * Return placement of icon around button text.
     */
    public String getIconPosition()
    {
      return _iconPosition;
    }

    /**
     * Return short description text.
     */
    public String getShortDesc()
    {
      return _shortDesc;
    }

    /**
     * Return button text.
     */
    public String getText()
    {
      return _text;
    }

    /**
     * Return whether the button has text.
     */
    public boolean hasText()
    {
      // Null and empty text both count as no text.
      String text = getText();
      return ((text != null) && (!(text.isEmpty())));
    }
    
    /**
     * Return the text for the button;
     * when it isn't present, fall back to short desc.
     */
    public String getAccessibleText()
    {
      String text = getText();

      // Example: text "" with short description "Save file" gives "Save file"; text "OK" gives
      // "OK".
      return ((text == null) || (text.isEmpty())) ? getShortDesc() : text;
    }


    /**
     * Return whether this button is disabled, either by itself
     * or because links are disabled in the rendering context.
     */
    public boolean isLinkDisabled(RenderingContext arc)
    {
      // The button's own disabled flag is checked first.
      if (isDisabled())
      {
        return true;
      }
      // A CoreRenderingContext can disable every link; other or null contexts add no such check.
      if ((arc != null) && ((arc) instanceof CoreRenderingContext))
      {
        CoreRenderingContext crc = (CoreRenderingContext) (arc);
        if (crc.isLinkDisabled())
        {
          return true;
        }
      }
      return false;
    }


    /**
     * Return true if the link is enabled and navigation is supported.
     */
    public boolean isLinkNavigable(RenderingContext arc)
    {
      boolean linksEnabled = !isLinkDisabled(arc);
      // Navigable needs both enabled links and agent support for navigation.
      return (linksEnabled && supportsNavigation(arc));
    }

    /**
     * Return true if this button is a "GO" button type.
     */
    public boolean isGoTypeButton()
    {
      // Any non-null destination makes a go button, even an empty one.
      return (_destination != null);
    }
    
    private String getActionDelivery()
    {
      return _actionDelivery;
    }

    
    private String getDepressedIcon()
    {
      return _depressedIcon;
    }

    private String getDisabledIcon()
    {
      return _disabledIcon;
    }
    
    private boolean isSelected()
    {
      return _selected;
    }
    
        /**
     * Return targetFrame.
     */
    public String getTargetFrame()
    {
      return _targetFrame;
    }

    private String getType()
    {
      return _type;
    }
    
    
    private char _accessKey;
    private String _destination;
    private boolean _disabled;
    private String _icon;
    private String _iconDelivery;
    private String _iconPosition;
    private String _shortDesc;
    private String _text;
    private boolean _visible;
    
    private String _actionDelivery;
    private String _depressedIcon;
    private String _disabledIcon;
    private boolean _selected;
    private String _targetFrame;
    private String _type;
  }

  private static class PropertyKeys
  {
    /**
     * Each key is found by property name in the bean type; getAccessKey guards against a null
     * accessKeyKey, while the other accessors use their keys without such a check.
     */
    PropertyKeys(FacesBean.Type type)
    {
      accessKeyKey = type.findKey("accessKey");
      actionDeliveryKey = type.findKey("actionDelivery");
      depressedIconKey = type.findKey("depressedIcon");
      destinationKey = type.findKey("destination");
      disabledIconKey = type.findKey("disabledIcon");
      disabledKey = type.findKey("disabled");
      hoverIconKey = type.findKey("hoverIcon");
      iconKey = type.findKey("icon");
      iconDeliveryKey = type.findKey("iconDelivery");
      iconPositionKey = type.findKey("iconPosition");
      immediateKey = type.findKey("immediate");
      partialSubmitKey = type.findKey("partialSubmit");
      selectedKey = type.findKey("selected");
      targetFrameKey = type.findKey("targetFrame");
      textKey = type.findKey("text");
      typeKey = type.findKey("type");
      useWindowKey = type.findKey("useWindow");
      windowHeightKey = type.findKey("windowHeight");
      windowWidthKey = type.findKey("windowWidth");
    }

    public final PropertyKey accessKeyKey;
    public final PropertyKey actionDeliveryKey;
    public final PropertyKey depressedIconKey;
    public final PropertyKey destinationKey;
    public final PropertyKey disabledIconKey;
    public final PropertyKey disabledKey;
    public final PropertyKey hoverIconKey;
    public final PropertyKey iconKey;
    public final PropertyKey iconDeliveryKey;
    public final PropertyKey iconPositionKey;
    public final PropertyKey immediateKey;
    public final PropertyKey partialSubmitKey;
    public final PropertyKey selectedKey;
    public final PropertyKey targetFrameKey;
    public final PropertyKey textKey;
    public final PropertyKey typeKey;
    public final PropertyKey useWindowKey;
    public final PropertyKey windowHeightKey;
    public final PropertyKey windowWidthKey;
  }

    /**
     * The four icon positions with their attribute strings.
     */
    private static enum _IconPosition
    {
        LEADING("leading"),
        
        TRAILING("trailing"),
        
        TOP("top"),
        
        BOTTOM("bottom");
        
        private _IconPosition(String position)
        {
            _position = position;
        }

        /**
         * Overloads equals with a String parameter rather than overriding Object.equals; e.g.
         * TOP.equals("top") is true and TOP.equals(null) is false.
         */
        public boolean equals(String iconPosition)
        {
            return _position.equals(iconPosition);
        }
        
        public String getPositionString()
        {
            return _position;
        }
        private String _position;
        
    }

  /**
   * Sub id suffixes for the dropdown icon, the hidden popup container and the dropdown cell.
   */
  private static final String _POPUP_ELEMENT = "popEl";
  private static final String _POPUP_CONTAINER = "popCtr";
  private static final String _POPUP_CONTEXT_AREA = "popArea";
  /**
   * Attribute naming the menu's client id on the dropdown cell.
   */
  private static final String _POPUP_MENU_ID = "_afrPopId";
   /**
    * Resource bundle the popup description is read from, in the view's locale.
    */
   private static final String _BUNDLE_NAME =
                "oracle.adfinternal.view.faces.renderkit.rich.resource.RichBundle";
  
    /**
     * Bundle key of the popup description text.
     */
    private static final String _POPUP_BUTTON_TIP = "af_button.POPUP_INFO";
  // ----------------------------------------------------------------------
  //                       Private Variables
  // ----------------------------------------------------------------------

  private volatile PropertyKeys _propertyKeys;

    /**
     * Maps each position string to the state class added in getRootStateStyleClasses; a position
     * outside these four has no entry.
     */
    private static final Map<String, String> _ICONPOSITION_STATE_STYLE_MAP =
        Collections.unmodifiableMap(new HashMap<String, String>(4)
                         {{
                     put(_IconPosition.LEADING.getPositionString(),"p_AFLeading");
                     put(_IconPosition.TRAILING.getPositionString(),"p_AFTrailing");
                     put(_IconPosition.TOP.getPositionString(),"p_AFTop");
                     put(_IconPosition.BOTTOM.getPositionString(),"p_AFBottom");
                    
                   
                }});

  // client property carrying the auto-submit parameters
  private static final PropertyKey _PARAMS_KEY =
    PropertyKey.createPropertyKey("_F_PARAMS");   
  /**
   * Suffix shared by the describedby reference and the description element it points to.
   */
  private static final String _DESCRIBED_BY_SUFFIX = "_afrdescBy";    

}
