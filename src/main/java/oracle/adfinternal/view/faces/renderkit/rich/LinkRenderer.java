/*
 * Renders a rich link component as an HTML anchor and turns its postbacks into queued action or
 * dialog-return events. findTypeConstants must run first: it resolves every property key into a
 * shared PropertyKeys holder, and all getters read from that holder. encodeAll reads the bean
 * values into a Link snapshot and sends client properties for the anchor. It then calls
 * _renderLink, which writes an optional context-facet wrapper, the anchor with its attributes, an
 * optional layout table for top or bottom icons, the icon and text span, and finally hidden ARIA
 * label text. getRootStateStyleClasses picks the skin state classes from the same disabled,
 * selected, icon and text values.
 */
package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

import javax.faces.component.UIComponent;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.event.ActionEvent;

import oracle.adf.view.rich.component.rich.nav.RichLink;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.ClientEvent;
import oracle.adf.view.rich.render.ClientMetadata;
import oracle.adf.view.rich.render.JsonString;
import oracle.adf.view.rich.render.RichRenderer;

import oracle.adfinternal.view.faces.util.rich.RichOutputUtils;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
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
 * Holds no per-request state; its only field is the key holder built once per bean type, so one
 * instance can serve every link that uses that type.
 */
public class LinkRenderer extends RichRenderer
{
  /**
   * Binds to RichLink.TYPE; the other constructor lets a subtype supply its own bean type, whose
   * keys are then looked up by the same names.
   */
  public LinkRenderer()
  {
    this(RichLink.TYPE);
  }

  public LinkRenderer( FacesBean.Type type )
  {
    super(type);
  }

  /**
   * Queues at most one event per request, checked in priority order: a pending dialog return
   * event, then a client "action" event, then a plain JSF 2 submit naming this component as its
   * source. A disabled link queues nothing, even if the request carries an event for it.
   */
  @Override
  public void decodeInternal(
    FacesContext context,
    UIComponent  component,
    String       clientId
    )
  {
    // getDisabled falls back to the key's default, so a link disabled only by default is skipped
    // here as well.
    if( getDisabled(getFacesBean(component)) )
      return;

    // ensure returnEvents of dialogs are broadcast
    RequestContext afContext = RequestContext.getCurrentInstance();
    // A return event for this component means a dialog it opened has just closed; it is queued
    // instead of an action, so one request never yields both.
    ReturnEvent dialogReturnEvent =
      afContext.getDialogService().getReturnEvent(component);

    if (dialogReturnEvent != null)
    {
      dialogReturnEvent.queue();
    }
    else
    {
      // Only a client event whose type is "action" counts here; other client event types for this
      // id fall through to the request-parameter check.
      ClientEvent clientActionEvent = getClientEvent(context,
                                                     clientId,
                                                     "action");

      if (clientActionEvent != null)
      {
        new ActionEvent(component).queue();
      }
      else // we may still need to fire action due to a JSF 2 submit
      {
        // If the source is "us", broadcast an action event
        String source =
          (String)context.getExternalContext().getRequestParameterMap().get(
            "javax.faces.source");

        // clientId is the receiver, so a missing "javax.faces.source" parameter (null) simply
        // compares false rather than throwing.
        if (clientId.equals(source))
        {
          new ActionEvent(component).queue();
        }
      }
    }
  }

  /**
   * Names the client-side constructor that the generated client component is built with.
   */
  protected String getClientConstructor()
  {
    return "AdfRichLink";
  }

  /**
   * Pairs with the properties marked required in findTypeConstants; those are the attributes this
   * default type relies on.
   */
  protected ClientComponent.Type getDefaultClientComponentType()
  {
    return ClientComponent.Type.CREATE_WITH_REQUIRED_ATTRS;
  }

  /**
   * Runs before any encode or decode. It builds the PropertyKeys holder and publishes it through
   * the volatile field, then registers how each property is treated on the client. Every getter
   * below dereferences _propertyKeys, so calling one before this method runs fails.
   */
  @Override
  protected void findTypeConstants(
    FacesBean.Type type,
    ClientMetadata metadata)
  {
    super.findTypeConstants(type, metadata);

    // The holder is assigned to the field and used locally in one step, so the metadata calls
    // below and later getters use the same key objects.
    PropertyKeys pk = _propertyKeys = new PropertyKeys(type);

    metadata.addIfComponentProperty(pk.disabledKey);
    // These properties are marked required for the client component; encodeAll is where their
    // values are actually added.
    metadata.addRequiredProperty(pk.depressedIconKey);
    metadata.addRequiredProperty(pk.destinationKey);
    metadata.addRequiredProperty(pk.disabledIconKey);
    metadata.addRequiredProperty(pk.hoverIconKey);
    metadata.addRequiredProperty(pk.iconKey);
    metadata.addRequiredProperty(pk.iconDeliveryKey);
    metadata.addRequiredProperty(pk.immediateKey);
    metadata.addRequiredProperty(pk.partialSubmitKey);
    metadata.addRequiredProperty(pk.selectedKey);
    // disabled, immediate and partialSubmit are marked secure; disabled passes BY_DEFAULT, while
    // the other two use the single-argument form.
    metadata.addSecureProperty(pk.disabledKey,
                               ClientMetadata.Secured.BY_DEFAULT);
    metadata.addSecureProperty(pk.immediateKey);
    metadata.addSecureProperty(pk.partialSubmitKey);
    // Window width and height are only persisted, not sent as required client properties;
    // encodeAll never adds them.
    metadata.addPersistedProperty(pk.windowWidthKey);
    metadata.addPersistedProperty(pk.windowHeightKey);
  }

  /**
   * Root skin selector for every link; the state classes from getRootStateStyleClasses are added
   * alongside it.
   */
  protected String getDefaultStyleClass(
    FacesContext context,
    RenderingContext rc,
    FacesBean bean)
  {
    return "af|link";
  }
  
  /**
   * Picks the state style classes for the root element. Disabled always wins over selected. The
   * position branch runs only when an icon exists, after swapping in the disabled icon if one is
   * set. For example, with disabled=true, selected=true, an icon, position "top" and text "Go",
   * the result is DISABLED_TOP_AND_TEXT_LIST: p_AFDisabled, p_AFTop, AFPrivateInlineBlock. An
   * enabled, unselected leading-icon link returns null, meaning no state classes.
   */
  @Override
  protected List<String> getRootStateStyleClasses(
    FacesContext context,
    RenderingContext rc,
    FacesBean bean,
    UIComponent component)
  {
    boolean disabled = getDisabled(bean);
    boolean selected = getSelected(bean);
    // Looks only at the text attribute; child content, which _renderLink counts as text, does not
    // affect the class choice here.
    boolean hasText = getText(bean) != null;

    // Unlike _getCurrentIcon, this swap ignores icon delivery and the rendering context's
    // link-disabled flag; it uses only the bean's disabled value.
    String currentIcon = getIcon(bean);

    if (disabled)
    {
      String disabledIcon = getDisabledIcon(bean);

      if (disabledIcon != null)
        currentIcon = disabledIcon;
    }

    List<String> states = null;

    // With no icon at all, the position attribute is ignored and a text-only list is chosen.
    if (currentIcon == null)
    {
      if (disabled)
        states = RichSkinSelectors.DISABLED_AND_TEXT_ONLY_LIST;
      else if (selected)
        states = RichSkinSelectors.SELECTED_AND_TEXT_ONLY_LIST;
      else
        states = RichSkinSelectors.TEXT_ONLY_STYLECLASS_LIST;
    }
    else
    {
      String iconPosition = getIconPosition(bean);

      // _IconPosition.equals compares case-sensitively, so only the exact lowercase words select
      // these branches.
      if(_IconPosition.TRAILING.equals(iconPosition))
      {
        if (disabled)
          states = RichSkinSelectors.DISABLED_AND_TRAILING_LIST;
        else if (selected)
          states = RichSkinSelectors.SELECTED_AND_TRAILING_LIST;
        else
          states = RichSkinSelectors.TRAILING_STYLECLASS_LIST;
      }
      else if(_IconPosition.TOP.equals(iconPosition))
      {
        if (disabled)
          states = (hasText ? 
            DISABLED_TOP_AND_TEXT_LIST : 
            RichSkinSelectors.DISABLED_AND_TOP_LIST);
        else if (selected)
          states = (hasText ? 
            SELECTED_TOP_AND_TEXT_LIST :
            RichSkinSelectors.SELECTED_AND_TOP_LIST);
        else
          states= (hasText ? 
            TOP_AND_TEXT_LIST : 
            RichSkinSelectors.TOP_STYLECLASS_LIST);
      }
      else if(_IconPosition.BOTTOM.equals(iconPosition))
      {
        if (disabled)
          states = (hasText ? DISABLED_BOTTOM_AND_TEXT_LIST : 
                              RichSkinSelectors.DISABLED_AND_BOTTOM_LIST);
        else if (selected)
          states = (hasText ? SELECTED_BOTTOM_AND_TEXT_LIST :
                              RichSkinSelectors.SELECTED_AND_BOTTOM_LIST);
        else
          states = (hasText ? BOTTOM_AND_TEXT_LIST :
                              RichSkinSelectors.BOTTOM_STYLECLASS_LIST);
      }
      else // leading position
      {
        // Reached for "leading", a null position, and any unrecognized value; an enabled,
        // unselected link here leaves states null.
        if (disabled)
          states = RichSkinSelectors.DISABLED_STYLECLASS_LIST;
        else if (selected)
          states = RichSkinSelectors.SELECTED_STYLECLASS_LIST;
      }
    }

    return states;
  }
  
  /**
   * _renderLink treats a non-leaf link as having text even when the text attribute is null, so
   * children get a text span.
   */
  protected boolean isLeafRenderer(UIComponent component)
  {
    // a link with children renders them as part of its text
    return (component.getChildCount() == 0);
  }

  /**
   * Reads every bean value once into a Link snapshot and pushes client properties. The destination
   * and target are added only for a navigable destination link, and immediate only when true.
   * Query parameters are wrapped as a JSON object. The markup itself is then written by
   * _renderLink.
   */
  protected void encodeAll(
    FacesContext      context,
    RenderingContext rc,
    UIComponent       comp,
    ClientComponent   client,
    FacesBean         bean
    ) throws IOException
  {
    char accessKey        = getAccessKey(bean);
    String depressedIcon  = getDepressedIcon(bean);
    String destination    = getDestination(bean);
    boolean disabled      = getDisabled(bean);
    String disabledIcon   = getDisabledIcon(bean);

    // The agent reports touch-screen capability as a value, not a boolean; single and multiple
    // touch both count as touch screens.
    Object touchScreenCapabilty =
      rc.getAgent().getCapabilities().get(TrinidadAgent.CAP_TOUCH_SCREEN);
    boolean isTouchScreen =
      (TrinidadAgent.TOUCH_SCREEN_MULTIPLE.equals(touchScreenCapabilty) ||
       TrinidadAgent.TOUCH_SCREEN_SINGLE.equals(touchScreenCapabilty));
    // Touch devices have no hover, so the hover icon is dropped both from the client property and
    // from anything derived from it.
    String hoverIcon      =
      (isTouchScreen) ? null: getHoverIcon(bean);

    String icon           = getIcon(bean);
    String iconPosition   = getIconPosition(bean);
    String iconDelivery   = getIconDelivery(rc,bean);
    boolean immediate     = getImmediate(bean);
    boolean partialSubmit = getPartialSubmit(bean);
    boolean selected      = getSelected(bean);
    String shortDesc      = getShortDesc(bean);
    String targetFrame    = getTargetFrame(bean);
    String text           = getText(bean);
    boolean visible       = getVisible(bean);
    // The optional "context" facet, if present, makes _renderLink wrap the anchor in an extra span
    // that also renders this facet.
    UIComponent contextFacet = RichRenderUtils.getSingleFacet(comp,"context",null,false);
    Link link             = new Link(
      accessKey,
      depressedIcon,
      destination,
      disabled,
      disabledIcon,
      icon,
      iconPosition,
      iconDelivery,
      selected,
      shortDesc,
      targetFrame,
      text,
      visible,
      contextFacet);

    PropertyKeys pk = _propertyKeys;
    client.addProperty(pk.accessKeyKey, accessKey);
    // Uses isLinkDisabled(rc) rather than the raw attribute, so links disabled for the whole
    // rendering context are also reported disabled to the client.
    client.addProperty(pk.disabledKey, link.isLinkDisabled(rc));

    ExternalContext ec = context.getExternalContext();
    // Each icon URI goes through encodeResourceURL; a null icon stays null instead of being
    // encoded.
    client.addProperty(pk.depressedIconKey, _encodeIconUrl(ec, depressedIcon));
    client.addProperty(pk.disabledIconKey, _encodeIconUrl(ec, disabledIcon));
    client.addProperty(pk.hoverIconKey, _encodeIconUrl(ec, hoverIcon));
    client.addProperty(pk.iconKey, _encodeIconUrl(ec, icon));

    // A link with a destination that is disabled, or whose agent lacks navigation support, sends
    // neither a destination nor a target frame to the client.
    if (link.isGoTypeLink() && link.isLinkNavigable(rc))
    {
      String destUrl = 
        context.getExternalContext().encodeActionURL(destination);
      client.addProperty(pk.destinationKey, destUrl);
      client.addProperty(pk.targetFrameKey, targetFrame);
    }

    client.addProperty(pk.iconDeliveryKey, iconDelivery);
    client.addProperty(pk.iconPositionKey, iconPosition);
    // immediate is added only when true, so a false value leaves the property absent rather than
    // sending false.
    if (immediate)
    {
      client.addProperty(pk.immediateKey, Boolean.TRUE);
    }
    client.addProperty(pk.partialSubmitKey, partialSubmit);
    client.addProperty(pk.selectedKey, selected);

    // Whatever parameter string the component yields is wrapped in braces and sent as raw JSON,
    // not a quoted string; for example "x" becomes {x}. A null result adds nothing.
    String params = AutoSubmitUtils.getParameters(comp);
    if (params != null)
    {
      client.addProperty(_PARAMS_KEY,
                         new JsonString("{" + params + "}"));
    }

    // Markup is written last, after every client property has been added.
    _renderLink(context, rc, comp, client, bean, link);
  }

  /**
   * Writes the id attribute. On Internet Explorer, it also writes a name attribute carrying the
   * same id whenever URL-encoding would change the id. Nothing is written when shouldRenderId says
   * the id is not needed.
   */
  @Override
  protected void renderId(
    FacesContext     context,
    UIComponent      component,
    ClientComponent  client
    ) throws IOException
  {

    if (shouldRenderId(context, component))
    {
      String clientId = getClientId(context, component, client);

      ResponseWriter rw = context.getResponseWriter();

      rw.writeAttribute("id", clientId, "id");

      RenderingContext arc = RenderingContext.getCurrentInstance();

      // The extra name attribute is considered only for a non-null id, an active rendering context
      // and an IE agent.
      if (clientId != null &&
          arc != null &&
          (isIE(arc)))
      {
        // The id is URL-encoded into a buffer purely so it can be compared with the raw id; the
        // buffer is never written out.
        StringWriter swEncodedClientId = new StringWriter();

        EncoderUtils.writeURLForHTML(
          swEncodedClientId,
          clientId,
          rw.getCharacterEncoding(),
          false);

        if (!clientId.equals(swEncodedClientId.getBuffer().toString()))
        {
          // the id changes when URL-encoded, so also render it as
          // the name attribute
          rw.writeURIAttribute("name", clientId, "id");
        }
     }
   }
  }

  protected char getAccessKey(FacesBean bean)
  {
    if (_propertyKeys.accessKeyKey == null)
    {
      return '\uffff';
    }

    Object accessKey = bean.getProperty(_propertyKeys.accessKeyKey);
    return toChar(accessKey);
  }

  protected String getDepressedIcon(FacesBean bean)
  {
    return _getIcon(bean, _propertyKeys.depressedIconKey);
  }

  /**
   * Converts the raw destination value through toResourceUri; a non-null result is what makes the
   * Link a destination link.
   */
  protected String getDestination(FacesBean bean)
  {
    return toResourceUri(FacesContext.getCurrentInstance(), 
                         bean.getProperty(_propertyKeys.destinationKey));
  }

  /**
   * Falls back to the key's default when the bean has no value, and returns true only for
   * Boolean.TRUE, so a String "true" counts as false. getImmediate, getPartialSubmit and
   * getSelected follow the same pattern.
   */
  protected boolean getDisabled(FacesBean bean)
  {
    Object o = bean.getProperty(_propertyKeys.disabledKey);

    if (o == null)
      o = _propertyKeys.disabledKey.getDefault();

    return Boolean.TRUE.equals(o);
  }

  protected String getDisabledIcon(FacesBean bean)
  {
    return _getIcon(bean, _propertyKeys.disabledIconKey);
  }

  protected String getHoverIcon(FacesBean bean)
  {
    return _getIcon(bean, _propertyKeys.hoverIconKey);
  }

  protected String getIcon(FacesBean bean)
  {
    return _getIcon(bean, _propertyKeys.iconKey);
  }

  /**
   * May return null; _renderLink treats null the same as "leading".
   */
  protected String getIconPosition(FacesBean bean)
  {
    Object o = bean.getProperty(_propertyKeys.iconPositionKey);
    return toString(o);
  }

  /**
   * Delegates to IconDeliveryUtils with the bean key and the skin property name
   * "af|link-tr-icon-delivery". The result steers _getCurrentIcon and the image rendering.
   */
  protected String getIconDelivery(RenderingContext rc, FacesBean bean)
  {
    return IconDeliveryUtils.getIconDelivery(rc, bean, _propertyKeys.iconDeliveryKey, 
                                             "af|link-tr-icon-delivery");
  }
  
  protected boolean getImmediate(FacesBean bean)
  {
    Object o = bean.getProperty(_propertyKeys.immediateKey);

    if (o == null)
      o = _propertyKeys.immediateKey.getDefault();

    return Boolean.TRUE.equals(o);
  }

  protected boolean getPartialSubmit(FacesBean bean)
  {
    Object o = bean.getProperty(_propertyKeys.partialSubmitKey);

    if (o == null)
      o = _propertyKeys.partialSubmitKey.getDefault();

    return Boolean.TRUE.equals(o);
  }

  protected boolean getSelected(FacesBean bean)
  {

     Object o = bean.getProperty(_propertyKeys.selectedKey);

     if (o == null)
       o = _propertyKeys.selectedKey.getDefault();

     return Boolean.TRUE.equals(o);
  }
    protected String getTargetFrame(FacesBean bean)
    {
        return toString(bean.getProperty(_propertyKeys.targetFrameKey));
    }

    protected String getText(FacesBean bean)
    {
        return toString(bean.getProperty(_propertyKeys.textKey));
    }

    /**
     * Returns a boxed Boolean that is never null: TRUE only for a Boolean.TRUE value, otherwise
     * FALSE.
     */
    protected Boolean getUseWindow(FacesBean bean)
    {
        Object o = bean.getProperty(_propertyKeys.useWindowKey);
        return Boolean.TRUE.equals(o);
    }

    /**
     * Width and height are returned as strings, exactly as stored, or null; these are the
     * properties registered as persisted.
     */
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


    /**
     * Writes the full markup in nested order: context wrapper span, anchor, optional layout table,
     * icon and text cells, then the closing tags in reverse. The hidden ARIA label text comes
     * after the anchor. Each start tag opened under a condition is closed under the same
     * condition, so every branch pairs up.
     */
    private void _renderLink(
        FacesContext        context,
        RenderingContext rc,
        UIComponent         comp,
        ClientComponent     client,
        FacesBean           bean,
        Link                link
        ) throws IOException {

        // Uses the current icon, which may be the disabled icon, so a link with only a disabled
        // icon counts as having an icon only while disabled.
        boolean hasIcon = _hasIcon(rc,link);
        // Children count as text, so a link with child components but no text attribute still gets
        // the text span and, for top or bottom icons, the table.
        boolean hasText = link.hasText() || !isLeafRenderer(comp);
        
        String iconPosition = link.getIconPosition();

        // the icon is rendered before the text when no position is given
        boolean showIconBeforeText = hasIcon && 
            (iconPosition == null || _IconPosition.LEADING.equals(iconPosition));
        // Each of the four flags needs the exact lowercase position word; any other non-null
        // value, such as "middle", leaves all four false, and then no icon is rendered even though
        // one exists.
        boolean showIconAfterText = hasIcon && 
            _IconPosition.TRAILING.equals(iconPosition);
        boolean showIconAboveText = hasIcon &&
            _IconPosition.TOP.equals(iconPosition);
        boolean showIconBelowText = hasIcon && 
            _IconPosition.BOTTOM.equals(iconPosition);

        // add no layout markup unless we have text and need icon top/bottom
        boolean tableElementsRequiredInLink =  hasText &&
            (showIconAboveText || showIconBelowText);

        // The resource bundle is resolved with the view root's locale; it supplies the spoken
        // selected-state text used after the anchor.
        ResponseWriter rw  = context.getResponseWriter();
        ResourceBundle bundle =
          ResourceBundle.getBundle(_BUNDLE_NAME,
                                   context.getViewRoot().getLocale());

        // With a context facet, the wrapper span takes the component id, so _renderLinkAttributes
        // leaves the id off the anchor.
        if(link.hasContextFacet())
          _renderContextContainerStart(context, rw, rc, comp, client, link, tableElementsRequiredInLink);
  
        // The ARIA attributes must be written right after the link attributes, while the anchor's
        // start tag is still open to attributes.
        rw.startElement("a", comp);

        _renderLinkAttributes(context, rw, rc, comp, client, bean, link);
        _renderLinkWaiAriaAttributes(context, rc, comp, link,bean);

        // Traced for an icon on top with text, the output is: table, tbody, tr/td holding the
        // icon, then tr/td holding the text span, then closing tags. For an icon on the bottom,
        // the first row holds the text and the second row the icon. A top or bottom icon without
        // text gets no table and sits directly inside the anchor.
        if (tableElementsRequiredInLink)
        {
          rw.startElement("table", null);
          OutputUtils.renderLayoutTableAttributes(context, rc, "0", null);

          rw.startElement("tbody", null);

          if (showIconAboveText)
          {
            rw.startElement("tr", null);
            rw.startElement("td", null);
            rw.writeAttribute("style", "text-align:center", null);
          }
        }

        // The first cell is closed here only in the table layout; a leading icon, or a top icon
        // without text, is written straight into the anchor.
        if (showIconBeforeText || showIconAboveText)
        {
            _renderIcon(context, rw, rc, comp, link);
            // if icon is on top
            if ( hasText && showIconAboveText )
            {
                rw.endElement("td");
                rw.endElement("tr");
            }
        }

        if (hasText)
        {
          if (showIconAboveText || showIconBelowText)
          {
            rw.startElement("tr", null);
            rw.startElement("td", null);
            rw.writeAttribute("style", "text-align:center", null);
          }

          rw.startElement("span", comp);
          // The span's id is createSubId(clientId, "text"); _renderLinkWaiAriaAttributes builds
          // the same id to reference this span from aria-labelledby.
          String clientId = getClientId(context, comp);


          String subId =
            createSubId(clientId, "text");
          rw.writeAttribute("id", subId, null);

          _renderLinkText(context, rc, comp, link);
          rw.endElement("span");

          if (showIconAboveText || showIconBelowText )
          {
            rw.endElement("td");
            rw.endElement("tr");
          }
        }

        // render the icon after or below the text
        if (showIconAfterText || showIconBelowText)
        {
            // icon under text?
            if ( hasText && showIconBelowText )
            {
                // This second row is opened only when the table exists; a bottom icon without text
                // skips it and renders directly inside the anchor.
                rw.startElement("tr", null);
                rw.startElement("td", null);
                rw.writeAttribute("style", "text-align:center", null);
            }

            // The same icon method serves both the trailing and the bottom positions; only the
            // surrounding cell differs.
            _renderIcon(context, rw, rc, comp, link);
        }

        // Closes the bottom row before tbody and table, mirroring the order in which they were
        // opened above.
        if (tableElementsRequiredInLink)
        {
          if (showIconBelowText)
          {
            rw.endElement("td");
            rw.endElement("tr");
          }

          rw.endElement("tbody");
          rw.endElement("table");
        }

        rw.endElement("a");

        // Closes the outer wrapper span left open by _renderContextContainerStart, after the
        // anchor has ended.
        if(link.hasContextFacet())
          _renderContextContainerEnd(rw);

        // accessibility support:

        String contextualText =
          RichAdfRenderingContext.getRichAdfRenderingContext(rc).getContextualText();

        // For a selected link without contextual text, this writes label text " : " plus the
        // bundle's selected-state string under the id clientId + _LABELLED_BY_SUFFIX. That is the
        // second id the anchor's aria-labelledby points to. With contextual text, the contextual
        // variant keyed by clientId is used instead.
        String clientId = getClientId(context, comp);

        if (getSelected(bean))
        {
          String selectedStr =
            " : " + bundle.getString("af_link.ARIA_SELECTED_STATE");

          if (contextualText != null)
          {
            WaiAriaRendererUtils.encodeWaiAriaLabelContextualText(
              context,
              rc,
              clientId,
              selectedStr);
          }
          else
          {
            WaiAriaRendererUtils.encodeWaiAriaLabel(
              context,
              rc,
              clientId + _LABELLED_BY_SUFFIX,
              selectedStr,
              comp);
          }
        }
        else
        {
          // An unselected link emits a contextual label only when contextual text exists, passing
          // the text attribute; otherwise nothing follows the anchor.
          if (contextualText != null)
          {
            WaiAriaRendererUtils.encodeWaiAriaLabelContextualText(
              context,
              rc,
              clientId,
              getText(bean));
          }
        }
    }
    
    /**
     * Opens the outer span and gives it the component id. The skin class is added only in the
     * table layout, and display:none is set when the link is not visible. Inside it, a complete
     * inner span with the context class and the _LINK_CONTEXT_KEY attribute renders the facet. The
     * outer span is deliberately left open so the anchor lands inside it;
     * _renderContextContainerEnd closes it.
     */
    private void _renderContextContainerStart(FacesContext context, 
                                              ResponseWriter rw, 
                                              RenderingContext rc, 
                                              UIComponent comp, 
                                              ClientComponent client, 
                                              Link link, 
                                              boolean tableElementsRequiredInLink) 
                                              throws IOException
    {
      rw.startElement("span", comp);
        renderId(context, comp, client);
      if (tableElementsRequiredInLink)
        RichRenderer.renderStyleClass(context, rc, "af|link::context-facet");
      if (!link.isVisible())
        rw.writeAttribute("style", "display:none", null);

      rw.startElement("span", null);
        RichRenderer.renderStyleClass(context, rc, "af|link::context");
        rw.writeAttribute(_LINK_CONTEXT_KEY, "true", null);
      UIComponent contextComponent = link.getContextFacet();
      encodeChildInContext(context, rc, comp, contextComponent);
      rw.endElement("span");
    }
    
    /**
     * Must be called exactly once after each _renderContextContainerStart, or the outer span stays
     * unclosed.
     */
    private void _renderContextContainerEnd(ResponseWriter rw) throws IOException
    {
      rw.endElement("span");
    }

    /**
     * The id goes on the anchor only when no wrapper span carries it, so the id appears on exactly
     * one element. href and related attributes are written only for navigable links, so a disabled
     * link has no href. data-afr-fcs records the navigable flag as "true" or "false".
     */
    private void _renderLinkAttributes(
        FacesContext      context,
        ResponseWriter    rw,
        RenderingContext  rc,
        UIComponent       comp,
        ClientComponent   client,
        FacesBean         bean,
        Link              link
        ) throws IOException {

        if(!link.hasContextFacet())
          renderId(context, comp, client);

        renderAllRootAttributes(context, rc, client, bean);

        boolean isLinkNavigable = link.isLinkNavigable(rc);
        rw.writeAttribute("data-afr-fcs", Boolean.toString(isLinkNavigable), null);

        if(isLinkNavigable)
        {
          // the link can be clicked or have focus set
          if(link.isGoTypeLink())
          {
            // external Navigation
            _renderDestinationTypeLink(context,rw,rc,link);
          }
          else
          {
            // internal Navigation
            _renderActionTypeLink(context,rc,bean,link);
          }
        }

        if (supportsAccessKeys(rc))
        {
          char accessKey = link.getAccessKey();
          if (accessKey != '\uffff')
          {
            rw.writeAttribute("accesskey", accessKey, "accessKey");
          }
        }

        String text = link.getText();

        // the length of the text attribute is passed to the client
        if (text != null)
        {
          // Counts only the text attribute; for text "Home" this writes 4, and child content is
          // not included.
          rw.writeAttribute("data-afr-tlen", text.length(), null);
        }
    }

    /**
     * A web crawler gets a real destination from RichRenderUtils so it can follow the action link,
     * while every other agent gets "#". Clicks are then handled through the data-action attribute,
     * which is written only for enabled links.
     */
    private void _renderActionTypeLink(
        FacesContext      context,
        RenderingContext rc,
        FacesBean         bean,
        Link              link
      ) throws IOException
    {
        if(rc.getAgent().getType() == Agent.TYPE_WEBCRAWLER)
        {
          String destination =
            RichRenderUtils.getDestinationForCrawler(context, rc, bean);
          renderEncodedActionURI(context, "href", destination);
        }
        else
        {
          renderEncodedActionURI(context, "href", "#");
        }

        if (!link.isLinkDisabled(rc))
        {
          context.getResponseWriter().writeAttribute
            ("data-action", "this.focus();return false", null);
        }
    }

    /**
     * Destination links have no extra logic beyond _encodeDestination; this method only forwards
     * to it.
     */
    private void _renderDestinationTypeLink(
        FacesContext      context,
        ResponseWriter    rw,
        RenderingContext   rc,
        Link              link
      ) throws IOException
    {
      _encodeDestination(context, rw, rc, link);
    }

    /**
     * Renders the current icon with sub-id "icon" and the af|link::image class. When text exists,
     * the alt text is empty because the text already names the link. Without text, shortDesc
     * becomes the alt text. With neither, alt stays null.
     */
    private void  _renderIcon(
        FacesContext  context,
        ResponseWriter  rw,
        RenderingContext   rc,
        UIComponent     comp,
        Link  link
        ) throws IOException {

        String icon = _getCurrentIcon(rc,link);

        String clientId = comp.getClientId(context);
        String subId = createSubId(clientId, "icon");

        String altText = null;
        String shortDesc = link.getShortDesc();
        if(link.hasText())
        {
          altText = "";
        }
        else if(shortDesc != null)
        {
          altText = shortDesc;
        }
        RichOutputUtils.renderImage(context,
                                rc,
                                icon,
                                null,
                                null,
                                subId,
                                altText,
                                comp,
                                null,
                                new String[] { "af|link::image" },
                                link.getIconDelivery());
    }

    /**
     * For "inline" and "fetchAndInline" delivery, the normal icon is kept even when the link is
     * disabled. Otherwise the disabled icon replaces it when isLinkDisabled(rc) is true and a
     * disabled icon exists. For example, with delivery "inline", disabled, and both icons set, the
     * result is the normal icon.
     */
    private String  _getCurrentIcon(RenderingContext rc, Link  link)
    {
      String currentIcon = link.getIcon();

      String iconDelivery = link.getIconDelivery();
      boolean inline =
        ("inline".equals(iconDelivery) ||
         "fetchAndInline".equals(iconDelivery));

      if(!inline)
      {
        String disabledIcon = link.getDisabledIcon();
  
        if (link.isLinkDisabled(rc) && disabledIcon != null)
          currentIcon = disabledIcon;
      }

      return currentIcon;
    }

    /**
     * Returns null for a null input, so the client property is added with a null value rather than
     * an encoded empty URL.
     */
    private String _encodeIconUrl(ExternalContext ec, String text)
    {
        if (text != null)
            return ec.encodeResourceURL(text);
        return null;
    }

    private void _renderLinkText(
        FacesContext      context,
        RenderingContext   rc,
        UIComponent       comp,
        Link              link
        ) throws IOException {

        renderStyleClass(context, rc, "af|link::text");
        
        String text         = link.getText();

        char accessKey = '\uffff';

        if (supportsAccessKeys(rc))
        {
          accessKey = link.getAccessKey();
        }

        // render the text attribute, then any children
        AccessKeyUtils.renderAccessKeyText(context,
                                           text,
                                           accessKey,
                                           "af|link::access-key");

        encodeAllChildrenInContext(context, rc, comp);
    }

  // gets the icon name from the given property key and returns
  // the resource URI for that icon name relative to the context
  private String _getIcon(FacesBean bean, PropertyKey iconKey)
  {
    // An empty string is treated the same as a missing value, so the getters never return "" for
    // an icon.
    String icon = ComponentUtils.resolveString(bean.getProperty(iconKey));

    if ((icon != null) && (icon.length() > 0))
    {
      return toResourceUri(FacesContext.getCurrentInstance(), icon);
    }
    return null;
  }

  /**
   * Adds aria-disabled when the link is disabled, including context-wide disabling. A selected
   * link gets aria-labelledby pointing at both the text span id and the hidden selected-state
   * label that _renderLink writes after the anchor. Otherwise a contextual labelled-by is added
   * only when contextual text exists.
   */
  private void _renderLinkWaiAriaAttributes(
    FacesContext context,
    RenderingContext rc,
    UIComponent comp,
    Link link,
    FacesBean  bean) throws IOException
  {
    if (link.isLinkDisabled(rc))
    {
      ResponseWriter rw = context.getResponseWriter();
      rw.writeAttribute("aria-disabled", "true", null);
    }

    String contextualText =
      RichAdfRenderingContext.getRichAdfRenderingContext(rc).getContextualText();

    if (getSelected(bean))
    {
      // to voice selectedness we use an ARIA labelled by markup that
      // references both the element text and the selected state text.

      String clientId = getClientId(context, comp);
      String textId   = createSubId(clientId, "text");

      // The order matters for the spoken label: the link text first, then the id built from
      // _LABELLED_BY_SUFFIX.
      String[] idRefs = new String[]{textId, clientId + _LABELLED_BY_SUFFIX};

      WaiAriaRendererUtils.encodeWaiAriaLabelledById(context, idRefs);
    }
    else
    {
      if (contextualText != null)
      {
        WaiAriaRendererUtils.encodeWaiAriaLabelledByContextualText(
          context, getClientId(context, comp));
      }
    }
  }

    /**
     * Writes href from the destination, or "#" when it is null, then writes target only when a
     * target frame is set and the agent does not report CAP_TARGET as Boolean.FALSE.
     */
    private void _encodeDestination(
      FacesContext       context,
      ResponseWriter     rw,
      RenderingContext   rc,
      Link               link
      ) throws IOException {

        String destination = link.getDestination();
        String targetFrame = link.getTargetFrame();

        // can't compute a URL, set a default one
        if (destination == null)
        {
          destination = "#";
        }

        // Always write out an href attribute, regardless of the value
        renderEncodedActionURI(context, "href", destination);

        // render target unless we know for sure that the CAP_TARGET
        // capability is false.
        Object capTarget = rc.getAgent().getCapabilities().
          get(TrinidadAgent.CAP_TARGET);

          if (targetFrame != null && !Boolean.FALSE.equals
              (rc.getAgent().getCapabilities().get(TrinidadAgent.CAP_TARGET) ))
          {
            rw.writeAttribute("target", targetFrame, null);
          }
    }

    /**
     * Equivalent to checking that _getCurrentIcon returns non-null; the hover and depressed icons
     * never count.
     */
    private boolean _hasIcon(RenderingContext rc,Link  link)
    {
        String icon = _getCurrentIcon(rc, link);
        return (icon != null)?true:false;
    }

    // This class contains the wide assortment of link properties to
    // keep cleaner track of them in rendering methods.
    private static class Link
    {
        /**
         * Bundles the values read once in encodeAll so the rendering methods share a single
         * consistent view of the bean for one encode pass.
         */
        public Link(
            char        accessKey,
            String      depressedIcon,
            String      destination,
            boolean     disabled,
            String      disabledIcon,
            String      icon,
            String      iconPosition,
            String      iconDelivery,
            boolean     selected,
            String      shortDesc,
            String      targetFrame,
            String      text,
            boolean     visible,
            UIComponent contextFacet)
        {
            _accessKey     = accessKey;
            _contextFacet  = contextFacet;
            _depressedIcon = depressedIcon;
            _destination   = destination;
            _disabled      = disabled;
            _disabledIcon  = disabledIcon;
            _icon          = icon;
            _iconPosition  = iconPosition;
            _iconDelivery  = iconDelivery;
            _selected      = selected;
            _shortDesc     = shortDesc;
            _targetFrame   = targetFrame;
            _text          = text;
            _visible       = visible;
        }

        public char getAccessKey()
        {
            return _accessKey;
        }

        public String getDestination()
        {
            return _destination;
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

        private String getIconPosition()
        {
            return _iconPosition;
        }

        public String getIconDelivery()
        {
            return _iconDelivery;
        }
        
        public String getShortDesc()
        {
          return _shortDesc;
        }

        public String getText()
        {
            return _text;
        }

        public boolean hasText()
        {
            return (getText() != null);
        }

        /**
         * rc may be null; then only the component's own disabled value decides.
         */
        public boolean isLinkDisabled(RenderingContext rc)
        {
          // disabled through the component's own attribute
          if (isDisabled()) return true;

          // links may also be disabled for the whole rendering context
          if ((rc != null) && (rc instanceof CoreRenderingContext))
          {
            CoreRenderingContext crc = (CoreRenderingContext) rc;
            if (crc.isLinkDisabled()) return true;
          }

          return false;
        }

        /**
         * A link is navigable only when it is enabled and supportsNavigation says the agent can
         * navigate; a false result suppresses href, destination and target.
         */
        public boolean isLinkNavigable(RenderingContext rc)
        {
            boolean linksEnabled = !isLinkDisabled(rc);
            return (linksEnabled && supportsNavigation(rc));
        }

        /**
         * A destination makes a link navigate to that URL; without one it is an action link whose
         * href is "#", or the crawler destination.
         */
        public boolean isGoTypeLink()
        {
            return (_destination != null);
        }

        private String getDisabledIcon()
        {
            return _disabledIcon;
        }

        public String getTargetFrame()
        {
            return _targetFrame;
        }
        
        public boolean hasContextFacet()
        {
            return (_contextFacet != null);
        }
        
        public UIComponent getContextFacet()
        {
            return _contextFacet;
        }
        

        private boolean     _disabled;
        private boolean     _selected;
        private boolean     _visible;
        private char        _accessKey;
        private UIComponent _contextFacet;
        private String      _depressedIcon;
        private String      _destination;
        private String      _disabledIcon;
        private String      _icon;
        private String      _iconPosition;
        private String      _iconDelivery;
        private String      _shortDesc;
        private String      _targetFrame;
        private String      _text;
    }


    /**
     * Caches the bean type's property keys, looked up by name once in findTypeConstants, so the
     * getters avoid repeated lookups.
     */
    private static class PropertyKeys
    {
      public final PropertyKey accessKeyKey;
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
      public final PropertyKey useWindowKey;
      public final PropertyKey windowHeightKey;
      public final PropertyKey windowWidthKey;
      PropertyKeys(FacesBean.Type type)
      {
        accessKeyKey     = type.findKey("accessKey");
        depressedIconKey = type.findKey("depressedIcon");
        destinationKey   = type.findKey("destination");
        disabledIconKey  = type.findKey("disabledIcon");
        disabledKey      = type.findKey("disabled");
        hoverIconKey     = type.findKey("hoverIcon");
        iconKey          = type.findKey("icon");
        iconDeliveryKey  = type.findKey("iconDelivery");
        iconPositionKey  = type.findKey("iconPosition");
        immediateKey     = type.findKey("immediate");
        partialSubmitKey = type.findKey("partialSubmit");
        selectedKey      = type.findKey("selected");
        targetFrameKey   = type.findKey("targetFrame");
        textKey          = type.findKey("text");
        useWindowKey     = type.findKey("useWindow");
        windowHeightKey  = type.findKey("windowHeight");
        windowWidthKey   = type.findKey("windowWidth");
      }
    }

    // this enumeration is just used to label strings more clearly than
    // buried throughout this source.
    private enum _IconPosition { LEADING("leading"), 
                                 TRAILING("trailing"), 
                                 TOP("top"), 
                                 BOTTOM("bottom");

        private String _position;
        _IconPosition(String position)
        {
            _position = position;
        }

        /**
         * This overloads equals with a String parameter rather than overriding Object.equals. It
         * compares case-sensitively, so "Top" does not match TOP, and null matches nothing.
         */
        public boolean equals(String iconPosition)
        {
            return _position.equals(iconPosition);
        }
    }

  /**
   * Written once by findTypeConstants and read by every getter; volatile so threads rendering
   * later requests see the fully built holder.
   */
  private volatile PropertyKeys _propertyKeys;
  
  /**
   * Style classes for top icon and text
   */
  public static final List<String> TOP_AND_TEXT_LIST = 
                             Collections.unmodifiableList(
                               Arrays.asList(new String[]{"p_AFTop",
                                                          "AFPrivateInlineBlock"}));

  /**
   * Style classes for bottom icon and text
   */
  public static final List<String> BOTTOM_AND_TEXT_LIST = 
                             Collections.unmodifiableList(
                              Arrays.asList(new String[]{"p_AFBottom",
                                                         "AFPrivateInlineBlock"}));
  
  
  /**
   * Style classes for selected top icon and text
   */
   public static final List<String> SELECTED_TOP_AND_TEXT_LIST = 
                             Collections.unmodifiableList(
                              Arrays.asList(new String[]{
                                                         "p_AFSelected",
                                                         "p_AFTop",
                                                         "AFPrivateInlineBlock"}));


  /**
   * Style classes for disabled top icon and text
   */
   public static final List<String> DISABLED_TOP_AND_TEXT_LIST = 
                             Collections.unmodifiableList(
                              Arrays.asList(new String[]{
                                                         "p_AFDisabled",
                                                         "p_AFTop",
                                                         "AFPrivateInlineBlock"}));
   
  /**
   * Style classes for selected bottom icon and text
   */
   public static final List<String> SELECTED_BOTTOM_AND_TEXT_LIST = 
                             Collections.unmodifiableList(
                              Arrays.asList(new String[]{
                                                         "p_AFSelected",
                                                         "p_AFBottom",
                                                         "AFPrivateInlineBlock"}));
   
   /**
    * Style classes for disabled bottom icon and text
    */
   public static final List<String> DISABLED_BOTTOM_AND_TEXT_LIST = 
                             Collections.unmodifiableList(
                               Arrays.asList(new String[]{
                                                         "p_AFDisabled",
                                                         "p_AFBottom",
                                                         "AFPrivateInlineBlock"}));
   
  /**
   * Attribute name written with the value "true" on the inner span that holds the context facet.
   */
  private static final String _LINK_CONTEXT_KEY = "_adfClc";
  

  /**
   * Created directly rather than found on the bean type; it carries the braces-wrapped parameter
   * JSON added in encodeAll.
   */
  private static final PropertyKey _PARAMS_KEY =
    PropertyKey.createPropertyKey("_F_PARAMS");

  /**
   * Bundle holding the selected-state text read by _renderLink.
   */
  private static final String _BUNDLE_NAME = "oracle.adfinternal.view.faces.renderkit.rich.resource.RichBundle";

  /**
   * Appended to the client id to form the id of the hidden selected-state label; _renderLink and
   * _renderLinkWaiAriaAttributes must build that id the same way.
   */
  private static final String _LABELLED_BY_SUFFIX = "_afrlblBy";
}
