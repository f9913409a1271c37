package oracle.jbo.mom;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A definition context whose retired definitions age out: only the most recently retired ones
 * (as many as the cache policy holds strongly) are kept to be brought back.
 */
public class DefinitionContextAgeable extends DefinitionContextStandard
{
  /**
   * Upper bound on the retired entries kept once a definition is retired; with 100 and a 101st
   * retired entry, one entry is dropped.
   */
  private int mNumStronglyHeld = 100;
  private boolean mManageLRU = true;
  private boolean mUnretireRecentlyUsed = true;
  private boolean mUseSoftRef = false;

  public DefinitionContextAgeable(String scope, DefinitionManager defMgr, MOMParser parser,
                                  DefinitionMgrListener listener, boolean ageable)
  {
    super(scope, defMgr, parser, listener);
  }

  public void setDefCachePolicy(int numStronglyHeld, boolean manageLRU, boolean unretireRecentlyUsed,
                                boolean useSoftRef)
  {
    mNumStronglyHeld = numStronglyHeld;
    mManageLRU = manageLRU;
    mUnretireRecentlyUsed = unretireRecentlyUsed;
    mUseSoftRef = useSoftRef;
  }

  /** Inserts the object without telling the listener (for the manager's own bookkeeping maps). */
  public void insertDefObjNoCheck(String name, Map defObj, boolean isAgeable)
  {
    mDefObjs.put(name, defObj);
  }

  public boolean retireDefObj(String name, boolean useSoftRef)
  {
    boolean ret = super.retireDefObj(name, useSoftRef);
    // Trimming only runs when LRU management is on.
    if (mManageLRU && mRetired.size() > mNumStronglyHeld)
    {
      Iterator<String> it = mRetired.keySet().iterator();
      // Drops entries from the front of mRetired's key order until at most mNumStronglyHeld
      // remain; hasNext ends the loop once the map is empty, so a zero or negative limit empties
      // it.
      while (mRetired.size() > mNumStronglyHeld && it.hasNext())
      {
        it.next();
        it.remove();
      }
    }
    return ret;
  }

  public boolean unretireDefObj(String name)
  {
    // With unretiring off, nothing is brought back, the superclass is not asked and the result is
    // false.
    return mUnretireRecentlyUsed && super.unretireDefObj(name);
  }
}
