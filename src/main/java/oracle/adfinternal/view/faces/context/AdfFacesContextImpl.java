/*
 * Implements the ADF Faces per-request context, mostly by delegating locale, skin, dialog,
 * partial-page and component-state calls to the current Trinidad RequestContext, and by supplying
 * pluggable services. Each service (window ids, new-session URLs, URI manager, dirty-page handler,
 * data update factory, monitoring, backing-bean scope, change manager) is looked up on first use
 * from the JSF application map. On a miss it is loaded through ClassLoaderUtils.getServices, or a
 * built-in default is used, and stored back through _getHeldProperty and _setHeldProperty, which
 * wrap non-serializable objects in a TransientHolder. Instance fields cache per-context values
 * such as the output mode, payload type, page manager and view declaration language id. The output
 * mode is cleared by beforeBeforeRenderResponse, and the language id exists only after
 * calculateViewDeclarationLanguageId has run. Static tables hold three named color palettes that
 * getColorPalette serves.
 */
package oracle.adfinternal.view.faces.context;

import java.awt.Color;
import java.io.Serializable;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentMap;

import javax.faces.FactoryFinder;
import javax.faces.application.ViewHandler;
import javax.faces.component.UIComponent;
import javax.faces.component.UIViewRoot;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.event.PhaseId;
import javax.faces.render.RenderKit;
import javax.faces.render.RenderKitFactory;
import javax.faces.render.ResponseStateManager;
import javax.faces.view.ViewDeclarationLanguage;

import oracle.adf.share.ADFConfig;
import oracle.adf.share.ADFContext;
import oracle.adf.share.ADFSettings;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.activedata.DataUpdateManager;
import oracle.adf.view.rich.activedata.DataUpdateManagerFactory;
import oracle.adf.view.rich.activedata.NullDataUpdateManagerFactory;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.context.ApplicationContextManager;
import oracle.adf.view.rich.context.BackingBeanScopeProvider;
import oracle.adf.view.rich.context.DialogService;
import oracle.adf.view.rich.context.DirtyPageHandler;
import oracle.adf.view.rich.context.NewSessionURLProvider;
import oracle.adf.view.rich.context.NewSessionURLProviderBase;
import oracle.adf.view.rich.context.Page;
import oracle.adf.view.rich.context.TestAutomation;
import oracle.adf.view.rich.context.UnassociatedPage;
import oracle.adf.view.rich.context.UriManager;
import oracle.adf.view.rich.context.UriManagerBase;
import oracle.adf.view.rich.context.ViewScopeProvider;
import oracle.adf.view.rich.context.WindowIdProvider;
import oracle.adf.view.rich.help.HelpProvider;
import oracle.adf.view.rich.monitoring.EndUserMonitoringService;
import oracle.adf.view.rich.monitoring.ExecutionContextProvider;
import oracle.adf.view.rich.util.LoggerUtils;
import oracle.adfinternal.view.faces.el.InternalELObject;

import org.apache.myfaces.trinidad.change.ChangeManager;
import org.apache.myfaces.trinidad.context.Agent;
import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidad.render.ExtendedRenderKitService;
import org.apache.myfaces.trinidad.util.ArrayMap;
import org.apache.myfaces.trinidad.util.ClassLoaderUtils;
import org.apache.myfaces.trinidad.util.RequestStateMap;
import org.apache.myfaces.trinidad.util.Service;
import org.apache.myfaces.trinidad.util.ThreadLocalUtils;
import org.apache.myfaces.trinidad.util.TransientHolder;
import org.apache.myfaces.trinidadinternal.change.NullChangeManager;

/**
 * Most methods read FacesContext.getCurrentInstance() or RequestContext.getCurrentInstance() at
 * call time, so they only give results on a thread where those are set;
 * getWindowIdProvider(ExternalContext) is the one lookup that works from a passed-in context
 * instead.
 */
public final class AdfFacesContextImpl extends AdfFacesContext
                                       implements AdfFacesContextImplConstants,
                                                  AdfFacesContextImplUtils
{

  /**
   * No task queue is kept here; the task is handed straight to RichPhaseListener together with the
   * phase it is tied to.
   */
  public void queueTaskForAfterPhase(
    FacesContext context,
    PhaseId      phaseId,
    Runnable     task
  ){
    RichPhaseListener.queueTaskForAfterPhase(
      context,
      phaseId,
      task
    );
  }
 
  /**
   * Same delegation as queueTaskForAfterPhase, but to RichPhaseListener's before-phase queue.
   */
  @Override
  public void queueTaskForBeforePhase(
    FacesContext context,
    PhaseId      phaseId,
    Runnable     task
  ) {
    RichPhaseListener.queueTaskForBeforePhase(
      context,
      phaseId,
      task
    );
  }


  /**
   * Convenience form of the overload below; with no current FacesContext the chained call throws
   * NullPointerException.
   */
  public WindowIdProvider getWindowIdProvider()
  {
    ExternalContext external = FacesContext.getCurrentInstance().getExternalContext();
    return getWindowIdProvider(external);
  }

  /**
   * Reads the provider from the application map. On a miss (key absent, or holding an object that
   * is neither a WindowIdProvider nor a TransientHolder) it loads one from the service registry or
   * falls back to WindowIdProviderImpl, then stores it so later requests share the same instance.
   */
  public  WindowIdProvider getWindowIdProvider(ExternalContext external)
  {
    Map<String, Object> appMap = external.getApplicationMap();

    WindowIdProvider wiP =
      _getHeldProperty(appMap, _WINDOW_ID_PROVIDER_KEY, WindowIdProvider.class);

    // Load up a new WindowIdProvider if necessary:
    if (wiP == null)
    {
      wiP = _loadWindowIdProvider();
      // Stored through _setHeldProperty, so a non-serializable provider goes into the map inside a
      // TransientHolder and _getHeldProperty unwraps it on the next read.
      _setHeldProperty(appMap, _WINDOW_ID_PROVIDER_KEY, wiP);
    }

    return wiP;
  }
  
  /**
   * Same application-map caching as getWindowIdProvider, with NewSessionURLProviderBase as the
   * fallback when no service is registered.
   */
  @Override
  public  NewSessionURLProvider getNewSessionURLProvider()
  {
    FacesContext context   = FacesContext.getCurrentInstance();
    ExternalContext external = context.getExternalContext();    
    Map<String, Object> appMap = external.getApplicationMap();

    NewSessionURLProvider provider =
      _getHeldProperty(appMap, _NEW_SESSION_URL_PROVIDER_KEY, NewSessionURLProvider.class);
    
    if (provider == null)
    {
      provider = _loadNewSessionURLProvider();
      _setHeldProperty(appMap, _NEW_SESSION_URL_PROVIDER_KEY, provider);
    }

    return provider;
  }

  /**
   * The factory, not the manager, is cached application-wide; every call asks the factory for a
   * manager for the current FacesContext, so whether that manager is reused is up to the factory.
   * Without a registered factory, NullDataUpdateManagerFactory is cached and used.
   */
  @Override
  public DataUpdateManager getDataUpdateManager()
  {
    FacesContext context = FacesContext.getCurrentInstance();

    Map<String, Object> appMap = context.getExternalContext().getApplicationMap();

    DataUpdateManagerFactory dataUpdateManagerFactory =
      _getHeldProperty(appMap, _DATA_UPDATE_MANAGER_FACTORY_CLASS_NAME, DataUpdateManagerFactory.class);

    // Load up a new dataUpdateManagerFactory if necessary:
    if (dataUpdateManagerFactory == null)
    {
      dataUpdateManagerFactory = _loadDataUpdateManagerFactory();
      _setHeldProperty(appMap,
                       _DATA_UPDATE_MANAGER_FACTORY_CLASS_NAME,
                       dataUpdateManagerFactory);
    }

    // Not cached here: a new request asks the factory again, passing its own FacesContext.
    return dataUpdateManagerFactory.getDataUpdateManager(context);
  }

  /**
   * Cached in the application map like the other services; DefaultDirtyPageHandler is used when no
   * DirtyPageHandler service is registered.
   */
  @Override
  public DirtyPageHandler getDirtyPageHandler()
  {
    FacesContext context = FacesContext.getCurrentInstance();

    Map<String, Object> appMap = context.getExternalContext().getApplicationMap();

    DirtyPageHandler handler =
      _getHeldProperty(appMap, _DIRTY_PAGE_HANDLER_CLASS_NAME, DirtyPageHandler.class);

    // Load up a new handler if necessary:
    if (handler == null)
    {
      handler = _loadDirtyPageHandler();
      _setHeldProperty(appMap, _DIRTY_PAGE_HANDLER_CLASS_NAME, handler);
    }
    
    return handler;
  }

  /**
   * Returns the first cached monitoring service, or null when getExecutionContextProvider gives
   * null or a provider that is not enabled. When the provider is enabled, _loadEUMServices never
   * yields an empty list, so a service, possibly the null implementation, comes back.
   */
  @SuppressWarnings("unchecked")
  public EndUserMonitoringService getEndUserMonitoringService()
  {
    EndUserMonitoringService eumService = null;
    List<EndUserMonitoringService> eumServices =
      Collections.emptyList(); // default empty list
    // Only look up the services when the execution context provider is enabled
    ExecutionContextProvider ecDataProvider = getExecutionContextProvider();
    if (ecDataProvider != null && ecDataProvider.isProviderEnabled()) {
        
      FacesContext context = FacesContext.getCurrentInstance();
      ExternalContext externalContext = context.getExternalContext();
      Map<String, Object> appMap = externalContext.getApplicationMap();

      // Cached under the List class name, the same key getEndUserMonitoringServices uses, so both
      // methods share one list; the unchecked read trusts that whatever sits under that key is
      // this list.
      eumServices =
        _getHeldProperty(appMap, _LIST_END_USER_MONITORING_SERVICE_NAME, List.class);

      // Load up the end user monitoring services if necessary:
      if (eumServices == null)
      {
        eumServices = _loadEUMServices();
        _setHeldProperty(appMap,
                         _LIST_END_USER_MONITORING_SERVICE_NAME,
                         eumServices);        
      }
    }
    // Example: with two registered services only the first is returned; with none registered, the
    // fallback list yields NullEndUserMonitoringService.
    return eumServices.isEmpty() ? null : eumServices.get(0);
  }

  /**
   * Returns Collections.emptyList() when monitoring is off, so adding to that result throws
   * UnsupportedOperationException; when on, it returns the cached list itself, shared with every
   * other caller.
   */
  @SuppressWarnings("unchecked")
  public List<EndUserMonitoringService> getEndUserMonitoringServices()
  {
    List<EndUserMonitoringService> eumServices =
      Collections.emptyList(); // default empty list
    // Only look up the services when the execution context provider is enabled
    ExecutionContextProvider ecDataProvider = getExecutionContextProvider();
    if (ecDataProvider != null && ecDataProvider.isProviderEnabled()) {
        
      FacesContext context = FacesContext.getCurrentInstance();
      ExternalContext externalContext = context.getExternalContext();
      Map<String, Object> appMap = externalContext.getApplicationMap();

      eumServices =
        _getHeldProperty(appMap, _LIST_END_USER_MONITORING_SERVICE_NAME, List.class);

      // Load up the end user monitoring services if necessary:
      if (eumServices == null)
      {
        eumServices = _loadEUMServices();
        _setHeldProperty(appMap,
                         _LIST_END_USER_MONITORING_SERVICE_NAME,
                         eumServices);        
      }
    }
    return eumServices;
  }


  /**
   * Unlike the other lookups, a missing FacesContext returns null instead of failing, and both
   * monitoring getters treat that null as monitoring turned off; the fallback when no provider is
   * registered is NullExecutionContextProvider.
   */
  @Override
  public ExecutionContextProvider getExecutionContextProvider()
  {
    FacesContext context = FacesContext.getCurrentInstance();
    if (context == null)
      return null;

    Map<String, Object> appMap = context.getExternalContext().getApplicationMap();

    ExecutionContextProvider ecDataProvider =
      _getHeldProperty(appMap, _EXECUTION_CONTEXT_DATA_PROVIDER_CLASS_NAME, ExecutionContextProvider.class);

    // Load up a new ExecutionContextProvider if necessary:
    if (ecDataProvider == null)
    {
      ecDataProvider = _loadExecutionContextProvider();
      _setHeldProperty(appMap,
                       _EXECUTION_CONTEXT_DATA_PROVIDER_CLASS_NAME,
                       ecDataProvider);
    }
    return ecDataProvider;
  }
  
  /**
   * Same caching pattern; the fallback is the shared DefaultBackingBeanScopeProvider instance.
   */
  public BackingBeanScopeProvider getBackingBeanScopeProvider()
  {
    FacesContext context = FacesContext.getCurrentInstance();

    Map<String, Object> appMap = context.getExternalContext().getApplicationMap();

    BackingBeanScopeProvider bbsProvider =
      _getHeldProperty(appMap, _BACKING_BEAN_SCOPE_PROVIDER_CLASS_NAME, BackingBeanScopeProvider.class);

    // Load up a new bbs provider if necessary:
    if (bbsProvider == null)
    {
      bbsProvider = _loadBackingBeanScopeProvider();
      _setHeldProperty(appMap,
                       _BACKING_BEAN_SCOPE_PROVIDER_CLASS_NAME,
                       bbsProvider);
    }
        
    return bbsProvider;
  }

  /**
   * Resolves the ViewScopeProvider once per instance and then asks it for the current view's scope
   * map. It uses the Trinidad application-scoped concurrent map directly, not the held-property
   * helpers, so the provider is never wrapped in a TransientHolder.
   */
  public Map<String, Object> getViewScope()
  {
    FacesContext context = FacesContext.getCurrentInstance();

    // Failing here also makes isInitialRender fail when no FacesContext is current, since it reads
    // the view scope.
    if (context == null)
      throw new IllegalStateException("No FacesContext available");

    // no synchronization necessary.  it doesn't matter if there are multiple/extra
    // instances loaded.
    if (_viewScopeProvider == null)
    {
      ConcurrentMap<String, Object> app = RequestContext.getCurrentInstance().getApplicationScopedConcurrentMap();

      // A provider already published by any instance wins, so every context in the application
      // converges on one provider.
      ViewScopeProvider provider = (ViewScopeProvider)app.get(_VIEW_SCOPE_PROVIDER_CLASS_NAME);
      if (provider != null)
      {
        _viewScopeProvider = provider;
      }
      else
      {
        // Otherwise the first registered service is taken, and ViewScopeProviderImpl is the last
        // resort.
        List<ViewScopeProvider> providers = ClassLoaderUtils.getServices(_VIEW_SCOPE_PROVIDER_CLASS_NAME);
        if (!providers.isEmpty())
        {
          _viewScopeProvider = providers.get(0);
        }
        else
        {
          _viewScopeProvider = new ViewScopeProviderImpl();
        }
        // Put in our provider, but if we raced with someone else,
        // then use the one they put in instead:
        provider = (ViewScopeProvider)app.putIfAbsent(_VIEW_SCOPE_PROVIDER_CLASS_NAME, _viewScopeProvider);
        if (provider != null)
          _viewScopeProvider = provider;
      }
    }

    return _viewScopeProvider.getViewScope(context);
  }
  
  @Override
  public Map<String, Object> getPageFlowScope()
  {
    return RequestContext.getCurrentInstance().getPageFlowScope();
  }

  /**
   * Null until calculateViewDeclarationLanguageId has run on this instance.
   */
  public  String getViewDeclarationLanguageId()
  {
    return _vdlId;
  }

  public void returnFromDialog(Object returnValue, Map returnParameters)
  {
    RequestContext.getCurrentInstance().returnFromDialog(returnValue, returnParameters);
  }

  /**
   * Builds a new DialogServiceImpl around the Trinidad dialog service on every call; nothing is
   * cached.
   */
  public DialogService getDialogService()
  {
    return new DialogServiceImpl(
          RequestContext.getCurrentInstance().getDialogService());
  }

  public void launchDialog(
    UIViewRoot      dialogRoot,
    Map             dialogParameters,
    UIComponent     source,
    boolean         useWindow,
    Map             windowProperties)
  {
    RequestContext.getCurrentInstance().launchDialog(
      dialogRoot,
      dialogParameters,
      source,
      useWindow,
      windowProperties);
  }


  public boolean isPostback()
  {
    return RequestContext.getCurrentInstance().isPostback();
  }   

  /**
   * True unless the view scope holds Boolean.FALSE under _INITIAL_RENDER_KEY; a missing entry,
   * TRUE or any other value counts as initial. Example: the first render of a view with an empty
   * view scope yields true.
   */
  public boolean isInitialRender()
  {
    return !Boolean.FALSE.equals(getViewScope().get(_INITIAL_RENDER_KEY));
  }
 
  /**
   * Partial if either Trinidad says so or the request state map holds Boolean.TRUE under
   * _PPR_ACTIVE_KEY. Example: the string "true" under that key does not count, since only
   * Boolean.TRUE matches.
   */
  @Override
  public boolean isPartialRequest(FacesContext context)
  {
    // first check trinidad
    if (RequestContext.getCurrentInstance().isPartialRequest(context))
    {
      return true;
    }
     
    // now check our own local _PPR_ACTIVE_KEY
    if (Boolean.TRUE.equals(RequestStateMap.getInstance(context.getExternalContext()).get(_PPR_ACTIVE_KEY)))
    {
      return true;
    }

    return false;
  }


  /**
   * Defaults to true: only an explicit Boolean.FALSE in the request map, as put by
   * setFurtherValidationNeeded(false), turns it off, and because the flag lives in the request map
   * it resets for every request.
   */
  public boolean isFurtherValidationNeeded()
  {
    FacesContext fc = FacesContext.getCurrentInstance();

    Map<String, Object> map = fc.getExternalContext().getRequestMap();
      
    Object o = map.get(_FURTHER_VALIDATION_KEY);
    
    return (!Boolean.FALSE.equals(o));
  }

  @Override
  public void setFurtherValidationNeeded(boolean validationNeeded)
  {
    FacesContext fc = FacesContext.getCurrentInstance();
    Map<String, Object> map = fc.getExternalContext().getRequestMap();
    map.put(_FURTHER_VALIDATION_KEY, Boolean.valueOf(validationNeeded));
  }

   
  public  boolean isDebugOutput()
  {
    return RequestContext.getCurrentInstance().isDebugOutput();
  }

  public  boolean isClientValidationDisabled()
  {
    return RequestContext.getCurrentInstance().isClientValidationDisabled();
  }

  /**
   * Computed on first call and cached on this instance until beforeBeforeRenderResponse clears it,
   * so rendering sees a value recomputed from that request's parameters and agent.
   */
  @Override
  public  OutputMode getOutputModeEnum()
  {
    if (_outputMode == null)
      _outputMode = _calculateOutputMode();

    return _outputMode;
  }

  public  String getSkinFamily()
  {
    return RequestContext.getCurrentInstance().getSkinFamily();
  }

  /**
   * Turns the Trinidad accessibility enum into its toString form and passes null through when no
   * mode is set.
   */
  public  String getAccessibilityMode()
  {
    RequestContext.Accessibility acc =
      RequestContext.getCurrentInstance().getAccessibilityMode();
    
    if (acc == null)
      return null;
    
    return acc.toString();
  }

  /**
   * Maps the renderkit's internal TestAutomation for this context to the public enum callers
   * receive.
   */
  public  TestAutomation getTestAutomation(FacesContext context)
  {
    oracle.adfinternal.view.faces.renderkit.rich.TestAutomation automation =
      oracle.adfinternal.view.faces.renderkit.rich.TestAutomation.get(context);
    
    return automation.getPublicTestAutomationEnum();    
  }

  public  boolean isRightToLeft()
  {
    return RequestContext.getCurrentInstance().isRightToLeft();
  }

  public  char getNumberGroupingSeparator()
  {
    return RequestContext.getCurrentInstance().getNumberGroupingSeparator();
  }

  public  char getDecimalSeparator()
  {
    return RequestContext.getCurrentInstance().getDecimalSeparator();
  }

  public  String getCurrencyCode()
  {
    return RequestContext.getCurrentInstance().getCurrencyCode();
  }

  public  int getTwoDigitYearStart()
  {
    return RequestContext.getCurrentInstance().getTwoDigitYearStart();
  }
  
  /**
   * Reads the faces settings object from ADFSettings; inside it the HelpProvider is keyed by its
   * Class object, not by a string. Returns null when no such settings map is configured.
   */
  @Override
  public  HelpProvider getHelpProvider()
  {
    ADFContext adf = ADFContext.getCurrent();
    ADFSettings settings = adf.getADFSettings();
    Map map = (Map)
      settings.getConfigObject("http://xmlns.oracle.com/adf/faces/settings");
    
    if (map != null)
    {
      return (HelpProvider)map.get(HelpProvider.class);
    }
    
    return null;
  }

  @Override
  public  TimeZone getTimeZone()
  {
    return RequestContext.getCurrentInstance().getTimeZone();
  }
    
  /**
   * The change manager is cached application-wide, wrapped when not serializable. Creation never
   * returns null, so after a failed load NullChangeManager is cached and creation is not tried
   * again while that entry stays in the map.
   */
  public  ChangeManager getPersistentChangeManager()
  {
    FacesContext context = FacesContext.getCurrentInstance();

    Map<String, Object> appMap = context.getExternalContext().getApplicationMap();

    ChangeManager changeManager =
      _getHeldProperty(appMap, _PERSISTENT_CHANGE_MANAGER_KEY, ChangeManager.class);

    // Load up a new changeManager if necessary:
    if (changeManager == null)
    {
      changeManager = _createPersistentChangeManager();
      _setHeldProperty(appMap, _PERSISTENT_CHANGE_MANAGER_KEY, changeManager);
    }

    return changeManager;
  }

  /**
   * Each instance owns the ApplicationContextManagerImpl created with it; nothing is looked up per
   * call.
   */
  public  ApplicationContextManager getApplicationContextManager()
  {
    return _contextManager;
  }

  /**
   * Clearing the cached mode forces getOutputModeEnum to recompute from the request parameters and
   * agent when rendering begins.
   */
  @Override
  public  void beforeBeforeRenderResponse()
  {
    _outputMode = null;
  }

  /**
   * Derives the logical view id from the current view root's id, asks the ViewHandler for the
   * matching ViewDeclarationLanguage and keeps its id for getViewDeclarationLanguageId. A view
   * root must already be set on the context.
   */
  @Override
  public  void calculateViewDeclarationLanguageId(FacesContext fContext)
  {
    ViewHandler handler = fContext.getApplication().getViewHandler();
    String logicalViewId = handler.deriveLogicalViewId(
      fContext,
      fContext.getViewRoot().getViewId());
    ViewDeclarationLanguage vdl =
      handler.getViewDeclarationLanguage(
        fContext,
        logicalViewId);

    _vdlId = vdl.getId();
  }


  // Creates a persistent changemanager.
  private ChangeManager _createPersistentChangeManager()
  {
    // The implementation class name is read from the faces config object under the
    // PERSISTENT_CHANGE_MANAGER entry and instantiated through its no-argument constructor with
    // newInstance.
    ADFConfig adfConfig = ADFContext.getCurrent().getADFConfig();
    Map changeManagerConfig = (Map)adfConfig.getConfigObject(_FACES_CONFIG_NS);
    if (changeManagerConfig != null)
    {
      String changeManagerClassName =(String)changeManagerConfig.get(
                                             "PERSISTENT_CHANGE_MANAGER");
      if (changeManagerClassName != null)
      {
        try
        {
          Class<?> managerClass = ClassLoaderUtils.loadClass(changeManagerClassName);
          return (ChangeManager)managerClass.newInstance();
        }
        catch (Throwable throwable)
        {
          // Any Throwable lands here, including a class that cannot be found, a constructor that
          // fails, or a ClassCastException from the cast; the class name is logged as a warning
          // and the code falls through to the null manager.
          _LOG.logp(ADFLogger.WARNING, "AdfFacesContext", 
                  "_createPersistentChangeManager",
                  "UNABLE_CREATE_PERSISTENT_CHANGEMANAGER", 
                  new Object[]{changeManagerClassName}, throwable);
        }
      }
    }
    // Reached when there is no config map, no class name, or a load that failed.
    return new NullChangeManager();
  }

  /**
   * True when the Trinidad agent reports the web crawler type.
   */
  private static boolean _isWebCrawler(RequestContext trinContext)
  {
    return trinContext.getAgent().getType() == Agent.TYPE_WEBCRAWLER;
  }
  
  /**
  * Returns the forced OutputMode if any must be forced
  * @param trinContext
  * @param extContext
  * @return the forced OutputMode, or null if none is forced
  */
  @Override
  public OutputMode getForcedOutputMode(
    RequestContext trinContext,
    ExternalContext extContext)
  {
    // Checks run in a fixed order and the first match wins: an explicit output mode parameter,
    // then the email agent parameter, then a printable page, then a web crawler agent. Example: a
    // printable page fetched by a crawler yields PRINTABLE, not WEB_CRAWLER.
    Map<String, String> requestParameterMap = extContext.getRequestParameterMap();
    
    /*search forcing parameter*/
    String outputModeString = requestParameterMap.get(_OUTPUT_MODE_PARAM);
    if (outputModeString != null)
    {
      // A value that fromId cannot parse is logged and ignored, not allowed to fail the request,
      // and checking goes on with the email parameter. Example: outputMode=bogus logs a warning
      // and, with no other trigger, yields null.
      try
      {
        OutputMode outputMode = oracle.adf.view.rich.context.AdfFacesContext.OutputMode
          .fromId(outputModeString);
        
        return outputMode;
      }
      catch (IllegalArgumentException ex)
      {        
        // Cannot parse outputModeString
        _LOG.warning("Unknown requested outputMode:"+outputModeString);
      }
    }
    if(_isEmailMode(requestParameterMap))
    {
      return OutputMode.EMAIL;
    }
    if (InternalELObject.sharedInstance().isPrintablePage(extContext))
    {
      return OutputMode.PRINTABLE;
    }
    if(_isWebCrawler(trinContext))
    {
      return OutputMode.WEB_CRAWLER;
    }
    /*No mode is forced*/
    return null;
  }
  
  /**
   * Email mode requires one of the exact, case-sensitive values true, inline or internal. Example:
   * "inline" gives EMAIL, while "TRUE" or "false" do not.
   */
  private static boolean _isEmailMode(Map<String, String> requestParameterMap)
  {
    String emailParam = requestParameterMap.get(
                              "org.apache.myfaces.trinidad.agent.email");
    return emailParam != null && _ON_EMAIL_PARAM_VALUES.contains(emailParam);
  }

 
  /**
   * A forced mode takes priority; otherwise Trinidad's output mode string is converted with
   * OutputMode.fromId, and DEFAULT is used when Trinidad reports none.
   */
  private OutputMode _calculateOutputMode()
  {
    FacesContext context = FacesContext.getCurrentInstance();

    OutputMode outputMode = getForcedOutputMode(RequestContext.getCurrentInstance(),
                                                context.getExternalContext());
    //If no outputMode is forced, fall back to the Trinidad output mode
    if (outputMode == null)
    {
      String trinOutputMode =
        RequestContext.getCurrentInstance().getOutputMode();
      if (trinOutputMode != null)
      {
        outputMode = oracle.adf.view.rich.context.AdfFacesContext.OutputMode
          .fromId(trinOutputMode);
      }  
      else
      {
        outputMode = oracle.adf.view.rich.context.AdfFacesContext.OutputMode
          .DEFAULT;
      }
    }
    return outputMode;
  }

  @Override
  public void addPartialTarget(UIComponent newTarget)
  {
    RequestContext.getCurrentInstance().addPartialTarget(newTarget);
  }

  /**
   * Delegates to Trinidad, which registers the component against the ids in partialTriggers.
   */
  public  void addPartialTriggerListeners(
    UIComponent currentComponent,
    String[]    partialTriggers)
  {
    RequestContext.getCurrentInstance().addPartialTriggerListeners(
      currentComponent,
      partialTriggers);
  }

  @Override
  public  void partialUpdateNotify(UIComponent component)
  {
    RequestContext.getCurrentInstance().partialUpdateNotify(component);
  }

  /**
   * Nothing runs on the server: the script is queued through the render kit's
   * ExtendedRenderKitService for the client. Example: client id form1:t1 with focus true produces
   * AdfDhtmlPage.__scrollComponentIntoView('form1:t1', true);
   */
  public void scrollComponentIntoView(UIComponent component, boolean focus)
  {
    FacesContext fc = FacesContext.getCurrentInstance();
    ExtendedRenderKitService eks =
        (ExtendedRenderKitService) Service.getService(fc.getRenderKit(),
                                                     ExtendedRenderKitService.class);
    StringBuffer script = new StringBuffer();
    script.append("AdfDhtmlPage.__scrollComponentIntoView('");
    script.append(component.getClientId(fc));
    script.append("', ");
    script.append(focus);
    script.append(");");
    eks.addScript(fc, script.toString());
  }

  /**
   * Returns null for any name other than the three DEFAULT_*_COLOR_KEY values; the lists come from
   * Arrays.asList, so they are fixed-size and shared by all callers.
   */
  @Override
  public List<Color> getColorPalette(String name)
  {
    return _PALETTE_MAP.get(name);
  }

  public Map getFormatter()
  {
    return RequestContext.getCurrentInstance().getFormatter();
  }

  public Object saveComponent(UIComponent component)
  {
    return RequestContext.getCurrentInstance().saveComponent(component);
  }

  /**
   * Restores from an object produced by saveComponent; the declared reflective exceptions come
   * from recreating the component class.
   */
  public UIComponent restoreComponent(Object state)
    throws ClassNotFoundException,
           InstantiationException,
           IllegalAccessException
  {
    return RequestContext.getCurrentInstance().restoreComponent(state);
  }

  /**
   * Cached like the other services, with UriManagerBase as the fallback when no UriManager service
   * is registered.
   */
  public UriManager getUriManager()
  {
    Map<String, Object> appMap =
      FacesContext.getCurrentInstance().getExternalContext().getApplicationMap();

    UriManager manager =
      _getHeldProperty(appMap, _URI_MANAGER_CLASS_NAME, UriManager.class);

    // Load up a new UriManager if necessary:
    if (manager == null)
    {
      manager = _loadUriManager();
      _setHeldProperty(appMap, _URI_MANAGER_CLASS_NAME, manager);
    }
    
    return manager;
  }

  /**
   * Uses the PageManager cached on this instance; the assert is checked only when assertions are
   * enabled.
   */
  public Page getCurrentPage()
  {
    FacesContext context = FacesContext.getCurrentInstance();
    assert(context != null);
    return _getPageManager(context).getPage(context);
  }

  /**
   * Creates a page not yet tied to a view through the same cached PageManager.
   */
  public UnassociatedPage createPage()
  {
    FacesContext context = FacesContext.getCurrentInstance();
    assert(context != null);
    return _getPageManager(context).createPage();
  }

  /**
   * Returns a string of the form parameter-name=token, ready to append to a URL. The first call in
   * a session builds it from the ResponseStateManager of the render kit the ViewHandler picks and
   * stores it in the session map, so later calls in that session return the same string.
   */
  public  String getNonPostbackProtectedViewToken()
  {
    FacesContext context               = FacesContext.getCurrentInstance();
    Map<String, Object> sessionScope   = context.getExternalContext().getSessionMap();
    String token                       = (String) sessionScope.get(_NON_POSTBACK_PROTECTED_VIEW_TOKEN);

    if (token == null)
    {
      ViewHandler handler          = context.getApplication().getViewHandler();
      String renderKitId           = handler.calculateRenderKitId(context);
      RenderKitFactory rkf         = (RenderKitFactory)FactoryFinder.getFactory(FactoryFinder.RENDER_KIT_FACTORY);
      RenderKit rk                 = rkf.getRenderKit(context, renderKitId);

      if (rk == null)
      {        
        _LOG.warning("CANNOT_FIND_RENDERKITID", renderKitId);
      }

      ResponseStateManager rsm     = rk.getResponseStateManager();
      // Example: if the state manager yields abc123, the result is NON_POSTBACK_VIEW_TOKEN_PARAM,
      // an equals sign, then abc123.
      token                        = ResponseStateManager.NON_POSTBACK_VIEW_TOKEN_PARAM + "=" + rsm.getCryptographicallyStrongTokenFromSession(context);

      sessionScope.put(_NON_POSTBACK_PROTECTED_VIEW_TOKEN, token);
    }

    return token;
  }

  /**
   * The manager is fetched once per instance and reused by getCurrentPage and createPage.
   */
  private PageManager _getPageManager(FacesContext context)
  {
    // The page manager is looked up once and cached on this instance.
    if (_pageManager == null)
      _pageManager = PageManager.getCurrent(context);

    return _pageManager;
  }


  /**
   * Read from the context init parameters through ContextParams on first call and cached on this
   * instance.
   */
  @Override
  public PayloadType getPostbackPayloadType()
  {
    if (_payloadType == null)
      _payloadType = ContextParams.getPostbackPayloadInitParam(FacesContext.getCurrentInstance());

    return _payloadType;
  }

  /**
   * Takes only the first registered WindowIdProvider, so further registered implementations are
   * ignored; an empty result selects WindowIdProviderImpl. The single-service loaders below follow
   * the same first-wins rule.
   */
  @SuppressWarnings("unchecked")
  private static WindowIdProvider _loadWindowIdProvider()
  {
    List<WindowIdProvider> providers =
        ClassLoaderUtils.getServices(WindowIdProvider.class.getName());

    if (providers.isEmpty())
      return new WindowIdProviderImpl();
    else
      return providers.get(0);
  }
  
  @SuppressWarnings("unchecked")
  private static NewSessionURLProvider _loadNewSessionURLProvider()
  {
    List<NewSessionURLProvider> providers = 
        ClassLoaderUtils.getServices(NewSessionURLProvider.class.getName()); 
    
    if (providers.isEmpty())
    {
      return new NewSessionURLProviderBase();
    }
    else
    {
      return providers.get(0);
    }

  }
  
  private static UriManager _loadUriManager()
  {
    List<UriManager> managers =
      ClassLoaderUtils.getServices(_URI_MANAGER_CLASS_NAME);

    if (managers.isEmpty())
      return new UriManagerBase();
    else
      return managers.get(0);    
  }

  private static DirtyPageHandler _loadDirtyPageHandler()
  {
    List<DirtyPageHandler> handlers =
      ClassLoaderUtils.getServices(_DIRTY_PAGE_HANDLER_CLASS_NAME);

    if (handlers.isEmpty())
      return new DefaultDirtyPageHandler();
    else
      return handlers.get(0);
  }

  private static DataUpdateManagerFactory _loadDataUpdateManagerFactory()
  {
    List<DataUpdateManagerFactory> factories =
      ClassLoaderUtils.getServices(_DATA_UPDATE_MANAGER_FACTORY_CLASS_NAME);

    return (factories.isEmpty()) ? 
           new NullDataUpdateManagerFactory() :
           factories.get(0);
  }

  /**
   * Unlike the single-service loaders, keeps every registered service. The fallback is a mutable
   * ArrayList holding the null service, so the returned list is never empty.
   */
  private static List<EndUserMonitoringService> _loadEUMServices()
  {
    List<EndUserMonitoringService> providers =
      ClassLoaderUtils.getServices(_END_USER_MONITORING_SERVICE_CLASS_NAME);

    if (providers.isEmpty())
    {
      // No service registered: fall back to a list holding the do-nothing implementation
      providers = new ArrayList<EndUserMonitoringService>();
      providers.add(NullEndUserMonitoringService.getInstance());
    }
    
    return providers;
  }

  /**
   * Falls back to the shared NullExecutionContextProvider, which the monitoring getters then see
   * as a provider that is present.
   */
  private static ExecutionContextProvider _loadExecutionContextProvider()
  {
    List<ExecutionContextProvider> providers =
      ClassLoaderUtils.getServices(_EXECUTION_CONTEXT_DATA_PROVIDER_CLASS_NAME);

    if (providers.isEmpty())
    {
      // No provider registered: fall back to the do-nothing implementation
      return NullExecutionContextProvider.getInstance();
    }
    else
    {
      return providers.get(0);
    }
  }
  
  private static BackingBeanScopeProvider _loadBackingBeanScopeProvider()
  {
    List<BackingBeanScopeProvider> providers =
      ClassLoaderUtils.getServices(_BACKING_BEAN_SCOPE_PROVIDER_CLASS_NAME);
    
    if (!providers.isEmpty())
    {
      return providers.get(0);
    }
    else
    {
      return DefaultBackingBeanScopeProvider.getInstance();
    }
  }  

  /**
   * Returns the stored value when it is an instance of clazz, unwraps it when it is a
   * TransientHolder, and otherwise returns null, including for a missing key or a value of another
   * type. Callers treat null as a miss and reload, overwriting the entry. The unwrapped value is
   * cast without checking its type.
   */
  private static <S> S _getHeldProperty(
    Map<String, ?> stateMap,
    String         key,
    Class<S>       clazz
    )
  {
    Object value = stateMap.get(key);

    if (value != null)
    {
      if (clazz.isAssignableFrom(value.getClass()))
      {
        return (S)value;
      }
      else if (value instanceof TransientHolder)
      {
        return (S)(((TransientHolder)value).getValue());
      }
    }

    return null;
  }

  /**
   * Values that are not Serializable go into the map inside a TransientHolder; Serializable values
   * are stored as they are.
   */
  private static <S> void _setHeldProperty(
    Map<String, Object> stateMap,
    String key,
    Object value)
  {
    if (!(value instanceof Serializable))
    {
      value = TransientHolder.newTransientHolder(value);
    }

    stateMap.put(key, value);
  }

  // ThreadLocal-based API

  private static final ThreadLocal<AdfFacesContext> _CURRENT_INSTANCE =
                                      ThreadLocalUtils.newRequestThreadLocal();

  /**
   * The window-id and new-session keys are written out as strings and equal the class names of
   * their interfaces, the same form the other service keys get from Class.getName().
   */
  private static final String _WINDOW_ID_PROVIDER_KEY =
        "oracle.adf.view.rich.context.WindowIdProvider";
    
  private static final String _NEW_SESSION_URL_PROVIDER_KEY =
        "oracle.adf.view.rich.context.NewSessionURLProvider";

  private static final String _PERSISTENT_CHANGE_MANAGER_KEY =
        "oracle.adfinternal.view.rich.change.ChangeManager";


  /**
   * Kept in the request map, so the validation flag starts unset for every request.
   */
  private static final String _FURTHER_VALIDATION_KEY =
        "oracle.adfinternal.view.rich.context.FURTHER_VALIDATION";
  
  /**
   * The FQCN of the DataUpdateManagerFactory service.
   * The reference to the service loaded from a DataUpdateManagerFactory will be stored
   * in the ApplicationScope Map under this key and fetched using it.
   */
  private static final String _DATA_UPDATE_MANAGER_FACTORY_CLASS_NAME = 
    DataUpdateManagerFactory.class.getName();

  /**
   * The FQCN of the EndUserMonitoringService service.
   */
  private static final String _END_USER_MONITORING_SERVICE_CLASS_NAME = 
    EndUserMonitoringService.class.getName();
  
  /**
   * The monitoring list is cached under the List class name, which both monitoring getters share.
   */
  private static final String _LIST_END_USER_MONITORING_SERVICE_NAME = List.class.getName();

  
  private static final String _EXECUTION_CONTEXT_DATA_PROVIDER_CLASS_NAME  =
      ExecutionContextProvider.class.getName();

  /**
   * Serves both as the key in the Trinidad application-scoped concurrent map and as the service
   * name looked up for view scope providers.
   */
  private static final String _VIEW_SCOPE_PROVIDER_CLASS_NAME =
        ViewScopeProvider.class.getName();
        
  private static final String _BACKING_BEAN_SCOPE_PROVIDER_CLASS_NAME =
        BackingBeanScopeProvider.class.getName();

  /**
   * The FQCN of the DirtyPageHandler service. The reference to the loaded
   * service will be stored in the ApplicationScope Map under
   * this key and fetched using it.
   */
  private static final String _DIRTY_PAGE_HANDLER_CLASS_NAME =
      DirtyPageHandler.class.getName();

  private static final String _URI_MANAGER_CLASS_NAME =
      UriManager.class.getName();

  // from AdfFacesContext:
  private static final ADFLogger _LOG = LoggerUtils.createADFLogger(AdfFacesContext.class);

  private static final String _FACES_CONFIG_NS =
        "http://xmlns.oracle.com/adf/faces/config";

  /**
   * Names accepted by getColorPalette; each maps to the palette list with the same suffix in
   * _PALETTE_ARRAY.
   */
  public static final String DEFAULT_49_COLOR_KEY  = "default49";
  public static final String DEFAULT_64_COLOR_KEY  = "default64";
  public static final String DEFAULT_121_COLOR_KEY = "default121";

  /**
   * Entries are in palette order; apart from the first, every entry uses the three-argument Color
   * constructor, which makes it fully opaque.
   */
  private static final List<Color> _DEFAULT_49_COLOR =
    Arrays.asList(
      new Color[]
      {
        new Color(   0,   0,   0,   0), //  first element is transparent
        new Color( 176, 224, 230),
        new Color(   0, 250, 154),
        new Color( 245, 245, 220),
        new Color( 255, 228, 196),
        new Color( 255, 218, 185),
        new Color( 255, 192, 203),
        new Color( 255, 255, 255),
        new Color( 173, 216, 230),
        new Color(   0, 255, 127),
        new Color( 250, 250, 210),
        new Color( 255, 228, 181),
        new Color( 245, 222, 179),
        new Color( 255, 182, 193),
        new Color( 248, 248, 255),
        new Color( 135, 206, 235),
        new Color(  60, 179, 113),
        new Color( 238, 232, 170),
        new Color( 255, 160, 122),
        new Color( 244, 164,  96),
        new Color( 219, 112, 147),
        new Color( 220, 220, 220),
        new Color(   0, 191, 255),
        new Color(  46, 139,  87),
        new Color( 255, 255,   0),
        new Color( 250, 128, 114),
        new Color( 255,  99,  71),
        new Color( 255,   0, 255),
        new Color( 169, 169, 169),
        new Color(  65, 105, 225),
        new Color(   0, 128,   0),
        new Color( 255, 165,   0),
        new Color( 205,  92,  92),
        new Color( 255,   0,   0),
        new Color( 255,  20, 147),
        new Color( 128, 128, 128),
        new Color(   0,   0, 255),
        new Color( 107, 142,  35),
        new Color( 255, 140,   0),
        new Color( 165,  42,  42),
        new Color( 210, 105,  30),
        new Color( 208,  32, 144),
        new Color(   0,   0,   0),
        new Color(  25,  25, 112),
        new Color(   0, 100,   0),
        new Color( 184, 134,  11),
        new Color( 178,  34,  34),
        new Color( 128,   0,   0),
        new Color( 139,   0, 139),
      }
    );

  /**
   * Same layout as the smaller palette: one zero-alpha first entry, then opaque colors.
   */
  private static final List<Color> _DEFAULT_64_COLOR =
    Arrays.asList(
      new Color[]
      {
        new Color(   0,   0,   0,   0), //  first element is transparent
        new Color( 176, 224, 230),
        new Color(   0, 250, 154),
        new Color( 245, 245, 220),
        new Color( 255, 228, 196),
        new Color( 255, 218, 185),
        new Color( 255, 192, 203),
        new Color( 230, 230, 250),
        new Color( 255, 255, 255),
        new Color( 173, 216, 230),
        new Color(   0, 255, 127),
        new Color( 250, 250, 210),
        new Color( 255, 228, 181),
        new Color( 245, 222, 179),
        new Color( 255, 182, 193),
        new Color( 216, 191, 216),
        new Color( 248, 248, 255),
        new Color( 135, 206, 235),
        new Color(  60, 179, 113),
        new Color( 238, 232, 170),
        new Color( 255, 160, 122),
        new Color( 244, 164,  96),
        new Color( 219, 112, 147),
        new Color( 221, 160, 221),
        new Color( 220, 220, 220),
        new Color(   0, 191, 255),
        new Color(  46, 139,  87),
        new Color( 255, 255,   0),
        new Color( 250, 128, 114),
        new Color( 255,  99,  71),
        new Color( 255,   0, 255),
        new Color( 218, 112, 214),
        new Color( 211, 211, 211),
        new Color(  30, 144, 255),
        new Color(  34, 139,  34),
        new Color( 255, 215,   0),
        new Color( 240, 128, 128),
        new Color( 255,  69,   0),
        new Color( 255, 105, 180),
        new Color( 186,  85, 211),
        new Color( 169, 169, 169),
        new Color(  65, 105, 225),
        new Color(   0, 128,   0),
        new Color( 255, 165,   0),
        new Color( 205,  92,  92),
        new Color( 255,   0,   0),
        new Color( 255,  20, 147),
        new Color( 138,  43, 226),
        new Color( 128, 128, 128),
        new Color(   0,   0, 255),
        new Color( 107, 142,  35),
        new Color( 255, 140,   0),
        new Color( 165,  42,  42),
        new Color( 210, 105,  30),
        new Color( 208,  32, 144),
        new Color( 153,  50, 204),
        new Color(   0,   0,   0),
        new Color(  25,  25, 112),
        new Color(   0, 100,   0),
        new Color( 184, 134,  11),
        new Color( 178,  34,  34),
        new Color( 128,   0,   0),
        new Color( 139,   0, 139),
        new Color( 128,   0, 128),
      }
    );

  /**
   * Same layout again: a zero-alpha first entry followed by opaque colors.
   */
  private static final List<Color> _DEFAULT_121_COLOR =
    Arrays.asList(
      new Color[]
      {
        new Color(   0,   0,   0,   0), //  first element is transparent
        new Color( 245, 245, 245),
        new Color( 135, 206, 235),
        new Color( 224, 255, 255),
        new Color( 144, 238, 144),
        new Color( 173, 255,  47),
        new Color( 255, 248, 220),
        new Color( 250, 240, 230),
        new Color( 255, 255,   0),
        new Color( 255, 228, 225),
        new Color( 216, 191, 216),
        new Color( 255, 255, 255),
        new Color( 220, 220, 220),
        new Color( 135, 206, 250),
        new Color( 175, 238, 238),
        new Color(   0, 250, 154),
        new Color( 127, 255,   0),
        new Color( 255, 235, 205),
        new Color( 255, 222, 173),
        new Color( 255, 165,   0),
        new Color( 255, 192, 203),
        new Color( 176, 196, 222),
        new Color( 240, 255, 240),
        new Color( 211, 211, 211),
        new Color(   0, 191, 255),
        new Color( 176, 224, 230),
        new Color( 102, 205, 170),
        new Color( 124, 252,   0),
        new Color( 255, 228, 196),
        new Color( 255, 160, 122),
        new Color( 255, 140,   0),
        new Color( 255, 182, 193),
        new Color( 100, 149, 237),
        new Color( 245, 255, 250),
        new Color( 192, 192, 192),
        new Color(  30, 144, 255),
        new Color(   0, 255, 255),
        new Color( 143, 188, 143),
        new Color(   0, 255,   0),
        new Color( 245, 222, 179),
        new Color( 233, 150, 122),
        new Color( 255,  69,   0),
        new Color( 221, 160, 221),
        new Color( 123, 104, 238),
        new Color( 240, 255, 255),
        new Color( 169, 169, 169),
        new Color(  65, 105, 225),
        new Color( 127, 255, 212),
        new Color(  32, 178, 170),
        new Color( 154, 205,  50),
        new Color( 222, 184, 135),
        new Color( 240, 128, 128),
        new Color( 210, 105,  30),
        new Color( 238, 130, 238),
        new Color( 147, 112, 219),
        new Color( 240, 248, 255),
        new Color( 119, 136, 153),
        new Color( 106,  90, 205),
        new Color(  64, 224, 208),
        new Color(  60, 179, 113),
        new Color(  50, 205,  50),
        new Color( 210, 180, 140),
        new Color( 250, 128, 114),
        new Color( 160,  82,  45),
        new Color( 218, 112, 214),
        new Color( 186,  85, 211),
        new Color( 248, 248, 255),
        new Color( 112, 128, 144),
        new Color(   0,   0, 255),
        new Color(  72, 209, 204),
        new Color(  46, 139,  87),
        new Color( 128, 128,   0),
        new Color( 188, 143, 143),
        new Color( 255, 127,  80),
        new Color( 139,  69,  19),
        new Color( 255, 105, 180),
        new Color( 153,  50, 204),
        new Color( 255, 245, 238),
        new Color( 128, 128, 128),
        new Color(   0,   0, 205),
        new Color(   0, 206, 209),
        new Color(  34, 139,  34),
        new Color( 107, 142,  35),
        new Color( 244, 164,  96),
        new Color( 255,  99,  71),
        new Color( 178,  34,  34),
        new Color( 219, 112, 147),
        new Color( 138,  43, 226),
        new Color( 245, 245, 220),
        new Color( 105, 105, 105),
        new Color(  75,   0, 130),
        new Color(  70, 130, 180),
        new Color(   0, 139, 139),
        new Color(   0, 128,   0),
        new Color( 218, 165,  32),
        new Color( 205,  92,  92),
        new Color( 165,  42,  42),
        new Color( 255,   0, 255),
        new Color( 148,   0, 211),
        new Color( 253, 245, 230),
        new Color(  47,  79,  79),
        new Color(   0,   0, 139),
        new Color(  72,  61, 139),
        new Color(  95, 158, 160),
        new Color(   0, 100,   0),
        new Color( 184, 134,  11),
        new Color( 220,  20,  60),
        new Color( 139,   0,   0),
        new Color( 255,  20, 147),
        new Color( 139,   0, 139),
        new Color( 255, 250, 240),
        new Color(   0,   0,   0),
        new Color(   0,   0, 128),
        new Color(  25,  25, 112),
        new Color(   0, 128, 128),
        new Color(  85, 107,  47),
        new Color( 205, 133,  63),
        new Color( 255,   0,   0),
        new Color( 128,   0,   0),
        new Color( 199,  21, 133),
        new Color( 128,   0, 128),
      }
    );


  /**
   * Flat key/value pairs: even positions hold palette names and each is followed by its list, the
   * layout ArrayMap.get scans, so a new palette must be added as a name and its list side by side.
   */
  private static final Object[] _PALETTE_ARRAY =
    new Object[]
    {
      DEFAULT_49_COLOR_KEY,  
      _DEFAULT_49_COLOR,
      DEFAULT_64_COLOR_KEY,
      _DEFAULT_64_COLOR,
      DEFAULT_121_COLOR_KEY, 
      _DEFAULT_121_COLOR,
    };
  
  /**
   * Request-state key that isPartialRequest checks in addition to Trinidad's own partial-request
   * test.
   */
  private static final String _PPR_ACTIVE_KEY = AdfFacesContext.class.getName()+".IS_PARTIAL";

  /**
   * Only get is backed by _PALETTE_ARRAY; entrySet is empty, so size, iteration and the inherited
   * containsKey all report no entries even though get finds the three palettes.
   */
  private static final Map<String, List<Color>> _PALETTE_MAP =
          new AbstractMap<String, List<Color>>()
            {
              @Override
              public Set<Entry<String,List<Color>>> entrySet()
              {
                return Collections.emptySet();
              }

              @Override
              public List<Color> get(Object key)
              {
                // Unchecked cast of the element that follows the key in the array; null when the
                // key is absent.
                return (List<Color>) ArrayMap.get(_PALETTE_ARRAY, key);
              }
            };

  /**
   * View-scope key read by isInitialRender, where Boolean.FALSE marks a view that has already
   * rendered.
   */
  private static final String _INITIAL_RENDER_KEY = ViewScopeProvider.class.getName() + ".INITIAL_RENDER";

  /**
   * Request parameter read by getForcedOutputMode; its value goes to OutputMode.fromId.
   */
  private static final String _OUTPUT_MODE_PARAM = "org.apache.myfaces.trinidad.outputMode";
  /**
   * Unmodifiable set of the email parameter values that turn on EMAIL output.
   */
  private static final Set<String> _ON_EMAIL_PARAM_VALUES =
            Collections.unmodifiableSet(
                new HashSet<String>(Arrays.asList(
                  new String[] { "true", "inline", "internal" })));
  


  /**
   * Per-instance caches filled lazily on first use, as plain fields without locking.
   */
  private ViewScopeProvider _viewScopeProvider;
  private PageManager  _pageManager;
  private final ApplicationContextManager _contextManager =
    new ApplicationContextManagerImpl();
  /**
   * Cleared by beforeBeforeRenderResponse; the other caches on this instance have no reset here.
   */
  private OutputMode _outputMode;
  private PayloadType _payloadType;
  /**
   * Set by calculateViewDeclarationLanguageId and returned as is by getViewDeclarationLanguageId.
   */
  private String _vdlId;

  // Session key under which the non-postback protected view token is kept.
  // The token is taken from the ResponseStateManager of the current render kit
  // and prefixed with NON_POSTBACK_VIEW_TOKEN_PARAM.
  private static final String _NON_POSTBACK_PROTECTED_VIEW_TOKEN =
          "oracle.adfinternal.view.faces.protectedview.Token";
}
