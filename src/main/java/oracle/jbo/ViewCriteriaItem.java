package oracle.jbo;

import java.util.List;

/**
 * One item of view criteria: an attribute, an operator and values.
 */
public interface ViewCriteriaItem
{
  public String getName();
  public AttributeDef getAttributeDef();
  public String getOperator();
  public void setOperator(String operator);
  public String getOrigOp();
  public Object getProperty(String name);
  public List getValues();
  public Object getValue();
  public void setValue(Object value);
  public void setValue(int index, Object value);
  public ViewCriteria getViewCriteria();
  public ViewCriteriaRow getViewCriteriaRow();
  public boolean isBindVarValue();
  public void setIsBindVarValue(int index, boolean b);
  public void setRequired(int required);
  public void setSearchValue(int index, Object value);
  public void setProperty(String name, Object value);
  public void removeProperty(String name);
  public oracle.jbo.common.JboCompOper getCompOper(String operName);
  public String getBindVarNameFromValue(Object value);
  public byte getAttributeKind();
  public ViewCriteria getNestedViewCriteria();
  public boolean hasWhereClause(boolean forQuery);

  /**
   * Whether the variable gives the value of no criteria item (then it plays no part in the where
   * clause); the items it gives more than one value to are added to multiValueItems.
   */
  public static boolean useBindVariableInWhereClauseIfNullValue(Variable var,
                                                               java.util.ArrayList<ViewCriteriaItem> multiValueItems)
  {
    ViewCriteriaItem[] items = ViewCriteriaItemVariable.getVcItemsFromVar(var);
    for (int i = 0; items != null && i < items.length; i++)
    {
      if (items[i].getValues() != null && items[i].getValues().size() > 1)
      {
        multiValueItems.add(items[i]);
      }
    }
    return items == null || items.length == 0;
  }
}
