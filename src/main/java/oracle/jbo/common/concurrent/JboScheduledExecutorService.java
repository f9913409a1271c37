/*
 * Holds one process-wide scheduled executor with a single core thread, which is created in the
 * static initializer and returned by getService. Its threads are daemon threads in their own
 * thread group. The core thread may exit after one minute idle, so an idle pool can hold no thread
 * at all. The initializer also registers a lifecycle listener that calls shutDownService when the
 * application is undeployed.
 */
package oracle.jbo.common.concurrent;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import oracle.adf.share.logging.ADFLogger;
import oracle.javatools.annotations.Concealed;

// Defaults to a ScheduledThreadPoolExecutor with fixed configuration
// of core size 1 and maximum theadIdleTime set to 1 min and
// coreThreadTimeOut set to true.
@Concealed
public class JboScheduledExecutorService {
  private static final ScheduledExecutorService mService;
  /**
   * Puts each thread in a new child group and names it from a per-factory pool number and a
   * per-factory thread counter.
   */
  private static class JboThreadFactory implements ThreadFactory {
    private final ThreadGroup mGroup;
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final String namePrefix;
    private final static AtomicInteger poolNumber = new AtomicInteger(1);
    JboThreadFactory() {
      final SecurityManager s = System.getSecurityManager();
      final ThreadGroup group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
      mGroup = new ThreadGroup(group, "BC Executor Service");
      namePrefix = "bc-executor-pool-" + poolNumber.getAndIncrement() + "-thread-";
    }

    public Thread newThread(Runnable r) {
      Thread t = new Thread(mGroup, r, namePrefix + threadNumber.getAndIncrement(), 0);
      if (t.isDaemon())
        t.setDaemon(false);
      if (t.getPriority() != Thread.NORM_PRIORITY)
        t.setPriority(Thread.NORM_PRIORITY);
      return t;
    }
  }

  static {
    mService =  Executors.newScheduledThreadPool(1, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
          // A new factory is built for every thread, so each thread takes the next pool number and
          // thread number 1; for example, the second thread is named bc-executor-pool-2-thread-1.
          final Thread thread = new JboThreadFactory().newThread(r);
          // This overrides the non-daemon setting made by JboThreadFactory, so pool threads never
          // keep the JVM alive.
          thread.setDaemon(true);
          return thread;
        }
      });
    ((ScheduledThreadPoolExecutor)mService).setKeepAliveTime(1, TimeUnit.MINUTES);
    ((ScheduledThreadPoolExecutor)mService).allowCoreThreadTimeOut(true);
    final JboExecutorServiceLifecycleListener listener = new JboExecutorServiceLifecycleListener();
    listener.registerAsListener();
  }

  /**
   * First it stops new tasks and waits up to 60 seconds for running ones. It then interrupts them
   * and waits up to another 60 seconds, so a call can block for about two minutes.
   */
  static void shutDownService(final ADFLogger logger) {
    mService.shutdown();
    try {
      if (!mService.awaitTermination(60, TimeUnit.SECONDS)) {
        mService.shutdownNow();
        if (!mService.awaitTermination(60, TimeUnit.SECONDS))
          logger.warning("Service did not terminate");
      }
    } catch (InterruptedException ie) {
      mService.shutdownNow();
      // Restores the interrupt status so the caller can still see it.
      Thread.currentThread().interrupt();
    }
  }

  public static ScheduledExecutorService getService() {
    return mService;
  }
}
