package oracle.jbo.mom;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Watches the statements that run with a time limit and cancels those still running at their
 * deadline.
 */
public class LongRunningStatementMonitor
{
  private Timer mTimer;

  public synchronized void monitor(final LongRunningStatementHandle handle)
  {
    if (mTimer == null)
    {
      // A daemon timer, made on first use, so it never keeps the JVM running.
      mTimer = new Timer("LongRunningStatementMonitor", true);
    }
    // A deadline already past gives delay 0 and the task runs at once.
    long delay = Math.max(0, handle.getDeadline() - System.currentTimeMillis());
    mTimer.schedule(new TimerTask()
    {
      public void run()
      {
        // Runs on the timer thread; a statement that already finished is left alone.
        handle.cancel();
      }
    }, delay);
  }
}
