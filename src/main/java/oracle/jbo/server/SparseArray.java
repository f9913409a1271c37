/*
 * Keeps values in a hash map keyed by index, so only indices that were set take memory. The size
 * is fixed at construction and checked only by set.
 */
package oracle.jbo.server;

import java.util.HashMap;

/**
 * An array of the given size that holds values at some of its indices only.
 */
public class SparseArray
{
  private final HashMap<Integer, Object> mValues = new HashMap<Integer, Object>();
  private final int mSize;

  public SparseArray(int size)
  {
    mSize = size;
  }

  public int size()
  {
    return mSize;
  }

  public boolean isPopulated(int index)
  {
    return mValues.containsKey(index);
  }

  public Object get(int index)
  {
    return mValues.get(index);
  }

  public void set(int index, Object value)
  {
    // With size 3, set(3, x) throws while get(3) returns null. A null stored with set still counts
    // for isPopulated.
    if (index < 0 || index >= mSize)
      throw new ArrayIndexOutOfBoundsException(index);
    mValues.put(index, value);
  }

  public void set(int index, int value)
  {
    set(index, Integer.valueOf(value));
  }

  public void clear(int index)
  {
    mValues.remove(index);
  }

  public boolean isEmpty()
  {
    return mValues.isEmpty();
  }
}
