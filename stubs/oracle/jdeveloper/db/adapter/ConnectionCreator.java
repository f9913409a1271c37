// Stands in for the IDE's database adapter: how connections of one subtype are made from a provider's properties.
package oracle.jdeveloper.db.adapter;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

public interface ConnectionCreator
{
  /** The driver's connection URL for the provider's properties. */
  String getConnectionURL(Properties props) throws SQLException;

  /** The properties handed to the driver when connecting. */
  Properties getJDBCProperties(Properties props) throws SQLException;

  String getDriverClassName(Properties props) throws SQLException;

  Connection getConnection(Properties props) throws SQLException;

  /** Whether the property is a secret (kept as characters, encrypted in references). */
  boolean shouldEncrypt(String name);

  /** Whether the property is saved in the provider's reference. */
  boolean shouldSave(String name, DatabaseProvider dp);

  boolean shouldPromptForPassword(Properties props);
}
