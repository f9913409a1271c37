// Stands in for the IDE database API's marker of the embedded (Lite) database kind and its object types.
package oracle.javatools.db.ora;

import java.util.Arrays;

public interface OracleLite
{
  String[] OLITE_SCHEMA_OBJECT_TYPES = { "TABLE", "VIEW", "SEQUENCE", "SYNONYM", "INDEX" };

  static boolean isOLiteType(String type)
  {
    return Arrays.asList(OLITE_SCHEMA_OBJECT_TYPES).contains(type) || "SCHEMA".equals(type)
      || "CONSTRAINT".equals(type) || "TRIGGER".equals(type);
  }
}
