package oracle.adfinternal.view.faces.streaming;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import javax.el.ELContext;
import javax.el.ELResolver;
import javax.el.FunctionMapper;
import javax.el.VariableMapper;
import javax.faces.FacesException;
import javax.faces.application.Application;
import javax.faces.application.FacesMessage;
import javax.faces.component.NamingContainer;
import javax.faces.component.UIComponent;
import javax.faces.component.UIOutput;
import javax.faces.component.UIViewRoot;
import javax.faces.component.visit.VisitCallback;
import javax.faces.component.visit.VisitContext;
import javax.faces.component.visit.VisitHint;
import javax.faces.component.visit.VisitResult;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.context.Flash;
import javax.faces.context.ResponseStream;
import javax.faces.context.ResponseWriter;
import javax.faces.event.PhaseId;
import javax.faces.render.RenderKit;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletInputStream;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.fragment.UIXRegion;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.datatransfer.ClientEncoder;
import oracle.adf.view.rich.model.AsyncFetch;
import oracle.adf.view.rich.model.AsyncFetcher;
import oracle.adf.view.rich.model.GroupingAsyncFetch;
import oracle.adf.view.rich.model.RemoteRegionModel;
import oracle.adf.view.rich.remote.RemoteApplicationRequest;
import oracle.adf.view.rich.remote.task.MapTaskHandler;
import oracle.adf.view.rich.render.ClientEvent;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adfinternal.view.faces.activedata.RichDataUpdateManagerFactory;
import oracle.adfinternal.view.faces.activedata.SessionDataUpdateManager;
import oracle.adfinternal.view.faces.config.ConfigProperty;
import oracle.adfinternal.view.faces.context.AdfFacesContextImplUtils;
import oracle.adfinternal.view.faces.context.PageManager;
import oracle.adfinternal.view.faces.util.rich.InvokeOnComponentUtils;
import oracle.adfinternal.view.faces.util.rich.LoggerUtils;

import org.apache.myfaces.trinidad.change.ChangeManager;
import org.apache.myfaces.trinidad.component.UIXComponent;
import org.apache.myfaces.trinidad.config.RegionManager;
import org.apache.myfaces.trinidad.context.AccessibilityProfile;
import org.apache.myfaces.trinidad.context.Agent;
import org.apache.myfaces.trinidad.context.ComponentContextManager;
import org.apache.myfaces.trinidad.context.DialogService;
import org.apache.myfaces.trinidad.context.ExternalContextDecorator;
import org.apache.myfaces.trinidad.context.PageFlowScopeProvider;
import org.apache.myfaces.trinidad.context.PageResolver;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidad.util.Args;
import org.apache.myfaces.trinidad.util.TransientHolder;
import org.apache.myfaces.trinidad.webapp.UploadedFileProcessor;

/**
 * Class for keeping track of streaming data and transfering data to the client
 *
 * The logic to keep track of which component should be streamed is to record
 * the client Id in the FacesContext's view root attribute map.  This way
 * each page can have its own set of client ID's to be streamed out.
 *
 * Purpose of the class is to
 * (a) Add components to be streamed.
 * (b) Render placeholder for streaming
 * (c) Render actual data
 */
public class StreamingDataManager
{
  /**
   * Marker component used for the heartbeat spans written while waiting on fetches.
   */
  public static final UIComponent HEARTBEAT_MARKER = new UIOutput();

  /**
   * Constructor
   */
  public StreamingDataManager()
  {
    super();
  }

  /**
   * Utility method for determining if the current request for a view
   * root signals a streaming request.
   * <p>
   * @param context The FacesContext
   */
  public static boolean isStreamingRequest(
    FacesContext context)
  {
    return _isStreamingRequest(context.getExternalContext().getRequestParameterMap());
  }

  /**
   * Utility method to determine if streaming is enabled
   * <p>
   * @param context  The FacesContext
   */
  public static boolean isStreamingEnabled(
    FacesContext context)
  {
    ExternalContext ec = context.getExternalContext();
    return _isStreamingEnabled(ec);
  }


  /**
   * Returns true if tag execution can potentially  be skipped because:
   * - The request is a streaming request
   * - _SKIP_TAG_EXECUTION_PARAM startup parameter is unset, empty or "streaming"
   * - The ExternalContext represents a servlet request
   */
  public static boolean isTagExecutionPotentiallySkipped(
    ExternalContext externalContext)
  {
    // If we're not receiving a streaming request, then the tag making the choice to
    // use encodeAll shouldn't skip its execution
    if (!_isStreamingRequest(externalContext.getRequestParameterMap()))
     return false;

    // if the user didn't specify to only execute the UIViewRoot on streaming requests,
    // don't skip the tag execution
    if (!_isTagExecutionSkippingEnabled(externalContext))
      return false;

    // Only servlet requests can skip the tag execution
    if (!(externalContext.getRequest() instanceof ServletRequest))
      return false;

    return true;
  }

  /**
   * Returns true if the current streaming request requires tag execution,
   * that is if the view root holds a saved attributes holder whose saved
   * request attributes have already been applied.
   */
  public static boolean needsTagExecution(FacesContext context)
  {
    // Retrieve the appropriate "saved" flag from the UIViewRoot
    Map<String, Object> rootAttrs = context.getViewRoot().getAttributes();
    TransientHolder<Map<String, Object>> savedAttrsHolder =
       (TransientHolder<Map<String, Object>>)
         rootAttrs.get(_SAVED_ATTRIBUTES_PROPERTY);

    // the holder is emptied once its saved attributes have been applied
    return (savedAttrsHolder != null) && (savedAttrsHolder.getValue() == null);
  }

  /**
   * Returns true if request attributes need to be saved.
   * request attributes are only saved when
   * - Streaming is enabled
   * - _SKIP_TAG_EXECUTION_PARAM is enabled.
   * - The request is not a streaming request
   */
  public static boolean storesRequestAttributes(
    ExternalContext externalContext)
  {
    return (_isStreamingEnabled(externalContext))
             && (_isTagExecutionSkippingEnabled(externalContext))
             && (!_isStreamingRequest(externalContext.getRequestParameterMap()));
  }

  /**
   * Adds a component to be streamed to the client on the next Ajax request.
   *
   * <p>
   * @param context The FacesContext for the request
   * @param clientId the fully qualified ID for the component (from getClientID())
   * @param fetchConstraint the component dependent object which defines the
   *                        range or constraint of the object to be returned.
   *                        The object must be serializable.
   * @param fetchEvent the parameters to be used in the request when talking
   *                    to the server.  The ClientEvent must not have a
   *                    component, but instead should specify the parameter values used in
   *                    the retrieval of the ClientComponent.
   */
  public static void addStreamingTarget(
    FacesContext context,
    String       clientId,
    Object       fetchConstraint,
    ClientEvent  fetchEvent)
  {
    if (clientId == null)
    {
      _LOG.fine("throw EXC_CLIENTID_MUST_SPECIFIED exception");
      throw new IllegalArgumentException(LoggerUtils.getMessage(_LOG, "EXC_CLIENTID_MUST_SPECIFIED"));
    }

    // The record is kept in view-root attributes, so the constraint must be serializable along
    // with the view state. A null constraint is allowed.
    if ((fetchConstraint != null) && !(fetchConstraint instanceof Serializable))
    {
      _LOG.fine("throw EXC_FETCH_CONSTRAINT_MUST_SERIALIZABLE exception");
      throw new IllegalArgumentException(LoggerUtils.getMessage(_LOG, "EXC_FETCH_CONSTRAINT_MUST_SERIALIZABLE", fetchConstraint));
    }

    // Events are replayed by client id through the request map. An event bound to a component
    // instance is refused.
    if (fetchEvent != null && fetchEvent.getComponent() != null)
    {
      _LOG.fine("throw EXC_FETCH_CLIENTEVENT_COMPONENT exception");
      throw new IllegalArgumentException(LoggerUtils.getMessage(_LOG, "EXC_FETCH_CLIENTEVENT_COMPONENT"));
    }

    // When streaming is disabled the arguments are still validated, but nothing is recorded.
    if (isStreamingEnabled(context))
    {
      StreamingRecord  targetData = new StreamingRecord(fetchConstraint, fetchEvent);
      // The record goes into two maps. The request-scoped map lists what to announce to the client
      // in this response; the view-root map keeps the fetch constraint and event for the later
      // streaming request.
      _getNewStreamingRecords(context, true).put(clientId, targetData);
      _getStreamingRecords(context, true).put(clientId, targetData);

      _recordPageUpdateManagerId(context);
    }
  }

  private static void _recordPageUpdateManagerId(FacesContext context)
  {
    SessionDataUpdateManager sdum = RichDataUpdateManagerFactory.getSessionDataUpdateManager(
      context);
    if (sdum != null)
    {
      String pageId = sdum.getPageId(context);
      if (pageId != null)
      {
        UIViewRoot root = context.getViewRoot();
        Map<String, Object> varMap = root.getAttributes();
        varMap.put(_PAGE_DATA_UPDATE_MANAGER_ID, pageId);
      }
    }
  }

  /**
   * Adds information needed for streaming.
   * <p>
   * @param requester the requester for this transaction
   */
  public static String setupStreamingRemoteTaskHandler(
    FacesContext           context,
    RemoteApplicationRequest requester)
  {
    if (isStreamingEnabled(context))
    {
      return requester.addTask(StreamingRemoteTaskHandler.class);
    }
    return null;
  }

  /**
   * Handles responses to RemoteApplicationResponses from streaming task.
   * <p>
   * @param context the FacesContext for the request
   * @param response the response
   */
  public static void handleStreamingRemoteTaskResponse(
    FacesContext context,
    Object response)
  {
    if (response != null)
    {
      // The response is the map built by StreamingRemoteTaskHandler.endExecute, keyed by
      // _NEW_STREAMING_RECORDS_PROPERTY.
      Map<String, Map<String, StreamingRecord>> streamingMap = (Map<String, Map<String, StreamingRecord>>)response;

      Map<String, StreamingRecord> records = (Map<String, StreamingRecord>)streamingMap.get(_NEW_STREAMING_RECORDS_PROPERTY);

      if ((records != null) && !records.isEmpty())
      {
        Map<String, StreamingRecord> newRecordsMap = _getNewStreamingRecords(context, true);
        Map<String, StreamingRecord> recordsMap = _getStreamingRecords(context, true);
                
        // Remote records are merged into both the request map and the view-root map, the same as
        // local targets, and an existing entry for the same id is overwritten.
        for( Map.Entry<String, StreamingRecord> entry : records.entrySet() ) {
          newRecordsMap.put(entry.getKey(), entry.getValue());
          recordsMap.put(entry.getKey(), entry.getValue());          
        }

        _recordPageUpdateManagerId(context);
      }
    }
  }

  /**
   * Method that returns the pageId for the View root, if any.
   * <p>
   * @param context the FacesContext for the request
   * @return the page Id for the given facesContext, if one is available; null
   *   otherwise.
   */
  public static String getActiveDataPageId(
    FacesContext context)
  {
    String pageId = null;
    UIViewRoot viewRoot = context.getViewRoot();
    if (viewRoot != null)
    {
      Map<String, Object> varMap = viewRoot.getAttributes();
      pageId = (String)varMap.get(_PAGE_DATA_UPDATE_MANAGER_ID);
    }
    return pageId;
  }

  /**
   * Return a set of targets which are being streamed.
   * <p>
   * @param context the FacesContext for the request
   * @return an unmodifiable set of the client Componentid's which where streamed as part of the ajax request.
   */
  public static Set<String> getStreamingTargets(
    FacesContext     context)
  {

    Map<String, StreamingRecord> clientIdMapping = _getNewStreamingRecords(
                                                                    context,
                                                                    false);
    if ((clientIdMapping != null) && (!clientIdMapping.isEmpty()))
    {
      // The view is read-only and backed by the request map, so records added later in this
      // request still show up in it.
      return Collections.unmodifiableSet(clientIdMapping.keySet());
    }
    return Collections.emptySet();
  }
  
  @SuppressWarnings("unchecked")
  private void _addAsyncModelToGroupFetchTasks(String clientId, Object fetchConstraint, AsyncFetcher initializer, AsyncFetch asyncModel)
  {
    // Components whose GroupingAsyncFetch returns the same discriminator share one
    // GroupFetchTasks, so they are fetched in order on one thread. Every other component gets a
    // group keyed by its own client id.
    Object fetchContext = initializer.getFetchContext(asyncModel, fetchConstraint);
    
    Object groupingDiscriminator = clientId;
    if (asyncModel instanceof GroupingAsyncFetch)
    {
      groupingDiscriminator = ((GroupingAsyncFetch)asyncModel).getGroupingDiscriminator();
      // In case the discriminator is returned as null, use the client id
      if (groupingDiscriminator == null)
      {
        groupingDiscriminator = clientId;
      }
    }
    
    Map<Object, GroupFetchTasks> groupFetchTaskCallables = _getGroupFetchTaskCallables();
    GroupFetchTasks taskCallable = groupFetchTaskCallables.get(groupingDiscriminator);
    if (taskCallable == null)
    {
      taskCallable = new GroupFetchTasks();
      groupFetchTaskCallables.put(groupingDiscriminator, taskCallable);
    }
    
    taskCallable.addModelInitializer(clientId, asyncModel, initializer, fetchConstraint, fetchContext);
  }

  private void _submitAsyncFetcherForStreaming(AsyncFetcher asyncModelFetcher, AsyncFetch asyncModel, String clientId, Object fetchConstraint)
  {
    // If the fetcher returns true, then we know we
    // shouldn't create a separate thread nor should it be grouped
    // with other fetches since it has already completed
    if(asyncModelFetcher.isFetched(asyncModel, fetchConstraint))
    {
      List<String> noDataComps = _getNoInitializationComponents();
      noDataComps.add(0, clientId);
    }
    else
    {
       _addAsyncModelToGroupFetchTasks(clientId, fetchConstraint, asyncModelFetcher, asyncModel);
    }    
  }
  

  private void _submitComponentForStreaming(final FacesContext context, UIComponent target, final String clientId)
  {
    boolean isSubmitted = false;

       
    Map<String, Object> attrs = target.getAttributes();
    Object model = attrs.get("value");
    if(model instanceof AsyncFetch)
    {
      AsyncFetch asyncModel = (AsyncFetch)model;
      // The record is looked up with createIfNull false. This assumes addStreamingTarget or
      // handleStreamingRemoteTaskResponse already recorded this client id on the view root;
      // otherwise the record is null and reading fetchConstraint throws.
      StreamingRecord streamingRecord = _getStreamingRecords(context, false)
                                           .get(clientId); 
      Object fetchConstraint = streamingRecord.fetchConstraint;          
      
      // Support is checked against the constraint's class, or against null when there is no
      // constraint.
      boolean isSupported = asyncModel.isSupportedFetchConstraint(fetchConstraint == null ? null : fetchConstraint.getClass());
      if (isSupported)
      {
        AsyncFetcher asyncModelFetcher = asyncModel.getAsyncFetcher(fetchConstraint);  
        
        if(asyncModelFetcher != null)
        {
          _submitAsyncFetcherForStreaming(asyncModelFetcher, asyncModel, clientId, fetchConstraint);
          isSubmitted = true;
        }
      } 
    }

    // A component whose value is not an AsyncFetch, whose constraint type is unsupported, or whose
    // model returns no fetcher is rendered later on the main thread using the live faces context.
    if ( ! isSubmitted)
    {
      // If the component wasn't handed off to a AsyncModel,
      // then add the component to a collection list. This list will be processed last
      // and on the main thread (i.e. not in a separate thread removed from the
      // faces context)
      List<String> noInitializationComponents = _getNoInitializationComponents();
      noInitializationComponents.add(clientId);
    }
  }



  // Returns the client id from the streaming set that either equals the
  // targetClientId or lies beneath the target in the tree, or null if there
  // is none.
  private String _findClientIdInStreamingSet(
          Set<String> streamingIds, String targetClientId)
  {
    for (String clientId : streamingIds)
    {
      // If a clientId matches the target component id specifically,
      // return that clientId
      if (clientId.equals(targetClientId))
      {
        return clientId;
      }

      // if the target component could be a 'parent' of the clientId,
      // the targetClientId will be a prefix of the streaming clientId.
      // However, a prefix must have a ":" - right after the match
      // otherwise it's just a partial match and it's not a real hierarchy
      if (clientId.indexOf(targetClientId + ":") == 0)
      {
        return clientId;
      }
    }

    // the clientId wasn't marked as streaming, return null
    return null;
  }

  /**
   * Submit some number of streaming ids.
   * <p>
   * @param context the FacesContext for the request
   * @param streamingIds the streaming ID's to process
   */
  public void submit(
    FacesContext        context,
    Set<String> streamingIds)
  {
    Args.notNull(context, "FacesContext");
    Args.notNull(streamingIds, "streamingIds");

    final Set<String> streamingSetFound = new HashSet<String>();

    // We're trying to match up the client Ids in the streaming client id set
    // an actual component in the tree so we can look it up later.
    VisitContext visitContext = RequestContext.getCurrentInstance().createVisitContext(context, null,
             EnumSet.of(VisitHint.SKIP_UNRENDERED), null);

    UIViewRoot viewRoot = context.getViewRoot();

    UIXComponent.visitTree(visitContext, viewRoot,
       new SubmitVisitCallback(this, streamingSetFound, streamingIds) );        
  }


  /**
   * Inform the data manager a component should no longer be streamed'ed
   * <p>
   * @param context the FacesContext object
   * @param clientId the client ID no longer being streamed.
   */
  public void remove(FacesContext context, String clientId)
  {
    Args.notNull(context, "FacesContext");
    Args.notNull(clientId, "ClientId");
    Map<String, StreamingRecord> streamingRecords = _getStreamingRecords(context, false);
    if (streamingRecords != null)
    {
      // The view-root record is dropped, together with any entry in this request's new-records map.
      streamingRecords.remove(clientId);
    }
    Map<String, StreamingRecord> newStreamingRecords = _getNewStreamingRecords(context, false);
    if (newStreamingRecords != null)
    {
      newStreamingRecords.remove(clientId);
    }
  }

  /**
   * Fetches the data of the submitted streaming components and renders
   * each of them once its data is available.
   */
  public void execute(
    FacesContext context) throws IOException
  {
    // Saved request attributes must be replayed before any fetch group copies the request map in
    // GroupFetchTasks.submit; otherwise the fetch threads would not see them.
    _applySavedRequestAttributes(context);
    
    Map<Object, GroupFetchTasks> groupFetchTaskCallables = _groupFetchTaskCallables;
    List<String> noInitializationComponents = _noInitializationComponents;

    int dataCompsCount = noInitializationComponents != null?
                           noInitializationComponents.size():
                           0;

    int asyncThreadCount = groupFetchTaskCallables != null?
                             groupFetchTaskCallables.size():
                             0;

    // Both stay null when no component needs a background fetch, and the loop below then exits
    // before using them.
    ExecutorCompletionService<List<String>> completionService = null;
    ExternalContext sharedExternalContext = null;

    if (asyncThreadCount > 0)
    {
      ExternalContext ec = context.getExternalContext();
      // All fetch threads share one copy of the request parameters and headers, and thread-safe
      // copies of the session and application maps. The concurrency level of those maps equals the
      // number of groups.
      sharedExternalContext = new SharedExternalContext(ec, asyncThreadCount);
      completionService = _getExecutorCompletionService(ec);
      for (GroupFetchTasks callable : groupFetchTaskCallables.values())
      {
        // Every group is submitted before the wait loop starts, so fetches run while the main
        // thread renders components that need no data.
        callable.submit(completionService, context, sharedExternalContext);
      }
      // Every group is already submitted; an orderly shutdown still lets them all run to completion.
      if (_pool != null)
        _pool.shutdown();
    }

    // The records are read without creating them. _pprComponent assumes every id it renders has a
    // record here.
    Map<String, StreamingRecord> streamingRecords = _getStreamingRecords(context, false);
    List<String> completedDataCompsRequests = null;

    // While we have any components left.
    // When we're done, we have fetched all
    // AsyncModels in separate threads
    while(true)
    {
      if ( asyncThreadCount <= 0 )
      {
          break;          
      }

      Future<List<String>> componentFuture = null;

      dataCompsCount = noInitializationComponents != null?
                          noInitializationComponents.size():
                          0;

      try
      {
        // If no-data-required components are available,
        // use poll() to check if new future results are available.
        // If none, render any available data
        if(dataCompsCount > 0)
        {
          componentFuture = completionService.poll();
        }
        // if we don't have any no-data-required components available,
        // wait a little bit of time for results to stream out instead of
        // blocking on the completionService, and then check whether we have any
        // other components to process.
        else
        {
          componentFuture = completionService.poll(_COMPLETION_WAIT, TimeUnit.SECONDS);
        }

        if (componentFuture != null)
        {
          // A group that threw is logged and its components are never rendered by this loop; only
          // the ids of groups that completed normally are passed to _pprComponent.
          completedDataCompsRequests = componentFuture.get();
          asyncThreadCount--;
        }
      }
      catch (InterruptedException interex)
      {
        asyncThreadCount--;
        _LOG.logp(Level.SEVERE, "StreamingDataManager", "execute", "MULTITHREADED_EXECUTION_INTERRUPTED", interex);
      }
      catch (ExecutionException exeex)
      {
        asyncThreadCount--;
        // Log that error has occurred and continue
        _LOG.logp(Level.SEVERE, "StreamingDataManager", "execute", "MULTITHREADED_EXECUTION_EXCEPTION", exeex);
      }

      if (completedDataCompsRequests != null)
      {
        for (String comp : completedDataCompsRequests)
        {
          _pprComponent(context, comp, streamingRecords);
        }
        // reset completedDataCompsRequests
        completedDataCompsRequests = null;
      }
      else if (dataCompsCount > 0)
      {
        // Components are taken from the head of the list one at a time, so those added at index 0
        // by _submitAsyncFetcherForStreaming (already fetched) render before those appended by
        // _submitComponentForStreaming.
        String componentId = noInitializationComponents.remove(0);
        _pprComponent(context, componentId, streamingRecords);
      }
      else
      {
        // No components are left to process, there are no future results
        // available, and no data is blocking on the main thread.
        // Lets flush a marker span child element
        _renderHeartbeat(context);
      }
    }

    // The pool was already shut down once every group was submitted; calling shutdown again has no
    // further effect.
    if (_pool != null)
      _pool.shutdown();

    // Finish the rest that didn't go into a separate thread if there are any
    if (noInitializationComponents != null)
    {
      // Whatever no-fetch components the loop did not consume are rendered here on the request
      // thread. When there were no fetch groups at all, the loop exits at once and every component
      // is rendered here.
      for( String comp:  noInitializationComponents)
      {
        _pprComponent(context, comp, streamingRecords);
      }
    }

    // Some components could be inside of a remote region.
    // Find each remote region and rerender it together with the set of
    // client ids to stream from it.
    //
    // see _streamRemoteRegionContent
    if (_remoteStreamingComponents != null)
    {
      for (Map.Entry<String, Set<String>> remoteStreamingEntry : _remoteStreamingComponents
                   .entrySet())
      {
        String regionId = remoteStreamingEntry.getKey();
        _streamRemoteRegionContent(context,regionId, _remoteStreamingComponents.get(regionId), streamingRecords);
      }
    }
  }
  
  /**
   * Write out any ADF Faces streaming data.
   * <p>
   * @param context the FacesContext for the request
   * @param rc the rendering context, or null to use the current one
   * @param writer the writer to output the data to.
   */
  public static void prepareStreamingRequest(
    FacesContext context,
    RenderingContext rc,
    ResponseWriter writer) throws IOException
  {
    Set<String> targets = getStreamingTargets(context);
    
    // If we're going to throw down some streamed content,
    // write out a call to sendStreamingRequest
    if(!targets.isEmpty())
    {
      // Save the request attributes tupleset so we can restore in the
      // next request
      _saveRequestAttributesForNextRequest(context);
             
      // Invoke sendStreamingRequest function write the function name to the writer
      // and the JS method do the actual sentStreamingRequest()
      // If we don't have a page id,
      // sendStreamingRequest will handle pageId as null
      writer.writeText("AdfPage.PAGE.sendStreamingRequest(", null);

      // The page id is taken only when there are targets. A null id is written as the JavaScript
      // literal null, and any other id is wrapped in double quotes.
      String pageId = PageManager.getCurrent(context).finalizeRequest(context);

      // the streaming client IDs are encoded for the client
      if (rc == null)
        rc = RenderingContext.getCurrentInstance();

      ClientEncoder encoder = RichRenderer.getRichRenderingContext(rc).getClientEncoder();
      
      
      if (pageId == null)
      {
        writer.writeText("null", null);
      }
      else
      {
        writer.writeText("\"", null);
        writer.writeText(pageId, null);
        writer.writeText("\"", null);
      }
      
      writer.writeText(",[", null);
      boolean isFirst = true;
      for (String id : targets)
      {
        if (isFirst)
          isFirst = false;
        else
          writer.writeText(",", null);

        // Each id is written through the client encoder, not as raw text, so the id goes into the
        // script argument escaped.
        encoder.appendCharSequence(writer, id);
      }

      writer.writeText("]);", null);
    }
  }


  /**
   * Returns the set of streaming IDs from the comma delimited request parameter.
   * <p>
   * @param context the context
   */
  public static Set<String> getStreamingIDs(FacesContext context)
  {
    return  _getIDs(context, _STREAMING_IDS_PARAM);
  }

  /**
   * Returns the set of hidden streaming IDs from the comma delimited request parameter.
   * <p>
   * @param context the context
   */
  public static Set<String> getHiddenStreamingIDs(FacesContext context)
  {  
    return _getIDs(context,  _REMOVED_STREAMING_IDS_PARAM);
  }

  /**
   * Stores the request attributes to be saved for the following streaming request.
   */
  public static void saveStreamingRequestAttributes(
    FacesContext        facesContext,
    Map<String, Object> attributes)
  {
    facesContext.getAttributes().put(_SAVED_REQUEST_ATTRIBUTES, attributes);
  }

  /**
   * Saves the current tupleset of request attributes in the UIViewRoot attributes
   * of the current page.  On the next decode request, the tupleset will be played
   * back into request scope so that any expression values will 'reset' themselves
   * onto the UIComponent when processed. 
   */
  private static void _saveRequestAttributesForNextRequest(FacesContext context)
  {
    Map<String, Object> attrs = (Map<String, Object>)
                                  context.getAttributes()
                                    .get(_SAVED_REQUEST_ATTRIBUTES);

    if (attrs != null)
    {
      // The map is wrapped in a TransientHolder so it lives only with the in-memory view root and
      // is not written out with saved state.
      TransientHolder<Map<String, Object>> transientValueHolder = TransientHolder
                                                                    .newTransientHolder(attrs);

      Map<String, Object> viewRootAttrs = context.getViewRoot().getAttributes();

      viewRootAttrs.put(_SAVED_ATTRIBUTES_PROPERTY, transientValueHolder);
    }
  }

  /**
   * Checks the current UIViewRoot for saved request attributes which may have been
   * tupleset as the result of SKIP_TAG_EXECUTION.  Once applied, the holder is
   * emptied - the attributes have a one-time only use.
   */
  private static void _applySavedRequestAttributes(FacesContext context)
  {
    Map<String, Object> attributes = context.getViewRoot().getAttributes();

    TransientHolder<Map<String, Object>> savedAttrsHolder =
      (TransientHolder<Map<String, Object>>)attributes.get(_SAVED_ATTRIBUTES_PROPERTY);

    if (savedAttrsHolder != null)
    {
      // Only allow a single set of saved attributes to be 'decodeed' on a single
      // request - 'empty' the saved attributes object by creating a new holder with
      // a null Map value.
      TransientHolder<Map<String, Object>> emptyHolder = TransientHolder.newTransientHolder(null);

      attributes.put(_SAVED_ATTRIBUTES_PROPERTY, emptyHolder);

      // Resetting the request attribute values
      Map<String, Object> savedAttributes = savedAttrsHolder.getValue();

      if (savedAttributes != null)
      {
        for (Map.Entry<String, Object> tuple : savedAttributes.entrySet())
        {
          String key = tuple.getKey();
          Object value = tuple.getValue();

          // Only reset the attribute if it's non null
          if (value != null)
          {
            Map<String, Object> requestAttributes = context.getExternalContext()
                                                      .getRequestMap();

            // if the existing request attributes already have a key set
            // with the key value, don't override it
            if (!requestAttributes.containsKey(key))
              requestAttributes.put(key, value);
          }
        }
      }
    }
  }

  /**
   * Returns true if streaming is enabled.
   * <p>
   * @param ec the external context
   */
  private static boolean _isStreamingEnabled(ExternalContext ec)
  {
    // A missing parameter parses as false, so streaming is on by default. A forced output mode
    // other than DEFAULT or PORTLET turns it off.
    if (!Boolean.valueOf(ec.getInitParameter(_STREAMING_DISABLED_PARAM)))
    {
      AdfFacesContext adfContext = AdfFacesContext.getCurrentInstance();     
      AdfFacesContext.OutputMode outputMode = null;

      if (adfContext instanceof AdfFacesContextImplUtils)
      {
        AdfFacesContextImplUtils adfContextUtils = (AdfFacesContextImplUtils)adfContext;
        outputMode  = adfContextUtils.getForcedOutputMode(RequestContext.getCurrentInstance(), ec);
      }
      
      return (outputMode == null ||
              outputMode == AdfFacesContext.OutputMode.DEFAULT ||
              outputMode == AdfFacesContext.OutputMode.PORTLET);
    }

    return false;
  }

  // Returns true if _SKIP_TAG_EXECUTION_PARAM is unset, empty or set to
  // _SKIP_TAG_EXECUTION_STREAMING_VALUE.
  private static boolean _isTagExecutionSkippingEnabled(ExternalContext externalContext)
  {
    String skipMethod = externalContext.getInitParameter(_SKIP_TAG_EXECUTION_PARAM);
    // Unset or empty counts as enabled. Any value other than "streaming" disables skipping.
    return ((skipMethod == null ) ||
            (skipMethod.length() == 0) ||
            _SKIP_TAG_EXECUTION_STREAMING_VALUE.equals(skipMethod));
 }

  // returns the IDs of a comma delimited request parameter
  private static Set<String> _getIDs(FacesContext context, String param )
  {
    // An absent or empty parameter gives the immutable empty set.
    Set<String> streamingIDs = Collections.emptySet();
    ExternalContext ec = context.getExternalContext();
    Map paramMap = ec.getRequestParameterMap();

    // get the streaming IDs out of the request parameter
    String streamingParam = (String)paramMap.get(param);
    if ((streamingParam != null) && streamingParam.length() > 0)
    {

      streamingIDs = new HashSet<String>();

      // split the streaming list of IDS into an array of ID names
      String[] ids = streamingParam.split(_STREAMING_ID_DELIM);

      for (String id : ids)
      {
        streamingIDs.add(id);
      }
    }

    return streamingIDs;
  }

  // Utility method for returning the streaming record map
  private static Map<String, StreamingRecord> _getStreamingRecords(
    FacesContext context, boolean createIfNull)
  {
    UIViewRoot viewRoot = context.getViewRoot();
    Map<String, Object> varMap = viewRoot.getAttributes();
    Map<String, StreamingRecord> streamingRecords = (Map<String, StreamingRecord>)varMap
                                                      .get(
                                                        _CLIENT_ID_TO_STREAMING_RECORDS_PROPERTY);

    if (createIfNull && (streamingRecords == null))
    {
      streamingRecords = new HashMap<String, StreamingRecord>();
      varMap.put(_CLIENT_ID_TO_STREAMING_RECORDS_PROPERTY, streamingRecords);
    }

    return streamingRecords;
  }

  // Utility method for returning the streaming record map of this request
  private static Map<String, StreamingRecord> _getNewStreamingRecords(
    FacesContext context, boolean createIfNull)
  {
    ExternalContext ec = context.getExternalContext();
    Map reqMap = ec.getRequestMap();
    Map<String, StreamingRecord> records = (Map<String, StreamingRecord>)reqMap
                                             .get(_NEW_STREAMING_RECORDS_PROPERTY);

    if (createIfNull && (records == null))
    {
      records = new HashMap<String, StreamingRecord>();
      reqMap.put(_NEW_STREAMING_RECORDS_PROPERTY, records);
    }

    return records;
  }

  private void _renderHeartbeat(FacesContext context) throws IOException
  {
    ResponseWriter writer = context.getResponseWriter();

    // HEARTBEAT_MARKER is passed as the owning component. The flush pushes the empty span to the
    // client right away.
    writer.startElement("span", HEARTBEAT_MARKER);
    writer.endElement("span");
    writer.flush();
  }

  private void _pprComponent(
    FacesContext        context,
    String componentClientId,
    Map<String, StreamingRecord> streamingRecords
    )
    throws IOException
  {
    // This throws if the id has no streaming record. A null event is allowed and simply is not
    // installed.
    ClientEvent fetchEvent = streamingRecords.get(componentClientId).fetchEvent;
    _addClientEvent(context, componentClientId, fetchEvent);
    InvokeOnComponentUtils.renderChild(context, context.getViewRoot(), componentClientId);
  }

  private void _streamRemoteRegionContent(FacesContext context, String regionId,
                                          Set streamingComponents, Map<String, StreamingRecord> streamingRecords) 
                                                    throws IOException
  {    
    Map<String, Object> requestMap = context.getExternalContext().getRequestMap();
    final Map<String, Map<String, ClientEvent>> events = new HashMap<String, Map<String, ClientEvent>>();
    // put all client events in the request map.  Client events are generally transient
    // so when the remote delegate task processes the streaming request, all the client events
    // will be gone.  Adding the client events to the request map will allow the regenerated
    // components to look into the request map and grab the necessary client event.
    requestMap.put(_CLIENT_EVENT_MAP_KEY, events);

    for (String componentClientId : (Set<String>)streamingComponents)
    {
      ClientEvent fetchEvent = streamingRecords.get(componentClientId).fetchEvent;
      Map<String, ClientEvent> eventsForId = new HashMap<String, ClientEvent>();
      events.put(componentClientId, eventsForId);
      // This assumes each remote component was recorded with a non-null fetchEvent.
      eventsForId.put(fetchEvent.getType(),
                      fetchEvent);
    }

    VisitContext visitContext = RequestContext.getCurrentInstance().createVisitContext(context, null,
               EnumSet.of(VisitHint.SKIP_UNRENDERED, VisitHint.EXECUTE_LIFECYCLE),
               PhaseId.RENDER_RESPONSE);
    
    try
    {
      VisitCallback visitCallback = 
                              new EncodeRemoteRegionStreamingContentVisitCallback(regionId, 
                                                                    streamingComponents);
        
      UIXComponent.visitTree(visitContext, context.getViewRoot(), visitCallback);
    }
    catch (FacesException vex)
    {
      // Let IOExceptions be thrown
      Throwable cause = vex.getCause();
      if (cause instanceof IOException)
      {
        throw (IOException)cause;
      }
      throw vex;
    }
  }
   
  /**
   * Install the client event for the component being rendered in the
   * request map.  If the clientEvent is null this method is a no-op.
   * This method is only called by <code>_pprComponent()</code>.
   */
  private void _addClientEvent(FacesContext context,
                               String componentId,
                               ClientEvent clientEvent)
  {

    if (clientEvent == null)
       return;
   
    ExternalContext ec = context.getExternalContext();
    Map<String, Object> requestMap = ec.getRequestMap();
    final Map<String, Map<String, ClientEvent>> events = new HashMap<String, Map<String, ClientEvent>>();
    // put the client event in the request map, so the rendered
    // component can grab the necessary client event.
    requestMap.put(_CLIENT_EVENT_MAP_KEY, events);
      Map<String, ClientEvent> eventsForId = new HashMap<String, ClientEvent>();
      events.put(componentId, eventsForId);
      eventsForId.put(clientEvent.getType(),
                      clientEvent);
  }

  private ExecutorCompletionService<List<String>> _getExecutorCompletionService(ExternalContext ec)
  {
    ExecutorCompletionService<List<String>> completionService = _completionService;

    if (completionService == null)
    {
      int maxFetchThreads = _getMaxFetchThreads(ec);
      // The pool size comes from the maxFetchThreadCount init parameter, trimmed, defaulting to
      // "5" and cached per application and session. With the default, at most five groups fetch at
      // once and any further groups queue until a thread frees up.
      _pool = Executors.newFixedThreadPool(maxFetchThreads);
      // CompletionService hands back the futures of the completed tasks
      completionService = new ExecutorCompletionService<List<String>>(_pool);
      _completionService = completionService;
    }

    return completionService;
  }
  
  private ExecutorService _getFallbackNonManagedExecutorService()
  {
    // This pool keeps no idle threads and starts a new thread for every task that cannot be handed
    // off directly.
    return new ThreadPoolExecutor(
          0, Integer.MAX_VALUE,
          0L, TimeUnit.SECONDS,
          new SynchronousQueue<Runnable>());
  }

  private List<String> _getNoInitializationComponents()
  {
    List<String> noInitializationComponents = _noInitializationComponents;

    if (noInitializationComponents == null)
    {
      noInitializationComponents = new LinkedList<String>();
      _noInitializationComponents = noInitializationComponents;
    }

    return noInitializationComponents;
  }
  
  private void _addRemoteStreamingComponent(String regionClientId, String componentId)
  {
    if (_remoteStreamingComponents == null)
        _remoteStreamingComponents = new HashMap<String, Set<String>>();

    Set<String> streamingComponents = _remoteStreamingComponents.get(regionClientId);
    if (streamingComponents == null)
    {
      streamingComponents = new TreeSet<String>();
      _remoteStreamingComponents.put(regionClientId, streamingComponents);
    }

    streamingComponents.add(componentId);
  }
  
  private Map<Object, GroupFetchTasks> _getGroupFetchTaskCallables()
  {
    Map<Object, GroupFetchTasks> groupFetchTaskCallables = _groupFetchTaskCallables;

    if (groupFetchTaskCallables == null)
    {
      groupFetchTaskCallables = new HashMap<Object, GroupFetchTasks>();
      _groupFetchTaskCallables = groupFetchTaskCallables;
    }

    return groupFetchTaskCallables;
  }
  
  
  // Extends ExternalContextDecorator
  // This maintains similar state to SharedExternalContext except
  // that the request map is not shared and is unique
  // to the ExternalContextDecorator
  private static class ThreadExternalContext extends ExternalContextDecorator
  {
    public ThreadExternalContext(ExternalContext base, Map<String, Object> requestMap)
    {
      _base = base;
      _requestMap = requestMap;
    }

    @Override
    public Map<String, Object> getRequestMap()
    {
      return _requestMap;
    }

    protected ExternalContext getExternalContext()
    {
      return _base;
    }
    
    private final ExternalContext _base;
    private final Map<String, Object> _requestMap;
  }
  
  private static class SharedHTTPServletRequest 
    extends HttpServletRequestWrapper
  {
    public SharedHTTPServletRequest(HttpServletRequest base, Map<String, String> requestParameterMap,
                                                             Map<String, String>requestHeaderMap)
    {
      super(base);
      _requestParameterMap = requestParameterMap;
      _requestHeaderMap = requestHeaderMap;
      // The locale is captured now, so later calls never touch the base request from a fetch
      // thread.
      _locale = base.getLocale();
    }
    
    public void setCharacterEncoding(String string)
    {
      throw new UnsupportedOperationException();
    }
    
    @Override
    public ServletInputStream getInputStream()
    {
      throw new UnsupportedOperationException();
    }
      
    @Override
    public String getHeader(String key)
    {
      return _requestHeaderMap.get(key);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public Enumeration getHeaders(
      String key)
    {
      String header = getHeader(key);
      if (header == null)
        return Collections.enumeration(Collections.emptyList());
        
      return Collections.enumeration(Collections.singletonList(header));
    }
    
    @Override
    public Enumeration<String> getHeaderNames()
    {
      return Collections.enumeration(_requestHeaderMap.keySet());
    }


    @Override
    public String getParameter(
      String param)
    {
      return _requestParameterMap.get(param);
    }

    public Enumeration<String> getParameterNames()
    {
      return Collections.enumeration(_requestParameterMap.keySet());
    }

    public String[] getParameterValues(
      String string)
    {
      String value = _requestParameterMap.get(string);
      if (value == null)
        return null;

      return new String[] { value };
    }

    /**
     * Retrieve this request's parameterMap.
     */
    public Map<String, String> _getParameterMap()
    {
      return _requestParameterMap;
    }

    public BufferedReader getReader()
    {
      throw new UnsupportedOperationException();
    }
    
    @Override
    public void setAttribute(
      String string,
      Object object)
    {
      throw new UnsupportedOperationException();
    }

    /**
     * @todo Not supported
     */
    public void removeAttribute(
      String string)
    {
      throw new UnsupportedOperationException();
    }

    @Override
    public Locale getLocale()
    {
      return _locale;
    }

    public Enumeration<Locale> getLocales()
    {
      return Collections.enumeration(Arrays.asList(_locale));
    }

    @Override
    public RequestDispatcher getRequestDispatcher(
      String string)
    {
      throw new UnsupportedOperationException();
    }

    private final Map<String, String> _requestParameterMap;
    private final Map<String, String>_requestHeaderMap;
    private final Locale _locale;
  }


  /**
   * This class is really only for passing things like ELContext
   * and new UIViewRoot and nothing else.  This is not a fully
   * functional FacesContext.
   */
  private static class LocalFacesContext extends FacesContext
  {
    public LocalFacesContext(FacesContext base,
                             ExternalContext external,
                             String viewId,
                             Locale locale)
    {
      // The constructor registers this object as the current FacesContext of the calling thread,
      // so it must be built on the fetch thread and released there.
      setCurrentInstance(this);
      _base = base;
      _external = external;
      _el   = new EL();
      _root = new UIViewRoot();
      _root.setViewId(viewId);
      _root.setLocale(locale);
    }

    @Override
    public Application getApplication()
    {
      return _base.getApplication();
    }
    
    @Override
    public Iterator<String> getClientIdsWithMessages()
    {
      throw new UnsupportedOperationException();
    }
 
    @Override
    public ExternalContext getExternalContext()
    {
      return _external;
    }
    
    public FacesMessage.Severity getMaximumSeverity()
    {
      throw new UnsupportedOperationException();
    }
      
    @Override
    public Iterator<FacesMessage> getMessages()
    {
      throw new UnsupportedOperationException();
    }
    
    public Iterator<FacesMessage> getMessages(
      String string)
    {
      throw new UnsupportedOperationException();
    }
    
    @Override
    public RenderKit getRenderKit()
    {
      throw new UnsupportedOperationException();
    }
    
    @Override
    public boolean getRenderResponse()
    {
      throw new UnsupportedOperationException();
    }
      
    /**
     * This reports false so fetch code does not treat the request as complete, while other
     * response methods throw.
     */
    @Override
    public boolean getResponseComplete()
    {
      return false;
    }

    public ResponseStream getResponseStream()
    {
      throw new UnsupportedOperationException();
    }
    
    public void setResponseStream(
      ResponseStream responseStream)
    {
      throw new UnsupportedOperationException();
    }
    
    @Override
    public ResponseWriter getResponseWriter()
    {
      throw new UnsupportedOperationException();
    }

    @Override
    public void setResponseWriter(
      ResponseWriter responseWriter)
    {
      throw new UnsupportedOperationException();
    }
    
    @Override
    public UIViewRoot getViewRoot()
    {
      return _root;
    }
    
    @Override
    public void setViewRoot(
      UIViewRoot uiViewRoot)
    {
      throw new UnsupportedOperationException();
    }
    
    @Override
    public void addMessage(
      String string,
      FacesMessage facesMessage)
    {
      throw new UnsupportedOperationException();
    }

    @Override
    public void release()
    {
      setCurrentInstance(null);
    }
  
    @Override
    public void renderResponse()
    {
      throw new UnsupportedOperationException();
    }
    
    @Override
    public void responseComplete()
    {
      throw new UnsupportedOperationException();
    }
      
    @Override
    public ELContext getELContext()
    {
      return _el;
    }

    private class EL extends ELContext
    {
      public EL()
      {
        _resolver = getApplication().getELResolver();
        putContext(FacesContext.class, LocalFacesContext.this);
      }

      @Override
      public ELResolver getELResolver()
      {
        return _resolver;
      }

      public FunctionMapper getFunctionMapper()
      {
        return null;
      }

      public VariableMapper getVariableMapper()
      {
        return null;
      }

      private ELResolver _resolver;
    }

    private FacesContext    _base;
    private ELContext       _el;
    private UIViewRoot      _root;
    private ExternalContext _external;
  }

  /**
   * Shared RequestContext object used by the various threads.
   */
  private static class LocalRequestContext extends RequestContext
  {

    public LocalRequestContext(Map<String, Object> pageFlowScope)
    {
      _pageFlowScope = pageFlowScope;
    }

    @Override
    public Map<String, Object> getPageFlowScope()
    {
      return _pageFlowScope;
    }

    public void addPartialTargets(UIComponent from, String... targets)
    {
      // unsupported
      throw new UnsupportedOperationException();
    }

    public void returnFromDialog(Object object, Map<Object, Object> map)
    {
      // unsupported;
      throw new UnsupportedOperationException();
    }
    @Override
    public DialogService getDialogService()
    {
      throw new UnsupportedOperationException();
    }

    public void launchDialog(UIViewRoot uiViewRoot, Map<String, Object> map, UIComponent uiComponent,
                             boolean b, Map<String, Object> map1)
    {
      // unsupported;
      throw new UnsupportedOperationException();
    }

    /**
     * The fetch threads always run as part of a postback.
     */
    @Override
    public boolean isPostback()
    {
      return true;
    }

    @Override
    public boolean isPartialRequest(FacesContext facesContext)
    {
      // unsupported;
      throw new UnsupportedOperationException();
    }

    @Override
    public boolean isDebugOutput()
    {
      // unsupported;
      throw new UnsupportedOperationException();
    }

    @Override
    public boolean isClientValidationDisabled()
    {
      // unsupported;
      throw new UnsupportedOperationException();
      
    }

    @Override
    public String getOutputMode()
    {
      // unsupported;
      throw new UnsupportedOperationException();
      
    }

    @Override
    public String getSkinFamily()
    {
      // unsupported;
      throw new UnsupportedOperationException();
    }

    @Override
    public Accessibility getAccessibilityMode()
    {
      // unsupported;
      throw new UnsupportedOperationException();
    }

    @Override
    public AccessibilityProfile getAccessibilityProfile()
    {
      // unsupported;
      throw new UnsupportedOperationException();
    }

    @Override
    public boolean isRightToLeft()
    {
      // unsupported;
      throw new UnsupportedOperationException();
    }
    
    @Override
    public boolean isAnimationEnabled()
    {
      // unsupported;
      throw new UnsupportedOperationException();
    }

    @Override
    public Locale getFormattingLocale()
    {
      // unsupported;
      throw new UnsupportedOperationException();
    }

    @Override
    public char getNumberGroupingSeparator()
    {
      // unsupported;
      throw new UnsupportedOperationException();
    }

    @Override
    public char getDecimalSeparator()
    {
      // unsupported;
      throw new UnsupportedOperationException();
    }

    @Override
    public String getCurrencyCode()
    {
      // unsupported;
      throw new UnsupportedOperationException();
    }

    @Override
    public int getTwoDigitYearStart()
    {
      // unsupported;
      throw new UnsupportedOperationException();
    }

    public String getOracleHelpServletUrl()
    {
      // unsupported;
      throw new UnsupportedOperationException();
    }

    public Map<String, Object> getHelpTopic()
    {
      // unsupported;
      throw new UnsupportedOperationException();
    }

    public Map<String, Object> getHelpSystem()
    {
      // unsupported;
      throw new UnsupportedOperationException();
    }

    @Override
    public TimeZone getTimeZone()
    {
      // unsupported;
      throw new UnsupportedOperationException();
    }

    @Override
    public ChangeManager getChangeManager()
    {
      // unsupported;
      throw new UnsupportedOperationException();
    }

    public PageFlowScopeProvider getPageFlowScopeProvider()
    {
      // unsupported;
      throw new UnsupportedOperationException();
    }

    public PageResolver getPageResolver()
    {
      // unsupported;
      throw new UnsupportedOperationException();
    }

    public RegionManager getRegionManager()
    {
      // unsupported;
      throw new UnsupportedOperationException();    }

    @Override
    public void addPartialTarget(UIComponent uiComponent)
    {
      // unsupported;
      throw new UnsupportedOperationException();
    }

    @Override
    public Set<UIComponent> getPartialTargets(UIComponent uiComponent)
    {
      // unsupported;
      throw new UnsupportedOperationException();
    }

    @Override
    public void addPartialTriggerListeners(UIComponent uiComponent, String[] strings)
    {
      // unsupported;
      throw new UnsupportedOperationException();
    }

    @Override
    public void partialUpdateNotify(UIComponent uiComponent)
    {
      // unsupported;
      throw new UnsupportedOperationException();
    }

    public UploadedFileProcessor getUploadedFileProcessor()
    {
      // unsupported;
      throw new UnsupportedOperationException();
    }

    public Map<String, List<Color>> getColorPalette()
    {
      // unsupported;
      throw new UnsupportedOperationException();
    }

    @Override
    public Map<Object, Map<Object, String>> getFormatter()
    {
      // unsupported;
      throw new UnsupportedOperationException();
    }

    @Override
    public Agent getAgent()
    {
      // unsupported;
      throw new UnsupportedOperationException();
    }

    @Override
    public Object saveComponent(UIComponent uiComponent)
    {
      // unsupported;
      throw new UnsupportedOperationException();
    }

    @Override
    public UIComponent restoreComponent(Object object)
    {
      // unsupported;
      throw new UnsupportedOperationException();
    }

    public ClientValidation getClientValidation()
    {
      // unsupported;
      throw new UnsupportedOperationException();
    }

    public boolean isInternalViewRequest(FacesContext context)
    {
      // Streaming requests are never internal view requests.
      return false; // we don't need to implement this method since
                    // we are only implementing the needed methods
                    // for streaming which by definition is not an
                    // internal view
    }

    @Override
    public Long getUploadedFileMaxMemory()
    {
      // unsupported;
      throw new UnsupportedOperationException();
    }

    @Override
    public Long getUploadedFileMaxDiskSpace()
    {
      // unsupported;
      throw new UnsupportedOperationException();
    }

    @Override
    public Long getUploadedFileMaxFileSize()
    {
      // unsupported;
      throw new UnsupportedOperationException();
    }

    @Override
    public Long getUploadedFileMaxChunkSize()
    {
      // unsupported;
      throw new UnsupportedOperationException();
    }

    @Override
    public String getUploadedFileTempDir()
    {
      // unsupported;
      throw new UnsupportedOperationException();
    }

    public Map<String, Object> getViewMap()
    {
      // unsupported;
      throw new UnsupportedOperationException();
    }

    public Map<String, Object> getViewMap(boolean create)
    {
      // unsupported;
      throw new UnsupportedOperationException();
    }

    public ComponentContextManager getComponentContextManager()
    {
      // unsupported;
      throw new UnsupportedOperationException();
    }
    
    private final Map<String, Object> _pageFlowScope;
  }
  
  private static class SharedExternalContext extends ExternalContext
  {
    public SharedExternalContext(ExternalContext base, int concurrency)
    {
      _base = base;
      // Session and application maps are copied into thread-safe maps. Writes made by fetch
      // threads go to these copies, not to the underlying scopes.
      _sessionMap = new CHMSupportsNull<String, Object>((Map<String, Object>)base.getSessionMap(), concurrency);
      _applicationMap = new CHMSupportsNull<String, Object>((Map<String, Object>)base.getApplicationMap(), concurrency);
      _requestParameterMap = Collections.unmodifiableMap(new HashMap<String, String>(base.getRequestParameterMap()));
      _requestHeaderMap = Collections.unmodifiableMap(new HashMap<String, String>(base.getRequestHeaderMap()));
      _httpRequest = new SharedHTTPServletRequest(
         (HttpServletRequest)base.getRequest(),
         (Map<String, String> )_requestParameterMap,
         (Map<String, String>) _requestHeaderMap);
    }

    @Override
    public Map<String, Object> getRequestCookieMap()
    {
      throw new UnsupportedOperationException();
    }
    
    @Override
    public Map<String, String> getRequestHeaderMap()
    {
      return _requestHeaderMap;
    }

    @Override
    public Map<String, String[]> getRequestHeaderValuesMap()
    {
      throw new UnsupportedOperationException();
    }

    @Override
    public Map<String, Object> getRequestMap()
    {
     // Each thread gets its own request map from ThreadExternalContext, so the shared context has
     // none.
     throw new UnsupportedOperationException();
    }

    @Override
    public Map<String, String> getRequestParameterMap()
    {
      return _requestParameterMap;
    }


    public Iterator<String> getRequestParameterNames()
    {
      return getRequestParameterMap().keySet().iterator();
    }

    @Override
    public Map<String, String[]> getRequestParameterValuesMap()
    {
      throw new UnsupportedOperationException();
    }

    @Override
    public Map<String, Object> getSessionMap()
    {
      return _sessionMap;
    }

    @Override
    public Map<String, Object> getApplicationMap()
    {
      return _applicationMap;
    }

    @Override
    public Object getContext()
    {
      return _base.getContext();
    }

    @Override
    public Object getRequest()
    {
      return _httpRequest;
    }

    /**
     * @todo Not supported
     */
    @Override
    public Object getResponse()
    {
      throw new UnsupportedOperationException();
    }

    public void setRequest(
      Object object)
    {
      throw new UnsupportedOperationException();
    }

    public void setRequestCharacterEncoding(
      String string) throws UnsupportedEncodingException
    {
      throw new UnsupportedOperationException();
    }

    public void setResponse(Object object)
    {
      throw new UnsupportedOperationException();
    }

    public void setResponseCharacterEncoding(
      String string)
    {
      throw new UnsupportedOperationException();
    }

    /**
     * @todo Not supported
     */
    @Override
    public void redirect(
      String string) throws IOException
    {
      throw new UnsupportedOperationException();
    }

    @Override
    public Object getSession(boolean b)
    {
      return _base.getSession(b);
    }

    /**
     * @todo Not supported
     */
    public URL getResource(
      String string) throws MalformedURLException
    {
      throw new UnsupportedOperationException();
    }

    /**
     * @todo Not supported
     */
    public InputStream getResourceAsStream(
      String string)
    {
      throw new UnsupportedOperationException();
    }

    /**
     * @todo Not supported
     */
    @SuppressWarnings("unchecked")
    public Set getResourcePaths(
      String string)
    {
      throw new UnsupportedOperationException();
    }

    /**
     * @todo Implement this javax.faces.context.ExternalContext method
     */
    public void dispatch(
      String string) throws IOException
    {
      throw new UnsupportedOperationException();
    }

    /**
     * @todo Implement this javax.faces.context.ExternalContext method
     */
    @Override
    public String encodeActionURL(
      String url)
    {
      throw new UnsupportedOperationException();
    }

    /**
     * @todo Implement this javax.faces.context.ExternalContext method
     */
    @Override
    public String encodeNamespace(
      String nameSpace)
    {
      throw new UnsupportedOperationException();
    }

    /**
     * @todo Implement this javax.faces.context.ExternalContext method
     */
    @Override
    public String encodeResourceURL(
      String resourceURL)
    {
      throw new UnsupportedOperationException();
    }

    // The served JSF adds this to ExternalContext; like the other URL encoders it is not offered
    // to fetch threads.
    public String encodeWebsocketURL(String url)
    {
      throw new UnsupportedOperationException();
    }

    /**
     * @todo Implement this javax.faces.context.ExternalContext method
     */
    public String getAuthType()
    {
      throw new UnsupportedOperationException();
    }

    /**
     * @todo Implement this javax.faces.context.ExternalContext method
     */
    @Override
    public String getInitParameter(
      String name)
    {
      throw new UnsupportedOperationException();
    }

    /**
     * @todo Implement this javax.faces.context.ExternalContext method
     */
    @Override
    public Map getInitParameterMap()
    {
      throw new UnsupportedOperationException();
    }

    /**
     * @todo Implement this javax.faces.context.ExternalContext method
     */
    @Override
    public String getRemoteUser()
    {
      throw new UnsupportedOperationException();
    }

    /**
     * @todo Implement this javax.faces.context.ExternalContext method
     */
    @Override
    public String getRequestContextPath()
    {
      throw new UnsupportedOperationException();
    }

    /**
     * @todo Implement this javax.faces.context.ExternalContext method
     */
    @Override
    public Locale getRequestLocale()
    {
      throw new UnsupportedOperationException();
    }

    /**
     * @todo Implement this javax.faces.context.ExternalContext method
     */
    @Override
    public Iterator<Locale> getRequestLocales()
    {
      throw new UnsupportedOperationException();
    }

    /**
     * @todo Implement this javax.faces.context.ExternalContext method
     */
    @Override
    public String getRequestPathInfo()
    {
      throw new UnsupportedOperationException();
    }

    /**
     * @todo Implement this javax.faces.context.ExternalContext method
     */
    @Override
    public String getRequestServletPath()
    {
      throw new UnsupportedOperationException();
    }

    /**
     * @todo Implement this javax.faces.context.ExternalContext method
     */
    public Principal getUserPrincipal()
    {
      throw new UnsupportedOperationException();
    }

    /**
     * @todo Implement this javax.faces.context.ExternalContext method
     */
    public boolean isUserInRole(
      String role)
    {
      throw new UnsupportedOperationException();
    }

    /**
     * @todo Implement this javax.faces.context.ExternalContext method
     */
    public void log(
      String message)
    {
      throw new UnsupportedOperationException();
    }

    /**
     * @todo Implement this javax.faces.context.ExternalContext method
     */
    public void log(
      String message,
      Throwable exception)
    {
      throw new UnsupportedOperationException();
    }

    /**
     * @todo Implement this javax.faces.context.ExternalContext method
     */
    public void addResponseCookie(
      String name,
      String value,
      Map<String, Object> properties)
    {
      throw new UnsupportedOperationException();
    }

    /**
     * @todo Implement this javax.faces.context.ExternalContext method
     */
    public void addResponseHeader(
      String name,
      String value)
    {
      throw new UnsupportedOperationException();
    }

    /**
     * @todo Implement this javax.faces.context.ExternalContext method
     */
    public String encodeBookmarkableURL(
      String baseURL,
      Map<String, List<String>> parameters)
    {
      throw new UnsupportedOperationException();
    }

    /**
     * @todo Implement this javax.faces.context.ExternalContext method
     */
    public String encodePartialActionURL(
      String url)
    {
      throw new UnsupportedOperationException();
    }

    /**
     * @todo Implement this javax.faces.context.ExternalContext method
     */
    public String encodeRedirectURL(
      String baseURL,
      Map<String, List<String>> parameters)
    {
      throw new UnsupportedOperationException();
    }

    /**
     * @todo Implement this javax.faces.context.ExternalContext method
     */
    public String getContextName()
    {
      throw new UnsupportedOperationException();
    }

    /**
     * @todo Implement this javax.faces.context.ExternalContext method
     */
    public Flash getFlash()
    {
      throw new UnsupportedOperationException();
    }

    /**
     * @todo Implement this javax.faces.context.ExternalContext method
     */
    public String getMimeType(
      String file)
    {
      throw new UnsupportedOperationException();
    }

    /**
     * @todo Implement this javax.faces.context.ExternalContext method
     */
    public String getRealPath(
      String path)
    {
      throw new UnsupportedOperationException();
    }

    /**
     * @todo Implement this javax.faces.context.ExternalContext method
     */
    public String getRequestCharacterEncoding()
    {
      throw new UnsupportedOperationException();
    }

    /**
     * @todo Implement this javax.faces.context.ExternalContext method
     */
    public int getRequestContentLength()
    {
      throw new UnsupportedOperationException();
    }

    /**
     * @todo Implement this javax.faces.context.ExternalContext method
     */
    public String getRequestContentType()
    {
      throw new UnsupportedOperationException();
    }

    /**
     * @todo Implement this javax.faces.context.ExternalContext method
     */
    @Override
    public String getRequestScheme()
    {
      throw new UnsupportedOperationException();
    }

    /**
     * @todo Implement this javax.faces.context.ExternalContext method
     */
    @Override
    public String getRequestServerName()
    {
      throw new UnsupportedOperationException();
    }


    /**
     * @todo Implement this javax.faces.context.ExternalContext method
     */
    public int getResponseBufferSize()
    {
      throw new UnsupportedOperationException();
    }

    /**
     * @todo Implement this javax.faces.context.ExternalContext method
     */
    @Override
    public int getRequestServerPort()
    {
      throw new UnsupportedOperationException();
    }

    /**
     * @todo Implement this javax.faces.context.ExternalContext method
     */
    public String getResponseCharacterEncoding()
    {
      throw new UnsupportedOperationException();
    }

    /**
     * @todo Implement this javax.faces.context.ExternalContext method
     */
    public String getResponseContentType()
    {
      throw new UnsupportedOperationException();
    }

    /**
     * @todo Implement this javax.faces.context.ExternalContext method
     */
    public OutputStream getResponseOutputStream() throws IOException
    {
      throw new UnsupportedOperationException();
    }

    /**
     * @todo Implement this javax.faces.context.ExternalContext method
     */
    public Writer getResponseOutputWriter() throws IOException
    {
      throw new UnsupportedOperationException();
    }

    /**
     * @todo Implement this javax.faces.context.ExternalContext method
     */
    public int getSessionMaxInactiveInterval()
    {
      throw new UnsupportedOperationException();
    }
    

    /**
     * @todo Implement this javax.faces.context.ExternalContext method
     */
    public void invalidateSession()
    {
      throw new UnsupportedOperationException();
    }

    /**
     * @todo Implement this javax.faces.context.ExternalContext method
     */
    public boolean isResponseCommitted()
    {
      throw new UnsupportedOperationException();
    }

    /**
     * @todo Implement this javax.faces.context.ExternalContext method
     */
    public boolean isSecure()
    {
      throw new UnsupportedOperationException();
    }

    /**
     * @todo Implement this javax.faces.context.ExternalContext method
     */
    public void responseFlushBuffer() throws IOException
    {
      throw new UnsupportedOperationException();
    }

    /**
     * @todo Implement this javax.faces.context.ExternalContext method
     */
    public void responseReset()
    {
      throw new UnsupportedOperationException();
    }

    /**
     * @todo Implement this javax.faces.context.ExternalContext method
     */
    public void responseSendError(
      int statusCode,
      String message) throws IOException
    {
      throw new UnsupportedOperationException();
    }

    /**
     * @todo Implement this javax.faces.context.ExternalContext method
     */
    public void setResponseBufferSize(
      int size)
    {
      throw new UnsupportedOperationException();
    }

    /**
     * @todo Implement this javax.faces.context.ExternalContext method
     */
    public void setResponseContentLength(
      int length)
    {
      throw new UnsupportedOperationException();
    }

    /**
     * @todo Implement this javax.faces.context.ExternalContext method
     */
    public void setResponseContentType(
      String contentType)
    {
      throw new UnsupportedOperationException();
    }

    /**
     * @todo Implement this javax.faces.context.ExternalContext method
     */
    public void setResponseStatus(
      int statusCode)
    {
      throw new UnsupportedOperationException();
    }

    /**
     * @todo Implement this javax.faces.context.ExternalContext method
     */
    public void setResponseHeader(
      String name,
      String value)
    {
      throw new UnsupportedOperationException();
    }

    /**
     * @todo Implement this javax.faces.context.ExternalContext method
     */
    public void setSessionMaxInactiveInterval(
      int interval)
    {
      throw new UnsupportedOperationException();
    }

    private final ExternalContext _base;
    private final Map<String, String> _requestParameterMap;
    private final Map<String, String>_requestHeaderMap;
    private final Map<String, Object> _sessionMap;
    private final Map<String, Object> _applicationMap;
    private final HttpServletRequest _httpRequest;
  }
  
  private static class ModelInitializer
  {
    private final String _id;
    private final AsyncFetch _model;
    private final AsyncFetcher _fetcher;
    private final Object _fetchConstraint;
    private final Object _fetchContext;

    ModelInitializer(String id, 
                     AsyncFetch model, 
                     AsyncFetcher fetcher, 
                     Object fetchConstraint,
                     Object fetchContext)
    {
      if (id == null)
      {
        _LOG.fine("EXC_NULL_COMPONENT_ID");
        throw new IllegalArgumentException(LoggerUtils.getMessage(_LOG, "EXC_NULL_COMPONENT_ID"));
      }

      if (model == null)
      {
        _LOG.fine("EXC_NULL_ASYNCFETCH_PARAM");
        throw new IllegalArgumentException(LoggerUtils.getMessage(_LOG, "EXC_NULL_ASYNCFETCH_PARAM"));
      }

      if (fetcher == null)
      {
        _LOG.fine("EXC_NULL_ASYNCFETCHER");
        throw new IllegalArgumentException(LoggerUtils.getMessage(_LOG, "EXC_NULL_ASYNCFETCHER"));
      }
      _id = id;
      _model = model;
      _fetcher = fetcher;
      _fetchConstraint = fetchConstraint;
      _fetchContext = fetchContext;
    }

    // Runs the fetch of the model and returns the component id
    public String startFetch()
      throws InterruptedException
    {
      
      _fetcher.fetch(_model, _fetchConstraint, _fetchContext);
      return _id;
    }

    @Override
    public boolean equals(Object o)
    {
      if(o == this)
        return true;

      if(o instanceof ModelInitializer)
      {
        ModelInitializer other = (ModelInitializer)o;

        return ((_id.equals(other._id)) &&
                (_model.equals(other._model)) &&
                (_fetcher.equals(other._fetcher)) &&
                ((_fetchConstraint == other._fetchConstraint) ||
                ((_fetchConstraint != null) && (_fetchConstraint.equals(other._fetchConstraint)))) &&
                ((_fetchContext == other._fetchContext) ||
                ((_fetchContext != null) && (_fetchContext.equals(other._fetchContext)))));
      }

      return false;
    }

    @Override
    public int hashCode()
    {
      // Null constraint or context each add 3, so two initializers that differ only in which of
      // those is null hash alike.
      int hashCode = (_id.hashCode() * 13) + (_model.hashCode() * 31) + (_fetcher.hashCode() * 51);
      if(_fetchConstraint != null)
        hashCode+= _fetchConstraint.hashCode();
      else
        hashCode+=3;
      
      if(_fetchContext != null)
        hashCode+= _fetchContext.hashCode();
      else
        hashCode+=3;

      return hashCode;
    }
  }


  private static class GroupFetchTasks implements Callable<List<String>>
  {
    public GroupFetchTasks()
    {
    }
    
    public void addModelInitializer(String id, 
                                    AsyncFetch model, 
                                    AsyncFetcher fetcher, 
                                    Object fetchConstraint,
                                    Object fetchContext)
    {

      _ids.add(id);
      _modelInitializers.add(new ModelInitializer(id, model, fetcher, fetchConstraint, fetchContext));
    }

    /**
     * Captures the request state and submits this group to be fetched
     * in a separate thread.
     */
    public void submit(CompletionService completionService, FacesContext context, 
                       ExternalContext externalContext)                                                                    
    {


      _context = context;
      _externalContext = externalContext;
      _viewId = context.getViewRoot().getViewId();
      _locale = context.getViewRoot().getLocale();
      // The request map and page-flow scope are copied at submit time. Each fetch thread then
      // writes only to its own copy, and those writes never reach the real request.
      _requestMap = new HashMap<String, Object>(context.getExternalContext().getRequestMap());
      RequestContext rc = RequestContext.getCurrentInstance();
      _pageFlowScopeMap = new HashMap<String, Object>(rc.getPageFlowScope());

        
      completionService.submit(this);
    }

    public List<String> getIds()
    {
      return Collections.unmodifiableList(_ids);
    }

    /**
     * Runs every ModelInitializer of this group within a local faces context
     * and returns the ids of the fetched components.
     */
    
    public List<String> call()
      throws InterruptedException
    {

      final List<String> ids = new ArrayList<String>(_modelInitializers.size());

      // The fetch runs with a throwaway view root carrying only the view id and locale, and an
      // external context whose request map is this group's copy.
      FacesContext context = new LocalFacesContext(_context,
                                                   new ThreadExternalContext(_externalContext,
                                                   _requestMap),
                                                   _viewId,
                                                   _locale);
      RequestContext rc = new LocalRequestContext(_pageFlowScopeMap);
      rc.attach();
      
      try
      {
        // for all records of a group.
        for (ModelInitializer modelInitializer : _modelInitializers)
        {
          // startFetch() will not return until the fetch returns.
          String result = modelInitializer.startFetch();
          ids.add(result);
        }
      }
      finally
      {
        rc.release();
        context.release();
      }

      return ids;
    }
    
    private final List<ModelInitializer> _modelInitializers = new ArrayList<ModelInitializer>(1);
    private final List<String> _ids = new ArrayList<String>(1);
    private FacesContext _context;
    private ExternalContext _externalContext;
    private Map<String, Object> _requestMap;
    private Map<String, Object> _pageFlowScopeMap;
    private String _viewId;
    private Locale _locale;
  }

  private static class StreamingRecord implements Serializable
  {

    public StreamingRecord(Object fetchConstraint, ClientEvent fetchEvent)
    {
      this.fetchConstraint = fetchConstraint;
      this.fetchEvent = fetchEvent;
    }

    public final Object fetchConstraint;
    public final ClientEvent fetchEvent;
    private static final long serialVersionUID = 0L;
  }
  
  private static class CHMSupportsNull<K, V> extends ConcurrentHashMap<K,V>
  {
    public CHMSupportsNull(Map<? extends K,? extends V> map, int concurrency)
    {
      // The copy is sized to the source map, and the concurrency level is the number of fetch
      // groups.
      super(map.size(), 0.75f, concurrency);
      putAll(map);
    }
  
    /**
     * Supports null value by removing the entry.
     */
    @Override
    public V put(K key, V value)
    {
      // ConcurrentHashMap rejects null values, so putting null removes the key instead.
      if(value == null)
        return remove(key);

      return super.put(key, value);
    }
    
    private static final long serialVersionUID = 1L;
  }
  
  public static class StreamingRemoteTaskHandler extends MapTaskHandler<String, Object>
  {
    public Serializable endExecute(ExternalContext ec, Map<String, Object> args)
    {
      Map<String, Object> reqMap = ec.getRequestMap();
      Map<String, StreamingRecord> records = (Map<String, StreamingRecord>)reqMap.get(_NEW_STREAMING_RECORDS_PROPERTY);
      HashMap<String, Object> streamingMap = new HashMap<String, Object>();
      // The result is returned to the calling application, which merges it in
      // handleStreamingRemoteTaskResponse. The records may be null when none were recorded.
      streamingMap.put(_NEW_STREAMING_RECORDS_PROPERTY, records);
      return streamingMap;
    }
  }
  
  private final static class SubmitVisitCallback implements VisitCallback
  { 
    private SubmitVisitCallback(StreamingDataManager streamingDataManager,
                                Set<String> streamingSetFound, 
                                Set<String> streamingIds)
    {
        _streamingSetFound = streamingSetFound;
        _streamingIds = streamingIds;
        _streamingDataManager = streamingDataManager;
    }
    
    @Override
    public VisitResult visit(VisitContext visitContext, UIComponent target) 
    {
      String targetClientId = target.getClientId(visitContext.getFacesContext());
      String streamingClientId = _streamingDataManager._findClientIdInStreamingSet(
                                                 _streamingIds, targetClientId);
      
      if(streamingClientId != null)      
      {
        // Getting here doesn't mean that the component's got a ClientEvent to be
        // fired for streaming - it just means it's strictly in the streaming set.
        boolean foundMatch = false;
        
        // Streaming sets related to remote regions
        //  need to be wrapped up and stored off to the side for further processing
        if((target instanceof UIXRegion) && 
           (((UIXRegion)target).getValue() instanceof RemoteRegionModel))
        {
          // For all of the component IDs that start with the remote region id, 
          // stash those IDs off in a separate map
          for (String clientId : _streamingIds)
          {
            // The id must equal the region id or continue it with a ":", so an id that merely
            // starts with the region id text is not assigned to this region.
            if (clientId.equals(targetClientId) || clientId.startsWith(targetClientId + ":"))
            {
              _streamingDataManager._addRemoteStreamingComponent(targetClientId, clientId);
              _streamingSetFound.add(clientId);  
            }
          }
          foundMatch = true;
        }
        else if(streamingClientId.equals(targetClientId))
        {
          // We will process the streaming target!
          _streamingDataManager._submitComponentForStreaming(visitContext.getFacesContext(), target, streamingClientId);
          _streamingSetFound.add(streamingClientId);
          foundMatch = true;
        }
          
        if(foundMatch)
        {
            // When we've found as many components as there are in the
            // streaming set, we can stop traversing
            if(_streamingSetFound.size() == _streamingIds.size())
            {
                return VisitResult.COMPLETE;
            }
            else
            {
               return VisitResult.REJECT;
            }
        }        
      }
      else if (target instanceof NamingContainer)
      {
        // no streaming ID lies within this naming container,
        // so reject visiting the subtree
        return VisitResult.REJECT;
      }
      
      // Keep up the hunt
      return VisitResult.ACCEPT;
    }
    
    private final Set<String> _streamingSetFound;
    private final Set<String> _streamingIds;
    private final StreamingDataManager _streamingDataManager;
  }

  private final static class EncodeRemoteRegionStreamingContentVisitCallback implements VisitCallback
  {
    private EncodeRemoteRegionStreamingContentVisitCallback(String remoteRegionId,
                                                            Set<String> clientIds)
    {
      _remoteRegionId = remoteRegionId;
      _clientIdsToEncode = clientIds;
    }

    @Override
    public VisitResult visit(VisitContext context, UIComponent target)
    {
      try
      {
        String targetClientId = target.getClientId(context.getFacesContext());

        // Only follow the remote region and the components its client id lies beneath
        if (_remoteRegionId.equals(targetClientId) || _remoteRegionId.startsWith(targetClientId + ":"))
        {
          if ((target instanceof UIXRegion) &&
              (((UIXRegion)target).getValue() instanceof RemoteRegionModel))
          {
            // hand the client ids to render over to the remote region and rerender it
            context.getFacesContext().getExternalContext().getRequestMap()
              .put("oracle.adfinternal.view.faces.rich.renderRemoteClientIds", _clientIdsToEncode);
            target.encodeAll(context.getFacesContext());
            return VisitResult.COMPLETE;
          }
        }
        else if (target instanceof NamingContainer)
        {
          return VisitResult.REJECT;
        }
      }
      catch (IOException ioe)
      {
        throw new FacesException(ioe);
      }

      return VisitResult.ACCEPT;
    }

    String _remoteRegionId;
    Set<String> _clientIdsToEncode;
  }
  
  private static final ADFLogger _LOG = LoggerUtils.createADFLogger(StreamingDataManager.class);

  // Wait block time in seconds for the executing thread in execute to wait for
  // a completed fetch before giving up and rendering a heartbeat
  private static final int _COMPLETION_WAIT = 10;

  // Property of the streaming client ids which are done in 'this' request.
  // MAPPING from streaming id to streaming record:
  // Map<String, StreamingRecord>
  private static final String _NEW_STREAMING_RECORDS_PROPERTY =
    "oracle.adfinternal.view.faces.renderkit.newStreamingRecords";

  // All streaming client ids recorded for this view root.
  //
  // MAPPING from streaming id to streaming record:
  // Map<String, StreamingRecord>
  private static final String _CLIENT_ID_TO_STREAMING_RECORDS_PROPERTY =
    "oracle.adfinternal.view.faces.renderkit.streamingRecords";

  // Page DataUpdateManagerID
  private static final String _PAGE_DATA_UPDATE_MANAGER_ID =
    "oracle.adfinternal.view.faces.renderkit.pdumPageId";

  // Streaming parameter disable paramerter
  private static final String _STREAMING_DISABLED_PARAM =
    "oracle.adfinternal.view.rich.tableStreaming.DISABLED";

  private static final String _CLIENT_EVENT_MAP_KEY = "oracle.adfinternal.view.faces.event.rich.ClientEvents";
  
  // Streaming parameter IDs
  private static final String _STREAMING_IDS_PARAM =
    "oracle.adf.view.rich.STREAM";

  // Hidden streaming parameter IDs
  private static final String _REMOVED_STREAMING_IDS_PARAM =
    "oracle.adf.view.rich.NOSTREAM";

  private static final String _STREAMING_ID_DELIM = ",";

  //  StartupParameter used to control when/how tags skip execution
  private static final String _SKIP_TAG_EXECUTION_PARAM = "oracle.adf.view.rich.tag.SKIP_EXECUTION";

  //  Switch used with _SKIP_TAG_EXECUTION_PARAM to have tag execution skipped in case of streaming
  private static final String _SKIP_TAG_EXECUTION_STREAMING_VALUE = "streaming";

  //  Key used to save the world of request attributes in the current request.  When the next
  //  decode request is received, the set of request maps will be 'played' back as
  //  request map entries.
  private static final Object _SAVED_REQUEST_ATTRIBUTES = new Object();

  //  Property of view root used to indicate the set of request attributes which
  //  have been saved as the result of section _SKIP_TAG_EXECUTION_PARAM.  TuplesSet
  //  is stored as a TransientHolder.  Once the saved attributes have been applied,
  //  the holder is replaced by an empty one, so the request attribute tuples have
  //  a one-time use only.
  private static final String _SAVED_ATTRIBUTES_PROPERTY =
    "oracle.adfinternal.view.faces.streaming._SAVED_ATTRS";

  // Determining the maximum number of thread pool threads.
  // This number will be used to generate a fixed threadpool of the given size.
  private static final String _MAX_FETCH_THREAD_COUNT_PARAM =
    "oracle.adf.view.rich.streaming.maxFetchThreadCount";

  private static final ConfigProperty<String> _MAX_FETCH_THREAD_PROP =
    ConfigProperty.sessionCaching(
      ConfigProperty.applicationCaching(
        ConfigProperty.defaulting("5",
          ConfigProperty.trimming(ConfigProperty.create(_MAX_FETCH_THREAD_COUNT_PARAM)))));
  
  private Map<Object, GroupFetchTasks> _groupFetchTaskCallables;

  private List<String> _noInitializationComponents;
  
  private Map<String, Set<String>> _remoteStreamingComponents; 

  private ExecutorCompletionService<List<String>> _completionService;

  private ExecutorService _pool;
  
  private static boolean _isStreamingRequest(Map<String, String> map)
  {
    return (map.get(_STREAMING_IDS_PARAM) !=null);
  }
 
  private static int _getMaxFetchThreads(ExternalContext ec)
  {
     String count = _MAX_FETCH_THREAD_PROP.getValue(ec);
     return _parseMaxThreadParamValue(count);
  }
  
  // Parses the maxThread value and warns about invalid values.
  private static Integer _parseMaxThreadParamValue(String maxThreadsStr)
  {
    Integer maxThreads = null;
    try
    {
      // A value of 1 or less is only warned about, not rejected, and is still returned; a
      // non-numeric value leaves the result null, and unboxing that null in _getMaxFetchThreads
      // throws a NullPointerException before the pool is created. With the default "5" the pool
      // gets five threads.
      maxThreads = Integer.valueOf(maxThreadsStr);
      if(maxThreads <= 1)
         _LOG.warning("MAX_FETCH_THREAD_COUNT_PARAM_INVALID",maxThreadsStr);
    }
    catch(NumberFormatException nfe)
    {
     _LOG.warning("MAX_FETCH_THREAD_COUNT_PARAM_INVALID",maxThreadsStr);
    }
    
    return maxThreads;
  }
}
