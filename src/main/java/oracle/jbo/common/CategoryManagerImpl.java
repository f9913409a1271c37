package oracle.jbo.common;

import java.util.ArrayList;
import java.util.List;

import oracle.jbo.Category;
import oracle.jbo.CategoryManager;
import oracle.jbo.CategoryManagerOwner;
import oracle.jbo.mom.xml.DefElement;

/**
 * The categories of a definition, and those it inherits from a parent manager (a view object's
 * from its definition's).
 */
public class CategoryManagerImpl implements CategoryManager
{
  private final CategoryManagerOwner mOwner;
  private final CategoryManager mParent;
  private final List<Category> mCategories;

  public CategoryManagerImpl(CategoryManagerOwner owner, CategoryManager parent, int initialSize)
  {
    mOwner = owner;
    mParent = parent;
    // Capacity is at least 1, so a zero or negative size does not make ArrayList throw.
    mCategories = new ArrayList<>(Math.max(initialSize, 1));
  }

  public CategoryManagerOwner getOwner()
  {
    return mOwner;
  }

  public CategoryManager getParentCategoryManager()
  {
    return mParent;
  }

  public void addCategory(Category category)
  {
    mCategories.add(category);
    // Only a CategoryImpl is told its manager; other Category types are stored without one.
    if (category instanceof CategoryImpl)
    {
      ((CategoryImpl) category).setCategoryManager(this);
    }
  }

  /** The categories declared here, without the inherited ones. */
  public List<Category> getDeclaredCategories()
  {
    // A copy, so changes to the returned list do not reach the manager.
    return new ArrayList<>(mCategories);
  }

  /** The inherited categories first, then the declared ones. */
  public List getAllCategories()
  {
    List<Category> all = new ArrayList<>();
    if (mParent != null)
    {
      // This recurses up the parent chain, so the root's categories come first.
      all.addAll(mParent.getAllCategories());
    }
    all.addAll(mCategories);
    return all;
  }

  /** The first category: the default one that the definition adds first. */
  public Category getDefaultCategory()
  {
    if (!mCategories.isEmpty())
    {
      return mCategories.get(0);
    }
    // Falls back to the parent only when nothing is declared here.
    return mParent != null ? mParent.getDefaultCategory() : null;
  }

  /**
   * Adds the categories of &lt;Category Name Type&gt; elements, whose hints are in their
   * &lt;Properties&gt;.
   */
  public void loadFromXML(DefElement[] elems)
  {
    for (DefElement e : elems)
    {
      String type = e.readString("Type");
      // A missing Type means ATTRIBUTE; a Type that names no constant makes valueOf throw
      // IllegalArgumentException.
      addCategory(new CategoryImpl(e.readString("Name"),
                                   type == null ? Category.CategoryType.ATTRIBUTE : Category.CategoryType.valueOf(type),
                                   e.loadPropertiesMap()));
    }
  }
}
