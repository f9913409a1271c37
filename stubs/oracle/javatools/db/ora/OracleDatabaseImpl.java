// Stands in for the IDE database API's full (non-Lite) database; its roles and privileges come from
// SESSION_ROLES and SESSION_PRIVS.
package oracle.javatools.db.ora;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class OracleDatabaseImpl extends BaseOracleDatabase
{
  public OracleDatabaseImpl(Connection connection, int version, String userName)
  {
    super(connection, version, userName);
  }

  /** Whether the session has the role; false when the roles cannot be read. */
  public boolean hasRole(String role)
  {
    return has("SELECT 1 FROM SESSION_ROLES WHERE ROLE = ?", role);
  }

  /** Whether the session has the system privilege; false when the privileges cannot be read. */
  public boolean hasPrivilege(String privilege)
  {
    return has("SELECT 1 FROM SESSION_PRIVS WHERE PRIVILEGE = ?", privilege);
  }

  private boolean has(String query, String value)
  {
    try (PreparedStatement ps = getConnection().prepareStatement(query))
    {
      ps.setString(1, value);
      try (ResultSet rs = ps.executeQuery())
      {
        return rs.next();
      }
    }
    catch (SQLException e)
    {
      return false;
    }
  }
}
