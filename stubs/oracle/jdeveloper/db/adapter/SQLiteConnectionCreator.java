// Stands in for the IDE's database adapter: SQLite connections, to a database file.
package oracle.jdeveloper.db.adapter;

import java.util.Properties;

public class SQLiteConnectionCreator extends AbstractConnectionCreator
{
  protected String getDefaultDriverClassName()
  {
    return "org.sqlite.JDBC";
  }

  protected String buildURL(Properties props)
  {
    return "jdbc:sqlite:" + props.getProperty(DatabaseProvider.DSN_CLASS_REFTYPE, "");
  }
}
