package oracle.jbo.server;

/**
 * A data source that takes back the connections it gave out.
 */
public interface ConnectionPoolDataSource extends javax.sql.DataSource
{
}
