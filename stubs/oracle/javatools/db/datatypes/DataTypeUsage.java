// Stands in for the IDE database API's use of a data type by a column: the type and its attribute values.
package oracle.javatools.db.datatypes;

import java.util.LinkedHashMap;
import java.util.Map;

import oracle.javatools.db.DBObjectID;

public class DataTypeUsage
{
  private String _typeName;
  private DBObjectID _dataTypeID;
  private final Map<String, Object> _values = new LinkedHashMap<String, Object>();

  public String getTypeName()
  {
    return _typeName != null ? _typeName : _dataTypeID == null ? null : _dataTypeID.toString();
  }

  public void setTypeName(String name)
  {
    _typeName = name;
  }

  /** The id of a user-defined type, or null for a built-in one. */
  public DBObjectID getDataTypeID()
  {
    return _dataTypeID;
  }

  public void setDataTypeID(DBObjectID id)
  {
    _dataTypeID = id;
  }

  public Map<String, Object> getAttributeValues()
  {
    return new LinkedHashMap<String, Object>(_values);
  }

  public void setAttributeValues(Map<String, Object> values)
  {
    _values.clear();
    _values.putAll(values);
  }

  public Object getAttributeValue(String name)
  {
    return _values.get(name);
  }

  @Override
  public String toString()
  {
    return getTypeName() + _values;
  }
}
