// Stands in for the IDE's database adapter: connections of a third-party driver ("thirdParty"), whose URL the user gives.
package oracle.jdeveloper.db.adapter;

import java.util.Properties;

public class CustomConnectionCreator extends AbstractConnectionCreator
{
  protected String getDefaultDriverClassName()
  {
    return null;
  }

  protected String buildURL(Properties props)
  {
    return props.getProperty(DatabaseProvider.CUSTOM_URL_CLASS_REFTYPE);
  }
}
