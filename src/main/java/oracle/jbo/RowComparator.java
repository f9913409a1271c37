package oracle.jbo;

/**
 * Compares rows by the attributes of sort criteria, in their order: a null value sorts before
 * any other, strings ignore case unless the criteria is case sensitive, descending criteria
 * reverse the order.
 */
public class RowComparator implements java.util.Comparator
{
  private final SortCriteria[] mSortCriteria;

  public RowComparator(SortCriteria[] sortCriteria)
  {
    mSortCriteria = sortCriteria != null ? sortCriteria : new SortCriteria[0];
  }

  public int compare(Object o1, Object o2)
  {
    // The elements must be rows; anything else throws ClassCastException.
    Row r1 = (Row) o1;
    Row r2 = (Row) o2;
    for (SortCriteria sc : mSortCriteria)
    {
      int res = compareValues(r1.getAttribute(sc.getAttributeName()),
                              r2.getAttribute(sc.getAttributeName()), sc.isCaseSensitive());
      if (res != 0)
      {
        // Descending negates the whole result, so nulls then sort last.
        return sc.isDescending() ? -res : res;
      }
    }
    return 0;
  }

  private static int compareValues(Object v1, Object v2, boolean caseSensitive)
  {
    if (v1 == null || v2 == null)
    {
      return v1 == v2 ? 0 : (v1 == null ? -1 : 1);
    }
    if (v1 instanceof String && v2 instanceof String && !caseSensitive)
    {
      return ((String) v1).compareToIgnoreCase((String) v2);
    }
    // compareTo is used only when v2 is of v1's class. Integer 10 against Long 9 falls back to
    // text, where "10" sorts before "9".
    if (v1 instanceof Comparable && v1.getClass().isInstance(v2))
    {
      return ((Comparable) v1).compareTo(v2);
    }
    return v1.toString().compareTo(v2.toString());
  }
}
