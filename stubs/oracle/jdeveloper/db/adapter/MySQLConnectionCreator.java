// Stands in for the IDE's database adapter: MySQL connections.
package oracle.jdeveloper.db.adapter;

import java.util.Properties;

public class MySQLConnectionCreator extends AbstractConnectionCreator
{
  protected String getDefaultDriverClassName()
  {
    return "com.mysql.cj.jdbc.Driver";
  }

  protected String buildURL(Properties props)
  {
    return hostURL("jdbc:mysql:", props, props.getProperty(DatabaseProvider.SID_CLASS_REFTYPE));
  }
}
