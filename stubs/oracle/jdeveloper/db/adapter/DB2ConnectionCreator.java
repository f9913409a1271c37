// Stands in for the IDE's database adapter: DB2 connections.
package oracle.jdeveloper.db.adapter;

import java.util.Properties;

public class DB2ConnectionCreator extends AbstractConnectionCreator
{
  protected String getDefaultDriverClassName()
  {
    return "com.ibm.db2.jcc.DB2Driver";
  }

  protected String buildURL(Properties props)
  {
    return hostURL("jdbc:db2:", props, props.getProperty(DatabaseProvider.SID_CLASS_REFTYPE));
  }
}
