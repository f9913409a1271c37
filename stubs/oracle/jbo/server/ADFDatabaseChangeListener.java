// Stand-in for the runtime's listener of database change notifications for a query collection.
package oracle.jbo.server;

public class ADFDatabaseChangeListener implements ChangeListener
{
  /**
   * Plain JDBC registers no notification, so there is nothing to take back.
   */
  public void unregister()
  {
  }
}
