package oracle.jbo.server;

/**
 * The properties of a shared query collection pool.
 */
public class QCPoolProperties
{

  public void setTimeToLive(int index)
  {
  }

  public void setMaxInactiveAge(int index)
  {
  }

  public void setMonitorSleepInterval(int index)
  {
  }

  public void setMaxWeight(double amount)
  {
  }
}
