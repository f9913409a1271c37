package oracle.mds.core;

import oracle.mds.naming.MOName;

/**
 * Identifies a metadata object as read in a session, to ask later whether it has changed.
 */
public final class MOKey
{
  public MOKey(MOName name)
  {
    mName = name;
  }

  public MOName getMOName()
  {
    return mName;
  }

  @Override
  public boolean equals(Object o)
  {
    return o instanceof MOKey && mName.equals(((MOKey)o).mName);
  }

  @Override
  public int hashCode()
  {
    return mName.hashCode();
  }

  @Override
  public String toString()
  {
    return "MOKey(" + mName + ")";
  }

  private final MOName mName;
}
