// Stands in for the IDE database API's database of release 10 or later.
package oracle.javatools.db.ora;

import java.sql.Connection;

public class Oracle10g extends OracleDatabaseImpl
{
  public Oracle10g(Connection connection, int version, String userName)
  {
    super(connection, version, userName);
  }
}
