// Stand-in for the design-time database procedure a view object reads its rows from: the
// procedure's result columns become view attributes, its parameters bind variables.
package oracle.jbo.dt.objects;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class JboDBProcedure extends JboNamedObject
{
  protected String mSchema;

  public JboDBProcedure()
  {
  }

  public JboDBProcedure(String schema, String name)
  {
    mSchema = schema;
    this.name = name;
  }

  public String getFullName()
  {
    return mSchema == null ? name : mSchema + '.' + name;
  }

  private static Connection connection(JboApplication app)
  {
    return app != null && app.getConnection() != null ? app.getConnection().getConnection() : null;
  }

  /** A view attribute for each result column the database reports for the procedure. */
  public JboAttributeList createJboAttributeList(JboObject view, JboApplication app)
  {
    return read(app, true);
  }

  /** The names of the procedure's parameters (the view's bind variables). */
  public ArrayList createVariableList(JboObject view, JboApplication app)
  {
    ArrayList names = new ArrayList();
    for (Object o : read(app, false))
      names.add(((JboAttribute) o).getName());
    return names;
  }

  private JboAttributeList read(JboApplication app, boolean bResult)
  {
    JboAttributeList attrs = new JboAttributeList();
    Connection conn = connection(app);
    if (conn == null)
      return attrs;
    try
    {
      DatabaseMetaData md = conn.getMetaData();
      try (ResultSet rs = md.getProcedureColumns(null, mSchema, name, null))
      {
        while (rs.next())
        {
          int kind = rs.getInt("COLUMN_TYPE");
          boolean isResult = kind == DatabaseMetaData.procedureColumnResult || kind == DatabaseMetaData.procedureColumnReturn;
          if (isResult != bResult)
            continue;
          JboViewAttr attr = new JboViewAttr();
          attr.setName(rs.getString("COLUMN_NAME"));
          attr.setAliasName(rs.getString("COLUMN_NAME"));
          attr.setColumnType(rs.getString("TYPE_NAME"));
          attrs.addAttribute(attr);
        }
      }
    }
    catch (SQLException ex)
    {
      JboDBUtil.setSQLException(ex);
    }
    return attrs;
  }
}
