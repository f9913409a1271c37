package oracle.jbo.server;

/**
 * The settings of a shared query collection pool: how long a collection lives, how long it may
 * stay unused, how often the pool monitor runs (all in milliseconds) and the pool's maximum
 * weight. A value of -1 leaves the pool's default.
 */
public class QCPoolProperties
{
  /**
   * An int of milliseconds tops out at 2^31-1 ms, about 24.8 days. The setters take any value.
   */
  private int mTimeToLive = -1;
  private int mMaxInactiveAge = -1;
  private int mMonitorSleepInterval = -1;
  private double mMaxWeight = -1;

  public int getTimeToLive()
  {
    return mTimeToLive;
  }

  public void setTimeToLive(int timeToLive)
  {
    mTimeToLive = timeToLive;
  }

  public int getMaxInactiveAge()
  {
    return mMaxInactiveAge;
  }

  public void setMaxInactiveAge(int maxInactiveAge)
  {
    mMaxInactiveAge = maxInactiveAge;
  }

  public int getMonitorSleepInterval()
  {
    return mMonitorSleepInterval;
  }

  public void setMonitorSleepInterval(int monitorSleepInterval)
  {
    mMonitorSleepInterval = monitorSleepInterval;
  }

  public double getMaxWeight()
  {
    return mMaxWeight;
  }

  public void setMaxWeight(double maxWeight)
  {
    mMaxWeight = maxWeight;
  }
}
