package oracle.mds.internal.persistence.db;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Hands out and takes back the connections of a database context.
 */
public interface ConnectionManager
{
  /**
   * @throws oracle.mds.exception.MDSRuntimeException DB_CONNECTION_FAILED when no connection
   *         can be made
   */
  Connection getConnection();

  /**
   * Every connection taken from getConnection must be handed back here.
   */
  void closeConnection(Connection connection);

  /**
   * Unlike rollback, commit reports its failure to the caller.
   */
  void commit(Connection connection)
    throws SQLException;

  void rollback(Connection connection);
}
