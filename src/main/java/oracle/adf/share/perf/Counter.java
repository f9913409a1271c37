/*
 * Thread-safe counter: increase adds one atomically, getValue reads the running total, and getName
 * joins path and name with a slash.
 */
package oracle.adf.share.perf;

import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Level;

/**
 * Counts events of a kind.
 */
public class Counter
{
  private final String mPath;
  private final String mName;
  private final AtomicLong mValue = new AtomicLong();

  private Counter(String path, String name)
  {
    mPath = path;
    mName = name;
  }

  /**
   * Only path and name are kept; level, unit and description are accepted but not stored.
   */
  public static Counter createCounter(Level level, String path, String name, String unit,
                                      String description)
  {
    return new Counter(path, name);
  }

  public String getName()
  {
    return mPath + "/" + mName;
  }

  public void increase()
  {
    mValue.incrementAndGet();
  }

  public long getValue()
  {
    return mValue.get();
  }
}
