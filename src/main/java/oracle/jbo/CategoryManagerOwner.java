package oracle.jbo;

/**
 * An object that owns categories.
 */
public interface CategoryManagerOwner
{
  /** The owner's category manager, made on first use. */
  public CategoryManager ensureCategoryManager();
}
