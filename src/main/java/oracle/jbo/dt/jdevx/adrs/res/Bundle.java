package oracle.jbo.dt.jdevx.adrs.res;

import java.util.ResourceBundle;

/**
 * Messages of the application-server deployment of business components, by key
 * (oracle/jbo/dt/jdevx/adrs/res/Bundle.properties).
 */
public class Bundle
{
  private Bundle()
  {
  }

  public static String get(String key)
  {
    // Looked up for the default locale; a missing key throws MissingResourceException.
    return ResourceBundle.getBundle("oracle.jbo.dt.jdevx.adrs.res.Bundle").getString(key);
  }
}
