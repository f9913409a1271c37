// Stand-in for the runtime's row of view criteria: its items by attribute name (an operator and
// values each), joined by AND within the row; rows are joined by their conjunction.
package oracle.jbo.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.jbo.AttributeDef;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaRow;

public class ViewCriteriaRowImpl extends oracle.jbo.server.RowImpl implements ViewCriteriaRow
{
  private final ViewCriteria mCriteria;
  private final Map<String, ViewCriteriaItem> mItems = new LinkedHashMap<String, ViewCriteriaItem>();
  private final Map<String, Object> mExprVars = new HashMap<String, Object>();
  private int mConjunction = ViewCriteria.VC_CONJ_AND;

  public ViewCriteriaRowImpl(ViewCriteria criteria)
  {
    mCriteria = criteria;
  }

  public ViewCriteriaItem getCriteriaItem(String attrName)
  {
    return mItems.get(attrName);
  }

  /** The item of the attribute at the index of the row's definition, null when the row has none. */
  public ViewCriteriaItem getCriteriaItem(int index)
  {
    return mItems.get(getAttributeNames()[index]);
  }

  /** The row's definition: its criteria's, the view object's attributes. */
  public oracle.jbo.StructureDef getStructureDef()
  {
    return mCriteria.getStructureDef();
  }

  /** The item of the attribute, made (with operator "=") when the row has none. */
  public ViewCriteriaItem ensureCriteriaItem(String attrName)
  {
    ViewCriteriaItem item = mItems.get(attrName);
    if (item == null)
    {
      AttributeDef ad = mCriteria.getStructureDef().findAttributeDef(attrName);
      item = new Item(ad);
      mItems.put(attrName, item);
    }
    return item;
  }

  /** The row's items, in the order they were made. */
  public List<ViewCriteriaItem> getItems()
  {
    return new ArrayList<ViewCriteriaItem>(mItems.values());
  }

  public ViewCriteria getViewCriteria()
  {
    return mCriteria;
  }

  public Object getExprVarVal(String name)
  {
    return mExprVars.get(name);
  }

  public void setExprVarVal(String name, Object value)
  {
    mExprVars.put(name, value);
  }

  public int getConjunction()
  {
    return mConjunction;
  }

  public void setConjunction(int conjunction)
  {
    mConjunction = conjunction;
  }

  /** The operators items compare with, as the SQL builder writes them: description and name. */
  public static final String[][] COMP_OPERS = {
    { "Equal to", "=" }, { "Not equal to", "<>" }, { "Less than", "<" }, { "Greater than", ">" },
    { "Less than or equal to", "<=" }, { "Greater than or equal to", ">=" }, { "Starts with", "STARTSWITH" } };

  /** The value at the index of an item of a criteria row, null past its values. */
  static Object valueAt(ViewCriteriaItem item, int index)
  {
    List<Object> values = ((Item) item).mValues;
    return index < values.size() ? values.get(index) : null;
  }

  /** An item: the attribute, its operator and values, and its properties. */
  private class Item implements ViewCriteriaItem
  {
    private final AttributeDef mAttr;
    private String mOperator = "=";
    private final List<Object> mValues = new ArrayList<Object>();
    private final Map<String, Object> mProps = new HashMap<String, Object>();
    private boolean mBindVar;

    Item(AttributeDef attr)
    {
      mAttr = attr;
      mValues.add(null);
    }

    public String getName() { return mAttr.getName(); }
    public AttributeDef getAttributeDef() { return mAttr; }
    public String getOperator() { return mOperator; }
    /** A new operator changes the criteria's clause. */
    public void setOperator(String operator)
    {
      mOperator = operator;
      ((ViewCriteriaImpl) mCriteria).criteriaChanged();
    }

    public String getOrigOp() { return mOperator; }
    public Object getProperty(String name) { return mProps.get(name); }
    /** The item's values, each read and written through the item. */
    public List getValues()
    {
      List<Object> values = new ArrayList<Object>();
      for (int i = 0; i < mValues.size(); i++)
      {
        values.add(new ViewCriteriaItemValueImpl(this, i));
      }
      return values;
    }

    /** How many values the item holds (each value one operand). */
    public int getCardinality() { return mValues.size(); }
    public Object getValue() { return mValues.get(0); }
    public void setValue(Object value) { mValues.set(0, value); }

    public void setValue(int index, Object value)
    {
      while (mValues.size() <= index)
      {
        mValues.add(null);
      }
      mValues.set(index, value);
    }

    public ViewCriteria getViewCriteria() { return mCriteria; }
    public ViewCriteriaRow getViewCriteriaRow() { return ViewCriteriaRowImpl.this; }
    public boolean isBindVarValue() { return mBindVar; }
    public void setIsBindVarValue(int index, boolean b) { mBindVar = b; }
    public void setRequired(int required) { mProps.put("Required", required); }
    public void setSearchValue(int index, Object value) { setValue(index, value); }
    public void setProperty(String name, Object value) { mProps.put(name, value); }
    public void removeProperty(String name) { mProps.remove(name); }
    /** One of the operators the SQL builder writes, each with one operand; null for another name. */
    public JboCompOper getCompOper(String operName)
    {
      for (String[] oper : COMP_OPERS)
      {
        if (oper[1].equals(operName))
          return new JboCompOper(operName, "STARTSWITH".equals(operName) ? "LIKE" : operName, 1, 1);
      }
      return null;
    }

    public String getBindVarNameFromValue(Object value)
    {
      return (value instanceof String && ((String) value).startsWith(":")) ? ((String) value).substring(1) : null;
    }

    public byte getAttributeKind() { return mAttr.getAttributeKind(); }
    public ViewCriteria getNestedViewCriteria() { return null; }
    public boolean hasWhereClause(boolean forQuery) { return getValue() != null; }
  }
}
