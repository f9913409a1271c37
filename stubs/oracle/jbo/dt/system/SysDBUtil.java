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

  /**
   * The names of the schema's tables, views, synonyms and snapshots (materialized views) as
   * asked, matching the name filter (SQL LIKE pattern); the schema is userName, else the default.
   */
  public java.util.ArrayList getTableList(JboApplication app, String defaultUserName, String userName, String nameFilter,
                                          boolean bTable, boolean bAlias, boolean bView, boolean bSnap) throws SQLException
  {
    java.util.ArrayList list = new java.util.ArrayList();
    DatabaseMetaData md = getMetaData(app);
    java.util.List<String> types = new java.util.ArrayList<String>();
    if (bTable)
      types.add("TABLE");
    if (bAlias)
      types.add("SYNONYM");
    if (bView)
      types.add("VIEW");
    if (bSnap)
      types.add("MATERIALIZED VIEW");
    if (md == null || types.isEmpty())
      return list;
    String schema = userName != null ? userName : defaultUserName;
    try (java.sql.ResultSet rs = md.getTables(null, schema, nameFilter == null ? "%" : nameFilter, types.toArray(new String[0])))
    {
      while (rs.next())
        list.add(rs.getString("TABLE_NAME"));
    }
    return list;
  }

  /** The names of the database's schemas. */
  public java.util.ArrayList getUserList(JboApplication app)
  {
    java.util.ArrayList list = new java.util.ArrayList();
    DatabaseMetaData md = getMetaData(app);
    if (md == null)
      return list;
    try (java.sql.ResultSet rs = md.getSchemas())
    {
      while (rs.next())
        list.add(rs.getString("TABLE_SCHEM"));
    }
    catch (SQLException ex)
    {
      // the schemas read so far
    }
    return list;
  }

  /** The names of the database's user-defined types. */
  public java.util.List<String> getObjectTypeList(JboApplication app) throws SQLException
  {
    java.util.List<String> list = new java.util.ArrayList<String>();
    DatabaseMetaData md = getMetaData(app);
    if (md == null)
      return list;
    try (java.sql.ResultSet rs = md.getUDTs(null, null, "%", null))
    {
      while (rs.next())
        list.add(rs.getString("TYPE_NAME"));
    }
    return list;
  }

  /** The IDE's database provider of the application's connection; the design time links none here. */
  public Object getDBProvider(JboApplication app)
  {
    return null;
  }
}
