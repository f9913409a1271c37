package oracle.mds.core;

import oracle.mds.naming.MOName;

/**
 * Identifies a metadata object as read in a session, to ask later whether it has changed.
 */
public final class MOKey
{
  public MOKey(MOName name)
  {
    // A key made from a name alone has version 0 and is not mutated.
    this(name, 0L, false);
  }

  /**
   * @param version the version of the stored document the object was read from
   * @param mutated true for an object read for editing
   */
  public MOKey(MOName name, long version, boolean mutated)
  {
    mName = name;
    mVersion = version;
    mMutated = mutated;
  }

  public long getVersion()
  {
    return mVersion;
  }

  /**
   * @return true when the object was read for editing in a session
   */
  public boolean isMutated()
  {
    return mMutated;
  }

  public MOName getMOName()
  {
    return mName;
  }

  @Override
  public boolean equals(Object o)
  {
    // Only the name decides equality: keys of one name with different versions or mutated flags
    // are equal, so one replaces the other in a map or set.
    return o instanceof MOKey && mName.equals(((MOKey)o).mName);
  }

  @Override
  public int hashCode()
  {
    // Hash of the name alone, to match equals; the name must not be null.
    return mName.hashCode();
  }

  @Override
  public String toString()
  {
    return "MOKey(" + mName + ")";
  }

  private final MOName mName;
  private final long mVersion;
  private final boolean mMutated;
}
