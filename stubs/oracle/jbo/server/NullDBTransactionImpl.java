// Stand-in for the runtime's transaction with no database: the transaction of an application
// module that has no connection, begun at once (its view objects serve rows their code supplies;
// a view object's query statement raises the not-connected error).
package oracle.jbo.server;

import java.sql.PreparedStatement;

public class NullDBTransactionImpl extends DBTransactionImpl
{
  /** The transaction of the module, attached to it and begun, with a resource manager of no cursors. */
  public NullDBTransactionImpl(ApplicationModuleImpl am)
  {
    super((String) null);
    mJDBCResourceManager = new JDBCResourceManager(0);
    am.attachTransaction(this);
    beginTransaction();
  }

  public PreparedStatement createPreparedStatement(String sqlText, int noRowsPrefetch)
  {
    checkConnected();
    return super.createPreparedStatement(sqlText, noRowsPrefetch);
  }
}
