// Stand-in for an item of a design-time view criteria row: a condition on an attribute (or on a
// view link end, with a nested criteria), its operator and up to two operands, each a literal or
// a bind variable (":name"), with its control hints.
package oracle.jbo.dt.objects;

import java.util.ArrayList;
import java.util.List;

import oracle.jbo.LocaleContext;

public class JboViewCriteriaItem extends JboNamedObject
{
  protected JboNamedObject mAttr;
  protected JboViewCriteriaRow mRow;
  protected JboViewCriteriaItemCompound mCompound;
  protected String mOperator = "=";
  protected String mConjunction = "AND";
  protected final Object[] mValues = new Object[2];
  protected final boolean[] bBindVar = new boolean[2];
  protected int mRequired;
  protected boolean bUpperColumns;
  protected boolean bValidateBindVars;
  protected boolean bGenerateIsNull = true;
  protected boolean bRemovable;
  protected String mRenderedMode = "Both";
  protected String mDisplayWidth = "";
  protected String mAllowMultipleValues = "false";
  protected JboViewCriteria mNested;
  protected JboViewCriteriaUsage mNestedUsage;
  protected final List<JboDTCompOper> mCompOpers = new ArrayList<JboDTCompOper>();

  public JboViewCriteriaItem(JboNamedObject attr, JboViewCriteriaRow row)
  {
    mAttr = attr;
    mRow = row;
  }

  public String getName()
  {
    return mAttr != null ? mAttr.getName() : name;
  }

  public JboBaseObject getOwningBaseObject()
  {
    return mRow != null ? mRow.getOwningBaseObject() : null;
  }

  public JboNamedObject getViewAttr()
  {
    return mAttr;
  }

  public void setViewAttr(JboNamedObject attr)
  {
    mAttr = attr;
  }

  public JboViewCriteriaRow getOwningViewCriteriaRow()
  {
    return mRow;
  }

  public JboViewCriteriaItem getOwningCompoundItem()
  {
    return mCompound;
  }

  /** Makes the item the first of a compound item that takes its place in the row; gives the compound. */
  public JboViewCriteriaItemCompound makeCompound()
  {
    if (mCompound != null)
      return mCompound;
    JboViewCriteriaItemCompound comp = new JboViewCriteriaItemCompound(mAttr, mRow);
    comp.setConjunction(mConjunction);
    if (mRow != null)
      mRow.getChildList().set(mRow.getChildList().indexOf(this), comp);
    JboViewCriteriaRow row = new JboViewCriteriaRow(comp.getItemsCriteria());
    comp.getItemsCriteria().getChildList().add(row);
    row.addCriteriaItem(this, 0);
    comp.adopt(this);
    return comp;
  }

  public String getOperator()
  {
    return mOperator;
  }

  public void setOperator(String oper)
  {
    mOperator = oper;
  }

  public String getConjunction()
  {
    return mConjunction;
  }

  public void setConjunction(String conj)
  {
    mConjunction = conj;
  }

  /** A conjunction is shown for each item after the first of its row. */
  public boolean needsConjunctionForUI()
  {
    return mRow != null && mRow.getChildList().indexOf(this) > 0;
  }

  public Object getValue()
  {
    return mValues[0];
  }

  public Object getValue(int index)
  {
    return mValues[index];
  }

  /** The first operand; a value replaces a nested criteria or usage. */
  public void setValue(Object value)
  {
    mValues[0] = value;
    mNested = null;
    mNestedUsage = null;
  }

  public void setValue(String value)
  {
    setValue((Object) value);
  }

  public void setValue(int index, String value)
  {
    if (index == 0)
      setValue(value);
    else
      mValues[index] = value;
  }

  public boolean isBindVarValue()
  {
    return isBindVarValue(0);
  }

  public boolean isBindVarValue(int index)
  {
    return bBindVar[index];
  }

  public void setIsBindVarValue(int index, boolean bBind)
  {
    bBindVar[index] = bBind;
  }

  /** 0 optional, 1 selectively required, 2 required. */
  public int getRequired()
  {
    return mRequired;
  }

  public void setRequired(int required)
  {
    mRequired = required;
  }

  public boolean isUpperColumns()
  {
    return bUpperColumns;
  }

  public void setUpperColumns(boolean bUpper)
  {
    bUpperColumns = bUpper;
  }

  public boolean isValidateBindVariables()
  {
    return bValidateBindVars;
  }

  public void setValidateBindVariables(boolean bValidate)
  {
    bValidateBindVars = bValidate;
  }

  public boolean isGenerateIsNullClauseForBindVariables()
  {
    return bGenerateIsNull;
  }

  public void setGenerateIsNullClauseForBindVariables(boolean bGenerate)
  {
    bGenerateIsNull = bGenerate;
  }

  public boolean isRemovable()
  {
    return bRemovable;
  }

  public void setRemovable(boolean bRemovable)
  {
    this.bRemovable = bRemovable;
  }

  public String getControlHintRenderedMode()
  {
    return mRenderedMode;
  }

  public void setControlHintRenderedMode(String mode)
  {
    mRenderedMode = mode;
  }

  public String getControlHintDisplayWidth()
  {
    return mDisplayWidth;
  }

  public void setControlHintDisplayWidth(String width)
  {
    mDisplayWidth = width;
  }

  public String getControlHintAllowMultipleValues()
  {
    return mAllowMultipleValues;
  }

  public void setControlHintAllowMultipleValues(String allow)
  {
    mAllowMultipleValues = allow;
  }

  public JboViewCriteria getNested()
  {
    return mNested;
  }

  /** The operand becomes a nested criteria (of a view link end's view). */
  public void setNested(JboViewCriteria vc)
  {
    setValue((Object) null);
    mNested = vc;
    if (vc != null)
      vc.mParentItem = this;
  }

  public JboViewCriteriaUsage getNestedUsage()
  {
    return mNestedUsage;
  }

  public void setNestedUsage(JboViewCriteriaUsage usage)
  {
    setValue((Object) null);
    mNestedUsage = usage;
  }

  public void addCompOper(JboDTCompOper oper)
  {
    mCompOpers.add(oper);
  }

  public void addCompOper(int index, JboDTCompOper oper)
  {
    mCompOpers.add(index, oper);
  }

  /** The item's own operator of the item's operator name; null for a built-in one. */
  public JboDTCompOper getCompOper()
  {
    for (JboDTCompOper o : mCompOpers)
    {
      if (o.getName().equals(mOperator))
        return o;
    }
    return null;
  }

  /** The operators of the attribute, then the item's own: display text and operator name. */
  public String[][] getCompOpers(LocaleContext locale)
  {
    String[][] base = mAttr instanceof JboAttribute ? ((JboAttribute) mAttr).getCompOpers(locale)
                      : mAttr instanceof JboViewLinkEnd ? ((JboViewLinkEnd) mAttr).getCompOpers(locale)
                      : JboAttribute.getBaseCompOpers(locale);
    String[][] all = new String[base.length + mCompOpers.size()][];
    System.arraycopy(base, 0, all, 0, base.length);
    for (int i = 0; i < mCompOpers.size(); i++)
      all[base.length + i] = new String[] { mCompOpers.get(i).getDescription(), mCompOpers.get(i).getName() };
    return all;
  }

  public int getSQLType()
  {
    return mAttr instanceof JboAttribute ? ((JboAttribute) mAttr).getSQLType() : java.sql.Types.OTHER;
  }

  /** Whether the attribute can be queried (a view link end can). */
  public boolean isQueriableAttribute()
  {
    return !(mAttr instanceof JboAttribute) || ((JboAttribute) mAttr).isQueriable();
  }

  /** Whether the attribute shows a list of values. */
  public boolean isChoiceLOV()
  {
    return mAttr instanceof JboAttribute && ((JboAttribute) mAttr).getLOVName() != null;
  }

  public String toString()
  {
    Object v = mNested != null ? mNested.getName() : mNestedUsage != null ? mNestedUsage.getName() : mValues[0];
    return getName() + " " + mOperator + (v != null && v.toString().length() > 0 ? " " + v : "");
  }
}
