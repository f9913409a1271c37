package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

import javax.faces.FacesException;
import javax.faces.component.ContextCallback;
import javax.faces.component.UIComponent;
import javax.faces.component.UIOutput;
import javax.faces.component.visit.VisitCallback;
import javax.faces.component.visit.VisitContext;
import javax.faces.component.visit.VisitResult;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.event.FacesEvent;
import javax.faces.event.PhaseId;
import javax.servlet.http.HttpServletRequest;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.fragment.UIXRegion;
import oracle.adf.view.rich.component.rich.RichMenu;
import oracle.adf.view.rich.component.rich.fragment.RichRegion;
import oracle.adf.view.rich.component.rich.nav.RichCommandLink;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.context.DirtyPageHandler;
import oracle.adf.view.rich.event.RegionRemoteRefreshEvent;
import oracle.adf.view.rich.model.RegionModel;
import oracle.adf.view.rich.model.RemoteRegionErrorEvent;
import oracle.adf.view.rich.model.RemoteRegionErrorListener;
import oracle.adf.view.rich.model.RemoteRegionListener;
import oracle.adf.view.rich.model.RemoteRegionModel;
import oracle.adf.view.rich.monitoring.ExecutionContextProvider;
import oracle.adf.view.rich.remote.AuthorizationProvider;
import oracle.adf.view.rich.remote.HttpException;
import oracle.adf.view.rich.remote.NonSerializableProducerException;
import oracle.adf.view.rich.remote.NotAuthorizedException;
import oracle.adf.view.rich.remote.RemoteApplication;
import oracle.adf.view.rich.remote.RemoteApplicationInstance;
import oracle.adf.view.rich.remote.RemoteApplicationRequest;
import oracle.adf.view.rich.remote.RemoteApplicationResponse;
import oracle.adf.view.rich.remote.RemoteApplicationResponseGenerator;
import oracle.adf.view.rich.remote.RemoteApplicationUtils;
import oracle.adf.view.rich.remote.result.ErrorResult;
import oracle.adf.view.rich.remote.result.FailedValidationResult;
import oracle.adf.view.rich.remote.result.RawResult;
import oracle.adf.view.rich.remote.result.TaskErrorResult;
import oracle.adf.view.rich.remote.task.RequestAttributes;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.ClientMetadata;
import oracle.adf.view.rich.render.DeltaUtils;
import oracle.adf.view.rich.render.RefreshableRenderer;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adf.view.rich.resource.PageResource;
import oracle.adf.view.rich.util.BuildInfo;
import oracle.adf.view.rich.util.StreamUtils;
import oracle.adf.view.rich.util.TokenUtils;
import oracle.adfinternal.view.faces.context.DirtyRegionTracker;
import oracle.adfinternal.view.faces.event.rich.ClientEventUtils;
import oracle.adfinternal.view.faces.event.rich.RemoteRegionErrorEventImpl;
import oracle.adfinternal.view.faces.event.rich.RemoteRegionHttpErrorEventImpl;
import oracle.adfinternal.view.faces.streaming.StreamingDataManager;
import oracle.adfinternal.view.faces.util.JSessionUtils;
import oracle.adfinternal.view.faces.util.ResourceScriptUtil;
import oracle.adfinternal.view.faces.util.rich.LoggerUtils;
import oracle.adfinternal.view.rich.remote.handler.FilterXmlHeaderHandler;
import oracle.adfinternal.view.rich.remote.handler.PopupRemoteRegionHandler;
import oracle.adfinternal.view.rich.remote.handler.RenderingContextSetupHandler;
import oracle.adfinternal.view.rich.remote.handler.RootRemoteRegionHandler;
import oracle.adfinternal.view.rich.remote.handler.RootRemoteRegionResponseBean;
import oracle.adfinternal.view.rich.remote.handler.SecondaryRequestHandler;
import oracle.adfinternal.view.rich.remote.handler.SkinningException;
import oracle.adfinternal.view.rich.remote.handler.SkinningHandler;
import oracle.adfinternal.view.rich.remote.handler.message.FacesMessageBean;
import oracle.adfinternal.view.rich.remote.handler.message.FacesMessageHandler;
import oracle.adfinternal.view.rich.remote.handler.message.FacesMessageHandlerResult;
import oracle.adfinternal.view.rich.remote.resources.RemoteApplicationInstanceCache;
import oracle.adfinternal.view.rich.remote.resources.URLEncoderHandler;
import oracle.adfinternal.view.rich.remote.resources.URLEncoderPathBean;
import oracle.dms.context.ExecutionContext;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.ComponentProcessingContext;
import org.apache.myfaces.trinidad.component.ComponentProcessor;
import org.apache.myfaces.trinidad.component.CompositeIterator;
import org.apache.myfaces.trinidad.component.UIXComponent;
import org.apache.myfaces.trinidad.context.PartialPageContext;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidad.model.UploadedFile;
import org.apache.myfaces.trinidad.render.ExtendedRenderKitService;
import org.apache.myfaces.trinidad.skin.Skin;
import org.apache.myfaces.trinidad.util.ClassLoaderUtils;
import org.apache.myfaces.trinidad.util.CollectionUtils;
import org.apache.myfaces.trinidad.util.Service;
import org.apache.myfaces.trinidadinternal.config.upload.UploadedFiles;
import org.apache.myfaces.trinidadinternal.context.RequestContextImpl;
import org.apache.myfaces.trinidadinternal.renderkit.core.ppr.PartialPageContextImpl;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.XhtmlRenderer;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.XhtmlUtils;
import org.apache.myfaces.trinidadinternal.skin.SkinUtils;
import oracle.adfinternal.view.faces.util.rich.RichOutputUtils;

public class RegionRenderer extends RichRenderer implements RefreshableRenderer
{
  public RegionRenderer()
  {
    super(RichRegion.TYPE);
  }

  @Override
  protected void findTypeConstants(FacesBean.Type type, ClientMetadata metadata)
  {
    super.findTypeConstants(type, metadata);
    PropertyKeys pk = _propertyKeys = new PropertyKeys(type);
    metadata.addRequiredProperty(pk.uncommittedDataWarnKey);
    metadata.addSecureProperty(pk.valueKey);
    metadata.addSecureProperty(pk.uncommittedDataWarnKey);
    pk.panelBoxRenderer.findTypeConstants(type, metadata);
  }

  @Override
  protected String getClientConstructor()
  {
    return "AdfRichRegion";
  }

  @Override
  public void decodeInternal(
    FacesContext facesContext,
    UIComponent uiComponent,
    String clientId)
  {
    _propertyKeys.panelBoxRenderer.decodeInternal(facesContext,
                                                  uiComponent,
                                                  clientId);

    // Only remote regions queue a refresh here. The prefix test uses clientId plus ':', so events
    // or deltas on the region itself, or on a sibling whose id merely starts with the same text,
    // do not count.
    if (((UIXRegion)uiComponent).isRemoteRegionModel())
    {
      // Queue a refresh when descendants have events or deltas. When there
      // are events, the refresh is deferred to INVOKE_APPLICATION.
      boolean containsEvents = _containsEvents(facesContext, clientId);
      if (containsEvents || _containsDelta(facesContext, clientId))
      {
        FacesEvent event = new RegionRemoteRefreshEvent(uiComponent);

        // With events pending, the refresh waits for INVOKE_APPLICATION so the events reach the
        // remote content first. With deltas only, the event keeps its default phase.
        if (containsEvents)
          event.setPhaseId(PhaseId.INVOKE_APPLICATION);

        event.queue();
      }
    }

    super.decodeInternal(facesContext, uiComponent, clientId);
  }

  @SuppressWarnings("unchecked")
  public void refresh(FacesContext facesContext,
                      UIComponent component)
  {
    //------------------------------------------------------------------------
    // Make sure we were given a remote region model
    //------------------------------------------------------------------------
    if (!((UIXRegion)component).isRemoteRegionModel())
    {
      _LOG.warning("RR_IGNORED_REFRESH");
      return;
    }

    String clientId = component.getClientId(facesContext);

    // Is this component inside one of the current partial targets? If so
    // another component is refreshing us and our content will be rendered
    // with it.
    boolean isInPartialTarget = false;
    RequestContextImpl reqContext = (RequestContextImpl)
      RequestContext.getCurrentInstance();
    Iterator<String> partialTargets = reqContext.getPartialTargets();
    while (partialTargets.hasNext())
    {
      String partialTarget = partialTargets.next();
      // The prefix test skips the region's own id. It is treated as already covered only when an
      // ancestor id is a partial target, because then that ancestor renders its content.
      if (!clientId.equals(partialTarget) &&
          clientId.startsWith(partialTarget))
      {
        isInPartialTarget = true;
        break;
      }
    }

    FacesBean fb = getFacesBean(component);
    RemoteRegionModel model = (RemoteRegionModel) getValue(fb);
    ResponseBean bean =
      _getRemoteContent(facesContext,
                        component,
                        model,
                        isInPartialTarget);
    RemoteApplicationResponse rar = bean.getResponse();

    // If we are OK and we are dealing with a raw result, apply it
    if (RemoteApplicationResponse.Status.OK.equals(rar.getResultStatus()) &&
        RemoteApplicationResponse.Type.RAW.equals(rar.getResultType()))
    {
      try
      {
        RemoteApplicationUtils.applyRawResponse(facesContext, rar);
      }
      catch (IOException io)
      {
        throw new FacesException(io);
      }
      finally
      {
        // response is complete
        facesContext.responseComplete();
      }
    }
    else
    {
      // Cache the response for the rest of this request.
      _setCachedResponse(facesContext, component, bean);

      // If this component is not inside a current partial target, add it
      // as a partial target when the request failed and register any
      // extra partial targets reported by the remote content.
      if (!isInPartialTarget)
      {
        // A failed refresh repaints the region so its error message shows. A successful one relies
        // on the partial targets reported by the remote content.
        if (!RemoteApplicationResponse.Status.OK.equals(
              bean.getResponse().getResultStatus()))
        {
          AdfFacesContext.getCurrentInstance().addPartialTarget(component);
        }

        _registerExtraPartialTargetsFromRemoteContentDuringRefresh(
          facesContext, bean);
      }
    }
  }

  private void 
  _registerExtraPartialTargetsFromRemoteContentDuringRefresh(
    FacesContext context, 
    ResponseBean bean)
  {
    List<String> partialTargetList =
      bean.getRootRemoteRegionResponseBean().getPartialTargetsList();

    // With no reported targets, global messages are added to the page directly and removed from
    // the list so they are not applied twice. Messages bound to a client id register that id as an
    // extra target, since it may lie outside this region.
    if (partialTargetList.isEmpty())
    {
      // We may need to process an explicit set of faces messages.
      FacesMessageHandlerResult fmhr =
        bean.getFacesMessageHandlerResult();
      if (fmhr != null)
      {
        List<FacesMessageBean> messages = fmhr.getRenderMessages();
        if (messages != null && !messages.isEmpty())
        {
          Iterator<FacesMessageBean> iterator = messages.iterator();
          while (iterator.hasNext())
          {
            FacesMessageBean message = iterator.next();
            if (message.getClientId() == null)
            {
              // globals will always be on the page
              context.addMessage(
                null, message.getMessage());
              // mark it as handled so we won't add it again later
              iterator.remove();
            }
            else
            {
              // we may have a cross region message display!
              RichAdfRenderingContext.registerExtraPartialTargets(
                context, message.getClientId());
            }
          }
        }
      }
    }
    else
    {
      // someone has specified who else needs to render
      for (String partialTarget : 
             bean.getRootRemoteRegionResponseBean().getPartialTargetsList())
      {
        RichAdfRenderingContext.registerExtraPartialTargets(
          context, partialTarget);
      }
    }
  }

  private boolean _containsDelta(
    FacesContext fc,
    String clientId)
  {
    Iterable<String> deltas = DeltaUtils.getRemainingDeltas(fc);
    for (String d : deltas)
    {
      if (d.startsWith(clientId + ':'))
        return true;
    }

    return false;
  }

  @SuppressWarnings("unchecked")
  private boolean _containsEvents(
    FacesContext fc,
    String clientId)
  {
    // looks for client and custom events queued for our descendants
    for (String s : ClientEventUtils.getClientIdsWithEvents(fc))
    {
      if (s.startsWith(clientId + ':'))
        return true;
    }

    for (String s : ClientEventUtils.getCustomEvents(fc).keySet())
    {
      if (s.startsWith(clientId + ':'))
        return true;
    }

    return false;
  }

  @Override
  protected String getDefaultStyleClass(FacesContext context,
                                        RenderingContext rc,
                                        FacesBean bean)
  {
    return "af|region";
  }

  @Override
  protected String getPrependedInlineStyle(FacesContext context,
                                           RenderingContext rc,
                                           UIComponent component,
                                           ClientComponent client,
                                           FacesBean bean)
  {
    return getVisualRootStretchingStyles(context, rc, component, client, bean);
  }

  @Override
  public Iterator<UIComponent>
  getRenderedFacetsAndChildren(FacesContext context,
                               UIComponent component)
  {
    FacesBean bean = ((UIXComponent)component).getFacesBean();
    if (!"never".equals(getShowHeader(bean)))
    {
      AdfFacesContext.OutputMode outputMode =
        AdfFacesContext.getCurrentInstance().getOutputModeEnum();

      // when undisclosed in normal output mode only the header facets
      // are rendered
      if(isDisclosed(bean) ||
         !isShowDisclosure(bean) ||
         AdfFacesContext.OutputMode.PRINTABLE.equals(outputMode) ||
         AdfFacesContext.OutputMode.ATTACHMENT.equals(outputMode))
      {
        return super.getRenderedFacetsAndChildren(context, component);
      }
      else
      {
        return CollectionUtils.subsetValueIterator(
          component.getFacets(),
          _HEADER_FACETS);
      }
    }
    else
    {
      // In the "showHeader=never" case, we append our extra facet
      UIComponent commandDelegate = _getCommandDelegateFacet(component);

      // return an iterator containing both the command delegate facet
      // as well as the children of this region
      return new CompositeIterator(
        CollectionUtils.asSet(commandDelegate).iterator(),
        component.getChildren().iterator());
    }
  }

  @Override
  protected void encodeAll(FacesContext context,
                           RenderingContext arc,
                           UIComponent component,
                           ClientComponent client,
                           FacesBean bean) throws IOException
  {
    RegionModel model = ((RichRegion)component).getRegionModel();
    String showHeader = getShowHeader(bean);

    // Adds the propertes to indicate whether we need to initialize
    // the uncommitted data
    boolean trackUncommitted
      = _sendExtraProperties(context, component, client, bean);
    // The rendering context is switched to editable client components only while this region
    // renders. The finally block switches it back.
    if (trackUncommitted)
    {
      ((RichAdfRenderingContext)arc).__setForceEditableClientComponents(true);
    }

    String clientId = getClientId(context, component, client);
    boolean isRemote = model != null && model instanceof RemoteRegionModel;

    // get the response bean if necessary.
    ResponseBean responseBean = null;
    PartialPageContext ppc = arc.getPartialPageContext();

    // Transient child used to write the remote content.
    RemoteUIOutput remoteUIOutput = null;

    try
    {
      boolean isRemoteContentInPartialTarget = false;
      if (null != ppc)
      {
        // If our model has no remote application instance, mark it as
        // dirty so that the content is fetched again.
        if (isRemote &&
            null ==
            ((RemoteRegionModel)model).getRemoteApplicationInstance())
        {
          model.markRegionDirty();
        }

        // During PPR this is true when the region or an ancestor is being rendered. Outside PPR it
        // stays false.
        isRemoteContentInPartialTarget =
          ppc.isPartialTarget(clientId) ||
          ppc.isInsidePartialTarget();
      }

      if (isRemote)
      {
        responseBean =
          _getResponseBean(context,
                           arc,
                           (RemoteRegionModel)model,
                           component,
                           isRemoteContentInPartialTarget);
      }

      PropertyKeys pk = _propertyKeys;
      ExecutionContextProvider execContextProvider =
        AdfFacesContext.getCurrentInstance().getExecutionContextProvider();
      if (execContextProvider != null && execContextProvider.isProviderEnabled())
      {
        String currentViewId = (model != null) ? model.getViewId(context) : null;
        String viewName = ((RichRegion)component).getText();
        client.addProperty(pk.viewIdKey, currentViewId);
        client.addProperty(pk.viewNameKey, viewName);
      }

      boolean renderRemoteStreaming = false;
      if (isRemote)
      {
        boolean isStreamingRequest = StreamingDataManager.isStreamingRequest(context);
        // stream the content when not in a partial target but in PPR or a streaming request
        renderRemoteStreaming = !isRemoteContentInPartialTarget && (ppc != null || isStreamingRequest);
      }

      if (renderRemoteStreaming)
      {
        PartialPageContextImpl ppcImpl = (PartialPageContextImpl)ppc;

        // Content is written only when there is a reason to: a cached response, a PPR target
        // inside the region, or a fetch event for it. Otherwise the region writes nothing in this
        // pass.
        boolean    containsPprTargets = _hasCachedResponse(context, component) ||
          RichRenderUtils.containsPprTargets(arc, component, clientId);
        if(!containsPprTargets)
        {
          containsPprTargets = _containsRemoteFetchEvent(context, clientId);
        }
        // Only render content if we have a cached response, if this remote
        // region or one of its descendants is a target of PPR, or if a
        // remote fetch event was received.
        if (containsPprTargets)
        {
          final ResponseBean respBean = responseBean;
          _encodeContentInPartialPageContext(clientId,
                                             ppc,
                                             new Runnable()
          {
            @Override
            public void run()
            {
              try
              {
                // Any stretched child wrappers that are still open are closed first, so the remote
                // markup is not nested inside them.
                while(isNextElementToBeStretched(context))
                {
                  // close any stretched child wrappers still open before
                  // writing the remote content
                  encodeStretchedChildEnd(context, context.getResponseWriter());
                }
                _encodeRemoteContent(
                  context, arc, (RemoteRegionModel)model, context.getResponseWriter(), respBean);
              }
              catch (IOException ioe)
              {
                _LOG.severe(ioe);
              }
            }
          });
        }
        return;
      }
      else if (isRemote)
      {
        // Existing children are discarded and replaced with one transient output that writes the
        // remote content. The finally block removes it, so it is never saved in the component
        // tree.
        List<UIComponent> children = component.getChildren();
        children.clear();

        // Make the remote UIOutput component
        remoteUIOutput = new RemoteUIOutput(arc,
                                            (RemoteRegionModel)model,
                                            component,
                                            responseBean);
        remoteUIOutput.setTransient(true);
        children.add(remoteUIOutput);
      }

      // multi-root fragments are not ok
      boolean multipleRoots = component.getChildCount() > 1;
      if (multipleRoots && _LOG.isWarning())
        _LOG.warning("MULTIPLE_ROOTS_IN_FRAGMENT_REGION",
                     component.getClientId(context));

      if(!"never".equals(showHeader))
      {
        UIComponent menuFacet = RichRenderUtils.getSingleFacet(component,
                                                               "menu",
                                                               null,
                                                               false);
        // The menu facet is created on demand before the panel box renders, so that
        // setupChildrenEncodingContext can fill it in.
        if (menuFacet == null)
        {
          ((RichRegion)component).createMenuFacet();
        }

        // delegate rendering to the panel box renderer
        delegateRenderer(context,
                         arc,
                         component,
                         client,
                         bean,
                         pk.panelBoxRenderer);
      }
      else
      {
        // The panel box renderer is not used here, so add its client
        // properties explicitly.
        pk.panelBoxRenderer.addClientTextProperty(client, bean);
        pk.panelBoxRenderer.addClientDisclosedProperty(client, bean);
        pk.panelBoxRenderer.addClientImmediateProperty(client, bean);
        pk.panelBoxRenderer.addClientShowHeaderProperty(client, bean);

        // When "showHeader" == "never", we just render our children
        ResponseWriter originalWriter = context.getResponseWriter();
        originalWriter.startElement("div", component);
        renderId(context, component, client);
        renderAllRootAttributes(context, arc, client, bean, false);
        renderRootStyleAttributes(context, arc, component, client, bean);
        //accessibility mode aria-live value has to polite
        originalWriter.writeAttribute(
          "aria-live", "polite", null);

        // Only encode the children when this region or a descendant
        // is a target of PPR.
        if(RichRenderUtils.containsPprTargets(arc, component, clientId))
        {
          _encodeChildren(context, arc, component);
        }

        // use the command delegate facet to encode the
        // necessary AdfCommandLink script
        UIComponent commandDelegate = _getCommandDelegateFacet(component);

        // The command delegate is rendered inside a hidden div so that its command link script is
        // present without any visible link.
        originalWriter.startElement("div", null);
        originalWriter.writeAttribute("style", "display:none", null);
        commandDelegate.encodeAll(context);
        originalWriter.endElement("div");

        originalWriter.endElement("div");
      }
    }
    finally
    {
      // add the scripts and resources of a successful remote response
      if (responseBean != null &&
          responseBean.getResponse().getResultStatus() ==
          RemoteApplicationResponse.Status.OK)
      {
        final ResponseBean respBean = responseBean;
        _encodeContentInPartialPageContext(clientId,
                                           ppc,
                                           new Runnable()
        {
          @Override
          public void run()
          {
            try
            {
              _addClientScriptsAndResources(context, arc, respBean);
            }
            catch (IOException ioe)
            {
              _LOG.severe(ioe);
            }
          }
        });
      }

      if (trackUncommitted)
      {
        ((RichAdfRenderingContext)arc).__setForceEditableClientComponents(false);
      }

      if (remoteUIOutput != null)
      {
        component.getChildren().remove(remoteUIOutput);
      }
    }
  }

  public VisitResult partialEncodeVisit(
    VisitContext               visitContext,
    PartialPageContext         partialContext,
    UIComponent                component,
    VisitCallback              callback)
  {
    RegionModel model =
       (component instanceof RichRegion) ?
         ((RichRegion)component).getRegionModel() :
         null;

    boolean isRemote = model != null && model instanceof RemoteRegionModel;
    if (isRemote)
    {
      FacesContext context = visitContext.getFacesContext();
      RenderingContext rc = RenderingContext.getCurrentInstance();
      String clientId = component.getClientId(context);

      // visit a remote region only if it has a cached response, contains
      // PPR targets or received a remote fetch event
      if(_hasCachedResponse(context, component) ||
         RichRenderUtils.containsPprTargets(rc, component, clientId)||
         _containsRemoteFetchEvent(context, clientId))
      {
        return callback.visit(visitContext, component);
      }
      else
      {
        return VisitResult.REJECT;
      }
    }
    else
    {
      return super.partialEncodeVisit(visitContext,
                                      partialContext,
                                      component,
                                      callback);
    }
  }

  /**
   * Returns the command delegate facet.  This facet lazily created if
   * needed
   */
  private UIComponent _getCommandDelegateFacet(UIComponent component)
  {
    UIComponent commandDelegate = component.getFacet("commandDelegate");

    // if null, add the facet
    if (commandDelegate == null)
    {
      RichCommandLink newCommand = new RichCommandLink();
      newCommand.setId("_afrCommandDelegate");
      newCommand.setPartialSubmit(true);
      newCommand.setTransient(true);
      Map<String, UIComponent> facets = component.getFacets();
      facets.put("commandDelegate", newCommand);
      commandDelegate = newCommand;
    }

    return commandDelegate;
  }

  /**
   * Adds properties that indicate we need to initialize
   * the uncommitted changes warning and remote attributes
   *
   * @return boolean indicating whether we need to initialize
   * the dirty tracking
   * @throws IOException
   */
  private boolean _sendExtraProperties(
    final FacesContext context,
    final UIComponent component,
    final ClientComponent client,
    final FacesBean bean) throws IOException
  {
    // find out if the execution context provider is enabled
    ExecutionContextProvider execContextProvider =
      AdfFacesContext.getCurrentInstance().
        getExecutionContextProvider();
    final boolean sendRUEI = 
      execContextProvider != null && execContextProvider.isProviderEnabled();

    // setup uncommitted data
    final RegionModel model = ((RichRegion)component).getValue();
    final FacesContext fc = context;
    final RichRegion region = (RichRegion)component;
    final Object componentCheckUncommitted =
      bean.getProperty(_propertyKeys.uncommittedDataWarnKey);
    boolean trackUncommitted = false;

    try
    {

      // The work runs inside processRegion, so the model and the dirty tracker are consulted with
      // this region as the current context. Checked exceptions come back wrapped in Exception. An
      // IOException is rethrown as it is, and anything else is wrapped as a RuntimeException.
      trackUncommitted = (Boolean)region.
        processRegion(context, new Callable<Boolean>()
          {
            @Override
            public Boolean call() throws IOException
            {
              DirtyPageHandler.UncommittedDataWarning warning =
                DirtyPageHandler.UncommittedDataWarning.OFF;
              // An explicit component attribute wins. Only the value "on", in any case, turns the
              // warning on. When the attribute is unset, the model decides, and a model that says
              // OFF is still overridden to ON if a contained component has an uncommitted-data
              // behavior.
              if (componentCheckUncommitted != null)
              {
                if ("on".equalsIgnoreCase(componentCheckUncommitted.toString()))
                {
                  warning =
                    DirtyPageHandler.UncommittedDataWarning.ON;
                }
              }
              else if (model != null)
              {
                warning = model.getUncommittedDataWarning();
                if (warning ==
                    DirtyPageHandler.UncommittedDataWarning.OFF)
                {
                  //the region may not be dirty, but the region may
                  //contain a component which is. If it is then we
                  //will enable the uncommittedData warning.
                  if (DirtyRegionTracker
                        .hasAssociatedUncommittedDataBehavior(context,
                                                              component))
                  {
                    warning =
                      DirtyPageHandler.UncommittedDataWarning.ON;
                  }
                }
              }

              String clientId = getClientId(context, component, client);
              // The tracker is updated on every render, so a region that is no longer tracked is
              // removed again.
              if (warning == DirtyPageHandler.UncommittedDataWarning.ON)
              {
                client.addProperty(_propertyKeys.uncommittedDataWarnKey,
                                   warning.toString());
                DirtyRegionTracker.addRegion(context, model, clientId);
              }
              else
              {
                DirtyRegionTracker.removeRegion(context, model, clientId);
              }

              if (sendRUEI)
              {
                // The viewId and viewName properties are also added in encodeAll when the provider
                // is enabled. This sets the same keys a second time, inside the region's context.
                String currentViewId = (model != null) ? model.getViewId(fc) : null;
                String viewName = ((RichRegion)component).getText();
                client.addProperty(_propertyKeys.viewIdKey, currentViewId);
                client.addProperty(_propertyKeys.viewNameKey, viewName);
              }
              return warning ==
                     DirtyPageHandler.UncommittedDataWarning.ON;
            }
          });
    }
    catch(Exception e)
    {
      if (e instanceof IOException)
        throw (IOException)e;
      else
        throw new RuntimeException(e);
    }

    return trackUncommitted;
  }

  @SuppressWarnings("unchecked")
  private boolean _containsRemoteFetchEvent(
    FacesContext context,
    String clientId)
  {
    Set<String> clientIdsWithEvents = ClientEventUtils.getClientIdsWithEvents(context);
    if(!clientIdsWithEvents.isEmpty())
    {
      for(String eventClientId : clientIdsWithEvents )
      {
        // an event for us or a descendant that is a fetch event requires
        // the content to be loaded
        if(eventClientId.startsWith(clientId) &&
             ContentFetchUtils.getFetchEvent(context, eventClientId) != null)
        {
          return true;
        }
      }
    }

    return false;
  }

  /**
   * Writes the remote content held by the response bean, or an error
   * message when the remote request failed.
   */
  private void _encodeRemoteContent(
    FacesContext      context,
    RenderingContext  arc,
    RemoteRegionModel model,
    ResponseWriter    originalWriter,
    ResponseBean      bean
                                   ) throws IOException
  {
    ExternalContext ec = context.getExternalContext();
    Map<String, Object> requestMap = ec.getRequestMap();

    RemoteApplicationResponse resp = bean.getResponse();

    // A RAW result is not expected at this point, so
    // we transform the response into an Exception response
    if (RemoteApplicationResponse.Type.RAW.equals(resp.getResultType()))
    {
      RawResult result = (RawResult)resp.getResult();

      String encoding = result.getContentEncoding();
      StringBuilder sb = new StringBuilder()
        .append("Unexpected RAW Result from producer ( ContentEncoding: \"")
        .append(encoding).append("\" Content Type: \"")
        .append(result.getContentType()).append("\"):")
        .append(StreamUtils.toString(result.getInputStream(), encoding));
      IOException io = new IOException(sb.toString());
      resp =
        RemoteApplicationResponseGenerator.getErrorResponse(resp, io);
    }

    RemoteApplicationResponse.Status status = resp.getResultStatus();
    if (RemoteApplicationResponse.Status.OK.equals(status))
    {
      RemoteApplicationInstance instance =
        resp.getRemoteApplicationInstance();
      // Storing the returned instance lets later requests reuse the remote session. The same
      // instance is also cached under the model's resource token, so resource requests can find
      // it.
      if (null != instance)
      {
        model.setRemoteApplicationInstance(instance);
        _storeInstanceForResources(model, instance);
      }

      // hand any streaming task result over to the streaming manager
      StreamingDataManager.handleStreamingRemoteTaskResponse(context, bean.getStreaming());

      // An EMPTY result, as returned for an inactive region, writes no markup but still updates
      // the instance and the streaming state.
      if (!RemoteApplicationResponse.Type.EMPTY.equals(resp.getResultType()))
      {
        InputStreamReader is =
          new InputStreamReader((InputStream)resp.getResult(),
                                originalWriter.getCharacterEncoding());
        try
        {
          StreamUtils.copy(is, originalWriter);
        }
        finally
        {
          is.close();
        }
      }
    }
    else
    {
      assert null != model.getURI();
      String producer = model.getURI().toString();
      // see if there is any additional message the user would like us to
      // display
      String additionalInfo = _getCustomErrorMessage(ec,
                                                     resp,
                                                     producer,
                                                     model.getViewId(context));
      if (resp.getResultStatus() ==
          RemoteApplicationResponse.Status.SESSION_INVALID)
      {
        _LOG.info("RR_SESSION_ERROR", new Object[]{producer});

        if (null != additionalInfo)
        {
          StringBuilder sb =
            new StringBuilder()
            .append("<html>")
            .append(XhtmlUtils.getFormattedString(
              arc.getTranslatedString(_SESSION_EXPIRED_WITH_INFO),
              new String[]{ additionalInfo }))
            .append("</html>");
          renderFormattedText(context, sb.toString());
        }
        else
        {
          originalWriter.writeText(
            arc.getTranslatedString(_SESSION_EXPIRED),
            null);
        }

      }
      else if (resp.getResultStatus() ==
               RemoteApplicationResponse.Status.VERSION_MISMATCH)
      {
        // Get the error header
        String prefix = XhtmlUtils.getFormattedString(
          arc.getTranslatedString(_REMOTE_ERROR_PREFIX),
          new String[]{ Integer.toString(_errorCounter++) });

        _LOG.severe("RR_VERSION_MISMATCH",
                    new Object[]
                    {
                      prefix,
                      producer,
                      BuildInfo.getVersionInformation
                        (RequestContext.getCurrentInstance()),
                      resp.getResult().toString()
                    });

        StringBuilder sb =
          new StringBuilder()
          .append("<html>")
          .append(XhtmlUtils.getFormattedString(
            arc.getTranslatedString(_REMOTE_VERSION_MISMATCH_WITH_INFO),
            new String[]{ producer }))
          .append("</html>");

        renderFormattedText(context, sb.toString());
      }
      else
      {
        // Get the error header
        String prefix = XhtmlUtils.getFormattedString(
          arc.getTranslatedString(_REMOTE_ERROR_PREFIX),
          new String[]{ Integer.toString(_errorCounter++) });

        // Statuses not listed here, such as REDIRECT, are rendered as errors without a specific
        // log entry.
        switch (resp.getResultStatus())
        {
          case ERROR:
            _logError(resp, producer, prefix);
            break;
          case TASK_ERROR:
            _logTaskError(arc, resp, producer, prefix);
            break;
          case FAILED_VALIDATION:
            _logValidationError(resp, producer, prefix);
            break;
        }

        // Get the error string
        String message = null;
        ErrorResult result = (ErrorResult)resp.getResult();

        if (result != null)
        {
          Throwable cause = result.getCause();
          if (cause != null)
            message = cause.getLocalizedMessage();
        }

        // A null or empty cause message falls back to a generic translated text, so the rendered
        // message always has a body.
        if (message == null || message.length() < 1)
        {
          message = arc.getTranslatedString(_NO_SERVER_MESSAGE);
        }

        // Render it
        if (null != additionalInfo)
        {
          StringBuilder sb = new StringBuilder();

          // if the source was the consumer, display that message
          if (ErrorResult.Source.CONSUMER.equals(result.getSource()))
          {
            sb.append("<html>")
              .append(XhtmlUtils.getFormattedString(
                        arc.getTranslatedString(_NO_CONTENT_WITH_INFO_CONSUMER),
                        new String[]{ prefix, additionalInfo, producer, message }))
              .append("</html>");
          }
          else
          {
          // assume everything else is a producer error or some other kind
            sb.append("<html>")
              .append(XhtmlUtils.getFormattedString(
                        arc.getTranslatedString(_NO_CONTENT_WITH_INFO_PRODUCER),
                        new String[]{ prefix, additionalInfo, producer, message }))
              .append("</html>");
          }

          renderFormattedText(context, sb.toString());
        }
        else if (ErrorResult.Source.CONSUMER.equals(result.getSource()))
        {
          originalWriter.writeText(
            XhtmlUtils.getFormattedString(
              arc.getTranslatedString(_NO_CONTENT_CONSUMER),
              new String[]{ prefix,
                            producer,
                            message }),
            null);
        }
        else
        {
          originalWriter.writeText(
            XhtmlUtils.getFormattedString(
              arc.getTranslatedString(_NO_CONTENT_PRODUCER),
              new String[]{ prefix,
                            producer,
                            message }),
            null);
        }
      }
    }
  }

  private void _logError(
    RemoteApplicationResponse resp,
    String producer,
    String prefix)
  {
    ErrorResult result = (ErrorResult)resp.getResult();
    Throwable cause = result.getCause();

    // Determine specific reason why things may not have worked
    if (cause instanceof HttpException)
    {
      _LOG.severe("RR_HTTP_ERROR",
                  new Object[] { prefix, producer, cause.getMessage() });
    }
    else if (cause instanceof NotAuthorizedException)
    {
      String authProvider = RemoteApplicationUtils.
        getAuthorizationProvider().getClass().getName();
      String user = FacesContext.getCurrentInstance().getExternalContext().
        getRemoteUser();

      _LOG.severe("RR_FAILED_TO_AUTHORIZE",
                  new Object[] { prefix, producer, authProvider, user });
    }
    else if (cause instanceof ConnectException)
    {
      _LOG.severe("RR_CONNECTION_ERROR",
                  new Object[] { prefix, producer, cause.getMessage() });
    }
    else if (cause instanceof ConnectTimeoutException)
    {
      _LOG.severe("RR_CONNECTION_TIMEOUT_ERROR", new Object[] { prefix, producer });
    }
    else if (cause instanceof SocketTimeoutException)
    {
      _LOG.severe("RR_SOCKET_TIMEOUT_ERROR", new Object[] { prefix, producer });
    }
    else if (cause instanceof NonSerializableProducerException)
    {
      NonSerializableProducerException nCause =
        (NonSerializableProducerException)cause;

      _LOG.log(Level.SEVERE, "EXC_RR_NOT_SERIALIZABLE_ERROR_ON_PRODUCER",
                   new Object[]{ prefix, producer,
                                 nCause.getOriginalException(),
                                 nCause.getId() }, nCause);
    }
    else
    {
      String formattedMessage;

      // just report the error and what caused it
      // determine if the error came from the consumer
      if (ErrorResult.Source.CONSUMER.equals(result.getSource()))
      {
        formattedMessage =
          _LOG.getFormattedMessage("EXC_RR_ERROR_CONSUMER",
                                   new Object[]{ prefix, producer });
      }
      else
      {
        // default to producer
        formattedMessage =
          _LOG.getFormattedMessage("EXC_RR_ERROR_PRODUCER",
                                   new Object[]{ prefix, producer });
      }

      _LOG.severe(formattedMessage, result.getCause());
    }
  }

  private void _logValidationError(
    RemoteApplicationResponse response,
    String producer,
    String prefix
                                  )
  {
    FailedValidationResult result =
      (FailedValidationResult)response.getResult();
    Object feedback = result.getResponse();
    // Validation feedback may be either a throwable, which is logged with its stack, or any other
    // object, which is logged through its toString.
    if (feedback instanceof Throwable)
    {
      String message =
        _LOG.getFormattedMessage("EXC_RR_FAILED_VALIDATION",
                                 new Object[]{ prefix,
                                               producer,
                                               result.getTask() });
      _LOG.severe(message, (Throwable)feedback);
    }
    else
    {
      _LOG.severe("RR_FAILED_VALIDATION",
                  new Object[]{ prefix, producer, result.getTask(), feedback.toString() });
    }
  }

  private void _logTaskError(
    RenderingContext arc,
    RemoteApplicationResponse response,
    String producer,
    String prefix
                            )
  {
    TaskErrorResult result = (TaskErrorResult)response.getResult();
    Throwable cause = result.getCause();

    if (cause instanceof SkinningException)
    {
      SkinningException sCause = (SkinningException)cause;
      switch (sCause.getReason())
      {
        case INVALID_SKIN_ID:
          _LOG.severe("RR_SKIN_MISSING",
                      new Object[]{ prefix,
                                    producer,
                                    arc.getSkin().getId() });
          break;
        case NO_FACTORY:
          _LOG.severe("RR_NO_SKIN_FACTORY",
                      new Object[]{ prefix, producer });
          break;
        case INVALID_STYLE_SHEET:
          Skin skin = arc.getSkin();
          _LOG.severe("RR_SKIN_MISMATCH",
                      new Object[]{ prefix,
                                      producer,
                                      RichOutputUtils.getSkinDebugInfo(skin, arc),
                                      sCause.getSkinDebugInfo() });
          break;
      }
    }
    else if (cause instanceof NonSerializableProducerException)
    {
      NonSerializableProducerException nCause =
        (NonSerializableProducerException)cause;

      _LOG.log(Level.SEVERE, "EXC_RR_NOT_SERIALIZABLE_TASK_ERROR_ON_PRODUCER",
                   new Object[]{ prefix, producer,
                                 nCause.getOriginalException(),
                                 nCause.getId(), result.getTask() }, nCause);
    }
    else
    {
      // Just report the error and what task caused it.
      _LOG.log(Level.SEVERE,
                   "EXC_RR_TASK_ERROR",
                   new Object[] { prefix, result.getTask(), producer },
                   cause);
    }
  }

  /**
   * Asks the error listener configured in the init parameter for additional
   * information to show to the user. Returns null when no listener is
   * configured, it fails or it returns no text.
   * @param ec
   * @return
   */
  private String _getCustomErrorMessage(ExternalContext ec,
                                        RemoteApplicationResponse resp,
                                        String producerURL,
                                        String viewId)
  {
    // find the param
    String paramVal = ec.getInitParameter(REMOTE_REGION_ERROR_HANDLER_INIT_PARAM);
    // if we were not defined simply return null and don't include additional
    // info in the message returned to the user
    if (paramVal == null)
    {
      return null;
    }

    // see if the param value returns a valid value when used with the
    // event
    try
    {
      RemoteRegionErrorListener listener =
        (RemoteRegionErrorListener)ClassLoaderUtils.loadClass(paramVal).
          newInstance();

      RemoteRegionErrorEvent event = null;

      if (RemoteApplicationResponse.Status.ERROR.
            equals(resp.getResultStatus()))
      {
        ErrorResult result = (ErrorResult)resp.getResult();
        Throwable cause = result.getCause();

        if (cause instanceof HttpException)
        {
          event =
              new RemoteRegionHttpErrorEventImpl(producerURL,
                                                 viewId,
                                                 ((HttpException)cause).
                                                   getStatusCode());
        }
        else if (cause instanceof NotAuthorizedException)
        {
          event =
              new RemoteRegionErrorEventImpl(producerURL,
                                             viewId,
                                             RemoteRegionErrorEvent.Type.AUTHORIZATION_ERROR);
        }
        else if (cause instanceof ConnectException)
        {
          event =
              new RemoteRegionErrorEventImpl(producerURL,
                                             viewId,
                                             RemoteRegionErrorEvent.Type.CONNECTION_ERROR);
        }  
        else if (cause instanceof ConnectTimeoutException)
        {
          event =
            new RemoteRegionErrorEventImpl(producerURL,
                                           viewId,
                                           RemoteRegionErrorEvent.Type.CONNECTION_TIMEOUT_ERROR);
        }         
        else if (cause instanceof SocketTimeoutException)
        {
          event =
            new RemoteRegionErrorEventImpl(producerURL,
                                           viewId,
                                           RemoteRegionErrorEvent.Type.SOCKET_TIMEOUT_ERROR);
        }               
      }
      else if (RemoteApplicationResponse.Status.SESSION_INVALID.equals(
                 resp.getResultStatus()))
      {
        // construct the event
        event =
            new RemoteRegionErrorEventImpl(producerURL,
                                           viewId,
                                           RemoteRegionErrorEvent.Type.SESSION_TIMEOUT_ERROR);
      }

      // check if we were assigned above, if not set unknown event
      if (null == event)
      {
        event = new RemoteRegionErrorEventImpl(producerURL,
                                               viewId,
                                               RemoteRegionErrorEvent.Type.
                                               UNDEFINED);
      }

      String s = listener.getAdditionalUserInformation(event);

      // check it we returned any value, if we didn't return null.  This null
      // will tell the user to ignore the additional information
      if (null == s || s.isEmpty())
      {
        return null;
      }

      return s;
    }
    catch (Exception e)
    {
      _LOG.severe("EXC_RR_ERROR_LISTENER", e);
    }

    // if the parameter/extension wasn't valid return null to instruct
    // the user to not include any additional information
    return null;
  }

  /**
   * Stores a reference to the RemoteApplicationInstance to assist in the
   * retrieval of the resources required by the content.
   */
  private void _storeInstanceForResources(
    RemoteRegionModel model,
    RemoteApplicationInstance instance
                                         )
  {
    assert (null != model);
    String key =
      (String)model.getRemoteAttributeMap().get(_REMOTE_RESOURCE_ID_KEY);
    RemoteApplicationInstanceCache.put(key, instance);
  }

  private void _addClientScriptsAndResources(
    FacesContext facesContext,
    RenderingContext arc,
    ResponseBean bean) throws IOException
  {
    RichAdfRenderingContext ctx = (RichAdfRenderingContext)arc;

    RootRemoteRegionResponseBean respBean =
      bean.getRootRemoteRegionResponseBean();

    // Apply client component features.
    for (String s : respBean.getFeaturesList())
    {
      if (null != s)
        ctx.addFeature(s);
    }

    // Register client component scripts with JS boot strap
    for (String s : respBean.getClientComponentScriptsList())
    {
      if (null != s)
        ctx.addClientComponentScripts(s);
    }

    // In a partial page rendering the library extensions are rendered
    // directly. Otherwise scripts are written out, with background
    // scripts collected and written together afterwards.
    boolean isPpr = (arc.getPartialPageContext() != null);
    ResponseWriter rw = facesContext.getResponseWriter();
    ArrayList<String> backgroundScripts = null;

    // Add the client set resources.
    for (PageResource resource : respBean.getResourcesList())
    {
      if (resource.getLocation() == PageResource.ResourceLocation.URI)
      {
        String script = resource.getValue();

        if (resource.getType() == PageResource.ResourceType.JAVASCRIPT)
        {
          boolean isBackground =
            (resource.getLoadStrategy() ==
             PageResource.ResourceLoadStrategy.BACKGROUND);
          if (isPpr)
          {
            DocumentRenderer.__renderLibraryExtension(rw,
                                                      script,
                                                      isBackground);
          }
          else
          {
            // Write out all non-background scripts immediately and cache any
            // background scripts in order to write them out later in the
            // element.
            if (isBackground)
            {
              if (backgroundScripts == null)
              {
                backgroundScripts = new ArrayList<>();
              }
              backgroundScripts.add(script);
            }
            else
            {
              _writeBufferedScript(facesContext, script);
            }
          }
        }
        else
        {
          _writeBufferedScript(facesContext, script);
        }
      }
      else // Inline resource
      {
        _writeBufferedScript(
          facesContext,
          ResourceScriptUtil.getInlinePageResourceScript(
            facesContext, resource));
      }
    }

    // Write out the element that contains the background scripts to write out.
    if (backgroundScripts != null)
    {
      rw.startElement("script", null);
      rw.writeAttribute("type", "text/javascript", null);

      DocumentRenderer.__renderBackgroundScripts(rw, backgroundScripts);
      rw.endElement("script");
    }

    FacesMessageHandlerResult fmhr =
      bean.getFacesMessageHandlerResult();

    // We may store an explicit set of messages to apply.
    if (fmhr != null)
    {
      // apply the remaining messages
      fmhr.applyRemainingMessages(facesContext);
    }

    // Add the extended scripts of the remote page.
    ExtendedRenderKitService erks =
            Service.getService(facesContext.getRenderKit(),
                               ExtendedRenderKitService.class);
    if (erks != null)
    {
      for (String s : respBean.getRenderExtendedScriptsList())
      {
        if (null != s)
        {
          erks.addScript(facesContext, s);
        }
      }
    }

    // The buffered libraries and scripts of the remote response are written only during PPR.
    if (ctx.getPartialPageContext() != null)
    {
      List<String> bufferedLibraries = respBean.getBufferedLibrariesList();
      if (null != bufferedLibraries)
      {
        for (String s : bufferedLibraries)
        {
          _writeBufferedScriptResourceURLLibrary(facesContext, arc, s);
        }
      }

      // write out the buffered scripts
      List<String> bufferedScripts = respBean.getBufferedScriptsList();
      if (null != bufferedScripts)
      {
        for (String s : bufferedScripts)
        {
          _writeBufferedScript(facesContext, s);
        }
      }
    }

    // Add client skin properties.
    Map<String, Object> cspm = respBean.getClientSkinPropertyKeyMap();
    if (cspm != null && !cspm.isEmpty())
    {
      for (Map.Entry<String, Object> entry : cspm.entrySet())
      {
        ctx.addClientSkinProperty(entry.getKey(), entry.getValue());
      }
    }

    // Add client icons.
    Map<String, String> cim = respBean.getClientIconKeysMap();
    if (cim != null && !cim.isEmpty())
    {
      for (Map.Entry<String, String> entry : cim.entrySet())
      {
        ctx.addClientIcon(entry.getKey(), entry.getValue());
      }
    }
  }

  private void _writeBufferedScriptResourceURLLibrary(FacesContext context,
                                                      RenderingContext arc,
                                                      String libURL)
    throws IOException
  {
    // write a deferred script element that loads the library
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("script", null);
    XhtmlRenderer.renderScriptDeferAttribute(context, arc);
    XhtmlRenderer.renderScriptTypeAttribute(context, arc);
    rw.writeURIAttribute("src", libURL, null);
    rw.endElement("script");
  }

  private void _writeBufferedScript(FacesContext context,
                                    String script) throws IOException
  {
    // Wrap buffered script in a script tag and add to document.
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("script", null);

    // Allow the generation of the content security policy nonce to be skipped
    // for predictable golden file automation mode
    ExternalContext ectx = context.getExternalContext();
    Map<String, Object> appMap = ectx.getApplicationMap();
    // The nonce is skipped only when the application attribute is present, whatever its value.
    if (appMap.get(_SKIP_NONCE_GENERATION) == null)
    {
      rw.writeAttribute("nonce", RichOutputUtils.getCSPNonce(), null);
    }

    rw.writeText(script, null);
    rw.endElement("script");
  }

  private ResponseBean _getCachedResponse(FacesContext context,
                                          UIComponent component)
  {
    return (ResponseBean)context.
            getExternalContext().
              getRequestMap().
                get(_getCacheResponseKey(context, component));
  }

  private void _setCachedResponse(FacesContext context,
                                  UIComponent component,
                                  ResponseBean resp)
  {
    context.
      getExternalContext().
        getRequestMap().
          put(_getCacheResponseKey(context, component),
              resp);
  }

  /**
   * Gets the ResponseBean, potentially initiating a new request if required.
   * @param rc the {@link RenderingContext}
   * @param model the {@link RemoteRegionModel}
   * @param component The UIComponent holding this
   * @return the response Bean containing the response from the returned
   * content.
   */
  private ResponseBean _getResponseBean(
    FacesContext context,
    RenderingContext rc,
    RemoteRegionModel model,
    UIComponent component,
    boolean isInPartialTarget)
  {
    // We cache response per request in case multiple encodeAll calls are
    // performed.
    ResponseBean bean = _getCachedResponse(context, component);

    // If the rendering context or skinning state changed since the last
    // request, the content has to be fetched again.

    RichAdfRenderingContext arc =
      RichAdfRenderingContext.getRichAdfRenderingContext(rc);

    // Take a snapshot of the current effecting properties related to the
    // rendering context of descendants.
    RenderingContextSetupHandler.RenderingContextDescendentEffectingPropertiesSnapshot rcSnapshot =
      new RenderingContextSetupHandler.RenderingContextDescendentEffectingPropertiesSnapshot(
        arc.getDescendantEffectingProperties(), arc.getTheme());

    RenderingContextSetupHandler.RenderingContextDescendentEffectingPropertiesSnapshot savedRCSnapshot =
      (RenderingContextSetupHandler.RenderingContextDescendentEffectingPropertiesSnapshot)
        component.getAttributes().
          get(_RENDERING_CONTEXT_DESCENDANT_PROPS_SNAPSHOT_ATTR);

    // Take a snapshot of the skinning state to propagate to the remote app.
    Skin skin = rc.getSkin();
    SkinningHandler.SkinningStateSnapshot skinStateSnapshot =
      (new SkinningHandler.SkinningStateSnapshot(
           skin.getId(),
           skin.getStyleSheetDocumentId(rc),
           Boolean.toString(
             arc.getStyleContext().isDisableStyleCompression())));

    SkinningHandler.SkinningStateSnapshot savedSkinStateSnapshot =
      (SkinningHandler.SkinningStateSnapshot) component.getAttributes().
        get(_SKINNING_STATE_SNAPSHOT_ATTR);

    // Content is fetched again in four cases. There may be no cached response for this request.
    // The cached response may have succeeded but was fetched outside a partial target while this
    // render is inside one. The descendant-affecting rendering context may differ from the saved
    // snapshot. The skinning state may differ from the saved snapshot. A failed cached response is
    // never refetched just because the partial-target flag changed.
    if ((null == bean) ||
        ((RemoteApplicationResponse.Status.OK.equals(
            bean.getResponse().getResultStatus())) &&
          isInPartialTarget && !bean.isInPartialTarget()) ||
      _hasRenderingContextDecendentEffectingPropertiesChanged(
        rcSnapshot, savedRCSnapshot) ||
      _hasSkinStateChanged(skinStateSnapshot, savedSkinStateSnapshot))
    {
      // Cache the current properties of the rendering context that affect
      // descendants on the root.
      component.getAttributes().put(_RENDERING_CONTEXT_DESCENDANT_PROPS_SNAPSHOT_ATTR,
                                    rcSnapshot);

      // Cache the skinning info on the root too.
      component.getAttributes().put(_SKINNING_STATE_SNAPSHOT_ATTR,
                                    skinStateSnapshot);

      // Retrieve the actual content we are going to render.
      bean = _getRemoteContent(context, component, model, isInPartialTarget);

      // Mark newly found content that we need to refresh
      PartialPageContext pprc = rc.getPartialPageContext();
      if (null != pprc)
      {
        // Partial targets reported by the remote content are registered only when the fetch was
        // made outside a partial target. Inside one, the enclosing target already renders them.
        if (!bean.isInPartialTarget())
        {
          for (String partialTarget :
                 bean.getRootRemoteRegionResponseBean().getPartialTargetsList())
            pprc.addPartialTarget(partialTarget);
        }
      }
    }

    return bean;
  }

  private boolean
  _hasRenderingContextDecendentEffectingPropertiesChanged(
    RenderingContextSetupHandler.RenderingContextDescendentEffectingPropertiesSnapshot rcSnapshot,
    RenderingContextSetupHandler.RenderingContextDescendentEffectingPropertiesSnapshot rcSavedSnapshot)
  {
    // With no saved snapshot, the state counts as changed, so the first render always fetches.
    if (rcSavedSnapshot != null && rcSavedSnapshot.equals(rcSnapshot))
    {
      return false;
    }

    return true;
  }

  private boolean
  _hasSkinStateChanged(
    SkinningHandler.SkinningStateSnapshot skinStateSnapshot,
    SkinningHandler.SkinningStateSnapshot skinStateSavedSnapshot)
  {
    if (skinStateSavedSnapshot != null &&
        skinStateSavedSnapshot.equals(skinStateSnapshot))
    {
      return false;
    }

    return true;
  }

  private boolean _hasCachedResponse(FacesContext context, UIComponent component)
  {
    return (null != _getCachedResponse(context, component));
  }

  /**
   * The cache key is the class prefix plus the client id. Two regions with the same client id in
   * one request would share a cached response.
   */
  private String _getCacheResponseKey(FacesContext context, UIComponent component)
  {
    return _CACHED_RESPONSE_PREFIX + component.getClientId(context);
  }

  /**
   * Runs a request against the remote application for the content of this
   * component and wraps the response.
   * @param fc
   * @param component
   * @param model
   * @return
   */
  @SuppressWarnings("unchecked")
  private ResponseBean _getRemoteContent(
    FacesContext fc,
    UIComponent component,
    RemoteRegionModel model,
    boolean isInPartialTarget)
  {
    ResponseBean bean = null;

    // if the region is not active, then we are logically no longer included on
    // the page we should not do anything.
    if (!model.isActive())
    {
      return new ResponseBean(
        RemoteApplicationResponseGenerator.
          getEmptyResponse(model.getRemoteApplicationInstance()),
        isInPartialTarget);
    }

    //------------------------------------------------------------------------
    // Get Application, either via cache or via the URI
    //------------------------------------------------------------------------
    Object remoteApplicationInstance =
      model.getRemoteApplicationInstance();
    boolean hasInstance = (null != remoteApplicationInstance);

    if (!hasInstance)
    {
      remoteApplicationInstance =
        RemoteApplication.getRemoteApplication(model.getURI());
    }

    //------------------------------------------------------------------------
    // Create Request
    //------------------------------------------------------------------------
    FacesContext context = FacesContext.getCurrentInstance();
    ExternalContext ec = context.getExternalContext();

    RemoteApplicationRequest req =
      new RemoteApplicationRequest(
        (RemoteApplication)remoteApplicationInstance,
        RemoteApplicationRequest.Operation.EXECUTE,
        model.getBootstrap(),
        ec.getRequestLocales()
        );

    //------------------------------------------------------------------------
    // Add Data to Request
    //------------------------------------------------------------------------
    _addUploadedFiles(req, fc, component);
    _addRemoteHeaders(req, ec);
    _addRemoteParameters(req, ec, model);
    _addResourcePrefix(req, ec, model);
    _addSkinningHandler(req, component);

    String scriptid = _addRootRemoteRegionHandler(req, context, component);
    // these handlers run on both fetch and generate requests
    String facesMessageId = req.addTask(FacesMessageHandler.class);

    //------------------------------------------------------------------------
    // Add Other Handlers (only if page contains existing content)
    //------------------------------------------------------------------------
    bean = _getCachedResponse(fc, component);

    // if no cached response, this is a pure fetch and these
    // secondary handlers do not need to run!
    if (bean != null)
    {
      req.addTask(SecondaryRequestHandler.class);

      Serializable popupMap = bean.getPopupMap();
      if (null != popupMap)
      {
        req.addTask(PopupRemoteRegionHandler.class,
                    new Serializable[] { popupMap });
      }
    }

    // Add the rendering context setup handler.
    _addRenderingContextSetupTaskHandler(req, component);

    req.addTask(FilterXmlHeaderHandler.class);

    String renderChildId = (String)
      context.getExternalContext().getRequestMap().
        get(RENDER_CHILD_CLIENT_ID_PARAM);
    Set<String> remoteStreamingClientIds = (Set<String>)
      context.getExternalContext().getRequestMap().
      get(RENDER_REMOTE_STREAMING_CLIENT_IDS_PARAM);

    //------------------------------------------------------------------------
    // Add StreamingRemoteTaskHandler
    //------------------------------------------------------------------------

    String streamingTaskId = null;

    // Request attributes are forwarded only when a child render, remote streaming, or
    // partial-target rendering is in play. The partial-target flag is always included in them.
    if (renderChildId != null ||
        remoteStreamingClientIds != null ||
        isInPartialTarget)
    {
      HashMap<String, Object> requestAttrs = _getSerializableRequestAtts(context);

      requestAttrs.put(IS_IN_PARTIAL_TARGET_PARAM, isInPartialTarget);

      // pass the request attributes on to the remote application
      req.addTask(RequestAttributes.class, requestAttrs);
    }

    streamingTaskId = StreamingDataManager.setupStreamingRemoteTaskHandler(
      context, req);

    //------------------------------------------------------------------------
    // End Streaming Remote Task Handler
    //------------------------------------------------------------------------

    // collects the popup state of the remote content
    String popupTaskId = req.addTask(PopupRemoteRegionHandler.class);

    // we only want to set the method if we are a regular instance
    if (hasInstance)
    {
      HttpServletRequest hReq = (HttpServletRequest)ec.getRequest();
      req.setMethod(hReq.getMethod());
    }
    else
    {
      // an initial fetch is always a GET
      req.setMethod("GET");
    }

    //------------------------------------------------------------------------
    // Fire Begin Listeners
    //------------------------------------------------------------------------
    RemoteApplicationResponse resp = null;
    Map<String, Object> stateMap = new HashMap<String, Object>();
    boolean ranBeginListeners = false;
    try
    {
      // after all the handlers are set, give the model a chance to tweak
      // things...
      model.beforeRequest(req, stateMap);

      ranBeginListeners = true;

      // process beginListeners
      _processBeginListeners(req, stateMap);
    }
    catch (Throwable t)
    {
      // Wrap error in a response
      resp = RemoteApplicationResponseGenerator.getErrorResponse(t);
    }

    //------------------------------------------------------------------------
    // Execute the Request
    //------------------------------------------------------------------------
    if (null == resp)
    {
      //------------------------------------------------------------------------
      // Set Initial Authorization Credentials
      //------------------------------------------------------------------------
      if (((RemoteApplication)remoteApplicationInstance).getSessionId() ==
          null && model.isAuthorizationRequired())
      {
        AuthorizationProvider ap =
          RemoteApplicationUtils.getAuthorizationProvider();
        if (!ap.addAuthorization(req))
        {
          _LOG.warning("RR_NO_INITIAL_CREDENTIAL",
                       ap.getClass().getName());
        }
      }

      // Run the request
      resp = RemoteApplicationUtils.run(req);
    }

    //------------------------------------------------------------------------
    // Fire End Listeners
    //------------------------------------------------------------------------
    if (ranBeginListeners)
    {
      // End listeners run only if the model's beforeRequest returned normally. This keeps begin
      // and end calls paired even when the request itself failed or never ran.
      resp = _processEndListeners(resp, model, stateMap);
    }

    // Fire listener regardless of what happened up above.
    try
    {
      // The model's afterRequest always runs, even when beforeRequest threw. An exception here
      // replaces an OK response with an error response. If the response had already failed, the
      // exception is only logged so the first failure is kept.
      model.afterRequest(resp, stateMap);
    }
    catch (Throwable t)
    {
      // log the error if the response already failed, otherwise
      // turn it into an error response
      if (!RemoteApplicationResponse.Status.OK.equals(resp.getResultStatus()))
      {
        String formattedMessage =
          _LOG.getFormattedMessage("EXC_RR_AFTER_RESPONSE_ERROR",
                                   new Object[] { resp.getResultStatus().toString(),
                                                  model.getURI().toString() });

        _LOG.severe(formattedMessage, t);
      }
      else
      {
        resp = RemoteApplicationResponseGenerator.getErrorResponse(t);
      }
    }

    //------------------------------------------------------------------------
    // Apply Response (Caching it if required) and figure our status and state.
    //------------------------------------------------------------------------
    bean = new ResponseBean(resp, isInPartialTarget);
    // Only SESSION_INVALID, REDIRECT and OK get extra handling. Every other status is returned as
    // a bare ResponseBean with no root response bean, popup map or message result.
    switch (resp.getResultStatus())
    {

      // Invalidate session
      case SESSION_INVALID:
        // The instance is dropped so the next request looks up the application by URI again and is
        // sent as a GET.
        model.clearRemoteApplicationInstance();
        break;
      case REDIRECT:
        try
        {
          context.getExternalContext().redirect(resp.getResult().toString());
        }
        catch (IOException e)
        {
          // A redirect that cannot be issued becomes an ERROR response, so the region renders an
          // error message instead of empty content.
          bean = new ResponseBean(
                    RemoteApplicationResponseGenerator.
                      getErrorResponse("Unable to redirect", e),
                    isInPartialTarget);
        }
        break;

      case OK:
        // get response
        RootRemoteRegionResponseBean response =
          (RootRemoteRegionResponseBean)resp.getTaskResult(scriptid);
        bean.setRootRemoteRegionResponseBean(response);

        // Add the popup script that contains state info, if any
        Serializable popupMap =
          (Serializable)resp.getTaskResult(popupTaskId);
        bean.setPopupMap(popupMap);

        // Save the FacesMessageHandlerResult for later processing
        // to apply any unresolved messages
        FacesMessageHandlerResult fmhr =
          (FacesMessageHandlerResult)resp.getTaskResult(facesMessageId);
        // ensure that we apply any global messages here.
        fmhr.applyNonRenderMessages(fc);
        // Retrieve any cached render targeted messages and merge them
        // into ours
        ResponseBean cachedBean = _getCachedResponse(context, component);
        if (null != cachedBean)
        {
          fmhr.mergeRenderMessages(
                    cachedBean.getFacesMessageHandlerResult());
        }
        bean.setFacesMessageHandlerResult(fmhr);

        String viewState = response.getViewState();
        RemoteApplicationInstance instance =
          resp.getRemoteApplicationInstance();

        // if the response type is RAW, we do not inspect the view state
        if (!RemoteApplicationResponse.Type.RAW.equals(resp.getResultType()))
        {
          if ((null != viewState) && (null != instance))
          {
            _setViewState(model, instance.getSubSessionId(), viewState);
          }
          else
          {
            _clearViewState(model);
          }
        }

        if(streamingTaskId != null)
        {
          // if we returned something, we may be doing streaming
          bean.setStreaming(resp.getTaskResult(streamingTaskId));
        }

        // add any extended scripts of the response
        ExtendedRenderKitService erks =
          Service.getService(context.getRenderKit(),
                             ExtendedRenderKitService.class);
        if (erks != null)
        {
          for (String s : (List<String>)response.getExtendedScriptsList())
          {
            if (null != s)
            {
              erks.addScript(context, s);
            }
          }
        }
      break;
    }

    // Every branch above assigns bean, so this check only guards against a future branch leaving
    // it null.
    if (null == bean)
    {
      throw (new IllegalStateException("Response should never be null"));
    }

    return bean;
  }

  private String _getViewState(
    RemoteRegionModel model,
    String sessionId)
  {
    Map<String, Serializable> map = model.getRemoteAttributeMap();

    // A stored view state is returned only when it was saved for the same sub-session id. A
    // mismatch or a null id clears the stored pair, so a stale view state is never sent to a new
    // remote session.
    if (null != sessionId && sessionId.equals(map.get(_SESSION_INFO_KEY)))
    {
      return (String)map.get(_VIEW_STATE_KEY);
    }

    _clearViewState(model);

    return null;
  }

  private void _setViewState(
    RemoteRegionModel model,
    String sessionId,
    String viewState)
  {
    if (null != sessionId && null != viewState)
    {
      Map<String, Serializable> map = model.getRemoteAttributeMap();
      map.put(_VIEW_STATE_KEY, viewState);
      map.put(_SESSION_INFO_KEY, sessionId);
    }
    else
    {
      _clearViewState(model);
    }
  }

  private void _clearViewState(RemoteRegionModel model)
  {
    Map<String, Serializable> map = model.getRemoteAttributeMap();
    map.remove(_VIEW_STATE_KEY);
    map.remove(_SESSION_INFO_KEY);
  }

  @SuppressWarnings("unchecked")
  private HashMap<String, Object> _getSerializableRequestAtts(
    FacesContext context)
  {
    HashMap<String, Object> requestAttrs =
      new HashMap<String, Object>();

    // make sure the client events propagate to the producer
    Map<String, Object> requestMap = context.getExternalContext().
      getRequestMap();
    requestAttrs.put("oracle.adfinternal.view.faces.event.rich.ClientEvents",
                     requestMap.get(
                       "oracle.adfinternal.view.faces.event.rich.ClientEvents")
                     );
    
    // also make sure to send the render child client ID if we have
    // one.
    String renderChildId = (String)requestMap.get(RENDER_CHILD_CLIENT_ID_PARAM);
    if(renderChildId != null)
    {
      requestAttrs.put(
        RENDER_CHILD_CLIENT_ID_PARAM, renderChildId);
    }

    //If we have client IDs that we need to stream, make sure we send those
    //too
    Set<String> remoteStreamingClientIds =
      (Set<String>)requestMap.get(RENDER_REMOTE_STREAMING_CLIENT_IDS_PARAM);
    if (remoteStreamingClientIds != null)
    {
      requestAttrs.put(RENDER_REMOTE_STREAMING_CLIENT_IDS_PARAM,
        remoteStreamingClientIds);
    }
    return requestAttrs;
  }

  /**
   * Process the listeners and iterate over all of them, capturing the
   * first throwable we get and then allowing all remaining listeners to
   * fire, logging them at severe. The first throwable is rethrown at the end.
   * @param req
   * @param stateMap
   */
  private void _processBeginListeners(
    RemoteApplicationRequest req,
    Map<String, Object> stateMap)
  {
    // Every begin listener runs even after one throws. The first RuntimeException is rethrown at
    // the end, and later ones are only logged. The caller turns the rethrown exception into an
    // error response, and the request is never sent.
    RuntimeException firstThrowable = null;

    // Iterate over all the listeners in the list
    for (RemoteRegionListener listener : _listeners)
    {
      try
      {
        // Call the listener and give a chance to add a task handler
        listener.beforeRequest(req, stateMap);
      }
      catch (RuntimeException t)
      {
        // keep the first error to rethrow and log the remaining ones
        if (null == firstThrowable)
        {
          firstThrowable =  t;
        }
        else
        {
          String formattedMessage =
            _LOG.getFormattedMessage("EXC_RR_BEFORE_REQUEST_ERROR",
                                     new Object[] { req.getRemoteApplication().
                                                      getURI().toString() });
          _LOG.severe(formattedMessage, t);
        }
      }
    }

    // check if we captured a throwable, if so throw it
    if (null != firstThrowable)
    {
      throw firstThrowable;
    }
  }

  /**
   * Process each end listener and allow all listeners to fire even if
   * an error occurred during an end listener's processing. If the original
   * response was OK, an error replaces the response; otherwise the error
   * is only logged.
   * @param resp
   * @param model
   * @param stateMap
   * @return
   */
  private RemoteApplicationResponse _processEndListeners(
    RemoteApplicationResponse resp,
    RemoteRegionModel model,
    Map<String, Object> stateMap)
  {
    assert (null != _listeners);

    // Use a counter so that we can loop in reverse order
    // and invoke any listeners in the reverse order that they
    // were invoking during the begin state.
    int counter = _listeners.size();
    // Listeners are visited from last to first, the reverse of the begin order. For example, with
    // three listeners the counter takes the values 3, 2 and 1, calling indexes 2, 1 and 0.
    while (0 < counter)
    {
      try
      {
        // get the next listener going in LIFO order
        RemoteRegionListener listener = _listeners.get(counter - 1);

        // Process end of listener with the response
        listener.afterRequest(resp, stateMap);
      }
      catch (Throwable t)
      {
        // Replace the response with the exception if and only if the
        // original response was an OK response. Otherwise just log it
        // and move on
        if (!RemoteApplicationResponse.Status.OK.equals(resp.getResultStatus()))
        {
          String formattedMessage =
            _LOG.getFormattedMessage("EXC_RR_AFTER_RESPONSE_ERROR",
                                     new Object[] { resp.getResultStatus().toString(),
                                                    model.getURI().toString() });

          _LOG.severe(formattedMessage, t);
        }
        else
        {
          resp = RemoteApplicationResponseGenerator.getErrorResponse(t);
        }
      }

      // update the value to the next listener
      counter = counter - 1;
    }

    // return the potentially updated response to the next processor
    return resp;
  }

  private void _addUploadedFiles(RemoteApplicationRequest rac, 
                                 FacesContext fc, 
                                 UIComponent component)
  {
    // Adds any known uploaded files for this component to the request.
    UploadedFiles files = UploadedFiles.getUploadedFiles(fc);
    // Files uploaded in this request take precedence. Window-scoped uploads are consulted only
    // when the request has none.
    if (null != files && !files.getUploadedFileMap().isEmpty())
    {
      _addUploadedFiles(files, rac, fc, component);
    }
    else
    {
      // attempt to retrieve files uploaded in the context of a window
      files = UploadedFiles.getUploadedFilesForWindow(fc);
      if (null != files && !files.getUploadedFileMap().isEmpty())
      {
        _addUploadedFiles(files, rac, fc, component);
      }
    }
  }

  private void
  _addUploadedFiles(
    UploadedFiles    files, 
    RemoteApplicationRequest rac, 
    FacesContext fc, 
    UIComponent component)
  {
    assert(files != null);
    // grab the headers
    Map<String, String[]> headers = fc.getExternalContext().
      getRequestHeaderValuesMap();
    
    // grab the uploaded file map.
    Map<String, List<UploadedFile>> fileMap = files.getUploadedFileMap();
    Map<String, List<UploadedFile>> reqFileMap = rac.getUploadedFileMap();
    
    // iterate over all the entries in the file map.
    Iterator<Map.Entry<String, List<UploadedFile>>> entries = 
      fileMap.entrySet().iterator();
    
    while(entries.hasNext())
    {
      Map.Entry<String, List<UploadedFile>> entry = entries.next();
      
      // check if the key starts with our client ID
      if(entry.getKey().startsWith(this.getClientId(fc, component)))
      {
        // it was our entry put it in our list and remove from the caller's
        // list so it is not processed again.
        reqFileMap.put(entry.getKey(), entry.getValue());
        entries.remove();
      }
    }
    
    // We also need to grab the chunk headers if any were uploaded
    rac.addHeaders("X-Trinidad-chunkNum", 
      headers.get("X-Trinidad-chunkNum"));
    
    rac.addHeaders("X-Trinidad-chunkCount", 
      headers.get("X-Trinidad-chunkCount"));
    
    rac.addHeaders("X-Trinidad-chunkFilename", 
      headers.get("X-Trinidad-chunkFilename"));
  }

  private void _addRemoteHeaders(RemoteApplicationRequest req,
                                 ExternalContext ec)
  {
    // Forward selected request headers to the remote application
    Map<String, String[]> headers = ec.getRequestHeaderValuesMap();

    req.addHeaders("User-Agent", headers.get("User-Agent"));
    req.addHeaders("content-Type", headers.get("Content-Type"));
    req.addHeaders("Accept", headers.get("Accept"));

    req.addHeaders("Adf-Rich-Message", headers.get("Adf-Rich-Message"));

    // Add ECID-Context
    ExecutionContext ctx = ExecutionContext.get();
    if (ctx != null)
    {
      req.addHeader("ECID-Context", ctx.wrap());
    }
  }

  private void _addRemoteParameters(RemoteApplicationRequest req,
                                    ExternalContext ec,
                                    RemoteRegionModel model)
  {
    Map<String, String[]> map = req.getParameterMap();

    // add any other parameters
    map.putAll(ec.getRequestParameterValuesMap());

    // If we got a VIEW_STATE, we want to swap it with our own
    if (map.remove(javax.faces.render.ResponseStateManager.VIEW_STATE_PARAM) !=
        null)
    {
      RemoteApplication app = req.getRemoteApplication();
      // Only an existing instance has a sub-session id. A first fetch through a plain
      // RemoteApplication never carries a view state.
      if (app instanceof RemoteApplicationInstance)
      {
        String viewState =
          _getViewState(model,
                        ((RemoteApplicationInstance)app).getSubSessionId());
        if (null != viewState)
        {
          map.put(javax.faces.render.ResponseStateManager.VIEW_STATE_PARAM,
                  new String[] { viewState });
        }
      }
    }
  }

  private void _addResourcePrefix(RemoteApplicationRequest req,
                                  ExternalContext ec,
                                  RemoteRegionModel model)
  {
    // Set up the resource prefixes used to load static resources.
    // If no resource id is stored on the model yet, create and store one
    ConcurrentHashMap<String, Serializable> map =
      model.getRemoteAttributeMap();
    String token = (String)map.get(_REMOTE_RESOURCE_ID_KEY);
    // putIfAbsent followed by a fresh read means that, if two threads race, both end up using
    // whichever token was stored first.
    if (null == token)
    {
      map.putIfAbsent(_REMOTE_RESOURCE_ID_KEY, TokenUtils.getToken());
      token = (String)map.get(_REMOTE_RESOURCE_ID_KEY);
    }

    URLEncoderPathBean bean = new URLEncoderPathBean(req.getRemoteApplication().getURI());
    // Two prefixes are built from the same remote URI. The stateful one also encodes the per-model
    // resource token, which is the same key that _storeInstanceForResources uses to cache the
    // instance.
    String nonStatePrefix = ec.getRequestContextPath() +
                            "/afr/remote/" + bean.toURLEncodedString();
    bean = new URLEncoderPathBean(req.getRemoteApplication().getURI(), token);
    String statefulPrefix = ec.getRequestContextPath() +
                            "/afr/remote/" + bean.toURLEncodedString();

    req.addTask(URLEncoderHandler.class, new Serializable[]{nonStatePrefix,
                                                            statefulPrefix,
                                                            _getJSessionIdString(ec)});
  }

  private void _addSkinningHandler(
    RemoteApplicationRequest req,
    UIComponent component)
  {
    SkinningHandler.addHandler(
      req, 
      (SkinningHandler.SkinningStateSnapshot)
        component.getAttributes().get(_SKINNING_STATE_SNAPSHOT_ATTR));
  }

  /**
   * Extract out the jsession parameter if there is one.
   * @param ec
   * @return the jsession id or <code>null</code> if one was not found or is
   * not required
   */
  private String _getJSessionIdString(
    ExternalContext ec)
  {
    Map<String, Object> map = ec.getRequestMap();

    // The result is cached per request. Boolean.FALSE stands for "looked up, none found", so the
    // lookup is not repeated on every remote request in the same request.
    Object o = map.get(_JSESSION_ID_KEY);
    if (null == o)
    {
      o =
          JSessionUtils.
            getJSessionId(
              ec.encodeResourceURL(
                ec.getRequestContextPath() +
                "/index.jspx"));

      if (null == o)
      {
        o = Boolean.FALSE;
      }

      map.put(_JSESSION_ID_KEY, o);
    }

    // The FALSE sentinel is mapped back to null for callers.
    return (Boolean.FALSE.equals(o)) ? null : (String)o;
  }

  private String _addRootRemoteRegionHandler(
    RemoteApplicationRequest req,
    FacesContext context,
    UIComponent component)
  {
    ResponseBean bean = _getCachedResponse(context, component);
    List<PageResource> resources = null;
    if (null != bean)
    {
      resources = bean.getRootRemoteRegionResponseBean().getResourcesList();
    }
    return req.addTask(RootRemoteRegionHandler.class,
                       new Serializable[]
                         {component.getClientId(context),
                          context.getViewRoot().getLocale(),
                          (Serializable)resources}
                       );
  }

  private String _addRenderingContextSetupTaskHandler(
    RemoteApplicationRequest req,
    UIComponent component)
  {
    RenderingContextSetupHandler.RenderingContextDescendentEffectingPropertiesSnapshot savedRCSnapshot =
      (RenderingContextSetupHandler.RenderingContextDescendentEffectingPropertiesSnapshot)
        component.getAttributes().
          get(_RENDERING_CONTEXT_DESCENDANT_PROPS_SNAPSHOT_ATTR);
    if(savedRCSnapshot != null && !savedRCSnapshot.isEmpty())
    {
      return req.addTask(RenderingContextSetupHandler.class,
                         new Serializable[]{savedRCSnapshot});
    }
    return null;
  }

  private void _encodeChildren(
    FacesContext context,
    RenderingContext rc,
    UIComponent component) throws IOException
  {
    boolean supportBeingStretched =
          RichRenderUtils.isBeingStretchedSupported(this, context, rc, "default");
    // if we support being stretched, count the rendered roots first so
    // that a single root can be stretched
    if(supportBeingStretched)
    {
      // The children are walked twice. The first pass counts the rendered items. The second
      // encodes them, stretching the root only when there is a single one and the page is not
      // printable or emailable. For example, one rendered root is stretched with a zero offset,
      // while two are encoded normally.
      UIXComponent uixComp = (UIXComponent)component;
      uixComp.setupChildrenEncodingContext(context, rc);
      try
      {
        List<UIComponent> children = component.getChildren();
        RenderedItemCallbackState renderedItemCallbackState =
          new RenderedItemCallbackState();
        // first pass -> count rendered items
        UIXComponent.processFlattenedChildren(context, _renderedItemExtractor,
          children, renderedItemCallbackState);

        boolean multipleRoots = renderedItemCallbackState._renderedItemCount > 1;
        boolean stretchFirst = !multipleRoots && !RichRenderUtils.isPrintableOrEmailablePage(rc);
        // second pass -> encode children and stretch first element
        EncoderCallbackState encoderCallbackState =
          new EncoderCallbackState(rc, stretchFirst);
        UIXComponent.encodeFlattenedChildren(context, _childEncoderCallback,
          children, encoderCallbackState);
      }
      finally
      {
        uixComp.tearDownChildrenEncodingContext(context, rc);
      }
    }
    else
    {
      encodeAllChildrenInContext(context, rc, component);
    }
  }

  /**
   * Runs the Runnable with the client id pushed as the rendered partial
   * target of the PartialPageContext, if there is one.
   * @param clientId
   * @param ppc
   * @param runnable
   * @throws java.io.IOException
   */
  private void _encodeContentInPartialPageContext(
                 String clientId,
                 PartialPageContext ppc,
                 Runnable runnable) throws IOException
  {
    // The client id is pushed so that writes made by the runnable count as rendering this partial
    // target. The pop balances the push.
    if (ppc != null)
    {
      ((PartialPageContextImpl)ppc).pushRenderedPartialTarget(clientId);
    }

    runnable.run();

    if (ppc != null)
    {
      ((PartialPageContextImpl)ppc).popRenderedPartialTarget();
    }
  }

  public static void forceRequestInRender(ExternalContext ec)
  {
    ec.getRequestMap().put(_FORCE_REQUEST_IN_RENDER_KEY, Boolean.TRUE);
  }

  /**
   * Get the current region model.
   * @param bean The faces bean.
   * @return The current region model.
   */
  protected RegionModel getValue(final FacesBean bean)
  {
    return (RegionModel)bean.getProperty(_propertyKeys.valueKey);
  }

  /**
   * Gets the "text" of this component.
   */
  protected String getText(final FacesBean bean)
  {
    return _propertyKeys.panelBoxRenderer.getText(bean);
  }

  /**
   * Gets the "disclosed" of this component.
   */
  protected boolean isDisclosed(final FacesBean bean)
  {
    return _propertyKeys.panelBoxRenderer.isDisclosed(bean);
  }

  /**
   * Gets the "immediate" of the component.
   * @param bean
   * @return
   */
  protected boolean getImmediate(final FacesBean bean)
  {
    return _propertyKeys.panelBoxRenderer.getImmediate(bean);
  }

  /**
   * Helper method to expose the protected getter to subclasses.
   * @param bean
   * @return
   */
  protected String getShowHeader(final FacesBean bean)
  {
    return _propertyKeys.panelBoxRenderer.getShowHeader(bean);
  }

  /**
   * Helper method to expose the protected getter to subclasses.
   * @param bean
   * @return
   */
  protected boolean isShowDisclosure(final FacesBean bean)
  {
    return _propertyKeys.panelBoxRenderer.isShowDisclosure(bean);
  }

  @Override
  public void setupEncodingContext(FacesContext facesContext,
                                   RenderingContext rc,
                                   UIComponent component)
  {
    RegionModel model =
      ((RichRegion)component).getRegionModel();
    // Every client id this region renders under is recorded on the model. getRegionModel must be
    // non-null here.
    model.getRegionComponentClientIds()
      .add(component.getClientId(facesContext));
    super.setupEncodingContext(facesContext, rc, component);
  }

  @Override
  public void setupChildrenEncodingContext(FacesContext context,
                                           RenderingContext rc,
                                           UIComponent component)
  {
    super.setupChildrenEncodingContext(context, rc, component);

    UIXComponent uixComp = (UIXComponent)component;
    String showHeader =
      getShowHeader(uixComp.getFacesBean());
    if(!"never".equals(showHeader))
    {
      UIComponent menuFacet = RichRenderUtils.getSingleFacet(component,
                                                          "menu",
                                                          null,
                                                          true);
      if (menuFacet != null)
      {
        // The menu facet gets its children and a translated label only when a header is shown. The
        // label is set only when the first child exists.
        RichRegion richRegion = (RichRegion)component;
        richRegion.createMenuFacetChildren(context, menuFacet);
        List<UIComponent> menuBarChildren =
          menuFacet.getChildren();
        RichMenu menu = (!menuBarChildren.isEmpty()) ?
                        (RichMenu)menuBarChildren.get(0) : null;
        if (menu != null)
        {
          menu.setText(rc.getTranslatedString(_ACTIONS_MENU_LABEL));
        }
      }
    }
  }

  /**
   * Overridden to return "af|region" base style classes.
   **/
  private static class RegionPanelBoxRenderer extends PanelBoxRenderer
  {
    public RegionPanelBoxRenderer(FacesBean.Type type)
    {
      super(type);
    }

    @Override
    protected String getDefaultStyleClass(FacesContext context,
                                          RenderingContext rc,
                                          FacesBean bean)
    {
      return "af|region";
    }

    @Override
    protected String getClientConstructor()
    {
      return "AdfRichRegion";
    }
    
    @Override
    protected String getIcon(FacesBean bean)
    {
      return null;
    }

    @Override
    protected String getIconDelivery(RenderingContext rc, FacesBean bean)
    {
      return null;
    }
    
    @Override
    protected String getTitleHalign(FacesBean bean)
    {
      return null;
    }
    
    @Override
    protected String getContentStyle(FacesBean bean)
    {
      return null;
    }

    @Override
    protected String getType(FacesBean bean)
    {
      return "default";
    }

    @Override
    protected String getBackground(FacesBean bean)
    {
      return "default";
    }

    @Override
    protected String getRamp(FacesBean bean)
    {
      return "core";
    }

    @Override
    protected boolean checkChildrenForPPRTargets()
    {
      return true;
    }

    @Override
    protected Map<String, String> getResourceKeyMap(UIComponent component)
    {
      return _RESOURCE_KEY_MAP;
    }
    
    @Override
    protected ShowDisclosureRenderer
    createDisclosureRenderer(FacesBean.Type type) 
    { 
      return new ShowDisclosureRenderer(type, 
                                        null, 
                                        "af|region::disclosed-icon-style", 
                                        "af|region::undisclosed-icon-style", 
                                        "af|region::disclosed-icon", 
                                        "af|region::undisclosed-icon",
                                        "af|region::disclosed-icon", 
                                        "af|region::undisclosed-icon");
    }
    
    @Override
    protected String getAnimationDurationSkinPropertyKey()
    {
       return "af|region-tr-animation-duration";   
    }
    
    @Override
    protected String getHeaderHeightSkinPropertyKey()
    {
      return "af|region-tr-header-height";
    }
    
    @Override
    protected String getNeverHeaderHeightSkinPropertyKey()
    {
      return "af|region-tr-never-header-height";
    }
  
    @Override
    protected String getFooterHeightSkinPropertyKey()
    {
      return "af|region-tr-footer-height";
    }
  
    @Override
    protected String getCenterStartWidthSkinPropertyKey()
    {
      return "af|region-tr-center-start-width";
    }
  
    @Override
    protected String getCenterEndWidthSkinPropertyKey()
    {
      return "af|region-tr-center-end-width";
    }
  }

  static private class RenderedItemCallbackState
  {
    private int _renderedItemCount;
  }

  private class RenderedItemExtractor implements 
    ComponentProcessor<RenderedItemCallbackState>
  {
    @Override
    public void processComponent(FacesContext context, 
                                 ComponentProcessingContext cpContext, 
                                 UIComponent currChild, 
                                 RenderedItemCallbackState renderedItemCallbackState) throws 
      IOException
    {
      renderedItemCallbackState._renderedItemCount++;
    }
  }

  static private class EncoderCallbackState
  {
    private RenderingContext _rc;
    private boolean _stretchFirst;
    
    public EncoderCallbackState(RenderingContext rc, boolean stretchFirst)
    {
      _rc = rc;
      _stretchFirst = stretchFirst;
    }
  }
  
  private class ChildEncoderCallback implements 
    ComponentProcessor<EncoderCallbackState>
  {
    @Override
    public void processComponent(FacesContext context, 
                                 ComponentProcessingContext cpContext, 
                                 UIComponent currChild, 
                                 EncoderCallbackState renderedItemCallbackState)
      throws IOException
    {
      RenderingContext rc = renderedItemCallbackState._rc;
      boolean stretchFirst = renderedItemCallbackState._stretchFirst;
      if(stretchFirst)
      {
        // encode the single root as a stretched child
        RegionRenderer.this.encodeStretchedChild(context, rc, currChild, "0px");
      }
      else
      {
        RegionRenderer.this.encodeChild(context, currChild);
      }
    }
  }
  private final RenderedItemExtractor  _renderedItemExtractor =
    new RenderedItemExtractor();
  private final ChildEncoderCallback _childEncoderCallback = 
    new ChildEncoderCallback();
  private static class ResponseBean
  {
    public ResponseBean(
      RemoteApplicationResponse resp,
      boolean inPartialTarget)
    {
      _response = resp;
      _inPartialTarget = inPartialTarget;
    }

    public RemoteApplicationResponse getResponse()
    {
      return _response;
    }

    /**
     * A bean built for a failed or empty response has no root bean. A blank one is created lazily,
     * so callers can read empty lists instead of checking for null.
     */
    public RootRemoteRegionResponseBean getRootRemoteRegionResponseBean()
    {
      if (null == _respBean)
      {
        _respBean = new RootRemoteRegionResponseBean();
      }

      return _respBean;
    }
    
    public Object getStreaming()
    {
      return _streaming;
    }
    
    public void setStreaming(Object _streaming)
    {
      this._streaming = _streaming;
    }

    public boolean isInPartialTarget()
    {
      return _inPartialTarget;
    }

    public void setFacesMessageHandlerResult(FacesMessageHandlerResult result)
    {
      _facesMessageHandlerResult = result;
    }

    public void setRootRemoteRegionResponseBean(
      RootRemoteRegionResponseBean bean)
    {
      _respBean = bean;
    }

    public FacesMessageHandlerResult getFacesMessageHandlerResult()
    {
      return _facesMessageHandlerResult;
    }

    public Serializable getPopupMap()
    {
      return _popupMap;
    }

    public void setPopupMap(Serializable map)
    {
      _popupMap = map;
    }

    private RemoteApplicationResponse _response;
    private RootRemoteRegionResponseBean _respBean;

    private FacesMessageHandlerResult _facesMessageHandlerResult = null;
    private Object _streaming;
    private final boolean _inPartialTarget;
    private Serializable _popupMap;
  }

 /**
  * Transient child that writes the remote content of the region
  * when it is encoded.
  */
  private class RemoteUIOutput extends UIOutput
  {
    private RenderingContext _rc;
    private RemoteRegionModel _model;
    private UIComponent _component;
    private ResponseBean _responseBean;
    
    public RemoteUIOutput(RenderingContext rc, 
                          RemoteRegionModel model,
                          UIComponent component,
                          ResponseBean  bean)
    {
      _rc = rc;
      _model = model;
      _component = component;
      _responseBean = bean;
    }
    
    @Override
    public void encodeAll(FacesContext context) throws IOException
    {
      _encodeRemoteContent(context, _rc, _model, 
        context.getResponseWriter(), _responseBean);
    }
  }
  
  private static final String _VIEW_ID_KEY = "_afrViewId";
  private static final  String _REMOTE_RESOURCE_ID_KEY =
          RegionRenderer.class.getName() + ".RESOURCE_KEY";
  private static final String _CACHED_RESPONSE_PREFIX =
          RegionRenderer.class.getName() + ".CACHE_RESPONSE_";
  private static final ContextCallback _REFRESH_PARTIAL_TARGET_CALLBACK =
    new ContextCallback()
  {
    @Override
    public void invokeContextCallback(
      FacesContext facesContext,
      UIComponent target)
    {
      AdfFacesContext afContext = AdfFacesContext.getCurrentInstance();
      afContext.addPartialTarget(target);

      if (_LOG.isFiner())
      {
        _LOG.finer("Marked the component whose client ID is \"{0}\" as needing a redraw." , 
                   target.
                     getClientId(FacesContext.getCurrentInstance())
                   );
      }
    }
  };

  private static final Map<String, String> _RESOURCE_KEY_MAP =
    Collections.unmodifiableMap(
      new HashMap<String, String>()
      {
        {
          put("af|panelBox::table", "af|region::table");
          put("af|panelBox::icon-style", "af|region::icon-style");
          put("af|panelBox::header-text", "af|region::header-text");
          put("af|panelBox::header-element", "af|region::header-element");
          put("af|panelBox::toolbar", "af|region::toolbar");
          put("af|panelBox::menu", "af|region::menu");
          put("af|panelBox::content", "af|region::content");
          put("af|panelBox::disclosure-icon-container",
              "af|region::disclosure-icon-container");
          put("af|panelBox::disclosure-link",
              "af|region::disclosure-link");
          put("af|panelBox::disclosed-icon-style",
              "af|region::disclosed-icon-style");
          put("af|panelBox::undisclosed-icon-style",
              "af|region::undisclosed-icon-style");
          put("af|panelBox::instruction-text", "af|region::instruction-text");
          put("af|showDetail::disclosed-icon", "af|region::disclosed-icon");
          put("af|showDetail::undisclosed-icon", "af|region::undisclosed-icon");
          put("af|showDetail::disclosed-icon:rtl",
              "af|region::disclosed-icon");
          put("af|showDetail::undisclosed-icon:rtl",
              "af|region::undisclosed-icon");

          // tr keys
          put("af|panelBox::header-start", "af|region::header-start");
          put("af|panelBox::header-center", "af|region::header-center");
          put("af|panelBox::header-end", "af|region::header-end");
          put("af|panelBox::center", "af|region::center");
          put("af|panelBox::footer-start", "af|region::footer-start");
          put("af|panelBox::footer-center", "af|region::footer-center");
          put("af|panelBox::footer-end", "af|region::footer-end");
        }
      });

  private static final Set<String> _HEADER_FACETS =
    CollectionUtils.asUnmodifiableSet("toolbar", "menu");

  //
  // Cache of all the property keys associated with the region renderer for
  // fast access
  //
  private static class PropertyKeys
  {
    public final PanelBoxRenderer panelBoxRenderer;
    public final PropertyKey valueKey;
    public final PropertyKey uncommittedDataWarnKey;
    public final PropertyKey viewIdKey;
    public final PropertyKey viewNameKey;

    /**
     * viewId and viewName are not bean properties. They are created as free property keys and used
     * only as client properties.
     */
    PropertyKeys(FacesBean.Type type)
    {
      valueKey = type.findKey("value");
      uncommittedDataWarnKey = type.findKey("uncommittedDataWarning");
      viewIdKey = PropertyKey.createPropertyKey("viewId");
      viewNameKey = PropertyKey.createPropertyKey("viewName");
      panelBoxRenderer = new RegionPanelBoxRenderer(type);
    }
  }
  
  /**
   * The keys are built in findTypeConstants. Every other method reads this field and assumes it
   * has been set.
   */
  private volatile PropertyKeys _propertyKeys;

  private static final ADFLogger _LOG = LoggerUtils.createADFLogger(RegionRenderer.class);

  /**
   * The listeners notified before and after each remote region request.
   */
  private final static List<RemoteRegionListener> _listeners =
    Collections.unmodifiableList(ClassLoaderUtils.getServices(RemoteRegionListener.class));

  public static final String RENDER_CHILD_CLIENT_ID_PARAM =
    "oracle.adfinternal.view.faces.rich.renderChildClientId";
  public static final String RENDER_REMOTE_STREAMING_CLIENT_IDS_PARAM =
    "oracle.adfinternal.view.faces.rich.renderRemoteClientIds";  
  public static final String REMOTE_REGION_ERROR_HANDLER_INIT_PARAM =
    "oracle.adf.view.rich.REMOTE_REGION_ERROR_LISTENER";

  public static final String IS_IN_PARTIAL_TARGET_PARAM =
    "oracle.adfinternal.view.faces.rich.isInPartialTarget";
  
  // Keys that cache the viewState of the remote application together with
  // the session id it belongs to.
  private static final String _VIEW_STATE_KEY =
    RegionRenderer.class.getName() + ".VIEW_STATE";
  private static final String _SESSION_INFO_KEY =
    RegionRenderer.class.getName() + ".VIEW_STATE_SESSION";
  private static final String _JSESSION_ID_KEY =
    RegionRenderer.class.getName() + ".JSESSION_ID";

  // Request attribute set by forceRequestInRender.
  private static final String _FORCE_REQUEST_IN_RENDER_KEY =
    RegionRenderer.class.getName() + ".FORCE_REQUEST_IN_RENDER";

  //
  // Error header support
  //
  private static int _errorCounter = 1;

  private static final String _REMOTE_ERROR_PREFIX =
          "af_region.REMOTE_ERROR_PREFIX";

  private static final String _REMOTE_VERSION_MISMATCH_WITH_INFO =
          "af_region.REMOTE_VERSION_MISMATCH_WITH_INFO";

  private static final String _NO_CONTENT_WITH_INFO_CONSUMER =
          "af_region.NO_CONTENT_WITH_INFO_CONSUMER";

  private static final String _NO_CONTENT_WITH_INFO_PRODUCER =
          "af_region.NO_CONTENT_WITH_INFO_PRODUCER";

  private static final String _SESSION_EXPIRED =
          "af_region.SESSION_EXPIRED";

  private static final String _SESSION_EXPIRED_WITH_INFO =
          "af_region.SESSION_EXPIRED_WITH_INFO";

  // property key used to store the effective rendering context down rooted by 
  // this component.
  private static final String _RENDERING_CONTEXT_DESCENDANT_PROPS_SNAPSHOT_ATTR =
    "_afrRCDescProps";
      
  // property key used to store the current skinning state.
  private static final String _SKINNING_STATE_SNAPSHOT_ATTR =
    "_afrSkinState";

  // Unknown server error support
  private static final String _NO_CONTENT_CONSUMER =
          "af_region.NO_CONTENT_CONSUMER";

  private static final String _NO_CONTENT_PRODUCER =
          "af_region.NO_CONTENT_PRODUCER";

  private static final String _NO_SERVER_MESSAGE =
          "af_region.NO_SERVER_MESSAGE";

  private static final String _ACTIONS_MENU_LABEL =
    "af_region.LABEL_ACTIONS";
  
  // Application attribute that disables the content security policy nonce
  // so the output stays predictable for golden file comparisons.
  private static final String _SKIP_NONCE_GENERATION =
    "oracle.adfinternal.view.faces.renderkit.rich.GOLDEN_FILE_AUTOMATION_MODE";



}
