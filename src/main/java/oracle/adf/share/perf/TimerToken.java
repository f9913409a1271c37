/*
 * Records System.nanoTime when created, and elapsedNanos measures from that start within the same
 * JVM.
 */
package oracle.adf.share.perf;

/**
 * The start of one timed operation.
 */
public class TimerToken
{
  private final long mStartNanos;

  public TimerToken()
  {
    mStartNanos = System.nanoTime();
  }

  public long getStartNanos()
  {
    return mStartNanos;
  }

  public long elapsedNanos()
  {
    return System.nanoTime() - mStartNanos;
  }
}
