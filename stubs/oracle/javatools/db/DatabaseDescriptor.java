// Stands in for the IDE database API's description of a database kind: its object types.
package oracle.javatools.db;

import java.util.Arrays;
import java.util.Collection;

public class DatabaseDescriptor
{
  /** The types that share the schema namespace (one name among them all). */
  public Collection<String> listSchemaNamespaceTypes(DBObjectProvider provider)
  {
    return Arrays.asList("TABLE", "VIEW", "SEQUENCE", "SYNONYM", "PROCEDURE", "FUNCTION", "PACKAGE", "TYPE",
      "MATERIALIZED VIEW");
  }
}
