package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Pattern;

import javax.el.MethodExpression;
import javax.faces.component.UIComponent;
import javax.faces.component.visit.VisitCallback;
import javax.faces.component.visit.VisitContext;
import javax.faces.component.visit.VisitResult;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.event.PhaseId;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.rich.RichMenu;
import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.adf.view.rich.event.BasePolytypeListener;
import oracle.adf.view.rich.event.PopupCanceledEvent;
import oracle.adf.view.rich.event.PopupCanceledListener;
import oracle.adf.view.rich.event.PopupFetchEvent;
import oracle.adf.view.rich.event.ResetListener;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.ClientEvent;
import oracle.adf.view.rich.render.ClientMetadata;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adf.view.rich.render.RichRenderingContext;
import oracle.adf.view.rich.render.TransitionInfo;
import oracle.adf.view.rich.render.TransitionTrigger;
import oracle.adf.view.rich.render.TransitionType;
import oracle.adfinternal.view.faces.context.RichPhaseListener;
import oracle.adfinternal.view.faces.datatransfer.JSClientEncoder;
import oracle.adfinternal.view.faces.event.rich.ClientEventUtils;
import oracle.adfinternal.view.faces.lifecycle.LifecycleImpl;
import oracle.adfinternal.view.faces.util.rich.LoggerUtils;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXComponent;
import org.apache.myfaces.trinidad.context.PartialPageContext;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidad.render.ExtendedRenderKitService;
import org.apache.myfaces.trinidad.render.LifecycleRenderer;
import org.apache.myfaces.trinidad.util.CollectionUtils;
import org.apache.myfaces.trinidad.util.Service;

/**
 * Renderer for the popup component.
 * <p/>
 * Also implemented as a <code>LifecycleRenderer</code> so that decoding,
 * validation and model updates of the popup's children can be skipped
 * depending on the popup's shown, fetch and sync state.
 */
public class PopupRenderer extends RichRenderer implements LifecycleRenderer
{

  public PopupRenderer()
  {
    super(RichPopup.TYPE);
  }

  @Override
  public boolean decodeChildren(
    FacesContext context,
    UIComponent   component
    )
  {
    // never decode the children of a context menu popup
    if (_isPopupContextMenu(component))
      return false;

    // the peer is syncing the popup's properties
    if (_isPropSyncRequest(context, component))
      return true;

    // Children are processed only when the popup is not a process root of a short-circuited
    // lifecycle and is not marked shown for this client id. validateChildren and updateChildren
    // apply the same rule.
    return !_isProcessingPopup(context, component) && !_areContentsVisible(context, component);
  }

  @Override
  public boolean validateChildren(
    FacesContext context,
    UIComponent   component
    )
  {
    // the peer is syncing the popup's properties
    if (_isPropSyncRequest(context, component))
      return true;

    return !_isProcessingPopup(context, component) && !_areContentsVisible(context, component);
  }

  @Override
  public boolean updateChildren(
    FacesContext context,
    UIComponent   component
    )
  {
    // the peer is syncing the popup's properties
    if (_isPropSyncRequest(context, component))
      return true;

    return !_isProcessingPopup(context, component) && !_areContentsVisible(context, component);
  }

  @Override
  public VisitResult partialEncodeVisit(VisitContext visitContext,
                          PartialPageContext partialContext,
                          UIComponent   component,
                          VisitCallback callback)
  {
    FacesContext context = visitContext.getFacesContext();
    String     clientId  = getClientId(context, component);
    FacesBean  bean      = getFacesBean(component);

    // Only visit the popup if its contents may be rendered in this request
    boolean isFetch                  = _isFetchRequest(context, bean, clientId);
    // false leaves the resetting flag in place; encodeAll must still see it later and clears it
    // there.
    boolean isResettingEditableValues = _isResettingEditableValues(bean, false);
    boolean isContentDeliveryImmediate =
              "immediate".equals(getContentDeliveryForDisclosure
                                      (RenderingContext.getCurrentInstance(),
                                       component, _propertyKeys.contentDeliveryKey));
    boolean isVisible = _areContentsVisible(context, component);
    // Rejecting skips the whole popup subtree in this partial encode. A hidden, deferred popup
    // that is not being fetched or reset is never visited.
    if (!isFetch && !isContentDeliveryImmediate && !isVisible && !isResettingEditableValues)
      return VisitResult.REJECT;

    return super.partialEncodeVisit(visitContext,
                                    partialContext,
                                    component,
                                    callback);
  }

  /**
   * Adds the client skin styles required for
   * popup rendering. When animation is enabled, the popup animation
   * skin properties are passed to the client too.
   */
  public static void addClientStyles(RenderingContext arc)
  {
    // arc is cast to RichAdfRenderingContext; any other rendering context fails here.
    for (String skinningKey : RichSkinSelectors.POPUP_CLIENT_CLASS)
    {
      ((RichAdfRenderingContext) arc).addClientStyleClass(skinningKey);
    }

    if (arc.isAnimationEnabled())
    {
      RichAdfRenderingContext rarc = (RichAdfRenderingContext) arc;

      rarc.addClientSkinProperty(_OPEN_ANIMATION_DURATION_STYLE_SKINNING_KEY,
                                 arc.getSkin().getProperty(_OPEN_ANIMATION_DURATION_STYLE_SKINNING_KEY));
      rarc.addClientSkinProperty(_ANIMATE_STYLE_SKINNING_KEY,
                                 arc.getSkin().getProperty(_ANIMATE_STYLE_SKINNING_KEY));
    }
  }

  // checks if the popup is being processed when we are short circuiting the
  // lifecycle.  returns true if the popup is in the process root list and
  // is neither being fetched nor canceled.
  private boolean _isProcessingPopup(
    FacesContext context,
    UIComponent   component)
  {
    String        clientId = getClientId(context, component);
    Set<String> processRoots = LifecycleImpl.getProcessRoots(context);

    // Null means the lifecycle is not short-circuited.
    if (processRoots == null)
      return false; // not a short circuited lifecycle

    if (!processRoots.contains(clientId))
      return false; // not a process root

    // not processing if the popup is being fetched
    if (_isFetchRequest(context, ((UIXComponent)component).getFacesBean(), clientId))
    {
      return false;
    }

    // if popup was both canceled during the process and it's within render root, lifecycle has to continue
    if (_isCanceledRequest(context, clientId))
      return false;

    return true;
  }

  // checks if the popup was canceled during the request
  private boolean _isCanceledRequest(FacesContext context, String clientId)
  {
    return ClientEventUtils.getEvent(context, clientId, _POPUP_CANCELED_CLIENT_EVENT_TYPE) != null;
  }

  // checks if the peer is trying to sync popup state
  private boolean _isPropSyncRequest(FacesContext context, UIComponent   component)
  {
    String        clientId = getClientId(context, component);
    return ClientEventUtils.getEvent(context, clientId, _POPUP_SYNC_CLIENT_EVENT_TYPE) != null;
  }

  private boolean _isPopupContextMenu(UIComponent popup)
  {
    // Only the first child is checked; a menu at any later position does not make this a context
    // menu.
    if(popup.getChildCount() > 0)
    {
      UIComponent immediateChild = (UIComponent)popup.getChildren().get(0);
      if(immediateChild != null && immediateChild instanceof RichMenu)
      {
        return true;
      }
    }

    return false;
  }

  // Check whether we're supposed to be showing the contents
  private boolean _areContentsVisible(
    FacesContext context,
    UIComponent   component
    )
  {
    Object o = component.getAttributes().get(_POPUP_SHOWN_KEY.getName());
    if (o == null)
      return false;

    // Yes, we're "visible contents" if we explicitly say so
    String clientId = getClientId(context, component);
    // The stored value must equal this popup's client id. A shown value recorded under a different
    // client id counts as hidden.
    return clientId.equals(o);
  }

  @Override
  public Iterator<UIComponent> getRenderedFacetsAndChildren(FacesContext context,
                                              UIComponent   component)
  {
    String      clientId = getClientId(context, component);
    FacesBean     bean   = ((UIXComponent)component).getFacesBean();

    boolean isContentDeliveryImmediate =
              "immediate".equals(getContentDeliveryForDisclosure
                                      (RenderingContext.getCurrentInstance(),
                                       component, _propertyKeys.contentDeliveryKey));

    // A popup being processed in a short-circuited lifecycle exposes all its children.
    if (!_isProcessingPopup(context, component))
    {
      if (_areContentsVisible(context, component) || _isPopupContextMenu(component) ||
          _isResettingEditableValues(bean, false)     ||
          (_isFetchRequest(context, bean, clientId) || isContentDeliveryImmediate) )
        return super.getRenderedFacetsAndChildren(context, component);

      // Hidden, deferred popups expose no children, so nothing beneath them is rendered or
      // visited.
      return CollectionUtils.emptyIterator();
    }

    return super.getRenderedFacetsAndChildren(context, component);
  }

  private boolean _isFetchRequest(
    FacesContext context,
    FacesBean     bean,
    String        clientId)
  {
    // If this is a fetch request
    if (ContentFetchUtils.isFetchRequest(context, clientId))
      return true;

    // Otherwise check the fetch mark kept for the popup
    return RichPopup.isFetchRequest(context, bean, clientId);
  }

  @Override
  public void decodeInternal(
    FacesContext context,
    UIComponent   component,
    String        clientId
    )
  {
    // Check for a *new* Fetch Request, not one just being
    // carried over from a prior PPR request
    ClientEvent event = ContentFetchUtils.getFetchEvent(context, clientId);
    FacesBean  bean   = ((UIXComponent)component).getFacesBean();

    if (event != null)
    {
      // The launch id is stored as given, including null when the parameter is absent.
      String launchClientId = (String) event.getParameters().get(
        _LAUNCH_ID_CLIENT_EVENT_PARAM);

      // Stash the launchClientId in the component so that we can
      // tell later whether the event is for the current client node
      bean.setProperty(_POPUP_LAUNCH_ID_KEY, launchClientId);

      // Keep the client state for the popup in sync with the tree
      if ("disabled".equals(getAutoCancel(bean)))
        addAttributeChange(component, _POPUP_LAUNCH_ID_KEY.getName(), launchClientId);

      // Queue up a FetchEvent
      (new PopupFetchEvent(component, launchClientId)).queue();

      // Ensure that the fact that we're doing a fetch is
      // stored in a local state field that can't be wiped out.
      RichPopup.markFetchRequest(context, (RichPopup)component);

      // Mark this node so that when we're done with
      // processing, we won't skip the render phase
      RequestContext.getCurrentInstance().addPartialTarget(component);

      // make sure that the non-processed subtree is properly
      // shortcircuited
      LifecycleImpl.shortcircuitLifecycle(context, clientId);
    }

    event = ClientEventUtils.getEvent(context, clientId, _POPUP_CANCELED_CLIENT_EVENT_TYPE);

    if (event != null)
    {
      // The shown mark is cleared before the event is queued, so listeners and later phases
      // already see the popup as hidden.
      _setShown(component, null);
      // A missing parameter means no reset is requested.
      Boolean resetEditableValues = (Boolean) event.getParameters().get(_POPUP_CANCELED_RESET_PARAM);
      if (resetEditableValues == null)
        resetEditableValues = Boolean.FALSE;
      final PopupCanceledEvent
        canceledEvent = new PopupCanceledEvent(component, resetEditableValues);

      // queue event
      canceledEvent.queue();

      // deal with reset of editable values by queueing a runnable after the
      // ApplyRequestValuesPhase
      final String resetEditableValuesProperty = getResetEditableValues(bean);
      // A reset needs both the client's request and the resetEditableValues property set to
      // "whenCanceled". Either one alone does nothing.
      if (resetEditableValues &&
          _POPUP_RESET_EDITABLE_VALUES_WHEN_CANCELED.equals( resetEditableValuesProperty))
      {
        // add task to be executed after the ApplyRequestValuesPhase execution
        Runnable
          task = new Runnable()
        {
          public void run()
          {
            ResetListener
              listener = new ResetListener(BasePolytypeListener.EventType.POPUP_CANCELED);

            listener.processPopupCanceled(canceledEvent);
          }
        };

        // The reset runs after Apply Request Values has finished, not inline during decode.
        RichPhaseListener
        .queueTaskForAfterPhase(context, PhaseId.APPLY_REQUEST_VALUES, task);
      }

      // store the state of _resetting bean property
      bean.setProperty( _propertyKeys.resettingKey, resetEditableValues);
    }
  }

  @Override
  protected void decodeUnknownKey(
    FacesContext context,
    UIComponent   component,
    FacesBean     bean,
    String        name,
    Object        value)
  {
    if (_POPUP_SHOWN_KEY.getName().equals(name))
    {
      _setShown(component, value);

      return;
    }
    else if (_POPUP_MOUSEPOSITION_HINT_KEY.getName().equals(name))
    {
      Map<String, Integer> position = null;
      // The whole value must be two coordinate pairs, for example "x:10,y:20". Any other value,
      // including null, stores null and clears the hint.
      if ((value != null) && (value instanceof String) &&
          ((String) value).matches("^[xy]:\\d+,[xy]:\\d+"))
      {
        Pattern          p = Pattern.compile("[:,\\s]+");
        // "x:10,y:20" splits into ["x","10","y","20"] and becomes {x=10, y=20}. A repeated letter
        // such as "x:1,x:2" keeps the last value.
        String[]    tokens = p.split((String) value);
        position = new TreeMap<String, Integer>();
        for (int i = 1; i < tokens.length;)
        {
          position.put(tokens[i - 1], Integer.valueOf(tokens[i]));
          i = i + 2;
        }
      }
      bean.setProperty(_POPUP_MOUSEPOSITION_HINT_KEY, position);

      // Keep the client state for the popup in sync with the tree
      String autoCancel = getAutoCancel(bean);

      if ("disabled".equals(autoCancel))
        addAttributeChange(component, _POPUP_MOUSEPOSITION_HINT_KEY.getName(),
                           position);
    }
    else if (_POPUP_LEFT_POSITION_HINT_KEY.getName().equals(name))
    {
      Double leftPos = null;
      if ((value != null) && (value instanceof String) &&
          ((String) value).matches("[0-9.0-9]+"))
      {
        leftPos = Double.valueOf((String) value);
      }

      bean.setProperty(_POPUP_LEFT_POSITION_HINT_KEY, leftPos);

      String autoCancel = getAutoCancel(bean);
      if ("disabled".equals(autoCancel))
        addAttributeChange(component,
                           _POPUP_LEFT_POSITION_HINT_KEY.getName(),
                           leftPos);
    }
    else if (_POPUP_TOP_POSITION_HINT_KEY.getName().equals(name))
    {
      Double topPos = null;
      if ((value != null) && (value instanceof String) &&
          ((String) value).matches("[0-9.0-9]+"))
      {
        topPos = Double.valueOf((String) value);
      }

      bean.setProperty(_POPUP_TOP_POSITION_HINT_KEY, topPos);

      // Keep the client state for the popup in sync with the tree
      String autoCancel = getAutoCancel(bean);
      if ("disabled".equals(autoCancel))
        addAttributeChange(component, _POPUP_TOP_POSITION_HINT_KEY.getName(),
                           topPos);
      return;
    }
    else
    {
      // The top, left and mouse position keys in this list are matched by the branches above, so
      // this loop handles only the align, alignId, tail and launchId hints.
      for (PropertyKey pKey : _POPUP_HINTS_KEYS)
      {
        if (pKey.getName().equals(name))
        {

          // an empty string hint is treated as "null"
          if ((value != null) && ((String)value).length() == 0)
            value = null;

          bean.setProperty(pKey, value);

          // Keep the client state for the popup in sync with the tree
          String autoCancel = getAutoCancel(bean);
          if ("disabled".equals(autoCancel))
            addAttributeChange(component, pKey.getName(), value);
          return;
        }
      }
      // call the superclass.
      super.decodeUnknownKey(context, component, bean, name, value);
    }
  }

  // set the FacesBean's shown property to value. If the popup's autoCancel property is set to disabled,
  // the value is also recorded as an attribute change.
  private void _setShown(
    UIComponent component,
    Object      value
    )
  {
    // an empty string is treated as "null"
    if ((value != null) && ((String)value).length() == 0)
      value = null;

    FacesBean  bean = ((UIXComponent)component).getFacesBean();
    bean.setProperty(_POPUP_SHOWN_KEY, value);

    // We only want to do this on an autoCancel=disabled popup.
    String   autoCancel = getAutoCancel(bean);
    if ("disabled".equals(autoCancel))
      addAttributeChange(component, _POPUP_SHOWN_KEY.getName(), value);
  }

  @Override
  protected void findTypeConstants(
    FacesBean.Type   type,
    ClientMetadata   metadata)
  {
    super.findTypeConstants(type, metadata);

    // Every other method reads _propertyKeys, so this must run before any decode or encode.
    PropertyKeys pk = _propertyKeys = new PropertyKeys(type);

    metadata.addIfComponentProperty(pk.autoDismissalTimeoutKey);

    metadata.addRequiredProperty(pk.contentDeliveryKey);
    metadata.addRequiredProperty(pk.autoCancelKey);
    metadata.addRequiredProperty(pk.animateKey);
    metadata.addRequiredProperty(pk.resetEditableValuesKey);

    metadata.addSecureProperty(pk.autoDismissalTimeoutKey);
    metadata.addSecureProperty(pk.contentDeliveryKey);
    metadata.addSecureProperty(pk.eventContextKey);
    metadata.addSecureProperty(pk.launcherVarKey);

    metadata.addSecureProperty(pk.childCreationKey);
    metadata.addSecureProperty(pk.resetEditableValuesKey);
  }

  @Override
  protected String getClientConstructor()
  {
    return "AdfRichPopup";
  }

  @Override
  protected ClientComponent.Type getClientComponentType(
    FacesContext facesContext,
    UIComponent  component,
    FacesBean    bean)
  {
    RenderingContext rc = RenderingContext.getCurrentInstance();

    // In a subencodable fetch, skip the client component unless this is the first deferred fetch
    if (ContentFetchUtils.isSubencodableFetchRequest(facesContext, rc, getClientId(facesContext, component)))
    {
      // In a subencodable fetch the client component is created only on the first deferred fetch.
      // Otherwise it is skipped so the existing client peer is kept.
      if (_isFirstDeferredFetchRequest(bean))
        return super.getClientComponentType(facesContext, component, bean);
      else
        return ClientComponent.Type.SKIP_ALWAYS;
    }

    return super.getClientComponentType(facesContext, component, bean);
  }

  @Override
  public void setupEncodingContext(
    FacesContext  context,
    RenderingContext arc,
    UIComponent   component)
  {
    super.setupEncodingContext(context, arc, component);
    // Paired with popTheme in tearDownEncodingContext.
    pushTheme(arc, "");
  }

  @Override
  public void tearDownEncodingContext(
    FacesContext  context,
    RenderingContext arc,
    UIComponent   component)
  {
    popTheme(arc);

    FacesBean bean = ((UIXComponent)component).getFacesBean();
    // Both per-request flags go back to their defaults after each encode, so a reset or first
    // deferred fetch never carries over to the next request.
    bean.setProperty(_propertyKeys.resettingKey,_propertyKeys.resettingKey.getDefault());
    bean.setProperty(_propertyKeys.firstDeferredFetchRequestKey,_propertyKeys.firstDeferredFetchRequestKey.getDefault());

    super.tearDownEncodingContext(context, arc, component);
  }

  /**
   * An optimized version for addPopupCanceledEvents: if we have
   * any popupCanceledListeners we only set the _hasPopupCanceledListeners
   * attribute to true.
   *
   * This method is not intended to be called publicly!
   */
  private static void _addOptimizedPopupCanceledEvent(
    UIComponent           component,
    ClientComponent client,
    FacesBean                bean,
    PropertyKey listenerKey
    ) throws IOException
  {
    // Treat a popup as already having a popupCanceled attribute
    // if it returns *any* PopupCanceledListeners
    if (_hasPopupCanceledListeners(component, bean, listenerKey))
    {
      PropertyKey privateKey =
        PropertyKey.createPropertyKey("_hasPopupCanceledListeners");
      // Only a flag is sent to the client, never the listeners themselves.
      bean.setProperty(privateKey, true);
      client.addProperty(privateKey, true);
    }
  }

  /**
   * Returns whether there are any popupCanceledListeners attached to the
   * component
   * @param component The JSF component to check for PopupCanceledListeners
   * @param bean The FacesBean for the component
   * @param listenerKey The PropertyKey for the "popupCanceledListener"
   * property
   * @return <code>true</code> if there are any popupCanceledListeners
   * attached to the component
   * @throws IOException
   */
  private static boolean _hasPopupCanceledListeners(
    UIComponent           component,
    FacesBean                bean,
    PropertyKey listenerKey
    ) throws IOException
  {
    MethodExpression mbListener =
      (MethodExpression)bean.getProperty(listenerKey);

    PopupCanceledListener[] listeners = null;

    if (component instanceof RichPopup)
    {
      listeners = ((RichPopup) component).getPopupCanceledListeners();
    }

    // Either listener objects on a RichPopup or a bound method expression counts.
    return ((listeners != null && listeners.length > 0) || (mbListener != null));
  }

  // Checks to see if the root of the <div> for the popup is being rendered:
  // either a full page rendition or a partial rendition where the component
  // is within, or is itself, a PPR target.
  private boolean _isRootRendered(String            clientId,
                                  RenderingContext rc)
  {
    PartialPageContext ppc = rc.getPartialPageContext();

    // A null partial page context means a full-page render, where the root is always written.
    return (ppc == null ||
      ppc.isInsidePartialTarget() || ppc.isPartialTarget(clientId));
  }

  @Override
  protected void encodeAll(
    FacesContext  context,
    RenderingContext arc,
    UIComponent   component,
    ClientComponent client,
    FacesBean     bean
    ) throws IOException
  {
    String        clientId           = getClientId(context, component, client);
    String        contentDelivery    = getContentDeliveryForDisclosure(arc, component, _propertyKeys.contentDeliveryKey);
    String        animate            = getAnimate(bean);
    String        autoCancel         = getAutoCancel(bean);
    String        resetEditableValues = getResetEditableValues(bean);
    // Passing true clears the flag as it is read, so a reset affects only this one render. The
    // earlier reads pass false so they do not consume it.
    Boolean       isResettingEditableValues = _isResettingEditableValues(bean, true);
    Integer       autoDismissalTimeout = getAutoDismissalTimeout(bean);

    boolean       isPartialRequest       = arc.getPartialPageContext() != null;
    boolean       isPropSyncRequest      = _isPropSyncRequest(context, component);
    boolean       isSubencodableRequest  = ContentFetchUtils.isSubencodableRequest(arc);
    boolean       isPopupVisible         = _areContentsVisible(context, component);
    boolean       isAutoCancel           =  "enabled".equals(autoCancel);
    boolean       isContentDeliveryImmediate = "immediate".equals(contentDelivery);
    boolean       isContentDeliveryLazyUncached = "lazyUncached".equals(contentDelivery);
    boolean       isFetch                = _isFetchRequest(context, bean, clientId);
    boolean       hasClientFetchEvent    = ContentFetchUtils.isFetchRequest(context, clientId);

    // True when root node rendering is necessary.  For subencodable requests
    // we can skip rendition of the root node when the request is a fetch in partial context.
    boolean       isRootRendered = (_isRootRendered(clientId, arc) && !(isSubencodableRequest && isPartialRequest && isFetch));

    // Whether the popup's children are rendered in this request
    boolean isContentDelivered =
      (!isPropSyncRequest && isPartialRequest &&
        (isContentDeliveryImmediate || isFetch || isPopupVisible ||
          (!isContentDeliveryLazyUncached && isResettingEditableValues))) ||
      (!isPartialRequest && !isAutoCancel && isFetch) ||
      (!isSubencodableRequest && ((!isAutoCancel && isPopupVisible) || isContentDeliveryImmediate));

    // A full page render of an autoCancel popup does not deliver fetched
    // contents and always renders the popup hidden.
    if (!isPartialRequest && isAutoCancel)
    {
      if (hasClientFetchEvent)
      {
        // Set all conditions determining rendition of popup contents to false
        isContentDelivered = false;
        isFetch = false;
        _LOG.warning("LOADING_POPUP_NOT_SUPPORTED", clientId);
      }

      _setShown(component, null);
      isPopupVisible = false;
    }

    // Write out a root element around everything
    ResponseWriter rw = context.getResponseWriter();

    // make sure we render the skinning style class on the page for popup too.
    addClientStyles(arc);

    if (isRootRendered)
    {
      rw.startElement("div", component);

      // Render the component identifier and style it to be not displayed
      renderId(context, component, client);
      // The root always starts hidden; the client peer decides when to show it.
      rw.writeAttribute("style", "display:none", null);

      // render popup transitions
      _writePopupTransitions(context, bean, rw);
    }

    // We just need to indicate to the client that a given popup has
    // popupCanceled listeners instead of sending the listeners over.
    PropertyKeys pk = _propertyKeys;
    _addOptimizedPopupCanceledEvent(component, client, bean,
                                        pk.popupCanceledListenerKey);

    client.addProperty(pk.contentDeliveryKey, contentDelivery);

    client.addProperty(pk.animateKey, animate);

    client.addProperty(pk.autoCancelKey, autoCancel);

    // reset editable value components we contain.
    client.addProperty(pk.resetEditableValuesKey, resetEditableValues);

    // timeout value to hide popup automatically
    client.addProperty(pk.autoDismissalTimeoutKey, autoDismissalTimeout);

    // content <div>
    rw.startElement("div", component);

    // Positioning is left to the client when the coordinates are "auto"
    rw.writeAttribute("style", "top:auto;right:auto;left:auto;bottom:auto;width:auto;height:auto;position:relative;", null);

    // Keep a permanent identifier for this Popup content node
    rw.writeAttribute("id", createSubId(getClientId(context, component), "content"), null);

    // Render the popup styleClass for rendered popup node
    renderStyleClass(context, arc, RichSkinSelectors.POPUP_CLASS);

    // The client peer is told about delivered content only for a fetch, or for a shown popup whose
    // autoCancel is not "enabled" and whose root is written in this response.
    if (isFetch || (!isFetch && !isAutoCancel && isPopupVisible && isRootRendered))
    {
      // Notify the client peer that the contents were delivered
      StringBuilder script = new StringBuilder();

      script.append("var hints = ");
      // Restored means no fetch is under way, or a fetch is carried through a full-page render of
      // a popup whose autoCancel is not "enabled". Restored popups get their saved hints with
      // animation turned off.
      boolean isRestored = !isFetch || (!isPartialRequest && !isAutoCancel && isFetch);

      // A fresh client fetch event gets "hints = null". Hints are only sent when restoring, or
      // when the fetch is known only from the stored fetch mark.
      if (isRestored || (isFetch && !hasClientFetchEvent))
      {
        _encodeHints(arc, component, script, isRestored);
      }
      else
      {
        script.append("null");
      }

      script.append("; ");
      script.append("var popup = AdfPage.PAGE.findComponent('").append(clientId).append("'); ")
            .append("if (popup) { ")
            .append("var peer = popup.getPeer(); ")
            .append("peer.bind(popup); ")
            .append("peer.fireContentDeliveryNotify(hints); ")
            .append("}");

      ExtendedRenderKitService erks = Service.getService(context.getRenderKit(), ExtendedRenderKitService.class);
      erks.addScript(context, script.toString());

      // Mark the popup as visible
      _setShown(component, clientId);
    }

    if (isContentDelivered)
    {
      // Children render outside any table context. The previous value is restored in finally, even
      // when rendering throws.
      Boolean oldInTable = TableRenderer.setInTable(arc, Boolean.FALSE);

      try
      {
        encodeAllChildrenInContext(context, arc, component);
      }
      finally
      {
        // Restore inTable
        TableRenderer.setInTable(arc, oldInTable);
      }
    }

    // Close <div> for content
    rw.endElement("div");

    // The root div is closed only when it was opened; the content div is always closed.
    if (isRootRendered)
    {
      // Close root <div>
      rw.endElement("div");
    }
  }

  /**
   * Returns the contentDelivery of the popup; attachment pages
   * always use "immediate".
   */
  public static String getContentDeliveryForDisclosure
    (RenderingContext rc, UIComponent component, PropertyKey contentDeliveryKey)
  {
    // Attachment pages always deliver content immediately, whatever the component says.
    if (RichRenderUtils.isAttachmentPage(rc))
      return "immediate";

    FacesBean bean = ((UIXComponent) component).getFacesBean();

    Object o = bean.getProperty(contentDeliveryKey);

    if (o == null)
      o = contentDeliveryKey.getDefault();

    return o.toString();
  }

  /**
   * From the FacesBean, retrieves the right animate string.
   */
  protected String getAnimate(FacesBean bean)
  {
    Object o = bean.getProperty(_propertyKeys.animateKey);

    if (o == null)
      o = _propertyKeys.animateKey.getDefault();

    return o.toString();
  }

  /**
   * From the FacesBean, retrieves the right autoCancel string.
   */
  protected String getAutoCancel(FacesBean bean)
  {
    Object autoCancel = null;

    if (_propertyKeys.autoCancelKey != null)
    {
      autoCancel = bean.getProperty(_propertyKeys.autoCancelKey);

      if (autoCancel == null)
        autoCancel = _propertyKeys.autoCancelKey.getDefault();
    }

    return autoCancel.toString();
  }

  /**
   * From our FacesBean, retrieves the autoDismissalTimeout value (if defined).
   */
  protected Integer getAutoDismissalTimeout(FacesBean bean)
  {
    Object autoDismissal = null;
    if (_propertyKeys.autoDismissalTimeoutKey != null)
    {
      autoDismissal = bean.getProperty(_propertyKeys.autoDismissalTimeoutKey);
    }
    if (autoDismissal == null)
      return null;

    // The value is parsed from its string form, so "30" and the Integer 30 both give 30.
    return Integer.valueOf(autoDismissal.toString());
  }
  /**
   * From the FacesBean, retrieves the transitions
   */
  protected TransitionInfo[] getTransitions(FacesBean bean)
  {
    return (TransitionInfo[]) bean.getEntries(_propertyKeys.transitionsKey,
                                              TransitionInfo.class);
  }

  /**
   * Writes the open and close transition attributes of the popup.
   */
  private void _writePopupTransitions(FacesContext context, FacesBean bean, 
                                      ResponseWriter rw) throws IOException
  {
    TransitionInfo[] transitions = getTransitions(bean);

    // With no transitions, neither data attribute is written.
    if ((transitions == null) || 
      (transitions.length == 0 ))
    {
      return;
    }

    // A trigger with no matching entry stays AUTO. If several entries share a trigger, the last
    // one wins.
    TransitionType popupOpenTransition = TransitionType.AUTO;
    TransitionType popupCloseTransition = TransitionType.AUTO;

    for (int i = 0; i < transitions.length; i++)
    {
      TransitionInfo transitionInfo = transitions[i];
      TransitionTrigger trigger = transitionInfo.getTriggerType(context);

      if (TransitionTrigger.OPEN.equals(trigger))
      {
        popupOpenTransition = transitionInfo.getTransitionType(context);
      }
      else
        if (TransitionTrigger.CLOSE.equals(trigger))
        {
          popupCloseTransition = transitionInfo.getTransitionType(context);
        }
    }

    rw.writeAttribute("data-afr-open-trns", 
                      popupOpenTransition, null);
    rw.writeAttribute("data-afr-close-trns", 
                      popupCloseTransition, null);
  }

  /**
   * Returns whether the popup is resetting its editable values,
   * clearing the flag when toggleOff is set.
   */
  private Boolean _isResettingEditableValues(FacesBean bean, boolean toggleOff)
  {
    Object isResetting = bean.getProperty(_propertyKeys.resettingKey);

    if (toggleOff)
    {
      bean.setProperty(_propertyKeys.resettingKey, Boolean.FALSE);
    }

    // The value is read before any clearing, so the caller still gets the previous state.
    if (isResetting == null)
      return Boolean.FALSE;

    return (Boolean) isResetting;
  }

  /**
   * Predicates to figure out if this is the first time we are going through render on first-deferred fetch request.
   */
  private boolean _isFirstDeferredFetchRequest(FacesBean bean)
  {
    String childCreation = (String)bean.getProperty(_propertyKeys.childCreationKey);
    // True only when childCreation is "deferred" and the first deferred fetch flag is TRUE.
    if (childCreation != null && "deferred".equals(childCreation))
    {
      Boolean firstDeferredFetchRequest = (Boolean)bean.getProperty(_propertyKeys.firstDeferredFetchRequestKey);
      if (firstDeferredFetchRequest != null && Boolean.TRUE.equals(firstDeferredFetchRequest))
      {
        return true;
      }
    }

    return false;
  }

  private void _encodeHints(RenderingContext rc, UIComponent component, StringBuilder script, boolean restored) throws IOException
  {
    Map<String, Object> hints = new TreeMap<String, Object>();

    for(PropertyKey propertyKey : _POPUP_HINTS_KEYS)
    {
      String propertyName = propertyKey.getName();
      Object propertyValue = component.getAttributes().get(propertyName);

      // substring(1) drops the leading underscore, so "_alignId" is sent as "alignId". Null
      // attributes are left out, and the TreeMap sends the keys in sorted order.
      if (propertyValue != null)
        hints.put(propertyName.substring(1), propertyValue);
    }

    // Encode some attributes for a restored popup
    if (restored)
    {
      // Restored popups reappear without animation. restoreImmediate is added only in a partial
      // response.
      hints.put(_POPUP_ANIMATE_HINT, "false");

      if (rc.getPartialPageContext() != null)
      {
        hints.put(_POPUP_RESTORE_IMMEDIATE_HINT, Boolean.TRUE);
      }
    }

    JSClientEncoder jsonEncoder = new JSClientEncoder();
    jsonEncoder.appendMap(script, hints);
  }
  /**
   * This method will embed skinning properties in client skin properties
   */
  static void __addShadowSkinningProperties(RenderingContext rc)
  {
    RichRenderingContext rrc = (RichRenderingContext) rc;

    int shadowSize =
      _getSkinningProperty(rc, _POPUP_TR_SHADOW_PIXEL_SIZE, _DEFAULT_SHADOW_SIZE);
    int shadowOffset =
      _getSkinningProperty(rc, _POPUP_TR_SHADOW_OFFSET, _DEFAULT_SHADOW_OFFSET);
    // 100 is used when the skin does not set a starting black percent.
    int shadowStartingBlackPercent =
      _getSkinningProperty(rc, _POPUP_TR_SHADOW_STARTING_BLACK_PERCENT, 100);

    rrc.addClientSkinProperty(_POPUP_TR_SHADOW_PIXEL_SIZE,
                              shadowSize);
    rrc.addClientSkinProperty(_POPUP_TR_SHADOW_OFFSET,
                              shadowOffset);
    rrc.addClientSkinProperty(_POPUP_TR_SHADOW_STARTING_BLACK_PERCENT,
                              shadowStartingBlackPercent);
  }

  /**
   * Get an integer-based skinning property, or use the default
   * value when the provided skinning keys is not set.
   */
  private static int _getSkinningProperty(
    RenderingContext               rc,
    String                         skinningPropertyName,
    int                            defaultValue)
  {
    // A value that is not an integer, such as "4px", logs a warning and keeps the default.
    int retValue = defaultValue;
    Object keyValue =
      rc.getSkin().getProperty(skinningPropertyName);
    if (keyValue != null)
    {
      try
      {
        retValue = Integer.valueOf(keyValue.toString());
      }
      catch (NumberFormatException e)
      {
        _LOG.warning("CANNOT_PARSE_SKINING_PROPERTY_KEY", skinningPropertyName);
      }
    }

    return retValue;
  }

  /**
   * From the FacesBean, retrieves the right resetEditableValues string.
   */
  protected String getResetEditableValues(FacesBean bean)
  {
    Object resetEditableValues = null;
    if (_propertyKeys.resetEditableValuesKey != null)
    {
      resetEditableValues = bean.getProperty(_propertyKeys.resetEditableValuesKey);
      if (resetEditableValues == null)
      {
        resetEditableValues = _propertyKeys.resetEditableValuesKey.getDefault();
      }
    }

    return resetEditableValues.toString();
  }

  /**
   * Caches the property keys looked up while decoding and rendering a popup.
   */
  private static class PropertyKeys
  {
    PropertyKeys(FacesBean.Type type)
    {
      contentDeliveryKey     = type.findKey("contentDelivery");
      animateKey             = type.findKey("animate");
      popupCanceledListenerKey = type.findKey("popupCanceledListener");
      autoCancelKey            = type.findKey("autoCancel");
      childCreationKey       = type.findKey("childCreation");
      resetEditableValuesKey = type.findKey("resetEditableValues");
      resettingKey = type.findKey("_resetting");
      firstDeferredFetchRequestKey = type.findKey("_firstDeferredFetchRequest");
      autoDismissalTimeoutKey   = type.findKey("autoDismissalTimeout");
      eventContextKey = type.findKey("eventContext");
      launcherVarKey = type.findKey("launcherVar");
      transitionsKey = type.findKey("transitions");
    }

    public final PropertyKey contentDeliveryKey;
    public final PropertyKey animateKey;
    public final PropertyKey popupCanceledListenerKey;
    public final PropertyKey autoCancelKey;
    public final PropertyKey childCreationKey;
    public final PropertyKey resetEditableValuesKey;
    public final PropertyKey resettingKey;
    public final PropertyKey firstDeferredFetchRequestKey;
    public final PropertyKey autoDismissalTimeoutKey;
    public final PropertyKey eventContextKey;
    public final PropertyKey launcherVarKey;
    public final PropertyKey transitionsKey;
  }

  // Popup attribute holding the client id of the popup while it is shown.
  private static final PropertyKey _POPUP_SHOWN_KEY =
                              PropertyKey.createPropertyKey("_shown");

  // Key to cache the popup's launch element id
  private static final PropertyKey _POPUP_LAUNCH_ID_KEY =
                              PropertyKey.createPropertyKey("_launchId");
  // Position hints set at popup decode time
  private static final PropertyKey _POPUP_ALIGN_HINT_KEY =
                              PropertyKey.createPropertyKey("_align");
  private static final PropertyKey _POPUP_TAIL_HINT_KEY =
                              PropertyKey.createPropertyKey("_tail");
  private static final PropertyKey _POPUP_ALIGN_ID_HINT_KEY =
                              PropertyKey.createPropertyKey("_alignId");
  private static final PropertyKey _POPUP_TOP_POSITION_HINT_KEY =
                              PropertyKey.createPropertyKey("_topPosition");
  private static final PropertyKey _POPUP_LEFT_POSITION_HINT_KEY =
                              PropertyKey.createPropertyKey("_leftPosition");
  private static final PropertyKey _POPUP_MOUSEPOSITION_HINT_KEY =
                              PropertyKey.createPropertyKey("_mousePosition");

  /**
   * Both decodeUnknownKey and _encodeHints walk this list.
   */
  private static final List<PropertyKey> _POPUP_HINTS_KEYS =
                           Collections.unmodifiableList(Arrays.asList(
                               _POPUP_ALIGN_HINT_KEY,
                               _POPUP_ALIGN_ID_HINT_KEY,
                               _POPUP_TAIL_HINT_KEY,
                               _POPUP_TOP_POSITION_HINT_KEY,
                               _POPUP_LEFT_POSITION_HINT_KEY,
                               _POPUP_LAUNCH_ID_KEY,
                               _POPUP_MOUSEPOSITION_HINT_KEY
                          ));

  private static final String _POPUP_ANIMATE_HINT = "animate";
  private static final String _POPUP_RESTORE_IMMEDIATE_HINT = "restoreImmediate";
  // Fetch event parameter holding the launch element id
  private static final String _LAUNCH_ID_CLIENT_EVENT_PARAM =
    "launchId";
  private static final String _POPUP_CANCELED_CLIENT_EVENT_TYPE =
    "popupCanceled";
  private static final String _POPUP_SYNC_CLIENT_EVENT_TYPE =
    "syncProps";
  private static final String _POPUP_CANCELED_RESET_PARAM =
                                       "resetEditableValues";
  private static final String _POPUP_TR_SHADOW_PIXEL_SIZE =
    "af|popup-tr-shadow-pixel-size";
  private static final String _POPUP_TR_SHADOW_OFFSET =
    "af|popup-tr-shadow-offset";
  private static final String _POPUP_TR_SHADOW_STARTING_BLACK_PERCENT =
    "af|popup-tr-shadow-starting-black-percent";

  private static final int _DEFAULT_SHADOW_SIZE = 4;
  private static final int _DEFAULT_SHADOW_OFFSET = 3;

  private static final String _POPUP_RESET_EDITABLE_VALUES_WHEN_CANCELED = "whenCanceled";
  private static final String _OPEN_ANIMATION_DURATION_STYLE_SKINNING_KEY = ".AFPopupSelector-tr-open-animation-duration";
  private static final String _ANIMATE_STYLE_SKINNING_KEY = ".AFPopupSelector-tr-animate";

  /**
   * Written by findTypeConstants and read on every request.
   */
  private volatile PropertyKeys _propertyKeys;
  private static final ADFLogger _LOG = LoggerUtils.createADFLogger(PopupRenderer.class);
}
