// Stand-in for a row of a design-time view criteria: its items, joined to the rows before it by
// its conjunction.
package oracle.jbo.dt.objects;

import java.util.ArrayList;

public class JboViewCriteriaRow extends JboNamedObject
{
  protected JboViewCriteria mCriteria;
  protected final ArrayList mItems = new ArrayList();
  protected String mConjunction = "OR";
  protected boolean bUpperColumns;

  public JboViewCriteriaRow(JboViewCriteria vc)
  {
    mCriteria = vc;
    name = "ViewCriteriaRow";
  }

  public JboBaseObject getOwningBaseObject()
  {
    return mCriteria != null ? mCriteria.getOwningBaseObject() : null;
  }

  public JboViewCriteria getParentViewCriteria()
  {
    return mCriteria;
  }

  public ArrayList getChildList()
  {
    return mItems;
  }

  public ArrayList getViewCriteriaItemList()
  {
    return mItems;
  }

  /** The item on the attribute of that name; null when none. */
  public JboViewCriteriaItem getCriteriaItem(String attrName)
  {
    for (Object o : mItems)
    {
      JboViewCriteriaItem item = (JboViewCriteriaItem) o;
      if (attrName != null && attrName.equals(item.getName()))
        return item;
    }
    return null;
  }

  /** Puts the item at the index (the end when out of range); gives the item. */
  public JboViewCriteriaItem addCriteriaItem(JboViewCriteriaItem item, int index)
  {
    item.mRow = this;
    item.setUpperColumns(bUpperColumns);
    mItems.add(index < 0 || index > mItems.size() ? mItems.size() : index, item);
    return item;
  }

  public void removeCriteriaItem(JboViewCriteriaItem item)
  {
    mItems.remove(item);
  }

  public String getConjunction()
  {
    return mConjunction;
  }

  public void setConjunction(String conj)
  {
    mConjunction = conj;
  }

  /** A conjunction is shown for each row after the first of its criteria. */
  public boolean needsConjunctionForUI()
  {
    return mCriteria != null && mCriteria.getChildList().indexOf(this) > 0;
  }

  public void setUpperColumns(boolean bUpper)
  {
    bUpperColumns = bUpper;
  }
}
