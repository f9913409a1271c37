/*
 * Declares a criteria item that is also an AttributeDef. Its defaults answer the
 * attribute-definition getters by forwarding each call to getAttributeDef, so code written for
 * attribute definitions can take an item directly. The abstract members hold the item's own state:
 * operator, values, bind-variable flags, properties and owning row and criteria. A static helper
 * finds the items a variable feeds, collects those holding several values, and reports whether the
 * variable feeds none.
 */
package oracle.jbo;

import java.util.List;

/**
 * One item of view criteria: an attribute, an operator and values.
 */
public interface ViewCriteriaItem
  extends AttributeDef
{
  /* As an attribute definition, an item is the definition of its attribute. */
  default String getColumnName() { return getAttributeDef().getColumnName(); }
  default String getColumnNameForQuery() { return getAttributeDef().getColumnNameForQuery(); }
  default Class getJavaType() { return getAttributeDef().getJavaType(); }
  default int getSQLType() { return getAttributeDef().getSQLType(); }
  default int getIndex() { return getAttributeDef().getIndex(); }
  default int getPrecision() { return getAttributeDef().getPrecision(); }
  default int getScale() { return getAttributeDef().getScale(); }
  default byte getUpdateableFlag() { return getAttributeDef().getUpdateableFlag(); }
  default boolean isMandatory() { return getAttributeDef().isMandatory(); }
  default boolean isQueriable() { return getAttributeDef().isQueriable(); }
  default boolean isPrimaryKey() { return getAttributeDef().isPrimaryKey(); }
  default boolean isDiscrColumn() { return getAttributeDef().isDiscrColumn(); }
  default AttributeHints getUIHelper() { return getAttributeDef().getUIHelper(); }
  default AttributeStorageEnum getAttributeStorage() { return getAttributeDef().getAttributeStorage(); }
  default ViewObject getAccessorVO(ViewObject sourceVO) { return getAttributeDef().getAccessorVO(sourceVO); }
  default boolean isSelected() { return getAttributeDef().isSelected(); }
  default Object refreshProperty(String hintName) { return getAttributeDef().refreshProperty(hintName); }
  default java.util.Hashtable getProperties() { return getAttributeDef().getProperties(); }

  public String getName();
  /**
   * Each default method above dereferences this result, so it must not be null while those methods
   * are used.
   */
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
    // This is null for any variable that is not a ViewCriteriaItemVariable, so a plain variable
    // goes straight to the return.
    ViewCriteriaItem[] items = ViewCriteriaItemVariable.getVcItemsFromVar(var);
    for (int i = 0; items != null && i < items.length; i++)
    {
      // Only lists of two or more values count: [10, 20] is collected, while [10], an empty list
      // or a null list is not.
      if (items[i].getValues() != null && items[i].getValues().size() > 1)
      {
        // Appends to the caller's list without clearing it or checking for the item, so repeated
        // calls can add the same item twice.
        multiValueItems.add(items[i]);
      }
    }
    // True for a plain variable (null array) or one that feeds no items; an item-backed variable
    // returns false even after collecting multi-value items.
    return items == null || items.length == 0;
  }
}
