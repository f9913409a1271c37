// Stand-in for a design-time object that holds attribute categories, its own and those of the
// object it inherits them from.
package oracle.jbo.dt.objects;

import java.util.List;

public interface CategoryManager
{
  /** The categories with those of the parent manager. */
  List<JboCategory> getExtendedCategoriesList();

  /** The manager the categories are inherited from; null when none. */
  CategoryManager getParentCategoryManager();
}
