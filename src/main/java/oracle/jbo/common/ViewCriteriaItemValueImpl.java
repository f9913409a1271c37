package oracle.jbo.common;

import java.util.List;

import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaItemValue;
import oracle.jbo.server.ViewObjectImpl;

/**
 * The value at one index of a view criteria item, read and written through the item.
 */
public class ViewCriteriaItemValueImpl implements ViewCriteriaItemValue
{
  private final ViewCriteriaItem mItem;
  private final int mIndex;

  public ViewCriteriaItemValueImpl(ViewCriteriaItem item, int index)
  {
    mItem = item;
    mIndex = index;
  }

  public Object getValue()
  {
    // This object holds no value of its own; every read and write goes through the item at mIndex.
    return ViewCriteriaRowImpl.valueAt(mItem, mIndex);
  }

  public void setValue(Object value)
  {
    mItem.setValue(mIndex, value);
  }

  public boolean getIsBindVar()
  {
    return mItem.isBindVarValue();
  }

  public void setIsBindVar(boolean b)
  {
    mItem.setIsBindVarValue(mIndex, b);
  }

  public ViewCriteriaItem getViewCriteriaItem()
  {
    return mItem;
  }

  public void setSearchValue(Object value)
  {
    mItem.setSearchValue(mIndex, value);
  }

  /** The value searched for: the value itself. */
  public Object getSearchValue()
  {
    // Reads the same value that getValue returns.
    return getValue();
  }

  /** Whether items of the criteria depend on this one's attribute (a change of it resets them). */
  public boolean getHasTrigger()
  {
    ViewCriteria vc = mItem.getViewCriteria();
    // False when the view object is not a ViewObjectImpl or when no attribute depends on this
    // item's attribute.
    Object vo = vc.getViewObject(vc.isItemHolder());
    List deps = vo instanceof ViewObjectImpl ? ((ViewObjectImpl) vo).getForwardDependencyAttributes(mItem.getName()) : null;
    return deps != null && !deps.isEmpty();
  }
}
