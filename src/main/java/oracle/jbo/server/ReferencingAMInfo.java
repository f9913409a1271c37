package oracle.jbo.server;

/**
 * What a shared transaction knows of one application module that references it: whether that
 * module is connected.
 */
public class ReferencingAMInfo
{
  /**
   * False until set.
   */
  public boolean mIsConnected;
}
