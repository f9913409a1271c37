package oracle.jbo.dt.objects;

import java.util.List;

/**
 * An object that holds attribute categories, its own and those it inherits.
 */
public interface CategoryManager
{
  List<JboCategory> getExtendedCategoriesList();
}
