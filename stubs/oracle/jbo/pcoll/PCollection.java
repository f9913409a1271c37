// Stand-in for the persistent collection (a collection of rows that spills to the database); this
// one keeps every element in memory, so every element stays active.
package oracle.jbo.pcoll;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PCollection
{
  private final PCollManager mManager;
  private final String mName;
  private final List<Object> mElements = new ArrayList<Object>();
  private final Map<Long, Object> mById = new HashMap<Long, Object>();
  private final Map<Object, Long> mIds = new HashMap<Object, Long>();
  private boolean mIdAccess;
  private PCollListener mListener;
  private int mCommitThreshhold;

  PCollection(PCollManager manager, String name)
  {
    mManager = manager;
    mName = name;
  }

  public PCollManager getManager()
  {
    return mManager;
  }

  public void setListener(PCollListener listener)
  {
    mListener = listener;
  }

  public void setCommitThreshhold(int threshhold)
  {
    mCommitThreshhold = threshhold;
  }

  /** Keeps an index by id, so that elements can be found by elementWithId. */
  public void enableIdAccess()
  {
    mIdAccess = true;
  }

  /** Elements are never passivated here, so there is nothing to watch. */
  public void registerPhantomizer()
  {
  }

  public int size()
  {
    return mElements.size();
  }

  public PCollPersistable elementAt(int index)
  {
    return (PCollPersistable)mElements.get(index);
  }

  /**
   * Ids of the passivated elements stored under the key of the given key id. Elements are never
   * passivated here, so the callers' caches already hold every element.
   */
  public long[] idsWithKey(int keyId, oracle.jbo.Key key)
  {
    return new long[0];
  }

  public Object elementWithId(long id)
  {
    return mById.get(id);
  }

  public void addElement(Object elem)
  {
    insertElementAt(elem, mElements.size());
  }

  public void insertElementAt(Object elem, int index)
  {
    mElements.add(index, elem);
    if (mIdAccess)
    {
      long id = mManager.getNextObjId();
      mById.put(id, elem);
      mIds.put(elem, id);
    }
  }

  public int indexOf(Object elem)
  {
    return mElements.indexOf(elem);
  }

  /** Puts the element in place of the one at the index. */
  public void setElementAt(Object elem, int index)
  {
    Object old = mElements.set(index, elem);
    Long id = mIds.remove(old);
    if (id != null)
    {
      mById.put(id, elem);
      mIds.put(elem, id);
    }
  }

  public void removeElementAt(int index)
  {
    Long id = mIds.remove(mElements.remove(index));
    if (id != null)
    {
      mById.remove(id);
    }
  }

  /** Removes the element of the id. */
  public void removeElementAt(long id)
  {
    Object elem = mById.remove(id);
    if (elem != null)
    {
      mElements.remove(elem);
      mIds.remove(elem);
    }
  }

  public void removeAllElements()
  {
    mElements.clear();
    mById.clear();
    mIds.clear();
  }

  public void close()
  {
    removeAllElements();
  }

  public int getNumActiveLeafNodes()
  {
    return mElements.isEmpty() ? 0 : 1;
  }

  public int getMaxActiveLeafNodes()
  {
    return 1;
  }

  public void printColl(PrintWriter out, int level)
  {
    out.println("PCollection " + mName + ": " + mElements.size() + " elements");
  }

  public void printActiveObjsTab(PrintWriter out)
  {
    out.println("PCollection " + mName + ": all " + mElements.size() + " elements active");
  }

  public void printRUChain(PrintWriter out)
  {
    printActiveObjsTab(out);
  }
}
