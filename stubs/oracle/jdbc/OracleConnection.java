// Stand-in for the maker's database driver connection type; a plain JDBC connection that also makes typed arrays.
package oracle.jdbc;

import java.sql.Array;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * A JDBC connection of the maker's driver.
 */
public interface OracleConnection extends Connection
{
  /** An array of the named database collection type. */
  public Array createOracleArray(String typeName, Object[] elements) throws SQLException;
}
