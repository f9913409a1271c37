package oracle.adfinternal.view.faces.webapp.rich;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URL;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Queue;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.event.PhaseId;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.util.BuildInfo;
import oracle.adf.view.rich.util.TokenUtils;
import oracle.adfinternal.view.faces.activedata.AdsUtils;
import oracle.adfinternal.view.faces.browserext.BrowserExtensionPhaseListener;
import oracle.adfinternal.view.faces.config.rich.BrowserExtensionConfigurator;
import oracle.adfinternal.view.faces.context.AdfFacesContextImplUtils;
import oracle.adfinternal.view.faces.context.PageManager;
import oracle.adfinternal.view.faces.context.RichPhaseListener;
import oracle.adfinternal.view.faces.datatransfer.JSClientEncoder;
import oracle.adfinternal.view.faces.monitoring.UserActivityInfoUtils;
import oracle.adfinternal.view.faces.partition.pregen.PartitionPregenerationService;
import oracle.adfinternal.view.faces.renderkit.rich.DialogInternalView;
import oracle.adfinternal.view.faces.renderkit.rich.RichRenderKit;
import oracle.adfinternal.view.faces.renderkit.rich.RichRenderUtils;
import oracle.adfinternal.view.faces.renderkit.rich.XmlResponseWriter;
import oracle.adfinternal.view.faces.renderkit.rich.resource.RichBundle;
import oracle.adfinternal.view.faces.util.rich.LoggerUtils;
import oracle.adfinternal.view.faces.util.rich.RichOutputUtils;
import oracle.adfinternal.view.resource.rich.PartitionResourceLoader;

import org.apache.myfaces.trinidad.context.Agent;
import org.apache.myfaces.trinidad.context.ExternalContextDecorator;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidad.context.Window;
import org.apache.myfaces.trinidad.event.WindowLifecycleEvent;
import org.apache.myfaces.trinidad.event.WindowLifecycleListener;
import org.apache.myfaces.trinidad.event.WindowLifecycleNavigateEvent;
import org.apache.myfaces.trinidad.util.ClassLoaderUtils;
import org.apache.myfaces.trinidad.util.URLUtils;
import org.apache.myfaces.trinidadinternal.agent.TrinidadAgent;
import org.apache.myfaces.trinidadinternal.application.StateManagerImpl;
import org.apache.myfaces.trinidadinternal.renderkit.core.CoreResponseStateManager;
import org.apache.myfaces.trinidadinternal.skin.pregen.SkinPregenerationService;
import org.apache.myfaces.trinidadinternal.util.FrameBustingUtils;
import org.apache.myfaces.trinidadinternal.util.SubKeyMap;

/**
 * ServletWindowManager is responsible for tracking all windows that
 * have been opened and closed in the application.
 */
public class ServletWindowManager extends RichWindowManager implements Serializable
{
  /**
   * Starts with exactly one listener. It is kept in a copy-on-write list so that listeners can be
   * added or removed while an event is being broadcast, and the broadcast is not disturbed.
   */
  ServletWindowManager(
    ExternalContext          extContext,
    WindowLifecycleListener  initialListener
    )
  {
    
    // The list swaps itself for a proxy when serialized, and the proxy drops any listener that is
    // not Serializable. A deserialized manager therefore keeps only the serializable listeners.
    _listeners = new SerializableOnlyCopyOnWriteArrayList<WindowLifecycleListener>();

    _listeners.add(initialListener);

  }
  
  /**
   * Retrieve the Window object associated to this instance of the application.
   * 
   * @return The Window for this running instance, or null if none is registered
   */
  @Override
  public RichWindow getCurrentWindow(
    ExternalContext extContext)
  {
    
    // The id is read from the request map, not from the request. It is present only after
    // _setWindowId ran for this request, in beginRequest or
    // _updateCurrentWindowIdForPartialRequest.
    String currentWindowId = (String)extContext.getRequestMap().get(_WINDOW_ID_KEY); 

    // An id that is not in _windows gets the same null result as a missing id. Both cases are
    // logged at finest level through the state dump.
    if ((currentWindowId != null) &&
        _windows.containsKey(currentWindowId))
    {
      return _windows.get(currentWindowId);
    }

    StringBuilder message = new StringBuilder();
    message
      .append("getCurrentWindowId --> invalid windowId: '")
      .append(currentWindowId)
      .append("'");

    _dumpInternalState(extContext,  message.toString());

    return null;
  }
  
  /**
   * Retrieve a read-only collection of all currently tracked windows. 
   * 
   * @param extContext the ExternalContext for this request
   * 
   * @return A Map of the tracked windows keyed by window id
   */
  public  Map<String, ? extends Window> getWindows(
    ExternalContext extContext)
  {
    // Returns a live read-only view of _windows, so callers see windows added or removed later.
    // Writes through the view throw UnsupportedOperationException.
    return _unmodifiableWindows;
  }
  
  /**
   * Add a listener to process WindowLifecycleEvents
   * 
   * @param extContext     the ExternalContext for this request
   * @param windowListener The WindowLifecycleListener 
   */
  public void addWindowLifecycleListener(
    ExternalContext          extContext, 
    WindowLifecycleListener  windowListener
    )
  {
    // The window manager is held as application state. Touching it after each change to the
    // listener list makes that change get saved.
    _listeners.add(windowListener);

    // Setting a marker attribute on the application forces state to be updated
    RichWindowManagerFactory.__touchWindowManager(extContext);
  }

  /**
   * Remove a WindowLifecycleListener from this Application scope.
   *
   * @param extContext     the ExternalContext for this request
   * @param windowListener The WindowLifecycleListener
   */
  public void removeWindowLifecycleListener(
    ExternalContext          extContext, 
    WindowLifecycleListener  windowListener)
  {
    _listeners.remove(windowListener);

    // Setting a marker attribute on the application forces state to be updated
    RichWindowManagerFactory.__touchWindowManager(extContext);      
  }
               
  @Override
  public  void markWindowAsLoaded(ExternalContext extContext)
  {
    // Null when this request has no registered window. In that case nothing changes and the
    // manager is not touched.
    RichWindow window = getCurrentWindow(extContext);

    if (null != window)
    {
      /*
      * If we're not already in state OPEN then reopen the window and
      * fire the RELOAD lifecycle event here.
      * If we were already opened, just raise the refCount
      */
      if (Window.LifecycleState.OPEN != window._state)
      {
        window._updateLifecyle(extContext, Window.LifecycleState.OPEN);

        WindowLifecycleEvent e = new WindowLifecycleEvent(
          window, WindowLifecycleEvent.Cause.RELOAD);

        _fireWindowLifecycleEvent(extContext, e);
      }
      else
      {
        // The refCount counts how many loads currently hold the window. _unloadWindow decrements
        // it, and the window is queued for closing only when the count drops to zero.
        window._changeAndGetRefCount(extContext, true);
      }

      RichWindowManagerFactory.__touchWindowManager(extContext);
    }
  }

  @Override
  public  void markWindowAsNoLongerNew(ExternalContext extContext)
  {
    RichWindow window = getCurrentWindow(extContext);

    if (window != null)
    {
      // Both flags are combined with |= so that every step still runs. The manager is touched at
      // most once, and only if some step changed state.
      boolean dirtied = window.markAsNoLongerNew();
      // A load of this window cancels any unloading record it has. The same call also sweeps out
      // other unloading windows whose timeout has passed.
      dirtied |= _handleUnloadedWindows(extContext, window, false);
      
      if (dirtied)
        RichWindowManagerFactory.__touchWindowManager(extContext);      
    }    
  }
  
  /**
   * Adds or removes this window's unloading record, depending on isWindowUnloadedRequest. Then it
   * closes every queued window whose timeout has expired. Returns true if any tracked state
   * changed.
   */
  private boolean _handleUnloadedWindows(
    ExternalContext extContext, 
    RichWindow window, 
    boolean         isWindowUnloadedRequest)
  {
    boolean dirtied = false;

    if (window != null){
      String windowId = window.getId();

      if (isWindowUnloadedRequest)
      {
        dirtied = _addUnloadingWindow(extContext, windowId);
      }
      else
      {
        dirtied = _removeUnloadingWindow(extContext, windowId);
      }
    }
    else if (_LOG.isWarning())
    {
      StringBuilder message = new StringBuilder();
      
      message
        .append("Window being unloaded can not be found, ")
        .append("this could be cuased by the creation of a new session.");

      _LOG.log(message.toString());
    }

    // The sweep below also runs when window is null. Expired windows are therefore closed even for
    // requests whose window is unknown.
    long currentTime = System.currentTimeMillis();
    
    for (Iterator<UnloadingWindowRecord> iterator =
      _unloadingWindows.iterator(); iterator.hasNext();)
    {
      UnloadingWindowRecord record = iterator.next();
      
      // Every record is created as now plus the same configured interval. Queue order is therefore
      // expiration order, so the first record that has not expired ends the sweep. If records
      // could get different timeouts, this early break would leave expired records behind.
      if (record.getExpirationTime() > currentTime)
      {
        // Records are queued in order of expiration so we can break early
        break;
      }
      
      // The unloading window has expired: close it and drop its record
      _closeWindow(extContext, record.getWindowId());
      
      iterator.remove();
      
      dirtied = true;
    }
    
    return dirtied;
  }
  
  /**
   * Retrieve the version information.
   * This method is deprecated - you should use
   * BuildInfo.getVersionInformation(RequestContext) instead
   * @deprecated 
   */
  @Deprecated
  public static String getVersionInfo(
    RequestContext trinContext)
  {
    return BuildInfo.getVersionInformation(trinContext);
  }
  
  /**
   * Returns up a URL with any internal parameters removed in preparation 
   * for rendering to a browser in a link or form.
   */
  @Override
  public String removeInternalParameters(
    String url)
  {
    // Example: "page?_afrLoop=1&a=2" becomes "page?a=2". Example: "page?a=2&_afrLoop=1" becomes
    // "page?a=2&", and the next step removes the trailing "&".
    url = _REMOVE_INTERNAL_PARAMS.matcher(url).replaceAll("");
    // If there are left over separators at the end of URL or before hash 
    // then remove them.
    url = _REMOVE_LEFTOVER_SEPARATORS.matcher(url).replaceFirst("");
    // Only the first run of separators at the end, or before "#", is removed. "x?#h" becomes
    // "x#h".
    return url;
  }
  
  /**
   * Removes any internal query parameters from the map of parameters.
   * @return a clone map of parameters if removal takes place otherwise
   * original map
   */
  public Map<String, String[]> removeInternalQueryParameters(
    Map<String, String[]> parameters)
  {
    // The caller's map is never modified. A HashMap copy is made on the first internal parameter
    // found, and every later removal reuses that copy. When nothing is removed, the same instance
    // is returned.
    boolean cloned = false;
    for (LoopBackParams param : LoopBackParams.values())
    {
      String internalParam = param.getQueryParam();
      if (parameters.containsKey(internalParam))
      {
        //clone one time no matter how many internal params exist
        parameters = cloned ? parameters : new HashMap<String, String[]>(parameters);
        cloned = true;
        parameters.remove(internalParam);
      }
    }  
    return parameters;
  }
  
  /**
   * Broadcast a given event to all of the listeners.
   */
  private void _fireWindowLifecycleEvent(
    ExternalContext  extContext,
    WindowLifecycleEvent    windowEvent)
  {
    
    if (_LOG.isFinest())
    {
      StringBuilder message = new StringBuilder();
      message
        .append("_fireWindowLifecycleEvent --> ")
        .append(windowEvent.toString());

      _dumpInternalState(extContext, message.toString());
    }

    // Listeners are called in the order they were registered. An exception thrown by one listener
    // stops the broadcast and reaches the caller.
    for (WindowLifecycleListener listener : _listeners)
    {
      listener.processWindowLifecylce(extContext, windowEvent);
    }
  }  
  
  /**
   * Handle the creation of a new Window.
   * 
   * Called when a new window is detected to be created
   * 
   * @return true if and only if no redirect has been requested during the
   * processing of the OPEN WindowLifecycleEvent.
   */
  private boolean _handleWindowOpened(
    ExternalContext  extContext,
    String                  windowId, 
    boolean                 isDialog)
    throws IOException
  {
    RequestContext trinContext = RequestContext.getCurrentInstance();
    String version = BuildInfo.getVersionInformation(trinContext);
    RichWindow newWindow = new RichWindow(windowId, isDialog, version);

    _addWindow(extContext, newWindow);

    RichWindowManagerFactory.__touchWindowManager(extContext);

    // A new window means the session is no longer held by a last window. Any session timeout that
    // was shortened earlier is restored.
    if (getLastWindowSessionTimeoutInterval(extContext) > 0)
    {
      _setBackSessionTimeout(extContext);
    }

    boolean redirected;

    // A redirect issued by an OPEN listener is caught and rewritten so it targets the new window.
    // Only the RedirectCatchingExternalContext from beginRequest can do this. Any other context
    // fires the event plainly and reports no redirect.
    if (extContext instanceof RedirectCatchingExternalContext)
    {
      RedirectCatchingExternalContext redirectContext =
        (RedirectCatchingExternalContext) extContext;
      
      // The catch id is cleared in finally, so a listener exception cannot leave later redirects
      // being caught. The redirect flag is read there as well, so it is set even when the event
      // throws.
      try {         
        // Tell the redirect catching context which window is opening.
        // If the listener redirects, it will catch the redirect
        // instead of sending it to the client.
        redirectContext.setCatchRedirectWindowId(windowId);         
        
        
        // Send the event.
        _fireWindowLifecycleEvent(
          redirectContext, 
          new WindowLifecycleEvent(
            newWindow, WindowLifecycleEvent.Cause.OPEN));         
      }
      finally
      {
        // Clear the catch window ID from context.
        redirectContext.setCatchRedirectWindowId(null); 
        // Get the redirect flag from the catching context.
        redirected = redirectContext.getCaughtRedirect();
      }
    }
    else
    {
      // Fire the open event
      _fireWindowLifecycleEvent(
        extContext, 
        new WindowLifecycleEvent(newWindow, WindowLifecycleEvent.Cause.OPEN));         
      redirected = false;
    }      

    // False tells the caller that a listener already redirected and that the rest of the lifecycle
    // must not run.
    return !redirected;
  }
  
  // Closes the Window and fires the associated WindowLifecycleEvent
  private void _closeWindow(
    ExternalContext extContext, String windowId)
  {
    // A null windowId means the current request's window. The lookup result is dereferenced right
    // away, so the id must name a tracked window.
    RichWindow window = ( windowId != null)
      ? (RichWindow)getWindows(extContext).get(windowId)
      : getCurrentWindow(extContext);
    
    // The window stays in _windows in state CLOSED. Only _addWindow's eviction removes entries.
    window._updateLifecyle(extContext, Window.LifecycleState.CLOSED);
    
    RichWindowManagerFactory.__touchWindowManager(extContext);
  
    WindowLifecycleEvent event = new WindowLifecycleEvent(
      window, WindowLifecycleEvent.Cause.CLOSE);
    
    _fireWindowLifecycleEvent(extContext, event);

    // Only the "aggressive" detection strategy drops the closed window's saved view states.
    // "passive" and "none" keep them.
    if ("aggressive".equals(getWindowDetectionStrategy(extContext)))
      StateManagerImpl.removeViewStatesForWindow(extContext, window.getId());
  }
  
  // Marks the specified window as 'unloading' and, unless a cancellation
  // notification is received within a timeout period, closes the window.
  private boolean _unloadWindow(
    ExternalContext extContext, String windowId, String destinationUrl)
  {
    // A null windowId falls back to the current request's window. An unknown id returns false, and
    // nothing is touched.
    RichWindow window = ( windowId != null) 
               ? (RichWindow)getWindows(extContext).get(windowId) 
               : getCurrentWindow(extContext);
    
    if(window == null) return false;

    WindowLifecycleEvent windowReload = null;
    WindowLifecycleEvent windowUnloadEvent =
      _getWindowUnloadEvent(window, destinationUrl);

    // Decrease the refCount; if others still use the window it is only
    // reloaded, otherwise it is queued for unloading
    if (window._changeAndGetRefCount(extContext, false) > 0)
    {
      window._updateLifecyle(extContext, Window.LifecycleState.UNLOADING);

      _fireWindowLifecycleEvent(extContext, windowUnloadEvent);

      window._updateLifecyle(extContext, Window.LifecycleState.OPEN);

      windowReload = new WindowLifecycleEvent(
        window, WindowLifecycleEvent.Cause.RELOAD);
    }
    else
    {
      _handleUnloadedWindows(extContext, window, true);

      // With no remaining holders, listeners get the unload or navigate event, not a RELOAD.
      windowReload = windowUnloadEvent;
    }

    _fireWindowLifecycleEvent(extContext, windowReload);

    return true;
  }

  private WindowLifecycleEvent _getWindowUnloadEvent(
    RichWindow window, String destinationUrl)
  {
    WindowLifecycleEvent result;

    // A destination URL turns the unload into a navigate event that carries that URL. Without one,
    // a plain UNLOAD is fired.
    if (destinationUrl != null)
    {
      result = new WindowLifecycleNavigateEvent(window, destinationUrl);
    }
    else
    {
      result =
        new WindowLifecycleEvent(window, WindowLifecycleEvent.Cause.UNLOAD);
    }

    return result;
  }
  
  // Unloads the Window and fires the associated WindowLifecycleEvents
  public void unloadWindow(
    ExternalContext extContext, String windowId, String destinationUrl)
  {
    boolean dirtied = _unloadWindow(extContext, windowId, destinationUrl);

    // _unloadWindow returns true whenever the window exists. The manager is therefore touched even
    // if the refCount path changed nothing.
    if (dirtied)
    {
      // Setting a marker attribute on the application forces state to be updated    
      RichWindowManagerFactory.__touchWindowManager(extContext);      
    }
  }  
  
  /**
   * Lookup order is: the request map (already resolved), then the request parameter, then the
   * header of the same name, and then the cookie when checkCookies is set. An id read from the
   * client is validated before it is returned. An id already in the request map is not validated
   * again.
   */
  public String getWindowIdFromRequest(
    ExternalContext ec, boolean checkCookies)
  {
    // get the client window id from the request
    // scope first. This is set in beginRequest().
    String requestWindowId = (String)ec.getRequestMap().get(_WINDOW_ID_KEY);

    // if not set yet, then get it off the request.
    if (requestWindowId == null)
    {

      String clientWindowId = (String)ec.getRequestParameterMap().get(_CLIENT_WINDOW_ID_PARAM);
      
      if (clientWindowId == null)
      {
        // for loopback requests, the windowId is in the header.
        clientWindowId = (String)ec.getRequestHeaderMap().get(_CLIENT_WINDOW_ID_PARAM);
      }
      if (checkCookies && clientWindowId == null)
      {
        clientWindowId = _getCookieValue(ec, _CLIENT_WINDOW_ID_COOKIE_PARAM);
      }
      // A null id passes validation, and null is returned when no source has an id.
      _validateWindowId(clientWindowId);
      requestWindowId = clientWindowId;
    }

    return requestWindowId;      
  }
  
  private static String _getCookieValue(ExternalContext ec, String name)
  {
    Map<String, Object> cookieMap = ec.getRequestCookieMap();
    Object cookie = cookieMap.get(name);
    String value = null;
    // Only a javax.servlet Cookie value is read. Any other object in the cookie map yields null.
    if (cookie != null && cookie instanceof Cookie)
    {
      value = ((Cookie)cookie).getValue();      
    }
    return value;
  }  
  
  private void _updateCurrentWindowIdForPartialRequest(
    ExternalContext external)
  {
    // Cookies are never used here, because the cookie is shared by every window of the browser and
    // cannot tell a partial request's window apart.
    String clientWindowId = getWindowIdFromRequest(external, false);

    // An empty id is treated like a missing one. _setWindowId would throw on it.
    if (clientWindowId != null && !clientWindowId.isEmpty())
    {
      // Store this window id to the request map.
      _setWindowId(external, clientWindowId);
    }
    else
    {
      _LOG.severe("No window specified in request");
      StringBuilder message = new StringBuilder();
      
      message
        .append("_updateCurrentWindowIdForPartialRequest --> windowId: '")
        .append(clientWindowId)
        .append("'");
      _dumpInternalState(external, message.toString());

      return;
    }

    // make sure that there is a registered window for this id
    if (!_windows.containsKey(clientWindowId))
    {
      // If not, only transparently register the window if this is a POST.
      // We don't want a GET to implictly open a new window since the window
      // will be located in the URL and may not represent a real window.
      boolean isPost = "POST".equals(_getRequestMethod(external));
      
      // Window unload notifications are excluded, so that a closing window does not register
      // itself again.
      if (isPost && !_isWindowUnloadedRequest(external)){
        try
        {
           _handleWindowOpened(external, clientWindowId, false);        
        }
        catch(IOException ioe)
        {
          if (_LOG.isSevere())
          {
            _LOG.severe("No registered window for:" + clientWindowId, ioe);
          }  
        }
      } else if (_LOG.isSevere()) {
        _LOG.severe(
            "_updateCurrentWindowIdForPartialRequest --> No registered " + 
            "window for:" + clientWindowId);
      }
    }
    else
    {
      // Update the last used time for this Window
      RichWindow window =  _windows.get(clientWindowId);
      // Records recent use for the LRU eviction in _addWindow. Closed windows keep their old time,
      // so they stay first in line for eviction.
      window._updateLastUsed();
    }
    
    if (_LOG.isFinest())
    {
      StringBuilder message = new StringBuilder();
      message
        .append("_updateCurrentWindowIdForPartialRequest --> windowId: '")
        .append(clientWindowId)
        .append("'");

      _dumpInternalState(external, message.toString());
    }
    
    return;
  }
  
  /**
   * Returns false when the response has already been written, whether a noop, a session-expired
   * script, a loopback page or a caught redirect. The caller must then skip the rest of the
   * lifecycle. Returns true to continue.
   */
  public boolean beginRequest(ExternalContext ec) throws IOException
  {
    // Set the referrer on the request. This is needed by ADF Loop back token
    // generation.
    String referrer = 
      (String)ec.getRequestHeaderMap().get(_REFERER_HEADER);
    _setReferrer(ec, referrer);

    if (_handleDialogClose(ec))
    {
      if (_LOG.isFinest())
      {
        StringBuilder message = new StringBuilder();
        message.append("Handle dialog close notification in this request.");
        _LOG.finest(message.toString());
      }
    }
    
    // Only POSTs can count as expired. A GET always starts or reuses a session normally.
    boolean isSessionExpired = _isSessionExpired(ec);
    
    if (RichRenderKit.isPprRequest(ec))
    {
      // Check for session expiration early in a ppr request to fire the
      // session expiration script. Only if the state is not encoded in the
      // client (no need to do extra partial requests in that case)
      
      if (isSessionExpired && !_isFullStateEncodedInClient(ec))
      {
        // A window unload notification only gets a noop response
        if (_isWindowUnloadedRequest(ec))
        {
          _writeNoopResponse(ec);
        }
        else
        {
          _writeSessionExpiredScript(ec, true);
        }

        // abort processing of this request.
        return false;
      }

      // handle the PPR window unregistration as part of ADS.  Note that
      // this should be done _after_ checking for session expiration so
      // a valid session is available
      if (AdsUtils.handleWindowUnregistered(ec))
      {
        if (_LOG.isFinest())
        {
          StringBuilder message = new StringBuilder();
          message.append("ADS handle window unregistration - complete response");
          _LOG.finest(message.toString());
        }
        _writeNoopResponse(ec);
        return false;        
      }
      
      _updateCurrentWindowIdForPartialRequest(ec);
  
      return true;
    }
    else
    {
      // If the session has timed out, don't loop back but display the
      // session timeout message  
      if (isSessionExpired)
      {
        _writeSessionExpiredScript(ec, false);

        // abort processing of this request.
        return false;
      }

      RedirectCatchingExternalContext externalContext =  
              new RedirectCatchingExternalContext(ec);
      // Checked on the wrapper, so a RichPostRequestWrapper installed later in this method is not
      // seen here.
      boolean isPost = "POST".equals(_getRequestMethod(externalContext));
      
      // If the method is a POST, only pay attention to the windowid that is
      // in the request. The windowid in the cookie could be for another
      // window since the cookie is shared between all windows. If the
      // method is a get, then it's the first request in the window so
      // use if from the cookie.
      String requestWindowId = 
                 getWindowIdFromRequest(externalContext, !isPost);
      String viewId = _getRequestViewId(externalContext);
      // Local alias of the tracked map. It is the live map, not a copy.
      Map<String, RichWindow> windows = _windows;
      
      // If the request has an agent which doesn't do any javascript or
      // it is a ViewId/partition used for pregeneration, then don't
      // run it though the loopback script.
      RequestContext rc = RequestContext.getCurrentInstance();
      Agent agent = rc.getAgent();
      boolean isUnknownAgent = (agent.getType() == "unknown");

      // Agents without script support, pregeneration requests and the dialog view skip the
      // loopback and share the single "winnoloop" window.
      if (!isUnknownAgent && 
          RichRenderUtils.supportsJavascript(agent) &&
          !_isPregenerationRequest(viewId) && !_isDialogRequest(viewId))
      {
        // This variable is used to determine if we should save the POST data
        // since this may be a rolling upgrade.
        boolean needSavePostData = false;

        // A POST with no window id but a valid view state token is taken as a rolling upgrade. Its
        // parameters are saved under the new loopback id and replayed once the loopback returns.
        if (isPost && _isHARollingUpgrade(externalContext, requestWindowId))
        {
          // There is no windowId but a valid viewState token, so this
          // may be a rolling upgrade.
          if (_LOG.isFinest())
          {
            StringBuilder message = new StringBuilder();
            message
              .append("HA Roling Upgrade on viewId:")
              .append(viewId)
              .append(" for windowId:")
              .append(requestWindowId);
  
            _LOG.finest(message.toString());        
          }
          // Fall through to the loopback so that a windowId gets created
          // under which the POST data can be stored and restored later.
          needSavePostData = true;
        }
        else if (isPost && (requestWindowId == null))
        {
          if (BrowserExtensionConfigurator.isExtensionDebuggingEnabled() &&
              BrowserExtensionPhaseListener.isBrowserExtensionRequest(externalContext))
          {
            if (_LOG.isFinest())
            {
              StringBuilder message = new StringBuilder();
              message
                .append("Browser Extension Request.  Skipping loopback check for viewId:")
                .append(viewId);
  
              _LOG.finest(message.toString());
            }

          return true;
          }

          if (_LOG.isFinest())
          {
            StringBuilder message = new StringBuilder();
            message 
              .append("Throwing out POST data with a null windowId.  Should ")
              .append("result in loopback for viewId:")
              .append(viewId);

           _LOG.finest(message.toString());
          }
        }
        // POSTs and requests which need no loopback proceed right away
        else if (isPost || !_isLoopbackNeeded(externalContext, agent, null, viewId)) 
        {
          // A plain GET that needs no loopback gets no window id set in the request map.
          // getCurrentWindow returns null for it.
          if (!isPost && !_isLazyFetch(externalContext))
          {
            if (_LOG.isFinest())
            {
              StringBuilder message = new StringBuilder();
              message
                .append("Skipping GET loopback check for viewId:")
                .append(viewId)
                .append(" windowId:")
                .append(requestWindowId);

              _LOG.finest(message.toString());
            }
          }
          else
          {
            // For a POST or lazy fetch, the client-supplied id is registered on first sight. The
            // id was validated in getWindowIdFromRequest, and a null id reaches _setWindowId,
            // which throws.
            if (!windows.containsKey(requestWindowId))
            {
              _handleWindowOpened(externalContext, requestWindowId, false);
            }
            _setWindowId(externalContext, requestWindowId);
          }
          return true;
        }

        // Start Loopback Checks
        Map<String, Object> sessionMap = externalContext.getSessionMap();
       
        // This code is where we handle the redirect that needs to target
        // a particular window
        Map<String, RedirectInfo> redirectTokenMap =
          (Map<String, RedirectInfo>)sessionMap.get(_SESSION_REDIRECT_TOKEN_ATTRIBUTE);
        String clientWindowId = null;
        Map<String, String> reqParamMap = externalContext.getRequestParameterMap();
        
        // A redirect token is handled before the loopback token. It names an existing window whose
        // redirect was captured earlier.
        if (redirectTokenMap != null)
        {
          RedirectInfo redirectInfo;
          String redirectTokenParam = reqParamMap.get(_REDIRECT_TOKEN_REQUEST_PARAM);
          boolean usingCookies = false;
          if (redirectTokenParam == null) 
          { // try to get from cookie
            // The parameter wins over the cookie. usingCookies records which source supplied the
            // token, so the page id is read from the same kind of source.
            redirectTokenParam = _getCookieValue(externalContext, _REDIRECT_TOKEN_COOKIE_PARAM);
            usingCookies = true;
          }
          // Tokens are single use. A replayed or unknown token, including null, gives null and
          // falls through to the loopback.
          redirectInfo = redirectTokenMap.remove(redirectTokenParam);
    
          if (redirectInfo != null)
          {
            // Stick the referrer into the request
            _setReferrer(externalContext, redirectInfo.referrer);
            // Store the replaced token map in the session
            sessionMap.put(_SESSION_REDIRECT_TOKEN_ATTRIBUTE,redirectTokenMap);
          }
          else if (_LOG.isFinest())
          {
            _LOG.finest("Redirect token not present in the session map");
          }
          // A valid token whose window has since been evicted also falls through to the loopback,
          // and the token is still consumed.
          if (redirectInfo != null && windows.containsKey(redirectInfo.windowId))
          {
            _setWindowId(externalContext, redirectInfo.windowId);
    
            String pageId = 
              usingCookies ? _getCookieValue(externalContext, _PAGE_ID_COOKIE_PARAM) 
                        : reqParamMap.get(_PAGE_ID_PARAM);
            PageManager.setPageIdFromUrl(externalContext, pageId);
            // Keep the browser from caching the page on cookie based GETs
            if (usingCookies && !isPost)
            {
              _preventCaching(externalContext);
            }
            return true;
          }
        }
        boolean usingCookies = false;
        // first check the request, if we are direct mode
        String loopParam = reqParamMap.get(_LOOPBACK_ID_PARAM);
        // An empty parameter counts as absent, and the cookie is tried instead.
        if(loopParam == null || loopParam.length() == 0) 
        {
          loopParam = _getCookieValue(externalContext, _LOOPBACK_ID_COOKIE_PARAM);
          if (loopParam != null)
          {
            usingCookies = true;
          }
        }
        // Look through the stored loop tokens
        Map<String, RedirectInfo> loopInfoMap = 
            (Map<String, RedirectInfo>)sessionMap.get(_SESSION_LOOPBACK_ATTRIBUTE);
        RedirectInfo redirectInfo;
        if (loopInfoMap != null)
        {
          // A missing map or unknown token leaves redirectInfo null, which means this request is
          // the first pass of the loop.
          redirectInfo = loopInfoMap.remove(loopParam);
          if (redirectInfo != null)
          {
            // Stick the referrer in the request
            _setReferrer(externalContext, redirectInfo.referrer);
            // Store the replaced loop info map
            sessionMap.put(_SESSION_LOOPBACK_ATTRIBUTE, loopInfoMap);
          }
          else if (_LOG.isFinest())
          {
            _LOG.finest("Loopback token not present in the session map");
          }
        }
        else
        {
          redirectInfo = null;
        }
        // Check for the next case of where we are in the loop
        if (redirectInfo != null)
        {
          // if the loopback entry exists we know we are good
          // so write the window id and fall through
          clientWindowId = (requestWindowId != null) ? requestWindowId : redirectInfo.windowId;
          _setWindowId(externalContext, clientWindowId);
          
          // Place the window mode in to the request map
          String windowMode = usingCookies ? 
                 _getCookieValue(externalContext, _WINDOW_MODE_COOKIE_PARAM) : 
                 reqParamMap.get(_WINDOW_MODE_PARAM);
          externalContext.getRequestMap().put(_WINDOW_MODE_PARAM, windowMode);
          String pageId = 
              usingCookies ? _getCookieValue(externalContext, _PAGE_ID_COOKIE_PARAM) : 
                        reqParamMap.get(_PAGE_ID_PARAM);
          PageManager.setPageIdFromUrl(externalContext, pageId);
          
          // The touch capability is stored in the session once. Later loopbacks do not overwrite
          // it.
          _setLoopbackTouchCapabilities(externalContext, usingCookies, sessionMap);
          
          if (!windows.containsKey(clientWindowId))
          {
            // Window mode "1" marks a dialog window. Any other value, or none, gives a frame
            // window.
            boolean isDialog = "1".equals(windowMode);
            // If the app has not seen this window before, start a new
            // window for it.
            boolean proceed = 
                _handleWindowOpened(externalContext, clientWindowId, isDialog);
            // IMPORTANT: If we want to allow the window to actually be
            // created we return true, but if we don't want the rest of
            // the page lifecycle to complete, we return false.
            
            if (proceed == true)
            {
              // This may be an HA situation, so restore any POST data
              // saved under this loopback token.
              Map<String, Map> postMap = 
                (Map<String, Map>)sessionMap.get(_SESSION_POST_REQUEST_TOKEN);
              // Saved POST parameters are keyed by the loopback id that was current when they were
              // saved. They are found only if the loopback returns with that same id.
              Map<String, Object> parameterMap = 
                (postMap != null) ? postMap.get(loopParam) : null;

              // Restore data from the postMap if it's available
              if (parameterMap != null)
              {
                // The wrapper reports the method as POST and exposes the saved parameters, so the
                // lifecycle handles this GET as the original POST.
                Object request = 
                  new RichPostRequestWrapper(
                    (HttpServletRequest)externalContext.getRequest(),
                    parameterMap);

                // Reset the HttpServletRequest hidden under the 
                // ExternalContext with one that is marked as a POST
                externalContext.setRequest(request);

                // Remove the postData from the postMap
                postMap.remove(loopParam);

                // Arrange for the viewState token to be restored
                StateManagerImpl.remapViewState(
                   externalContext, 
                   clientWindowId,
                   CoreResponseStateManager.getStateToken(externalContext));            

                _LOG.finest("Restore Post Request for HA Rollover Upgrade.");
              }

              // Keep the browser from caching the page on cookie based GETs
              if (usingCookies && !isPost)
              {
                _preventCaching(externalContext);                 
              }
            }
            if (proceed)
            {
              _dumpInternalState(
                externalContext,
                "beginRequest --> proceed after window create");
            }
            return proceed;
          }
          // The id was already set above. Setting it again has no other effect.
          _setWindowId(externalContext, clientWindowId);
          // Keep the browser from caching the page on cookie based GETs
          if (usingCookies && !isPost)
          {
            _preventCaching(externalContext);
          }

          _dumpInternalState(
            externalContext,
            "beginRequest --> proceed with existing window");

          return true;
        }
        
        // If we're still here, it means that the loop has not
        // been initialized.  So start writing out the initial
        // bootstrap script.
        // First generate the window id and loopback id
        
        if (clientWindowId == null)
          clientWindowId = _getNextWindowId(externalContext);
        
        // The id is stored in the loopback map, not the redirect map. The next request of this
        // window is matched by the token written into the script.
        String loopbackId = 
            _storeLoopbackId(externalContext, clientWindowId, referrer, true);

        // For POST requests in an HA situation, save off the POST data
        // so it can be restored later.
        if (needSavePostData)
        {
          _savePostRequest(externalContext, loopbackId);
        }

        // Paint the browser loopback script
        HttpServletResponse resp = 
                    (HttpServletResponse)externalContext.getResponse();

        // ensure that the loopback response is not cached
        resp.setHeader("Cache-Control", "no-cache");
        // Together with no-cache this keeps the bootstrap page out of caches. A cached copy would
        // replay a loopback token that has already been used.
        resp.setDateHeader("Expires", 0);
        resp.setHeader("X-XSS-Protection", "1; mode=block");  
        resp.setHeader("X-Content-Type-Options", "nosniff");
        resp.setContentType("text/html;charset=utf-8");
        
        
        boolean useCookies = (getPrettyUrlMode(externalContext, agent) == 
                              PrettyUrlMode.USE_COOKIES);
        
        // The jsessionid suffix is found by encoding a dummy path and taking whatever the
        // container appended after it. Example: "_d_;jsessionid=AB12" gives ";jsessionid=AB12".
        // When cookies carry the session, the encoded form is just "_d_", and the suffix stays
        // empty.
        String jsessionid = "";
        String bogusURI = "_d_";
        final int bogusLength = 3; 
        String encoded = externalContext.encodeResourceURL(bogusURI);
        // Ok, remove the bogus uri and set the encoded portion in the template

        if (encoded.length() > bogusLength)
        {
          int index = encoded.lastIndexOf(bogusURI);
          if (index >= 0)
          {
            jsessionid = encoded.substring(index + bogusLength);
          }
        }

        String pageId = null;
        // on POSTs, don't send the pageId
        if (!isPost)
        {
          pageId = (String)externalContext.getRequestParameterMap().get(_PAGE_ID_PARAM);
          // strip any non-alphanumeric characters
          pageId = _validatePageId(pageId);
        }
        
        boolean collectTouchCapability = (agent.getAgentName() == "edge"); 
        // The view id's length, not the id itself, is passed to the script.
        _writeLoopbackScript(externalContext,
                             resp.getWriter(),
                             loopbackId, 
                             viewId.length(), 
                             clientWindowId, 
                             jsessionid,
                             useCookies,
                             pageId,
                             collectTouchCapability);

        //important to keep that False
        return false;
      } // --> supportsJavascript(agent)

      if (_LOG.isFinest())
      {
        StringBuilder message = new StringBuilder();
        message
          .append("Handing no Loopback for viewId:")
          .append(viewId)
          .append(" windowId:")
          .append(requestWindowId);

        _LOG.finest(message.toString());
      }

      // Requests with no loop, such as non-script agents, share one fixed window id.
      return _handleNoLoopbackRequest(windows, externalContext);
    } 
  }     
  
  public String getReferrer(ExternalContext extContext)
  {
    return (String)extContext.getRequestMap().get(_REFERRER_KEY);
  }
  
  // Set the referrer on the request.
  private void _setReferrer(
    ExternalContext extContext, 
    String referrer)
  {
    extContext.getRequestMap().put(_REFERRER_KEY, referrer);
  }

  /**
   * Used instead of a server redirect when pretty URLs use cookies. The client script sets the
   * redirect cookie and then navigates, so no internal parameter shows in the address bar.
   */
  public void writePrettyUrlRedirectScript(ExternalContext extContext,
                                           String          url,
                                           String          pageId)
    throws IOException
  {
    HttpServletRequest request =
      (HttpServletRequest) extContext.getRequest();
    HttpServletResponse response = (HttpServletResponse) 
                                            extContext.getResponse();
    Locale locale = extContext.getRequestLocale();
    // ensure that the loopback response is not cached
    response.setHeader("Cache-Control", "no-cache");
    response.setDateHeader("Expires", 0);
    
    // set the http headers for pageId and lastRenderTime
    UserActivityInfoUtils.addPPRRedirectResponseHeaders(response, url);
            
    response.setContentType("text/html;charset=utf-8");

    Writer writer = response.getWriter();

    writer.write("<html lang=\"");
    writer.write(locale.toString().replace('_', '-'));
    writer.write("\"><head>");
    
    // write out the X-UA-Compatible meta tag if set
    String metaTag = _getIECompatViewMetaTagOverride(extContext);
    if (metaTag != null)
    {
      writer.write(metaTag);
    }

    // check if specific mode is set for Golden file automation.
    if (extContext.getApplicationMap().get(_SKIP_NONCE_GENERATION)== null)
    { 
      // Each script gets the CSP nonce unless golden-file automation mode is set in the
      // application map. That mode writes a plain script tag so the output is reproducible.
      writer.write("<script nonce=\""+RichOutputUtils.getCSPNonce()+"\">");
    }
    else
    { //Skip nonce generation for golden file automation.
      writer.write("<script>");
    }

    // Get the url to do a redirect on
    
    Map<String, String> paramMap = new HashMap<String, String> ();
    StringWriter  redirectURL = new StringWriter();
    
    // The URL is JS-encoded because the pattern inserts it into script source.
    paramMap.put(_REDIRECT_URL_PARAM,URLUtils.jsEncodeURL(url,"UTF-8"));
    
    paramMap.put(_COOKIE_TEMPLATE_PARAM, _getRedirectCookie(extContext,request,pageId));

    // Before we write the rest of the script output, write the script
    // including custom functions for loopback.
    writer.write(_getLoopbackUtilsScript(extContext));
    

    // The pattern alternates literal text and parameter keys. Keys missing from paramMap are
    // written as written in the pattern.
    Iterator <ScriptOutputter> iterator =  _redirectScriptOutputterList.iterator();

    while(iterator.hasNext())
    {
      ScriptOutputter Outputter = iterator.next();

      Outputter.outputScript(writer, paramMap);
    }

    writer.flush();
    writer.write("</script>");
    
    writer.write("<noscript>");
    writer.write(_getTranslatedNoScriptMessage(locale));
    writer.write("</noscript>");
    writer.write("</head></html>");

  }

  public String updateRedirectURI(FacesContext facesContext, 
                                  Agent        agent,
                                  String       uri)
  {
     ExternalContext ec = facesContext.getExternalContext();
     Object request = ec.getRequest();

     // Returns the URI unchanged for static resources, other context paths, dialog returns and
     // output modes without loopback.
     if (!_isLoopbackNeeded(ec, agent, uri, null))
     {
       return uri;
     }
      
     boolean rendering = 
        facesContext.getCurrentPhaseId() == PhaseId.RENDER_RESPONSE;
     // If render response, we always need the loopback URL, otherwise
     // we bail out in cookie mode
     if (!rendering && 
         getPrettyUrlMode(ec, agent) == PrettyUrlMode.USE_COOKIES)
     {
       return null;
     }
     HttpServletRequest httpRequest = (HttpServletRequest) request;
     // The token goes in the redirect map. Its single use in beginRequest restores the window and
     // referrer.
     String loopbackId = 
       _storeLoopbackId(ec, 
                        (String)httpRequest.getAttribute(_WINDOW_ID_KEY), 
                        getReferrer(ec), 
                        false);
     
     // Mark the request that it's a redirect. This is needed to generate
     // the redirect cookie.
     httpRequest.setAttribute(_REDIRECT_TOKEN_REQUEST_PARAM, loopbackId);

     String pageId = PPRNavigationManager.getPageIdFromUrl(ec, uri);
     
     return _getTokenizedUrl(loopbackId, uri, 
                             _REDIRECT_TOKEN_REQUEST_PARAM, pageId);
  }
  
  public String getRedirectCookieForPartialRequest(FacesContext facesContext,
                                                   Agent        agent,
                                                   String       url, 
                                                   String       pageId)
  {
    ExternalContext ec = facesContext.getExternalContext();

    if (!_isLoopbackNeeded(ec, agent, url, null))
    {
      return null;
    }

    // Only cookie mode sends the token in a cookie. The other modes put it in the URL.
    if (getPrettyUrlMode(ec, agent) != PrettyUrlMode.USE_COOKIES)
    {
      return null;
    }
    HttpServletRequest request = (HttpServletRequest) ec.getRequest();

    return _getRedirectCookie(ec, request, pageId);
  }  
  
  @Override
  public PrettyUrlMode getPrettyUrlMode(ExternalContext ec, Agent agent)
  {
    Map<String, Object> reqMap = ec.getRequestMap();
    // The resolved mode is cached in the request map, so the init parameter and agent are read
    // once per request.
    PrettyUrlMode mode = (PrettyUrlMode) reqMap.get(_PRETTY_URL_OPTIONS_PARAM);
    if (mode != null)
    {
      return mode;
    }
    
    // parse the value of the init param first
    String param = ec.getInitParameter(_PRETTY_URL_OPTIONS_PARAM);
    if ("off".equals(param))
    {
      mode = PrettyUrlMode.OFF;
    }
    else if ("useHistoryApi".equals(param))
    {
      mode = PrettyUrlMode.USE_HISTORY_MANAGEMENT_API;
    }
    else if ("useCookies".equals(param))
    {
      mode = PrettyUrlMode.USE_COOKIES;
    }
    
    // mode may be null at this point, if user did not specify anything
    // in that case look for agent info
    if (mode == null)
    {
      // default to cookies unless the agent fully supports history management
      mode = PrettyUrlMode.USE_COOKIES;

      if (agent instanceof TrinidadAgent)
      {
        TrinidadAgent trinidadAgent = (TrinidadAgent)agent;
        if (TrinidadAgent.HISTORY_MANAGEMENT_FULL.
              equals(trinidadAgent.getCapability(TrinidadAgent.CAP_HISTORY_MANAGEMENT)))
        {
          mode = PrettyUrlMode.USE_HISTORY_MANAGEMENT_API;
        }
      }
    }
    reqMap.put(_PRETTY_URL_OPTIONS_PARAM, mode);
    return mode;
  }

  @Override
  public String getWindowDetectionStrategy(ExternalContext extContext)
  {
    String option = extContext.getInitParameter(_WINDOW_DETECTION_STRATEGY);

    // Any value other than these three, including null, is treated as "aggressive".
    if (!"passive".equals(option)   &&
        !"aggressive".equals(option) &&
        !"none".equals(option))
    {
      option = "aggressive";
    }

    return option;
  }
  
  @Override
  public void writePrettyUrlScript(FacesContext context, RenderingContext rc,
                                   Agent agent, ResponseWriter out)
    throws IOException
  {
    PrettyUrlMode mode = getPrettyUrlMode(context.getExternalContext(), agent);
    if (mode == PrettyUrlMode.USE_HISTORY_MANAGEMENT_API)
    {
      boolean isGET = "GET".equals(
        _getRequestMethod(context.getExternalContext()));
      
      // only write out update script for none-ppr GET requests.
      if (isGET && rc.getPartialPageContext() == null)
      {
        out.startElement("script", null);
        // check if specific mode is set for Golden file automation.
        if (context.getExternalContext().getApplicationMap().
            get(_SKIP_NONCE_GENERATION)== null)
        { 
          out.writeAttribute("nonce",RichOutputUtils.getCSPNonce(), null);
        }
        out.writeText(_HISTORY_MANAGEMENT_PRETTY_URL_SCRIPT, null);
        out.endElement("script");      
      }
    }
  }
  
  private String _getRedirectCookie(
    ExternalContext        ec,
    HttpServletRequest request, 
    String             pageId)
  {
     String loopbackId = (String)request.getAttribute(
          ServletWindowManager._REDIRECT_TOKEN_REQUEST_PARAM);
     // When no redirect token was created in this request, a new one is stored for the current
     // window.
     if (loopbackId == null)
     {
       loopbackId =  ServletWindowManager._storeLoopbackId(ec, 
                        (String)request.getAttribute(
                            ServletWindowManager._WINDOW_ID_KEY), 
                         this.getReferrer(ec), 
                         false);
     }
     StringBuilder builder = new StringBuilder(120);     
     builder.append(_REDIRECT_TOKEN_COOKIE_PARAM);
     builder.append('=');
     builder.append(loopbackId);
     // set cookie expires   
     builder.append("; expires=$exp$; path=/$$");        
     // clear the loopback cookie
     builder.append(_LOOPBACK_ID_COOKIE_PARAM); 
     builder.append("=; expires=$exp$; path=/$$"); 

     // store the current page Id in a cookie
     builder.append(_PAGE_ID_COOKIE_PARAM);
     builder.append('=');
     if (pageId != null)
     {
       builder.append(pageId);        
     }
     builder.append("; expires=$exp$; path=/"); 
     return builder.toString();     
  }
  
  // Any non-alphanumeric character is removed
  private static String _validatePageId(String pageId)
  {
    // Null stays null. Otherwise every non-word character is dropped, so "a-b.c_1" becomes
    // "abc_1".
    if (pageId == null) return pageId;
    return _NONALPHANUMERIC_CHARS.matcher(pageId).replaceAll("");
  }

  /**
   * Session value stored per loopback or redirect token. It holds the window the token belongs to
   * and the referrer seen when the token was created.
   */
  static final class RedirectInfo implements Serializable
  {
    public RedirectInfo(String windowId, String referrer)
    {
      this.windowId = windowId;
      this.referrer = referrer;
    }
    
    private static final long serialVersionUID = 1L;
    public final String windowId;
    public final String referrer;
  }
  
  /**
   * Adds idParam and an optional page id to the URI, keeps any fragment at the end, and removes
   * internal parameters that are already present. Example: ("7", "/a?x=1#f", "_afrRedirect", "P")
   * gives "/a?x=1&_afrRedirect=7&_afrPage=P#f".
   */
  private String _getTokenizedUrl(String loopbackId, String uri, 
                                  String idParam,
                                  String pageId)
  {
    String hash = null;
    // The fragment is cut off first, so the parameters are added to the query and not after "#".
    int hashIndex = uri.indexOf("#");
    if (hashIndex >= 0)
    {
      hash = uri.substring(hashIndex);
      uri = uri.substring(0, hashIndex);
    }
    // Remove any internal parameters already in the URI
    int queryIndex = uri.indexOf("?");
    boolean hasParams = queryIndex >= 0;
    
    if (hasParams)
    {
      // Removing internal parameters here keeps the URI from carrying both an old and a new token.
      uri = removeInternalParameters(uri);
    }
    
    StringBuilder updated = new StringBuilder(uri);
    // The rest of the URI is checked: no "?" gets one added, and a query that doesn't already end
    // in "?" or "&" gets "&".
    if (uri.indexOf("?") < 0)
    {
      updated.append('?');
    }
    else if (!uri.endsWith("?") && !uri.endsWith("&"))
    {
      updated.append('&');
    }

    // Append the token in the request
    updated.append(idParam);
    updated.append('=');
    updated.append(loopbackId);

    // Add the _afrPage in case it's not null
    if (pageId != null)
    {
      updated.append('&');
      updated.append(_PAGE_ID_PARAM);
      updated.append('=');
      updated.append(pageId);
    }

    // Store the destination hash (if any)
    if (hash != null)
    {
      updated.append(hash);
    }
    return updated.toString();
  }
  
  /**
   * Removes the first "Adf-Window-Id=..." pair, with its following "&", plus any separator left at
   * the end or before "#". A URI with no query comes back unchanged.
   */
  public String removeClientWindowId(String uri)
  {
    int queryIndex = uri.indexOf("?");
    if (queryIndex >= 0)
    {
      uri = _CLIENT_WINDOW_ID_PARAM_MATCH.matcher(uri).replaceFirst("");
      // If there are left over separators at the end of URL or before hash 
      // then remove them.
      uri = _REMOVE_LEFTOVER_SEPARATORS.matcher(uri).replaceFirst("");
    }
    return uri;
  }

  
  /**
   * Return the request path inside the context, if it's a pretty URL
   * Otherwise fallback to the servlet path
   */
  private static String _getRequestViewId(
    ExternalContext ec)
  {
    // Path info is null for extension-mapped servlets, so the servlet path is used as the view id
    // then.
    String viewId = ec.getRequestPathInfo();
    if (viewId == null)
    {
      viewId = ec.getRequestServletPath();
    } 
    return viewId;
  }
  
  private static String _storeLoopbackId(
    ExternalContext extContext, 
    String          windowId, 
    String          referrer, 
    boolean         isLoopback)
  {
    
    // Every token maps to a window, so storing one without a window id is rejected.
    if (windowId == null)
      throw new IllegalStateException("null windowId");

    Map<String, Object> sessionMap = extContext.getSessionMap();

    // The token is the nanoTime value as a decimal string. It is unique only as long as two stores
    // in the same session never read the same nanoTime.
    String id = String.valueOf(System.nanoTime());

    Map<String, RedirectInfo> sessionTokenMap;

    String attrName = (isLoopback) ? _SESSION_LOOPBACK_ATTRIBUTE:
                                     _SESSION_REDIRECT_TOKEN_ATTRIBUTE;
    sessionTokenMap =
        (Map<String, RedirectInfo>)sessionMap.get(attrName);
    if (sessionTokenMap == null)
    {
      // Synchronize on the session and double check that the map wasn't created before
      // we got into the block
      synchronized (extContext.getSession(true)) {
        sessionTokenMap = (Map<String, RedirectInfo>)sessionMap.get(attrName);
        if (sessionTokenMap == null)
        {
          // Holds at most _LOOPBACK_ID_MAP_LIMIT tokens per session. The oldest is dropped first,
          // so a token older than the newest 5000 no longer resolves.
          sessionTokenMap = Collections.synchronizedMap
              (new LimitSizeLinkedHashMap<String, RedirectInfo>(_LOOPBACK_ID_MAP_LIMIT));
          sessionMap.put(attrName, sessionTokenMap);
        }
      }
    }
        
    RedirectInfo redirectInfo = new RedirectInfo(windowId, referrer);
    
    sessionTokenMap.put(id, redirectInfo);
    
    // Put redirect/loopback map back into session map
    sessionMap.put(attrName, sessionTokenMap);
    
    return id;
  }
  
  /**
   * Write out the script used to determine if the browser supports
   * looping back.
   */
  private static void _writeLoopbackScript(
    final ExternalContext extContext,
    Writer          writer,
    String          loopbackId, 
    int             totalViewIdLength, 
    String          clientWindowId, 
    String          jsessionId,
    boolean         useCookies,
    String          pageId,
    boolean         collectTouchCapability
    ) throws IOException
  {

    // Set up the map used for parameter substitution in the script                                                
    Map<String, String>paramMap = new HashMap<String, String>();
    
    paramMap.put(_VIEW_ID_LENGTH_PARAM, String.valueOf(totalViewIdLength));
    paramMap.put(_LOOPBACK_JS_ID_PARAM, loopbackId);
    // A missing page id is written as an empty string, so the script never receives the text
    // "null" for it.
    paramMap.put(_PAGE_ID_VALUE_PARAM,
                 ((pageId != null) ? pageId : ""));
    paramMap.put(_WINDOW_ID_PARAM,      clientWindowId);
    paramMap.put(_JSESSIONID_PARAM,     jsessionId);
    paramMap.put(_ADF_HASH_MARKER_PARAM, "!");

    _addStaticLoopbackParams(useCookies, paramMap);

    _addTouchCapabilityParam(
      extContext, useCookies, paramMap, collectTouchCapability);
    
    paramMap.put(_USE_COOKIES_PARAM,
                       String.valueOf(useCookies));
    
   // Without cookies, every cookie name is substituted as empty, which tells the script not to set
   // those cookies.
   if (useCookies)
   {
     paramMap.put("loopbackIdCookieParam", _LOOPBACK_ID_COOKIE_PARAM);
     paramMap.put("windowModeCookieParam", _WINDOW_MODE_COOKIE_PARAM);
     paramMap.put("clientWindowIdCookieParam", _CLIENT_WINDOW_ID_COOKIE_PARAM);
     paramMap.put("pageIdCookieParam", _PAGE_ID_COOKIE_PARAM);   
     paramMap.put("redirectIdCookieParam", _REDIRECT_TOKEN_COOKIE_PARAM);
   } 
   else 
   {
     paramMap.put("loopbackIdCookieParam","");
     paramMap.put("windowModeCookieParam","");
     paramMap.put("clientWindowIdCookieParam","");
     paramMap.put("pageIdCookieParam","");   
     paramMap.put("redirectIdCookieParam","");
   }
   paramMap.put(_PPR_NAVIGATION_OPTION_NAME, 
                      String.valueOf(PPRNavigationManager.isPPRNavigationOptionSet(extContext)));
   //add list of internal param name similar to query list
   paramMap.put(_INTERNAL_PARAMS_JSON_NAME, _getInternalParamsJson());
   
   String loopbackErrorPage = _NO_LOOPBACK_ERROR_VIEW_ID;   
   String custom = extContext.getInitParameter(_FAILED_LOOPBACK_ERROR_PAGE_PARAM);

   // A custom error page is accepted only under the "/_noloopback" prefix. _isLoopbackNeeded skips
   // that prefix, so the error page itself never triggers another loopback.
   if (custom != null && custom.startsWith(_NO_LOOPBACK_PREFIX))
   {
     loopbackErrorPage = custom;
   }
   paramMap.put(_NO_LOOPBACK_ERROR_VIEW_ID_PARAM,loopbackErrorPage);
      
    
    if (_LOG.isFinest())
    {
      StringBuilder message = new StringBuilder();
      message.append("loopback params:").append(paramMap);
      _LOG.finest(message.toString());
    }

    Locale locale = extContext.getRequestLocale();

    writer.write("<html lang=\"");
    writer.write(locale.toString().replace('_', '-'));
    writer.write("\"><head>");
    
    // write out the X-UA-Compatible meta tag if set
    String metaTag = _getIECompatViewMetaTagOverride(extContext);
    if (metaTag != null)
    {
      writer.write(metaTag);
    }

    // check if a specific mode is enabled for Golden file automation.
    if (extContext.getApplicationMap().get(_SKIP_NONCE_GENERATION)== null)
    { // we are not in the mode so generate nonce.
      writer.write("<script nonce=\""+RichOutputUtils.getCSPNonce()
        +"\">");
    }
    else
    { //Skip nonce generation for golden file automation.
      writer.write("<script>");
    }


    // Before we write the rest of the script output, write the script
    // including custom functions for loopback.
    writer.write(_getLoopbackUtilsScript(extContext));

    // Write out the main doRedirect function in case initialStyle is needed.
    LoopbackStyleInfo styleInfo = _getLoopbackStyleInfo(extContext);
    // With styling enabled, the pattern output is wrapped in adfDoRedirect(), which runs from the
    // body's onload after the initial style is applied. Without styling, the script runs while the
    // head is parsed.
    if (styleInfo.isEnabled)
    {
      writer.write("function adfDoRedirect()");
      writer.write("{");
    }

    Iterator <ScriptOutputter> iterator =  _loopbackScriptOutputterList.iterator();
    while(iterator.hasNext())
    {
      ScriptOutputter Outputter = iterator.next();
      Outputter.outputScript(writer, paramMap);
    }
    
    if (styleInfo.isEnabled)
    {
      writer.write("}");
    }
    writer.flush();
    writer.write("</script>");

    writer.write("<noscript>");
    writer.write(_getTranslatedNoScriptMessage(locale));
    writer.write("</noscript>");
    writer.write("</head>");

    if (styleInfo.isEnabled)
    {
      _writeLoopbackBody(writer, styleInfo);
    } 

    writer.write("</html>");
  }
  
  private static void _writeLoopbackBody(Writer writer,
                                         LoopbackStyleInfo styleInfo)
      throws IOException
  {
    writer.write("<body");
    _writeInitialStyle(writer, styleInfo);
    _writeOnLoadJS(writer, styleInfo);
    writer.write(">");
    writer.write("</body>");
  }

  private static void _writeInitialStyle(Writer writer,
                                         LoopbackStyleInfo styleInfo)
      throws IOException
  {
    writer.write(" style=\"");
    writer.write(styleInfo.initialStyle);
    writer.write("\"");
  }

  private static void _writeOnLoadJS(Writer writer,
                                     LoopbackStyleInfo styleInfo)
      throws IOException
  {
    writer.write(" onload=\"");
    writer.write("adfDoRedirect();");
    _writeDelayTimerJS(writer, styleInfo);  
    writer.write("\"");
  }

  private static void _writeDelayTimerJS(Writer writer,
                                         LoopbackStyleInfo styleInfo) 
      throws IOException
  {
    writer.write("window.setTimeout(function() {");
    writer.write("AdfLoopbackUtils.appendBodyStyle");
    writer.write("(");
    // The delayed style is quoted with &#34; because this text sits inside the double-quoted
    // onload attribute.
    writer.write("&#34;");
    writer.write(styleInfo.delayedStyle);
    writer.write("&#34;");
    writer.write(")");
    writer.write("},");
    writer.write(String.valueOf(styleInfo.delayInMillis));
    writer.write(")");
  }

  private static String _getIECompatViewMetaTagOverride(ExternalContext extCtx)
  {
    String userAgent = (String) extCtx.getRequestHeaderMap().get(_USER_AGENT_HEADER);
    if (userAgent == null)
    {
      return null;
    }

    double version = 0;
    try
    {
      Matcher matcher = _IE_TRIDENT_USER_AGENT.matcher(userAgent);

      // We only want to match Trident/x.y
      if (matcher == null || !matcher.find() || matcher.groupCount() != 2)
      {
        return null;
      }

      // Get the Trident version from the user agent.
      String tridentVersion = matcher.group(2);
      double tridentVersionValue = Double.parseDouble(tridentVersion);

      // The Internet Explorer version is derived by adding 4 to the trident version.
      version = tridentVersionValue + _TRIDENT_TO_IE_VERSION_DIFFERENCE;
    }
    catch (NumberFormatException nfe)
    {
      return null;
    }

    StringBuilder sb = new StringBuilder(60);
    sb.append("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=");
    sb.append(version);
    sb.append("\"/>");
    return sb.toString();
  }
  
  /**
   * Look up the xlated no script message, with cacheing.
   * @param locale the locale to use.
   * @return the message, or a default message if none found.
   */
  private static String _getTranslatedNoScriptMessage(
    Locale locale)
  {
    // Find cached locale string value
    String message = _translatedNoScriptMessageMap.get(locale);
    // Messages are cached per locale with no expiry. Concurrent first lookups may each load the
    // bundle and store the same value.
    if (message == null)
    {
      // look up the translation
      ClassLoader loader = ClassLoaderUtils.getContextClassLoader();
      ResourceBundle bundle = null;
      if (loader == null)
      {
        bundle = ResourceBundle.getBundle(_CORE_BUNDLE, locale);
      }
      else
      {
        bundle = ResourceBundle.getBundle(_CORE_BUNDLE, locale, loader);
      }

      if (bundle != null)
      {
        // getString throws MissingResourceException when the key is absent. The default message
        // covers only a null result.
        message = bundle.getString(_NO_SCRIPT_MESSAGE);
        _translatedNoScriptMessageMap.put(locale, message);
      }
    }
    return ((message != null) ? message : _DEFAULT_NO_SCRIPT_MESSAGE);
  }
  
  /**
   * Splits the pattern at the delimiter into alternating literal and key outputters. Example: with
   * "%", "a%x%b" gives literal "a", key "x", literal "b". Empty tokens are skipped, so "%%" in the
   * pattern produces no outputter.
   */
  private static List<ScriptOutputter> _buildScriptOutputterList(String script,     
                                                                 String delim)
  {
    
    List<ScriptOutputter> list = new ArrayList<ScriptOutputter>();
    

     StringTokenizer st = new StringTokenizer(script, delim, false);

     while (st.hasMoreTokens())
     {
        String token = st.nextToken();

        list.add(new StaticScriptOutputter(token));

        // If there are more tokens pop one more to get
        // the param value. If there are not more tokens then
        // the pattern ended with an open param
        if (st.hasMoreTokens())
        {
          
          String key = st.nextToken();
          
          list.add(new ParameterValueScriptOutputter(key));
        }
     }

      return list;
  }

  private void _handleDialogReturnId(
    ExternalContext extContext,
    String          returnId,
    String          windowId)
  {
    // The manager is touched only when the mapping is new or points to another window. Repeated
    // calls with the same pair write nothing.
    String oldWindowId = _returnIdToWindowId.put(returnId, windowId);

    if (!windowId.equals(oldWindowId))
    {
      RichWindowManagerFactory.__touchWindowManager(extContext);      
    }
  }
  
  @Override
  public void handleDialogReturnId(
    ExternalContext extContext, 
    String          windowId)
  {
    Map parameterMap = extContext.getRequestParameterMap();
    
    if ((parameterMap != null))
    {
      // A missing or empty "_rtrnId" records nothing.
      String returnId = 
        (String)parameterMap.get("_rtrnId");
      if ((returnId  != null) &&
          (!returnId.isEmpty()))
      {
        _handleDialogReturnId(extContext, returnId, windowId);
      } 
    }
  }
  
  @Override
  public boolean hasServerCodeChanged(
    RequestContext trinContext, 
    ExternalContext extContext)
  {
    RichWindow window = getCurrentWindow(extContext);
    
    if (window != null)
    {
      // Compared with the version the window was created under. The stored version is then
      // replaced, so the change is reported only once.
      return window.__versionChanged(extContext, 
                              BuildInfo.getVersionInformation(trinContext));
    } 
    
    return false;
  }

  private boolean _handleDialogClose(
    ExternalContext extContext) 
  {
    String windowClosedHeader = 
      extContext.getRequestHeaderMap().get(_ADF_WINDOW_CLOSED);
    // "discrete" closes the dialogs and completes the response with no render. "joined" closes
    // them and lets the request render.
    boolean processDialogClose = "discrete".equals(windowClosedHeader) || "joined".equals(windowClosedHeader);

    if (processDialogClose)
    {
      boolean completeResponse = 
          "discrete".equals(windowClosedHeader);  
      
      String returnIds = 
        extContext.getRequestHeaderMap().get(_ADF_DIALOG_RETURN_ID);
          
      // The literal string "null" is how the client sends an absent return id.
      if ((returnIds != null) &&
          (!"null".equals(returnIds)))
      {
        Runnable runDialogClose = new RunDialogClose(returnIds, completeResponse);      
        // Deferred until after RESTORE_VIEW, so the window id from the request and the restored
        // view are available when the dialogs close.
        RichPhaseListener.queueTaskForAfterPhase(
          extContext, PhaseId.RESTORE_VIEW, runDialogClose);
        return true;
      }
    } 
    
    return false; 
  }
  
  // Closes the dialog windows of the given return ids after the
  // RESTORE_VIEW phase.
  private class RunDialogClose implements Runnable 
  {
    String _returnIds = null;
    boolean _completeResponse = false;
    
    public RunDialogClose(String returnIds, boolean completeResponse)
    {
      _returnIds = returnIds;
      _completeResponse = completeResponse;
    }
    
    @Override
    public void run()
    {
      FacesContext context = FacesContext.getCurrentInstance();
      ExternalContext extContext = context.getExternalContext();

      String parentWindowId = getWindowIdFromRequest(extContext, false);
      Window parentWindow = 
          (Window)getWindows(extContext).get(parentWindowId);

      // Close the indicated windows.
      String[] returnIds = _returnIds.split(","); 
      
      for(String returnId : returnIds)
      {
        // Unknown return ids are skipped. Known ones are removed after closing, so a repeated
        // notice has no effect.
        String windowId = _returnIdToWindowId.get(returnId);

        if (windowId != null)
        {
          // Close the Window
          _closeWindow(extContext, windowId);
        
          if (parentWindow != null)
          {
           // Close the frame if present
            DialogInternalView.setContentFrameURL(parentWindow, returnId, null);
          }

          // Remove the map value for this Window
          _returnIdToWindowId.remove(returnId);
        }
      }

      if (_completeResponse)
      {
        context.responseComplete();
      }
    }
  }
  
  /**
   * This methods handles requests which do not have a loopback chain
   * associated with them; they all share a single window.
   * 
   * @return True if and only if no navigation has occurred
   */
  private boolean _handleNoLoopbackRequest(
    Map<String, RichWindow>     windows, 
    RedirectCatchingExternalContext  externalContext) 
      throws IOException
  {
    String windowId = "winnoloop";

    _setWindowId(externalContext, windowId);

    // Register the window, if necessary.
    if (windows.get(windowId) == null)
    {
      return _handleWindowOpened(externalContext, windowId, false);
    }

    return true;
  }  

  /**
   * Loopback runs only for HTML-accepting requests to non-static resources outside the dialog and
   * "/_noloopback" paths. It also needs the same context path, no Trinidad dialog return, no
   * print, e-mail, attachment or crawler output mode, no lazy fetch and no design time.
   */
  private static boolean _isLoopbackNeeded(
    ExternalContext context, Agent agent, String uri, String viewId)
  {
    if (viewId == null)
    {
      viewId = _getRequestViewId(context);
    }
    
    // We only run through the loop back logic if request mentions accepting 
    // html or text, and if the viewId is not of any known static resource types
    // and for dialog return.
    if (!(_requestAcceptsHtmlResponse(context) && 
          !(viewId.endsWith(".jpg")) && !(viewId.endsWith(".JPG")) && 
          !(viewId.endsWith(".html")) && !(viewId.endsWith(".HTML")) &&
          !(viewId.endsWith(".htm")) && !(viewId.endsWith(".HTM")) && 
          !(viewId.endsWith(".gif")) && !(viewId.endsWith(".GIF")) &&
          !(viewId.endsWith(".js")) && !(viewId.endsWith(".JS")) &&
          !(viewId.endsWith(".css")) && !(viewId.endsWith(".CSS")) &&
          !(viewId.endsWith(".png")) && !(viewId.endsWith(".PNG")) &&
          !(viewId.endsWith(".svg")) && !(viewId.endsWith(".SVG")) &&
          !_DIALOG_REQUEST.equals(viewId) &&
          !viewId.startsWith(_NO_LOOPBACK_PREFIX)))
    {
      if (_LOG.isFinest())
      {
        StringBuffer message = new StringBuffer();
        message
          .append("no loopback needed for viewId: ")
          .append(viewId);

        _LOG.finest(message.toString());        
      }

      return false;            
    }

    HttpServletRequest request = (HttpServletRequest)context.getRequest();
    String reqContextPath = request.getContextPath();

    // A URI that does not contain this application's context path belongs to another application,
    // which cannot resolve a token stored in this session. A root context ("") never takes this
    // branch.
    if (uri != null && reqContextPath != null && !reqContextPath.equals("") && uri.indexOf(reqContextPath) < 0)
    {
      if (_LOG.isFinest())
      {
        StringBuffer message = new StringBuffer();
        message
          .append("no loopback needed. request to external application contextPath:")
          .append(reqContextPath);

        _LOG.finest(message.toString());        
      }

      return false;
    }

    // Jump out is this request is from a Trinidad Dialog Return
    Object isTrinidadDialogReturn = 
      request.getAttribute(_TRINIDAD_DIALOG_RETURN);

    if (Boolean.TRUE.equals(isTrinidadDialogReturn) || 
        "true".equals(request.getParameter(_TRINIDAD_DIALOG_RETURN)))
    {
      if (_LOG.isFinest())
      {
        StringBuffer message = new StringBuffer();
        message
          .append("no loopback needed due to trinidad dialog return for viewId:")
          .append(viewId);

        _LOG.finest(message.toString());        
      }

      return false;
    }

    // Check if the OutputMode has been forced to something that
    // disallows Loop back.
    AdfFacesContext.OutputMode outputMode = null;
    AdfFacesContext adfContext = AdfFacesContext.getCurrentInstance();
    if (adfContext instanceof AdfFacesContextImplUtils)
    {
      AdfFacesContextImplUtils adfContextUtils =
            (AdfFacesContextImplUtils)adfContext;
      RequestContext rContext = RequestContext.getCurrentInstance();
      outputMode = adfContextUtils.getForcedOutputMode(rContext, context);
    }

    // A null output mode is not in the set, so contexts without forced output mode continue on.
    if (_NO_LOOPBACK_OUTPUT_MODES.contains(outputMode))
    {
      if (_LOG.isFinest())
      {
        StringBuffer message = new StringBuffer();
        message
          .append("no loopback needed due outputMode:")
          .append(outputMode)
          .append(" for viewId: ")
          .append(viewId);

        _LOG.finest(message.toString());
      }

      return false;
    }
    
    if (_isLazyFetch(context)) 
    {
      if (_LOG.isFinest())
      {
        StringBuffer message = new StringBuffer();
        message
          .append("no loopback needed for RTE lazy fetch for viewId:")
          .append(viewId);

        _LOG.finest(message.toString());        
      }

      return false;      
    }
    // verify if design time and no loopback needed.
    if (RichRenderUtils.isDesignTime(agent)){
      return false; 
    }
    return true; 
  }
  
  private static boolean _isLazyFetch(ExternalContext context)
  {
    Map paramMap = context.getRequestParameterMap();
    String fetchId = 
      (String)paramMap.get("oracle.adf.view.rich.LAZY_FETCH");
    // Any value, including an empty one, marks the request as a lazy fetch.
    return (fetchId != null);
  }  

  private static String _getRequestMethod(ExternalContext context)
  {
    return ((HttpServletRequest)context.getRequest()).getMethod();

  }
  
  private static void _setWindowId(ExternalContext ec, String windowId)
  {
    // Null and empty ids are both rejected. Nothing written to the request map is ever empty.
    if ((windowId == null) || windowId.isEmpty())
      throw new NullPointerException();

    // store the windowId to the request.
    ec.getRequestMap().put(_WINDOW_ID_KEY, windowId);  
  }
  
  private static void _setLoopbackTouchCapabilities(ExternalContext context, 
                                                    boolean usesCookies, 
                                                    Map<String, Object> sessionMap)
  {
    // Session-wide and set once. A later loopback with another value does not replace it.
    Object edgeTouchFeature = 
      sessionMap.get(LoopBackParams.TOUCH_CAPABILITY.getQueryParam());
    if (edgeTouchFeature == null)
    {
      Map<String, String> requestParameterMap = 
        context.getRequestParameterMap();
      edgeTouchFeature = 
          !usesCookies ? requestParameterMap.get(LoopBackParams.TOUCH_CAPABILITY.getQueryParam()) : 
                   _getCookieValue(context, LoopBackParams.TOUCH_CAPABILITY.getCookieParam());

      sessionMap.put(LoopBackParams.TOUCH_CAPABILITY.getQueryParam(), 
                     edgeTouchFeature);
    }    
  }
  
  private static void _validateWindowId(String windowId) 
    throws IllegalStateException
  {
    // A null id is allowed and means none was sent. The pattern requires the whole id to consist
    // of word characters and colons, and an empty id also matches.
    if ((windowId != null) &&
        !_VALID_WINDOW_ID.matcher(windowId).matches())
      throw new IllegalStateException("windowId \"" + windowId + 
                                      "\" is not legal.");
  }
  
  /**
   * Draws random ids until one is not already tracked.
   */
  private String _getNextWindowId(ExternalContext extContext)
  {
    String nextWindowId = null;
    
    do {
      nextWindowId = _getRandomWindowId(extContext);
      // Window ids must not start with a digit
      if(Character.isDigit(nextWindowId.charAt(0))){
        nextWindowId =  "w" + nextWindowId;
      }
      
    } while(_windows.containsKey(nextWindowId));
    
    return nextWindowId;
  }

  
  /**
   * Queues the window for delayed close only when no load holds it and it is not already
   * unloading. Returns false for unknown or still-held windows.
   */
  private boolean _addUnloadingWindow(
    ExternalContext extContext, String windowId)
  {
    RichWindow window = _windows.get(windowId);
    
    if (window == null) return false;
    
    // A second unload notice for a window already UNLOADING adds no second record, so the queue
    // holds at most one record per window.
    if ((window._refCount.get() <= 0) &&
        (window.getLifecycleState() != Window.LifecycleState.UNLOADING))
    {
      // Using the unload interval because until that timer expire we aren't sure what to do with the window
      int timeoutMs = getUnloadedWindowCloseTimeoutInterval(extContext) * 1000; 
      
      // Ignore Dialog windows
      if (window.getUsage() != Window.Usage.DIALOG)
        _unloadingWindows.add(new UnloadingWindowRecord(windowId, timeoutMs));
      
      window._updateLifecyle(extContext, Window.LifecycleState.UNLOADING);
      
      int lastWindowSessionTimeout = 
        getLastWindowSessionTimeoutInterval(extContext);
      
      // When the last open window is unloading, the session timeout is shortened to the configured
      // value, so an abandoned session ends sooner.
      if ((lastWindowSessionTimeout > 0) && _isLastWindow(windowId))
      {
        HttpSession session = 
          (HttpSession)extContext.getSession(false);
          
        if (session == null)
        {
          throw new IllegalStateException("Session is expired.");
        }
        
        synchronized (session)
        {
          int currentSessionTimeout = session.getMaxInactiveInterval();
          
          // Only ever shortens the timeout. The old value is kept for _setBackSessionTimeout.
          if (lastWindowSessionTimeout < currentSessionTimeout)
          {
            _previousSessionTimeout = currentSessionTimeout;
            session.setMaxInactiveInterval(lastWindowSessionTimeout);
          }
        }
      }
      
      return true;
    }
    
    return false;
  }
  
  /**
   * Cancels a pending close for this window, reopens it, and restores the session timeout if it
   * was shortened for it. Only the first matching record is removed.
   */
  private boolean _removeUnloadingWindow(
    ExternalContext extContext, String windowId)
  {
    boolean dirtied = false;
    
    int lastWindowSessionTimeout = 
      getLastWindowSessionTimeoutInterval(extContext);
    
    for (Iterator<UnloadingWindowRecord> iterator = 
           _unloadingWindows.iterator(); iterator.hasNext();)
    { 
      UnloadingWindowRecord record = iterator.next();
      
      if (record.getWindowId().equals(windowId))
      {
        RichWindow window = _windows.get(windowId);
        
        if (window != null)
        {
          window._updateLifecyle(extContext, Window.LifecycleState.OPEN);
        }
        
        iterator.remove();
        
        dirtied = true;
        
        if ((lastWindowSessionTimeout > 0) && 
            _isLastWindow(windowId))
        {
          _setBackSessionTimeout(extContext);            
        }
        
        break;
      }      
    }
    
    return dirtied;
  }
  

  private static void _savePostRequest(
    ExternalContext ec,
    String          loopbackId)
  {
    Map<String, Object> sessionMap = ec.getSessionMap();

    // Saved parameters are keyed by loopback id and capped like the token maps, so the oldest
    // entries drop out once 5000 are stored.
    Map<String, Map> postMap = (Map<String, Map>)sessionMap.
                           get(ServletWindowManager._SESSION_POST_REQUEST_TOKEN);
    if (postMap == null)
    {
      // Synchronize on the session and double check that the map wasn't
      // created before we got into the block
      synchronized (ec.getSession(true)) {
        postMap = (Map<String, Map>)sessionMap.get(
                    ServletWindowManager._SESSION_POST_REQUEST_TOKEN);
        if (postMap == null)
        {
          postMap = Collections.synchronizedMap
              (new LimitSizeLinkedHashMap<String, Map>
               (ServletWindowManager._LOOPBACK_ID_MAP_LIMIT));
          sessionMap.put(_SESSION_POST_REQUEST_TOKEN, postMap);
        }
      }
    }

    Map parameterMap = new HashMap(ec.getRequestParameterValuesMap());

    // A copy of the request's parameter values map is stored, and it is replayed after the loopback
    // through RichPostRequestWrapper.
    postMap.put(loopbackId, parameterMap);
  }
  
  private void _setBackSessionTimeout(ExternalContext extContext)
  {
    HttpSession session = (HttpSession)extContext.getSession(false);
    
    if (session != null)
    {
      synchronized (session)
      {            
        // -1 means nothing was saved. The reset makes a second call a no-op.
        if (_previousSessionTimeout > 0)
        {            
          session.setMaxInactiveInterval(_previousSessionTimeout);
          
          _previousSessionTimeout = -1;
        }
      }
    }
    else
    {
      throw new IllegalStateException("Session is expired.");
    }
  }
  
  private static boolean _isHARollingUpgrade(ExternalContext extContext, 
                                             String          requestWindowId)
  {    
    // A request that carries a window id is never a rolling upgrade.
    return ( requestWindowId == null ) ?
        StateManagerImpl.isValidViewStateToken(extContext, 
              CoreResponseStateManager.getStateToken(extContext)) : false;              
  }  
  
  private boolean _isLastWindow(String windowId)
  {
    boolean isLastWindow = true;
    
    for (RichWindow win : _windows.values())
    {
      // Any other window in state OPEN means this is not the last. UNLOADING and CLOSED windows do
      // not count.
      if (!windowId.equals(win.getId()) && 
           win._state == Window.LifecycleState.OPEN)
      {
        isLastWindow = false;
        break;
      }
    }      
    
    return isLastWindow; 
  }
  
  /*
   * Handle the notification sent when the browser shuts down, refreshes
   * the page or navigates away.
   * 
   * @return Returns true if and only if the ExternalContext has a ViewState
   * that should be invalidated.
   */
  @Override
  public boolean handleWindowUnloaded(ExternalContext external)
  {
    boolean hasWindowUnloaded = false;
    Map<String, String> requestHeaderMap = external.getRequestHeaderMap();
    FacesContext context = FacesContext.getCurrentInstance();
    AdfFacesContext adfContext = AdfFacesContext.getCurrentInstance();
    boolean isPost = "POST".equals(_getRequestMethod(external));
    // A full-page, non-partial POST unloads its own window from the request unless the client
    // marked that no response is expected.
    if (adfContext != null && context != null && 
        isPost && !adfContext.isPartialRequest(context))
    {
      // Handle full page POSTs where the Adf-Window-Unloaded header 
      // is missing
      if (!"no".equals(external.getRequestParameterMap().get(_RESPONSE_EXPECTED_PARAM)))
        {
          // Cookies are allowed here because an unload POST may not carry the window id as a
          // parameter or header.
          String windowId = getWindowIdFromRequest(external, true);
          unloadWindow(external, windowId, null);
        }
    }
    else
    {
      String headerParam = requestHeaderMap.get(_ADF_WINDOW_UNLOADED);    
      if ("true".equals(headerParam))
      {
        hasWindowUnloaded = true;        
        String windowId = _getRequestHeaderMapString(requestHeaderMap, _ADF_WINDOW_ID);
        String url = _getRequestHeaderMapString(requestHeaderMap, _ADF_WINDOW_URL);
        unloadWindow(external, windowId, url);
      }
      else if ("with-property-delta".equals(headerParam))
      {
        String windowId = _getRequestHeaderMapString(requestHeaderMap, _ADF_WINDOW_ID);
        String url = _getRequestHeaderMapString(requestHeaderMap, _ADF_WINDOW_URL);    
        unloadWindow(external, windowId, url);
     
        String stateToken =
          (String) external.getRequestParameterMap().get("javax.faces.ViewState");
        // A "!" prefix marks a token that refers to server state. An invalid token means the view
        // state is already gone and must be treated as unloaded.
        if (stateToken != null && stateToken.startsWith("!"))
        {
          stateToken = stateToken.substring(1);
          hasWindowUnloaded = !StateManagerImpl.isValidViewStateToken(external, stateToken);
        }
      } 
    }
    
    return hasWindowUnloaded;
  }
  
  @Override
  public boolean isRenderResponseExpected(ExternalContext external)
  {
    Map<String, String> requestHeaderMap = external.getRequestHeaderMap();
    String headerParam = requestHeaderMap.get(_ADF_WINDOW_UNLOADED);    
    
    // Client does not expect the response so suppress it.
    return !"with-property-delta".equals(headerParam);
  }  
  
  private static boolean _isWindowUnloadedRequest(ExternalContext external)
  {
    Map<String, String> requestHeaderMap = external.getRequestHeaderMap();
    String headerParam = requestHeaderMap.get(_ADF_WINDOW_UNLOADED);    
    
    // The window being unloaded informational header is present
    return ("with-property-delta".equals(headerParam) || "true".equals(headerParam));
  }
  
  
  private static String _getRequestHeaderMapString(
    Map<String, String> requestHeaderMap, String key)
  {
    String value = requestHeaderMap.get(key);

    // Clients send the literal "null" for absent values, and it is turned into a real null.
    if ("null".equals(value)) value = null;

    return value;
  }
  
  private static boolean _isSessionExpired(ExternalContext external)
    {
      boolean isNewSession = false;
  
      //only evaluate this if the request is a POST
      HttpServletRequest req = (HttpServletRequest)external.getRequest();
      boolean isPost = "POST".equals(req.getMethod());
      
      if (!isPost)
      {
        return false;
      }
      
      // A missing or new session means that the previous one has expired
      Object session = external.getSession(false);
      // No session, or a session created by this very request, means a POST arrived after the
      // session it belonged to expired.
      if (session == null)
      {
        isNewSession = true;
      }
      else if (session instanceof HttpSession)
      {
        isNewSession = ((HttpSession)session).isNew();
      }
  
      return isNewSession;
    }
    
  /**
   * In the event the view state is encoded in the client there is no need
   * to run the session expiration check since the state will be just good
   * no matter what HttpSession is found
   * 
   * @param external
   * @return true if the full view state is encoded in the client
   */
  private static boolean _isFullStateEncodedInClient(ExternalContext external)
  {
    Object clientState = 
      external.getRequestParameterMap().get("javax.faces.ViewState");
      
    //if the state parameter starts with the "!" character,
    // it's not a full state serialization, its a lazy state serialization:
    return ((clientState != null) && 
            !clientState.toString().startsWith("!"));
  }
  
  /**
   * Answers a partial request with an empty partial-response holding a single noop, and marks it
   * no-store.
   */
  private static void _writeNoopResponse(ExternalContext external)
    throws IOException
    {
      ServletResponse response = (ServletResponse)external.getResponse();
      Writer writer = response.getWriter();

       if (response instanceof HttpServletResponse)
       {   
          ((HttpServletResponse)response).setHeader("Cache-Control",
                                                    "no-store");
       }
       String encoding = "UTF-8";
       XmlResponseWriter rw = new XmlResponseWriter(writer, encoding);
      rw.startDocument();
      rw.startElement("partial-response", null);
       rw.startElement("noop", null);
       rw.endElement("noop");
       rw.endElement("partial-response");
       rw.endDocument();
       rw.close();
  }
  

  private static void _writeSessionExpiredScript(
    ExternalContext external, boolean isPartial)
    throws IOException
  {
    String newSessionURL = 
      (String)external.getRequestParameterMap().get(_NEW_SESSION_URL_PARAM);

    ServletResponse response = (ServletResponse) external.getResponse();

    Writer writer = response.getWriter();
    Locale locale = external.getRequestLocale();
    if (locale == null)
      locale = Locale.getDefault();

    String contentType;
    
    // Partial requests get the script inside a partial-response eval, so the client's partial-page
    // handling runs it. Full requests get an HTML page.
    if (isPartial) 
    {
      // generate xml
      contentType = "text/xml";
      writer.write("<?xml version=\"1.0\" ?>\n");
      writer.write("<partial-response><changes><eval><![CDATA[");
    }
    else 
    {          
      // generate html with javascript in it    
      contentType = "text/html";
      writer.write("<html lang=\"");
      writer.write(locale.toString().replace('_', '-'));

      // check if a specific mode is enabled for Golden file automation.
      if (external.getApplicationMap().get(_SKIP_NONCE_GENERATION)== null)
      { // we are not in the mode so generate nonce.
        writer.write("\"><head><script language=\"javascript\" type=\"text/javascript\" nonce = \""+RichOutputUtils.getCSPNonce()+"\">");
      }
      else
      { //Skip nonce generation for golden file automation.
        writer.write("\"><head><script language=\"javascript\" type=\"text/javascript\" >");
      }

    }
    
    // The content type is set after the writer has been obtained and written to. Whether the
    // container still applies it depends on its buffering.
    response.setContentType(contentType);

    ResourceBundle bundle = _getResourceBundle(locale);
    String msg = bundle.getString("MSGPPRViewExpired");

    // Use the page's session timeout helper if there is one,
    // otherwise alert and reload.
    writer.write("if (window['AdfPage'] && AdfPage.PAGE && AdfPage.PAGE.__getSessionTimeoutHelper())\n");
    writer.write("\tAdfPage.PAGE.__getSessionTimeoutHelper().__alertTimeout();\n");
    writer.write("else {\n");

    JSClientEncoder encoder = new JSClientEncoder();

    writer.write("\talert(");
    writer.write(encoder.encodeCharSequence(msg));
    writer.write(");\n");
    
    // if the new session url value is missing or empty, just reload the
    // current location
    String redirectURL = null;
    // A missing or empty new-session URL reloads the current location. Otherwise the URL is
    // JS-encoded before it is placed in the script.
    if (newSessionURL == null || newSessionURL.isEmpty())
    {
      redirectURL = "window.location.href";
    }
    else
    {
      StringBuilder builder = new StringBuilder(newSessionURL.length() + 2);
      encoder.appendCharSequence(builder, newSessionURL);
      redirectURL = builder.toString();
    }
    
    // navigate to the new session url
    writer.write("\twindow.location.replace(");
    writer.write(redirectURL);
    writer.write(");}\n");
    writer.flush();
    
    if (isPartial) 
    {
      // for ppr responses, write out xml 
      writer.write("]]></eval></changes></partial-response>");
    }
    else 
    {
      writer.write("</script></head></html>");
    }    
  }


  private static ResourceBundle _getResourceBundle(Locale locale)
    throws MissingResourceException
  {
    ClassLoader loader = Thread.currentThread().getContextClassLoader();
    ResourceBundle bundle =
    ResourceBundle.getBundle(RichBundle.class.getName(), locale, loader);
    return bundle;
  }   
  
  /**
  * Adding touch capability param, only when it is to be collected and
  * is not yet stored in the session
  */
  private static void _addTouchCapabilityParam(ExternalContext extContext,
                                               boolean useCookies, 
                                               Map<String, String> paramMap, 
                                               boolean collectTouchCapability)
  {
     if (collectTouchCapability && _getTouchCapabilityFromSession(extContext) == null) 
     {
       // insert touch query capability param
       paramMap.put(LoopBackParams.TOUCH_CAPABILITY.getName(), 
                    LoopBackParams.TOUCH_CAPABILITY.getQueryParam());
       // insert touch cookie capability param
       String cookieParamValue = 
         useCookies ? LoopBackParams.TOUCH_CAPABILITY.getCookieParam() : "";
       paramMap.put(LoopBackParams.TOUCH_CAPABILITY.getCookieParamName(),
                    cookieParamValue);
     }
     else
     {
       paramMap.put(LoopBackParams.TOUCH_CAPABILITY.getName(), "");
       paramMap.put(LoopBackParams.TOUCH_CAPABILITY.getCookieParamName(), "");
     }
  }
  
  private static Object _getTouchCapabilityFromSession(ExternalContext extContext)
  {
    Map<String, Object> sessionMap = extContext.getSessionMap();            
    return sessionMap.get(LoopBackParams.TOUCH_CAPABILITY.getQueryParam());
  }

  /**
   * Writes the window id as a hidden field, so a later POST from this page sends it. Nothing is
   * written when the request has no registered window.
   */
  public void writeState(FacesContext context) 
    throws IOException
  {
    Window window = getCurrentWindow(context.getExternalContext());
    
    if (window != null)
    {    
      ResponseWriter rw = context.getResponseWriter();
      
      rw.startElement("input", null);
      rw.writeAttribute("name", _ADF_WINDOW_ID, null);
      rw.writeAttribute("type", "hidden", null);
      rw.writeAttribute("value", window.getId(), null);
      rw.endElement("input");
    }
  }
 
  /**
   * ExternalContext implementation which will catch the first redirect
   * from the application after a given Window ID has been set, and turn
   * it into a tokenized redirect (or a pretty URL redirect script) that
   * targets that window.
   */
  private static class RedirectCatchingExternalContext
    extends ExternalContextDecorator
  {
    public RedirectCatchingExternalContext(ExternalContext ec)
    {
      _wrapped = ec;
    }

    @Override
    public ExternalContext getExternalContext()
    {
      return _wrapped;
    }
    

    /**
     * Set the Window ID that is about to be created.
     * 
     * @param windowId
     */
    public void setCatchRedirectWindowId(String windowId)
    {
      _catchRedirectWindowId = windowId;
    }

    /**
     * Return true if the redirect was caught.
     */
    public boolean getCaughtRedirect()
    {
      return _caughtRedirect;
    }

    /**
     * Catches the redirect while a Window is being opened and sends it
     * so that it targets that Window.
     */
    @Override
    public void redirect(String url)
      throws IOException
    {
      ServletWindowManager rwm =
        (ServletWindowManager) RichWindowManagerFactory.getCurrentWindowManager(this);
      
      if (_catchRedirectWindowId != null)
      {
        boolean useCookies = rwm.getPrettyUrlMode(this, RequestContext.getCurrentInstance().getAgent()) == 
                             PrettyUrlMode.USE_COOKIES;
        
        // The cookie approach is only used for GET requests
        boolean isPost = "POST".equals(_getRequestMethod(this));
        // The cookie script is used only for cookie mode on a non-lazy GET. Everything else gets a
        // server redirect that carries the token in the URL.
        if (useCookies && !isPost && !_isLazyFetch(this))
        {
            String pageId = 
                    PPRNavigationManager.getPageIdFromUrl(this, url);
            url = rwm.removeInternalParameters(url);
            rwm.writePrettyUrlRedirectScript(this,encodeRedirectURL(url, null), pageId);
                 
        }
        else // use loopback, with a server redirect
        {
            String loopbackId = 
                ServletWindowManager._storeLoopbackId(
                  this, 
                  _catchRedirectWindowId, 
                  (String)getRequestParameterMap().get("referer"), 
                  false);
            
            String pageId = PPRNavigationManager.getPageIdFromUrl(this, url);
            String finalUrl =  rwm._getTokenizedUrl(loopbackId,
                               url, ServletWindowManager._REDIRECT_TOKEN_REQUEST_PARAM,pageId);
            
            HttpServletResponse servletResponse =
              (HttpServletResponse) getResponse();    
            
        
            servletResponse.sendRedirect(encodeRedirectURL(finalUrl, null));
        }

        // Set in both branches, so _handleWindowOpened learns that the response has been
        // committed.
        _caughtRedirect = true;
      }
      else
      {
        // Not starting Window sequence, do default behavior.
        super.redirect(url);
      }
    }
    
    private String _catchRedirectWindowId;
    private boolean _caughtRedirect;
    private final ExternalContext _wrapped;
  }
  
  /*
   * Determines if the requested resource is the dialog view
   */
  private boolean _isDialogRequest(String viewId)
  {
    return _DIALOG_REQUEST.equals(viewId);
  }

     
  /**
   * Return true if the request is a skin or partition pregeneration request.
   */
  private static final boolean _isPregenerationRequest(String viewId)
  {
    // True for both partition and skin pregeneration requests, which never run the loopback.
    return PartitionPregenerationService.isPregenerationRequest(viewId) ||
       SkinPregenerationService.isPregenerationRequest(viewId);
  }
  
  private static void _preventCaching(ExternalContext ec) throws IOException
  {
    String cached = ec.getInitParameter(_PRETTY_URL_PAGE_CACHING);
    // the application does not care about cache, no action required
    if ("on".equals(cached))
      return;
    Object resp = ec.getResponse();
    if (resp instanceof HttpServletResponse)
    {
      HttpServletResponse response = (HttpServletResponse) resp;
      response.setHeader("Cache-Control", "no-cache");
      response.setDateHeader("Expires", 0);
    }
  }
    
  /**
   * Window tracked by this manager. Equality and hash use only the id, so copies with different
   * state compare equal.
   */
  private static final class RichWindow extends Window implements Serializable
  {
    RichWindow(String id, boolean isDialog, String version)
    {
      _id = id;
      _usage = isDialog ? Window.Usage.DIALOG : Window.Usage.FRAME;
      // The version is atomic because __versionChanged can run from concurrent requests for the
      // same window.
      _version = new AtomicReference<String>(version);
    }

    @Override
    public  String getId()
    {
      return _id;
    }

    public Window.Usage getUsage()
    {
      return _usage;
    }

    public Window.LifecycleState  getLifecycleState()
    {
      return _state;
    }

    @Override
    public  boolean isNew()
    {
      return _isNew;
    }
    
    public  long getLastUsedTime()
    {
      return _lastUsedTime;
    }

    public Map<String, Object> getWindowMap()
    {
      FacesContext context = FacesContext.getCurrentInstance();
      ExternalContext extContext = context.getExternalContext();
      Map<String, Object> reqMap = extContext.getRequestMap();

      // Return cached windowMap if available
      Map windowMap = 
        (Map)reqMap.get(RichWindowManager.WINDOW_MAP_KEY);
      
      if (windowMap == null)
      { 
        Map<String, Object> sessionMap = extContext.getSessionMap();

        // Keys live in the session under the class name, "#" and the window id, which keeps
        // windows' attributes apart.
        String prefix = _PREFIX + _id;

        windowMap = new SubKeyMap(sessionMap, prefix);

        // Cache the windowMap in the request map
        reqMap.put(RichWindowManager.WINDOW_MAP_KEY, windowMap);      
      }

      return windowMap;
    }

    @Override
    public boolean equals(Object o)
    {
      if (o == this)
      {
        return true;
      }
      else if (o instanceof RichWindow)
      {
        return _id.equals(((RichWindow)o)._id);
      }
      else
      {
        return false;
      }
    }

    @Override
    public int hashCode()
    {
      return _id.hashCode();
    }

    @Override
    public String toString()
    {
      StringBuilder builder = new StringBuilder(super.toString());

      return builder.
        append(",id="          ).append(_id        ).
        append(",usage="       ).append(_usage     ).
        append(",state="       ).append(_state     ).
        append(",lastUsedTime=").append(_lastUsedTime).
        toString();
    }
    
    /**
     * Checks if the processor's version has changed
     * @return true when the processor's version is different than passed version
     */
    /* package */boolean __versionChanged(ExternalContext ec, String currVersion)
    {
      String oldVersion = _version.getAndSet(currVersion);
      boolean changed = !currVersion.equals(oldVersion);
      if (changed)
      {
        RichWindowManagerFactory.__touchWindowManager(ec);
      }
      
      return changed;
    }
    
    /* package */boolean markAsNoLongerNew()
    {
      if (_isNew)
      {
        _isNew = false;
        return true;
      }
      else
      {
        return false;
      }  
    }

    private void _updateLastUsed()
    {
      // Closed windows keep their last-used time, so they sort first for eviction.
      if (!Window.LifecycleState.CLOSED.equals(_state))
      {
        _lastUsedTime = System.currentTimeMillis();
      }
    }

    private boolean _updateLifecyle(
      ExternalContext extContext, Window.LifecycleState newState)
    {
      _updateLastUsed();

      // Returns true only on an actual state change. The last-used time is refreshed either way.
      if (_state != newState)
      {
        _state = newState;

        return true;
      }

      return false;
    }

    private int _changeAndGetRefCount(
      ExternalContext extContext, boolean increment)
    {
      return (increment) ? _refCount.incrementAndGet() : 
                           _refCount.decrementAndGet();
    }
    
    private volatile Window.LifecycleState  _state       = 
                                  Window.LifecycleState.OPEN; 
    private volatile boolean                _isNew       = true;
    private final AtomicInteger             _refCount    = new AtomicInteger(0);
    private       long                      _lastUsedTime = 
                                     System.currentTimeMillis();
    
    private final String                    _id;
    private final Window.Usage              _usage;    
    private final AtomicReference<String>   _version;
    
    // Stuff the name as a prefix to the id so we get a totally unique key 
    // value for stuffing objects in session
    private static final String _PREFIX = RichWindow.class.getName() + '#';
    
    private static final long serialVersionUID = 1L;
  }  
  
  /**
   * Pending close of an unloaded window. The expiration is fixed when the record is created, as
   * now plus the given milliseconds.
   */
  private final static class UnloadingWindowRecord 
    implements Serializable
  {
    UnloadingWindowRecord(String id, long expirationTime)
    {
      _id             = id;
      // Example: created at 1000 with a timeout of 10000 expires at 11000.
      _expirationTime = System.currentTimeMillis() + expirationTime;
    }

    public  String getWindowId()
    {
      return _id;
    }

    public  long getExpirationTime()
    {
      return _expirationTime;
    }

    @Override
    public boolean equals(Object o)
    {
      if (o == this)
      {
        return true;
      }
      else if (o instanceof UnloadingWindowRecord)
      {
        return _id.equals(((UnloadingWindowRecord)o)._id);
      }
      else
      {
        return false;
      }
    }

    @Override
    public int hashCode()
    {
      return _id.hashCode();
    }

    @Override
    public String toString()
    {
      StringBuilder builder = new StringBuilder(super.toString());

      return builder.
        append(",id="            ).append(_id            ).
        append(",expirationTime=").append(_expirationTime).
      toString();
    }
    
    private final String    _id;
    private final long      _expirationTime;
    
    private static final long serialVersionUID = 1L;
  }
  
  /**
   * CopyOnWriteArrayList that serializes through a proxy and keeps only elements that are
   * Serializable.
   */
  private static final class SerializableOnlyCopyOnWriteArrayList<E>
    extends CopyOnWriteArrayList<E>
  {
    public SerializableOnlyCopyOnWriteArrayList()
    {
      super();
    }

    public SerializableOnlyCopyOnWriteArrayList(Collection<E> collection)
    {
      super(collection);
    }

    private Object writeReplace()
    {
      return new SerializationProxy(this);
    }

    /**
     * Direct deserialization is rejected. Only the proxy's readResolve may build an instance.
     */
    private void readObject(ObjectInputStream oin)
      throws InvalidObjectException
    {
        throw new InvalidObjectException("Proxy Required");
    }

    private static class SerializationProxy implements Serializable
    {
      private final ArrayList _serialized;

      public SerializationProxy(Collection collection)
      {
        _serialized = new ArrayList(collection);

        // Filter out values which are not serializable
        Iterator items = _serialized.iterator();

        while (items.hasNext())
        {
          Object item = items.next();

          if (!(item instanceof Serializable))
          {
            items.remove();
          }
        }
      }

      private Object readResolve()
      {
        return new SerializableOnlyCopyOnWriteArrayList(_serialized);
      }

      private static final long serialVersionUID = 1L;
    }    

    private static final long   serialVersionUID  = 1L;
  }

  /**
   * Writes the value for its key. An unknown key is written as the key itself, and a null value is
   * written as the word null.
   */
  private static final class ParameterValueScriptOutputter extends ScriptOutputter
  {
    public ParameterValueScriptOutputter(String content)
    {
      _content = content;
    }

    public void outputScript(
      Writer                 writer, 
      Map<String, String>map) throws IOException
    {
      String key = _content;
      if (map.containsKey(key))
      {
        String value =  map.get(key);

          // A null value is written as "null"
          if (value != null)
          {
            writer.write(value);
          }
          else
          {
            writer.write("null");
          }
      }
      else
      {
        writer.write(key);
      }
    }

    private String      _content;
  }
  
  /**
   * A missing resource yields an empty list, so nothing is written. Read or close errors fail as
   * RuntimeException, which in the static initializer makes the class fail to load.
   */
  private static List<ScriptOutputter> _loadScriptOutputerList(String url)
  {
    URL resource = ClassLoaderUtils.getResource(url);
    StringBuilder scriptStr = new StringBuilder();
    if (resource != null) 
    {
      //now read the script pattern from resource into local string writer
      InputStream in = null;
      IOException existingException = null;
      try 
      {
        in = resource.openStream();
        BufferedReader br = new BufferedReader(new InputStreamReader(in));
        String line = br.readLine();
        while (line != null) 
        {
          scriptStr.append(line);
          // Lines are rejoined with the platform line separator. The resource is decoded with the
          // platform charset.
          scriptStr.append(System.getProperty("line.separator"));
          line = br.readLine();
        }
      }
      catch (IOException ioe)
      {
        existingException = ioe;
      }
      finally 
      {
        if (in != null) 
        { 
          try 
          { 
            in.close(); 
          }
          catch (IOException ioe) 
          {
            //close exception has less priority
            if (existingException == null) {
              existingException = ioe;
            }
          }
        } // if(in!=null)
        if (existingException != null)
        {
          //wrap to runtime exception
          throw new RuntimeException(existingException);
        }
        
      } // finally
    } // if(resource!=null)
    return _buildScriptOutputterList(scriptStr.toString(),"%");
  } 
  
  private static String _loadScript(URL resource)
  {
    StringBuilder scriptStr = new StringBuilder();
    if (resource != null)
    {
      //now read the script from resource into local string writer
      InputStream in = null;
      IOException existingException = null;
      try
      {
        in = resource.openStream();
        BufferedReader br = new BufferedReader(new InputStreamReader(in));
        String line = br.readLine();
        while (line != null)
        {
          scriptStr.append(line);
          scriptStr.append(System.getProperty("line.separator"));
          line = br.readLine();
        }
      }
      catch (IOException ioe)
      {
        existingException = ioe;
      }
      finally
      {
        if (in != null)
        {
          try 
          {
            in.close();
          }
          catch (IOException ioe)
          {
            //close exception has less priority
            if (existingException == null) {
              existingException = ioe;
            }
          }
        } // if(in!=null)
        if (existingException != null)
        {
          //wrap to runtime exception
          throw new RuntimeException(existingException);
        }
      } // finally
    } // if(resource!=null)
    return scriptStr.toString();
  }

  /**
   * Builds a script that removes every internal parameter from the browser URL with replaceState,
   * then strips leftover separators. Browsers without the history API are left as they are.
   */
  private static String _getHistoryMgmtPrettyUrlScript()
  {
    StringBuilder scriptBuff = new StringBuilder(200);
    scriptBuff.append("if(window.history && window.history.replaceState) window.history.replaceState(null, null, document.location.href.replace(/");
    scriptBuff.append(_getInternalParamsRegex());
    scriptBuff.append("/g, '').replace(/");
    scriptBuff.append(_CLEAN_LEFTOVER_SEPARATORS_MATCH_EXPR);
    scriptBuff.append("/, ''));");
    return scriptBuff.toString();
  }

  private static final class StaticScriptOutputter extends ScriptOutputter
  {
    public StaticScriptOutputter(String content)
    {
      _content = content;
    }

    public void outputScript(
      Writer                 writer, 
      Map<String, String>map) throws IOException
  {
      writer.write(_content);
  }

    private String  _content;
  }
  
  private abstract static class ScriptOutputter
  {
      public abstract void outputScript(
      Writer                 writer, 
      Map<String, String>map) throws IOException;
  }
  
  // A limit-size LinkedHashMap
  private static final class LimitSizeLinkedHashMap<K, V> extends LinkedHashMap<K,V>
  {
    /**
     * LinkedHashMap capped at _limit entries. Inserting beyond the cap evicts the oldest
     * insertion.
     */
    private static final long serialVersionUID = 1L;
    public LimitSizeLinkedHashMap(int limit)
    {
      _limit = limit;
    }
    
    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest)
    {
      // With limit 5000, the 5001st insertion removes the first key.
      return size() > _limit;
    }
    
    private int _limit;
  }

  /**
   * Request that reports itself as a POST with a replayed parameter map. It is used to restore a
   * POST saved before the loopback.
   */
  private static final class RichPostRequestWrapper 
    extends HttpServletRequestWrapper 
  {  
    public RichPostRequestWrapper(HttpServletRequest request, Map requestMap)
    {
      super(request); 
      _requestMap = requestMap; 
    } 

    @Override
    public String getMethod() 
    { 
      return "POST"; 
    }
    
    @Override
    public Map getParameterMap()
    {      
      return _requestMap;
    }
    
    @Override
    public String getParameter(String name)
    {
      String[] param = (String[])_requestMap.get(name);
      
      if(param != null) 
      {
        // Returns the first value of a multi-valued parameter, as the servlet API does.
        return param[0];
      }
      else
      {
        return null;
      }
    }

    /**
     * Returns an <code>Enumeration</code> of <code>String</code> objects
     * containing the names of the parameters contained in this request.     
     * 
     * @return an <code>Enumeration</code> of <code>String</code> objects,
     * each <code>String</code> containing the name of
     * a request parameter; or an empty <code>Enumeration</code> if the
     * request has no parameters
     */
    @Override
    public Enumeration getParameterNames()
    {
        return Collections.enumeration(_requestMap.keySet());
    }
    
    /**
     * Returns an array of <code>String</code> objects containing
     * all of the values the given request parameter has, or
     * <code>null</code>
     * if the parameter does not exist.
     * 
     * @param name a <code>String</code> containing the name of 
     * the parameter whose value is requested
     * 
     * @return an array of <code>String</code> objects
     * containing the parameter's values
     */
    @Override
    public String[] getParameterValues(String name) 
    {
        return (String[])_requestMap.get(name);
    }
    
    private Map _requestMap; 
  } 
  
  /**
   * Built once per application from init parameters and cached in the application map. Changing
   * those parameters needs a restart.
   */
  private static LoopbackStyleInfo _getLoopbackStyleInfo(ExternalContext extContext)
  {
    Map<String, Object> applicationMap = extContext.getApplicationMap();
    LoopbackStyleInfo styleInfo = 
      (LoopbackStyleInfo)applicationMap.get(_LOOPBACK_STYLE_INFO_APP_KEY);
    if (styleInfo == null)
    {
      styleInfo = new LoopbackStyleInfo(extContext);
      applicationMap.put(_LOOPBACK_STYLE_INFO_APP_KEY, styleInfo);
    }
    return styleInfo;
  }
  
  static final class LoopbackStyleInfo {
    private static final String _LOOP_BACK_INIT_STYLE = 
      "oracle.adfinternal.view.rich.LOOPBACK.INITIAL_STYLE";
    private static final String _LOOP_BACK_DELAYED_STYLE = 
      "oracle.adfinternal.view.rich.LOOPBACK.DELAYED_STYLE";
    private static final String _LOOP_BACK_STYLE_DELAY = 
      "oracle.adfinternal.view.rich.LOOPBACK.STYLE_DELAY";

    public LoopbackStyleInfo(ExternalContext extContext) {
      Map<String, String> initParameters = extContext.getInitParameterMap();
      initialStyle  = initParameters.get(_LOOP_BACK_INIT_STYLE);
      delayedStyle = initParameters.get(_LOOP_BACK_DELAYED_STYLE);
      styleDelay = initParameters.get(_LOOP_BACK_STYLE_DELAY);
      delayInMillis = _parseDelayInMillis(styleDelay);
      // Styling is enabled only when all three init parameters are set. The delay string must be
      // present, even if it does not parse.
      if (initialStyle != null && delayedStyle != null && styleDelay != null)
      {
        isEnabled = true;
      }
      else
      {
        isEnabled = false;
      }
    }
    
    private int _parseDelayInMillis(final String delayInMillisString) {
      int delayInMillis = 0;

      if (delayInMillisString != null) {
        try {

          final int parsedDelayInMillis = Integer.parseInt(delayInMillisString);

          // Negative or unparsable delays fall back to 0 with a warning.
          if (parsedDelayInMillis < 0) {
            _LOG.warning("Servlet Initialization Parameter " + 
                         LoopbackStyleInfo._LOOP_BACK_STYLE_DELAY + 
                         " with value " + parsedDelayInMillis + 
                         " must be a positive number. Using 0 milliseconds");

          } else {
            delayInMillis = parsedDelayInMillis;
          }
        }
        catch (NumberFormatException nfe) {
          _LOG.
            warning("Could not parse Servlet Initialization Parameter " + 
                    LoopbackStyleInfo._LOOP_BACK_STYLE_DELAY + " with value " + 
                    delayInMillisString + 
                    " into a number.  Using 0 milliseconds", nfe);
        }
      }
      return delayInMillis;
    }

    public final String initialStyle;
    public final String delayedStyle;
    public final String styleDelay;
    public final int delayInMillis;
    public boolean isEnabled;
   }
  
  private static String _getLoopbackUtilsScript(ExternalContext extContext)
    throws IOException
  {      
    String loopbackUtilsScript = 
      (String)extContext.getApplicationMap().get(_LOOPBACK_RESOURCE_KEY);
    // Loaded once and cached in the application map. Concurrent first requests may each load it.
    if (loopbackUtilsScript == null)
    {
      PartitionResourceLoader loader = new PartitionResourceLoader();
      URL path = loader.getLoopbackPartitionResource(extContext);
      loopbackUtilsScript = _loadScript(path);
      extContext.getApplicationMap().
        put(_LOOPBACK_RESOURCE_KEY, loopbackUtilsScript);
    }
    return loopbackUtilsScript;
  }
  
  private static void _addStaticLoopbackParams(boolean useCookies, 
                                               Map<String, String> paramMap)
  {
    for (LoopBackParams param : LoopBackParams.values())
    {
      // Only static parameters are always substituted. Without cookies, their cookie names are
      // left empty.
      if (param.isStaticParam())
      {
        paramMap.put(param.getName(), param.getQueryParam());
        String cookieParamValue = useCookies ? param.getCookieParam() : "";
        paramMap.put(param.getCookieParamName(), cookieParamValue);
      }
    }
  }
  
  private static String _getInternalParamsJson()
  {
    StringBuilder sb = new StringBuilder(255);
    sb.append("{'");
    for (LoopBackParams param : LoopBackParams.values())
    {
      sb.append(param.getQueryParam()).append("':1,'");      
    }
    // Removes the trailing ",'". Example: params a and b give "{'a':1,'b':1}".
    int lastDelimiter = sb.lastIndexOf(",'");
    sb.delete(lastDelimiter, lastDelimiter+2);
    sb.append("}");
    return sb.toString();
  }
  
  private static String _getInternalParamsRegex()
  {
    StringBuilder sb = new StringBuilder(368);
    for (LoopBackParams param : LoopBackParams.values())
    {      
      // Each entry matches one parameter and its value, stopping at "&" or "#", plus any following
      // "&". Example: "_afrLoop=5&" is matched as a whole.
      sb.append(param.getQueryParam()).append("=[^&^#]*&*|");      
    }
    return sb.toString();
  }
  
  /**
   * Internal parameters: name used in the script, query name, cookie-name key and cookie name.
   * Static ones are substituted into every loopback. The order of the constants sets the order in
   * the generated regex and JSON.
   */
  private static enum LoopBackParams
  {
    LOOPBACK_ID("loopbackIdParam",  _LOOPBACK_ID_PARAM, 
                "loopbackIdCookieParam", _LOOPBACK_ID_COOKIE_PARAM, true),
    WINDOW_MODE("windowModeIdParam", _WINDOW_MODE_PARAM, "", "", true), 
    CLIENT_WINDOW_ID("clientWindowIdParam", _CLIENT_WINDOW_ID_PARAM, 
                     "clientWindowIdCookieParam", _CLIENT_WINDOW_ID_COOKIE_PARAM, true),
    PAGE_ID("pageIdParam", _PAGE_ID_PARAM, "", "", true),
    REDIRECT_TOKEN("redirectTokenParam", ServletWindowManager._REDIRECT_TOKEN_REQUEST_PARAM,
                   "redirectTokenCookieParam", ServletWindowManager._REDIRECT_TOKEN_COOKIE_PARAM, false),
    // during PPR pageId is sent as part of the PPR parameters    
    PAGE_ID_POST("pageIdPostParam", "Adf-Page-Id", "", "", false),
    
    MEDIA_TYPE("mediaTypeParam", "_afrMT", 
               "mediaTypeCookieParam", "ORA_ADF_VIEW_MEDIA_TYPE", true),
    MEDIA_FONT_SIZE("mediaFontSizeParam", "_afrFS", 
               "mediaFontSizeCookieParam", "ORA_ADF_VIEW_MEDIA_FONT_SIZE", true),
    MEDIA_FEATURE_WIDTH("mediaFeatureWidthParam", "_afrMFW", 
               "mediaFeatureWidthCookieParam", "ORA_ADF_VIEW_MEDIA_FEATURE_WIDTH", true),
    MEDIA_FEATURE_HEIGHT("mediaFeatureHeightParam", "_afrMFH", 
               "mediaFeatureHeightCookieParam", "ORA_ADF_VIEW_MEDIA_FEATURE_HEIGHT", true),
    MEDIA_FEATURE_DEVICE_HEIGHT("mediaFeatureDeviceHeightParam", "_afrMFDH", 
               "mediaFeatureDeviceHeightCookieParam", "ORA_ADF_VIEW_MEDIA_FEATURE_DEVICE_HEIGHT", true),
    MEDIA_FEATURE_DEVICE_WIDTH("mediaFeatureDeviceWidthParam", "_afrMFDW", 
               "mediaFeatureDeviceWidthCookieParam", "ORA_ADF_VIEW_MEDIA_FEATURE_DEVICE_WIDTH", true),
    MEDIA_FEATURE_COLOR("mediaFeatureColorParam", "_afrMFC", 
               "mediaFeatureColorCookieParam", "ORA_ADF_VIEW_MEDIA_FEATURE_COLOR", true),
    MEDIA_FEATURE_COLOR_INDEX("mediaFeatureColorIndexParam", "_afrMFCI", 
               "mediaFeatureColorIndexCookieParam", "ORA_ADF_VIEW_MEDIA_FEATURE_COLOR_INDEX", true),
    MEDIA_FEATURE_MONOCHROME("mediaFeatureMonochromeParam", "_afrMFM", 
               "mediaFeatureMonochromeCookieParam", "ORA_ADF_VIEW_MEDIA_FEATURE_MONOCHROME", true),
    MEDIA_FEATURE_RESOLUTION("mediaFeatureResolutionParam", "_afrMFR", 
               "mediaFeatureResolutionCookieParam", "ORA_ADF_VIEW_MEDIA_FEATURE_RESOLUTION", true),
    MEDIA_FEATURE_GRID("mediaFeatureGridParam", "_afrMFG", 
               "mediaFeatureGridCookieParam", "ORA_ADF_VIEW_MEDIA_FEATURE_GRID", true),
    MEDIA_FEATURE_SCAN("mediaFeatureScanParam", "_afrMFS", 
               "mediaFeatureScanCookieParam", "ORA_ADF_VIEW_MEDIA_FEATURE_SCAN", true),
    MEDIA_FEATURE_ORIENTATION("mediaFeatureOrientationParam", "_afrMFO", 
               "mediaFeatureOrientationCookieParam", "ORA_ADF_VIEW_MEDIA_FEATURE_ORIENTATION", true),
    TOUCH_CAPABILITY("touchCapabilityParam", "_afrTC",
                     "touchCapabilityCookieParam", "ORA_ADF_VIEW_TOUCH_CAPABILITY", false); 
     
    private final String _paramName;
    private final String _queryParam;
    private final String _cookieParam;
    private final String _cookieParamName;
    private final boolean _isStatic;
    
    LoopBackParams(String name, String queryParam, 
                   String cookieParamName, String cookieParam, 
                   boolean isStatic)
    {
      this._paramName = name;
      this._queryParam = queryParam;
      this._cookieParamName = cookieParamName;
      this._cookieParam = cookieParam;
      this._isStatic = isStatic;
    }
    
    public String getName()
    {
      return _paramName;
    }

    public String getQueryParam()
    {
      return _queryParam;
    }

    public String getCookieParamName()
    {
      return _cookieParamName;
    }

    public String getCookieParam()
    {
      return _cookieParam;
    }

    public boolean isStaticParam()
    {
      return _isStatic;
    }
  }
  
  private static boolean _requestAcceptsHtmlResponse(ExternalContext extContext)
  {
    String acceptHeaderParam = (String)extContext.getRequestHeaderMap().get("Accept");
    // If there is no such header, we assume it is a "normal" browser and
    // loop it back.
    if (acceptHeaderParam == null)
    {
      return true;   
    }
    else
    {
      // convert whole string to upper case and check for needed strings.
      acceptHeaderParam = acceptHeaderParam.toUpperCase();
      // Compared after upper-casing, so header case does not matter. Any wildcard that covers HTML
      // counts as accepting it.
      boolean accepts = acceptHeaderParam.contains("TEXT/HTML") ||
        acceptHeaderParam.contains("TEXT/*") ||
        acceptHeaderParam.contains("*/HTML") ||
        acceptHeaderParam.contains("*/*");

      return accepts; 
        
    }
  }
  
  /**
   * Returns at once unless finest logging is on, so callers may call it freely. It may call
   * getWindowIdFromRequest, which can throw on an invalid id.
   */
  private void _dumpInternalState(
    ExternalContext extContext, String message)
  {
    if (!_LOG.isFinest())
    {
      return;
    }

    StringBuilder buff = new StringBuilder();

    buff
      .append("\n")
      .append(message)
      .append("\n");

    buff.
      append("Config:"  )
        .append("\n");
    buff
      .append("\t"  )
      .append("Last Window Session Timeout Interval:"                                         
             ).append(getLastWindowSessionTimeoutInterval(extContext)).append("\n");
    buff.
      append("\t"  )
      .append("Unloaded Window Close Timeout Interval:"
             ).append(getUnloadedWindowCloseTimeoutInterval(extContext) 
                     ).append("\n");
        buff.
      append("\t"  ).
                      append("Max Window Cache Size:").append
                      (getMaxWindowCacheSize(extContext)).append("\n");

    buff.
      append("Request Info:").append("\n");
    
    buff.append("\t").
         append("current time:" ).append(System.currentTimeMillis()).append("\n");
    
    HttpSession session = (HttpSession)extContext.getSession(false);

    if (session != null)
    {
      String sessionId = session.getId();

      buff.
        append("\t").
        append("Session Id: ").append(sessionId).append("\n");
    }

    buff.
      append("\t").
      append("User-Agent:"   ).append
               ((String)extContext.getRequestHeaderMap().
               get("User-Agent")).
        append("\n");

    buff.
      append("\t").
      append("Is PPR Request:"  ).append
        (RichRenderKit.isPprRequest(extContext)).append("\n");

    buff.
      append("\t").
      append("Request Method:"  ).append
        (_getRequestMethod(extContext)).append("\n");

    buff.
      append("\t").
      append("Request ViewId:"  ).append
        (_getRequestViewId(extContext)).append("\n");

    buff.
      append("\t").
      append("WindowId on Request:"  ).append
        (getWindowIdFromRequest(extContext, false)).append("\n");

    TreeSet<RichWindow> windows = new TreeSet<RichWindow>(_LAST_USED_COMPARATOR);

    windows.addAll(_windows.values());

    buff
      .append("Windows:").append("\n");
    
    for(Iterator<RichWindow> iterator = windows.iterator();
        iterator.hasNext();)
    {
      RichWindow entry = (RichWindow)iterator.next();

      buff
        .append("\t"  )
        .append("id="               ).append(entry.getId()              ).append(",")
        .append("usage="            ).append(entry.getUsage()           ).append(",")
        .append("lifecycleState="   ).append(entry.getLifecycleState()  ).append(",")
        .append("lastUsedTime="     ).append(entry.getLastUsedTime()    ).
      append("\n").
      toString();
    }
    
    buff
      .append("Unloading Windows:").append("\n");

    for(Iterator<UnloadingWindowRecord> iterator = 
          _unloadingWindows.iterator(); iterator.hasNext();)
    {
      UnloadingWindowRecord unloadingWindow = 
        (UnloadingWindowRecord)iterator.next();

      buff
        .append("\t"  )
        .append("windowId="         ).append(unloadingWindow.getWindowId()        ).append(",")
        .append("expirationTime="   ).append(unloadingWindow.getExpirationTime()  ).
      append("\n").
      toString();
    }    

    _LOG.finest(buff.toString());
  }
  
  /**
   * Returns a new random Window id from a secure random generator that is
   * created once per window manager.
   * @return a random Window id
   */
  private String _getRandomWindowId(ExternalContext extContext)
  {
    // Created lazily on the first id and seeded from the session id. It is not final, so
    // concurrent first calls may each create one.
    if (_windowIdGenerator == null)
    {
      HttpSession session = (HttpSession)extContext.getSession(true);

      _windowIdGenerator = 
         TokenUtils.getSecureRandom(session.getId().getBytes());
    }

    String nextWindowId = TokenUtils.getToken(_windowIdGenerator);

    // Setting a marker attribute on the application forces state to be updated
    RichWindowManagerFactory.__touchWindowManager(extContext); 
    
    return nextWindowId;
  }
  
  /**
   * Add a new window to the tracked collection but close and remove the
   * least recently used one if the maximum is exceeded.
   */
  private void _addWindow(ExternalContext extContext, RichWindow window)
  {
    int maxCacheSize = getMaxWindowCacheSize(extContext);

    // Eviction runs before the insert. Example: max 15 with 15 tracked windows removes the least
    // recently used one, so the count stays at 15.
    if ((_windows.size() + 1) > maxCacheSize)
    {
      Collection<RichWindow> windows = _windows.values();
      RichWindow oldestWindow = Collections.min(windows, _LAST_USED_COMPARATOR);

      StringBuilder message = new StringBuilder();
      message
        .append("_addWindow --> ")
        .append("Maximum cache exceded ")
        .append(maxCacheSize)
        .append(" entries. Oldest window '")
        .append(oldestWindow.getId())
        .append("' was implicitly ");

      // A window that is not yet closed is closed first, so listeners get its CLOSE event before
      // it is removed.
      if (!Window.LifecycleState.CLOSED.equals(oldestWindow.getLifecycleState()))
      {
        _closeWindow(extContext, oldestWindow.getId());

        message.append("closed and removed.");
      }
      else
      {
        message.append("removed.");
      }

      // Drop any unloading record of the oldest window
      Iterator<UnloadingWindowRecord> iterator = _unloadingWindows.iterator();

      while (iterator.hasNext())
      {
        UnloadingWindowRecord record =
          (UnloadingWindowRecord)iterator.next();

        if (record.getWindowId().equals(oldestWindow.getId()))
        {
          iterator.remove();
          break;
        }
      }

      // After this, the evicted window's id is unknown, and later requests with it take the
      // unregistered-window paths.
      _windows.remove(oldestWindow.getId());

      if (_LOG.isWarning())
      {
        _LOG.warning(message.toString());
      }
    }

    _windows.put(window.getId(), window);

    StringBuilder message = new StringBuilder();
    
    message
      .append("_addWindow --> windowId:")
      .append(window.getId())
      .append("'.");

    _dumpInternalState(extContext, message.toString());
  }
  
  // Window ids may only contain word characters and colons
  private static final Pattern _VALID_WINDOW_ID =
    Pattern.compile("(\\w|_|:)*");
  
  // Matches the Trident version in Internet Explorer user agents, e.g. Trident/4.0
  private static final Pattern _IE_TRIDENT_USER_AGENT = Pattern.compile("(Trident/)(\\d+[.]\\d+)");
  /**
   * Added to the Trident version to get the IE version.
   */
  private static final double _TRIDENT_TO_IE_VERSION_DIFFERENCE = 4;
  
  private static final String _LOOPBACK_ID_PARAM ="_afrLoop";
  private static final String _LOOPBACK_ID_COOKIE_PARAM = 
      "ORA_ADF_VIEW_LOOPBACK_ID";
  // Map in the session that stores RedirectInfo according to the loopback token
  private static final String _SESSION_LOOPBACK_ATTRIBUTE = 
      "oracle.adfinternal.view.rich.LoopbackId";
  private static final String _PRETTY_URL_OPTIONS_PARAM =
     "oracle.adf.view.rich.prettyUrl.OPTIONS";
  
  private static final String _PRETTY_URL_PAGE_CACHING =
     "oracle.adf.view.rich.prettyUrl.PAGE_POSSIBLY_CACHED";

  // Request parameter carrying the redirect token
  private static final String _REDIRECT_TOKEN_REQUEST_PARAM =
    "_afrRedirect";
  
  private static final String _REDIRECT_TOKEN_COOKIE_PARAM =
    "ORA_ADF_VIEW_REDIRECT";
  
  private static final String _CLIENT_WINDOW_ID_PARAM = "Adf-Window-Id";
  private static final String _CLIENT_WINDOW_ID_COOKIE_PARAM =
    "ORA_ADF_VIEW_WINDOW_ID";
  private static final Pattern _CLIENT_WINDOW_ID_PARAM_MATCH =
    Pattern.compile(_CLIENT_WINDOW_ID_PARAM + "=[^&^#]*&*");
  private static final String _PAGE_ID_PARAM = "_afrPage";
  private static final String _PAGE_ID_COOKIE_PARAM =
    "ORA_ADF_VIEW_PAGE_ID";  
  
  private static final String _SESSION_REDIRECT_TOKEN_ATTRIBUTE =
    "oracle.adfinternal.view.rich.RedirectTokenId";
  
  //Key for Storing of POST Requests from the HA point of view.
  //The key is the token and the value is the HttpParameterMap of the post.
  private static final String _SESSION_POST_REQUEST_TOKEN =
    "oracle.adfinternal.view.rich.PostRequestToken";
        
  //request attribute set to true only on the Trinidad dialog return.
  private static final String _TRINIDAD_DIALOG_RETURN = 
    "org.apache.myfaces.trinidadinternal.webapp.AdfacesFilterImpl.IS_RETURNING";
  
  private static final String _DIALOG_REQUEST = "/__ADFvDlg__";
  
  // used internally (i.e. in the rendered bootstrapping scripts) to hold
  // the windowmode
  private static final String _WINDOW_MODE_PARAM = "_afrWindowMode";
  private static final String _WINDOW_MODE_COOKIE_PARAM = 
    "ORA_ADF_VIEW_WINDOW_MODE";
  
  
  /**
   * Per-session cap for each token map and for saved POST data.
   */
  private static final int _LOOPBACK_ID_MAP_LIMIT = 5000;
  
  // Constants for translating the "needs script support" message.                                             
  private static final String _CORE_BUNDLE =
    "org.apache.myfaces.trinidadinternal.renderkit.core.resource.CoreBundle";
  private static final String _NO_SCRIPT_MESSAGE = "NO_SCRIPT_MESSAGE";
  private static final ConcurrentMap<Locale, String> _translatedNoScriptMessageMap = 
          new ConcurrentHashMap<Locale, String>();
  
  private static final String _DEFAULT_NO_SCRIPT_MESSAGE = 
      "This page uses JavaScript and requires a JavaScript enabled browser. Your browser is not JavaScript enabled.";

  private static final Set<AdfFacesContext.OutputMode> _NO_LOOPBACK_OUTPUT_MODES = 
              EnumSet.of(AdfFacesContext.OutputMode.EMAIL,
                         AdfFacesContext.OutputMode.ATTACHMENT,
                         AdfFacesContext.OutputMode.PRINTABLE,
                         AdfFacesContext.OutputMode.WEB_CRAWLER);
  
  // Stores the script text which is used for loopback script generation
  private static final String _LOOPBACK_RESOURCE_KEY = 
    ServletWindowManager.class.getName() + "#LOOPBACK_RESOURCE";
  
  /**
   * Request map key of the current client window id.
   */
  private static final String _WINDOW_ID_KEY =
    __WINDOW_MANAGER_KEY + "#WINDOW_ID";
 
  
  /**
   * The request header which signals that the current window has been unloaded.
   */
  private static final String _ADF_WINDOW_UNLOADED =  "Adf-Window-Unloaded";
  /**
   * Request header holding the client window id
   */  
  private static final String _ADF_WINDOW_ID =  "Adf-Window-Id";  
  
  private static final String _ADF_WINDOW_URL =  "Adf-Window-Url";
  
  // pattern used to match leftovers from removal of internal params
  // in the beginning and end of query segment.
  private static final String _CLEAN_LEFTOVER_SEPARATORS_MATCH_EXPR = 
    "[\\?&]+$|[\\?&]+(?=#)";

  private static final Pattern _REMOVE_INTERNAL_PARAMS
    = Pattern.compile(_getInternalParamsRegex()); 
  
  private static final Pattern _REMOVE_LEFTOVER_SEPARATORS = 
    Pattern.compile(_CLEAN_LEFTOVER_SEPARATORS_MATCH_EXPR); 
  
  // Matches any non-alphanumeric chars
  private static final Pattern _NONALPHANUMERIC_CHARS
      = Pattern.compile("\\W");  
  
  // holds the various parameter that we need to write out as part of the loopback script.
  private static final List<ScriptOutputter> _loopbackScriptOutputterList;
  private static final List<ScriptOutputter> _redirectScriptOutputterList;
  
  private static final String _HISTORY_MANAGEMENT_PRETTY_URL_SCRIPT;

  private static final String _REFERER_HEADER = "referer";
  private static final String _USER_AGENT_HEADER = "User-Agent";  
  
  // Keys substituted into the loopback and redirect scripts.
  private static final String _LOOPBACK_JS_ID_PARAM         = "loopbackId";
  private static final String _VIEW_ID_LENGTH_PARAM         = "viewIdLength";
  private static final String _REDIRECT_URL_PARAM           = "url";              
  private static final String _COOKIE_TEMPLATE_PARAM        = "cookieTemplate";
  private static final String _WINDOW_ID_PARAM              = "windowId";
  private static final String _PAGE_ID_VALUE_PARAM          = "pageIdValue";
  private static final String _JSESSIONID_PARAM             = "jsessionId";
  private static final String _ADF_HASH_MARKER_PARAM        = "adfHashMarker";
  private static final String _USE_COOKIES_PARAM            = "useCookies";
  private static final String _PPR_NAVIGATION_OPTION_NAME   = "pprNavigationOptionSet";
  private static final String _NO_LOOPBACK_ERROR_VIEW_ID_PARAM = "noLoopbackViewId";
  private static final String _INTERNAL_PARAMS_JSON_NAME = "internalParamsObj";

  
  /**
   * Runs after the static fields declared above it. A pattern resource that cannot be read makes
   * class loading fail.
   */
  static
  {
    _loopbackScriptOutputterList = _loadScriptOutputerList("META-INF/servlets/resources/LoopbackScript.pattern");
    _redirectScriptOutputterList = _loadScriptOutputerList("META-INF/servlets/resources/RedirectScript.pattern");
    _HISTORY_MANAGEMENT_PRETTY_URL_SCRIPT = _getHistoryMgmtPrettyUrlScript();
  }
  
  /**
   * The internal request parameter denoting whether a response
   * is expected for a non-PPR request; "no" means no response is expected.
   */
  private static final String _RESPONSE_EXPECTED_PARAM = 
    "oracle.adf.view.rich.RESPONSE_EXPECTED";
  
  /**
   * A request parameter holding the url to navigate to when the session
   * has expired.
   */
  private static final String _NEW_SESSION_URL_PARAM =
      "oracle.adf.view.rich.NEW_SESSION_URL";

  private static final String _NO_LOOPBACK_ERROR_VIEW_ID = "/_noloopbackerror_";
  private static final String _NO_LOOPBACK_PREFIX = "/_noloopback";
  
  private static final String _FAILED_LOOPBACK_ERROR_PAGE_PARAM =
      "oracle.adf.view.rich.FAILED_LOOPBACK_ERROR_PAGE";
  
  /**
   * Init parameter naming the window detection strategy.
   */
  private static final String _WINDOW_DETECTION_STRATEGY =
     RichWindowManager.class.getName() + "#WINDOW_DETECTION_STRATEGY";

  private static final ADFLogger _LOG = 
    LoggerUtils.createADFLogger(ServletWindowManager.class);   

  private static final String _ADF_WINDOW_CLOSED = "Adf-Window-Closed";
  private static final String _ADF_DIALOG_RETURN_ID = "Adf-Dialog-Return-Id";

  private static final long serialVersionUID = 1L;
  
  /**
   * Application map key which, when set, skips the nonce generation
   * (golden file automation mode)
   */
  private static final String _SKIP_NONCE_GENERATION = 
                                 "oracle.adfinternal.view.faces.renderkit.rich.GOLDEN_FILE_AUTOMATION_MODE";


  //  Tracked Windows
  private final ConcurrentMap<String, RichWindow> _windows = 
    new ConcurrentHashMap<String, RichWindow>(5, 0.75f, 2);
  
  private final Map<String, RichWindow>  _unmodifiableWindows = 
                                          Collections.unmodifiableMap(_windows); 

  // Maps dialog return ids to the ids of the dialog windows
  private final ConcurrentMap<String, String> _returnIdToWindowId =
     new ConcurrentHashMap<String, String>(5, 0.75f, 2);
  
  private final Collection<WindowLifecycleListener> _listeners;
  
  /**
   * -1 means no session timeout is currently shortened.
   */
  private int _previousSessionTimeout = -1;
  
  private static final String _REFERRER_KEY = 
    "oracle.adfinternal.view.faces.webapp.rich#REFERRER";
  
  // Queue of Windows for which unloading requests has been received
  private final Queue<UnloadingWindowRecord> _unloadingWindows = 
    new ConcurrentLinkedQueue<UnloadingWindowRecord>();  
 
  /**
   * Application map key used to store the LoopbackStyleInfo 
   * across requests.
   */
  private static final String _LOOPBACK_STYLE_INFO_APP_KEY = 
    "oracle.adfinternal.view.faces.webapp.rich.ServletWindowManager" + 
    "#LOOPBACK_STYLE_INFO";
  
  /**
   * Seeded per manager. Not serialized specially, so a restored manager reuses it as it was
   * serialized.
   */
  private SecureRandom _windowIdGenerator = null;
  
  /**
   * Natural sorting ascendent by last used window timestamp
   */
  private static final Comparator<RichWindow> _LAST_USED_COMPARATOR =
    new Comparator<RichWindow>()
    {
      // Orders windows from least to most recently used. Collections.min picks the eviction victim
      // with it.
      public  int compare(RichWindow w1, RichWindow w2)
      {
        if (w1.getLastUsedTime() > w2.getLastUsedTime())
        {
          return 1;
        }
        
        if (w1.getLastUsedTime() < w2.getLastUsedTime())
        {
          return -1;
        }
        
        return 0;
      }
    };    
}
