// Stand-in for the runtime's listener of database change notifications for a query collection.
package oracle.jbo.server;

import java.sql.Connection;
import java.sql.Statement;

/**
 * The registration of a query collection's query for change notifications of the database, made
 * on the connection the query ran on. Plain JDBC gives no change notifications: the registration
 * is held until it is unregistered.
 */
public class ADFDatabaseChangeListener extends ChangeListenerImpl
{
  private final Object mQueryCollection;
  private Connection mConnection;
  private boolean mRegistered = true;

  public ADFDatabaseChangeListener(Object queryCollection, Connection conn, Statement stmt)
  {
    mQueryCollection = queryCollection;
    mConnection = conn;
  }

  public Object getQueryCollection()
  {
    return mQueryCollection;
  }

  public boolean isRegistered()
  {
    return mRegistered;
  }

  public void unregister()
  {
    mRegistered = false;
    mConnection = null;
  }
}
