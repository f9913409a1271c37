/*
 * Holds a named, typed attribute category and a string copy of its hints, fixed at construction.
 * The only mutable state is the CategoryManager link, which a manager sets when the category is
 * added to it. Hint lookups ignore the locale context.
 */
package oracle.jbo.common;

import java.util.HashMap;
import java.util.Map;

import oracle.jbo.Category;
import oracle.jbo.CategoryManager;
import oracle.jbo.LocaleContext;

/**
 * A named group of attributes, with hints (LABEL, FIELDORDER, ...) that say how it is shown.
 */
public class CategoryImpl implements Category
{
  private final String mName;
  private final CategoryType mType;
  private final Map<String, String> mHints = new HashMap<>();
  private CategoryManager mCategoryManager;

  public CategoryImpl(String name, CategoryType type, Map hints)
  {
    mName = name;
    mType = type;
    if (hints != null)
    {
      for (Object o : hints.entrySet())
      {
        Map.Entry e = (Map.Entry) o;
        // Keys and values are copied through toString, and an entry with a null key or value is
        // skipped, so it reads back as absent.
        if (e.getKey() != null && e.getValue() != null)
        {
          mHints.put(e.getKey().toString(), e.getValue().toString());
        }
      }
    }
  }

  public String getName()
  {
    return mName;
  }

  public CategoryType getType()
  {
    return mType;
  }

  public String getHintValue(LocaleContext ctx, String hintName)
  {
    return mHints.get(hintName);
  }

  /** The FIELDORDER hint as a number; 0 when it is not set. */
  public double getFieldOrder(LocaleContext ctx)
  {
    String s = getHintValue(ctx, "FIELDORDER");
    // Whitespace-only counts as unset; " 2.5 " gives 2.5, and non-numeric text throws
    // NumberFormatException.
    return s == null || s.trim().length() == 0 ? 0 : Double.parseDouble(s.trim());
  }

  public CategoryManager getCategoryManager()
  {
    return mCategoryManager;
  }

  public void setCategoryManager(CategoryManager mgr)
  {
    mCategoryManager = mgr;
  }
}
