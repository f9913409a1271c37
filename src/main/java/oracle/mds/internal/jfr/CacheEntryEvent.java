package oracle.mds.internal.jfr;

import jdk.jfr.Category;
import jdk.jfr.Event;
import jdk.jfr.Label;

/**
 * Flight recorder event about one entry of an MDS cache: the cache's name, the entry's key, the
 * class of its object and its size.
 */
@Category({ "MDS", "Cache" })
public abstract class CacheEntryEvent
  extends Event
{
  /**
   * @return true when the event is enabled and passes its threshold
   */
  public boolean shouldRecord()
  {
    // Lets callers skip filling in fields when the event would not be written.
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

  public void setKey(Object key)
  {
    // String.valueOf turns a null key into the text "null" instead of failing.
    mKey = String.valueOf(key);
  }

  public void setObject(Object object)
  {
    // Only the class name is recorded, never the object itself; a null object leaves it null.
    mObjectClass = object == null ? null : object.getClass().getName();
  }

  public void setSize(int size)
  {
    mSize = size;
  }

  @Label("Cache Name")
  private String mName;

  @Label("Key")
  private String mKey;

  @Label("Object Class")
  private String mObjectClass;

  @Label("Size")
  private int mSize;
}
