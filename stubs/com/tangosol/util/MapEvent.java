// Stand-in for the distributed cache product's map event (com.tangosol.util.MapEvent).
package com.tangosol.util;

import java.util.AbstractMap;
import java.util.EventObject;
import java.util.Map;

/**
 * A change of one entry of an observable map: its key and its values before and after.
 */
public class MapEvent
  extends EventObject
{
  public MapEvent(Map map, int id, Object key, Object oldValue, Object newValue)
  {
    super(map);
    mId = id;
    mKey = key;
    mOldValue = oldValue;
    mNewValue = newValue;
  }

  public int getId()
  {
    return mId;
  }

  public Object getKey()
  {
    return mKey;
  }

  public Object getOldValue()
  {
    return mOldValue;
  }

  public Object getNewValue()
  {
    return mNewValue;
  }

  /**
   * @return the entry as it was before the change
   */
  public Map.Entry getOldEntry()
  {
    return new AbstractMap.SimpleImmutableEntry<Object, Object>(mKey, mOldValue);
  }

  /**
   * Hands the event to the listener method for its kind.
   */
  public void dispatch(MapListener listener)
  {
    switch (mId)
    {
      case ENTRY_INSERTED:
        listener.entryInserted(this);
        break;
      case ENTRY_UPDATED:
        listener.entryUpdated(this);
        break;
      default:
        listener.entryDeleted(this);
    }
  }

  public static final int ENTRY_INSERTED = 1;
  public static final int ENTRY_UPDATED = 2;
  public static final int ENTRY_DELETED = 3;

  private final int mId;
  private final Object mKey;
  private final Object mOldValue;
  private final Object mNewValue;

  private static final long serialVersionUID = 1L;
}
