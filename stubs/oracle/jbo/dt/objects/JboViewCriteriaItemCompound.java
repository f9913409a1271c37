// Stand-in for a compound item of a design-time view criteria: several conditions on one attribute,
// each an item in a row of the compound's own criteria.
package oracle.jbo.dt.objects;

public class JboViewCriteriaItemCompound extends JboViewCriteriaItem
{
  protected final JboViewCriteria mItems = new JboViewCriteria();

  public JboViewCriteriaItemCompound(JboNamedObject attr, JboViewCriteriaRow row)
  {
    super(attr, row);
    mItems.setName(getName());
    mItems.mCompound = this;
    if (row != null && row.getParentViewCriteria() != null)
      mItems.setObjectOwner(row.getParentViewCriteria().getOwningView());
  }

  public JboViewCriteria getItemsCriteria()
  {
    return mItems;
  }

  public int getItemCount()
  {
    return mItems.getChildList().size();
  }

  /** Adds an item on the attribute, in a row of its own at the index; gives the item. */
  public JboViewCriteriaItem addItem(int index)
  {
    JboViewCriteriaRow row = new JboViewCriteriaRow(mItems);
    row.setConjunction("OR");
    mItems.getChildList().add(index < 0 || index > getItemCount() ? getItemCount() : index, row);
    return adopt(row.addCriteriaItem(new JboViewCriteriaItem(mAttr, row), 0));
  }

  JboViewCriteriaItem adopt(JboViewCriteriaItem item)
  {
    item.mCompound = this;
    return item;
  }

  /** Puts the compound's only item back in its place; gives that item. */
  public JboViewCriteriaItem unmakeCompound()
  {
    if (getItemCount() != 1 || mRow == null)
      return null;
    JboViewCriteriaRow row = (JboViewCriteriaRow) mItems.getChildList().get(0);
    JboViewCriteriaItem item = (JboViewCriteriaItem) row.getChildList().get(0);
    item.mCompound = null;
    item.mRow = mRow;
    item.setConjunction(getConjunction());
    mRow.getChildList().set(mRow.getChildList().indexOf(this), item);
    return item;
  }

  public JboViewCriteriaItemCompound makeCompound()
  {
    return this;
  }
}
