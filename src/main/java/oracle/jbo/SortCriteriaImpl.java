package oracle.jbo;

/**
 * One sort criterion: an attribute (by name, or by index until the name is known), its direction
 * and whether its values compare case sensitively.
 */
public class SortCriteriaImpl implements SortCriteria
{
  private String mAttrName;
  /**
   * -1 means no index. An instance made by name keeps -1, so findAttr goes by the name.
   */
  private int mAttrIndex = -1;
  private final boolean mDescending;
  private final boolean mCaseSensitive;

  public SortCriteriaImpl(String attrName, boolean descending)
  {
    // Case sensitive unless told otherwise.
    this(attrName, descending, true);
  }

  public SortCriteriaImpl(String attrName, boolean descending, boolean caseSensitive)
  {
    mAttrName = attrName;
    mDescending = descending;
    mCaseSensitive = caseSensitive;
  }

  /**
   * Made by index, the name stays null. findAttr then uses the index, checked against the view
   * object's attribute count.
   */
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

  /**
   * The sort criteria as an ORDER BY list: by attribute name (useAttrNames, as passivated) or by
   * the attributes' query columns, each with ASC or DESC when withDirection; a criterion that is
   * not case sensitive sorts on UPPER(..). Criteria on attributes the view object lacks are left
   * out.
   */
  public static String convertSortCriteriaToOrderByString(ViewObject vo, SortCriteria[] sc, boolean useAttrNames,
                                                          boolean withDirection)
  {
    StringBuilder sb = new StringBuilder();
    // Null criteria give an empty string, not null.
    if (sc == null)
    {
      return sb.toString();
    }
    for (SortCriteria c : sc)
    {
      AttributeDef ad = findAttr(vo, c);
      if (ad == null)
      {
        continue;
      }
      // An attribute without a query column is skipped.
      String name = useAttrNames ? ad.getName() : ad.getColumnNameForQuery();
      if (name == null)
      {
        continue;
      }
      // The separator goes only between entries that were kept, so skipped criteria leave no stray
      // comma.
      if (sb.length() > 0)
      {
        sb.append(", ");
      }
      // Example: attribute Ename, not case sensitive and descending, with withDirection gives
      // "UPPER(Ename) DESC".
      sb.append(c.isCaseSensitive() ? name : "UPPER(" + name + ")");
      if (withDirection)
      {
        sb.append(c.isDescending() ? " DESC" : " ASC");
      }
    }
    return sb.toString();
  }

  /**
   * The criteria the database can sort by: those on attributes with a query column (the others are
   * sorted in memory). Null when there are none.
   */
  public static SortCriteria[] updateDBSort(ViewObject vo, SortCriteria[] sc, SortCriteria[] dbSc)
  {
    // Null criteria give null.
    if (sc == null)
    {
      return null;
    }
    java.util.List<SortCriteria> db = new java.util.ArrayList<SortCriteria>();
    for (SortCriteria c : sc)
    {
      AttributeDef ad = findAttr(vo, c);
      // Criteria keep their order. A criterion on an attribute the view object lacks is dropped as
      // well.
      if (ad != null && ad.getColumnNameForQuery() != null)
      {
        db.add(c);
      }
    }
    // No matches give null, never a zero-length array.
    return db.isEmpty() ? null : db.toArray(new SortCriteria[db.size()]);
  }

  /** Whether the two lists sort alike: the same attributes, directions and case, in order. */
  public static boolean isSame(ViewObject vo, SortCriteria[] a, SortCriteria[] b)
  {
    // Two nulls are the same; null and non-null are not.
    if (a == null || b == null)
    {
      return a == b;
    }
    if (a.length != b.length)
    {
      return false;
    }
    for (int i = 0; i < a.length; i++)
    {
      AttributeDef adA = findAttr(vo, a[i]);
      AttributeDef adB = findAttr(vo, b[i]);
      // A criterion on an unknown attribute never matches, not even another unknown one.
      // Definitions compare by identity, so one criterion given by name and one given by index can
      // match.
      if (adA == null || adA != adB || a[i].isDescending() != b[i].isDescending()
          || a[i].isCaseSensitive() != b[i].isCaseSensitive())
      {
        return false;
      }
    }
    return true;
  }

  private static AttributeDef findAttr(ViewObject vo, SortCriteria c)
  {
    // The name is tried first. Only a SortCriteriaImpl can be found by index.
    if (c.getAttributeName() != null)
    {
      int idx = vo.getAttributeIndexOf(c.getAttributeName());
      return idx < 0 ? null : vo.getAttributeDef(idx);
    }
    if (c instanceof SortCriteriaImpl)
    {
      int idx = ((SortCriteriaImpl) c).getAttributeIndex();
      // An index outside 0..count-1 finds nothing instead of throwing.
      return (idx < 0 || idx >= vo.getAttributeCount()) ? null : vo.getAttributeDef(idx);
    }
    return null;
  }

  public String toString()
  {
    // Example: index 2, not case sensitive and ascending, gives "UPPER(2) ASC".
    String attr = mAttrName != null ? mAttrName : String.valueOf(mAttrIndex);
    return (mCaseSensitive ? attr : "UPPER(" + attr + ")") + (mDescending ? " DESC" : " ASC");
  }
}
