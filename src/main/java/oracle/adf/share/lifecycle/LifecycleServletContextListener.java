package oracle.adf.share.lifecycle;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.annotation.WebListener;

import oracle.adf.share.about.ApplicationInfo;

/**
 * Joins the web application's start and stop to the lifecycle listeners: the application takes
 * the servlet context's name, and its end is told as a stop that undeploys it.
 */
@WebListener
public class LifecycleServletContextListener implements ServletContextListener
{
  public void contextInitialized(ServletContextEvent sce)
  {
    String name = sce.getServletContext().getServletContextName();
    // Without a display name in the deployment descriptor, the context path names the application.
    if (name == null)
    {
      name = sce.getServletContext().getContextPath();
    }
    ApplicationInfo.setApplicationName(name);
    LifecycleManager.getInstance(name).fireEvent(LifecycleContext.EventType.POST_START, false);
  }

  public void contextDestroyed(ServletContextEvent sce)
  {
    // The name comes back from ApplicationInfo, not from the context, so the stop events reach the
    // same manager the start used.
    String name = ApplicationInfo.getApplicationName();
    if (name != null)
    {
      LifecycleManager.getInstance(name).fireEvent(LifecycleContext.EventType.PRE_STOP, true);
      LifecycleManager.getInstance(name).fireEvent(LifecycleContext.EventType.POST_STOP, true);
    }
  }
}
