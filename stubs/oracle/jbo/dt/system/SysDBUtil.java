// Stand-in for the design time's database helper: identifier case rules of the application's
// database, from its connection's metadata, else the SQL standard's (unquoted names fold to upper
// case).
package oracle.jbo.dt.system;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import oracle.jbo.dt.objects.JboApplication;

public class SysDBUtil
{
  private static DatabaseMetaData getMetaData(JboApplication app)
  {
    try
    {
      return app != null && app.getConnection() != null ? app.getConnection().getMetaData() : null;
    }
    catch (SQLException ex)
    {
      return null;
    }
  }

  public boolean supportsMixedCaseIdentifiers(JboApplication app)
  {
    DatabaseMetaData md = getMetaData(app);
    try
    {
      return md != null && md.supportsMixedCaseIdentifiers();
    }
    catch (SQLException ex)
    {
      return false;
    }
  }

  /** The name as the database stores an unquoted identifier; a quoted name is kept as it is. */
  public String convertToCorrectCase(JboApplication app, String dbName)
  {
    if (dbName == null || dbName.startsWith("\""))
      return dbName;
    DatabaseMetaData md = getMetaData(app);
    try
    {
      if (md == null || md.storesUpperCaseIdentifiers())
        return dbName.toUpperCase();
      if (md.storesLowerCaseIdentifiers())
        return dbName.toLowerCase();
    }
    catch (SQLException ex)
    {
      return dbName.toUpperCase();
    }
    return dbName;
  }
}
