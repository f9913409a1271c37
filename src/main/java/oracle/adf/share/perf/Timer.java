package oracle.adf.share.perf;

import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Level;

/**
 * Times an operation that runs many times: how often it ran and the time it took in total. Each
 * thread times its own run between start and stop.
 */
public class Timer
{
  private final Level mLevel;
  private final String mPath;
  private final String mName;
  private final String mDescription;
  private final AtomicLong mCount = new AtomicLong();
  private final AtomicLong mTotalNanos = new AtomicLong();
  /**
   * One run per thread: starting again before stop replaces the earlier token, whose time is then
   * never counted.
   */
  private final ThreadLocal<TimerToken> mCurrent = new ThreadLocal<>();

  private Timer(Level level, String path, String name, String description)
  {
    mLevel = level;
    mPath = path;
    mName = name;
    mDescription = description;
  }

  public static Timer createTimer(Level level, String path, String name, String description)
  {
    return new Timer(level, path, name, description);
  }

  public String getName()
  {
    return mPath + "/" + mName;
  }

  public TimerToken start()
  {
    TimerToken t = new TimerToken();
    mCurrent.set(t);
    return t;
  }

  public void stop()
  {
    // A stop without a start on this thread counts nothing.
    stop(mCurrent.get());
  }

  public void stop(TimerToken token)
  {
    // Adds one run and its time, e.g. runs of 3 ms and 5 ms give count 2 and total 8,000,000 ns.
    if (token != null)
    {
      mTotalNanos.addAndGet(token.elapsedNanos());
      mCount.incrementAndGet();
    }
    // Cleared whatever the token, so the next stop on this thread needs a new start.
    mCurrent.remove();
  }

  /** Drops this thread's run when it did not stop (for instance after an exception). */
  public void cleanup()
  {
    mCurrent.remove();
  }

  public void cleanup(TimerToken token)
  {
    cleanup();
  }

  public long getCount()
  {
    return mCount.get();
  }

  public long getTotalNanos()
  {
    return mTotalNanos.get();
  }
}
