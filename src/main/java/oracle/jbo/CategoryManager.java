/*
 * Keeps a component's categories and lists the categories of one kind in display order.
 */
package oracle.jbo;

/**
 * Holds categories.
 */
public interface CategoryManager
{
  public java.util.List getAllCategories();
  public Category getDefaultCategory();
  public void addCategory(Category category);

  /** The categories of the type by field order, the default category only when asked. */
  public default java.util.List<Category> getOrderedCategories(boolean includeDefault, Category.CategoryType type,
                                                               LocaleContext ctx)
  {
    java.util.List<Category> list = new java.util.ArrayList<Category>();
    // The raw list's elements are cast, so one that is not a Category throws ClassCastException.
    for (Object o : getAllCategories())
    {
      Category category = (Category)o;
      // The default category is dropped by identity unless includeDefault is true;
      // getDefaultCategory is called again for each category.
      if (category.getType() == type && (includeDefault || category != getDefaultCategory()))
        list.add(category);
    }
    // Sorts by getFieldOrder in the given locale; List.sort is stable, so equal orders keep their
    // getAllCategories order.
    list.sort(java.util.Comparator.comparingDouble(c -> c.getFieldOrder(ctx)));
    return list;
  }
}
