package oracle.mds.internal.jfr;

import jdk.jfr.Category;
import jdk.jfr.Event;
import jdk.jfr.Label;
import jdk.jfr.Name;

/**
 * Flight recorder event: an MDS core cache was released.
 */
@Name("oracle.mds.ReleaseCoreCache")
@Label("MDS Release Core Cache")
@Category({ "MDS", "Cache" })
public class ReleaseCoreCacheEvent
  extends Event
{
  /**
   * @return true when the event is enabled and passes its threshold
   */
  public boolean shouldRecord()
  {
    // Lets callers skip setting the name when the event would not be recorded.
    return shouldCommit();
  }

  /**
   * Writes the event to the recording.
   */
  public void record()
  {
    commit();
  }

  public void setName(String name)
  {
    mName = name;
  }

  @Label("Cache Name")
  private String mName;
}
