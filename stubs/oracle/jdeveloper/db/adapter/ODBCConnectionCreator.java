// Stands in for the IDE's database adapter: connections over the JDBC-ODBC bridge ("ODBCBridge"), by data source name.
package oracle.jdeveloper.db.adapter;

import java.util.Properties;

public class ODBCConnectionCreator extends AbstractConnectionCreator
{
  protected String getDefaultDriverClassName()
  {
    return "sun.jdbc.odbc.JdbcOdbcDriver";
  }

  protected String buildURL(Properties props)
  {
    return "jdbc:odbc:" + props.getProperty(DatabaseProvider.DSN_CLASS_REFTYPE, "");
  }
}
