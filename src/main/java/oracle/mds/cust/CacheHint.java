package oracle.mds.cust;

/**
 * How widely cached metadata is shared, from all users of the application down to no caching.
 * A hint is less global than another when its data is shared by fewer users.
 */
public final class CacheHint
{
  /**
   * The constructor is private, so the four constants are the only hints and can be compared by
   * identity.
   */
  private CacheHint(String name, int scope, boolean clearSupported)
  {
    mName = name;
    mScope = scope;
    mClearSupported = clearSupported;
  }

  /**
   * @return true when data under this hint is held in a cache that can be cleared (all but
   *         NO_CACHE)
   */
  public boolean isClearSupported()
  {
    return mClearSupported;
  }

  /**
   * @return true when this hint shares its data with fewer users than other
   */
  public boolean isLessGlobalThan(CacheHint other)
  {
    // A higher scope means fewer sharers: ALL_USERS 0, MULTI_USER 1, USER 2, NO_CACHE 3. Example:
    // USER.isLessGlobalThan(MULTI_USER) is true; a hint is never less global than itself.
    return mScope > other.mScope;
  }

  @Override
  public String toString()
  {
    return mName;
  }

  /** Shared by all users of the application. */
  public static final CacheHint ALL_USERS = new CacheHint("ALL_USERS", 0, true);

  /** Shared by the users of one customization context. */
  public static final CacheHint MULTI_USER = new CacheHint("MULTI_USER", 1, true);

  /** Held for one user. */
  public static final CacheHint USER = new CacheHint("USER", 2, true);

  /** Not cached. */
  public static final CacheHint NO_CACHE = new CacheHint("NO_CACHE", 3, false);

  private final String mName;
  private final int mScope;
  private final boolean mClearSupported;
}
