/*
 * Renders the page-level document component as a full HTML page, as a partial-page (PPR) response,
 * as a streaming update of selected ids, or as the markup of one lazily fetched component.
 * encodeAll chooses the response writers and writes the doctype and the head through _renderHead.
 * It then writes the body: hidden frames, an optional navigation wrapper, the document div with
 * its children, the message dialog and the icon container. On full pages it also writes the
 * library partitions, the onload script (which embeds renderScripts) and the extended scripts.
 * State flows through request-map keys, FacesContext attributes, session entries and values cached
 * in the application-scoped concurrent map.
 */
package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.faces.application.Application;
import javax.faces.application.ProjectStage;
import javax.faces.application.StateManager;
import javax.faces.application.ViewHandler;
import javax.faces.component.UICommand;
import javax.faces.component.UIComponent;
import javax.faces.component.UIComponentBase;
import javax.faces.component.UIViewRoot;
import javax.faces.component.visit.VisitCallback;
import javax.faces.component.visit.VisitContext;
import javax.faces.component.visit.VisitHint;
import javax.faces.component.visit.VisitResult;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.event.PostRestoreStateEvent;
import javax.faces.event.SystemEventListener;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.UIXPopup;
import oracle.adf.view.rich.component.rich.RichDialog;
import oracle.adf.view.rich.component.rich.RichDocument;
import oracle.adf.view.rich.component.rich.RichMenu;
import oracle.adf.view.rich.component.rich.RichMenuBar;
import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.adf.view.rich.component.rich.layout.RichToolbar;
import oracle.adf.view.rich.component.rich.layout.RichToolbox;
import oracle.adf.view.rich.component.rich.nav.RichButton;
import oracle.adf.view.rich.component.rich.nav.RichCommandButton;
import oracle.adf.view.rich.component.rich.nav.RichCommandMenuItem;
import oracle.adf.view.rich.component.rich.nav.RichCommandNavigationItem;
import oracle.adf.view.rich.component.rich.nav.RichCommandToolbarButton;
import oracle.adf.view.rich.component.rich.nav.RichGoButton;
import oracle.adf.view.rich.component.rich.nav.RichGoMenuItem;
import oracle.adf.view.rich.component.rich.output.RichMessages;
import oracle.adf.view.rich.component.rich.output.RichStatusIndicator;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.context.DirtyPageHandler;
import oracle.adf.view.rich.datatransfer.ClientEncoder;
import oracle.adf.view.rich.monitoring.ExecutionContextProvider;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.ClientMetadata;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adf.view.rich.render.RichRenderingContext;
import oracle.adf.view.rich.resource.PageResource;
import oracle.adf.view.rich.util.BuildInfo;
import oracle.adf.view.rich.util.TokenUtils;
import oracle.adfinternal.view.faces.context.DirtyRegionTracker;
import oracle.adfinternal.view.faces.context.PageManager;
import oracle.adfinternal.view.faces.context.RichPhaseListener;
import oracle.adfinternal.view.faces.el.InternalELObject;
import oracle.adfinternal.view.faces.lifecycle.PageRenderListener;
import oracle.adfinternal.view.faces.monitoring.UserActivityInfoUtils;
import oracle.adfinternal.view.faces.partition.Partition;
import oracle.adfinternal.view.faces.partition.PartitionManager;
import oracle.adfinternal.view.faces.partition.PartitionUtils;
import oracle.adfinternal.view.faces.renderkit.rich.query.QueryUtils;
import oracle.adfinternal.view.faces.renderkit.rich.style.CssUrls;
import oracle.adfinternal.view.faces.renderkit.rich.style.ExternalStylesheetStyleWriter;
import oracle.adfinternal.view.faces.renderkit.rich.style.StyleWriter;
import oracle.adfinternal.view.faces.rewrite.config.AdfRewriteConfigParser;
import oracle.adfinternal.view.faces.streaming.StreamingDataManager;
import oracle.adfinternal.view.faces.util.ResourceScriptUtil;
import oracle.adfinternal.view.faces.util.rich.InvokeOnComponentUtils;
import oracle.adfinternal.view.faces.util.rich.LoggerUtils;
import oracle.adfinternal.view.faces.util.rich.RichOutputUtils;
import oracle.adfinternal.view.faces.webapp.rich.PPRNavigationManager;
import oracle.adfinternal.view.faces.webapp.rich.RichWindowManager;
import oracle.adfinternal.view.faces.webapp.rich.RichWindowManagerFactory;
import oracle.adfinternal.view.resource.rich.PartitionResourceLoader;
import oracle.adfinternal.view.resource.rich.RenderKitResourceLoader;
import oracle.dms.context.ExecutionContext;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.ComponentProcessingContext;
import org.apache.myfaces.trinidad.component.ComponentProcessor;
import org.apache.myfaces.trinidad.component.UIXChoose;
import org.apache.myfaces.trinidad.component.UIXComponent;
import org.apache.myfaces.trinidad.component.UIXDocument;
import org.apache.myfaces.trinidad.component.UIXEditableValue;
import org.apache.myfaces.trinidad.component.UIXForm;
import org.apache.myfaces.trinidad.component.UIXNavigationLevel;
import org.apache.myfaces.trinidad.component.UIXNavigationPath;
import org.apache.myfaces.trinidad.component.UIXPoll;
import org.apache.myfaces.trinidad.component.UIXProcess;
import org.apache.myfaces.trinidad.component.UIXProgress;
import org.apache.myfaces.trinidad.component.UIXReset;
import org.apache.myfaces.trinidad.component.core.CoreImportScript;
import org.apache.myfaces.trinidad.config.ConfigPropertyService;
import org.apache.myfaces.trinidad.context.AccessibilityProfile;
import org.apache.myfaces.trinidad.context.Agent;
import org.apache.myfaces.trinidad.context.PartialPageContext;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidad.context.Window;
import org.apache.myfaces.trinidad.render.ExtendedRenderKitService;
import org.apache.myfaces.trinidad.skin.Icon;
import org.apache.myfaces.trinidad.skin.Skin;
import org.apache.myfaces.trinidad.style.Selector;
import org.apache.myfaces.trinidad.style.Style;
import org.apache.myfaces.trinidad.style.Styles;
import org.apache.myfaces.trinidad.util.ExternalContextUtils;
import org.apache.myfaces.trinidad.util.Service;
import org.apache.myfaces.trinidadinternal.agent.AgentFactoryImpl;
import org.apache.myfaces.trinidadinternal.agent.TrinidadAgent;
import org.apache.myfaces.trinidadinternal.application.StateManagerImpl;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.OutputUtils;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.PartialPageUtils;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.XhtmlUtils;
import org.apache.myfaces.trinidadinternal.util.JsonUtils;

public class DocumentRenderer extends RichRenderer
{
  /**
   * Name of the internal document attribute that holds the id of the skip link's focus target.
   * _setSkipLinkTarget copies its value to the client component, and PropertyKeys wraps the same
   * name in a PropertyKey that findTypeConstants marks both required and secure.
   */
  public static final String SKIP_LINK_TARGET_KEY = "_afrSkpLnk";
  /**
   * Name of the internal document attribute that overrides the skip link text. When the attribute
   * is absent, _renderSkipLink uses the translated af_document.LABEL_SKIP_LINK_TEXT string
   * instead.
   */
  public static final String SKIP_LINK_TEXT_KEY = "_afrSkpLnkText";
  
  public DocumentRenderer()
  {
    // Binds the renderer to the RichDocument bean type; findTypeConstants resolves the property
    // keys this class reads from that type and stores them in _propertyKeys.
    super(RichDocument.TYPE);
  }

  /**
   * Renders the page startup scripts.
   */
  public static void renderScripts(
    FacesContext     fContext,
    RenderingContext arc,
    String           clientId,
    boolean          partial) throws IOException
  {
    // Writes bare JavaScript statements with no enclosing script element, so the caller must
    // already be inside one. _renderLoadScript calls it inside the body of AdfBootstrap._onLoad,
    // with partial set to false.
    ExternalContext ec = fContext.getExternalContext();
    // A null clientId falls back to the id that encodeAll put in the request map when the document
    // was itself a partial target. If both are null, the message handler call further down is
    // written only when an override id or a slave id exists.
    if (clientId == null)
    {
      clientId = (String)ec.getRequestMap().get(_DOCUMENT_CLIENT_ID_KEY);
    }

    // printable and emailable pages render no scripts
    if (RichRenderUtils.isPrintableOrEmailablePage(arc))
    {
      // Returning before anything is written means printable and emailable pages get none of this
      // startup script, including the message handler setup and the session timeout timer.
      return;
    }

    ResponseWriter out = fContext.getResponseWriter();
    // Without a RequestContext the legacy session token step is skipped rather than failing.
    RequestContext requestContext = RequestContext.getCurrentInstance();
    if (requestContext != null)
    {
      Agent agent = requestContext.getAgent();
      // The agent version must parse as a float, because Float.parseFloat throws on other text.
      // Only IE agents with a version below 11 receive the user-data session token.
      if (isIE(arc) && Float.parseFloat(agent.getAgentVersion()) < 11f)
      {
        _renderSessionToken(ec, out);
      }
    }

    // End-user monitoring scripts and image preloading come first in the startup output, ahead of
    // the client component constructors written further down.
    UserActivityInfoUtils.renderUserActivityInfoScripts(fContext, arc);
    _renderImagePreloadingScripts(fContext, arc);

    // profilerEnabled still drives the ECID and log file name below on partial responses.
    // collectTimes is forced off for partial output, so timing marks are written only during a
    // full page load.
    boolean profilerEnabled = _isProfilerEnabled(fContext, arc);
    boolean collectTimes = partial ? false : profilerEnabled;

    // Full-page output asks the client agent to process the whole document once. Partial responses
    // skip this step together with the timing marks around it.
    if (!partial)
    {
      _renderCollectTimeScript(fContext, "ElementsAddedStart", collectTimes, true);
      out.append("AdfAgent.AGENT.elementsAdded(document);");
      _renderCollectTimeScript(fContext, "ElementsAddedEnd", collectTimes, true);
    }

    if (ExternalContextUtils.isPortlet(ec))
    {
      // Encoding an empty name yields just the portlet's namespace prefix, which is passed to the
      // client along with the portlet flag.
      String namespace = ec.encodeNamespace("");
      out.writeText("AdfPage.PAGE.setPortlet(true, '" + namespace + "');", null);
    }

    // Page state goes out before the skin properties and client components. It receives the
    // partial flag so PageManager can vary its output between full and partial responses.
    PageManager.getCurrent(fContext).writePageStateScript(fContext, partial, out);

    _renderCollectTimeScript(fContext, "RenderSkinPropertiesStart", collectTimes, true);
    // The skin properties gathered during encoding are written before the client component
    // constructors that follow, so they come earlier in the script that runs on load.
    _renderSkinProperties(fContext, arc);
    _renderCollectTimeScript(fContext, "RenderSkinPropertiesEnd", collectTimes, true);

    _renderCollectTimeScript(fContext, "EncodeComponentsStart", collectTimes, true);
    ((RichAdfRenderingContext)arc).encodeClientComponents(out);
    IteratorRenderer.encodeIteratorClientComponents(fContext, arc, out);
    _renderCollectTimeScript(fContext, "EncodeComponentsEnd", collectTimes, true);

    // Suppression stays on unless the ACTION_LINK_BROWSER_CONTEXT_SUPPRESSION init parameter
    // equals "no" in any case. The client flag is written only to turn suppression off.
    if (!_isActionLinkBrowserContextSuppressed(fContext))
    {
      out.writeText("AdfDhtmlDocumentPeer.__ACTION_LINK_BROWSER_CONTEXT_SUPPRESSION_OFF = true;", null);
    }

    // Either profiler mode, "true" or "timing" in the same init parameter, makes the page expose
    // its execution context id to the client.
    if (profilerEnabled || _isProfilerTimingEnabled(fContext, arc))
    {
      ClientEncoder encoder = getRichRenderingContext(arc).getClientEncoder();
      StringBuilder ecidScript = new StringBuilder("AdfDhtmlPage._ECID = ");
      // The ECID goes through the client encoder into the builder, rather than being concatenated
      // raw into the statement.
      encoder.appendCharSequence(ecidScript, ExecutionContext.get().getECID());
      ecidScript.append(';');
      out.writeText(ecidScript, null);

      // one profiler log file name per session
      Object session = ec.getSession(true);
      // One log file name is kept per session, so every page rendered in the same session reports
      // the same profiler file name.
      Object rcLogFilename = null;
      if (session != null)
      {
        // Locking on the session object makes the read-then-put atomic between concurrent requests
        // of one session. The first generated name is stored, and later requests reuse it.
        synchronized (session)
        {
          Map<String, Object> sessionMap = ec.getSessionMap();
          rcLogFilename = sessionMap.get(_RC_PROFILER_FILE_NAME);
          if (rcLogFilename == null)
          {
            // The stored value is the boxed Long from System.nanoTime(); it is later written out
            // as its decimal text.
            rcLogFilename = System.nanoTime();
            sessionMap.put(_RC_PROFILER_FILE_NAME, rcLogFilename);
          }
        }
      }
      // When no session was available the variable is still null, and the text null is written
      // between the quotes.
      out.writeText("AdfDhtmlPage._ADFRC_LOG_FILENAME = \"" + rcLogFilename + "\";", null);
    }

    Map<String, Object> requestMap = ec.getRequestMap();
    // Both ids are request attributes set elsewhere during rendering. The override id replaces the
    // default handler outright, while the slave id is passed as a second argument after the
    // document id.
    Object overrideClientId = requestMap.get(DOCUMENT_MESSAGES_HANDLER_CLIENT_ID_KEY);
    Object slaveClientId = requestMap.get(DOCUMENT_MESSAGES_SLAVE_CLIENT_ID_KEY);
    if (clientId != null || overrideClientId != null || slaveClientId != null)
    {
      // Example: clientId "d1", no override and slave "m1" give
      // setDefaultMessageHandlerComponentId("d1","m1"). Override "o1" gives
      // setDefaultMessageHandlerComponentId("o1") whatever the other two hold. A slave id alone
      // gives (null,"m1").
      out.write("AdfPage.PAGE.setDefaultMessageHandlerComponentId(");
      if (overrideClientId == null)
      {
        if (clientId != null)
        {
          out.write("\"");
          out.write(clientId);
          out.write("\"");
        }
        else
        {
          out.write("null");
        }

        if (slaveClientId != null)
        {
          out.write(",\"");
          out.write(slaveClientId.toString());
          out.write("\"");
        }
      }
      else
      {
        out.write("\"");
        out.write(overrideClientId.toString());
        out.write("\"");
      }
      out.write(");");
    }

    RichRenderUtils.renderHintDisplayMode(fContext, RequestContext.getCurrentInstance());

    // Attachment pages get no session timeout timer script.
    if (!RichRenderUtils.isAttachmentPage(arc))
    {
      _renderSessionTimeoutSchedulerScript(fContext, out);
    }

    RichWindowManager rwm = RichWindowManagerFactory.getCurrentWindowManager(ec);
    String strategy = rwm.getWindowDetectionStrategy(ec);
    // The "aggressive" window detection strategy is left implicit; any other strategy name is sent
    // to the client.
    if (!"aggressive".equals(strategy))
    {
      out.writeText("AdfPage.PAGE.__setWindowDetectionStrategy('", null);
      out.writeText(rwm.getWindowDetectionStrategy(ec), null);
      out.writeText("');", null);
    }

    // These three setup scripts are written for both full and partial calls, after the window
    // strategy.
    _renderUserInactivityTimeoutScript(out);
    _renderValidatorSetupScript(fContext, out);
    _renderResponseIdTracingScript(fContext, out);

    // The view id is sent on full pages and during PPR navigation, where a partial response
    // replaces the whole page with a new view. Ordinary partial updates leave the client's view id
    // unchanged.
    if (!partial || _isPprNavigation(fContext, arc))
    {
      _renderViewId(fContext, out);
    }

    // Dirty region tracking is the last startup statement written by this method.
    DirtyRegionTracker.renderDirtyRegionscript(fContext, arc, out);
  }

  private static void _renderViewId(
    FacesContext   fContext,
    ResponseWriter out) throws IOException
  {
    // The view id is written between single quotes with writeText; a null view id writes nothing.
    String viewId = fContext.getViewRoot().getViewId();
    if (viewId != null)
    {
      out.writeText("AdfPage.PAGE.__setViewId('", null);
      out.writeText(viewId, null);
      out.writeText("');", null);
    }
  }

  private static void _renderResponseIdTracingScript(
    FacesContext   fContext,
    ResponseWriter out) throws IOException
  {
    TestAutomation testAutomation = TestAutomation.get(fContext);
    // Tracing is on when test automation asks for the response id or when request id tracing is
    // not switched off. It also needs a current execution context that has a non-null id.
    if (testAutomation.renderResponseID() || !RichRenderKit.isRequestIdTracingOff(fContext))
    {
      ExecutionContextProvider.ExecutionContext execContext =
        UserActivityInfoUtils.getExecutionContext();
      if (execContext != null)
      {
        String contextId = execContext.getExecutionContextId();
        if (contextId != null)
        {
          // Uses the page variable that the bootstrap script defines, not AdfPage.PAGE.
          out.writeText("page.__setResponseIdentifier('", null);
          out.writeText(contextId, null);
          out.writeText("');", null);
        }
      }
    }
  }

  protected String getClientConstructor()
  {
    // Name of the client-side constructor the base renderer uses for the document's client
    // component.
    return "AdfRichDocument";
  }
  
  @Override
  protected ClientComponent.Type getClientComponentType(
    FacesContext fContext,
    UIComponent  component,
    FacesBean    bean)
  {
    // Besides choosing the component type, this has a side effect: in a partial request it may add
    // the document itself as a partial target, so the whole document is rendered again.
    PartialPageContext ppr =
      RenderingContext.getCurrentInstance().getPartialPageContext();
    
    // With no partial page context the request is a full page, and nothing is added.
    if (ppr != null)
    {      
      boolean addTarget = false;
                    
      // check if we are depending on JSF 2.0 RenderAll
      if (fContext.getPartialViewContext().isRenderAll())
      {        
       // A JSF render-all partial request re-renders everything, so the document is always
       // targeted in that case.
       addTarget = true;
      }        
      else if (PPRNavigationManager.getCurrentInstance().isPPRNavigationEnabled())
      {                      
        // With PPR navigation, a GET or a navigating postback targets the document. A plain
        // postback targets it only when the request parameter oracle.adf.view.rich.PPR_FORCED
        // equals exactly "true".
        if(!(RequestContext.getCurrentInstance().isPostback()) ||
          (RichRenderKit.isNavigating(fContext)))
        {
          addTarget = true;          
        }                  
        else
        {
          // force PPR if requested by the PPR_FORCED request parameter
          final ExternalContext extContext = fContext.getExternalContext();        
          final String forcePPR = (String)extContext.getRequestParameterMap().
                                            get("oracle.adf.view.rich.PPR_FORCED"); 
          if ("true".equals(forcePPR))
          {
            addTarget = true;          
          }          
        }
      }
            
      if (addTarget)
      {
        // Targets are keyed by client id, the same id that encodeAll tests with isPartialTarget to
        // decide whether the document is a PPR target.
        ppr.addPartialTarget(component.getClientId(fContext));
      }
    }
      
    return super.getClientComponentType(fContext, component, bean);
  }

  /**
   * Writes the whole response for this document. Writer changes are stacked: an optional
   * script-eating writer, then a PPR or streaming writer, then the StyleWriter's wrapper, and
   * these are undone near the end in reverse order. A partial page context marks a partial
   * request, and within it isPartialTarget decides whether the document itself is replaced.
   */
  protected void encodeAll(FacesContext fContext, RenderingContext arc,
      UIComponent component, ClientComponent clientComponent, FacesBean bean) throws IOException
  {
    _LOG.finest("Beginning encodeAll on DocumentRenderer");

    UIXDocument document = (UIXDocument) component;
                        
    // Releases the blocking response writer for this request before any page markup is written.
    BlockingResponseWriter.unblockOutput(fContext);

    // StateManager needs to know if we are 
    // performing client- or server-side state saving.
    _setPerViewStateSaving(fContext, bean);
        
    boolean supportsJavaScript = RichRenderUtils.supportsJavascript(arc);
    ResponseWriter originalResponseWriter = null;

    // Agents without JavaScript get a writer that discards script output, including addScript
    // calls. The original writer is kept so it can be restored as the last step of this method.
    if (!supportsJavaScript)
    {
      // Not only should we eat scripts, but we should also eat the addScript
      // call.
      originalResponseWriter = fContext.getResponseWriter();
      fContext.setResponseWriter(new ScriptEatingResponseWriter(
                                      originalResponseWriter));
    }
    
    ResponseWriter pprWriter = null;
    ResponseWriter responseWriter = fContext.getResponseWriter();
    RichRenderingContext rrc = getRichRenderingContext(arc);
    AdfFacesContext adfContext = rrc.getAdfFacesContext();        
    // Uses the component setting, or the DirtyPageHandler default when the setting is unset; see
    // _getUncommittedDataWarning.
    boolean trackUncommitted = _getUncommittedDataWarning(bean);
    AdfFacesContext.PayloadType postbackPayloadType =
        adfContext.getPostbackPayloadType();
    // isStreaming and the two id sets keep these empty defaults on full-page requests.
    boolean isStreaming = false;
    Set<String> streamingIDs = Collections.emptySet();
    Set<String> hiddenStreamingIDs = Collections.emptySet();
    
    String theme = getTheme(bean);
    
    // printable pages render no theme, do not track uncommitted data
    // and always use FULL postback payloads
    if (RichRenderUtils.isPrintablePage(arc))
    {
      // An empty theme is not null, so the push and pop below still run on printable pages, with
      // an empty theme name.
      theme = "";
      trackUncommitted = false;
      postbackPayloadType = AdfFacesContext.PayloadType.FULL;
    }
    
    if (theme != null)
    {
      // Pushed before any markup is written and matched by popTheme after the body is rendered.
      pushTheme(arc, theme);
    }
    
    // While tracking uncommitted data, editable components are forced to get client components for
    // the rest of this render, and the flag is reset after rendering. The dirty flag script is
    // queued through the extended render kit service.
    if(trackUncommitted)
    {
      ((RichAdfRenderingContext)arc).__setForceEditableClientComponents(true);

      // Marks data as dirty or clean based on used DirtyPageHandler.
      _renderDataDirtyFlagScript(fContext);
    }

    // Prepare the header/body response writer as stated below.
    ExternalContext extContext = fContext.getExternalContext();        
    // A non-null partial page context marks a partial request; it is null for full-page GETs and
    // full postbacks.
    PartialPageContext pprContext = arc.getPartialPageContext();
    
    // If this document is partial we need to switch to a PprResponseWriter.        
    if (pprContext != null)
    {
      // remove autoPPR targets which should not be encoded during PPR.
      RootContainerRendererUtils.removeAutoPPRTargetsFromPPRContext(
        fContext, adfContext, pprContext);
      
      // pprWriter remembers the unwrapped writer so it can be put back once the partial document
      // ends.
      pprWriter = responseWriter;

      streamingIDs = StreamingDataManager.getStreamingIDs(fContext);
      hiddenStreamingIDs = StreamingDataManager.getHiddenStreamingIDs(fContext);
      // Example: streaming ids {"t1"} with no hidden ids gives a size of 1. A
      // StreamingPprResponseWriter over a fresh servlet writer is then used, and isStreaming
      // becomes true. When both sets are empty, an ordinary PprResponseWriter wraps the current
      // writer.
      if (streamingIDs.size() <= 0 && hiddenStreamingIDs.size() <= 0) 
        responseWriter = new PprResponseWriter(responseWriter, arc.getPartialPageContext());
      else 
      {
        isStreaming = true;
        responseWriter = new StreamingPprResponseWriter(_createStreamingResponseWriter(fContext, pprWriter), arc.getPartialPageContext(), streamingIDs);
      }
      fContext.setResponseWriter(responseWriter);
      // startDocument here is paired with endDocument after rendering, just before pprWriter is
      // reinstated.
      responseWriter.startDocument();
    }
            
    String clientId = null;
    StyleWriter styleWriter = null;
    ResponseWriter out = null;
    
    // Local copy of the volatile field, so one PropertyKeys instance serves the whole method.
    final PropertyKeys pk = _propertyKeys;
    
    // We use StreamingResponseWriter if needed.
    if (!isStreaming)
    {
      // A LAZY_FETCH request parameter switches to rendering only the component with that id,
      // without doctype, head or body.
      String fetchId = _getLazyFetchId(fContext);
      if (fetchId == null)
      {              
        styleWriter = StyleWriter.getStyleWriter(fContext, arc, component);
        // The StyleWriter may return a different writer to capture style output. Its afterEncode,
        // at the end of this branch, returns the writer that is in effect afterwards.
        out = styleWriter.beforeEncode(fContext, arc);
  
        // Write the doctype always
        String docType = _getDocType(arc);
        // The doctype is written before the html element whether or not the request is partial.
        out.write(docType);
  
        // STEP 1: Render the <html> element and everything inside it but not
        // including the <body> element
        boolean useFixedComponent = fContext.getExternalContext().getApplicationMap().
            get(_FIX_COMPONENT) != null;
        // In golden-file automation mode the html element is tied to the document component;
        // otherwise startElement receives null.
        out.startElement("html", useFixedComponent ? component : null);
        boolean maximized = getMaximized(bean);
        // Maximized is true unless the bean holds Boolean.FALSE; see getMaximized.
        if (maximized)
          renderStyleClass(fContext, arc, "p_AFMaximized");
        
        // Render "dir" appropriately
        if (arc.isRightToLeft())
          out.writeAttribute("dir", "rtl", null);
        else
          out.writeAttribute("dir", "ltr", null);
        
        // Render the language as a property on the document root.
        out.writeAttribute("lang", arc.getLocaleContext().getTranslationIANALocaleString(), null);
        
        // The client id is the base for the message dialog, icon container and skip link sub-ids,
        // and is also used in the partial target check below.
        clientId = getClientId(fContext, component, clientComponent);
        
        boolean isNotPartial = true;
        boolean isPPRTarget = false;
        if(pprContext != null)
        {
          isNotPartial = false;
          // True only in a partial request that targets the document itself, for example one where
          // getClientComponentType added the target.
          isPPRTarget = pprContext.isPartialTarget(clientId);
        }
        
        SplashScreen splashScreen = SplashScreen.getSplashScreen(fContext, arc);
        final PPRNavigationManager pprNavManager = PPRNavigationManager.getCurrentInstance();
        final boolean isPPRNavEnabled = pprNavManager.isPPRNavigationEnabled();
        boolean isPPRNavigation = false;
        boolean isPPRGet = false;
        
        if (isPPRNavEnabled)
        {
          // isPPRGet means the request is not a postback; both flags stay false unless PPR
          // navigation is enabled.
          isPPRGet = !fContext.isPostback();
          // Example: a partial GET with navigation enabled gives true. A partial postback that is
          // not navigating gives false. Any full-page request gives false, because isNotPartial is
          // true.
          isPPRNavigation = 
            (!isNotPartial && // isPartial
              (isPPRNavEnabled && (isPPRGet || RichRenderKit.isNavigating(fContext))));
        }
              
        // The initial focus id, maximized flag and theme are sent to the client as component
        // properties; findTypeConstants declares the first one secure.
        clientComponent.addProperty(pk.initialFocusIdKey, getInitialFocusId(bean));
        
        // store the maximized state as well.
        clientComponent.addProperty(pk.maximizedKey, maximized);
        
        // store the theme as well
        clientComponent.addProperty(pk.themeKey, theme);
  
        // Returns the script buffer only when scripts were buffered, that is, with a splash screen
        // or a targeted document; otherwise it returns null.
        ScriptBufferingResponseWriter scriptBufferingResponseWriter =
          _renderHead(fContext,
                      arc,
                      document,
                      clientComponent,
                      bean,
                      out,
                      splashScreen,
                      styleWriter,
                      isNotPartial,
                      isPPRTarget);
  
  
        // Calls the base class implementation directly, after the head is complete and before the
        // body opens.
        super.beforeEncode(fContext, arc, component, bean);
  
        // STEP 2: Render the <body> element
        out.startElement("body", null);
  
        // Put the rich:* attributes on the body root
        if (!isPPRTarget)
        {
          // A targeted document puts its root attributes on the document div or the navigation
          // wrapper further down, instead of on the body.
          renderAllRootAttributes(fContext, arc, clientComponent, bean);
        }
                
        // The noscript message is written when the agent supports JavaScript, so it reaches
        // browsers that have scripting switched off.
        _renderNoScript(fContext, arc);
  
        boolean collectTimes = _isProfilerEnabled(fContext, arc);
  
        Agent agent = arc.getAgent();
        // With a splash screen, the script dependencies skipped in the head are written here after
        // the splash markup, followed by the scripts buffered while the head was written.
        if(splashScreen.isRendered())
        {
          splashScreen.renderSplashScreen(fContext, arc);
          _renderScriptDependencies(fContext, arc, clientComponent, bean, splashScreen, isNotPartial, collectTimes);
          _renderBufferedScripts(scriptBufferingResponseWriter);
        }
  
        if (supportsJavaScript )
        {
          // hidden push iframe
          out.startElement("iframe", null);
          // Hidden iframe named and identified afr::PushIframe, whose source is the blank page
          // resource.
          out.writeAttribute("name", "afr::PushIframe", null);
          out.writeAttribute("id", "afr::PushIframe", null);
          out.writeAttribute("style", "display:none", null);
          renderEncodedResourceURI(fContext,
                                   "src",
                                    toResourceUri(fContext, _BLANK_PAGE_PATH));
          out.endElement("iframe");
        }
  
        // STEP 3: Add in the extra full page stuff like the update flag
        // and frame busting javascript.
        // We will only do this if we have a full page
        if (isNotPartial)
        {
          // The hidden RICH_UPDATE input and the frame-busting script belong to full pages only.
          out.startElement("input", null);
          out.writeAttribute("type",  "hidden", null);
          out.writeAttribute("id",    "oracle.adf.view.faces.RICH_UPDATE", null);
          out.endElement("input");
  
          if (supportsJavaScript)
          {
            RichOutputUtils.renderFrameBustingScript(fContext, arc.getRequestContext());
          }
        }
        
        // Notify registered PageRenderListeners of the start of rendering
        RootContainerRendererUtils.notifyPageRenderListenersOfRenderingStart(
                                                      fContext, pk.pageRenderListeners);
        
        // check if PPR Navigation is configured.
        if (isPPRNavEnabled)
        {
          // On IE add a hidden navigation iframe prior to DocWrapper
          if (isIE(arc))
          {                           
            // On IE, a hidden navigation iframe with an empty javascript source is placed before
            // the wrapper div.
            out.startElement("iframe", null);
            out.writeAttribute("id", _NAVIGATION_IFRAME_ID, null);
            out.writeAttribute("src", "javascript:''", null);
            out.writeAttribute("style", "display:none", null);
            out.endElement("iframe");
          }
     
          if (isPPRNavigation)
          {                        
            // The whole wrapper becomes a partial target, so the new page replaces it. The reuse
            // request token is cleared for this response.
            arc.getPartialPageContext().addPartialTarget(_NAVIGATION_WRAPPER_ID);
            
            // clear the reuse request token for this response
            StateManagerImpl.clearReuseRequestTokenForResponse(extContext);                            
          }
          
          // The anonymous component only reports the wrapper id as its client id, which ties this
          // div to the partial target added above; its family is null.
          out.startElement("div", new UIComponentBase()
          {
            @Override
            public String getClientId(FacesContext context)
            {
              return _NAVIGATION_WRAPPER_ID;
            }
            
            @Override
            public String getFamily()
            {
              return null;
            }
          });
  
          out.writeAttribute("id", _NAVIGATION_WRAPPER_ID, null);        
          
          if (isPPRNavigation)        
          {
            // During PPR navigation the wrapper carries the new view id and the style-holder
            // marker.
            out.writeAttribute(_NAVIGATION_VIEW_ROOT,
                               fContext.getViewRoot().getViewId(), 
                               null);
            out.writeAttribute(_DOCUMENT_STYLE_HOLDER,
                               "true",
                               null);
  
            // Query parameters from the navigation manager win. On a GET without them, the
            // request's own query string is used after internal parameters are removed.
            String queryParams = pprNavManager.getUriQueryString(); 
            if ( isPPRGet && queryParams == null)
            {
              queryParams = _getRequestQueryParameters(fContext);
            }
            // Example: a GET with no query string leaves queryParams null, and the attribute is
            // still written as "". A postback whose manager supplies "?a=1" writes "?a=1". A
            // postback with no manager params writes no attribute.
            if ( queryParams != null || isPPRGet)
            {
              out.writeAttribute(_NAVIGATION_QUERY_PARAMS,
                               queryParams == null ? "" : queryParams, 
                               null);
            }
            
            // add directionality and lang attributes here as 
            // well.
            renderAllRootAttributes(fContext, arc, clientComponent, bean);
          }
          else if (!isNotPartial) // ppr NavigationMode
          {
            // A partial response that is not a navigation instead asks the manager to update the
            // client's query parameters by script.
            PPRNavigationManager.getCurrentInstance().
                                      addQueryParameterUpdateScript(fContext, arc);
          }        
        }
  
        // STEP 4: Render the a div to contain the document contents.
        out.startElement("div", component);
        // Unlike the wrapper, this div is started with the document component itself and carries
        // the document's own id.
        renderId(fContext, component, clientComponent);
        
        if (isPPRTarget)
        {
          // Stores the client id for renderScripts, which reads this entry when it is called with
          // a null client id.
          extContext.getRequestMap().put(_DOCUMENT_CLIENT_ID_KEY, getClientId(fContext, component, clientComponent));
        
          if (!isPPRNavigation)
          {
            // Outside PPR navigation, a targeted document div becomes the style holder and carries
            // the root attributes that the body skipped.
            out.writeAttribute(_DOCUMENT_STYLE_HOLDER,
                               "true",
                               null);
            
            renderAllRootAttributes(fContext, arc, clientComponent, bean);
          }
          // Scripts buffered while the head was written are replayed inside the document div, so
          // they arrive with the replaced content.
          if (scriptBufferingResponseWriter != null)
          {
            // render the saved out buffers
            _renderBufferedScripts(scriptBufferingResponseWriter);
          }
        }

        String agentPlatform = agent.getPlatformName();                
        // On these two platform names the document div gets data-action="void(0)".
        if ("iphone".equals(agentPlatform) || "android".equals(agentPlatform))
        {
          out.writeAttribute("data-action", "void(0)", null);
        }
        
        // Registers the message skin classes and icons for client use; they are written out later
        // with the client components and in the icon container.
        _addClientStyles(arc);
        
        _renderSkipLink(fContext, arc, component, clientId);
        _renderAssistiveTechnologyStatusRegion(fContext);
  
        String printChildId = InternalELObject.sharedInstance().getPrintableComponentId(fContext);
        
        // A printable-component id renders just that child within the document's encoding context,
        // instead of all the children.
        if (printChildId != null)
        {
          document.setupChildrenEncodingContext(fContext, arc);
          try
          {
            InvokeOnComponentUtils.renderChild(fContext, component, printChildId);
          }
          finally
          {
            // Teardown sits in finally, so the encoding context is restored even when rendering
            // the child throws.
            document.tearDownChildrenEncodingContext(fContext, arc);
          }
        }
        else
        {        
          // Pull the visual root component
          if(maximized)
          {
            // The visual root is stored only when there is exactly one. With none or several, the
            // request map is left untouched.
            UIComponent visualRoot = _getVisualRootComponent(fContext,
                                                             component.getChildren());
  
            if(visualRoot != null)
            {
              Map<String, Object> requestMap = extContext.getRequestMap();
              requestMap.put(DOCUMENT_VISUAL_ROOT_KEY, visualRoot);
            }
          }
          
          // Children are fully encoded for full pages and targeted documents. For other partial
          // requests with optimized PPR enabled, only the targets are encoded.
          boolean encodeAllChildren = true;
          // We need to render all the children if we aren't a partial rendering or we 
          // are the targeted partial.
          if (!isNotPartial && !isPPRTarget)
          {          
              // If optimizing PPR, this is not a partial rendering pass.
              encodeAllChildren = !(PartialPageUtils.isOptimizedPPREnabled(fContext, false));
          }
          
          if (encodeAllChildren)
          {
            encodeAllChildrenInContext(fContext, arc, component);
          }
          else if (pprContext.areAllTargetsProcessed())
          {
            // write view state on PPR where targets do not contain the document
            fContext.getApplication().getViewHandler().writeState(fContext);
          }
          else
          {
            // While targets remain, the optimized pass walks the children to find them. When all
            // targets are already processed, only the view state is written.
            RootContainerRendererUtils.optimizeEncodeContainerChildren(fContext, arc, pprContext, document);
          }
        }
        
        final boolean printablePage = 
            RichRenderUtils.isPrintableOrEmailablePage(arc);
        
        // We need to render the messageDialog only if we aren't in the middle of a partial
        // rendering operation unless we are specifically partially targeted to render it.
        // Do not render dialog for printable page.
        if ((isNotPartial || isPPRTarget ) && !printablePage )
        {
          // The message dialog and the assertive live region are written for full pages and
          // targeted documents, but not for printable or emailable ones.
          _renderMessageDialog(fContext, arc, component, clientId, bean);
          _renderGlobalLiveContainer( fContext , clientId );
        }
        
        // For email pages we skip rendering the icons and dialogs.
        if ( !RichRenderUtils.isEmailablePage(arc) )
        {
          // The icon container may be skipped when it is empty in a partial request that does not
          // target the document; see _renderClientIcons.
          _renderClientIcons(fContext, arc, clientId, out);
          // We need to render inline dialog service content always
          __getInlineDialogServiceContainer(component).encodeAll(fContext);
          // And for core.alertConfirm dialogs 
          _renderAlertConfirmInlinePopupDialog(fContext, component);
        }
                
        out.endElement("div");
  
        if (isPPRNavEnabled)
        {
          // Closes the navigation wrapper, which was opened whenever PPR navigation is enabled.
          out.endElement("div");
        }
  
        // Paired with the start notification, so the page render listeners bracket the body
        // content.
        RootContainerRendererUtils.notifyPageRenderListenersOfRenderingEnd(
                                                            fContext, pk.pageRenderListeners);
        if(isNotPartial)
        {        
          // The hint display timeout skin property is registered before the load script, so it is
          // included when renderScripts writes the skin properties.
          Object delayTimeout = arc.getSkin().getProperty(
              "af|document-tr-hint-display-timeout");
          
          rrc.addClientSkinProperty("af|document-tr-hint-display-timeout",
                                    delayTimeout);
          _renderCollectTimeScript(fContext, "LibraryPartitionsLoadStart", collectTimes);
          ExecutionContextProvider.ExecutionContext execContext = UserActivityInfoUtils.getExecutionContext();
          if(execContext != null)
          {
            // A current execution context turns on the end-user monitoring feature, so its
            // partition is among those rendered next.
            rrc.addFeature("AdfEndUserMonitoring");
          }
          TestAutomation testAutomation = TestAutomation.get(fContext);
          testAutomation.addTestAutomationFeatures(rrc);
          
          // Partitions are computed from the features collected so far, including the two
          // additions just above. Features added after this point are not part of the list.
          _renderLibraryPartitions(fContext, arc);

          if(testAutomation.renderOnErrorScript())
          {
             // The window.onerror hook is installed only when test automation asks for it.
             _renderOnErrorScript(fContext);
          }

          _renderCollectTimeScript(fContext, "LibraryPartitionsLoadEnd", collectTimes);  
  
          // The instrumentation script loads after the library partitions, on full pages with the
          // full profiler enabled.
          if ( _isProfilerEnabled(fContext, arc))
          {
            _renderCollectTimeScript(fContext, "ProfilerScriptLoadStart", collectTimes);
            Application application = fContext.getApplication();
            ViewHandler handler = application.getViewHandler();
            // Render Instrumentation
            String instrumentationURI = RenderKitResourceLoader.getInstrumentationURI();
            String instrumentationURL = handler.getResourceURL(fContext, instrumentationURI);
            out.startElement("script", null);
            out.writeAttribute("type", "text/javascript", null);
            
            if(fContext.getExternalContext().getApplicationMap().get(_SKIP_NONCE_GENERATION) == null)
            {
              out.writeAttribute("nonce", RichOutputUtils.getCSPNonce(), null);
            }
            
            renderEncodedResourceURI(fContext, "src", instrumentationURL);
            out.endElement("script");
            _renderCollectTimeScript(fContext, "ProfilerScriptLoadEnd", collectTimes);
          }
          
          // The load script defines AdfBootstrap._onLoad and assigns window.onload; the extended
          // scripts array is written after it.
          _renderLoadScript(fContext, arc, clientId, collectTimes);
  
          _renderExtendedScripts(fContext, arc, collectTimes);
        }
  
        // The assistive technology flush form and the body-level component resources are the last
        // content of the body.
        _renderAssistiveTechnologyFlushForm(fContext);
        encodeComponentResources(fContext, "body");
        out.endElement("body");
  
        super.afterEncode(fContext, arc, component, bean);
  
        // The version comment is written after the body closes and before the html element closes.
        _writeVersionInformation(fContext, arc);
        // The matching </html>
        out.endElement("html");
        // Finishes style handling and returns the writer that remains current for the restore
        // steps below.
        responseWriter = styleWriter.afterEncode(fContext);
      }
      else
      {
        // A lazy fetch renders only the requested component; doctype, head, body and scripts are
        // not written.
        _encodeLazyFetchResponse(fContext, fetchId, document, arc);
      }
    }
    else //We are using StreamingResponseWriter
    {
        RootContainerRendererUtils.notifyPageRenderListenersOfRenderingStart(
                                                       fContext, pk.pageRenderListeners);
        // In a streaming update the skin stylesheet is written through the external stylesheet
        // writer, with the splash screen off and no timing, before the streaming ids are rendered.
        _renderSkinStylesheet(fContext, arc, ExternalStylesheetStyleWriter.INSTANCE,
                              SplashScreen.off(),
                              false);
        _encodeStreamingResponse(fContext, arc, streamingIDs, hiddenStreamingIDs);
        RootContainerRendererUtils.notifyPageRenderListenersOfRenderingEnd(
                                   fContext, pk.pageRenderListeners);
        
    }    
      
    // Mark the last start as successful.
    RichPhaseListener.renderSucceeded();

    if (pprWriter != null)
    {
      // Closes the partial document opened earlier and puts back the writer that was current
      // before it.
      responseWriter.endDocument();
      fContext.setResponseWriter(pprWriter);
    }
    
    if (theme != null)
    {
      popTheme(arc);
    }
    
    if(trackUncommitted) 
    {
      ((RichAdfRenderingContext)arc).__setForceEditableClientComponents(false);
    }
    
    // mark this as no longer a new window
    // after the whole document is finished rendering
    RichWindowManager rwm = RichWindowManagerFactory.getCurrentWindowManager(extContext);
    // Runs after the whole document is rendered. The load script checked window.isNew() earlier to
    // handle dialog return ids, before the window is marked as not new here.
    rwm.markWindowAsNoLongerNew(extContext);

    // Restores the writer that was replaced for agents without JavaScript, the last of the writer
    // swaps.
    if (originalResponseWriter != null)
      fContext.setResponseWriter(originalResponseWriter);
  }

  /**
   * Resolves the document property keys once into a fresh PropertyKeys object held in the volatile
   * field. The skip link target, initial focus id and uncommitted data warning are declared both
   * required and secure in the client metadata, and the title is required only.
   */
  @Override
  protected void findTypeConstants(FacesBean.Type type, ClientMetadata metadata)
  {
    super.findTypeConstants(type, metadata);

    final PropertyKeys pk = _propertyKeys = new PropertyKeys(type);
    
    metadata.addRequiredProperty(pk.titleKey);

    // make some properties secure and add them as secure
    metadata.addRequiredProperty(pk.skipLinkTargetKey);
    metadata.addSecureProperty (pk.skipLinkTargetKey);

    metadata.addSecureProperty (pk.initialFocusIdKey);
    
    metadata.addSecureProperty (pk.uncommittedDataWarnKey);
    
    metadata.addRequiredProperty (pk.initialFocusIdKey);
    
    metadata.addRequiredProperty (pk.uncommittedDataWarnKey);
  }
  
  @Override
  protected void afterEncode(
    FacesContext facesContext,
    RenderingContext rc,
    UIComponent component,
    FacesBean bean)
  {
    // Removes the document stored by beforeEncode; after this, __renderPageResources and
    // _renderBackgroundScripts find no document and do nothing.
    facesContext.getExternalContext().getRequestMap().remove(_DOCUMENT_KEY);
  }
  
  @Override
  protected void beforeEncode(
    FacesContext facesContext,
    RenderingContext rc,
    UIComponent component,
    FacesBean bean)   
  {
    
    // Uses the current FacesContext instance, not the facesContext argument.
    FacesContext fContext = FacesContext.getCurrentInstance();
    
    UIViewRoot currentRoot = fContext.getViewRoot();
    
    // Stores the document under _DOCUMENT_KEY for _renderBackgroundScripts and
    // __renderPageResources, which both cast it to RichDocument.
    fContext.getExternalContext().getRequestMap().put(_DOCUMENT_KEY, component);
    
    // hide components that are not outputable to user, so that their client
    // ids are not sent back to the client if they are used in client behavior,
    // where the client code would throw error if such components are not
    // rendered.
    Set<Class<? extends UIComponent>> nonOutputableComponentClasses = _getNonOutputableComponents(rc);
    // In printable output, commands, navigation, menus, toolbars, polls and progress components
    // are hidden, and email output also hides popups. Other output modes give an empty set, so no
    // visit happens.
    _hideNonOutputableComponents(fContext, currentRoot, nonOutputableComponentClasses);
  }
  
  private static void _renderValidatorSetupScript(FacesContext fContext, 
                                                  ResponseWriter out) throws IOException
  {
    // Only true flags produce a setter call. When both flags are false, an empty builder is
    // appended and nothing visible is written.
    StringBuilder sb = new StringBuilder();

    boolean shouldInterpretEmptyStringSubmittedValuesAsNull =
        UIXEditableValue.shouldInterpretEmptyStringSubmittedValuesAsNull(fContext);

    if (shouldInterpretEmptyStringSubmittedValuesAsNull)
    {
      sb.append("AdfPage.PAGE.__setShouldInterpretEmptyStringSubmittedValuesAsNull(");
      sb.append(shouldInterpretEmptyStringSubmittedValuesAsNull);
      sb.append(");");
    }

    boolean shouldValidateEmptyFields =
        UIXEditableValue.shouldValidateEmptyFields(fContext);

    if (shouldValidateEmptyFields)
    {
      sb.append("AdfPage.PAGE.__setShouldValidateEmptyFields(");
      sb.append(shouldValidateEmptyFields);
      sb.append(");");
    }

    out.append(sb);
  }

  private static void _renderDiagnosticsSetupScript(FacesContext fContext, 
                                                    ResponseWriter out) throws IOException
  {
    if (RichRenderKit.isRequestIdTracingOnPPR(fContext))
    {
      // Adds the PPR request id tracing switch, used by the bootstrap script.
      out.append("AdfPage.PAGE.__setShouldTracePPRRequestId(true);");
    }
  }
  
  private static void _renderSessionId(ExternalContext extContext, 
                                       ResponseWriter outputWriter,
                                       boolean tokenizeSessionId,
                                       ClientEncoder encoder) 
                                        throws IOException
  {
    // getSession(false) does not create a session; without an HttpSession no identifier is sent.
    Object session = extContext.getSession(false);
    
    // only if a session exists
    if (session instanceof HttpSession)
    {
      String sessionId = ((HttpSession)session).getId();
      
      // When test automation asks for it, the raw session id is replaced by a token derived from
      // its bytes before it is written.
      if (tokenizeSessionId)
        sessionId = TokenUtils.getToken(sessionId.getBytes());
      
      StringBuilder sb = new StringBuilder("page.__setSessionIdentifier(");
      // The id goes through the client encoder, and the statement relies on the page variable
      // defined earlier in the bootstrap script.
      encoder.appendCharSequence(sb, sessionId);
      sb.append(");");
                   
      outputWriter.writeText(sb, null);        
    }
  }

  private static void _renderScriptLoadingPolicyScript(
    FacesContext frameworkContext,
    RenderingContext renderContext,
    ResponseWriter writer
    ) throws IOException
  {
    // pass script loading policy to client 
    String policy = _getScriptLoadingPolicy(frameworkContext, renderContext);
    // "auto" is the client default, so only a non-default policy is sent.
    if (!_SCRIPT_LOADING_POLICY_AUTO.equals(policy))
    {
      writer.writeText("page.setScriptLoadingPolicy(\"", null);
      writer.writeText(policy, null);
      writer.writeText("\");", null);
    }
  }
  
  private static String _getScriptLoadingPolicy(
    FacesContext frameworkContext,
    RenderingContext renderContext
    )
  {
    // The policy is cached in the application scope and defaults to "auto".
    RequestContext requestContext = renderContext.getRequestContext();
    // The value is cached in the application-scoped concurrent map: the first request reads the
    // init parameter, and later requests reuse the stored value for the life of the application.
    Map<String, Object> map = requestContext.getApplicationScopedConcurrentMap();
    
    String policy = (String) map.get(_SCRIPT_LOADING_POLICY_PARAM);

    if (policy == null)
    {
      ExternalContext external = frameworkContext.getExternalContext();
      policy = external.getInitParameter(
          _SCRIPT_LOADING_POLICY_PARAM);

      // This check runs only with Java assertions enabled; without them, any value is cached and
      // sent as is.
      assert(policy == null || _SCRIPT_LOADING_POLICY_SAME_ORIGIN.equals(policy) 
          || _SCRIPT_LOADING_POLICY_CROSS_ORIGIN.equals(policy) 
          || _SCRIPT_LOADING_POLICY_AUTO.equals(policy));

      // Example: with no init parameter the policy is "auto", which
      // _renderScriptLoadingPolicyScript then leaves off the page.
      if (policy==null)
      {
        // set default if none is specified
        policy = _SCRIPT_LOADING_POLICY_AUTO;
      }

      // Two concurrent first requests may both compute and store the policy; both derive it from
      // the same init parameter.
      map.put(_SCRIPT_LOADING_POLICY_PARAM, policy);
    }
    return policy;
  }  
    
  private static void _renderUserInactivityTimeoutScript(ResponseWriter out) 
                        throws IOException
  {
    // The polling timeout init parameter doubles as the user inactivity timeout; a null Integer is
    // appended as the text null.
    Integer inactivityTimeout = PollRenderer.getPollingTimeoutInitParameter();
    
    StringBuilder sb = new StringBuilder(50);
    sb.append("AdfPage.PAGE.__initUserInactivityTimeout(");
    sb.append(inactivityTimeout);
    sb.append(");");
    
    out.append(sb);
  }
  
  private static void _renderSessionToken(
    ExternalContext  ec,
    ResponseWriter   rw)
    throws IOException
  {
    // Uses an existing session id only, since false means no session is created; without an id
    // nothing is written.
    String id = ExternalContextUtils.getSessionId(ec, false);
    
    if (id != null)
    {
      Map<String, Object> sessionMap = ec.getSessionMap();
      // The session map key includes the session id, so a renewed id gets a new token.
      String token = _PARAM_DOCUMENT_SESSION_TOKEN + id;
      Object sessionToken = sessionMap.get(token);
      
      if (sessionToken == null)
      {
        byte[] seed = id.getBytes();
        // The token is derived from the id's bytes via TokenUtils and stored as a string, so later
        // pages of the same session reuse it.
        sessionToken = toString(TokenUtils.getLong(seed));
        sessionMap.put(token, sessionToken);
      }

      StringBuilder sb = new StringBuilder();      

      rw.writeText("AdfIEAgentLegacy._userDataSessionToken = ", null);
      // The token is written as a JSON string into the builder, which is then appended after the
      // assignment prefix.
      JsonUtils.writeString(sb, sessionToken.toString(), false);
      rw.append(sb);
      rw.writeText(";", null);
    }
  }
  
  private static void _setPPRNavStyleSheets(
    FacesContext  context,
    List<String>  styleSheetURLs)
  {
    // The list is kept in FacesContext attributes, so it lives for this request only; _renderHead
    // stores it and __renderPageResources reads it.
    context.getAttributes().put(_STYLE_SHEET_URLS_KEY,
                                styleSheetURLs);
  }
  
  private static List<String> _getPPRNavStyleSheets(
    FacesContext  context)
  {
    // Returns null when _renderHead did not buffer style sheets during this request.
    return (List<String>)context.getAttributes().get(_STYLE_SHEET_URLS_KEY);
  }
  
  /**
   * Writes the head element. Depending on the splash screen and partial state, it temporarily
   * replaces the current writer with script-buffering and style-sheet wrappers and restores the
   * original in finally. It returns the script buffer so the caller can replay it.
   */
  private ScriptBufferingResponseWriter _renderHead(
    FacesContext facesContext,
    RenderingContext arc,
    UIXDocument document,
    ClientComponent clientComponent,
    FacesBean bean,
    ResponseWriter out,
    SplashScreen splashScreen,
    StyleWriter styleWriter,
    boolean isNotPartial,
    boolean isPPRTarget
    ) throws IOException
  {
        
    out.startElement("head", null);

    // The compatibility meta tag is written first in head, ahead of the title.
    _renderXUACompatible(arc, facesContext.getExternalContext(), out);
    
    String title = getTitle(bean);

    final PropertyKeys pk = _propertyKeys;    
    
    // Add the properties on the clientComponent
    if (title != null)
    {
      // A title is both sent to the client component and written as the title element; a null
      // title writes neither.
      clientComponent.addProperty(pk.titleKey, title);
    }

    // Render the title
    if (title != null)
    {
      out.startElement("title", null);
      out.writeText(title, "title");
      out.endElement("title");
    }
    // Two profiling switches: collectTimes for the full profiler and collectOnlyTimes for "timing"
    // mode, each writing its own start mark.
    boolean collectTimes = _isProfilerEnabled(facesContext, arc);
    _renderCollectTimeScript(facesContext, "PreLoadStart", collectTimes);

    boolean collectOnlyTimes = _isProfilerTimingEnabled(facesContext, arc);
    _renderCollectTimeScript(facesContext, "PreLoadTimingStart", collectOnlyTimes);

    ScriptBufferingResponseWriter responseWriter = null;
    StyleSheetBufferingResponseWriter sbrw = null;
    
    // Scripts are buffered when the splash screen is rendered or the
    // document is a PPR target.
    boolean bufferScripts = splashScreen.isRendered() || isPPRTarget;
    
    // Style sheets are buffered for a PPR target, so they can be applied
    // to the new page, and marked for a full page.
    boolean wrapStyles = isPPRTarget || isNotPartial;
    
    // do we only have to wrap in some writer?
    boolean wrapResults = bufferScripts || wrapStyles;
    
    // Writer stack by case. A full page without a splash wraps out in a
    // StyleSheetMarkingResponseWriter; a full page with a splash puts that over a
    // ScriptBufferingResponseWriter. A targeted document gets ScriptBuffering with
    // StyleSheetBuffering on top. A partial request that does not target the document writes
    // straight to out.
    ResponseWriter writer = null;
    if(wrapResults)
    {
      writer = out;
      if(bufferScripts)
      {
        responseWriter = new ScriptBufferingResponseWriter(writer);
        // Wrap the ScriptBufferingResponseWriter
        // around the standard writer.
        writer = responseWriter;
      }
      if (wrapStyles)
      {
        if (isPPRTarget)
        {
          // PPR target stores the new style sheets.
          sbrw = new StyleSheetBufferingResponseWriter(writer);
          writer = sbrw;
        }
        else
        {
          writer = new StyleSheetMarkingResponseWriter(writer);
        }
      
      }
      
      // The outermost wrapper becomes the FacesContext writer so nested renderers write through
      // it; the finally block puts back out.
      facesContext.setResponseWriter(writer);
    }
    try
    {
      _renderSkinStylesheet(facesContext, arc, styleWriter, splashScreen, collectTimes);
      
      _renderIconLinks(facesContext, arc, clientComponent, bean);
  
      // Set up pretty URLs if necessary
      Agent agent = arc.getAgent();
      final RichWindowManager rwm =
        RichWindowManagerFactory.getCurrentWindowManager(facesContext.getExternalContext());
      // The pretty URL script is written to out directly, so it bypasses the buffering and marking
      // wrappers.
      rwm.writePrettyUrlScript(facesContext, arc, agent, out);
  
      // With a splash screen these scripts move to the body; without JavaScript support they are
      // skipped.
      if(!splashScreen.isRendered()) 
      {
        // With a splash screen the script dependencies are rendered in the body.
        if ( RichRenderUtils.supportsJavascript(arc) )
        {
          _renderScriptDependencies(facesContext, arc, clientComponent, bean, splashScreen, isNotPartial, collectTimes);
        }
      }
        
      // An explicit uncommittedDataWarning value is sent as is. Otherwise "on" is sent only when
      // the DirtyPageHandler default is ON, and nothing is sent when it is off.
      String warnUncommitted = toString(bean.getProperty(pk.uncommittedDataWarnKey));
      if (warnUncommitted != null && warnUncommitted.length() > 0)
      {
        clientComponent.addProperty(pk.uncommittedDataWarnKey, warnUncommitted);
      }
      else
      {
        if (AdfFacesContext.getCurrentInstance().getDirtyPageHandler().getUncommittedDataWarning() ==
                        DirtyPageHandler.UncommittedDataWarning.ON)
        {
          clientComponent.addProperty(pk.uncommittedDataWarnKey, "on");
        }
      }
      
      _setSkipLinkTarget(document, clientComponent, arc);
      
      if ( isIPhone(arc) )
      {
        out.startElement("meta", null);
        out.writeAttribute("name", "format-detection", null);
        out.writeAttribute("content", "telephone=no", null);
        out.endElement("meta");
      }
      
      _renderMetaContainer(facesContext, document, arc);
      
      // The document's added page resources are rendered in the head of full pages only.
      if ( isNotPartial 
            && document instanceof RichDocument )
      {
        _renderPageResources(facesContext, (RichDocument) document);        
      }
      
      encodeComponentResources(facesContext, "head");

      // If target for resetting style-sheets simply store the list of current style sheets.
      if (sbrw != null)
      {
        // For a targeted document, the style sheets captured while the head was written are saved
        // for __renderPageResources to reapply during PPR navigation.
        _setPPRNavStyleSheets(facesContext, sbrw.getBufferedStyleSheets());
      }
    }
    finally
    {
      facesContext.setResponseWriter(out);
    }
  
    // end head
    out.endElement("head");
    
    // Null unless scripts were buffered.
    return responseWriter;
  }

  public void _renderSkinStylesheet(
    FacesContext facesContext,
    RenderingContext arc,
    StyleWriter styleWriter,
    SplashScreen splashScreen,
    boolean collectTimes)
    throws IOException
  {
    // The end mark is written in finally, so a failing stylesheet write still closes the timing
    // pair before the exception propagates.
    _renderCollectTimeScript(facesContext, "SkinLoadStart", collectTimes);
    try
    {
      styleWriter.renderSkinStylesheet(facesContext, arc, splashScreen);
    }
    finally
    {
      _renderCollectTimeScript(facesContext, "SkinLoadEnd", collectTimes);
    }
  }
  
  private void _renderXUACompatible(
    RenderingContext arc,
    ExternalContext external,
    ResponseWriter out) throws IOException
  {
    // Written only for IE agents when the helper says to use the Trident version; the second
    // argument reports whether extra user agent information is present.
    if (isIE(arc) &&  
        RichOutputUtils.useTridentVersionForIEAgent(external, RichOutputUtils.getExtraUserAgentInfo(external) != null))
    {
      out.startElement("meta", null);
      out.writeAttribute("http-equiv", "X-UA-Compatible", null);
      out.writeAttribute("content", "IE=edge", null);
      out.endElement("meta");
    }
  }
  
  // Pull the visual root component
  // returns null unless there is exactly one visual root
  private UIComponent _getVisualRootComponent(FacesContext context, List<UIComponent> children) throws IOException
  {
    // Walks the flattened child lists and returns the single visual root, or null when there are
    // none or several.
    VisualRootCallbackState callbackState = new VisualRootCallbackState();
    UIXComponent.processFlattenedChildren(context, _visualRootCallback, children, callbackState);
    return callbackState.getVisualRootComponent();
  }


  /* This callback implements counting up the visual roots and returns null
  * in the state no visual roots or more than one.
  */
  private class VisualRootCallback implements ComponentProcessor<VisualRootCallbackState>
  {
    /**
     * Decides how each flattened child counts toward the visual root. Script components are
     * skipped, forms and renderer-less components are searched inside, inline messages count
     * without a root, and popups and polls do not count; anything else counts as a root. Example:
     * a form holding one panel and one inline messages component counts two, so no visual root is
     * stored.
     */
    @Override
    public void processComponent(FacesContext       context,
                                 ComponentProcessingContext processContext, 
                                 UIComponent        component,
                                 VisualRootCallbackState  callbackState) throws IOException
    {
      String rendererType = component.getRendererType();
      if ("org.apache.myfaces.trinidad.Script".equals(rendererType))
      {
        // script components are ignored
        return;
      }
            
      // Traverse into forms and components without a renderer
      if(rendererType == null ||
         (component instanceof UIXForm)
        )
      {
        // Keep traversing the component hierarchy looking for renderables
        UIXComponent.processFlattenedChildren(context, _visualRootCallback, 
          component.getChildren(), callbackState);
      }
      else if (component instanceof RichMessages)
      {
        // If at least one "messages" component is rendered inline it
        // means the document should not be rendered in "maximized" mode
        RichMessages messages = (RichMessages)component;
        if (messages.isInline())
        {
          // count it, but without a visual root component
          callbackState.incrementVisualRootCount(null);
        }
      }
      else if (component instanceof UIXPopup)
      {
          // popups are not counted as visual roots
      }
      else if(component instanceof UIXPoll)
      {
        // polls are not counted as visual roots
        return;
      }
      else
      {
        callbackState.incrementVisualRootCount(component);
      }
    }
  }

  private static class VisualRootCallbackState
  {
    /**
     * A count of exactly one returns the component from that single increment. A count of one
     * coming only from inline messages returns null.
     */
    public UIComponent getVisualRootComponent()
    {
      if(_visualRootCount == 1)
      {
        return _visualRootComponent;
      }
      return null;
    }
    
    public void incrementVisualRootCount(UIComponent visualRootComponent)
    {
      _visualRootCount++;
      // Overwritten on every call. Once the count passes one the stored component is ignored, so
      // only the latest value matters.
      _visualRootComponent = visualRootComponent;
    }
    
    private int _visualRootCount;
    private UIComponent _visualRootComponent;
  }
  
  private void _renderMessageDialog(
    FacesContext context,
    RenderingContext arc,
    UIComponent component, 
    String documentClientId,
    FacesBean bean) throws IOException
  {
    // The dialog sits inside a hidden div whose id is the document client id plus the msgCtr
    // sub-id.
    ResponseWriter out = context.getResponseWriter();
    out.startElement("div", null);
    // Add a unique ID
    out.writeAttribute("id", createSubId(documentClientId, _MESSAGE_DIALOG_CONTAINER_ID), null);
    out.writeAttribute("style", "display:none", null);
    
    // Launch into the content of the messageDialog
    GlobalMessageRenderer messageRenderer = new GlobalMessageRenderer(arc);
    
    // Create the message dialog
    String buttonType = (String) arc.getSkin().getProperty("af|dialog-tr-button-type");
    // Any skin value other than "old", including null, selects unified buttons.
    boolean usesUnifiedButtons = !"old".equals(buttonType);
    if (usesUnifiedButtons)
    {
      // With unified buttons, a transient RichDialog is created on each call and stored in the
      // document's message dialog facet, replacing any earlier one. Its id is the document id plus
      // "_msgDlg".
      RichDialog messageComp = new RichDialog();
      messageComp.setTransient(true);
      component.getFacets().put(_MESSAGE_DIALOG_FACET, messageComp);
      messageComp.setId(component.getId()+"_"+_MESSAGE_DIALOG_ID);
      delegateRenderer(context, arc, messageComp, messageRenderer);
    }
    else 
    {
      // Old-style buttons render the dialog through the document component itself, with a client
      // component whose id is the document id plus the msgDlg sub-id.
      String dlgId = messageRenderer.getClientId(context, component);
      ClientComponent clientComp = DialogRenderer.createDialogClientComponent(arc, bean, dlgId);
      delegateRenderer(context, arc, component, clientComp, bean, messageRenderer);
    }
    
    out.endElement("div");
  }

  private void _renderGlobalLiveContainer(
    FacesContext context,
    String documentClientId) throws IOException
  {
    ResponseWriter out = context.getResponseWriter();
    out.startElement("div", null);
    out.writeAttribute("id", createSubId(documentClientId, _GLOBAL_LIVE_CONTAINER_ID), null);
    // An assertive, atomic live region with a hidden-label class, sized to be announced but not
    // seen.
    out.writeAttribute("role",  "alert", null);
    out.writeAttribute("aria-live", "assertive", null);
    out.writeAttribute("aria-atomic", "true", null);
    out.writeAttribute("class", "p_OraHiddenLabel", null);
    out.endElement("div");
  }

  protected String getDefaultStyleClass(FacesContext context, RenderingContext arc, FacesBean bean)
  {
    return "af|document";
  }

  @Override
  protected List<String> getRootStateStyleClasses(
                  FacesContext facesContext, 
                  RenderingContext rc, 
                  FacesBean facesBean,
                  UIComponent uiComponent)
  {
    // Printable pages choose between the printable and the printable-maximized class lists. Other
    // pages get the maximized list only when maximized, and null means no state classes.
    if (RichRenderUtils.isPrintablePage(rc))
    {
      if (getMaximized(facesBean))
        return RichSkinSelectors.PRINTABLE_AND_MAXIMIZED_STYLECLASS_LIST;
      
      return RichSkinSelectors.PRINTABLE_STYLECLASS_LIST;
    }
    else if (getMaximized(facesBean))
      return RichSkinSelectors.MAXIMIZED_STYLECLASS_LIST;
    
    return null;
  }

  protected String getStateSaving(FacesBean bean)
  {
    // A missing value falls back to the key's default before it is converted to a string.
    Object o = bean.getProperty(_propertyKeys.stateSavingKey);

    if(o == null)
      o = _propertyKeys.stateSavingKey.getDefault();
   
    return toString(o);
  }
  
  protected String getTheme(FacesBean bean)
  {
    return toString(bean.getProperty(_propertyKeys.themeKey));
  }

  protected boolean getMaximized(FacesBean bean)
  {
    Object o = bean.getProperty(_propertyKeys.maximizedKey);
    
    if(o == null)
      o = _propertyKeys.maximizedKey.getDefault();

    // Only Boolean.FALSE yields false; null with no default, and any non-Boolean value, yield
    // true.
    return !Boolean.FALSE.equals(o);
  }
  
  protected String getSmallIconSource(FacesBean bean)
  {
    Object o = bean.getProperty(_propertyKeys.smallIconSourceKey);
    
    if(o == null)
    {
      // Falls back to the key default; the method returns null when neither the value nor the
      // default is set.
      o = _propertyKeys.smallIconSourceKey.getDefault();
    }
    
    if(o == null)
    {
      return null;
    }
    else
    {
      return o.toString();
    }
  }

  protected String getLargeIconSource(FacesBean bean)
  {
    Object o = bean.getProperty(_propertyKeys.largeIconSourceKey);
    
    if(o == null)
    {
      // Same fallback as the small icon: the key default first, then null.
      o = _propertyKeys.largeIconSourceKey.getDefault();
    }

    if(o == null)
    {
      return null;
    }
    else
    {
      return o.toString();
    }
  }

  private boolean _getUncommittedDataWarning(
    FacesBean bean)
  {
    Object o = bean.getProperty(_propertyKeys.uncommittedDataWarnKey);
    
    // When not set on the component, the DirtyPageHandler setting applies.
    if (o == null)
    {
      // When the component does not set the value, the warning is on only if the DirtyPageHandler
      // default is ON.
      AdfFacesContext adfContext = AdfFacesContext.getCurrentInstance();
      DirtyPageHandler dirtyPageHandler = adfContext.getDirtyPageHandler();
      DirtyPageHandler.UncommittedDataWarning defaultVal = 
        dirtyPageHandler.getUncommittedDataWarning();
      return defaultVal == DirtyPageHandler.UncommittedDataWarning.ON;
    }

    if(o instanceof String)
    {
      // return true if its "on", anything else false.
      return "on".equalsIgnoreCase ((String) o);
    }
    return false;
  }
      
  protected String getTitle(FacesBean bean)
  {
    return toString(bean.getProperty(_propertyKeys.titleKey));
  }

  protected String getInitialFocusId(FacesBean bean)
  {
    return toString(bean.getProperty(_propertyKeys.initialFocusIdKey));
  }


  protected String getFailedConnectionText(FacesBean bean)
  {
    return toString(bean.getProperty(_propertyKeys.failedConnectionTextKey));
  }

  private void _addClientStyles(RenderingContext arc)
  {
    // The cast assumes arc is a RichAdfRenderingContext.
    RichAdfRenderingContext rarc = (RichAdfRenderingContext)arc;

    // Style classes for both the single-message and the messages components are registered for
    // client use; the icons below take their alt text from translated tip strings.
    rarc.addClientStyleClass("af|messages::intro");
    rarc.addClientStyleClass("af|messages::intro-separator");
    rarc.addClientStyleClass("af|messages::component-link");
    rarc.addClientStyleClass("af|messages::message-group-title");
    rarc.addClientStyleClass("af|messages::message-group-list");
    rarc.addClientStyleClass("af|messages::message-group-type-separator");
    rarc.addClientStyleClass("af|messages::header");
    rarc.addClientStyleClass("af|messages::header-icon");
    rarc.addClientStyleClass("af|messages::header-text");
    rarc.addClientStyleClass("af|messages::body");
    rarc.addClientStyleClass("af|messages::message-list-page");
    rarc.addClientStyleClass("af|message::detail");
    rarc.addClientStyleClass("af|message::summary");
    rarc.addClientStyleClass("af|message::type");
    rarc.addClientStyleClass("af|message::intro");
    rarc.addClientStyleClass("af|message::message-list-component");
    rarc.addClientStyleClass("af|message::container");
    rarc.addClientStyleClass("af|message::component-messages-list-container");
    rarc.addClientStyleClass("af|message::icon-cell");
    rarc.addClientStyleClass("af|message::detail-cell");

    rarc.addClientIcon("af|message::confirmation-icon",
                       arc.getTranslatedString(_MESSAGE_RESOURCE_KEY_CONFIRMATION));
    rarc.addClientIcon("af|message::error-icon",
                       arc.getTranslatedString(_MESSAGE_RESOURCE_KEY_ERROR));
    rarc.addClientIcon("af|message::fatal-icon",
                       arc.getTranslatedString(_MESSAGE_RESOURCE_KEY_FATAL));
    rarc.addClientIcon("af|message::info-icon",
                       arc.getTranslatedString(_MESSAGE_RESOURCE_KEY_INFO));
    rarc.addClientIcon("af|message::warning-icon",
                       arc.getTranslatedString(_MESSAGE_RESOURCE_KEY_WARNING));

    rarc.addClientStyleClass("af|messages::detail");
    rarc.addClientStyleClass("af|messages::summary");

    rarc.addClientIcon("af|messages::confirmation-icon",
                       arc.getTranslatedString(_MESSAGES_RESOURCE_KEY_CONFIRMATION));
    rarc.addClientIcon("af|messages::error-icon",
                       arc.getTranslatedString(_MESSAGES_RESOURCE_KEY_ERROR));
    rarc.addClientIcon("af|messages::fatal-icon",
                       arc.getTranslatedString(_MESSAGES_RESOURCE_KEY_FATAL));
    rarc.addClientIcon("af|messages::info-icon",
                       arc.getTranslatedString(_MESSAGES_RESOURCE_KEY_INFO));
    rarc.addClientIcon("af|messages::warning-icon",
                       arc.getTranslatedString(_MESSAGES_RESOURCE_KEY_WARNING));

    // The note window animation skin properties are sent only when animation is enabled.
    if (arc.isAnimationEnabled())
    {
      rarc.addClientSkinProperty(".AFNoteWindow-tr-open-animation-duration",
        arc.getSkin().getProperty(".AFNoteWindow-tr-open-animation-duration"));
      rarc.addClientSkinProperty(".AFNoteWindow-tr-animate",
        arc.getSkin().getProperty(".AFNoteWindow-tr-animate"));
    }

    PopupRenderer.__addShadowSkinningProperties(arc);
  }

  private void _renderPageResources(
    FacesContext facesContext,
    RichDocument documentComponent) throws IOException
  {
    ResponseWriter rw = facesContext.getResponseWriter();
    ExternalContext extCtx = facesContext.getExternalContext();

    // Resources are written in the order they were added to the document.
    for (PageResource resource : documentComponent.getAddedPageResources())
    {
      // background resources are loaded after the page load
      if (resource.getLoadStrategy() == PageResource.ResourceLoadStrategy.BACKGROUND)
      {
        // Background resources are skipped here; _renderBackgroundScripts loads them after page
        // load.
        continue;
      }

      PageResource.ResourceLocation location = resource.getLocation();
      // URI resources are turned into encoded resource URLs, while inline resources keep their raw
      // text.
      String value = (location == PageResource.ResourceLocation.URI) ?
        extCtx.encodeResourceURL(toResourceUri(facesContext, resource.getValue())) :
        resource.getValue();

      switch (resource.getType())
      {
        case CSS:
          if (resource.getLocation() == PageResource.ResourceLocation.URI)
          {
            _renderResourceLinkElement(rw, value);
          }
          else
          {
            _renderResourceStyleElement(rw, resource.getValue());
          }
          break;

        case JAVASCRIPT:
          _renderResourceScriptElement(rw, location, value);
          break;

        // Other resource types, such as JS features, produce nothing in the head.
        default:
          break;
      }
    }
  }

  private void _renderResourceLinkElement(
    ResponseWriter rw,
    String         encodedURI) throws IOException
  {
    rw.startElement("link", null);
    rw.writeAttribute("rel", "stylesheet", null);
    rw.writeAttribute("type", "text/css", null);
    // Marked with afrres="true", like the style element written below.
    rw.writeAttribute("afrres", "true", null);
    rw.writeURIAttribute("href", encodedURI, null);
    rw.endElement("link");
  }

  private void _renderResourceStyleElement(
    ResponseWriter rw,
    String         content) throws IOException
  {
    rw.startElement("style", null);
    rw.writeAttribute("type", "text/css", null);
    rw.writeAttribute("afrres", "true", null);
    rw.writeText(content, null);
    rw.endElement("style");
  }

  private void _renderResourceScriptElement(
    ResponseWriter                rw,
    PageResource.ResourceLocation location,
    String                        value) throws IOException
  {
    if (location == PageResource.ResourceLocation.URI)
    {
      rw.startElement("script", null);
      rw.writeAttribute("type", "text/javascript", null);
      rw.writeAttribute("nonce", RichOutputUtils.getCSPNonce(), null);
      rw.writeURIAttribute("src", value, null);
      rw.endElement("script");
    }
    else
    {
      // An inline script resource is written as the body of a script element.
      _renderInlineScript(rw, value);
    }
  }

  private static void _renderInlineScript(
    ResponseWriter rw,
    CharSequence   script) throws IOException
  {
    rw.startElement("script", null);
    rw.writeAttribute("type", "text/javascript", null);
    rw.writeAttribute("nonce", RichOutputUtils.getCSPNonce(), null);
    rw.writeText(script, null);
    rw.endElement("script");
  }

  private void _renderMetaContainer(
    FacesContext     fContext,
    UIXDocument      component,
    RenderingContext arc) throws IOException
  {
    // The metaContainer facet is encoded inside the document's children encoding context; a
    // missing facet writes nothing.
    UIComponent meta = getFacet(component, "metaContainer");
    if (meta != null)
    {
      component.setupChildrenEncodingContext(fContext, arc);
      try
      {
        encodeChild(fContext, meta);
      }
      finally
      {
        component.tearDownChildrenEncodingContext(fContext, arc);
      }
    }
  }

  private void _renderScriptDependencies(
    FacesContext     fContext,
    RenderingContext arc,
    ClientComponent  clientComponent,
    FacesBean        bean,
    SplashScreen     splashScreen,
    boolean          isNewBrowserPage,
    boolean          collectTimes) throws IOException
  {
    // Order for a new browser page: imports, profiler, bootstrap library, post-boot splash
    // content, bootstrap script, core library, translations. Otherwise only the bootstrap script
    // is written.
    if (isNewBrowserPage)
    {
      _renderAdfFacesImports(fContext, collectTimes);
      _renderProfilerLibrary(fContext, collectTimes);
      _renderBootstrapLibrary(fContext, arc, collectTimes);
      splashScreen.renderPostBoot(fContext);
    }

    // isNewBrowserPage receives encodeAll's isNotPartial, so partial responses get only the
    // bootstrap script.
    _renderBootstrapScript(fContext, arc, bean, clientComponent, isNewBrowserPage, collectTimes);

    if (isNewBrowserPage)
    {
      _renderCoreLibrary(fContext, arc, collectTimes);
      _renderTranslations(fContext, arc, collectTimes);
    }
  }

  private static void _renderImagePreloadingScripts(
    FacesContext     fContext,
    RenderingContext arc) throws IOException
  {
    if (RichRenderUtils.isImagePreloadingRequired(arc))
    {
      // The clauses are bare statements written with writeText, so the caller must already be
      // inside a script element; renderScripts is such a caller.
      ResponseWriter rw = fContext.getResponseWriter();
      ImagePreloadScriptRenderer script = new ImagePreloadScriptRenderer();
      CssUrls urls = new CssUrls(fContext.getExternalContext());
      Styles styles = arc.getStyles();
      // The property values come from all skin styles, ordered by selector string for stable
      // output.
      Collection<String> propertyValues = _getAllPropertyValues(styles);

      script.emitScriptHeader(rw);

      // preload each url only once
      Set<String> uniqueFoundUrls = new HashSet<String>();
      // Each CSS property value is scanned for URLs, and the HashSet drops repeats, so a URL used
      // by many selectors gets one preload clause.
      for (String propertyValue : propertyValues)
      {
        for (String foundUrl : urls.scanCssPropertyValue(propertyValue))
        {
          if (!uniqueFoundUrls.contains(foundUrl))
          {
            script.emitPreloadClause(fContext, rw, foundUrl);
            uniqueFoundUrls.add(foundUrl);
          }
        }
      }

      script.emitScriptFooter(rw);
    }
  }

  private void _renderIconLinks(
    FacesContext     fContext,
    RenderingContext arc,
    ClientComponent  clientComponent,
    FacesBean        bean) throws IOException
  {
    String smallIconSource = getSmallIconSource(bean);
    String largeIconSource = getLargeIconSource(bean);

    // Both icon sources are sent to the client component unconditionally, even when null.
    clientComponent.addProperty(_propertyKeys.smallIconSourceKey, smallIconSource);
    clientComponent.addProperty(_propertyKeys.largeIconSourceKey, largeIconSource);

    if (smallIconSource != null || largeIconSource != null)
    {
      Agent agent = arc.getAgent();
      String agentName = agent.getAgentName();

      // The agent name decides the links. "ie" uses only .ico tokens as a shortcut icon. "webkit"
      // adds an apple-touch-icon from the large source. Other agents use the small source as icon,
      // so the large source is linked only for webkit.
      if ("ie".equals(agentName))
      {
        // IE only accepts .ico files
        _renderIconLink(fContext, smallIconSource, ".*?\\.ico$", "shortcut icon", false);
      }
      else if ("webkit".equals(agentName))
      {
        _renderIconLink(fContext, smallIconSource, null, "icon", true);
        _renderIconLink(fContext, largeIconSource, null, "apple-touch-icon", false);
      }
      else
      {
        _renderIconLink(fContext, smallIconSource, null, "icon", true);
      }
    }
  }

  private void _renderIconLink(
    FacesContext fContext,
    String       rawSource,
    String       tokenAcceptanceRegex,
    String       linkRel,
    boolean      includeType) throws IOException
  {
    // The source may list several space-separated tokens. The first token matching the regex, or
    // the first token at all when the regex is null, is used, and nothing is written when none
    // matches.
    String token = RichRenderUtils.getFirstMatchingTokenFromSpaceDelimitedString(
                     rawSource, tokenAcceptanceRegex);

    if (token != null)
    {
      ResponseWriter rw = fContext.getResponseWriter();
      rw.startElement("link", null);
      rw.writeAttribute("rel", linkRel, null);

      if (includeType)
      {
        // derive the mime type from the file extension
        int lastDot = token.lastIndexOf('.');
        // Example: token "img/fav.PNG" gives the extension "png" and the type "image/png"; a token
        // with no dot writes no type attribute.
        if (lastDot > -1 && lastDot < token.length())
        {
          String fileExtension = token.substring(lastDot + 1).toLowerCase();
          rw.writeAttribute("type", "image/" + fileExtension, null);
        }
      }

      // The token becomes a resource URI and then an encoded resource URL before it is written.
      token = toResourceUri(fContext, token);
      token = fContext.getExternalContext().encodeResourceURL(token);
      rw.writeURIAttribute("href", token, "source");
      rw.endElement("link");
    }
  }

  private ResponseWriter _createStreamingResponseWriter(FacesContext fContext, 
          ResponseWriter oldResponseWriter) throws IOException {
    // For servlet responses, a new writer is created over the response's own writer, with the old
    // writer's content type and encoding. Other response types reuse the old writer.
    Object response = fContext.getExternalContext().getResponse();
    if (response instanceof ServletResponse) {
       return fContext.getRenderKit().createResponseWriter(((ServletResponse)response).getWriter(), 
                                                     oldResponseWriter.getContentType(),
                                                     oldResponseWriter.getCharacterEncoding());
    }
    else {
      return oldResponseWriter;
    }
  }
  
  private String _getLazyFetchId(FacesContext fContext)
  {
    Map paramMap = fContext.getExternalContext().getRequestParameterMap();
    // Null when the request has no LAZY_FETCH parameter, which makes encodeAll render the normal
    // page.
    String fetchId = (String)paramMap.get("oracle.adf.view.rich.LAZY_FETCH");
    return fetchId;
  }
  private void _encodeStreamingResponse(FacesContext fContext, 
                                        RenderingContext rcontext, 
                                        Set<String> streamingIDs,
                                        Set<String> hiddenStreamingIDs) throws IOException
  {
    // Streaming ids become partial targets and are submitted, hidden ids are removed, and then
    // execute runs the work.
    assert (streamingIDs != null);
    StreamingDataManager streamingManager = new StreamingDataManager();
    for (String id : streamingIDs)
    {
      rcontext.getPartialPageContext().addPartialTarget(id);
    }   
    streamingManager.submit(fContext, streamingIDs);
    for (String id : hiddenStreamingIDs)
    {
      streamingManager.remove(fContext, id);
    }
    streamingManager.execute(fContext);
  }
  
  private void _encodeLazyFetchResponse(FacesContext fContext, String id, 
                                        UIXDocument component, RenderingContext rcontext) throws IOException
  {
    // The streaming writer is installed only while this component renders; finally restores both
    // the encoding context and the previous writer.
    ResponseWriter oldResponseWriter = fContext.getResponseWriter();
    ResponseWriter responseWriter = _createStreamingResponseWriter(fContext, oldResponseWriter);
    fContext.setResponseWriter(responseWriter);
    component.setupChildrenEncodingContext(fContext, rcontext);
    try
    {
      UIViewRoot root = fContext.getViewRoot();
      // The id is resolved starting from the view root, not from the document.
      InvokeOnComponentUtils.renderChild(fContext, root, id);
    }
    finally
    {
      component.tearDownChildrenEncodingContext(fContext, rcontext);
      fContext.setResponseWriter(oldResponseWriter);
    }    
  }
  
  private void _setPerViewStateSaving(
    FacesContext fContext,
    FacesBean    bean)
  {
    String stateSaving = getStateSaving(bean);
    StateManager sm = fContext.getApplication().getStateManager();
  
    // Per-view state saving is applied only with Trinidad's StateManagerImpl. A "client" value is
    // also recorded for hasPerPageClientStateSaving and the session timeout script.
    if (sm instanceof StateManagerImpl)
    {
      StateManagerImpl smi = ((StateManagerImpl) sm);

      smi.setPerViewStateSaving(stateSaving);
            
      if ("client".equalsIgnoreCase(stateSaving))
      {
        // Save this out here, so that we can query it later in the request.
        Map<String, Object> attrs =
          FacesContext.getCurrentInstance().getExternalContext().getRequestMap();
        
        attrs.put(_PER_PAGE_STATE_SAVING, stateSaving);
      }
    }   // The MStateManager needs no warning
    else if (sm != null && 
             "org.apache.myfaces.trinidadinternal.renderkit.MStateManager".equals(sm.getClass().getName()))
    {
        // Do nothing
    }
    else
    {
      //emit warning
      _LOG.warning("The 'stateSaving' attribute is only supported with "
                   +"the Trinidad internal StateManager, "
                   +"but yours is: "+sm);
    }
  }
  
  /**
   * True when _setPerViewStateSaving recorded client state saving earlier in this request.
   */
  public static boolean hasPerPageClientStateSaving(ExternalContext external)
  {
    Map map = external.getRequestMap();
  
    // If the stateSaving is "client", then the page in progress
    // is using per-page client state saving.
    return "client".equals(map.get(_PER_PAGE_STATE_SAVING));
  }

  /**
   * Renders the buffered libraries and scripts to the wrapped writer.
   */
  private void _renderBufferedScripts(ScriptBufferingResponseWriter scriptBufferingResponseWriter)
                                     throws IOException
  {
    // Libraries go first, as script src elements, then the inline scripts. Both are written to the
    // writer the buffer wraps, so they bypass the buffer itself.
    assert(scriptBufferingResponseWriter != null);
    
    List<String> libraries = scriptBufferingResponseWriter.getBufferedLibraries();
    if(libraries != null)
    {
      ResponseWriter writer =  scriptBufferingResponseWriter.getWrapped();
      for(String library:libraries)
      {
         _renderLibraryScript(writer, library);
      }
    }

    List<String> scripts = scriptBufferingResponseWriter.getBufferedScripts();
    if(scripts != null)
    {
      ResponseWriter writer = scriptBufferingResponseWriter.getWrapped();
      for(String script:scripts)
      {
        writer.startElement("script", null);
        writer.writeAttribute("type", "text/javascript", null);
        writer.writeAttribute("nonce", RichOutputUtils.getCSPNonce(), null);
        writer.writeText(script, null);
        writer.endElement("script");
      }
    }
  }
  
  private void _renderExtendedScripts(FacesContext fContext,
                                      RenderingContext arc,
                                      boolean collectTimes) throws IOException
  {
    if (RichRenderUtils.supportsJavascript(arc))
    {
      _renderCollectTimeScript(fContext, "ExtendedScriptsLoadStart", collectTimes);
      /**
       * We need to capture all the scripts for our library references
       * so they can be run after the _onLoad scripts
       */
      ResponseWriter rw = fContext.getResponseWriter();
      rw.startElement("script", null);
      rw.writeAttribute("type", "text/javascript", null);

      if (fContext.getExternalContext().getApplicationMap().get(_SKIP_NONCE_GENERATION) == null)
      {
        rw.writeAttribute("nonce", RichOutputUtils.getCSPNonce(), null);
      }

      // Opens a JavaScript array literal; the wrapper writer turns each emitted script into a
      // function element of it.
      rw.writeText("AdfBootstrap._extendedScripts=[", null);

      // Use a special ResponseWriter that wraps all scripts in
      // a function callback that is executed on page load
      ResponseWriter esrw = new ExtendedScriptsResponseWriter(rw);
      // During encodeScripts the extended writer is the FacesContext writer; finally puts back rw.
      fContext.setResponseWriter(esrw);
  
      try
      {
        ExtendedRenderKitService erks = 
          (ExtendedRenderKitService)
              Service.getService(fContext.getRenderKit(),
                                 ExtendedRenderKitService.class);
        if (erks != null)
        {
          // Scripts queued with the extended render kit service, such as the data dirty flag, are
          // written here.
          erks.encodeScripts(fContext);
        }
  
        // flush any pending script output
        esrw.flush();
      }
      finally
      {
        fContext.setResponseWriter(rw);
      }
      
      // Closes the array. _EXTENDED_SCRIPTS_EXECUTE_SCRIPT inside the onload function later calls
      // each element and clears the array.
      rw.writeText("];", null);
      rw.endElement("script");
      _renderCollectTimeScript(fContext, "ExtendedScriptsLoadEnd", collectTimes);
    }
  }

  private void _renderNoScript(
    FacesContext fContext,
    RenderingContext arc) throws IOException
  {
    if (RichRenderUtils.supportsJavascript(arc))
    {
      ResponseWriter writer = fContext.getResponseWriter();
      writer.startElement("noscript", null);
      String message = arc.getTranslatedString("NO_SCRIPT_MESSAGE");
      writer.writeText(message, null);
      writer.endElement("noscript");
    }
  }

  private void _renderLoadScript(
    FacesContext fContext, 
    RenderingContext arc,
    String clientId,
    boolean collectTimes) throws IOException
  {
    
    if (RichRenderUtils.supportsJavascript(arc))
    {
      _renderCollectTimeScript(fContext, "LoadScriptLoadStart", collectTimes);
      ResponseWriter out = fContext.getResponseWriter();

      // Render the load script
      out.startElement("script", null);
      out.writeAttribute("type", "text/javascript", null);
      if(fContext.getExternalContext().getApplicationMap().get(_SKIP_NONCE_GENERATION) == null)
      {
        out.writeAttribute("nonce", RichOutputUtils.getCSPNonce(), null);
      }
      
      // Everything up to the closing "};" is the body of AdfBootstrap._onLoad, which is assigned
      // to window.onload further down.
      out.writeText("AdfBootstrap._onLoad=function (){", null); 

      if (!fContext.isPostback())
      {
        // On a GET, the function returns early when the client reports a dirty rich response.
        out.writeText("if (AdfPage.PAGE.__checkRichResponseDirty()) return;", null);       
      }
      
      ExternalContext extContext = fContext.getExternalContext();
      
      // render the background core bundle that includes additional core functionality
      _renderCoreBackgroundLoadScript(fContext, arc);

        
      // Add startup scripts, if any
      RichWindowManager rwm =
        RichWindowManagerFactory.getCurrentWindowManager(extContext);
      
      // With a current window, the window is marked loaded, its id may be validated, and dialog
      // return ids are handled for new windows.
      Window window = rwm.getCurrentWindow(extContext);
      if (window != null)
      {
        rwm.markWindowAsLoaded(extContext);
        
        String windowId = window.getId();   

        // window id validation is only needed with cookies or on IE
        final Agent agent = arc.getAgent();
        boolean usingCookies = (rwm.getPrettyUrlMode(extContext, agent) == RichWindowManager.PrettyUrlMode.USE_COOKIES);
        boolean isIE = isIE(arc);
        // Validation is written when cookies carry the window id or the agent is IE, except for
        // the "winnoloop" id and for printable or emailable pages. A failed validation returns
        // from _onLoad before the startup scripts run.
        if ((usingCookies || isIE) && !"winnoloop".equals(windowId))
        {
          if (!RichRenderUtils.isPrintableOrEmailablePage(arc)) {
            out.writeText("if (!AdfPage.PAGE.__validateWindowId('", null);
            out.writeText(windowId, null);
            out.writeText("')) return;", null);
          }
        }
        
        if (window.isNew() || "winnoloop".equals(windowId))
        {
          rwm.handleDialogReturnId(extContext, windowId);
        }
      }      

      // Streaming request setup comes before renderScripts, so it precedes the startup statements
      // in _onLoad.
      StreamingDataManager.prepareStreamingRequest(fContext, arc,  out);
      // Render the startup scripts
      renderScripts(fContext, arc, clientId, false);

      // Run the library scripts after _onLoad is finished
      _renderCollectTimeScript(fContext, "ExtendedScriptsExecuteStart", collectTimes, true);
      // The extended scripts run inside _onLoad, after the startup scripts and before
      // AdfPage.PAGE.__onLoad.
      out.writeText(_EXTENDED_SCRIPTS_EXECUTE_SCRIPT, null);
      _renderCollectTimeScript(fContext, "ExtendedScriptsExecuteEnd", collectTimes, true);

      // Call AdfPage.__onLoad
      out.writeText("AdfPage.PAGE.__onLoad();", null);
      
      // Message scripts come after __onLoad but still inside _onLoad.
      RichMessageRenderUtils.encodeMessageScripts(fContext, arc,false);
  
      out.writeText("};", null);
      
      _renderCollectTimeScript(fContext, "PPRNavInitScriptStart", collectTimes, true);

      // PPR navigation initialization is written outside _onLoad, between its definition and the
      // window.onload assignment.
      PPRNavigationManager.getCurrentInstance().
          renderPPRNavigationInitializationScript(fContext, arc);

      _renderCollectTimeScript(fContext, "PPRNavInitScriptEnd", collectTimes, true);
      
      // Background resource loading is written at the end of the same script element, after onload
      // is assigned.
      out.writeText("window.onload=AdfBootstrap._onLoad;", null);

      // render background javascript as last item in JS code
      _renderBackgroundScripts(fContext, out);
      
      // End the script block
      out.endElement("script");
      
      _renderCollectTimeScript(fContext, "LoadScriptLoadEnd", collectTimes);
    }
  }

  /**
   * Writes a call to AdfPage.PAGE.__loadJavaScriptInBackground with
   * all the scripts that need to be loaded in the background.
   * 
   * @param rw
   * @param backgroundScripts
   * @throws IOException
   */
  static void __renderBackgroundScripts(
    ResponseWriter  rw,
    final Iterable<String> backgroundScripts) throws IOException
  {
    // Example: scripts "a.js" and "b.js" give
    // AdfPage.PAGE.__loadJavaScriptInBackground('a.js','b.js'); an empty iterable gives an empty
    // argument list.
    rw.writeText("AdfPage.PAGE.__loadJavaScriptInBackground(", null);
    boolean first = true;
    for (String script : backgroundScripts)
    {
      if (first)
      {
        first = false;
        rw.writeText("'", null);
      }
      else
        rw.writeText(",'", null);

      rw.writeText(script, null);
      rw.writeText("'", null);
    }
    rw.writeText(");", null);
  }
  
  private void _renderBackgroundScripts(
    FacesContext facesContext,
    ResponseWriter rw
    ) throws IOException
  {
    ExternalContext eCtx = facesContext.getExternalContext();

    RichDocument doc = (RichDocument)eCtx.getRequestMap().get(_DOCUMENT_KEY);
    // Null after afterEncode, or when no document was stored; then nothing is written.
    // resourcesRendered clears the document's pending resources even when none of them were
    // background ones.
    if (doc != null)
    {
      final Collection<String> scripts = 
        _getScriptsToLoadInTheBackground(facesContext, doc);

      if(!scripts.isEmpty())
      {
        __renderBackgroundScripts(rw, scripts);
      }

      // Cleanup the pageResources collection on the RichDocument.
      doc.resourcesRendered();
    }
  }

  private static void _renderCoreBackgroundLoadScript(
    FacesContext  context,
    RenderingContext rc
    ) throws IOException
  {
    // render core background bundle only 
    // if it has not been already loaded on page
    if (!_getBackgroundJSRenderedImmediately(context))
    {
      // Skipped when __getNonCoreLibraryPartitionURLs already included the background bundle in
      // this request.
      final String backgroundUrl = 
        _getCoreBackgroundPartitionURL(context, rc);
      final String coreUrl = 
        _getCorePartitionURL(context, rc);

      // nothing to load if the background bundle is the core bundle
      if (!backgroundUrl.equals(coreUrl))
      {
        // No load call is written when the background feature maps to the same partition URL as
        // core.
        ResponseWriter rw = context.getResponseWriter();      
        
        rw.writeText("AdfPage.PAGE.__loadCoreBackgroundScript('", null);      
        rw.writeText(backgroundUrl, null);
        rw.writeText("');", null);
      }
    }
  }

  /**
   * Returns partition url for core background feature bundle
   * @param context
   * @param rc
   * @return
   */
  private static String _getCoreBackgroundPartitionURL(
    FacesContext  context,
    RenderingContext rc
    )
  {
    return _getPartitionURLForFeature(context, rc, 
              "AdfCoreBackground");
  }

  /**
   * Returns partition url for core feature bundle
   * @param context
   * @param rc
   * @return
   */
  private static String _getCorePartitionURL(
    FacesContext  context,
    RenderingContext rc
    )
  {
    return _getPartitionURLForFeature(context, rc, 
        "AdfCore"); 
  }

  private static String _getPartitionURLForFeature(
    FacesContext  context,
    RenderingContext rc,
    String feature)
  {
    // The feature must map to a partition that has a URL; the asserts check this only when
    // assertions are enabled.
    PartitionManager partitionManager =
                            PartitionManager.getPartitionManager(context.getExternalContext());
    Partition partition = partitionManager.getPartitionForFeature(feature);
    assert(partition != null);

    String url = _getLibraryPartitionURL(context, rc, partition);

    assert(url != null);
    return url;
  }

  private static String _getClientLoggerLevel(ExternalContext extContext,
                                              String defaultClientLoggerLevel)
  {
    String loggerLvl = extContext.getInitParameter(_PROP_LOGGER_LEVEL);
    // The level must match one of the listed names exactly, in upper case. Values like "fine", or
    // a typo, fall back to the test automation default.
    if (loggerLvl == null || !_LOGGER_LEVELS.contains(loggerLvl) )
    {
      loggerLvl = defaultClientLoggerLevel;
    }
    return loggerLvl;
  }
  
  /**
   * Writes the bootstrap script element that configures the client agent, logger, page object and
   * page-level flags. For a new browser page it creates the agent, look and feel, and page.
   * Otherwise the statements rely on the client's existing page variable.
   */
  private void _renderBootstrapScript(
    FacesContext fContext, 
    RenderingContext arc,
    FacesBean bean,
    ClientComponent clientComponent,
    boolean isNewBrowserPage,
    boolean collectTimes) throws IOException
  {
    ExternalContext external = fContext.getExternalContext();
    ClientEncoder encoder = getRichRenderingContext(arc).getClientEncoder();
    _renderCollectTimeScript(fContext, "PreludeStart", collectTimes);
    ResponseWriter out = fContext.getResponseWriter();
    out.startElement("script", null);
    out.writeAttribute("type", "text/javascript", null);
    if(fContext.getExternalContext().getApplicationMap().get(_SKIP_NONCE_GENERATION) == null)
    {
      out.writeAttribute("nonce", RichOutputUtils.getCSPNonce(), null);
    }
    
    TestAutomation testAutomation = TestAutomation.get(fContext);
    String defaultClientLoggerLevel = testAutomation.getDefaultClientLoggerLevel(); 
    String loggerLvl = _getClientLoggerLevel(external, defaultClientLoggerLevel);

    // Set ADF logger information (used by client framework)
    out.writeText("AdfLogger.DEFAULT_LEVEL=AdfLogger."+loggerLvl+";", null);

    // the agent support is only checked once per session
    boolean checkAgentSupport = !_isDocumentRendererKeyInSession(external); 
    // The agent support check runs once per session: the first page flags the session and gets
    // true here, so only that page writes the minimum versions and the unsupported-browser text.
    out.writeText("var checkAgentSupport = ", null);
    out.writeText(String.valueOf(checkAgentSupport), null);
    out.writeText(";", null);

    // Check at startup to see if we have an unsupported browser
    if (checkAgentSupport)
    {
        // Make minimum IE agent versions available
        out.writeText("AdfAgent._MIN_IE_VERSION = parseFloat(" + _MIN_IE_VERSION + ");", null);
 
        // Make minimum Chrome agent versions available
        out.writeText("AdfAgent._MIN_CHROME_VERSION = parseFloat(" 
              + _MIN_CHROME_VERSION + ");", null);
        
        // Make minimum Safari agent versions available
        out.writeText("AdfAgent._MIN_SAFARI_VERSION = parseFloat(" 
              + _MIN_SAFARI_VERSION + ");", null);

        boolean suppressMinFFVersionWarning = 
            testAutomation.suppressMinFirefoxVersionWarning();
        
        // Make minimum Firefox agent versions available
        
        String minFirefoxVersion = (suppressMinFFVersionWarning ?
                                            "0": _MIN_FIREFOX_VERSION);
        // Suppression writes a minimum Firefox version of "0" plus a flag, while the message below
        // still quotes the configured minimum.
        out.writeText("AdfAgent._MIN_FIREFOX_VERSION = parseFloat(" 
              + minFirefoxVersion + ");", null);

        if (suppressMinFFVersionWarning)
        {
          out.writeText("AdfAgent._SUPPRESS_MIN_FIREFOX_VERSION_WARNING = true;", null);               
        }
    
        // Create unsupported agent message
        String [] minVersions = new String[]{_MIN_IE_VERSION, _MIN_FIREFOX_VERSION, 
                                           _MIN_SAFARI_VERSION,_MIN_CHROME_VERSION}; 
        // The translated pattern is filled with the minimum versions in the order IE, Firefox,
        // Safari, Chrome.
        String unsupportedAgentMessage = 
            XhtmlUtils.getFormattedString(arc.getTranslatedString("AFUnsupportedBrowser"), minVersions);
    
        // Write out the unsupported agent message
        out.writeText("AdfAgent._UNSUPPORTED_BROWSER_ALERT=\"", null);
        out.writeText(unsupportedAgentMessage, null);
        out.writeText("\";", null);
    }
    
    // Check to see if the browser compatibility mode of IE is supported.
    if (isIE(arc))
    {
      Object extraUserAgentInfo = RichOutputUtils.getExtraUserAgentInfo(external);
      boolean isADFdi = (extraUserAgentInfo != null);
      String checkMode = RichOutputUtils.getCheckBrowserCompatibilityMode(external, isADFdi);
      
      out.writeText("var checkBrowserMode=", null);
      out.writeText(checkMode, null);
      out.writeText(";", null);    
      
      // Create unsupported IE browser compatibility mode alert message
      String unsupportedBrowserModeMessage =
          arc.getTranslatedString("AFUnsupportedBrowserMode");

        // Write out the unsupported alert message with escaped quotes
        out.writeText("AdfAgent._UNSUPPORTED_BROWSER_MODE_ALERT=\"", null);

        // Double quotes in the translated text get a backslash because the text sits in a
        // double-quoted JavaScript string. The replacement needs four backslashes in Java to
        // produce one, so say "x" becomes say \"x\".
        out.writeText(unsupportedBrowserModeMessage.replaceAll("\"","\\\\\""), null);
        out.writeText("\";", null);        
    }
    
    if (isNewBrowserPage)
    {
      // A new browser page creates the agent and look and feel first, because the page object is
      // created from the look and feel below.
      out.writeText("AdfAgent.setInstance(AdfAgent.getAgent(window));", null);

      out.writeText("var lookAndFeel = new AdfDhtmlLookAndFeel(window);", null);
    }

    String clientLogWriters = _getClientLogWriters(RequestContext.getCurrentInstance(), external);
    out.writeText("AdfAgent._LOG_WRITERS = \"" + clientLogWriters + "\";",null);

    if (isNewBrowserPage)
    {
      out.writeText("AdfPage.setInstance(lookAndFeel.createPage());", null);
      out.writeText("var page = AdfPage.PAGE;", null);
    }

    // write the context path
    String baseResourceUrl = external.getRequestContextPath();
    // The request context path is passed as the base for client resource URLs.
    out.writeText("page.setBaseResourceUrl(\"", null);
    out.writeText(baseResourceUrl, null);
    out.writeText("\");", null);
    
    String failedConnectionText = getFailedConnectionText(bean);
    // A failed connection text is stored on the client component and also set on the page through
    // the client encoder.
    if (failedConnectionText != null)
    {
      // store the failed connection text on the client component
      clientComponent.addProperty(_propertyKeys.failedConnectionTextKey,
                                  failedConnectionText);
      // set the failed connection text in the page
      out.writeText("page.setFailedConnectionText(", null);
      StringBuilder sb = new StringBuilder();
      encoder.appendCharSequence(sb, failedConnectionText);      
      out.append(sb);
      out.writeText(");", null);
    }
    
    // disable streaming if requested
    if(!StreamingDataManager.isStreamingEnabled(fContext))
    {
      // The client is told only when streaming is disabled.
      out.writeText("page.setStreamingDisabled(true);", null);
    }
    RequestContext.Accessibility accessibilityMode = arc.getAccessibilityMode();

    // The accessibility mode is written only when the rendering context has one.
    if(accessibilityMode != null)
    {
      out.writeText("page.setAccessibilityMode(\"", null);
      out.writeText(accessibilityMode.toString(), null);
      out.writeText("\");", null);        
    }
        
    // test automation mode handling
    RequestContext reqContext = RequestContext.getCurrentInstance();
    testAutomation.writeTestAutomationScript(out);
    
    // The asynchronous updates state is written only in test automation modes that request it.
    if (testAutomation.asynchronousUpdates())
    {
      // render script parameter with the asynchronous updates state
      String asynchronousUpdatesState = 
          RichRenderKit.getAsynchronousUpdatesState(fContext, reqContext);
      out.writeText("page.__setAsynchronousUpdatesState(\"", null);
      out.writeText(asynchronousUpdatesState, null);
      out.writeText("\");", null);
    }
    
    // tell the client whether css selectors are uncompressed
    FacesContext context = FacesContext.getCurrentInstance();
    ExternalContext extContext = 
                    context.getExternalContext();
   
    // The init parameter may be an EL expression and is evaluated first. Boolean.parseBoolean
    // treats null, or anything but "true" in any case, as false.
    String paramValueStr = extContext.getInitParameter(
        "org.apache.myfaces.trinidad.DISABLE_CONTENT_COMPRESSION");
    if (RichOutputUtils.isElExpression(paramValueStr))
    {
      paramValueStr = RichOutputUtils.evaluateElExpression(paramValueStr);
    }
    out.writeText("page.__setCssSelectorsUncompressed(", null);
    out.writeText(Boolean.valueOf(Boolean.parseBoolean(paramValueStr)), null);
    out.writeText(");", null);
    
    // Disable animation if test automation asks for it or it is off.
    boolean animationEnabled = !(testAutomation.disableAnimation())
                                 && arc.isAnimationEnabled();
    // Animation is on only when the rendering context enables it and test automation does not
    // disable it.
    out.writeText("page.setAnimationEnabled(", null);
    out.writeText(Boolean.valueOf(animationEnabled), null);
    out.writeText(");", null);

    _renderSessionId(extContext, out, testAutomation.encryptJSessionId(), encoder);    

    _renderScriptLoadingPolicyScript(fContext, arc, out);
    
    // Push along the output mode to the client.
    out.writeText("page.__setOutputMode('", null);
    // The output mode, such as printable or email, is passed to the client page.
    out.writeText(arc.getOutputMode(), null);
    out.writeText("');", null);
    
    if (isNewBrowserPage)
    {
      ConfigPropertyService config =
               ConfigPropertyService.getInstance(extContext);
  
      // The test engine is a config property, read and written only for new browser pages.
      String testEngine = config.getProperty(extContext, _PROP_TEST_ENGINE);
      
      if (testEngine != null)
      {
        out.writeText("AdfDhtmlTestEngine._ENGINE=\"" + testEngine + "\";",null);
      }
    }
    
    _renderDiagnosticsSetupScript(fContext,out);
    _renderDirtyPostbackPayloadsScript(arc,out);
    _renderDirtyDataRetainPPRScript(external,arc,out);
    
    // Attachment, printable and emailable pages omit the protected search flag.
    if (!(RichRenderUtils.isAttachmentPage(arc) ||
          RichRenderUtils.isPrintableOrEmailablePage(arc)))
    {
      _renderProtectedSearchFlag(fContext, out);
    }

    out.endElement("script");
    
    _renderCollectTimeScript(fContext, "PreludeEnd", collectTimes);    
  }

  /**
   * Render the protected search flag as a page property.
   * 
   * @param fContext
   * @param out
   */
  private void _renderProtectedSearchFlag(FacesContext fContext, ResponseWriter out)
                                        throws IOException
  {
    Boolean protectedSearchFlag = QueryUtils.isBluecoatSearchEnabled(fContext);
    // The Boolean is concatenated into the statement, so a null value appears as the text null.
    out.writeText("page.setPageProperty(\"_afrProtectedSearch\"," + protectedSearchFlag +  ");", null);
  }

  private void _renderDirtyPostbackPayloadsScript(RenderingContext arc,
                                                  ResponseWriter out) throws IOException
  {
    RichRenderingContext rrc = getRichRenderingContext(arc);
    AdfFacesContext adfContext = rrc.getAdfFacesContext();
    // Only the DIRTY payload type is announced to the client; FULL writes nothing.
    if (adfContext.getPostbackPayloadType() == AdfFacesContext.PayloadType.DIRTY)
    {
      out.writeText("page.__enableDirtyPostbackPayloads();", null);
    }
  }
  
  private void _renderDirtyDataRetainPPRScript(ExternalContext extContext, 
                                               RenderingContext renderingContext, 
                                               ResponseWriter out) throws IOException
  {
    RequestContext requestContext = renderingContext.getRequestContext();
    Map<String, Object> map = requestContext.getApplicationScopedConcurrentMap();
    
    // Cached in the application-scoped map like the script loading policy; a missing init
    // parameter is stored as "true".
    String flagValue = (String)map.get(_DIRTY_STATE_RETAIN_PPR_PARAM);

    if (flagValue == null)
    {
      flagValue = extContext.getInitParameter(_DIRTY_STATE_RETAIN_PPR_PARAM);
      if (flagValue == null)
      {
        // dirty data retain PPR is disabled by default
        flagValue = "true";
      }
      map.put(_DIRTY_STATE_RETAIN_PPR_PARAM, flagValue);
    }

    // "true" in any case makes the page call __disableDirtyDataRetainPPR, and that is also the
    // outcome when no init parameter is set.
    if ("true".equalsIgnoreCase(flagValue))
      out.writeText("page.__disableDirtyDataRetainPPR();", null);
  }  
  
  private void _renderBootstrapLibrary(FacesContext fContext, 
                                       RenderingContext arc,
                                       boolean collectTimes) throws IOException
  {
    ResponseWriter out = fContext.getResponseWriter();
    final ExternalContext external = fContext.getExternalContext();

    _renderCollectTimeScript(fContext, "BootstrapLibraryPartitionLoadStart", collectTimes);
    // The bootstrap partition scripts come before the script element that may force client
    // assertions.
    _renderLibraryPartitionForFeature(fContext,arc,"AdfBootstrap");
    _renderCollectTimeScript(fContext, "BootstrapLibraryPartitionLoadEnd", collectTimes);
    
    out.startElement("script", null);
    out.writeAttribute("type", "text/javascript", null);
     if(fContext.getExternalContext().getApplicationMap().get(_SKIP_NONCE_GENERATION) == null)
    {
      out.writeAttribute("nonce", RichOutputUtils.getCSPNonce(), null);
    }
     
    // ASSERT_ENABLED equal to "true" in any case forces client assertions. In the Production
    // project stage a warning is logged, but assertions are still forced.
    boolean assertEnabled =
      "true".equalsIgnoreCase(external.getInitParameter(_PROP_ASSERT_ENABLED));
    
    if (assertEnabled && 
        fContext.isProjectStage(ProjectStage.Production))
    {
      _LOG.warning("ASSERT_ENABLED_IN_PRODUCTION_STAGE");   
    }
    
    // Force the use of assertions if the init param is set.
    if (assertEnabled)
    {        
      out.writeText("AdfAssert.forceDebug();", null);
    }

    out.endElement("script");
  }
  
  private void _renderCoreLibrary(FacesContext fContext, 
                                  RenderingContext arc,
                                  boolean collectTimes) throws IOException
  {
    _renderCollectTimeScript(fContext, "CoreLibraryPartitionLoadStart", collectTimes);
    
    // The core partition is loaded after the bootstrap script, as _renderScriptDependencies orders
    // it.
    _renderLibraryPartitionForFeature(fContext,arc, "AdfCore");
    
    _renderCollectTimeScript(fContext, "CoreLibraryPartitionLoadEnd", collectTimes);
  }
  
  private void _renderAdfFacesImports(FacesContext fContext, 
                                      boolean collectTimes) throws IOException
  {
    _renderCollectTimeScript(fContext, "CoreLibraryLoadStart", collectTimes);
    // A transient import script component requesting TrValidator() writes the script tags that
    // load it.
    CoreImportScript cis = new CoreImportScript();
    cis.setNames(new String[]{"TrValidator()"});
    // Render out the script tags to bootstrap the imports
    cis.encodeAll(fContext);

    _renderCollectTimeScript(fContext, "CoreLibraryLoadEnd", collectTimes);
  }

  private void _renderProfilerLibrary(FacesContext fContext, boolean collectTimes) throws IOException
  {

    // Loaded only with the full profiler ("true"); timing mode does not load this library.
    if(collectTimes)
    {
      Application application = fContext.getApplication();
      ViewHandler handler = application.getViewHandler();
      _renderCollectTimeScript(fContext, "ProfilerLibraryLoadStart", collectTimes);
 

      ResponseWriter out = fContext.getResponseWriter();
       
      out.startElement("script", null);
      out.writeAttribute("type", "text/javascript", null);
      // Render the profiler library
      String libraryURI = RenderKitResourceLoader.getProfilerLibraryURI();
      String libraryURL = handler.getResourceURL(fContext, libraryURI);

      if(fContext.getExternalContext().getApplicationMap().get(_SKIP_NONCE_GENERATION) == null)
      {
        out.writeAttribute("nonce", RichOutputUtils.getCSPNonce(), null);
      }
      
      renderEncodedResourceURI(fContext, "src", libraryURL);        
      out.endElement("script");
      _renderCollectTimeScript(fContext, "ProfilerLibraryLoadEnd", collectTimes);
    }
  }

  /**
   * Renders script tags for all the library partitions of the features
   * added so far, excluding the core partition.
   */
  private void _renderLibraryPartitions(FacesContext fContext, RenderingContext arc) throws IOException
  {
    if (RichRenderUtils.supportsJavascript(arc))
    {
      // Drains the features collected so far, so a later call sees only features added after this
      // one.
      Collection<String> urls = __getNonCoreLibraryPartitionURLs(fContext, arc);
      
      // Null when no features were collected; then nothing is written.
      if(urls != null)
      {
        ResponseWriter writer = fContext.getResponseWriter();
        for(String url : urls)
        {
          _renderLibraryScript(writer, url); 
        }
      }
    }
  }

  /**
   * Renders script tags for the library partitions of a single feature,
   * or a comment if the agent does not support JavaScript.
   */
  private void _renderLibraryPartitionForFeature(FacesContext fContext, 
                                                 RenderingContext arc,
                                                 String feature) throws IOException
  {
    ResponseWriter writer = fContext.getResponseWriter();

    if (RichRenderUtils.supportsJavascript(arc))
    {
      // Wraps the single feature in a set, because the partition lookup takes a collection of
      // features.
      Set<String> singletonSet = Collections.singleton(feature);
      for (String url : PartitionUtils.getPartitionURLsFromFeatures(fContext, arc, singletonSet))
      {
        _renderLibraryScript(writer, url);
      } 
    }
    else
    {
      // Without JavaScript, an HTML comment naming the feature is written instead of script tags.
      writer.writeComment("JavaScript library partition for feature \"" + feature +
                          "\" suppressed; agent doesn't support JavaScript");
    }
  }

  /**
   * Return the non-corelib JS Library partition URLs.
   * 
   * @param fContext
   * @param arc
   * @return
   */
  static Collection<String> __getNonCoreLibraryPartitionURLs(
                                    FacesContext fContext, RenderingContext arc)
  {
    assert(arc instanceof RichAdfRenderingContext);

    // __getAndClearFeatures empties the collected feature list; null means none were collected.
    Collection<String> features = ((RichAdfRenderingContext)arc).__getAndClearFeatures();
    if(features != null)
    {
      Collection<String> urls = PartitionUtils.getPartitionURLsFromFeatures(fContext, arc, features);
      
      // When the background bundle is immediate, its URL is placed ahead of the feature
      // partitions, and the request is flagged so _renderCoreBackgroundLoadScript does not load it
      // again.
      if (_isBackgroundPartitionImmediate(fContext, arc))
      {
        ArrayList<String> urlList = new ArrayList<String>(urls.size() + 1);
        
        // core background partition loaded immediately
        urlList.add(_getCoreBackgroundPartitionURL(fContext, arc));
        urlList.addAll(urls);
        
        // update urls list, so it contains updated data
        urls = urlList;
        
        // flag rendered immediately to make sure it is not 
        // rendered again at the end of full page rendering
        _setBackgroundJSRenderedImmediately(fContext);
      }
      
      return urls;
    }
    return null;
  }

  
  /**
   * Returns the encoded URL of the JS library partition.
   * @param context
   * @param rc
   * @param partition
   */
  private static String _getLibraryPartitionURL(
    FacesContext  context,
    RenderingContext rc,
    Partition partition)
  {
    String uri = 
      PartitionResourceLoader.getLibraryPartitionURI(context, rc, partition);
    
    // The partition URI is turned into a resource URL by the view handler, then encoded by the
    // external context.
    Application application = 
      context.getApplication();
    ViewHandler handler = 
      application.getViewHandler();

    String resourceURL = 
      handler.getResourceURL(context, uri);

    return context.getExternalContext().encodeResourceURL(resourceURL);
  }  
  
  /**
   * Renders a script tag for the library URL.
   * @param rw
   * @param libraryURL
   * @throws IOException
   */
  private void _renderLibraryScript(
    ResponseWriter  rw,
    String libraryURL) throws IOException
  {
    rw.startElement("script", null);      
    rw.writeAttribute("type", "text/javascript", null);      
    rw.writeAttribute("nonce", RichOutputUtils.getCSPNonce(), null);
    rw.writeURIAttribute("src", libraryURL, null);      
    rw.endElement("script");          
  }

  /**
   * Returns whether the core background bundle is loaded immediately.
   * For a full page GET request whose background bundle is not cross origin
   * this depends on the background script loading DISABLED parameter.
   * 
   * @param fContext
   * @return true case background bundle is loaded immediately
   */
  private static boolean _isBackgroundPartitionImmediate(FacesContext fContext, RenderingContext rc)
  {
    // Example: a full-page GET with a same-origin background URL returns the DISABLED init
    // parameter parsed as a Boolean, where null gives false and the bundle loads later in the
    // background. Partial requests, postbacks and possibly cross-origin URLs return true and load
    // it immediately.
    if ((rc.getPartialPageContext() == null) && 
      !(RequestContext.getCurrentInstance().isPostback()) &&
      !_isBackgroundPartitionMaybeCrossOrigin(fContext, rc))
    {
      ExternalContext extContext = fContext.getExternalContext();
      return Boolean.valueOf(extContext.getInitParameter(_BACKGROUND_JS_DISABLED_PARAM));
    }
    return true;
  }
  
  private static boolean _isBackgroundPartitionMaybeCrossOrigin(
    FacesContext fContext, 
    RenderingContext rc)
  {
    // A crossOrigin policy forces true; otherwise the background partition URL decides.
    String policy = _getScriptLoadingPolicy(fContext, rc);
    if (_SCRIPT_LOADING_POLICY_CROSS_ORIGIN.equals(policy))
    {
      return true;  
    }
    final String url = 
        _getCoreBackgroundPartitionURL(fContext, rc);
      
    return _isMaybeCrossOrigin(url);
  }
  
  private static boolean _isMaybeCrossOrigin(String url)
  {
    return (_isAbsoluteURL(url) && _isUriRewritingEnabled());
  }
  
  private static boolean _isAbsoluteURL(String url)
  {
    // Any non-null URL that does not start with "/" counts, including relative paths such as
    // "x.js".
    return ((url != null) && !url.startsWith("/"));
  }
  
  private static boolean _isUriRewritingEnabled()
  {
    return AdfRewriteConfigParser.getUriRewriter() != null; 
  }

  /**
   * Mark the attribute to remember if the core background bundle has been rendered immediately
   * @param fContext
   */
  private static void _setBackgroundJSRenderedImmediately(FacesContext fContext)
  {
    // FacesContext attributes last for one request, so the flag is decided again for each request.
    fContext.getAttributes().put(_BACKGROUND_JS_RENDERED_IMMEDIATELY, Boolean.TRUE );
  }
  
  /**
   * Check if the core background bundle has been rendered immediately
   * along with features it contains
   * @param fContext
   * @return
   */
  private static boolean _getBackgroundJSRenderedImmediately(FacesContext fContext)
  {
    return (Boolean.TRUE.equals(fContext.getAttributes().get(_BACKGROUND_JS_RENDERED_IMMEDIATELY) ));
  }
  

  private void _renderTranslations(FacesContext fContext, 
                                                RenderingContext arc,
                                                boolean collectTimes) throws IOException
  {
    // printable and emailable pages render no translations
    if (RichRenderUtils.isPrintableOrEmailablePage(arc))
    {
      // Printable and emailable pages load no translations file.
      return;
    }
    
    Application application = fContext.getApplication();
    ViewHandler handler = application.getViewHandler();
    
    _renderCollectTimeScript(fContext, "TranslationsLoadStart", collectTimes);
 
    ResponseWriter out = fContext.getResponseWriter();
    
    String skinId = arc.getSkin().getId();           
    String locStr = arc.getLocaleContext().getTranslationLocale().toString();
    // The locale string is URL-encoded as UTF-8 and used both in the file name and in the loc
    // parameter.
    String encodedLocale = URLEncoder.encode(locStr, "UTF-8");
       
    String transURI = RenderKitResourceLoader.getTranslationsURI();
    
    // Insert the locale into the file name
    int indexOfJS = transURI.indexOf(".js");
    // Example: a URI ending in translations.js with locale en_US becomes translations_en_US.js,
    // followed by ?loc=en_US&skinId= and the skin id. A URI without ".js" after its first
    // character keeps its name and only gets the query.
    if ( indexOfJS > 0 ) 
    {
      StringBuilder sb = 
        new StringBuilder(transURI.length() + encodedLocale.length());
      sb.append(transURI.substring(0, indexOfJS));
      sb.append("_"); // for example: translations_en.js
      sb.append(encodedLocale);
      sb.append(".js");
      transURI  = sb.toString();
    }

    // Encoding this translation file's URL.
    String transURL = 
      handler.getResourceURL(
        fContext, transURI + "?loc=" + encodedLocale + "&skinId=" + skinId);
    
    out.startElement("script", null);
    out.writeAttribute("type", "text/javascript", null);
    if(fContext.getExternalContext().getApplicationMap().get(_SKIP_NONCE_GENERATION) == null)
    {
      out.writeAttribute("nonce", RichOutputUtils.getCSPNonce(), null);
    }
    renderEncodedResourceURI(fContext, "src", transURL);
    out.endElement("script");
    _renderCollectTimeScript(fContext, "TranslationsLoadEnd", collectTimes);
  }
  
  private void _renderAssistiveTechnologyFlushForm(FacesContext fContext) throws IOException
  {
    ResponseWriter out = fContext.getResponseWriter();
    // An empty form whose hidden afr::ATFlush input is written near the end of the body, after the
    // document div.
    out.startElement("form", null); 
    out.writeURIAttribute("action", "#", null);
    out.startElement("input", null);
    out.writeAttribute("id", "afr::ATFlush", null);
    out.writeAttribute("type", "hidden", null);
    out.endElement("input");
    out.endElement("form");
  }

  private void _renderAssistiveTechnologyStatusRegion(
    FacesContext fContext) throws IOException
  {
    // Skipped when the announcements init parameter is "none".
    if (!_announcementsEnabled(fContext))
    {
      return;
    }
    
    ResponseWriter out = fContext.getResponseWriter();
    out.startElement("span", null);
    out.writeAttribute("id", "afr::ATStatus", null);
    out.writeAttribute("class", "p_OraHiddenLabel", null);
    out.writeAttribute("role", "status", null);
    out.writeAttribute("aria-live", "polite", null);
    out.writeAttribute("aria-atomic", "true", null);
    out.endElement("span");
  }
  
  // return true unless announcements have been explicitly turned off
  private boolean _announcementsEnabled(FacesContext fContext)
  {
    ExternalContext external = fContext.getExternalContext();
    String param = external.getInitParameter(_ANNOUNCEMENTS_PARAM);
    
    // The comparison is case-sensitive: only "none" turns announcements off, while null or any
    // other value keeps them.
    return !"none".equals(param);
  }
  
  private void _renderClientIcons(FacesContext fContext, 
    RenderingContext arc, String clientId, ResponseWriter out) throws IOException
  {
    Map<String, String> clientIcons = ((RichAdfRenderingContext) arc).getClientIconMap();
    
    PartialPageContext pprContext = arc.getPartialPageContext();
    // A partial request that does not target the document skips the container when no icons were
    // registered. Otherwise the container is written, even when empty.
    if ((pprContext != null) && !pprContext.isPartialTarget(clientId))
    {
      // ppr enabled, but our client id was not targeted.  if there are no
      // icons, just bail out.
      if (clientIcons.isEmpty())
        return;
    }
    
    final String spanId = createSubId(clientId, _ICON_CONTAINER_ID);
    
    // During PPR the icon container is a partial target with its own client id.
    RichDocument spanComponent = null;
  
    if(pprContext != null)
    {
      // During PPR the icon span is its own partial target. An anonymous RichDocument reports the
      // span id as its client id, which ties the span element to that target.
      pprContext.addPartialTarget(spanId);
      spanComponent = new RichDocument()
      {
        @Override
        public String getClientId(FacesContext context)
        {
          return spanId;
        }
      };
    }

    out.startElement("span", spanComponent);
    out.writeAttribute("id", spanId, null);
    out.writeAttribute("style", "display:none", null);
    
    for(Map.Entry<String, String> entry : clientIcons.entrySet())
    {
      //skin icon property key
      String iconKey = entry.getKey();
      // Each registered icon key is looked up in the skin; a missing icon is logged and skipped,
      // not written.
      Icon icon = arc.getIcon(iconKey);
      if(icon != null)
      {
        //Output only if exists
        out.startElement("span", null);
        
        // make a valid id out of the skin key
        iconKey = iconKey.replace('|', '_');
        // Example: the key "af|message::error-icon" becomes the id "af_message::error-icon".
        out.writeAttribute("id", iconKey, null);
        
        String altText = entry.getValue();
        OutputUtils.renderIcon(fContext, arc, icon, altText, null);
        
        out.endElement("span");
      }
      else
      {
        //warn about missing icon
        _LOG.warning("SKIN_ICON_NOT_EXIST", iconKey);
      }
    }
    out.endElement("span");
  }  
      
  private static void _renderSkinProperties(FacesContext fContext,
    RenderingContext arc) throws IOException
  {
    Map<String,Object> skinProperties = 
        ((RichAdfRenderingContext)arc).getClientSkinPropertyKeyMap();
    // No statement is written when no skin properties were collected.
    if (skinProperties == null || skinProperties.isEmpty())
    {
      return;
    }
    
    ResponseWriter out = fContext.getResponseWriter();
    out.write("AdfDhtmlLookAndFeel.addSkinProperties({");
    
    boolean first = true;    
    //use some initial StringBuilder capacity
    StringBuilder sb = new StringBuilder(skinProperties.size()*70);

    // Example: a map of "a" to "x" and "b" to 3 is written as
    // AdfDhtmlLookAndFeel.addSkinProperties({"a":"x","b":3}); String values are quoted, and other
    // values are written with their toString.
    for(Map.Entry<String, Object> property : skinProperties.entrySet())
    {
      if(!first)
      {        
        sb.append(",");
      }

      sb.append("\"").append(property.getKey())
      .append("\":");

      Object skinPropValue = property.getValue();

      //surround string value with quotes and append the value
      if(skinPropValue instanceof String)
        sb.append("\"");

      sb.append(skinPropValue);

      //surround string value with quotes and append the value
      if(skinPropValue instanceof String)
        sb.append("\"");
            
      first = false;

    }
    out.write(sb.toString());
    
    out.write("});");
  }

  private void _renderSkipLink(FacesContext fContext, 
    RenderingContext arc, UIComponent component, String clientId) throws IOException
  {
    // No skip link on iPhone or on emailable pages.
    if (!_supportsSkipLink(arc))
      return;
      
    final ResponseWriter rw = fContext.getResponseWriter();
    final String subId = createSubId(clientId, _SKIP_LINK_ID);
    
    rw.startElement("a",null);
    
    // Set up the id and link
    rw.writeAttribute("id", subId, null);
    rw.writeAttribute("href", "#", null);

    // Render the class
    renderStyleClass(fContext, arc, "af|document::skip-link");

    // Skip link text may be set via the *internal* _afrSkpLnkText property --
    // if not set, then use the default LABEL_SKIP_LINK_TEXT message key.
    final Map<String, Object> attributes = component.getAttributes();
    // The internal attribute overrides the translated default text.
    String text = (String) attributes.get(SKIP_LINK_TEXT_KEY);
    if (text == null)
      text = arc.getTranslatedString(_SKIP_LINK_TEXT_MESSAGE_KEY);
    
    rw.writeText(text, null);
    
    rw.endElement("a");
  }
 
  /**
   * Skip link is not supported on iPhone devices or emailable pages
   * 
   * @param arc the RenderingContext
   * @return boolean <code>true</code> indicates user agent supports skip link
   */
  private boolean _supportsSkipLink(RenderingContext arc)
  {
    return (!isIPhone(arc) && !RichRenderUtils.isEmailablePage(arc));
  }

  /**
   * Add a client property to the document element's client component. The
   * property value is the ID of the target component for focus jumps.
   */
  private void _setSkipLinkTarget(UIComponent document, 
    ClientComponent clientComponent, RenderingContext arc) throws IOException
  {
    // look for internal property "_afrSkpLnk" on the document object.
    final Map<String, Object> components = document.getAttributes();
    // The target is added only when the attribute is set and skip links are supported for this
    // agent and output mode.
    final Object focusTarget = components.get(SKIP_LINK_TARGET_KEY);
    
    if (focusTarget != null && _supportsSkipLink(arc))
    {
      clientComponent.addProperty(_propertyKeys.skipLinkTargetKey, focusTarget);
    }
  }

  private static void _renderOnErrorScript(FacesContext fContext) throws IOException
  {
    ResponseWriter out = fContext.getResponseWriter();
    
    out.startElement("script", null);
    if(fContext.getExternalContext().getApplicationMap().get(_SKIP_NONCE_GENERATION) == null)
    {
      out.writeAttribute("nonce", RichOutputUtils.getCSPNonce(), null);
    }
     // Routes uncaught browser errors to the page's global error handler through a page callback.
     out.writeText("window.onerror="+
                   "AdfPage.PAGE.createCallback"+
                   "(AdfPage.PAGE.__handleGlobalError);", null);
    out.endElement("script");    
  }
 
  private static void _renderCollectTimeScript(FacesContext fContext, String timeCollectionVar, boolean collectTimes) throws IOException
  {
    _renderCollectTimeScript(fContext, timeCollectionVar, collectTimes, false);
  }

  private static void _renderCollectTimeScript(FacesContext fContext, String timeCollectionVar, boolean collectTimes, boolean appendOnly) throws IOException
  {
    // Does nothing unless collectTimes. appendOnly writes the bare statement into a script that is
    // already open; otherwise the statement gets its own script element.
    if(!collectTimes) return;
    ResponseWriter out = fContext.getResponseWriter();
    if(!appendOnly)
    {
      out.startElement("script", null);
      out.writeAttribute("type", "text/javascript", null);  
      if(fContext.getExternalContext().getApplicationMap().get(_SKIP_NONCE_GENERATION) == null)
      {
        out.writeAttribute("nonce", RichOutputUtils.getCSPNonce(), null);
      }
    }
    // Example: "SkinLoadStart" writes window._afrTimingSkinLoadStart = new Date().getTime();
    out.writeText("window._afrTiming", null);
    out.writeText(timeCollectionVar, null);
    out.writeText(" = new Date().getTime();", null);
    if(!appendOnly)
    {
      out.endElement("script");      
    }
  }  
  
  private static boolean _isProfilerEnabled(FacesContext fContext, RenderingContext arc)
  {
    // printable and emailable pages never load the profiler
    if (RichRenderUtils.isPrintableOrEmailablePage(arc))
      return false;
    
    // Only allow profiling if the agent supports JavaScript
    if (!RichRenderUtils.supportsJavascript(arc))
      return false;
    
    final ExternalContext external = fContext.getExternalContext();
    // "true" in any case enables the profiler. In the Production project stage a warning is
    // logged, but the profiler stays enabled.
    boolean profilerEnabled = 
      "true".equalsIgnoreCase(external.getInitParameter(_PROP_PROFILER_ENABLED));
    if (profilerEnabled && 
        fContext.isProjectStage(ProjectStage.Production))
    {
      _LOG.warning("PROFILER_ENABLED_IN_PRODUCTION_STAGE");      
    }
    return (profilerEnabled);
  }
  
  private static boolean _isProfilerTimingEnabled(FacesContext fContext, RenderingContext arc)
  {
    // printable and emailable pages never load the profiler
    if (RichRenderUtils.isPrintableOrEmailablePage(arc))
    {
      return false;
    }
    
    // Only allow profiling if the agent supports JavaScript
    if (!RichRenderUtils.supportsJavascript(arc))
    {
      return false;
    }

    final ExternalContext external = fContext.getExternalContext();

    // "timing" sits in the same init parameter, so this mode and the full profiler never apply
    // together.
    boolean profilerTimingEnabled = "timing".equalsIgnoreCase(external.getInitParameter(_PROP_PROFILER_ENABLED));
    return profilerTimingEnabled;
  }

  private static boolean _booleanValueOf(String booleanString, boolean defaultValue) {  
     // Matches true or false case-insensitively; null or other text, such as "yes", returns the
     // default.
     if (booleanString == null) return defaultValue;
     
     String ucBooleanString = booleanString.toUpperCase();
     if ("TRUE".equals(ucBooleanString)) return true;   
     if ("FALSE".equals(ucBooleanString)) return false;


    return defaultValue;
  }
  
  private static boolean _isVersionStringHidden(FacesContext fContext, RenderingContext arc,
                                                boolean showVersionForTestAutomation)
  {
    // printable and emailable pages never show the version
    if (RichRenderUtils.isPrintableOrEmailablePage(arc))
    {
      return true;
    }

    final ExternalContext extContext = fContext.getExternalContext();
    String hideVersionProperty = extContext.getInitParameter(_PROP_VERSION_HIDDEN);
  
    // By default the version string is hidden
    // unless test automation enables 'show version'
    boolean defaultHideVersion = !showVersionForTestAutomation;
    // Example: with no init parameter and no test automation request, the version is hidden.
    // "false" shows it outside Production. In Production it is forced hidden with a warning.
    boolean hideVersionString = _booleanValueOf(hideVersionProperty, defaultHideVersion);
    if (!hideVersionString && fContext.isProjectStage(ProjectStage.Production))
    {
      _LOG.warning("VERSION_DISPLAY_ENABLED_IN_PRODUCTION_STAGE");   
      hideVersionString = true;
    }
    return hideVersionString;
  }

  private static boolean _isActionLinkBrowserContextSuppressed(FacesContext fContext)
  {
    final ExternalContext external = fContext.getExternalContext();
    // Suppression is on unless the init parameter is "no" in any case.
    return (!("no".equalsIgnoreCase(external.getInitParameter(_PROP_ACTION_LINK_BROWSER_CONTEXT_SUPPRESSION_))));
  }
  
  private static String _getClientLogWriters(RequestContext trinContext, ExternalContext extContext)
  {
    String logWriters = extContext.getInitParameter(PROP_LOG_WRITERS);
    
    // An empty or missing init parameter falls back to the test automation default writer.
    if (logWriters == null || logWriters.equals(""))
    {
      logWriters = TestAutomation.get(trinContext, extContext).getDefaultClientLogWriter(trinContext);
    }
    
    return logWriters;
  }

  private static void _writeVersionInformation(
    FacesContext     fContext,
    RenderingContext arc) throws IOException
  {
    // The comment starts with a fixed product label, then the version (or hidden text), the
    // accessibility mode, and the contrast and font size in lower case. It ends with the skin id,
    // plus the preferred skin family in parentheses when one is set.
    StringBuilder comment = new StringBuilder("Created by Oracle ADF ");
    RequestContext requestContext = RequestContext.getCurrentInstance();

    String versionInfo;
    if (_isVersionStringHidden(fContext, arc,
          TestAutomation.get(fContext, requestContext).showVersion()))
    {
      versionInfo = "(Version information hidden)";
    }
    else
    {
      versionInfo = BuildInfo.getVersionInformation(requestContext);
    }
    comment.append(versionInfo);

    AccessibilityProfile accProfile = arc.getAccessibilityProfile();
    comment.append(", accessibility (mode:").append(arc.getAccessibilityMode())
           .append(", contrast:")
           .append(accProfile.getColorContrast().toString().toLowerCase())
           .append(", size:")
           .append(accProfile.getFontSize().toString().toLowerCase())
           .append(")");

    Skin skin = arc.getSkin();
    String skinId = skin.getId();
    if (skinId != null)
    {
      comment.append(", skin:").append(skinId);
      String preferredSkin = requestContext.getSkinFamily();
      if (preferredSkin != null)
      {
        comment.append(" (").append(preferredSkin).append(")");
      }
    }

    // Written as an HTML comment through the current writer, after the body.
    fContext.getResponseWriter().writeComment(comment.toString());
  }
  
  /**
   * Returns whether the session was already flagged by this renderer,
   * and flags it otherwise.
   * @param external
   * @return
   */
  private static boolean _isDocumentRendererKeyInSession(ExternalContext  external)
  {
    // Test and set: the first call in a session returns false and sets the flag, and later calls
    // return true. Without a session map it returns false on every call.
    Map<String, Object> sessionMap = external.getSessionMap();
    boolean alreadyChecked = false;
    if (sessionMap != null)
    {
      alreadyChecked = Boolean.TRUE.equals((sessionMap.get(_DOCUMENT_RENDERER_CLASS_KEY_NAME)));
      if (!alreadyChecked)
      {
        sessionMap.put(_DOCUMENT_RENDERER_CLASS_KEY_NAME, Boolean.TRUE);        
      }
    }
    
    return alreadyChecked;    
  }
  
  private static String _getDocType(RenderingContext rc)
  {
    Map<String, Object> appMap  = 
      rc.getRequestContext().getApplicationScopedConcurrentMap();
    // Cached in application scope, so the first request fixes the doctype choice for the
    // application.
    Boolean strictDTD = (Boolean)appMap.get(_STRICT_DTD_KEY);
    if (strictDTD == null)
    {
      FacesContext context = rc.getFacesContext();
      // Strict unless the init parameter is "transitional" in any case. Strict output uses the
      // HTML5 doctype when the agent's doctype capability is html.
      strictDTD = !"transitional".equalsIgnoreCase(
                      context.getExternalContext().getInitParameter(_DOCTYPE_PARAM));
      appMap.put(_STRICT_DTD_KEY, strictDTD);
    }
    if (strictDTD)
    {
      // change doctype to HTML5 in case of specific browsers
      if (_agentSupportsHtml5Doctype(rc))
        return _DOCTYPE_HTML5;

      // strict DTD
      return _DOCTYPE_HTML_STRICT;
    }
    else
      // transitional
      return _DOCTYPE_HTML_TRANSITIONAL;
  }
  
  private static boolean _agentSupportsHtml5Doctype(RenderingContext rc)
  {
    final Agent agent = rc.getAgent();
    final Object doctypeSupport = agent.getCapabilities().get(TrinidadAgent.CAP_DOCTYPE);    

    // The agent's doctype capability decides; any value other than the html one keeps the strict
    // 4.01 doctype.
    return TrinidadAgent.DOCTYPE_HTML.equals(doctypeSupport);
  }
  
  private void _hideNonOutputableComponents(
    FacesContext fContext, 
    UIComponent rootComponent,
    Set<Class<? extends UIComponent>> nonOutputableComponentClasses)
  {
    // An empty class set means the output mode hides nothing.
    if (nonOutputableComponentClasses.isEmpty())
    {
      return; // nothing to filter
    }
    
    // nothing more to do
    if (!rootComponent.isRendered())
    {
      return;
    }

    // SKIP_UNRENDERED keeps the visit out of subtrees that are already unrendered.
    VisitContext visitContext= VisitContext.createVisitContext(fContext, null,
                                      _SKIP_UNRENDERED_VISIT_HINT);      

    RenderedFalseCallback renderedFalseCallback = 
        new RenderedFalseCallback(nonOutputableComponentClasses);
    
    UIXComponent.visitTree(visitContext, 
                           rootComponent, 
                           renderedFalseCallback);
  }
  
  private Set<Class<? extends UIComponent>> _getNonOutputableComponents(RenderingContext rc)
  {
    String outputMode = rc.getOutputMode();
    // Output mode ids select the hidden class set; the normal mode hides nothing.
    if (AdfFacesContext.OutputMode.PRINTABLE.id().equals(outputMode))
      return _NON_PRINTABLE_CLASSES;
    if (AdfFacesContext.OutputMode.EMAIL.id().equals(outputMode))
      return _NON_EMAILABLE_CLASSES;
    return Collections.emptySet();
  }

  /**
   * Render the JS dataDirty flag depending on used DirtyPageHandler algorithm.
   * @param context
   * @throws IOException
   */
  private static void _renderDataDirtyFlagScript(
    FacesContext context) throws IOException
  {
    // The script is handed to the extended render kit service rather than written directly, with
    // the handler's current dirty state.
    ExtendedRenderKitService erks = (ExtendedRenderKitService)
        Service.getRenderKitService(context, ExtendedRenderKitService.class);

    StringBuilder script = new StringBuilder(50);
    script.append("AdfPage.PAGE.setDataDirty(");
    AdfFacesContext adfContext = AdfFacesContext.getCurrentInstance();    
    boolean dataDirty = adfContext.getDirtyPageHandler().isDataDirty();
    script.append(dataDirty);
    script.append(");");

    erks.addScript(context, script.toString());
  }
  
  private static boolean _isPprNavigation(
    FacesContext      facesContext,
    RenderingContext  rc)
  {
    final PartialPageContext pprContext =
      rc.getPartialPageContext();

    final PPRNavigationManager pprNavManager =
      PPRNavigationManager.getCurrentInstance();

    // Same rule as encodeAll's isPPRNavigation: a partial request with navigation enabled that is
    // either a GET or navigating.
    if (pprContext != null && pprNavManager.isPPRNavigationEnabled())
    {
      return (pprContext != null && 
          (!(RequestContext.getCurrentInstance().isPostback()) ||
            RichRenderKit.isNavigating(facesContext)));      
    }
    
    return false;
  }
  
  static void __renderPageResources(FacesContext context,
                                    RenderingContext rc,
                                    ResponseWriter rw)
                             throws IOException
  {
    final ExternalContext ec = context.getExternalContext();
    // Reads the document stored by beforeEncode; null before that call or after afterEncode.
    final RichDocument documentComponent = (RichDocument)ec.getRequestMap()
                                                           .get(_DOCUMENT_KEY);
    
    // no document component, nothing to do
    if (documentComponent==null)
    {
      return;
    }

    // if we are in PPR navigation mode include the stylesheets
    if (_isPprNavigation(context, rc))
    {
      // Write out all the stored stylesheets.
      _addPPRNavStyleSheets(_getPPRNavStyleSheets(context), rw);      
      // remove all page resources of the old page
      _renderInlineScript(rw, "AdfPage.PAGE.removePageResources();");
    }
    
    // During PPR navigation, the saved style sheets and a removePageResources call are written
    // before the new page's resources.
    final List<PageResource> resources = 
      documentComponent.getAddedPageResources();
    
    if (!resources.isEmpty())
    {
      for (PageResource pageResource : resources)
      {
        final PageResource.ResourceLocation location =
          pageResource.getLocation();
        final PageResource.ResourceType resourceType =
          pageResource.getType();
        final PageResource.ResourceLoadStrategy loadStrategy =
          pageResource.getLoadStrategy();
        
        Collection<String> collectedJsScripts = null;
        // Each resource is expanded into one or more script strings.
        collectedJsScripts = ResourceScriptUtil.getInlinePageResourceScripts(context, 
                  rc, pageResource);

        for (String script : collectedJsScripts)
        {
          // Non-CSS URI resources become extension elements, marked background when requested. CSS
          // and inline resources are written as inline scripts.
          if (resourceType != PageResource.ResourceType.CSS 
                && location == PageResource.ResourceLocation.URI)
          {
            // Add library extension on the client.
            __renderLibraryExtension(rw, script, 
                    loadStrategy == PageResource.ResourceLoadStrategy.BACKGROUND );
          }
          else
          {
            _renderInlineScript(rw, script);
          }
        }        
      }
      
      // mark as rendered to clear pageResources
      documentComponent.resourcesRendered();
    }    
  }
 
  static void __renderLibraryExtension(ResponseWriter  rw,
                              final String  libraryUri) throws IOException
  {
    // Defaults to loading in the foreground.
    __renderLibraryExtension(rw, libraryUri, false);
  }
  
  static void __renderLibraryExtension(ResponseWriter  rw,
                              final String  libraryUri,
                              final boolean  loadInTheBackground) throws IOException
  {
    // The library URI is the element text of an extension element with id adf-script-library;
    // background adds background="true".
    rw.startElement("extension", null);
    rw.writeAttribute("id", "adf-script-library", null);    
    if (loadInTheBackground)
    {
      rw.writeAttribute("background", "true", null);
    }    
    rw.writeText(libraryUri, null);
    rw.endElement("extension");      
  }

  private static Collection<String> _getScriptsToLoadInTheBackground(
    FacesContext      facesContext, 
    RichDocument      doc)
  {
    final RenderingContext rc =
      RenderingContext.getCurrentInstance();
   
    final List<PageResource> resources = 
      doc.getAddedPageResources();
    
    final ArrayList<String> urls = new ArrayList<String>();
    for (PageResource pageResource : resources)
    {
      final PageResource.ResourceLoadStrategy loadStrategy =
        pageResource.getLoadStrategy();
      
      // Only background URI resources count. JAVASCRIPT adds its value, and JSFEATURE splits its
      // value on whitespace into feature names and adds their partition URLs. Example: "A  B"
      // yields features A and B.
      if (loadStrategy == PageResource.ResourceLoadStrategy.BACKGROUND &&
        pageResource.getLocation() == PageResource.ResourceLocation.URI)
      {
        String[] features;
        switch (pageResource.getType())
        {
          case JAVASCRIPT:
            urls.add(pageResource.getValue());
            break;

          case JSFEATURE:
            final String value = pageResource.getValue();
            features = value.split("\\s+");
            urls.addAll(PartitionUtils.getPartitionURLsFromFeatures(
                                facesContext, rc, Arrays.asList(features)));
            break;

          default:
            break;
        }
      }
    }
    return urls;
  }
  
  private static void _addPPRNavStyleSheets(
    List<String> styleSheets,
    ResponseWriter   rw) throws IOException
  {                 
    final StringBuilder builder = new StringBuilder(1024);
    
    builder.append("AdfPage.PAGE.__applyNewPageStyleSheets([");
    boolean isFirst = true;
    for (String styleSheetURI : styleSheets)
    {
      if (!isFirst)
      {
        builder.append(',');
      }
      else
      {
        isFirst = false;
      }

      // Example: ["a.css","b.css"] writes
      // AdfPage.PAGE.__applyNewPageStyleSheets(["a.css","b.css"]); an empty list writes an empty
      // array.
      builder.append('"').append(styleSheetURI).append('"');
    }
    builder.append("]);");
    
    _renderInlineScript(rw, builder);
  }  
    
  /**
   * Visit callback that sets rendered to false on components of the
   * hidden component classes.
   */
  private static final class RenderedFalseCallback implements VisitCallback
  {
    public RenderedFalseCallback(Set<Class<? extends UIComponent>> hiddenComponents)
    {
      _hiddenComponents = hiddenComponents;
    }
    
    @Override
    public VisitResult visit(VisitContext vContext, UIComponent target)
    {
      // REJECT keeps the visit out of the hidden component's subtree, so its descendants keep
      // their own rendered flags.
      if (_isNonOutputable(target, _hiddenComponents))
      {
        target.setRendered(false);
        return VisitResult.REJECT; // reject any children as well
      }
      
      return VisitResult.ACCEPT;
    }
    
    private boolean _isNonOutputable(UIComponent component, Set<Class<? extends UIComponent>> hiddenComponents)
    {
      Class clazz = component.getClass();      
      // Walks up the class hierarchy, so subclasses of a listed class are hidden too; the walk
      // stops at UIComponent.
      while (clazz != UIComponent.class)
      {
        if (hiddenComponents.contains(clazz))
        {
          return true;
        }
        
        clazz = clazz.getSuperclass();
      }
      
      return false;
    }
    
    Set<Class<? extends UIComponent>> _hiddenComponents;
  }

  private class GlobalMessageRenderer extends DialogRenderer
  {
    public GlobalMessageRenderer(RenderingContext rc)
    {
      String buttonType = (String) rc.getSkin().getProperty("af|dialog-tr-button-type");
      // Same rule as _renderMessageDialog: any skin value other than "old" means unified buttons.
      _usesUnifiedButtons = !"old".equals(buttonType);
    }

    private void _renderStyleClassOnDialogContentRoot(
      FacesContext fContext,
      RenderingContext arc,
      ResponseWriter rw) throws IOException
    {
      // Cached once per application, so the first request decides the rule.
      Map<String, Object> appMap  = 
        RequestContext.getCurrentInstance().getApplicationScopedConcurrentMap();
      Boolean isMessageStyleClassRenderingAllow =
        (Boolean) appMap.get(_ALLOW_RENDERING_MESSAGE_STYLE_CLASS_KEY);
      
      // Check once whether the messages rendering mode asks for the
      // data-afr-msg-apply-class flag on the dialog's content node
      if (isMessageStyleClassRenderingAllow == null) 
      {
        Object renderingReqd = RichRenderUtils.getComponentRenderingMode(
                fContext, arc, "af|messages-tr-rendering-mode", "alta-v1.1");
        // The data-afr-msg-apply-class flag is written only when the messages rendering mode is
        // "alta-v1.1".
        isMessageStyleClassRenderingAllow = "alta-v1.1".equals(renderingReqd);
        appMap.put(_ALLOW_RENDERING_MESSAGE_STYLE_CLASS_KEY, isMessageStyleClassRenderingAllow);
      }
         
      if (isMessageStyleClassRenderingAllow)
      {     
        rw.writeAttribute("data-afr-msg-apply-class", "true", null);        
      }
    }
    
    @Override
    protected String getClientId(FacesContext context, UIComponent component)
    {
      //For unified buttons the message dialog will have 
      //its own client id.  Otherwise the id is derived
      //from the document client id
      if (_usesUnifiedButtons)
      {
        // Unified buttons use the dialog component's own client id; old-style buttons derive the
        // id from the document id plus msgDlg.
        return super.getClientId(context, component);
      }
      
      String clientId = DocumentRenderer.this.getClientId(context, component);
      return createSubId(clientId, _MESSAGE_DIALOG_ID);
    }
    
    @Override
    protected List<String> getRootStateStyleClasses(FacesContext context, RenderingContext arc,
                              FacesBean bean, UIComponent component)
    {
      // A non-null list from the base class is modified in place.
      List<String> classes = super.getRootStateStyleClasses(context, arc, bean, component);

      if (classes != null)
      {
        classes.add("af|messages::dialog");       
      }
      else
      {
        classes = new ArrayList<String>();
        classes.add("af|messages::dialog");
      }
          
      return classes;
    }

    protected void encodeContent(
      FacesContext fContext, 
      RenderingContext arc,
      UIComponent component,
      ClientComponent clientComponent,
      FacesBean bean) throws IOException
    {
      ResponseWriter rw = fContext.getResponseWriter();

      // The content div id is the dialog client id plus the "_cnt" sub-id.
      String clientId = createSubId(getClientId(fContext, component), "_cnt");
      rw.startElement("div",null);
      rw.writeAttribute("id", clientId, null);
      renderStyleClass(fContext, arc, "af|document::messages");
      _renderStyleClassOnDialogContentRoot(fContext, arc, rw);
      rw.endElement("div");      
    }   

    /**
     * These overrides give the message dialog an empty title, one translated OK cancel button, no
     * OK button, no modality, resizing on and auto-sized content.
     */
    protected String getTitle(FacesBean bean) { return ""; } 
    protected String getCancelTextAndAccessKey(FacesBean bean) { 
        return RenderingContext.getCurrentInstance().getTranslatedString("af_dialog.LABEL_OK"); }
    protected boolean getCancelVisible(FacesBean bean) { return true; }    
    protected boolean getOkVisible(FacesBean bean) { return false; }        
    protected boolean getModal(FacesBean bean) { return false; }            
    protected String getTitleIconSource(FacesBean bean) {return null;}
    protected String getResize(FacesBean bean) { return "on"; }
    protected String getInitialContentCenterDimensions(RenderingContext arc, FacesBean bean)
    {
      return "width:auto;height:auto;";
    }
    private boolean _usesUnifiedButtons;
  } // end helper class
 
  private static class ImagePreloadScriptRenderer 
  {
    public void emitScriptHeader(ResponseWriter responseWriter) throws IOException
    {
      responseWriter.writeText("\n(function(){ // Preloading images Follow\n",null);
      responseWriter.writeText("\n  AdfPage.PAGE.preloadImages();\n",null);
      responseWriter.writeText("\n",null);
      
    }
    
    public void emitPreloadClause(FacesContext context, ResponseWriter responseWriter, String assetUri) throws IOException
    {
      // Indexed format arguments reuse the variable name. Example: counter 0 and URL "/r/i.png"
      // give var adfPLI0 = new Image(1,1); adfPLI0.src = '/r/i.png';
      String scriptFormat =  "  var %1$s = new Image(1,1);\n  %1$s.src = '%2$s';\n\n";
      String varname = "adfPLI"+Integer.toString(_counter);
      // The counter lives on the renderer instance, so names stay unique within one preloading
      // script.
      _counter ++;
      
      //replace the resourceURL
      final ExternalContext extContext = context.getExternalContext();
      final Application application = context.getApplication();
      final ViewHandler handler = application.getViewHandler();
      final String resourceURL = 
        handler.getResourceURL(context, assetUri);
      
      final String encodedResourceUrl = extContext.encodeResourceURL(resourceURL);
      
      String script = String.format(scriptFormat, varname, encodedResourceUrl);
      
      responseWriter.writeText(script,null);
      
    }

    public void emitScriptFooter(ResponseWriter responseWriter) throws IOException
    {
      responseWriter.writeText("})(); // end preloading images\n",null);
    }
    
    // counter is used to produce unique variable names
    private int _counter = 0;
  }
    
  private static Collection<String> _getAllPropertyValues(Styles styles)
  {    
    // Sort the styles by selector so that the
    // generated output is always the same.
    Map<Selector, Style> selectorStyles = styles.getSelectorStyleMap();
    // Sorting by selector string makes the order of the preload clauses the same between renders.
    Map<Selector, Style> selectorStyleMap = new TreeMap<Selector, Style>(new Comparator<Selector>(){
      @Override
      public int compare(Selector s1, Selector s2)
      {        
        return s1.toString().compareTo(s2.toString());
      }
    });        
    selectorStyleMap.putAll(selectorStyles);       
    
    final Collection<String> ret = new ArrayList<String>(selectorStyleMap.size()*2);

    for (Style style:  selectorStyleMap.values())
    {
      final Map<String,String> properties = style.getProperties();
      ret.addAll(properties.values());
    }
    return ret;
  }
  
  private UIComponent _getAlertConfirmInlinePopupDialog(FacesContext fContext, UIComponent document)
  {
    // The popup is created on first use, stored in the document's facet and reused later.
    // Transient components are left out of saved view state.
    RichPopup popup = (RichPopup)document.getFacet(_ALERT_CONFIRM_DIALOG_FACET);
    if ( popup == null )
    {
      popup = (RichPopup)fContext.getApplication().createComponent("oracle.adf.RichPopup");
      // Ids come from the view root, so they are unique in the view.
      popup.setId(fContext.getViewRoot().createUniqueId());
      popup.setContentDelivery("immediate");
      popup.setClientComponent(true);
      popup.setTransient(true);
      
      RichDialog dialog = (RichDialog)fContext.getApplication().createComponent("oracle.adf.RichDialog");
      dialog.setId(fContext.getViewRoot().createUniqueId());
      dialog.setType("okCancel");
      dialog.setCloseIconVisible(false);
      dialog.setClientComponent(true);
      dialog.setTransient(true);
      popup.getChildren().add(dialog);
      
      document.getFacets().put(_ALERT_CONFIRM_DIALOG_FACET, popup);
    }
    
    return popup;
  }

  private void _renderAlertConfirmInlinePopupDialog(
    FacesContext fContext,
    UIComponent document) throws IOException
  {
    UIComponent popup = _getAlertConfirmInlinePopupDialog(fContext, document);
    String popupId = popup.getClientId(fContext);
    // The dialog is the popup's first child, added when the facet was created.
    String dialogId = ((UIComponent)popup.getChildren().get(0)).getClientId(fContext);
    
    ResponseWriter rw = fContext.getResponseWriter();
    // A hidden container whose expando attributes name the popup and dialog client ids.
    rw.startElement("DIV", null);
      
    rw.writeAttribute("id", _ALERT_CONFIRM_DIALOG_CONTAINER_ID, null);
    rw.writeAttribute(_ALERT_CONFIRM_POPUP_ID_EXPANDO, popupId, null);
    rw.writeAttribute(_ALERT_CONFIRM_DIALOG_ID_EXPANDO, dialogId, null);
    rw.writeAttribute("style", "display:none", null);

    popup.encodeAll(fContext);
    
    rw.endElement("DIV");
  }
  
  /**
   * Returns clean/processed request query string.
   * @return request query string or null if not applicable
   */
  private static String _getRequestQueryParameters(
    FacesContext fContext)
  {
    String ret = null;
    final ExternalContext extContext = fContext.getExternalContext();
    final Object request = extContext.getRequest();

    if  (request instanceof HttpServletRequest)
    {
      final String query = ((HttpServletRequest)request).getQueryString();
      if (query != null && query.length() > 0)
      {
        final RichWindowManager rwm =
          RichWindowManagerFactory.getCurrentWindowManager(extContext);

        // Example: the query "a=1&b=2" becomes "?a=1&b=2" before the window manager strips
        // internal parameters; if nothing remains, the result is null.
        ret = '?' + query;
        ret = rwm.removeInternalParameters(ret);
        ret = (ret.length() == 0) ? null : ret;
      }
    }
    return ret;
  }

  private static void _renderSessionTimeoutSchedulerScript(FacesContext ctx, ResponseWriter out)
                                        throws IOException
  {
    ExternalContext ec = ctx.getExternalContext();   
    Map<String, Object> attrMap = ec.getRequestMap();
    String stateSaving = (String)attrMap.get(_PER_PAGE_STATE_SAVING);    
      
    int warningBeforeTimeout = _getWarningBeforeTimeout();
      
    Object isDialogReturn = ec.getSessionMap().get(_DIALOG_RETURN_KEY);
    // Skipped for per-page client state saving, a warning time of zero or less, or a pending
    // dialog return value in the session.
    if (!"client".equals(stateSaving) && warningBeforeTimeout > 0 && isDialogReturn == null)
    {
      Object sessionObject = ec.getSession(false);
      if (sessionObject instanceof HttpSession) { 
        HttpSession session = (HttpSession)sessionObject; 
      
        HttpServletRequest request = (HttpServletRequest)ec.getRequest();
      
        // retrieve sessionTimeout in seconds
        int sessionTimeout = session.getMaxInactiveInterval();
        // getMaxInactiveInterval is in seconds; a negative value means no timeout, and then
        // nothing is written.
        if (sessionTimeout >= 0) {

          // Timeout must be at least warningBeforeTimeOut + minimumTime, and
          // the requested session must still be valid; otherwise no warning
          // is shown.
          if (sessionTimeout < (warningBeforeTimeout + _MINIMUM_TIME_BEFORE_USER_SHOULD_BE_BOTHERED) ||
              !request.isRequestedSessionIdValid()) {
            // Example: a timeout of 1800 s with a 120 s warning writes (1800000, 120000, ...). A
            // timeout of 200 s is below 120 plus 120, so the warning becomes 0 and only the
            // timeout is scheduled.
            warningBeforeTimeout = 0;
          }
          
          // Set the time inside javascript, converting seconds to milliseconds. 
          out.writeText("AdfPage.PAGE.__initializeSessionTimeoutTimer(",null);
          out.writeText(sessionTimeout*1000, null);
          out.writeText(", ", null);
          out.writeText(warningBeforeTimeout*1000, null);
          final String url = 
            AdfFacesContext.getCurrentInstance().getNewSessionURLProvider().getNewSessionURL(ctx);
          // The new session URL is written in double quotes when provided; otherwise the third
          // argument is null.
          if (url != null)
          {
            out.writeText(", \"", null);
            out.write(url);
            out.writeText("\");", null);
          }
          else
          {
            out.write(", null);");
          }
        }
      }
    }
  }
  
  private static int _getWarningBeforeTimeout()
  {
    // Get the warning time before the session timeout from the init parameter
    int warningBeforeTimeout = _MINIMUM_TIME_BEFORE_USER_SHOULD_BE_BOTHERED;
    final FacesContext context = FacesContext.getCurrentInstance();
    final ExternalContext extContext = context.getExternalContext();
    // Defaults to the minimum of 120 seconds; a non-numeric value makes Integer.valueOf throw
    // NumberFormatException.
    String strTime = extContext.getInitParameter(_WARNING_BEFORE_TIMEOUT_TIME);
    if (strTime != null)
    {
      warningBeforeTimeout = Integer.valueOf(strTime).intValue();
    }      
    return warningBeforeTimeout;
  }

  /**
   * Written by findTypeConstants and read by the render methods. Readers copy it into a local so
   * one instance is used per method.
   */
  private volatile PropertyKeys _propertyKeys;

  /**
   * Holds the property keys resolved from the bean type, plus the page render listeners loaded
   * once with them.
   */
  private static class PropertyKeys
  {
    public PropertyKeys(FacesBean.Type type)
    {
      stateSavingKey = type.findKey("stateSaving");
      themeKey       = type.findKey("theme");
      maximizedKey   = type.findKey("maximized");
      smallIconSourceKey  = type.findKey("smallIconSource");
      largeIconSourceKey  = type.findKey("largeIconSource");
      titleKey = type.findKey("title");
      // The skip link key is created by name rather than found on the type, because it names an
      // internal attribute.
      skipLinkTargetKey = PropertyKey.createPropertyKey(SKIP_LINK_TARGET_KEY);
      failedConnectionTextKey = type.findKey("failedConnectionText");
      initialFocusIdKey       = type.findKey("initialFocusId");
      uncommittedDataWarnKey  = type.findKey("uncommittedDataWarning");
    
      // Listeners are loaded once per PropertyKeys instance and notified around the body content.
      pageRenderListeners = RootContainerRendererUtils.loadPageRenderListeners();
    }

    public final PropertyKey stateSavingKey;
    public final PropertyKey themeKey;
    public final PropertyKey maximizedKey;
    public final PropertyKey smallIconSourceKey;
    public final PropertyKey largeIconSourceKey;
    public final PropertyKey titleKey;
    public final PropertyKey skipLinkTargetKey;
    public final PropertyKey failedConnectionTextKey;
    public final PropertyKey initialFocusIdKey;
    public final PropertyKey uncommittedDataWarnKey;
    public final List<PageRenderListener> pageRenderListeners;
    
  }

  /**
   * Request map key for the single visual root of a maximized document.
   */
  protected static final String DOCUMENT_VISUAL_ROOT_KEY =
    "oracle.adfinternal.DocumentVisualRoot";
  /**
   * Request map key for an id that replaces the default message handler component.
   */
  protected static final String DOCUMENT_MESSAGES_HANDLER_CLIENT_ID_KEY =
    "oracle.adfinternal.DocumentMessagesHandlerClientId";
  /**
   * Request map key for an extra message handler id passed after the document id.
   */
  protected static final String DOCUMENT_MESSAGES_SLAVE_CLIENT_ID_KEY =
    "oracle.adfinternal.DocumentMessagesSlaveClientId";
  /**
   * Request map key for the client id of a targeted document, read by renderScripts.
   */
  private static final String _DOCUMENT_CLIENT_ID_KEY =
    "oracle.adfinternal.DocumentClientId";

  private static final Set<VisitHint> _SKIP_UNRENDERED_VISIT_HINT = 
                                        Collections.singleton(VisitHint.SKIP_UNRENDERED);

  /**
   * One callback per renderer instance; per-call state lives in VisualRootCallbackState.
   */
  private final VisualRootCallback _visualRootCallback = new VisualRootCallback();
    
  /**
   * Doctype chosen by _getDocType when the strict DTD is used and the agent lacks the html doctype
   * capability.
   */
  private static final String _DOCTYPE_HTML_STRICT = 
    "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01//EN\" "+
    "\"http://www.w3.org/TR/html4/strict.dtd\">\n"; 
  private static final String _DOCTYPE_HTML_TRANSITIONAL = 
    "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\" "+
    "\"http://www.w3.org/TR/html4/loose.dtd\">\n";
  // HTML 5 doctype
  private static final String _DOCTYPE_HTML5 = "<!DOCTYPE HTML>\n";
  /**
   * Init parameter listing client log writers; empty or missing falls back to the test automation
   * default.
   */
  public static final String  PROP_LOG_WRITERS = "oracle.adf.view.rich.LOG_WRITERS" ;
  private static final String _PROP_PROFILER_ENABLED = "oracle.adf.view.rich.profiler.ENABLED" ; 
  private static final String _PROP_VERSION_HIDDEN = "oracle.adf.view.rich.versionString.HIDDEN" ;
  private static final String _PROP_ASSERT_ENABLED = "oracle.adf.view.rich.ASSERT_ENABLED" ; 
  private static final String _PROP_LOGGER_LEVEL =  "oracle.adf.view.rich.LOGGER_LEVEL" ;
  private static final String _PROP_ACTION_LINK_BROWSER_CONTEXT_SUPPRESSION_ = "oracle.adf.view.rich.ACTION_LINK_BROWSER_CONTEXT_SUPPRESSION";
  private static final String _PROP_TEST_ENGINE = "oracle.adf.view.automation.TEST_ENGINE";
  
  /**
   * Sub-id suffixes combined with the document client id through createSubId.
   */
  private static final String _ICON_CONTAINER_ID  = "iconC";
  private static final String _MESSAGE_DIALOG_ID  = "msgDlg";
  private static final String _GLOBAL_LIVE_CONTAINER_ID  = "liveCtr";
  private static final String _MESSAGE_DIALOG_CONTAINER_ID  = "msgCtr";
  private static final String _SKIP_LINK_ID  = "skip";
  private static final String _NAVIGATION_WRAPPER_ID = "afr::DocWrapper";
  private static final String _NAVIGATION_IFRAME_ID = "afr::NavIframe";
  private static final String _NAVIGATION_VIEW_ROOT = "_afrNavViewRoot";  
  private static final String _NAVIGATION_QUERY_PARAMS = "_afrNavParams";    
  private static final String _DOCUMENT_STYLE_HOLDER = "_afrStyleHolder";
  /**
   * FacesContext attribute key for the buffered PPR navigation style sheet list.
   */
  private static final String _STYLE_SHEET_URLS_KEY =
    DocumentRenderer.class.getName() + "#PPR_STYLE_SHEETS";
  
  private static final List   _LOGGER_LEVELS;
  static
  {
      // Accepted client logger level names, matched exactly by _getClientLoggerLevel.
      String[] levels = {"OFF", "SEVERE", "WARNING", "INFO", "CONFIG", "FINE", "FINER", "FINEST", "ALL"};
      _LOGGER_LEVELS = Arrays.asList(levels);
  }

  private static final ADFLogger _LOG = 
    LoggerUtils.createADFLogger(DocumentRenderer.class);  
  /**
   * Source of the hidden push iframe, turned into a resource URI when rendered.
   */
  private static final String _BLANK_PAGE_PATH = "/afr/blank.html";  
  /**
   * Calls each function in AdfBootstrap._extendedScripts in order, then sets the array to null.
   */
  private static final String _EXTENDED_SCRIPTS_EXECUTE_SCRIPT = 
    "var exScripts=AdfBootstrap._extendedScripts;" +
    "for (var i=0;i<exScripts.length;i++){exScripts[i]()};" +
    "AdfBootstrap._extendedScripts=null;";
  
  // session key flagging that the agent support check has been rendered
   private final static String _DOCUMENT_RENDERER_CLASS_KEY_NAME = 
                                          DocumentRenderer.class.getName();
  
  /**
   * Translation key for the default skip link text.
   */
  private static final String _SKIP_LINK_TEXT_MESSAGE_KEY = 
                                        "af_document.LABEL_SKIP_LINK_TEXT";  
  private static final String _STRICT_DTD_KEY = 
      "oracle.adfinternal.view.faces.USE_STRICT_DTD";
  private static final String _ALLOW_RENDERING_MESSAGE_STYLE_CLASS_KEY = 
      "oracle.adfinternal.view.faces.ALLOW_RENDERING_MESSAGE_STYLE_CLASS";
  private static final String _DOCTYPE_PARAM = 
    "oracle.adfinternal.view.faces.DOCTYPE";
  
  private static final String _DIALOG_SERVICE_POPPUP_CONTAINER_FACET = 
      "oracle.adfinternal.view.DIALOG_SERVICE_POPPUP_CONTAINER_FACET";
  
  /**
   * Facet name for the alert and confirm popup created on first use.
   */
  private static final String _ALERT_CONFIRM_DIALOG_FACET = 
      "oracle.adfinternal.view.ALERT_CONFIRM_DIALOG_FACET";
  
  private static final String _MESSAGE_DIALOG_FACET =
      "oracle.adfinternal.view.MESSAGE_DIALOG_FACET";
  
  /**
   * Id of the hidden container that holds the alert and confirm popup.
   */
  private static final String _ALERT_CONFIRM_DIALOG_CONTAINER_ID = 
      "afr::UtilPopupCtnr";
  // attribute names carrying the dialog and popup client ids
  private static final String _ALERT_CONFIRM_DIALOG_ID_EXPANDO = 
    "data-afr-did";
  private static final String _ALERT_CONFIRM_POPUP_ID_EXPANDO = 
    "data-afr-pid";
  
  static UIComponent __getInlineDialogServiceContainer(UIComponent document)
  {
    // Subscribes the dialog service's restore listener only when none is registered yet, so
    // repeated calls do not add duplicates.
    boolean needsToSubscribe = true;
    
    List<SystemEventListener> listeners =
      document.getListenersForEventClass(PostRestoreStateEvent.class);
    
    for (SystemEventListener listener : listeners)
    {
      if (listener instanceof RichDialogService.PostRestoreStateListener)
      {
        needsToSubscribe = false;
        break;
      }
    }
      
    if (needsToSubscribe)
      document.subscribeToEvent(PostRestoreStateEvent.class,
                                new RichDialogService.PostRestoreStateListener());
    
    RichDialogService.DialogServicePopupContainer container = 
      (RichDialogService.DialogServicePopupContainer)document.getFacet(_DIALOG_SERVICE_POPPUP_CONTAINER_FACET);
    
    // The transient container is created on first use with its remove listener and kept in the
    // document facet.
    if (container == null)
    {
      container = new RichDialogService.DialogServicePopupContainer();
      container.setTransient(true);
      container.addRemoveListener(new RichDialogService.DialogServicePopupContainer.RemoveListener());
      document.getFacets().put(_DIALOG_SERVICE_POPPUP_CONTAINER_FACET, container);
    }
    
    return container;
  }
  
  static void __addInlineDialogServicePopup(UIComponent document, UIComponent dynaChild)
  {
    UIComponent container = __getInlineDialogServiceContainer(document);
    container.getChildren().add(dynaChild);
    
    // The container becomes a partial target so the added popup is rendered in the next partial
    // response.
    RequestContext.getCurrentInstance().addPartialTarget(container);
  }    

  /**
   * Session map key prefix; the session id is appended to form the token key.
   */
  private static final String _PARAM_DOCUMENT_SESSION_TOKEN =
    DocumentRenderer.class.getName() + ".SESSION_TOK.";

  // component classes that are hidden on printable and emailable pages
  private static Set<Class<? extends UIComponent>> _NON_PRINTABLE_CLASSES;
  private static Set<Class<? extends UIComponent>> _NON_EMAILABLE_CLASSES;
  static
  {
    // Component classes hidden on printable pages, matched with their subclasses by
    // RenderedFalseCallback.
    _NON_PRINTABLE_CLASSES = new HashSet<Class<? extends UIComponent>>(
      Arrays.<Class<? extends UIComponent>>asList(
        UICommand.class, RichButton.class, RichCommandButton.class,
        RichCommandMenuItem.class, RichCommandNavigationItem.class,
        RichCommandToolbarButton.class, UIXChoose.class, RichGoButton.class,
        RichGoMenuItem.class, UIXNavigationLevel.class, UIXNavigationPath.class,
        UIXPoll.class, UIXProcess.class, UIXProgress.class, UIXReset.class,
        RichMenu.class, RichMenuBar.class, RichStatusIndicator.class,
        RichToolbar.class, RichToolbox.class));

    _NON_EMAILABLE_CLASSES =
      new HashSet<Class<? extends UIComponent>>(_NON_PRINTABLE_CLASSES);
    // Email output hides everything printable output hides, plus popups.
    _NON_EMAILABLE_CLASSES.add(UIXPopup.class);
  }

  /**
   * Request map key under which beforeEncode stores the document instance.
   */
  private static final String _DOCUMENT_KEY = "_RichDocumentInstance";

  private static final String _MESSAGE_RESOURCE_KEY_FATAL = "af_message.TIP_FATAL";
  private static final String _MESSAGE_RESOURCE_KEY_ERROR = "af_message.TIP_ERROR";
  private static final String _MESSAGE_RESOURCE_KEY_WARNING = "af_message.TIP_WARNING";
  private static final String _MESSAGE_RESOURCE_KEY_CONFIRMATION = "af_message.TIP_CONFIRMATION";
  private static final String _MESSAGE_RESOURCE_KEY_INFO = "af_message.TIP_INFO";
  private static final String _MESSAGES_RESOURCE_KEY_FATAL = "af_messages.TIP_FATAL";
  private static final String _MESSAGES_RESOURCE_KEY_ERROR = "af_messages.TIP_ERROR";
  private static final String _MESSAGES_RESOURCE_KEY_WARNING = "af_messages.TIP_WARNING";
  private static final String _MESSAGES_RESOURCE_KEY_CONFIRMATION = "af_messages.TIP_CONFIRMATION";
  private static final String _MESSAGES_RESOURCE_KEY_INFO = "af_messages.TIP_INFO";
  
  /**
   * Init parameter and cache key for the script loading policy.
   */
  private static final String _SCRIPT_LOADING_POLICY_PARAM = "oracle.adfinternal.view.rich.SCRIPT_LOADING_POLICY";
  private static final String _SCRIPT_LOADING_POLICY_SAME_ORIGIN = "sameOrigin";
  private static final String _SCRIPT_LOADING_POLICY_CROSS_ORIGIN = "crossOrigin";
  private static final String _SCRIPT_LOADING_POLICY_AUTO = "auto";  
  
  // minimum versions of various browsers supported
  private static final String _MIN_IE_VERSION =
    Float.toString(9f);
  /**
   * Float.toString yields text such as "14.0", which goes into parseFloat calls and the
   * unsupported-browser message.
   */
  private static final String _MIN_FIREFOX_VERSION =
    Float.toString(14f);
  private static final String _MIN_CHROME_VERSION =
    Float.toString(18f);  
  private static final String _MIN_SAFARI_VERSION =
    Float.toString(5f);  

  private static final String _ANNOUNCEMENTS_PARAM =
    "oracle.adfinternal.view.rich.waiAria.ANNOUNCEMENTS";
  /**
   * Request map key recording per-page client state saving.
   */
  private static final String _PER_PAGE_STATE_SAVING =
    "oracle.adfinternal.view.rich.PER_PAGE_STATE_SAVING";

  /**
   * Session map key for the profiler log file name.
   */
  private static String _RC_PROFILER_FILE_NAME = "AdfRcLogFilename";
  private static final String _WARNING_BEFORE_TIMEOUT_TIME = "oracle.adf.view.rich.sessionHandling.WARNING_BEFORE_TIMEOUT";
  /**
   * Two minutes in seconds, the unit of getMaxInactiveInterval; it is both the default warning
   * time and the minimum slack.
   */
  private static final int _MINIMUM_TIME_BEFORE_USER_SHOULD_BE_BOTHERED = 2 * 60;
  
  private static final String _DIALOG_RETURN_KEY =
    "org.apache.myfaces.trinidadinternal.DialogReturnValue";

  /**
   * Init parameter read only for full-page GETs with a same-origin background bundle.
   */
  private static final String _BACKGROUND_JS_DISABLED_PARAM = "oracle.adfinternal.view.rich.backgroundScriptLoading.DISABLED";
  // dummy immutable object used for storing state about whether core background bundle 
  // is initialized with the rest of page or not
  private static final Object _BACKGROUND_JS_RENDERED_IMMEDIATELY = new Object(); 

  /**
   * Init parameter and cache key for the dirty data retain PPR switch.
   */
  private static final String _DIRTY_STATE_RETAIN_PPR_PARAM = "oracle.adf.view.rich.DISABLE_DIRTY_DATA_RETAIN_PPR";
  private static final String _FIX_COMPONENT = "oracle.adfinternal.view.faces.renderkit.rich.GOLDEN_FILE_AUTOMATION_MODE";

  /**
   * Same application-map key as _FIX_COMPONENT, so one entry both ties the html element to the
   * component and turns off the nonce attributes guarded by this key.
   */
  private static final String _SKIP_NONCE_GENERATION = "oracle.adfinternal.view.faces.renderkit.rich.GOLDEN_FILE_AUTOMATION_MODE";  
}
