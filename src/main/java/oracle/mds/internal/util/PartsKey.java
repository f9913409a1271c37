package oracle.mds.internal.util;

import java.util.Arrays;

/**
 * A key made of several parts; two keys are equal when their parts are equal in order.
 */
public class PartsKey
{
  public PartsKey(Object[] nameParts)
  {
    mNameParts = nameParts;
    // The hash is fixed here, so the array must not change afterwards, or hash lookups miss the
    // key.
    mHash = Arrays.hashCode(nameParts);
  }

  public Object[] getNameParts()
  {
    // Returns the array itself; changing it breaks the fixed hash.
    return mNameParts;
  }

  @Override
  public boolean equals(Object o)
  {
    return o instanceof PartsKey && Arrays.equals(mNameParts, ((PartsKey)o).mNameParts);
  }

  @Override
  public int hashCode()
  {
    return mHash;
  }

  @Override
  public String toString()
  {
    return Arrays.toString(mNameParts);
  }

  private final Object[] mNameParts;
  private final int mHash;
}
