// Stand-in for the application module's marshaller of objects sent between tiers.
package oracle.jbo.server;

public class ObjectMarshaller
{
  private int mSyncMode;

  /** How changes are sent back (0 immediately; batch handlers use 2 for a whole message). */
  public int getSyncMode()
  {
    return mSyncMode;
  }

  public void setSyncMode(int syncMode)
  {
    mSyncMode = syncMode;
  }
}
