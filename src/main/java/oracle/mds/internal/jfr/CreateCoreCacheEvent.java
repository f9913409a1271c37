package oracle.mds.internal.jfr;

import jdk.jfr.Category;
import jdk.jfr.Event;
import jdk.jfr.Label;
import jdk.jfr.Name;

/**
 * Flight recorder event: an MDS core cache was built, with its size limit in bytes.
 */
@Name("oracle.mds.CreateCoreCache")
@Label("MDS Create Core Cache")
@Category({ "MDS", "Cache" })
public class CreateCoreCacheEvent
  extends Event
{
  /**
   * @return true when the event is enabled and passes its threshold
   */
  public boolean shouldRecord()
  {
    // Checking first avoids filling in the name and limit of an event that would not be written.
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

  public void setMaxBytes(long maxBytes)
  {
    // The limit is in bytes, as the field's label says.
    mMaxBytes = maxBytes;
  }

  @Label("Cache Name")
  private String mName;

  @Label("Max Bytes")
  private long mMaxBytes;
}
