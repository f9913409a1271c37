/*
 * Keeps listeners in a copy-on-write list, so each fire method walks a snapshot and a listener
 * added or removed during a callback counts from the next event. Each fire calls the matching
 * callback on the listeners in registration order, and an exception from one stops the rest.
 */
package oracle.jbo.mom;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the registered listeners about definitions being saved, merged, deleted and having their
 * higher-level definitions loaded.
 */
public class DefObjectEventManager
{
  private final List<DefObjectListener> mListeners = new CopyOnWriteArrayList<DefObjectListener>();

  public void addListener(DefObjectListener listener)
  {
    // Duplicates are kept, so a listener added twice is called twice per event.
    mListeners.add(listener);
  }

  public boolean removeListener(DefObjectListener listener)
  {
    return mListeners.remove(listener);
  }

  public void fireDefObjectLoadHLDefs(PersistableDefObject defObj)
  {
    for (DefObjectListener l : mListeners)
    {
      l.defObjectLoadHLDefs(defObj);
    }
  }

  public void fireDefObjectSaved(PersistableDefObject defObj)
  {
    for (DefObjectListener l : mListeners)
    {
      l.defObjectSaved(defObj);
    }
  }

  public void fireDefObjectMergeEmpty(PersistableDefObject defObj)
  {
    for (DefObjectListener l : mListeners)
    {
      l.defObjectMergeEmpty(defObj);
    }
  }

  public void fireDefObjectAutoMerged(PersistableDefObject defObj)
  {
    for (DefObjectListener l : mListeners)
    {
      l.defObjectAutoMerged(defObj);
    }
  }

  public void fireDefObjectDeleted(PersistableDefObject defObj)
  {
    for (DefObjectListener l : mListeners)
    {
      l.defObjectDeleted(defObj);
    }
  }
}
