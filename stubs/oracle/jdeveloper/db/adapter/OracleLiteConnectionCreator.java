// Stands in for the IDE's database adapter: connections to the lite database ("oraLite"), by data source name.
package oracle.jdeveloper.db.adapter;

import java.util.Properties;

public class OracleLiteConnectionCreator extends AbstractOracleConnCreator
{
  protected String getDefaultDriverClassName()
  {
    return "oracle.lite.poljdbc.POLJDBCDriver";
  }

  protected String buildURL(Properties props)
  {
    return "jdbc:polite:" + props.getProperty(DatabaseProvider.DSN_CLASS_REFTYPE, "");
  }
}
