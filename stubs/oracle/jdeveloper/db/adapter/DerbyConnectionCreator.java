// Stands in for the IDE's database adapter: Derby network connections.
package oracle.jdeveloper.db.adapter;

import java.util.Properties;

public class DerbyConnectionCreator extends AbstractConnectionCreator
{
  protected String getDefaultDriverClassName()
  {
    return "org.apache.derby.jdbc.ClientDriver";
  }

  protected String buildURL(Properties props)
  {
    return hostURL("jdbc:derby:", props, props.getProperty(DatabaseProvider.SID_CLASS_REFTYPE));
  }
}
