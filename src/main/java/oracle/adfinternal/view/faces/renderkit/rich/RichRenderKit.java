package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentMap;

import javax.faces.application.ViewHandler;
import javax.faces.component.UIComponent;
import javax.faces.component.UIViewRoot;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.context.ResponseWriterWrapper;
import javax.faces.render.Renderer;
import javax.servlet.http.HttpServletRequest;

import oracle.adf.share.ADFConfig;
import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.render.ClientEvent;
import oracle.adf.view.rich.render.RichDialogRenderKitService;
import oracle.adfinternal.view.faces.context.PageManager;
import oracle.adfinternal.view.faces.event.rich.ClientEventUtils;
import oracle.adfinternal.view.faces.util.rich.LoggerUtils;
import oracle.adfinternal.view.faces.webapp.rich.PPRNavigationManager;

import org.apache.myfaces.trinidad.context.Agent;
import org.apache.myfaces.trinidad.context.PartialPageContext;
import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidad.render.DialogRenderKitService;
import org.apache.myfaces.trinidad.render.ExtendedRenderKitService;
import org.apache.myfaces.trinidad.util.Args;
import org.apache.myfaces.trinidad.util.Service;
import org.apache.myfaces.trinidadinternal.renderkit.RenderKitDecorator;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.PartialPageUtils;

/**
 * <p>RenderKit for the ADF Faces rich components, decorating the
 * Trinidad core render kit.</p>
 *
 * @see javax.faces.render.RenderKit
 */
public class RichRenderKit extends RenderKitDecorator
    implements Service.Provider
{

  // A request is a PPR request if the rich message flag is set
  // either as a request header or as a request parameter.
  
  static public boolean isPprRequest(FacesContext context)
  {
    return isPprRequest(context.getExternalContext());
  }

  static public boolean isPprRequest(ExternalContext ec)
  {
    // The flag is accepted from either the header or the parameter. Only the exact string "true"
    // counts, so "TRUE" or "1" is not a PPR request.
    return 
      "true".equals(ec.getRequestHeaderMap().get(RICH_REQUEST_HEADER)) ||
      "true".equals(ec.getRequestParameterMap().get(RICH_REQUEST_HEADER));
  }

  static public boolean isPprRequest(HttpServletRequest req)
  {
    return
      "true".equals(req.getHeader(RICH_REQUEST_HEADER)) ||
      "true".equals(req.getParameter(RICH_REQUEST_HEADER));
  }



  @Override
  public Renderer getRenderer(
    String family,
    String type)
  {
    // Try to find a Renderer in the parent render kit first (using findRenderer())
    Renderer renderer = super.findRenderer(family, type);
    // If we haven't found a renderer, map the unified type to a rich or Trinidad one
    if (renderer == null)
    {
      // Only types under the unified prefix are remapped. With type "oracle.adf.rich.Foo", the
      // lookups are "oracle.adfinternal.rich.Foo" and then "org.apache.myfaces.trinidad.Foo". The
      // rich renderer wins when both exist.
      if (type.startsWith(_UNIFIED_ID))
      {
        String remainder = type.substring(_UNIFIED_ID.length());
        renderer = super.findRenderer(family, _RICH_ID + remainder);
        if (renderer == null)
          renderer = super.findRenderer(family, _TRINIDAD_ID + remainder);
      }
      // Register the renderer under the requested type for later lookups
      if (renderer != null)
        addRenderer(family, type, renderer);
    }
    
    return renderer;
  }



  /**
   * On the iPhone, the response writer is wrapped so that ";" is
   * prepended to "data-action" values, and an empty "data-action" is
   * written for elements that only have mouse handlers.
   */

  @Override
  protected ResponseWriter createDecoratedResponseWriter(
    ResponseWriter out)
  {
    RequestContext adfFacesContext = RequestContext.getCurrentInstance();
    Agent agent = adfFacesContext.getAgent();
    // The check matches only the platform name "iphone" exactly. All other agents get the plain
    // decorated writer.
    boolean isOldIPhone = "iphone".equals(agent.getPlatformName());
    if (isOldIPhone)
    {
      // The prepend writer wraps the already decorated writer, so it sees every attribute the
      // decorators write.
      out = new PrependStatementOnClickResponseWriter(
          super.createDecoratedResponseWriter(out));
    }
    else
    {
      out = super.createDecoratedResponseWriter(out);
    }
    return out;
  }


  /*
   * The decorated render kit is the Trinidad core render kit.
   */

  @Override
  protected String getDecoratedRenderKitId()
  {
    return "org.apache.myfaces.trinidad.core";
  }



  @Override
  protected String getRenderKitMap()
  {
    return _RENDER_KIT_MAP;
  }

  public <T> T getService(Class<T> className)
  {
    if (className == ExtendedRenderKitService.class)
    {
      ExtendedRenderKitService base = 
        Service.getService(getRenderKit(), 
                           ExtendedRenderKitService.class);
      // The rich service only decorates the base one, so a missing base is treated as a fatal
      // configuration error rather than returning null.
      if (base == null)
      {
        _LOG.fine("throw EXC_CANNOT_FIND_EXTENDEDRENDERKITSERVICE exception");
        throw new NullPointerException(
                LoggerUtils.getMessage(_LOG, 
                  "EXC_CANNOT_FIND_EXTENDEDRENDERKITSERVICE", 
                    getRenderKit()));
      }
        
      // A new wrapper is built on each call. Any factory set through setRenderingContextFactory
      // applies only to that instance.
      return (T)new CreateARC(base);
    }
    else if (className == DialogRenderKitService.class)
    {
      // Both dialog service types return shared instances, not per-render-kit ones.
      return (T)RichDialogService.sharedDialogRenderKitService();
    }
    else if (className == RichDialogRenderKitService.class)
    {
      return (T)RichDialogService.sharedRichDialogRenderKitService();
    }
    else
    {
      return  Service.getService(getRenderKit(), className);
    }
  }

  static List<String> __getScriptList(
    FacesContext ctx,
    boolean      create)
  {
    Map<String,Object> props = ctx.getExternalContext().getRequestMap();
    // The list lives in request scope, so queued scripts never outlive one request. With create
    // false, null means nothing was queued.
    List<String> scripts = (List<String>)props.get(_SCRIPT_LIST_KEY);
    if ((scripts == null) && create)
    {
      scripts = new ArrayList<String>();
      props.put(_SCRIPT_LIST_KEY, scripts);
    }
    return scripts;
  }

  static void writeExtendedScripts(
    FacesContext ctx
    ) throws IOException
  {
    List<String> scripts = __getScriptList(ctx, false);
    if (scripts != null)
    {
      ResponseWriter out = ctx.getResponseWriter();

      for(String script : scripts)
      {
        out.startElement("script", null);
        out.writeText(script, null);
        out.endElement("script");
      }

      // The list is cleared after writing, so a later encodeScripts in the same request does not
      // emit the same scripts twice.
      scripts.clear();
    }
  }

  /**
   * Returns whether test automation is enabled for this request.
   */
  public static boolean isAutomationEnabled(FacesContext facesContext)
  {
    // The result reflects the per-request test automation state.
    return TestAutomation.get(facesContext).__on();
  }

  /**
   * Returns the asynchronous-updates setting, cached in application scope.
   * When the system property may override the faces config, the system
   * property is read first and then the ADF faces configuration.
   * Defaults to "on".
   */
  public static String getAsynchronousUpdatesState(FacesContext facesContext, RequestContext requestContext)
  {
    ConcurrentMap<String, Object> applicationMap = requestContext.getApplicationScopedConcurrentMap();
    // The cache is per application. The first computed value, including the "on" default, is kept
    // for the application's lifetime, so later property or config changes are not seen.
    String asynchronousUpdates = (String) applicationMap.get(_ASYNCHRONOUS_UPDATES_PARAM);

    if (asynchronousUpdates != null)
    {
      return asynchronousUpdates;
    }

    // When the system property is not allowed to override, only the ADF configuration is
    // consulted.
    if (TestAutomation.get(facesContext, requestContext).systemPropertyOverridesFacesConfig())
    {
      asynchronousUpdates = System.getProperty(_ASYNCHRONOUS_UPDATES_PARAM);
    }
    if (asynchronousUpdates == null)
    {
      ADFContext adfctx = ADFContext.getCurrent();
      ADFConfig  adfcfg = adfctx.getADFConfig();
      Map        cfg    = adfcfg.getConfigObject(_FACES_CONFIG_NS);
      if (cfg != null)
      {
        asynchronousUpdates = (String)cfg.get(_ASYNCHRONOUS_UPDATES_PARAM);
      }
    }

    // Default to on
    if (asynchronousUpdates == null)
    {
      asynchronousUpdates = "on";
    }

    applicationMap.put(_ASYNCHRONOUS_UPDATES_PARAM, asynchronousUpdates);

    return asynchronousUpdates;
  }

  //
  // returns true if the request currently being processed has
  // navigated to some other page.
  // This method is used to determine whether or not we need to do a redirect.
  //
  public static boolean isNavigating(FacesContext context)
  {
    boolean isNavigating = false;
    //
    // look for the initial view root; if it doesn't match the current
    // view root then we know we must be getting ready to navigate.
    Map requestScope = context.getExternalContext().getRequestMap();
    UIViewRoot originalRoot =
      (UIViewRoot)requestScope.get("org.apache.myfaces.trinidadinternal.InitialViewRoot");
    if (originalRoot != null)
    {
      // This is a reference comparison. A new view root object, even one for the same view id,
      // counts as navigating.
      isNavigating = (originalRoot != context.getViewRoot());
    }

    return isNavigating;
  }

   static private class CreateARC implements ExtendedRenderKitService, SetRenderingContextFactory
   {
     public CreateARC(ExtendedRenderKitService base){
       _base = base;
     }

     @SuppressWarnings("deprecation")
     public void addScript(FacesContext context, String script)
     {
       // Null and empty scripts are dropped so that no empty script elements are written.
       if ((script != null) && !"".equals(script))
       {
         // Just add this to the end of the list of scripts
         __getScriptList(context, true).add(script);
       }
     }

     public void encodeScripts(FacesContext context) throws IOException
     {
       // Scripts queued by addScript are written before the base service's own scripts.
       writeExtendedScripts(context);

       _base.encodeScripts(context);
     }
     @SuppressWarnings("deprecation")
     public boolean shortCircuitRenderView (FacesContext context) throws IOException
     {
       
       boolean theResult = false;
       // Only PPR requests are handled here, and only when PPR navigation is off. If navigation
       // happened during such a request, the response is replaced by a redirect to the new view,
       // and true stops the normal view rendering. In every other case the base service decides.
       if (isPprRequest(context) && !PPRNavigationManager.getCurrentInstance().isPPRNavigationEnabled())
       {         
         // The initial view root, saved in request scope, is compared with the current one. If no
         // root was saved, this is always false and no redirect is issued.
         if (RichRenderKit.isNavigating(context))
         {
           theResult = true;
           ViewHandler vh = context.getApplication().getViewHandler();
           String viewId = context.getViewRoot().getViewId();
           String redirectURL = vh.getActionURL(context, viewId);

           // Let the PageManager encode the current page into this URL
           redirectURL =
             PageManager.getCurrent(context).
               encodeCurrentPageIntoRedirectURL(context,
                  redirectURL);

           // We still have to call encodeActionURL()
           String encodedURL =
             context.getExternalContext().encodeActionURL(
               redirectURL);


           // And go!
           context.getExternalContext().redirect(encodedURL);
           if (_LOG.isFine())
             _LOG.fine("Page navigation to {0} happened during a PPR request on;  ADF Faces is forcing a redirect.", 
                       new String[]{viewId});
         }
         else
         {
           theResult = _base.shortCircuitRenderView(context);
         }
           
       }
       else
       {
         theResult = _base.shortCircuitRenderView(context);
       }
       return theResult;       
     }

     public boolean isStateless(FacesContext context)
     {
       return _base.isStateless(context);
     }

     @SuppressWarnings("deprecation")
     public void encodeBegin(FacesContext context
            ) throws IOException
     {
       // PPR requests are forced into partial rendering before the rendering context is created.
       // The partial page context read below relies on that.
       if(isPprRequest(context))
       {
         PartialPageUtils.forcePartialRendering(context);
       }

       // Create the RenderingContext for this request
       RichAdfRenderingContext arc =
         _renderingContextFactory.createRenderingContext(context);
       PartialPageContext ppc = arc.getPartialPageContext();
       if(ppc != null)
       {
         // Check for any changes in the _RENDER parameter
         String render =  (String)context.getExternalContext().getRequestParameterMap().get(_RENDER_PARAM);

         // Add each listed client id as a partial target
         if(render != null)
         {
           // The parameter is split on commas with no trimming. "a,b" adds targets "a" and "b",
           // but "a, b" adds " b" with a leading space. Empty entries are passed on unchanged.
           String[] clientIds = render.split(",");
           for(String id : clientIds)
           {
             ppc.addPartialTarget(id);
           }
         }
         // Add components that have messages to the set of PPR targets
         // for this request.
         Iterator<String> ids = context.getClientIdsWithMessages();
         while (ids.hasNext())
         {
           String id = ids.next();
           if (id != null)
           {
             boolean addPartialTarget = true;
             ClientEvent event = ClientEventUtils.getEvent(context,id,"valueChange");
             if (event != null)
             {
               Map<String,Object> eventParams = event.getParameters();
               if (Boolean.TRUE.equals(eventParams.get("autoSubmit")))
               {
                 addPartialTarget = false;
               }
             }
             // Skip components whose valueChange event was an autoSubmit
             if (addPartialTarget)
             {
               ppc.addPartialTarget(id);
             }
           }
         }
       }
     }

     public void encodeEnd(FacesContext context) throws IOException
     {
       _base.encodeEnd(context);
     }
     
    public void encodeFinally(FacesContext context)
    { 
      _base.encodeFinally(context);
    }

    public void setRenderingContextFactory(
      RichAdfRenderingContextFactory renderingContextFactory)
    {
      // The factory must be non-null, because encodeBegin dereferences it without a check.
      Args.notNull(renderingContextFactory, "factory");
      _renderingContextFactory = renderingContextFactory;    	
    }
    
    private RichAdfRenderingContextFactory _renderingContextFactory = 
      new RichAdfRenderingContextFactory();

    private final ExtendedRenderKitService _base;

   }

  /**
   * ResponseWriter used on the iPhone that prepends ";" to "data-action"
   * values and writes an empty ";" "data-action" for elements that have
   * mouse handlers but no "data-action".
   */

  private static class PrependStatementOnClickResponseWriter
    extends ResponseWriterWrapper
  {
    private PrependStatementOnClickResponseWriter(ResponseWriter original)
    {
      _original = original;
    }

    @Override
    public ResponseWriter getWrapped()
    {
      return _original;
    }


    // Reset the per-element flags at the start of each element
    @SuppressWarnings("deprecation")
    @Override
    public void startElement(
      String       elementName,
      UIComponent  component
      ) throws IOException
    {
      // The flags are reset after the tag opens, so they only describe the current element's
      // attributes. A nested element's start first flushes the parent's pending attribute, then
      // clears the parent's state.
      _writeOnClick();
      super.startElement(elementName, component);
      _mouseHandlerRendered = false;
      _onClickRendered = false;
    }


    // Track "data-action" and mouse handler attributes
    @SuppressWarnings("deprecation")
    @Override
    public void writeAttribute(
      String      name,
      Object      value,
      String      componentProperty
      ) throws IOException
    {
      
      // Prepend ";" to the "data-action" value
      if (_DATA_ACTION_ATTRIBUTE.equals(name) && (value != null))
      {
        // Marking the attribute as written stops _writeOnClick from adding a second, empty
        // "data-action" to the same element.
        _onClickRendered = true;
        value = ";" + value;
      }
      else if ((name != null) && name.startsWith("onmouse"))
      {
        _mouseHandlerRendered = true;
      }

      super.writeAttribute(name, value, componentProperty);
    }


    // Override endElement() so that elements without children
    // also get the pending "data-action" written
    @Override
    public void endElement(
      String      name
      ) throws IOException
    {
      // Elements with no children never call write or writeText, so the pending attribute must be
      // flushed here, before the end tag.
      _writeOnClick();
      super.endElement(name);
    }


    // Override various write() methods so that the pending attribute is written first
    @Override
    public void write(
      char[]  cbuf
      ) throws IOException
    {
      _writeOnClick();

      super.write(cbuf);
    }

    @Override
    public void write(
      char[]   cbuf,
      int      off,
      int      len
      ) throws IOException
    {
      _writeOnClick();

      super.write(cbuf, off, len);
    }

    @Override
    public void write(
      int  c
      ) throws IOException
    {
      _writeOnClick();

      super.write(c);
    }

    @Override
    public void write(
      String  str
      ) throws IOException
    {
      _writeOnClick();

      super.write(str);
    }

    @Override
    public void write(
      String  str,
      int     off,
      int     len
      ) throws IOException
    {
      _writeOnClick();

      super.write(str, off, len);
    }

    // Override the writeText() methods so that the pending attribute is written first
    @SuppressWarnings("deprecation")
    @Override
    public void writeText(
      char[]       cbuf,
      int          off,
      int          len
      ) throws IOException
    {
      _writeOnClick();

      super.writeText(cbuf, off, len);
    }

    @Override
    public void writeText(
      Object     text,
      String     componentProperty) throws IOException
    {
      _writeOnClick();

      super.writeText(text, componentProperty);
    }


    @Override
    public void writeText(
      Object       text,
      UIComponent  component,
      String       property) throws IOException
    {
      _writeOnClick();

      super.writeText(text, component, property);
    }


    // Make sure to write the ";" fix just before rendering anything.
    @SuppressWarnings("deprecation")
    private void _writeOnClick() throws IOException
    {
      // If we haven't set the "data-action" yet, but the start element
      // has set a mouse-based handler, then we write an empty one.
      // Otherwise, no-op.
      if (!_onClickRendered && _mouseHandlerRendered)
      {
        // Write out the initial ";" data-action value:
        super.writeAttribute(_DATA_ACTION_ATTRIBUTE, ";", null);

        // This is set so the empty action is written at most once per element, even when several
        // writes follow.
        _onClickRendered = true;
      }
    }
    // Flag to indicate whether a mouse handler has been rendered
    private boolean _mouseHandlerRendered;

    // Flag to indicate whether the "data-action" attribute
    // has been rendered.
    private boolean _onClickRendered;

    private ResponseWriter _original;
  }


  private static final ADFLogger _LOG = LoggerUtils.createADFLogger(RichRenderKit.class);

  public static final String RICH_REQUEST_HEADER = "Adf-Rich-Message";


  public static final String LIBRARY_SHARING_ENABLED_PARAM = "oracle.adfinternal.view.rich.librarySharing.ENABLED";
  public static final String LAZY_FETCH_ID_PARAM ="oracle.adf.view.rich.LAZY_FETCH";

  // Request parameter with comma-separated client ids to add as partial targets
  private static final String _RENDER_PARAM = "oracle.adf.view.rich.RENDER";

  private static final String _RENDER_KIT_MAP = "META-INF/oracle.adf.rich.renderkit";

  static private final String _UNIFIED_ID = "oracle.adf.rich.";
  static private final String _RICH_ID = "oracle.adfinternal.rich.";
  static private final String _TRINIDAD_ID = "org.apache.myfaces.trinidad.";
  private static final String _SCRIPT_LIST_KEY =
    "oracle.adfinternal.view.faces.renderkit.newarch.ScriptList";

  static private final String _DATA_ACTION_ATTRIBUTE = "data-action";

  static public enum RequestIdTracingOption
  {
    PPR,
    OFF
  }

 /*
  * _PROP_REQUEST_ID_TRACING. Request id tracing option, read from the
  * system property or the context init parameter of this name:
  * OFF - request id tracing is off.
  * PPR - request id tracing on PPR requests.
  */

  public static final String _PROP_REQUEST_ID_TRACING = "oracle.adf.view.rich.REQUEST_ID_TRACING";
  public static final String _ASYNCHRONOUS_UPDATES_PARAM = "automation-testing-config.asynchronous-updates";
  public static final String _FACES_CONFIG_NS = "http://xmlns.oracle.com/adf/faces/config";

  public static RequestIdTracingOption getRequestIdTracingOption(FacesContext facesContext)
  {
    return getRequestIdTracingOption(facesContext, RequestContext.getCurrentInstance());
  }
  
  
  public static RequestIdTracingOption getRequestIdTracingOption(FacesContext facesContext,
                                                                 RequestContext requestContext)
  {
    ConcurrentMap<String, Object> applicationMap = requestContext.getApplicationScopedConcurrentMap();
    RequestIdTracingOption requestIdTracingOption = (RequestIdTracingOption)
      applicationMap.get(_PROP_REQUEST_ID_TRACING);
    // The resolved option is computed once and cached in application scope. Lookup order is the
    // system property, then the context init parameter, then the test automation default.
    if (requestIdTracingOption == null)
    {
      // If the cached value is null, establish a reasonable default
      requestIdTracingOption = TestAutomation.get(facesContext, requestContext).getDefaultRequestIdTracing();

      // Check the system properties, and fallback to ExternalContext init params:
      String reqIdTracingProperty = System.getProperty(_PROP_REQUEST_ID_TRACING);
      if (reqIdTracingProperty == null)
        reqIdTracingProperty = facesContext.getExternalContext().getInitParameter(_PROP_REQUEST_ID_TRACING);

      if (reqIdTracingProperty != null)
        requestIdTracingOption = RequestIdTracingOption.valueOf(reqIdTracingProperty.trim().toUpperCase());
      
      applicationMap.put(_PROP_REQUEST_ID_TRACING, requestIdTracingOption);
    }
    
    return requestIdTracingOption;
  }
  
  public static boolean isRequestIdTracingOff(FacesContext facesContext)
  {
    return (getRequestIdTracingOption(facesContext) == RequestIdTracingOption.OFF);
  }

  
  public static boolean isRequestIdTracingOnPPR(FacesContext facesContext)
  {
    return (getRequestIdTracingOption(facesContext) == RequestIdTracingOption.PPR);
  }



}
