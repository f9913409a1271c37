// Stands in for the IDE's utility methods: its encoding, running work on the event thread.
package oracle.ide.util;

import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;

import oracle.ide.Ide;

public final class IdeUtil
{
  private IdeUtil()
  {
  }

  public static String getIdeEncoding()
  {
    return Ide.getEnvironOptions().getEncoding();
  }

  /** Runs the task on the event thread and waits for it. */
  public static void runNow(Runnable task)
  {
    if (EventQueue.isDispatchThread())
    {
      task.run();
      return;
    }
    try
    {
      EventQueue.invokeAndWait(task);
    }
    catch (InterruptedException e)
    {
      Thread.currentThread().interrupt();
    }
    catch (InvocationTargetException e)
    {
      throw new IllegalStateException(e.getCause());
    }
  }
}
