// Stand-in for the maker's database driver CLOB type; a JDBC Clob that may be temporary.
package oracle.jdbc;

import java.sql.Clob;
import java.sql.SQLException;

/**
 * A CLOB of the maker's driver.
 */
public interface OracleClob extends Clob
{
  /** True for a temporary LOB that lives only for the session. */
  public boolean isTemporary() throws SQLException;
}
