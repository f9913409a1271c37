package oracle.mds.internal.persistence.db.fcf;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Turns each row of a query's result into an object of the result list.
 */
public interface ResultCallback
{
  /**
   * @return the object for the current row; null rows are left out of the list
   */
  Object handleRow(ResultSet rs)
    throws SQLException;
}
