package oracle.jbo;

/**
 * Holds categories.
 */
public interface CategoryManager
{
  public java.util.List getAllCategories();
  public Category getDefaultCategory();
  public void addCategory(Category category);
}
