// Stands in for the IDE database API's embedded (Lite) database.
package oracle.javatools.db.ora.lite;

import java.sql.Connection;

import oracle.javatools.db.ora.BaseOracleDatabase;
import oracle.javatools.db.ora.OracleLite;

public class OracleDatabaseLite extends BaseOracleDatabase implements OracleLite
{
  public OracleDatabaseLite(Connection connection, int version, String userName)
  {
    super(connection, version, userName);
  }

  @Override
  public String getDatabaseType()
  {
    return "Oracle Lite";
  }
}
