package oracle.jbo.server;

/**
 * Data source names outside a Java EE container: there is no component environment, so a name
 * under java:comp/env/ is looked up by its part after that prefix.
 */
public class DataSourceContext
{
  private static final String COMP_ENV = "java:comp/env/";

  public static String preprocessDataSourceName(String name)
  {
    // "java:comp/env/jdbc/X" becomes "jdbc/X". Null and other names pass unchanged.
    if (name != null && name.startsWith(COMP_ENV))
    {
      return name.substring(COMP_ENV.length());
    }
    return name;
  }
}
