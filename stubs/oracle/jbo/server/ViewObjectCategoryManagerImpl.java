// Stand-in for the attribute category manager of a view object.
package oracle.jbo.server;

import oracle.jbo.CategoryManager;

public class ViewObjectCategoryManagerImpl implements oracle.jbo.CategoryManager
{
  private final ViewObjectImpl mViewObject;
  private final CategoryManager mBaseManager;

  public ViewObjectCategoryManagerImpl(ViewObjectImpl vo, CategoryManager baseManager)
  {
    mViewObject = vo;
    mBaseManager = baseManager;
  }


  private final java.util.ArrayList<oracle.jbo.Category> mCategories = new java.util.ArrayList<oracle.jbo.Category>();

  /**
   * The base manager's categories followed by the view object's own.
   */
  public java.util.List getAllCategories()
  {
    java.util.ArrayList all = new java.util.ArrayList();
    if (mBaseManager != null)
      all.addAll(mBaseManager.getAllCategories());
    all.addAll(mCategories);
    return all;
  }

  public oracle.jbo.Category getDefaultCategory()
  {
    return (mBaseManager != null) ? mBaseManager.getDefaultCategory() : null;
  }

  public void addCategory(oracle.jbo.Category category)
  {
    mCategories.add(category);
  }
}
