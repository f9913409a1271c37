// Stands in for the IDE database API's metadata of object types.
package oracle.javatools.db.property;

import java.util.Arrays;
import java.util.List;

public final class Metadata
{
  private static final Metadata INSTANCE = new Metadata();
  private static final List<String> NON_SCHEMA = Arrays.asList("SCHEMA", "TABLESPACE", "DIRECTORY", "ROLE",
    "USER", "COLUMN", "CONSTRAINT");

  public static Metadata getInstance()
  {
    return INSTANCE;
  }

  /** Whether objects of the type live in a schema. */
  public boolean isSchemaObject(String type)
  {
    return !NON_SCHEMA.contains(type);
  }
}
