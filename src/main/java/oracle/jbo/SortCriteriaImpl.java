package oracle.jbo;

/**
 * One sort criterion: an attribute (by name, or by index until the name is known), its direction
 * and whether its values compare case sensitively.
 */
public class SortCriteriaImpl implements SortCriteria
{
  private String mAttrName;
  private int mAttrIndex = -1;
  private final boolean mDescending;
  private final boolean mCaseSensitive;

  public SortCriteriaImpl(String attrName, boolean descending)
  {
    this(attrName, descending, true);
  }

  public SortCriteriaImpl(String attrName, boolean descending, boolean caseSensitive)
  {
    mAttrName = attrName;
    mDescending = descending;
    mCaseSensitive = caseSensitive;
  }

  public SortCriteriaImpl(int attrIndex, boolean descending)
  {
    mAttrIndex = attrIndex;
    mDescending = descending;
    mCaseSensitive = true;
  }

  public String getAttributeName()
  {
    return mAttrName;
  }

  public int getAttributeIndex()
  {
    return mAttrIndex;
  }

  public boolean isDescending()
  {
    return mDescending;
  }

  public boolean isCaseSensitive()
  {
    return mCaseSensitive;
  }

  public String toString()
  {
    String attr = mAttrName != null ? mAttrName : String.valueOf(mAttrIndex);
    return (mCaseSensitive ? attr : "UPPER(" + attr + ")") + (mDescending ? " DESC" : " ASC");
  }
}
