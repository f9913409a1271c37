// Stand-in for the metadata services instance: the repository configuration (persistence
// manager with its stores) that sessions and tools of one application work against.
package oracle.mds.core;

import oracle.mds.persistence.PManager;

public class MDSInstance
{
  public MDSInstance(PManager persistenceManager)
  {
    mPManager = persistenceManager;
  }

  public PManager getPersistenceManager()
  {
    return mPManager;
  }

  private final PManager mPManager;
}
