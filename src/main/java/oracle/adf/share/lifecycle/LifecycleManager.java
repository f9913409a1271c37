/*
 * Keeps one manager per application name, shared by every caller of getInstance, and passes each
 * fired event to that manager's listeners, wrapped in a single context object.
 */
package oracle.adf.share.lifecycle;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the lifecycle listeners of one application and hands each event on to them, in the order
 * they were added.
 */
public class LifecycleManager
{
  /**
   * Managers are created on first request and are never removed; computeIfAbsent makes two threads
   * asking for the same new name get the same manager.
   */
  private static final Map<String, LifecycleManager> sManagers = new ConcurrentHashMap<>();

  private final String mApplicationName;
  /**
   * Copy-on-write, so fireEvent walks a snapshot: a listener may add or remove listeners during an
   * event without a ConcurrentModificationException, and the change counts from the next event.
   */
  private final List<LifecycleListener> mListeners = new CopyOnWriteArrayList<>();

  private LifecycleManager(String applicationName)
  {
    mApplicationName = applicationName;
  }

  public static LifecycleManager getInstance(String applicationName)
  {
    return sManagers.computeIfAbsent(applicationName, LifecycleManager::new);
  }

  public void addListener(LifecycleListener listener)
  {
    mListeners.add(listener);
  }

  public void removeListener(LifecycleListener listener)
  {
    mListeners.remove(listener);
  }

  public void fireEvent(LifecycleContext.EventType type, boolean undeploying)
  {
    LifecycleContext context = new LifecycleContext(mApplicationName, type, undeploying);
    for (LifecycleListener listener : mListeners)
    {
      listener.lifecycleEvent(context);
    }
  }
}
