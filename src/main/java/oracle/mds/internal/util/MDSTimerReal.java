package oracle.mds.internal.util;

import java.util.Locale;
import java.util.logging.Level;

import oracle.adf.share.perf.Timer;
import oracle.adf.share.perf.TimerToken;
import oracle.mds.resource.MDSMessageKey;

/**
 * The performance timer behind an MDSTimer. Each run starts with start() and ends with
 * stop(token); cleanup(token) in a finally block drops a run that failed before it stopped.
 */
public final class MDSTimerReal
{
  MDSTimerReal(Level level, String nounName, String eventName, MDSMessageKey description)
  {
    // The description is formatted once, with no arguments, in the default locale current at
    // creation.
    mTimer = Timer.createTimer(level, nounName, eventName,
                               description.getMessage(null, Locale.getDefault()));
  }

  public TimerToken start()
  {
    // The token identifies this run. Pass it to stop, or to cleanup if the run fails first.
    return mTimer.start();
  }

  public void stop(TimerToken token)
  {
    mTimer.stop(token);
  }

  public void cleanup(TimerToken token)
  {
    mTimer.cleanup(token);
  }

  @Override
  public String toString()
  {
    // For example, "name: 3 runs, 4500 ns".
    return mTimer.getName() + ": " + mTimer.getCount() + " runs, " + mTimer.getTotalNanos()
      + " ns";
  }

  private final Timer mTimer;
}
