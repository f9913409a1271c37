// Stand-in for the distributed cache product's local cache (com.tangosol.net.cache.LocalCache):
// entries held in memory, evicted least recently used first once their units exceed the high
// units (0: no limit).
package com.tangosol.net.cache;

import com.tangosol.util.MapEvent;
import com.tangosol.util.MapListener;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocalCache
  extends AbstractMap
  implements ConfigurableCacheMap
{
  public LocalCache(int highUnits, UnitCalculator calculator)
  {
    mHighUnits = highUnits;
    mCalculator = calculator;
  }

  @Override
  public synchronized Object get(Object key)
  {
    Entry e = mEntries.get(key);
    return e == null ? null : e.mValue;
  }

  @Override
  public synchronized boolean containsKey(Object key)
  {
    return mEntries.containsKey(key);
  }

  @Override
  public Object put(Object key, Object value)
  {
    List<MapEvent> events = new ArrayList<MapEvent>();
    Object old;
    synchronized (this)
    {
      int units = mCalculator == null ? 1 : mCalculator.calculateUnits(key, value);
      Entry prior = mEntries.put(key, new Entry(value, units));
      old = prior == null ? null : prior.mValue;
      if (prior != null)
        mUnits -= prior.mUnits;
      mUnits += units;
      events.add(new MapEvent(this, prior == null ? MapEvent.ENTRY_INSERTED :
                              MapEvent.ENTRY_UPDATED, key, old, value));
      prune(events);
    }
    fire(events);
    return old;
  }

  @Override
  public Object remove(Object key)
  {
    MapEvent event = null;
    synchronized (this)
    {
      Entry e = mEntries.remove(key);
      if (e == null)
        return null;
      mUnits -= e.mUnits;
      event = new MapEvent(this, MapEvent.ENTRY_DELETED, key, e.mValue, null);
    }
    fire(java.util.Collections.singletonList(event));
    return event.getOldValue();
  }

  @Override
  public void clear()
  {
    List<MapEvent> events = new ArrayList<MapEvent>();
    synchronized (this)
    {
      for (Map.Entry<Object, Entry> e : mEntries.entrySet())
        events.add(new MapEvent(this, MapEvent.ENTRY_DELETED, e.getKey(), e.getValue().mValue,
                                null));
      mEntries.clear();
      mUnits = 0;
    }
    fire(events);
  }

  @Override
  public synchronized int size()
  {
    return mEntries.size();
  }

  @Override
  public synchronized Set entrySet()
  {
    Map<Object, Object> copy = new LinkedHashMap<Object, Object>();
    for (Map.Entry<Object, Entry> e : mEntries.entrySet())
      copy.put(e.getKey(), e.getValue().mValue);
    return copy.entrySet();
  }

  public synchronized int getHighUnits()
  {
    return mHighUnits;
  }

  public void setHighUnits(int highUnits)
  {
    List<MapEvent> events = new ArrayList<MapEvent>();
    synchronized (this)
    {
      mHighUnits = highUnits;
      prune(events);
    }
    fire(events);
  }

  public synchronized int getUnits()
  {
    return (int)Math.min(mUnits, Integer.MAX_VALUE);
  }

  public void addMapListener(MapListener listener)
  {
    mListeners.add(listener);
  }

  public void removeMapListener(MapListener listener)
  {
    mListeners.remove(listener);
  }

  /**
   * Evicts least recently used entries while the units exceed the high units.
   */
  private void prune(List<MapEvent> events)
  {
    // Entries are dropped in plain access order only until the units are back at the high units.
    // The real LocalCache defaults to a hybrid LRU/LFU policy and prunes further, down to its low
    // units.
    if (mHighUnits <= 0)
      return;
    Iterator<Map.Entry<Object, Entry>> it = mEntries.entrySet().iterator();
    while (mUnits > mHighUnits && it.hasNext())
    {
      Map.Entry<Object, Entry> eldest = it.next();
      it.remove();
      mUnits -= eldest.getValue().mUnits;
      events.add(new MapEvent(this, MapEvent.ENTRY_DELETED, eldest.getKey(),
                              eldest.getValue().mValue, null));
    }
  }

  private void fire(List<MapEvent> events)
  {
    for (MapEvent event : events)
      for (MapListener listener : mListeners)
        event.dispatch(listener);
  }

  private static final class Entry
  {
    Entry(Object value, int units)
    {
      mValue = value;
      mUnits = units;
    }

    final Object mValue;
    final int mUnits;
  }

  private final LinkedHashMap<Object, Entry> mEntries =
    new LinkedHashMap<Object, Entry>(16, 0.75f, true);
  private final List<MapListener> mListeners = new CopyOnWriteArrayList<MapListener>();
  private final UnitCalculator mCalculator;
  private int mHighUnits;
  private long mUnits;
}
