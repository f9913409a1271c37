package oracle.jbo.server;

import java.util.Arrays;

/**
 * The where-clause parameter values that select the rows of one query collection. With binding
 * style 2 (named) each value is a {name, value} pair; otherwise the values are positional. Two
 * filters with equal values are equal, so a filter serves as the key of its query collection.
 */
public class RowFilter
{
  protected Object[] mParamValues;
  protected final int mBindingStyle;

  public RowFilter(Object[] paramValues, int bindingStyle)
  {
    // The array is kept, not copied. Changing it later changes equals and hashCode, and a map
    // holding this filter as a key would then miss it.
    mParamValues = paramValues;
    mBindingStyle = bindingStyle;
  }

  public Object[] getParamValues()
  {
    return mParamValues;
  }

  public Object[] getWhereClauseParams()
  {
    return mParamValues;
  }

  public int getParamLength()
  {
    return (mParamValues == null) ? 0 : mParamValues.length;
  }

  public boolean isNull()
  {
    // A null array and an empty one are both empty, and equal to each other.
    return getParamLength() == 0;
  }

  /**
   * The values alone (without the names of named parameters), as new rows of the collection
   * take them.
   */
  public Object[] getRowInitValues()
  {
    if (mParamValues == null)
      return null;
    Object[] values = new Object[mParamValues.length];
    for (int i = 0; i < values.length; i++)
      values[i] = valueAt(i);
    return values;
  }

  protected Object valueAt(int i)
  {
    Object p = mParamValues[i];
    // A named pair is {name, value}: {"Dept", 10} gives 10.
    if (mBindingStyle == 2 && p instanceof Object[])
      return ((Object[])p)[1];
    return p;
  }

  /**
   * Whether the given values equal this filter's values.
   */
  public boolean whereClauseParamQualifies(Object[] values)
  {
    // Null or no values qualify only an empty filter.
    if (values == null || values.length == 0)
      return isNull();
    return getParamLength() == values.length && paramQualifiesWithOffset(values, 0);
  }

  /**
   * Whether the given values equal this filter's values from the offset on.
   */
  public boolean paramQualifiesWithOffset(Object[] values, int offset)
  {
    // Null values qualify any filter.
    if (values == null)
      return true;
    // An out-of-range offset fails instead of throwing. With 3 values, offset 1 fits 2 values but
    // not 3.
    if (offset < 0 || offset + values.length > getParamLength())
      return false;
    for (int i = 0; i < values.length; i++)
    {
      Object mine = valueAt(offset + i);
      Object other = values[i];
      // Named pairs are unwrapped on both sides, so only values are compared, never names.
      if (mBindingStyle == 2 && other instanceof Object[])
        other = ((Object[])other)[1];
      // Null matches only null.
      if ((mine == null) ? other != null : !mine.equals(other))
        return false;
    }
    return true;
  }

  public boolean equals(Object o)
  {
    if (o == this)
      return true;
    if (!(o instanceof RowFilter))
      return false;
    RowFilter other = (RowFilter)o;
    if (isNull() && other.isNull())
      return true;
    // Unlike paramQualifiesWithOffset, the names of named pairs count here.
    return Arrays.deepEquals(mParamValues, other.mParamValues);
  }

  public int hashCode()
  {
    // 0 for every empty filter, matching equals, which treats null and empty alike.
    return isNull() ? 0 : Arrays.deepHashCode(mParamValues);
  }

  public String toString()
  {
    return isNull() ? "RowFilter[]" : "RowFilter" + Arrays.deepToString(mParamValues);
  }
}
