package oracle.mds.internal.persistence.db.fcf;

import java.sql.Connection;

import oracle.mds.internal.persistence.db.ConnectionManager;
import oracle.mds.multitenancy.TenantPredicate;

/**
 * Holds the one connection a repository operation works on: taken from the manager on first use
 * and handed back by closeConnection.
 */
public class ConnectionManagerCallback
{
  public ConnectionManagerCallback(ConnectionManager manager)
  {
    // By default the operation works on the tenant's own data only.
    this(manager, TenantPredicate.TENANT_ONLY);
  }

  /**
   * @param predicate whose data the operation works on
   */
  public ConnectionManagerCallback(ConnectionManager manager, TenantPredicate predicate)
  {
    mManager = manager;
    mPredicate = predicate;
  }

  public ConnectionManager getConnectionManager()
  {
    return mManager;
  }

  /**
   * @return the operation's connection, taken from the manager if none is held
   */
  public Connection getConnection()
  {
    // No connection is taken until one is first needed, and later calls reuse it.
    if (mConnection == null)
      mConnection = mManager.getConnection();
    return mConnection;
  }

  /**
   * Hands the held connection back to the manager, if there is one.
   */
  public void closeConnection()
  {
    Connection connection = mConnection;
    // Cleared before handing back, so a later getConnection takes a new one even if closing
    // throws.
    mConnection = null;
    if (connection != null)
      mManager.closeConnection(connection);
  }

  private final ConnectionManager mManager;
  private final TenantPredicate mPredicate;
  private Connection mConnection;
}
