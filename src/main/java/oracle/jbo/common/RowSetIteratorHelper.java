package oracle.jbo.common;

import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeList;
import oracle.jbo.Key;

/**
 * Helpers of row set iterators.
 */
public class RowSetIteratorHelper
{
  /**
   * A key of the key attributes' values taken by name from the list; an attribute the list
   * does not hold gives a null part.
   */
  public static Key createKey(AttributeList nvps, AttributeDef[] keyAttrs)
  {
    // One part per key attribute, in the order of keyAttrs; with no key attributes the key has no
    // parts.
    Object[] values = new Object[keyAttrs.length];
    for (int i = 0; i < keyAttrs.length; i++)
    {
      String name = keyAttrs[i].getName();
      values[i] = nvps.getAttributeIndexOf(name) >= 0 ? nvps.getAttribute(name) : null;
    }
    return new Key(values);
  }
}
