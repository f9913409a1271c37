/*
 * Shuts down the shared scheduled executor when its application is undeployed.
 * JboScheduledExecutorService creates one listener in its static initializer and calls
 * registerAsListener, which attaches it to the lifecycle manager of the current application. Later
 * lifecycle events reach lifecycleEvent, which acts only on a pre-stop event during undeployment.
 */
package oracle.jbo.common.concurrent;

import java.util.logging.Level;

import oracle.adf.share.about.ApplicationInfo;
import oracle.adf.share.lifecycle.LifecycleContext;
import oracle.adf.share.lifecycle.LifecycleListener;
import oracle.adf.share.lifecycle.LifecycleManager;
import oracle.adf.share.logging.ADFLogger;

public class JboExecutorServiceLifecycleListener implements LifecycleListener {

  public void lifecycleEvent(LifecycleContext context) {
    // A pre-stop event without undeployment does not trigger a shutdown.
    if (LifecycleContext.EventType.PRE_STOP.equals(context.getEventType()) && context.isUndeploying())
      JboScheduledExecutorService.shutDownService(mLogger);
  }

  void registerAsListener() {
    String appName = null;
    try {
      appName = ApplicationInfo.getApplicationName();
      if (appName != null) {
        LifecycleManager.getInstance(appName).addListener(this);
        if (mLogger.isConfig())
          mLogger.config("LifecycleListener registered for " + appName);
      } else {
        if (mLogger.isConfig())
          mLogger.config("LifecycleListener not registered, no app in context");
      }
    } catch (Throwable t) {
      if (mLogger.isSevere()) {
        String tStr = "LifecycleListener not registered for " + appName + " exception: " + t;
        // The stack trace is attached only when fine logging is enabled.
        Throwable tt = mLogger.isFine() ? t : null;
        mLogger.log(Level.WARNING, tStr, tt);
      }
    }
  }

  private final ADFLogger mLogger = ADFLogger.createADFLogger("oracle.jbo.common.concurrent.JboExecutorServiceLogger");
}
