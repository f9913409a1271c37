// Stands in for the IDE database API's logger.
package oracle.javatools.db;

import java.util.logging.Logger;

public final class DBLog
{
  private DBLog()
  {
  }

  public static Logger getLogger(Object source)
  {
    return Logger.getLogger("oracle.javatools.db");
  }
}
