package oracle.jbo.server;

import java.sql.Connection;

import javax.sql.DataSource;

/**
 * A data source that takes back the connections it gave out.
 */
public interface ConnectionPoolDataSource extends DataSource
{
  /**
   * Gives back a connection that this data source handed out.
   */
  public void releaseConnection(Connection conn);
}
