// Stands in for the IDE database API's data type helpers.
package oracle.javatools.db.datatypes;

import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.ReferenceID;
import oracle.javatools.db.Schema;

public final class DataTypeHelper
{
  private DataTypeHelper()
  {
  }

  /** The value for the attribute, or null when the type does not take it. */
  public static Object getAttributeValue(Long value, DataType type, String attribute)
  {
    return type.hasAttribute(attribute) ? value : null;
  }

  /** A usage of a type known only by its text ("INTERVAL DAY(2) TO SECOND(6)", ...). */
  public static DataTypeUsage getDataTypeUsageForString(DBObjectProvider provider, Schema schema, String typeString)
  {
    DataTypeUsage u = new DataTypeUsage();
    u.setTypeName(typeString);
    return u;
  }

  /** The id of a user-defined type written "SCHEMA.TYPE" (or "TYPE", in the given schema). */
  public static DBObjectID createReferenceIDForTypeString(DBObjectProvider provider, Schema schema, String typeString)
  {
    int dot = typeString.lastIndexOf('.');
    Schema s = dot < 0 ? schema : new Schema(typeString.substring(0, dot));
    ReferenceID id = new ReferenceID("TYPE", s, typeString.substring(dot + 1), null);
    id.setProvider(provider);
    return id;
  }
}
