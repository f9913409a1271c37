// Stand-in for the application module's serializer of committed entity state: a snapshot is the
// module's state for undo, kept under an id until it is replayed or removed.
package oracle.jbo.server;

import java.util.HashMap;
import java.util.Map;

public class AMSerializer
{
  private final ApplicationModuleImpl mAM;
  private final Map<Integer, String> mSnapshots = new HashMap<Integer, String>();
  private int mNextId;

  public AMSerializer(ApplicationModuleImpl am)
  {
    mAM = am;
  }

  public synchronized int snapCommittedEOs()
  {
    int id = mNextId++;
    mSnapshots.put(id, mAM.passivateStateForUndo(null, null, 0));
    return id;
  }

  public synchronized void replayCommittedEOs(int id)
  {
    String state = mSnapshots.get(id);
    if (state != null)
    {
      mAM.activateStateForUndo(state, 0);
    }
  }

  public synchronized void removeCommittedEOs(int id)
  {
    mSnapshots.remove(id);
  }
}
