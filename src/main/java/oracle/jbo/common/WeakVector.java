package oracle.jbo.common;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * A list that holds its elements weakly: elements that are only held here disappear.
 */
public class WeakVector
{
  /**
   * A collected element keeps its slot, so size and indexes still count it until the slot is
   * removed.
   */
  private final ArrayList<WeakReference<Object>> mList;

  public WeakVector()
  {
    mList = new ArrayList<>();
  }

  public WeakVector(int initialCapacity)
  {
    mList = new ArrayList<>(initialCapacity);
  }

  public synchronized void addElement(Object o)
  {
    mList.add(new WeakReference<>(o));
  }

  public synchronized boolean removeElement(Object o)
  {
    for (int i = 0; i < mList.size(); i++)
    {
      // Compares by identity, so an equal but distinct object is not removed. Null removes the
      // first collected slot.
      if (mList.get(i).get() == o)
      {
        mList.remove(i);
        return true;
      }
    }
    return false;
  }

  public synchronized void removeElementAt(int index)
  {
    mList.remove(index);
  }

  public synchronized void removeAllElements()
  {
    mList.clear();
  }

  public synchronized boolean contains(Object o)
  {
    return indexOf(o) >= 0;
  }

  public synchronized int indexOf(Object o)
  {
    for (int i = 0; i < mList.size(); i++)
    {
      // Searching for null finds the first collected slot.
      if (mList.get(i).get() == o)
      {
        return i;
      }
    }
    return -1;
  }

  /** The element at index, or null when it has been collected. */
  public synchronized Object elementAt(int index)
  {
    return mList.get(index).get();
  }

  public synchronized int size()
  {
    return mList.size();
  }

  public synchronized boolean isEmpty()
  {
    return mList.isEmpty();
  }

  /** The elements that are still there, in order. */
  public synchronized Object[] toArray()
  {
    // Collected elements are skipped, so positions here can differ from those of elementAt.
    ArrayList<Object> live = new ArrayList<>(mList.size());
    for (WeakReference<Object> r : mList)
    {
      Object o = r.get();
      if (o != null)
      {
        live.add(o);
      }
    }
    return live.toArray();
  }
}
