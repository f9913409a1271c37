/*
 * Maps keys strongly to weakly held values, so a value can be collected while its key stays. A
 * stale entry is dropped only when get finds it, so size and keys may count entries whose values
 * are gone.
 */
package oracle.jbo.common;

import java.util.Hashtable;

/**
 * A table whose values are held weakly; a value that is only held here disappears.
 */
public class WeakHashtable
{
  private final Hashtable<Object, java.lang.ref.WeakReference<Object>> mTable;

  public WeakHashtable()
  {
    mTable = new Hashtable<>();
  }

  public WeakHashtable(int initialCapacity)
  {
    mTable = new Hashtable<>(initialCapacity);
  }

  public synchronized Object put(Object key, Object value)
  {
    java.lang.ref.WeakReference<Object> old = mTable.put(key, new java.lang.ref.WeakReference<>(value));
    // Returns the previous value only if it has not yet been collected.
    return old == null ? null : old.get();
  }

  public synchronized Object get(Object key)
  {
    java.lang.ref.WeakReference<Object> r = mTable.get(key);
    if (r == null)
    {
      return null;
    }
    Object o = r.get();
    if (o == null)
    {
      // Purges the entry whose value was collected, so later calls see the key as absent.
      mTable.remove(key);
    }
    return o;
  }

  public synchronized Object remove(Object key)
  {
    java.lang.ref.WeakReference<Object> r = mTable.remove(key);
    return r == null ? null : r.get();
  }

  public synchronized int size()
  {
    return mTable.size();
  }

  public synchronized void clear()
  {
    mTable.clear();
  }

  public synchronized java.util.Enumeration keys()
  {
    return mTable.keys();
  }
}
