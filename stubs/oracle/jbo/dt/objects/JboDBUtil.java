// Stand-in for the design time's database helper: the last database error it met, for the user
// interface to report.
package oracle.jbo.dt.objects;

import java.sql.SQLException;

public class JboDBUtil
{
  private static SQLException sLastException;

  public static void setSQLException(SQLException ex)
  {
    sLastException = ex;
  }

  public static SQLException getSQLException()
  {
    return sLastException;
  }

  /** The type of an object table's rows; plain JDBC tables are not object tables. */
  public static String getObjectTableType(JboConnection connection, String tableName)
  {
    return null;
  }

  /** The kind of the database object (TABLE, VIEW, SYNONYM, ...) as the database reports it; null when not found. */
  public static String getTableType(JboApplication app, String tableName) throws java.sql.SQLException
  {
    JboConnection conn = app.getConnection();
    if (conn == null || conn.getConnection() == null)
      return null;
    try (java.sql.ResultSet rs = conn.getMetaData().getTables(null, null, tableName, null))
    {
      return rs.next() ? rs.getString("TABLE_TYPE") : null;
    }
  }
}
