package oracle.jbo.server;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The ordered set of the weakly held query collections of a view object. Its iterator works on a
 * copy and cannot remove, so the list may change while it is walked.
 */
public class QCList implements Iterable<WeakReference>
{
  private final ArrayList<WeakReference> mRefs = new ArrayList<WeakReference>();

  public synchronized void add(WeakReference ref)
  {
    // WeakReference compares by identity, so two references to one collection are both kept.
    if (!mRefs.contains(ref))
      mRefs.add(ref);
  }

  public synchronized void remove(WeakReference ref)
  {
    mRefs.remove(ref);
  }

  public synchronized void clear()
  {
    mRefs.clear();
  }

  public synchronized Iterator<WeakReference> restrictedIterator()
  {
    // A snapshot taken under the lock: later adds and removes do not reach this iterator, and none
    // can make it fail.
    final Iterator<WeakReference> it = new ArrayList<WeakReference>(mRefs).iterator();
    // remove() is not overridden, so calling it throws UnsupportedOperationException. An entry's
    // get() may return null once its collection is collected.
    return new Iterator<WeakReference>()
    {
      public boolean hasNext()
      {
        return it.hasNext();
      }

      public WeakReference next()
      {
        return it.next();
      }
    };
  }

  public Iterator<WeakReference> iterator()
  {
    return restrictedIterator();
  }
}
