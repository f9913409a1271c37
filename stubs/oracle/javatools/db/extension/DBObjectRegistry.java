// Stands in for the IDE database API's registry of object types added by extensions (none here).
package oracle.javatools.db.extension;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class DBObjectRegistry
{
  private static final Set<String> TYPES = ConcurrentHashMap.newKeySet();

  private DBObjectRegistry()
  {
  }

  public static void registerExtensionType(String type, String databaseType)
  {
    TYPES.add(databaseType + "/" + type);
  }

  public static boolean isExtensionType(String type, String databaseType, int version)
  {
    return TYPES.contains(databaseType + "/" + type);
  }
}
