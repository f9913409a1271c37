package oracle.jbo.server;

/**
 * Counts the references of application modules to a shared transaction.
 */
public class ReferencingAMInfo
{

  public boolean mIsConnected;
}
