package oracle.jbo.server;

import java.lang.ref.WeakReference;
import java.util.Iterator;

/**
 * The ordered set of the query collections of a view object.
 */
public class QCList
{

  public void remove(WeakReference weakReference)
  {
  }

  public void add(WeakReference weakReference)
  {
  }

  public void clear()
  {
  }

  public Iterator<WeakReference> restrictedIterator()
  {
    return null;
  }
}
