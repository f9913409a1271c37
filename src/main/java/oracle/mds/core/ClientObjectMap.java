package oracle.mds.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The client objects kept with a metadata object's content, by key. Each object remembers when it
 * was put; a get with a threshold ignores objects put before it.
 */
public class ClientObjectMap
{
  public Object get(MDSObjectContent content, Object key, long cacheGetThreshold)
  {
    Entry e = mEntries.get(key);
    // An entry put before the threshold counts as absent, but it stays in the map until it is
    // replaced or removed.
    return e == null || e.mTime < cacheGetThreshold ? null : e.mObject;
  }

  public Object get(MDSObjectContent content, Object key)
  {
    // Long.MIN_VALUE lets every entry pass the threshold.
    return get(content, key, Long.MIN_VALUE);
  }

  public void put(MDSObjectContent content, Object key, Object clientObject)
  {
    // Putting null removes the key instead, since ConcurrentHashMap refuses null values.
    if (clientObject == null)
      mEntries.remove(key);
    else
      mEntries.put(key, new Entry(clientObject, System.currentTimeMillis()));
  }

  public void remove(MDSObjectContent content, Object key)
  {
    mEntries.remove(key);
  }

  private static final class Entry
  {
    Entry(Object object, long time)
    {
      mObject = object;
      mTime = time;
    }

    final Object mObject;
    final long mTime;
  }

  private final Map<Object, Entry> mEntries = new ConcurrentHashMap<Object, Entry>();
}
