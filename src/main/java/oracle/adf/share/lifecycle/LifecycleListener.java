package oracle.adf.share.lifecycle;

import java.util.EventListener;

/**
 * Told of the events in the life of an application (start, stop, undeploy).
 */
public interface LifecycleListener extends EventListener
{
  /**
   * Runs on the firing thread; a thrown exception skips the listeners after this one.
   */
  public void lifecycleEvent(LifecycleContext context);
}
