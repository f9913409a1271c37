// Stands in for the IDE's database adapter: SQL Server connections.
package oracle.jdeveloper.db.adapter;

import java.util.Properties;

public class SQLServerConnectionCreator extends AbstractConnectionCreator
{
  protected String getDefaultDriverClassName()
  {
    return "com.microsoft.sqlserver.jdbc.SQLServerDriver";
  }

  protected String buildURL(Properties props)
  {
    String url = hostURL("jdbc:sqlserver:", props, null);
    String db = props.getProperty(DatabaseProvider.SID_CLASS_REFTYPE);
    return url.substring(0, url.length() - 1) + (hasLength(db) ? ";databaseName=" + db : "");
  }
}
