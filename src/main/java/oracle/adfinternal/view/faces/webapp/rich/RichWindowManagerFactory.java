package oracle.adfinternal.view.faces.webapp.rich;

import java.io.Serializable;

import java.util.Map;

import javax.faces.context.ExternalContext;

import org.apache.myfaces.trinidad.context.Window;
import org.apache.myfaces.trinidad.context.WindowManager;
import org.apache.myfaces.trinidad.context.WindowManagerFactory;
import org.apache.myfaces.trinidad.event.WindowLifecycleEvent;
import org.apache.myfaces.trinidad.event.WindowLifecycleListener;
import org.apache.myfaces.trinidadinternal.util.SubKeyMap;

/**
 * Hands Trinidad the rich window manager (registered as Trinidad's window manager factory service):
 * one ServletWindowManager a session, kept in the session.
 */
public final class RichWindowManagerFactory extends WindowManagerFactory
{
  @Override
  public WindowManager getWindowManager(ExternalContext extContext)
  {
    return getCurrentWindowManager(extContext);
  }

  /**
   * The window manager of the request's session, made on the session's first request.
   */
  public static RichWindowManager getCurrentWindowManager(ExternalContext extContext)
  {
    Map<String, Object> sessionMap = extContext.getSessionMap();
    RichWindowManager manager = (RichWindowManager) sessionMap.get(RichWindowManager.__WINDOW_MANAGER_KEY);
    if (manager == null)
    {
      // The check is repeated under the session's lock, so that two first requests of one session
      // at once cannot each store a manager. getSession(true) makes sure there is a session to
      // lock.
      synchronized (extContext.getSession(true))
      {
        manager = (RichWindowManager) sessionMap.get(RichWindowManager.__WINDOW_MANAGER_KEY);
        if (manager == null)
        {
          manager = new ServletWindowManager(extContext, new WindowStateRemover());
          sessionMap.put(RichWindowManager.__WINDOW_MANAGER_KEY, manager);
        }
      }
    }
    return manager;
  }

  /**
   * Sets the session's window manager again, so that the session's state (replicated or persisted
   * by the container) takes the manager's changes.
   */
  static void __touchWindowManager(ExternalContext extContext)
  {
    Map<String, Object> sessionMap = extContext.getSessionMap();
    Object manager = sessionMap.get(RichWindowManager.__WINDOW_MANAGER_KEY);
    if (manager != null)
      sessionMap.put(RichWindowManager.__WINDOW_MANAGER_KEY, manager);
  }

  /**
   * Drops the attributes a closed window kept in the session (its window map).
   */
  private static final class WindowStateRemover implements WindowLifecycleListener, Serializable
  {
    @Override
    public void processWindowLifecylce(ExternalContext extContext, WindowLifecycleEvent event)
    {
      // Only a closing window loses its attributes; other lifecycle causes leave them.
      if (event.getCause() == WindowLifecycleEvent.Cause.CLOSE)
      {
        Window window = event.getSource();
        // Clears every session attribute whose key starts with the prefix and the window id, the
        // closed window's whole map.
        new SubKeyMap<Object>(extContext.getSessionMap(), _WINDOW_MAP_PREFIX + window.getId()).clear();
      }
    }

    private static final long serialVersionUID = 1L;
  }

  // the prefix of the session keys of a window's map (ServletWindowManager.RichWindow)
  private static final String _WINDOW_MAP_PREFIX = ServletWindowManager.class.getName() + "$RichWindow#";
}
