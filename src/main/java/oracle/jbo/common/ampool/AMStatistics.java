package oracle.jbo.common.ampool;

/**
 * Statistics of an application module instance of a pool, as a service message returns them: the
 * session that holds it and how long it has been held since its last use.
 */
public class AMStatistics implements java.io.Serializable
{
  /**
   * Kept fixed so that serialized statistics stay readable while the fields stay the same.
   */
  private static final long serialVersionUID = 1L;

  public String mSessionID;
  public long mLockTime;
}
