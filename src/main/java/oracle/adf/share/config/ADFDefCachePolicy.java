package oracle.adf.share.config;

/**
 * How the definitions of a scope are cached: how many are held strongly, whether the least
 * recently used are let go first, whether a recently used definition is brought back, whether
 * the others are held by soft references.
 */
public class ADFDefCachePolicy
{
  private final String mScopeStr;
  /**
   * Fields not set stay 0 and false: nothing held strongly, no LRU handling, nothing brought back
   * and no soft references.
   */
  private int mNumStronglyHeld;
  private boolean mManageLRU;
  private boolean mUnretireRecentlyUsed;
  private boolean mUseSoftRef;

  /** A policy not tied to a scope yet (the scope it is set for decides). */
  public ADFDefCachePolicy()
  {
    this(null);
  }

  public ADFDefCachePolicy(String scopeStr)
  {
    // The scope is fixed once the policy is made; null leaves it to the scope the policy is set
    // for.
    mScopeStr = scopeStr;
  }

  public String getScopeStr()
  {
    return mScopeStr;
  }

  public int getNumStronglyHeld()
  {
    return mNumStronglyHeld;
  }

  public void setNumStronglyHeld(int n)
  {
    mNumStronglyHeld = n;
  }

  public boolean isManageLRU()
  {
    return mManageLRU;
  }

  public void setManageLRU(boolean b)
  {
    mManageLRU = b;
  }

  public boolean isUnretireRecentlyUsed()
  {
    return mUnretireRecentlyUsed;
  }

  public void setUnretireRecentlyUsed(boolean b)
  {
    mUnretireRecentlyUsed = b;
  }

  public boolean isUseSoftRef()
  {
    return mUseSoftRef;
  }

  public void setUseSoftRef(boolean b)
  {
    mUseSoftRef = b;
  }
}
