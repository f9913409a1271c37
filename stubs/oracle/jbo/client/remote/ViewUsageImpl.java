// Stands in for the remote client's view object usage (a view object of an application module in
// another tier), as far as the search binding asks it: the categories of its attributes.
package oracle.jbo.client.remote;

import oracle.jbo.CategoryManager;

public abstract class ViewUsageImpl implements oracle.jbo.ViewObject {
    private CategoryManager mCategoryManager;

    /** The category manager of the view object, made once. */
    public CategoryManager ensureCategoryManager() {
        if (mCategoryManager == null)
            mCategoryManager = new oracle.jbo.common.CategoryManagerImpl(null, null, 1);
        return mCategoryManager;
    }
}
