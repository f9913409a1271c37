/*
 * Starts an embedded Jetty server with one servlet context, bc-app under /bc, whose lifecycle
 * listener ties it to the ADF lifecycle manager, then uses the shared pool of
 * JboScheduledExecutorService. Tasks must run on pool threads. A PRE_STOP event alone must leave
 * the pool running, and stopping the server must shut it down.
 */
package oracle.jbo.common.concurrent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import oracle.adf.share.lifecycle.LifecycleContext;
import oracle.adf.share.lifecycle.LifecycleManager;
import oracle.adf.share.lifecycle.LifecycleServletContextListener;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.jupiter.api.Test;

public class JboScheduledExecutorServiceTest
{
  @Test
  public void runsTasksAndStopsWhenTheApplicationIsUndeployed() throws Exception
  {
    Server server = new Server();
    ServletContextHandler context = new ServletContextHandler();
    context.setContextPath("/bc");
    context.setDisplayName("bc-app");
    // Links the context's start and stop to the lifecycle manager under the display name bc-app
    // used below.
    context.addEventListener(new LifecycleServletContextListener());
    server.setHandler(context);
    server.start();

    ScheduledExecutorService service = JboScheduledExecutorService.getService();
    // the pool registers with the application that first uses it; here another test may have
    // used it first, outside any application
    new JboExecutorServiceLifecycleListener().registerAsListener();
    // The task returns the name of the thread that ran it.
    ScheduledFuture<String> f = service.schedule(() -> Thread.currentThread().getName(), 10,
                                                 TimeUnit.MILLISECONDS);
    String thread = f.get(5, TimeUnit.SECONDS);
    // Pool threads carry the bc-executor-pool- prefix.
    assertTrue(thread.startsWith("bc-executor-pool-"), thread);

    // a plain stop, without undeploying, leaves the shared pool running
    LifecycleManager.getInstance("bc-app").fireEvent(LifecycleContext.EventType.PRE_STOP, false);
    assertFalse(service.isShutdown());
    // The pool still accepts and runs work after the stop event.
    assertEquals(Integer.valueOf(2), service.submit(() -> 1 + 1).get(5, TimeUnit.SECONDS));

    server.stop();
    // Once the server stops the pool is shut down, relying on the listener registered above.
    assertTrue(service.isShutdown());
  }
}
