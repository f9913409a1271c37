// Stand-in for the attribute category manager of a view object.
package oracle.jbo.server;

import oracle.jbo.CategoryManager;

public class ViewObjectCategoryManagerImpl
{
  private final ComponentObjectImpl/*ViewObjectImpl*/ mViewObject;
  private final CategoryManager mBaseManager;

  public ViewObjectCategoryManagerImpl(ComponentObjectImpl/*ViewObjectImpl*/ vo, CategoryManager baseManager)
  {
    mViewObject = vo;
    mBaseManager = baseManager;
  }

}
