// Stands in for the IDE database API's column of a relation.
package oracle.javatools.db;

import oracle.javatools.db.datatypes.DataTypeUsage;

public class Column extends DBObject
{
  private boolean _notNull;
  private String _default;
  private String _virtualExpression;
  private DataTypeUsage _dataTypeUsage;
  private IdentityColumnProperties _identity;

  @Override
  public String getType()
  {
    return "COLUMN";
  }

  public Relation getRelation()
  {
    return (Relation) getParent();
  }

  public boolean isNotNull()
  {
    return _notNull;
  }

  public void setNotNull(boolean notNull)
  {
    _notNull = notNull;
  }

  public String getDefault()
  {
    return _default;
  }

  public void setDefault(String value)
  {
    _default = value;
  }

  public String getVirtualExpressionSource()
  {
    return _virtualExpression;
  }

  public void setVirtualExpressionSource(String expression)
  {
    _virtualExpression = expression;
  }

  public DataTypeUsage getDataTypeUsage()
  {
    return _dataTypeUsage;
  }

  public void setDataTypeUsage(DataTypeUsage usage)
  {
    _dataTypeUsage = usage;
  }

  public IdentityColumnProperties getIdentityProperties()
  {
    return _identity;
  }

  /** Sets the identity properties; they become a child of this column. */
  public void setIdentityProperties(IdentityColumnProperties identity)
  {
    _identity = identity;
    if (identity != null)
      identity.setParent(this);
  }
}
