// Stands in for the IDE's database adapter: connections of the thin driver ("oraJDBC"), to a SID or a service name.
package oracle.jdeveloper.db.adapter;

import java.util.Properties;

public class OracleConnectionCreator extends AbstractOracleConnCreator
{
  protected String getDefaultDriverClassName()
  {
    return "oracle.jdbc.OracleDriver";
  }

  protected String buildURL(Properties props)
  {
    String host = props.getProperty(DatabaseProvider.HOSTNAME_CLASS_REFTYPE, "localhost");
    String port = props.getProperty(DatabaseProvider.PORT_CLASS_REFTYPE, "1521");
    String service = props.getProperty(DatabaseProvider.SERVICENAME_CLASS_REFTYPE);
    if (hasLength(service))
      return "jdbc:oracle:thin:@//" + host + ":" + port + "/" + service;
    return "jdbc:oracle:thin:@" + host + ":" + port + ":" + props.getProperty(DatabaseProvider.SID_CLASS_REFTYPE, "");
  }
}
