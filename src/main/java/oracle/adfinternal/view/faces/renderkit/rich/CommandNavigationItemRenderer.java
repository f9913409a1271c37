/*
 * Renders a navigation item as an anchor element and turns its postbacks into faces events.
 * Decoding first looks for an "item" client event, which queues a remove ItemEvent; otherwise,
 * unless the item is disabled, it queues a pending dialog return event, an action event from a
 * client "action" event, or an action event when the request's javax.faces.source matches the
 * client id. Encoding starts in findTypeConstants, which resolves the bean type's property keys
 * into the shared _propertyKeys field and registers client metadata. encodeAll then copies bean
 * values into the ClientComponent, works out whether the item can navigate, and hands a NavItem to
 * encodeLink, which writes the start tag, href and target, accesskey, optional icon, text and end
 * tag in that order. Every bean getter reads _propertyKeys, so findTypeConstants must have run
 * before any decode or encode call.
 */
package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.event.ActionEvent;

import oracle.adf.view.rich.component.rich.nav.RichCommandNavigationItem;
import oracle.adf.view.rich.event.ItemEvent;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.ClientEvent;
import oracle.adf.view.rich.render.ClientMetadata;
import oracle.adf.view.rich.render.JsonString;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adfinternal.view.faces.event.rich.ClientEventUtils;

import oracle.adfinternal.view.faces.util.rich.RichOutputUtils;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.context.Agent;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidad.event.ReturnEvent;
import org.apache.myfaces.trinidadinternal.agent.TrinidadAgent;
import org.apache.myfaces.trinidadinternal.renderkit.core.CoreRenderingContext;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.AccessKeyUtils;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.AutoSubmitUtils;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.OutputUtils;

public class CommandNavigationItemRenderer extends RichRenderer
{

    /**
     * Checks run in a fixed order and each branch returns after queuing, so one decode call queues
     * at most one event. The item event comes first, the disabled check next, then a dialog
     * return, a client action event and finally the javax.faces.source fallback.
     */
    @Override
    public void decodeInternal(
    FacesContext context,
    UIComponent         component,
    String         clientId
    )
    {
        // if we have an item remover style event then try to handle it here
        // instead of through the client listener architecture.
        ClientEvent event = ClientEventUtils.getEvent(context, clientId, _ITEM_EVENT_NAME);
        // Any item event ends decoding, even one whose itemAction is not remove, so such a request
        // queues nothing at all.
        if (event != null)
        {
            // Queue a remove event for the faces life cycle
            Object itemAction = event.getParameters().get("itemAction");
            // Putting the constant first means a missing itemAction parameter simply fails the
            // test instead of throwing.
            if (_ITEM_ACTION_REMOVE.equals(itemAction))
            {
                ItemEvent removeTabEvent = new ItemEvent(component, ItemEvent.Type.remove);                
                removeTabEvent.queue();
                // Queue a partial page render target for the parent of the component
                // to ensure the remainder of the panelTabbed is updated after the removal
                UIComponent parent = (UIComponent)component.getParent();
                // A component with no parent only gets the queued event, because there is no
                // enclosing component to add as a partial target.
                if (null != parent)
                {
                    RequestContext afctx = RequestContext.getCurrentInstance();
                    afctx.addPartialTarget(parent);
                }
            }            
            return;
        }
        
        // Don't queue an event if this instance is disabled, etc.
        FacesBean bean = getFacesBean(component);
        // The remove path above runs before this check, so a disabled item can still be removed,
        // but it never queues a dialog return or action event.
        if (getDisabled(bean))
            return;

        RequestContext afContext = RequestContext.getCurrentInstance();

        // If there is a pending dialog event, queue it up, and we're finished
        ReturnEvent returnEvent = afContext.getDialogService().getReturnEvent(component);
        // A waiting return event wins over any action that arrived in the same request.
        if (returnEvent != null)
        {
            returnEvent.queue();
            return;
        }

        // If this component was activated, queue up an ActionEvent.
        ClientEvent actionEvent = getClientEvent(context, clientId, "action");
        if (actionEvent != null)
        {
            ActionEvent event2 = new ActionEvent(component);
            event2.queue();
            return;
        }

        // Non-script-supporting browsers and assistive technologies navigate
        // to the link destination.  If this is this instance's destination,
        // queue an action event.
        String source = (String)context.getExternalContext().getRequestParameterMap().get(
                                                               "javax.faces.source");
        // Calling equals on clientId means a request without javax.faces.source gives false rather
        // than an exception.
        if (clientId.equals(source))
            new ActionEvent(component).queue();
    }

    /**
     * Builds a new PropertyKeys for the type and stores it in _propertyKeys every time it runs,
     * then sorts the keys into the client metadata categories: flow-through, required, secure and
     * persisted.
     */
    @Override
    protected void findTypeConstants(FacesBean.Type type, ClientMetadata metadata)
    {
        super.findTypeConstants(type, metadata);

        // The chained assignment fills the shared field that all getters use, so this line has to
        // run before the metadata calls and before any rendering.
        PropertyKeys pk = _propertyKeys = new PropertyKeys(type);

        // Flow-through properties
        // ------------------------------
        metadata.addIfComponentProperty(pk.disabledKey);
        metadata.addIfComponentProperty(pk.visitedKey);


        // Required client-side properties
        // ------------------------------
        metadata.addRequiredProperty(pk.immediateKey);
        metadata.addRequiredProperty(pk.partialSubmitKey);
        metadata.addRequiredProperty(pk.removeKey);
        metadata.addRequiredProperty(pk.iconKey);
        metadata.addRequiredProperty(pk.iconDeliveryKey);


        // Secure client-side properties
        // ------------------------------
        metadata.addSecureProperty(pk.immediateKey);
        metadata.addSecureProperty(pk.partialSubmitKey);
        // disabled is the only key given Secured.BY_DEFAULT; immediate and partialSubmit use the
        // plain secure registration.
        metadata.addSecureProperty(pk.disabledKey, ClientMetadata.Secured.BY_DEFAULT);

        // Persisted properties
        // ------------------------------
        metadata.addPersistedProperty(pk.windowWidthKey);
        // Only the popup window size is persisted; useWindow itself is not.
        metadata.addPersistedProperty(pk.windowHeightKey);
    }

    @Override
    protected String getClientConstructor()
    {
        return "AdfRichCommandNavigationItem";
    }

    /**
     * Properties whose getters return false or null are still sent, except immediate and
     * useWindow, which are added only when true. The destination and target frame are sent only
     * when the item is navigable.
     */
    @Override
    protected void encodeAll(
    FacesContext context,
    RenderingContext arc,
    UIComponent component,
    ClientComponent       client,
    FacesBean             bean
    )
    throws IOException
    {
        PropertyKeys pk = _propertyKeys;
        client.addProperty(pk.messageTypeKey, getMessageType(bean));
        client.addProperty(pk.selectedKey, getSelected(bean));
        client.addProperty(pk.showRequiredKey, getShowRequired(bean));
        client.addProperty(pk.visitedKey, getVisited(bean));
        client.addProperty(pk.removeKey, getRemove(bean));
        // When immediate is false the property is left off rather than sent as false.
        if (getImmediate(bean))
            client.addProperty(pk.immediateKey, Boolean.TRUE);
        client.addProperty(pk.partialSubmitKey, getPartialSubmit(bean));

        if (getUseWindow(bean))
            client.addProperty(pk.useWindowKey, Boolean.TRUE);
        client.addProperty(pk.windowWidthKey, getWindowWidth(bean));
        client.addProperty(pk.windowHeightKey, getWindowHeight(bean));

        // When parameters exist they are wrapped in braces and sent as a JsonString, so the client
        // receives a raw object literal, for example params x becomes {x}; when null nothing is
        // sent.
        String params = AutoSubmitUtils.getParameters(component);

        if (params != null)
          client.addProperty(_PARAMS_KEY, new JsonString("{" + params + "}"));

        boolean supportsNav = supportsNavigation(arc);

        // Retrieve attributes
        char accessKey = getAccessKey(bean);
        String text = getText(bean);
        String destination = getDestination(bean);
        String targetFrame = getTargetFrame(bean);

        // Write out property client-side
        client.addProperty(pk.accessKeyKey, accessKey);

        // Besides returning the disabled state, this call adds disabled=true to the client
        // component when the item is disabled.
        boolean bInaccessible = _handleInaccessibility(arc, client, bean);

        // Example: a disabled item on an agent that supports navigation gives bInaccessible true
        // and isNavigable false, so no destination or target frame is sent and encodeLink writes
        // no href.
        boolean isNavigable = (!bInaccessible && supportsNav);

        // only accessible items on navigation-capable agents get a destination
        if (isNavigable)
        {
          if (destination != null)
          {
            // The client copy of the destination goes through encodeActionURL, while NavItem below
            // keeps the unencoded value for encodeDestination to encode when it writes href.
            client.addProperty(pk.destinationKey,
                                context.getExternalContext().encodeActionURL(destination));
          }
          else
          {
            // A null destination is still added explicitly for navigable items.
            client.addProperty(pk.destinationKey,
                                null);
          }

          client.addProperty(pk.targetFrameKey, targetFrame);
        }

        NavItem navItem = new NavItem(accessKey, destination, targetFrame, isNavigable, text);

        encodeLink(context, arc, component, client, bean, navItem);
    }

    /**
     * Returns the default style class for the component, or null when the
     * default link style is disabled.
     */
    @Override
    protected String getDefaultStyleClass(
    FacesContext context,
    RenderingContext arc,
    FacesBean        bean
    )
    {
        // The cast requires the rendering context to be a RichAdfRenderingContext; when default
        // link styling is turned off, no default style class is returned.
        if (  ((RichAdfRenderingContext)arc).isDefaultLinkStyleDisabled())
            return null;
        return "af|commandNavigationItem";
    }

    @Override
    protected List<String> getRootStateStyleClasses(FacesContext context,
                                                RenderingContext arc,
                                                FacesBean  bean,
                                                UIComponent        comp)
    {
      // Uses isDisabled, not getDisabled, so a link disabled through the rendering context also
      // gets the disabled selector.
      boolean isDisabled = isDisabled(arc, bean);
      boolean isSelected = getSelected(bean);
      // Return a combination of icon selectors if both the
      // disabled and selected states are both true
      if (isDisabled && isSelected)
        return _SELECTED_AND_DISABLED_ICON_STYLES;

      if (isDisabled)
        return RichSkinSelectors.DISABLED_STYLECLASS_LIST;
      if (isSelected)
        return RichSkinSelectors.SELECTED_STYLECLASS_LIST;
      return Collections.emptyList();
    }

    /**
     * Returns the style class for the access key character.
     * @return access key style class for the component.
     */
    protected String getAccessKeyStyleClass()
    {
        return "af|commandNavigationItem::access-key";
    }


    protected String getDestination(FacesBean bean)
    {
        // The raw property goes through toResourceUri, so callers get a resource URI rather than
        // the stored value.
        return toResourceUri(FacesContext.getCurrentInstance(), bean.getProperty(_propertyKeys.destinationKey));
    }

    /**
     * convenience method to return the icon specified in the Component
     * @param bean the current bean
     * @return an icon url which can be rendered to the client
     */
    protected String getIcon(FacesBean bean)
    {
        return toResourceUri(FacesContext.getCurrentInstance(), bean.getProperty(_propertyKeys.iconKey));
    }


    protected String getIconDelivery(RenderingContext arc, FacesBean bean)
    {
        // The last argument names the skin property that IconDeliveryUtils consults together with
        // the iconDelivery attribute.
        return IconDeliveryUtils.getIconDelivery(
            arc, bean, _propertyKeys.iconDeliveryKey, "af|commandNavigationItem-tr-icon-delivery");
    }




    protected String getMessageType(FacesBean bean)
    {
        return toString(bean.getProperty(_propertyKeys.messageTypeKey));
    }

    protected boolean getSelected(FacesBean bean)
    {
        // A null bean value falls back to the key's default, and Boolean.TRUE.equals turns
        // anything other than Boolean.TRUE, null included, into false; the other boolean getters
        // below follow the same pattern.
        Object o = bean.getProperty(_propertyKeys.selectedKey);
        if (o == null)
          o = _propertyKeys.selectedKey.getDefault();
        return (Boolean.TRUE.equals(o));
    }

    protected boolean getShowRequired(FacesBean bean)
    {
        Object o = bean.getProperty(_propertyKeys.showRequiredKey);
        if (o == null)
          o = _propertyKeys.showRequiredKey.getDefault();
        return (Boolean.TRUE.equals(o));
    }

    protected String getTargetFrame(FacesBean bean)
    {
        return toString(bean.getProperty(_propertyKeys.targetFrameKey));
    }
    protected boolean getVisited(FacesBean bean)
    {
        Object o = bean.getProperty(_propertyKeys.visitedKey);
        if (o == null)
          o = _propertyKeys.visitedKey.getDefault();
        return (Boolean.TRUE.equals(o));
    }

    /**
     * Unlike the boolean getters, the resolved value is returned as a string, so the remove
     * setting reaches the client as text.
     */
    protected String getRemove(FacesBean bean)
    {
        Object o = bean.getProperty(_propertyKeys.removeKey);
        if (o == null)
          o = _propertyKeys.removeKey.getDefault();
        return toString(o);
    }

    protected boolean getImmediate(FacesBean bean)
    {
        Object o = bean.getProperty(_propertyKeys.immediateKey);
        if (o == null)
          o = _propertyKeys.immediateKey.getDefault();
        return (Boolean.TRUE.equals(o));
    }
    protected boolean getPartialSubmit(FacesBean bean)
    {
        Object o = bean.getProperty(_propertyKeys.partialSubmitKey);
        if (o == null)
          o = _propertyKeys.partialSubmitKey.getDefault();
        return (Boolean.TRUE.equals(o));
    }

    /**
     * Returns the useWindow value.
     * @param bean Bean representing the component.
     * @return <code>Boolean</code> for the useWindow property.
     */
    protected Boolean getUseWindow(FacesBean bean)
    {
      // No key default is consulted here, so an unset useWindow is false; the Boolean result is
      // never null.
      Object o = bean.getProperty(_propertyKeys.useWindowKey);
      return (Boolean.TRUE.equals(o));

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

    protected char getAccessKey(FacesBean bean)
    {
        if ( _propertyKeys.accessKeyKey == null)
          return '\uffff';
        Object accessKey = bean.getProperty(_propertyKeys.accessKeyKey);

        return toChar(accessKey);
    }


    /**
     * Reads only the bean attribute; isDisabled also treats a link disabled by the rendering
     * context as disabled.
     */
    protected boolean getDisabled(FacesBean bean)
    {
        Object o = bean.getProperty(_propertyKeys.disabledKey);
        if (o == null)
          o = _propertyKeys.disabledKey.getDefault();
        return (Boolean.TRUE.equals(o));
    }

    protected String getText(FacesBean bean)
    {
        return toString(bean.getProperty(_propertyKeys.textKey));
    }

    //...........................................................................
    //              implementation classes and methods
    //...........................................................................

    /**
     * our local implementation of the getDefaultClientComponentType
     * @return a usable component type
     */
    @Override
    protected ClientComponent.Type getDefaultClientComponentType()
    {
        return ClientComponent.Type.CREATE_WITH_REQUIRED_ATTRS;
    }

    @Override
    protected void renderAllRootAttributes(FacesContext context,
                                        RenderingContext arc,
                                        ClientComponent   client,
                                        FacesBean         bean,
                                        boolean      renderStyleAttrs)
      throws IOException
    {
      // The destination is resolved again here; a non-crawler agent with no destination gets a
      // data-action attribute from _renderRootClickHandler.
      super.renderAllRootAttributes(context, arc, client, bean, renderStyleAttrs);

      if ((arc.getAgent().getType() != Agent.TYPE_WEBCRAWLER) && getDestination(bean) == null)
      {
        // the goal is to not navigate but also not have a focus border or similar appearance
        _renderRootClickHandler(context, arc);
      }
    }

    /**
     * An item counts as a leaf exactly when it has no child components.
     */
    protected boolean isLeafRenderer(UIComponent component)
    {
      return (component.getChildCount() == 0);
    }


    protected void encodeText(
    FacesContext context,
    RenderingContext arc,
    UIComponent component,
    ClientComponent       client,
    FacesBean bean,
    char accessKey,
    String text ) throws IOException
    {

        // Don't bother to unnecessarily render attributes
        if (!supportsAccessKeys(arc))
            accessKey = '\uffff';

        AccessKeyUtils.renderAccessKeyText(context, text, accessKey,getAccessKeyStyleClass());
    }

    protected void encodeDestination(
    FacesContext context,
    RenderingContext arc,
    String destination,
    String targetFrame ) throws IOException
    {
        // A null destination is written as "#".
        if (destination == null)
            destination = "#";

       renderEncodedActionURI(context, "href", destination);

    }

    /**
     * True when the bean marks the item disabled or, for a CoreRenderingContext, when links are
     * disabled for the whole context; other context types rely on the bean alone.
     */
    protected boolean isDisabled(RenderingContext rc, FacesBean fbean)
    {
        if (getDisabled(fbean))
            return true;

        if (rc instanceof CoreRenderingContext )
        {
          CoreRenderingContext crc = (CoreRenderingContext)rc;
          if (crc.isLinkDisabled())
              return true;
        }
        return false;
    }

    protected void encodeTarget(
    FacesContext context,
    RenderingContext arc,
    String targetFrame) throws IOException
    {
        // suppress the target attribute only for agents that explicitly report no target support
          if (!Boolean.FALSE.equals(arc.getAgent().getCapabilities().get(TrinidadAgent.CAP_TARGET)))
          {
            context.getResponseWriter().writeAttribute("target", targetFrame, null);
          }

    }

    /**
     * A wrapper is needed only when there is text and the component also has children.
     */
    private boolean _needsWrapper(UIComponent component, String text)
    {
        return ((text != null) && (component.getChildCount() > 0));
    }




    /**
     * Full encoding goes through renderAllRootAttributes; short encoding writes only the id, short
     * description and root style attributes.
     */
    private void _encodeRootAttributes(
    FacesContext context,
    RenderingContext arc,
    UIComponent component,
    ClientComponent       client,
    FacesBean             bean,
    boolean          isFullEncoding) throws IOException
    {
        // The id is written in both modes.
        renderId(context, component, client);

        if (!isFullEncoding)
        {
          renderShortDescAttribute(context, arc, client, bean);
          renderRootStyleAttributes(context, arc, component, client, bean);
        }
        else
        {
          renderAllRootAttributes(context, arc, client, bean);
        }
    }

    private void _encodeEndLink(
    FacesContext context,
    RenderingContext arc,
    UIComponent component,
    ClientComponent       client,
    FacesBean             bean,
    String                rootElement) throws IOException
    {
          context.getResponseWriter().endElement(rootElement);
    }

    private void _endInlineTextWrapper(
    FacesContext context) throws IOException
    {
        context.getResponseWriter().endElement("span");
    }

    /**
     * Returns true when the item is disabled, and as a side effect marks the client component
     * disabled.
     */
    private boolean _handleInaccessibility(
    RenderingContext rc,
    ClientComponent       client,
    FacesBean bean ) throws IOException
    {
        if (isDisabled(rc, bean))
        {
            client.addProperty(_propertyKeys.disabledKey, Boolean.TRUE);
            return true;
        }
        return false;
    }

    private void _renderIcon(
    FacesContext context,
    RenderingContext rc,
    FacesBean bean,
    String iconUri,
    String iconDelivery) throws IOException
    {
        String shortDesc = getShortDesc(bean);
        String text = getText(bean);
        // An empty string counts as no text, the same as null.
        boolean textSpecified = ((text != null) && (text.length() > 0));
        // The alt text should be blank if text attribute is specified
        String altText = textSpecified ? "" : shortDesc;

        RichOutputUtils.renderImage( context, rc, iconUri, null, null, null, altText,null,null,new String[]{"af|commandNavigationItem::icon-style"}, iconDelivery);
    }

    private void _renderRootClickHandler(
    FacesContext context,
    RenderingContext rc) throws IOException
    {
        ResponseWriter writer = context.getResponseWriter();
        // iPhone agents get a different data-action value from other agents.
        if (isIPhone(rc))
        {
          writer.writeAttribute("data-action", "void(0); return false;",null);
        }
        else
        {
          writer.writeAttribute("data-action", "this.focus();return false;",null);
        }
    }

    /**
     * Returns the name of the root element to use; always an anchor.
     */
    private String _getRootElement(RenderingContext rc)
    {
   // Every item is rendered as an anchor whatever the rendering context is.
   return "a";
    }


    private void _startInlineTextWrapper(
    FacesContext context) throws IOException
    {
        // Each call opens a span that the caller has to close with _endInlineTextWrapper.
        ResponseWriter rw = context.getResponseWriter();
        rw.startElement("span", null);
        rw.writeAttribute("style", "", null);
    }

    private void _writeAccessKeyAttr(
    FacesContext context,
    RenderingContext rc,
    FacesBean bean) throws IOException
    {
        if (supportsAccessKeys(rc))
        {
          char accessKey = getAccessKey(bean);

          if (accessKey != '\uffff')
          {
              ResponseWriter rw = context.getResponseWriter();
              rw.writeAttribute("accesskey", accessKey, "accessKey");
          }
        }
    }



    private void _encodeWrappedText(
    FacesContext context,
    RenderingContext arc,
    UIComponent component,
    ClientComponent client,
    FacesBean bean,
    char accessKey,
    String text ) throws IOException
    {
        // Example: text "Tab" with one child gets a span around the text; text "Tab" with no
        // children, or null text, is written directly.
        boolean needsWrapper = _needsWrapper(component, text);

        if (needsWrapper)
        {
            _startInlineTextWrapper(context);
        }

        // encode text
        this.encodeText(context,
                        arc,
                        component,
                        client,
                        bean,
                        accessKey,
                        text);

        if (needsWrapper)
        {
            _endInlineTextWrapper(context);
        }
    }

    /**
     * Immutable carrier that takes the values worked out in encodeAll to encodeLink; the
     * destination it holds is the unencoded one.
     */
    protected static class NavItem
    {
      public NavItem(
        char      accessKey,
        String          destination,
        String          targetFrame,
        boolean            isNavigable,
        String                text )
      {
        _accessKey    = accessKey;
        _destination  = destination;
        _targetFrame  = targetFrame;
        _navigable    = isNavigable;
        _text         = text;
      }

      public char getAccessKey()
      {
        return(_accessKey);
      }

      public String getDestination()
      {
        return(_destination);
      }

      public String getTargetFrame()
      {
        return(_targetFrame);
      }

      public String getText()
      {
        return(_text);
      }

      public boolean isNavigable()
      {
        return(_navigable);
      }

      private char      _accessKey;
      private String          _destination;
      private String          _targetFrame;
      private boolean            _navigable;
      private String                _text;
    }

    /**
     * The start tag, text direction and ARIA attributes are written before the root attributes.
     * Each ARIA value comes from the rendering context properties, and a null value or an empty
     * role or label is skipped.
     */
    protected void encodeStartLink(
    FacesContext context,
    RenderingContext arc,
    UIComponent component,
    ClientComponent       client,
    FacesBean bean,
    String rootElement,
    boolean            renderFullAttributes,
    char accessKey
    ) throws IOException
    {
      context.getResponseWriter().startElement(rootElement, component);
      RichRenderUtils.renderDirection(context, arc);
      Map<Object, Object> rcProps = arc.getProperties();
      ResponseWriter writer = context.getResponseWriter();
      // Both containsKey and a non-null value are required, so a key mapped to null writes
      // nothing.
      if( rcProps.containsKey("ariarole")) {
        String role = (String) rcProps.get(("ariarole"));
        if(role != null && !"".equals(role)) {
          writer.writeAttribute("role", role, null);
        }
      }
      if( rcProps.containsKey("ariadisabled")) {
        Boolean disabled = (Boolean)rcProps.get("ariadisabled");
        if (disabled != null) {
          writer.writeAttribute("aria-disabled", disabled.toString(), null);
        }
      }
      
      if( rcProps.containsKey("ariaselected")) {
        Boolean selected = (Boolean)rcProps.get("ariaselected");
        if (selected != null) {
          writer.writeAttribute("aria-selected", selected.toString(), null);
        }
      }
      
      if( rcProps.containsKey("arialabel")) {
        String label = (String)rcProps.get("arialabel");
        if(label != null && !"".equals(label)) {
          writer.writeAttribute("aria-label", label, null);
        }
      }
      // renderFullAttributes is the item's navigability, so a non-navigable item gets only the
      // short attribute set.
      if (!renderFullAttributes)
        _encodeRootAttributes(context, arc, component, client, bean, false);
      else
        _encodeRootAttributes(context, arc, component, client, bean, true);
    }

    /**
     * Writes the whole anchor. Href and target are written only for a navigable item, then the
     * accesskey attribute, then either an icon followed by span-wrapped text or just the text, and
     * finally the end tag.
     */
    protected void encodeLink(
    FacesContext context,
    RenderingContext arc,
    UIComponent component,
    ClientComponent       client,
    FacesBean  bean,
    NavItem            navItem)  throws IOException
    {
      String rootElement = _getRootElement(arc);
      boolean isNavigable = navItem.isNavigable();
      // The accessKey argument is passed along, but encodeStartLink writes no accesskey attribute;
      // _writeAccessKeyAttr below writes it.
      this.encodeStartLink(context,arc, component,client,bean,rootElement, isNavigable ,navItem.getAccessKey());
      
      // write base URL
      String destination = navItem.getDestination();
      String targetFrame = navItem.getTargetFrame();
      if (isNavigable)
      {
        if (destination == null)
        {
          // A navigable item with no destination gets one from
          // RichRenderUtils.getDestinationForCrawler; if that is also null, encodeDestination
          // writes "#".
          destination = RichRenderUtils.getDestinationForCrawler(context, arc, bean);
        }
        encodeDestination(context, arc, destination, targetFrame);
        encodeTarget(context, arc, targetFrame);
      }


      /*
       ** write the accessKey
       */

      _writeAccessKeyAttr(context, arc, bean);




      /*
       ** if an icon is available, render it.  Otherwise render your text...
       */

      String iconUri = getIcon(bean);
      // An empty icon URI is treated like no icon.
      if( iconUri != null && ! "".equals(iconUri))
      {
          String iconDelivery = getIconDelivery(arc, bean);
          // The icon URI and delivery mode are added to the client only here, which is why they
          // are required client properties.
          client.addProperty(_propertyKeys.iconKey, iconUri);
          client.addProperty(_propertyKeys.iconDeliveryKey, iconDelivery);
          _renderIcon(context, arc, bean, iconUri, iconDelivery);
          // In the icon branch the text always sits inside a span, and _encodeWrappedText may add
          // a second inner span when there are children.
          _startInlineTextWrapper(context);
          _encodeWrappedText(context, arc, component, client, bean, navItem.getAccessKey(), navItem.getText()); // the text could be encoded by accesskey
          _endInlineTextWrapper(context);
      }
      else
      {
          _encodeWrappedText(context, arc, component, client, bean, navItem.getAccessKey(), navItem.getText());
      }
      _encodeEndLink(context, arc, component, client, bean, rootElement);
    }


    /**
     * The key is not looked up in the bean type; it carries the AutoSubmitUtils parameters to the
     * client.
     */
    private static final PropertyKey _PARAMS_KEY =
        PropertyKey.createPropertyKey("_F_PARAMS");
  private static final String _ITEM_EVENT_NAME = "item";
  /**
   * The only itemAction value acted on in decodeInternal; any other value is ignored.
   */
  private static final String _ITEM_ACTION_REMOVE = "remove";

    /**
     * Holds the keys that findKey resolves by name for one bean type. getAccessKey is the only
     * getter that checks its key for null; the others use their key as is.
     */
    private static class PropertyKeys
    {
        public final PropertyKey immediateKey;
        public final PropertyKey partialSubmitKey;
        public final PropertyKey useWindowKey;
        public final PropertyKey windowWidthKey;
        public final PropertyKey windowHeightKey;
        public final PropertyKey accessKeyKey;
        public final PropertyKey disabledKey;
        public final PropertyKey textKey;
        public final PropertyKey destinationKey;
        public final PropertyKey iconKey;
        public final PropertyKey iconDeliveryKey;
        public final PropertyKey messageTypeKey;
        public final PropertyKey selectedKey;
        public final PropertyKey showRequiredKey;
        public final PropertyKey targetFrameKey;
        public final PropertyKey visitedKey;
        public final PropertyKey removeKey;

        PropertyKeys(FacesBean.Type type)
        {
            immediateKey = type.findKey("immediate");
            partialSubmitKey = type.findKey("partialSubmit");
            useWindowKey = type.findKey("useWindow");
            windowWidthKey = type.findKey("windowWidth");
            windowHeightKey = type.findKey("windowHeight");
            accessKeyKey = type.findKey("accessKey");
            disabledKey = type.findKey("disabled");
            textKey = type.findKey("text");
            destinationKey = type.findKey("destination");
            iconKey = type.findKey("icon");
            iconDeliveryKey = type.findKey("iconDelivery");
            messageTypeKey = type.findKey("messageType");
            selectedKey = type.findKey("selected");
            showRequiredKey = type.findKey("showRequired");
            targetFrameKey = type.findKey("targetFrame");
            visitedKey = type.findKey("visited");
            removeKey = type.findKey("remove");
        }
    }

    /**
     * A fixed, unmodifiable order of selected then disabled, returned when both states hold at
     * once.
     */
    private static final List<String> _SELECTED_AND_DISABLED_ICON_STYLES =
      Collections.unmodifiableList(Arrays.asList(new String[]
        {"p_AFSelected", "p_AFDisabled"}));

    public CommandNavigationItemRenderer()
    {
        // Uses the RichCommandNavigationItem bean type.
        this(RichCommandNavigationItem.TYPE);
    }

    /**
     * Lets subclasses render other bean types; findTypeConstants resolves the keys by name from
     * whatever type is given.
     */
    protected CommandNavigationItemRenderer(FacesBean.Type type)
    {
        super(type);
    }

    // Access keys for use inside this class.
    private volatile PropertyKeys _propertyKeys;

}
